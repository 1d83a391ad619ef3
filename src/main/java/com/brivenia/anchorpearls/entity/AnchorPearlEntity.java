/*
 * Thrown pearl projectile that carries an optional bound anchor. On the server, the first block or
 * entity hit opens a portal at the impact point toward that anchor if one is set, and the pearl is
 * removed either way. The anchor is set after construction through setAnchor and kept in the
 * entity's save data, so a pearl still in flight keeps its target.
 */
package com.brivenia.anchorpearls.entity;

import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.portal.AnchorPortalManager;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModItems;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown projectile that opens a portal when it hits its target.
 */
public class AnchorPearlEntity extends ThrowableItemProjectile {
    private static final String TAG_ANCHOR = "ProjectileAnchor";

    @Nullable
    private BoundAnchor boundAnchor;

    /**
     * Constructor used by the entity type factory, for example when loading or when creating the
     * client copy.
     */
    public AnchorPearlEntity(EntityType<? extends AnchorPearlEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Constructor for a throw: the projectile starts at the shooter and records the shooter as its
     * owner.
     */
    public AnchorPearlEntity(Level level, LivingEntity shooter) {
        super(ModEntityTypes.ANCHOR_PEARL.get(), shooter, level);
    }

    @Override
    protected Item getDefaultItem() {
        // Supplies the item that the thrown-item renderer shows when no other item is set.
        return ModItems.ANCHOR_PEARL.get();
    }

    public void setAnchor(BoundAnchor anchor) {
        this.boundAnchor = anchor;
    }

    public Optional<BoundAnchor> getAnchor() {
        return Optional.ofNullable(boundAnchor);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        handleImpact(result.getLocation());
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        handleImpact(result.getLocation());
    }

    private void handleImpact(Vec3 impactPoint) {
        // Client copies do nothing here; the portal and the removal happen on the server and reach
        // clients through sync.
        if (level().isClientSide) {
            return;
        }
        if (boundAnchor != null && level() instanceof ServerLevel serverLevel) {
            // getOwner may return null, and that value is passed on unchanged.
            AnchorPortalManager.openPortal(serverLevel, impactPoint, boundAnchor, this.getOwner());
        }
        // Discarded even without an anchor, so an unbound pearl simply vanishes on impact.
        this.discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // An unbound pearl writes no anchor key, and the read side then leaves it unbound.
        if (boundAnchor != null) {
            tag.put(TAG_ANCHOR, boundAnchor.toTag());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A malformed stored anchor leaves the pearl unbound instead of failing the load.
        if (tag.contains(TAG_ANCHOR)) {
            BoundAnchor.fromTag(tag.getCompound(TAG_ANCHOR)).ifPresent(this::setAnchor);
        }
    }
}
