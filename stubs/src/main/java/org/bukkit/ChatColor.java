// Stand-in for Bukkit's ChatColor: the colour codes the plug-in uses, written with the section sign.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these codes exist here, unlike Bukkit's full set of colours and formats.
	 */
	DARK_AQUA('3'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "\u00a7" + code; }

	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote("" + alt) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
