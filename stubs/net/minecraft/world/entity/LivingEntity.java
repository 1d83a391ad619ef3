// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }
}
