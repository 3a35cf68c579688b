// Stand-in for Minecraft's NbtComponent: the CUSTOM_DATA component, holding an NbtCompound.
package net.minecraft;

public record class_9279(class_2487 nbt) {
    public class_2487 method_57461() { return nbt.copy(); }
}
