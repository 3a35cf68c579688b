// Stand-in for Minecraft's DataComponentTypes: the two components the mod reads.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>(); // CUSTOM_DATA
    public static final class_9331<class_2561> field_49631 = new class_9331<>(); // CUSTOM_NAME
}
