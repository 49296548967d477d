/*
 * Links signs to arenas and the shop. onSignChange turns a "[pvpr]" sign into a join sign: its
 * first line carries the control name, its second a status tag, its third the player count and its
 * last the arena name, and the sign's location is recorded in plugin.signs. A "[pvpr-shop]" sign
 * becomes a shop sign. Right-clicking a join sign runs the arena checks and opens a kit chooser
 * whose title carries the arena name. A click in that chooser stores the chosen kit as "kit"
 * metadata and joins the arena. updatesigns redraws every recorded sign.
 */
package fr.solnovio.pvprun.signs;

import fr.solnovio.pvprun.PVPRun;
import fr.solnovio.pvprun.arenas.Arena;
import fr.solnovio.pvprun.util.ToogleInventory;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.Metadatable;

public class SignUtility implements Listener{
	/**
	 * Static so that updatesigns can run without an instance; it is set by the constructor, which
	 * must run first.
	 */
	static PVPRun plugin;
	public SignUtility(PVPRun plugin){
		SignUtility.plugin=plugin;
	}
	
	/**
	 * The permission-denied lore line is kept with its prefix, because invfunct detects locked
	 * kits by finding exactly that string in the lore.
	 */
	public ItemStack getIS(Material m,String name,String sousname,String perm,Player p){
		ItemStack i = new ItemStack(m);ItemMeta im = i.getItemMeta();List<String> l = new LinkedList<String>();
		if(p.hasPermission(perm)){im.setDisplayName(ChatColor.GREEN+name);l.add(ChatColor.GOLD+sousname);}
		else{im.setDisplayName(ChatColor.RED+name);l.add(plugin.msg.putColor(plugin.msg.PERMISSION_DENIED));}
		im.setLore(l);i.setItemMeta(im);
		return i;
	}
	
	public void setInvtoryString(Player p){
		String invstring = ToogleInventory.InventoryToString(p.getInventory(), p);
	    setMetadata(p,"inv",invstring,plugin);
	}
	
	/**
	 * The value is stored as FixedMetadataValue owned by the plugin, under key.
	 */
	public void setMetadata(Metadatable object, String key, Object value,PVPRun plugin){
	    object.setMetadata(key, new FixedMetadataValue(plugin, value));
	}
	
	public Inventory getInvChoose(Player p,String arenaname){
		// The arena name follows the title prefix; invfunct strips the prefix to recover it.
		Inventory inv = Bukkit.createInventory(p, 27,ChatColor.GREEN+"PVPRun KITS ! "+arenaname);
	    inv.setMaxStackSize(999);
	    inv.addItem(getIS(Material.STICK, "Basic", "Be basic :D","pvpr.play",p));
	    // This permission is the node that Shop.buyKit grants.
	    inv.addItem(getIS(Material.BOW, "Archer", "Dude","pvpr.hasbuy.kit.Archer",p));
		return inv;
	}
	
	@EventHandler
    public void invfunct(InventoryClickEvent event){
		if(event.getInventory().getTitle().startsWith(ChatColor.GREEN+"PVPRun KITS !")){
			if(event.getWhoClicked() instanceof Player){
				Player p = (Player) event.getWhoClicked();
				// An empty slot (AIR) has no meta, and an item of the player's own may have no lore.
				if(event.getCurrentItem()!=null&&event.getCurrentItem().getItemMeta()!=null&&event.getCurrentItem().getItemMeta().getLore()!=null){
					if(event.getCurrentItem().getItemMeta().getLore().contains(plugin.msg.putColor(plugin.msg.PERMISSION_DENIED))){
						p.closeInventory();p.sendMessage(plugin.msg.putColor(plugin.msg.PERMISSION_DENIED));
						event.setCancelled(true);
					}
					else{
							// The kit is stored as the material's enum name, such as STICK or BOW.
							setMetadata(p,"kit",event.getCurrentItem().getType().toString(),plugin);
							p.closeInventory();
							event.setCancelled(true);
							event.setCurrentItem(null);
					// A title made of the prefix followed by "Desert" leaves "Desert", which is
					// then passed to getArena.
					String arenaname=event.getInventory().getTitle().replaceAll(ChatColor.GREEN+"PVPRun KITS ! ","");
					plugin.getArena(arenaname).join(p);
				}
				}
		}
		}
	}
	
