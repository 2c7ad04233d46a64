/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
