// Stand-in for the server API's EntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.*;

/**
 * All subclasses share this one handler list.
 */
public class EntityEvent extends Event {
	static final HandlerList handlers = new HandlerList();
	final Entity entity;

	public EntityEvent(Entity entity) { this.entity = entity; }
	public Entity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
