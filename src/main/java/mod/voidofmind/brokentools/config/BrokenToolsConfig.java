/*
 * Declares the mod's four common-config values on one shared builder, then builds the spec from
 * them. The values are read through the public fields, and the built spec is what gets registered
 * as the COMMON config.
 */
package mod.voidofmind.brokentools.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The COMMON config of Broken Tools, registered by {@link mod.voidofmind.brokentools.BrokentoolsMod}.
 */
public class BrokenToolsConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The range 1 to Integer.MAX_VALUE keeps the denominator above zero. At 1, every wear takes
     * the one-point-from-breaking path. The default of 1000 gives a 0.1% chance per wear.
     */
    public static final ModConfigSpec.IntValue CURSED_BREAK_CHANCE_DENOMINATOR = BUILDER
            .comment("Each wear has a 1 in this many chance to leave the item one point from breaking.")
            .defineInRange("cursedBreakChanceDenominator", 1000, 1, Integer.MAX_VALUE);

    public static final ModConfigSpec.BooleanValue ENABLE_RUINED_MENDING_REPAIR = BUILDER
            .comment("Whether XP repairs a held ruined item that recorded Mending.")
            .define("enableRuinedMendingRepair", true);

    public static final ModConfigSpec.BooleanValue ENABLE_SET_RUINED_ITEM_IN_HAND = BUILDER
            .comment("Whether an item repaired by XP goes back into the hand, rather than into the inventory.")
            .define("enableSetRuinedItemInHand", true);

    public static final ModConfigSpec.BooleanValue ENABLE_CRAFTING_GRID_RUINED_REPAIR = BUILDER
            .comment("Whether ruined items and ashes can be repaired in the crafting grid.")
            .define("enableCraftingGridRuinedRepair", true);

    /**
     * Static fields initialize in textual order, so this build call sees all four definitions
     * above it. A value defined below this line would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
