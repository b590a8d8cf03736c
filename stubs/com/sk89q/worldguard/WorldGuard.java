// Stand-in for WorldGuard, its platform and region container.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.*;
import org.bukkit.World;

public class WorldGuard {
	static final WorldGuard instance = new WorldGuard();
	final Map<World, RegionManager> managers = new HashMap<>();

	public static WorldGuard getInstance() { return instance; }
	public WorldGuard getPlatform() { return this; }
	public WorldGuard getRegionContainer() { return this; }
	/**
	 * Creates a manager for any world on first use; WorldGuard's container can return null.
	 */
	public RegionManager get(World world) { return managers.computeIfAbsent(world, w -> new RegionManager()); }
}
