// Stand-in for Minecraft's ToastComponent (toasts stacked at the top right, timed by the client clock), written for this project.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private static final int MAX_VISIBLE = 5;
    private final Minecraft minecraft;
    private final List<Toast> queued = new ArrayList<>();
    private final Map<Toast, Long> visible = new LinkedHashMap<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() { return minecraft; }

    public void addToast(Toast toast) { queued.add(toast); }

    /** Every toast not yet hidden, shown ones first. */
    public List<Toast> toasts() {
        List<Toast> all = new ArrayList<>(visible.keySet());
        all.addAll(queued);
        return all;
    }

    /** Draws the visible toasts down the right edge; a toast's time starts at its first render. */
    public void render(GuiGraphics graphics) {
        long now = minecraft.millis();
        while (visible.size() < MAX_VISIBLE && !queued.isEmpty()) visible.put(queued.remove(0), now);
        int y = 0;
        for (Iterator<Map.Entry<Toast, Long>> it = visible.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Toast, Long> e = it.next();
            Toast toast = e.getKey();
            graphics.pose().pushPose();
            graphics.pose().translate(graphics.guiWidth() - toast.width(), y, 800.0f);
            Toast.Visibility shown = toast.render(graphics, this, now - e.getValue());
            graphics.pose().popPose();
            y += toast.height();
            if (shown == Toast.Visibility.HIDE) it.remove();
        }
    }
}
