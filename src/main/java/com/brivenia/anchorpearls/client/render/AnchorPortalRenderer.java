/*
 * Draws a portal entity on the client as a translucent, colour-tinted box with a white highlight
 * travelling round its front outline, plus an ambient sound that follows it. The first constructed
 * renderer builds a 16×16 gradient texture once, and the render type created lazily on first draw
 * captures it, so construction must come before rendering. Each frame, render transforms the pose
 * (lift, facing, sway, occasional jitter) and renderPortal emits quads and lines. A static map
 * keyed by entity id, shared by all renderer instances, holds at most one looping sound per
 * portal, started when fully open and stopped once it begins closing or deflates.
 */
package com.brivenia.anchorpearls.client.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders the portal entirely from its own geometry. Its texture, render type and sound map are
 * static, so every instance of this renderer shares them.
 */
public class AnchorPortalRenderer extends EntityRenderer<AnchorPortalEntity> {
    /**
     * Only returned by getTextureLocation; the portal quads draw with the texture held by
     * PORTAL_RENDER_TYPE instead.
     */
    private static final ResourceLocation EMPTY_TEXTURE = ResourceLocation.fromNamespaceAndPath("anchorpearls", "");
    /**
     * Entity id to its playing sound, shared across renderer instances. Entries are added only in
     * manageAmbientSound and removed only in stopAmbientSound, and the containsKey check there
     * keeps it to one sound per id.
     */
    private static final Map<Integer, PortalAmbientSound> activeSounds = new HashMap<>();
    /**
     * Built on first use by createPortalRenderType and reused afterwards; it holds whatever
     * PORTAL_TEXTURE was at that moment.
     */
    private static RenderType PORTAL_RENDER_TYPE;
    /**
     * Set once by the first constructor call and never replaced.
     */
    private static ResourceLocation PORTAL_TEXTURE;

