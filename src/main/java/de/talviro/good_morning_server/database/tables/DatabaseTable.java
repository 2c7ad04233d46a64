/*
 * Abstract base for table accessors: it keeps a table name, a structure string, the database and
 * the plugin for subclasses. Subclasses must load the whole table, load one entry by ID, and write
 * one entry under an ID.
 */
package de.talviro.good_morning_server.database.tables;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.database.Database;

import java.util.Optional;

/**
 * T is the type of a single entry, and A is the type that findAll returns for the whole table.
 */
public abstract class DatabaseTable<T, A> {

    protected final String name;
    protected final String structure;
    protected final Database database;
    protected final GoodMorningServerPlugin plugin;

    public DatabaseTable(String name, String structure, Database database, GoodMorningServerPlugin plugin) {
        this.name = name;
        this.structure = structure;
        this.database = database;
        this.plugin = plugin;
    }

    public abstract A findAll();
    public abstract Optional<T> findWhere(String id);
    public abstract void insert(T content, String id);

}
