// Stand-in for Minecraft's MutableComponent. No language is loaded, so a translatable text reads as its key.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public final String text;
    public final String key;
    public final Object[] args;
    public ChatFormatting color;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.color = formatting;
        return this;
    }

    @Override
    public String getString() {
        return text != null ? text : key;
    }

    @Override
    public String toString() {
        return color == null ? getString() : "\u001b[" + color.ansi + "m" + getString() + "\u001b[0m";
    }
}
