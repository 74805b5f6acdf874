package net.minecraft;

/**
 * Stand-in for Minecraft's SpawnEggItem (class_1826): its entity type comes from the settings. Used on a block,
 * it spawns that entity on the face used (in the block itself when it has no collision), facing a random way,
 * and one egg is used up unless the player is in creative.
 */
public class class_1826 extends class_1792 {
    public class_1826(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 useOnBlock(class_1838 context) {
        // Unlike Minecraft, clicking a spawner block does not set its entity type here; the egg
        // spawns an entity beside it as it would on any block.
        if (!(context.method_8045() instanceof class_3218 world) || spawnEggType == null) return class_1269.field_5812;
        class_2338 pos = context.clickedPos();
        class_2338 at = world.method_8320(pos).method_26220(world, pos).method_1110() ? pos : pos.method_10093(context.side());
        class_1297 entity = spawnEggType.method_5883(world, class_3730.field_16471);
        if (entity == null) return class_1269.field_5811;
        float yaw = world.field_9229.method_43057() * 360.0f;
        entity.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, yaw, 0.0f);
        if (entity instanceof class_1308 mob) {
            mob.field_6241 = yaw;
            mob.field_6283 = yaw;
            mob.method_5943(world, world.method_8404(at), class_3730.field_16471, null);
        }
        world.method_30771(entity);
        if (context.player() == null || !context.player().method_31549().field_7477) context.stack().method_7934(1);
        return class_1269.field_21466;
    }
}
