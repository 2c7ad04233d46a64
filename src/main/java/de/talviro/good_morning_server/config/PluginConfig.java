/*
 * Wraps the plugin's Bukkit config file. Construction registers defaults for every key, copies
 * them into the file and saves it; later reloads re-read the file and replace the cached
 * reference. Per-world day counters live under world-time-section, keyed by world name, and each
 * change is saved to disk at once. The remaining methods read title lines, chat flags and the
 * sound, with fallbacks for empty lists and unknown sound names.
 */
package de.talviro.good_morning_server.config;

import static de.talviro.good_morning_server.PluginConstants.ConfigKeys.*;
import static de.talviro.good_morning_server.config.MessageReplacements.WORLD_DAY_CONVERTING;

import de.talviro.good_morning_server.GoodMorningServerPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * This class consists of user-defined data sets from the config file,
 * including worlds and their associated day counts.
 */
public class PluginConfig {

    /**
     * Not final because Bukkit's reloadConfig creates a new configuration object, so a reference
     * kept from before a reload would read stale values.
     */
    private FileConfiguration config;
    private final GoodMorningServerPlugin plugin;

    public PluginConfig(GoodMorningServerPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();

        this.initConfig();
    }

    public void initializeConfigValues() {
        // The reload must happen before getConfig, which then returns the freshly loaded object.
        this.plugin.reloadConfig();

        this.config = this.plugin.getConfig();
    }

    public long getCurrentWorldDays(World world) {
        // Reads the key world-time-section.<world name>, e.g. "world-time-section.world_nether"; a
        // world without an entry reads its registered default, or 0 when none is set.
        return this.config.getLong(WORLD_TIME_SECTION_PATH + "." + world.getName());
    }

    public void setWorldDays(World world, long days) {
        this.config.set(WORLD_TIME_SECTION_PATH + "." + world.getName(), days);
        // Every update writes the whole file to disk immediately.
        this.plugin.saveConfig();
    }

    public void increaseWorldDays(World world) {
        this.increaseWorldDays(world, 1);
    }
    public void increaseWorldDays(World world, int days) {
        // Read-modify-write: a stored 41 plus 1 saves 42.
        this.setWorldDays(world, this.getCurrentWorldDays(world) + days);
    }

    public boolean automaticWorldTimeInitEnabled() {
        return this.config.getBoolean(AUTOMATIC_WORLD_TIME_INITIALIZATION_PATH);
    }

    public void toggleAutomaticWorldTimeInit() {
        this.config.set(AUTOMATIC_WORLD_TIME_INITIALIZATION_PATH, !automaticWorldTimeInitEnabled());
        this.plugin.saveConfig();
    }

    public boolean displayInChat() {
        return this.config.getBoolean(DISPLAY_IN_CHAT);
    }

    public List<String> getHeadlines() {
        return this.config.getStringList(TITLE_HEADING_PATH);
    }

    public List<String> getSublines() {
        return this.config.getStringList(TITLE_SUBLINE_PATH);
    }

    public String getEntryFromList(int index, String emptyMessage, List<String> content) {
        // Returns the entry at the index when it exists, otherwise the first entry, or the given
        // message for an empty list. With three entries, index 2 gives the third and index 5 gives
        // the first.
        return content.size()-1 >= index ? content.get(index) :
            content.isEmpty() ? emptyMessage : content.get(0);
    }

    public String getHeadline(int index) {
        return getEntryFromList(index, "No headlines in config", getHeadlines());
    }
    public String getSubline(int index) {
        return getEntryFromList(index, "No sublines in config", getSublines());
    }

    public int getMaxHeadAndSublineIndex() {
        final int amountOfHeadlines = this.getHeadlines().size();
        final int amountOfSublines = this.getSublines().size();

        // The smaller of the two list sizes, so 3 headlines and 2 sublines give 2. This is a
        // count, one above the highest index both lists share.
        return amountOfHeadlines < amountOfSublines ? amountOfHeadlines : amountOfSublines;
    }

    public Sound getGoodMorningSound() {
        final Sound sound;
        try {
            // The config value is upper-cased before valueOf, so "entity_player_levelup" matches;
            // an unknown name throws IllegalArgumentException and falls back to the level-up
            // sound.
            sound = Sound.valueOf(this.config.getString(GOOD_MORNING_SOUND_PATH).toUpperCase());
        } catch (IllegalArgumentException e) {
            return Sound.ENTITY_PLAYER_LEVELUP;
        }
        return sound;
    }

    public boolean chooseRandomHeadAndSubline() {
        return this.config.getBoolean(RANDOM_HEAD_SUBLINE_OUTPUT_PATH);
    }

    public String getChatMessage() {
        return this.config.getString(CHAT_MESSAGE);
    }

    private void initConfig() {
        // The file header lists every placeholder, one per line, such as {worldDay}.
        this.config.options().header("Avaible replacements:\n" + Arrays.stream(MessageReplacements.values())
            .map(MessageReplacements::getRegex)
            .collect(Collectors.joining("\n")));
        this.config.addDefault(TITLE_HEADING_PATH, Arrays.asList("&6Good Morning"));
        this.config.addDefault(TITLE_SUBLINE_PATH, Arrays.asList("&aThis is day " + WORLD_DAY_CONVERTING.getRegex() + " in the current world!"));
        this.config.addDefault(CHAT_MESSAGE, "#00F05AThis is day " + WORLD_DAY_CONVERTING.getRegex() + " in the current world!");
        this.config.addDefault(RANDOM_HEAD_SUBLINE_OUTPUT_PATH, false);
        this.config.addDefault(TITLE_FADE_IN_TIME_PATH, 10);
        this.config.addDefault(TITLE_STAY_TIME_PATH, 70);
        this.config.addDefault(TITLE_FADE_OUT_TIME_PATH, 20);
        this.config.addDefault(FIRST_JOIN_DATE_FORMAT_PATH, "dd-MM-yyyy");
        this.config.addDefault(PLAYTIME_MESSAGE_PATH, "&aYour playtime is yyyy MM ww dd HH mm");
        this.config.addDefault(AUTOMATIC_WORLD_TIME_INITIALIZATION_PATH, false);
        this.config.addDefault(SHOW_GOOD_MORNING_MESSAGE_AFTER_SLEEP_ONLY, false);
        this.config.addDefault(DISPLAY_IN_CHAT, true);
        this.config.addDefault(GOOD_MORNING_SOUND_PATH, Sound.ENTITY_PLAYER_LEVELUP.toString());
        // The default world-time section holds one entry, "world" at day 0.
        final Map<String, Integer> defaultTimeMap = new HashMap<>();
        defaultTimeMap.put("world", 0);

        this.config.addDefault(WORLD_TIME_SECTION_PATH, defaultTimeMap);

        final List<String> commandsToExecute = new ArrayList<>();
        this.config.addDefault(COMMANDS_TO_EXECUTE_PATH, commandsToExecute);
        // copyDefaults makes the added defaults part of the saved file for any keys it lacks, and
        // saveConfig then writes them out.
        this.config.options().copyDefaults(true);
        this.plugin.saveConfig();
    }
}
