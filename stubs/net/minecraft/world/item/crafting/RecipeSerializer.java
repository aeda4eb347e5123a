// Stand-in for Minecraft's RecipeSerializer.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * This is a record here, while Minecraft's is an interface.
 */
public record RecipeSerializer<T>(MapCodec<T> codec, StreamCodec<FriendlyByteBuf, T> streamCodec) {
}
