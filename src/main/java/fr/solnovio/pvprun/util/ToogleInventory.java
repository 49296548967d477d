/*
 * Turns an inventory into one line of text and back. Only each item's slot, type, amount,
 * durability and enchantments are kept, so display names and lore are lost. Empty slots are
 * skipped. StringToInventory rebuilds an inventory of the saved size, with an empty title and no
 * holder, and fills only the listed slots.
 */
package fr.solnovio.pvprun.util;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * An inventory as a string: its size, then one "slot#TYPE#amount#durability[#ENCHANTMENT:level...]"
 * per item, joined by ";".
 */
public class ToogleInventory {
	public static String InventoryToString(Inventory inv,Player p){
		StringBuilder s = new StringBuilder().append(inv.getSize());
		ItemStack[] items = inv.getContents();
		for (int i=0;i<items.length;i++){
			if (items[i]==null) continue;
			// A 36-slot inventory holding a knockback 2 diamond sword in slot 0 gives
			// 36;0#DIAMOND_SWORD#1#0#KNOCKBACK:2.
			s.append(";").append(i).append("#").append(items[i].getType()).append("#").append(items[i].getAmount()).append("#").append(items[i].getDurability());
			for (Map.Entry<Enchantment,Integer> e:items[i].getEnchantments().entrySet()){
				s.append("#").append(e.getKey().getName()).append(":").append(e.getValue());
			}
		}
		return s.toString();
	}

	public static Inventory StringToInventory(String s){
		String[] slots = s.split(";");
		Inventory inv = Bukkit.createInventory(null, Integer.parseInt(slots[0]), "");
		for (int i=1;i<slots.length;i++){
			String[] parts = slots[i].split("#");
			ItemStack item = new ItemStack(Material.getMaterial(parts[1]), Integer.parseInt(parts[2]));
			item.setDurability(Short.parseShort(parts[3]));
			for (int j=4;j<parts.length;j++){
				// Unsafe enchanting skips the level and item checks, so every saved level comes
				// back as written.
				item.addUnsafeEnchantment(Enchantment.getByName(parts[j].split(":")[0]), Integer.parseInt(parts[j].split(":")[1]));
			}
			inv.setItem(Integer.parseInt(parts[0]), item);
		}
		return inv;
	}
}
