package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's LootTable (class_52): a loot table as read from data, rolled in its plain forms.
 * Each pool rolls its "rolls" times (a number, or {"min", "max"}); a roll picks one of its entries by "weight"
 * (default 1) among those whose conditions hold: an "minecraft:item" entry gives one of the item "name", changed
 * by its "minecraft:set_count" functions ("count": a number or {"min", "max"}), a "minecraft:empty" entry gives
 * nothing. Conditions understood: "minecraft:random_chance" ("chance"), "minecraft:survives_explosion" (no explosion
 * here) and, for a block, "minecraft:block_state_property" (its "block" and exact "properties" values).
 * Anything else is refused when rolled rather than guessed.
 */
public final class class_52 {
    public static final class_52 field_948 = new class_52(null);
    /** Reads any table, keeping its data as it is. */
    public static final Codec<class_52> CODEC = Codec.PASSTHROUGH.xmap(class_52::new, table -> table.data);

    private final Dynamic<?> data;

    private class_52(Dynamic<?> data) { this.data = data; }

    /** What the table drops for a block. */
    List<class_1799> generateDrops(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        return roll(world.field_9229, state);
    }

    /** Rolls every pool of the table (for an entity: no block state); the empty table gives nothing. */
    public List<class_1799> roll(class_5819 random) { return roll(random, null); }

    private List<class_1799> roll(class_5819 random, class_2680 state) {
        List<class_1799> out = new ArrayList<>();
        if (data == null) return out;
        JsonObject table = data.convert(JsonOps.INSTANCE).getValue().getAsJsonObject();
        if (!table.has("pools")) return out;
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) entries.add(e.getAsJsonObject());
            for (int r = 0; r < rolls; r++) {
                // Pool conditions are tested again on every roll here, while the game tests them
                // once before rolling the pool. A random_chance on the pool therefore acts per
                // roll.
                if (!conditionsHold(pool, random, state)) continue;
                List<JsonObject> open = new ArrayList<>();
                int total = 0;
                for (JsonObject e : entries) {
                    if (!conditionsHold(e, random, state)) continue;
                    open.add(e);
                    total += weight(e);
                }
                if (total <= 0) continue;
                int pick = random.method_43048(total);
                for (JsonObject e : open) {
                    if ((pick -= weight(e)) >= 0) continue;
                    class_1799 stack = entry(e, random, state);
                    if (!stack.method_7960()) out.add(stack);
                    break;
                }
            }
        }
        return out;
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private static class_1799 entry(JsonObject e, class_5819 random, class_2680 state) {
        String type = e.get("type").getAsString();
        if (type.equals("minecraft:empty")) return class_1799.field_8037;
        if (!type.equals("minecraft:item")) throw new UnsupportedOperationException("stand-in: loot entry " + type);
        class_1792 item = class_7923.field_41178.method_63535(class_2960.parse(e.get("name").getAsString()));
        if (item == null) throw new IllegalStateException("loot table names an unknown item " + e.get("name"));
        int count = 1;
        if (e.has("functions")) for (JsonElement f : e.getAsJsonArray("functions")) {
            JsonObject fn = f.getAsJsonObject();
            if (!fn.get("function").getAsString().equals("minecraft:set_count"))
                throw new UnsupportedOperationException("stand-in: loot function " + fn.get("function"));
            // The set_count "add" flag is ignored and the count is always replaced, where the game
            // adds to the current count when that flag is true.
            if (conditionsHold(fn, random, state)) count = number(fn.get("count"), random);
        }
        return count > 0 ? new class_1799(item, count) : class_1799.field_8037;
    }

    private static boolean conditionsHold(JsonObject o, class_5819 random, class_2680 state) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String type = cond.get("condition").getAsString();
            if (type.equals("minecraft:random_chance")) {
                if (random.method_43057() >= cond.get("chance").getAsFloat()) return false;
            } else if (type.equals("minecraft:block_state_property")) {
                if (state == null || !class_7923.BLOCK.method_10221(state.method_26204()).toString().equals(cond.get("block").getAsString())) return false;
                if (cond.has("properties")) for (var p : cond.getAsJsonObject("properties").entrySet()) {
                    var value = state.entries().entrySet().stream().filter(v -> v.getKey().propertyName().equals(p.getKey())).findFirst();
                    if (value.isEmpty() || !class_2680.valueName(value.get().getValue()).equals(p.getValue().getAsString())) return false;
                }
            } else if (!type.equals("minecraft:survives_explosion")) {
                throw new UnsupportedOperationException("stand-in: loot condition " + type);
            }
        }
        return true;
    }

    /** A number, a constant {"value"}, or a uniform whole number from {"min", "max"}. */
    private static int number(JsonElement n, class_5819 random) {
        if (n.isJsonPrimitive()) return (int) Math.floor(n.getAsFloat());
        JsonObject o = n.getAsJsonObject();
        if (o.has("value")) return (int) Math.floor(o.get("value").getAsFloat());
        float min = o.get("min").getAsFloat(), max = o.get("max").getAsFloat();
        return (int) Math.floor(min + random.method_43057() * (max - min + 1.0f) - 1.0e-6f);
    }
}
