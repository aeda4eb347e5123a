/*
 * Item class for ruined equipment whose tooltip and glint come from data recorded on the stack.
 * Hover text first names, in gray, the vanilla item the stack repairs into, then adds one line per
 * recorded enchantment with its level. The stack glints whenever any enchantment is recorded. The
 * two static helpers read that record through BrokenToolsUtils, so other ruined items can reuse
 * the same tooltip and glint logic.
 */
package mod.voidofmind.brokentools.item;

import java.util.function.Consumer;

import mod.voidofmind.brokentools.util.BrokenToolsUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The ruined counterpart of a vanilla tool or armor piece; it keeps the enchantments it had.
 */
public class BrokenEquipmentItem extends Item {
    public BrokenEquipmentItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Adds a line for each recorded enchantment, with its level.
     */
    public static void appendRuinedTooltip(ItemStack stack, HolderLookup.Provider registries, Consumer<Component> tooltipAdder) {
        // Recorded ids that the enchantment registry does not hold are skipped without a line,
        // while lookupOrThrow throws if the registry itself is absent. Lines keep the iteration
        // order of the recorded map, which is insertion-ordered.
        BrokenToolsUtils.getRecordedEnchantments(stack).forEach((id, level) -> registries.lookupOrThrow(Registries.ENCHANTMENT).get(id)
                .ifPresent(enchantment -> tooltipAdder.accept(Enchantment.getFullname(enchantment, level))));
    }

    /**
     * A ruined stack glints when it recorded enchantments.
     */
    public static boolean hasRuinedGlint(ItemStack stack) {
        // A stack with no custom data reads an empty record, so it does not glint.
        return !BrokenToolsUtils.getRecordedEnchantments(stack).isEmpty();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // Null when the stack is neither a ruined item with a vanilla pair nor ashes with a
        // resolvable recorded id. In that case the gray item-name line is left out and only
        // enchantment lines follow.
        Item vanilla = BrokenToolsUtils.getRepairItemForItemStack(stack);
        if (vanilla != null) {
            tooltipAdder.accept(Component.translatable(vanilla.getDescriptionId()).withStyle(ChatFormatting.GRAY));
        }
        appendRuinedTooltip(stack, context.registries(), tooltipAdder);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return hasRuinedGlint(stack);
    }
}
