// Stand-in for Bukkit's LivingEntity: health and potion effects, and the projectiles it launches.
package org.bukkit.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements Damageable {
	private volatile double health = 20, maxHealth = 20;
	public final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<PotionEffectType, PotionEffect>();

	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public double getMaxHealth() { return maxHealth; }
	public void setMaxHealth(double max) { maxHealth = max; health = Math.min(health, max); }

	public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

	/**
	 * The force flag is ignored and any existing effect of the type is replaced; Bukkit without
	 * force keeps an existing one and returns false.
	 */
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public Location getEyeLocation() {
		Location l = getLocation();
		l.setY(l.getY() + 1.62);
		return l;
	}

	public <T extends Projectile> T launchProjectile(Class<? extends T> type, Vector velocity) {
		try {
			T p = type.newInstance();
			p.setShooter(this);
			p.location = getEyeLocation();
			p.setVelocity(velocity);
			getWorld().entities.add(p);
			return p;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
