/*
 * Tests the repair paths of ruined items and ashes. These include experience turning a held ruined
 * item with recorded Mending back into its vanilla item, the crafting-grid recipes, and the config
 * switches that turn both off. They also cover the tooltip and glint. Stacks are built with
 * Game.recording so each test controls exactly which custom data is present. Crafting goes through
 * the server's loaded recipe manager, so the tests exercise whatever recipe the game actually
 * matched.
 */
package mod.voidofmind.brokentools;

import static mod.voidofmind.brokentools.Game.item;
import static mod.voidofmind.brokentools.Game.recording;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mod.voidofmind.brokentools.config.BrokenToolsConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

class RepairTest {
    /**
     * Each test instance resolves these from the shared server that Game started.
     */
    private final Level level = Game.level();
    private final Item ruinedSword = item("brokentools:ruined_diamond_sword");
    private final Item ashes = BrokentoolsMod.RUINED_ASHES_ITEM_HOLDER.get();

    private ItemStack ruinedWithMending() {
        return recording(ruinedSword, null, "minecraft:mending", 1);
    }

    private ItemStack swordAshes() {
        // Ashes naming the diamond sword with no recorded enchantments. The level 0 is ignored
        // because the enchantment is null.
        return recording(ashes, "minecraft:diamond_sword", null, 0);
    }

    /** What the crafting grid shows for these stacks, through the recipe that the game loaded. */
    private Optional<ItemStack> craft(ItemStack... grid) {
        CraftingInput input = new CraftingInput(List.of(grid));
        // Empty when no loaded recipe matches the grid; otherwise holds the assembled result of
        // the first match.
        return Game.SERVER.getRecipeManager().getRecipeFor(input, level).map(recipe -> recipe.assemble(input));
    }

    private List<String> tooltip(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        // Collects each hover line as a plain string, in the order the item adds them. The tooltip
        // display and flag are passed as null.
        stack.getItem().appendHoverText(stack, level::registryAccess, null, line -> lines.add(line.getString()), null);
        return lines;
    }

    /**
     * Turns the switch off only while the action runs. Restoring it to true in finally keeps a
     * failing assertion inside from leaving it off for later tests. This relies on each switch
     * used here defaulting to true, as the config defines them.
     */
    private static void switchedOff(ModConfigSpec.BooleanValue configSwitch, Runnable action) {
        configSwitch.set(false);
        try {
            action.run();
        } finally {
            configSwitch.set(true);
        }
    }

    @Test
    void xpTurnsAHeldRuinedItemWithMendingBackIntoItsVanillaItem() {
        ServerPlayer player = Game.player("Mender");
        player.setItemSlot(EquipmentSlot.MAINHAND, ruinedWithMending());
        // The 10 experience points are all spent (total back to 0) and buy 20 points of durability
        // on the new diamond sword, two per point. Mending is carried over at level 1.
        player.giveExperiencePoints(10);
        ItemStack repaired = player.getMainHandItem();
        assertSame(Items.DIAMOND_SWORD, repaired.getItem());
        assertEquals(20, repaired.getMaxDamage() - repaired.getDamageValue());
        assertEquals(1, repaired.get(DataComponents.ENCHANTMENTS).getLevel(Game.lookup(Registries.ENCHANTMENT, "minecraft:mending")));
        assertEquals(0, player.totalExperience);
    }

    @Test
    void xpPassesRuinedItemsWithoutMendingAndReachesTheOffHand() {
        ServerPlayer player = Game.player("OffHandMender");
        ItemStack withoutMending = new ItemStack(ruinedSword);
        player.setItemSlot(EquipmentSlot.MAINHAND, withoutMending);
        player.giveExperiencePoints(10);
        // Still the same object, so a ruined item without Mending is left alone and all 10 points
        // stay with the player.
        assertSame(withoutMending, player.getMainHandItem());
        assertEquals(10, player.totalExperience);

        player.setItemSlot(EquipmentSlot.OFFHAND, ruinedWithMending());
        player.giveExperiencePoints(10);
        assertSame(Items.DIAMOND_SWORD, player.getItemBySlot(EquipmentSlot.OFFHAND).getItem());
        // The off-hand repair takes the second 10 points, so the first 10 are what remain.
        assertEquals(10, player.totalExperience);
    }

