/*
 * Runs a Bukkit plugin that adds explosion effects: mobs killed by a killer may burst into a head
 * and body-part items, and explosions throw the blasted blocks as items or falling blocks.
 * onEnable sets the static plugin reference, creates or loads the config, starts a BlockManager
 * repeating task and caches the world, mob, material and region lists that the handlers read
 * later. Each burst first fires an EntityGibletEvent, so listeners such as the ones registered
 * here can cancel it. Thrown objects go into static maps with an expiry time and are tagged so the
 * pickup and hopper handlers block collecting them, and onDisable removes whatever is still
 * stored.
 */
package main;

import commands.ReloadCommand;

import events.EntityGibletEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

import protections.TownyListener;

public class splosion extends JavaPlugin implements Listener 
{
	/**
	 * Static state shared with the command and listener classes, which reach it through the static
	 * getters; config and plugin stay null until onEnable runs.
	 */
	private static 	FileConfiguration 			config 			= null;
	private static 	splosion 					plugin 			= null;
	/**
	 * Read once in onEnable and used as a percentage by the roll in onEntityDeath.
	 */
	private static 	int 	 					mobExplodeChance= 0;
	/**
	 * Each thrown falling block or item maps to the System.currentTimeMillis() value at which its
	 * vanish delay runs out.
	 */
	private static 	HashMap<FallingBlock,Long> 	fbList 			= new HashMap<FallingBlock,Long>();
	private static 	HashMap<Item,Long> 			itmList 		= new HashMap<Item,Long>();
	/**
	 * Holds world names lowercased, so lookups with getName().toLowerCase() match regardless of
	 * case.
	 */
	private static	List<String>				disabledWorlds 	= new ArrayList<String>();
	private static	Set<EntityType>				disabledMobs 	= new HashSet<EntityType>();
	private static	List<String>				disabledRegions	= new ArrayList<String>();
	private static	Set<Material>				replaceList 	= new HashSet<Material>();

	private static Plugin WG = null; //WorldGuard
	private static Plugin WE = null; //WorldEdit

