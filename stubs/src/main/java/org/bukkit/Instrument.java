// Stand-in for Bukkit's Instrument.
package org.bukkit;

public enum Instrument { PIANO }
