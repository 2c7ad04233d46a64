/* Stand-in for the Bukkit server API, which no registry here serves; not the real server. */
package org.bukkit.command;

/** A command that plugin.yml declares; runs the executor that the plugin sets. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No executor gives false here, while Bukkit falls back to the owning plugin.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
