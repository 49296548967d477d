// Stand-in for Bukkit's ServicesManager: one provider per service class.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * Takes no plug-in or priority, and a second provider for a class replaces the first; Bukkit
	 * keeps both.
	 */
	public <T> void register(Class<T> service, T provider) { providers.put(service, provider); }

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object p = providers.get(service);
		return p == null ? null : new RegisteredServiceProvider<T>(service.cast(p));
	}
}
