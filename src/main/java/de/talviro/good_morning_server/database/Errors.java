package de.talviro.good_morning_server.database;

/**
 * Texts of the database warnings.
 */
public class Errors {

    /**
     * Logged ahead of the stack trace whenever a SQL statement throws.
     */
    public static String sqlConnectionExecute() {
        return "Couldn't execute the SQL statement";
    }
}
