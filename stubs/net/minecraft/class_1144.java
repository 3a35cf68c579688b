// Stand-in for Minecraft's SoundManager: records each sound it is asked to play.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Host: what was played, in order. */
    public final List<class_1113> played = new ArrayList<>();

    /**
     * This stub records and prints the sound rather than playing it.
     */
    public void method_4873(class_1113 sound) {
        played.add(sound);
        System.out.println("[SOUND] " + sound);
    }
}
