/*
 * Cancels giblet bursts for entities standing in WorldGuard regions whose ids match the configured
 * list. splosion registers it only when that list is non-empty and both WorldGuard and WorldEdit
 * are loaded, and each EntityGibletEvent is checked against the regions at the entity's block.
 */
package main;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import events.EntityGibletEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

// ---------------------------------------------------------
public class wgListener implements Listener
{
	splosion plugin = null;
	// ---------------------------------------------------------
	public wgListener(splosion splosion) 
	{
		plugin = splosion;
	}

	// ---------------------------------------------------------
	@EventHandler
	public void onEntityGibletEvent(EntityGibletEvent e)
	{
		Entity entity = e.getHitEntity();
		if (isWithinRegion(entity.getLocation()))
		{
			e.setCancelled(true);
		}
	}

	// ---------------------------------------------------------
	private static RegionManager getRM(World world) 
	{
		if (splosion.getPlugin().getServer().getPluginManager().getPlugin("WorldGuard") == null)
			return null;

		// Region managers are kept per world and are found through the WorldGuard region container
		// after the Bukkit world is adapted.
		return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
	}

	// ---------------------------------------------------------
	public static boolean isWithinRegion(Location loc)
	{
		RegionManager rm = getRM(loc.getWorld());
		ApplicableRegionSet set = rm.getApplicableRegions(BukkitAdapter.asBlockVector(loc));
		// The mode is read from the live config for each region, and any single matching region is
		// enough; exact matching relies on onEnable having lowercased the configured ids.
		for (ProtectedRegion region : set)
		{
			//If WorldGuardPrefixMode is true, then we check to see if the region starts with the value in the configuration
			//if not, then we check to see if it's an exact match between the configuration and the region id
			if (splosion.getPlugin().getConfig().getBoolean("Protections.WorldGuardPrefixMode"))
			{
				for (String id : splosion.getDisabledRegions())
				{
					// Prefix matching ignores case, so the default "nogiblets_" matches a region
					// named "NoGiblets_spawn".
					if ( region.getId().toLowerCase().startsWith(id.toLowerCase()) )
					{
						return true;
					}
				}
			}
			else if (splosion.getDisabledRegions().contains(region.getId().toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}
}
