// Stand-in for Bukkit's Sound (1.8 names).
package org.bukkit;

public enum Sound { ENDERDRAGON_GROWL, ENDERMAN_HIT }
