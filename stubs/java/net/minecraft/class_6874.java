/** Stand-in for Minecraft's StructurePlacement (class_6874): decides which chunks may start a structure of a set. */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public abstract class class_6874 {
    protected final class_2382 locateOffset;
    protected final class_7154 frequencyReductionMethod;
    protected final float frequency;
    protected final int salt;
    protected final Optional<class_7152> exclusionZone;

    protected class_6874(class_2382 locateOffset, class_7154 frequencyReductionMethod, float frequency, int salt,
                         Optional<class_7152> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    /** Whether the chunk starts a structure: the placement's own test, the frequency, then the exclusion zone. */
    public boolean method_41639(class_7869 calculator, int chunkX, int chunkZ) {
        if (!method_40168(calculator, chunkX, chunkZ)) return false;
        // Frequency below 1 throws here; the game instead keeps a start only when a seeded roll
        // passes, by the reduction method.
        if (frequency < 1.0f) throw new UnsupportedOperationException("stand-in: structure frequency below 1");
        return exclusionZone.isEmpty() || !exclusionZone.get().excludes(calculator, chunkX, chunkZ);
    }

    protected abstract boolean method_40168(class_7869 calculator, int chunkX, int chunkZ);

    public abstract class_6875<?> method_40166();

    /** Keeps a set's starts a number of chunks away from the starts of another set. */
    public record class_7152(class_5321<class_7059> otherSet, int chunkCount) {
        public static final Codec<class_7152> field_37781 = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.xmap(s -> class_5321.method_29179(class_7924.field_41248, class_2960.parse(s)), k -> k.method_29177().toString())
                        .fieldOf("other_set").forGetter(class_7152::otherSet),
                Codec.intRange(1, 16).fieldOf("chunk_count").forGetter(class_7152::chunkCount)).apply(i, class_7152::new));

        /** Whether a start of the other set lies within chunkCount chunks of this one. */
        boolean excludes(class_7869 calculator, int chunkX, int chunkZ) {
            for (class_6880<class_7059> set : calculator.method_46697()) {
                if (!set.method_40225(otherSet)) continue;
                class_6874 other = set.comp_349().comp_511();
                for (int dx = -chunkCount; dx <= chunkCount; dx++)
                    for (int dz = -chunkCount; dz <= chunkCount; dz++)
                        if (other.method_40168(calculator, chunkX + dx, chunkZ + dz)) return true;
            }
            return false;
        }
    }

    /** How the frequency thins out starts. */
    public enum class_7154 {
        /** default */
        field_37782
    }
}
