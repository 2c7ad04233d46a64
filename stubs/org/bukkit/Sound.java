/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
