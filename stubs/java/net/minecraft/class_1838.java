package net.minecraft;

/** Stand-in for Minecraft's ItemUsageContext (class_1838): an item used by a player on a block face. */
public class class_1838 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_2338 pos;
    private final class_2350 side;

    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_2338 pos, class_2350 side) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.pos = pos;
        this.side = side;
    }

    public class_2338 method_8037() { return pos; }

    public class_1657 player() { return player; }
    public class_1268 hand() { return hand; }
    public class_1799 stack() { return stack; }
    public class_2350 side() { return side; }
    /** The block that was clicked. */
    public class_2338 clickedPos() { return pos; }

    public class_1937 method_8045() { return world; }

    /** The player's facing on the horizontal plane; north without a player. */
    public class_2350 method_8042() {
        return player == null ? class_2350.field_11043 : class_2350.method_10139((int) Math.floor(player.method_36454() / 90.0 + 0.5) & 3);
    }

}
