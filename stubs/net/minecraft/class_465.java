// Stand-in for Minecraft's HandledScreen (container screens): drawing a slot runs, at its end, the
// handlers that the loaded mixins inject there, as the game does once Mixin has applied them.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_465 extends class_437 {
    public class_465(class_2561 title) { super(title); }

    /** Draws one slot (the item itself is not drawn here). Public so that the host can draw slots. */
    public void method_2385(class_332 context, class_1735 slot, int mouseX, int mouseY) {
        FabricLoader.getInstance().runTailInjectors(class_465.class, this, "method_2385", context, slot, mouseX, mouseY);
    }
}
