/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;

/** A world's clock: the time of day (0 to 23999) and the game time, all ticks it has run. */
public class World implements WorldInfo {

    private final Server server;
    private final String name;
    private final UUID uid;
    private long time;
    private long gameTime;

    public World(Server server, String name, UUID uid, long time, long gameTime) {
        this.server = server;
        this.name = name;
        this.uid = uid;
        this.time = time;
        this.gameTime = gameTime;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000L);
    }

    public long getGameTime() {
        return gameTime;
    }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(player -> player.getWorld() == this).collect(Collectors.toList());
    }

    /**
     * Only this stub's tick moves the clock; Bukkit's World has no such method.
     */
    void tick() {
        setTime(time + 1);
        gameTime++;
    }
}
