// Stand-in for Minecraft's ClickableWidget: a widget's box, message and focus; render draws its message.
package net.minecraft;

public abstract class class_339 implements class_364 {
    protected final int x, y, width, height;
    protected class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * Only the message is drawn, centred in white, whereas the game's widget skips drawing when
     * hidden and hands drawing to its subclass.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public void method_25355(class_2561 message) { this.message = message; }

    /** Host: getMessage. */
    public class_2561 getMessage() { return message; }

    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void method_25365(boolean focused) { this.focused = focused; }

    @Override
    public boolean method_25370() { return focused; }
}
