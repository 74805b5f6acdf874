package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launch: a Java agent that reads every fabric.mod.json on the class
 * path, bootstraps the real Mixin library with the mods' mixin configs and passes each class the
 * JVM loads through Mixin's transformer, as the loader's class loader does in the game.
 */
public final class MixinAgent {
    private MixinAgent() {}

    /** The parsed fabric.mod.json files, in class path order. */
    public static final List<JsonObject> MODS = new ArrayList<>();

    public static void premain(String args, Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        // Only fabric.mod.json files at a root of the system class path are read; Fabric Loader
        // also finds mods in the mods folder and in nested jars, and checks their dependencies.
        Enumeration<URL> found = loader.getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            try (Reader r = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                MODS.add(new JsonParser().parse(r).getAsJsonObject());
            }
        }
        MixinBootstrap.init();
        // Client and server run in one JVM, as in the integrated server, so client mixins apply.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : MODS) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                // An object entry's environment is ignored, so every config applies, where Fabric
                // Loader skips configs meant for the other side.
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (name == null || cl == null || name.startsWith("org/spongepowered/") || name.startsWith("java/")) return null;
                String dotted = name.replace('/', '.');
                StandInMixinService.LOADED.add(dotted);
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // A mixin that fails to apply must stop the run, as in the game.
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
