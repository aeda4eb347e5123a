// Stand-in for Minecraft's Items: the few vanilla items that the mod's jobs need.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Only these seven items exist here, and the weapon and tool components are bare true flags,
 * whereas Minecraft stores Weapon and Tool records that carry their rules.
 */
public final class Items {
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().durability(1561).component(DataComponents.WEAPON, true));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().durability(250).component(DataComponents.TOOL, true));
    public static final Item BOW = register("bow", new Item.Properties().durability(384));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
    public static final Item IRON_HELMET = register("iron_helmet", armor(165, EquipmentSlot.HEAD));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", armor(240, EquipmentSlot.CHEST));
    public static final Item LEATHER_HELMET = register("leather_helmet", armor(55, EquipmentSlot.HEAD));

    /** The start calls it before loading mods, so that the items above are registered first. */
    public static void bootstrap() {
    }

    private static Item.Properties armor(int durability, EquipmentSlot slot) {
        return new Item.Properties().durability(durability).component(DataComponents.EQUIPPABLE, new Equippable(slot));
    }

    private static Item register(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(properties));
    }
}
