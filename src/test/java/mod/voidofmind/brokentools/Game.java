/*
 * Test fixture whose static initializer boots the game once for all tests. It first adds a ping
 * network message, then starts the game on the client dist and keeps its integrated server in
 * SERVER. Every helper acts through that server: the overworld, joined players, item and registry
 * lookups, and stacks whose custom data uses the layout that BrokenToolsUtils reads. Referencing
 * any member of Game triggers the start, and every test class shares the resulting state.
 */
package mod.voidofmind.brokentools;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

/** Loads the mod once through the start, as a client with its integrated server; what the tests act on. */
final class Game {
    /**
     * Payload with no fields. Its type is the shared PING constant, so the registered message and
     * the delivered one match.
     */
    record Ping() implements CustomPacketPayload {
        @Override
        public Type<Ping> type() {
            return PING;
        }
    }

    static final CustomPacketPayload.Type<Ping> PING = new CustomPacketPayload.Type<>(new Identifier("brokentools", "ping"));
    /**
     * Filled by the handler added in the static block. StartTest reads it to count delivered
     * pings.
     */
    static final List<Ping> PINGS_RECEIVED = new ArrayList<>();
    static final MinecraftServer SERVER;

    static {
        // Added before loading, as a part of the mod would add it.
        BrokentoolsMod.addNetworkMessage(PING, StreamCodec.unit(new Ping()), (ping, context) -> PINGS_RECEIVED.add(ping));
        // A failed start is rethrown as ExceptionInInitializerError, so Game and every test that
        // uses it fail to load instead of running against a half-started game.
        try {
            SERVER = StandInLauncher.start(Dist.CLIENT);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static Level level() {
        return SERVER.overworld();
    }

    static ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(level(), name);
        // Placing the player in the player list makes it an online player of the server, not just
        // an entity object.
        SERVER.getPlayerList().placeNewPlayer(player);
        return player;
    }

    static Item item(String id) {
        // orElseThrow makes an unknown id fail the test at once instead of yielding null.
        return BuiltInRegistries.ITEM.get(Identifier.parse(id)).orElseThrow().value();
    }

    static <T> Holder<T> lookup(ResourceKey<Registry<T>> registry, String id) {
        return level().registryAccess().lookupOrThrow(registry).get(Identifier.parse(id)).orElseThrow();
    }

    /** A stack with custom data as the mod records it: the ashes' item id, and an enchantment with its level. */
    static ItemStack recording(Item item, String ashesOf, String enchantment, int level) {
        CompoundTag tag = new CompoundTag();
        // Passing null for ashesOf or enchantment leaves that key out, like a stack that never
        // recorded it. A non-null enchantment records one id mapped to its level, for example
        // minecraft:mending to 1.
        if (ashesOf != null) {
            tag.putString("RuinedItemId", ashesOf);
        }
        if (enchantment != null) {
            CompoundTag enchantments = new CompoundTag();
            enchantments.putInt(enchantment, level);
            tag.put(BrokentoolsMod.RUINED_MAX_ENCHT_TAG, enchantments);
        }
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }
}
