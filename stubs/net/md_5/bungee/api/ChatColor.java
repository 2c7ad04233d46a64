/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package net.md_5.bungee.api;

/** Colours written as the section sign and their code; of() also takes a #RRGGBB colour. */
public final class ChatColor {

    public static final ChatColor GOLD = new ChatColor("\u00a76");
    public static final ChatColor GREEN = new ChatColor("\u00a7a");
    public static final ChatColor RED = new ChatColor("\u00a7c");
    public static final ChatColor BOLD = new ChatColor("\u00a7l");

    private final String text;

    private ChatColor(String text) {
        this.text = text;
    }

    /** "#00F05A" gives the section sign and x, then the section sign before each hex digit. */
    public static ChatColor of(String hexColor) {
        // Unlike Bungee's of(), takes any string without parsing it.
        StringBuilder text = new StringBuilder("\u00a7x");
        for (char digit : hexColor.substring(1).toCharArray()) {
            text.append('\u00a7').append(digit);
        }
        return new ChatColor(text.toString());
    }

    @Override
    public String toString() {
        return text;
    }
}
