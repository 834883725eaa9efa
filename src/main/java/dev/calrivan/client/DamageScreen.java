/*
 * Client screen for editing fixed per-body-part damage rules keyed by rule ID. init builds a
 * catalog of IDs from the item, entity type and damage type registries, plus rule keys already in
 * ClientConfig.table. A search box filters that catalog into pages of row buttons. Choosing a row
 * loads the resolved values into one key box and six amount boxes. submit validates the values and
 * sends an Edit packet carrying ClientConfig.revision, then disables save and remove until synced
 * re-enables them from ClientConfig.editable.
 */
package dev.calrivan.client;

import dev.calrivan.BodyPart;
import dev.calrivan.config.DamageTable;
import dev.calrivan.config.DamageValues;
import dev.calrivan.network.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DamageScreen extends Screen {
    private final Screen parent;
    /**
     * Rule IDs in display order: "default", then item, projectile and damage_type IDs each sorted,
     * then any extra rule keys.
     */
    private final List<String> catalog = new ArrayList<>();
    /**
     * One box per BodyPart, indexed in BodyPart.values() order; the six-slot loops assume at least
     * six constants.
     */
    private final EditBox[] amounts = new EditBox[6];
    private Button[] rows;
    private EditBox search, key;
    private Button save, remove;
    /**
     * Zero-based page into filtered, with rows.length entries per page.
     */
    private int page;

    private int controlsY;
    private List<String> filtered = List.of();
    private String selected = "default", message = "";

    public DamageScreen(Screen parent) {
        super(Component.literal("实体部位 · 固定伤害"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int x = width / 2 - 150;
        // Fits between one and eight rows into the free height, e.g. height 300 gives (300-216)/18
        // = 4 rows; any height under 234 still gets one row.
        int rowCount = Math.max(1, Math.min(8, (height - 216) / 18));
        rows = new Button[rowCount];
        // Everything below the list is laid out from this, e.g. 4 rows gives 64 + 72 = 136.
        controlsY = 64 + rowCount * 18;
        Button debug = addRenderableWidget(Button.builder(debugLabel(), button -> {
            ClientEvents.toggleDebug();
            button.setMessage(debugLabel());
        }).bounds(x + 224, 14, 76, 18).build());
        // Toggling debug needs a player, so the button is inert on the title screen.
        debug.active = minecraft.player != null;
        // init runs again on every resize, so without clearing the catalog would fill with
        // duplicates.
        catalog.clear();
        catalog.add("default");
        BuiltInRegistries.ITEM.keySet().stream()
                .sorted()
                .forEach(key -> catalog.add("item:" + key));
        BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .sorted()
                .forEach(key -> catalog.add("projectile:" + key));
        // Damage types come from the level's registry access, so outside a world none are listed.
        if (minecraft.level != null)
            minecraft.level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                    .keySet()
                    .stream()
                    .sorted()
                    .forEach(key -> catalog.add("damage_type:" + key));
        // Rule keys not found in any registry are appended so existing overrides stay selectable.
        for (String existing : ClientConfig.table.rules().keySet())
            if (!catalog.contains(existing)) catalog.add(existing);
        // An optional mod's weapon IDs are read by reflection; if that fails, only the status
        // message changes and the catalog is kept without them.
        if (ModList.get().isLoaded("gwo")) {
            try {
                Class<?> registry = Class.forName("com.sgr792.gwo.content.WeaponContentRegistry");
                for (Object id : (Iterable<?>) registry.getMethod("ids").invoke(null)) {
                    String key = "gwo:" + id;
                    if (!catalog.contains(key)) catalog.add(key);
                }
            } catch (ReflectiveOperationException ignored) {
                message = "GWO 武器目录读取失败，可手动输入规则 ID";
            }
        }
        search = addRenderableWidget(new EditBox(font, x, 38, 300, 18,
                Component.literal("搜索注册 ID")));
        search.setMaxLength(256);
        search.setHint(Component.literal("搜索物品 / 投射物 / 伤害类型 ID"));
        // Going back to page 0 on every edit keeps the page inside a list that may have become
        // shorter.
        search.setResponder(text -> {
            page = 0;
            filter();
        });
        for (int i = 0; i < rows.length; i++) {
            final int row = i;
            // Each button reads its entry from the current page when clicked, e.g. page 2 with 4
            // rows makes row 1 pick index 9; filter hides rows that are past the end.
            rows[i] = addRenderableWidget(Button.builder(Component.empty(),
                    button -> choose(filtered.get(page * rows.length + row)))
                    .bounds(x, 62 + i * 18, 300, 18)
                    .build());
        }
        addRenderableWidget(Button.builder(Component.literal("上一页"), button -> {
            page = Math.max(0, page - 1);
            filter();
        }).bounds(x, controlsY, 72, 18).build());
        addRenderableWidget(Button.builder(Component.literal("下一页"), button -> {
            // Clamps to the last page index (size - 1) / rows, e.g. 9 entries and 4 rows give page
            // 2; an empty list stays on page 0.
            page = Math.min(Math.max(0, (filtered.size() - 1) / rows.length), page + 1);
            filter();
        }).bounds(x + 228, controlsY, 72, 18).build());
        key = addRenderableWidget(new EditBox(font, x, controlsY + 25, 300, 18, Component.literal("规则 ID")));
        key.setMaxLength(256);
        for (int i = 0; i < 6; i++)
            amounts[i] = addRenderableWidget(new EditBox(font, x + i * 51, controlsY + 68, 45, 18,
                    Component.literal(BodyPart.values()[i].label)));
        save = addRenderableWidget(Button.builder(Component.literal("保存并同步"), button -> submit(false))
                .bounds(x, controlsY + 96, 96, 20).build());
        remove = addRenderableWidget(Button.builder(Component.literal("删除覆盖"), button -> submit(true))
                .bounds(x + 102, controlsY + 96, 96, 20).build());
        addRenderableWidget(Button.builder(Component.literal("返回"), button -> onClose())
                .bounds(x + 204, controlsY + 96, 96, 20).build());
        // selected survives re-init, so after a resize the boxes reload the previous choice;
        // "default" is loaded on first open.
        choose(selected);
        filter();
        if (minecraft.player != null) PacketDistributor.sendToServer(new Messages.Request());
        // Editing needs both a connection and server permission.
        save.active = remove.active = minecraft.player != null && ClientConfig.editable;
    }

    /**
     * Case-insensitive substring match, so an empty query shows the whole catalog; IDs that
     * already have a rule get a "● " marker and are trimmed to 280 pixels.
     */
    private void filter() {
        String query = search.getValue().toLowerCase(Locale.ROOT);
        filtered = catalog.stream()
                .filter(key -> key.toLowerCase(Locale.ROOT).contains(query))
                .toList();
        for (int i = 0; i < rows.length; i++) {
            // filter can run from the search responder before the row buttons exist.
            if (rows[i] == null) continue;
            int index = page * rows.length + i;
            rows[i].visible = index < filtered.size();
            if (rows[i].visible)
                rows[i].setMessage(Component.literal(
                        (ClientConfig.table.rules().containsKey(filtered.get(index)) ? "● " : "  ") +
                                font.plainSubstrByWidth(filtered.get(index), 280)));
        }
    }

    private static Component debugLabel() {
        return Component.translatable(ClientEvents.debug
                ? "calrivan.debug.button_on"
                : "calrivan.debug.button_off");
    }

    /**
     * Before the widgets exist, only the selection is recorded.
     */
    private void choose(String id) {
        selected = id;
        if (key == null) return;
        key.setValue(id);
        // The boxes show whatever resolve returns for this single ID, which need not be an
        // override of its own.
        DamageValues values = ClientConfig.table.resolve(List.of(id));
        for (int i = 0; i < 6; i++)
            amounts[i].setValue(Float.toString(values.get(BodyPart.values()[i])));
    }

    /**
     * Does nothing before init has built the widgets. Otherwise it refreshes the message, the
     * values, the catalog and the row markers from the newly synced ClientConfig.
     */
    public void synced() {
        if (save == null) return;
        message = ClientConfig.status;
        choose(selected);
        for (String existing : ClientConfig.table.rules().keySet())
            if (!catalog.contains(existing)) catalog.add(existing);
        filter();
        save.active = remove.active = ClientConfig.editable;
    }

    /**
     * Delete and save share one validation path, so a delete still needs six parseable, valid
     * amounts. Float.parseFloat throws NumberFormatException, a subclass of
     * IllegalArgumentException, so its message is shown too.
     */
    private void submit(boolean delete) {
        try {
            String id = key.getValue().trim();
            if (!DamageTable.validKey(id)) throw new IllegalArgumentException("规则 ID 格式错误");
            float[] values = new float[6];
            for (int i = 0; i < 6; i++)
                values[i] = Float.parseFloat(amounts[i].getValue());
            DamageValues damage = new DamageValues(values[0], values[1], values[2], values[3], values[4],
                    values[5]);
            if (!damage.valid()) throw new IllegalArgumentException("伤害必须是 0–10000 的有限数值");
            selected = id;
            message = "等待服务端保存…";
            // These stay off until synced restores them, so the same edit cannot be sent twice
            // while it is pending.
            save.active = remove.active = false;
            PacketDistributor.sendToServer(
                    new Messages.Edit(ClientConfig.revision, id, damage, delete));
        } catch (IllegalArgumentException exception) {
            message = exception.getMessage();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        int x = width / 2 - 150;
        // The panel is cut off at the screen bottom when the window is short.
        graphics.fill(x - 12, 8, x + 312, Math.min(height, controlsY + 159), 0xEF202624);
        graphics.drawCenteredString(font, title, width / 2 - 40, 17, 0xFFE7EEE8);
        for (int i = 0; i < 6; i++)
            graphics.drawString(font, BodyPart.values()[i].label, x + i * 51, controlsY + 55,
                    0xFF000000 | BodyPart.values()[i].color, false);
        graphics.drawCenteredString(font,
                page + 1 + " / " + Math.max(1, (filtered.size() + rows.length - 1) / rows.length),
                width / 2, controlsY + 5, 0xFFB0BDB5);
        graphics.drawString(font, "固定生命扣除值（1 点 = 半颗心），不使用倍率", x, controlsY + 122, 0xFFB0BDB5,
                false);
        // A local message takes precedence over the shared status; synced copies that status into
        // message.
        String status = message.isEmpty() ? ClientConfig.status : message;
        graphics.drawString(font, font.plainSubstrByWidth(status, 300), x, controlsY + 135, 0xFFE8CD8B, false);
        // Widgets are drawn by hand after the background and panel so they appear on top of them.
        for (var widget : renderables) widget.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
