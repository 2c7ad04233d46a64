/*
 * Maps each player to a PlayerWorldDay that holds a played-days count per world UUID. insert
 * writes all of a player's worlds in one batch of REPLACE statements. findWhere collects every row
 * for a player into a world map. findAll walks every row and loads the whole player through
 * findWhere. Each method uses its own connection and logs an SQLException rather than throwing it.
 */
package de.talviro.good_morning_server.database.tables;

import static de.talviro.good_morning_server.PluginConstants.Database.SELECT_ALL;
import static de.talviro.good_morning_server.PluginConstants.Database.WorldPlaytimeTable.*;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.database.Database;
import de.talviro.good_morning_server.database.Errors;
import de.talviro.good_morning_server.debug.Logger;
import de.talviro.good_morning_server.model.PlayerWorldDay;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Stores per-player, per-world play time. The primary key covers playerID and worldID, so each
 * player keeps one row per world.
 */
public class WorldPlaytimeTable extends DatabaseTable<PlayerWorldDay, Map<UUID, PlayerWorldDay>> {

    public WorldPlaytimeTable(Database database, GoodMorningServerPlugin plugin) {
        super(
                TABLE_NAME,
                TABLE_STRUCTURE,
                database,
                plugin);
    }

    @Override
    public Map<UUID, PlayerWorldDay> findAll() {
        Map<UUID, PlayerWorldDay> playerWorldDays = new HashMap<>();
        Logger.print("WorldPlayTime: findAll");
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(SELECT_ALL + name + ";");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // A player with several worlds appears in several rows, so findWhere runs once per
                // row and put replaces the earlier entry for that player. Three worlds mean three
                // identical lookups for one map entry.
                UUID playerID = UUID.fromString(rs.getString(PLAYER_ID_FIELD));
                Optional<PlayerWorldDay> playerWorldDay = findWhere(playerID.toString());
                if (playerWorldDay.isPresent()) {
                    playerWorldDays.put(playerID, playerWorldDay.get());
                }
            }
            return playerWorldDays;
        } catch (SQLException ex) {
            Logger.warning("WorldPlayTimeTable - find all :\n" + ExceptionUtils.getStackTrace(ex));
            // On failure the entries gathered so far are returned, which may be fewer players than
            // the table holds.
            return playerWorldDays;
        }
    }

    @Override
    public Optional<PlayerWorldDay> findWhere(String id) {
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + name + " WHERE playerID = ?;")) {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // Keys are world UUIDs, one row per world, and a player with no rows still yields
                // a present, empty PlayerWorldDay.
                Map<UUID, Long> worldDaysMap = new HashMap<>();
                while (rs.next()) {
                    Logger.print("ID: " + id);
                    Logger.print("WorldIDField: " + rs.getString(WORLD_ID_FIELD));
                    Logger.print("PLAYED_DAYS_FIELD: " + rs.getLong(PLAYED_DAYS_FIELD));
                    // A malformed world ID makes UUID.fromString throw IllegalArgumentException,
                    // which this method does not catch.
                    worldDaysMap.put(UUID.fromString(rs.getString(WORLD_ID_FIELD)), rs.getLong(PLAYED_DAYS_FIELD));
                }
                return Optional.of(new PlayerWorldDay(worldDaysMap));
            }
        } catch (SQLException ex) {
            Logger.warning(Errors.sqlConnectionExecute() + ":\n" + ExceptionUtils.getStackTrace(ex));
        }
        // The result is empty only after an SQLException, so findAll in this class skips a player
        // only when a query fails.
        return Optional.empty();
    }

    @Override
    public void insert(PlayerWorldDay content, String id) {
        Logger.print("INSERT INTRO WORLD_PLAY_TIME");
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("REPLACE INTO " + name + " (playerID,worldID,playedDays) VALUES(?,?,?)");) {
            // Each world is added to one batch that runs after the loop; an empty map writes nothing.
            for (Map.Entry<UUID, Long> entry : content.getWorldDaysForWorlds().entrySet()) {
                Logger.print("ID: " + id + "\nworldID: " + entry.getKey().toString() + "\nplayTime: "
                        + entry.getValue() );
                // All three parameters are set again for every entry before addBatch captures
                // them, and the ID is the same for each entry.
                ps.setString(1, id);
                ps.setString(2, entry.getKey().toString());
                ps.setLong(3, entry.getValue());
                ps.addBatch();
            }
            // An SQLException during the batch is logged below. Whether statements before the
            // failing one stay applied depends on the driver and the commit mode.
            ps.executeBatch();
        } catch (SQLException ex) {
            Logger.warning(Errors.sqlConnectionExecute() + ":\n" + ExceptionUtils.getStackTrace(ex));
        }
    }
}
