// Stand-in for the server API's EntityPickupItemEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;

/**
 * getEntity here returns Entity, not LivingEntity.
 */
public class EntityPickupItemEvent extends EntityEvent implements Cancellable {
	final Item item;

	public EntityPickupItemEvent(LivingEntity entity, Item item) {
		super(entity);
		this.item = item;
	}

	public Item getItem() { return item; }
}
