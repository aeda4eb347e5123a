package mod.voidofmind.brokentools;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.ints.IntObjectImmutablePair;
import it.unimi.dsi.fastutil.ints.IntObjectPair;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import mod.voidofmind.brokentools.config.BrokenToolsConfig;
import mod.voidofmind.brokentools.item.BrokenAshesItem;
import mod.voidofmind.brokentools.item.BrokenDyeableEquipmentItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItem;
import mod.voidofmind.brokentools.item.BrokenEquipmentItems;
import mod.voidofmind.brokentools.recipe.BrokenEquipmentCraftRepair;
import mod.voidofmind.brokentools.registry.ModEntities;
import mod.voidofmind.brokentools.registry.ModItems;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class for Broken Tools.
 *
 * <p>Registers a ruined counterpart for each supported vanilla tool and armor item, the ruined item ashes,
 * and the {@link #RUINED_CRAFT_REPAIR_RECIPE recipe} that repairs ruined equipment in the crafting grid.
 */
@Mod(BrokentoolsMod.MODID)
public class BrokentoolsMod {
    /**
     * The standard logger for the mod.
     */
    public static final Logger LOGGER = LogManager.getLogger(BrokentoolsMod.class);
    /**
     * The mod's ID.
     */
    public static final String MODID = "brokentools";
    /**
     * Alias of {@link #MODID}.
     */
    public static final String MOD_ID = MODID;

    /* Registries */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, MODID);

    /**
     * Key of the tag that records the maximum enchantment of a ruined item.
     */
    public static final String RUINED_MAX_ENCHT_TAG = "RuinedMaxEnchant";

    /**
     * {@link BrokenAshesItem}'s holder.
     */
    public static final DeferredItem<BrokenAshesItem> RUINED_ASHES_ITEM_HOLDER = ITEMS.registerItem("ruined_item_ashes", BrokenAshesItem::new, () -> new Item.Properties().stacksTo(64));

    /**
     * The serializer of the {@link BrokenEquipmentCraftRepair} recipe, which repairs ruined equipment in the crafting grid.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<BrokenEquipmentCraftRepair>> RUINED_CRAFT_REPAIR_RECIPE =
            RECIPE_SERIALIZERS.register("ruined_equipment_repair", () -> new RecipeSerializer<>(MapCodec.unit(BrokenEquipmentCraftRepair::new),
                    StreamCodec.unit(new BrokenEquipmentCraftRepair())));

    /**
     * The list of registered ruined equipment items. These are named after the vanilla items prefixed with "{@code ruined_}".
     * For example, the ruined version of a diamond pickaxe is called "{@code ruined_diamond_pickaxe}".
     */
    private static final List<DeferredItem<? extends BrokenEquipmentItem>> RUINED_EQUIPMENT_ITEMS = new ArrayList<>();
    /**
     * The vanilla item-id for each registered ruined equipment item, in the same order as {@link #RUINED_EQUIPMENT_ITEMS}.
     * The actual {@link Item} is resolved lazily by {@link #getVanillaItemMap()}.
     */
    private static final List<Identifier> RUINED_EQUIPMENT_VANILLA_IDS = new ArrayList<>();
    /**
     * Write-once cache of {@link #getVanillaItemMap()}; the {@code volatile} + {@code synchronized} combination
     * publishes it safely to any calling thread.
     */
    private static volatile Map<Item, Item> vanillaItemMapCache;
    /**
     * The vanilla max-damage values for the supported vanilla equipment ids, keyed by id path. Each ruined item's
     * durability is set to the value determined here.
     */
    private static final Map<String, Integer> VANILLA_MAX_DAMAGE;

    static {
        // Create the ruined equipment items
        for (Identifier vanillaId : BrokenEquipmentItems.SUPPORTED_VANILLA_ITEM_IDS) {
            // Any id whose path contains "leather" gets the dyeable item class.
            boolean dyeable = vanillaId.getPath().contains("leather");
            String ruinedName = "ruined_" + vanillaId.getPath();
            // The ruined item's durability mirrors the vanilla item's max damage, at least 1.
            Supplier<Item.Properties> props = () -> new Item.Properties().stacksTo(1).durability(Math.max(vanillaMaxDamage(vanillaId), 1));
            DeferredItem<? extends BrokenEquipmentItem> ruinedItem = dyeable
                    ? ITEMS.registerItem(ruinedName, BrokenDyeableEquipmentItem::new, props)
                    : ITEMS.registerItem(ruinedName, BrokenEquipmentItem::new, props);
            // These two lists are parallel, and index i in one matches index i in the other.
            // Always add to both together.
            RUINED_EQUIPMENT_ITEMS.add(ruinedItem);
            RUINED_EQUIPMENT_VANILLA_IDS.add(vanillaId);
        }

        // The vanilla max-damage values.
        VANILLA_MAX_DAMAGE = new HashMap<>();

        // The values that are the same for each tool type.
        int wood = 59, stone = 131, iron = 250, gold = 32, diamond = 1561, netherite = 2031;
        // Builds keys such as "diamond_" + "axe" = "diamond_axe" → 1561. The prefix "golden_"
        // follows the vanilla naming.
        for (String tool : new String[] {"pickaxe", "sword", "shovel", "axe", "hoe"}) {
            VANILLA_MAX_DAMAGE.put("wooden_" + tool, wood);
            VANILLA_MAX_DAMAGE.put("stone_" + tool, stone);
            VANILLA_MAX_DAMAGE.put("iron_" + tool, iron);
            VANILLA_MAX_DAMAGE.put("golden_" + tool, gold);
            VANILLA_MAX_DAMAGE.put("diamond_" + tool, diamond);
            VANILLA_MAX_DAMAGE.put("netherite_" + tool, netherite);
        }

        // Other tools, weapons and the shield.
        VANILLA_MAX_DAMAGE.put("bow", 384);
        VANILLA_MAX_DAMAGE.put("fishing_rod", 64);
        VANILLA_MAX_DAMAGE.put("shears", 238);
        VANILLA_MAX_DAMAGE.put("trident", 250);
        VANILLA_MAX_DAMAGE.put("flint_and_steel", 64);
        VANILLA_MAX_DAMAGE.put("crossbow", 465);
        VANILLA_MAX_DAMAGE.put("shield", 336);

        // Leather armor.
        VANILLA_MAX_DAMAGE.put("leather_helmet", 55);
        VANILLA_MAX_DAMAGE.put("leather_chestplate", 80);
        VANILLA_MAX_DAMAGE.put("leather_leggings", 75);
        VANILLA_MAX_DAMAGE.put("leather_boots", 65);

        // Chainmail, iron, and golden armor.
        VANILLA_MAX_DAMAGE.put("chainmail_helmet", 165);
        VANILLA_MAX_DAMAGE.put("chainmail_chestplate", 240);
        VANILLA_MAX_DAMAGE.put("chainmail_leggings", 225);
        VANILLA_MAX_DAMAGE.put("chainmail_boots", 195);

        VANILLA_MAX_DAMAGE.put("iron_helmet", 165);
        VANILLA_MAX_DAMAGE.put("iron_chestplate", 240);
        VANILLA_MAX_DAMAGE.put("iron_leggings", 225);
        VANILLA_MAX_DAMAGE.put("iron_boots", 195);

        VANILLA_MAX_DAMAGE.put("golden_helmet", 77);
        VANILLA_MAX_DAMAGE.put("golden_chestplate", 112);
        VANILLA_MAX_DAMAGE.put("golden_leggings", 105);
        VANILLA_MAX_DAMAGE.put("golden_boots", 91);

        VANILLA_MAX_DAMAGE.put("diamond_helmet", 363);
        VANILLA_MAX_DAMAGE.put("diamond_chestplate", 528);
        VANILLA_MAX_DAMAGE.put("diamond_leggings", 495);
        VANILLA_MAX_DAMAGE.put("diamond_boots", 429);

        VANILLA_MAX_DAMAGE.put("netherite_helmet", 407);
        VANILLA_MAX_DAMAGE.put("netherite_chestplate", 592);
        VANILLA_MAX_DAMAGE.put("netherite_leggings", 555);
        VANILLA_MAX_DAMAGE.put("netherite_boots", 481);

        VANILLA_MAX_DAMAGE.put("turtle_helmet", 275);

        // The blank final field is declared near the tick handler but has to be assigned inside a
        // static initializer. Assigning it here makes it non-null before any tick can run.
        ruinedEquipmentSetter = new ConcurrentHashMap<>();
    }

    /**
     * Resolves the vanilla max-damage for {@code id} from {@link #VANILLA_MAX_DAMAGE}. If it's not known,
     * a warning is logged and the value 1 is returned instead.
     */
    private static int vanillaMaxDamage(Identifier id) {
        // Only the path is used as the key, so the namespace of the id is ignored.
        Integer max = VANILLA_MAX_DAMAGE.get(id.getPath());
        if (max == null) {
            LOGGER.warn("No known vanilla max-damage for {}, defaulting to 1", id);
            return 1;
        }
        return max;
    }

    /**
     * Returns a map of each ruined equipment item to its vanilla counterpart.
     *
     * <p>The returned map is shared and should not be mutated.
     *
     * @return the map
     */
    public static Map<Item, Item> getVanillaItemMap() {
        // Reads the volatile field once into a local so that the fast path costs a single volatile
        // read.
        Map<Item, Item> cached = vanillaItemMapCache;
        if (cached != null) {
            return cached;
        }

        synchronized (BrokentoolsMod.class) {
            // Another thread may have built the cache while this one was waiting.
            if (vanillaItemMapCache == null) {
                Map<Item, Item> vanillaItemMap = new LinkedHashMap<>();
                for (int i = 0; i < RUINED_EQUIPMENT_ITEMS.size(); i++) {
                    // DeferredItem.get() needs item registration to be complete, so this method
                    // must not be called before then.
                    Item ruined = RUINED_EQUIPMENT_ITEMS.get(i).get();
                    // Resolve the vanilla item's holder to its value, if it is registered.
                    Item vanilla = BuiltInRegistries.ITEM.get(RUINED_EQUIPMENT_VANILLA_IDS.get(i)).map(Holder::value).orElse(null);
                    // Ids that are not in the item registry are skipped, so the map can be smaller
                    // than RUINED_EQUIPMENT_ITEMS. The LinkedHashMap keeps the list's order.
                    if (vanilla != null) {
                        vanillaItemMap.put(ruined, vanilla);
                    }
                }
                // The field is published only after the map is fully built, so other threads never
                // see a partly filled map.
                vanillaItemMapCache = vanillaItemMap;
            }
            return vanillaItemMapCache;
        }
    }

    /**
     * The constructor passes this to the event bus before construction has finished.
     */
    @SuppressWarnings("this-escape")
    public BrokentoolsMod(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);

        ModContainer modContainer = ModList.get()
                .getModContainerById(MODID)
                .orElse(null);
        if (modContainer != null) {
            modContainer.registerConfig(ModConfig.Type.COMMON, BrokenToolsConfig.SPEC);
        } else {
            LOGGER.error("Could not find brokentools' own ModContainer to register its config -- config values will throw when read.");
        }

        // This subscribes instance methods annotated with @SubscribeEvent, such as tick, to the
        // game bus.
        NeoForge.EVENT_BUS.register(this);

        // The payload registration happens on the mod bus.
        modEventBus.addListener(this::registerNetworking);
    }

    // SERVER STUFF BELOW //

    private record NetworkMessage<T extends CustomPacketPayload>(
        StreamCodec<? extends FriendlyByteBuf, T> reader,
        IPayloadHandler<T> handler) {}

    private static boolean networkingRegistered = false;
    private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id,
            StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // Messages added after registerNetworking has run would never reach the registrar, so they
        // are rejected here.
        if (networkingRegistered) {
            throw new IllegalStateException("Cannot register new network messages after networking has been registered");
        }
        MESSAGES.put(id, new NetworkMessage<>(reader, handler));
    }

    private void registerNetworking(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(BrokentoolsMod.MODID);
        // The same handler is used for both directions, so it must cope with payloads arriving on
        // either side.
        MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(),
            ((NetworkMessage) networkMessage).handler(), ((NetworkMessage) networkMessage).handler()));
        networkingRegistered = true;
    }

    /**
     * Callers add to the concurrent queue, while the PriorityQueue below is only ever touched
     * inside tick().
     */
    private static final Queue<IntObjectPair<Runnable>> workToBeScheduled = new ConcurrentLinkedQueue<>();
    private static final PriorityQueue<TickTask> workQueue = new PriorityQueue<>(Comparator.comparingInt(TickTask::getTick));

    /**
     * Schedule work to be executed {@code delay} ticks later. Does nothing unless called on a server thread.
     *
     * @param delay    Number of ticks to wait before running work
     * @param callback Work to be executed
     */
    public static void queueServerWork(int delay, Runnable callback) {
        // Calls from any other thread group are silently dropped, and the callback never runs.
        if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) {
            workToBeScheduled.add(new IntObjectImmutablePair<>(delay, callback));
        }
    }

    /**
     * Actually process the tick queue system that {@link #queueServerWork(int, Runnable)} depends on.
     *
     * @param event the {@link ServerTickEvent}
     */
    @SubscribeEvent
    public void tick(ServerTickEvent.Post event) {
        int currentTick = event.getServer().getTickCount();
        IntObjectPair<Runnable> work;
        while ((work = workToBeScheduled.poll()) != null) {
            // Converts the relative delay into an absolute tick. For example, at tick 1000 a delay
            // of 20 runs at tick 1020. A delay of 0 or less runs later in this same call, because
            // due tasks are drained after this loop.
            workQueue.add(new TickTask(currentTick + work.leftInt(), work.right()));
        }
        // Runs every task that is due, earliest tick first. Work queued by a running task lands in
        // workToBeScheduled and waits until the next tick, so this loop always ends.
        while (!workQueue.isEmpty() && currentTick >= workQueue.peek().getTick()) {
            workQueue.poll().run();
        }

        // Apply pending ruined equipment to the players that are online.
        if (!ruinedEquipmentSetter.isEmpty()) {
            // Iterates over a copy of the keys so that entries can be removed during the loop. A
            // null from remove means the entry was already taken, so it is skipped.
            for (String playerName : new ArrayList<>(ruinedEquipmentSetter.keySet())) {
                Tuple<EquipmentSlot, ItemStack> pending = ruinedEquipmentSetter.remove(playerName);
                if (pending == null) {
                    continue;
                }
                ServerPlayer serverPlayer = event.getServer().getPlayerList().getPlayerByName(playerName);
                // The entry was removed above, so a pending change for a player who is not online
                // is discarded, not retried.
                if (serverPlayer != null) {
                    serverPlayer.setItemSlot(pending.getA(), pending.getB());
                }
            }
        }
    }

    /**
     * Pending equipment changes, keyed by player name, applied on the next server tick.
     */
    public static final Map<String, Tuple<EquipmentSlot, ItemStack>> ruinedEquipmentSetter;

    // SERVER STUFF ENDS HERE //

    //CLIENT STUFF BELOW//

    /**
     * The {@code net.minecraft.client.Minecraft} instance, looked up reflectively so this class loads on the dedicated server.
     */
    private static Object minecraft;
    /**
     * Getter handle for the client's {@code player} field.
     */
    private static MethodHandle playerHandle;

    /**
     * Gets the client player without referencing client classes directly.
     *
     * @return the client player, or {@code null} on the server or if the lookup fails
     */
    @Nullable
    public static Player clientPlayer() {
        // On a dedicated server no client class is touched, and the method returns null.
        if (FMLEnvironment.getDist().isClient()) {
            try {
                // The lookups are cached after the first success. A failed lookup leaves a field
                // null, so it is retried and logged again on each call.
                if (minecraft == null || playerHandle == null) {
                    Class<?> minecraftClass = Class.forName("net.minecraft.client.Minecraft");
                    minecraft = MethodHandles.publicLookup().findStatic(minecraftClass, "getInstance", MethodType.methodType(minecraftClass)).invoke();
                    playerHandle = MethodHandles.publicLookup().findGetter(minecraftClass, "player", Class.forName("net.minecraft.client.player.LocalPlayer"));
                }
                // The player field is null while no world is loaded, so null is returned in that
                // case too.
                return (Player) playerHandle.invoke(minecraft);
            } catch (Throwable e) {
                LOGGER.error("Failed to get client player", e);
            }
        }
        return null;
    }
}
