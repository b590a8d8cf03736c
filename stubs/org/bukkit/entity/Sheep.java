// Stand-in for the server API's Sheep.
package org.bukkit.entity;

import org.bukkit.*;

public class Sheep extends LivingEntity {
	final DyeColor color;

	public Sheep(Location location, DyeColor color) {
		super(EntityType.SHEEP, location);
		this.color = color;
	}

	public DyeColor getColor() { return color; }
}
