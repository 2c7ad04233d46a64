/*
 * Holds one player's day count per world, keyed by world UUID, and an absent world reads as 0. The
 * no-argument constructor starts an empty HashMap, while the other keeps the given map, and
 * getWorldDaysForWorlds returns that same map.
 */
package de.talviro.good_morning_server.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerWorldDay {

	private final Map<UUID, Long> worldDaysForWorld;

	public PlayerWorldDay(Map<UUID, Long> worldDaysForWorld) {
		this.worldDaysForWorld = worldDaysForWorld;
	}
	
	public PlayerWorldDay() {
		this(new HashMap<>());
	}
	
	/**
	 * Adds to the stored count; an unseen world starts at 0.
	 */
	public void addWorldDaysForWorld(UUID worldID, long daysToAdd) {
		long currentDays = this.worldDaysForWorld.getOrDefault(worldID, 0L);
		this.worldDaysForWorld.put(worldID, currentDays + daysToAdd);
	}
	
	public Long getWorldDaysForWorld(UUID worldID) {
		return this.worldDaysForWorld.getOrDefault(worldID, 0L);
	}
	
	public Map<UUID, Long> getWorldDaysForWorlds(){
		return this.worldDaysForWorld;
	}
	
}
