/*
 * Sets up the server side of the mod. It registers network payloads on the mod bus, and on the
 * game bus a lowest-priority damage listener, server lifecycle hooks, player login and logout
 * hooks, and an operator command. Server start and stop both reset the static stores for bones,
 * messages, damage and reports, and start then loads the config. Each player gets the config when
 * logging in and loses their bone and report entries when logging out. The reload command re-reads
 * the config and resends it to every online player.
 */
package dev.calrivan;

import com.mojang.logging.LogUtils;

import dev.calrivan.config.ServerConfig;
import dev.calrivan.damage.DamageEngine;
import dev.calrivan.damage.DamageReports;
import dev.calrivan.geometry.BoneStore;
import dev.calrivan.network.Messages;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

@Mod("calrivan")
public final class CalriVan {
    public static final Logger LOGGER = LogUtils.getLogger();

    public CalriVan(IEventBus bus) {
        bus.addListener(Messages::register);
        // At lowest priority, DamageEngine.incoming sees the event only after every
        // higher-priority listener has handled it.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, DamageEngine::incoming);
        NeoForge.EVENT_BUS.addListener(this::starting);
        NeoForge.EVENT_BUS.addListener(this::stopped);
        NeoForge.EVENT_BUS.addListener(this::login);
        NeoForge.EVENT_BUS.addListener(this::logout);
        NeoForge.EVENT_BUS.addListener(this::commands);
    }

    private void starting(ServerStartingEvent event) {
        // The stores are cleared before the config loads, so state left by an earlier server run
        // in the same process does not carry into this one.
        BoneStore.clear();
        Messages.clear();
        DamageEngine.clear();
        DamageReports.clear();
        ServerConfig.load(event.getServer());
    }

    private void stopped(ServerStoppedEvent event) {
        BoneStore.clear();
        Messages.clear();
        DamageEngine.clear();
        DamageReports.clear();
    }

    private void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerConfig.sync(player, "服务端配置已同步");
        }
    }

    private void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both stores are keyed by UUID, so a departed player's entries would otherwise stay until
        // the server stops.
        BoneStore.remove(event.getEntity().getUUID());
        DamageReports.remove(event.getEntity().getUUID());
    }

    private void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("calrivan")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload").executes(context -> {
                    try {
                        ServerConfig.load(context.getSource().getServer());
                        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                            ServerConfig.sync(player, "配置已重新加载");
                        }
                        return 1;
                    } catch (Exception failure) {
                        context.getSource().sendFailure(Component.literal(failure.getMessage()));
                        return 0;
                    }
                })));
    }
}
