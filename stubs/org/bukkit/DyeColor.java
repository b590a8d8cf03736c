// Stand-in for the server API's DyeColor.
package org.bukkit;

public enum DyeColor {
	WHITE, RED
}
