// Stand-in for the server API's PluginCommand.
package org.bukkit.command;

/**
 * Stores handlers, never calls them.
 */
public class PluginCommand extends Command {
	public CommandExecutor executor;
	public TabCompleter completer;

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
