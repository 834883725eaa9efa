package dev.calrivan;

import dev.calrivan.client.ClientEvents;
import dev.calrivan.config.DamageTable;
import dev.calrivan.config.DamageValues;

import host.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test plays in a fresh world of the one stand-in game: the local operator, and a zombie 2.5 blocks ahead. */
abstract class GameTest {
    static final Game GAME = Game.get();
    @TempDir
    Path dir;
    ServerPlayer player;
    Zombie zombie;

    @BeforeEach
    void start() {
        GAME.startServer(dir);
        GAME.join(4);
        player = GAME.player;
        zombie = GAME.spawn(EntityType.ZOMBIE, new Vec3(0, 0, 2.5));
    }

    @AfterEach
    void stop() {
        if (ClientEvents.debug) ClientEvents.toggleDebug();
        if (GAME.server != null) GAME.stopServer();
    }

    static <T> List<T> received(ServerPlayer player, Class<T> type) {
        return player.received.stream().filter(type::isInstance).map(type::cast).toList();
    }

    void write(Map<String, DamageValues> rules) throws IOException {
        Files.writeString(dir.resolve("config/calrivan-damage.json"), new DamageTable(rules).json());
    }
}
