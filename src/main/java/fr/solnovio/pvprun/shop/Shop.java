/*
 * Serves a chest-inventory kit shop paid for through Vault. getInvShopKits builds a 27-slot menu
 * holding a back arrow and the Archer bow, whose lore getISKit sets from ownership, permission and
 * balance. invfunct handles clicks in any inventory carrying that exact title. A purchase
 * withdraws the price and then grants the permission pvpr.hasbuy.kit.<name>, which is what
 * hasBoughtKit checks afterwards.
 */
package fr.solnovio.pvprun.shop;

import fr.solnovio.pvprun.PVPRun;

import java.util.LinkedList;
import java.util.List;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Instrument;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Shop implements Listener {
	PVPRun plugin;
	/**
	 * Chat prefix that is stripped from coloured messages wherever it appears, so lore lines show
	 * the bare text.
	 */
	String PNC = ChatColor.RED+"[PvPRun] "+ChatColor.RESET;
	public Shop(PVPRun plugin){
		this.plugin=plugin;
	}
	
	public boolean canpay(Player p,int price){
		return plugin.econ.has(p, price);
	}
	
	/**
	 * For a material without a kit name, name is null and the node checked becomes
	 * "pvpr.hasbuy.kit.null".
	 */
	public boolean hasBoughtKit(Player p,String name){
		return p.hasPermission("pvpr.hasbuy.kit."+name);
	}
    
	/**
	 * The result of withdraw is dropped, so the caller is not told whether the payment went
	 * through.
	 */
	public void buy(int pr,Player p){
		withdraw(pr,p);
	}
	
	/**
	 * On success it sends the amount withdrawn and the new balance, plays a piano C in octave 1
	 * and returns true. On failure it returns false without a message.
	 */
	private boolean withdraw(int pr,Player p){
        EconomyResponse r = plugin.econ.withdrawPlayer(p,pr);
        if(r.transactionSuccess()){
            p.sendMessage(plugin.msg.putColor(plugin.msg.structurateMoney(plugin.msg.MONEY_REMOVE, plugin.econ.format( r.amount)))); 
            p.sendMessage(plugin.msg.putColor(plugin.msg.structurateMoney(plugin.msg.MONEY_NOW, plugin.econ.format(r.balance))));
            p.playNote(p.getLocation(),Instrument.PIANO,Note.natural(1, Note.Tone.C));
            return true;
        }
        return false;
	}
	
	/**
	 * Money is taken first, and the permission is granted only after a successful withdrawal.
	 */
	public void buyKit(Player p,String name,int price){
		if(!withdraw(price,p)){
			p.sendMessage(plugin.msg.putColor(plugin.msg.NOT_ENOUGH_MONEY));
			return;
		}
		plugin.permission.playerAdd(p, "pvpr.hasbuy.kit."+name);
		p.sendMessage(plugin.msg.putColor(plugin.msg.structuratePerks(plugin.msg.SUCCEFULLY_BOUGHT, name)));						
	}

	/**
	 * BOW is the only material mapped to a kit name; every other material yields null.
	 */
	public String getNameOfAKit(Material m){
		if(m==Material.BOW){return "Archer";}
		return null;
	}
	
	public ItemStack getISKit(Material m,String name,String sousname,int price,Player p,String perm){
		ItemStack i = new ItemStack(m);
		List<String> l = new LinkedList<String>();
		ItemMeta im = i.getItemMeta();
		// An owned kit is greyed out and shows no price, whatever the player's permission or
		// balance.
		if(hasBoughtKit(p,getNameOfAKit(m))){im.setDisplayName(ChatColor.GRAY+name);l.add(plugin.msg.putColor(plugin.msg.ALREADY_BOUGHT).replace(PNC, ""));}
		else{
			String permission; if(perm=="none") permission="pvpr.play";
			else permission =perm;
			// With the permission, the price is shown and the name turns green or red depending on
			// whether the player can afford it. Without it, the name turns red and a
			// permission-denied line is shown.
			if(p.hasPermission(permission)){
			l.add(ChatColor.GOLD+"Price: "+price);
			if(canpay(p, price)){
				im.setDisplayName(ChatColor.GREEN+name);
				l.add(ChatColor.GREEN+"Clic here to buy !");
			}
			else{
				im.setDisplayName(ChatColor.RED+name);
				l.add(plugin.msg.putColor(plugin.msg.NOT_ENOUGH_MONEY).replace(PNC, ""));
			}
			}else{im.setDisplayName(ChatColor.RED+name);l.add(plugin.msg.putColor(plugin.msg.PERMISSION_DENIED).replace(PNC, ""));}
		}
		l.add(ChatColor.GOLD+sousname);
		im.setLore(l);i.setItemMeta(im);return i;

	}
	
	public Inventory getInvShopKits(Player p){
		ItemStack back_arrow = new ItemStack(Material.ARROW,1);ItemMeta im_back_arrow = back_arrow.getItemMeta();
		im_back_arrow.setDisplayName("Menu !");back_arrow.setItemMeta(im_back_arrow);
		// This title must match the string compared in invfunct. The back arrow sits in slot 26,
		// the last of the 27 slots.
		Inventory inv = Bukkit.createInventory(p, 27,ChatColor.DARK_AQUA+"PvPRun Kits Shop !");inv.setItem(26,back_arrow);
		inv.setMaxStackSize(999);
		// addItem puts the bow in the first free slot, slot 0.
		inv.addItem(getISKit(Material.BOW, "Archer", "Dude", 20000, p, "pvpr.play"));
		return inv;
	}
	
	@EventHandler
    public void invfunct(InventoryClickEvent event){
		if(event.getInventory().getTitle().equals(ChatColor.DARK_AQUA+"PvPRun Kits Shop !")){
			if(event.getWhoClicked() instanceof Player){
				Player p = (Player) event.getWhoClicked();
				if(event.getCurrentItem()!=null){
					if(event.getCurrentItem().getType()!=null){
						Material m = event.getCurrentItem().getType();
						if(m==Material.ARROW){
							// Clicking the arrow rebuilds the shop and opens it again.
							p.closeInventory();p.openInventory(getInvShopKits(p));
						}
						else{
							if(this.hasBoughtKit(p, getNameOfAKit(m))){p.sendMessage(plugin.msg.putColor(plugin.msg.ALREADY_BOUGHT));}
							else{
								if(m==Material.BOW){
									// This 20000 and the price shown in getInvShopKits are
									// separate literals and must be kept equal. buyKit withdraws
									// and checks the payment again on its own.
									if(canpay(p, 20000)){
										buyKit(p, "Archer", 20000);
										// Reopening the shop refreshes the lore so the kit now
										// shows as already bought.
										p.closeInventory();p.openInventory(getInvShopKits(p));
									}
									else p.sendMessage(plugin.msg.putColor(plugin.msg.NOT_ENOUGH_MONEY));
								}
							}
						}
					}
				}
				// Every click by a player in this inventory is cancelled, empty slots included, so
				// no item can be taken out.
				event.setCancelled(true);
			}
		}
	}
	
	public void startShop(Player p){
		p.openInventory(this.getInvShopKits(p));
	}

}
