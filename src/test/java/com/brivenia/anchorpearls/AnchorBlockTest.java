/*
 * Drives the anchor block end to end through the host: placing it, right-clicking to open its menu
 * and screen, moving items by shift-click, typing offsets and pressing the screen's buttons,
 * sending offset and preview messages straight to the server, toggling redstone beside it and
 * reloading its saved data. Each test reads results back from the block entity, the live portal
 * entities and the block's charged state, with tick counts that pin down when a portal appears and
 * closes. The private helpers find screen widgets by type or label and type text one character at
 * a time so the screen's own input handling runs.
 */
package com.brivenia.anchorpearls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.client.screen.AnchorBlockScreen;
import com.brivenia.anchorpearls.entity.AnchorPearlEntity;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.menu.AnchorBlockMenu;
import com.brivenia.anchorpearls.network.ModNetworking;
import com.brivenia.anchorpearls.network.PreviewPortalMessage;
import com.brivenia.anchorpearls.network.SetAnchorOffsetMessage;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * The anchor block: its menu, screen offsets, preview, redstone portals and saving.
 */
class AnchorBlockTest extends HostTest {
    /**
     * Looked up afresh on every call, so it reflects the server-side entity after each message.
     */
    private AnchorBlockEntity anchor(BlockPos pos) {
        return (AnchorBlockEntity) this.level.getBlockEntity(pos);
    }

    private List<EditBox> fields(AnchorBlockScreen screen) {
        // Edit boxes in the screen's child order; the tests treat 0, 1 and 2 as the X, Y and Z
        // fields.
        return screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }

    private void press(AnchorBlockScreen screen, String label, int index) {
        // index picks among buttons that share a label, e.g. the second "+" is index 1;
        // orElseThrow fails the test when there are too few.
        screen.children().stream().filter(w -> w instanceof Button && w.getMessage().getString().equals(label))
                .map(Button.class::cast).skip(index).findFirst().orElseThrow().onPress();
    }

    private void type(EditBox field, String text) {
        // Focus comes first so charTyped reaches this field, and clearing makes the text replace
        // the old value instead of appending to it.
        this.host.client.screen.setFocused(field);
        field.setValue("");
        text.chars().forEach(c -> field.charTyped((char) c, 0));
    }

    @Test
    void rightClickOpensTheMenuWhoseSlotsTakeOnlyTheirItems() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        this.rightClick(pos);
        assertInstanceOf(AnchorBlockScreen.class, this.host.client.screen);
        AnchorBlockMenu menu = (AnchorBlockMenu) this.player.containerMenu;
        // 38 slots: the two anchor slots plus the player's 36; menu slot 2 is the first main
        // inventory slot at (8, 108) and slot 29 the first hotbar slot at (8, 166).
        assertEquals(38, menu.slots.size());
        assertEquals(List.of(62, 76, 98, 76, 8, 108, 8, 166), List.of(menu.getSlot(0).x, menu.getSlot(0).y, menu.getSlot(1).x,
                menu.getSlot(1).y, menu.getSlot(2).x, menu.getSlot(2).y, menu.getSlot(29).x, menu.getSlot(29).y));

        this.player.getInventory().setItem(1, new ItemStack(ModItems.ANCHOR_PEARL.get(), 3));
        this.player.getInventory().setItem(2, new ItemStack(ModItems.ANCHOR_STABILIZER.get()));
        this.player.getInventory().setItem(3, new ItemStack(ModItems.ANCHOR_STABILIZER.get()));
        this.player.getInventory().setItem(4, new ItemStack(Items.DIRT));
        // Menu slots 30 to 33 are hotbar slots 1 to 4, since the hotbar starts at menu slot 29.
        for (int slot = 30; slot <= 33; slot++) {
            menu.quickMoveStack(this.player, slot);
        }
        assertEquals(3, this.anchor(pos).getItems().getItem(0).getCount());
        assertTrue(this.anchor(pos).hasStabilizer());
        // Of the two stabilizers only one moves, since the stabilizer slot holds one.
        assertTrue(this.player.getInventory().getItem(3).is(ModItems.ANCHOR_STABILIZER.get()), "the stabilizer slot holds one");
        assertTrue(this.player.getInventory().getItem(4).is(Items.DIRT), "dirt stays out");

