package dev.calrivan;

import dev.calrivan.client.*;
import dev.calrivan.config.*;
import host.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

/** Each test plays a fresh world: the local operator, and a zombie 2.5 blocks ahead. */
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

    /** The items of the given type: payloads a player received, widgets on a screen. */
    static <T> List<T> only(List<?> items, Class<T> type) {
        return items.stream().filter(type::isInstance).map(type::cast).toList();
    }

    void write(Map<String, DamageValues> rules) throws IOException {
        Files.writeString(dir.resolve("config/calrivan-damage.json"), new DamageTable(rules).json());
    }
}
