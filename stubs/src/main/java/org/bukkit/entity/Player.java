// Stand-in for the server API.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player {
    /**
     * Spigot's API declares Spigot as a nested class, not an interface.
     */
    interface Spigot {
        void sendMessage(BaseComponent... components);

        void sendMessage(ChatMessageType position, BaseComponent... components);
    }

    UUID getUniqueId();

    boolean hasPermission(String name);

    boolean isOp();

    boolean isSleeping();

    boolean isOnline();

    Player getPlayer();

    Spigot spigot();
}
