// Stand-in for the server API's EntityPortalEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPortalEvent extends EntityEvent implements Cancellable {
	public EntityPortalEvent(Entity entity) { super(entity); }
}
