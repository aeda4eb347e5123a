/*
 * Checks what loading the mod leaves behind: the registered ruined items, the ashes and brick
 * stack sizes, the brick entity type, the common config, and the vanilla pairing maps. Further
 * tests cover the server-work queue, the pending ruined-equipment map, network message
 * registration and the client-player accessor. All tests share the single game started by Game, so
 * any shared state a test changes, such as the dist, is put back in a finally block.
 */
package mod.voidofmind.brokentools;

import static mod.voidofmind.brokentools.Game.SERVER;
import static mod.voidofmind.brokentools.Game.item;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import mod.voidofmind.brokentools.config.BrokenToolsConfig;
import mod.voidofmind.brokentools.entity.ThrownBrickEntity;
import mod.voidofmind.brokentools.item.BrokenDyeableEquipmentItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItems;
import mod.voidofmind.brokentools.registry.ModEntities;
import mod.voidofmind.brokentools.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class StartTest {
    private final Level level = Game.level();

    @Test
    void loadRegistersTheItemsEntityTypeAndConfig() {
        // The ashes item is left out by its suffix so that only ruined equipment is counted; 62
        // such ids are expected.
        assertEquals(62, BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals("brokentools") && id.getPath().startsWith("ruined_") && !id.getPath().endsWith("ashes")).count());
        ItemStack ruinedSword = new ItemStack(item("brokentools:ruined_diamond_sword"));
        // The ruined sword keeps the diamond sword's 1561 durability and does not stack.
        assertEquals(1561, ruinedSword.getMaxDamage());
        assertEquals(1, ruinedSword.getMaxStackSize());
        assertInstanceOf(BrokenDyeableEquipmentItem.class, item("brokentools:ruined_leather_boots"));
        assertEquals(64, new ItemStack(BrokentoolsMod.RUINED_ASHES_ITEM_HOLDER.get()).getMaxStackSize());
        assertEquals(16, new ItemStack(ModItems.THROWABLE_BRICK.get()).getMaxStackSize());
        assertInstanceOf(ThrownBrickEntity.class, ModEntities.THROWN_BRICK.get().create(level));
        // assertSame shows the registered COMMON config is the very spec object built in
        // BrokenToolsConfig.
        assertSame(BrokenToolsConfig.SPEC, ModList.get().getModContainerById("brokentools").orElseThrow().getConfigs().get(ModConfig.Type.COMMON));
    }

    @Test
    void vanillaMapPairsRegisteredVanillaItemsAndItsDyeablePartIsLeather() {
        Map<Item, Item> vanilla = BrokenEquipmentItems.getVanillaItemMap();
        assertSame(Items.DIAMOND_SWORD, vanilla.get(item("brokentools:ruined_diamond_sword")));
        // The stand-in registers no trident, so its ruined item has no pair.
        assertFalse(vanilla.containsKey(item("brokentools:ruined_trident")));
        // Seven pairs in all. The next assertion shows that the leather helmet's pair is the only
        // dyeable one.
        assertEquals(7, vanilla.size());
        assertEquals(Map.of(item("brokentools:ruined_leather_helmet"), Items.LEATHER_HELMET), BrokenEquipmentItems.getVanillaDyeableItemMap());
    }

    @Test
    void queuedServerWorkRunsOnTheServerThreadOnly() {
        boolean[] offThreadRan = {false};
        // Queued from the test thread rather than the server thread. The final assertion expects
        // this work never to run.
        BrokentoolsMod.queueServerWork(0, () -> offThreadRan[0] = true);
        int[] queuedAndRanAt = new int[2];
        // executeBlocking runs the lambda on the server thread and waits for it, so both the tick
        // reading and the queueing happen there.
        SERVER.executeBlocking(() -> {
            queuedAndRanAt[0] = SERVER.getTickCount();
            BrokentoolsMod.queueServerWork(20, () -> queuedAndRanAt[1] = SERVER.getTickCount());
        });
        // 30 ticks is more than the 21 that the queued work needs.
        SERVER.runTicks(30);
        // The next tick picks the work up and runs it 20 ticks after itself.
        assertEquals(queuedAndRanAt[0] + 1 + 20, queuedAndRanAt[1]);
        assertFalse(offThreadRan[0]);
    }

    @Test
    void pendingRuinedEquipmentReachesOnlinePlayersAndIsDroppedForAbsentOnes() {
        ServerPlayer online = Game.player("Online");
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        // Keys are player names; no online player is named "Absent".
        BrokentoolsMod.ruinedEquipmentSetter.put("Online", new Tuple<>(EquipmentSlot.HEAD, helmet));
        BrokentoolsMod.ruinedEquipmentSetter.put("Absent", new Tuple<>(EquipmentSlot.HEAD, helmet.copy()));
        // After one tick the helmet is on the online player. Both entries are gone, including the
        // one for the absent player, which is never delivered.
        SERVER.runTicks(1);
        assertSame(helmet, online.getItemBySlot(EquipmentSlot.HEAD));
        assertTrue(BrokentoolsMod.ruinedEquipmentSetter.isEmpty());
    }

    @Test
    void networkMessagesAddedBeforeLoadingHandleBothDirectionsAndLaterOnesThrow() {
        Game.Ping ping = new Game.Ping();
        // Called once with true and once with false, so the handler added in Game runs twice.
        PayloadRegistrar.receive(ping, true);
        PayloadRegistrar.receive(ping, false);
        assertEquals(List.of(ping, ping), Game.PINGS_RECEIVED);
        // Adding a message once loading is done must throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> BrokentoolsMod.addNetworkMessage(Game.PING, StreamCodec.unit(ping), (payload, context) -> { }));
    }

    @Test
    void clientPlayerIsTheClientsPlayerAndNullOnADedicatedServer() {
        assertNotNull(BrokentoolsMod.clientPlayer());
        assertSame(Minecraft.getInstance().player, BrokentoolsMod.clientPlayer());
        // FMLEnvironment.dist is a shared static, so it is reset to CLIENT in finally to keep
        // later tests on the client dist.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            assertNull(BrokentoolsMod.clientPlayer());
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
        }
    }
}
