// Stand-in for Bukkit's Enchantment (1.8 names).
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, KNOCKBACK, DURABILITY, ARROW_INFINITE;

	public String getName() { return name(); }

	/**
	 * Unknown names throw IllegalArgumentException here; Bukkit returns null.
	 */
	public static Enchantment getByName(String name) { return valueOf(name); }
}
