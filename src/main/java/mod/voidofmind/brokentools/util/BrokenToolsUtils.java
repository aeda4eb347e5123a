package mod.voidofmind.brokentools.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import mod.voidofmind.brokentools.BrokentoolsMod;
import mod.voidofmind.brokentools.item.BrokenAshesItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItems;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Reads what a ruined item or ashes recorded in their custom data: the enchantments, as a compound under
 * {@link BrokentoolsMod#RUINED_MAX_ENCHT_TAG} from enchantment id to level, and the ashes' item id.
 */
public class BrokenToolsUtils {
    private static final String ASHES_ITEM_ID_TAG = "RuinedItemId";

    public static boolean isRuinedItem(Item item) {
        return item instanceof BrokenEquipmentItem || item instanceof BrokenAshesItem;
    }

    /** The id of the item that the ashes came from, or null if none is recorded. */
    @Nullable
    public static Identifier getItemKeyIdFromItemStack(ItemStack stack) {
        return customTag(stack).getString(ASHES_ITEM_ID_TAG).map(Identifier::parse).orElse(null);
    }

    /** The vanilla item of a ruined stack, or the item that ashes came from; null if neither. */
    @Nullable
    public static Item getRepairItemForItemStack(ItemStack stack) {
        Item vanilla = BrokenEquipmentItems.getVanillaItemMap().get(stack.getItem());
        if (vanilla != null) {
            return vanilla;
        }
        Identifier id = getItemKeyIdFromItemStack(stack);
        return id == null ? null : BuiltInRegistries.ITEM.get(id).map(Holder::value).orElse(null);
    }

    public static boolean ruinedItemHasEnchantment(HolderLookup.Provider registries, ItemStack stack, Identifier enchantment) {
        return getRecordedEnchantments(stack).containsKey(enchantment);
    }

    public static Map<Identifier, Integer> getRecordedEnchantments(ItemStack stack) {
        Map<Identifier, Integer> recorded = new LinkedHashMap<>();
        customTag(stack).getCompound(BrokentoolsMod.RUINED_MAX_ENCHT_TAG).ifPresent(enchantments -> enchantments.keySet()
                .forEach(id -> recorded.put(Identifier.parse(id), enchantments.getIntOr(id, 0))));
        return recorded;
    }

    /** A stack of the repair item with the given damage, at least 0, and the recorded enchantments restored. */
    public static ItemStack generateRepairedItemForAnvilByDamage(HolderLookup.Provider registries, ItemStack stack, int damage) {
        ItemStack repaired = new ItemStack(getRepairItemForItemStack(stack));
        repaired.setDamageValue(Math.max(damage, 0));
        getRecordedEnchantments(stack).forEach((id, level) -> registries.lookupOrThrow(Registries.ENCHANTMENT).get(id)
                .ifPresent(enchantment -> repaired.enchant(enchantment, level)));
        return repaired;
    }

    private static CompoundTag customTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.getUnsafe();
    }
}
