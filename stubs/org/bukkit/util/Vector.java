// Stand-in for the server API's Vector.
package org.bukkit.util;

/**
 * Lacks Bukkit's getX, and the fields are public here.
 */
public class Vector {
	public double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Vector clone() { return new Vector(x, y, z); }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Vector setX(double x) { this.x = x; return this; }
	public Vector setY(double y) { this.y = y; return this; }
	public Vector setZ(double z) { this.z = z; return this; }

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}
}
