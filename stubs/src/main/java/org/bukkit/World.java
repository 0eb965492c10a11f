// Stand-in for the server API (not the real one).
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    enum Environment { NORMAL, NETHER, THE_END }

    String getName();

    Environment getEnvironment();

    /** The time of day, 0 to 23999. */
    long getTime();

    /** Sets the time of day; 24000 and more wraps into the next day. */
    void setTime(long time);

    List<Player> getPlayers();
}
