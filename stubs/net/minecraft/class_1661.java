// Stand-in for Minecraft's PlayerInventory: the 36 main slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];

    public class_1661() { Arrays.fill(main, class_1799.empty()); }

    public class_1799 method_5438(int slot) { return main[slot]; }

    /** Host: puts a stack into a slot. */
    public void setStack(int slot, class_1799 stack) { main[slot] = stack; }
}
