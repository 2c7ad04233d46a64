/*
 * Checks single rules on their own: how minutes of playtime are split by a unit pattern, how an
 * entry is picked from a list, which time names and amounts start a day, and which title form an
 * older server version gets. The playtime checks call the converter directly, while the others
 * first start a server.
 */
package de.talviro.good_morning_server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talviro.good_morning_server.config.PluginConfig;
import de.talviro.good_morning_server.utils.TimeUnitConverter;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on.
 */
class RulesTest extends ServerTest {

    private static String playtime(long minutes, String pattern) {
        return TimeUnitConverter.convertRecursive(minutes, pattern, TimeUnitConverter.convertStringToTimeStemps(pattern), true, false);
    }

    @Test
    void playtimeSplitsIntoUnits() {
        assertEquals("1 h 30 min", playtime(90, "HH mm"));
        assertEquals("1 h 0 min", playtime(60, "HH mm"));
        // 1440 + 125 = 1565 minutes: one day, then 125 minutes, which is 2 h 5 min.
        assertEquals("1 d 2 h 5 min", playtime(24 * 60 + 125, "dd HH mm"));
        // With HH as the only unit the rest shows as a fraction with a comma: 750 / 60 = 12.5.
        assertEquals("12,5 h", playtime(750, "HH"));
        assertEquals("1,5 h", playtime(90, "HH"));
    }

    @Test
    void entryFromListFallsBack() throws Exception {
        start();
        PluginConfig config = plugin().getPluginConfig();

        // Position 3 lies past a two-entry list, so the first entry comes back; position 1 picks
        // the second.
        assertEquals("a", config.getEntryFromList(3, "none", List.of("a", "b")));
        assertEquals("b", config.getEntryFromList(1, "none", List.of("a", "b")));
        assertEquals("none", config.getEntryFromList(0, "none", List.of()));
    }

    @Test
    void timeNamesAndAmountsOfTimeCommands() throws Exception {
        start();
        run("join Alice", "time set 20000");

        // noon is 6000, earlier than 20000, so day 1 starts; night 13000 and then midnight 18000
        // each move forward.
        assertTrue(run("time set noon").contains("This is day 1 "));
        assertFalse(run("time set night", "time set midnight").contains("This is day"));
        assertTrue(run("chat Alice /time set day", "tick 10").contains("This is day 2 "));
        assertFalse(run("time add soon", "time add 1000", "tick 10").contains("This is day"));
    }

    @Test
    void coreVersionsEightToTenTakeTheTwoArgumentTitle() throws Exception {
        // Set before start, so the plugin sees 1.10.2 when it is enabled; the expected title lacks
        // the bracketed numbers that newer versions get.
        newServer().setBukkitVersion("1.10.2-R0.1-SNAPSHOT");
        server.start();

        String out = run("join Alice", "tick 24100");

        assertTrue(out.contains("[Alice] title: \u00a76Good Morning / \u00a7aThis is day 1 in the current world!\n"), out);
    }
}
