// Stand-in for WorldGuard's ApplicableRegionSet.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.ArrayList;

/**
 * Only list methods here; WorldGuard's set also answers flag queries such as testState.
 */
@SuppressWarnings("serial")
public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
}
