// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    /**
     * A second call replaces the colour, whereas Minecraft merges formatting into the style.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String more) {
        text.append(more);
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(text.toString());
    }
}
