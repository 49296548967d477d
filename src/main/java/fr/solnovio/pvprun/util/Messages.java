/*
 * Holds the chat texts with & colour codes and {name} placeholders, together with the helpers that
 * fill those placeholders and turn & codes into colours. The structurate methods each replace one
 * kind of placeholder, and putColor turns the codes into section-sign colours.
 */
package fr.solnovio.pvprun.util;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * The plug-in's texts, written with & colour codes. Chat messages begin with the prefix that Shop
 * takes off when it reuses them as lore.
 */
public class Messages {
	/**
	 * Once coloured this gives the same red prefix that PVPRun builds from ChatColor.
	 */
	static final String PNC = "&c[PvPRun] &r";
	public String MONEY_EARN = PNC+"You earned &a{money}&r !";
	public String MONEY_NOW = PNC+"You now have &a{money}&r.";
	public String MONEY_REMOVE = PNC+"&a{money}&r was taken from your account.";
	public String NOT_ENOUGH_MONEY = PNC+"&cYou don't have enough money !";
	public String SUCCEFULLY_BOUGHT = PNC+"&aYou bought the kit {kit} !";
	public String ALREADY_BOUGHT = PNC+"&7You already bought this kit.";
	public String PERMISSION_DENIED = PNC+"&cYou don't have the permission !";
	public String GAME_START_IN_X_SECONDS = PNC+"The game starts in &6{time}&r seconds !";
	public String BE_VIP = PNC+"&dOnly VIP players can join now !";
	public String KILLED_BY = PNC+"&cYou were knocked off by {other} !";
	public String OTHER_DIE = PNC+"&cYou fell off the floor !";
	public String RESPAWN = PNC+"You are back at the start.";
	/**
	 * It has no prefix and no colour because it becomes part of the bar text, shown in the tests
	 * as Need:2.
	 */
	public String NEED = "Need";
	public String NO_COMMANDS_IN_GAME = PNC+"&cNo commands in game ! Type /leave to leave it.";
	public String OTHER_LEFT_THE_GAME = PNC+"{player} left the game.";
	/**
	 * The trailing space leaves room for what follows; the tests show a count such as (1/3) after
	 * it.
	 */
	public String OTHER_JOIN_THE_GAME = PNC+"{player} joined the game ";
	public String YOU_JOINED_THE_GAME = PNC+"&aYou joined the game !";
	public String TOO_MANY_PEOPLE = PNC+"&cThe game is full !";
	public String ALREADY_IN_GAME = PNC+"&cYou are already in the game !";
	public String GAME_ALREADY_STARTED = PNC+"&cThe game already started !";

	public String putColor(String s){
		// Only an & followed by a valid code character becomes a colour; any other & stays as it
		// is.
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * {player} is the first player's name, {other} the second's (empty when there is none).
	 */
	public String structurate(String s,Player player,Player other){
		// player must not be null. String.replace changes every occurrence of a placeholder, not
		// just the first.
		return s.replace("{player}", player.getName()).replace("{other}", other==null ? "" : other.getName());
	}

	public String structurateMoney(String s,String money){
		return s.replace("{money}", money);
	}

	public String stucturateTime(String s,int seconds){
		// With 2, GAME_START_IN_X_SECONDS becomes The game starts in &62&r seconds !
		return s.replace("{time}", ""+seconds);
	}

	public String structuratePerks(String s,String kit){
		return s.replace("{kit}", kit);
	}
}
