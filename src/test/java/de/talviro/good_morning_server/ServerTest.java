/*
 * Gives each test a fresh server over a JUnit temporary folder and collects everything it prints
 * in one byte buffer. Tests start the server, type console lines through run, and read the config
 * file and the SQLite file directly. Repeated starts on one folder keep its files, so a restart
 * sees what the last run wrote.
 */
package de.talviro.good_morning_server;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in server, in a temporary server folder, and reads what it prints
 * and writes.
 */
abstract class ServerTest {

    @TempDir
    Path folder;
    /**
     * Never reset: run slices it by size.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    /**
     * Read when the server is built, so a test that changes it must do so before start.
     */
    List<String> worlds = List.of("world");

    Server newServer() throws Exception {
        // Flushes on each println and encodes as UTF-8, the charset run decodes with, so section
        // signs come back intact.
        server = new Server(folder.toFile(), worlds, new PrintStream(output, true, StandardCharsets.UTF_8));
        return server;
    }

    void start() throws Exception {
        newServer().start();
    }

    /** Types the lines on the console and gives what they printed. */
    String run(String... lines) {
        // Bytes printed before this call are left out, so only these lines' output is returned.
        int from = output.size();
        Arrays.stream(lines).forEach(server::console);
        return new String(Arrays.copyOfRange(output.toByteArray(), from, output.size()), StandardCharsets.UTF_8);
    }

    GoodMorningServerPlugin plugin() {
        return (GoodMorningServerPlugin) server.getPluginManager().getPlugin("GoodMorningServer");
    }

    Path dataFolder() {
        return folder.resolve("plugins/GoodMorningServer");
    }

    String config() throws Exception {
        return Files.readString(dataFolder().resolve("config.yml"));
    }

    /** Written before the start: copyDefaults adds the rest. */
    void writeConfig(String yaml) throws Exception {
        Files.createDirectories(dataFolder());
        Files.writeString(dataFolder().resolve("config.yml"), yaml);
    }

    void editConfig(String from, String to) throws Exception {
        String config = config();
        // Fails when the text is absent, so a changed default cannot turn an edit into a silent
        // no-op.
        if (!config.contains(from)) {
            throw new AssertionError("config.yml lacks " + from + ":\n" + config);
        }
        Files.writeString(dataFolder().resolve("config.yml"), config.replace(from, to));
    }

    /** Each row's columns joined by spaces. */
    List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        // Its own connection to the plugin's file, so rows are read as stored on disk.
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + dataFolder().resolve("goodMorningPluginDatabase.db"));
             ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getString(i));
                }
                rows.add(String.join(" ", row));
            }
        }
        return rows;
    }

    static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so there is one more piece than there are
        // matches: "a-b-" split on "-" gives three pieces, count 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
