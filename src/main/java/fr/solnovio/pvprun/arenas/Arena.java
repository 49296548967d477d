/*
 * Runs one PvP-run arena on a Bukkit server, taking its players through joining and waiting, a
 * started game, a stop phase and a finish that sends them to the end location. The shared
 * playersingame Vector is the roster that messaging, scoring, rewards and most event handlers
 * iterate or check. Per-player state (saved inventory, lives, dead flag, kit, power cooldowns,
 * one-shot command pass) is kept as metadata owned by the plugin, through setMetadata and
 * getMetadata. The canteleport and canchangegamemode flags are raised only around the arena's own
 * teleports and gamemode changes so that its own handlers do not cancel them. The background
 * ArenaChrono and ArenaCounter threads are started from join, startTheGame and stopthegame and are
 * handed this arena.
 */
package fr.solnovio.pvprun.arenas;

import fr.solnovio.pvprun.PVPRun;
import fr.solnovio.pvprun.economy.EconomyManager;
import fr.solnovio.pvprun.signs.SignUtility;
import fr.solnovio.pvprun.util.ToogleInventory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Arena implements Listener{

	
	/**
	 * Roster in join order. Loops use elementAt or for-each on it, and finishthegame empties it
	 * only after every loop that needs it has run.
	 */
	public Vector<Player> playersingame = new Vector<Player>();
	int detection;
	/**
	 * Lives each player starts with, which also sets max health to life*2. For example, 3 lives
	 * give 6 health points, which is three hearts.
	 */
	public int life;
	public Location locend = null,waitroom=null;
	/**
	 * Counted apart from playersingame.size(): join increments it, disconnect decrements it and
	 * finishthegame resets it to 0, and the start countdown and capacity checks compare against
	 * it.
	 */
	public int connectedplayers=0;
	/**
	 * pmax caps connectedplayers in join. startmin is the exact count at which join starts the
	 * phase-1 ArenaChrono. vip is stored here and not read in this class.
	 */
	public int pmax,vip,startmin;
	/**
	 * Items added to each winner's restored inventory by teleportallEnd; null entries are skipped.
	 */
	public Vector<ItemStack> reward;
	Player temp;
	private String arenaname;
	/**
	 * isstarted runs from startTheGame to finishthegame. iswaiting is set by join and set again by
	 * stopthegame, so the post-game phase counts as waiting and stops the in-play death checks.
	 * The two can* flags are opened only for the arena's own calls.
	 */
	public boolean isstarted=false,iswaiting=false,canteleport=true,canchangegamemode=false;
	/**
	 * Blocks queued here are turned to air on the next move event of a started game, and
	 * resetArena drops any still queued.
	 */
	public List<Block> blocsToRemove = new LinkedList<Block>();
	int onwin;
	/**
	 * Blank scoreboard built once in the constructor and given to players by resetScoreboard to
	 * take the arena sidebar off.
	 */
	Scoreboard reset; 
	public PVPRun plugin;
	String PNC=(ChatColor.RED+"[PvPRun] "+ChatColor.RESET);
	/**
	 * pos1 and pos2 are opposite corners of the floor cuboid, and setPos keeps them at the same Y.
	 */
	public Location pos1, pos2,locstart;
	/**
	 * Set by startTheGame so the first move event afterwards refreshes the scoreboards once;
	 * resetArena clears it.
	 */
	boolean updateOnWalk=false;
	
	/**
	 * Create a new arena
	 * @param arenaname Name of the arena
	 * @param plugin The plugin
	 * @param locend The spawn location at end
	 * @param waitroom The waiting location
	 * @param locstart The spawn location for start
	 * @param life Number of lives of player
	 * @param pmax Max players on arena
	 * @param pmin Min players for launch the game
	 * @param onwin How much money earn on win
	 * @param vip VIP Level
	 * @param reward Rewards when you win
	 * @param pos1 Position1 for arena
	 * @param pos2 Position2 for arena
	 */
	public Arena(String arenaname, PVPRun plugin,Location locend,Location waitroom,Location locstart,int life,int pmax,int pmin, int onwin,int vip,Vector<ItemStack> reward,Location pos1,Location pos2){
		this.arenaname = arenaname;
		this.plugin=plugin;
		this.locend=locend;
		this.waitroom=waitroom;
		this.life=life;
		this.pmax = pmax;
		this.startmin=pmin;
		this.onwin=onwin;
		this.reward=reward;
		this.vip=vip;
		this.pos1=pos1;
		this.pos2=pos2;
		this.locstart=locstart;
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		reset=manager.getNewScoreboard();	
	}

	public void sendAll(String message){
		// Indexes the Vector directly rather than through an iterator.
		for (int i =0;i<playersingame.size();i++){
			Player p = playersingame.elementAt(i);
			p.sendMessage(message);
		}
	}
	
	public String getName(){
		return arenaname;
	}

	/**
	 * Return if a player is in a arena
	 * @param player the player to test
	 * @return true if he is in a game, false if not
	 */
	public boolean isinGame(Player player){
		for (int i =0;i<playersingame.size();i++){
			Player p = playersingame.elementAt(i);
			// Compares by reference, not by equals, so it matches only the same Player object that
			// was added in join.
			if (player==p){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Regenerate blocs on arena
	 */
	public void regeneratefloor(){
		// Every location in the cuboid becomes green wool, not only the broken ones, so the whole
		// volume between pos1 and pos2 is filled.
		final List<Location> l = getLocBlocArena(false);
		for (Location loc:l){
			loc.getBlock().setType(Material.WOOL);
			loc.getBlock().setData(DyeColor.GREEN.getData());
		}
	}
	
	/**
	 * Forcestart the game and send a message to all the players !
	 */
	public void forcestart (){
		// The floor is rebuilt even when nobody is in the arena; the game starts only if the
		// roster is not empty.
		regeneratefloor();
		sendAll(PNC+ ChatColor.GREEN+"The game was forced to start !");
		if (playersingame.size()!=0){
			startTheGame();
		}
	}
	
	/**
	 * Forcestop the game and send a message to all the players !
	 */
	public void forcestop (){
		sendAll(PNC+ ChatColor.GREEN+"The game was forced to stop !");
		// A null list means nobody gets rewards in teleportallEnd.
		finishthegame(null);
	}
	
	/**
	 * Return Locations of blocs on the arena
	 * @param wool True: only green wool, False: all blocs
	 * @return Locations of blocs on arena
	 */
	public List<Location> getLocBlocArena(boolean wool){
		// Takes min and max on each axis so the corners may be given in either order, then walks
		// the box inclusively. For example, pos1 x=5 and pos2 x=2 give x from 2 to 5, which is 4
		// columns. With wool set, only blocks that are still green wool are kept, which is the
		// live floor that setBar and hBloc measure.
		final List<Location> locs = new ArrayList<Location>();
		int topBlockX = (pos1.getBlockX() < pos2.getBlockX() ? pos2.getBlockX() : pos1.getBlockX());
		int bottomBlockX = (pos1.getBlockX() > pos2.getBlockX() ? pos2.getBlockX() : pos1.getBlockX());
			 
		int topBlockY = (pos1.getBlockY() < pos2.getBlockY() ? pos2.getBlockY() : pos1.getBlockY());
		int bottomBlockY = (pos1.getBlockY() > pos2.getBlockY() ? pos2.getBlockY() : pos1.getBlockY());
			 
		int topBlockZ = (pos1.getBlockZ() < pos2.getBlockZ() ? pos2.getBlockZ() : pos1.getBlockZ());
		int bottomBlockZ = (pos1.getBlockZ() > pos2.getBlockZ() ? pos2.getBlockZ() : pos1.getBlockZ());
			 
		
		for(int x = bottomBlockX; x <= topBlockX; x++)
		{
		    for(int z = bottomBlockZ; z <= topBlockZ; z++)
		    {
		        for(int y = bottomBlockY; y <= topBlockY; y++)
		        {
		            final Location loc = new Location(pos1.getWorld(), x, y, z);
		            if (wool){
		            	if (loc.getBlock().getType()==Material.WOOL&&loc.getBlock().getData()==DyeColor.GREEN.getData()){
		            		locs.add(loc);
		            	}
		            } else {
		            	locs.add(loc);
		            }
		        }
		    }
		}

		return locs;
	}
	
	public Location hBloc(){
		final List<Location> l = getLocBlocArena(true);
		if (l.size()!=0){
			// Math.random is in [0,1), so the index falls in 0 to size-1, giving one random green
			// wool block, or null when none is left.
			final int nombreAleatoire = (int) (Math.random()*l.size());
			return l.get(nombreAleatoire);
		} else {
			return null;
		}
	}
	
	/**
	 * Reset positions for the arena
	 */
	public void resetPos(){
		pos1=null;
		pos2=null;	
	}
	
	/**
	 * Set a Position 
	 * @param pos Location to set in the arena
	 * @param posnumber The number of the position
	 * @return True = set done, False = fail (need a correct Y)
	 */
	public boolean setPos (Location pos,int posnumber){
		// A corner is accepted only when the other corner is unset or at exactly the same Y, which
		// keeps the floor one layer thick. For example, with pos2 at Y=64, setting pos1 at Y=65
		// returns false and leaves pos1 unchanged. A posnumber other than 1 or 2 always fails.
		if (posnumber==1){
			if (pos2!=null){
				if (pos2.getY()==pos.getY()){
					pos1=pos;
					return true;
				} else {
					return false;
				}
			} else {
				pos1=pos;
				return true;
			}
		} else if (posnumber==2){
			if (pos1!=null){
				if (pos1.getY()==pos.getY()){
					pos2=pos;
					return true;
				} else {
					return false;
				}
			}else {
				pos2=pos;
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Set a player inventory with inventory Metadata 
	 * @param p Player for set
	 */
	public void setInventoryPlayerString (Player p){
		// Reads the string that setInvtoryString stored under "inv" at join, so it needs that call
		// to have happened first.
		final String invs = (String) getMetadata(p, "inv", plugin);
		final Inventory invp =ToogleInventory.StringToInventory(invs);
		p.getInventory().setContents(invp.getContents());
	}
	/**
	 * Save a player inventory with Metadatas
	 * @param p Player
	 */
	public void setInvtoryString(Player p){
		final String invstring = ToogleInventory.InventoryToString(p.getInventory(), p);
		setMetadata(p, "inv", invstring, plugin);
	}
	
	/**
	 * ClearInventory the player (armor and contents) 
	 * @param p Player
	 */
	public void clearInv(Player p){
		p.getInventory().clear();
		p.getInventory().setChestplate(null);
		p.getInventory().setHelmet(null);
		p.getInventory().setBoots(null);
		p.getInventory().setLeggings(null);
		p.updateInventory();
	}
	
	/**
	 * Start the game !
	 */
	public void startTheGame(){
		// The flags are set before the signs update so the signs show the started state, and then
		// the ArenaCounter thread is launched. The world is set to day with clear weather.
		isstarted=true;
		iswaiting=false;
		updateOnWalk=true;
		SignUtility.updatesigns();
		new Thread(new ArenaCounter(this)).start();
		locstart.getWorld().setTime(0);
		locstart.getWorld().setStorm(false);
		locstart.getWorld().setThundering(false);
		for (Player p:playersingame){
			clearInv(p);
			setStuff(p);
			p.playSound(p.getLocation(), Sound.ENDERDRAGON_GROWL, 1, 1);
			// For example, life=3 gives max health 6, then full health. Lives metadata holds 3 and
			// Dead flips from the true that join set to false.
			p.setMaxHealth(life*2);
			p.setHealth(p.getMaxHealth());
			// onteleport cancels teleports of in-game players while canteleport is false, so it is
			// opened only for this call.
			canteleport=true;
			p.teleport(locstart);
			canteleport=false;
			setMetadata(p, "Dead", false, plugin);
			setMetadata(p, "Lives", life, plugin);
		}
		plugin.getLogger().info("Le jeu démarre dans l'arène "+getName());
	}
	
	/**
	 * Teleport all players at end location [Also reset their Metadatas values]
	 * @param list List of last players
	 */
	public void teleportallEnd(List<Player> list){
		// Undoes the game state for each player in the roster: max health back to 20, Lives
		// cleared (so getLives reads 0), display name from "CN" metadata, bar removed and
		// inventory restored from "inv".
		for (int i =0;i<playersingame.size();i++){
			Player pp = playersingame.elementAt(i);
			canteleport=true;
			pp.teleport(locend);
			canteleport=false;
			pp.setMaxHealth(20);
			setMetadata(pp, "Lives", null, plugin);
			setMetadata(pp, "Dead", false, plugin);
			pp.setHealth(pp.getMaxHealth());
			removeCountDown(pp);
			pp.removePotionEffect(PotionEffectType.SLOW);
			pp.removePotionEffect(PotionEffectType.HUNGER);
			pp.setDisplayName((String) getMetadata(pp, "CN", plugin));
			if (plugin.barapienabled) {
				try {
					BarAPI.removeBar(pp);
				} catch (Exception e) {
					Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
				}
			}
			// The saved inventory replaces the contents first, so the rewards are added on top of
			// it and are not overwritten.
			setInventoryPlayerString(pp);
			if (list!=null&&list.contains(pp)){
				for (ItemStack isr:reward){
					if (isr!=null){
						pp.getInventory().addItem(isr);
					}
				}
			}
		}
	}
	
	/**
	 * Change the detection value
	 * @param i
	 */
	public void setdetection(int i){
		detection=i;
	}
	
	/**
	 * Set the temporary player of the arena
	 * @param p
	 */
	public void settemp(Player p){
		temp=p;
	}
	
	/**
	 * Change the waiting room location
	 * @param loc
	 */
	public void setwaitroom(Location loc){
		waitroom=loc;
	}
	
	/**
	 * Update scoreboards for all players
	 */
	@SuppressWarnings("deprecation")
	public void updateScoreboards(){
		// Each viewer gets a fresh scoreboard listing every player with their lives as the score:
		// red names for dead players and green names for living ones.
		for (Player p:playersingame){
			final Scoreboard scb = Bukkit.getScoreboardManager().getNewScoreboard();
			final Objective obj = scb.registerNewObjective("pvprun", "dummy");
			obj.setDisplayName(""+ChatColor.GREEN+ChatColor.MAGIC+"pvp"+ChatColor.RED+"PVPRun"+ChatColor.GREEN+ChatColor.MAGIC+"pvp");
			for (Player pl:playersingame){
				scb.resetScores(pl);
				int live = getLives(pl);
				if (isDead(pl)){
					// A colour code adds two characters. A name that would then pass 16 characters
					// is shown without colour; for example, a 15-character name would become 17.
					if (pl.getName().length()+2 > 16) {
						final Score score_kills = obj.getScore(Bukkit.getOfflinePlayer(pl.getName()));
						score_kills.setScore(live);	
					} else {
						final Score score_kills = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.RED + pl.getName()));
						score_kills.setScore(live);
					}
				} else {
					if (pl.getName().length()+2 > 16) {
						final Score score_kills = obj.getScore(Bukkit.getOfflinePlayer(pl.getName()));
						score_kills.setScore(live);	
					} else {
						final Score score_kills = obj.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN + pl.getName()));
						score_kills.setScore(live);
					}
				}
			}
			obj.setDisplaySlot(DisplaySlot.SIDEBAR);
			p.setScoreboard(scb);
		}
	}

	/**
	 * Reset scoreboards for all players
	 */
	public void resetScoreboardAll(){
		for (Player p : playersingame) {
			resetScoreboard(p);
		}
	}

	/**
	 * Reset scoreboard for a Player
	 * @param p Player
	 */
	public void resetScoreboard(Player p) {
		// Restores the player-list name saved under "PLN" metadata.
		p.setScoreboard(reset);
		p.setPlayerListName((String) getMetadata(p, "PLN", plugin));
		if (plugin.barapienabled) {
			try {
				BarAPI.removeBar(p);
			} catch (Exception e) {
				Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
			}

		}
	}

	/**
	 * Change location end for the arena
	 * @param loc
	 */
	public void setend(Location loc){
		locend=loc;
	}
	
	/**
	 * Change start location for the arena
	 * @param loc
	 */
	public void setstart(Location loc){
		locstart=loc;
	}
	
	/**
	 * Reset gamemode for the player + foodLevel
	 * @param p Player
	 */
	public void setmode(Player p){
		// ongamemode cancels gamemode changes of in-game players unless canchangegamemode is set,
		// so it is raised only for this call.
		canchangegamemode=true;
		p.setGameMode(GameMode.SURVIVAL);
		canchangegamemode=false;
		p.setFoodLevel(15);
	}
	
	/**
	 * Set the player see to others
	 * @param p Player
	 * @param see True: see, False: not see
	 */
	public void setSeeByOther (Player p,boolean see){
		// Only players still in the roster are affected, and p is included when it is itself in
		// the roster.
		for (Player player: playersingame){
			if (see){
				player.showPlayer(p);
			} else {
				player.hidePlayer(p);
			}
		}
	}
	
	/**
	 * Return list of players who are not dead
	 * @return
	 */
	public List<Player> playersNotDead(){
		List<Player> l = new LinkedList<Player>();
		for (Player p:playersingame){
			if (!isDead(p)){
				l.add(p);
			}
		}
		return l;
	}
	
	/**
	 * Return Lives of a player
	 * @param p Player
	 * @return Number of lives
	 */
	public int getLives(Player p){
		// Missing Lives metadata counts as 0.
		int live;
		if (getMetadata(p, "Lives", plugin)==null){
			live = 0;
		} else {
			live = (Integer) getMetadata(p, "Lives", plugin);
		}
		return live;
	}
	/**
	 * Kill a player [Remove 1 live or set "Dead" to true] 
	 * @param p Player
	 * @param killer Killer of player [optional]
	 */
	public void die(Player p,Player killer){
		int live= getLives(p);
		// On the last life the player becomes a hidden, flying spectator at the start location.
		// With three players, the first final death leaves two alive; the second leaves one and
		// calls stopthegame.
		if (live<=1){
			setMetadata(p,"Dead",true, plugin);
			clearInventory(p);
			setSeeByOther(p,false);
			updateScoreboards();
			canteleport=true;
			p.teleport(locstart);
			canteleport=false;
			p.setAllowFlight(true);
			p.setFlying(true);
			p.setHealth(p.getMaxHealth());
			p.setFoodLevel(15);
			if (killer!=null){
				p.sendMessage(plugin.msg.putColor(plugin.msg.structurate(plugin.msg.KILLED_BY, p, killer)));
			} else {
				p.sendMessage(plugin.msg.putColor(plugin.msg.OTHER_DIE));
			}
			if (playersNotDead().size()<=1){
				stopthegame();
			}
		} else {
			// Otherwise one life is removed and health is set to the remaining lives times 2. For
			// example, 3 lives become 2 with health 4, while max health keeps its start value. The
			// kit is then given again at the start location.
			setMetadata(p, "Lives",live-1, plugin);
			p.setHealth(getLives(p)*2);
			if (killer!=null){
				p.sendMessage(plugin.msg.putColor(plugin.msg.structurate(plugin.msg.KILLED_BY, p, killer)));
			} else {
				p.sendMessage(plugin.msg.putColor(plugin.msg.OTHER_DIE));
			}
			clearInventory(p);
			setStuff(p);
			updateScoreboards();
			canteleport=true;
			p.teleport(locstart);
			canteleport=false;
			p.sendMessage(plugin.msg.putColor(plugin.msg.RESPAWN));
		}	
	}
	
	/**
	 * Update the Bar API waitting bar on top of screen
	 * @param time_restant Time before start
	 * @param time_finish Time to wait
	 */
	public void updateBarWaitting(int time_restant,int time_finish){
		if (plugin.barapienabled){
			for (Player p:playersingame){
				String message = PNC+ChatColor.WHITE+": " + ChatColor.GOLD+ time_restant;
				// This equals time_restant/time_finish*100. For example, 15 of 30 seconds left
				// gives 100-50=50, so the bar empties as the countdown runs out.
				float percent = 100-pourcentage(time_finish-time_restant,time_finish);
				try {
					BarAPI.setMessage(p, message, percent);
				} catch (Exception e) {
					Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
				}
			}
		}
	}
	
	/**
	 * Return the first player without a "Death" value or with "Death" set to true
	 * @return Player, or null if none
	 */
	public Player getHigerPlayer(){
		// Reads the "Death" key: it returns the first player with no such metadata or with it
		// true, and null only if every player has it false.
		for (Player p:playersingame){
			if (getMetadata(p, "Death", plugin)==null){
				return p;
			} else {
				boolean de = (Boolean) getMetadata(p, "Death", plugin);
				if (de){
					return p;
				}
			}
		}
		return null;
	}
	
	/**
	 * Update the bar on top of players screen
	 */
	public void setBar(){
		if (plugin.barapienabled){
			for (Player p:playersingame){
				Player p_higher = getHigerPlayer();
				String message=null;
				if (p_higher!=null){
					message = ChatColor.GOLD+"PvPRun "+ChatColor.WHITE+": "+ChatColor.RED+p_higher.getDisplayName()+" is the best !";
				}
				// The cuboid is scanned twice for each player. For example, 40 green blocks out of
				// 100 gives 100-60=40, the share of floor left.
				final int actual = getLocBlocArena(true).size();
				final int total = getLocBlocArena(false).size();
				final float percent = 100-pourcentage(total-actual,total);
				try {
					BarAPI.setMessage(p, message, percent);
				} catch (Exception e) {
					Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
				}
			}
		}
	}
	
	/**
	 * Remove all players from game
	 */
	public void removeall(){
		playersingame.clear();
	}

	/**
	 * Start the ArenaChrono associated with the number 2 (final time) 
	 */
	public void stopthegame(){
		iswaiting=true;
		// The players still alive when the game stops are the winners. They are paid, get
		// fireworks and are handed to the phase-2 chrono.
		List<Player> l = this.playersNotDead(); 
		sendAll(ChatColor.YELLOW+"-------------------------------------------");
		launchfireworks(l);
		if (plugin.vaultenabled){
			for (int i =0;i<playersingame.size();i++){
				Player p = playersingame.elementAt(i);
				int moneyearn = 0;
				if (l.contains(p)){
					// The base onwin is multiplied by the highest scoreX permission held, checked
					// from X5 down. For example, onwin 10 with pvpr.scoreX3 pays 30. Losers get an
					// EconomyManager with 0.
					int money = onwin;
					if (p.hasPermission("pvpr.scoreX5")){
						money = money*5;
					} else if (p.hasPermission("pvpr.scoreX4")){
						money = money*4;
					} else if (p.hasPermission("pvpr.scoreX3")){
						money = money*3;
					} else if (p.hasPermission("pvpr.scoreX2")){
						money = money*2;
					}
					moneyearn = moneyearn+money;
					new EconomyManager(p, moneyearn,plugin);
				} else {
					new EconomyManager(p, moneyearn,plugin);
				}
				clearInventory(p);
				p.sendMessage(ChatColor.YELLOW+"-------------------------------------------");
			}
		} else {
			sendAll(ChatColor.YELLOW+"-------------------------------------------");	
		}
		// Shows everyone again and removes the spectator flight given to the dead in die.
		for (Player p:playersingame){
			setSeeByOther(p,true);
			p.setFlying(false);
			p.setAllowFlight(false);
		}
		final Thread t = new Thread(new ArenaChrono(this,2,l));
		t.start();
		// The floor is rebuilt right away while the roster stays in place until finishthegame.
		resetArena();
	}
	
	
	/**
	 * Finish the game, teleport all players at the end spawn, and removed other players from arena list
	 */
	public void finishthegame(List<Player> list){
		// Scoreboards are reset and players teleported before removeall, since both loops read
		// playersingame.
		connectedplayers=0;
		isstarted=false;
		iswaiting=false;
		canteleport=true;
		canchangegamemode=false;
		resetScoreboardAll();
		SignUtility.updatesigns();
		teleportallEnd(list);
		sendAll(ChatColor.GREEN+"Thanks for playing ! Plugin by jdoe !");
		removeall();
	}
	
	public void resetArena(){
		regeneratefloor();
		blocsToRemove.clear();
		// Removes every dropped item entity in the whole world of locstart, not only those inside
		// the cuboid.
		List<Entity> le = locstart.getWorld().getEntities();
		for (Entity e:le){
			if (e instanceof Item){
				e.remove();
			}
		}
		updateOnWalk=false;
	}
	
	/**
	 * Remove a player from the game and the arena list, and restore his state
	 * @param player Player to remove to the arena
	 */
	public void disconnect(Player player){
		if (plugin.barapienabled){
			try {
				BarAPI.removeBar(player);
			} catch (Exception e) {
				Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
			}
		}
		// Removed before setSeeByOther, so the leaver is made visible to the players who remain.
		// If this was the last connected player, finishthegame runs before the leaver's own state
		// is restored below.
		playersingame.removeElement(player);
		setSeeByOther(player,true);
		removeCountDown(player);
		player.setMaxHealth(20);
		player.setHealth(player.getMaxHealth());
		player.removePotionEffect(PotionEffectType.SLOW);
		player.removePotionEffect(PotionEffectType.HUNGER);
		player.setFlying(false);
		player.setAllowFlight(false);
		setMetadata(player, "team",0,plugin);
		connectedplayers--;
		if (connectedplayers<=0){
			finishthegame(null);
		} else {
			SignUtility.updatesigns();
		}
		clearInventory(player);
		// The inventory is cleared and then replaced by the one saved at join, before the teleport
		// to the end location.
		setInventoryPlayerString(player);
		resetScoreboard(player);
		canteleport=true;
		player.teleport(locend);
		canteleport=false;
		sendAll(plugin.msg.putColor(plugin.msg.structurate(plugin.msg.OTHER_LEFT_THE_GAME, player, null)));
		updateScoreboards();
	}

	/**
	 * Set the percent bar on top of the screen
	 */
	public void updatebarjoin(){
		if (plugin.barapienabled){
			for (int i =0;i<playersingame.size();i++){
				Player p = playersingame.elementAt(i);
				try{
					// The condition means connectedplayers < startmin; the bar then fills as
					// connected/startmin*100 (for example 2 of 4 gives 50), and otherwise it shows
					// full.
					if (startmin>=connectedplayers&&startmin!=connectedplayers){
						BarAPI.setMessage(p,""+ChatColor.GREEN+connectedplayers+"/"+pmax+ChatColor.GOLD+", "
											+plugin.msg.NEED+":"+startmin,pourcentage(connectedplayers,startmin));
					} else {
						BarAPI.setMessage(p,""+ChatColor.GREEN+connectedplayers+"/"+pmax+ChatColor.GOLD+", "
											+plugin.msg.NEED+":"+startmin,100);
					}
				} catch (Exception e) {
					Bukkit.getServer().getLogger().severe("Crash caused by BarAPI ! Please remove it or update it !");
				}
			}
		}
	}
	
	/**
	 * Add a player to the arena
	 * @param player Player to add at the arena
	 */
	public void join(Player player){
		// The checks run in order: permission, game not started, not already in, then capacity.
		if (player.hasPermission("pvpr.play")){
			if (!isstarted){
				if (!isinGame(player)){
					if (connectedplayers<pmax){
							playersingame.addElement(player);
							connectedplayers++;
							iswaiting=true;
							setInvtoryString(player);
							sendAll(plugin.msg.structurate(plugin.msg.putColor(plugin.msg.OTHER_JOIN_THE_GAME),player, null)+ChatColor.GREEN+"("+connectedplayers+"/"+pmax+")");
							SignUtility.updatesigns();
							canteleport=true;
							player.teleport(waitroom);
							canteleport=false;
							setmode(player);
							updatebarjoin();
							player.sendMessage(plugin.msg.putColor(plugin.msg.YOU_JOINED_THE_GAME));
							// Joined players are marked Dead until startTheGame, so the scoreboard
							// shows them in red while they wait.
							setMetadata(player, "Dead", true, plugin);
							clearInventory(player);
							updateScoreboards();
							// Equality, not >=, so only the join that reaches startmin starts the
							// phase-1 countdown and later joins do not start another.
							if (connectedplayers==startmin){
								regeneratefloor();
								final Thread t= new Thread (new ArenaChrono(this,1,null));
								t.start();
							}
						} else {
							player.sendMessage(plugin.msg.putColor(plugin.msg.TOO_MANY_PEOPLE));
						}
					} else {
						player.sendMessage(plugin.msg.putColor(plugin.msg.ALREADY_IN_GAME));
						canteleport=true;
						player.teleport(waitroom);
						canteleport=false;
					}
			} else {
				// A started arena with no connected players is reset here before the refusal
				// message.
				if (connectedplayers==0){
					finishthegame(null);
				}
				player.sendMessage(plugin.msg.putColor(plugin.msg.GAME_ALREADY_STARTED));
			}
		} else {
			player.sendMessage(plugin.msg.putColor(plugin.msg.PERMISSION_DENIED));
		}
	}
	
	/**
	 * Set inventory for a player on the arena
	 * @param p player
	 */
	public void setStuff(Player p) {
		// The kit comes from "kit" metadata: STICK gives three knockback sticks at levels 1, 2 and
		// 3, and BOW gives an Infinity bow with the single arrow that Infinity needs. Every player
		// also gets the STONE_HOE named Freeze, which onusePowerup turns into the snowball power.
		p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER,100000,-100),true);
		p.getInventory().setMaxStackSize(999);
		final Material kp = Material.getMaterial((String) getMetadata(p, "kit",plugin));
		if (kp == Material.STICK) {
			ItemStack epee = new ItemStack(Material.STICK);
			ItemMeta im = epee.getItemMeta();
			im.setDisplayName("LOW Punsh");
			im.addEnchant(Enchantment.DURABILITY, 5, true);
			im.addEnchant(Enchantment.KNOCKBACK, 1, true);
			epee.setItemMeta(im);
			ItemStack epee2 = new ItemStack(Material.STICK);
			ItemMeta im2 = epee2.getItemMeta();
			im2.setDisplayName("MEDIUM Punsh");
			im2.addEnchant(Enchantment.DURABILITY, 5, true);
			im2.addEnchant(Enchantment.KNOCKBACK, 2, true);
			epee2.setItemMeta(im2);
			ItemStack epee3 = new ItemStack(Material.STICK);
			ItemMeta im3 = epee3.getItemMeta();
			im3.setDisplayName("HIGH Punsh");
			im3.addEnchant(Enchantment.DURABILITY, 5, true);
			im3.addEnchant(Enchantment.KNOCKBACK, 3, true);
			epee3.setItemMeta(im3);
			p.getInventory().addItem(epee);
			p.getInventory().addItem(epee2);
			p.getInventory().addItem(epee3);
		} else if (kp == Material.BOW) {
			ItemStack bow = new ItemStack(Material.BOW);
			ItemMeta im2 = bow.getItemMeta();
			im2.setDisplayName("Punsher");
			im2.addEnchant(Enchantment.DURABILITY, 5, true);
			im2.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
			bow.setItemMeta(im2);
			p.getInventory().addItem(bow);
			p.getInventory().addItem(new ItemStack(Material.ARROW, 1));
		}
		final ItemStack shoe = new ItemStack(Material.STONE_HOE);
		ItemMeta im2 = shoe.getItemMeta();
		im2.setDisplayName("Freeze");
		shoe.setItemMeta(im2);
		p.getInventory().addItem(shoe);	
		p.updateInventory();
	}
	
	/**
	 * Get a % amount from whole numbers
	 * @return pourcent
	 */
	public float pourcentage(float part,float whole){
		// For example, part 3 and whole 4 give 75.
		float percent = (part/whole)*100;
		return percent;
	}

	public void launchfireworks(List<Player> lp) {
		// One firework is spawned at each listed player's location.
		for (Player p:lp){
			// launch fireworks
			final Firework firework = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
			final FireworkMeta meta = firework.getFireworkMeta();
			meta.setPower(1);
			meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.RED).withFade(Color.ORANGE).withFlicker().withTrail().build());
			firework.setFireworkMeta(meta);
		}
	}	
	
	/**
	 * Clear inventory of a Player
	 * @param p Player to clear the inventory
	 */
	public void clearInventory(Player p){
		p.getInventory().clear();
		p.getInventory().setChestplate(null);
		p.getInventory().setBoots(null);
		p.getInventory().setHelmet(null);
		p.getInventory().setLeggings(null);
		p.updateInventory();
	}
	
	@EventHandler
	public void detection(BlockPlaceEvent event){
		if (isinGame(event.getPlayer())){
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onquit (PlayerQuitEvent event){
		if (isinGame(event.getPlayer())){
			disconnect(event.getPlayer());
		}
	}
	
	@EventHandler
	public void ongamemode(PlayerGameModeChangeEvent event){
		if (isstarted||iswaiting){
			if (isinGame(event.getPlayer())&&!canchangegamemode){
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Keeps x and z and moves y to the block above the one at loc. For example, a y of 64.3 lies
	 * in block 64, so the result has y 65.
	 */
	public Location tronc(Location loc){
		Location fin = loc.clone();
		fin.setY(loc.getBlock().getRelative(BlockFace.UP).getY());
		return fin;
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event){
			if (isinGame(event.getPlayer())){
				event.setCancelled(true);
				canteleport=true;
				event.getPlayer().teleport(tronc(event.getPlayer().getLocation()));
				canteleport=false;
			}
	}

	/**
	 * Clearing this key drops all cooldowns, so the next canUsePower call succeeds.
	 */
	public void removeCountDown(Player p){
		setMetadata(p, "CountDown", null, plugin);
	}
	
	/**
	 * The cooldown record is a string of MATERIAL#millis entries joined by "@". An existing entry
	 * for m gets the new time; for example, "STONE_HOE#1000" at 5000 becomes "STONE_HOE#5000". If
	 * m is absent, the rebuilt string equals the old one and a new entry is appended, so
	 * "STONE_HOE#1000" with m BOW becomes "STONE_HOE#1000@BOW#5000".
	 */
	public void setCountDown(Player p,Material m){
		long now = System.currentTimeMillis();
		String get = (String) getMetadata(p, "CountDown", plugin);
		String to_set=null;
		if (get==null){
			to_set=m.toString()+"#"+now;
		} else {
			for (String g:get.split("@")){
				final String[] parts = g.split("#");
				try {
					final Material m_get = Material.getMaterial(parts[0]);
					if (m_get==m){
						if (to_set==null){
							to_set = parts[0]+"#"+now;
						} else {
							to_set=to_set+"@"+parts[0]+"#"+now;
						}
					} else {
						if (to_set==null){
							to_set = g;
						} else {
							to_set=to_set+"@"+g;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (to_set.equals(get)){
				to_set=to_set+"@"+m.toString()+"#"+now;
			}
		}
		setMetadata(p,"CountDown",to_set, plugin);
	}
		
	/**
	 * With no record yet, it records now and allows use. Otherwise the last time for m is found,
	 * and it stays 0 when m has no entry, so use is allowed. For example, 20 seconds with last
	 * 1000 and now 15000 gives 14000 < 20000, so use is refused.
	 */
	public boolean canUsePower(Player p,Material m,int seconds){
		long now = System.currentTimeMillis();
		String get = (String) getMetadata(p, "CountDown", plugin);
		if (get==null){
			setCountDown(p,m);
			return true;
		}
		long last=0;
		for (String g:get.split("@")){
			final String[] parts = g.split("#");
			try {
				final Material m_get = Material.getMaterial(parts[0]);
				if (m_get==m){
					last = Long.parseLong(parts[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final int delay = seconds*1000;
		if ((now-last)>=delay){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Expects a record to exist, which holds after canUsePower has refused. milis/1000 is integer
	 * division on a long, so the fraction is dropped before round. For example, 6500 ms left gives
	 * 6.
	 */
	public int timeBeforeUse(Player p,Material m,int seconds){
		long now = System.currentTimeMillis();
		String get = (String) getMetadata(p, "CountDown", plugin);
		long last=0;
		for (String g:get.split("@")){
			final String[] parts = g.split("#");
			try {
				final Material m_get = Material.getMaterial(parts[0]);
				if (m_get==m){
					last = Long.parseLong(parts[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final int delay = seconds*1000;
		final long milis = delay - (now-last);
		p.playSound(p.getLocation(), Sound.ENDERMAN_HIT, 1, 1);
		return Math.round(milis/1000);
	}
	
	@EventHandler
	public void onitemmove(InventoryDragEvent event){
		if (event.getWhoClicked() instanceof Player){
			Player p = (Player) event.getWhoClicked();
			if (isstarted||iswaiting){
				if (isinGame(p)){
					if (event.getCursor().getType()==Material.LEATHER_CHESTPLATE){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onusePowerup(PlayerInteractEvent event){
		if (isstarted){
			Player p = event.getPlayer();
			if (isinGame(p)){
				if (event.getItem()!=null){
					Material m = event.getItem().getType();
					if (m==Material.STONE_HOE){
						if (canUsePower(p, m, 20)){
							Location l = p.getEyeLocation();
							for (double i= 0; i<2;i=i+0.1){
								p.launchProjectile(Snowball.class , l.getDirection().multiply(i));
							}
							setCountDown(p, m);
						} else {
							p.sendMessage(PNC+"Please wait: "+timeBeforeUse(p, m, 20));
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onteleport(PlayerTeleportEvent event){
		if (isstarted||iswaiting){
			if (!canteleport){
				if (isinGame(event.getPlayer())){
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Adds 0.5 upward to the arrow's velocity, then halves it and adds the result to the target's
	 * velocity. For example, an arrow at (2,0,0) pushes by (1,0.25,0).
	 */
	public void punsh(Entity e,Arrow punsher){
		org.bukkit.util.Vector vector = punsher.getVelocity().add(new org.bukkit.util.Vector(0,0.5,0)).multiply(new org.bukkit.util.Vector(0.5,0.5,0.5));
		e.setVelocity(e.getVelocity().add(vector));
	}
	
	@EventHandler
	public void damage_entity(EntityDamageByEntityEvent event){
		if (isstarted||iswaiting){	
			if (event.getDamager() instanceof Player){
				if (event.getEntity() instanceof Player){
					Player p = (Player) event.getEntity();
					if (isinGame(p)){
						event.setCancelled(true);
					}
				}
			} else if (event.getDamager() instanceof Arrow){
				if (((Arrow) event.getDamager()).getShooter() instanceof Player){
					Player shooter = (Player) ((Arrow) event.getDamager()).getShooter();
					if (isinGame(shooter)){
						event.setCancelled(true);
						punsh(event.getEntity(),(Arrow) event.getDamager());
					}
				}
			} else if (event.getDamager() instanceof Snowball){
				if (((Snowball) event.getDamager()).getShooter() instanceof Player){
					Player shooter = (Player) ((Snowball) event.getDamager()).getShooter();
					if (isinGame(shooter)){
						event.setCancelled(true);
						if (event.getEntity() instanceof LivingEntity){
							if (event.getEntity()!=shooter){
								((LivingEntity)event.getEntity()).addPotionEffect(new PotionEffect (PotionEffectType.SLOW,100,100));
								((LivingEntity)event.getEntity()).addPotionEffect(new PotionEffect (PotionEffectType.JUMP,100,-100));
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void damage_entity2(EntityDamageEvent event){
		if (isstarted||iswaiting){
			if (event.getCause()==EntityDamageEvent.DamageCause.SUFFOCATION){
				if (event.getEntity() instanceof Player){
					Player p = (Player) event.getEntity();
					if (isinGame(p)){
						event.setCancelled(true);
					}
				}
			} else if (event.getCause()==EntityDamageEvent.DamageCause.FALL){
				if (event.getEntity() instanceof Player){
					Player p = (Player) event.getEntity();
					if (isinGame(p)){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Missing Dead metadata counts as alive.
	 */
	public boolean isDead(Player p){
		if (getMetadata(p, "Dead", plugin)==null){
			return false;
		} else {
			boolean de = (Boolean) getMetadata(p, "Dead", plugin);
			return de;
		}
	}
	
	@EventHandler (priority = EventPriority.HIGH) 
	public void damage_by_block(EntityDamageByBlockEvent event){	
		if (isstarted&&!iswaiting){
			if (!(event.getEntity() instanceof Player)){
				return;
			} else {
				final Player p = (Player) event.getEntity();
				if (isinGame(p)){
					final Damageable damage = p;
					if (damage.getHealth()<=event.getDamage()){
						event.setCancelled(true);
						die(p, null);
					}
				}
			}
		}
	}
	
	
	@EventHandler 
	public void nospawnitems(ItemSpawnEvent event){	
		if (isstarted||iswaiting){
			if (event.getEntity() instanceof Player){
				final Player p = (Player) event.getEntity();
				if (isinGame(p)){
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void nodropitems (PlayerDropItemEvent event){
		if (isstarted||iswaiting){
			final Player p = event.getPlayer();
			if (isinGame(p)){
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Raised while changeweather sets the world's weather itself, so the weather events this
	 * raises are not handled again.
	 */
	public boolean canchangeweather=true;
	
	@EventHandler
	public void changeweather(WeatherChangeEvent event){
		if (isstarted){
			if (event.getWorld() == locstart.getWorld()&&canchangeweather){
				canchangeweather=false;
				locstart.getWorld().setTime(0);
				locstart.getWorld().setStorm(false);
				locstart.getWorld().setThundering(false);
				canchangeweather=true;
				// Cancelled too, so that the weather that raised it does not begin.
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void nofall(EntityDamageEvent event){
		if (isstarted){
			if (event.getEntity() instanceof Player){
				final Player p = (Player) event.getEntity();
				if (isinGame(p)){
					if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL)){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	public boolean cancommand(Player p){
		// A true "cancommand" value lets one command through; nocommands sets it back to false
		// when it is used.
		if (getMetadata(p, "cancommand", plugin)!=null&&(Boolean)getMetadata(p, "cancommand", plugin)){
			return true;
		} else {
			return false;
		}
	}
	
	@EventHandler
	public void nocommands(PlayerCommandPreprocessEvent event){
		if (isstarted||iswaiting){
			final Player p = event.getPlayer();
			if (isinGame(p)){
				if (event.getMessage().equals("/leave")){
					disconnect(p);
					event.setCancelled(true);
					p.sendMessage(PNC+ChatColor.RED+"You left the game !");
				} else if (cancommand(p)){
					setMetadata(p, "cancommand", false, plugin);
				} else if (!event.getMessage().startsWith("/pvprun force")&&!event.getMessage().startsWith("/pvpr")) {
					p.sendMessage(plugin.msg.putColor(plugin.msg.NO_COMMANDS_IN_GAME));
					event.setCancelled(true);			
				}
			}
		}
	}
	
	@EventHandler
	public void onRespawnOther (PlayerRespawnEvent event){
		if (isstarted&&!iswaiting){
			final Player p = event.getPlayer();
			if (isinGame(p)){
				// A respawn of a player in the game costs a life, only while it is played: not in
				// the waiting room nor after its end.
				die (p,null);
			}
		}
	}
	
	public Block getBlocUnder(Block b){
		// The block directly below b, at y-1.
		return b.getWorld().getBlockAt(b.getX(),b.getY()-1,b.getZ());
	}
	
	@EventHandler
	public void onPlayerDie (PlayerMoveEvent event){
		if (isstarted){
			if (blocsToRemove.size()!=0){
				for (Block b:blocsToRemove){
					b.setType(Material.AIR);
				}
				blocsToRemove.clear();
			}
			if (updateOnWalk){
				updateScoreboards();
				updateOnWalk=false;
			}
			final Player p = event.getPlayer();
			if (isinGame(p)&&!isDead(p)&&!iswaiting){
				// Standing above anything but wool or air ends the player's life, until the game
				// has stopped.
				if (getBlocUnder(event.getTo().getBlock()).getType()!=Material.WOOL&&
					getBlocUnder(event.getTo().getBlock()).getType()!=Material.AIR){
					die(p, null);
				}
			}
		}
	}
	
	   /**
	    * Collects an inclusive cube of side 2*Radius+1 around the location, centre included. For
	    * example, Radius 1 gives 27 blocks.
	    */
	   public List<Block> getNearbyBlocks(Location location, int Radius) {
		   List<Block> Blocks = new ArrayList<Block>();
		   for (int X = location.getBlockX() - Radius; X <= location.getBlockX() + Radius; X++) {
		       for (int Y = location.getBlockY() - Radius; Y <= location.getBlockY() + Radius; Y++) {
		           for (int Z = location.getBlockZ() - Radius; Z <= location.getBlockZ() + Radius; Z++) {
		                   Block b = location.getWorld().getBlockAt(X, Y, Z);
		                               Blocks.add(b);
		           }
		       }
		   }
		   return Blocks;
		}
	   
	   
	   /**
	    * Stored under this plugin as owner, and a later value for the same key from the same
	    * plugin replaces it.
	    */
	   public void setMetadata(Metadatable object, String key, Object value, PVPRun plugin){ 
	         object.setMetadata(key, new FixedMetadataValue(plugin, value)); 
	    } 
	    /**
	     * Returns only the value owned by this plugin, or null when there is none. Callers cast it
	     * to the type they stored.
	     */
	    public Object getMetadata(Metadatable object, String key, PVPRun plugin){ 
	         List<MetadataValue> values = object.getMetadata(key); 
	         for(MetadataValue value : values){ 
	             if(value.getOwningPlugin() == plugin) 
	            	 return value.value(); 
	         } 
	         return null; 
	    } 
}
