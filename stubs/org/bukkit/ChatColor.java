// Stand-in for the server API's ChatColor.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), GRAY('7'), AQUA('b'), RED('c');

	final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
