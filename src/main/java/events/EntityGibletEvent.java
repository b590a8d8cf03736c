/*
 * A cancellable custom event that carries the hit entity, with one flag that any listener may set,
 * as the Towny listener does outside the wilderness.
 */
package events;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

// Fired before giblets or explosion debris are thrown from an entity; cancelling it stops them.
public class EntityGibletEvent extends Event implements Cancellable
{
	/**
	 * Bukkit looks up an event class's static getHandlerList to register listeners, so one static
	 * list backs both accessors.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Entity hitEntity;
	private boolean cancelled;

	// ---------------------------------------------------------
	public EntityGibletEvent(Entity hitEntity)
	{
		this.hitEntity = hitEntity;
	}

	// ---------------------------------------------------------
	public Entity getHitEntity()
	{
		return hitEntity;
	}

	@Override
	public boolean isCancelled()
	{
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel)
	{
		cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers()
	{
		return handlers;
	}

	public static HandlerList getHandlerList()
	{
		return handlers;
	}
}
