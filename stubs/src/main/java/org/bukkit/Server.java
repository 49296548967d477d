// Stand-in for the Minecraft server that runs Bukkit plug-ins. It loads the plug-in named by plugin.yml on the
// classpath, lists Vault (with an in-memory economy and permissions) and BarAPI, and reads console lines from
// standard input, each acting for a player (see the README). Start option --no-vault leaves Vault out.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import me.confuser.barapi.BarAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public volatile PrintStream out = System.out;
	private final World world = new World("world");
	private final Map<String, Player> players = new ConcurrentHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Economy economy;
	private final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> commands;

	/** Starts the server in root: the plug-in's data folder is root/plugins/NAME. */
	public Server(File root, boolean vault) throws ReflectiveOperationException {
		Bukkit.server = this;
		economy = vault ? new Economy() : null;
		if (vault) {
			servicesManager.register(Economy.class, economy);
			servicesManager.register(Permission.class, new Permission());
			pluginManager.addPlugin(() -> "Vault");
		}
		pluginManager.addPlugin(() -> "BarAPI");
		Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) yml.get("name");
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(this, name, new File(root, "plugins/" + name));
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
	public Logger getLogger() { return Logger.getLogger("Minecraft"); }
	/**
	 * Exact match only, where Bukkit looks world names up ignoring case.
	 */
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	/**
	 * An exact, case-sensitive lookup, where Bukkit's getPlayer also falls back to a name prefix,
	 * ignoring case.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	public void print(String name, String text) { out.println("[" + name + "] " + ChatColor.stripColor(text)); }

	private <T extends Event> boolean call(T event) { return !pluginManager.callEvent(event).isCancelled(); }

	private Location loc(String[] a, int i) {
		return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	private Block block(String[] a, int i) { return loc(a, i).getBlock(); }

	/** Runs one console line. "wait" sleeps outside the lock, so that the plug-in's threads go on meanwhile. */
	public void line(String line) throws InterruptedException {
		String[] a = line.trim().split(" +");
		if (a[0].equals("wait")) Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
		else if (!a[0].isEmpty()) synchronized (pluginManager) {
			run(line, a, a.length > 1 ? players.get(a[1]) : null);
		}
	}

	private void run(String line, String[] a, Player p) {
		if (p == null && !Arrays.asList("player", "fill", "weather", "show").contains(a[0])) {
			out.println("no player " + (a.length > 1 ? a[1] : ""));
			return;
		}
		switch (a[0]) {
		case "player":
			p = new Player(a[1], new Location(world, 0, 64, 0));
			players.put(a[1], p);
			world.entities.add(p);
			break;
		case "perm":
			p.permissions.add(a[2]);
			break;
		case "money":
			economy.depositPlayer(p, Double.parseDouble(a[2]));
			break;
		case "give":
			ItemStack item = new ItemStack(Material.valueOf(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
			if (a.length > 4) item.addUnsafeEnchantment(Enchantment.valueOf(a[4].split(":")[0]), Integer.parseInt(a[4].split(":")[1]));
			p.getInventory().addItem(item);
			break;
		case "fill":
			Block from = block(a, 1), to = block(a, 4);
			for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
				for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
					for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
						Block b = world.getBlockAt(x, y, z);
						b.setType(Material.valueOf(a[7]));
						b.setData(a.length > 8 ? Byte.parseByte(a[8]) : 0);
					}
			break;
		case "say":
			command(p, line.substring(line.indexOf('/')));
			break;
		case "move":
			Location before = p.location, dest = loc(a, 2);
			// As in Bukkit, a player teleported by a handler stays where the teleport put him.
			if (call(new PlayerMoveEvent(p, p.getLocation(), dest)) && p.location == before) p.location = dest;
			break;
		case "tp":
			p.teleport(loc(a, 2));
			break;
		case "sign":
			Block sign = block(a, 2);
			sign.setType(Material.SIGN_POST);
			SignChangeEvent change = new SignChangeEvent(sign, p, Arrays.copyOf(line.split(" +", 6)[5].split("\\|", -1), 4));
			if (call(change)) {
				org.bukkit.block.Sign state = sign.getState();
				for (int i = 0; i < 4; i++) state.setLine(i, change.getLines()[i] == null ? "" : change.getLines()[i]);
				state.update();
			}
			break;
		case "click":
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getItemInHand(), block(a, 2)));
			break;
		case "use":
			p.held = Integer.parseInt(a[2]);
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getItemInHand(), null));
			break;
		case "pick":
			Inventory inv = p.open != null ? p.open : p.getInventory();
			int slot = Integer.parseInt(a[2]);
			if (call(new InventoryClickEvent(p, inv, slot))) {
				p.cursor = inv.getItem(slot);
				inv.setItem(slot, null);
			}
			break;
		case "drag":
			ItemStack dragged = new ItemStack(Material.valueOf(a[2]));
			if (call(new InventoryDragEvent(p, dragged))) p.getInventory().addItem(dragged);
			break;
		case "place":
			Block placed = block(a, 2);
			if (call(new BlockPlaceEvent(placed, p))) placed.setType(Material.valueOf(a[5]));
			break;
		case "break":
			Block broken = block(a, 2);
			if (call(new BlockBreakEvent(broken, p))) broken.setType(Material.AIR);
			break;
		case "drop":
			int s = Integer.parseInt(a[2]);
			Item drop = new Item(p.getInventory().getItem(s));
			drop.location = p.getLocation();
			if (drop.stack != null && call(new PlayerDropItemEvent(p)) && call(new ItemSpawnEvent(drop))) {
				p.getInventory().setItem(s, null);
				world.entities.add(drop);
			}
			break;
		case "gamemode":
			p.setGameMode(GameMode.valueOf(a[2]));
			break;
		case "respawn":
			// Only health is reset before the event fires; unlike a Bukkit respawn, location, food
			// and effects stay as they were.
			p.setHealth(p.getMaxHealth());
			call(new PlayerRespawnEvent(p));
			break;
		case "quit":
			call(new PlayerQuitEvent(p));
			players.remove(a[1]);
			world.entities.remove(p);
			break;
		case "hurt":
			hurt(p, DamageCause.valueOf(a[2]), Double.parseDouble(a[3]), a.length > 4 ? a[4] : null);
			break;
		case "weather":
			world.setStorm(a[1].equals("rain"));
			out.println("weather: " + (world.storm ? "rain" : "clear"));
			break;
		case "show":
			if (a.length > 2) out.println(ChatColor.stripColor(block(a, 1).toString()));
			else show(p);
			break;
		default:
			out.println("unknown line: " + line);
		}
	}

	/** PlayerCommandPreprocessEvent, then the plug-in's command that plugin.yml names or aliases. */
	private void command(Player p, String message) {
		// Unlike Bukkit, the label is matched case-sensitively and no permission from plugin.yml
		// is checked before onCommand runs.
		if (!call(new PlayerCommandPreprocessEvent(p, message))) return;
		String[] words = message.substring(1).split(" +");
		for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
			Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
			if (c.getKey().equals(words[0]) || aliases instanceof List && ((List<?>) aliases).contains(words[0])) {
				if (!plugin.onCommand(p, new Command(c.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					// Bukkit would send plugin.yml's usage text here with <command> replaced; this
					// always sends the bare command name.
					p.sendMessage("Usage: /" + c.getKey());
				}
				return;
			}
		}
		p.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** BY is a player's name, arrow:SHOOTER or snowball:SHOOTER; LAVA and CONTACT come from the block. */
	private void hurt(Player p, DamageCause cause, double damage, String by) {
		EntityDamageEvent event;
		if (by != null) {
			String[] b = by.split(":");
			Entity damager = players.get(b[b.length - 1]);
			if (b.length > 1) {
				Projectile shot = b[0].equals("arrow") ? new Arrow() : new Snowball();
				Location from = damager.getLocation(), to = p.getLocation();
				double dx = to.getX() - from.getX(), dy = to.getY() - from.getY(), dz = to.getZ() - from.getZ();
				double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / 3;
				shot.setShooter((Player) damager);
				shot.location = from;
				shot.setVelocity(new org.bukkit.util.Vector(dx / speed, dy / speed, dz / speed));
				damager = shot;
			}
			event = new EntityDamageByEntityEvent(damager, p, cause, damage);
		} else if (cause == DamageCause.LAVA || cause == DamageCause.CONTACT) {
			event = new EntityDamageByBlockEvent(p.getLocation().getBlock(), p, cause, damage);
		} else {
			event = new EntityDamageEvent(p, cause, damage);
		}
		// Bukkit applies the event's final damage, so a handler's change counts; here the amount
		// from the line is subtracted, and reaching 0 fires no death event.
		if (call(event)) p.setHealth(Math.max(0, p.getHealth() - damage));
	}

	private void show(Player p) {
		out.println("location: " + p.location + ", velocity " + p.getVelocity());
		out.println("health: " + p.getHealth() + "/" + p.getMaxHealth() + ", food " + p.food + ", mode " + p.gameMode
				+ ", flight " + (p.allowFlight ? "allowed" : "off") + (p.flying ? ", flying" : ""));
		out.println("names: " + ChatColor.stripColor(p.displayName) + " / " + ChatColor.stripColor(p.listName));
		out.println("inventory: " + p.getInventory());
		if (p.open != null) out.println("open: " + ChatColor.stripColor(p.open.getTitle()) + ": " + p.open);
		if (p.cursor != null) out.println("cursor: " + p.cursor);
		out.println("effects: " + p.effects.values());
		out.println("sidebar: " + (p.scoreboard == null ? null : p.scoreboard.getObjective(DisplaySlot.SIDEBAR)));
		out.println("bar: " + BarAPI.bars.get(p));
		if (economy != null) out.println("balance: " + economy.format(economy.getBalance(p)));
		for (Player other : players.values()) {
			if (!other.canSee(p)) out.println("hidden from: " + other.getName());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), !Arrays.asList(args).contains("--no-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.line(line);
			} catch (RuntimeException e) {
				server.out.println("error: " + e);
			}
		}
		System.exit(0);
	}
}
