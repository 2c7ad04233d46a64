/*
 * Tracks one player's first login date, last login time and play time in minutes. Banked minutes
 * grow through addPlayTime, while the running session is derived from lastLogin to now.
 * getFullPlayTimeInMinutes sums both, and getPlaytimeAsString formats that total with
 * TimeUnitConverter using a config message.
 */
package de.talviro.good_morning_server.model;

import de.talviro.good_morning_server.utils.TimeUnitConverter;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class ServerMember {

	private final LocalDate firstLogin;
	private LocalDateTime lastLogin;
	private long playTimeInMinutes;
	private long afkTimeInMinutes;

	public ServerMember() {
		this(LocalDate.now(), 0L);
	}

	/**
	 * storedTime is the play time already banked in minutes; lastLogin starts at construction, so
	 * a session counts from creation.
	 */
	public ServerMember(LocalDate firstLogin, long storedTime) {
		this.firstLogin = firstLogin;
		playTimeInMinutes = storedTime;
		lastLogin = LocalDateTime.now();
	}
	
	public void updateLastLogin(LocalDateTime lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * Duration.toMinutes truncates, so a 90-second session counts as 1 minute.
	 */
	public long getCurrentPlaytimeInMinutes() {
		if(lastLogin != null) {
			return Duration.between(lastLogin, LocalDateTime.now()).toMinutes();
		}
		return 0;
	}

	public void addPlayTime(long minutes) {
		playTimeInMinutes += minutes;
	}

	public LocalDateTime getLastLogin() {
		return lastLogin;
	}

	public long getAfkTimeInMinutes() {
		return afkTimeInMinutes;
	}

	public long getStoredPlayTimeInMinutes() {
		return playTimeInMinutes;
	}

	public long getFullPlayTimeInMinutes() {
		return playTimeInMinutes + getCurrentPlaytimeInMinutes();
	}

	public String getPlaytimeAsString(String configMessage) {
		return TimeUnitConverter.convertRecursive(getFullPlayTimeInMinutes(), 
				configMessage,
				TimeUnitConverter.convertStringToTimeStemps(configMessage), 
				true, 
				false);

	}

	public LocalDate getFirstLogin() {
		return firstLogin;
	}

	public String getFirstLoginAsString(String pattern) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		return firstLogin.format(formatter);
	}
	
}
