// Stand-in for the server API's EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Only two causes exist here.
 */
public class EntityDamageEvent extends EntityEvent {
	public enum DamageCause { ENTITY_ATTACK, SUFFOCATION }

	final DamageCause cause;

	public EntityDamageEvent(Entity entity, DamageCause cause) {
		super(entity);
		this.cause = cause;
	}

	public DamageCause getCause() { return cause; }
}
