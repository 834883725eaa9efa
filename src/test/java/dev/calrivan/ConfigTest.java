/*
 * Checks the damage table end to end: sync on login, the reload command, the edit screen's list,
 * throttle and save or delete, server refusals of unpermitted, stale or invalid edits, and
 * DamageTable parsing and lookup rules.
 */
package dev.calrivan;

import static org.junit.jupiter.api.Assertions.*;

import dev.calrivan.client.*;
import dev.calrivan.config.*;
import dev.calrivan.network.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.network.*;
import org.junit.jupiter.api.*;

class ConfigTest extends GameTest {
    static final DamageValues BOW = new DamageValues(12, 7, 3, 3, 2, 2);

    /**
     * Status of the newest Config message the player received.
     */
    static String status(ServerPlayer player) {
        List<Messages.Config> configs = only(player.received, Messages.Config.class);
        return configs.get(configs.size() - 1).status();
    }

    @Test
    void loginSyncsTheServersTable() throws Exception {
        // Restarting with the file already written checks the table is read on start and reaches
        // the client on join.
        GAME.stopServer();
        write(Map.of("item:minecraft:bow", BOW));
        GAME.startServer(dir);
        GAME.join(4);
        assertEquals(Map.of("item:minecraft:bow", BOW), ClientConfig.table.rules());
        assertEquals("服务端配置已同步", ClientConfig.status);
    }

    @Test
    void reloadRereadsTheFileForEveryoneAndKeepsTheTableOnFailure() throws Exception {
        ServerPlayer other = GAME.addPlayer("Other", 0);
        write(Map.of("item:minecraft:bow", BOW));
        // A successful reload returns 1 and re-syncs every online player, not just the one who ran
        // it.
        assertEquals(1, GAME.command(player, "/calrivan reload"));
        assertEquals(BOW, ClientConfig.table.resolve(List.of("item:minecraft:bow")));
        assertEquals("配置已重新加载", status(other));
        // A default rule missing every part but head fails to parse; the command returns 0, the
        // error names the rule and the old table stays.
        Files.writeString(dir.resolve("config/calrivan-damage.json"), "{\"default\": {\"head\": 1}}");
        assertEquals(0, GAME.command(player, "/calrivan reload"));
        assertTrue(GAME.failures.get(0).contains("default"), GAME.failures.toString());
        assertEquals(BOW, ServerConfig.table().resolve(List.of("item:minecraft:bow")));
        // A permission-0 player cannot reload.
        assertEquals(0, GAME.command(other, "/calrivan reload"));
    }

    @Test
    void damageScreenListsChoosesSavesAndRemovesRules() throws Exception {
        KeyMapping.click(297);
        GAME.tick();
        DamageScreen screen = assertInstanceOf(DamageScreen.class, GAME.minecraft.screen);
        List<EditBox> boxes = only(screen.renderables, EditBox.class);
        // The filter keeps both rows containing gwo:r, the item key and the GWO key.
        boxes.get(0).setValue("gwo:r");
        String rows = String.join("|", GAME.frame().strings.stream().map(text -> text.text()).toList());
        assertTrue(rows.contains("|  item:gwo:rifle|  gwo:rifle|上一页|"), rows);
        GAME.click(only(screen.renderables, Button.class).stream().filter(button -> button.getMessage().getString().endsWith("  gwo:rifle")).findFirst().orElseThrow());
        assertEquals("gwo:rifle", boxes.get(1).getValue());
        // gwo:rifle has no rule yet, so the form shows the built-in head value 10.
        assertEquals("10.0", boxes.get(2).getValue());
        boxes.get(2).setValue("25");
        GAME.click(button(screen, "保存并同步"));
        // A save straight after opening is throttled; five ticks later it goes through and reaches
        // the file.
        assertEquals("操作过快，请稍后再保存", ClientConfig.status);
        for (int tick = 0; tick < 5; tick++) GAME.tick();
        boxes.get(2).setValue("25");
        GAME.click(button(screen, "保存并同步"));
        assertEquals(25, ClientConfig.table.rules().get("gwo:rifle").head());
        assertTrue(Files.readString(dir.resolve("config/calrivan-damage.json")).contains("gwo:rifle"));
        for (int tick = 0; tick < 5; tick++) GAME.tick();
        GAME.click(button(screen, "删除覆盖"));
        assertFalse(ServerConfig.table().rules().containsKey("gwo:rifle"));
        // 10001 is over the 0 to 10000 range, so the screen shows an error instead of sending.
        boxes.get(2).setValue("10001");
        GAME.click(button(screen, "保存并同步"));
        assertTrue(GAME.frame().strings.stream().anyMatch(text -> text.text().startsWith("伤害必须是")));
    }

