// Stand-in for the server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBedEnterEvent extends Event {
    public enum BedEnterResult { OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, NOT_SAFE, OTHER_PROBLEM }

    private final Player player;
    private final BedEnterResult bedEnterResult;
    private Result useBed = Result.DEFAULT;
    /**
     * Separate from useBed here; in Bukkit, cancel means useBed DENY, or DEFAULT with a result not
     * OK.
     */
    private boolean cancelled;

    public PlayerBedEnterEvent(Player player, BedEnterResult bedEnterResult) {
        this.player = player;
        this.bedEnterResult = bedEnterResult;
    }

    public Player getPlayer() {
        return player;
    }

    public BedEnterResult getBedEnterResult() {
        return bedEnterResult;
    }

    public void setUseBed(Result useBed) {
        this.useBed = useBed;
    }

    public Result useBed() {
        return useBed;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
