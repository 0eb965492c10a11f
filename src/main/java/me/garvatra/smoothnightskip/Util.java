/*
 * Delivers a legacy-formatted text to one player as chat, action bar, or both, chosen by the
 * plugin's Mode.Chat and Mode.Actionbar config flags.
 */
package me.garvatra.smoothnightskip;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Util {
    public static void sendMessage(Player p, String message) {
        // The two flags are checked independently, so with both true the text arrives twice, and
        // with both false nothing is sent.
        if(SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Chat")) {
            sendChat(p, message);
        }

        if(SmoothNightSkip.plugin.getConfig().getBoolean("Mode.Actionbar")) {
            sendActionbar(p, message);
        }
    }

    public static void sendChat(Player p, String message) {
        p.spigot().sendMessage(TextComponent.fromLegacyText(message));
    }

    public static void sendActionbar(Player p, String message) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
