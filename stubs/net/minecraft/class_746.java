// Stand-in for Minecraft's ClientPlayerEntity: an inventory, an off-hand stack, and the chat lines it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
    private final class_1661 inventory = new class_1661();
    public class_1799 offHand = class_1799.empty();
    /** Host: every chat line sent to the player, in order. */
    public final List<String> chat = new ArrayList<>();

    public class_1661 method_31548() { return inventory; }

    public class_1799 method_6079() { return offHand; }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("[CHAT] " + message.getString());
    }
}
