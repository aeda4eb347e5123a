/*
 * Holds the deferred entity-type register for the brokentools namespace and its single entry, the
 * thrown brick. The entry becomes a real registry entry only once register is handed the mod event
 * bus.
 */
package mod.voidofmind.brokentools.registry;

import mod.voidofmind.brokentools.entity.ThrownBrickEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    /**
     * Entries get the "brokentools" namespace, e.g. brokentools:thrown_brick.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "brokentools");

    /**
     * The supplier runs at registration time, not when the class loads. The 0.25 by 0.25 size is
     * the brick's hitbox. ThrownBrickEntity::new matches the constructor that takes a type and a
     * level.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownBrickEntity>> THROWN_BRICK =
            ENTITY_TYPES.register(
                    "thrown_brick",
                    () -> EntityType.Builder.<ThrownBrickEntity>of(ThrownBrickEntity::new, MobCategory.MISC)
                            .sized(0.25F, 0.25F)
                            .build("thrown_brick")
            );

    /**
     * Must receive the mod event bus, or the deferred entries are never registered.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }
}
