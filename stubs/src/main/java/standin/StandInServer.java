// Stand-in for the game server, not the real one: it loads a plug-in the way a server does, keeps
// worlds and players, calls events and runs the scheduler by ticks. main reads commands (README).
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    public final Map<String, StandInPlayer> players = new HashMap<>();
    private final File folder;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private long now;

    public StandInServer(File folder) {
        this.folder = folder;
        worlds.put("world", new StandInWorld("world", World.Environment.NORMAL));
        worlds.put("world_nether", new StandInWorld("world_nether", World.Environment.NETHER));
        Bukkit.setServer(this);
    }

    /** Loads the plug-in from its jar, or folder of classes, and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    /** Each argument is a world's name, "op" or a permission. */
    public StandInPlayer join(String name, String... args) {
        StandInPlayer player = new StandInPlayer(name);
        StandInWorld world = worlds.get("world");
        for (String arg : args) {
            if (worlds.containsKey(arg)) {
                world = worlds.get(arg);
            } else if (arg.equals("op")) {
                player.op = true;
            } else {
                player.permissions.add(arg);
            }
        }
        world.players.add(player);
        players.put(name, player);
        return player;
    }

    /** The player lies down when the event is not cancelled and the bed could be used. */
    public PlayerBedEnterEvent bed(String name, BedEnterResult result) {
        PlayerBedEnterEvent event = new PlayerBedEnterEvent(players.get(name), result);
        callEvent(event);
        // Sleeping is only ever set, never cleared, unlike a real server, where sleepers leave
        // their beds when the day comes.
        players.get(name).sleeping |= !event.isCancelled() && result == BedEnterResult.OK;
        return event;
    }

    public void tick(int n) {
        for (; n > 0; n--) {
            now++;
            tasks.removeIf(task -> task.cancelled);
            new ArrayList<>(tasks).stream().filter(task -> !task.cancelled && task.next <= now).forEach(this::start);
        }
    }

    private void start(Task task) {
        task.next = now + task.period;
        // A period of 0 runs just once here, unlike Bukkit's scheduler, which repeats a period of
        // 0 every tick; only a negative period runs once there.
        task.cancelled = task.period <= 0;
        task.run.run();
    }

    private BukkitTask schedule(Runnable run, long delay, long period) {
        Task task = new Task();
        task.run = run;
        task.next = now + delay;
        task.period = period;
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable run) { return schedule(run, 1, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable run, long delay, long period) {
        return schedule(run, delay, period);
    }

    public void runTaskTimer(Plugin plugin, Consumer<? super BukkitTask> run, long delay, long period) {
        Task task = (Task) schedule(null, delay, period);
        task.run = () -> run.accept(task);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen, unlike Bukkit, which also registers the listener class's
        // own non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                handlers.add(new Handler(method, listener, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    // A failing handler ends the whole call here, unlike Bukkit, which logs the
                    // exception and goes on to the next handler.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public BukkitScheduler getScheduler() { return this; }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public PluginManager getPluginManager() { return this; }

    record Handler(Method method, Listener listener, EventPriority priority) {
    }

    static class Task implements BukkitTask {
        Runnable run;
        boolean cancelled;
        long next, period;

        public void cancel() { cancelled = true; }
    }

    public static class StandInWorld implements World {
        final String name;
        final Environment environment;
        final List<Player> players = new ArrayList<>();
        long time;

        public StandInWorld(String name, Environment environment) {
            this.name = name;
            this.environment = environment;
        }

        public String getName() { return name; }
        public Environment getEnvironment() { return environment; }
        public long getTime() { return time; }
        public void setTime(long time) { this.time = Math.floorMod(time, 24000L); }
        public List<Player> getPlayers() { return players; }
    }

    public static class StandInPlayer implements Player, Player.Spigot {
        public final List<String> messages = new ArrayList<>();
        final String name;
        final Set<String> permissions = new HashSet<>();
        boolean op;
        boolean sleeping;

        StandInPlayer(String name) {
            this.name = name;
        }

        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String line = name + (position == ChatMessageType.ACTION_BAR ? " [actionbar] " : " [chat] ")
                    + BaseComponent.toLegacyText(components);
            messages.add(line);
            System.out.println(line);
        }

        public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }
        public boolean hasPermission(String permission) { return permissions.contains(permission); }
        public boolean isOp() { return op; }
        public boolean isSleeping() { return sleeping; }
        public boolean isOnline() { return true; }
        public Player getPlayer() { return this; }
        public Spigot spigot() { return this; }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.load(new File(args[0]));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] command = in.nextLine().trim().split("\\s+");
            switch (command[0]) {
                case "join" -> server.join(command[1], Arrays.copyOfRange(command, 2, command.length));
                case "bed" -> System.out.println(command[1] + " cancelled: " + server.bed(command[1],
                        BedEnterResult.valueOf(command.length > 2 ? command[2] : "OK")).isCancelled());
                case "time" -> server.worlds.values().forEach(w -> w.setTime(Long.parseLong(command[1])));
                case "tick" -> {
                    server.tick(command.length > 1 ? Integer.parseInt(command[1]) : 1);
                    server.worlds.values().forEach(w -> System.out.println(w.name + " " + w.time));
                }
            }
        }
    }
}
