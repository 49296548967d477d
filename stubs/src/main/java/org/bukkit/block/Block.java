// Stand-in for Bukkit's Block: one block of a world, with its type, data and, for a sign, its four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private volatile Material type = Material.AIR;
	private volatile byte data;
	volatile String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return type; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }

	/** As in Bukkit, a new type starts with data 0. */
	public void setType(Material type) { this.type = type; data = 0; }

	public Block getRelative(BlockFace face) { return world.getBlockAt(x, y + face.modY, z); }

	/** A snapshot of the sign's lines; Sign.update writes it back. */
	public Sign getState() { return new Sign(this); }

	public String toString() { return type + " " + data + (type.name().contains("SIGN") ? " " + String.join("|", lines) : ""); }
}
