/*
 * Base for the console-driven tests. start loads the plug-in in a temporary folder, run feeds
 * console lines and returns what was printed, join puts players into arena a, and stopGames ends
 * running games after each test. @TempDir gives each test a fresh folder. Calling start again
 * within one test keeps the config.yml the plug-in saved, which is how the restart tests check
 * saved setup.
 */
package fr.solnovio.pvprun;

import fr.solnovio.pvprun.arenas.Arena;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server's console lines, with test-config.yml (arena "a" set up
 * on a 3 x 3 floor at y 64, arena "b" not) and a join sign of arena "a" at 30 64 30.
 */
abstract class ConsoleTest {
	@TempDir
	File dir;
	Server server;
	PVPRun plugin;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	void start(boolean vault) throws Exception {
		File config = new File(dir, "plugins/PvPRun/config.yml");
		// The config is copied only once per test folder, so a second start reads what the first
		// run saved.
		if (!config.exists()) {
			config.getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/test-config.yml"), config.toPath());
		}
		server = new Server(dir, vault);
		server.out = new PrintStream(out, true);
		// What a handler or a game's thread throws is printed with the rest.
		System.setErr(server.out);
		plugin = (PVPRun) server.getPluginManager().getPlugin("PvPRun");
		// Every start makes the admin and arena a's join sign again.
		run("player admin", "perm admin pvpr.admin", "sign admin 30 64 30 [pvpr]|a||");
	}

	/** Runs the lines and returns what the console printed meanwhile. */
	String run(String... lines) throws Exception {
		// The buffer is reset first, so the returned text holds only what these lines printed.
		out.reset();
		for (String line : lines) server.line(line);
		return out.toString();
	}

	/**
	 * Each player connects, unless he is there, with pvpr.play and pvpr.vip and picks the Basic kit from the join sign of arena "a".
	 * The pause lets a countdown that the join starts make its first round, which reads the players from its own thread.
	 */
	String join(String... names) throws Exception {
		StringBuilder s = new StringBuilder();
		// A player who is already connected gets an empty line in place of the connect line. Each
		// run resets the output, so the texts are gathered here.
		for (String n : names) s.append(run(server.getPlayer(n) == null ? "player " + n : "", "perm " + n + " pvpr.play", "perm " + n + " pvpr.vip", "click " + n + " 30 64 30", "pick " + n + " 0", "wait 0.1"));
		return s.toString();
	}

	/** Ends what a test left running, so that no game of it goes on into the next test. */
	@AfterEach
	void stopGames() {
		for (Arena a : plugin.arenas) {
			if (a.isstarted || a.iswaiting) a.forcestop();
		}
	}
}
