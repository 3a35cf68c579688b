// The example session: does the host's part (what Fabric Loader and the game would do) with the stand-ins
// in stubs/, and prints what the mod did: its chat lines, what it drew, the sound it asked for, its files.
// Run: xvfb-run -a mvn -q compile exec:java [-Dexec.args=GAME_FOLDER]

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.melbedor.ItemTrackerClient;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

public class ExampleSession {
    /**
     * One client instance serves every step and helper below; its player, screens and recorded
     * sounds are read back after the mod acts.
     */
    static final class_310 client = class_310.method_1551();
    /**
     * Holds the second-line texts of toasts already printed; add returns false for a repeat, so a
     * toast drawn on many frames prints once.
     */
    static final Set<String> toastsSeen = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // With no argument a fresh temporary folder is used; gameDir is set before launchClient so
        // the stub FabricLoader's getGameDir points here once the mod starts.
        Path gameDir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("itemtracker-game");
        System.setProperty("gameDir", gameDir.toString());
        System.out.println("== game folder " + gameDir);
        // Each repo entry becomes <internal name>.json with internalname and displayname, e.g.
        // HYPERION.json holds displayname "§dHyperion".
        Path items = Files.createDirectories(gameDir.resolve(".firmament/repo-extracted/items"));
        String[][] repo = {{"HYPERION", "§dHyperion"}, {"ASPECT_OF_THE_END", "§9Aspect of the End"},
                {"JUNGLE_AXE", "Jungle Axe"}, {"INK_SACK-3", "Cocoa Beans"}, {"BEE;4", "[Lvl {LVL}] Bee"},
                {"ULTIMATE_WISE;5", "Enchanted Book"}, {"SKYBLOCK_MENU", "SkyBlock Menu (Click)"}};
        for (String[] item : repo)
            Files.writeString(items.resolve(item[0] + ".json"),
                    "{\"internalname\": \"" + item[0] + "\", \"displayname\": \"" + item[1] + "\"}");
        for (String plain : "ROGUE_SWORD GRAPPLING_HOOK TREECAPITATOR_AXE FARMING_TALISMAN WAND_OF_HEALING SPEED_TALISMAN".split(" "))
            Files.writeString(items.resolve(plain + ".json"), "{\"internalname\": \"" + plain + "\", \"displayname\": \"" + plain + "\"}");

        System.out.println("== Fabric loads the mod");
        // Registers the mixins the mod's configs list and runs its client entrypoints, after the
        // repo files already exist.
        FabricLoader.getInstance().launchClient();

        System.out.println("== join a server with an item in the inventory, no profile file yet");
        client.joinServer();
        class_1661 inventory = client.field_1724.method_31548();
        inventory.setStack(0, item(new class_2487().method_10582("id", "ASPECT_OF_THE_END"), 1));
        ticks(200);

        System.out.println("== chat: Profile ID");
        // Fires the same GAME event a server chat line would, with overlay false; the profile file
        // read at the end is named after this ID.
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(
                class_2561.method_43470("Profile ID: 3f2a9c1e-7b4d-4e8a-9c61-0d5b2e8f4a17"), false);
        ticks(1);

        System.out.println("== items land in the inventory, one a tick");
        // The custom data comes in several shapes: a bare id, a pet with petInfo JSON, a book with
        // an enchantments compound, a potion with name and level, a shard with attributes, and an
        // id nested under ExtraAttributes.
        class_2487[] landed = {
                new class_2487().method_10582("id", "HYPERION"),
                new class_2487().method_10582("id", "PET").method_10582("petInfo", "{\"type\":\"BEE\",\"tier\":\"LEGENDARY\"}"),
                new class_2487().method_10582("id", "ENCHANTED_BOOK")
                        .method_10566("enchantments", new class_2487().method_10569("ultimate_wise", 5)),
                new class_2487().method_10582("id", "POTION").method_10582("potion", "speed").method_10569("potion_level", 3),
                new class_2487().method_10582("id", "ATTRIBUTE_SHARD")
                        .method_10566("attributes", new class_2487().method_10569("mana_pool", 2)),
                new class_2487().method_10582("id", "SKYBLOCK_MENU"),
                new class_2487().method_10566("ExtraAttributes", new class_2487().method_10582("id", "INK_SACK:3"))};
        // Slots 1 to 7 get one item each with a tick after each, so no two arrive in the same
        // tick; slot 0 keeps its stack.
        for (int i = 0; i < landed.length; i++) {
            inventory.setStack(i + 1, item(landed[i], 1));
            ticks(1);
        }
        // This has the same custom data as slot 1, now with count 2.
        inventory.setStack(1, item(landed[0], 2));
        ticks(301);
        System.out.println("sounds asked for: " + client.method_1483().played.size());

