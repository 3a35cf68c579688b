/*
 * Keeps at most three fading toasts on screen and holds further names in a queue capped at twenty.
 * push adds a name, tickClient ages the toasts, drops expired ones and moves queued names up, and
 * render draws the active toasts in a stack from the top of the screen. tickClient must run once
 * per tick, because toast lifetimes and the sound cooldown advance only there.
 */
package com.melbedor;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_9779;

/**
 * Shows a fading "New Item Obtained" toast at the top-centre of the screen.
 *
 * Uses HudElement rendering with absolute pixel coordinates.
 */
@Environment(EnvType.CLIENT)
public class ToastNotifier implements HudElement {

    private static final int FADE_TICKS = 10;
    private static final int HOLD_TICKS = 100;
    /**
     * Each toast lives 120 ticks: a 10-tick fade-in, a 100-tick hold and a 10-tick fade-out.
     */
    private static final int TOTAL_TICKS = FADE_TICKS + HOLD_TICKS + FADE_TICKS;

    private static final int TOAST_W = 220;
    private static final int TOAST_H = 32;
    private static final int PADDING = 6;
    private static final int GAP = 4;
    private static final int TOP_MARGIN = 12;
    private static final int MAX_VISIBLE = 3;

    private static final int COL_LABEL = 0xFFFFAA00;
    private static final int COL_NAME = 0xFFFFFFFF;

    // Static reference so other classes can reach the registered instance
    private static ToastNotifier INSTANCE;
    public static ToastNotifier getInstance() { return INSTANCE; }

    public ToastNotifier() {
        // Each construction replaces the static reference, so getInstance returns the newest
        // instance, or null before any instance is made.
        INSTANCE = this;
    }

    private static class Toast {
        final String displayName;
        int ticks = 0;

        Toast(String displayName) { this.displayName = displayName; }

        /**
         * For example, at 5 ticks alpha is 0.5, at 50 ticks it is 1, and at 115 ticks out is 5, so
         * alpha is 0.5 again.
         */
        float alpha() {
            if (ticks < FADE_TICKS) return ticks / (float) FADE_TICKS;
            if (ticks < FADE_TICKS + HOLD_TICKS) return 1f;
            int out = ticks - FADE_TICKS - HOLD_TICKS;
            return 1f - (out / (float) FADE_TICKS);
        }

        boolean isExpired() { return ticks >= TOTAL_TICKS; }
    }

    private final Deque<Toast> active = new ArrayDeque<>();
    private final Deque<String> queue = new ArrayDeque<>();

    private int soundCooldown = 0;
    private static final int SOUND_COOLDOWN_TICKS = 20; // 1 second in ticks

    private static final int MAX_QUEUE = 20;

    public void tickClient() {
        if (soundCooldown > 0) soundCooldown--;
        // Expired toasts are removed before the rest are aged, so a toast that reaches 120 stays
        // for one more frame with alpha 0. Toasts promoted from the queue start at 0 and are first
        // aged on the next tick.
        active.removeIf(Toast::isExpired);
        for (Toast t : active) t.ticks++;
        while (!queue.isEmpty() && active.size() < MAX_VISIBLE) {
            active.addLast(new Toast(queue.pollFirst()));
        }
    }

    public void push(String displayName) {
        // Once the queue holds twenty names, each new push drops the oldest one. So 25 pushes
        // while three toasts are visible keep only the last 20 names.
        if (active.size() < MAX_VISIBLE) {
            active.addLast(new Toast(displayName));
        } else {
            if (queue.size() >= MAX_QUEUE) {
                queue.pollFirst(); // drop oldest queued entry
            }
            queue.addLast(displayName);
        }
    }

    public void playNewItemSound() {
        if (soundCooldown > 0) return;
        class_310 client = class_310.method_1551();
        // If this lookup returns null, the method returns early and the cooldown is not started.
        if (client.method_1483() == null) return;
        client.method_1483().method_4873(
                class_1109.method_4757(class_3417.field_14709, 1.8f, 0.25f));
        // Further calls stay silent until tickClient has counted this back down to zero.
        soundCooldown = SOUND_COOLDOWN_TICKS;
    }

    @Override
    public void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || active.isEmpty()) return;

        int screenW = client.method_22683().method_4486();
        // With a screen width of 480, the toast starts at x = 130.
        int toastX = (screenW - TOAST_W) / 2;

        int slot = 0;
        for (Toast toast : active) {
            float alpha = class_3532.method_15363(toast.alpha(), 0f, 1f);
            // A fully faded toast still uses its slot, so the toasts below it don't move up early.
            if (alpha <= 0f) { slot++; continue; }

            // Slot 1 is drawn at y = 12 + 36 = 48.
            int toastY = TOP_MARGIN + slot * (TOAST_H + GAP);

            // At alpha 0.5 the background alpha is (int)(204 × 0.5) = 102.
            int bgAlpha     = (int)(0xCC * alpha) << 24;
            int borderAlpha = (int)(0xFF * alpha) << 24;
            // Border
            context.method_25294(toastX - 1, toastY - 1,
                    toastX + TOAST_W + 1, toastY + TOAST_H + 1,
                    borderAlpha | 0x444444);
            // Background
            context.method_25294(toastX, toastY,
                    toastX + TOAST_W, toastY + TOAST_H,
                    bgAlpha | 0x000000);
            // Gold left accent bar
            context.method_25294(toastX, toastY,
                    toastX + 3, toastY + TOAST_H,
                    borderAlpha | 0xFFAA00);

            int labelCol = applyAlpha(COL_LABEL, alpha);
            int nameCol  = applyAlpha(COL_NAME,  alpha);

            context.method_27535(client.field_1772,
                    class_2561.method_43470("New Item Obtained"),
                    toastX + PADDING + 2, toastY + PADDING, labelCol);

            String name = truncate(toast.displayName, client,
                    TOAST_W - PADDING * 2 - 4);
            context.method_27535(client.field_1772,
                    class_2561.method_43470(name),
                    toastX + PADDING + 2, toastY + PADDING + 11, nameCol);

            slot++;
        }
    }

    private static int applyAlpha(int argb, float alpha) {
        // Only the alpha byte is scaled and the RGB bytes are kept. For example, 0xFF at 0.5 gives
        // 127.
        int a = (int)(((argb >> 24) & 0xFF) * alpha);
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    private static String truncate(String s, class_310 client, int maxWidth) {
        if (client.field_1772.method_1727(s) <= maxWidth) return s;
        // Characters are removed one at a time until the text plus "…" fits. If nothing fits, only
        // "…" is returned.
        while (s.length() > 0 && client.field_1772.method_1727(s + "…") > maxWidth)
            s = s.substring(0, s.length() - 1);
        return s + "…";
    }
}
