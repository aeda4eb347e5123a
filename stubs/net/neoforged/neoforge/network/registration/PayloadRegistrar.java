// Stand-in for NeoForge's PayloadRegistrar: no network; keeps each direction's handlers and hands payloads to them.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_SERVER = new HashMap<>();

    /**
     * The codec is ignored and the handlers go into static maps. Nothing is encoded or sent.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
        TO_CLIENT.put(type, clientHandler);
        TO_SERVER.put(type, serverHandler);
        return this;
    }

    /**
     * Handlers get a null context here, where NeoForge passes one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload, boolean onClient) {
        ((IPayloadHandler<T>) (onClient ? TO_CLIENT : TO_SERVER).get(payload.type())).handle(payload, null);
    }
}
