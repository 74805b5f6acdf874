/*
 * Tests how the Fx batch goes out and how its payload decodes. Fx.send only queues entries per
 * world; at the end of a server tick the queue is emptied and sent as one Net.Particles payload to
 * a player whose client registered the receiver, and as one vanilla particle packet per entry to
 * other players in range. The modded client's spawned-particle list shows what it played, and each
 * vanilla connection's sent-packet list shows what it got. The codec tests build buffers by hand
 * to check round trips, the sharing of equal options, and that bad lengths are refused.
 */
package com.leo.huacas.net;

import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Fx;
import com.leo.huacas.Host;
import com.leo.huacas.Net;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2675;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9129;
import net.minecraft.class_9381;
import org.junit.jupiter.api.Test;

/** Fx's end-of-tick batches over the wire: one payload to the modded client, vanilla packets to the others. */
class ParticleBatchTest {
    /**
     * A corner used by no other test, so no other particles mix into the lists.
     */
    private static final int X = 8800, Z = -8800;

    @Test
    void queuedParticlesGoOutAtTickEndAsOnePayloadToTheModdedClientAndVanillaPacketsToOthers() {
        class_3222 modded = Host.clientPlayer();
        // One vanilla player 10 blocks from the modded one and one 150 blocks away.
        class_3222 vanilla = Host.server().joinVanilla("W8Vanilla"), far = Host.server().joinVanilla("W8Far");
        // The modded player's position is saved and restored in the finally block, since that
        // player is shared with other tests.
        class_243 home = modded.method_73189();
        try {
            modded.method_5814(X + 0.5, 100, Z + 0.5);
            vanilla.method_5814(X + 10.5, 100, Z + 0.5);
            far.method_5814(X + 150.5, 100, Z + 0.5);
            class_3218 level = modded.method_51469();
            class_2390 dust = new class_2390(0xFFCC4C, 1.2f);
            // Five flames spread 0.5, 0.2, 0.5 at speed 0.05.
            Fx.send(level, class_2398.field_11240, X + 1, 101, Z, 5, 0.5, 0.2, 0.5, 0.05);
            // Count 0 makes the offsets a direction scaled by the speed, so one dust moves at 0.5
            // along x, as checked after the tick.
            Fx.send(level, dust, X + 2.25, 102.5, Z - 3.75, 0, 1, 0, 0, 0.5);
            // 59 blocks from the modded player and 50 from the near vanilla one.
            Fx.send(level, dust, X + 60, 101, Z, 1, 0, 0, 0, 0); // beyond 32 blocks of both
            List<class_310.SpawnedParticle> seen = class_310.method_1551().particles;
            int before = seen.size();
            // All three are still queued; nothing is sent before the tick ends.
            assertEquals(3, Fx.pending(level));

            Host.tick(1);

            assertEquals(0, Fx.pending(level));
            // The modded client played the batch: five flames around their spot, then the dust aimed by its speed.
            assertEquals(6, seen.size() - before);
            // The dust follows the five flames, so entries are played in the order queued.
            class_310.SpawnedParticle aimed = seen.get(before + 5);
            assertEquals(dust, aimed.effect());
            assertArrayEquals(new double[] {X + 2.25, 102.5, Z - 3.75, 0.5, 0, 0},
                    new double[] {aimed.x(), aimed.y(), aimed.z(), aimed.vx(), aimed.vy(), aimed.vz()}, 1e-3);
            assertTrue(seen.subList(before, before + 5).stream().allMatch(p -> p.effect() == class_2398.field_11240 && Math.abs(p.x() - X - 1) < 5));
            assertTrue(modded.field_13987.sentPackets().stream().noneMatch(p -> p instanceof class_2675));
            // The vanilla client got one vanilla packet per nearby entry and no payload; the far one got nothing.
            List<class_2675> packets = particles(vanilla);
            assertEquals(2, packets.size());
            // A vanilla packet carries the particle, two false flags, the position, the offsets,
            // the speed and the count.
            assertEquals(new class_2675(class_2398.field_11240, false, false, X + 1, 101, Z, 0.5f, 0.2f, 0.5f, 0.05f, 5), packets.get(0));
            assertEquals(new class_2675(dust, false, false, X + 2.25, 102.5, Z - 3.75, 1f, 0f, 0f, 0.5f, 0), packets.get(1));
            assertTrue(vanilla.field_13987.sentPackets().stream().noneMatch(p -> p instanceof ServerPlayNetworking.CustomPayloadPacket));
            assertTrue(particles(far).isEmpty());
        } finally {
            modded.method_33574(home);
            Host.server().disconnect(vanilla);
            Host.server().disconnect(far);
        }
    }

