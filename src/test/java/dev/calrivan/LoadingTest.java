/*
 * Checks what loading the mod registers (payloads, key mappings, config screen factory and mixin
 * target), that a fresh server writes and holds the built-in damage table, and the status in the
 * second Config payload the player gets after a stop, a start and a rejoin.
 */
package dev.calrivan;

import static org.junit.jupiter.api.Assertions.*;

import dev.calrivan.client.*;
import dev.calrivan.config.*;
import dev.calrivan.mixin.*;
import dev.calrivan.network.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.client.model.geom.*;
import net.neoforged.neoforge.client.gui.*;
import net.neoforged.neoforge.network.*;
import net.neoforged.neoforge.network.registration.*;
import org.junit.jupiter.api.*;

class LoadingTest extends GameTest {
    @Test
    void loadingRegistersEverythingAndAppliesTheMixins() {
        // Four payload types are registered toward the server and two toward the client.
        assertEquals(List.of(4, 2), List.of(PayloadRegistrar.TO_SERVER.size(), PayloadRegistrar.TO_CLIENT.size()));
        // In InputConstants 296 is F7 and 297 is F8, so debug sits on F7 and the config screen on
        // F8.
        assertEquals(Map.of("key.calrivan.config", 297, "key.calrivan.debug", 296),
                GAME.minecraft.options.keyMappings.stream().collect(Collectors.toMap(key -> key.name, key -> key.key)));
        assertInstanceOf(DamageScreen.class, GAME.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(GAME.container, null));
        // True only once the agent has mixed the PartAccessor interface into ModelPart as that
        // class loaded.
        assertTrue(PartAccessor.class.isAssignableFrom(ModelPart.class));
    }

    @Test
    void startWritesTheBuiltInTableAndStartAfterStopForgetsThrottles() throws Exception {
        DamageTable builtIn = new DamageTable(Map.of("default", DamageValues.DEFAULT));
        assertEquals(builtIn, DamageTable.parse(Files.readString(dir.resolve("config/calrivan-damage.json"))));
        assertEquals(builtIn, ServerConfig.table());
        for (int tick = 0; tick < 30; tick++) GAME.tick();
        PacketDistributor.sendToServer(new Messages.Request());
        GAME.stopServer();
        GAME.startServer(dir);
        GAME.join(4);
        PacketDistributor.sendToServer(new Messages.Request());
        assertEquals("服务端配置已加载", only(GAME.player.received, Messages.Config.class).get(1).status());
    }
}
