package mod.voidofmind.brokentools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import mod.voidofmind.brokentools.config.BrokenToolsConfig;
import mod.voidofmind.brokentools.util.BrokenToolsUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Adds server-side durability loss for hits, digging, item use and biome temperature, plus XP
 * repair of ruined items with mending. All state is static and shared by every player.
 */
@EventBusSubscriber(modid = "brokentools")
public class BrokenToolsEventHandler {

    private static final Random RANDOM = new Random();

    // Tracks usage and stack count to calculate the Rapid Use Stack multiplier.
    private static final Map<UUID, UsageTracker> RECENT_USES = new HashMap<>();

    private record UsageTracker(long lastTick, float stackMultiplier) {}

    // --- Util Checks ---

    private static boolean isWeaponOrTool(ItemStack stack) {
        return stack.has(DataComponents.WEAPON) || stack.has(DataComponents.TOOL);
    }

    private static boolean isArmorPiece(ItemStack stack) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot().isArmor();
    }

    private static boolean isDiggingTool(ItemStack stack) {
        return stack.has(DataComponents.TOOL);
    }

    // --- Core Mechanics ---

    private static volatile boolean loggedDamageAccessor = false;

    /**
     * Reads the damage value for this hit via reflection, since the
     * LivingDamageEvent.Post accessor name may differ between builds.
     *
     * Tries the known getters first; if all fail, looks up a numeric
     * `amount`/`newDamage`/`damage` field on the runtime class.
     * Last resort: a default of 1.
     */
    private static float readEventDamageAmount(LivingDamageEvent.Post event) {
        // 1) Try every known getter name in priority order
        for (String name : new String[]{"getAmount", "getNewDamage", "getDamage", "newDamage", "amount"}) {
            try {
                Method method = event.getClass().getMethod(name);
                Object result = method.invoke(event);
                // A getter that returns a non-number is skipped, and the next candidate is tried.
                if (result instanceof Number n) {
                    // The flag makes the resolved accessor print only on the first successful
                    // read.
                    if (!loggedDamageAccessor) {
                        loggedDamageAccessor = true;
                        System.out.println("[brokentools] LivingDamageEvent.Post damage accessor resolved to: " + name + "()");
                    }
                    return n.floatValue();
                }
            } catch (ReflectiveOperationException ignored) {
                // try next candidate
            }
        }
        // 2) Fall through to fields declared on the runtime class
        for (String name : new String[]{"amount", "newDamage", "damage"}) {
            try {
                // This lookup only finds fields declared on the runtime class itself, not fields
                // inherited from its superclasses.
                Field field = event.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object result = field.get(event);
                if (result instanceof Number n) {
                    if (!loggedDamageAccessor) {
                        loggedDamageAccessor = true;
                        System.out.println("[brokentools] LivingDamageEvent.Post damage field resolved to: " + name);
                    }
                    return n.floatValue();
                }
            } catch (ReflectiveOperationException ignored) {
                // try next candidate
            }
        }
        return 1.0f;
    }

    private static void checkCursedBreakChance(ItemStack stack, Player player) {
        // The chance is 1 in the configured denominator. Random.nextInt throws if that value is
        // zero or negative.
        if (stack.isDamageableItem() && RANDOM.nextInt(BrokenToolsConfig.CURSED_BREAK_CHANCE_DENOMINATOR.get()) == 0) {
            int maxDurability = stack.getMaxDamage();
            // The guard keeps an item with a maximum of 1 from being set to damage 0, which would
            // fully repair it instead of leaving it one point from breaking.
            if (maxDurability > 1) {
                // Leave the item one point away from breaking
                stack.setDamageValue(maxDurability - 1);
            }
        }
    }

    private static float getRapidUseMultiplier(UUID playerId, long currentTick) {
        // A player with no entry starts at tick 0 with multiplier 1.0, so a first use only chains
        // if the game time is below 40.
        UsageTracker tracker = RECENT_USES.getOrDefault(playerId, new UsageTracker(0, 1.0f));
        
        float newMultiplier = 1.0f;
        // 40 ticks is 2 seconds at 20 ticks per second. Chained uses compound 1.12 each time,
        // giving 1.12, 1.2544, 1.405, and so on. Any gap of 40 ticks or more resets to 1.0.
        if (currentTick - tracker.lastTick < 40) { // 2 second window
            newMultiplier = tracker.stackMultiplier * 1.12f;
        }
        
        RECENT_USES.put(playerId, new UsageTracker(currentTick, newMultiplier));
        return newMultiplier;
    }

    // --- Event Subscriptions ---

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        float damageDealt = readEventDamageAmount(event);

        // Attacker's weapon/tool durability loss
        if (source.getEntity() instanceof Player attacker) {
            ItemStack mainhand = attacker.getMainHandItem();
            if (!mainhand.isEmpty() && isWeaponOrTool(mainhand)) {
                checkCursedBreakChance(mainhand, attacker);

                // Formula: (0.1 * Victim_MaxHP) + (0.25 * Victim_Armor) + (0.5 * Victim_Toughness) + (0.3 * Damage)
                // Not clamped: tanky targets cost more durability to hit.
                double maxHp = victim.getMaxHealth();
                double armor = victim.getAttributeValue(Attributes.ARMOR);
                double toughness = victim.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
                
                // Example: a victim with 20 max HP, no armor or toughness, hit for 5, costs 2 +
                // 1.5 = 3.5, which rounds to 4.
                int extraDamage = (int) Math.round((0.1 * maxHp) + (0.25 * armor) + (0.5 * toughness) + (0.3 * damageDealt));
                mainhand.hurtAndBreak(extraDamage, attacker, EquipmentSlot.MAINHAND);
            }
        }

        // Defender's armor durability loss
        if (victim instanceof Player player) {
            // Each worn armor piece takes the full amount independently, so a full set loses four
            // times the durability.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.isArmor()) {
                    ItemStack armorPiece = player.getItemBySlot(slot);
                    if (!armorPiece.isEmpty() && isArmorPiece(armorPiece)) {
                        checkCursedBreakChance(armorPiece, player);

                        // Formula: (0.4 * Damage) + (2.0 * Knockback) + (20 - Distance)
                        double knockback = player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
                        double distanceAffliction = 0;
                        
                        if (!source.isDirect() && source.getDirectEntity() != null) {
                            double dist = source.getDirectEntity().distanceToSqr(player);
                            // This is the distance in blocks from the direct entity. A source 5
                            // blocks away adds 15, and 20 blocks or more adds 0.
                            distanceAffliction = Math.max(0, 20.0 - Math.sqrt(dist));
                        }
                        
                        // Knockback resistance contributes at most 2 when it is 1.0. Example: 10
                        // damage with no resistance and no distance term costs 4 per piece.
                        int extraArmorDamage = (int) Math.round((0.4 * damageDealt) + (2.0 * knockback) + distanceAffliction);
                        armorPiece.hurtAndBreak(extraArmorDamage, player, slot);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack held = player.getMainHandItem();

        // This runs on each server-side left click on a block with any item carrying a TOOL
        // component, whether or not the block ends up broken.
        if (!level.isClientSide() && isDiggingTool(held)) {
            checkCursedBreakChance(held, player);

            
            BlockState state = level.getBlockState(pos);
            float hardness = state.getDestroySpeed(level, pos);
            int seaLevel = level.getSeaLevel();
            int depthBelowSea = Math.max(0, seaLevel - pos.getY());

            // Formula: 0.8 * Hardness. If below sea level, additional chance for a damage affliction.
            float depthBonusChance = depthBelowSea * 0.01f;
            // The chance is 5% plus 1% per block below sea level. At 40 blocks below it is 45%,
            // and at 95 or more blocks below it always triggers.
            int depthAffliction = (RANDOM.nextFloat() < (0.05f + depthBonusChance)) ? 1 : 0;
            
            // Unbreakable blocks report a negative hardness; never let that repair the tool
            int extraToolDamage = Math.max(0, (int) Math.round((hardness * 0.8) + depthAffliction));
            held.hurtAndBreak(extraToolDamage, player, EquipmentSlot.MAINHAND);
        }
    }

    @SubscribeEvent
    public static void onItemUse(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        // Only apply additional use damage to damageable non-weapon, non-armor utility items
        if (!event.getLevel().isClientSide() && stack.isDamageableItem() && !isWeaponOrTool(stack) && !isArmorPiece(stack)) {
            checkCursedBreakChance(stack, player);
            
            long currentTick = event.getLevel().getGameTime();
            float multiplier = getRapidUseMultiplier(player.getUUID(), currentTick);
            
            // 1 durability per use, scaled by the rapid-use multiplier
            int baseDamage = (int) Math.ceil(1.0f * multiplier);
            stack.hurtAndBreak(baseDamage, player, event.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
    }

    /**
     * The first decay comes after 400 to 2799 ticks, which is 20 to 140 seconds. Later intervals
     * come from the reset below.
     */
    private static int temperatureDecayTimer = RANDOM.nextInt(2400) + 400; // Ticks until the next temperature decay

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Extreme Heat and Cold
        // Ideal temperature is around 0.8 (standard plains/forest). Damageable items decay off-curve.
        temperatureDecayTimer--;
        // There is one timer for the whole server, so a single roll decays items for every online
        // player at once.
        if (temperatureDecayTimer <= 0) {
            temperatureDecayTimer = RANDOM.nextInt(4400) + 400; // Randomly occurs every 20-240 seconds
            
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                Level level = player.level();
                BlockPos pos = player.blockPosition();
                Biome biome = level.getBiome(pos).value();
                // Retrieves biome temperature to apply heat/cold decay
                float temp = biome.getBaseTemperature(); 
                float deviation = Math.abs(temp - 0.8f);
                if (deviation > 0.1f) {
                    // Temperatures from 0.7 to 0.9 cause no decay. Example: temperature 2.0 gives
                    // ceil(1.2 × 3.5) = 5, and 0.0 gives ceil(2.8) = 3.
                    int decayDamage = (int) Math.ceil(deviation * 3.5f);
                    // damages all non-equipped items in the Main Inventory and Hotbar, excluding armor/offhand
                    for (ItemStack item : player.getInventory().getNonEquipmentItems()) {
                        if (item.isDamageableItem()) {
                            item.hurtAndBreak(decayDamage, player, EquipmentSlot.MAINHAND);
                        }
                    }
                }
            }
        }
    }

    // Allows the player to repair a damaged Ruined Item to its original state using XP
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return; // Requires server-side execution

        if (!BrokenToolsConfig.ENABLE_RUINED_MENDING_REPAIR.get()) return;

        int remaining = event.getAmount();
        // The main hand is tried before the off hand, and each call gets only the XP the previous
        // one left. The final amount replaces the XP the player gains.
        remaining = applyRuinedMendingRepair(player, InteractionHand.MAIN_HAND, remaining);
        remaining = applyRuinedMendingRepair(player, InteractionHand.OFF_HAND, remaining);
        event.setAmount(remaining);
    }

    private static int applyRuinedMendingRepair(Player player, InteractionHand hand, int xpAvailable) {
        // Once a previous hand has used up the XP, this hand is left untouched.
        if (xpAvailable <= 0) return xpAvailable;

        ItemStack handStack = player.getItemInHand(hand);
        if (!BrokenToolsUtils.isRuinedItem(handStack.getItem())) return xpAvailable;
        if (!BrokenToolsUtils.ruinedItemHasEnchantment(player.level().registryAccess(), handStack, Identifier.withDefaultNamespace("mending"))) return xpAvailable;

        Item vanillaItem = BrokenToolsUtils.getRepairItemForItemStack(handStack);
        // Example: 10 XP gives a repair of 20, at most the vanilla maximum. For a vanilla item with
        // maximum 250, the damage value passed on is 230.
        int repairAmount = Math.min(getMendingRepairAmount(xpAvailable), vanillaItem.getDefaultInstance().getMaxDamage());

        // Formula: Repair Amount = XP * 2. XP Cost = Repair Amount / 2.
        ItemStack repaired = BrokenToolsUtils.generateRepairedItemForAnvilByDamage(
                player.level().registryAccess(),
                handStack,
                vanillaItem.getDefaultInstance().getMaxDamage() - repairAmount
        );

        // Config toggle: put the repaired item back in the hand, or into the inventory
        if (BrokenToolsConfig.ENABLE_SET_RUINED_ITEM_IN_HAND.get()) {
            EquipmentSlot slot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            player.setItemSlot(slot, repaired);
        } else {
            player.getInventory().placeItemBackInInventory(repaired);
            handStack.shrink(1);
        }

        int cost = getMendingRepairCost(repairAmount);
        // Repair is 2 × XP and cost is repair / 2, so the cost equals the XP offered unless the
        // repair reached the maximum; only XP beyond a full repair is left for the off hand.
        return Math.max(xpAvailable - cost, 0);
    }

    private static int getMendingRepairAmount(int experienceAmount) {
        return Math.min(experienceAmount * 2, Integer.MAX_VALUE);
    }

    private static int getMendingRepairCost(int repairAmount) {
        return Math.max(repairAmount / 2, 1);
    }
}
