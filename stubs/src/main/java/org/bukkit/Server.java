// Stand-in for the server API.
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Only three of Bukkit's many Server methods are declared here.
 */
public interface Server {
    BukkitScheduler getScheduler();

    List<World> getWorlds();

    PluginManager getPluginManager();
}
