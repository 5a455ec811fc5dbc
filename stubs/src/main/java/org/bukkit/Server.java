// Bukkit stand-in.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Bukkit's Server names this lookup getPluginCommand.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    @SuppressWarnings("unchecked")
    public void enable(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands"))
            .forEach((name, properties) -> commands.put(name, new PluginCommand(properties.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // Exact name only, no aliases; Bukkit's command map also matches aliases and ignores case.
        PluginCommand command = commands.get(words[0]);
        if (command != null) {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return command != null;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.enable(new File("plugins"));
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) { System.out.println(message); }
            public boolean hasPermission(String permission) { return true; }
        };
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            if (!server.dispatchCommand(console, in.nextLine())) {
                System.out.println("Unknown command");
            }
        }
    }
}
