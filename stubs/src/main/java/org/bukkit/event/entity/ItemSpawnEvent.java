// Stand-in for Bukkit's ItemSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event {
	private final Entity entity;

	public ItemSpawnEvent(Entity entity) { this.entity = entity; }

	/**
	 * Returns Entity here, where Bukkit's ItemSpawnEvent returns Item.
	 */
	public Entity getEntity() { return entity; }
}
