// Stand-in for Minecraft's SoundEvents: the one constant the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14709 = new class_3414("field_14709");
}
