/*
 * Plays arena a from joining to the end through console lines. The tests check the chat,
 * locations, inventories, health, the bar and the join sign that the console prints. The
 * assertions place the start at 1 65 1, the wait room at 10 65 10 and the end point at 20 65 20. A
 * stone block at 5 64 5 lies outside the 3 x 3 floor and is used to make a player fall.
 */
package fr.solnovio.pvprun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.junit.jupiter.api.Test;

/** Joining arena "a", its countdown, the game on its floor, its end and the guards around it. */
class GameTest extends ConsoleTest {
	/** A (Basic kit) and B join arena "a", and the admin forces the start. */
	void play() throws Exception {
		join("A", "B");
		run("say admin /pvpr forcestart a");
	}

	@Test
	void pickingAKitJoinsTheArena() throws Exception {
		start(true);
		// A's diamond sword is not in the wait room inventory, which the assertion expects to be
		// empty.
		String joined = run("player A", "perm A pvpr.play", "give A DIAMOND_SWORD 1 KNOCKBACK:2", "click A 30 64 30", "pick A 0", "respawn A", "show A", "show 30 64 30");
		assertTrue(joined.contains("[A] [PvPRun] A joined the game (1/3)\n[A] [PvPRun] You joined the game !"), joined);
		assertTrue(joined.contains("location: world 10.0 65.0 10.0") && joined.contains("inventory: \n"), joined);
		// One of three places is taken, since pmax is 3.
		assertTrue(joined.contains("bar: 1/3, Need:2 (50.0%)") && joined.contains("PvPRun|[Join]|1/3|a"), joined);
		assertFalse(joined.contains("You earned"), joined);

		assertTrue(run("player X", "click X 30 64 30", "pick X 0").contains("[X] [PvPRun] You don't have the permission !"));
		// Slot 5 holds no kit, and slot 1 is the Archer kit, which X has not bought. Neither pick
		// may throw or leave an item on the cursor.
		String denied = run("perm X pvpr.play", "click X 30 64 30", "pick X 5", "pick X 1", "show X");
		assertTrue(denied.contains("[X] [PvPRun] You don't have the permission !") && !denied.contains("cursor:") && !denied.contains("Exception"), denied);
		join("B", "C");
		// A, B and C fill the three places.
		assertTrue(join("D").contains("[D] [PvPRun] The game is full !"));
		// The 2.5 s wait outlasts the countdown, so the game has begun when X clicks.
		String busy = run("wait 2.5", "click X 30 64 30");
		assertTrue(busy.contains("[X] [PvPRun] The game already started !"), busy);
		assertTrue(run("show A").contains("inventory: 0: STICK x1 \"LOW Punsh\""));
	}

	@Test
	void theCountdownStartsTheGameWithEachKit() throws Exception {
		start(true);
		join("A");
		// pvpr.hasbuy.kit.Archer lets B pick the Archer kit without going through the shop.
		String counted = run("player B", "perm B pvpr.play", "perm B pvpr.hasbuy.kit.Archer", "click B 30 64 30", "pick B 1", "wait 2.5", "show A", "show B");
		assertTrue(counted.contains("[A] [PvPRun] The game starts in 2 seconds !") && counted.contains("[B] [PvPRun] The game started !"), counted);
		assertTrue(counted.contains("inventory: 0: STICK x1 \"LOW Punsh\" {DURABILITY=5, KNOCKBACK=1}, 1: STICK x1 \"MEDIUM Punsh\" {DURABILITY=5, KNOCKBACK=2}, "
				+ "2: STICK x1 \"HIGH Punsh\" {DURABILITY=5, KNOCKBACK=3}, 3: STONE_HOE x1 \"Freeze\""), counted);
		assertTrue(counted.contains("inventory: 0: BOW x1 \"Punsher\" {DURABILITY=5, ARROW_INFINITE=1}, 1: ARROW x1, 2: STONE_HOE x1 \"Freeze\""), counted);
		assertTrue(counted.contains("location: world 1.0 65.0 1.0") && counted.contains("health: 4.0/4.0"), counted);
		// The sidebar is checked once A has moved on the floor.
		assertTrue(run("move A 1 65 1", "show A").contains("sidebar: pvpPVPRunpvp {"));
		assertTrue(run("show A").matches("(?s).*sidebar: .*A=2.*"));

		run("say admin /pvpr forcestop a");
		join("C", "D");
		// With C gone only D is left, and after the countdown time the game has still not started.
		run("say C /leave", "wait 2.5");
		assertFalse(plugin.getArena("a").isstarted);
	}

