// Stand-in for Minecraft's MinecraftClient (the game itself is not served here): holds the player, world,
// open screen, text renderer, sound manager and window; the host's part ticks, renders and joins through it.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() { return INSTANCE; }

    public class_1144 method_1483() { return soundManager; }

    public class_1041 method_22683() { return window; }

    public void method_1507(class_437 screen) {
        // Unlike Minecraft, the old screen gets no removed call, and null stays null even without
        // a world.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Host: the player enters a server world; fires the JOIN event. */
    public void joinServer() {
        field_1724 = new class_746();
        field_1687 = new class_638();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), null, this);
    }

    /** Host: one game tick. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host: one frame: each HUD element, then the open screen, into a fresh DrawContext. */
    public class_332 render() {
        class_332 context = new class_332();
        class_9779 tickCounter = new class_9779();
        HudElementRegistry.elements().forEach(element -> element.render(context, tickCounter));
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 0f);
        return context;
    }
}
