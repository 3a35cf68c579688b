// Stand-in for Minecraft's NbtElement: a tag; asString and asInt are empty unless the tag is of that kind.
package net.minecraft;

import java.util.Optional;

public interface class_2520 {
    default Optional<String> method_68658() { return Optional.empty(); }

    default Optional<Integer> method_68602() { return Optional.empty(); }
}
