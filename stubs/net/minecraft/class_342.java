// Stand-in for Minecraft's TextFieldWidget: a text of bounded length that tells a listener when it changes.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    public String method_1882() { return text; }

    /** Host: setText, as if typed. */
    public void method_1852(String text) {
        // Unlike the game, no text predicate is checked and no cursor moves here; the cut to the
        // maximum length matches.
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, class_2561.method_43470(text), x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
