/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
