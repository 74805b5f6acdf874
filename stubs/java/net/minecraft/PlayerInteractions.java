package net.minecraft;

/**
 * Stand-in for Minecraft's ServerPlayerInteractionManager and the player's attack: what a player on the
 * server does with the item in hand - use it, use it on a block, hit an entity - in the game's order.
 * Host driving code: the mod never calls it.
 */
public final class PlayerInteractions {
    private PlayerInteractions() {}

    private static boolean accepted(class_1269 r) { return r == class_1269.field_5812 || r == class_1269.field_21466; }

    /** Right-click in the air: the item's use, unless it is cooling down. */
    public static class_1269 useItem(class_3222 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960() || player.method_7357().isCoolingDown(stack)) return class_1269.field_5811;
        return stack.method_7909().method_7836(player.method_51469(), player, hand);
    }

    /**
     * Right-click on a block face: the block's use with the item, then (when it passes to the default action,
     * main hand only) its bare use, both skipped while sneaking with something in hand; then the item's use
     * on the block, unless it is cooling down.
     */
    public static class_1269 useItemOn(class_3222 player, class_1268 hand, class_2338 pos, class_2350 side) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_1799 stack = player.method_5998(hand);
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5 + side.method_10148() * 0.5,
                pos.method_10264() + 0.5 + side.getOffsetY() * 0.5, pos.method_10260() + 0.5 + side.method_10165() * 0.5), side, pos, false);
        boolean skip = player.method_5715() && !(player.method_6047().method_7960() && player.method_6079().method_7960());
        if (!skip) {
            class_1269 r = state.method_26204().method_55765(stack, state, world, pos, player, hand, hit);
            if (accepted(r)) return r;
            if (r == class_1269.field_52423 && hand == class_1268.field_5808) {
                r = state.method_26204().method_55766(state, world, pos, player, hit);
                if (accepted(r)) return r;
            }
        }
        if (stack.method_7960() || player.method_7357().isCoolingDown(stack)) return class_1269.field_5811;
        return stack.method_7909().useOnBlock(new class_1838(world, player, hand, stack, pos, side));
    }

    /**
     * Left-click on an entity within the player's interaction range: damage of the player's attack damage through
     * the target's hurtServer, then, if it landed on a living target, the held item's post-hit.
     */
    public static boolean attack(class_3222 player, class_1297 target) {
        class_238 box = target.method_5829();
        class_243 eye = player.method_33571();
        double dx = Math.max(Math.max(box.field_1323 - eye.field_1352, eye.field_1352 - box.field_1320), 0.0);
        double dy = Math.max(Math.max(box.field_1322 - eye.field_1351, eye.field_1351 - box.field_1325), 0.0);
        double dz = Math.max(Math.max(box.field_1321 - eye.field_1350, eye.field_1350 - box.field_1324), 0.0);
        if (Math.sqrt(dx * dx + dy * dy + dz * dz) > player.method_45325(class_5134.field_47759)) return false;
        class_1799 stack = player.method_6047();
        // Only the attack damage attribute is dealt; the game also scales it by the attack
        // cooldown, adds enchantment damage and critical hits, and gives knockback.
        boolean hit = target.method_64397(player.method_51469(), player.method_48923().method_48802(player),
                (float) player.method_45325(class_5134.field_23721));
        if (hit && target instanceof class_1309 living) stack.method_7909().method_7873(stack, living, player);
        return hit;
    }

    /**
     * An explosion of the given power: each block within that radius gives way (with its drops) when
     * (blast resistance + 0.3) * 0.3 is below the power left at its distance; each entity within twice the
     * radius that does not withstand it (method_5659) is hurt by the explosion, more the nearer it is.
     */
    public static void explode(class_3218 world, class_1297 source, double x, double y, double z, float power) {
        class_1927 explosion = new class_1927() {};
        int r = (int) Math.ceil(power);
        class_2338 center = class_2338.method_49637(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    double d = Math.sqrt(pos.method_10262(center));
                    class_2680 state = world.method_8320(pos);
                    if (d > power || state.method_26215()) continue;
                    // Each block is tested once against power falling off linearly with distance,
                    // unlike the game's rays of random strength that every block they cross wears
                    // down, so nothing here shields what lies behind it.
                    if ((state.method_26204().method_9520() + 0.3f) * 0.3f < power * (1.0 - d / power)) world.method_8651(pos, true, source);
                }
        double reach = power * 2.0;
        for (class_1297 e : world.method_8390(class_1297.class, new class_238(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true)) {
            double v = 1.0 - Math.sqrt(e.method_5707(new class_243(x, y, z))) / reach;
            if (v <= 0.0 || e.method_5659(explosion)) continue;
            // This is the game's damage formula without its exposure factor, so blocks in between
            // shield no entity, and no knockback follows.
            e.method_64397(world, world.method_48963().method_48819(source, source), (float) ((v * v + v) / 2.0 * 7.0 * reach + 1.0));
        }
    }
}
