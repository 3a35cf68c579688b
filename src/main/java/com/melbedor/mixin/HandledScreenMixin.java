package com.melbedor.mixin;

import com.melbedor.DataManager;
import com.melbedor.InventoryWatcher;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws a large red thick X over container slots holding a skyblock item
 * that is neither blacklisted nor obtained yet, after the slot item has been
 * rendered, so both the base layer and the icon/overlay are covered.
 *
 * Per-slot cache: skyblockName strings are recomputed only when the
 * ItemStack in that slot changes.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public class HandledScreenMixin {

    // Slot index → resolved skyblockName (or "" if null)
    @Unique private final Map<Integer, String>   itemtracker_slotCache = new HashMap<>();
    // Slot index → last ItemStack seen; used to detect changes
    @Unique private final Map<Integer, class_1799> itemtracker_prevStack = new HashMap<>();

    @Inject(method = "method_2385", at = @At("TAIL"))
    private void onDrawSlot(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        try {
            if (slot == null) return;
            if (!slot.method_7681()) {
                // Both maps are cleared together so a stale name never outlives its stack.
                itemtracker_slotCache.remove(slot.field_7874);
                itemtracker_prevStack.remove(slot.field_7874);
                return;
            }

            class_1799 stack = slot.method_7677();
            class_1799 prev  = itemtracker_prevStack.get(slot.field_7874);

            // Only recompute skyblockName when the stack has changed
            if (prev == null || !class_1799.method_7973(prev, stack)) {
                itemtracker_prevStack.put(slot.field_7874, stack.method_7972());
                String resolved = resolveForDisplay(stack);
                itemtracker_slotCache.put(slot.field_7874, resolved == null ? "" : resolved);
            }

            // "" means no red X should be drawn (blacklisted or unresolved); obtained is checked at draw time
            String cached = itemtracker_slotCache.getOrDefault(slot.field_7874, "");
            // Obtained status is looked up on every draw rather than cached, so the X disappears
            // as soon as the item counts as obtained, even if the stack never changes.
            if (cached.isEmpty() || DataManager.hasObtained(cached)) return;

            int sx = slot.field_7873;
            int sy = slot.field_7872;
            drawThickX(context, sx, sy);
        } catch (Exception e) {
            // An error only skips the X for this slot, and it is printed again on every draw while
            // it persists.
            System.err.println("[ItemTracker] HandledScreenMixin error: " + e);
        }
    }

    /**
     * Draws a thick X over the slot using rotated filled quads:
     *   - A translucent black outline behind (24px long, 8px wide)
     *   - A bright-red center  (20px long, 4px wide)
     * This creates a "dark border + red core" look.
     */
    @Unique
    private static void drawThickX(class_332 context, int sx, int sy) {
        int   RED       = 0xFFFF1111;
        // Black shadow
        int   SHADOW    = 0xCC000000;   // 80% black — slot still slightly visible
        // This assumes the slot is 16×16.
        float CX        = sx + 8f, CY = sy + 8f;
        // Both arms meet at the 16×16 slot centre (+8, +8)
        float LEN       = 20f, THICK       = 4f;   // red core

        // Shadow drawn slightly larger so it shows as an outline
        fillRotatedRect(context, CX, CY, LEN + 4f, THICK + 4f,  45f, SHADOW);
        // Both shadow arms are drawn before either red arm, so the second shadow never covers the
        // first red core.
        fillRotatedRect(context, CX, CY, LEN + 4f, THICK + 4f, -45f, SHADOW);
        // Red core on top
        fillRotatedRect(context, CX, CY, LEN, THICK,  45f, RED);
        fillRotatedRect(context, CX, CY, LEN, THICK, -45f, RED);
    }

    /**
     * Fills a rotated rectangle row by row with {@code fill()} calls only,
     * without touching the draw context's matrices.
     *
     * @param cx   centre X
     * @param cy   centre Y
     * @param w    width before rotation
     * @param h    height before rotation
     * @param angleDeg rotation in degrees
     * @param color ARGB color
     */
    @Unique
    private static void fillRotatedRect(class_332 ctx,
            float cx, float cy, float w, float h, float angleDeg, int color) {
        double rad  = Math.toRadians(angleDeg);
        double cosA = Math.cos(rad), sinA = Math.sin(rad);
        float  hw   = w / 2f, hh = h / 2f;

        // Rectangle corners relative to centre (unrotated)
        float[] lx = {-hw,  hw,  hw, -hw};
        float[] ly = {-hh, -hh,  hh,  hh};

        // Corners in screen space (y-down coordinate system)
        float[] xs = new float[4], ys = new float[4];
        for (int i = 0; i < 4; i++) {
            // Standard 2D rotation; with Y pointing down, positive angles turn clockwise on
            // screen.
            xs[i] = (float)(cx + cosA * lx[i] - sinA * ly[i]);
            ys[i] = (float)(cy + sinA * lx[i] + cosA * ly[i]);
        }

        float minY = ys[0], maxY = ys[0];
        for (float y : ys) { if (y < minY) minY = y; if (y > maxY) maxY = y; }

        int rowMin = (int)Math.floor(minY);
        int rowMax = (int)Math.ceil(maxY);
        int n      = 4;

        // Rows run from floor(minY) up to ceil(maxY) exclusive, so partly covered edge rows are
        // filled whole. For the 20×4 core at 45°, the corners reach about ±8.5 px from the centre,
        // giving roughly 18 one-pixel rows.
        for (int row = rowMin; row < rowMax; row++) {
            float y0    = row, y1 = row + 1;
            float spanL = Float.MAX_VALUE, spanR = -Float.MAX_VALUE;

            for (int i = 0; i < n; i++) {
                int   j   = (i + 1) % n;
                float ey0 = ys[i], ey1 = ys[j];
                float ex0 = xs[i], ex1 = xs[j];

                float ely = Math.min(ey0, ey1), ery = Math.max(ey0, ey1);
                if (ery <= y0 || ely >= y1) continue;          // no Y overlap

                // X intersections at the two row boundaries
                for (float boundaryY : new float[]{y0, y1}) {
                    // A boundary only counts when it lies within the edge's Y range, which keeps
                    // the interpolation on the segment.
                    if (boundaryY < ely || boundaryY > ery) continue;
                    // Horizontal edges would divide by zero, so they take their start point
                    // instead.
                    float tt = (ey1 == ey0) ? 0f : (boundaryY - ey0) / (ey1 - ey0);
                    float ix = ex0 + tt * (ex1 - ex0);
                    if (ix < spanL) spanL = ix;
                    if (ix > spanR) spanR = ix;
                }
                // Edge endpoints that fall inside the row band
                if (ey0 >= y0 && ey0 < y1) { if (ex0 < spanL) spanL = ex0; if (ex0 > spanR) spanR = ex0; }
                if (ey1 >= y0 && ey1 < y1) { if (ex1 < spanL) spanL = ex1; if (ex1 > spanR) spanR = ex1; }
            }

            // The spans start as sentinels, so a row no edge reached, or one touching only a
            // single vertex, draws nothing.
            if (spanR > spanL)
                ctx.method_25294((int)Math.floor(spanL), row, (int)Math.ceil(spanR), row + 1, color);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Returns the skyblock name for display, or null if the slot should show no overlay. */
    @Unique
    private static String resolveForDisplay(class_1799 stack) {
        // Blacklisted or unnamed stacks are cached as "", so a later blacklist change only takes
        // effect once the slot's stack changes.
        if (!InventoryWatcher.hasSkyblockId(stack)) return null;
        String name = InventoryWatcher.resolveName(stack);
        if (name == null || name.isEmpty())  return null;
        if (DataManager.isBlacklisted(name))  return null;
        return name;
    }
}
