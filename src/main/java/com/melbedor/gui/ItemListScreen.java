/*
 * Builds a screen that lists every item name from DataManager, marks each as obtained or missing,
 * and lets the user narrow the list by a search query and an obtained/missing filter and order it
 * by name or by obtain order. rebuildList turns DataManager's data into `filtered`. Every control
 * that changes the query, filter or sort resets scrollOffset and calls rebuildList, and
 * method_25394 also calls it when DataManager's item counts change. Each method_25394 call polls
 * GLFW for mouse and key edges using the prev* fields, handles scrollbar dragging and right-click
 * cycling, then draws only the slice of `filtered` starting at scrollOffset. Filter and sort
 * choices are mirrored into static fields so a new instance opens with the last choices.
 */
package com.melbedor.gui;

import com.melbedor.DataManager;
import com.melbedor.ItemTrackerClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * The main item-list screen.
 */
@Environment(EnvType.CLIENT)
public class ItemListScreen extends class_437 {

    /**
     * Row height used both for drawing and for visibleRows = (height - HEADER_H - FOOTER_H) /
     * ROW_H; for example a height of 250 gives (250 - 50 - 30) / 12 = 14 rows.
     */
    private static final int ROW_H = 12;
    /**
     * Also serves as listTop; the search box at y 28 with height 16 ends at 44, inside this header
     * strip.
     */
    private static final int HEADER_H = 50;
    /**
     * The buttons are placed at height - FOOTER_H + 6 with height 20, so they fit in the strip
     * below listBottom.
     */
    private static final int FOOTER_H = 30;

    // Colors
    private static final int COLOR_TITLE  = 0xFFFFAA00;
    private static final int COLOR_LABEL  = 0xFFAAAAAA;
    private static final int COLOR_HINT   = 0xFF888888;
    /**
     * GOT and MISSING tint the ✔ or ✗ prefix, while ITEM_GOT and ITEM_MIS tint the display name
     * after it.
     */
    private static final int COLOR_GOT    = 0xFF55FF55;
    private static final int COLOR_MISSING= 0xFFFF5555;
    private static final int COLOR_ITEM_GOT = 0xFFFFFFFF;
    private static final int COLOR_ITEM_MIS = 0xFFAAAAAA;
    private static final int COLOR_FOOTER = 0xFF666666;
    /**
     * Used only for the right-aligned date shown on obtained rows.
     */
    private static final int COLOR_DATE   = 0xFF99FFBB;

    private class_342 searchBox;
    private class_4185 filterButton;

    /**
     * Only rebuildList assigns this; drawing, wheel and drag code all index into it through
     * scrollOffset.
     */
    private List<String> filtered = new ArrayList<>();
    /**
     * Index of the first drawn row, clamped by the wheel and drag code to 0..filtered.size() -
     * visibleRows and reset to 0 on every query, filter or sort change.
     */
    private int scrollOffset = 0;

    /**
     * Set when a left press lands on the scrollbar track and cleared whenever the left button is
     * seen up, so the thumb keeps following the pointer even after it leaves the track.
     */
    private boolean draggingScrollbar = false;

    // 0 = all, 1 = obtained only, 2 = missing only
    private int filterMode = 0;
    /**
     * Index order must match the filterMode values tested in rebuildList, and the array length
     * drives the cycling modulo.
     */
    private static final String[] FILTER_LABELS = {"All", "Obtained", "Missing"};

    // Persist selections for the session across screen open/close
    private static int savedFilterMode = 0;
    /**
     * Static, so these are shared by every instance and outlive a single screen; each cycle writes
     * them.
     */
    private static int savedSortMode   = 0;

    // 0 = A→Z, 1 = Z→A, 2 = New→Old, 3 = Old→New
    private int sortMode = 0;
    /**
     * Indices must match the switch cases in rebuildList; index 0 is handled by the default case.
     */
    private static final String[] SORT_LABELS = {"A→Z", "Z→A", "New→Old", "Old→New"};
    private class_4185 sortButton;

