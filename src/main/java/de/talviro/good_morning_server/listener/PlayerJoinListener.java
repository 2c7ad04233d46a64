package de.talviro.good_morning_server.listener;

import de.talviro.good_morning_server.services.ServerMemberService;

import java.time.LocalDateTime;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * This Listener detects Players logging in.
 *
 */
public class PlayerJoinListener implements Listener {

	private final ServerMemberService serverMemberService;

	/**
	 * Creates a new Listener which detects players joining.
	 * 
	 * @param serverMemberService Handles players and there playtimes, firstplay....
	 */
	public PlayerJoinListener(ServerMemberService serverMemberService) {
		this.serverMemberService = serverMemberService;
	}

	/**
	 * If a player logs in this method is called and updates the last login of
	 * the player.
	 * 
	 * @param event Data from the join.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Stamps the session start that PlayerLeaveListener later subtracts from.
		serverMemberService.getMember(event.getPlayer().getUniqueId()).updateLastLogin(LocalDateTime.now());
	}
}
