/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.event;

/** Handlers run from the lowest priority to the highest. */
public enum EventPriority {
    /**
     * Bukkit also has LOW, HIGH, HIGHEST and MONITOR, but only these two exist here.
     */
    LOWEST, NORMAL
}
