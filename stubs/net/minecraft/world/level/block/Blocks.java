// Stand-in for Minecraft's Blocks: a few vanilla blocks with their hardness.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(0.0F);
    public static final Block STONE = new Block(1.5F);
    public static final Block OBSIDIAN = new Block(50.0F);
    public static final Block BEDROCK = new Block(-1.0F);
}
