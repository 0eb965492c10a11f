package me.garvatra.smoothnightskip.events;

import java.util.HashMap;
import java.util.UUID;

import me.garvatra.smoothnightskip.SmoothNightSkip;
import me.garvatra.smoothnightskip.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.scheduler.BukkitTask;

public class PlayerBedEnter implements Listener {

    private HashMap<UUID, BukkitTask> messagetimer = new HashMap<>();
    private HashMap<UUID, Integer> messagecount = new HashMap<>();
    private boolean isSkipped = false;

    /**
     * All settings and messages are read once when this listener is constructed, so later config
     * changes are not seen here.
     */
    private final long night = SmoothNightSkip.plugin.getConfig().getLong("Settings.night");
    private final String teammember = ChatColor.translateAlternateColorCodes('&', SmoothNightSkip.plugin.getConfig().getString("Messages.teammember"));
    private final String skipinprogress = ChatColor.translateAlternateColorCodes('&', SmoothNightSkip.plugin.getConfig().getString("Messages.skipinprogress"));
    private final double factor = SmoothNightSkip.plugin.getConfig().getDouble("Settings.factor");
    private final long stopskipping = SmoothNightSkip.plugin.getConfig().getLong("Settings.stopskipping");
    private final long speedticks = SmoothNightSkip.plugin.getConfig().getLong("Settings.speedticks");
    private final long speed = SmoothNightSkip.plugin.getConfig().getLong("Settings.speed");
    private final boolean chat = SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Chat");
    private final boolean actionbar = SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Actionbar");
    private final String pendingskipplural = ChatColor.translateAlternateColorCodes('&', SmoothNightSkip.plugin.getConfig().getString("Messages.pendingskipplural"));
    private final String pendingskipsingular = ChatColor.translateAlternateColorCodes('&', SmoothNightSkip.plugin.getConfig().getString("Messages.pendingskipsingular"));
    private final String hintforteammembers = ChatColor.translateAlternateColorCodes('&', SmoothNightSkip.plugin.getConfig().getString("Messages.hintforteammembers"));

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerBedEnter(PlayerBedEnterEvent e) {
        if(isSkipped) {
            // a skip is currently in progress - do not allow player to set a bed
            e.setUseBed(Event.Result.DENY);
            e.setCancelled(true);
            return;
        }

        // Beds that cannot be used here are cancelled outright and trigger no count.
        if(e.getBedEnterResult() == PlayerBedEnterEvent.BedEnterResult.NOT_POSSIBLE_HERE) {
            e.setCancelled(true);
        } else {
            // The counting below runs on the main thread in the next tick, when the player lies in
            // the bed.
            Bukkit.getScheduler().runTask(SmoothNightSkip.plugin, () -> {
                // Other results, such as too far away or not safe, pass through without messages.
                if (e.getBedEnterResult().equals(PlayerBedEnterEvent.BedEnterResult.OK)) {
                    // Every normal world past night is checked, not only the sleeper's.
                    for (World w : Bukkit.getWorlds()) {
                        if (w.getEnvironment().equals(World.Environment.NORMAL)) {
                            if (w.getTime() >= night) {
                                // first lets check if this player is a team member so we can exempt him/her
                                if (e.getPlayer().hasPermission("smoothnightskip.teammember") || e.getPlayer().isOp()) {
                                    // if that is the case just send them a message that they are a team member
                                    Util.sendMessage(e.getPlayer(), teammember);
                                }

                                // lets get the number of players that are not team members in this world
                                // there must be at least 1 present here, too, so all skipping players will clear the amount of needed players
                                int normal_players = 1;
                                // The count starts at 1. For example, 3 players without permission
                                // or op give 4.
                                for (Player x : w.getPlayers()) {
                                    if (!x.hasPermission("smoothnightskip.teammember") && !x.isOp()) {
                                        normal_players++;
                                    }
                                }

                                // definition of needed players to start the skip
                                // there must be at least 1 here too, because when there is only 1 player he can skip the night
                                // This is always true, since the count starts at 1 and only grows.
                                if (normal_players > 0) {
                                    // The cast truncates. With 5 players and factor 2.0, 2.5
                                    // becomes 2 needed. A factor of 0 gives Infinity, which
                                    // becomes Integer.MAX_VALUE, so the skip never starts.
                                    int players_half = (int) (normal_players / factor);

                                    // how many sleeping players in this world?
                                    int sleeping = 0;
                                    for (Player x : w.getPlayers()) {
                                        if (x.isSleeping()) {
                                            sleeping++;
                                        }
                                    }

                                    if (players_half <= sleeping) {
                                        // skip the day and return ending night to online players
                                        Bukkit.getScheduler().runTask(SmoothNightSkip.plugin, () -> {
                                            // The timer first runs after speed ticks and then
                                            // repeats every speed ticks.
                                            Bukkit.getScheduler().runTaskTimer(SmoothNightSkip.plugin, task -> {
                                                // check when we have to stop
                                                if (w.getTime() >= stopskipping && w.getTime() < night) {
                                                    // cancel the task when finished
                                                    task.cancel();

                                                    // no skip is in progress now
                                                    isSkipped = false;
                                                } else {
                                                    // block beds from now, this skip will go on
                                                    isSkipped = true;

                                                    // Each run adds speedticks. With speed 1 and
                                                    // speedticks 100, world time moves 100 ticks per
                                                    // server tick until it lands in [stopskipping,
                                                    // night).
                                                    w.setTime(w.getTime() + speedticks);
                                                }
                                            }, speed, speed);
                                        });

                                        sendMessageToAllInWorld(w, skipinprogress.replace("{world}", w.getName()), chat, actionbar);
                                    } else {
                                        // One needed player or fewer uses the singular text.
                                        if (players_half > 1) {
                                            sendMessageToAllInWorld(w, pendingskipplural.replace("{sleeping}", String.valueOf(sleeping)).replace("{neededplayers}", String.valueOf(players_half)).replace("{world}", w.getName()),
                                                    SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Chat"), SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Actionbar"));
                                        } else {
                                            sendMessageToAllInWorld(w, pendingskipsingular.replace("{sleeping}", String.valueOf(sleeping)).replace("{neededplayers}", String.valueOf(players_half)).replace("{world}", w.getName()),
                                                    SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Chat"), SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Actionbar"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void sendMessageToAllInWorld(World w, String message, boolean chat, boolean actionbar) {
        for(Player p : w.getPlayers()) {
            // The previous action bar loop and its count are dropped, so a new message replaces
            // the old one instead of running alongside it.
            if(messagetimer.containsKey(p.getUniqueId())) {
                messagetimer.get(p.getUniqueId()).cancel();
            }

            if(messagecount.containsKey(p.getUniqueId())) {
                messagecount.remove(p.getUniqueId());
            }

            // do not send message if player is no longer online
            if(chat) {
                if(p.isOnline()) {
                    // Regular players get {teammember} blanked. Permission holders and ops get the
                    // hint text instead.
                    if(!p.getPlayer().hasPermission("smoothnightskip.teammember") && !p.getPlayer().isOp()) {
                        Util.sendChat(p, message.replace("{teammember}", ""));
                    } else {
                        Util.sendChat(p, message.replace("{teammember}", hintforteammembers));
                    }
                }
            }

            if(actionbar) {
                // The loop repeats every 20 ticks. The count goes 0, 1 … 5 and the loop stops on
                // the run after 5, so the message is shown 7 times.
                messagetimer.put(p.getUniqueId(), Bukkit.getServer().getScheduler().runTaskTimer(SmoothNightSkip.plugin, () -> {
                    if(p.isOnline()) {
                        if(!p.getPlayer().hasPermission("smoothnightskip.teammember") && !p.getPlayer().isOp()) {
                            Util.sendActionbar(p, message.replace("{teammember}", ""));
                        } else {
                            Util.sendActionbar(p, message.replace("{teammember}", hintforteammembers));
                        }
                    }

                    if(messagecount.containsKey(p.getUniqueId())) {
                        int count = messagecount.get(p.getUniqueId());
                        if(count > 4) {
                            // The loop cancels its own task through the map entry stored for this
                            // player.
                            messagetimer.get(p.getUniqueId()).cancel();
                            messagecount.remove(p.getUniqueId());
                        } else {
                            count++;
                            messagecount.put(p.getUniqueId(), count);
                        }
                    } else {
                        messagecount.put(p.getUniqueId(), 0);
                    }

                }, 0, 20));
            }
        }
    }

}
