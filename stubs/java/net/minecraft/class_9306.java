package net.minecraft;

/** Stand-in for Minecraft's TradedItem (class_9306): an item and count a merchant asks for. */
public final class class_9306 {
    final class_1792 item;
    final int count;

    public class_9306(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1792 item() { return item; }
    public int count() { return count; }
}
