// Stand-in for the server API's FallingBlock: it stays where it was spawned.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class FallingBlock extends Entity {
	public final BlockData data;
	public boolean hurtEntities;

	public FallingBlock(Location location, BlockData data) {
		super(EntityType.FALLING_BLOCK, location);
		this.data = data;
	}

	public void setHurtEntities(boolean hurt) { hurtEntities = hurt; }
}
