// Stand-in for Minecraft's KeyBinding: counts presses; wasPressed is true once per press and consumes it.
package net.minecraft;

public class class_304 {
    /** Stand-in for KeyBinding.Category (1.21.9): its translation key is key.category.<namespace>.<path>. */
    public record class_11900(class_2960 id) {}

    public final String translationKey;
    public final class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = new class_3675.class_306(code);
    }

    /** Host: the player presses the key once. */
    public void press() { timesPressed++; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