    /**
     * Needs the client Minecraft instance, because registering the texture goes through its
     * texture manager.
     */
    public AnchorPortalRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);

        // Initialize the portal texture (only once)
        if (PORTAL_TEXTURE == null) {
            // The static null check means later renderer instances reuse the texture already
            // registered instead of registering another one.
            PORTAL_TEXTURE = registerPortalTexture();
        }
    }

    /**
     * Registers a texture with varying radial blur for the portal effect.
     */
    private static ResourceLocation registerPortalTexture() {
        // A small 16×16 image is enough because the quads stretch it over the whole face through
        // UVs 0 to 1.
        int textureWidth = 16;
        int textureHeight = 16;

        // Create a native image
        NativeImage image = new NativeImage(textureWidth, textureHeight, true);

        // Radial blur origin (center of texture)
        for (int x = 0; x < textureWidth; x++) {
            for (int y = 0; y < textureHeight; y++) {
                // Normalize coordinates to range from -1.0 to 1.0
                float x2 = (x * 2.0f) / textureWidth - 1.0f;
                // Maps pixel index to roughly -1..1: index 0 gives -1.0, index 8 gives 0.0 and
                // index 15 gives 0.875. The range is therefore not symmetric, and the lowest value
                // sits at pixel (8, 8).
                float y2 = (y * 2.0f) / textureHeight - 1.0f;

                // Calculate distance from center (normalized to 0-1)
                float alpha = (x2 * x2 / 2.0f) + (y2 * y2 / 2.0f);

                // Apply blocky transitions every 5%
                float modAlpha = alpha - (alpha % 0.05f);

                // Radial blur factor based on the modAlpha (convert to 0-255 range)
                int baseAlpha = (int)(modAlpha * 180) + 30;  // Start with 30 and increase outward

                // Slightly increase the base alpha
                int alphaValue = Math.min(255, (int)(baseAlpha * 1.3f)); // Increase by 30%

                // Set the pixel with the radial blur effect
                image.setPixelRGBA(x, y, (alphaValue << 24) | 0x00FFFFFF); // Radial gradient blur
            }
        }

        // Create the DynamicTexture with the NativeImage
        DynamicTexture texture = new DynamicTexture(image);

        // Register the texture with Minecraft's texture manager
        return Minecraft.getInstance().getTextureManager().register("anchor_portal_blur", texture);
    }

    @Override
    public ResourceLocation getTextureLocation(AnchorPortalEntity entity) {
        // We're rendering custom geometry, so no standard texture
        return EMPTY_TEXTURE;
    }

    /**
     * Returns before pushPose when nearly deflated, so the push/pop pair below always stays
     * balanced.
     */
    @Override
    public void render(AnchorPortalEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The entity's animationOffset shifts every time-based effect below: sway, the glitch
        // window and the border light.
        int tickCount = entity.tickCount + entity.animationOffset;
        // Sampled with partialTicks here, whereas manageAmbientSound samples the same progress at
        // 0.
        float animation = entity.animationProgress(partialTicks);
        // At or below 0.01 nothing is drawn. Any sound playing for this entity is also stopped,
        // even if it has not begun closing.
        if (animation <= 0.01f) {
            // Stop the sound when portal deflates
            stopAmbientSound(entity);
            return;
        }

        // Manage ambient sound based on portal state
        manageAmbientSound(entity);

        // Compute actual dimensions
        float width = entity.width(partialTicks);
        // Width and height animate smoothly between ticks through partialTicks.
        float height = entity.height(partialTicks);
        // Unlike width and height, thickness takes no partialTicks. The box is drawn centred on
        // the origin, but the lift below uses the fixed DEFAULT_HEIGHT rather than the animated
        // height. As height grows, the portal therefore expands about a fixed centre instead of
        // growing up from the ground.
        float depth = entity.thickness();

        // Fixed height used to lift the portal off the ground
        float finalHeight = AnchorPortalEntity.DEFAULT_HEIGHT;


        // Start our custom rendering
        poseStack.pushPose();

        // Rotate to face the player based on entity's yaw
        poseStack.mulPose(Axis.YN.rotationDegrees(entity.getYRot() + 180.0F));

        // Position the portal so it sits on the ground
        poseStack.translate(0, (finalHeight / 2.0) + 0.01, 0);

        // Add a more natural organic floating effect
        float time = (tickCount + partialTicks) * 0.05F; // Slower base time
        // The time runs 0.05 per tick, so this sine advances 0.015 radians per tick and one full
        // left-right cycle takes about 419 ticks.
        float swayX = Mth.sin(time * 0.3F) * 0.035F; // Left-right sway
        // Two waves of different speed are summed, so the vertical offset stays within ±0.08 and
        // does not repeat as quickly as either wave alone.
        float swayY = (Mth.sin(time * 0.4F) * 0.045F) + (Mth.cos(time * 0.2F) * 0.035F); // Compound up-down
        // Uses a different rate from the X sway, so the X and Z motion never line up into a
        // straight back-and-forth.
        float swayZ = Mth.cos(time * 0.35F) * 0.035F; // Forward-back sway

        // Apply the sway motion
        poseStack.translate(swayX, swayY, swayZ);

        // Subtle rotation to prevent looking completely static
        float rotationSway = Mth.sin(time * 0.25F) * 2.5F; // Very gentle rotation
        // Swings within ±2.5 degrees about Y; at 0.0125 radians per tick one cycle takes about 503
        // ticks.
        poseStack.mulPose(Axis.YN.rotationDegrees(rotationSway));


        // The remainder runs 0–64 in each 65-tick cycle, so jitter applies only on remainders 61
        // to 64: four ticks out of every 65, and only while the entity is glitching.
        if (entity.glitching && tickCount  % 65 > 60) {
            // Generate random jitter offsets using the entity's RandomGenerator
            float randomX = Mth.randomBetween(entity.getRandom(), -0.05F, 0.05F);
            // A fresh random offset within ±0.05 is drawn on every frame inside the window, which
            // makes the portal shake rather than shift once.
            float randomY = Mth.randomBetween(entity.getRandom(), -0.05F, 0.05F);
            float randomZ = Mth.randomBetween(entity.getRandom(), -0.05F, 0.05F);

            // Apply jitter to the renderer's position
            poseStack.translate(randomX, randomY, randomZ);
        }

        // Render the portal effect
        if (width > 0.0F) {
            // With zero width, renderPortal's widthPart would be 0 and the border maths would
            // divide by it. Skipping the call avoids that and draws nothing.
            renderPortal(poseStack, buffer, width, height, depth, entity.portalColor(), tickCount, partialTicks, true);
        }

        // Call the parent render method (though our methods have done the actual rendering)
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // End our custom rendering
        poseStack.popPose();
    }

    /**
     * Emits the six faces as textured quads into the portal render type, then the outline as line
     * segments into the lines render type. The four front edges carry the moving highlight and the
     * remaining eight edges are plain. The box is centred on the current pose origin.
     */
    private void renderPortal(PoseStack poseStack, MultiBufferSource multiBufferSource, float width, float height, float depth, int color, int age, float partialTicks, boolean animate) {
        // Calculate half dimensions for corner positioning
        float halfWidth = width / 2.0F;
        float halfHeight = height / 2.0F;
        float halfDepth = depth / 2.0F;

        // Define corner vertices
        final float maxX = halfWidth;
        final float maxY = halfHeight;
        final float maxZ = halfDepth;
        final float minX = -halfWidth;
        final float minY = -halfHeight;
        final float minZ = -halfDepth;

        // Get transformation matrices
        Matrix4f model = poseStack.last().pose();
        Matrix3f normal = poseStack.last().normal();

        // Extract color components
        float red = (color >> 16 & 255) / 255.0F;
        // Together with the red line above, this unpacks a 0xRRGGBB int: 0x8040FF gives about
        // 0.502, 0.251 and 1.0. Any top byte is ignored, and every vertex uses alpha 1.0, so
        // visible transparency comes from the texture.
        float green = (color >> 8 & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;


        // The render type uses QUADS mode, so each face below must emit exactly four vertices in
        // order, or later faces would be stitched together wrongly.
        VertexConsumer buffer = multiBufferSource.getBuffer(createPortalRenderType());

        // Main portal surface
        // Front face (visible from outside)
        buffer.addVertex(model, minX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, 1.0F);
        // Front face at minZ, whose UVs span the full texture so the radial gradient covers the
        // face.
        buffer.addVertex(model, maxX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, 1.0F);
        buffer.addVertex(model, maxX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, 1.0F);
        buffer.addVertex(model, minX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, 1.0F);

        // Back face
        buffer.addVertex(model, maxX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, -1.0F);
        // Back face at maxZ, wound opposite to the front. NO_CULL in the render type still keeps
        // both sides of every face visible.
        buffer.addVertex(model, minX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, -1.0F);
        buffer.addVertex(model, minX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, -1.0F);
        buffer.addVertex(model, maxX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 0.0F, -1.0F);

        // Top face
        buffer.addVertex(model, minX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 1.0F, 0.0F);
        // Top face at maxY, spanning the depth from maxZ to minZ.
        buffer.addVertex(model, maxX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 1.0F, 0.0F);
        buffer.addVertex(model, maxX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 1.0F, 0.0F);
        buffer.addVertex(model, minX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, 1.0F, 0.0F);

        // Bottom face
        buffer.addVertex(model, minX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, -1.0F, 0.0F);
        // Bottom face at minY.
        buffer.addVertex(model, maxX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, -1.0F, 0.0F);
        buffer.addVertex(model, maxX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, -1.0F, 0.0F);
        buffer.addVertex(model, minX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0.0F, -1.0F, 0.0F);

        // Left face
        buffer.addVertex(model, minX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(-1.0F, 0.0F, 0.0F);
        // Left face at minX.
        buffer.addVertex(model, minX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(-1.0F, 0.0F, 0.0F);
        buffer.addVertex(model, minX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(-1.0F, 0.0F, 0.0F);
        buffer.addVertex(model, minX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(-1.0F, 0.0F, 0.0F);

        // Right face
        buffer.addVertex(model, maxX, maxY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(1.0F, 0.0F, 0.0F);
        // Right face at maxX.
        buffer.addVertex(model, maxX, maxY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 1.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(1.0F, 0.0F, 0.0F);
        buffer.addVertex(model, maxX, minY, maxZ).setColor(red, green, blue, 1.0f).setUv(1.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(1.0F, 0.0F, 0.0F);
        buffer.addVertex(model, maxX, minY, minZ).setColor(red, green, blue, 1.0f).setUv(0.0f, 0.0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(1.0F, 0.0F, 0.0F);

        // Now add the animated border effect
        VertexConsumer lineBuffer = multiBufferSource.getBuffer(RenderType.lines());

        // Calculate line width and dimensions
        float widthPart = width * 20.0F; // Scale for animation speed
        // Each block of edge length costs 20 ticks of travel, so widthPart and heightPart are the
        // number of ticks the light spends on a horizontal or a vertical edge.
        float heightPart = height * 20.0F;
        // One full loop round the front outline takes total ticks, which is 20 × the perimeter in
        // blocks.
        float total = widthPart * 2.0F + heightPart * 2.0F;
        // This is the highlight's half-length as a fraction of the edge. Because total / (20 ×
        // width) × width × 0.0625 equals perimeter × 0.0625 blocks, the highlight has the same
        // absolute length on both edge types. For width 1 and height 2 the perimeter is 6, giving
        // 0.375 of the top edge and 0.1875 of a side, both 0.375 blocks.
        float widthLine = (total / widthPart) * 0.0625F;
        float heightLine = (total / heightPart) * 0.0625F;

        // Calculate positions for the animated light effect
        float topPercent = 1.0F - ((age + widthPart) % total - widthPart) / widthPart;
        // Take width 1 and height 2 (widthPart 20, heightPart 40, total 120). The top percent
        // falls from 1 to 0 over ages 0–20 and this right percent over ages 20–60. For example,
        // age 40 gives 1 − (40 − 20)/40 = 0.5. Near each boundary, adjacent edges both lie inside
        // (−lineWidth, 1 + lineWidth), so the light carries round the corner.
        float rightPercent = 1.0F - (age % total - widthPart) / heightPart;
        // In the same example this falls from 1 to 0 over ages 60–80.
        float bottomPercent = 1.0F - (age % total - widthPart - heightPart) / widthPart;
        // This falls from 1 to 0 over ages 80–120. Java's % keeps the dividend's sign, so for age
        // below widthPart the remainder is negative: age 10 gives (−10 − 60)/40 and a percent of
        // 2.75, which is outside the drawing range and hides this edge.
        float leftPercent = 1.0F - ((age - widthPart) % total - widthPart - heightPart) / heightPart;

        // Draw the animated border
        this.drawTopLine(lineBuffer, model, normal, minX, maxY, minZ, maxX, red, green, blue, topPercent, widthLine, animate);
        // The line helpers take their parameters in different orders (colour before or after
        // percent), so check each signature when editing. This call draws the vertical edge at
        // minX, and a falling percent moves its light from maxY down to minY.
        this.drawRightLine(lineBuffer, model, normal, minX, maxY, minZ, minY, rightPercent, heightLine, red, green, blue, animate);
        // Along minY, a falling percent moves the light from minX to maxX.
        this.drawBottomLine(lineBuffer, model, normal, minX, minY, minZ, maxX, bottomPercent, widthLine, red, green, blue, animate);
        // This call draws the vertical edge at maxX, and a falling percent moves its light from
        // minY up to maxY, which closes the loop.
        this.drawLeftLine(lineBuffer, model, normal, maxX, maxY, minZ, minY, leftPercent, heightLine, red, green, blue, animate);

        // Draw connecting lines
        addLine(lineBuffer, model, normal, minX, minY, minZ, minX, minY, maxZ, red, green, blue);
        // With the line above, these are the four depth edges joining the front corners at minZ to
        // the back corners at maxZ. The front outline itself comes only from the four animated
        // edges.
        addLine(lineBuffer, model, normal, maxX, minY, minZ, maxX, minY, maxZ, red, green, blue);
        addLine(lineBuffer, model, normal, minX, maxY, minZ, minX, maxY, maxZ, red, green, blue);
        addLine(lineBuffer, model, normal, maxX, maxY, minZ, maxX, maxY, maxZ, red, green, blue);
        // These four form the back-face rectangle at maxZ, which is never highlighted.
        addLine(lineBuffer, model, normal, minX, maxY, maxZ, minX, minY, maxZ, red, green, blue);
        addLine(lineBuffer, model, normal, minX, minY, maxZ, maxX, minY, maxZ, red, green, blue);
        addLine(lineBuffer, model, normal, maxX, minY, maxZ, maxX, maxY, maxZ, red, green, blue);
        addLine(lineBuffer, model, normal, maxX, maxY, maxZ, minX, maxY, maxZ, red, green, blue);
    }

    /**
     * Needs PORTAL_TEXTURE to be set before the first call, because the texture shard captures its
     * current value permanently. The constructor guarantees this, since a renderer must exist
     * before it can render.
     */
    private RenderType createPortalRenderType() {
        if (PORTAL_RENDER_TYPE == null) {
            // Create a more customized version of RenderType.create with radial blur texture
            PORTAL_RENDER_TYPE = RenderType.create(
                    "anchor_portal",
                    DefaultVertexFormat.NEW_ENTITY,
                    VertexFormat.Mode.QUADS,
                    1536,
                    false, // affects crumbling
                    true, // sort on upload
                    RenderType.CompositeState.builder()
                            .setShaderState(RenderType.RENDERTYPE_ENTITY_TRANSLUCENT_SHADER)
                            // We need to ensure the texture state is properly set
                            .setTextureState(new RenderStateShard.TextureStateShard(PORTAL_TEXTURE, false, false))
                            .setTransparencyState(RenderType.TRANSLUCENT_TRANSPARENCY)
                            .setCullState(RenderType.NO_CULL)
                            .setLightmapState(RenderType.LIGHTMAP)
                            .setOverlayState(RenderType.OVERLAY)
                            .createCompositeState(true)
            );
        }
        return PORTAL_RENDER_TYPE;
    }

    /**
     * Emits line vertices in pairs from minX to maxX at the top edge. Without a highlight this is
     * one segment of two vertices. With a highlight there are four segments: base colour up to
     * start, a fade to white at middle, a fade back by end, then base colour to maxX. The count
     * always stays even, so lines never pair across edges.
     */
    private void drawTopLine(VertexConsumer buffer, Matrix4f model, Matrix3f normal,
                             float minX, float y, float z, float maxX,
                             float r, float g, float b,
                             float percent, float lineWidth, boolean animate) {

        // Start vertex
        buffer.addVertex(model, minX, y, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(-1.0F, 0.0F, 0.0F);

        // Insert a white highlight around the current position of the travelling light
        if (animate && percent > -lineWidth && percent < 1.0F + lineWidth) {
            // Clamping keeps the highlight on this edge: percent 0.1 with lineWidth 0.375 gives
            // start 0, middle 0.1 and end 0.475. A start of 0 makes the first segment zero-length.
            float start = Mth.clamp(percent - lineWidth, 0.0F, 1.0F);
            float end = Mth.clamp(percent + lineWidth, 0.0F, 1.0F);
            float middle = Mth.clamp(percent, 0.0F, 1.0F);

            buffer.addVertex(model, Mth.lerp(start, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(start, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);

            // Only these two vertices are white, and the line colour interpolates to base colour
            // at start and at end, producing the glow gradient.
            buffer.addVertex(model, Mth.lerp(middle, minX, maxX), y, z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(middle, minX, maxX), y, z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(end, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(end, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(-1.0F, 0.0F, 0.0F);
        }

        // Final vertex
        buffer.addVertex(model, maxX, y, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(-1.0F, 0.0F, 0.0F);
    }

    /**
     * Draws the vertical edge from minY up to maxY at the given x. Percent 1 places the light at
     * maxY and percent 0 at minY, using the same four-segment pairing as the top edge.
     */
    private void drawRightLine(VertexConsumer buffer, Matrix4f model, Matrix3f normal,
                               float x, float maxY, float z, float minY,
                               float percent, float lineWidth,
                               float r, float g, float b, boolean animate) {

        // Start vertex
        buffer.addVertex(model, x, minY, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 1.0F, 0.0F);

        // Outside this range the whole highlight lies past the edge, so only the single
        // base-colour segment is drawn.
        if (animate && percent > -lineWidth && percent < 1.0F + lineWidth) {
            float start = Mth.clamp(percent - lineWidth, 0.0F, 1.0F);
            float end = Mth.clamp(percent + lineWidth, 0.0F, 1.0F);
            float middle = Mth.clamp(percent, 0.0F, 1.0F);

            buffer.addVertex(model, x, Mth.lerp(start, minY, maxY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(start, minY, maxY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(middle, minY, maxY), z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(middle, minY, maxY), z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(end, minY, maxY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(end, minY, maxY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);
        }

        // Final vertex
        buffer.addVertex(model, x, maxY, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 1.0F, 0.0F);
    }

    /**
     * Draws from minX to maxX along y. It uses 1 − percent and swaps start with end, so the vertex
     * pairs still run in increasing x.
     */
    private void drawBottomLine(VertexConsumer buffer, Matrix4f model, Matrix3f normal,
                                float minX, float y, float z, float maxX,
                                float percent, float lineWidth,
                                float r, float g, float b, boolean animate) {

        // Start vertex
        buffer.addVertex(model, minX, y, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(1.0F, 0.0F, 0.0F);

        // The highlight travels from maxX towards minX on this edge
        if (animate && percent > -lineWidth && percent < 1.0F + lineWidth) {
            // Example: percent 0.8 with lineWidth 0.375 gives start 1.0 (clamped from 1.175),
            // middle 0.8 and end 0.425. These place vertices at x fractions 0, 0.2 and 0.575 from
            // minX, so a falling percent moves the light toward maxX.
            float start = Mth.clamp(percent + lineWidth, 0.0F, 1.0F);
            float end = Mth.clamp(percent - lineWidth, 0.0F, 1.0F);
            float middle = Mth.clamp(percent, 0.0F, 1.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - start, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - start, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - middle, minX, maxX), y, z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - middle, minX, maxX), y, z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - end, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);

            buffer.addVertex(model, Mth.lerp(1.0F - end, minX, maxX), y, z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(1.0F, 0.0F, 0.0F);
        }

        // Final vertex
        buffer.addVertex(model, maxX, y, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(1.0F, 0.0F, 0.0F);
    }

    /**
     * Draws the vertical edge from maxY down to minY at the given x. Since lerp runs from maxY to
     * minY, percent 1 places the light at minY, and the vertex pairs stay ordered downward.
     */
    private void drawLeftLine(VertexConsumer buffer, Matrix4f model, Matrix3f normal,
                              float x, float maxY, float z, float minY,
                              float percent, float lineWidth,
                              float r, float g, float b, boolean animate) {

        // Start vertex
        buffer.addVertex(model, x, maxY, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 1.0F, 0.0F);

        // The highlight travels from maxY towards minY on this edge
        if (animate && percent > -lineWidth && percent < 1.0F + lineWidth) {
            // Example: percent 0.5 with lineWidth 0.1875 gives fractions 0.3125, 0.5 and 0.6875,
            // measured downward from maxY.
            float start = Mth.clamp(percent - lineWidth, 0.0F, 1.0F);
            float end = Mth.clamp(percent + lineWidth, 0.0F, 1.0F);
            float middle = Mth.clamp(percent, 0.0F, 1.0F);

            buffer.addVertex(model, x, Mth.lerp(start, maxY, minY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(start, maxY, minY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(middle, maxY, minY), z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(middle, maxY, minY), z)
                    .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(end, maxY, minY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);

            buffer.addVertex(model, x, Mth.lerp(end, maxY, minY), z)
                    .setColor(r, g, b, 1.0F)
                    .setNormal(0.0F, 1.0F, 0.0F);
        }

        // Final vertex
        buffer.addVertex(model, x, minY, z)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 1.0F, 0.0F);
    }

    /**
     * Emits one plain segment with two vertices and a fixed normal. Callers must pass both
     * endpoints so the line vertices stay paired.
     */
    private void addLine(VertexConsumer buffer, Matrix4f model, Matrix3f normal, float x1,
                         float y1, float z1, float x2, float y2, float z2,
                         float r, float g, float b) {
        buffer.addVertex(model, x1, y1, z1)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 0.0F, 1.0F);
        buffer.addVertex(model, x2, y2, z2)
                .setColor(r, g, b, 1.0F)
                .setNormal(0.0F, 0.0F, 1.0F);
    }

    /**
     * Manages the ambient sound effect for the portal, keeping at most one sound per entity.
     */
    private void manageAmbientSound(AnchorPortalEntity entity) {
        // The map key is the entity id, so a sound is matched to its portal by id rather than by
        // object.
        int entityId = entity.getId();

        // Stop the sound once the portal has begun closing
        if (entity.getBeganClosing() >= 0) {
            // A negative beganClosing means the portal is not closing. Once it is zero or more,
            // the sound stops and no new one is started, because the check below is never reached.
            stopAmbientSound(entity);
            return;

        }

        // Get the current animation progress (0.0 to 1.0)
        float animProgress = entity.animationProgress(0.0f);

        // Sampled with partialTicks 0, so a sound starts only once the tick-level progress reaches
        // 0.99. The containsKey check stops every later frame from stacking another sound.
        if (animProgress >= 0.99f && !activeSounds.containsKey(entityId)) {
            PortalAmbientSound sound = new PortalAmbientSound(entity);
            // Stored before play, so a stop arriving on a later frame can find the sound.
            activeSounds.put(entityId, sound);
            Minecraft.getInstance().getSoundManager().play(sound);
        }
    }

    /**
     * Does nothing if no sound is stored for the id, so it can be called on every deflated frame.
     */
    private void stopAmbientSound(AnchorPortalEntity entity) {
        int entityId = entity.getId();
        // Removing the entry also lets manageAmbientSound start a new sound later if the portal
        // reopens without closing.
        PortalAmbientSound sound = activeSounds.remove(entityId);

        if (sound != null) {
            // Setting the stopped flag makes isStopped report true even if the manager's stop call
            // does not reach it. Stopping the sound through the manager then ends it right away.
            sound.stopSound();
            Minecraft.getInstance().getSoundManager().stop(sound);
        }
    }

    /**
     * Ambient sound that loops while the portal is active and stops when it deflates.
     * Follows the position of the portal entity it belongs to.
     */
    private static class PortalAmbientSound extends AbstractTickableSoundInstance {
        private final AnchorPortalEntity portal;
        /**
         * Set only by stopSound; isStopped reads it together with the portal's removal state.
         */
        private boolean stopped = false;

        public PortalAmbientSound(AnchorPortalEntity portal) {
            // The BLOCKS category makes the player's block-sounds volume setting scale this sound.
            super(ModSounds.PORTAL_AMBIENT.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
            this.portal = portal;
            this.looping = true;
            this.delay = 0;
            // Effective volume is 0.125, and it fades linearly with distance because of the LINEAR
            // attenuation below.
            this.volume = 0.5f * 0.25f;
            // Starts at the portal's current position; tick moves it along with the portal
            // afterwards.
            this.x = portal.getX();
            this.y = portal.getY();
            this.z = portal.getZ();
            this.attenuation = SoundInstance.Attenuation.LINEAR;
        }

        @Override
        public void tick() {
            // A removed portal stops its sound here even when the renderer no longer draws it and
            // so never calls stopAmbientSound.
            if (portal == null || portal.isRemoved()) {
                this.stopSound();
            } else {
                this.x = portal.getX();
                this.y = portal.getY();
                this.z = portal.getZ();
            }
        }

        /**
         * Clearing looping as well keeps the sound manager from replaying the sound.
         */
        public void stopSound() {
            this.stopped = true;
            this.looping = false;
        }

        @Override
        public boolean isStopped() {
            // Polled by the sound manager to decide when to drop the sound, so a removed portal
            // ends its sound even before tick runs.
            return stopped || portal == null || portal.isRemoved();
        }
    }
}
