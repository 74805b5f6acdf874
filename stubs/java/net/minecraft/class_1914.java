package net.minecraft;

/** Stand-in for Minecraft's TradeOffer (class_1914): what a merchant takes and gives, how often, and the xp it earns. */
public final class class_1914 {
    final class_9306 firstBuyItem;
    final class_1799 sellItem;
    final int maxUses;
    final int merchantExperience;
    /**
     * No use count is kept here, unlike Minecraft's offer, which is disabled once its uses reach
     * maxUses.
     */
    final float priceMultiplier;

    public class_1914(class_9306 firstBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.sellItem = sellItem;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    /** What the merchant screen shows: the price, the goods, the uses and the xp. */
    public class_9306 firstBuyItem() { return firstBuyItem; }
    public class_1799 sellItem() { return sellItem; }
    public int maxUses() { return maxUses; }
    public int merchantExperience() { return merchantExperience; }
}
