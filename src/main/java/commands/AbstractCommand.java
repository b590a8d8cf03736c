/*
 * Base for the plug-in's commands: building a subclass binds it as both executor and tab completer
 * of the plugin.yml command with that name. Each call then checks for a player sender where one is
 * required, then checks the permission, and only then passes the arguments to execute.
 */
package commands;

import main.splosion;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public abstract class AbstractCommand implements CommandExecutor, TabCompleter
{
	private final String permission;
	private final boolean playersOnly;

	// ---------------------------------------------------------
	// takes over the plugin.yml command of this name
	public AbstractCommand(String name, String permission, boolean playersOnly)
	{
		this.permission = permission;
		this.playersOnly = playersOnly;
		// The name must be declared under commands in plugin.yml, or getCommand gives null and the
		// binding below fails.
		PluginCommand command = splosion.getPlugin().getCommand(name);
		command.setExecutor(this);
		command.setTabCompleter(this);
	}

	// ---------------------------------------------------------
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if (playersOnly && !(sender instanceof Player))
		{
			sender.sendMessage(ChatColor.RED + "Only players can use this command.");
			return true;
		}
		if (!sender.hasPermission(permission))
		{
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
			return true;
		}
		execute(sender, args);
		// Every branch returns true, so Bukkit never prints the command's usage line.
		return true;
	}

	// ---------------------------------------------------------
	public abstract void execute(CommandSender sender, String[] args);
}
