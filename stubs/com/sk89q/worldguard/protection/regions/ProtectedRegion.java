// Stand-in for WorldGuard's ProtectedRegion: a cuboid.
package com.sk89q.worldguard.protection.regions;

import org.bukkit.util.Vector;

/**
 * A cuboid in itself; WorldGuard's ProtectedRegion is abstract, with cuboids as
 * ProtectedCuboidRegion.
 */
public class ProtectedRegion {
	final String id;
	final Vector min, max;

	public ProtectedRegion(String id, Vector min, Vector max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public String getId() { return id; }

	public boolean contains(Vector p) {
		return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y && p.z >= min.z && p.z <= max.z;
	}
}
