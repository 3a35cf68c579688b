/*
 * Loads stored data and registers two key bindings, a chat listener that captures a profile UUID,
 * the inventory watcher, the HUD overlay and toast renderer, and a per-tick handler. That handler
 * advances toasts and backups, calls loadFromFirmamentRepo again while fewer than 1000 items are
 * known, and reacts to the key presses.
 */
package com.melbedor;

import com.melbedor.gui.ItemListScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ItemTrackerClient implements ClientModInitializer {

    public static final String MOD_ID = "skyblockitemtracker";

    public static final net.minecraft.class_304.class_11900 KEY_CATEGORY = new net.minecraft.class_304.class_11900(
            net.minecraft.class_2960.method_60655(MOD_ID, "keybindings"));

    public static net.minecraft.class_304 keyToggleHud;
    public static net.minecraft.class_304 keyOpenList;

    /**
     * Matches "Profile ID:" followed by a hyphenated UUID, case-insensitively; the captured UUID
     * is lowercased before storing.
     */
    private static final java.util.regex.Pattern PROFILE_ID_PATTERN = java.util.regex.Pattern.compile(
            "Profile ID: ([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})",
            java.util.regex.Pattern.CASE_INSENSITIVE);

    @Override
    public void onInitializeClient() {
        DataManager.load();

        // A one-element array so the tick lambda can change the counter, which a captured local
        // variable can't be.
        final int[] firmamentRetryTicks = {0};
        final int RETRY_INTERVAL = 100;
        final int EXPECTED_MIN_ITEMS = 1000;
        DataManager.loadFromFirmamentRepo();

        // default key: comma
        keyToggleHud = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
                "key.skyblockitemtracker.toggle_hud",
                net.minecraft.class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_COMMA,
                KEY_CATEGORY));

        // default key: period
        keyOpenList = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
                "key.skyblockitemtracker.open_list",
                net.minecraft.class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_PERIOD,
                KEY_CATEGORY));

        // Any game message containing the pattern updates the profile ID; only the first match per
        // message is used.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String text = message.getString();
            java.util.regex.Matcher m = PROFILE_ID_PATTERN.matcher(text);
            if (m.find()) {
                String uuid = m.group(1).toLowerCase(java.util.Locale.ROOT);
                DataManager.setProfileId(uuid);
            }
        });

        InventoryWatcher watcher = new InventoryWatcher();

        // On each join the watcher's baseline is reset so the new session's existing inventory
        // isn't reported as new.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            DataManager.markServerJoin();
            watcher.resetSnapshot();
        });

        ClientTickEvents.END_CLIENT_TICK.register(watcher);

        HudElementRegistry.addLast(
                net.minecraft.class_2960.method_60655(MOD_ID, "hud_overlay"),
                new HudOverlay());
        HudElementRegistry.addLast(
                net.minecraft.class_2960.method_60655(MOD_ID, "toast_notifier"),
                new ToastNotifier());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ToastNotifier notifier = ToastNotifier.getInstance();
            if (notifier != null)
                notifier.tickClient();

            DataManager.tickBackup();

            // Every 100 ticks while fewer than 1000 items are known, the load is retried; the
            // counter stops advancing once enough items exist.
            if (DataManager.getAllItems().size() < EXPECTED_MIN_ITEMS) {
                firmamentRetryTicks[0]++;
                if (firmamentRetryTicks[0] >= RETRY_INTERVAL) {
                    firmamentRetryTicks[0] = 0;
                    System.out.println("[ItemTracker] Retrying Firmament repo load (currently "
                            + DataManager.getAllItems().size() + " items)...");
                    DataManager.loadFromFirmamentRepo();
                }
            }

            // Looping drains every press queued since the last tick, so two quick presses toggle
            // twice.
            while (keyToggleHud.method_1436()) {
                HudOverlay.toggleVisible();
            }

            while (keyOpenList.method_1436()) {
                if (client.field_1724 != null) {
                    // Alternates between passing null when an ItemListScreen is already shown and
                    // opening a new one; it does nothing while client.field_1724 is null.
                    if (client.field_1755 instanceof ItemListScreen) {
                        client.method_1507(null);
                    } else {
                        client.method_1507(new ItemListScreen());
                    }
                }
            }
        });
    }
}
