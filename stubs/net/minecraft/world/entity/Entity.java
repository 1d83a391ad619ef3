// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int entityCounter;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final EntityType<?> type;
    private final int id = ++entityCounter;
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private AABB bb;
    private boolean removed;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public Vec3 position() {
        return this.position;
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public double getEyeY() {
        return this.position.y + this.type.getHeight() * 0.85;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.setBoundingBox(this.makeBoundingBox());
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
    }

    /**
     * A level change moves this same object into the other level's map, unlike Minecraft, which
     * creates a new entity there and removes this one.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        if (level != this.level) {
            this.level.entities.remove(this.id);
            this.level = level;
            level.addFreshEntity(this);
        }
        this.moveTo(x, y, z, yRot, xRot);
        return true;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public final AABB getBoundingBox() {
        return this.bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        double halfWidth = this.type.getWidth() / 2.0;
        return new AABB(this.getX() - halfWidth, this.getY(), this.getZ() - halfWidth,
                this.getX() + halfWidth, this.getY() + this.type.getHeight(), this.getZ() + halfWidth);
    }

    public void refreshDimensions() {
        this.setBoundingBox(this.makeBoundingBox());
    }

    public double distanceToSqr(double x, double y, double z) {
        return this.position.distanceToSqr(x, y, z);
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Does nothing here because this stub keeps no fall distance, while Minecraft resets it to
     * zero.
     */
    public void resetFallDistance() {
    }

    /**
     * Empty in this stub, unlike Minecraft, whose base tick runs baseTick for fire, portals and
     * fluids.
     */
    public void tick() {
    }

    public void discard() {
        this.removed = true;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    /**
     * Always false here, unlike Minecraft, which checks whether the entity has a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    /**
     * Always false here, unlike Minecraft, which checks whether the entity has passengers.
     */
    public boolean isVehicle() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean shouldBeSaved() {
        return true;
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    /**
     * Writes only separate X, Y and Z doubles, unlike Minecraft, which saves a Pos list along with
     * motion, rotation, UUID and more.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", this.getX());
        tag.putDouble("Y", this.getY());
        tag.putDouble("Z", this.getZ());
        this.addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * Reads only the X, Y and Z keys written above, so tags saved by Minecraft, which stores a Pos
     * list, load at the origin here.
     */
    public void load(CompoundTag tag) {
        this.setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        this.readAdditionalSaveData(tag);
    }
}
