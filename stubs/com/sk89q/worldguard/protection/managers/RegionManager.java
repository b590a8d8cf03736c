// Stand-in for WorldGuard's RegionManager.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.*;
import org.bukkit.util.Vector;

public class RegionManager {
	final List<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		// A repeated id is kept alongside the earlier region; WorldGuard's manager indexes regions
		// by id, so a new one replaces the old.
		regions.add(region);
	}

	public ApplicableRegionSet getApplicableRegions(Vector point) {
		ApplicableRegionSet set = new ApplicableRegionSet();
		for (ProtectedRegion region : regions)
			if (region.contains(point))
				set.add(region);
		return set;
	}
}
