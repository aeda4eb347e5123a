// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Only hardness is kept here, unlike Minecraft's Block class.
 */
public record Block(float destroyTime) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
