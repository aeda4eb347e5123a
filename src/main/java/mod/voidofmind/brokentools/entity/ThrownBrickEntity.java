/*
 * A throwable projectile that shows the brick item and deals a fixed 2 points of damage to any
 * entity it strikes. After any hit, block or entity, it removes itself on the server. The thrower
 * is kept as owner, so the damage source names both the brick and whoever threw it.
 */
package mod.voidofmind.brokentools.entity;

import mod.voidofmind.brokentools.registry.ModEntities;
import mod.voidofmind.brokentools.registry.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A thrown brick: it hurts the entity it hits and breaks on any impact.
 */
public class ThrownBrickEntity extends ThrowableItemProjectile {
    private static final float HIT_DAMAGE = 2.0F;

    /**
     * Used by the entity-type factory in ModEntities, which builds a brick from its type and level
     * alone, with no thrower.
     */
    public ThrownBrickEntity(EntityType<? extends ThrownBrickEntity> type, Level level) {
        super(type, level);
    }

    public ThrownBrickEntity(Level level, LivingEntity thrower, ItemStack stack) {
        super(ModEntities.THROWN_BRICK.get(), thrower, level, stack);
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.THROWABLE_BRICK.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // The brick is the direct source and its owner is the causing entity. Against a zombie's
        // 20 health, one hit leaves 18.
        result.getEntity().hurt(new DamageSource(this, this.getOwner()), HIT_DAMAGE);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server discards the brick. The client never removes its copy on its own.
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }
}
