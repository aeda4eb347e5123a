// Stand-in for Minecraft's Component: text, untranslated, with one colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    ChatFormatting getStyle();

    MutableComponent plainCopy();

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