        System.out.println("== press ',' (HUD panel)");
        // press only queues one press and method_1436 hands it out once, so the tick that follows
        // is where it can be consumed.
        ItemTrackerClient.keyToggleHud.press();
        ticks(1);
        printTexts(client.render().texts);
        ItemTrackerClient.keyToggleHud.press();
        ticks(1);

        System.out.println("== press '.' (item list)");
        ItemTrackerClient.keyOpenList.press();
        ticks(1);
        // The screen is kept because the search, scroll and button presses below all act on it.
        class_437 screen = client.field_1755;
        printTexts(client.render().texts);
        System.out.println("== search 'bee'");
        ((class_342) screen.children().get(0)).method_1852("bee");
        printTexts(client.render().texts);
        ((class_342) screen.children().get(0)).method_1852("");
        System.out.println("== scroll down");
        // The vertical amount is -1; the base class_437 returns false, so any effect comes from
        // the screen's own override.
        screen.method_25401(0, 0, 0, -1);
        printTexts(client.render().texts);
        press(screen, "Filter: All");
        press(screen, "Sort: A→Z");
        press(screen, "Sort: Z→A");
        ItemTrackerClient.keyOpenList.press();
        ticks(1);
        System.out.println("== press '.' again: open screen is now " + client.field_1755);

        System.out.println("== a container: JUNGLE_AXE (not obtained) in slot 0, HYPERION (obtained) in slot 1");
        class_465 chest = new class_465(class_2561.method_43470("Chest"));
        class_332 context = new class_332();
        for (String id : new String[] {"JUNGLE_AXE", "HYPERION"}) {
            class_1735 slot = new class_1735(id.equals("HYPERION") ? 1 : 0, 8, 18);
            slot.stack = item(new class_2487().method_10582("id", id), 1);
            // The context is shared by both slots, so fills are counted from this index to cover
            // only this call, and red counts those with colour 0xFFFF1111.
            int before = context.fills.size();
            chest.method_2385(context, slot, 0, 0);
            long red = context.fills.subList(before, context.fills.size()).stream().filter(f -> f.color() == 0xFFFF1111).count();
            System.out.println("slot " + slot.field_7874 + " (" + id + "): " + (context.fills.size() - before) + " fills, " + red + " red");
        }

        Path profile = gameDir.resolve("itemtracker/profiles/3f2a9c1e-7b4d-4e8a-9c61-0d5b2e8f4a17.json");
        System.out.println("== saved profile " + profile + "\n" + Files.readString(profile));
    }

    static void press(class_437 screen, String label) {
        System.out.println("== press " + label);
        // The loop runs over a copy, since a click may change screen.children() while it is being
        // walked.
        for (class_339 widget : List.copyOf(screen.children()))
            if (widget instanceof class_4185 button && button.getMessage().getString().equals(label)) button.method_25306();
        printTexts(client.render().texts);
    }

    static class_1799 item(class_2487 customData, int count) {
        // Every test item is paper, so only the custom-data component and the count set them
        // apart.
        return new class_1799("minecraft:paper", count).set(class_9334.field_49628, new class_9279(customData));
    }

    /** Ticks, rendering a frame after each, and prints each toast the first time it shows. */
    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            client.tick();
            List<class_332.Text> texts = client.render().texts;
            // A toast is found as a "New Item Obtained" text directly followed by another text,
            // taken as the item line; t + 1 < size keeps that next index in range.
            for (int t = 0; t + 1 < texts.size(); t++)
                if (texts.get(t).text().equals("New Item Obtained") && toastsSeen.add(texts.get(t + 1).text()))
                    System.out.println("[TOAST] New Item Obtained | " + texts.get(t + 1).text());
        }
    }

    static void printTexts(List<class_332.Text> texts) {
        for (class_332.Text text : texts) System.out.println("  drawn at " + text.x() + "," + text.y() + ": " + text.text());
    }
}
