/*
 * Plays a pearl's life through the player: binding by sneak-clicking an anchor, unbinding by
 * sneak-using in the air, throwing a bound pearl, the warm-up dust at both ends, the pair of
 * portals it opens, crossing between dimensions and back, and breaking the anchor under an open
 * portal. Results are read from the pearl's stored binding, chat messages to the player, recorded
 * particles, portal entities and the anchor's charged state. Positions follow from openPortal's
 * fixed landing spot at (0.5, 64, 5.5) and anchors placed at known coordinates.
 */
package com.brivenia.anchorpearls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.entity.AnchorPearlEntity;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.registry.ModItems;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Binding and throwing pearls and the portals they open.
 */
class PearlTest extends HostTest {
    @Test
    void sneakClickBindsToAnAnchorAndSneakClickInTheAirUnbinds() {
        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        ItemStack pearls = this.hold(new ItemStack(ModItems.ANCHOR_PEARL.get(), 2));
        // With shift held, right-clicks bind and unbind rather than throw.
        this.player.setShiftKeyDown(true);
        this.rightClick(anchor);
        assertEquals(Optional.of(new BoundAnchor(Level.OVERWORLD, anchor, "Anchor Block")), BoundAnchor.from(pearls));
        assertEquals("Pearl bound to Anchor Block", this.player.messages.get(0).getString());

        // Still sneaking, so using in the air clears the binding instead of throwing.
        this.rightClickAir();
        assertTrue(BoundAnchor.from(pearls).isEmpty());
        assertEquals("Pearl unbound", this.player.messages.get(1).getString());
        assertEquals(2, pearls.getCount(), "unbinding throws nothing");

        // (0, 63, 3) is not an anchor, so nothing binds.
        this.rightClick(new BlockPos(0, 63, 3));
        assertTrue(BoundAnchor.from(pearls).isEmpty(), "another block binds nothing");
    }

    @Test
    void thrownPearlFallsAndOpensAPortalToItsAnchorWhereItLands() {
        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        ItemStack pearls = this.hold(this.boundPearl(this.level, anchor));
        // Two bound pearls, so one stays in the hand after the throw.
        pearls.grow(1);
        // Yaw 180 faces north, toward negative Z and away from the anchor at Z 10.
        this.player.setYRot(180.0F);
        this.rightClickAir();
        assertEquals(1, pearls.getCount());

        AnchorPearlEntity pearl = this.entities(this.level, AnchorPearlEntity.class).get(0);
        this.tick(1);
        assertTrue(pearl.getZ() < 0.0 && pearl.getDeltaMovement().y < 0.0, "the pearl flies away and falls");
        // Up to 40 ticks for the pearl to land; the loop stops once it is removed.
        for (int i = 0; i < 40 && !pearl.isRemoved(); i++) {
            this.tick(1);
        }
        assertTrue(pearl.isRemoved());
        // 18 ticks after landing there is dust but no portal yet; 2 ticks later the pair exists.
        this.tick(18);
        assertTrue(this.entities(this.level, AnchorPortalEntity.class).isEmpty(), "warming up");
        // (0.5, 65.7, 10.5) is above the anchor at (0, 64, 10).
        assertTrue(this.level.particles.stream().anyMatch(p -> p.distanceToSqr(0.5, 65.7, 10.5) < 0.1), "dust at the anchor");
        assertTrue(this.level.particles.stream().anyMatch(p -> p.z < -5.0), "dust where the pearl landed");

        this.tick(2);
        var portals = this.entities(this.level, AnchorPortalEntity.class);
        assertEquals(2, portals.size());
        // The landing portal takes the thrower's yaw of 180; the anchor portal has yaw 0 and sits
        // at the anchor's centre height, 64.5.
        assertEquals(180.0F, portals.get(0).getPortalYaw());
        assertEquals(64.0, portals.get(0).getY(), 0.1);
        assertEquals(0.0F, portals.get(1).getPortalYaw());
        assertEquals(64.5, portals.get(1).getY());
        assertTrue(this.charged(this.level, anchor));
    }

