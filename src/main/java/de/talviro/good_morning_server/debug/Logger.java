/*
 * Sends colored debug messages to the server console only while a static debug switch, off by
 * default, is on; print, warning and error add a color and pass through printToConsole, which
 * frames the text with the LOG_BODY template.
 */
package de.talviro.good_morning_server.debug;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Logger {

    private static boolean DEBUG_MODE = false;

    /**
     * The closing WHITE resets the color after the message.
     */
    private static final String LOG_BODY = "\n" + ChatColor.WHITE
            + "===+===+===+===+===+===+===+===+===+===\n"
            + "[LOGGER]: %s"
            + ChatColor.WHITE
            + "\n===+===+===+===+===+===+===+===+===+===\n";

    private static void printToConsole(String output) {
        if (DEBUG_MODE) {
            Bukkit.getConsoleSender().sendMessage(String.format(LOG_BODY, output));
        }
    }

    public static void print(String output) {
        printToConsole(ChatColor.DARK_AQUA + output);
    }

    public static void warning(String output) {
        printToConsole(ChatColor.YELLOW + output);
    }

    public static void error(String output) {
        printToConsole(ChatColor.RED + output);
    }

    public static void updateDebugMode(boolean isDebugging) {
        Logger.DEBUG_MODE = isDebugging;
    }
}
