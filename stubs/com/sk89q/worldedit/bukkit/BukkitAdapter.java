// Stand-in for WorldEdit's BukkitAdapter.
package com.sk89q.worldedit.bukkit;

import org.bukkit.*;
import org.bukkit.util.Vector;

public class BukkitAdapter {
	/**
	 * Hands back the same Bukkit world; WorldEdit's adapter wraps it in its own World type.
	 */
	public static World adapt(World world) { return world; }

	public static Vector asBlockVector(Location l) { return new Vector(Math.floor(l.x), Math.floor(l.y), Math.floor(l.z)); }
}
