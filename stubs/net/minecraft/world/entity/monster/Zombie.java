// Stand-in for Minecraft's Zombie: 20 health and 2 armor.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends LivingEntity; Minecraft's Zombie extends Monster.
 */
public class Zombie extends LivingEntity {
    public Zombie(Level level) {
        super(level);
        setAttributeBaseValue(Attributes.ARMOR, 2);
    }
}
