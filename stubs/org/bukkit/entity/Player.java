/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An online player; what the player is shown is printed as "[NAME] ...". */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private World world;

    public Player(Server server, String name, World world) {
        this.server = server;
        this.name = name;
        this.world = world;
    }

    /** As an offline-mode server makes it, so the same name is the same player after a restart. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Location getLocation() {
        return new Location(world);
    }

    @Override
    public void sendMessage(String message) {
        server.sendMessage("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle) {
        sendMessage("title: " + title + " / " + subtitle);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendTitle(title, subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound: " + sound);
    }

    /** Operators have every permission, other players none. */
    @Override
    public boolean hasPermission(String permission) {
        // Bukkit also grants non-operators the permissions that default to true, but here only
        // operator status counts.
        return server.isOp(name);
    }
}
