/*
 * Bukkit plugin entry point that wires the rest of the plugin together. On enable it reads the
 * server's minor version, builds the config wrapper, loads the SQLite database, and creates the
 * world-time and member services from every stored row. It then schedules the day tracker and
 * registers the reload command and five event listeners. Listeners and commands receive the plugin
 * and reach the shared services and tables through its getters. On disable it writes each online
 * player's accumulated playtime and per-world day data back to the two tables.
 */
package de.talviro.good_morning_server;

import de.talviro.good_morning_server.commands.ReloadConfigCommand;
import de.talviro.good_morning_server.config.PluginConfig;
import de.talviro.good_morning_server.database.Database;
import de.talviro.good_morning_server.database.SQLite;
import de.talviro.good_morning_server.database.tables.ServerMemberTable;
import de.talviro.good_morning_server.database.tables.WorldPlaytimeTable;
import de.talviro.good_morning_server.debug.Logger;
import de.talviro.good_morning_server.listener.BedLeaveListener;
import de.talviro.good_morning_server.listener.CommandProcessListener;
import de.talviro.good_morning_server.listener.PlayerJoinListener;
import de.talviro.good_morning_server.listener.PlayerLeaveListener;
import de.talviro.good_morning_server.listener.WorldChangeListener;
import de.talviro.good_morning_server.model.PlayerWorldDay;
import de.talviro.good_morning_server.model.ServerMember;
import de.talviro.good_morning_server.services.ServerMemberService;
import de.talviro.good_morning_server.services.WorldTimeService;
import de.talviro.good_morning_server.timetracking.DayTracker;
import de.talviro.good_morning_server.timetracking.GoodMorningMessageDisplay;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GoodMorningServerPlugin extends JavaPlugin {

    private PluginConfig config;
    private WorldTimeService worldTimeService;
    private ServerMemberService serverMemberService;
    private DayTracker dayTracker;
    private GoodMorningMessageDisplay goodMorningMessageDisplay;
    private Database db;
    private int coreServerVersion;

    @Override
    public void onEnable() {

        // Debug output is switched off before any other step logs.
        Logger.updateDebugMode(false);

        //initialize core version
        this.initializeCoreVersion();

        config = new PluginConfig(this);

        // load the database
        Logger.print("Loading from database...");
        // The database must be loaded before setupServices, which builds both services from the
        // findAll results of its tables.
        this.db = new SQLite(this);
        this.db.load();

        // Services are created before setupListeners because PlayerJoinListener receives the
        // serverMemberService reference at construction; swapping the two calls would hand it
        // null.
        this.setupServices();

        //init commands
        getCommand("reloadConfig").setExecutor(new ReloadConfigCommand(this));

        //init events
        this.setupListeners();

        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "[GoodMorningServer]" + ChatColor.GREEN + " started successfully!");
    }

    @Override
    public void onDisable() {
        Logger.print("GoodMorningPlugin - onDisable start");

        getServer().getOnlinePlayers().forEach(player -> {
            Logger.print("storing data for player: " + player.getDisplayName());

            UUID playerID = player.getUniqueId();
            ServerMember member = serverMemberService.getMember(playerID);

            // Adds the time since the last login in whole minutes; toMinutes truncates, so a
            // session of 2 minutes 59 seconds adds 2.
            member.addPlayTime(Duration.between(member.getLastLogin(), LocalDateTime.now()).toMinutes());

            ((SQLite) db).getServerMemberTable().insert(member, playerID.toString());

            // The player's world-day record is written to the world playtime table as well, keyed
            // by the UUID string.
            PlayerWorldDay worldDay = worldTimeService.getPlayerWorldDay(playerID);
            ((SQLite) db).getWorldPlaytimeTable().insert(worldDay, playerID.toString());
        });

        Logger.print("GoodMorningPlugin - onDisable done");
    }

    private void initializeCoreVersion() {
        final String version = this.getServer().getBukkitVersion();

        try {
            // Takes the second dot-separated part and cuts it at the first hyphen:
            // "1.20.4-R0.1-SNAPSHOT" gives "20" directly, and "1.20-R0.1-SNAPSHOT" gives "20" via
            // "20-R0", so the field holds 20.
            this.coreServerVersion = Integer.parseInt(version.split("\\.")[1].split("\\-")[0]);
        } catch (NumberFormatException e) {
            Logger.error("Version couldn't be identified...\nPlease contact the plugin owner and name your specific server version.");
            // -1 marks a version whose middle part is not a number.
            this.coreServerVersion = -1;
        }
    }

    private void setupListeners() {
        final PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new CommandProcessListener(this), this);
        pluginManager.registerEvents(new BedLeaveListener(this), this);
        pluginManager.registerEvents(new WorldChangeListener(this), this);
        pluginManager.registerEvents(new PlayerJoinListener(serverMemberService), this);
        pluginManager.registerEvents(new PlayerLeaveListener(this), this);
    }

    private void setupServices() {
        // The table accessors are reached through the SQLite type, so db is cast here and in the
        // getters below.
        this.worldTimeService = new WorldTimeService(getServer().getWorlds(), this.config, ((SQLite) db).getWorldPlaytimeTable().findAll());
        this.serverMemberService = new ServerMemberService(((SQLite) db).getServerMemberTable().findAll());

        Logger.print("Loading from database done");

        this.goodMorningMessageDisplay = new GoodMorningMessageDisplay(this);
        // The day tracker is created and scheduled last, after every other service field has been
        // assigned.
        this.dayTracker = new DayTracker(this);
        this.dayTracker.schedule();
    }

    public PluginConfig getPluginConfig() {return config;}
    public ServerMemberService getServerMemberService() {return serverMemberService;}
    public WorldTimeService getWorldTimeService() {return worldTimeService;}
    public DayTracker getDayTracker() {return dayTracker;}
    public GoodMorningMessageDisplay getGoodMorningMessageDisplay() {return goodMorningMessageDisplay;}
    public ServerMemberTable getServerMemberTable() {return ((SQLite) db).getServerMemberTable();}
    public WorldPlaytimeTable getWorldPlayTimeTable() {return ((SQLite) db).getWorldPlaytimeTable();}
    /**
     * Re-reads the config file from disk through PluginConfig; this is what the reload command
     * calls.
     */
    public void initPluginConfig() {config.initializeConfigValues();}
    public int getCoreServerVersion() {return this.coreServerVersion;}
}
