// Stand-in for Bukkit's Objective: a title and a score per entry.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class Objective {
	private String displayName;
	DisplaySlot slot;
	final Map<String, Score> scores = new ConcurrentHashMap<String, Score>();

	public void setDisplayName(String name) { displayName = name; }
	/**
	 * Unlike Bukkit, another objective in this slot keeps it too.
	 */
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }

	public Score getScore(OfflinePlayer p) {
		return scores.computeIfAbsent(p.getName(), k -> new Score());
	}

	public String toString() { return ChatColor.stripColor(displayName + " " + scores); }
}
