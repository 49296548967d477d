// Stand-in for Bukkit's Event. Every event here can be cancelled; the stand-in server then skips its action.
package org.bukkit.event;

public abstract class Event {
	private volatile boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
