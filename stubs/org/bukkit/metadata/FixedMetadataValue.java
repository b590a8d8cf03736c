// Stand-in for the server API's FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
	public final Object value;

	/**
	 * Drops the owner, which Bukkit keeps as owning plugin.
	 */
	public FixedMetadataValue(Plugin owner, Object value) { this.value = value; }
}
