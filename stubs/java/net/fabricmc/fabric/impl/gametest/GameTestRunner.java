package net.fabricmc.fabric.impl.gametest;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4516;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Fabric API's game-test server: runs every @GameTest method of the fabric-gametest
 * entrypoints, one after another, on the overworld in a cleared box the size of the test's
 * structure (data/<ns>/structure/<path>.nbt), each within its maxTicks.
 */
public final class GameTestRunner {
    private GameTestRunner() {}

    /** Runs the tests, prints one line each and "N passed, N failed"; gives the number failed. */
    public static int run(MinecraftServer server) {
        class_3218 level = server.method_30002();
        int passed = 0, failed = 0, slot = 0;
        for (Object suite : Main.entrypoints("fabric-gametest", Object.class)) {
            List<Method> tests = new ArrayList<>();
            for (Method m : suite.getClass().getMethods()) if (m.isAnnotationPresent(GameTest.class)) tests.add(m);
            tests.sort(Comparator.comparing(Method::getName));
            for (Method m : tests) {
                GameTest spec = m.getAnnotation(GameTest.class);
                class_2338 origin = new class_2338(40_000 + 64 * slot++, 100, 40_000);
                Throwable failure;
                try {
                    // Only air is set in the box, and the structure's own blocks are never placed,
                    // unlike the game, which builds the test structure there first.
                    clear(level, origin, size(spec.structure()));
                    failure = run(server, new class_4516(level, origin), suite, m, spec.maxTicks());
                } catch (IOException e) {
                    failure = e;
                }
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + m.getName());
                } else {
                    failed++;
                    System.out.println("FAIL " + m.getName() + ": " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }

    private static Throwable run(MinecraftServer server, class_4516 helper, Object suite, Method m, int maxTicks) {
        try {
            m.invoke(suite, helper);
        } catch (InvocationTargetException e) {
            return e.getCause();
        } catch (IllegalAccessException e) {
            return e;
        }
        for (int t = 0; t < maxTicks && helper.failure() == null && !helper.isCompleted(); t++) {
            server.tick();
            helper.tick();
        }
        if (helper.failure() != null) return helper.failure();
        return helper.isCompleted() ? null : new AssertionError("timed out after " + maxTicks + " ticks");
    }

    private static void clear(class_3218 level, class_2338 origin, int[] size) {
        for (int x = 0; x < size[0]; x++) for (int y = 0; y < size[1]; y++) for (int z = 0; z < size[2]; z++)
            level.method_8652(origin.method_10069(x, y, z), class_2246.field_10124.method_9564(), 3);
    }

    /** Skips one NBT payload of the type. */
    private static void skip(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1 -> in.skipNBytes(1);
            case 2 -> in.skipNBytes(2);
            case 3, 5 -> in.skipNBytes(4);
            case 4, 6 -> in.skipNBytes(8);
            case 7 -> in.skipNBytes(in.readInt());
            case 8 -> in.readUTF();
            case 9 -> {
                byte element = in.readByte();
                for (int i = in.readInt(); i > 0; i--) skip(in, element);
            }
            case 10 -> {
                for (byte t; (t = in.readByte()) != 0; ) {
                    in.readUTF();
                    skip(in, t);
                }
            }
            case 11 -> in.skipNBytes(4L * in.readInt());
            case 12 -> in.skipNBytes(8L * in.readInt());
            default -> throw new IOException("Unknown NBT tag type " + type);
        }
    }

    /** The structure's size, read from its gzipped NBT file (root compound, "size" list of three ints). */
    private static int[] size(String structure) throws IOException {
        class_2960 id = class_2960.parse(structure);
        String path = "data/" + id.method_12836() + "/structure/" + id.method_12832() + ".nbt";
        InputStream raw = GameTestRunner.class.getClassLoader().getResourceAsStream(path);
        if (raw == null) throw new IOException("No test structure " + path);
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            if (in.readByte() != 10) throw new IOException("Not a compound: " + path);
            in.readUTF();
            for (byte type; (type = in.readByte()) != 0; ) {
                String name = in.readUTF();
                if (type == 9 && name.equals("size") && in.readByte() == 3 && in.readInt() == 3)
                    return new int[] {in.readInt(), in.readInt(), in.readInt()};
                if (name.equals("size")) throw new IOException("Size is not three ints in " + path);
                skip(in, type);
            }
        }
        throw new IOException("No size in " + path);
    }
}
