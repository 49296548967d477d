// Stand-in for Bukkit's Inventory: a titled row of slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final String title;
	private final ItemStack[] items;
	int maxStackSize = 64;

	public Inventory(String title, int size) { this.title = title; items = new ItemStack[size]; }

	public String getTitle() { return title; }
	public int getSize() { return items.length; }
	public synchronized ItemStack getItem(int slot) { return items[slot]; }
	public synchronized void setItem(int slot, ItemStack item) { items[slot] = item; }
	public synchronized ItemStack[] getContents() { return items.clone(); }
	public synchronized void clear() { Arrays.fill(items, null); }
	public void setMaxStackSize(int size) { maxStackSize = size; }

	public synchronized void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++) items[i] = i < contents.length ? contents[i] : null;
	}

	/** Each stack goes into the first empty slot; a stack with no room is left out. */
	public synchronized void addItem(ItemStack... add) {
		// Unlike Bukkit, it never tops up a like stack already held, ignores maxStackSize and
		// returns no map of leftovers.
		for (ItemStack s : add) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null) { items[i] = s; break; }
			}
		}
	}

	public synchronized String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) b.append(b.length() == 0 ? "" : ", ").append(i).append(": ").append(items[i]);
		}
		return b.toString();
	}
}
