/*
 * Checks the client side of portals and the anchor block screen through the host's recorded frame
 * buffers, sound manager and draw log. The first test follows one pearl portal from opening to
 * gone: its vertex colour, a hum that starts only once it is fully open and stops when it starts
 * closing, nothing drawn afterwards, and the generated blur texture. The second reads the draw log
 * of the anchor screen for its background, slot frames, faint ghost items in empty slots and
 * labels.
 */
package com.brivenia.anchorpearls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.registry.ModItems;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * What the client draws and plays: the portal and the anchor block screen.
 */
class ClientTest extends HostTest {
    @Test
    void portalIsDrawnInItsColourAndHumsWhileFullyOpen() {
        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        this.openPortal(this.level, anchor);
        this.tick(22);
        this.host.client.runTick(true);
        int color = this.entities(this.level, AnchorPortalEntity.class).get(0).portalColor();
        float[] vertex = this.host.client.frameBuffers.vertices.get("anchor_portal").get(0);
        // Vertex entries 3 to 5 hold red, green and blue as 0 to 1 floats taken from the colour's
        // bytes, e.g. a byte of FF gives 1.0.
        assertEquals(List.of((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F), List.of(vertex[3], vertex[4], vertex[5]));
        assertFalse(this.host.client.frameBuffers.vertices.get("lines").isEmpty());
        // Twenty-two ticks in, the portal is still opening and plays nothing.
        assertTrue(this.host.client.getSoundManager().playing.isEmpty(), "silent while opening");

        this.tick(15);
        this.host.client.runTick(true);
        List<?> sounds = this.host.client.getSoundManager().playing;
        // Two loops, one for each portal of the pair.
        assertEquals(2, sounds.size(), "one ambient loop a portal");
        AbstractTickableSoundInstance sound = (AbstractTickableSoundInstance) sounds.get(0);
        assertEquals("anchorpearls:portal.ambient", sound.getLocation().toString());
        // 5.5 is the Z where openPortal puts the landing portal.
        assertEquals(5.5, sound.getZ());

        this.tick(150);
        this.host.client.runTick(true);
        // The list is the live one held by the sound manager, so it empties once the portals start
        // closing.
        assertTrue(sounds.isEmpty(), "stopped once closing");
        this.tick(15);
        this.host.client.runTick(true);
        assertTrue(this.host.client.frameBuffers.vertices.isEmpty(), "nothing drawn once gone");

        var blur = this.host.client.getTextureManager().getTexture(ResourceLocation.withDefaultNamespace("dynamic/anchor_portal_blur_1")).getPixels();
        assertEquals(16, blur.getWidth());
        // Alpha is the top byte, read with an unsigned shift so it ranges from 0 to 255.
        assertTrue(blur.getPixelRGBA(8, 8) >>> 24 < blur.getPixelRGBA(0, 0) >>> 24, "alpha grows from the centre out");
    }

    @Test
    void screenDrawsBackgroundSlotFramesGhostItemsAndLabels() {
        BlockPos pos = this.placeAnchor(this.level, 3, 64, 3);
        this.rightClick(pos);
        this.host.client.runTick(true);
        List<String> drawn = this.host.client.frameGraphics.drawn;
        // Exactly one background blit; the coordinates in these strings depend on the host's
        // screen size.
        assertEquals(1, Collections.frequency(drawn, "blit minecraft:textures/gui/container/generic_54.png 125 119 0 126 176 96"));
        assertTrue(drawn.containsAll(List.of("fill 186 100 204 101 c0ffffff", "fill 222 100 240 101 c0ffffff")));
        // Empty slots draw their item at 0.25.
        assertTrue(drawn.containsAll(List.of("item anchorpearls:anchor_pearl 187 101 0.25", "item anchorpearls:anchor_stabilizer 223 101 0.25")));
        assertTrue(drawn.containsAll(List.of("text 133 41 Offset X", "text 133 55 Offset Y", "text 133 69 Offset Z")));
        assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" 31 Anchor Block")), "the title");

        this.player.containerMenu.getSlot(0).set(new ItemStack(ModItems.ANCHOR_PEARL.get()));
        this.tick(1);
        this.host.client.runTick(true);
        // A filled slot draws its item at 1.0 and the ghost goes away.
        assertTrue(this.host.client.frameGraphics.drawn.contains("item anchorpearls:anchor_pearl 187 101 1.0"));
        assertFalse(this.host.client.frameGraphics.drawn.contains("item anchorpearls:anchor_pearl 187 101 0.25"), "no ghost once filled");
    }
}