	@Test
	void theFloorCrumbles() throws Exception {
		start(true);
		join("A");
		// The first round has queued its blocks, the second has turned its own orange and not yet red.
		run("say admin /pvpr forcestart a", "wait 1.75", "move A 1 65 1");
		String floor = run("show 0 64 0", "show 0 64 1", "show 0 64 2", "show 1 64 0", "show 1 64 1", "show 1 64 2", "show 2 64 0", "show 2 64 1", "show 2 64 2", "show A");
		// Both blocks of a round are drawn from the green wool, so they may be the same block.
		int air = floor.split("AIR").length - 1;
		assertTrue(air == 2 || air == 1, floor);
		// The floor has nine blocks. With two gone the bar shows 7/9 = 77.77778%, and with one
		// gone it shows 8/9 = 88.888885%, the float values of those fractions.
		assertTrue(floor.contains("WOOL 1") && floor.contains("bar: PvPRun : A is the best ! (" + (air == 2 ? "77.77778%)" : "88.888885%)")), floor);
		String heard = String.join("\n", server.getPlayer("A").received);
		assertTrue(heard.contains("note PIANO C0") && heard.contains("note PIANO E0") && heard.contains("note PIANO A0"), heard);
		// With no green wool left, the counter stops taking blocks.
		String none = run("fill 0 64 0 2 64 2 WOOL 14", "wait 1.6");
		// The output is cut to 2000 characters for the failure message.
		assertFalse(none.contains("Exception"), none.length() > 2000 ? none.substring(0, 2000) : none);
	}

	@Test
	void aPlayerLosesALifeThenWatches() throws Exception {
		start(true);
		join("A", "B", "C");
		// Stepping above the stone, which lies off the floor, counts as a fall.
		run("say admin /pvpr forcestart a", "fill 5 64 5 5 64 5 STONE");
		String fell = run("move A 5 65 5", "show A");
		assertTrue(fell.contains("[A] [PvPRun] You fell off the floor !") && fell.contains("[A] [PvPRun] You are back at the start."), fell);
		// A is back at the start with 2.0 of 4.0 health and still holds the hoe.
		assertTrue(fell.contains("location: world 1.0 65.0 1.0") && fell.contains("health: 2.0/4.0") && fell.contains("3: STONE_HOE"), fell);
		// Ten lava damage leaves B at 2.0 too, the same as one fall.
		assertTrue(run("hurt B LAVA 10", "show B").contains("health: 2.0/4.0"));

		String out = run("respawn A", "show A");
		// After the respawn A flies and is hidden from B and C, and the game goes on for them.
		assertTrue(out.contains("flight allowed, flying") && out.contains("hidden from: B") && out.contains("hidden from: C"), out);
		assertTrue(plugin.getArena("a").isstarted);
	}

	@Test
	void theSurvivorWinsAndEveryoneGoesBack() throws Exception {
		start(true);
		run("player A", "give A DIAMOND_SWORD 1 KNOCKBACK:2");
		join("A", "B");
		// A falls once here and again below, which ends A's game and leaves B the winner.
		run("perm B pvpr.scoreX2", "perm B pvpr.scoreX3", "say admin /pvpr forcestart a", "fill 5 64 5 5 64 5 STONE", "move A 5 65 5");
		String won = run("move A 5 65 5");
		// B's balance started at 0, so the $300.00 earned is also the whole balance.
		assertTrue(won.contains("[B] [PvPRun] You earned $300.00 !") && won.contains("[B] [PvPRun] You now have $300.00."), won);
		// After the win, a step off the floor is no longer counted.
		assertFalse(run("move B 5 65 5").contains("[B] [PvPRun] You fell off the floor !"));

		// After 10.5 s both players are at the end point with full health, A has the sword back, B
		// holds one diamond, and the sign reads 0/3 again.
		String ended = run("wait 10.5", "show A", "show B", "show 30 64 30");
		assertTrue(ended.contains("location: world 20.0 65.0 20.0") && ended.contains("health: 20.0/20.0"), ended);
		assertTrue(ended.contains("inventory: 0: DIAMOND_SWORD x1 {KNOCKBACK=2}\n") && ended.contains("inventory: 0: DIAMOND x1\n"), ended);
		assertTrue(ended.endsWith("PvPRun|[Join]|0/3|a\n"), ended);
	}

