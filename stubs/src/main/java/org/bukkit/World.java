// Stand-in for Bukkit's World: blocks (AIR until set), entities, weather and time, safe to use from several threads.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.event.weather.WeatherChangeEvent;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new ConcurrentHashMap<String, Block>();
	public final List<Entity> entities = new CopyOnWriteArrayList<Entity>();
	public volatile boolean storm, thundering;
	public volatile long time;

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
	}

	public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

	/** Only fireworks are spawned by the plug-in. */
	public Entity spawnEntity(Location loc, EntityType type) {
		// Unlike Bukkit, the type is ignored: every call adds a Firework.
		Firework f = new Firework();
		f.location = loc.clone();
		entities.add(f);
		return f;
	}

	public void setStorm(boolean storm) {
		if (!Bukkit.getServer().getPluginManager().callEvent(new WeatherChangeEvent(this, storm)).isCancelled()) this.storm = storm;
	}

	/**
	 * Fires no ThunderChangeEvent, unlike Bukkit, so a handler can't cancel it.
	 */
	public void setThundering(boolean thundering) { this.thundering = thundering; }

	public void setTime(long time) { this.time = time; }
}
