// Stand-in for Bukkit's FireworkEffect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type { BALL_LARGE }

	final Builder built;

	FireworkEffect(Builder built) { this.built = built; }

	public static Builder builder() { return new Builder(); }

	public static final class Builder {
		Type type;
		final List<Color> colors = new ArrayList<Color>(), fades = new ArrayList<Color>();
		boolean flicker, trail;

		public Builder with(Type type) { this.type = type; return this; }
		public Builder withColor(Color c) { colors.add(c); return this; }
		public Builder withFade(Color c) { fades.add(c); return this; }
		public Builder withFlicker() { flicker = true; return this; }
		public Builder withTrail() { trail = true; return this; }
		/**
		 * No colour check here; Bukkit's build throws IllegalStateException when no colour was
		 * added.
		 */
		public FireworkEffect build() { return new FireworkEffect(this); }
	}
}
