/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: its worlds and online players, the plugin that plugin.yml names, and a console that
 * reads one line at a time. It is also the console's command sender, which has every permission.
 */
public class Server implements CommandSender {

    private static final Map<String, Long> TIMES = Map.of("day", 1000L, "noon", 6000L, "night", 13000L, "midnight", 18000L);

    private final File folder;
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private String bukkitVersion = "1.20.4-R0.1-SNAPSHOT";
    private JavaPlugin plugin;
    private boolean running;

    /** Makes the worlds; a world's UID and clock are kept in the folder's worlds.properties. */
    public Server(File folder, List<String> worldNames, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        Properties saved = new Properties();
        File worldsFile = new File(folder, "worlds.properties");
        if (worldsFile.exists()) {
            try (Reader reader = Files.newBufferedReader(worldsFile.toPath())) {
                saved.load(reader);
            }
        }
        for (String name : worldNames) {
            worlds.add(new World(this, name, UUID.fromString(saved.getProperty(name + ".uid", UUID.randomUUID().toString())),
                    Long.parseLong(saved.getProperty(name + ".time", "0")), Long.parseLong(saved.getProperty(name + ".gameTime", "0"))));
        }
    }

    /** Arguments: the server folder (default server), then the world names (default world world_nether). */
    public static void main(String[] args) throws Exception {
        List<String> arguments = Arrays.asList(args);
        Server server = new Server(new File(arguments.isEmpty() ? "server" : arguments.get(0)),
                arguments.size() > 1 ? arguments.subList(1, arguments.size()) : List.of("world", "world_nether"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (server.running && (line = in.readLine()) != null) {
            server.console(line);
        }
        server.stop();
    }

    /** Reads plugin.yml from the class path, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name),
                ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet());
        pluginManager.addPlugin(plugin);
        running = true;
        plugin.onEnable();
    }

    /** Disables the plugin with the players still online, then saves the worlds. */
    public void stop() throws IOException {
        running = false;
        plugin.onDisable();
        Properties saved = new Properties();
        for (World world : worlds) {
            saved.setProperty(world.getName() + ".uid", world.getUID().toString());
            saved.setProperty(world.getName() + ".time", Long.toString(world.getTime()));
            saved.setProperty(world.getName() + ".gameTime", Long.toString(world.getGameTime()));
        }
        try (Writer writer = Files.newBufferedWriter(new File(folder, "worlds.properties").toPath())) {
            saved.store(writer, null);
        }
    }

    /** One console line: a verb that moves a player or the clock, or else a console command. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    players.put(words[1], new Player(this, words[1], worlds.get(0)));
                    pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
                    break;
                case "quit":
                    pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                    players.remove(words[1]);
                    break;
                case "chat":
                    pluginManager.callEvent(new PlayerCommandPreprocessEvent(player(words[1]), words[2]));
                    dispatchCommand(player(words[1]), words[2].replaceFirst("^/", ""));
                    break;
                case "wake":
                    pluginManager.callEvent(new PlayerBedLeaveEvent(player(words[1]), new Block(player(words[1]).getWorld())));
                    break;
                case "move":
                    player(words[1]).setWorld(worlds.stream().filter(world -> world.getName().equals(words[2])).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("No world named " + words[2])));
                    pluginManager.callEvent(new PlayerChangedWorldEvent(player(words[1])));
                    break;
                case "tick":
                    for (long i = Long.parseLong(words[1]); i > 0 && running; i--) {
                        worlds.forEach(World::tick);
                        scheduler.tick();
                    }
                    break;
                default:
                    pluginManager.callEvent(new ServerCommandEvent(line.trim()));
                    dispatchCommand(this, line.trim());
            }
        } catch (RuntimeException e) {
            out.println("Error in \"" + line + "\": " + e);
            if (e.getCause() != null) {
                e.getCause().printStackTrace(out);
            }
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player online named " + name);
        }
        return player;
    }

    /** Runs the plugin's command when plugin.yml declares it, else the server's own. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Printed for every dispatch, the console's included; Bukkit's dispatchCommand prints no
        // such line.
        out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command != null) {
            return command.execute(sender, words[0], args);
        }
        switch (words[0].toLowerCase()) {
            case "time":
                World world = sender instanceof Player ? ((Player) sender).getWorld() : worlds.get(0);
                // Names are accepted for add as well as set, and amounts are plain ticks only,
                // whereas the game's time add takes no names and accepts unit suffixes.
                long value = TIMES.containsKey(args[1]) ? TIMES.get(args[1]) : Long.parseLong(args[1]);
                world.setTime(args[0].equals("add") ? world.getTime() + value : value);
                sender.sendMessage("Set the time to " + world.getTime());
                return true;
            case "op":
                operators.add(args[0]);
                sender.sendMessage("Made " + args[0] + " a server operator");
                return true;
            case "stop":
                running = false;
                return true;
            default:
                sender.sendMessage("Unknown command: " + words[0]);
                return false;
        }
    }

    /**
     * Bukkit's Server has no isOp(String); here operators are kept by name, in memory only.
     */
    public boolean isOp(String name) {
        return operators.contains(name);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        // Bukkit's Server is not a CommandSender and returns a separate console sender, while here
        // the server itself is that sender.
        return this;
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    public void setBukkitVersion(String bukkitVersion) {
        this.bukkitVersion = bukkitVersion;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission is granted, whatever is asked.
        return true;
    }
}
