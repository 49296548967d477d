// Stand-in for Bukkit's DyeColor: the wool colours and their block data values.
package org.bukkit;

public enum DyeColor {
	ORANGE(1), GREEN(13), RED(14);

	private final byte data;

	DyeColor(int data) { this.data = (byte) data; }

	public byte getData() { return data; }
}
