// Stand-in for Minecraft's client (player, level, screen, keys, toasts), ticked and rendered by the host, written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    /** Filled by RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    /** The mouse position in GUI coordinates. */
    public double mouseX;
    public double mouseY;
    private final Window window = new Window(1280, 720, 2.0);
    private final ToastComponent toasts = new ToastComponent(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private long millis;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }

    public ToastComponent getToasts() { return toasts; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    /** The client clock: 50 ms per tick. */
    public long millis() { return millis; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** The host's window resize; an open screen is laid out again. */
    public void resize(int width, int height, double guiScale) {
        window.setSize(width, height, guiScale);
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() {
        millis += 50;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One GUI frame over a plain backdrop: the open screen, then the toasts, with the mouse where the host last put it. */
    public GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(window.getWidth(), window.getHeight(), window.getGuiScale());
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF3C5A78);
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
        toasts.render(graphics);
        return graphics;
    }

    /** Moves the mouse, draws a frame there (screens build their click targets while drawing) and clicks the left button. */
    public boolean click(double x, double y) {
        mouseX = x;
        mouseY = y;
        renderFrame();
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    public boolean scroll(double x, double y, double delta) {
        mouseX = x;
        mouseY = y;
        renderFrame();
        return screen != null && screen.mouseScrolled(x, y, 0.0, delta);
    }

    /** A key typed: the open screen gets it; with none, the key mappings on that key are pressed and released. */
    public boolean pressKey(int keyCode) {
        if (screen != null) return screen.keyPressed(keyCode, 0, 0);
        boolean any = false;
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getDefaultKey() == keyCode) {
                mapping.setDown(true);
                mapping.setDown(false);
                any = true;
            }
        }
        return any;
    }

    /** One world frame: fog, the block highlight and the level stages; returns what was applied and drawn. */
    public List<String> renderLevel() {
        List<String> out = new ArrayList<>();
        if (player == null || level == null) return out;
        Camera camera = new Camera(player.getEyePosition(), player.isUnderWater() ? FogType.WATER : FogType.NONE);
        boolean water = camera.getFluidInCamera() == FogType.WATER;
        float near = water ? -8.0F : 0.0F;
        float far = water ? 96.0F : 192.0F;
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, camera.getFluidInCamera(), near, far));
        // As in vanilla, the planes a handler sets apply only when it cancels the event.
        if (fog.isCanceled()) {
            near = fog.getNearPlaneDistance();
            far = fog.getFarPlaneDistance();
        }
        out.add("fog " + fog.getType() + " near " + near + " far " + far + (fog.isCanceled() ? " (set by a handler)" : ""));
        if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            boolean cancelled = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(hit, camera)).isCanceled();
            BlockPos p = hit.getBlockPos();
            out.add("highlight " + p.getX() + " " + p.getY() + " " + p.getZ() + (cancelled ? " cancelled" : " drawn"));
        }
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
            buffers.endBatch();
            for (MultiBufferSource.Batch b : buffers.takeDrawn()) {
                double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
                double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
                double[] cam = {camera.getPosition().x, camera.getPosition().y, camera.getPosition().z};
                for (float[] v : b.vertices()) {
                    for (int i = 0; i < 3; i++) {
                        min[i] = Math.min(min[i], v[i] + cam[i]);
                        max[i] = Math.max(max[i], v[i] + cam[i]);
                    }
                }
                float[] c = b.vertices().getFirst();
                out.add(String.format(Locale.ROOT, "%s %s depth test %s: %d vertices, colour %.2f %.2f %.2f %.2f, from %.3f %.3f %.3f to %.3f %.3f %.3f",
                        stage, b.type(), b.depthTest() ? "on" : "off", b.vertices().size(), c[3], c[4], c[5], c[6],
                        min[0], min[1], min[2], max[0], max[1], max[2]));
            }
        }
        return out;
    }
}