    @Test
    void pearlHittingAnEntityOpensThereAndAnUnboundPearlJustBreaks() {
        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        ServerPlayer target = new ServerPlayer(this.host.server, this.level);
        // Stands in the pearl's path, so the portal opens at its Z of 3.
        target.setPos(0.5, 64.0, 3.0);
        this.level.addFreshEntity(target);
        this.hold(this.boundPearl(this.level, anchor));
        this.rightClickAir();
        this.tick(21);
        assertEquals(3.0, this.entities(this.level, AnchorPortalEntity.class).get(0).getZ(), 1.0E-9);
        // Stopping the server closes this portal before the second throw.
        this.host.server.stopServer();

        target.discard();
        this.level.particles.clear();
        // An unbound pearl breaks with no dust and no portal.
        this.hold(new ItemStack(ModItems.ANCHOR_PEARL.get()));
        this.rightClickAir();
        this.tick(40);
        assertTrue(this.entities(this.level, AnchorPearlEntity.class).isEmpty());
        assertTrue(this.level.particles.isEmpty() && this.entities(this.level, AnchorPortalEntity.class).isEmpty());
    }

    @Test
    void portalCarriesThePlayerToTheAnchorAndBackUntilItCloses() {
        ServerLevel nether = this.host.server.getLevel(Level.NETHER);
        BlockPos anchor = this.placeAnchor(nether, 0, 64, 0);
        ((AnchorBlockEntity) nether.getBlockEntity(anchor)).setPortalOffset(1.0, 0.0, 0.0);
        this.openPortal(nether, anchor);
        this.tick(21);
        assertEquals(1, this.entities(nether, AnchorPortalEntity.class).size());
        assertTrue(this.charged(nether, anchor));

        ItemEntity item = new ItemEntity(this.level, 0.5, 64.0, 5.5, new ItemStack(ModItems.ANCHOR_PEARL.get()));
        this.level.addFreshEntity(item);
        // Steps into the landing portal at (0.5, 64, 5.5).
        this.player.setPos(0.5, 64.0, 5.5);
        this.tick(1);
        assertSame(nether, item.level(), "an item crosses too");
        assertSame(nether, this.player.level());
        // X 1.5 is the anchor's centre of 0.5 plus the offset of 1.
        assertEquals(1.5, this.player.getX());
        assertEquals(65.0, this.player.getY());
        this.tick(5);
        assertSame(nether, this.player.level(), "not sent back while it stands in the anchor portal");

        // Stepping out of the anchor portal and back in lets the player cross again.
        this.player.setPos(4.5, 65.0, 4.5);
        this.tick(1);
        this.player.setPos(1.5, 65.0, 0.5);
        this.tick(1);
        assertSame(this.level, this.player.level(), "back through the anchor portal");
        // Back at the landing portal's Z of 5.5.
        assertEquals(5.5, this.player.getZ());

        // 21 + 1 + 5 + 1 + 1 + 150 = 179 ticks after opening: still charged; by 196 both portals
        // are gone.
        this.tick(150);
        assertTrue(this.charged(nether, anchor));
        this.tick(17);
        assertTrue(this.entities(this.level, AnchorPortalEntity.class).isEmpty() && this.entities(nether, AnchorPortalEntity.class).isEmpty());
        assertTrue(!this.charged(nether, anchor));
    }

    @Test
    void breakingTheAnchorTellsTheThrowerClosesThePortalAndDropsItsItems() {
        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        ((AnchorBlockEntity) this.level.getBlockEntity(anchor)).getItems().setItem(0, new ItemStack(ModItems.ANCHOR_PEARL.get()));
        this.openPortal(this.level, anchor);
        this.tick(22);
        this.level.setBlock(anchor, Blocks.AIR.defaultBlockState(), 3);
        // Breaking the block drops the pearl from its slot, the only item entity.
        assertEquals(1, this.entities(this.level, ItemEntity.class).size());
        this.tick(1);
        // The thrower is told on the next tick.
        assertEquals("The anchor is gone; the portal closes", this.player.messages.get(0).getString());
        this.tick(15);
        // Within 16 ticks of the break both portals are gone.
        assertTrue(this.entities(this.level, AnchorPortalEntity.class).isEmpty());
    }
}
