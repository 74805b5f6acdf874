package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.Objects;

/** Stand-in for Minecraft's BlockStateParticleEffect (class_2388): a particle drawn from a block state's texture. */
public final class class_2388 implements class_2394 {
    private final class_2396<class_2388> type;
    private final class_2680 state;

    public class_2388(class_2396<class_2388> type, class_2680 state) {
        this.type = type;
        this.state = state;
    }

    public static MapCodec<class_2388> createCodec(class_2396<class_2388> type) {
        return class_2680.field_24734.fieldOf("block_state").xmap(s -> new class_2388(type, s), e -> e.state);
    }

    public static class_9139<class_9129, class_2388> createPacketCodec(class_2396<class_2388> type) {
        return class_9139.method_56437((buf, e) -> buf.method_10804(class_2248.method_9507(e.state)),
                buf -> new class_2388(type, class_2248.method_9531(buf.method_10816())));
    }

    @Override public class_2396<class_2388> method_10295() { return type; }

    @Override public boolean equals(Object o) { return o instanceof class_2388 b && b.type == type && Objects.equals(b.state, state); }
    @Override public int hashCode() { return 31 * type.hashCode() + Objects.hashCode(state); }
    @Override public String toString() { return type + "[" + state + "]"; }
}
