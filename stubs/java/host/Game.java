// Stand-in game: a server and its client in one JVM, loading the mod as NeoForge does.
package host;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import com.mojang.blaze3d.vertex.*;
import com.sgr792.gwo.content.*;
import com.sgr792.gwo.entity.projectile.*;
import dev.calrivan.*;
import dev.calrivan.client.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.model.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.network.event.*;

public final class Game {
    public static final int WIDTH = 427, HEIGHT = 360;
    public static final double PICK_RANGE = 3.0;
    private static Game instance;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer();
    public final Minecraft minecraft = new Minecraft(WIDTH, HEIGHT);
    private final RegistryAccess registries = new RegistryAccess();
    public MinecraftServer server;
    public ServerPlayer player;
    public List<String> failures = List.of();
    /** The local player's UUID is the same in every world, as an account's is. */
    private final UUID profile = UUID.randomUUID();

    /** NeoForge's event bus is static, so the mod loads once a JVM. */
    public static synchronized Game get() {
        if (instance == null) instance = new Game();
        return instance;
    }

    private Game() {
        ModList.get().setIds(List.of("minecraft", "neoforge", "calrivan", "gwo"));
        List.of(Items.AIR, EntityType.ZOMBIE, BulletEntity.TYPE, WeaponContentRegistry.RIFLE);
        Registry<DamageType> damageTypes = new Registry<>();
        for (String id : List.of("player_attack", "arrow", "fall", "gwo:bullet"))
            damageTypes.register(id, new DamageType(id));
        registries.with(Registries.DAMAGE_TYPE, damageTypes);
        minecraft.getEntityRenderDispatcher().renderers.put(EntityType.ZOMBIE,
                new LivingEntityRenderer<>(new HumanoidModel<>(HumanoidModel.createMesh())));
        new CalriVan(modBus);
        new ClientEvents(modBus, container);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
    }

    public void startServer(Path directory) {
        server = new MinecraftServer(directory, registries);
        minecraft.setSingleplayerServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    public void stopServer() {
        if (minecraft.player != null) leave();
        new ArrayList<>(server.getPlayerList().getPlayers()).forEach(server.getPlayerList()::remove);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        server = null;
    }

    public void join(int permissionLevel) {
        player = new ServerPlayer(server, profile, "Player", permissionLevel);
        minecraft.level = new ClientLevel(registries, Level.OVERWORLD);
        minecraft.player = new LocalPlayer(minecraft.level, player.getUUID(), "Player");
        minecraft.player.setId(player.getId());
        minecraft.level.addFreshEntity(minecraft.player);
        server.overworld().getAllEntities().forEach(this::twin);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        server.getPlayerList().placeNewPlayer(player);
    }

    public void leave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        minecraft.hitResult = null;
        minecraft.level = null;
        minecraft.player = null;
        server.getPlayerList().remove(player);
    }

    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerPlayer other = new ServerPlayer(server, UUID.randomUUID(), name, permissionLevel);
        server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    public <T extends Entity> T spawn(EntityType<T> type, Vec3 position) {
        T entity = type.create(server.overworld());
        entity.setPos(position);
        server.overworld().addFreshEntity(entity);
        twin(entity);
        return entity;
    }

    private void twin(Entity entity) {
        if (minecraft.level == null || minecraft.level.getEntity(entity.getId()) != null || entity instanceof ServerPlayer) return;
        Entity twin = entity.getType().create(minecraft.level);
        twin.setId(entity.getId());
        twin.setUUID(entity.getUUID());
        minecraft.level.addFreshEntity(twin);
        follow(entity, twin);
    }

    private static void follow(Entity entity, Entity twin) {
        twin.setPos(entity.position());
        twin.setRot(entity.getYRot(), entity.getXRot());
        if (entity instanceof LivingEntity living && twin instanceof LivingEntity copy) copy.yBodyRot = living.yBodyRot;
    }

    /**
     * The server tick and the client tick run one after the other on the calling thread, unlike
     * Minecraft, where the integrated server ticks on its own thread.
     */
    public void tick() {
        if (server != null) server.tickServer();
        if (minecraft.level != null) {
            minecraft.level.tickTime();
            // Client twins copy the server entity's position and rotation directly, whereas
            // Minecraft sends these to the client in network packets.
            for (Entity twin : minecraft.level.getAllEntities()) {
                Entity entity = server.overworld().getEntity(twin.getId());
                if (entity == null) twin.discard();
                else follow(entity, twin);
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The crosshair pick, the world pass, the HUD and the screen. */
    public GuiGraphics frame() {
        GuiGraphics gui = new GuiGraphics(WIDTH, HEIGHT);
        LocalPlayer self = minecraft.player;
        if (self == null) return gui;
        Vec3 eye = self.getEyePosition(), reach = self.getViewVector(1.0F).scale(PICK_RANGE);
        // Only entities are picked, within a fixed range, unlike Minecraft's crosshair pick, which
        // also stops at blocks.
        minecraft.hitResult = ProjectileUtil.getEntityHitResult(self, eye, eye.add(reach),
                self.getBoundingBox().expandTowards(reach).inflate(1.0), entity -> !entity.isSpectator(), PICK_RANGE * PICK_RANGE);
        Camera camera = new Camera(eye);
        PoseStack pose = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, pose, camera));
        for (Entity entity : minecraft.level.getAllEntities()) {
            if (entity == self) continue;
            Vec3 at = entity.position().subtract(eye);
            // Light is fixed at full brightness here, whereas Minecraft passes the packed light at
            // the entity's position.
            minecraft.getEntityRenderDispatcher().render(entity, at.x, at.y, at.z, entity.getYRot(), 1.0F, pose,
                    minecraft.renderBuffers().bufferSource(), 0xF000F0);
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, camera));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, camera));
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        // The screen always gets mouse position 0,0 and partial tick 1, whereas Minecraft passes
        // the real cursor position and the frame's partial tick.
        if (minecraft.screen != null) minecraft.screen.render(gui, 0, 0, 1.0F);
        return gui;
    }

    public boolean attack() {
        if (!(minecraft.hitResult instanceof EntityHitResult hit)) return false;
        // The attack goes straight to the server player, whereas Minecraft's client sends an
        // attack packet to the server.
        player.attack(server.overworld().getEntity(hit.getEntity().getId()));
        return true;
    }

    public int command(ServerPlayer as, String line) {
        CommandSourceStack source = as.createCommandSourceStack();
        int result = server.getCommands().performPrefixedCommand(source, line);
        failures = source.failures.stream().map(Component::getString).toList();
        failures.forEach(failure -> System.out.println("[failure] " + failure));
        return result;
    }

    public void click(AbstractWidget widget) {
        widget.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** Starts a world with the local operator and a zombie, then runs standard input: one tick and frame a line. */
    public static void main(String[] arguments) throws IOException {
        Game game = Game.get();
        game.startServer(Path.of("run"));
        game.join(4);
        game.spawn(EntityType.ZOMBIE, new Vec3(0, 0, 2.5));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.startsWith("/")) System.out.println(line + " -> " + game.command(game.player, line));
            game.tick();
            game.frame();
        }
        game.stopServer();
    }
}
