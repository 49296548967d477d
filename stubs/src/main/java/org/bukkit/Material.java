// Stand-in for Bukkit's Material (1.8 names): the blocks and items that the plug-in and its console use.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, WOOL, LAVA, SIGN_POST, WALL_SIGN, SIGN, STICK, BOW, ARROW, STONE_HOE, LEATHER_CHESTPLATE, DIAMOND, DIAMOND_SWORD;

	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) return m;
		}
		return null;
	}
}
