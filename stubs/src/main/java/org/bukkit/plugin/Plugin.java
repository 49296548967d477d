// Stand-in for Bukkit's Plugin: a plug-in the server lists by name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
