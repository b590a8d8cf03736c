// Stand-in for the server API's Item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * The pickup delay is stored but never counts down.
 */
public class Item extends Entity {
	final ItemStack stack;
	public int pickupDelay;

	public Item(Location location, ItemStack stack) {
		super(EntityType.DROPPED_ITEM, location);
		this.stack = stack;
	}

	public ItemStack getItemStack() { return stack; }
	public void setPickupDelay(int delay) { pickupDelay = delay; }
}
