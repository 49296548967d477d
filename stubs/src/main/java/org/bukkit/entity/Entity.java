// Stand-in for Bukkit's Entity: a location, a velocity and metadata kept per owning plug-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Entity implements Metadatable {
	public volatile Location location;
	private volatile Vector velocity = new Vector(0, 0, 0);
	private final Map<String, Map<Plugin, MetadataValue>> metadata = new ConcurrentHashMap<String, Map<Plugin, MetadataValue>>();

	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public Vector getVelocity() { return velocity.clone(); }
	public void setVelocity(Vector v) { velocity = v.clone(); }
	/**
	 * Drops the entity from the world's list at once; in Bukkit the entity is only marked removed
	 * and leaves on a later tick.
	 */
	public void remove() { getWorld().entities.remove(this); }

	public void setMetadata(String key, MetadataValue value) {
		metadata.computeIfAbsent(key, k -> new ConcurrentHashMap<Plugin, MetadataValue>()).put(value.getOwningPlugin(), value);
	}

	public List<MetadataValue> getMetadata(String key) {
		Map<Plugin, MetadataValue> m = metadata.get(key);
		return m == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(m.values());
	}
}