    /**
     * Restores the last filter and sort choices before method_25426 builds the button labels from
     * them.
     */
    public ItemListScreen() {
        super(class_2561.method_43470("Skyblock Itemtracker"));
        this.filterMode = savedFilterMode;
        this.sortMode   = savedSortMode;
        // Pre-seed so that holding the key from before the screen doesn't
        // immediately re-close it on the first frame.
        prevOpenListKeyDown = true;
    }

    @Override
    protected void method_25426() {
        // Search box
        searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 100, 28, 200, 16,
                class_2561.method_43470("Search"));
        searchBox.method_1880(64);
        searchBox.method_1863(text -> {
            // Jumping back to the top keeps the view valid for the new, possibly shorter, result
            // list.
            scrollOffset = 0;
            rebuildList();
        });
        method_37063(searchBox);

        // Close button
        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), btn -> method_25419())
                .method_46434(this.field_22789 / 2 - 120, this.field_22790 - FOOTER_H + 6, 50, 20).method_46431());

        filterButton = class_4185.method_46430(class_2561.method_43470("Filter: " + FILTER_LABELS[filterMode]), btn -> {
                    // Left-click cycles forward: 0 → 1 → 2 → 0.
                    filterMode = (filterMode + 1) % FILTER_LABELS.length;
                    savedFilterMode = filterMode;
                    btn.method_25355(class_2561.method_43470("Filter: " + FILTER_LABELS[filterMode]));
                    scrollOffset = 0;
                    rebuildList();
                })
                .method_46434(this.field_22789 / 2 - 65, this.field_22790 - FOOTER_H + 6, 90, 20).method_46431();
        method_37063(filterButton);

        sortButton = class_4185.method_46430(class_2561.method_43470("Sort: " + SORT_LABELS[sortMode]), btn -> {
                    sortMode = (sortMode + 1) % SORT_LABELS.length;
                    savedSortMode = sortMode;
                    btn.method_25355(class_2561.method_43470("Sort: " + SORT_LABELS[sortMode]));
                    scrollOffset = 0;
                    rebuildList();
                })
                .method_46434(this.field_22789 / 2 + 30, this.field_22790 - FOOTER_H + 6, 90, 20).method_46431();
        method_37063(sortButton);

        // Builds the list once here so the first draw already has rows.
        rebuildList();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // intentionally empty
    }

    // Tracks item count so the list is rebuilt when DataManager gains items
    private int lastKnownItemCount = -1;

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Live-refresh when DataManager has new items
        int currentItemCount = DataManager.getAllItems().size() + DataManager.getObtained().size();
        if (currentItemCount != lastKnownItemCount) {
            lastKnownItemCount = currentItemCount;
            rebuildList();
        }

        // Mouse-release detection
        long windowHandle = this.field_22787.method_22683().method_4490();
        // Button state is polled directly from GLFW; a press is detected by comparing against
        // prevMouseDown from the previous call.
        boolean mouseDown = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        if (!mouseDown) draggingScrollbar = false;

        // Click outside search box → deselect it
        if (mouseDown && !prevMouseDown && searchBox != null && searchBox.method_25370()
                && !searchBox.method_25405(mouseX, mouseY)) {
            method_25395(null);
        }
        // Enter / Numpad Enter → deselect search box
        if (searchBox != null && searchBox.method_25370()) {
            if (GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_KP_ENTER) == GLFW.GLFW_PRESS) {
                method_25395(null);
            }
        }
        // Stored before the possible early return below, so a close on this call does not lose the
        // mouse edge.
        prevMouseDown = mouseDown;

        // Open-list key → close screen.
        // Uses the actual configurable binding so custom keys work here too.
        int openListKeyCode = KeyBindingHelper.getBoundKeyOf(ItemTrackerClient.keyOpenList).method_1444();
        boolean openListKeyDown = GLFW.glfwGetKey(windowHandle, openListKeyCode) == GLFW.GLFW_PRESS;
        // True only on an up-to-down transition; because the constructor pre-seeds prev as true, a
        // key held since opening must be released and pressed again.
        boolean openListKeyFresh = openListKeyDown && !prevOpenListKeyDown;
        prevOpenListKeyDown = openListKeyDown;
        if (openListKeyFresh) {
            method_25419();
            // Returning skips all drawing for this call once the screen is closing.
            return;
        }

        // Right-click on the filter button → cycle backwards; right-click on sort button → cycle backwards
        boolean rightMouseDown = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        if (rightMouseDown && !prevRightMouseDown) {
            if (filterButton != null) {
                int fbX = this.field_22789 / 2 - 65;
                int fbY = this.field_22790 - FOOTER_H + 6;
                // Inclusive hit test against the filter button's rectangle from method_25426 (x
                // w/2-65, width 90, height 20).
                if (mouseX >= fbX && mouseX <= fbX + 90 && mouseY >= fbY && mouseY <= fbY + 20) {
                    // Adding the length before subtracting 1 keeps the modulo non-negative: 0 → (0
                    // + 3 - 1) % 3 = 2.
                    filterMode = (filterMode + FILTER_LABELS.length - 1) % FILTER_LABELS.length;
                    savedFilterMode = filterMode;
                    filterButton.method_25355(class_2561.method_43470("Filter: " + FILTER_LABELS[filterMode]));
                    scrollOffset = 0;
                    rebuildList();
                }
            }
            if (sortButton != null) {
                int sbX = this.field_22789 / 2 + 30;
                int sbY = this.field_22790 - FOOTER_H + 6;
                if (mouseX >= sbX && mouseX <= sbX + 90 && mouseY >= sbY && mouseY <= sbY + 20) {
                    // Same backward step for four modes: 0 → (0 + 4 - 1) % 4 = 3.
                    sortMode = (sortMode + SORT_LABELS.length - 1) % SORT_LABELS.length;
                    savedSortMode = sortMode;
                    sortButton.method_25355(class_2561.method_43470("Sort: " + SORT_LABELS[sortMode]));
                    scrollOffset = 0;
                    rebuildList();
                }
            }
        }
        prevRightMouseDown = rightMouseDown;

        // Scrollbar drag
        int panelW = Math.min(420, this.field_22789 - 40);
        int panelX = (this.field_22789 - panelW) / 2;
        int listTop    = HEADER_H;
        int listBottom = this.field_22790 - FOOTER_H;
        int visibleRows = (listBottom - listTop) / ROW_H;
        // Dragging is only possible when the list overflows, which matches when the scrollbar is
        // drawn below.
        if (mouseDown && filtered.size() > visibleRows) {
            int sbX = panelX + panelW + 3;
            // A drag can only start inside the 4-pixel track placed 3 pixels right of the panel;
            // once started it continues anywhere.
            if (!draggingScrollbar && mouseX >= sbX && mouseX <= sbX + 4
                    && mouseY >= listTop && mouseY <= listBottom) {
                draggingScrollbar = true;
            }
            if (draggingScrollbar) applyScrollFromMouseY(mouseY, listTop, listBottom, visibleRows);
        }

        Set<String> obtained = DataManager.getObtained();
        Map<String, String> obtainedDates = DataManager.getObtainedDates();
        int totalItems = DataManager.getAllItems().size();

        // Background panel
        context.method_25294(panelX - 2, 4, panelX + panelW + 2, listBottom + 2, 0xAA000000);

        // Titles and labels
        String titleStr = "Skyblock Itemtracker  " + obtained.size() + " / " + totalItems + " obtained";
        context.method_27534(this.field_22793, class_2561.method_43470(titleStr), this.field_22789 / 2, 10, COLOR_TITLE);
        context.method_27535(this.field_22793, class_2561.method_43470("Search:"), panelX, 30, COLOR_LABEL);

        // Clip item list
        context.method_44379(panelX, listTop, panelX + panelW, listBottom);

        if (filtered.isEmpty()) {
            // Separates "nothing tracked at all" from "items exist but the query or filter removed
            // them all".
            String hint = totalItems == 0
                    ? "No items tracked yet — pick up items to begin."
                    : "No items match your search / filter.";
            context.method_27534(this.field_22793, class_2561.method_43470(hint),
                    this.field_22789 / 2, listTop + (listBottom - listTop) / 2 - 4, COLOR_HINT);
        } else {
            // Stops at visibleRows or at the end of the list, so an offset left too large after a
            // live refresh shrinks the list draws fewer rows instead of indexing out of range.
            for (int i = 0; i < visibleRows && (i + scrollOffset) < filtered.size(); i++) {
                String internalName = filtered.get(i + scrollOffset);
                String displayName  = DataManager.getDisplayName(internalName);
                boolean got         = obtained.contains(internalName);
                int rowY = listTop + i * ROW_H;

                // Alternating row tint
                if (i % 2 == 0) context.method_25294(panelX, rowY, panelX + panelW, rowY + ROW_H, 0x22FFFFFF);

                String prefix    = got ? "✔ " : "✗ ";
                int prefixCol    = got ? COLOR_GOT : COLOR_MISSING;
                int textCol      = got ? COLOR_ITEM_GOT : COLOR_ITEM_MIS;

                context.method_27535(this.field_22793, class_2561.method_43470(prefix),  panelX + 4, rowY + 2, prefixCol);
                // The name starts 12 pixels after the prefix.
                context.method_27535(this.field_22793, class_2561.method_43470(displayName), panelX + 4 + 12, rowY + 2, textCol);

                if (got) {
                    // Obtained items with no recorded date fall back to an empty string.
                    String date = obtainedDates.getOrDefault(internalName, "");
                    int dateW   = this.field_22793.method_1727(date);
                    // Right-aligns the date: x = panelX + panelW - dateW - 4.
                    context.method_27535(this.field_22793, class_2561.method_43470(date),
                            panelX + panelW - dateW - 4, rowY + 2, COLOR_DATE);
                }
            }
        }

        context.method_44380();

        // Scrollbar
        if (filtered.size() > visibleRows) {
            int sbX   = panelX + panelW + 3;
            int sbH   = listBottom - listTop;
            // The thumb size is proportional to the visible share, with a minimum of 16; with a
            // track of 170, 14 visible rows and 70 items it is 170 * 14 / 70 = 34.
            int thumbH = Math.max(16, sbH * visibleRows / filtered.size());
            // With those numbers the travel is 170 - 34 = 136 over 70 - 14 = 56 offsets, so an
            // offset of 56 puts the thumb at listTop + 136, flush with listBottom.
            int thumbY = listTop + (sbH - thumbH) * scrollOffset / Math.max(1, filtered.size() - visibleRows);
            context.method_25294(sbX, listTop, sbX + 4, listBottom, 0x44FFFFFF);
            context.method_25294(sbX, thumbY,  sbX + 4, thumbY + thumbH, 0xCCFFFFFF);
        }

        // Footer
        String countLabel = filtered.size() + " item" + (filtered.size() == 1 ? "" : "s");
        context.method_27534(this.field_22793, class_2561.method_43470(countLabel),
                this.field_22789 / 2, this.field_22790 - FOOTER_H + 10, COLOR_FOOTER);

        // Called last so the widgets are drawn over the panel and list.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private boolean prevMouseDown      = false;
    private boolean prevRightMouseDown = false;
    /**
     * Field initializers run before the constructor body, which then overwrites this with true.
     */
    private boolean prevOpenListKeyDown = false;

    @Override
    public boolean method_25401(double mouseX, double mouseY,
                                double horizontalAmount, double verticalAmount) {
        int listTop    = HEADER_H;
        int listBottom = this.field_22790 - FOOTER_H;
        int visibleRows = (listBottom - listTop) / ROW_H;
        int maxScroll   = Math.max(0, filtered.size() - visibleRows);
        // Moves exactly one row per event regardless of magnitude; a negative verticalAmount gives
        // signum -1, so the offset grows and the list moves down, clamped to 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(verticalAmount)));
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Maps the pointer so that the thumb's centre follows it; with a track of 170, a thumb of 34
     * and maxScroll 56, mouseY = listTop + 85 gives relY 68 and an offset of 68 * 56 / 136 = 28.
     */
    private void applyScrollFromMouseY(int mouseY, int listTop, int listBot, int visRows) {
        int sbH    = listBot - listTop;
        int thumbH = Math.max(16, sbH * visRows / Math.max(1, filtered.size()));
        int range  = sbH - thumbH;
        // Range is zero or negative when the minimum thumb fills the track; returning avoids
        // dividing by it.
        if (range <= 0) return;
        int maxScroll = Math.max(0, filtered.size() - visRows);
        int relY = mouseY - listTop - thumbH / 2;
        scrollOffset = Math.max(0, Math.min(maxScroll, relY * maxScroll / range));
    }

    private void rebuildList() {
        // The null check covers calls made before method_25426 has created the box; the query is
        // lowercased and trimmed so matching ignores case and edge spaces.
        String query = searchBox != null ? searchBox.method_1882().toLowerCase().trim() : "";
        Set<String> obtained = DataManager.getObtained();
        List<String> all = new ArrayList<>(DataManager.getAllItems());

        // Build obtain-order index for date sorts
        List<String> obtainedList = new ArrayList<>(obtained);
        Map<String, Integer> obtainedOrder = new HashMap<>();
        for (int i = 0; i < obtainedList.size(); i++) obtainedOrder.put(obtainedList.get(i), i);

        Comparator<String> comparator;
        switch (sortMode) {
            // Z→A by display name, ignoring case.
            case 1 -> comparator = Comparator.comparing(
                    DataManager::getDisplayName, String.CASE_INSENSITIVE_ORDER.reversed());
            case 2 -> comparator = (a, b) -> {
                // Newest first: obtained-desc, then missing-az at bottom
                boolean aObt = obtained.contains(a);
                boolean bObt = obtained.contains(b);
                // When both items are obtained, the larger index comes first, so later entries in
                // the obtained set rank higher.
                if (aObt && bObt) return Integer.compare(obtainedOrder.get(b), obtainedOrder.get(a));
                if (aObt) return -1;
                if (bObt) return 1;
                return String.CASE_INSENSITIVE_ORDER.compare(
                        DataManager.getDisplayName(a), DataManager.getDisplayName(b));
            };
            // Missing items get Integer.MAX_VALUE, so they sink below every obtained item and are
            // then ordered A→Z by name.
            case 3 -> comparator = Comparator
                    .comparingInt((String n) -> obtainedOrder.getOrDefault(n, Integer.MAX_VALUE))
                    .thenComparing(DataManager::getDisplayName, String.CASE_INSENSITIVE_ORDER);
            // Covers mode 0 and any other value: A→Z by display name, ignoring case.
            default -> comparator = Comparator.comparing(
                    DataManager::getDisplayName, String.CASE_INSENSITIVE_ORDER);
        }

        // Applies the search match first, then the obtained/missing filter, then the chosen sort,
        // and replaces `filtered` with a new list.
        filtered = all.stream()
                .filter(internalName -> {
                    if (query.isEmpty()) return true;
                    String display = DataManager.getDisplayName(internalName).toLowerCase();
                    // A query matches if it appears anywhere in either the internal name or the
                    // display name, both lowercased.
                    return internalName.toLowerCase().contains(query) || display.contains(query);
                })
                .filter(internalName -> {
                    // Mode 1 keeps only obtained items and mode 2 only missing ones; any other
                    // value keeps everything.
                    if (filterMode == 1) return obtained.contains(internalName);
                    if (filterMode == 2) return !obtained.contains(internalName);
                    return true;
                })
                .sorted(comparator)
                .collect(Collectors.toList());
    }
}