    private static List<class_2675> particles(class_3222 p) {
        // Keeps only the vanilla particle packets a player was sent, in order.
        return p.field_13987.sentPackets().stream().filter(class_2675.class::isInstance).map(class_2675.class::cast).toList();
    }

    /** Only the client that registered the receiver counts as modded; Net.send drops a payload for any other. */
    @Test
    void onlyTheModdedClientIsSentPayloads() {
        class_3222 modded = Host.clientPlayer(), vanilla = Host.server().joinVanilla("W8Plain");
        try {
            assertTrue(Net.hasMod(modded));
            assertFalse(Net.hasMod(vanilla));
            // A weather payload sent to a vanilla player leaves its sent list empty.
            Net.send(vanilla, new Net.MpWeather(true));
            assertTrue(vanilla.field_13987.sentPackets().isEmpty());
        } finally {
            Host.server().disconnect(vanilla);
        }
    }

    /** Block, item and effect options survive the wire, and one options object sent twice decodes to one object. */
    @Test
    void optionsOfEveryKindDecodeAndStayShared() {
        Host.server();
        class_2388 stone = new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564());
        // The first and last entries share one stone options object; the others use item options
        // and effect options.
        List<Fx.Entry> sent = List.of(
                new Fx.Entry(stone, 10, 64, 10, 20, 0.5f, 0.2f, 0.5f, 0.1f),
                new Fx.Entry(new class_2392(class_2398.field_11218, new class_1799(class_1802.field_8153)), 12, 65, 9, 30, 0.5f, 0.8f, 0.5f, 0.15f),
                new Fx.Entry(class_9381.method_58256(class_2398.field_17909, -1), 11, 66, 10, 1, 0, 0, 0, 0),
                new Fx.Entry(stone, 9, 64, 11, 2, 0, 0, 0, 0));
        class_9129 buf = buffer();
        Net.Particles.CODEC.encode(buf, new Net.Particles(sent));
        List<Fx.Entry> got = Net.Particles.CODEC.decode(buf).list();
        // Nothing must be left unread after decoding.
        assertFalse(buf.isReadable());
        assertEquals(sent, got);
        // After decoding, the first and last entries still share one options object.
        assertSame(got.get(0).particle(), got.get(3).particle());
    }

    /** A torn or hostile length (palette or batch) is refused before anything is allocated. */
    @Test
    void hostileLengthsAreRefused() {
        Host.server();
        // The first number is the palette length; with an empty palette, three zero bytes follow
        // and then the batch length, so 5000 and -1 test the palette and 20000 and -7 test the
        // batch.
        for (int[] lengths : new int[][] {{5000}, {-1}, {0, 20000}, {0, -7}}) {
            class_9129 buf = buffer();
            buf.method_10804(lengths[0]);
            if (lengths.length > 1) {
                buf.method_52940(0).method_52940(0).method_52940(0);
                buf.method_10804(lengths[1]);
            }
            assertThrows(DecoderException.class, () -> Net.Particles.CODEC.decode(buf));
        }
    }

    private static class_9129 buffer() {
        // The buffer carries the server's registries, which the particle options need to encode
        // and decode.
        return new class_9129(Unpooled.buffer(), Host.server().getRegistryManager());
    }
}
