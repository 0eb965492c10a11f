// Stand-in for the server API (not the real one).
package org.bukkit.plugin;

public interface Plugin {
}
