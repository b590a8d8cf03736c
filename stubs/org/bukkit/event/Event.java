// Stand-in for the server API's Event, with the flag of Cancellable ones.
package org.bukkit.event;

public abstract class Event {
	boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
	public abstract HandlerList getHandlers();
}
