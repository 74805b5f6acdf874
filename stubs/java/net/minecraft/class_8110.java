package net.minecraft;

/** Stand-in for Minecraft's DamageType (class_8110): a kind of damage, known by its message id. */
public final class class_8110 {
    private final String messageId;

    public class_8110(String messageId) { this.messageId = messageId; }

    public String messageId() { return messageId; }

    @Override public String toString() { return "DamageType[" + messageId + "]"; }
}
