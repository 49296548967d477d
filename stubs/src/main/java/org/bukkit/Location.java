// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world; this.x = x; this.y = y; this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }

	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public Chunk getChunk() { return new Chunk(world, getBlockX() >> 4, getBlockZ() >> 4); }

	/**
	 * Unlike Bukkit, which throws IllegalArgumentException for locations in different worlds, this
	 * ignores the world and compares coordinates only.
	 */
	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	/** Players here keep the facing they spawn with (yaw 0, pitch 0): south, along +Z. */
	public Vector getDirection() { return new Vector(0, 0, 1); }

	public Location clone() { return new Location(world, x, y, z); }

	public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
