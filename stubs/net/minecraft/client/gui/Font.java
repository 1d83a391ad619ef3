// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        // Fixed six pixels per character, where the game measures real glyph widths.
        return text.length() * 6;
    }

    public int width(Component text) {
        return this.width(text.getString());
    }
}
