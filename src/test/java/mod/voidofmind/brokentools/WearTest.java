/*
 * Tests how equipment wears: weapons by the victim's stats and the damage dealt, armor by the
 * damage taken, and pickaxes by block hardness and depth. Utility items wear by how rapidly they
 * are used, and inventory items by biome temperature over time. It also covers the cursed break
 * and the thrown brick from throw through hit to rendering. The cursed break chance is pushed to
 * Integer.MAX_VALUE before every test so wear amounts are exact; only the cursed-break test lowers
 * it. Each test uses its own named player on the shared server.
 */
package mod.voidofmind.brokentools;

import static mod.voidofmind.brokentools.Game.SERVER;
import static mod.voidofmind.brokentools.Game.player;
import static mod.voidofmind.brokentools.config.BrokenToolsConfig.CURSED_BREAK_CHANCE_DENOMINATOR;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import mod.voidofmind.brokentools.entity.ThrownBrickEntity;
import mod.voidofmind.brokentools.entity.client.ThrownBrickRenderer;
import mod.voidofmind.brokentools.registry.ModEntities;
import mod.voidofmind.brokentools.registry.ModItems;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The wear jobs, and the throwable brick whose hits wear armor too. */
class WearTest {
    private final Level level = Game.level();

    /** The 1 in 1000 cursed break would make exact wear flaky, so it is set out of the way. */
    @BeforeEach
    void denominatorOutOfTheWay() {
        CURSED_BREAK_CHANCE_DENOMINATOR.set(Integer.MAX_VALUE);
    }

    @AfterEach
    void denominatorBack() {
        // Restores the config default of 1000 after every test, including one that set it to 1.
        CURSED_BREAK_CHANCE_DENOMINATOR.set(1000);
    }

