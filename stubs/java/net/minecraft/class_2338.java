package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/** Stand-in for Minecraft's BlockPos (class_2338): an immutable block position. */
public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    /** Encoded as the list [x, y, z]. */
    public static final Codec<class_2338> field_25064 = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new class_2338(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Block position needs 3 ints, got " + l),
            p -> List.of(p.method_10263(), p.method_10264(), p.method_10260()));

    // asLong layout: x in the top 26 bits, then z in 26 bits, then y in the low 12 bits
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;

    public class_2338(int x, int y, int z) { super(x, y, z); }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_243 pos) { return method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }

    public static long method_10064(int x, int y, int z) {
        return (x & XZ_MASK) << (XZ_BITS + Y_BITS) | (z & XZ_MASK) << Y_BITS | y & Y_MASK;
    }
    public static int method_10061(long packed) { return (int) (packed >> (XZ_BITS + Y_BITS)); }
    public static int method_10071(long packed) { return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)); }
    public static int method_10083(long packed) { return (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS)); }
    public static class_2338 method_10092(long packed) {
        return new class_2338(method_10061(packed), method_10071(packed), method_10083(packed));
    }
    public long method_10063() { return method_10064(method_10263(), method_10264(), method_10260()); }

    public class_2338 method_10062() { return this; }
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    public class_2338 method_10093(class_2350 d) { return method_10069(d.method_10148(), d.getOffsetY(), d.method_10165()); }

    public class_243 method_46558() { return new class_243(method_10263() + 0.5, method_10264() + 0.5, method_10260() + 0.5); }

    /** Every position in the box between the corners, x fastest, then y, then z. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        return method_10094(Math.min(a.method_10263(), b.method_10263()), Math.min(a.method_10264(), b.method_10264()),
                Math.min(a.method_10260(), b.method_10260()), Math.max(a.method_10263(), b.method_10263()),
                Math.max(a.method_10264(), b.method_10264()), Math.max(a.method_10260(), b.method_10260()));
    }

    public static Iterable<class_2338> method_10094(int x0, int y0, int z0, int x1, int y1, int z1) {
        long total = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        return () -> new Iterator<>() {
            long i;
            @Override public boolean hasNext() { return x1 >= x0 && y1 >= y0 && z1 >= z0 && i < total; }
            @Override public class_2338 next() {
                if (!hasNext()) throw new NoSuchElementException();
                int w = x1 - x0 + 1, h = y1 - y0 + 1;
                long n = i++;
                // Each step yields a new immutable position, so stored results stay valid here,
                // unlike Minecraft, where iteration reuses one mutable position that callers must
                // copy.
                return new class_2338(x0 + (int) (n % w), y0 + (int) (n / w % h), z0 + (int) (n / w / h));
            }
        };
    }

    @Override public String toString() { return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}"; }

    /** The positions of the blocks the box touches. */
    public static Stream<class_2338> method_29715(class_238 box) {
        // The stream gives separate immutable positions, whereas Minecraft's reuses one mutable
        // position.
        return StreamSupport.stream(method_10094((int) Math.floor(box.field_1323), (int) Math.floor(box.field_1322), (int) Math.floor(box.field_1321),
                (int) Math.floor(box.field_1320), (int) Math.floor(box.field_1325), (int) Math.floor(box.field_1324)).spliterator(), false);
    }
}