	public static void updatesigns(){
		// Stored locations that no longer hold a sign are skipped but stay in the list.
		for(int i =0;i<plugin.signs.size();i++){
			Location ls = plugin.signs.elementAt(i);
			if(ls.getBlock().getType()==Material.WALL_SIGN || ls.getBlock().getType()==Material.SIGN || ls.getBlock().getType()==Material.SIGN_POST){
			Sign s = (Sign) ls.getBlock().getState();
			// The arena is looked up by the name kept on the sign's last line.
			Arena ar =plugin.getArena(s.getLine(3));
			s.setLine(0,ChatColor.BLUE+plugin.signscontrolname);
			s.setLine(2,ar.connectedplayers+"/"+ar.pmax);
			// Status is chosen in this order: Full, then VIP, then Busy, then Join. With pmax 10
			// and vip 2 in an unstarted arena, 8 players show [VIP] and 10 show [Full].
			if(ar.connectedplayers>=ar.pmax){s.setLine(1,ChatColor.BLUE+"[Full]");} //FUll
			else{
			if(!ar.isstarted && ((ar.vip+ar.connectedplayers)>=ar.pmax)){s.setLine(1,ChatColor.LIGHT_PURPLE+"[VIP]");} //VIP
			else{
			if(ar.isstarted){s.setLine(1,ChatColor.RED+"[Busy]");}
			else{s.setLine(1,ChatColor.GREEN+"[Join]");}}}
			// update() writes the changed lines back to the block in the world.
			s.update();
			}
			}
	}
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		final String[] lines = event.getLines();
		
		// The tags on the first line are matched case-insensitively.
		if (lines[0].equalsIgnoreCase("[pvpr]")) {
			final String name = lines[1];
			
			if (plugin.Arenaexist(name)) {
				event.getPlayer().sendMessage(ChatColor.GOLD+"[PvPRun] You created a PSign on arena "+name+" !");
				event.setLine(0, ChatColor.BLUE+plugin.signscontrolname);
				// The last line is replaced with the arena's own name, which later lookups read.
				event.setLine(3, plugin.getArena(name).getName());
				Arena ar = plugin.getArena(name);
				event.setLine(2, plugin.getArena(name).connectedplayers+"/"+ plugin.getArena(name).pmax);
				// Full is tested before VIP, as in updatesigns.
				if(ar.connectedplayers>=ar.pmax){event.setLine(1,ChatColor.BLUE+"[Full]");} //FUll
				else{
				if(!ar.isstarted && ((ar.vip+ar.connectedplayers)>=ar.pmax)){event.setLine(1,ChatColor.LIGHT_PURPLE+"[VIP]");} //VIP
				else {
				if(!ar.isstarted){event.setLine(1,ChatColor.GREEN+"[Join]");}
				else{
				if(ar.isstarted){event.setLine(1,ChatColor.RED+"[Busy]");}}}}
				// Only valid arena signs are recorded; shop signs are never added to plugin.signs.
				plugin.signs.addElement(event.getBlock().getLocation());
			}else{
				event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] This arena doesn't exist !");
				event.setLine(1, ChatColor.RED+"ArenaName");
			}
		}else{if (lines[0].equalsIgnoreCase("[pvpr-shop]")) {
				event.setLine(0, ChatColor.BLUE+plugin.signscontrolname);
				event.setLine(1, ChatColor.DARK_AQUA+"[Shop]");}
		}
	}
	
	
	@EventHandler
	public void onPlayerInteract(final PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			final Block b = event.getClickedBlock();
			if (b.getType() == Material.SIGN || b.getType() == Material.SIGN_POST|| b.getType() == Material.WALL_SIGN) {
				final Sign s = (Sign) b.getState();
				String[] lines = s.getLines();
				// The VIP gate is checked before the control name, so any sign whose second line
				// is exactly the VIP tag stops players without pvpr.vip.
				if(lines[1].equals(ChatColor.LIGHT_PURPLE+"[VIP]") && !event.getPlayer().hasPermission("pvpr.vip")){event.getPlayer().sendMessage(plugin.msg.putColor(plugin.msg.BE_VIP));return;}
				if (lines[0].equalsIgnoreCase(ChatColor.BLUE+plugin.signscontrolname)) {
					if(lines[1].equalsIgnoreCase(ChatColor.DARK_AQUA+"[Shop]")){
						if(plugin.vaultenabled){
							plugin.shop.startShop(event.getPlayer());
						}else{event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Vault must be installed !");}
					}
					else if (plugin.Arenaexist(lines[3])) {
						final String name = s.getLine(3);
						Arena ar = plugin.getArena(name);
						// Setup is checked in this order: end point, Pos1, Pos2, waiting point,
						// then pmax not below startmin, then not started. The first failure sends
						// its message and stops.
						if(ar.locend==null){
							event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Cannot join the game : ending point not set !");
						}
						else{
							if(ar.pos1==null){
								event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Cannot join the game : Pos1 must be set !");
							}
							else{
								if(ar.pos2==null){
									event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Cannot join the game : Pos2 must be set !");
								}
								else{
									if(ar.waitroom==null){
										event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Cannot join the game : waiting point not set !");
									}
									else{
										if(ar.pmax<ar.startmin){
											event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] Cannot join the game : players max number is less than players minimum start !");
										}
										else{
											if(ar.isstarted){
												event.getPlayer().sendMessage(ChatColor.RED+"[PvPRun] The game already started !");
											}
											else{
												// Joining is left to the kit chooser; the player
												// joins only after clicking a kit in invfunct.
												event.getPlayer().openInventory(this.getInvChoose(event.getPlayer(),name));
											}
										}
									}
								}
							}
						}
						
						
					} else {
						event.getPlayer().sendMessage("This panel doesn't work !");
					}
				}
			}
		}
	}
}
