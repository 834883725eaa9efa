// Stand-in for Minecraft's Font.
package net.minecraft.client.gui;

public class Font {
    public String plainSubstrByWidth(String text, int width) {
        // Counts every character as 6 wide, unlike Mojang's per-glyph widths.
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }
}
