// Stand-in for the server API's InventoryPickupItemEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Item;
import org.bukkit.event.*;

/**
 * Has no inventory, unlike Bukkit's getInventory.
 */
public class InventoryPickupItemEvent extends Event implements Cancellable {
	static final HandlerList handlers = new HandlerList();
	final Item item;

	public InventoryPickupItemEvent(Item item) { this.item = item; }
	public Item getItem() { return item; }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
