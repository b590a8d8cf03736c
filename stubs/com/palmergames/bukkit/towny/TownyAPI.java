// Stand-in for Towny's API: towns claim chunks; the rest is wilderness.
package com.palmergames.bukkit.towny;

import java.util.*;
import org.bukkit.Location;

public class TownyAPI {
	static final TownyAPI instance = new TownyAPI();
	final Set<List<Object>> claimed = new HashSet<>();

	public static TownyAPI getInstance() { return instance; }

	static List<Object> chunk(Location l) { return List.of(l.world, (int) Math.floor(l.x) >> 4, (int) Math.floor(l.z) >> 4); }

	/** A town claims the chunk that holds this location. */
	public void claim(Location location) { claimed.add(chunk(location)); }
	public boolean isWilderness(Location location) { return !claimed.contains(chunk(location)); }
}
