// Stand-in for Minecraft's Window: a 427x240 scaled screen over a real hidden GLFW window (no GL context),
// created on first use of its handle, which needs an X display.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private long handle;

    public int method_4486() { return 427; }

    public int method_4502() { return 240; }

    public long method_4490() {
        if (handle == 0) {
            if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is DISPLAY set?");
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            handle = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0);
        }
        return handle;
    }
}
