package com.melbedor;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in a temporary game folder as Fabric does (fabric.mod.json, mixins, entrypoint) and drives
 * the stand-in client. Each test class runs in a JVM of its own (see pom.xml), as DataManager is static.
 */
abstract class Harness {
    /**
     * Static, so one folder serves every test of the class, and state carries over between tests.
     */
    @TempDir
    static Path gameDir;
    static final class_310 client = class_310.method_1551();

    /** Writes the Firmament items given as "ID=Display name", starts the mod and joins a server. */
    static void start(String... firmamentItems) throws Exception {
        // Set, and the Firmament files written, before launchClient: items present at start load
        // at once, later ones only on the retry.
        System.setProperty("gameDir", gameDir.toString());
        firmament(firmamentItems);
        FabricLoader.getInstance().launchClient();
        client.joinServer();
    }

    static void firmament(String... items) throws Exception {
        Path dir = Files.createDirectories(gameDir.resolve(".firmament/repo-extracted/items"));
        for (String item : items) {
            // Split at the first '=' only, so a display name may itself hold '='.
            String[] parts = item.split("=", 2);
            Files.writeString(dir.resolve(parts[0] + ".json"),
                    new Gson().toJson(Map.of("internalname", parts[0], "displayname", parts[1])));
        }
    }

    static void chat(String line) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(line), false);
    }

    /**
     * n padded to twelve digits: uuid(1) is 00000000-0000-4000-8000-000000000001.
     */
    static String uuid(int n) { return String.format("00000000-0000-4000-8000-%012d", n); }

    /** The Profile ID chat line, then one tick: the inventory as it is becomes the baseline. */
    static void profile(int n) {
        chat("Profile ID: " + uuid(n));
        ticks(1);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) client.tick();
    }

    static class_2487 nbt(String... keysAndValues) {
        class_2487 nbt = new class_2487();
        // Key and value pairs; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) nbt.method_10582(keysAndValues[i], keysAndValues[i + 1]);
        return nbt;
    }

    static class_1799 stack(class_2487 customData, int count) {
        // Every stack is paper, so only the custom data decides which item it is.
        return new class_1799("minecraft:paper", count).set(class_9334.field_49628, new class_9279(customData));
    }

    static class_1799 stack(String id) { return stack(nbt("id", id), 1); }

    static void give(int slot, class_1799 stack) { client.field_1724.method_31548().setStack(slot, stack); }

    static void clearInventory() {
        // Slots 0 to 35; offHand keeps its stack.
        for (int slot = 0; slot < 36; slot++) give(slot, class_1799.empty());
    }

    static Path profileFile(int n) { return gameDir.resolve("itemtracker/profiles/" + uuid(n) + ".json"); }

    @SuppressWarnings("unchecked")
    static Map<String, String> saved(int n) throws Exception {
        return new Gson().fromJson(Files.readString(profileFile(n)), Map.class);
    }

    static List<String> drawn() { return drawn(client.render()); }

    static List<String> drawn(class_332 frame) { return frame.texts.stream().map(class_332.Text::text).toList(); }
}
