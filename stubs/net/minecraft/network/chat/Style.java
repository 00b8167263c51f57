// Stand-in for Minecraft's chat Style: colour, bold, and the click and hover actions.
package net.minecraft.network.chat;

/**
 * Unlike Minecraft's Style, this one keeps no italic, underline or font.
 */
public record Style(Integer color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, clickEvent, hoverEvent);
    }

    public Style withBold(boolean value) {
        return new Style(color, value, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, clickEvent, event);
    }
}
