/*
 * Runs one timed arena phase on whatever thread calls run(), blocking with Thread.sleep. Action 1
 * counts the waiting phase down one second at a time and starts the game unless the arena empties,
 * stops waiting or drops below its start minimum. Action 2 waits ten seconds, then finishes the
 * game with the given player list.
 */
package fr.solnovio.pvprun.arenas;

import fr.solnovio.pvprun.PVPRun;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ArenaChrono implements Runnable {
	/**
	 * time is read from PVPRun.time once, at construction. ok stays 1 unless the countdown is
	 * broken off.
	 */
	Arena arena;int action;int ok=1;int time = PVPRun.time;
	List<Player> list;
	public ArenaChrono(Arena arena,int action,List<Player> list){
		this.arena=arena;this.action=action; this.list=list;
	}
	@Override
	public void run() {
		if(action==1){//Waiting
		int sec = time;
		for(int i = 0;i<time;i++){
			arena.updateBarWaitting(sec,time);
			// With time 30, sec runs 30 down to 1, so the start message is sent at 30, 20 and then
			// every second from 10 to 1.
			if((sec%10==0)||(sec<11)){
				arena.sendAll(arena.plugin.msg.putColor(arena.plugin.msg.stucturateTime(arena.plugin.msg.GAME_START_IN_X_SECONDS,sec)));
				}
			arena.updateBarWaitting(time-i, time);
			sec--;
	        // This is checked after sec is decremented. A break clears ok, so the game is not
	        // started, and the join bar is restored.
	        if((arena.connectedplayers==0) || !arena.iswaiting || (arena.connectedplayers<arena.startmin)){
	        	ok = 0;arena.updatebarjoin();break;}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(ok==1){arena.sendAll(arena.PNC+ChatColor.GREEN+"The game started !");arena.startTheGame();}
		// Resetting ok lets the same object count down again on a later run.
		ok =1;
		}
		else if(action==2){//Finishing
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			arena.finishthegame(list);
		}
	}
	
}
