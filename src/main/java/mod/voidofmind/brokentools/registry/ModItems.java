/*
 * Registers the mod's items through a deferred register, which creates them when registration runs
 * on the bus passed to register.
 */
package mod.voidofmind.brokentools.registry;

import mod.voidofmind.brokentools.item.ThrowableBrickItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("brokentools");

    /**
     * The brick stacks to at most 16 per slot.
     */
    public static final DeferredHolder<Item, ThrowableBrickItem> THROWABLE_BRICK =
            ITEMS.registerItem(
                    "throwable_brick",
                    ThrowableBrickItem::new,
                    () -> new Item.Properties().stacksTo(16)
            );

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
