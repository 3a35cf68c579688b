// Stand-in for Minecraft's TextRenderer: a fixed width of 6 pixels per character.
package net.minecraft;

public class class_327 {
    /**
     * Fixed 6 pixels per code point, unlike Minecraft's per-glyph widths; "ab" gives 12.
     */
    public int method_1727(String text) { return 6 * text.codePointCount(0, text.length()); }
}
