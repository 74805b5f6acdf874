/** Stand-in for Minecraft's PacketByteBuf (class_2540): a netty ByteBuf (sharing the wrapped buffer's indices) with Minecraft's wire helpers. */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

public class class_2540 extends WrappedByteBuf {
    public class_2540(ByteBuf parent) { super(parent); }

    /** Writes 7 bits per byte, low bits first; the high bit marks that more follow. */
    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        writeByte(v);
        return this;
    }

    public int method_10816() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new DecoderException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    /** An identifier as "namespace:path": varint byte length, then UTF-8. */
    public class_2540 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public class_2960 method_10810() {
        int n = method_10816();
        // Only the readable length is checked here; Minecraft's reader also caps the string at
        // 32767 characters and rejects characters an identifier may not hold.
        if (n < 0 || n > readableBytes()) throw new DecoderException("Identifier of " + n + " bytes");
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        int colon = s.indexOf(':');
        return class_2960.method_60655(colon < 0 ? "minecraft" : s.substring(0, colon), s.substring(colon + 1));
    }

    public class_2540 method_52964(boolean v) { writeBoolean(v); return this; }
    public class_2540 method_52997(int v) { writeByte(v); return this; }
    public class_2540 method_52941(float v) { writeFloat(v); return this; }
    public class_2540 method_52940(double v) { writeDouble(v); return this; }
}
