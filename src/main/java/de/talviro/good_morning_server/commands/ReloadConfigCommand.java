/*
 * Handles the config reload command. A sender holding either the admin or the reload permission
 * gets the config file re-read from disk and a confirmation; anyone else gets an error message.
 */
package de.talviro.good_morning_server.commands;

import de.talviro.good_morning_server.GoodMorningServerPlugin;
import de.talviro.good_morning_server.PluginConstants.Permissions;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadConfigCommand implements CommandExecutor {

    private final GoodMorningServerPlugin plugin;

    public ReloadConfigCommand(GoodMorningServerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission(Permissions.ADMIN_PERMISSION) && !sender.hasPermission(Permissions.RELOAD_CONFIG_PERMISSION))
            sender.sendMessage(ChatColor.RED + "You don't have permissions.");
        else {
            this.plugin.initPluginConfig();
            sender.sendMessage(ChatColor.GREEN + "Config reloaded successfully!");
        }
        // Returns true in both branches, so Bukkit never prints the command's usage text.
        return true;
    }
}
