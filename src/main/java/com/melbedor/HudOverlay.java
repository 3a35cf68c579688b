/*
 * Draws a semi-transparent panel in the top-left corner listing up to five recently obtained items
 * from DataManager, each with a check mark, a name shortened to fit and, when known, its obtained
 * time right-aligned. The static visible flag links toggleVisible, called from the key handler, to
 * render, which draws nothing while it is false.
 */
package com.melbedor;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class HudOverlay implements HudElement {

    /**
     * Static so the key handler can flip it without this instance; starts hidden.
     */
    private static boolean visible = false;

    private static final int MAX_ROWS = 5;
    private static final int LINE_H = 10;
    private static final int PADDING = 4;
    private static final int PANEL_W = 310;

    private static final int COLOR_TITLE = 0xFFFFAA00;
    private static final int COLOR_CHECK = 0xFF55FF55;
    private static final int COLOR_ITEM = 0xFFFFFFFF;
    private static final int COLOR_EMPTY = 0xFF888888;
    private static final int COLOR_TIME = 0xFF99FFBB;

    public static void toggleVisible() {
        visible = !visible;
    }

    public static boolean isVisible() {
        return visible;
    }

    @Override
    public void render(class_332 context, class_9779 tickCounter) {
        if (!visible)
            return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null)
            return;

        List<String> recent = DataManager.getRecentObtained(MAX_ROWS);

        int x = PADDING;
        int y = PADDING;

        // top padding + title line + bottom padding, then one line per row
        int panelH = PADDING + LINE_H + PADDING + Math.max(1, recent.size()) * LINE_H;

        // Background box; the 0xAA alpha byte makes it semi-transparent.
        context.method_25294(x, y, x + PANEL_W, y + panelH, 0xAA000000);

        context.method_27535(client.field_1772,
                net.minecraft.class_2561.method_43470("Skyblock Itemtracker — new items"), x + PADDING, y + PADDING, COLOR_TITLE);

        // Math.max above reserved one row even for an empty list, and this placeholder fills that
        // row.
        if (recent.isEmpty()) {
            context.method_27535(client.field_1772,
                    net.minecraft.class_2561.method_43470("No items tracked yet"), x + PADDING, y + PADDING + LINE_H, COLOR_EMPTY);
            return;
        }

        Map<String, String> dates = DataManager.getObtainedDates();
        int checkW = client.field_1772.method_1727("✔ ");
        int rowY = y + PADDING + LINE_H;
        for (String internalName : recent) {
            String display = DataManager.getDisplayName(internalName);
            String time = dates.getOrDefault(internalName, "");
            // Four extra pixels keep a gap before the time; a missing date gives 0, so the name
            // may use that space.
            int timeW = time.isEmpty() ? 0 : client.field_1772.method_1727(time) + 4;

            // For example, with a check width of 8 and a time width of 40, the name gets 310 - 4 -
            // 4 - 8 - 40 = 254 pixels.
            int maxNameW = PANEL_W - PADDING - PADDING - checkW - timeW;
            context.method_27535(client.field_1772,
                    net.minecraft.class_2561.method_43470("✔ "), x + PADDING, rowY, COLOR_CHECK);
            context.method_27535(client.field_1772,
                    net.minecraft.class_2561.method_43470(truncate(display, client, maxNameW)), x + PADDING + checkW, rowY,
                    COLOR_ITEM);

            if (!time.isEmpty()) {
                context.method_27535(client.field_1772,
                        net.minecraft.class_2561.method_43470(time), x + PANEL_W - PADDING - client.field_1772.method_1727(time),
                        rowY, COLOR_TIME);
            }

            rowY += LINE_H;
        }
    }

    /**
     * Returns s when it fits; otherwise removes one trailing character at a time, re-measuring s
     * plus an ellipsis, until it fits or s is empty.
     */
    private String truncate(String s, class_310 client, int maxWidth) {
        if (client.field_1772.method_1727(s) <= maxWidth)
            return s;
        while (s.length() > 0 && client.field_1772.method_1727(s + "…") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }
}