	@Test
	void leavingGivesThePlayerBack() throws Exception {
		start(true);
		run("player A", "give A DIAMOND_SWORD 1 KNOCKBACK:2");
		play();
		String left = run("say A /leave", "show A");
		assertTrue(left.contains("[B] [PvPRun] A left the game.") && left.contains("[A] [PvPRun] You left the game !"), left);
		assertTrue(left.contains("location: world 20.0 65.0 20.0") && left.contains("health: 20.0/20.0") && left.contains("inventory: 0: DIAMOND_SWORD x1 {KNOCKBACK=2}\n"), left);

		Player b = server.getPlayer("B");
		// When B quits no player is left, so the game stops and B is put at the end point.
		run("quit B");
		assertFalse(plugin.getArena("a").isstarted);
		assertEquals("world 20.0 65.0 20.0", b.getLocation().toString());
	}

	@Test
	void theFreezeHoeThrowsSnowballsThatSlowOthers() throws Exception {
		start(true);
		play();
		run("use A 3");
		int snowballs = 0;
		for (Entity e : server.getWorld("world").getEntities()) snowballs += e instanceof Snowball ? 1 : 0;
		// One use of the hoe in slot 3 throws at least 20 snowballs, and a second use right after
		// is refused with a wait message.
		assertTrue(snowballs >= 20);
		String wait = run("use A 3");
		assertTrue(wait.contains("[A] [PvPRun] Please wait: "), wait);
		String hit = run("hurt B PROJECTILE 1 snowball:A", "hurt A PROJECTILE 1 snowball:A", "show A", "show B");
		// The exact effects line is A's: A's own snowball adds nothing beyond hunger, while B is
		// slowed and kept from jumping for 100 ticks. Neither loses health.
		assertTrue(hit.contains("effects: [HUNGER -100 for 100000 ticks]\n") && hit.contains("SLOW 100 for 100 ticks") && hit.contains("JUMP -100 for 100 ticks"), hit);
		assertFalse(hit.contains("health: 3.0"), hit);
	}

	@Test
	void anArrowPushesWithoutHurting() throws Exception {
		start(true);
		play();
		String hit = run("move B 2 65 1", "hurt B PROJECTILE 5 arrow:A", "show B");
		// The arrow from A at the start pushes B at 2 65 1 along x and does no damage.
		assertTrue(hit.contains("velocity 1.5,0.25,0.0") && hit.contains("health: 4.0/4.0"), hit);
	}

	@Test
	void guardsKeepPlayersInTheGame() throws Exception {
		start(true);
		play();
		// Each line tries something a player in the game must not do: build, break, drop, change
		// mode, teleport away, take melee, fall or suffocation damage, move armour, run a command
		// or change the weather.
		String out = run("place A 1 66 1 STONE", "break A 0 64 0", "drop A 0", "gamemode A CREATIVE", "tp A 50 64 50", "hurt A ENTITY_ATTACK 3 B",
				"hurt A FALL 3", "hurt A SUFFOCATION 3", "drag A LEATHER_CHESTPLATE", "say A /spawn", "show 1 66 1", "show 0 64 0", "show A", "weather rain");
		assertTrue(out.contains("[A] [PvPRun] No commands in game ! Type /leave to leave it."), out);
		// The placed block never appears and the broken wool stays.
		assertTrue(out.contains("AIR 0") && out.contains("WOOL ") && out.contains("location: world 1.0 66.0 1.0"), out);
		// Health is still full and the mode still SURVIVAL after the damage and the mode change.
		assertTrue(out.contains("health: 4.0/4.0, food 15, mode SURVIVAL") && out.contains("inventory: 0: STICK x1 \"LOW Punsh\""), out);
		assertTrue(out.contains("weather: clear") && !out.contains("LEATHER_CHESTPLATE"), out);
		// A has no pvpr.admin, so the admin command is refused too.
		assertTrue(run("say A /pvpr forcestop a").contains("[A] [PvPRun] You don't have the permission !"));
	}
}
