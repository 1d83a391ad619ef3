// Stand-in for Minecraft 1.21.1.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Player player;
    @Nullable
    public Screen screen;
    public boolean shiftDown;
    public MultiBufferSource.BufferSource frameBuffers = new MultiBufferSource.BufferSource();
    public GuiGraphics frameGraphics = new GuiGraphics();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            // Fixed at 427 by 240 here; Minecraft passes the window's scaled GUI size.
            screen.init(this, 427, 240);
        }
    }

    // One frame: the player's level drawn entity by entity, then the open screen drawn and ticked.
    public void runTick(boolean renderLevel) {
        if (this.renderers == null) {
            this.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        }
        this.frameBuffers = new MultiBufferSource.BufferSource();
        this.frameGraphics = new GuiGraphics();
        // Every entity in the level is drawn here, without the distance and view culling Minecraft
        // applies.
        for (Entity entity : this.player.level().getAllEntities()) {
            this.renderEntity(entity);
        }
        if (this.screen != null) {
            this.screen.render(this.frameGraphics, 0, 0, 0.0F);
            this.screen.tick();
        }
        this.soundManager.tick(false);
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void renderEntity(T entity) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) this.renderers.get(entity.getType());
        if (renderer != null) {
            PoseStack poseStack = new PoseStack();
            poseStack.translate(entity.getX(), entity.getY(), entity.getZ());
            // Partial tick is always 0 here, and entities draw at their current position with no
            // interpolation, unlike Minecraft.
            renderer.render(entity, entity.getYRot(), 0.0F, poseStack, this.frameBuffers, 15728880);
        }
    }
}
