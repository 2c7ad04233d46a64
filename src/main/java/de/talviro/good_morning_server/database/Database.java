package de.talviro.good_morning_server.database;

import de.talviro.good_morning_server.GoodMorningServerPlugin;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the plugin's storage; the tables reach it through getSQLConnection.
 */
public abstract class Database {

    /**
     * Subclasses use it for the data folder, as SQLite does when it builds the file path.
     */
    protected final GoodMorningServerPlugin plugin;

    /**
     * The plugin must be non-null before getSQLConnection or load runs.
     */
    public Database(GoodMorningServerPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The caller closes the connection it gets.
     */
    public abstract Connection getSQLConnection() throws SQLException;

    /**
     * Creates the tables that don't exist yet.
     */
    public abstract void load();
}
