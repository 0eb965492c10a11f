// Stand-in for the server API (not the real one).
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
