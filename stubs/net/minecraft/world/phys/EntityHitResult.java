// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    /**
     * Keeps no entity.
     */
    public EntityHitResult(Entity entity) {
        super(entity.position());
    }
}
