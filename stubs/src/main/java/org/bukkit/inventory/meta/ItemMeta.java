// Stand-in for Bukkit's ItemMeta: display name, lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
	public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<Enchantment, Integer>(enchants); }
	/**
	 * Ignores ignoreLevelRestriction and always returns true; Bukkit refuses an out-of-range level
	 * when it is false and returns whether the meta changed.
	 */
	public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) { enchants.put(e, level); return true; }

	public ItemMeta clone() {
		ItemMeta m = new ItemMeta();
		m.displayName = displayName;
		m.setLore(lore);
		m.enchants.putAll(enchants);
		return m;
	}

	public String toString() {
		return (displayName == null ? "" : " \"" + ChatColor.stripColor(displayName) + "\"") + (enchants.isEmpty() ? "" : " " + enchants)
				+ (lore == null ? "" : " lore " + ChatColor.stripColor(lore.toString()));
	}
}
