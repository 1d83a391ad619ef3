/*
 * A client-side container screen for an anchor block. It draws the player-inventory strip from the
 * vanilla chest texture, outlines two slots and shows faded hint items in them while they are
 * empty. Three text fields with − and + buttons edit the X, Y and Z offsets; these values are
 * parsed, clamped to ±5, rewritten as two-decimal text and sent to the server. While no edit box
 * has focus, the fields copy the menu's values on every tick. A preview button sends show and hide
 * messages, and closing the screen sends a hide if a preview is still showing.
 */
package com.brivenia.anchorpearls.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.brivenia.anchorpearls.menu.AnchorBlockMenu;
import com.brivenia.anchorpearls.network.ModNetworking;
import com.brivenia.anchorpearls.network.PreviewPortalMessage;
import com.brivenia.anchorpearls.network.SetAnchorOffsetMessage;
import com.brivenia.anchorpearls.registry.ModItems;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AnchorBlockScreen extends AbstractContainerScreen<AnchorBlockMenu> {
    /**
     * Only a 96-pixel-tall strip of this texture is drawn, at the bottom of the panel, so the top
     * 94 pixels of the 190-pixel panel get no texture.
     */
    private static final ResourceLocation PLAYER_INVENTORY_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/container/generic_54.png");
    private static final int PLAYER_INVENTORY_V_OFFSET = 126;
    private static final int PLAYER_INVENTORY_HEIGHT = 96;
    private static final int SLOT_BORDER_COLOR = 0xC0FFFFFF;
    /**
     * Offsets read from the fields or stepped by the buttons are clamped to the range -5 to 5.
     */
    private static final double OFFSET_LIMIT = 5.0D;

    private EditBox offsetXField;
    private EditBox offsetYField;
    private EditBox offsetZField;
    private Button applyButton;
    private Button decreaseXButton;
    private Button increaseXButton;
    private Button decreaseYButton;
    private Button increaseYButton;
    private Button decreaseZButton;
    private Button increaseZButton;
    private Button previewButton;
    /**
     * init reads this flag when it builds the preview button, so a rebuilt screen shows the label
     * that matches the preview state.
     */
    private boolean showingPreview = false;

    public AnchorBlockScreen(AnchorBlockMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 190;
        // 190 - 94 = 96 places the inventory label two pixels below the strip's top edge, which is
        // at 94.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, PLAYER_INVENTORY_TEXTURE);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // With imageHeight 190 and a strip height of 96, the strip begins 94 pixels below the
        // panel's top.
        int inventoryBackgroundTop = y + this.imageHeight - PLAYER_INVENTORY_HEIGHT;
        guiGraphics.blit(PLAYER_INVENTORY_TEXTURE, x, inventoryBackgroundTop, 0, PLAYER_INVENTORY_V_OFFSET, this.imageWidth, PLAYER_INVENTORY_HEIGHT);

        // renderGhostItems uses these same two slot positions, so changing one without the other
        // puts the hint item outside its outline.
        drawAnchorSlot(guiGraphics, x + 62, y + 76);
        drawAnchorSlot(guiGraphics, x + 98, y + 76);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        super.render(guiGraphics, mouseX, mouseY, delta);
        // Hint items are drawn after super.render so they appear over the slots, and the tooltip
        // is drawn last so it sits on top.
        this.renderGhostItems(guiGraphics);
        this.renderTooltip(guiGraphics, mouseX, mouseY);

    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);
        guiGraphics.drawString(this.font, Component.translatable("gui.anchorpearls.anchor_block.offset_x"), 8, 16, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.anchorpearls.anchor_block.offset_y"), 8, 30, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("gui.anchorpearls.anchor_block.offset_z"), 8, 44, 0x404040, false);
    }

    private void renderGhostItems(GuiGraphics guiGraphics) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Slot 0 hints at an anchor pearl and slot 1 at a stabilizer, each shown only while that
        // slot's stack is empty.
        if (this.menu.getSlot(0).getItem().isEmpty()) {
            renderGhostItem(guiGraphics, new ItemStack(ModItems.ANCHOR_PEARL.get()), x + 62, y + 76);
        }

        if (this.menu.getSlot(1).getItem().isEmpty()) {
            renderGhostItem(guiGraphics, new ItemStack(ModItems.ANCHOR_STABILIZER.get()), x + 98, y + 76);
        }
    }

    // Draws a translucent hint of the expected item in an empty slot
    private void renderGhostItem(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.pose().pushPose();
        // Raising z by 100 keeps the hint above what has already been drawn for the slot.
        guiGraphics.pose().translate(0.0F, 0.0F, 100.0F);
        // Alpha 0.25 fades the item, and the next call restores full opacity so later rendering is
        // not faded.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.25F);
        guiGraphics.renderItem(stack, x, y);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.pose().popPose();
        RenderSystem.disableBlend();
    }

    @Override
    protected void init() {
        super.init();
        // Centers the title by subtracting its pixel width from the panel width and halving.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;

        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;

        // Each row holds a − button at x 55, a 30-wide field at 70 and a + button at 103. The rows
        // sit at y 12, 26 and 40, beside the labels drawn at 16, 30 and 44.
        this.decreaseXButton = Button.builder(Component.literal("\u2212"), button -> this.adjustOffset('X', false))
                .bounds(left + 55, top + 12, 12, 12)
                .build();
        this.addRenderableWidget(this.decreaseXButton);

        this.offsetXField = createOffsetField(left + 70, top + 12);
        // The fields are created fresh each time init runs and are filled from the menu, so any
        // text that was not applied is lost.
        this.offsetXField.setValue(this.formatOffset(this.menu.getPortalOffsetX()));
        this.addRenderableWidget(this.offsetXField);

        this.increaseXButton = Button.builder(Component.literal("+"), button -> this.adjustOffset('X', true))
                .bounds(left + 103, top + 12, 12, 12)
                .build();
        this.addRenderableWidget(this.increaseXButton);

        this.decreaseYButton = Button.builder(Component.literal("\u2212"), button -> this.adjustOffset('Y', false))
                .bounds(left + 55, top + 26, 12, 12)
                .build();
        this.addRenderableWidget(this.decreaseYButton);

        this.offsetYField = createOffsetField(left + 70, top + 26);
        this.offsetYField.setValue(this.formatOffset(this.menu.getPortalOffsetY()));
        this.addRenderableWidget(this.offsetYField);

        this.increaseYButton = Button.builder(Component.literal("+"), button -> this.adjustOffset('Y', true))
                .bounds(left + 103, top + 26, 12, 12)
                .build();
        this.addRenderableWidget(this.increaseYButton);

        this.decreaseZButton = Button.builder(Component.literal("\u2212"), button -> this.adjustOffset('Z', false))
                .bounds(left + 55, top + 40, 12, 12)
                .build();
        this.addRenderableWidget(this.decreaseZButton);

        this.offsetZField = createOffsetField(left + 70, top + 40);
        this.offsetZField.setValue(this.formatOffset(this.menu.getPortalOffsetZ()));
        this.addRenderableWidget(this.offsetZField);

        this.increaseZButton = Button.builder(Component.literal("+"), button -> this.adjustOffset('Z', true))
                .bounds(left + 103, top + 40, 12, 12)
                .build();
        this.addRenderableWidget(this.increaseZButton);

        // The callback flips the state first and then re-reads the flag to swap the label between
        // show and hide.
        this.previewButton = Button.builder(Component.translatable(this.showingPreview ? "gui.anchorpearls.anchor_block.hide_preview" : "gui.anchorpearls.anchor_block.show_preview"), button -> {
                    this.togglePreview();
                    button.setMessage(Component.translatable(this.showingPreview ? "gui.anchorpearls.anchor_block.hide_preview" : "gui.anchorpearls.anchor_block.show_preview"));
                })
                .bounds(left + 8, top + 56, 56, 16)
                .build();
        this.addRenderableWidget(this.previewButton);

        this.applyButton = Button.builder(Component.translatable("gui.anchorpearls.anchor_block.apply_offset"), button -> this.sendOffsetUpdate())
                .bounds(left + 120, top + 20, 44, 20)
                .build();
        this.addRenderableWidget(this.applyButton);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Fields follow the menu while none is being edited
        if (this.getFocused() instanceof EditBox) {
            return;
        }
        if (this.offsetXField != null) {
            this.offsetXField.setValue(this.formatOffset(this.menu.getPortalOffsetX()));
        }
        if (this.offsetYField != null) {
            this.offsetYField.setValue(this.formatOffset(this.menu.getPortalOffsetY()));
        }
        if (this.offsetZField != null) {
            this.offsetZField.setValue(this.formatOffset(this.menu.getPortalOffsetZ()));
        }
    }

    private EditBox createOffsetField(int x, int y) {
        EditBox box = new EditBox(this.font, x, y, 30, 14, Component.empty());
        box.setMaxLength(10);
        // The filter lets partial input such as "", "-", "." or "1." through, so the player can
        // type. Text that does not parse, such as "-" or ".", is later replaced by the fallback in
        // parseOffset.
        box.setFilter(value -> value.isEmpty() || value.matches("-?[0-9]*(\\.[0-9]*)?"));
        return box;
    }

    private void drawAnchorSlot(GuiGraphics guiGraphics, int slotLeft, int slotTop) {
        final int slotSize = 16;
        int right = slotLeft + slotSize;
        int bottom = slotTop + slotSize;
        int borderLeft = slotLeft - 1;
        int borderTop = slotTop - 1;
        int borderRight = right + 1;
        int borderBottom = bottom + 1;
        // The four fills draw the top, bottom, left and right edges of a one-pixel frame around
        // the 16-pixel slot.
        guiGraphics.fill(borderLeft, borderTop, borderRight, borderTop + 1, SLOT_BORDER_COLOR);
        guiGraphics.fill(borderLeft, borderBottom, borderRight, borderBottom + 1, SLOT_BORDER_COLOR);
        guiGraphics.fill(borderLeft, borderTop, borderLeft + 1, borderBottom + 1, SLOT_BORDER_COLOR);
        guiGraphics.fill(borderRight - 1, borderTop, borderRight, borderBottom + 1, SLOT_BORDER_COLOR);
    }

    private void sendOffsetUpdate() {
        // Each field falls back to the menu's current value if its text does not parse, including
        // empty text.
        double x = this.parseOffset(this.offsetXField, this.menu.getPortalOffsetX());
        double y = this.parseOffset(this.offsetYField, this.menu.getPortalOffsetY());
        double z = this.parseOffset(this.offsetZField, this.menu.getPortalOffsetZ());

        // Rewriting the fields normalizes them: "1" becomes "1.00", and "9" becomes "5.00" after
        // clamping.
        this.offsetXField.setValue(this.formatOffset(x));
        this.offsetYField.setValue(this.formatOffset(y));
        this.offsetZField.setValue(this.formatOffset(z));

        ModNetworking.sendToServer(new SetAnchorOffsetMessage(this.menu.getBlockPos(), x, y, z));
    }

    private double parseOffset(EditBox box, double fallback) {
        try {
            double value = Double.parseDouble(box.getValue());
            // Clamping here means typed values outside ±5 are never sent; for example, -7.5
            // becomes -5.
            return Mth.clamp(value, -OFFSET_LIMIT, OFFSET_LIMIT);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private String formatOffset(double value) {
        // Locale.ROOT keeps a dot as the decimal separator, so the text matches the field filter
        // and parses back with Double.parseDouble.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private void adjustOffset(char axis, boolean increase) {
        boolean shiftHeld = Screen.hasShiftDown();
        // Holding Shift steps by 1.0; otherwise the step is 0.1.
        double increment = shiftHeld ? 1.0D : 0.1D;
        double change = increase ? increment : -increment;

        EditBox field;
        double currentValue;
        switch (axis) {
            case 'X' -> {
                field = this.offsetXField;
                // The step starts from the menu's value, not the field text. If the menu holds
                // 0.30 and the field shows an unapplied "2", pressing + gives 0.40.
                currentValue = this.menu.getPortalOffsetX();
            }
            case 'Y' -> {
                field = this.offsetYField;
                currentValue = this.menu.getPortalOffsetY();
            }
            case 'Z' -> {
                field = this.offsetZField;
                currentValue = this.menu.getPortalOffsetZ();
            }
            default -> {
                return;
            }
        }

        // For example, 4.95 + 0.1 = 5.05, which is clamped to 5.00.
        double newValue = clampOffset(currentValue + change);
        field.setValue(this.formatOffset(newValue));
        // sendOffsetUpdate parses all three fields again, so unapplied edits in the other two
        // fields are sent as well.
        this.sendOffsetUpdate();
    }

    private double clampOffset(double value) {
        return Mth.clamp(value, -OFFSET_LIMIT, OFFSET_LIMIT);
    }

    private void togglePreview() {
        // The flag is flipped before the message is built, so the message and the button label
        // both follow the new state.
        this.showingPreview = !this.showingPreview;
        if (this.showingPreview) {
            // The preview takes the parsed and clamped field text rather than the menu values, so
            // offsets that have not been applied can still be previewed.
            double x = this.parseOffset(this.offsetXField, this.menu.getPortalOffsetX());
            double y = this.parseOffset(this.offsetYField, this.menu.getPortalOffsetY());
            double z = this.parseOffset(this.offsetZField, this.menu.getPortalOffsetZ());
            ModNetworking.sendToServer(new PreviewPortalMessage(this.menu.getBlockPos(), x, y, z, true));
        } else {
            // A hide message carries zero offsets with its flag set to false.
            ModNetworking.sendToServer(new PreviewPortalMessage(this.menu.getBlockPos(), 0, 0, 0, false));
        }
    }

    @Override
    public void removed() {
        super.removed();
        // Sends a hide when the screen closes while a preview is showing, because the button can
        // no longer be used to turn it off.
        if (this.showingPreview) {
            ModNetworking.sendToServer(new PreviewPortalMessage(this.menu.getBlockPos(), 0, 0, 0, false));
        }
    }
}
