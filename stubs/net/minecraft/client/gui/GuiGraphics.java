// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

// Records each draw call, at screen coordinates, as one line of text.
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return this.pose;
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        this.drawn.add("blit " + atlasLocation + " " + this.at(x, y) + " " + uOffset + " " + vOffset + " " + uWidth + " " + vHeight);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        this.drawn.add("fill " + this.at(minX, minY) + " " + this.at(maxX, maxY) + " " + Integer.toHexString(color));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // Colour and drop shadow are ignored and only position and text are logged, while the game
        // draws the text with them.
        this.drawn.add("text " + this.at(x, y) + " " + text.getString());
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        this.drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + this.at(x, y) + " " + RenderSystem.getShaderColor()[3]);
    }

    private String at(int x, int y) {
        Vector3f position = this.pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        return Math.round(position.x) + " " + Math.round(position.y);
    }
}