        menu.quickMoveStack(this.player, 0);
        assertTrue(this.anchor(pos).getItems().getItem(0).isEmpty());
        // The pearls are expected in player slot 8, the last hotbar slot, which is menu slot 37.
        assertEquals(3, this.player.getInventory().getItem(8).getCount(), "shift-click moves it back to the inventory");
    }

    @Test
    void screenSetsTheOffsetsButNotFromAfar() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        this.rightClick(pos);
        AnchorBlockScreen screen = (AnchorBlockScreen) this.host.client.screen;
        List<EditBox> fields = this.fields(screen);

        this.type(fields.get(0), "1.5");
        this.press(screen, "Apply", 0);
        assertEquals(1.5, this.anchor(pos).getPortalOffsetX());
        // Once applied, the field is rewritten with two decimals.
        assertEquals("1.50", fields.get(0).getValue());
        this.tick(1);
        // With shift held "+" steps by a whole block, 0 to 1.0; the unshifted press on Z below
        // steps by 0.1.
        this.host.client.shiftDown = true;
        this.press(screen, "+", 1);
        this.host.client.shiftDown = false;
        assertEquals(1.0, this.anchor(pos).getPortalOffsetY());
        assertEquals("1.00", fields.get(1).getValue());
        this.press(screen, "+", 2);
        this.tick(1);
        // A lone "-" doesn't parse as a number, so Apply leaves Z at 0.1.
        this.type(fields.get(2), "-");
        this.press(screen, "Apply", 0);
        assertEquals(0.1, this.anchor(pos).getPortalOffsetZ(), 1.0E-9, "bad text keeps the old value");
        this.type(fields.get(0), "9");
        this.press(screen, "Apply", 0);
        assertEquals(5.0, this.anchor(pos).getPortalOffsetX(), "clamped to 5");
        // Sent straight to the server, bypassing the screen; -9 on Z is clamped to -5.
        ModNetworking.sendToServer(new SetAnchorOffsetMessage(pos, 5.0, 1.0, -9.0));
        assertEquals(-5.0, this.anchor(pos).getPortalOffsetZ(), "the server clamps too");
        this.type(fields.get(2), "3");
        this.type(fields.get(0), "4");
        // A client tick without Apply must not overwrite the typed text with the synced value.
        this.host.client.runTick(false);
        assertEquals("3", fields.get(2).getValue(), "an edit waits for Apply");

        // Ten blocks along Z from the anchor's centre at (3.5, 64.5, 3.5), beyond the 8-block
        // reach.
        this.player.setPos(3.5, 64.0, 13.5);
        ModNetworking.sendToServer(new SetAnchorOffsetMessage(pos, 2.0, 2.0, 2.0));
        assertEquals(5.0, this.anchor(pos).getPortalOffsetX(), "a player over 8 blocks away changes nothing");
        this.tick(1);
        this.host.client.runTick(false);
        // After a server tick and a client tick the Y field shows the synced value 1.00.
        assertEquals("1.00", fields.get(1).getValue(), "the screen shows the synced value");
    }

    @Test
    void previewShowsAYellowPortalAtTheOffsetForAWhile() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        this.anchor(pos).setPortalOffset(1.5, 1.0, 0.0);
        this.player.setYRot(100.0F);
        this.rightClick(pos);
        this.tick(1);
        this.host.client.runTick(false);
        this.press((AnchorBlockScreen) this.host.client.screen, "Show preview", 0);
        AnchorPortalEntity preview = this.entities(this.level, AnchorPortalEntity.class).get(0);
        // Anchor at (3, 64, 3): its centre (3.5, 64.5, 3.5) plus the offset (1.5, 1.0, 0) gives
        // (5.0, 65.5, 3.5).
        assertEquals(List.of(5.0, 65.5, 3.5), List.of(preview.getX(), preview.getY(), preview.getZ()));
        // A player yaw of 100 is expected to show as a portal yaw of 90.
        assertEquals(90.0F, preview.getPortalYaw());
        // Opaque yellow in ARGB: alpha, red and green at FF, blue at 00.
        assertEquals(0xFFFFFF00, preview.portalColor());
        ModNetworking.sendToServer(new PreviewPortalMessage(pos, 9.0, 0.0, 0.0, true));
        // 9 on X is clamped to 5, so the second preview sits at 3.5 + 5.0 = 8.5.
        assertEquals(8.5, this.entities(this.level, AnchorPortalEntity.class).get(1).getX(), "the server clamps the offset");
        // The first preview is still alive after 114 ticks and, like the second, gone after the
        // 115th.
        this.tick(114);
        assertFalse(preview.isRemoved());
        this.tick(1);
        assertTrue(this.entities(this.level, AnchorPortalEntity.class).isEmpty());
    }

    @Test
    void poweredAnchorWithABoundPearlOpensAPortalForItsDuration() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        BlockPos target = this.placeAnchor(this.level, 20, 64, 20);
        // Flag 3 notifies neighbours and clients, so the anchor sees the new power.
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.tick(20);
        assertTrue(this.entities(this.level, AnchorPortalEntity.class).isEmpty(), "no pearl, no portal");

        // Power is cut before the pearl goes in, so placing the redstone again gives a fresh
        // rising edge.
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.AIR.defaultBlockState(), 3);
        this.anchor(pos).getItems().setItem(0, this.boundPearl(this.level, target));
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.tick(12);
        AnchorPortalEntity origin = this.entities(this.level, AnchorPortalEntity.class).get(0);
        // With a zero offset the origin portal sits at the anchor's centre.
        assertEquals(List.of(3.5, 64.5, 3.5), List.of(origin.getX(), origin.getY(), origin.getZ()));
        assertTrue(this.charged(this.level, pos) && this.charged(this.level, target));
        // Toggling power while the portal is open must not open a second one.
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.AIR.defaultBlockState(), 3);
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.tick(13);
        assertEquals(2, this.entities(this.level, AnchorPortalEntity.class).size(), "no second portal while one is open");
        // Across these waits the portal is still charged 331 ticks after power came back on and
        // has closed by the 332nd.
        this.tick(306);
        assertTrue(this.charged(this.level, pos));
        this.tick(1);
        assertFalse(this.charged(this.level, pos) || this.charged(this.level, target), "closed after 320 ticks");
        // A neighbour update without a power change must not reopen the portal.
        this.level.setBlock(pos.offset(-1, 0, 0), Blocks.DIRT.defaultBlockState(), 3);
        assertFalse(this.charged(this.level, pos), "only power turning on opens it");
    }

    @Test
    void stabilizerHoldsThePortalOpenWhilePowered() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        BlockPos target = this.placeAnchor(this.level, 20, 64, 20);
        this.anchor(pos).getItems().setItem(0, this.boundPearl(this.level, target));
        this.anchor(pos).getItems().setItem(1, new ItemStack(ModItems.ANCHOR_STABILIZER.get()));
        this.level.setBlock(pos.offset(0, 0, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.tick(30);
        this.level.setBlock(pos.offset(0, 0, 1), Blocks.AIR.defaultBlockState(), 3);
        this.tick(100);
        // With a stabilizer, losing power after 30 ticks doesn't close the portal at once: it is
        // still open 130 ticks after power came on and closed by 140.
        assertTrue(this.charged(this.level, pos), "open for at least 120 ticks");
        this.tick(10);
        assertFalse(this.charged(this.level, pos));

        this.tick(20);
        // Power returns after a wait, a fresh rising edge.
        this.level.setBlock(pos.offset(0, 0, 1), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.tick(400);
        // After 400 ticks, past the 320-tick duration, the portal holds while power stays on.
        assertTrue(this.charged(this.level, pos), "open while powered");
        this.level.setBlock(pos.offset(0, 0, 1), Blocks.AIR.defaultBlockState(), 3);
        this.tick(3);
        // Once power drops after that, it closes within 3 ticks.
        assertFalse(this.charged(this.level, pos));
    }

    @Test
    void savedBlockPearlAndStopKeepWhatTheyShould() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        BlockPos target = this.placeAnchor(this.level, 20, 64, 20);
        this.level.setBlock(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        this.anchor(pos).setPortalOffset(1.5, -2.0, 0.25);
        this.anchor(pos).getItems().setItem(0, this.boundPearl(this.level, target));
        this.anchor(pos).getItems().setItem(1, new ItemStack(ModItems.ANCHOR_STABILIZER.get()));
        AnchorBlockEntity loaded = new AnchorBlockEntity(pos, this.level.getBlockState(pos));
        // Round-trips the save tag into a fresh entity that has never seen the level's power.
        loaded.loadWithComponents(this.anchor(pos).saveWithoutMetadata(this.level.registryAccess()), this.level.registryAccess());
        assertEquals(List.of(1.5, -2.0, 0.25), List.of(loaded.getPortalOffsetX(), loaded.getPortalOffsetY(), loaded.getPortalOffsetZ()));
        assertEquals(target, BoundAnchor.from(loaded.getItems().getItem(0)).orElseThrow().pos());
        assertTrue(loaded.hasStabilizer());
        // The saved powered flag is true, so setPowered(true) reports no rising edge.
        assertFalse(loaded.setPowered(true), "still powered after loading");

        AnchorPearlEntity pearl = new AnchorPearlEntity(this.level, this.player);
        pearl.setAnchor(new BoundAnchor(this.level.dimension(), target, "Anchor Block"));
        AnchorPearlEntity reloaded = new AnchorPearlEntity(ModEntityTypes.ANCHOR_PEARL.get(), this.level);
        // The pearl entity's binding survives its own save and load.
        reloaded.load(pearl.saveWithoutId(new CompoundTag()));
        assertEquals(pearl.getAnchor(), reloaded.getAnchor());

        this.openPortal(this.level, target);
        this.tick(21);
        AnchorPortalEntity portal = this.entities(this.level, AnchorPortalEntity.class).get(0);
        // The portal opts out of saving, and stopping the server removes it and clears the
        // anchor's charge.
        assertFalse(portal.shouldBeSaved());
        this.host.server.stopServer();
        assertTrue(portal.isRemoved());
        assertFalse(this.charged(this.level, target));
    }
}
