// Stand-in for Vault's EconomyResponse: the amount moved, the balance after it, and whether it was done.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double amount, balance;
	/**
	 * Only a flag here; Vault keeps a ResponseType and an error message.
	 */
	private final boolean success;

	public EconomyResponse(double amount, double balance, boolean success) { this.amount = amount; this.balance = balance; this.success = success; }

	public boolean transactionSuccess() { return success; }
}
