// Stand-in for Minecraft's ChatFormatting: the colours the mod uses, with their ANSI codes for the console.
package net.minecraft;

public enum ChatFormatting {
    GREEN(32), RED(31), YELLOW(33);

    public final int ansi;

    ChatFormatting(int ansi) {
        this.ansi = ansi;
    }
}
