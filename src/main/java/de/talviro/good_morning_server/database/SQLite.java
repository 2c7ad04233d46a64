/*
 * Keeps the plugin's rows in an SQLite file in its data folder and hands each caller a fresh JDBC
 * connection to it. The constructor builds both table objects around this instance. Once the
 * plugin is up, load makes sure the folder and both tables exist, and the table objects must not
 * read or write rows before that.
 */
package de.talviro.good_morning_server.database;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.PluginConstants;
import de.talviro.good_morning_server.database.tables.ServerMemberTable;
import de.talviro.good_morning_server.database.tables.WorldPlaytimeTable;
import de.talviro.good_morning_server.debug.Logger;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * The database file lies in the plugin's data folder, named after PluginConstants.Database.DATABASE_NAME.
 */
public class SQLite extends Database {

    /**
     * Built once per database; the getters below hand out these same instances.
     */
    private final ServerMemberTable serverMemberTable;
    private final WorldPlaytimeTable worldPlaytimeTable;

    public SQLite(GoodMorningServerPlugin plugin) {
        super(plugin);
        this.serverMemberTable = new ServerMemberTable(this, plugin);
        this.worldPlaytimeTable = new WorldPlaytimeTable(this, plugin);
    }

    /**
     * Opens a new connection on each call, since findAll keeps its own open while each findWhere it
     * calls opens and closes another.
     */
    @Override
    public Connection getSQLConnection() throws SQLException {
        // The SQLite driver creates the file on the first connect, as long as its folder exists.
        return DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), PluginConstants.Database.DATABASE_NAME + ".db"));
    }

    @Override
    public void load() {
        // Without the folder the driver could not create the file; mkdirs does nothing when the
        // folder is already there.
        plugin.getDataFolder().mkdirs();
        // Try-with-resources closes the statement and then the connection, even when a statement
        // fails.
        try (Connection conn = getSQLConnection(); Statement s = conn.createStatement()) {
            // IF NOT EXISTS lets load run on every start without touching tables and rows that are
            // already there.
            s.executeUpdate("CREATE TABLE IF NOT EXISTS " + PluginConstants.Database.ServerMemberTable.TABLE_NAME
                    + " " + PluginConstants.Database.ServerMemberTable.TABLE_STRUCTURE);
            s.executeUpdate("CREATE TABLE IF NOT EXISTS " + PluginConstants.Database.WorldPlaytimeTable.TABLE_NAME
                    + " " + PluginConstants.Database.WorldPlaytimeTable.TABLE_STRUCTURE);
        } catch (SQLException ex) {
            // The error is logged, not thrown, so a failed load leaves the plugin running without
            // its tables.
            Logger.error(Errors.sqlConnectionExecute() + " : \n" + ExceptionUtils.getStackTrace(ex));
        }
    }

    public ServerMemberTable getServerMemberTable() {return serverMemberTable;}
    public WorldPlaytimeTable getWorldPlaytimeTable() {return worldPlaytimeTable;}
}
