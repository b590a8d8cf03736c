// Stand-in for the server API's World: its blocks (AIR where none is set) and entities.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class World {
	final String name;
	public final Map<List<Integer>, Material> blocks = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Item dropItem(Location location, ItemStack item) { return new Item(location.clone(), item.clone()); }
	public FallingBlock spawnFallingBlock(Location location, BlockData data) { return new FallingBlock(location.clone(), data); }
}
