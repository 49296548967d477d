// Stand-in for BarAPI: the boss bar at the top of each player's screen, kept as its text and percent.
package me.confuser.barapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BarAPI {
	public static final Map<Player, String> bars = new ConcurrentHashMap<Player, String>();

	/**
	 * Only records the stripped text and percent; BarAPI shows a bar on screen.
	 */
	public static void setMessage(Player p, String message, float percent) { bars.put(p, ChatColor.stripColor(message) + " (" + percent + "%)"); }

	public static void removeBar(Player p) { bars.remove(p); }
}
