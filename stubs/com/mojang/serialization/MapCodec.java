// Stand-in for DataFixerUpper's MapCodec: decodes a recipe's JSON object.
package com.mojang.serialization;

import java.util.function.Supplier;

import com.google.gson.JsonObject;

public interface MapCodec<A> {
    A decode(JsonObject input);

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return input -> value.get();
    }
}
