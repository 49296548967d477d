/*
 * Drives the running phase of an arena: while the game is on, it repeatedly takes two blocks from
 * arena.hBloc() and makes them vanish in three half-second steps. The steps turn the wool orange,
 * then red, then queue the block in arena.blocsToRemove, each with a piano note for players
 * standing near it. cont() is re-checked before every step, so a game that ends mid-cycle leaves
 * blocks in their current colour and unqueued. Each pair takes about 1.5 seconds and blocks the
 * calling thread.
 */
package fr.solnovio.pvprun.arenas;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ArenaCounter implements Runnable {
    Arena arena;
    ArenaCounter(Arena arena){
    	this.arena=arena;
    }
    /**
     * Scans a square of chunks around l and keeps entities within radius of it. The chunk radius
     * is 1 below 16 and radius/16 rounded down otherwise: radius 2 scans 3x3 chunks, and radius 40
     * gives (40-8)/16 = 2, so 5x5 chunks. Entities in the very block of l are left out.
     */
    public static List<Entity> getNearbyEntities(Location l, int radius) {
        int chunkRadius = radius < 16 ? 1 : (radius - (radius % 16))/16;
        List<Entity> radiusEntities = new LinkedList<Entity>();
        for (int chX = 0 - chunkRadius; chX <= chunkRadius; chX ++){
                for (int chZ = 0 - chunkRadius; chZ <= chunkRadius; chZ++){
                        int x=(int) l.getX(),y=(int) l.getY(),z=(int) l.getZ();
                        for (Entity e : new Location(l.getWorld(), x+(chX*16),y,z+(chZ*16)).getChunk().getEntities()){
                                if (e.getLocation().distance(l) <= radius && !e.getLocation().getBlock().equals(l.getBlock())) radiusEntities.add(e);
                        }
                }
        }
        return radiusEntities;
}
    /**
     * Warns players within two blocks of loc by playing a piano note of tone t in octave 0 at that
     * spot.
     */
    public void preventPlayers(Location loc,Note.Tone t){
    	List<Entity> l = getNearbyEntities(loc, 2);
    	for(Entity e : l){
    		if(e instanceof Player){
    			Player p =(Player) e;
    			p.playNote(loc, Instrument.PIANO, Note.natural(0, t));
    		}
    	}
    	
    }
    /**
     * True only while someone is connected, the game is started and the arena is not waiting.
     */
    private boolean cont(){
    	if( (arena.connectedplayers!=0) && arena.isstarted && !arena.iswaiting){
    		return true;
    	}
    	else return false;
    }
    public void run(){
    	while(cont()){
    		Location first = arena.hBloc();
    		Location second = arena.hBloc();
    		// With no green wool left there is nothing more to take.
    		if (first==null||second==null) return;
    		try {
			    if(cont()){
			    // The colour is changed only if the block is still wool, so blocks already altered
			    // are left as they are.
			    if(first.getBlock().getType()==Material.WOOL){first.getBlock().setData(DyeColor.ORANGE.getData());}
			    if(second.getBlock().getType()==Material.WOOL){second.getBlock().setData(DyeColor.ORANGE.getData());}	
			    preventPlayers(first, Note.Tone.C);
			    preventPlayers(second, Note.Tone.C);
				Thread.sleep(500);
			    if(cont()){
			    if(first.getBlock().getType()==Material.WOOL){first.getBlock().setData(DyeColor.RED.getData());}
			    if(second.getBlock().getType()==Material.WOOL){second.getBlock().setData(DyeColor.RED.getData());}
			    preventPlayers(first, Note.Tone.E);
			    preventPlayers(second, Note.Tone.E);
					Thread.sleep(500);
				if(cont()){
					// Removal itself is left to whatever reads blocsToRemove; this loop only
					// queues the blocks.
					arena.blocsToRemove.add(first.getBlock());
					arena.blocsToRemove.add(second.getBlock());
				    preventPlayers(first, Note.Tone.A);
				    preventPlayers(second, Note.Tone.A);
						Thread.sleep(500);
				arena.setBar();
				}
			    }
			    }
			} catch (Exception e) {
				e.printStackTrace();
			} 
    	}
    }
}
