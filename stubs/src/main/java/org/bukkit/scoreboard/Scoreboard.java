// Stand-in for Bukkit's Scoreboard: its objectives.
package org.bukkit.scoreboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.OfflinePlayer;

public class Scoreboard {
	private final List<Objective> objectives = new CopyOnWriteArrayList<Objective>();

	public Objective registerNewObjective(String name, String criteria) {
		// Name and criteria are ignored; Bukkit rejects a name already registered.
		Objective o = new Objective();
		objectives.add(o);
		return o;
	}

	public void resetScores(OfflinePlayer p) {
		for (Objective o : objectives) o.scores.remove(p.getName());
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives) {
			if (o.slot == slot) return o;
		}
		return null;
	}
}
