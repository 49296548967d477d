// Stand-in for Vault's Economy, with the in-memory economy behind it that an economy plug-in would provide:
// one balance per player name.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

/**
 * A concrete class holding balances here, whereas Vault's Economy is an interface that an economy
 * plug-in implements.
 */
public class Economy {
	private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

	public double getBalance(OfflinePlayer p) {
		Double b = balances.get(p.getName());
		return b == null ? 0 : b;
	}

	public boolean has(OfflinePlayer p, double amount) { return getBalance(p) >= amount; }

	public synchronized EconomyResponse withdrawPlayer(OfflinePlayer p, double amount) {
		if (amount < 0 || !has(p, amount)) return new EconomyResponse(0, getBalance(p), false);
		balances.put(p.getName(), getBalance(p) - amount);
		return new EconomyResponse(amount, getBalance(p), true);
	}

	public synchronized EconomyResponse depositPlayer(OfflinePlayer p, double amount) {
		if (amount < 0) return new EconomyResponse(0, getBalance(p), false);
		balances.put(p.getName(), getBalance(p) + amount);
		return new EconomyResponse(amount, getBalance(p), true);
	}

	public String format(double amount) { return String.format(java.util.Locale.ROOT, "$%.2f", amount); }
}
