// Stand-in for Bukkit's Vector: x, y and z, changed in place as in Bukkit.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public Vector multiply(Vector v) { x *= v.x; y *= v.y; z *= v.z; return this; }
	public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
	public Vector clone() { return new Vector(x, y, z); }

	public String toString() { return x + "," + y + "," + z; }
}
