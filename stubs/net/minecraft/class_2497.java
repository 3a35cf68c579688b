// Stand-in for Minecraft's NbtInt: an int tag.
package net.minecraft;

import java.util.Optional;

public record class_2497(int value) implements class_2520 {
    @Override
    public Optional<Integer> method_68602() { return Optional.of(value); }
}
