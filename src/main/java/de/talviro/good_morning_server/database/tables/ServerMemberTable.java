/*
 * Reads and writes server member records, one per player ID, each holding a first-login date and a
 * stored play time in minutes. insert writes one member with REPLACE, and findWhere loads one
 * member by ID. findAll scans the table for IDs and calls findWhere for each row, so it opens one
 * extra connection per row. Every method opens its own connection and logs an SQLException instead
 * of throwing it, then returns an empty or partial result.
 */
package de.talviro.good_morning_server.database.tables;

import static de.talviro.good_morning_server.PluginConstants.Database.SELECT_ALL;
import static de.talviro.good_morning_server.PluginConstants.Database.ServerMemberTable.*;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.database.Database;
import de.talviro.good_morning_server.database.Errors;
import de.talviro.good_morning_server.debug.Logger;
import de.talviro.good_morning_server.model.ServerMember;
import de.talviro.good_morning_server.utils.TimeUnitConverter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServerMemberTable extends DatabaseTable<ServerMember, Map<UUID, ServerMember>> {

    public ServerMemberTable(Database database, GoodMorningServerPlugin plugin) {
        super(
                TABLE_NAME,
                TABLE_STRUCTURE,
                database,
                plugin);
    }

    @Override
    public void insert(ServerMember member, String id) {
        Logger.print("ServerMemberTable - insert - id: " + id + "\nfullplaytime to store: " + member.getStoredPlayTimeInMinutes());
        // REPLACE makes insert work as an upsert: a row that clashes on a unique key is replaced
        // instead of causing an error.
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("REPLACE INTO " + name + " (playerID,firstLogin,playedDays) VALUES(?,?,?)");) {
            ps.setString(1, id);
            ps.setDate(2, TimeUnitConverter.convertToDatabaseColumn(member.getFirstLogin()));
            // The playedDays column receives the play time in minutes from
            // getStoredPlayTimeInMinutes.
            ps.setLong(3, member.getStoredPlayTimeInMinutes());
            ps.executeUpdate();
            return;
        } catch (SQLException ex) {
            Logger.warning(Errors.sqlConnectionExecute()
                    + " : \n" + ExceptionUtils.getStackTrace(ex));
        }
    }

    @Override
    public Map<UUID, ServerMember> findAll() {

        // The map is created before the try so the catch branch can return the entries collected
        // before the failure.
        Map<UUID, ServerMember> serverMembers =  new HashMap<UUID, ServerMember>();
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(SELECT_ALL + name + ";");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Logger.print("player_id_field result: " + rs.getString(PLAYER_ID_FIELD));
                // A player ID that is not a valid UUID string makes UUID.fromString throw
                // IllegalArgumentException, which the SQLException catch does not handle.
                UUID playerID = UUID.fromString(rs.getString(PLAYER_ID_FIELD));
                // Each row triggers a separate query by ID, and a row that findWhere returns as an
                // empty Optional is left out of the map.
                Optional<ServerMember> member = findWhere(playerID.toString());
                if (member.isPresent()){
                    Logger.print("member is present");
                    serverMembers.put(playerID, member.get());
                }
            }
            return serverMembers;
        } catch (SQLException ex) {
            Logger.warning("ServerMemberTable - findAll: \n" + ExceptionUtils.getStackTrace(ex));
            Logger.print("serverMembers gained: " + serverMembers.keySet());
            return serverMembers;
        }
    }

    @Override
    public Optional<ServerMember> findWhere(String id) {
        try (Connection conn = database.getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + name + " WHERE playerID = ?;")) {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                ServerMember member = null;
                // Only the first matching row is used. With no row, member stays null and the
                // result is an empty Optional.
                if (rs.next()) {
                    LocalDate firstLoginDate = TimeUnitConverter.convertToEntityAttribute(rs.getDate(FIRST_LOGIN_FIELD));
                    long playtime = rs.getLong(PLAYTIME_FIELD);
                    Logger.print("ID = " + id + "\nmember data:" +
                            "\nfirstLoginDate: " + firstLoginDate +
                            "\nplaytime: " + playtime + "min");
                    member = new ServerMember(firstLoginDate, playtime);
                }
                return Optional.ofNullable(member);
            }
        } catch (SQLException ex) {
            Logger.warning(Errors.sqlConnectionExecute() + " : \n" + ExceptionUtils.getStackTrace(ex));
        }
        // This is reached only after an SQLException, so a caller can't tell a failed query from a
        // missing player.
        return Optional.empty();
    }

}
