// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(String descriptionId) {
    /**
     * The level is appended as a plain number, not as Minecraft's translated numeral.
     */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        return Component.translatable(enchantment.value().descriptionId()).append(" " + level);
    }
}