	// ---------------------------------------------------------
	@Override
	public void onEnable()
	{
		// Must come first, because ReloadCommand and wgListener reach this instance through
		// getPlugin.
		setPlugin(this);
		getServer().getPluginManager().registerEvents(this, this);
		// loadConfig assigns the static config that the loops below read, so it has to run before
		// them.
		loadConfig();
		
		// begin the timer so items and falling blocks can be removed after being thrown
		System.out.print("Starting item/block removal timer.  This will remove falling blocks or items thrown if specified in the config." );
		// Runs on the main thread every 3 ticks after an initial 3-tick delay, which is every 0.15
		// s at 20 ticks per second.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new BlockManager(this), 3L, 3L);

		for (String s : config.getStringList("General.disabledWorlds"))
			disabledWorlds.add(s.toLowerCase());

		mobExplodeChance 	= this.getConfig().getInt("Items.mobExplodeChance");
		
		//check valid materials to remap
		String disabled = "";
		// Names are resolved by Material.matchMaterial, and a name that resolves to null is only
		// reported, never added.
		for (String replaceName: config.getStringList("FallingBlock.replaceWithDirt"))
		{
			boolean nameOk = false;
		
			Material mat = Material.matchMaterial(replaceName);
			
			if (mat != null)
			{
				replaceList.add(mat);
				nameOk = true;
			}
			
			if (nameOk == false)
				System.out.println("[Better Explosions]: WARNING Unknown material name found in configuration for dirt replacement (" + replaceName + ") please check the material name." );
		}
		if (!replaceList.isEmpty())
			System.out.println("[Better Explosions]: The following blocks will be replaced with dirt if thrown by this plugin (via config.yml): " + replaceList.toString());

		//check valid mobs to disable
		for (String mcName : config.getStringList("Items.disabledMobs"))
		{
			boolean nameOk = false;
			// Scans every EntityType name case-insensitively, so "ender_dragon" matches
			// ENDER_DRAGON; matched names build a space-prefixed summary for the log.
			for (EntityType et : EntityType.values())
			{
				if (et.name().equalsIgnoreCase(mcName))
				{
					disabledMobs.add(et);
					disabled += " " + et.name();
					nameOk = true;
					break;
				}
			}
			if (nameOk == false)
				System.out.println("[Better Explosions]: WARNING Unknown EntityType found in configuration (" + mcName+ ") please check to make sure you're using the right name!" );
		}
		if (!disabled.isEmpty())
			System.out.println("[Better Explosions]: Giblets are disabled for the following creatures (via config.yml): " + disabled);
		
		// The Towny listener is registered only when the config asks for it and a plugin named
		// Towny is loaded.
		if(getConfig().getBoolean("Protections.DisableInTowny") && getServer().getPluginManager().getPlugin("Towny") != null)
		{
			getServer().getPluginManager().registerEvents(new TownyListener(this), this);
			System.out.println("[Better Explosions]: Will NOT operate inside towny regions.");
		}
		
		List<String> regions = getConfig().getStringList("Protections.DisableInWorldGuardRegions");

        for (String id : regions )
		{
			// Entries starting with # are skipped, and the rest are lowercased to match the
			// lowercased region ids that wgListener compares against.
			if (id.startsWith("#"))
				continue;
			
			disabledRegions.add(id.toLowerCase());
		}
			
		if (!getDisabledRegions().isEmpty())
		{
			// Region checks need both WorldGuard and WorldEdit; if either is missing, only a
			// warning is printed and wgListener is never registered, so the region list goes
			// unused.
			if (getServer().getPluginManager().getPlugin("WorldGuard") == null || getServer().getPluginManager().getPlugin("WorldEdit") == null )
			{
				System.out.println("[BetterExplosions]: WorldGuard regions were enabled in the config, however WorldGuard and WorldEdit were not found!");
			}
			else
			{
				System.out.println("[BetterExplosions]: Will check WorldGuard Regions to see if giblet explosions should occur.");
				// The summary string is reused here, and each id gets a trailing ", ", e.g.
				// "nogiblets_, ".
				disabled = "";
				for (String id : disabledRegions)
				{
					disabled += id + ", ";
				}
				if (this.getConfig().getBoolean("Protections.WorldGuardPrefixMode"))
				{
					System.out.println("[BetterExplosions]: Will prevent giblets in any WorldGuard region STARTING WITH the following prefixes:");
					System.out.println("[BetterExplosions]: Prefix Regions -> " + disabled );
				}
				else
				{
					System.out.println("[BetterExplosions]: Will prevent giblets in any WorldGuard region name MATCHING EXACTLY the following:");
					System.out.println("[BetterExplosions]: Exact Regions -> " + disabled );
				}
				
				getServer().getPluginManager().registerEvents(new wgListener(this), this);
			}
		}
		
		if(getConfig().getBoolean("Items.disableHeads") )
		{
			System.out.println("[BetterExplosions]: Heads from slain enemies are disabled in the config");
		}
		else
		{
			System.out.println("[BetterExplosions]: Heads from slain enemies are enabled in the config");
		}
		
        new ReloadCommand(); // sets up the plugin command
	}

	// ---------------------------------------------------------
	@Override
	public void onDisable()
	{
		// cleanup anything left over from the plugin at shutdown
		for ( FallingBlock fb : getFbList().keySet())
		{
			// Falling blocks still in flight are removed; those that already landed are cleared by
			// setting the block at their current spot to air.
			fb.getLocation().getBlock().setType(Material.AIR);
			fb.remove();
		}
		for ( Item itm : getItmList().keySet())
		{
			itm.remove();
		}

		System.out.println( "[Better Explosions] - Plugin disabled" );
	}

	// ---------------------------------------------------------
	public void loadConfig()
	{
		// The existence check uses a path relative to the server's working directory, and defaults
		// are added and saved only when that file is missing, so keys absent from an existing file
		// get no defaults from here.
		config = this.getConfig();
		File conf = new File("plugins/BetterExplosions/config.yml");
		if (!conf.exists())
		{
			System.out.println("[Better Explosions]:  Warning Configuration File Not Found! /plugins/BetterExplosions/config.yml.. Creating!");

			// fill in master list of defaults for configuration
			config.addDefault("General.ExplosionSize", 10);
			config.addDefault("General.Magnitude", 2.0);
			config.addDefault("General.disabledWorlds", new ArrayList<String>());
			config.addDefault("General.vanishDelayMS", 3000);

			config.addDefault("FallingBlock.useFallingBlocks", true);
			config.addDefault("FallingBlock.fallingBlocksVanish", true);
			config.addDefault("FallingBlock.shouldFallingBlocksHurt", false);
			List<String> replace = new ArrayList<String>();
			replace.add(Material.GRASS_BLOCK.name());
			replace.add(Material.GRASS_PATH.name());
			replace.add(Material.MYCELIUM.name());
			replace.add(Material.FARMLAND.name());
			replace.add(Material.COARSE_DIRT.name());
			config.addDefault("FallingBlock.replaceWithDirt",  replace);

			config.addDefault("Items.disabledMobs", Arrays.asList(EntityType.ENDER_DRAGON.name()));
			config.addDefault("Items.mobExplodeChance", 50);
			config.addDefault("Items.makeThrownObjectsGlow", false);
			config.addDefault("Items.preventPickup", true);
			config.addDefault("Items.disableHeads", false);
			config.addDefault("Items.useItemStacks", false);

			config.addDefault("Protections.DisableInTowny", false);
			List<String> regions = new ArrayList<String>();
			regions.add("nogiblets_");
			config.addDefault("Protections.DisableInWorldGuardRegions",  regions);
			config.addDefault("Protections.WorldGuardPrefixMode",  true);
			config.addDefault("Protections.DisableForNPCs",  true);

			// copy defaults to config
			config.options().copyDefaults(true);

			//save everything
			saveConfig();
		}
	}

