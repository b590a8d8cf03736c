/*
 * Handles the plugin's command. Tab completion offers "help" and, to senders with the reload
 * permission, "reload", filtered by what was typed. Running the command turns away senders without
 * that permission and shows help for anything other than a lone "reload". Otherwise it reloads, in
 * different ways for players and for the console.
 */
package commands;

import java.util.ArrayList;
import java.util.List;

import main.splosion;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class ReloadCommand extends AbstractCommand
{	
	public ReloadCommand()
	{
		super("betterexplosions", "betterexplosions.help", false);
	}

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] arg)
    {
        List<String> values = new ArrayList<String>(); 
       
        if (sender.hasPermission("BetterExplosions.Reload"))
            values.add("reload");
         
        values.add("help");
         
        // The candidates are copied out and re-added only if they start with the lowercased first
        // argument: "Re" keeps just "reload", while an empty argument keeps every candidate.
        List<String> oldVals = new ArrayList<String>();
        oldVals.addAll(values);
        values.clear();
        for (String s : oldVals) 
        {
            if (s.startsWith(arg[0].toLowerCase())) 
                values.add(s);
        }
         
        return values;
    }

	@Override
	public final void execute(CommandSender sender, String[] arg)
	{
		if (!sender.hasPermission("BetterExplosions.Reload"))
		{
			sender.sendMessage(ChatColor.RED + "Only Administrators with the BetterExplosions.Reload permission can reload the config!");
			return;
		}
				
		if (arg.length == 0 || !arg[0].equalsIgnoreCase("reload"))
		{
			sender.sendMessage(ChatColor.DARK_AQUA + "----==== BetterExplosions Help ====----");
			sender.sendMessage(ChatColor.GRAY + "/BetterExplosions Reload -" + ChatColor.AQUA + " Reloads the config");
			return;
		}
		
    	// A first argument of reload followed by more arguments matches neither this branch nor
    	// the help branch, so the sender gets no reply.
    	if (arg.length == 1 && arg[0].equalsIgnoreCase("reload")) 
		{
			PluginDescriptionFile pdffile = splosion.getPlugin().getDescription(); 
    	    if(sender instanceof Player) 
    	    {
    	        Player player = (Player) sender;
    			// Players also need betterexplosions.reload or the betterexplosions.* wildcard,
    			// and they only get the config file reread, so lists that onEnable built from it
    			// keep their old contents.
    			if (hasReload(player))
    			{        
    	    		splosion.getPlugin().reloadConfig();
    	    		sender.sendMessage(ChatColor.AQUA + pdffile.getFullName() + ChatColor.GRAY + " reloaded files succesfully");
    	    		System.out.println("[BetterExplosions] " + sender.getName() + " reloaded " + pdffile.getFullName());
    			}
    			else
    			{
    	            sender.sendMessage(ChatColor.RED + "You do not have access to that command.");
    			}
    	    } else 
    	    {
				// The console reloads the file and then disables and re-enables the plugin, so
				// Bukkit runs onDisable and onEnable again.
				splosion.getPlugin().reloadConfig();
				splosion.getPlugin().getPluginLoader().disablePlugin(splosion.getPlugin());
				splosion.getPlugin().getPluginLoader().enablePlugin(splosion.getPlugin());
				splosion.getPlugin().getLogger().info("[BetterExplosions] " + pdffile.getName() + " was succesfully reloaded");
    	    }
		}		
	}
	
    public boolean hasReload(Player player) 
    {
    	if (player.hasPermission("betterexplosions.reload")) {
    		return true;
    	} else if (player.hasPermission("betterexplosions.*")) {
    		return true;
        }
    	return false;
    }
}
