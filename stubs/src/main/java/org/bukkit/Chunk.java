// Stand-in for Bukkit's Chunk: a 16 x 16 column of a world.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

/**
 * Bukkit's Chunk is an interface; here a class.
 */
public class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) in.add(e);
		}
		return in.toArray(new Entity[0]);
	}
}
