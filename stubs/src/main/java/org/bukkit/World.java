// Stand-in for the server API.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    /**
     * Bukkit's Environment also has CUSTOM, which is missing here.
     */
    enum Environment { NORMAL, NETHER, THE_END }

    String getName();

    Environment getEnvironment();

    long getTime();

    void setTime(long time);

    List<Player> getPlayers();
}
