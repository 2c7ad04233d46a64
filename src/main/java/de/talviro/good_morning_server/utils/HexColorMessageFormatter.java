package de.talviro.good_morning_server.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class HexColorMessageFormatter {

    /**
     * Exactly six hex digits after #, so "#0F0" stays as text.
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("#[0-9a-fA-F]{6}");

    /**
     * Turns each #RRGGBB in the message into its colour codes; the rest stays as it is.
     */
    public static String formatHexColors(String message) {
        // Quoted so a $ or backslash in the codes is never read as a group reference.
        return HEX_COLOR_PATTERN.matcher(message)
                .replaceAll(match -> Matcher.quoteReplacement(ChatColor.of(match.group()).toString()));
    }
}
