/*
 * Drives the plugin end to end through console lines. Players join, quit, move and wake, the clock
 * ticks, and time and reload commands come from the console or from a player's chat. Each test
 * then checks what was printed, the config file and the SQLite rows. In the expected text, lines a
 * player receives are prefixed with the name in brackets, and each dispatched command shows up as
 * "NAME issued server command: /...".
 */
package de.talviro.good_morning_server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * One test a job, through the plug-in as the stand-in server loads it.
 */
class GoodMorningServerPluginTest extends ServerTest {

    /**
     * The default chat message #00F05A... in colour codes: the section sign and x, then the
     * section sign before each of the six hex digits, then the text.
     */
    static final String DAY_ONE_CHAT = "[Alice] \u00a7x\u00a70\u00a70\u00a7F\u00a70\u00a75\u00a7AThis is day 1 in the current world!";
    static final String DAY_ONE_TITLE = "[Alice] title: \u00a76Good Morning / \u00a7aThis is day 1 in the current world! (10/70/20)";
    static final String SOUND = "[Alice] sound: ENTITY_PLAYER_LEVELUP";

    @Test
    void startWritesTheConfigAndTables() throws Exception {
        start();

        assertTrue(output.toString().contains("[GoodMorningServer]\u00a7a started successfully!"));
        assertTrue(config().startsWith("# Avaible replacements:\n# {worldDay}\n# {playerFullTime}\n"));
        assertTrue(config().contains("chat-message: '#00F05AThis is day {worldDay} in the current world!'"));
        assertTrue(config().contains("world-time-section:\n  world: 0\n"));
        // sqlite_master lists the tables; sorting by name keeps the comparison independent of
        // creation order.
        assertEquals(List.of("memberWorldDaysTable", "serverMemberTable"),
                rows("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));
    }

    @Test
    void theClockStartsANewDay() throws Exception {
        // One command is tagged #console and one #player. The console one is expected to run once
        // in all, and the player one once for each online player.
        writeConfig("commands-to-execute:\n- say morning#console\n- /spawn#player\n"
                + "chat-message: 'Day {worldDay}, yours {playerWorldTime}'\n");
        start();

        // Both players stand in the first world, which ticks 24100 times, past one full 24000-tick
        // day.
        String out = run("join Alice", "join Bob", "tick 24100");

        for (String name : List.of("Alice", "Bob")) {
            assertTrue(out.contains("[" + name + "] Day 1, yours 1\n"), out);
            assertTrue(out.contains("[" + name + "] title: \u00a76Good Morning / \u00a7aThis is day 1"), out);
            assertTrue(out.contains("[" + name + "] sound: ENTITY_PLAYER_LEVELUP"), out);
            assertEquals(1, count(out, name + " issued server command: /spawn"), out);
        }
        assertEquals(1, count(out, "CONSOLE issued server command: /say morning"), out);
        // The day count is written back to the config under the world's name.
        assertTrue(config().contains("world-time-section:\n  world: 1\n"));
    }

    @Test
    void timeSetToAnEarlierTimeCountsADay() throws Exception {
        start();
        run("join Alice");

        // Going forward from 0 to 20000 counts no day. "soon" is no known time name, so parsing it
        // fails and an error is printed instead.
        assertFalse(run("time set 20000", "time set soon", "tick 10").contains("This is day"));
        // Sent through chat, so the plugin sees a player command event before the server runs it;
        // going back from 20000 to 1000 starts day 1.
        String out = run("chat Alice /time set 1000", "tick 10");
        assertTrue(out.contains(DAY_ONE_CHAT) && out.contains(DAY_ONE_TITLE) && out.contains(SOUND), out);
        assertFalse(run("chat Alice /time set 5000", "tick 10").contains("This is day"));
        // The same rule through a console command event: 2000 is earlier than 5000, so day 2
        // starts.
        assertTrue(run("time set 2000", "tick 100").contains("This is day 2 "));
        assertTrue(config().contains("world: 2\n"));
    }

    @Test
    void timeAddCountsTheSkippedDays() throws Exception {
        start();
        run("join Alice", "time set 20000");

        // 20000 plus 30000 gives 50000, past both 24000 and 48000, yet a single greeting carrying
        // day 2 is expected.
        String out = run("chat Alice /time add 30000", "tick 100");

        assertEquals(1, count(out, "This is day 2 in the current world! (10/70/20)"), out);
        assertTrue(config().contains("world: 2\n"));
    }

    @Test
    void afterSleepOnlyGreetsOnWaking() throws Exception {
        writeConfig("good-morning-message-after-sleep-only: true\n");
        start();

        // The flag keeps the clock's new day silent; the greeting waits for the bed-leave event
        // that wake sends.
        assertFalse(run("join Alice", "tick 24100").contains("[Alice]"));
        String out = run("wake Alice", "tick 10");
        assertTrue(out.contains(DAY_ONE_CHAT) && out.contains(DAY_ONE_TITLE), out);
    }

    @Test
    void reloadConfigTakesEditsForOperatorsAndTheConsole() throws Exception {
        start();
        run("join Alice");
        editConfig("good-morning-message-after-sleep-only: false", "good-morning-message-after-sleep-only: true");

        // Alice is not an operator yet, so the reload is refused and the edited flag stays off:
        // waking greets no one.
        String out = run("chat Alice /reloadConfig", "wake Alice");
        assertTrue(out.contains("[Alice] \u00a7cYou don't have permissions.") && !out.contains("This is day"), out);

        out = run("op Alice", "chat Alice /reloadConfig", "wake Alice");
        // After the reload the flag is on, and waking greets with day 0, since the clock never
        // passed a day.
        assertTrue(out.contains("[Alice] \u00a7aConfig reloaded successfully!") && out.contains("This is day 0"), out);

        editConfig("playtime-display-message: '&aYour playtime is yyyy MM ww dd HH mm'", "playtime-display-message: mm played");
        editConfig("chat-message: '#00F05AThis is day {worldDay} in the current world!'", "chat-message: '{playerFullTime}'");
        editConfig("commands-to-execute: []", "commands-to-execute: [say hi#console]");
        // The console has every permission, so its reload is accepted. The pattern mm renders zero
        // minutes as "0 min", and the tagged command runs as the console.
        out = run("reloadConfig", "wake Alice", "tick 10");
        assertTrue(out.contains("\n\u00a7aConfig reloaded successfully!") && out.contains("[Alice] 0 min played\n")
                && out.contains("CONSOLE issued server command: /say hi"), out);
    }

    @Test
    void aNewPlayerJoinsTodayWithNoPlaytime() throws Exception {
        writeConfig("chat-message: '{playerFirstJoin} {playerFullTime}'\nplaytime-display-message: 'HH mm'\n");
        start();

        String out = run("join Alice", "tick 24100");

        // The double space shows that at zero playtime the hour part of "HH mm" is empty while its
        // separating space stays.
        assertTrue(out.contains("[Alice] " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "  0 min\n"), out);
    }

    @Test
    void quitStoresTheSessionAndARestartReadsItBack() throws Exception {
        writeConfig("chat-message: '{playerFullTime}, {playerWorldTime} days'\nplaytime-display-message: 'HH mm'\n");
        // Two worlds, so per-world days can be told apart; set before start because the server
        // reads the list when it is built.
        worlds = List.of("world", "world_nether");
        start();
        // Alice stays in the first world for 24100 plus 48000 ticks, three days. Bob spends one
        // day there, then two in the nether.
        run("join Alice", "join Bob", "tick 24100", "move Bob world_nether", "tick 48000");
        for (String name : List.of("Alice", "Bob")) {
            // Backdating the last login by 90 minutes makes the quit that follows store 90 minutes
            // of playtime.
            playedFor(name, 90);
            run("quit " + name);
        }
        run("join Alice", "quit Alice");
        // World UIDs as the rows store them; the restart below gets the same ones back from
        // worlds.properties.
        String world = server.getWorlds().get(0).getUID().toString();
        String nether = server.getWorlds().get(1).getUID().toString();

        // playedDays is expected to hold the minutes played: 90 for each player, the short second
        // session of Alice adding no whole minute.
        assertEquals(List.of(uuid("Alice") + " 90", uuid("Bob") + " 90"),
                rows("SELECT playerID, playedDays FROM serverMemberTable ORDER BY playerID"));
        assertEquals(List.of(uuid("Alice") + " " + world + " 3", uuid("Bob") + " " + world + " 1", uuid("Bob") + " " + nether + " 2"),
                rows("SELECT * FROM memberWorldDaysTable ORDER BY playerID, playedDays"));

        server.stop();
        // Same folder, so the config, the database and the saved clocks carry over.
        start();
        String out = run("join Alice", "join Bob", "tick 24100");
        // Both players join the first world again, so its stored days plus the new one give Alice
        // 3 + 1 = 4 and Bob 1 + 1 = 2.
        assertTrue(out.contains("[Alice] 1 h 30 min, 4 days") && out.contains("[Bob] 1 h 30 min, 2 days"), out);
        // On Linux, /proc/self/fd holds a link for each file the process has open; one that
        // resolves to a .db file means a connection stayed open.
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().endsWith(".db"), "the database is left open");
        }
    }

