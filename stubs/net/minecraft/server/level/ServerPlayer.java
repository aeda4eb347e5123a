// Stand-in for Minecraft's ServerPlayer; its clicks post the events that the game's interaction posts.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, String name) {
        super(level, name);
    }

    public void leftClickBlock(BlockPos pos) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos));
    }

    /**
     * The item's use runs even if RightClickItem is cancelled, unlike the game, which then skips
     * it.
     */
    public InteractionResult useItem(InteractionHand hand) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
        return getItemInHand(hand).getItem().use(level(), this, hand);
    }
}
