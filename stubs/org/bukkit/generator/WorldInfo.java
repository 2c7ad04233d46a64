/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.generator;

public interface WorldInfo {
    String getName();
}
