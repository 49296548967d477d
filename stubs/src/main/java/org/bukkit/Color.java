// Stand-in for Bukkit's Color: an RGB value.
package org.bukkit;

public final class Color {
	public static final Color RED = new Color(0xFF0000), ORANGE = new Color(0xFFA500);
	final int rgb;

	Color(int rgb) { this.rgb = rgb; }
}
