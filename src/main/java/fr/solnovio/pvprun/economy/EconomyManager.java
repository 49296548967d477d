/*
 * Deposits MoneyToAdd into a player's account through the Vault economy held by the plugin.
 */
package fr.solnovio.pvprun.economy;

import fr.solnovio.pvprun.PVPRun;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class EconomyManager {
	public EconomyManager(Player p,int MoneyToAdd,PVPRun plugin){
        EconomyResponse r = plugin.econ.depositPlayer(p, MoneyToAdd);
        // Only a successful deposit sends the two messages, the amount earned and the new balance;
        // a failed one says nothing.
        if(r.transactionSuccess()){
            p.sendMessage(plugin.msg.putColor(plugin.msg.structurateMoney(plugin.msg.MONEY_EARN, plugin.econ.format(r.amount)
))); 
            p.sendMessage(plugin.msg.putColor(plugin.msg.structurateMoney(plugin.msg.MONEY_NOW, plugin.econ.format(r.balance))));
        }

	}
}
