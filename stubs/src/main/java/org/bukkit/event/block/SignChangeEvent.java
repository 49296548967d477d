// Stand-in for Bukkit's SignChangeEvent: the lines a player writes on a sign, before they are set.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Extends BlockPlaceEvent in this stub; Bukkit's SignChangeEvent extends BlockEvent.
 */
public class SignChangeEvent extends BlockPlaceEvent {
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines) { super(block, player); this.lines = lines; }

	public String[] getLines() { return lines; }
	public void setLine(int i, String line) { lines[i] = line; }
}