    @Test
    void stopStoresThePlayersStillOnline() throws Exception {
        start();
        run("join Alice", "tick 24100");
        playedFor("Alice", 30);

        // The stop disables the plugin while Alice is still online, so her session has to be saved
        // on disable.
        server.stop();

        assertEquals(List.of(uuid("Alice") + " 30"), rows("SELECT playerID, playedDays FROM serverMemberTable"));
        assertEquals(List.of(uuid("Alice") + " 1"), rows("SELECT playerID, playedDays FROM memberWorldDaysTable"));
    }

    @Test
    void automaticWorldTimeInitializationTakesTheGameTime() throws Exception {
        start();
        // 50000 ticks pass two days, and setting 20000 and then day (1000) goes back once more, so
        // the stop writes day 3.
        run("tick 50000", "time set 20000", "time set day");
        server.stop();
        editConfig("automatic-world-time-initialization: false", "automatic-world-time-initialization: true");
        assertTrue(config().contains("world: 3\n"));

        start();

        // With the flag on, the start recomputes the count from 50000 ticks of game time, which is
        // two whole days, and switches the flag off again.
        assertTrue(config().contains("world: 2\n") && config().contains("automatic-world-time-initialization: false"), config());
        // Another 24000 ticks add one day to the 2, giving day 3.
        assertTrue(run("join Alice", "tick 24000").contains("This is day 3 "));
    }

