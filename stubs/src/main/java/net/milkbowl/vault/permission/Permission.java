// Stand-in for Vault's Permission, with the in-memory permission provider behind it: a node added to a player
// is granted to that player.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {
	/**
	 * Always succeeds here; Vault returns the provider's result.
	 */
	public boolean playerAdd(Player p, String node) {
		p.permissions.add(node);
		return true;
	}
}
