package fr.solnovio.pvprun.economy;

import fr.solnovio.pvprun.PVPRun;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class EconomyManager {
	/**
	 * Deposits through Vault. Only on success is the player told the amount earned and the new
	 * balance; a failure sends nothing.
	 */
	public EconomyManager(Player p,int MoneyToAdd,PVPRun pVPRun){
        EconomyResponse r = pVPRun.econ.depositPlayer(p, MoneyToAdd);
        if(r.transactionSuccess()){
            p.sendMessage(pVPRun.msg.putColor(pVPRun.msg.structurateMoney(pVPRun.msg.MONEY_EARN, pVPRun.econ.format(r.amount)
))); 
            p.sendMessage(pVPRun.msg.putColor(pVPRun.msg.structurateMoney(pVPRun.msg.MONEY_NOW, pVPRun.econ.format(r.balance))));
        }

	}
}
