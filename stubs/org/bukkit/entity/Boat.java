// Stand-in for the server API's Boat.
package org.bukkit.entity;

public interface Boat {
	Object getWoodType();
}
