// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType LINES = new RenderType("lines"), ENTITY = new RenderType("entity_solid");

    public static RenderType lines() { return LINES; }
    /**
     * Takes no texture and returns one fixed value, unlike Minecraft's
     * entitySolid(ResourceLocation).
     */
    public static RenderType entitySolid() { return ENTITY; }
}
