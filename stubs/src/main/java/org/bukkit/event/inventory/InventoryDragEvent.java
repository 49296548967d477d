// Stand-in for Bukkit's InventoryDragEvent: a drag with an item on the cursor.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event {
	private final Player who;
	private final ItemStack cursor;

	public InventoryDragEvent(Player who, ItemStack cursor) { this.who = who; this.cursor = cursor; }

	/**
	 * Returns Player here; Bukkit returns HumanEntity.
	 */
	public Player getWhoClicked() { return who; }
	public ItemStack getCursor() { return cursor; }
}
