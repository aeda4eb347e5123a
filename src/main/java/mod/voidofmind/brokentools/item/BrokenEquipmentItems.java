/*
 * Holds the vanilla item ids the mod supports and gives views of the item map kept in
 * BrokentoolsMod. The full map is fetched from there on every call. The dyeable view copies only
 * the entries whose value item's registry path contains "leather", keeping the source map's order.
 */
package mod.voidofmind.brokentools.item;

import java.util.LinkedHashMap;
import java.util.Map;

import mod.voidofmind.brokentools.BrokentoolsMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class BrokenEquipmentItems {
    /**
     * Builds an id in the vanilla minecraft namespace, so "bow" becomes minecraft:bow.
     */
    private static Identifier id(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    /**
     * 62 ids covering pickaxes, swords, shovels, axes, hoes, other tools, the shield and armour.
     * Chainmail and turtle appear only as armour. Leather appears only as the four armour pieces.
     */
    public static final Identifier[] SUPPORTED_VANILLA_ITEM_IDS = new Identifier[]{
            id("diamond_pickaxe"),
            id("golden_pickaxe"),
            id("iron_pickaxe"),
            id("netherite_pickaxe"),
            id("stone_pickaxe"),
            id("wooden_pickaxe"),

            id("diamond_sword"),
            id("golden_sword"),
            id("iron_sword"),
            id("netherite_sword"),
            id("stone_sword"),
            id("wooden_sword"),

            id("diamond_shovel"),
            id("golden_shovel"),
            id("iron_shovel"),
            id("netherite_shovel"),
            id("stone_shovel"),
            id("wooden_shovel"),

            id("diamond_axe"),
            id("golden_axe"),
            id("iron_axe"),
            id("netherite_axe"),
            id("stone_axe"),
            id("wooden_axe"),

            id("diamond_hoe"),
            id("golden_hoe"),
            id("iron_hoe"),
            id("netherite_hoe"),
            id("stone_hoe"),
            id("wooden_hoe"),

            id("bow"),
            id("fishing_rod"),
            id("shears"),
            id("trident"),
            id("flint_and_steel"),
            id("crossbow"),
            id("shield"),

            id("diamond_helmet"),
            id("golden_helmet"),
            id("iron_helmet"),
            id("netherite_helmet"),
            id("chainmail_helmet"),
            id("turtle_helmet"),

            id("diamond_chestplate"),
            id("golden_chestplate"),
            id("iron_chestplate"),
            id("netherite_chestplate"),
            id("chainmail_chestplate"),

            id("diamond_leggings"),
            id("golden_leggings"),
            id("iron_leggings"),
            id("netherite_leggings"),
            id("chainmail_leggings"),

            id("diamond_boots"),
            id("golden_boots"),
            id("iron_boots"),
            id("netherite_boots"),
            id("chainmail_boots"),

            id("leather_helmet"),
            id("leather_chestplate"),
            id("leather_leggings"),
            id("leather_boots")
    };

    public static Map<Item, Item> getVanillaItemMap() {
        return BrokentoolsMod.getVanillaItemMap();
    }

    /**
     * Returns a new LinkedHashMap on each call, so changing it leaves the source map as it was,
     * and its entries keep the source map's iteration order.
     */
    public static Map<Item, Item> getVanillaDyeableItemMap() {
        Map<Item, Item> dyeable = new LinkedHashMap<>();
        for (Map.Entry<Item, Item> entry : getVanillaItemMap().entrySet()) {
            Identifier vanillaId = BuiltInRegistries.ITEM.getKey(entry.getValue());
            // The test is a substring match on the path of the value item's registry id. For
            // example, leather_boots passes and iron_boots does not. The namespace is not checked,
            // so an id in any namespace passes if its path contains "leather".
            if (vanillaId.getPath().contains("leather")) {
                dyeable.put(entry.getKey(), entry.getValue());
            }
        }
        return dyeable;
    }
}