	// ---------------------------------------------------------
	public static splosion getPlugin()
	{
		return plugin;
	}

	// ---------------------------------------------------------
	public static void setPlugin(splosion plugin)
	{
		splosion.plugin = plugin;
	}

	// ---------------------------------------------------------
	// event to capture portal travels
	@EventHandler
	public void onPortalTravel(EntityPortalEvent e) 
	{
		// if this is one of our stored items, cancel the portal travel
		if (e.getEntity() instanceof Item)
		{
			Item itm = (Item) e.getEntity();
			if (getItmList().containsKey(itm))
				e.setCancelled(true);
		}
	}
	
	// ********************************************************
	@EventHandler
    public void onEntityDeath (EntityDeathEvent e)
	{
        // A burst needs a world and mob type that are not disabled, a killer, and a passed chance
        // roll, all before the cancellable EntityGibletEvent is fired.
        if (disabledWorlds.contains(e.getEntity().getWorld().getName().toLowerCase()))
            return;           

        if (disabledMobs.contains(e.getEntity().getType()))
            return;

		if (e.getEntity().getKiller() == null)
			return;
		
		// nextInt(0,100) gives 0 to 99, so a chance of 50 passes for 50 of 100 values; a chance of
		// zero or below never explodes.
		if (mobExplodeChance <=0 || ThreadLocalRandom.current().nextInt(0,100) >= mobExplodeChance)
			return;
		
		// Listeners may cancel this; wgListener, for one, does so inside configured regions.
		EntityGibletEvent event = new EntityGibletEvent(e.getEntity());
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled())
        	return;

