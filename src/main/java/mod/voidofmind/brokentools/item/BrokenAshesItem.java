/*
 * Defines an item whose tooltip, glint and name colour depend on an item identifier read from the
 * stack. The tooltip names the referenced registered item, after this item's own name if the stack
 * was renamed, then adds the ruined-state lines shared with BrokenEquipmentItem. The glint check
 * from BrokenEquipmentItem also sets the display name's colour.
 */
package mod.voidofmind.brokentools.item;

import java.util.function.Consumer;

import mod.voidofmind.brokentools.util.BrokenToolsUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class BrokenAshesItem extends Item {
    public BrokenAshesItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);

        // Without an identifier, or if it names no registered item, only the default tooltip lines
        // appear.
        Identifier id = BrokenToolsUtils.getItemKeyIdFromItemStack(stack);
        if (id == null) return;

        Item item = BuiltInRegistries.ITEM.get(id).map(Holder::value).orElse(null);
        if (item == null) return;

        // A custom name hides this item's own name, so it is shown again in grey above the
        // referenced item's name.
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            tooltipAdder.accept(Component.translatable(this.getDescriptionId()).withStyle(ChatFormatting.GRAY));
        }
        tooltipAdder.accept(Component.translatable(item.getDescriptionId()).withStyle(ChatFormatting.GRAY));
        BrokenEquipmentItem.appendRuinedTooltip(stack, context.registries(), tooltipAdder);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return BrokenEquipmentItem.hasRuinedGlint(stack);
    }

    @Override
    public Component getName(ItemStack stack) {
        // plainCopy keeps the text but drops its style, so the only styling left is the aqua added
        // when the stack has foil.
        MutableComponent base = super.getName(stack).plainCopy();
        if (this.isFoil(stack)) {
            return base.withStyle(ChatFormatting.AQUA);
        }
        return base;
    }
}
