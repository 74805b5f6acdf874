/** Stand-in for Minecraft's Structure (class_3195): a configured structure that, given a chunk, may name a start position and its pieces. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

public abstract class class_3195 {
    protected final class_7302 config;

    protected class_3195(class_7302 config) { this.config = config; }

    /** The shared "config" part of a structure codec. */
    public static <S extends class_3195> RecordCodecBuilder<S, class_7302> method_42697(RecordCodecBuilder.Instance<S> instance) {
        return class_7302.CODEC.forGetter(s -> s.config);
    }

    public class_6885<class_1959> method_41607() { return config.biomes(); }

    protected abstract Optional<class_7150> method_38676(class_7149 context);

    /** The start position, kept only when the biome there passes the context's biome predicate. */
    public Optional<class_7150> method_47932(class_7149 context) {
        return method_38676(context).filter(p -> context.comp_570().test(context.comp_563().method_38109(
                class_5742.method_33100(p.comp_571().method_10263()), class_5742.method_33100(p.comp_571().method_10264()),
                class_5742.method_33100(p.comp_571().method_10260()), context.comp_564().method_42371())));
    }

    public abstract class_7151<?> method_41618();

    /** What a structure is asked for a start in one chunk. */
    public record class_7149(class_5455 comp_561, class_2794 comp_562, class_6780 comp_563, class_7138 comp_564,
                             class_3485 comp_565, class_2919 comp_566, long comp_567, class_1923 comp_568, class_5539 comp_569,
                             Predicate<class_6880<class_1959>> comp_570) {
        /** The random is seeded from the world seed and the chunk. */
        public class_7149(class_5455 registries, class_2794 generator, class_6780 biomeSource, class_7138 noiseConfig,
                          class_3485 templates, long seed, class_1923 chunk, class_5539 world,
                          Predicate<class_6880<class_1959>> biomePredicate) {
            this(registries, generator, biomeSource, noiseConfig, templates, chunkRandom(seed, chunk), seed, chunk, world, biomePredicate);
        }

        private static class_2919 chunkRandom(long seed, class_1923 chunk) {
            class_2919 random = new class_2919(new class_5820(0L));
            random.method_12663(seed, chunk.field_9181, chunk.field_9180);
            return random;
        }
    }

    /** A start position and the code that adds the structure's pieces. */
    public record class_7150(class_2338 comp_571, Consumer<class_6130> comp_572) {
        /** Runs the piece generator and returns the pieces it added. */
        public List<class_3443> pieces() {
            List<class_3443> pieces = new ArrayList<>();
            comp_572.accept(pieces::add);
            return pieces;
        }
    }

    /** The settings every structure has; the stand-in keeps the biomes, given as a biome tag ("#namespace:path"). */
    public record class_7302(class_6885<class_1959> biomes) {
        /**
         * Only a "#" tag string decodes. A single biome id or a list of ids, which the game's
         * codec accepts, fail here, and encoding always fails.
         */
        private static final Codec<class_6885<class_1959>> BIOMES = Codec.STRING.flatXmap(
                s -> s.startsWith("#") ? DataResult.success(class_6885.ofTag(class_6862.method_40092(class_7924.BIOME, class_2960.parse(s.substring(1)))))
                        : DataResult.error(() -> "stand-in: structure biomes must be a biome tag, got " + s),
                list -> DataResult.error(() -> "stand-in: structure biomes cannot be written back"));
        public static final MapCodec<class_7302> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BIOMES.fieldOf("biomes").forGetter(class_7302::biomes)).apply(i, class_7302::new));
    }
}
