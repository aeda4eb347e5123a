/*
 * Handles right-click by spawning a brick projectile on the server, launched along the player's
 * view. It then takes one brick from the held stack.
 */
package mod.voidofmind.brokentools.item;

import mod.voidofmind.brokentools.entity.ThrownBrickEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A brick that is thrown on use.
 */
public class ThrowableBrickItem extends Item {
    public ThrowableBrickItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            // The projectile is created only on the server. Both sides still run the consume and
            // return SUCCESS.
            ThrownBrickEntity brick = new ThrownBrickEntity(level, player, stack);
            // The arguments are a zero roll offset, speed 1.5 and inaccuracy 1.0.
            brick.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(brick);
        }
        // Creative players keep their brick.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
