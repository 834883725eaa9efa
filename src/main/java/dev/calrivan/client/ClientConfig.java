/*
 * Holds the client's copy of the server damage table, its revision, whether this player may edit
 * it, and a status line. accept replaces all four from a Config packet and refreshes an open
 * DamageScreen, while clear restores the defaults.
 */
package dev.calrivan.client;

import dev.calrivan.config.DamageTable;
import dev.calrivan.network.Messages;

import net.minecraft.client.Minecraft;

public final class ClientConfig {
    public static DamageTable table = DamageTable.DEFAULT;
    /**
     * -1 means no server config has arrived since the last clear.
     */
    public static long revision = -1;
    public static boolean editable;
    public static String status = "进入世界后读取服务端配置";

    public static void clear() {
        table = DamageTable.DEFAULT;
        revision = -1;
        editable = false;
        status = "进入世界后读取服务端配置";
    }

    public static void accept(Messages.Config packet) {
        table = DamageTable.parse(packet.json());
        revision = packet.revision();
        editable = packet.editable();
        status = packet.status();
        if (Minecraft.getInstance().screen instanceof DamageScreen screen) screen.synced();
    }
}
