/*
 * Builds each named block once at class load, giving register's key to its settings before the
 * block is built and added to the block registry. Every block starts from default settings plus
 * the flags shown, so none gets the strength, sounds or map colour Minecraft sets for it.
 */
package net.minecraft;

import java.util.function.Function;

/**
 * Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names, registered in the block registry.
 * Where the mod shows what a block is (air, water, chest, ladder, ...) it has the game's id, class and properties;
 * otherwise its id is made from its field name and it is a plain full block.
 */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_9978 = register("field_9978", class_2248::new, s());
    public static final class_2248 field_9979 = register("field_9979", class_2248::new, s());
    public static final class_2248 field_9980 = register("field_9980", class_2248::new, s());
    public static final class_2248 field_9983 = register("ladder", class_2399::new, s().method_22488());
    public static final class_2248 field_9989 = register("field_9989", class_2248::new, s());
    public static final class_2248 field_10033 = register("field_10033", class_2248::new, s());
    public static final class_2248 field_10034 = register("chest", class_2281::new, s().method_22488());
    public static final class_2248 field_10071 = register("field_10071", class_2248::new, s());
    public static final class_2248 field_10093 = register("field_10093", class_2248::new, s());
    public static final class_2248 field_10099 = register("wall_torch", class_2555::new, s().noCollision());
    public static final class_2248 field_10102 = register("field_10102", class_2248::new, s());
    public static final class_2248 field_10112 = register("field_10112", class_2248::new, s());
    public static final class_2248 field_10115 = register("field_10115", class_2248::new, s());
    public static final class_2248 field_10124 = register("air", class_2248::new, s().air().method_42327());
    public static final class_2248 field_10136 = register("field_10136", class_2248::new, s());
    public static final class_2248 field_10142 = register("field_10142", settings -> new class_2510(null, settings), s());
    public static final class_2248 field_10158 = register("field_10158", class_2248::new, s().noCollision());
    public static final class_2248 field_10179 = register("field_10179", class_2248::new, s());
    public static final class_2248 field_10200 = register("dispenser", class_2315::new, s());
    public static final class_2248 field_10205 = register("field_10205", class_2248::new, s());
    public static final class_2248 field_10219 = register("field_10219", class_2248::new, s());
    public static final class_2248 field_10220 = register("field_10220", class_2248::new, s());
    public static final class_2248 field_10253 = register("field_10253", class_2248::new, s());
    public static final class_2248 field_10255 = register("field_10255", class_2248::new, s());
    public static final class_2248 field_10260 = register("spawner", settings -> new class_2248(settings) { @Override class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2636(pos, state); } }, s().method_22488());
    public static final class_2248 field_10292 = register("field_10292", class_2248::new, s());
    public static final class_2248 field_10306 = register("field_10306", class_2248::new, s());
    public static final class_2248 field_10314 = register("field_10314", class_2248::new, s());
    public static final class_2248 field_10335 = register("field_10335", class_2397::new, s().method_22488());
    public static final class_2248 field_10336 = register("field_10336", class_2248::new, s());
    public static final class_2248 field_10340 = register("field_10340", class_2248::new, s());
    public static final class_2248 field_10343 = register("cobweb", class_2248::new, s().noCollision());
    public static final class_2248 field_10344 = register("field_10344", class_2248::new, s());
    public static final class_2248 field_10351 = register("field_10351", class_2248::new, s());
    public static final class_2248 field_10359 = register("field_10359", class_2248::new, s());
    public static final class_2248 field_10360 = register("field_10360", class_2248::new, s());
    /**
     * Farmland is a plain full block here, with no moisture property, lower shape or random tick,
     * unlike Minecraft's farmland, whose moisture 0 to 7 feeds crop growth.
     */
    public static final class_2248 field_10362 = register("farmland", class_2248::new, s());
    /**
     * Water is a plain block here with no level property, unlike Minecraft's fluid block, whose
     * level runs 0 to 15.
     */
    public static final class_2248 field_10382 = register("water", class_2248::new, s().liquid(class_3612.field_15910).method_42327());
    public static final class_2248 field_10392 = register("field_10392", settings -> new class_2510(null, settings), s());
    public static final class_2248 field_10402 = register("field_10402", class_2248::new, s());
    public static final class_2248 field_10405 = register("field_10405", class_2248::new, s());
    public static final class_2248 field_10424 = register("field_10424", class_2248::new, s());
    public static final class_2248 field_10431 = register("field_10431", class_2248::new, s());
    public static final class_2248 field_10436 = register("field_10436", class_2248::new, s());
    public static final class_2248 field_10445 = register("field_10445", class_2248::new, s());
    public static final class_2248 field_10446 = register("field_10446", class_2248::new, s());
    public static final class_2248 field_10467 = register("field_10467", class_2248::new, s());
    public static final class_2248 field_10474 = register("field_10474", class_2248::new, s());
    public static final class_2248 field_10477 = register("field_10477", class_2248::new, s());
    public static final class_2248 field_10479 = register("field_10479", class_2248::new, s());
    public static final class_2248 field_10481 = register("field_10481", class_2248::new, s());
    public static final class_2248 field_10490 = register("field_10490", class_2248::new, s());
    public static final class_2248 field_10491 = register("field_10491", class_2248::new, s());
    public static final class_2248 field_10503 = register("oak_leaves", class_2397::new, s().method_22488());
    public static final class_2248 field_10508 = register("field_10508", class_2248::new, s());
    public static final class_2248 field_10520 = register("field_10520", class_2248::new, s());
    public static final class_2248 field_10552 = register("field_10552", class_2248::new, s());
    public static final class_2248 field_10566 = register("field_10566", class_2248::new, s());
    public static final class_2248 field_10596 = register("field_10596", settings -> new class_2510(null, settings), s());
    public static final class_2248 field_10597 = register("field_10597", class_2248::new, s());
    public static final class_2248 field_10609 = register("field_10609", class_2302::new, s().noCollision().ticksRandomly());
    public static final class_2248 field_10625 = register("field_10625", class_2248::new, s());
    public static final class_2248 field_16328 = register("barrel", class_3708::new, s());
    public static final class_2248 field_16541 = register("lantern", class_3749::new, s().method_22488());
    public static final class_2248 field_17350 = register("campfire", class_3922::new, s().method_22488());
    public static final class_2248 field_22110 = register("soul_lantern", class_3749::new, s().method_22488());
    public static final class_2248 field_23860 = register("field_23860", class_2248::new, s());
    public static final class_2248 field_23873 = register("field_23873", class_2248::new, s());
    public static final class_2248 field_27114 = register("field_27114", class_2248::new, s());
    public static final class_2248 field_27165 = register("field_27165", class_2248::new, s());
    public static final class_2248 field_27879 = register("field_27879", class_2248::new, s());
    public static final class_2248 field_28048 = register("field_28048", class_2248::new, s());
    public static final class_2248 field_28673 = register("azalea_leaves", class_2397::new, s().method_22488());
    public static final class_2248 field_28681 = register("field_28681", class_2248::new, s());
    public static final class_2248 field_28888 = register("field_28888", class_2248::new, s());
    public static final class_2248 field_29031 = register("field_29031", class_2248::new, s());
    public static final class_2248 field_37556 = register("field_37556", class_2248::new, s());
    public static final class_2248 field_37562 = register("field_37562", class_2248::new, s());
    public static final class_2248 field_37567 = register("field_37567", class_2248::new, s());
    public static final class_2248 field_42728 = register("suspicious_sand", settings -> new class_2248(settings) { @Override class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_8174(pos, state); } }, s());
    public static final class_2248 field_43227 = register("suspicious_gravel", settings -> new class_2248(settings) { @Override class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_8174(pos, state); } }, s());

    private static class_4970.class_2251 s() { return class_4970.class_2251.method_9637(); }

    private static class_2248 register(String name, Function<class_4970.class_2251, class_2248> factory, class_4970.class_2251 settings) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", name));
        return class_2378.method_39197(class_7923.BLOCK, key, factory.apply(settings.method_63500(key)));
    }
}
