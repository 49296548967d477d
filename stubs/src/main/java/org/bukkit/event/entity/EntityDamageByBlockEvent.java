// Stand-in for Bukkit's EntityDamageByBlockEvent.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
	private final Block damager;

	public EntityDamageByBlockEvent(Block damager, Entity entity, DamageCause cause, double damage) { super(entity, cause, damage); this.damager = damager; }

	public Block getDamager() { return damager; }
}
