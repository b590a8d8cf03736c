// Stand-in for the server API's EntityType.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE, SKELETON, WITHER_SKELETON, CREEPER, SPIDER, SHEEP, ENDER_DRAGON, PLAYER, DROPPED_ITEM, FALLING_BLOCK
}
