// Stand-in for Bukkit's ItemStack: type, amount, durability and meta (name, lore, enchantments).
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public short getDurability() { return durability; }
	public void setDurability(short durability) { this.durability = durability; }
	/** As in Bukkit, AIR has no meta. */
	public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta.clone(); }
	/**
	 * A null meta throws here, while Bukkit's setItemMeta accepts null and clears the meta.
	 */
	public boolean setItemMeta(ItemMeta meta) { this.meta = meta.clone(); return true; }
	public Map<Enchantment, Integer> getEnchantments() { return meta.getEnchants(); }
	public void addUnsafeEnchantment(Enchantment e, int level) { meta.addEnchant(e, level, true); }

	public String toString() { return type + " x" + amount + (durability == 0 ? "" : " durability " + durability) + meta; }
}
