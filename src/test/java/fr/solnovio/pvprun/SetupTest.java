/*
 * Checks what comes before a game. It covers loading arenas from test-config.yml, the /pvpr setup
 * commands and their saving across a restart, join and shop signs, the kit menu and its VIP rule,
 * buying the Archer kit through Vault, and the forced start and stop.
 */
package fr.solnovio.pvprun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Start, arena setup, signs, the kit menu, the shop and the forced start and stop. */
class SetupTest extends ConsoleTest {
	@Test
	void startHooksVaultAndBarAPIAndLoadsTheArenas() throws Exception {
		start(true);
		assertTrue(plugin.vaultenabled && plugin.barapienabled);
		assertEquals(3, plugin.getArena("a").pmax);
		assertEquals("world 1.0 65.0 1.0", plugin.getArena("a").locstart.toString());
		// Arena b exists but has no end point, so locend loads as null; c is not in the config.
		assertNull(plugin.getArena("b").locend);
		assertFalse(plugin.Arenaexist("c"));
	}

	@Test
	void setupCommandsAreKeptAcrossARestart() throws Exception {
		start(true);
		// The permission check comes before the arena lookup.
		assertTrue(run("player X", "say X /pvpr setend b").contains("[X] [PvPRun] You don't have the permission !"));
		// pos2 is first tried at y 71, one above pos1's y 70, and is refused; it is then accepted
		// at y 70. c is not an arena and jump is not a sub-command.
		String said = run("tp admin 5 70 5", "say admin /pvpr setpos b 1", "tp admin 8 71 9", "say admin /pvpr setpos b 2",
				"tp admin 8 70 9", "say admin /pvpr setpos b 2", "say admin /pvpr setend b", "tp admin 40 65 40", "say admin /pvpr setstart b",
				"tp admin 50 65 50", "say admin /pvpr setwaitroom b", "say admin /pvpr setend c", "say admin /pvpr jump b");
		assertTrue(said.contains("Pos1 set !\n[admin] [PvPRun] The Y must be the other position's Y !\n[admin] [PvPRun] Pos2 set !"), said);
		assertTrue(said.contains("This arena doesn't exist !") && said.contains("Unknown sub-command !"), said);

		// A second start reads the config.yml the first run saved.
		start(true);
		assertEquals("world 8.0 70.0 9.0", plugin.getArena("b").pos2.toString());
		assertEquals("world 8.0 70.0 9.0", plugin.getArena("b").locend.toString());
		assertEquals("world 40.0 65.0 40.0", plugin.getArena("b").locstart.toString());
		// With every point set, b's sign opens the kit menu.
		String joined = run("sign admin 31 64 30 [pvpr]|b||", "click admin 31 64 30", "show admin");
		assertTrue(joined.contains("open: PVPRun KITS ! b"), joined);

		run("say admin /pvpr resetpos b");
		// After resetpos and a restart both positions stay unset, and joining b asks for Pos1.
		start(true);
		assertNull(plugin.getArena("b").pos1);
		assertTrue(run("sign admin 31 64 30 [pvpr]|b||", "click admin 31 64 30").contains("Pos1 must be set !"));
	}

	@Test
	void signsAreMadeForArenasAndShops() throws Exception {
		start(true);
		// The sign's four lines are shown joined by |. [pvpr] with arena a becomes PvPRun, [Join],
		// the count 0/3 and the arena name.
		assertEquals("SIGN_POST 0 PvPRun|[Join]|0/3|a\n", run("show 30 64 30"));
		assertTrue(run("sign admin 31 64 30 [pvpr]|nowhere||").contains("This arena doesn't exist !"));
		assertEquals("SIGN_POST 0 PvPRun|[Shop]||\n", run("sign admin 32 64 30 [pvpr-shop]|||", "show 32 64 30"));
		join("A", "B", "C");
		// A sign placed while a is full shows [Full] and 3/3.
		assertTrue(run("sign admin 33 64 30 [pvpr]|a||", "show 33 64 30").endsWith("SIGN_POST 0 PvPRun|[Full]|3/3|a\n"));
	}

	@Test
	void clickingAJoinSignChecksTheSetupThenOpensTheKitMenu() throws Exception {
		start(true);
		// b has no ending point, so its sign refuses to open the menu.
		assertTrue(run("sign admin 31 64 30 [pvpr]|b||", "click admin 31 64 30").contains("Cannot join the game : ending point not set !"));
		String menu = run("player A", "perm A pvpr.play", "click A 30 64 30", "show A");
		// A lacks the Archer permission, so that kit's lore holds the permission message.
		assertTrue(menu.contains("open: PVPRun KITS ! a: 0: STICK x1 \"Basic\" lore [Be basic :D], 1: BOW x1 \"Archer\" lore [[PvPRun] You don't have the permission !]"), menu);

		join("B", "C");
		// With two of three places taken the sign shows [VIP], and only players with pvpr.vip get
		// the menu.
		assertTrue(run("show 30 64 30").contains("[VIP]"));
		assertTrue(run("player D", "click D 30 64 30", "show D").contains("[D] [PvPRun] Only VIP players can join now !\n"));
		assertTrue(run("perm D pvpr.vip", "click D 30 64 30", "show D").contains("open: PVPRun KITS ! a"));
	}

	@Test
	void theShopSellsTheArcherKit() throws Exception {
		start(true);
		run("sign admin 32 64 30 [pvpr-shop]|||", "player A", "player B", "perm A pvpr.play", "perm B pvpr.play", "money A 25000", "money B 100");
		// 25000 covers the 20000 price; 100 does not.
		assertTrue(run("click A 32 64 30", "show A").contains("open: PvPRun Kits Shop !: 0: BOW x1 \"Archer\" lore [Price: 20000, Clic here to buy !, Dude]"));
		assertTrue(run("click B 32 64 30", "show B").contains("\"Archer\" lore [Price: 20000, You don't have enough money !, Dude]"));
		assertTrue(run("pick B 0").contains("[B] [PvPRun] You don't have enough money !"));

		String bought = run("pick A 0", "show A");
		// 25000 - 20000 leaves $5000.00.
		assertTrue(bought.contains("[A] [PvPRun] You bought the kit Archer !") && bought.contains("balance: $5000.00"), bought);
		assertTrue(bought.contains("\"Archer\" lore [You already bought this kit., Dude]"), bought);
		assertTrue(run("pick A 0", "show A").contains("[A] [PvPRun] You already bought this kit.\n"));
		// Once bought, the Archer kit in the join menu carries only its own lore.
		assertTrue(run("click A 30 64 30", "show A").contains("1: BOW x1 \"Archer\" lore [Dude]"));

		// A restart without Vault turns the shop away.
		start(false);
		assertTrue(run("sign admin 32 64 30 [pvpr-shop]|||", "player A", "click A 32 64 30").contains("[A] [PvPRun] Vault must be installed !"));
	}

	@Test
	void forceStartAndForceStopByCommand() throws Exception {
		start(true);
		join("A");
		assertTrue(run("say admin /pvpr forcestart a", "show A").contains("location: world 1.0 65.0 1.0"));
		assertTrue(plugin.getArena("a").isstarted);
		// The forced stop also sends the player to the end point.
		assertTrue(run("say admin /pvpr forcestop a", "show A").contains("[A] [PvPRun] The game was forced to stop !\n"));
		assertFalse(plugin.getArena("a").isstarted);
		assertTrue(run("show A").contains("location: world 20.0 65.0 20.0"));
	}
}
