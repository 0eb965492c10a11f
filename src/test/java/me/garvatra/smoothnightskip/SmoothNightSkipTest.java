package me.garvatra.smoothnightskip;

import static org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.List;

import org.bukkit.World;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class SmoothNightSkipTest {
    @TempDir
    File dir;
    StandInServer server;

    /** Enables the plug-in from its compiled classes; the players join, and night falls. */
    void start(String... players) throws Exception {
        // Keeps a server the test built before calling start, since that server's folder or worlds
        // were prepared for this run.
        server = server == null ? new StandInServer(dir) : server;
        // Needs the build's output, with plugin.yml and config.yml, already in target/classes.
        server.load(new File("target/classes"));
        for (String player : players) {
            server.join(player);
        }
        server.worlds.values().forEach(w -> w.setTime(13000));
    }

    List<String> lines(String player, String text) {
        // Matches by substring, so a bare tag selects a whole channel and a longer text selects
        // one kind of line.
        return server.players.get(player).messages.stream().filter(m -> m.contains(text)).toList();
    }

    @Test
    void enablingWritesTheConfigAndRegistersTheListener() throws Exception {
        start("Alex");
        assertTrue(new File(dir, "plugins/SmoothNightSkip/config.yml").isFile());
        assertTrue(server.bed("Alex", NOT_POSSIBLE_HERE).isCancelled());
    }

    @Test
    void tooFewSleepersAreToldHowManyAreNeeded() throws Exception {
        // 3 players count as 4, so 2 are needed
        start("Alex", "Sam", "Kim");
        server.bed("Alex", OK);
        server.tick(1);
        for (String player : List.of("Alex", "Sam", "Kim")) {
            // Exactly one chat line each: the count reaches every player, and nothing else goes to
            // chat.
            assertEquals(List.of(player + " [chat] \u00a7e1 of 2 players sleep in world."), lines(player, "[chat]"));
        }
    }

    @Test
    void enoughSleepersSkipTheNightStepByStep() throws Exception {
        start("Alex", "Sam");
        assertFalse(server.bed("Alex", OK).isCancelled());
        server.tick(1);
        assertEquals(1, lines("Sam", "[chat] \u00a7eSkipping the night in world.").size());
        server.tick(5);
        assertEquals(13400, server.worlds.get("world").getTime());
        PlayerBedEnterEvent late = server.bed("Sam", OK);
        assertTrue(late.isCancelled());
        assertEquals(Event.Result.DENY, late.useBed());
        server.tick(200);
        assertEquals(0, server.worlds.get("world").getTime());
        // two skips start before either timer runs; neither timer is left running
        server.worlds.get("world").setTime(13000);
        assertFalse(server.bed("Sam", OK).isCancelled());
        server.bed("Alex", OK);
        server.tick(200);
        server.worlds.get("world").setTime(13000);
        // Five ticks after the time is put back, a leftover skip timer would have moved it.
        server.tick(5);
        assertEquals(13000, server.worlds.get("world").getTime());
    }

    @Test
    void teamMembersAreToldTheyDoNotCountAndSeeTheHint() throws Exception {
        start();
        server.join("Alex", "op");
        server.join("Sam", "smoothnightskip.teammember");
        server.join("Kim");
        server.bed("Alex", OK);
        server.tick(1);
        assertEquals(1, lines("Alex", "[chat] \u00a7aYou are a team member").size());
        for (String player : List.of("Alex", "Sam", "Kim")) {
            assertEquals(!player.equals("Kim"), lines(player, "[chat] \u00a7eSkipping the night in world. \u00a77(Team").size() == 1);
            // One Skipping line per player, so the team hint is part of that line rather than sent
            // apart.
            assertEquals(1, lines(player, "[chat] \u00a7eSkipping").size());
        }
    }

    @Test
    void aBroadcastRepeatsOnTheActionBarUntilANewerOne() throws Exception {
        start("Alex", "Sam", "Kim", "Nia");
        server.bed("Alex", OK);
        server.tick(19);
        assertEquals(1, lines("Kim", "[actionbar]").size());
        server.tick(3);
        server.bed("Sam", OK);
        server.tick(200);
        // Both counts are exact, so they fix how often a line repeats and that Sam's newer
        // broadcast stops the older one.
        assertEquals(2, lines("Kim", "[actionbar] \u00a7e1 of 2").size());
        assertEquals(7, lines("Kim", "[actionbar] \u00a7eSkipping").size());
        assertEquals(2, lines("Kim", "[chat]").size());

        server = new StandInServer(dir = new File(dir, "chat-off"));
        Path config = Files.createDirectories(dir.toPath().resolve("plugins/SmoothNightSkip")).resolve("config.yml");
        // Written before start so saveDefaultConfig, which copies only when no file exists, keeps
        // this edited copy.
        Files.writeString(config, Files.readString(Path.of("target/classes/config.yml")).replace("Chat: true", "Chat: false"));
        start("Alex");
        server.bed("Alex", OK);
        server.tick(2);
        assertEquals(List.of(), lines("Alex", "[chat]"));
        assertEquals(1, lines("Alex", "[actionbar]").size());
    }

    @Test
    void bedsThatDoNotCountSendNothing() throws Exception {
        server = new StandInServer(dir);
        server.worlds.put("spawn", new StandInServer.StandInWorld("spawn", World.Environment.NORMAL));
        start("Alex", "Sam");
        server.join("Kim", "spawn");
        server.join("Nia", "world_nether");
        assertTrue(server.bed("Nia", NOT_POSSIBLE_HERE).isCancelled());
        assertFalse(server.bed("Sam", TOO_FAR_AWAY).isCancelled());
        server.worlds.get("world").setTime(1000);
        assertFalse(server.bed("Alex", OK).isCancelled());
        server.tick(40);
        // The bracket matches both tags, so this requires no line of any kind.
        assertEquals(List.of(), lines("Alex", "]"));
        server.worlds.get("world").setTime(13000);
        // Alex still counts as sleeping from the daytime bed, so with Kim and Nia in other worlds
        // both of this world's players sleep.
        server.bed("Sam", OK);
        server.tick(200);
        assertEquals(0, server.worlds.get("world").getTime());
        assertEquals(List.of(), lines("Nia", "]"));
        assertEquals(13000, server.worlds.get("world_nether").getTime());
        assertEquals(13000, server.worlds.get("spawn").getTime());
    }
}
