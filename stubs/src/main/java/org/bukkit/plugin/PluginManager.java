// Stand-in for Bukkit's PluginManager: the plug-ins listed by name, and the listeners' @EventHandler methods,
// run in EventPriority order for every event they take. One event runs at a time.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void addPlugin(Plugin p) { plugins.put(p.getName(), p); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public synchronized void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			// Only the priority is read, so ignoreCancelled has no effect here, and the plugin
			// argument is unused; Bukkit honours both.
			if (h != null) handlers.add(new Object[] {listener, m, h.priority()});
		}
		handlers.sort(Comparator.comparing(h -> (EventPriority) h[2]));
	}

	/** As in Bukkit, a handler that throws is reported and the others still run. */
	public synchronized <T extends Event> T callEvent(T event) {
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (!m.getParameterTypes()[0].isInstance(event)) continue;
			try {
				m.invoke(h[0], event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return event;
	}
}
