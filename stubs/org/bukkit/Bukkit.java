/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit;

import org.bukkit.command.CommandSender;

/** Static access to the running server. */
public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        // Overwrites; Bukkit throws when set twice.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}
