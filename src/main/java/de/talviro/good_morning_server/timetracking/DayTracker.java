/*
 * Detects the start of each new in-game day per world by polling world time every tick and
 * noticing when it drops to a smaller value. When it drops, it raises the day counter in
 * WorldTimeService and the plugin config, and credits one day to every player present in that
 * world. Unless the config limits the greeting to after sleep, it then shows the good-morning
 * message with the world's new day count.
 */
package de.talviro.good_morning_server.timetracking;

import static de.talviro.good_morning_server.PluginConstants.ConfigKeys.SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.services.WorldTimeService;

import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class tracks the day and also displays the day conversition
 */
public class DayTracker {

    private final GoodMorningServerPlugin plugin;
    private final WorldTimeService worldTimeService;
    private final GoodMorningMessageDisplay goodMorningMessageDisplay;

    /**
     * the last seen time of each world, by world name; a smaller current time means a new day has begun
     */
    private final ConcurrentMap<String, Long> previousWorldTimes;

    public DayTracker(final GoodMorningServerPlugin plugin) {
        this.plugin = plugin;
        worldTimeService = plugin.getWorldTimeService();
        goodMorningMessageDisplay = plugin.getGoodMorningMessageDisplay();
        // Seeds the last-seen times with each loaded world's current time, so the first tick
        // counts no day unless the time has already gone backwards.
        previousWorldTimes = plugin.getServer()
                .getWorlds()
                .stream()
                .collect(Collectors.toConcurrentMap(WorldInfo::getName, World::getTime));
    }


    public void schedule() {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                plugin.getServer()
                        .getWorlds()
                        .forEach(world -> {
                            String worldName = world.getName();
                            // A world missing from the map, such as one loaded after construction,
                            // defaults to 0, which is never greater than a world time, so its
                            // first tick counts no day.
                            long previousTime = previousWorldTimes.getOrDefault(worldName, 0L);
                            long currentTime = world.getTime();
                            // Example: a previous time of 23999 and a current time of 5 mean the
                            // clock wrapped, so one day passed.
                            if (previousTime > currentTime) {
                                worldTimeService.increaseWorldDays(world);

                                plugin.getPluginConfig().increaseWorldDays(world);
                                world.getPlayers().forEach(player -> worldTimeService.getPlayerWorldDay(player.getUniqueId())
                                        .addWorldDaysForWorld(world.getUID(), 1L));
                                boolean showGoodMorningMessageAlways = !plugin.getConfig()
                                        .getBoolean(SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY, false);
                                if (showGoodMorningMessageAlways) {
                                    goodMorningMessageDisplay.show((int) worldTimeService.getDaysFromWorld(worldName),
                                            world.getPlayers().toArray(new Player[0]));
                                }


                            }
                            // Stored after every check, wrap or not, so each comparison is against
                            // the previous tick.
                            previousWorldTimes.put(worldName, currentTime);
                        });
            }
        };

        // Runs every tick on the main server thread, starting after a 20-tick delay.
        runnable.runTaskTimer(this.plugin, 20L, 1L);
    }

    public ConcurrentMap<String, Long> getPreviousWorldTimes() {
        return previousWorldTimes;
    }

}
