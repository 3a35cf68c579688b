// Stand-in for Fabric API's HudElementRegistry: HUD elements in drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    /**
     * The id is dropped here, unlike Fabric, whose registry keeps elements by id.
     */
    public static void addLast(class_2960 id, HudElement element) { ELEMENTS.add(element); }

    /** Host: the elements, first drawn first. */
    public static List<HudElement> elements() { return ELEMENTS; }
}
