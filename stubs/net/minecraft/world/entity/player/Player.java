// Stand-in for Minecraft's Player: the main hand is the selected slot of its inventory; gained XP posts PlayerXpEvent.XpChange.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final String name;
    public int totalExperience;
    public boolean creative;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean hasInfiniteMaterials() {
        return creative;
    }

    /**
     * Only totalExperience grows; levels and progress are not updated as in Minecraft.
     */
    public void giveExperiencePoints(int amount) {
        totalExperience += NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(this, amount)).getAmount();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getNonEquipmentItems().get(0) : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.getNonEquipmentItems().set(0, stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }
}