    @Test
    void screenRequestsAreThrottledAndUpdatesRefuseTheUnpermittedStaleOrInvalid() {
        GAME.leave();
        GAME.join(0);
        int configs = GAME.player.received.size();
        GAME.minecraft.setScreen(new DamageScreen(null));
        GAME.minecraft.setScreen(new DamageScreen(null));
        // Opening the screen twice in a row sends one config request, not two.
        assertEquals(configs + 1, GAME.player.received.size());
        // At permission 0 the save button is inactive and a hand-sent edit is refused.
        assertFalse(button(GAME.minecraft.screen, "保存并同步").active);
        for (int tick = 0; tick < 5; tick++) GAME.tick();
        PacketDistributor.sendToServer(new Messages.Edit(ClientConfig.revision, "default", BOW, false));
        assertEquals("没有修改服务端配置的权限", ClientConfig.status);
        player = GAME.player;
        player.permissionLevel = 2;
        long revision = ClientConfig.revision;
        // An edit carrying an older revision is refused.
        ServerConfig.update(player, new Messages.Edit(revision - 1, "default", BOW, false));
        assertTrue(status(player).startsWith("配置已被其他修改"));
        // Both refusals come after the four earlier Config messages: join, screen request,
        // permission and stale refusals.
        ServerConfig.update(player, new Messages.Edit(revision, "item:Bad Key", BOW, false));
        ServerConfig.update(player, new Messages.Edit(revision, "default", new DamageValues(1, 1, 1, 1, 1, Float.NaN), false));
        assertEquals(List.of("规则 ID 或伤害数值无效", "规则 ID 或伤害数值无效"),
                only(player.received, Messages.Config.class).stream().skip(4).map(Messages.Config::status).toList());
        // No refused edit advances the revision.
        assertEquals(revision, ClientConfig.revision);
    }

    @Test
    void tableRules() {
        // A non-numeric head value fails and the message names the rule.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> DamageTable.parse("{\"item:bow\": {\"head\": \"x\"}}"))
                .getMessage().contains("item:bow"));
        assertThrows(IllegalArgumentException.class, () -> DamageTable.parse("{\"sword\": {}}"));
        DamageTable table = new DamageTable(Map.of("default", BOW, "item:minecraft:bow", DamageValues.DEFAULT));
        assertEquals(table, DamageTable.parse(table.json()));
        // gwo:rifle has no rule, so item:minecraft:bow is the first hit; a list with no match
        // falls back to the default rule, and an empty table to the built-in values.
        assertEquals(DamageValues.DEFAULT, table.resolve(List.of("gwo:rifle", "item:minecraft:bow", "default")));
        assertEquals(BOW, table.resolve(List.of("gwo:rifle")));
        assertEquals(DamageValues.DEFAULT, new DamageTable(Map.of()).resolve(List.of("gwo:rifle")));
        assertTrue(DamageTable.validKey("damage_type:fall") && DamageTable.validKey("projectile:gwo:bullet"));
        // item: has an empty path, weapon is no known kind, and the 257-character key exceeds 256.
        assertFalse(DamageTable.validKey("item:") || DamageTable.validKey("weapon:bow") || DamageTable.validKey("item:" + "a".repeat(252)));
        assertFalse(new DamageValues(0, 0, 0, 0, 0, 10000.5F).valid());
    }

    static Button button(Screen screen, String label) {
        // Exact label match; throws when no button has it.
        return only(screen.renderables, Button.class).stream().filter(button -> button.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
