/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.event;

/** Marks a class whose @EventHandler methods are registered with the PluginManager. */
public interface Listener {
}
