// Stand-in for Bukkit's PlayerInventory: 36 slots and the four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	ItemStack helmet, chestplate, leggings, boots;

	public PlayerInventory() { super("container.inventory", 36); }

	public void setHelmet(ItemStack i) { helmet = i; }
	public void setChestplate(ItemStack i) { chestplate = i; }
	public void setLeggings(ItemStack i) { leggings = i; }
	public void setBoots(ItemStack i) { boots = i; }
}
