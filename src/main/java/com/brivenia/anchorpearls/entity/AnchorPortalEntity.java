/*
 * Portal entity whose open and close animation is driven by synced data. The server sets the
 * colour, lifetime and yaw, counts age each tick, and starts closing once age reaches the
 * lifetime, which plays a sound and sets a synced flag. Both sides advance the closing counter so
 * the client can animate the height shrinking, but only the server discards the entity after
 * OPEN_ANIMATION_TICKS closing ticks. setYRot feeds portalYaw into makeBoundingBox, which builds
 * an axis-aligned box covering the rotated slab.
 */
package com.brivenia.anchorpearls.entity;

import com.brivenia.anchorpearls.registry.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Visual portal spawned after an anchor pearl impact. The portal animates
 * opening and closing based on synced data.
 */
public class AnchorPortalEntity extends Entity {
    /**
     * Clients see only the colour, the closing flag and the closing tick count; the plain fields
     * below are not synced.
     */
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.defineId(AnchorPortalEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> CLOSING =
            SynchedEntityData.defineId(AnchorPortalEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> CLOSING_TICKS =
            SynchedEntityData.defineId(AnchorPortalEntity.class, EntityDataSerializers.INT);

    public static final float DEFAULT_WIDTH = 1.6F;
    public static final float DEFAULT_HEIGHT = 2.5F;
    public static final float DEFAULT_THICKNESS = 0.4F;

    // Shared hitbox values
    public static final float HITBOX_WIDTH = 1.6f;
    public static final float HITBOX_THICKNESS = 0.53f;
    public static final int OPEN_ANIMATION_TICKS = 15;

    /**
     * Rolled separately on each side in the range 0 to 6, because it is not synced; a load
     * overwrites it from the saved value.
     */
    public int animationOffset = random.nextInt(7);

    public boolean glitching = false;

    /**
     * Zero means no automatic closing, since tick starts closing only when the lifetime is
     * positive.
     */
    private int lifetime = 0;
    private int ticksLived = 0;
    /**
     * tickCount at the moment closing began, or -1 while the portal is still open.
     */
    private int beganClosing = -1;
    private int closingCountdown = 0;

    // Yaw the bounding box is built from
    private float portalYaw = 0.0F;

    public AnchorPortalEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    // Keeps portalYaw in sync with the rotation and rebuilds the bounding box
    @Override
    public void setYRot(float yRot) {
        super.setYRot(yRot);
        // portalYaw must be assigned before refreshDimensions, because the rebuilt box is computed
        // from it.
        this.portalYaw = yRot;
        this.refreshDimensions();
    }

    @Override
    protected AABB makeBoundingBox() {
        // Rotated portal footprint projected onto the X and Z axes
        float yawRad = (float)Math.toRadians(this.portalYaw);

        float sin = (float)Math.sin(yawRad);
        float cos = (float)Math.cos(yawRad);

        float halfWidth = HITBOX_WIDTH / 2f; // 0.8
        float halfThickness = HITBOX_THICKNESS / 2f; // 0.265
        float halfHeight = DEFAULT_HEIGHT / 2f; // 1.25

        // Each half-extent is the sum of the axis projections of half-width and half-thickness.
        // Yaw 0 gives 0.8 on X and 0.265 on Z, yaw 90 swaps them, and yaw 45 gives about 0.566 +
        // 0.187 = 0.753 on both axes.
        float widthX = Math.abs(cos * halfWidth);
        float widthZ = Math.abs(sin * halfWidth);
        float thicknessX = Math.abs(sin * halfThickness);
        float thicknessZ = Math.abs(cos * halfThickness);

        float horizontalX = widthX + thicknessX;
        float horizontalZ = widthZ + thicknessZ;

        Vec3 pos = this.position();
        // The box starts at the entity's feet and rises the full height instead of being centred
        // vertically.
        return new AABB(
                pos.x - horizontalX, pos.y, pos.z - horizontalZ,
                pos.x + horizontalX, pos.y + DEFAULT_HEIGHT, pos.z + horizontalZ
        );
    }

    public void setLifetime(int ticks) {
        this.lifetime = ticks;
        // The countdown starts full, and each server tick recomputes it as the ticks remaining.
        this.closingCountdown = ticks;
    }

    public void setPortalYaw(float yaw) {
        this.portalYaw = yaw;
        setYRot(yaw); // Use setYRot to set both portalYaw and actual rotation
    }

    public void setPortalColor(int argb) {
        this.entityData.set(COLOR, argb);
    }

    public int portalColor() {
        return this.entityData.get(COLOR);
    }

    public int getBeganClosing() {
        return this.beganClosing;
    }

    public int getClosingCountdown() {
        return this.closingCountdown;
    }

    public float getPortalYaw() {
        return this.portalYaw;
    }

    public void startClosing() {
        // The guard makes repeated calls do nothing, so the sound plays once and the closing
        // counter is not reset.
        if (!this.entityData.get(CLOSING)) {
            this.entityData.set(CLOSING, true);
            this.entityData.set(CLOSING_TICKS, 0);
            this.beganClosing = this.tickCount;
            if (!this.level().isClientSide) {
                // A null player sends the sound to every nearby player, including any who caused
                // the closing.
                this.level().playSound(
                        null,
                        this.getX(),
                        this.getY(),
                        this.getZ(),
                        ModSounds.PORTAL_CLOSE.get(),
                        SoundSource.BLOCKS,
                        0.25F,
                        1.0F
                );
            }
        }
    }

    public float animationProgress(float partialTicks) {
        float progress;
        if (this.entityData.get(CLOSING)) {
            // Closing runs the same 15-tick span backwards: 3 closing ticks with partial tick 0
            // gives 1 - 3/15 = 0.8.
            float closeProgress = (this.entityData.get(CLOSING_TICKS) + partialTicks) / OPEN_ANIMATION_TICKS;
            progress = 1.0F - closeProgress;
        } else {
            // Opening: age 5 with partial tick 0.5 gives 5.5 / 15, about 0.37, and the clamp holds
            // the value at 1 from tick 15 onward.
            progress = (this.ticksLived + partialTicks) / OPEN_ANIMATION_TICKS;
        }
        return Mth.clamp(progress, 0.0F, 1.0F);
    }

    public float width(float partialTicks) {
        return DEFAULT_WIDTH; // Always full width
    }

    public float height(float partialTicks) {
        // For example, progress 0.8 gives a height of 2.0 blocks.
        return DEFAULT_HEIGHT * animationProgress(partialTicks); // Only height animates
    }

    public float thickness() {
        return DEFAULT_THICKNESS;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The default ARGB colour holds until setPortalColor or a saved Color value replaces it.
        builder.define(COLOR, 0xFF7FD3FF);
        builder.define(CLOSING, false);
        builder.define(CLOSING_TICKS, 0);
    }

    @Override
    public void tick() {
        super.tick();
        this.ticksLived++;

        if (this.entityData.get(CLOSING)) {
            // Advanced on both sides so the client's animation keeps pace between updates; the
            // server's value is also synced.
            int closeTicks = this.entityData.get(CLOSING_TICKS) + 1;
            this.entityData.set(CLOSING_TICKS, closeTicks);
            if (!this.level().isClientSide && closeTicks >= OPEN_ANIMATION_TICKS) {
                // With OPEN_ANIMATION_TICKS at 15, the server removes the entity on the fifteenth
                // tick after closing starts, when animationProgress has reached 0.
                this.discard();
            }
        }

        if (!this.level().isClientSide) {
            // Remaining open ticks, never below 0: a lifetime of 160 at age 40 gives 120.
            this.closingCountdown = Mth.clamp(this.lifetime - this.ticksLived, 0, this.lifetime);
            // Closing begins when age equals the lifetime, so a lifetime of 160 removes the portal
            // about 175 ticks after it starts ticking.
            if (!this.entityData.get(CLOSING) && this.lifetime > 0 && this.ticksLived >= this.lifetime) {
                this.startClosing();
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.lifetime = tag.getInt("Lifetime");
        this.ticksLived = tag.getInt("Age");
        this.entityData.set(CLOSING, tag.getBoolean("Closing"));
        this.entityData.set(CLOSING_TICKS, tag.getInt("CloseTicks"));
        this.beganClosing = tag.getInt("ClosingStart");
        this.closingCountdown = tag.getInt("ClosingCountdown");
        this.animationOffset = tag.getInt("AnimOffset");
        this.portalYaw = tag.getFloat("PortalYaw");
        this.glitching = tag.getBoolean("Glitch");
        // Data without a Color key keeps the synced default.
        if (tag.contains("Color")) {
            this.setPortalColor(tag.getInt("Color"));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Lifetime", this.lifetime);
        tag.putInt("Age", this.ticksLived);
        tag.putBoolean("Closing", this.entityData.get(CLOSING));
        tag.putInt("CloseTicks", this.entityData.get(CLOSING_TICKS));
        tag.putInt("ClosingStart", this.beganClosing);
        tag.putInt("ClosingCountdown", this.closingCountdown);
        tag.putInt("AnimOffset", this.animationOffset);
        tag.putFloat("PortalYaw", this.portalYaw);
        tag.putBoolean("Glitch",this.glitching);

        tag.putInt("Color", this.portalColor());
    }

    @Override
    public boolean isPickable() {
        // Ray picks such as the crosshair ignore the portal, so players cannot select or hit it.
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Every damage source is ignored.
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // Returning false keeps the portal out of chunk saves, so it does not persist when its
        // chunk unloads.
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        // Standard spawn packet; clients create the entity from it and then receive its synced
        // data.
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
