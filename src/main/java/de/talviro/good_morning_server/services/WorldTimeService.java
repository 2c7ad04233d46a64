package de.talviro.good_morning_server.services;

import de.talviro.good_morning_server.config.PluginConfig;
import de.talviro.good_morning_server.debug.Logger;
import de.talviro.good_morning_server.model.PlayerWorldDay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.World;

public class WorldTimeService {

    /******************** -FIELDS- ********************/

    /**
     * that map is only to get the current age. if u want to change an age, change it on the config
     */
    private Map<String, Long> daysPerWorld;

    /**
     * this map uses person IDs as the key and then creates entry with an object, which contains Worlds(by their id) and
     * the number of days, which persons and worlds shares together
     */
    private Map<UUID, PlayerWorldDay> daysPerWorldForPlayer;

    /******************** -CONSTRUCTORS- ********************/

    public WorldTimeService(final List<World> worlds, final PluginConfig config) {
        this(worlds, config, new HashMap<>());
    }

    public WorldTimeService(final List<World> worlds,
                            final PluginConfig config,
                            final Map<UUID, PlayerWorldDay> daysPerWorldForPlayer) {
        this.daysPerWorldForPlayer = daysPerWorldForPlayer;
        daysPerWorld = new HashMap<>();
        worlds.forEach(world -> {
            if (config.automaticWorldTimeInitEnabled()) {
                // A day is 24000 ticks, and integer division drops a partial day: a game time of
                // 50000 ticks gives 2 days.
                long days = world.getGameTime() / 24000L;
                config.setWorldDays(world, days);
                daysPerWorld.put(world.getName(), days);
            } else {
                daysPerWorld.put(world.getName(), config.getCurrentWorldDays(world));
            }
        });

        // This runs after the loop because the loop reads the flag for every world. Turning it off
        // makes the next start take the day counts from the config instead of recomputing them.
        if (config.automaticWorldTimeInitEnabled()) {
            config.toggleAutomaticWorldTimeInit();
        }

    }

    /******************** -FUNCTIONS- ********************/

    public void increaseWorldDays(final World world) {
        this.increaseWorldDays(world, 1);
    }

    public void increaseWorldDays(final World world, final int days) {
        String worldName = world.getName();
        // A world that was not known at construction starts counting from 0.
        daysPerWorld.put(worldName, daysPerWorld.getOrDefault(worldName, 0L) + days);
    }

    /**
     * The name must be a key here, from construction or from increaseWorldDays, because the stored
     * Long is unboxed.
     */
    public long getDaysFromWorld(final String worldName) {
        return daysPerWorld.get(worldName);
    }

    /******************** -GETTER- ********************/

    /**
     * @param playerID the id of the player, whose player world day u want to access or create with, when there isnt
     *                 any entry for the player
     * @return the PlayerWorldDay of the passed player uuid
     */
    public PlayerWorldDay getPlayerWorldDay(final UUID playerID) {
        // The first access for a player creates and stores an empty entry, so the caller always
        // gets an object back.
        PlayerWorldDay playerWorldDay = this.daysPerWorldForPlayer.get(playerID);
        if (playerWorldDay == null) {
            playerWorldDay = new PlayerWorldDay();
            this.daysPerWorldForPlayer.put(playerID, playerWorldDay);
        }
        Logger.print("PlayerWorldDayToReturn:");
        playerWorldDay.getWorldDaysForWorlds()
                .forEach((worldID, days) -> Logger.print("worldID: " + worldID + "\ndays: " + days));
        return playerWorldDay;
    }

    /**
     * This returns the live day-count map itself, so changes made through it also change this
     * service's counts.
     */
    public Map<String, Long> getDaysPerWorld() {
        return daysPerWorld;
    }


}
