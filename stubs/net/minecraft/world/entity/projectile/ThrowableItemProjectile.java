// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class ThrowableItemProjectile extends Entity implements ItemSupplier {
    private ItemStack item = ItemStack.EMPTY;
    @Nullable
    private Entity owner;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        this.owner = shooter;
    }

    protected abstract Item getDefaultItem();

    public void setItem(ItemStack stack) {
        this.item = stack.copyWithCount(1);
    }

    @Override
    public ItemStack getItem() {
        return this.item.isEmpty() ? new ItemStack(this.getDefaultItem()) : this.item;
    }

    @Nullable
    public Entity getOwner() {
        return this.owner;
    }

    public void shootFromRotation(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        float dx = -Mth.sin(y * Mth.DEG_TO_RAD) * Mth.cos(x * Mth.DEG_TO_RAD);
        float dy = -Mth.sin((x + z) * Mth.DEG_TO_RAD);
        float dz = Mth.cos(y * Mth.DEG_TO_RAD) * Mth.cos(x * Mth.DEG_TO_RAD);
        // Inaccuracy and the shooter's own motion are ignored, so the aim is exact; Minecraft adds
        // random spread and the shooter's velocity.
        this.setDeltaMovement(new Vec3(dx, dy, dz).normalize().scale(velocity));
    }

    // Walks the path of this tick in short steps: the first solid block or other pickable entity is hit.
    @Override
    public void tick() {
        Vec3 motion = this.getDeltaMovement();
        int steps = (int) Math.ceil(motion.length() / 0.05);
        Vec3 previous = this.position();
        for (int step = 1; step <= steps; step++) {
            Vec3 point = this.position().add(motion.scale((double) step / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            // Any non-air block stops the projectile here, even one without a collision shape;
            // Minecraft clips against block shapes, so grass or flowers let it pass.
            if (!this.level().getBlockState(pos).is(Blocks.AIR)) {
                this.onHitBlock(new BlockHitResult(previous, Direction.UP, pos, false));
                return;
            }
            AABB box = new AABB(point.x, point.y, point.z, point.x, point.y, point.z).inflate(0.125);
            for (Entity entity : this.level().getEntities(this, box, entity -> entity != this.owner && entity.isPickable())) {
                this.onHitEntity(new EntityHitResult(entity));
                return;
            }
            previous = point;
        }
        this.setPos(previous.x, previous.y, previous.z);
        // Drag stays 0.99 in water too, where Minecraft uses 0.8.
        this.setDeltaMovement(motion.scale(0.99).add(0.0, -0.03, 0.0));
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    protected void onHitEntity(EntityHitResult result) {
    }
}
