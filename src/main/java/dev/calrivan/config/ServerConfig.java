package dev.calrivan.config;

import dev.calrivan.network.Messages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The server's damage table, kept in config/calrivan-damage.json under the server directory. The
 * revision grows with every load and save, so an edit made against an older table is refused.
 */
public final class ServerConfig {
    private static DamageTable table = DamageTable.DEFAULT;
    private static long revision;
    private static Path file;

    public static DamageTable table() {
        return table;
    }

    /** A missing file is written with the built-in table. If reading fails, the old table stays. */
    public static void load(MinecraftServer server) {
        Path path = server.getServerDirectory().resolve("config").resolve("calrivan-damage.json");
        try {
            if (Files.notExists(path)) write(path, DamageTable.DEFAULT);
            table = DamageTable.parse(Files.readString(path));
        } catch (IOException | RuntimeException failure) {
            throw new IllegalStateException("伤害配置 " + path.getFileName() + " 读取失败：" + failure.getMessage(), failure);
        }
        file = path;
        revision++;
    }

    private static void write(Path path, DamageTable values) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, values.json());
    }

    /** Editing needs permission level 2, the same as the reload command. */
    private static boolean editable(ServerPlayer player) {
        return player.hasPermissions(2);
    }

    public static void sync(ServerPlayer player, String status) {
        PacketDistributor.sendToPlayer(player, new Messages.Config(revision, editable(player), table.json(), status));
    }

    /** A refused edit re-syncs only its sender, with the reason. A saved one re-syncs everyone. */
    public static void update(ServerPlayer player, Messages.Edit edit) {
        if (!editable(player)) { sync(player, "没有修改服务端配置的权限"); return; }
        if (edit.revision() != revision) { sync(player, "配置已被其他修改或重新加载，请核对后再保存"); return; }
        if (!DamageTable.validKey(edit.key()) || !edit.values().valid()) { sync(player, "规则 ID 或伤害数值无效"); return; }
        Map<String, DamageValues> rules = new TreeMap<>(table.rules());
        if (edit.remove()) rules.remove(edit.key());
        else rules.put(edit.key(), edit.values());
        DamageTable next = new DamageTable(rules);
        try {
            write(file, next);
        } catch (IOException failure) {
            sync(player, "保存失败：" + failure.getMessage());
            return;
        }
        table = next;
        revision++;
        for (ServerPlayer online : player.server.getPlayerList().getPlayers())
            sync(online, (edit.remove() ? "已删除规则 " : "已保存规则 ") + edit.key());
    }
}
