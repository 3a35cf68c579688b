// Stand-in for Minecraft's Element: something on a screen that can hold focus.
package net.minecraft;

public interface class_364 {
    void method_25365(boolean focused);

    boolean method_25370();
}