    @Test
    void theMessageFillsInPlaceholdersAndColours() throws Exception {
        // Each list has two entries: Alice is expected to get the first, Bob the second and Carl
        // the first again.
        writeConfig("title-heading: ['&6{worldDay} {playerWorldTime}', '#112233B']\n"
                + "title-subline: ['{playerFirstJoin}', 'C {playerFullTime}']\n"
                + "first-join-date-format: yyyy\nplaytime-display-message: mm\ngood-morning-sound: no_such_sound\n");
        start();

        String out = run("join Alice", "join Bob", "join Carl", "tick 24100");

        // &6 becomes the gold code, and the date format yyyy leaves only the year.
        assertTrue(out.contains("[Alice] title: \u00a761 1 / " + LocalDate.now().getYear() + " (10/70/20)"), out);
        // #112233 becomes the section sign and x, then six coded digits, followed by the plain B.
        assertTrue(out.contains("[Bob] title: \u00a7x\u00a71\u00a71\u00a72\u00a72\u00a73\u00a73B / C 0 min (10/70/20)"), out);
        assertTrue(out.contains("[Carl] title: \u00a761 1 /"), out);
        // An unknown sound name falls back to the level-up sound.
        assertTrue(out.contains(SOUND), out);

        editConfig("random-head-subline-output: false", "random-head-subline-output: true");
        run("reloadConfig", "quit Bob", "quit Carl");
        StringBuilder days = new StringBuilder();
        // With random choice on, twelve new days are expected to show Alice both headings.
        for (int day = 0; day < 12; day++) {
            days.append(run("time add 24000", "tick 5"));
        }
        assertTrue(days.toString().contains("[Alice] title: \u00a7x\u00a71") && days.toString().contains("[Alice] title: \u00a76"), days.toString());
    }

    /**
     * Moves the member's last login back by the given minutes, so the next quit or stop counts
     * that much playtime.
     */
    private void playedFor(String name, int minutes) {
        plugin().getServerMemberService().getMember(uuid(name)).updateLastLogin(LocalDateTime.now().minusMinutes(minutes));
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
