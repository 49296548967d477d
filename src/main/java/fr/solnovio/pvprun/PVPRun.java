/*
 * Starts the plug-in and lets an admin edit its arenas. onEnable reads the countdown time and the
 * sign name, hooks Vault and BarAPI, builds the shop and one Arena per key under arenas in
 * config.yml, and registers the sign handler, the shop and every arena as event listeners. The
 * /pvpr command changes an arena in two places: the live Arena object and, through saveLocation,
 * config.yml. getLocation reads those values back on the next enable. Arenas are found by exact
 * name in the shared arenas list.
 */
package fr.solnovio.pvprun;

import fr.solnovio.pvprun.arenas.Arena;
import fr.solnovio.pvprun.shop.Shop;
import fr.solnovio.pvprun.signs.SignUtility;
import fr.solnovio.pvprun.util.Messages;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PVPRun extends JavaPlugin {
	/**
	 * Null until setupVault finds both an economy and a permission provider; the two are always
	 * set together.
	 */
	public Economy econ;
	public Permission permission;
	public Messages msg = new Messages();
	public Shop shop;
	/**
	 * Seconds of the countdown before a game starts.
	 */
	public static int time;
	/**
	 * Join signs kept current by SignUtility.updatesigns.
	 */
	public Vector<Location> signs = new Vector<Location>();
	public String signscontrolname;
	public boolean vaultenabled=false,barapienabled=false;
	/**
	 * Filled once by onEnable in config order; getArena searches it, and the tests read it
	 * directly.
	 */
	List<Arena> arenas = new LinkedList<Arena>();
	/**
	 * Once coloured this is the same red prefix as Messages' &c[PvPRun] &r; it is used for the
	 * replies built in onCommand.
	 */
	String PNC=(ChatColor.RED+"[PvPRun] "+ChatColor.RESET);

	@Override
	public void onEnable(){
		// Writes the bundled config.yml only when none exists yet, so saved arena edits are kept.
		saveDefaultConfig();
		// A missing key reads as 0, the default of getInt.
		time=getConfig().getInt("time");
		signscontrolname=getConfig().getString("signscontrolname");
		// Vault and BarAPI are checked before Shop and the arenas are built, so econ and both
		// flags are already set when those constructors run.
		vaultenabled=setupVault();
		barapienabled=getServer().getPluginManager().getPlugin("BarAPI")!=null;
		shop=new Shop(this);
		getServer().getPluginManager().registerEvents(new SignUtility(this), this);
		getServer().getPluginManager().registerEvents(shop, this);
		ConfigurationSection section = getConfig().getConfigurationSection("arenas");
		if (section!=null){
			// getKeys(false) gives only the arena names, not their nested keys.
			for (String name:section.getKeys(false)){
				String path = "arenas."+name+".";
				Vector<ItemStack> reward = new Vector<ItemStack>();
				for (String m:getConfig().getStringList(path+"reward")){
					// Each entry must be a Material constant name; every entry gives one ItemStack
					// of amount 1.
					reward.add(new ItemStack(Material.getMaterial(m)));
				}
				// A missing location key gives null and a missing number gives 0, so a partly
				// set-up arena still loads; arena b in the tests has no locend.
				Arena arena = new Arena(name, this, getLocation(path+"locend"), getLocation(path+"waitroom"), getLocation(path+"locstart"), getConfig().getInt(path+"life"),
						getConfig().getInt(path+"pmax"), getConfig().getInt(path+"pmin"), getConfig().getInt(path+"onwin"), getConfig().getInt(path+"vip"), reward,
						getLocation(path+"pos1"), getLocation(path+"pos2"));
				arenas.add(arena);
				getServer().getPluginManager().registerEvents(arena, this);
			}
		}
		getLogger().info(arenas.size()+" arena(s) loaded, Vault "+(vaultenabled ? "hooked" : "missing")+", BarAPI "+(barapienabled ? "hooked" : "missing"));
	}

	/**
	 * Vault counts only with both an economy and a permission provider.
	 */
	private boolean setupVault(){
		// Without the Vault plug-in the providers are not looked up at all.
		if (getServer().getPluginManager().getPlugin("Vault")==null){
			return false;
		}
		RegisteredServiceProvider<Economy> e = getServer().getServicesManager().getRegistration(Economy.class);
		RegisteredServiceProvider<Permission> p = getServer().getServicesManager().getRegistration(Permission.class);
		if (e==null||p==null){
			return false;
		}
		// This is the only path that sets econ and permission.
		econ=e.getProvider();
		permission=p.getProvider();
		return true;
	}

	/**
	 * Locations are kept in config.yml as "world x y z".
	 */
	private Location getLocation(String path){
		String value = getConfig().getString(path);
		if (value==null){
			return null;
		}
		// "world 1.0 65.0 1.0" gives the world named world at x 1.0, y 65.0, z 1.0. Yaw and pitch
		// are never stored, so they come back as 0.
		String[] parts = value.split(" ");
		// getWorld gives null for a world that is not loaded, and that null is kept in the
		// Location.
		return new Location(getServer().getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
	}

	private void saveLocation(String path,Location loc){
		// A null location removes the key. Otherwise the text matches what getLocation parses: an
		// admin standing at 8 70 9 is stored as world 8.0 70.0 9.0.
		getConfig().set(path, loc==null ? null : loc.getWorld().getName()+" "+loc.getX()+" "+loc.getY()+" "+loc.getZ());
		// Each call writes the whole config to disk, so every admin edit survives a restart at
		// once.
		saveConfig();
	}

	public Arena getArena(String name){
		// The match is case-sensitive and the first match wins; the result is null when no arena
		// has that name.
		for (Arena arena:arenas){
			if (arena.getName().equals(name)){
				return arena;
			}
		}
		return null;
	}

	public boolean Arenaexist(String name){
		return getArena(name)!=null;
	}

	/**
	 * /pvprun &lt;setpos|resetpos|setend|setstart|setwaitroom|forcestart|forcestop&gt; &lt;arena&gt; [1|2]
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Returning false lets Bukkit show the command's usage to a non-player sender.
		if (!(sender instanceof Player)){
			return false;
		}
		Player p = (Player) sender;
		// The permission is checked before the arguments, so a player without pvpr.admin is never
		// told whether an arena exists.
		if (!p.hasPermission("pvpr.admin")){
			p.sendMessage(msg.putColor(msg.PERMISSION_DENIED));
			return true;
		}
		// A missing arena argument looks up the empty name and gets the not-found reply.
		Arena arena = getArena(args.length>1 ? args[1] : "");
		if (arena==null){
			p.sendMessage(PNC+ChatColor.RED+"This arena doesn't exist !");
			return true;
		}
		String path = "arenas."+arena.getName()+".";
		// A found arena means args has at least two entries, so args[0] exists. Only the
		// sub-command is lower-cased; the arena name stays case-sensitive.
		String sub = args[0].toLowerCase();
		if (sub.equals("setpos")){
			String n = args.length>2 ? args[2] : "";
			// Only the literal 1 or 2 passes, so the parseInt below cannot fail.
			if (!n.equals("1")&&!n.equals("2")){
				p.sendMessage(PNC+ChatColor.RED+"Give the position: 1 or 2 !");
			} else if (arena.setPos(p.getLocation(), Integer.parseInt(n))){
				saveLocation(path+"pos"+n, p.getLocation());
				p.sendMessage(PNC+ChatColor.GREEN+"Pos"+n+" set !");
			} else {
				p.sendMessage(PNC+ChatColor.RED+"The Y must be the other position's Y !");
			}
		} else if (sub.equals("resetpos")){
			arena.resetPos();
			// Two nulls remove both keys, so after a restart both positions are unset.
			saveLocation(path+"pos1", null);
			saveLocation(path+"pos2", null);
			p.sendMessage(PNC+ChatColor.GREEN+"Positions reset !");
		} else if (sub.equals("setend")){
			// The live arena and the config change together, so the new point applies now and
			// after a restart.
			arena.setend(p.getLocation());
			saveLocation(path+"locend", p.getLocation());
			p.sendMessage(PNC+ChatColor.GREEN+"Ending point set !");
		} else if (sub.equals("setstart")){
			arena.setstart(p.getLocation());
			saveLocation(path+"locstart", p.getLocation());
			p.sendMessage(PNC+ChatColor.GREEN+"Starting point set !");
		} else if (sub.equals("setwaitroom")){
			arena.setwaitroom(p.getLocation());
			saveLocation(path+"waitroom", p.getLocation());
			p.sendMessage(PNC+ChatColor.GREEN+"Waiting point set !");
		} else if (sub.equals("forcestart")){
			// Forced starts and stops change no config and send no reply from here.
			arena.forcestart();
		} else if (sub.equals("forcestop")){
			arena.forcestop();
		} else {
			p.sendMessage(PNC+ChatColor.RED+"Unknown sub-command !");
		}
		// Always true for players, so Bukkit never adds the usage text.
		return true;
	}
}
