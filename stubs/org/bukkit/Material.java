// Stand-in for the server API's Material.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, GRASS_PATH, MYCELIUM, FARMLAND, COARSE_DIRT, BONE, ROTTEN_FLESH, GUNPOWDER, STRING,
	SKELETON_SKULL, WITHER_SKELETON_SKULL, ZOMBIE_HEAD, CREEPER_HEAD, DRAGON_HEAD, PLAYER_HEAD,
	WHITE_WOOL, RED_WOOL;

	public static Material matchMaterial(String name) {
		try {
			// Bukkit's matchMaterial also strips a minecraft: prefix and non-word characters; this
			// one only upper-cases and swaps spaces.
			return valueOf(name.toUpperCase().replace(' ', '_'));
		} catch (IllegalArgumentException unknown) {
			return null;
		}
	}
}
