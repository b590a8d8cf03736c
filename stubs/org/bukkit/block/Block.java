// Stand-in for the server API's Block, which is its own state here.
package org.bukkit.block;

import java.util.List;
import org.bukkit.*;
import org.bukkit.block.data.BlockData;

/**
 * Block types are kept in the world's coordinate map, and getState returns this block, unlike
 * Bukkit's BlockState snapshot.
 */
public class Block {
	final World world;
	final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR); }
	public void setType(Material type) { world.blocks.put(List.of(x, y, z), type); }
	public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.x, y + face.y, z + face.z); }
	public Block getState() { return this; }
	public BlockData getBlockData() { return new BlockData(getType()); }
}
