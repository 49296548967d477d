// Stand-in for Bukkit's Player. It keeps what the plug-in sets on a player, and each message, sound and note
// it receives, which the stand-in server prints as "[NAME] text".
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Note;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	private final String name;
	public volatile String displayName, listName;
	public volatile int food = 20, held;
	public volatile GameMode gameMode = GameMode.SURVIVAL;
	public volatile boolean allowFlight, flying;
	private final PlayerInventory inventory = new PlayerInventory();
	public volatile Inventory open;
	public volatile ItemStack cursor;
	public volatile Scoreboard scoreboard;
	public final Set<Player> hidden = ConcurrentHashMap.newKeySet();
	public final Set<String> permissions = ConcurrentHashMap.newKeySet();
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public Player(String name, Location location) {
		this.name = displayName = listName = name;
		this.location = location;
	}

	public String getName() { return name; }
	public String getDisplayName() { return displayName; }
	/** As in Bukkit, null gives the player's own name back. */
	public void setDisplayName(String n) { displayName = n == null ? name : n; }
	public void setPlayerListName(String n) { listName = n == null ? name : n; }
	/**
	 * Only nodes added with the perm line count; unlike Bukkit, operator status and plugin.yml
	 * defaults grant nothing.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }

	private void receive(String text) {
		received.add(text);
		Bukkit.getServer().print(name, text);
	}

	public void sendMessage(String message) { receive(message); }
	public void playSound(Location l, Sound sound, float volume, float pitch) { receive("sound " + sound); }
	public void playNote(Location l, Instrument instrument, Note note) { receive("note " + instrument + " " + note); }

	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItem(held); }
	/**
	 * Does nothing, where Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {}
	/**
	 * Unlike Bukkit, opening and closing fire no InventoryOpenEvent or InventoryCloseEvent and
	 * only set or clear open.
	 */
	public void openInventory(Inventory inv) { open = inv; }
	public void closeInventory() { open = null; }

	public boolean teleport(Location to) {
		if (Bukkit.getServer().getPluginManager().callEvent(new PlayerTeleportEvent(this, getLocation(), to)).isCancelled()) return false;
		location = to.clone();
		return true;
	}

	public void setGameMode(GameMode mode) {
		if (!Bukkit.getServer().getPluginManager().callEvent(new PlayerGameModeChangeEvent(this, mode)).isCancelled()) gameMode = mode;
	}

	public void setFoodLevel(int food) { this.food = food; }
	public void setAllowFlight(boolean allow) { allowFlight = allow; }
	public void setFlying(boolean flying) { this.flying = flying; }
	public void setScoreboard(Scoreboard s) { scoreboard = s; }
	public void hidePlayer(Player p) { hidden.add(p); }
	public void showPlayer(Player p) { hidden.remove(p); }
	public boolean canSee(Player p) { return !hidden.contains(p); }
}
