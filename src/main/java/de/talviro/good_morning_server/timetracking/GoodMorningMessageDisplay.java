package de.talviro.good_morning_server.timetracking;

import static de.talviro.good_morning_server.PluginConstants.ConfigKeys.*;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.config.MessageReplacements;
import de.talviro.good_morning_server.config.PluginConfig;
import de.talviro.good_morning_server.model.ServerMember;
import de.talviro.good_morning_server.services.ServerMemberService;
import de.talviro.good_morning_server.services.WorldTimeService;
import de.talviro.good_morning_server.utils.HexColorMessageFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class GoodMorningMessageDisplay {

    /******************** -FIELDS- ********************/

    private final GoodMorningServerPlugin plugin;
    private final ServerMemberService serverMemberService;
    private final WorldTimeService worldTimeService;
    private boolean messageEffectDisabled;

    /*
     * TODO: idea: if the server has more random messages and is launched up, when the messages were randomized, it
     *  possible, that the same messages would be created everytime ->with index more messages. Maybe find a better way
     *  to do that
     */
    /**
     * used, when head and sublines aren't chosen randomly. it indicates, which message pair should be used
     */
    private int headAndSublineIndex;
    private final PluginConfig pluginConfig;

    /******************** -CONSTRUCTOR- ********************/

    public GoodMorningMessageDisplay(final GoodMorningServerPlugin plugin) {
        this.plugin = plugin;
        this.pluginConfig = plugin.getPluginConfig();
        this.serverMemberService = plugin.getServerMemberService();
        this.worldTimeService = plugin.getWorldTimeService();
        this.headAndSublineIndex = 0;
        // Core versions 8 to 10 inclusive use the two-argument sendTitle, without fade timings.
        this.messageEffectDisabled = plugin.getCoreServerVersion() >= 8 && plugin.getCoreServerVersion() <= 10;
    }

    public void show(final int worldDay, final Player... players) {
        // Read on every call, since a reload replaces the FileConfiguration object.
        final FileConfiguration config = this.plugin.getConfig();
        List<String> commandsToExecute = config.getStringList(COMMANDS_TO_EXECUTE_PATH);
        List<String> playerCommands = new ArrayList<>();

        /* check, which commands should be executed by console */
        for (final String commandWithSender : commandsToExecute) {
            // Entries have the form "command#sender". Index 1 is read, so every entry needs a '#'.
            final String[] commandWithSenderSplitted = commandWithSender.split("#");

            String command = commandWithSenderSplitted[0];
            if (command.startsWith("/")) {
                // Only the first '/' is removed, because commands are dispatched without their
                // leading slash.
                command = command.replaceFirst("/", "");
            }

            if (commandWithSenderSplitted[1].equalsIgnoreCase("console")) {
                final String cmd = command;
                // Console commands run once per call to show, not once per player, one tick later
                // on the main thread.
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin,
                        () -> Bukkit.dispatchCommand(this.plugin.getServer().getConsoleSender(), cmd), 1L);
            } else {
                playerCommands.add(command);
            }
        }

        Arrays.asList(players).forEach(player -> {
            UUID playerID = player.getUniqueId();
            // Creates the member on first lookup, so a new player still gets playtime and
            // first-join text.
            ServerMember member = serverMemberService.getMember(playerID);
            UUID worldID = player.getLocation().getWorld().getUID();
            long playerWorldDay = worldTimeService.getPlayerWorldDay(playerID).getWorldDaysForWorld(worldID);
            String playerTime = ChatColor.translateAlternateColorCodes('&',
                    member.getPlaytimeAsString(config.getString(PLAYTIME_MESSAGE_PATH)));
            String firstLogin = member.getFirstLoginAsString(config.getString(FIRST_JOIN_DATE_FORMAT_PATH));
            // These are read from the current index before the random check and are replaced when
            // random choice is on.
            String currentHeadline = this.pluginConfig.getHeadline(this.headAndSublineIndex);
            String currentSubline = this.pluginConfig.getSubline(this.headAndSublineIndex);

            if (this.pluginConfig.chooseRandomHeadAndSubline()) {
                Random random = new Random();
                // The bound must be positive, so at least one headline and subline pair is
                // required.
                int nextIndex = random.nextInt(this.pluginConfig.getMaxHeadAndSublineIndex());
                currentHeadline = this.pluginConfig.getHeadline(nextIndex);
                currentSubline = this.pluginConfig.getSubline(nextIndex);
            } else {
                /*
                 * only advance the index when messages arent random. if they are set to random, there is no need to
                 * update the index
                 */
                this.headAndSublineIndex++;
                // The index moves on once per player, so players in the same call get consecutive
                // pairs. With 3 pairs this gives 0, 1, 2, 0.
                if (this.headAndSublineIndex >= this.pluginConfig.getMaxHeadAndSublineIndex()) {
                    headAndSublineIndex = 0;
                }
            }


            String headline = ChatColor.translateAlternateColorCodes('&',
                    this.buildAndReplace(currentHeadline, worldDay, playerWorldDay, playerTime, firstLogin));
            String subline = ChatColor.translateAlternateColorCodes('&',
                    this.buildAndReplace(currentSubline, worldDay, playerWorldDay, playerTime, firstLogin));

            if (plugin.getPluginConfig().displayInChat()) {
                // The chat message goes through placeholders and hex colours, but not through the
                // '&' translation used for the titles.
                player.sendMessage(this.buildAndReplace(this.pluginConfig.getChatMessage(), worldDay, playerWorldDay,
                        playerTime, firstLogin));
            }

            // The title is sent 5 ticks later on the main thread, after the sound and chat
            // message.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
                if (messageEffectDisabled) {
                    player.sendTitle(headline, subline);
                } else {
                    player.sendTitle(headline, subline, config.getInt(TITLE_FADE_IN_TIME_PATH),
                            config.getInt(TITLE_STAY_TIME_PATH), config.getInt(TITLE_FADE_OUT_TIME_PATH));
                }
            }, 5L);
            // The sound plays at the player's own location with volume 3 and pitch 1.
            player.playSound(player.getLocation(), plugin.getPluginConfig().getGoodMorningSound(), 3f, 1f);


            for (String commandToExecute : playerCommands) {
                // Player commands are dispatched with the player as sender, one tick later, once
                // for each player.
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
                    Bukkit.dispatchCommand(player, commandToExecute);
                }, 1L);
            }
        });
    }

    private String buildAndReplace(final String template, final int worldDay, final long playerWorldDay,
                                   final String playerTime, final String firstLogin) {
        return HexColorMessageFormatter.formatHexColors(
                this.replaceMessageContents(template, worldDay, playerWorldDay, playerTime, firstLogin));
    }

    /**
     * replaces the placeholders for time declaration and for the player first join with the passed parameters.
     *
     * @param message     the message to fill in the data =P
     * @param playerPlayTime the played time, which the player has. it must be formatted, before it u want to pass it
     *                       here
     */
    private String replaceMessageContents(final String message, final int worldDay,
                                          final long playerWorldDay, final String playerPlayTime,
                                          final String playerFirstJoin) {
        // These are regex replacements, so a '$' or '\' in a replacement value is read as a group
        // reference rather than as plain text.
        String adjustedMessage =
                message.replaceAll(MessageReplacements.WORLD_DAY_CONVERTING.getRegexAsString(), worldDay + "");
        adjustedMessage = adjustedMessage.replaceAll(MessageReplacements.PLAYER_WORLD_TIME_CONVERTIG.getRegexAsString(),
                playerWorldDay + "");
        adjustedMessage =
                adjustedMessage.replaceAll(MessageReplacements.PLAYER_FULL_TIME_CONVERTIG.getRegexAsString(),
                        playerPlayTime);
        adjustedMessage =
                adjustedMessage.replaceAll(MessageReplacements.PLAYER_FIRST_JOIN.getRegexAsString(), playerFirstJoin);
        return adjustedMessage;
    }

}
