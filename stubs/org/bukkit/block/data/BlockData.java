// Stand-in for the server API's BlockData.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
	public final Material material;

	public BlockData(Material material) { this.material = material; }
}
