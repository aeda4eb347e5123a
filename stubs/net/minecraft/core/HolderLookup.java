// Stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /**
     * Returns a Registry; Minecraft's returns a RegistryLookup.
     */
    interface Provider {
        <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key);
    }
}
