/*
 * Runs the boostanvil reload subcommand and offers it as the only tab completion. A reload needs
 * the boostanvil.reload permission, then re-reads the plugin's settings and reports the outcome to
 * the sender.
 */
package me.sg.boostanvil.command;

import java.util.List;
import java.util.Locale;

import me.sg.boostanvil.AnvilSettings;
import me.sg.boostanvil.BoostAnvilPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class BoostAnvilCommand implements CommandExecutor, TabCompleter {
    private final BoostAnvilPlugin plugin;

    public BoostAnvilCommand(BoostAnvilPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Anything but exactly one argument equal to reload, in any case, returns false, so the
        // sender sees the command's usage text.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }

        if (!sender.hasPermission("boostanvil.reload")) {
            sender.sendMessage(plugin.getSettings().noPermissionMessage());
            return true;
        }

        plugin.reloadPlugin();
        // Settings are fetched again after the reload, so the messages and the enabled check come
        // from the new config.
        AnvilSettings settings = plugin.getSettings();
        sender.sendMessage(settings.reloadMessage());
        if (!settings.enabled()) {
            sender.sendMessage(settings.disabledMessage());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Matching is by prefix after lower-casing, so RE or an empty argument offers reload;
        // senders without the permission get an empty list.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT)) && sender.hasPermission("boostanvil.reload")) {
            return List.of("reload");
        }
        return List.of();
    }
}
