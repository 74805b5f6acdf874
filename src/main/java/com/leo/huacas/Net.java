/*
 * Defines two server-to-client payloads and the helpers that register and send them. MpWeather
 * carries one boolean. Particles carries one tick's batch of Fx entries in a compact form built by
 * write and parsed by read, and read must consume the fields in exactly the order write produces
 * them. register has to run before any send. send silently drops a payload the player's connection
 * cannot accept, and the same check is how hasMod tells modded clients from vanilla ones.
 */
package com.leo.huacas;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Net {
    private Net() {}

    public record MpWeather(boolean inside) implements class_8710 {
        public static final class_8710.class_9154<MpWeather> TYPE = new class_8710.class_9154<>(HuacasMod.id("mp_weather"));
        /**
         * The single boolean is written and read in the same position, so the codec round-trips
         * exactly.
         */
        public static final class_9139<class_2540, MpWeather> CODEC =
                class_9139.method_56437((b, m) -> b.method_52964(m.inside), b -> new MpWeather(b.readBoolean()));

        @Override
        public class_8710.class_9154<MpWeather> method_56479() {
            return TYPE;
        }
    }

    /** All of one tick's nearby particles for one player, in one packet. */
    public record Particles(List<Fx.Entry> list) implements class_8710 {
        public static final class_8710.class_9154<Particles> TYPE = new class_8710.class_9154<>(HuacasMod.id("particles"));
        public static final class_9139<class_9129, Particles> CODEC =
                class_9139.method_56437((b, m) -> m.write(b), b -> read(b));

        @Override
        public class_8710.class_9154<Particles> method_56479() {
            return TYPE;
        }

        // Positions go out as float offsets from the first entry's position; optional fields are flagged.
        public void write(class_9129 b) {
            // Palette by identity, so each distinct particle instance is encoded once.
            Map<class_2394, Integer> ids = new IdentityHashMap<>();
            // Example: three entries sharing one particle object plus one entry with another
            // object give a two-item palette, and the entries then refer to indices 0 and 1;
            // particles that are equal but are distinct objects still get separate slots.
            List<class_2394> palette = new ArrayList<>();
            for (Fx.Entry e : list) {
                if (!ids.containsKey(e.particle())) {
                    ids.put(e.particle(), palette.size());
                    palette.add(e.particle());
                }
            }
            b.method_10804(palette.size());
            for (class_2394 particle : palette) {
                class_2398.field_48456.encode(b, particle);
            }
            // An empty batch uses a zero base.
            double ox = list.isEmpty() ? 0 : list.get(0).x(), oy = list.isEmpty() ? 0 : list.get(0).y(), oz = list.isEmpty() ? 0 : list.get(0).z();
            // The base position goes out as full doubles, and every entry after it carries only a
            // float offset from it.
            b.method_52940(ox);
            b.method_52940(oy);
            b.method_52940(oz);
            b.method_10804(list.size());
            for (Fx.Entry e : list) {
                // Flags: 1 = count other than one, 2 = spread, 4 = speed.
                boolean spread = e.dx() != 0 || e.dy() != 0 || e.dz() != 0;
                b.method_10804(ids.get(e.particle()));
                b.method_52941((float) (e.x() - ox));
                b.method_52941((float) (e.y() - oy));
                b.method_52941((float) (e.z() - oz));
                // Example: count 3, no spread and speed 0.1 give flags 1 | 4 = 5, followed by a
                // varint 3 and a float 0.1; a single particle with no spread and no speed writes
                // flags 0 and nothing after.
                b.method_52997((e.count() != 1 ? 1 : 0) | (spread ? 2 : 0) | (e.speed() != 0 ? 4 : 0));
                if (e.count() != 1) b.method_10804(e.count());
                if (spread) {
                    b.method_52941(e.dx());
                    b.method_52941(e.dy());
                    b.method_52941(e.dz());
                }
                if (e.speed() != 0) b.method_52941(e.speed());
            }
        }

        public static Particles read(class_9129 b) {
            // A wire read is a TRUST BOUNDARY: never hand the network's say-so straight to the allocator.
            // Each count is bounded, so a torn or hostile length becomes a clean decode failure rather
            // than a huge array.
            int np = b.method_10816();
            if (np < 0 || np > 4096) throw new DecoderException("huacas particles: palette of " + np);
            class_2394[] palette = new class_2394[np];
            for (int i = 0; i < np; i++) palette[i] = class_2398.field_48456.decode(b);
            double ox = b.readDouble(), oy = b.readDouble(), oz = b.readDouble();
            int n = b.method_10816();
            if (n < 0 || n > 16384) throw new DecoderException("huacas particles: batch of " + n);
            List<Fx.Entry> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                class_2394 particle = palette[b.method_10816()];
                // Offsets are added back to the double base, so positions come out as base plus
                // float offset rather than as the exact doubles that were queued.
                double x = ox + b.readFloat(), y = oy + b.readFloat(), z = oz + b.readFloat();
                // Each flag bit gates one optional field; an unset count reads as 1, and unset
                // spread and speed read as 0, matching the values write leaves out.
                int flags = b.readByte();
                int count = (flags & 1) != 0 ? b.method_10816() : 1;
                float dx = 0, dy = 0, dz = 0;
                if ((flags & 2) != 0) {
                    dx = b.readFloat();
                    dy = b.readFloat();
                    dz = b.readFloat();
                }
                float speed = (flags & 4) != 0 ? b.readFloat() : 0;
                list.add(new Fx.Entry(particle, x, y, z, count, dx, dy, dz, speed));
            }
            return new Particles(list);
        }
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(MpWeather.TYPE, MpWeather.CODEC);
        PayloadTypeRegistry.playS2C().register(Particles.TYPE, Particles.CODEC);
    }

    /**
     * Uses the Particles channel as the marker, so a player whose client accepts that payload type
     * counts as modded.
     */
    public static boolean hasMod(class_3222 p) {
        return ServerPlayNetworking.canSend(p, Particles.TYPE);
    }

    /**
     * Checks the payload's own type, so MpWeather and Particles are each gated on their own
     * channel.
     */
    public static void send(class_3222 p, class_8710 msg) {
        if (ServerPlayNetworking.canSend(p, msg.method_56479())) ServerPlayNetworking.send(p, msg);
    }
}