    @Test
    void mendingSwitchesTurnTheRepairOffOrIntoTheInventory() {
        ServerPlayer player = Game.player("Switches");
        ItemStack ruined = ruinedWithMending();
        player.setItemSlot(EquipmentSlot.MAINHAND, ruined);
        // With mending repair off, the experience is kept and the very same ruined stack stays in
        // hand.
        switchedOff(BrokenToolsConfig.ENABLE_RUINED_MENDING_REPAIR, () -> player.giveExperiencePoints(10));
        assertSame(ruined, player.getMainHandItem());
        assertEquals(10, player.totalExperience);

        // With only the in-hand switch off, the repair still happens. The main hand ends up empty
        // and the diamond sword appears at index 1 of the non-equipment inventory.
        switchedOff(BrokenToolsConfig.ENABLE_SET_RUINED_ITEM_IN_HAND, () -> player.giveExperiencePoints(10));
        assertTrue(player.getMainHandItem().isEmpty());
        assertSame(Items.DIAMOND_SWORD, player.getInventory().getNonEquipmentItems().get(1).getItem());
    }

    @Test
    void craftingGridRepairsRuinedItemsAndAshes() {
        ItemStack damaged = new ItemStack(Items.DIAMOND_SWORD);
        damaged.setDamageValue(1000);
        damaged.enchant(Game.lookup(Registries.ENCHANTMENT, "minecraft:sharpness"), 3);
        // A ruined sword next to a damaged diamond sword repairs the damaged one, from 1000 damage
        // down to 891.
        ItemStack repaired = craft(new ItemStack(ruinedSword), damaged).orElseThrow();
        // 7% of 1561 is 109.
        assertEquals(891, repaired.getDamageValue());
        // The repaired sword comes out without its Sharpness 3.
        assertFalse(repaired.has(DataComponents.ENCHANTMENTS));

        // Each of the three grids, two ruined swords, a sword with ashes, or two ashes, builds a
        // new diamond sword at damage 1451, leaving 110 of its 1561 durability.
        for (ItemStack[] grid : new ItemStack[][] {
                {new ItemStack(ruinedSword), new ItemStack(ruinedSword)},
                {new ItemStack(Items.DIAMOND_SWORD), swordAshes()},
                {swordAshes(), swordAshes()}}) {
            ItemStack rebuilt = craft(grid).orElseThrow();
            assertSame(Items.DIAMOND_SWORD, rebuilt.getItem());
            assertEquals(1451, rebuilt.getDamageValue());
        }
    }

    @Test
    void craftingGridMatchesNothingElseOrWhenSwitchedOff() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // Two plain swords, ashes with a non-matching pickaxe, and ashes of different items all
        // match nothing. Three stacks, one too many for a pair, match nothing either.
        assertTrue(craft(sword, sword.copy()).isEmpty());
        assertTrue(craft(swordAshes(), new ItemStack(Items.IRON_PICKAXE)).isEmpty());
        assertTrue(craft(swordAshes(), recording(ashes, "minecraft:iron_pickaxe", null, 0)).isEmpty());
        assertTrue(craft(new ItemStack(ruinedSword), sword, sword.copy()).isEmpty());
        // The assertion runs inside switchedOff, so it checks the grid while the recipe switch is
        // off.
        switchedOff(BrokenToolsConfig.ENABLE_CRAFTING_GRID_RUINED_REPAIR, () -> assertTrue(craft(new ItemStack(ruinedSword), sword).isEmpty()));
    }

    @Test
    void ashesAndRuinedItemsShowTheirItemAndEnchantmentsAndGlint() {
        ItemStack enchantedAshes = recording(ashes, "minecraft:diamond_sword", "minecraft:sharpness", 3);
        // The vanilla item's name comes first, then the recorded enchantment with its level.
        assertEquals(List.of("item.minecraft.diamond_sword", "enchantment.minecraft.sharpness 3"), tooltip(enchantedAshes));
        assertTrue(ashes.isFoil(enchantedAshes));
        assertEquals(ChatFormatting.AQUA, ashes.getName(enchantedAshes).getStyle());

        ItemStack plainAshes = swordAshes();
        // Without recorded enchantments the ashes do not glint.
        assertFalse(ashes.isFoil(plainAshes));
        assertNull(ashes.getName(plainAshes).getStyle());

        assertEquals(List.of("item.minecraft.diamond_sword", "enchantment.minecraft.mending 1"), tooltip(ruinedWithMending()));
        assertTrue(ruinedSword.isFoil(ruinedWithMending()));
        // A ruined sword with no custom data reads an empty enchantment record, so it does not
        // glint.
        assertFalse(ruinedSword.isFoil(new ItemStack(ruinedSword)));
    }
}