		if ( e.getEntity() instanceof LivingEntity )
		{
			// Deaths by suffocation never burst.
			if (e.getEntity().getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.SUFFOCATION)
				return;
			
			LivingEntity livingEntity = e.getEntity();
			
			if (livingEntity.hasMetadata("NPC"))
	    	{
	    		// NPCs carry "NPC" metadata; skip them if disabled in the config
				if (getConfig().getBoolean("Protections.DisableForNPCs"))
				{
					return;
				}
	    	}
			// Prints the head setting to the console on every death that gets this far.
			System.out.println("Head Status: " + getConfig().getBoolean("Items.disableHeads"));
			if(getConfig().getBoolean("Items.disableHeads") == false )
			{
				// drop the head first
				ItemStack head = MiscUtil.makeHead(e.getEntityType() );
				if (head != null)
				{
					// The head drops 1.5 blocks above the mob and is launched with blockedFaces 5,
					// so launchTempItem replaces its lift with nextInt(1,2), which is always 1,
					// and its sideways spread stays within 0.02: it flies almost straight up.
					Item itm = livingEntity.getWorld().dropItem(livingEntity.getLocation().clone().add(0,1.5,0), head);
					launchTempItem(itm, 0.02, 2.5, 0.02, 5);
				}
			}
			
			// now do the body parts
			Object data = null;
			//Get the wool of the sheep
			if (livingEntity instanceof Sheep)
			{
				// Sheep pass their wool color to makeBody, falling back to white.
				Sheep s = (Sheep)livingEntity;
				data = s.getColor();
				if (data == null)
					data = DyeColor.WHITE;
			}
			else if (livingEntity instanceof Boat)
			{
				Boat b = (Boat)livingEntity;
				data = b.getWoodType();
			}
			HashSet<ItemStack> body = MiscUtil.makeBody(e.getEntityType(), config.getInt("General.ExplosionSize"), data);  // always use config size for mobs

			for (ItemStack part: body)
			{
				// Each stack is split into single items, so an amount of 3 becomes three
				// separately dropped items, each launched with its own random velocity.
				ItemStack unit = part.clone();
				unit.setAmount(1);
				for (int i=0; i<part.getAmount(); i++)
				{
					Item itm = livingEntity.getWorld().dropItem(livingEntity.getLocation().clone().add(0,1.5,0), unit);

					// Skeleton skulls fly like heads, while other parts spread up to 0.2 sideways
					// and lift up to 0.8.
					if (itm.getItemStack().getType() == Material.SKELETON_SKULL)
						launchTempItem(itm, 0.02, 2.5, 0.02, 5);
					else
						launchTempItem(itm, 0.2, 0.8, 0.2, 0);
				}
			}
		}
    }

	// ---------------------------------------------------------
	private void launchTempItem(Item itm, double maxX, double maxY, double maxZ, int blockedFaces)
	{
		// Offsets are drawn from [-maxX, maxX), [0, maxY) and [-maxZ, maxZ), and nextDouble
		// requires its bound to exceed its origin, so maxX, maxY and maxZ must be positive.
		double xOff 	= ThreadLocalRandom.current().nextDouble(-maxX, maxX);
		double yOff 	= ThreadLocalRandom.current().nextDouble(0, maxY);
		double zOff 	= ThreadLocalRandom.current().nextDouble(-maxZ, maxZ);

		if (blockedFaces > 4)  // enclosed: use a fixed upward offset
			yOff = ThreadLocalRandom.current().nextInt(1, 2);					

		
		// The location's facing supplies the base vector: X is overwritten by the offset, while Y
		// and Z keep the facing and add theirs. The sum is scaled by Magnitude, so with the
		// default 2.0 a lift of 1 adds 2 to the upward speed.
		Vector dir = itm.getLocation().getDirection().clone().setX(xOff);
		dir.setY(dir.getY()+yOff);
		dir.setZ(dir.getZ()+zOff);
		dir.multiply(config.getDouble("General.Magnitude"));
		itm.setVelocity(dir);

		if(config.getBoolean("Items.makeThrownObjectsGlow"))
			itm.setGlowing(true);

		if(config.getBoolean("Items.preventPickup"))
		{
			// add the items to the list
			itm.setPickupDelay(9999999); 
			// Items are tracked and tagged only when preventPickup is set; untracked items are not
			// removed at shutdown or kept out of portals. With the default delay of 3000, the
			// expiry falls 3 s after launch.
			getItmList().put(itm, System.currentTimeMillis() + config.getLong("General.vanishDelayMS"));
			itm.setMetadata("BetterExplosionsItem", new FixedMetadataValue(this,"yes"));    
		}
	}
	
	// ---------------------------------------------------------
	// we set a metadata tag to identify our own items
	@EventHandler
	public void onItemPickup(EntityPickupItemEvent e) 
	{
		if (e.getEntity() instanceof Player)
		{
	        if (disabledWorlds.contains(e.getItem().getWorld().getName().toLowerCase()))
	            return;
			
			// Tagged items are blocked only for players outside disabled worlds, and other entity
			// types are not checked here.
			if (e.getItem().hasMetadata( "BetterExplosionsItem" ))
			{
				e.setCancelled(true);
			}
		}
	}

	// ---------------------------------------------------------
	// we set a metadata tag to identify our own items.  then we check for that item
	// if we detect it, we destroy it since a hopper, etc. is trying to pick it up
    @EventHandler (priority=EventPriority.NORMAL, ignoreCancelled=true)
    public void onHopperXfer (InventoryPickupItemEvent event)
    {
        if (disabledWorlds.contains(event.getItem().getWorld().getName().toLowerCase()))
            return;
        
		if (event.getItem().hasMetadata( "BetterExplosionsItem" ))
		{
			// The item is removed as well as the event cancelled, so it is gone instead of waiting
			// for the next pickup attempt; events already cancelled never reach here because of
			// ignoreCancelled.
			event.getItem().remove();
			event.setCancelled(true);
		}
    }

	// ---------------------------------------------------------
	// fires when an entity explodes
	@EventHandler
	public void onBlockExplode(EntityExplodeEvent e) 
	{
        if (disabledWorlds.contains(e.getEntity().getWorld().getName().toLowerCase()))
            return;

		BlockFace[] faces =  { BlockFace.UP, BlockFace.DOWN, BlockFace.SELF }; // blocks to exclude
		
		//skip worlds listed as disabled in the configuration
		if (!config.getStringList("General.disabledWorlds").contains(e.getEntity().getWorld().getName()))
		{
			EntityGibletEvent event = new EntityGibletEvent(e.getEntity());
	        Bukkit.getServer().getPluginManager().callEvent(event);
	        if (event.isCancelled())
	        	return;
	        	
			// no blocks?  then exit
			if (e.blockList().isEmpty())
				return;
  
			//check for ceiling for obstruction detection
			Location origin = e.getEntity().getLocation();
			// count is shared by both passes: items stop at twice the limit and falling blocks at
			// the limit. With ExplosionSize 10, 25 blocks and both modes on, 20 items are thrown
			// and the falling-block pass returns at once.
			int limit = config.getInt("General.ExplosionSize");
			int count = 0;
			int blockedFaces = 0;
			// Counts the non-air neighbours of the explosion's block over every other BlockFace,
			// diagonal ones included; more than four marks the spot as enclosed and raises the
			// launch lift.
			for (BlockFace f : BlockFace.values())
			{
				//up, down and self are not counted
				if (Arrays.asList(faces).contains(f))
					continue;
				if (origin.getBlock().getRelative(f).getType() != Material.AIR)
					blockedFaces++;
			}

			// want to use items?
			if (config.getBoolean("Items.useItemStacks"))
			{
				for(final Block b:e.blockList())
				{
					// An air block returns from the whole handler, which ends the falling-block
					// pass too.
					if (b.getType() == Material.AIR)
						return;
					if (count >= limit*2)
						break;
					// Once 500 items are tracked, the burst stops.
					if (getItmList().size() >= 500)
						return; //shutdown explosion to prevent lockup
					Item itm = origin.getWorld().dropItem(origin, new ItemStack(b.getType(),1));
					launchTempItem(itm, 1, 2, 1, blockedFaces);
					count++;
				}
			}

			// want to use falling blocks?
			if (config.getBoolean("FallingBlock.useFallingBlocks"))
			{
				for(final Block b:e.blockList())
				{
					if (b.getType() == Material.AIR)
						return;
					
					if (count >= limit)
						return;

					if (fbList.size() > 500)
						return; //shutdown explosion to prevent lockup
					
					// Sideways offsets lie in [-1, 1) and lift in [0.5, 1.0), and in an enclosed
					// spot the lift becomes a whole number from 2 to 7. Blocks in the replace list
					// are turned to dirt in the world before their data is copied into the falling
					// block.
					double xOff 	= ThreadLocalRandom.current().nextDouble(-1, 1);
					double yOff 	= ThreadLocalRandom.current().nextDouble(0.5, 1.0);
					double zOff 	= ThreadLocalRandom.current().nextDouble(-1, 1);

					if (blockedFaces > 4)  // enclosed: use a larger upward offset
						yOff = ThreadLocalRandom.current().nextInt(2, 8);					
		
					// replace some special blocks
					if (replaceList.contains(b.getType()))
						b.setType(Material.DIRT);
						
					// spawn falling block from the block's data
					@SuppressWarnings("deprecation") FallingBlock fb = origin.getWorld().spawnFallingBlock(origin, b.getState().getBlockData());
					
					// Only vanishing blocks are tracked, so non-vanishing ones are not in the map
					// that onDisable clears.
					if (config.getBoolean("FallingBlock.fallingBlocksVanish"))
						getFbList().put(fb, System.currentTimeMillis() + config.getLong("General.vanishDelayMS"));

					//launch block
					Vector dir = origin.getDirection().clone().setX(xOff);
					dir.setY(dir.getY()+yOff);
					dir.setZ(dir.getZ()+zOff);
					dir.multiply(config.getDouble("General.Magnitude"));
					fb.setVelocity(dir);
					
					if(config.getBoolean("Items.makeThrownObjectsGlow"))
						fb.setGlowing(true);

					if (config.getBoolean("FallingBlock.shouldFallingBlocksHurt"))
						fb.setHurtEntities(true);
					
					count++;
				}
			}
		}
	}

	// *********************************************************
	public static HashMap<FallingBlock, Long> getFbList() 
	{
		return fbList;
	}

	// *********************************************************
	public void setFbList(HashMap<FallingBlock, Long> fbList) 
	{
		// Assigns the static map, so every caller of getFbList sees the replacement.
		this.fbList = fbList;
	}
	
	// *********************************************************
	public static HashMap<Item, Long> getItmList() 
	{
		return itmList;
	}

	// *********************************************************
	public void setItmList(HashMap<Item, Long> itmList) 
	{
		this.itmList = itmList;
	}

	/**
	 * wgListener reads this on every giblet event.
	 */
	public static List<String> getDisabledRegions() {
		return disabledRegions;
	}

	public static void setDisabledRegions(List<String> disabledRegions) {
		splosion.disabledRegions = disabledRegions;
	}
}
