/*
 * Cancels the giblet event whenever Towny does not count the hit entity's location as wilderness,
 * so a burst inside any town's claim is dropped.
 */
package protections;

import com.palmergames.bukkit.towny.TownyAPI;

import events.EntityGibletEvent;

import main.splosion;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

// ---------------------------------------------------------
public class TownyListener implements Listener
{
	// ---------------------------------------------------------
	public TownyListener(splosion splosion)
	{
	}

	// ---------------------------------------------------------
	// no giblets inside towns: only the wilderness gets them
	@EventHandler
	public void onEntityGibletEvent(EntityGibletEvent e)
	{
		// Only the entity's own location is tested, not where its parts would land.
		if (!TownyAPI.getInstance().isWilderness(e.getHitEntity().getLocation()))
		{
			e.setCancelled(true);
		}
	}
}
