/*
 * Watches console and player commands for time set and time add, and when the change moves a world
 * into a later day it advances the day count in the world time service, in the plugin config and
 * in each present player's per-world record. Both handlers pass a slash-prefixed command and a
 * target world to handleSentCommand. After counting, it stores the resulting time as the world's
 * previous time in the day tracker. Unless the sleep-only option is true, it then shows the good
 * morning message with the new day to every player in that world.
 */
package de.talviro.good_morning_server.listener;

import static de.talviro.good_morning_server.PluginConstants.ConfigKeys.SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.debug.Logger;
import de.talviro.good_morning_server.services.WorldTimeService;
import de.talviro.good_morning_server.timetracking.DayTracker;
import de.talviro.good_morning_server.timetracking.GoodMorningMessageDisplay;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class CommandProcessListener implements Listener {

	/**
	 * Named times map to their tick values; an unknown name, which the server rejects, keeps the
	 * current time.
	 */
	private static final Map<String, Long> TIME_NAME_TO_VALUE_MAPPER = new HashMap<String, Long>() {
		{
			put("day", 1000L);
			put("night", 13000L);
			put("midnight", 18000L);
			put("noon", 6000L);
		}
	};

	private final DayTracker dayTracker;
	private final WorldTimeService worldTimeService;
	private final GoodMorningMessageDisplay goodMorningMessageDisplay;
	private GoodMorningServerPlugin plugin;

	public CommandProcessListener(GoodMorningServerPlugin plugin) {
		this.plugin = plugin;
		this.dayTracker = plugin.getDayTracker();
		this.worldTimeService = plugin.getWorldTimeService();
		this.goodMorningMessageDisplay = plugin.getGoodMorningMessageDisplay();
	}

	/**
	 * Handles all commands from the console.
	 * 
	 * @param event Data from sent command.
	 */
	@EventHandler
	public void onServerCommand(ServerCommandEvent event) {
		Logger.print("event command: " + event.getCommand());
		// Console commands arrive without the leading slash, so one is added to match the player
		// format; console commands always target the first loaded world.
		handleSentCommand("/" + event.getCommand(), this.plugin.getServer().getWorlds().get(0));
	}

	/**
	 * Handles all commands from the player.
	 * 
	 * @param event Data from sent command.
	 */
	@EventHandler
	public void onPlayerSendingCommand(PlayerCommandPreprocessEvent event) {
		Logger.print("event message: " + event.getMessage());
		handleSentCommand(event.getMessage(), event.getPlayer().getWorld());
	}

	/**
	 * Check if the command sets or adds time.
	 * 
	 * @param sentCommand The command.
	 * @param world       The world where the event occured.
	 */
	private void handleSentCommand(final String sentCommand, final World world) {
		Logger.print("sentCommand: " + sentCommand);
		// Splitting on whitespace must give exactly three tokens, so only a single argument is
		// accepted; substring(9) below strips the nine characters of the prefix.
		if (sentCommand.startsWith("/time set") && sentCommand.split("\\s+").length == 3) {
			long currentTime = world.getTime();
			String newTimeFromCommand = sentCommand.substring(9).trim().toLowerCase();
			long newTime = 0L;
			try {
				newTime = Long.parseLong(newTimeFromCommand);
			} catch (NumberFormatException e) {
				newTime = TIME_NAME_TO_VALUE_MAPPER.getOrDefault(newTimeFromCommand, currentTime);
			}
			// Setting a time earlier than now counts as moving to the next day. Example: at 15000,
			// "/time set day" gives 1000 < 15000, so one day is added; an unknown name yields
			// currentTime and adds nothing.
			if (newTime < currentTime) {
				worldTimeService.increaseWorldDays(world);
				plugin.getPluginConfig().increaseWorldDays(world);
				this.dayTracker.getPreviousWorldTimes().put(world.getName(), newTime);
				world.getPlayers().forEach(player -> this.worldTimeService.getPlayerWorldDay(player.getUniqueId())
						.addWorldDaysForWorld(world.getUID(), 1L));

				// The option defaults to false, so without configuration the message is always
				// shown.
				boolean showGoodMorningMessageAlways = !plugin.getConfig()
						.getBoolean(SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY, false);
				if (showGoodMorningMessageAlways) {
					goodMorningMessageDisplay.show((int) worldTimeService.getDaysFromWorld(world.getName()),
							world.getPlayers().toArray(new Player[0]));
				}
			}
		} else if (sentCommand.startsWith("/time add") && sentCommand.split("\\s+").length == 3) {
			long currentTime = world.getTime();
			String newTimeFromCommand = sentCommand.substring(9).trim();
			Logger.print("new Time from command: " + newTimeFromCommand);
			long timeToAdd = 0L;
			try {
				timeToAdd = Long.parseLong(newTimeFromCommand);
			} catch (NumberFormatException e) {
				// A non-numeric amount adds zero, and because the time of day stays below 24000,
				// no day is skipped.
				timeToAdd = 0L;
			}
			// The sum is divided as a long before the cast. Example: 20000 + 30000 = 50000, and
			// 50000 / 24000 = 2 skipped days.
			int skippedDays = (int) ((currentTime + timeToAdd) / 24_000);

			Logger.print(currentTime + "+" + timeToAdd + "/24000 = " + skippedDays);

			if (skippedDays > 0) {
				Logger.print("incrase days");
				worldTimeService.increaseWorldDays(world, skippedDays);
				plugin.getPluginConfig().increaseWorldDays(world, skippedDays);
				// The remainder is the time within the new day, for example 50000 % 24000 = 2000.
				this.dayTracker.getPreviousWorldTimes().put(world.getName(), (currentTime + timeToAdd) % 24_000);
				world.getPlayers().forEach(player -> this.worldTimeService.getPlayerWorldDay(player.getUniqueId())
						.addWorldDaysForWorld(world.getUID(), skippedDays));

				boolean showGoodMorningMessageAlways = !plugin.getConfig()
						.getBoolean(SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY, false);
				if (showGoodMorningMessageAlways) {
					goodMorningMessageDisplay.show((int) worldTimeService.getDaysFromWorld(world.getName()),
							world.getPlayers().toArray(new Player[0]));
				}
			}
		}
	}
}
