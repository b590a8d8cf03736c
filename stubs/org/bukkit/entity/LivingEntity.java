// Stand-in for the server API's LivingEntity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Killer and damage cause stay null unless assigned.
 */
public class LivingEntity extends Entity {
	public Player killer;
	public EntityDamageEvent lastDamageCause;

	public LivingEntity(EntityType type, Location location) { super(type, location); }
	public Player getKiller() { return killer; }
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
}
