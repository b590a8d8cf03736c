// Stand-in for the server API's Entity.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * Metadata keeps one value per key, whichever plugin set it, where Bukkit keeps a value per
 * plugin.
 */
public class Entity {
	final EntityType type;
	final Location location;
	final Map<String, FixedMetadataValue> metadata = new HashMap<>();
	public Vector velocity;
	public boolean glowing;

	/** Spawns the entity into the location's world. */
	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
		location.world.entities.add(this);
	}

	public EntityType getType() { return type; }
	public World getWorld() { return location.world; }
	public Location getLocation() { return location.clone(); }
	public void remove() { location.world.entities.remove(this); }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public void setGlowing(boolean glowing) { this.glowing = glowing; }
	public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
}
