package de.talviro.good_morning_server.listener;

import de.talviro.good_morning_server.GoodMorningServerPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

/**
 * This Listener detects changes of worlds from players.
 *
 */
public class WorldChangeListener implements Listener {

	/**
	 * Stored, but the handler below does nothing with it yet.
	 */
	private GoodMorningServerPlugin plugin;

	/**
	 * Creates a Listener which detects players changing there worlds.
	 * 
	 * @param plugin The plugin this Listener is running on.
	 */
	public WorldChangeListener(GoodMorningServerPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Method is called if a player changes the world.
	 * 
	 * @param event Changes of the player.
	 */
	@EventHandler
	public void onPlayerWorldChange(PlayerChangedWorldEvent event) {
		
	}
}
