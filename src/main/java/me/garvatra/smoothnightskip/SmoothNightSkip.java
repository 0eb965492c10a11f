package me.garvatra.smoothnightskip;

import me.garvatra.smoothnightskip.events.PlayerBedEnter;

import org.bukkit.plugin.java.JavaPlugin;

public class SmoothNightSkip extends JavaPlugin {
    public static SmoothNightSkip plugin;

    @Override
    public void onEnable() {
        plugin = this;

        // PlayerBedEnter reads its settings when it is built, so the config must be in place first.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new PlayerBedEnter(), this);
    }
}
