// Stand-in for Bukkit's InventoryClickEvent: a click on one slot of the inventory a player has open.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player who;
	private final Inventory inventory;
	private final int slot;

	public InventoryClickEvent(Player who, Inventory inventory, int slot) { this.who = who; this.inventory = inventory; this.slot = slot; }

	/**
	 * Returns Player here, where Bukkit's getWhoClicked returns HumanEntity.
	 */
	public Player getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
	/** As in Bukkit, an empty slot gives an AIR item. */
	public ItemStack getCurrentItem() { return inventory.getItem(slot) == null ? new ItemStack(Material.AIR) : inventory.getItem(slot); }
	public void setCurrentItem(ItemStack item) { inventory.setItem(slot, item); }
}
