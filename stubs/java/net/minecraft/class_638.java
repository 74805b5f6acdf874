package net.minecraft;

/** Stand-in for Minecraft's ClientWorld (class_638): the client's copy of a world; particles added to it are kept as a record by its client. */
public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client, class_5321<class_1937> registryKey, class_5455 registries, long seed) {
        super(registryKey, registries, true, seed);
        this.client = client;
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        method_8466(particle, false, false, x, y, z, vx, vy, vz);
    }

    @Override
    public void method_8466(class_2394 particle, boolean force, boolean canSpawnOnMinimal, double x, double y, double z,
                            double vx, double vy, double vz) {
        // Every call is recorded here; the game skips particles by distance and the particle
        // setting unless forced.
        client.particles.add(new class_310.SpawnedParticle(particle, force, canSpawnOnMinimal, x, y, z, vx, vy, vz));
    }
}
