// Stand-in for Minecraft's InputUtil: the key type and a key by its GLFW code.
package net.minecraft;

public class class_3675 {
    /**
     * Only KEYSYM here; Minecraft's enum also has SCANCODE and MOUSE.
     */
    public enum class_307 { field_1668 } // KEYSYM

    public record class_306(int code) {
        public int method_1444() { return code; }
    }
}
