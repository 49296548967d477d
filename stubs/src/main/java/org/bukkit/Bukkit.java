// Stand-in for Bukkit's static entry point: it hands each call on to the running stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }

	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

	/**
	 * The holder is ignored in this stub; Bukkit keeps it as the inventory's holder.
	 */
	public static Inventory createInventory(Player holder, int size, String title) { return new Inventory(title, size); }

	public static OfflinePlayer getOfflinePlayer(final String name) {
		return new OfflinePlayer() { public String getName() { return name; } };
	}
}
