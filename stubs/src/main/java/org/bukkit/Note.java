// Stand-in for Bukkit's Note: an octave and a tone.
package org.bukkit;

public class Note {
	public enum Tone { G, A, B, C, D, E, F }

	final int octave;
	final Tone tone;

	Note(int octave, Tone tone) { this.octave = octave; this.tone = tone; }

	/**
	 * Takes any octave and tone without the range check that Bukkit makes.
	 */
	public static Note natural(int octave, Tone tone) { return new Note(octave, tone); }

	public String toString() { return tone + "" + octave; }
}
