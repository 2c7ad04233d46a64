/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A command that a player types, before it runs; the message keeps its slash. */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

    /**
     * Bukkit's event is cancellable and its message can be changed, but this stub has neither.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
