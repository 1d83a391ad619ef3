/*
 * Keeps a server-wide set of timed two-sided portals. Each portal links a point in an origin level
 * to a bound anchor block, and the set is advanced on every post-tick event. A portal opens either
 * from a hit location with an optional owner, using the configured duration, or from an anchor
 * block, which snaps its yaw and may stay open while powered. Each instance first runs a warmup
 * that shows coloured dust at both ends and spawns the origin visual when it ends. After that,
 * every tick checks the anchor, spawns the anchor visual if needed and moves entities that touch
 * either visual to the opposite side. The static set is a plain HashSet that openPortal, the tick
 * handler and the stopping handler all use without any locking.
 */
package com.brivenia.anchorpearls.portal;

import com.brivenia.anchorpearls.Config;
import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.block.AnchorBlock;
import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.registry.ModBlocks;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class AnchorPortalManager {
    /**
     * Holds every live instance: openPortal adds one, the tick handler removes one once its tick
     * returns true, and server stop clears them all. PortalInstance does not override equals, so
     * two portals opened at the same spot are separate entries.
     */
    private static final Set<PortalInstance> ACTIVE_PORTALS = new HashSet<>();

    private AnchorPortalManager() {
    }

    /**
     * Portal with a possible owner: it uses the configured duration, has no source block, keeps
     * the unsnapped yaw and never holds while powered.
     */
    public static void openPortal(ServerLevel originLevel, Vec3 hitLocation, BoundAnchor anchor, @Nullable Entity owner) {
        openPortal(
                originLevel,
                hitLocation,
                anchor,
                owner,
                Config.PORTAL_DURATION_TICKS.get(),
                null,
                false,
                false
        );
    }

    /**
     * A non-null sourcePos marks the instance as coming from an anchor block. That gives it the
     * shorter warmup, the anchor opening sound and charging of the source block, and its yaw is
     * snapped to a cardinal direction.
     */
    public static void openPortalFromAnchorBlock(ServerLevel level, Vec3 origin, BoundAnchor anchor, int durationTicks, BlockPos sourcePos, boolean holdWhilePowered) {
        openPortal(level, origin, anchor, null, durationTicks, sourcePos, true, holdWhilePowered);
    }

    private static void openPortal(ServerLevel originLevel, Vec3 hitLocation, BoundAnchor anchor, @Nullable Entity owner, int durationTicks, @Nullable BlockPos sourcePos, boolean snapToGrid, boolean holdWhilePowered) {
        // With an owner the portal takes the owner's facing. Otherwise the yaw is atan2(dx, dz) in
        // degrees from the hit point toward the anchor centre. For example, an anchor straight
        // along +z gives atan2(0, d) = 0, and one straight along +x gives 90.
        float yaw = owner != null
                ? owner.getYRot()
                : (float) (Mth.atan2(anchor.center().x - hitLocation.x, anchor.center().z - hitLocation.z) * (180F / Math.PI));

        if (snapToGrid) {
            // Snap to nearest cardinal direction (0, 90, 180, 270 degrees) for grid-aligned anchor block portals
            yaw = snapToCardinalDirection(yaw);
        }
        
        PortalInstance instance = new PortalInstance(originLevel, hitLocation, anchor, owner != null ? owner.getUUID() : null, yaw, durationTicks, sourcePos, holdWhilePowered);
        ACTIVE_PORTALS.add(instance);
    }

    /**
     * Snaps a yaw angle to the nearest cardinal direction (0, 90, 180, 270 degrees).
     */
    private static float snapToCardinalDirection(float yaw) {
        // Wrapping first keeps the division within -2..2 before rounding. For example, 134 / 90 =
        // 1.49 rounds to 1, giving 90, while 136 gives 1.51, rounds to 2 and gives 180. Math.round
        // rounds halves upward, so -135 gives -1.5, then -1, then -90.
        yaw = Mth.wrapDegrees(yaw);
        // Round to nearest 90-degree increment
        float snapped = Math.round(yaw / 90.0F) * 90.0F;
        // wrapDegrees turns 180 into -180, so the only possible results are -180, -90, 0 and 90.
        return Mth.wrapDegrees(snapped);
    }

    /**
     * Removing through the iterator lets a finished portal leave the set during the loop without
     * causing a ConcurrentModificationException.
     */
    public static void handleServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        Iterator<PortalInstance> iterator = ACTIVE_PORTALS.iterator();
        while (iterator.hasNext()) {
            PortalInstance instance = iterator.next();
            if (instance.tick(server)) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs cleanup on every portal, which uncharges blocks and discards the visuals immediately
     * instead of animating them closed, and then empties the set.
     */
    public static void handleServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        for (PortalInstance instance : ACTIVE_PORTALS) {
            instance.cleanup(server);
        }
        ACTIVE_PORTALS.clear();
    }

    /**
     * One open portal with its timers, visuals and per-entity re-entry locks. Its state moves
     * through warmup, then active, then closed, as tick is called once per server tick.
     */
    private static final class PortalInstance {
        private enum PortalSide { ORIGIN, ANCHOR }
        private static final int WARMUP_TICKS_ANCHOR = 12; // 0.6 seconds for anchor block portals
        private static final int WARMUP_TICKS_PEARL = 20;   // 1 second for ender pearl portals
        private static final int MINIMUM_REDSTONE_PORTAL_DURATION = 120; // 6 seconds minimum for redstone-activated portals
        
        private final ServerLevel originLevel;
        private final Vec3 origin;
        private final BoundAnchor anchor;
        private final Vec3 anchorCenter;
        /**
         * Null when there is no owner. It is used only to show the missing-anchor message.
         */
        private final UUID ownerId;
        private final BlockPos originBlockPos; // Block position if originating from anchor block, null for ender pearl
        /**
         * Maps an entity id to the side it last arrived on. An entity is not sent back from that
         * side until it has stopped overlapping that side's portal box.
         */
        private final Map<Integer, PortalSide> reentryLocks = new HashMap<>();

        private AnchorPortalEntity originVisual;
        private AnchorPortalEntity anchorVisual;
        /**
         * These flags make sure startClosing is called at most once on each visual, even if
         * closeVisuals runs again.
         */
        private boolean originVisualClosing;
        private boolean anchorVisualClosing;
        private final float originYaw;
        private final float anchorYaw;
        private final int portalColor;

        /**
         * This is the lifetime handed to both visual entities. A held portal passes
         * Integer.MAX_VALUE, so its visuals get no finite lifetime from here and the instance
         * decides when they close.
         */
        private final int lifetimeTicks;
        private final boolean holdWhilePowered;
        private final boolean isFromAnchorBlock;
        /**
         * Counts down only after warmup ends, so the duration comes on top of the warmup. A
         * source-less portal with a duration of 100 lasts 20 warmup ticks plus 100 active ticks.
         */
        private int ticksRemaining;
        private int warmupTicksRemaining;
        private int ticksOpen;

        private PortalInstance(ServerLevel originLevel, Vec3 origin, BoundAnchor anchor, @Nullable UUID ownerId, float yaw, int durationTicks, @Nullable BlockPos originBlockPos, boolean holdWhilePowered) {
            this.originLevel = originLevel;
            this.origin = origin;
            this.anchor = anchor;
            this.anchorCenter = anchor.center();
            this.ownerId = ownerId;
            this.originBlockPos = originBlockPos;
            this.ticksRemaining = durationTicks;
            this.lifetimeTicks = holdWhilePowered ? Integer.MAX_VALUE : durationTicks;
            this.holdWhilePowered = holdWhilePowered;
            this.isFromAnchorBlock = originBlockPos != null;
            // Both blocks are charged as soon as the portal is created, before warmup starts.
            setAnchorCharged(originLevel.getServer(), true);
            setOriginBlockCharged(true); // Charge the origin block if it's an anchor block
            this.originYaw = yaw;
            // The anchor side faces the opposite way. For example, an origin yaw of 90 gives 270,
            // which wraps to -90.
            this.anchorYaw = Mth.wrapDegrees(yaw + 180.0F);
            
            // Generate random color with one bright accent channel and two dimmer channels
            this.portalColor = generatePortalColor(originLevel);
            
            // Set warmup duration based on portal source
            this.warmupTicksRemaining = isFromAnchorBlock ? WARMUP_TICKS_ANCHOR : WARMUP_TICKS_PEARL;
            
            // Play opening sound based on portal source
            SoundEvent openSound = isFromAnchorBlock ? 
                    ModSounds.PORTAL_OPEN_ANCHOR.get() : 
                    ModSounds.PORTAL_OPEN_PEARL.get();
            // The sound plays only at the origin point. Passing a null player means every nearby
            // player hears it.
            originLevel.playSound(null, origin.x, origin.y, origin.z, openSound, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        
        /**
         * Generate a random color with constraints:
         * - One channel (accent) is between 200-255
         * - One channel is between 120-180, the other between 60-120
         * - Colors are mixed around so the accent isn't always in the same position
         */
        private int generatePortalColor(ServerLevel level) {
            // Generate base values
            int accent = 200 + level.random.nextInt(56); // 200-255
            // nextInt(61) returns 0 to 60, so mid lies in 120..180 and low in 60..120, and both
            // ranges include 120. The accent uses nextInt(56), giving 200..255.
            int mid = 120 + level.random.nextInt(61); // 120-180
            int low = 60 + level.random.nextInt(61); // 60-120
            
            // Create array so we can shuffle positions
            int[] values = {accent, mid, low};
            
            // Properly shuffle using Fisher-Yates algorithm
            for (int i = values.length - 1; i > 0; i--) {
                // j is drawn from 0..i inclusive, so each of the six possible channel orders is
                // equally likely.
                int j = level.random.nextInt(i + 1);
                int temp = values[i];
                values[i] = values[j];
                values[j] = temp;
            }
            
            // Assign shuffled values to RGB channels
            int r = values[0];
            int g = values[1];
            // The channels are packed as 0xAARRGGBB. For example, a shuffled order of 90, 230, 150
            // gives 0xFF5AE696. That value is negative as a Java int because the alpha byte sets
            // the sign bit.
            int b = values[2];
            
            // Combine into ARGB format (full alpha)
            return (r << 16) | (g << 8) | b | (0xFF << 24);
        }

        /**
         * Returns true when the instance has closed and the manager should drop it, and false to
         * keep it for the next tick.
         */
        private boolean tick(MinecraftServer server) {
            if (warmupTicksRemaining > 0) {
                // Warmup phase: spawn particles but don't create visuals yet
                spawnWarmupParticles(originLevel, origin.add(0.0, 1.2, 0.0));
                
                // Also spawn particles at the destination anchor during warmup
                Optional<ServerLevel> targetLevelOpt = anchor.resolve(server);
                // Destination dust appears only if the level resolves and the block is still an
                // anchor. A missing anchor during warmup does not close the portal, because that
                // check only runs in the active phase.
                if (targetLevelOpt.isPresent()) {
                    ServerLevel targetLevel = targetLevelOpt.get();
                    BlockState anchorState = targetLevel.getBlockState(anchor.pos());
                    if (anchorState.is(ModBlocks.ANCHOR_BLOCK.get())) {
                        // The particles sit 0.7 above the offset-adjusted anchor point, the same
                        // point that entities are sent to.
                        Vec3 anchorPos = getOffsetAdjustedAnchorPosition(targetLevel).add(0.0, 0.7, 0.0);
                        spawnWarmupParticles(targetLevel, anchorPos);
                    }
                }
                
                warmupTicksRemaining--;
                
                // Create visuals when warmup completes
                if (warmupTicksRemaining == 0) {
                    // Only the origin visual is created when warmup finishes. The anchor visual is
                    // created on the first active tick by ensureAnchorVisual, and only after the
                    // anchor has been checked.
                    originVisual = spawnVisual(originLevel, origin, originYaw, lifetimeTicks);
                }
                
                // Keep portal alive during warmup
                return false;
            }
            
            // Increment ticks open counter
            ticksOpen++;

            // Normal portal active phase
            boolean keepOpen = holdWhilePowered && shouldHoldPortalOpen();
            // For held portals, the first 120 active ticks stay open whatever the power state.
            // After that, the portal needs the source block to have a stabilizer and be receiving
            // power.
            if (holdWhilePowered && ticksOpen < MINIMUM_REDSTONE_PORTAL_DURATION) {
                keepOpen = true; // Force open for minimum duration
            }
            
            if (keepOpen) {
                // While the portal is held, the countdown is pinned at 2, which makes the caller's
                // duration irrelevant. After power is lost, the first unpowered tick drops it to 1
                // and the second drops it to 0 and closes the portal.
                ticksRemaining = 2; // Reset timer as long as power is present after minimum duration
            } else {
                ticksRemaining--;
                // Normal expiry uncharges both blocks, starts the closing animations and reports
                // the instance as finished.
                if (ticksRemaining <= 0) {
                    setAnchorCharged(server, false);
                    setOriginBlockCharged(false); // Uncharge the origin block
                    closeVisuals();
                    return true;
                }
            }

            // The anchor is checked again on every active tick. If its level no longer resolves or
            // its block is gone, the portal closes the same way as on expiry. The owner, if any,
            // is told through the action bar, since displayClientMessage is called with true.
            Optional<ServerLevel> targetLevelOpt = anchor.resolve(server);
            if (targetLevelOpt.isEmpty()) {
                notifyOwner(server, Component.translatable("message.anchorpearls.anchor_missing"));
                setAnchorCharged(server, false);
                setOriginBlockCharged(false); // Uncharge the origin block
                closeVisuals();
                return true;
            }

            ServerLevel targetLevel = targetLevelOpt.get();
            BlockState anchorState = targetLevel.getBlockState(anchor.pos());
            if (!anchorState.is(ModBlocks.ANCHOR_BLOCK.get())) {
                notifyOwner(server, Component.translatable("message.anchorpearls.anchor_missing"));
                setAnchorCharged(server, false);
                setOriginBlockCharged(false); // Uncharge the origin block
                closeVisuals();
                return true;
            }

            // The anchor visual has to exist before the teleport pass, so that its box is scanned
            // on the same tick.
            ensureAnchorVisual(targetLevel);
            spawnParticles(targetLevel);
            teleportNearbyEntities(targetLevel);
            return false;
        }

        /**
         * Creates a portal entity at the given position and yaw with this instance's colour and
         * the given lifetime, then adds it to the level.
         */
        private AnchorPortalEntity spawnVisual(ServerLevel level, Vec3 position, float yaw, int durationTicks) {
            AnchorPortalEntity portal = new AnchorPortalEntity(ModEntityTypes.ANCHOR_PORTAL.get(), level);
            portal.setLifetime(durationTicks);
            portal.moveTo(position.x, position.y, position.z, yaw, 0.0F);
            portal.setPortalYaw(yaw);
            portal.setPortalColor(portalColor);
            level.addFreshEntity(portal);
            return portal;
        }

        /**
         * If the previous anchor visual was removed for any reason, a new one is spawned with the
         * full lifetimeTicks.
         */
        private void ensureAnchorVisual(ServerLevel targetLevel) {
            if (anchorVisual != null && !anchorVisual.isRemoved()) {
                return;
            }
            // Lower the anchor portal visual half a block below the offset-adjusted anchor position
            Vec3 visualCenter = getOffsetAdjustedAnchorPosition(targetLevel).add(0.0, -0.5, 0.0);
            anchorVisual = spawnVisual(targetLevel, visualCenter, anchorYaw, lifetimeTicks);
        }

        private void closeVisuals() {
            if (!originVisualClosing && originVisual != null) {
                originVisualClosing = true;
                originVisual.startClosing();
            }
            if (!anchorVisualClosing && anchorVisual != null) {
                anchorVisualClosing = true;
                anchorVisual.startClosing();
            }
        }

        private void spawnParticles(ServerLevel targetLevel) {
            // Intentionally empty: no extra particles are spawned while the portal is open
        }
        
        /**
         * The dust colour is unpacked from portalColor. Five particles are each offset by up to
         * ±0.15 on every axis. A count of 1 with zero spread and zero speed places each particle
         * exactly at its computed point.
         */
        private void spawnWarmupParticles(ServerLevel level, Vec3 position) {
            // Create dust particle with portal color
            int r = (portalColor >> 16) & 0xFF;
            int g = (portalColor >> 8) & 0xFF;
            int b = portalColor & 0xFF;
            
            Vector3f color = new Vector3f(r / 255.0f, g / 255.0f, b / 255.0f);
            DustParticleOptions dustOptions = new DustParticleOptions(color, 1.5f);
            
            for (int i = 0; i < 5; i++) {
                double offsetX = (level.random.nextDouble() - 0.5) * 0.3;
                double offsetY = (level.random.nextDouble() - 0.5) * 0.3;
                double offsetZ = (level.random.nextDouble() - 0.5) * 0.3;
                
                level.sendParticles(dustOptions,
                        position.x + offsetX,
                        position.y + offsetY,
                        position.z + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        /**
         * Scans the origin box and then the anchor box. The occupant sets record, for each side,
         * the entities that are inside it or were just delivered to it, and releasePortalLocks
         * uses them afterwards.
         */
        private void teleportNearbyEntities(ServerLevel targetLevel) {
            // Use offset-adjusted anchor position so entities teleport relative to the destination anchor's offset
            Vec3 destinationPos = getOffsetAdjustedAnchorPosition(targetLevel);
            Set<Integer> originOccupants = new HashSet<>();
            Set<Integer> anchorOccupants = new HashSet<>();

            if (originVisual != null && !originVisual.isRemoved()) {
                AABB originPortalBox = originVisual.getBoundingBox();
                // The query uses a box inflated by 0.1, but an entity only counts if it truly
                // intersects the uninflated portal box.
                List<Entity> originEntities = originLevel.getEntities((Entity) null, originPortalBox.inflate(0.1), this::canTeleportEntity);
                for (Entity entity : originEntities) {
                    if (entity.getBoundingBox().intersects(originPortalBox)) {
                        originOccupants.add(entity.getId());
                        // A delivered entity is counted as an anchor occupant. Its new ANCHOR lock
                        // therefore survives this tick, even if it is not caught by the anchor
                        // scan below, and if it is caught there the lock stops it from being sent
                        // straight back.
                        boolean teleported = attemptTeleport(entity, originLevel, origin, targetLevel, destinationPos, anchorYaw, PortalSide.ORIGIN);
                        if (teleported) {
                            anchorOccupants.add(entity.getId());
                        }
                    }
                }
            }

            if (anchorVisual != null && !anchorVisual.isRemoved()) {
                AABB anchorPortalBox = anchorVisual.getBoundingBox();
                List<Entity> anchorEntities = targetLevel.getEntities((Entity) null, anchorPortalBox.inflate(0.1), this::canTeleportEntity);
                for (Entity entity : anchorEntities) {
                    if (entity.getBoundingBox().intersects(anchorPortalBox)) {
                        anchorOccupants.add(entity.getId());
                        // This is the reverse of the origin pass. An entity sent from origin to
                        // anchor earlier this tick is found here but locked to ANCHOR, so it stays
                        // where it is.
                        boolean teleported = attemptTeleport(entity, targetLevel, destinationPos, originLevel, origin, originYaw, PortalSide.ANCHOR);
                        if (teleported) {
                            originOccupants.add(entity.getId());
                        }
                    }
                }
            }

            // Runs after both passes, so every lock for an entity that is still inside, or has
            // just arrived, is kept.
            releasePortalLocks(originOccupants, anchorOccupants);
        }

        private boolean shouldHoldPortalOpen() {
            // Only a held portal with a source position can be held open.
            if (!holdWhilePowered || originBlockPos == null || originLevel == null) {
                return false;
            }

            BlockEntity blockEntity = originLevel.getBlockEntity(originBlockPos);
            if (blockEntity instanceof AnchorBlockEntity anchorBlockEntity) {
                // The portal is held only while the source block entity reports both a stabilizer
                // and incoming power. Any other block entity, or none at all, lets the portal time
                // out.
                return anchorBlockEntity.hasStabilizer() && anchorBlockEntity.isReceivingPower();
            }

            return false;
        }
        
        /**
         * Get the anchor position adjusted by the anchor block's custom offsets.
         * This allows entities to be teleported to the offset location rather than just the center.
         */
        private Vec3 getOffsetAdjustedAnchorPosition(ServerLevel targetLevel) {
            // Falls back to the plain anchor centre when the destination has no AnchorBlockEntity.
            Vec3 position = anchorCenter;
            
            // Check if the target anchor is an anchor block with custom offsets
            BlockEntity blockEntity = targetLevel.getBlockEntity(anchor.pos());
            if (blockEntity instanceof AnchorBlockEntity anchorBlockEntity) {
                // Apply the offsets to the destination anchor position
                position = position.add(
                    anchorBlockEntity.getPortalOffsetX(),
                    anchorBlockEntity.getPortalOffsetY(),
                    anchorBlockEntity.getPortalOffsetZ()
                );
            }
            
            return position;
        }

        private boolean canTeleportEntity(Entity entity) {
            // Entities that are riding or carrying others are skipped, so only unmounted, live
            // entities are moved.
            if (!entity.isAlive() || entity.isPassenger() || entity.isVehicle() || entity.isRemoved()) {
                return false;
            }
            // Prevent teleporting portal entities to avoid recursive portal teleportation
            if (entity instanceof AnchorPortalEntity) {
                return false;
            }
            return true;
        }

        /**
         * Moves the entity only if it is not locked to the side it is leaving, then locks it to
         * the side it arrives on.
         */
        private boolean attemptTeleport(Entity entity, ServerLevel fromLevel, Vec3 fromPos, ServerLevel toLevel, Vec3 toPos, float destinationYaw, PortalSide fromSide) {
            if (isEntityLockedToSide(entity, fromSide)) {
                return false;
            }

            teleportEntity(entity, fromLevel, fromPos, toLevel, toPos, destinationYaw);
            lockEntityToArrivalSide(entity, fromSide);
            return true;
        }

        private boolean isEntityLockedToSide(Entity entity, PortalSide side) {
            // An entity with no entry gives null, which never equals a side, so unlocked entities
            // may always pass.
            PortalSide lockedSide = reentryLocks.get(entity.getId());
            return lockedSide == side;
        }

        private void lockEntityToArrivalSide(Entity entity, PortalSide departedSide) {
            // The arrival side is always the opposite of the side the entity departed from.
            PortalSide arrivalSide = departedSide == PortalSide.ORIGIN ? PortalSide.ANCHOR : PortalSide.ORIGIN;
            reentryLocks.put(entity.getId(), arrivalSide);
        }

        private void releasePortalLocks(Set<Integer> originOccupants, Set<Integer> anchorOccupants) {
            Iterator<Map.Entry<Integer, PortalSide>> iterator = reentryLocks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, PortalSide> entry = iterator.next();
                // A lock is dropped once its entity is no longer listed as occupying the locked
                // side. Stepping out of the box and back in therefore sends the entity through
                // again. This also drops locks held by entities that were removed.
                Set<Integer> occupants = entry.getValue() == PortalSide.ORIGIN ? originOccupants : anchorOccupants;
                if (!occupants.contains(entry.getKey())) {
                    iterator.remove();
                }
            }
        }

        private void teleportEntity(Entity entity, ServerLevel fromLevel, Vec3 fromPos, ServerLevel toLevel, Vec3 toPos, float destinationYaw) {
            fromLevel.playSound(
                    null,
                    fromPos.x,
                    fromPos.y,
                    fromPos.z,
                    ModSounds.PORTAL_TELEPORT.get(),
                    SoundSource.PLAYERS,
                    0.25F,
                    1.0F
            );
            // Preserve entity's pitch (xRot) but apply the portal yaw to keep horizontal orientation
            float pitch = entity.getXRot();
            // Players are turned to the portal's yaw, while other entities keep their own yaw.
            // Every entity keeps its pitch.
            float yaw = entity instanceof ServerPlayer ? destinationYaw : entity.getYRot();
            if (entity instanceof ServerPlayer player) {
                player.teleportTo(toLevel, toPos.x, toPos.y, toPos.z, destinationYaw, pitch);
            } else {
                // Set.of() passes no relative-movement flags, so the coordinates and angles are
                // absolute.
                entity.teleportTo(toLevel, toPos.x, toPos.y, toPos.z, Set.of(), yaw, pitch);
            }
            toLevel.playSound(
                    null,
                    toPos.x,
                    toPos.y,
                    toPos.z,
                    ModSounds.PORTAL_TELEPORT.get(),
                    SoundSource.PLAYERS,
                    0.25F,
                    1.0F
            );
            // Fall distance is cleared so that the drop from the portal centre, or any speed built
            // up before entering, does not cause fall damage on arrival.
            entity.resetFallDistance();
        }
        
        /**
         * Flag 3 sends a block update to neighbours and clients. Unlike the origin version, this
         * writes the property even if it already has the value. Blocks without the property are
         * left untouched.
         */
        private void setAnchorCharged(MinecraftServer server, boolean charged) {
            anchor.resolve(server).ifPresent(level -> {
                BlockState state = level.getBlockState(anchor.pos());
                if (state.hasProperty(AnchorBlock.CHARGED)) {
                    level.setBlock(anchor.pos(), state.setValue(AnchorBlock.CHARGED, charged), 3);
                }
            });
        }
        
        private void setOriginBlockCharged(boolean charged) {
            if (originBlockPos == null) {
                return; // Nothing to charge for ender pearl portals
            }
            
            BlockState state = originLevel.getBlockState(originBlockPos);
            // Changes the block only if it is still an anchor block and the value actually
            // differs, which avoids needless block updates.
            if (state.is(ModBlocks.ANCHOR_BLOCK.get()) && state.hasProperty(AnchorBlock.CHARGED)) {
                // Only update if state needs to change
                if (state.getValue(AnchorBlock.CHARGED) != charged) {
                    originLevel.setBlock(originBlockPos, state.setValue(AnchorBlock.CHARGED, charged), 3);
                }
            }
        }

        /**
         * Does nothing when there is no owner or the owner is offline.
         */
        private void notifyOwner(MinecraftServer server, Component component) {
            if (ownerId == null) {
                return;
            }
            ServerPlayer player = server.getPlayerList().getPlayer(ownerId);
            if (player != null) {
                player.displayClientMessage(component, true);
            }
        }
        
        /**
         * Unlike closeVisuals, this discards the visuals immediately. Blocks are uncharged only
         * when the server and the origin level are available.
         */
        private void cleanup(MinecraftServer server) {
            // Ensure blocks are uncharged when portal is cleaned up (e.g., on server stop)
            if (server != null) {
                setAnchorCharged(server, false);
            }
            if (originLevel != null) {
                setOriginBlockCharged(false);
            }
            
            if (originVisual != null && !originVisual.isRemoved()) {
                originVisual.discard();
            }
            if (anchorVisual != null && !anchorVisual.isRemoved()) {
                anchorVisual.discard();
            }
        }
    }
}
