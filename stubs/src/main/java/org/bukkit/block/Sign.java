// Stand-in for Bukkit's Sign block state: a copy of the lines until update() writes them to the block.
package org.bukkit.block;

public class Sign {
	private final Block block;
	private final String[] lines;

	Sign(Block block) { this.block = block; lines = block.lines.clone(); }

	public String getLine(int i) { return lines[i]; }
	public String[] getLines() { return lines.clone(); }
	public void setLine(int i, String line) { lines[i] = line; }

	/**
	 * Always writes and returns true, even if the block is no longer a sign, where Bukkit returns
	 * false without writing.
	 */
	public boolean update() { block.lines = lines.clone(); return true; }
}
