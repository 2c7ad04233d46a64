/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.event.server;

/** A command typed on the console, before it runs, without a slash. */
public class ServerCommandEvent {

    private final String command;

    public ServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
