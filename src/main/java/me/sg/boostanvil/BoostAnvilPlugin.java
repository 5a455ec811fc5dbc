/*
 * Acts as the plugin entry point. On enable it writes the default config if it is absent, loads
 * settings, binds the boostanvil command and registers the anvil listener. Settings live in one
 * field that reloadPlugin replaces. The listener reads that field on each event, so a reload takes
 * effect at the next anvil preparation.
 */
package me.sg.boostanvil;

import me.sg.boostanvil.command.BoostAnvilCommand;
import me.sg.boostanvil.listener.AnvilListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class BoostAnvilPlugin extends JavaPlugin {
    private AnvilSettings settings;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Loading settings before the listener is registered means its first event sees a non-null
        // settings object.
        reloadPlugin();
        registerCommand();
        getServer().getPluginManager().registerEvents(new AnvilListener(this), this);
    }

    public void reloadPlugin() {
        reloadConfig();
        this.settings = AnvilSettings.fromConfig(getConfig());
    }

    public AnvilSettings getSettings() {
        return settings;
    }

    private void registerCommand() {
        PluginCommand command = getCommand("boostanvil");
        // getCommand gives null when plugin.yml lacks the command. Throwing here stops enabling
        // before the listener is registered.
        if (command == null) {
            throw new IllegalStateException("Command boostanvil is not defined in plugin.yml");
        }

        // One instance serves as both executor and tab completer.
        BoostAnvilCommand executor = new BoostAnvilCommand(this);
        command.setExecutor(executor);
        command.setTabCompleter(executor);
    }
}
