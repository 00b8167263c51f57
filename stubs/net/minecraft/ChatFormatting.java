// Stand-in for Minecraft's ChatFormatting: the chat colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00), BOLD(null), WHITE(0xFFFFFF), RED(0xFF5555), GRAY(0xAAAAAA), GREEN(0x55FF55),
    DARK_GRAY(0x555555), YELLOW(0xFFFF55), AQUA(0x55FFFF);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** Null for a format that is not a colour. */
    public Integer getColor() {
        return color;
    }
}
