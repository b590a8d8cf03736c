package main;

import org.bukkit.Material;

// ---------------------------------------------------------
// Timer task: removes thrown items and falling blocks once their deadline (epoch milliseconds) has passed.
public class BlockManager implements Runnable
{
	// ---------------------------------------------------------
	public BlockManager(splosion splosion)
	{
	}

	// ---------------------------------------------------------
	@Override
	public void run()
	{
		// One timestamp for both maps judges them at the same instant.
		long now = System.currentTimeMillis();
		// A deadline equal to now counts as passed; removeIf drops each entry with its entity
		// without a ConcurrentModificationException.
		splosion.getItmList().entrySet().removeIf(entry ->
		{
			if (entry.getValue() > now)
				return false;
			entry.getKey().remove();
			return true;
		});
		splosion.getFbList().entrySet().removeIf(entry ->
		{
			if (entry.getValue() > now)
				return false;
			// a landed block is cleared from its spot, as on disable
			entry.getKey().getLocation().getBlock().setType(Material.AIR);
			entry.getKey().remove();
			return true;
		});
	}
}
