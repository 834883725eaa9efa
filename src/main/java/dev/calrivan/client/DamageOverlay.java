/*
 * Keeps the client's list of recent hit reports from the server and draws them as fading rows
 * while debug is on. sync clears the list, bumps a generation counter and sends the debug state
 * tagged with that generation. accept then drops any Hit with a different generation, another
 * dimension, or non-finite or out-of-range values. At most six entries are kept, newest first, and
 * each expires four seconds after it arrives.
 */
package dev.calrivan.client;

import dev.calrivan.network.Messages;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DamageOverlay {
    public record Entry(Messages.Hit hit, long receivedAt) { }
    private static final Deque<Entry> HITS = new ArrayDeque<>();
    /**
     * Increases on every clear, including logout, so any report tagged with an older generation
     * fails the check in accept.
     */
    private static int generation;
    private static ClientLevel lastLevel;

    public static void clear() { HITS.clear(); generation++; }

    public static void sync() {
        clear();
        if (Minecraft.getInstance().player != null)
            PacketDistributor.sendToServer(new Messages.DebugWatch(ClientEvents.debug, generation));
    }

    public static void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        // A change of level, including joining, switching dimension or leaving, triggers a fresh
        // sync.
        if (level != lastLevel) { lastLevel = level; sync(); }
    }

    public static void accept(Messages.Hit packet) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!ClientEvents.debug || minecraft.level == null || packet.generation() != generation
                || !packet.dimension().equals(minecraft.level.dimension().location())
                || !Float.isFinite(packet.damage()) || packet.damage() <= 0
                || !Float.isFinite(packet.health()) || packet.health() < 0) return;
        HITS.addFirst(new Entry(packet, Util.getMillis()));
        while (HITS.size() > 6) HITS.removeLast();
    }

    public static List<Entry> entries() {
        long now = Util.getMillis();
        // Expired entries are pruned only when the list is read.
        HITS.removeIf(entry -> now - entry.receivedAt() >= 4_000);
        return List.copyOf(HITS);
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!ClientEvents.debug || minecraft.level == null || minecraft.screen != null) return;
        List<Entry> rows = entries();
        int top = 25, width = Math.min(232, graphics.guiWidth() - 16);
        if (rows.isEmpty()) {
            graphics.drawString(minecraft.font, Component.translatable("calrivan.damage.waiting"), 8, top, 0xFFB0BDB5);
            return;
        }
        long now = Util.getMillis();
        for (Entry entry : rows) {
            // Stops before a row would reach within 45 pixels of the screen bottom.
            if (top + 28 > graphics.guiHeight() - 45) break;
            Messages.Hit hit = entry.hit();
            // Rows stay fully opaque until the last 800 ms of their 4 seconds, then fade, with a
            // floor of 4. For example, at 3600 ms old, (400 * 255 / 800) gives 127.
            int opacity = Math.max(4, Math.min(255, (int) ((4_000 - (now - entry.receivedAt())) * 255 / 800)));
            int alpha = opacity << 24;
            // The background is black at three-fifths of the text opacity.
            graphics.fill(8, top, 8 + width, top + 28, (opacity * 3 / 5) << 24);
            graphics.fill(8, top, 10, top + 28, alpha | hit.part().color);
            MutableComponent part = Component.translatable("calrivan.part." + hit.part().name().toLowerCase(Locale.ROOT));
            if (!hit.precise()) part.append(Component.translatable("calrivan.damage.fallback"));
            MutableComponent title = hit.target().copy().append(" · ").append(part);
            graphics.drawString(minecraft.font, minecraft.font.plainSubstrByWidth(title.getString(), width - 12),
                    14, top + 3, alpha | hit.part().color);
            MutableComponent details = Component.translatable("calrivan.damage.values", number(hit.damage()), number(hit.health()));
            graphics.drawString(minecraft.font, details, 14, top + 16, alpha | 0xFFFFFF);
            top += 31;
        }
    }

    private static String number(float value) {
        if (value > 0 && value < 0.005F) return "<0.01";
        // Trailing zeros and a dangling dot are removed, so 1.50 shows as 1.5 and 10.00 as 10.
        // Positive values below 0.005 show as <0.01 instead of rounding to 0.
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("\\.?0+$", "");
    }
}
