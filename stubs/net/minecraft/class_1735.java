// Stand-in for Minecraft's Slot: its index, position and the stack it holds.
package net.minecraft;

public class class_1735 {
    public final int field_7874, field_7873, field_7872;
    public class_1799 stack = class_1799.empty();

    public class_1735(int id, int x, int y) {
        this.field_7874 = id;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return stack; }

    public boolean method_7681() { return !stack.method_7960(); }
}
