package de.talviro.good_morning_server.listener;

import static de.talviro.good_morning_server.PluginConstants.ConfigKeys.SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.services.WorldTimeService;
import de.talviro.good_morning_server.timetracking.GoodMorningMessageDisplay;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedLeaveEvent;

/**
 * This Listener detects players leaving their beds.
 *
 */
public class BedLeaveListener implements Listener {

	private final GoodMorningServerPlugin plugin;
	private GoodMorningMessageDisplay goodMorningMessageDisplay;

	/**
	 * Creates a Listener which detects players waking up.
	 * 
	 * @param plugin The plugin this Listener is running on.
	 */
	public BedLeaveListener(GoodMorningServerPlugin plugin) {
		this.plugin = plugin;
		this.goodMorningMessageDisplay = plugin.getGoodMorningMessageDisplay();
	}

	/**
	 * Method is called if a player leaves the bed and, if configured, sends the
	 * good morning message to the player.
	 * 
	 * @param event Data from the bed leave.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerWakeUp(PlayerBedLeaveEvent event) {

		// When the flag is false, the message is shown from CommandProcessListener instead, so the
		// two paths cover complementary cases.
		boolean showMessageAfterSleepOnly = plugin.getConfig().getBoolean(SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY, false);

		if (showMessageAfterSleepOnly) {
			World world = event.getBed().getWorld();
			WorldTimeService worldTimeService = plugin.getWorldTimeService();
			Player p = event.getPlayer();
			// The day count is narrowed from long to int for the display call.
			int worldDay = (int) worldTimeService.getDaysFromWorld(world.getName());
			goodMorningMessageDisplay.show(worldDay, p);
		}
	}
}
