package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

/** Stand-in for Minecraft's Recipe (class_1860): a recipe, shown through its displays. */
public interface class_1860<T> {
    List<class_10295> method_64664();

    /** Reads any recipe by its type and result; ingredients are not modelled. */
    Codec<class_1860<?>> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(r -> ((DataRecipe) r).type()),
            class_1799.field_24671.fieldOf("result").forGetter(r -> ((DataRecipe) r).result())
    ).apply(i, DataRecipe::new));

    /** A recipe read from data: its type and result. */
    record DataRecipe(String type, class_1799 result) implements class_1860<Object> {
        @Override public List<class_10295> method_64664() {
            return List.of(new class_10295.ResultDisplay(new class_10302.StackSlotDisplay(result)));
        }
    }
}