    /**
     * Returns the same stack that was placed in the hand, so the test can read the damage the game
     * applies to it in place.
     */
    private static ItemStack held(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    @Test
    void attackersWeaponWearsByTheVictimsStatsAndTheDamage() {
        ServerPlayer attacker = player("Attacker");
        ItemStack sword = held(attacker, Items.DIAMOND_SWORD);
        // round(0.1 x 20 health + 0.25 x 2 armor + 0.3 x 5 damage) = 4
        new Zombie(level).hurt(new DamageSource(attacker, attacker), 5);
        assertEquals(4, sword.getDamageValue());
    }

    @Test
    void defendersArmorWearsByTheDamage() {
        ServerPlayer defender = player("Defender");
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        ItemStack chestplate = new ItemStack(Items.IRON_CHESTPLATE);
        defender.setItemSlot(EquipmentSlot.HEAD, helmet);
        defender.setItemSlot(EquipmentSlot.CHEST, chestplate);
        Zombie zombie = new Zombie(level);
        defender.hurt(new DamageSource(zombie, zombie), 10);
        // Helmet and chestplate each wear by 4 from the same 10-point hit.
        assertEquals(4, helmet.getDamageValue());
        assertEquals(4, chestplate.getDamageValue());
    }

    @Test
    void diggingWearsByHardnessAndDepthAndNeverRepairs() {
        ServerPlayer digger = player("Digger");
        // 103 blocks below sea level: the depth roll always adds 1.
        BlockPos pos = new BlockPos(0, -40, 0);
        // A fresh pickaxe is used per block, so each expected value is the wear of one dig.
        // Bedrock's 0 checks that no wear is applied and nothing is repaired.
        Map<Block, Integer> wear = Map.of(Blocks.STONE, 2, Blocks.OBSIDIAN, 41, Blocks.BEDROCK, 0);
        wear.forEach((block, expected) -> {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            ItemStack pickaxe = held(digger, Items.IRON_PICKAXE);
            digger.leftClickBlock(pos);
            assertEquals(expected, pickaxe.getDamageValue(), block.toString());
        });
    }

    @Test
    void utilityUseWearsMoreWhenRapidAndTheChainResetsAfter40Ticks() {
        ServerPlayer user = player("User");
        ItemStack flintAndSteel = held(user, Items.FLINT_AND_STEEL);
        // The 40 ticks first let any earlier use chain lapse before the first use.
        SERVER.runTicks(40);
        // Uses come 0, 10, 10 and 80 ticks apart. The first wears 1, the two rapid ones wear 2
        // each, and after the 80-tick gap, past the 40-tick reset, wear is back to 1.
        int[] ticksBefore = {0, 10, 10, 80};
        int[] wear = {1, 2, 2, 1};
        for (int use = 0; use < wear.length; use++) {
            SERVER.runTicks(ticksBefore[use]);
            int before = flintAndSteel.getDamageValue();
            user.useItem(InteractionHand.MAIN_HAND);
            assertEquals(wear[use], flintAndSteel.getDamageValue() - before, "use " + use);
        }
        // Weapons, tools and armor get no use wear.
        for (Item item : List.of(Items.DIAMOND_SWORD, Items.IRON_PICKAXE, Items.IRON_HELMET)) {
            ItemStack stack = held(user, item);
            user.useItem(InteractionHand.MAIN_HAND);
            assertEquals(0, stack.getDamageValue());
        }
    }

    @Test
    void inventoryItemsDecayByBiomeTemperatureAtEachDecay() {
        // Three players stand 100 blocks apart, each in a biome of one temperature: 2.0 wears 5
        // per decay, 0.0 wears 3, and 0.8 wears nothing.
        float[] temperatures = {2.0F, 0.0F, 0.8F};
        int[] wearPerDecay = {5, 3, 0};
        ItemStack[] pickaxes = new ItemStack[temperatures.length];
        for (int i = 0; i < temperatures.length; i++) {
            ServerPlayer player = player("Temperature" + i);
            player.setPos(100 * i + 100, 64, 0);
            level.setBiome(player.blockPosition(), Holder.direct(new Biome(temperatures[i])));
            player.getInventory().getNonEquipmentItems().set(5, pickaxes[i] = new ItemStack(Items.IRON_PICKAXE));
        }
        for (int decays = 1; decays <= 2; decays++) {
            // Ticks run until the hottest pickaxe reaches 5 damage per decay so far, for example
            // 10 on the second decay, capped at 4800 ticks per decay. The other two pickaxes are
            // then checked at that same moment.
            for (int ticks = 0; ticks < 4800 && pickaxes[0].getDamageValue() < 5 * decays; ticks++) {
                SERVER.runTicks(1);
            }
            for (int i = 0; i < temperatures.length; i++) {
                assertEquals(wearPerDecay[i] * decays, pickaxes[i].getDamageValue(), "temperature " + temperatures[i]);
            }
        }
    }

    @Test
    void cursedBreakLeavesTheItemOnePointFromBreakingBeforeItsWear() {
        // At 1, every wear is a cursed break. The sword is left one point from breaking, and the 4
        // points of wear from this hit then break it, so the stack empties.
        CURSED_BREAK_CHANCE_DENOMINATOR.set(1);
        ServerPlayer attacker = player("Cursed");
        ItemStack sword = held(attacker, Items.DIAMOND_SWORD);
        new Zombie(level).hurt(new DamageSource(attacker, attacker), 5);
        assertTrue(sword.isEmpty());
    }

    /** Throws a brick from a stack of 16 and returns the brick that the level now holds. */
    private ThrownBrickEntity thrownBy(ServerPlayer thrower) {
        // A fresh stack of 16 on each call, so the count afterwards shows whether a brick was
        // consumed.
        thrower.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.THROWABLE_BRICK.get(), 16));
        assertEquals(InteractionResult.SUCCESS, thrower.useItem(InteractionHand.MAIN_HAND));
        // Matching by owner picks this thrower's brick and ignores bricks from other players.
        return level.getAllEntities().stream().filter(entity -> entity instanceof ThrownBrickEntity brick && brick.getOwner() == thrower)
                .map(ThrownBrickEntity.class::cast).findFirst().orElseThrow();
    }

    @Test
    void aThrownBrickHurtsWhatItHitsAndIsRemovedAndIsRenderedOnTheClient() {
        ServerPlayer thrower = player("Thrower");
        ThrownBrickEntity brick = thrownBy(thrower);
        assertEquals(15, thrower.getMainHandItem().getCount());
        assertSame(ModItems.THROWABLE_BRICK.get(), brick.getItem().getItem());

        Zombie zombie = new Zombie(level);
        // The zombie's 20 health minus the brick's 2 damage leaves 18, and the hit also removes
        // the brick from the level.
        brick.hit(zombie);
        assertEquals(18, zombie.getHealth());
        assertTrue(brick.isRemoved());
        assertFalse(level.getAllEntities().contains(brick));

        ServerPlayer creative = player("Creative");
        // A creative thrower keeps all 16 bricks.
        creative.creative = true;
        thrownBy(creative);
        assertEquals(16, creative.getMainHandItem().getCount());

        // The client renderer providers must map the brick entity type to ThrownBrickRenderer.
        EntityRendererProvider<?> renderer = EntityRenderers.PROVIDERS.get(ModEntities.THROWN_BRICK.get());
        assertInstanceOf(ThrownBrickRenderer.class, renderer.create(new EntityRendererProvider.Context()));
    }

    @Test
    void aBrickFromAfarWearsArmorByItsDistance() {
        ServerPlayer thrower = player("FarThrower");
        // Thrower and target stand 5 blocks apart along z; that distance feeds the wear formula
        // below.
        thrower.setPos(0, 64, 5);
        ServerPlayer target = player("Target");
        target.setPos(0, 64, 0);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        target.setItemSlot(EquipmentSlot.HEAD, helmet);
        thrownBy(thrower).hit(target);
        // round(0.4 x 2 damage + (20 - 5 blocks)) = 16
        assertEquals(16, helmet.getDamageValue());
    }
}
