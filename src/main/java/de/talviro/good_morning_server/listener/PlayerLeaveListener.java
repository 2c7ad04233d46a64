package de.talviro.good_morning_server.listener;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.database.tables.ServerMemberTable;
import de.talviro.good_morning_server.database.tables.WorldPlaytimeTable;
import de.talviro.good_morning_server.model.ServerMember;
import de.talviro.good_morning_server.services.ServerMemberService;
import de.talviro.good_morning_server.services.WorldTimeService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * This Listener detects Players leaving the game.
 *
 */
public class PlayerLeaveListener implements Listener {

	private final ServerMemberService serverMemberService;
	private final WorldTimeService worldTimeService;
	private final ServerMemberTable serverMemberTable;
	private final WorldPlaytimeTable worldPlaytimeTable;

	/**
	 * Creates a new Listener which detects players leaving.
	 * 
	 * @param plugin The plugin this listener is running on.
	 */
	public PlayerLeaveListener(GoodMorningServerPlugin plugin) {
		this.serverMemberService = plugin.getServerMemberService(); 
		this.worldTimeService = plugin.getWorldTimeService();
		this.serverMemberTable = plugin.getServerMemberTable();		
		this.worldPlaytimeTable = plugin.getWorldPlayTimeTable();
	}

	/**
	 * Method is called if a player leaves the game.
	 * 
	 * @param event Data from the event.
	 */
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		UUID playerID = event.getPlayer().getUniqueId();
		ServerMember member = serverMemberService.getMember(playerID);
		// Whole minutes since the last login are added; toMinutes truncates, so a session under
		// one minute adds 0.
		member.addPlayTime(Duration.between(member.getLastLogin(), LocalDateTime.now()).toMinutes());
		// Playtime and world days are persisted on every quit, in this order.
		serverMemberTable.insert(member, playerID.toString());
		worldPlaytimeTable.insert(worldTimeService.getPlayerWorldDay(playerID), playerID.toString());
	}
}
