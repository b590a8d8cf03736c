package main;

import java.util.HashSet;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

// Makes the head and body parts that a slain mob bursts into.
public class MiscUtil
{
	// ---------------------------------------------------------
	// the mob's head where the game has one, else null
	public static ItemStack makeHead(EntityType type)
	{
		switch (type)
		{
			case ZOMBIE:			return new ItemStack(Material.ZOMBIE_HEAD, 1);
			case SKELETON:			return new ItemStack(Material.SKELETON_SKULL, 1);
			case WITHER_SKELETON:	return new ItemStack(Material.WITHER_SKELETON_SKULL, 1);
			case CREEPER:			return new ItemStack(Material.CREEPER_HEAD, 1);
			case ENDER_DRAGON:		return new ItemStack(Material.DRAGON_HEAD, 1);
			case PLAYER:			return new ItemStack(Material.PLAYER_HEAD, 1);
			default:				return null;
		}
	}

	// ---------------------------------------------------------
	// bones for every mob, the mob's own part for a few, and a sheep's wool in its colour (data);
	// each amount grows with size
	public static HashSet<ItemStack> makeBody(EntityType type, int size, Object data)
	{
		// Size 10 gives 2 of each; any size below 10, zero and negatives included, gives 1.
		int amount = Math.max(1, size / 5);
		// A HashSet, so callers get the stacks in no set order.
		HashSet<ItemStack> body = new HashSet<ItemStack>();
		body.add(new ItemStack(Material.BONE, amount));

		Material part = null;
		switch (type)
		{
			case ZOMBIE:	part = Material.ROTTEN_FLESH; break;
			case CREEPER:	part = Material.GUNPOWDER; break;
			case SPIDER:	part = Material.STRING; break;
			// For a sheep data must be a DyeColor or the cast throws; RED gives RED_WOOL, and a
			// colour without such a material makes valueOf throw.
			case SHEEP:		part = Material.valueOf((DyeColor) data + "_WOOL"); break;
			default:		break;
		}
		if (part != null)
			body.add(new ItemStack(part, amount));
		return body;
	}
}
