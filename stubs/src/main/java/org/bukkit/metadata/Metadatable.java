// Stand-in for Bukkit's Metadatable.
package org.bukkit.metadata;

import java.util.List;

public interface Metadatable {
	void setMetadata(String key, MetadataValue value);

	List<MetadataValue> getMetadata(String key);
}
