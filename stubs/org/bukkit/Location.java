// Stand-in for the server API's Location.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	/**
	 * Final, with no setWorld such as Bukkit's Location has.
	 */
	public final World world;
	public double x, y, z;
	public float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	@Override
	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.yaw = yaw;
		copy.pitch = pitch;
		return copy;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

	public Vector getDirection() {
		double xz = Math.cos(Math.toRadians(pitch));
		return new Vector(-xz * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)), xz * Math.cos(Math.toRadians(yaw)));
	}
}
