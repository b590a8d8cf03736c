// Stand-in for the server API's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds only type and amount, with no meta.
 */
public class ItemStack {
	final Material type;
	int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	@Override
	public ItemStack clone() { return new ItemStack(type, amount); }
}
