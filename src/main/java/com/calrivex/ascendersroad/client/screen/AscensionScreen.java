/*
 * Draws the progression terminal and turns mouse and key input into tab switches, page actions and
 * server requests. init must run first: it builds the viewport, layout and drawing context for the
 * current window size. Each frame, render draws a flat backdrop in window space, then scales the
 * pose and draws the panel, header, sidebar, active page, an optional confirmation dialog and
 * finally the tooltip, all in virtual coordinates. While drawing, each part registers click
 * hotspots in the shared context; mouseClicked later converts the click to virtual space and lets
 * the context resolve it. An open dialog makes input modal by dropping the other hotspots,
 * swallowing scrolls and catching Escape.
 */
package com.calrivex.ascendersroad.client.screen;

import com.calrivex.ascendersroad.client.screen.layout.AscensionLayout;
import com.calrivex.ascendersroad.client.screen.layout.AscensionUiSpecification;
import com.calrivex.ascendersroad.client.screen.layout.AscensionViewport;
import com.calrivex.ascendersroad.client.screen.page.AscensionPage;
import com.calrivex.ascendersroad.client.screen.page.AttributesPage;
import com.calrivex.ascendersroad.client.screen.page.DisciplinesPage;
import com.calrivex.ascendersroad.client.screen.page.OverviewPage;
import com.calrivex.ascendersroad.client.screen.page.PlaceholderPage;
import com.calrivex.ascendersroad.client.screen.widget.ConfirmDialog;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.client.ui.ARPalette;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.network.c2s.ConfirmAscensionPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleSfxPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * The Ascension Terminal — Ascender's Road's primary progression screen with five tabs: Overview,
 * Attributes, Disciplines, Feats and Titles.
 *
 * <p>The screen is rendered into a virtual viewport and uniformly scaled to fit the real window
 * (see {@link AscensionViewport}). Mouse input is converted to the virtual coordinate space before
 * dispatch.
 */
public final class AscensionScreen extends Screen {
  /**
   * The same specification feeds both the viewport and the layout, so scale and panel geometry
   * always agree.
   */
  private static final AscensionUiSpecification UI_SPECIFICATION = AscensionUiSpecification.DEFAULT;

  /**
   * The overview page is handed the callback that opens the ascend confirmation; the screen owns
   * the dialog state.
   */
  private final OverviewPage overviewPage = new OverviewPage(this::openAscendDialog);
  private final AttributesPage attributesPage = new AttributesPage();
  private final DisciplinesPage disciplinesPage = new DisciplinesPage();
  private final PlaceholderPage placeholderPage = new PlaceholderPage();

  /**
   * These three stay null until init runs. render and the input handlers dereference them without
   * checks.
   */
  private AscensionScreenContext context;
  private AscensionViewport viewport;
  private AscensionLayout layout;
  /**
   * Non-null means a modal confirmation is open; render, scroll and Escape handling all branch on
   * it.
   */
  private ConfirmDialog dialog;
  /**
   * A fresh screen instance always starts on the Overview tab.
   */
  private Tab active = Tab.OVERVIEW;

  public AscensionScreen() {
    super(Component.translatable("screen.ascenders_road.title"));
  }

  @Override
  protected void init() {
    // init runs again on every window resize, so the viewport, layout and context are rebuilt for
    // the new size. Geometry from the previous size is discarded.
    viewport = AscensionViewport.create(width, height, minecraft.getWindow().getGuiScale(), UI_SPECIFICATION);
    layout = AscensionLayout.create(viewport, UI_SPECIFICATION);
    context = new AscensionScreenContext(font, viewport);
  }

  @Override
  public boolean isPauseScreen() {
    // Pauses a singleplayer game while the terminal is open.
    return true;
  }

  /** Dims the world with a flat fill instead of the default blurred backdrop. */
  @Override
  public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    // Drawn in real window coordinates before the virtual scale is pushed, so it covers the whole
    // window.
    graphics.fill(0, 0, this.width, this.height, ARPalette.SCRIM);
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.render(graphics, mouseX, mouseY, partialTick); // dims the behind-screen world
    // Called before any drawing, so the context is set up for the hotspots and tooltip registered
    // during this frame.
    context.beginFrame();

    // Converting the mouse into virtual space lets hover tests compare against the same unscaled
    // layout numbers the UI is drawn with.
    int virtualMouseX = viewport.toVirtualX(mouseX);
    int virtualMouseY = viewport.toVirtualY(mouseY);

    // Everything in renderUi is laid out in virtual units. This uniform scale maps it onto the
    // real window, and popPose restores the unscaled pose afterwards.
    float renderScale = (float) viewport.renderScale();
    graphics.pose().pushPose();
    graphics.pose().scale(renderScale, renderScale, 1.0f);
    renderUi(graphics, virtualMouseX, virtualMouseY);
    graphics.pose().popPose();
  }

  private void renderUi(final GuiGraphics graphics, final int mouseX, final int mouseY) {
    int left = layout.left();
    int top = layout.top();
    int panelWidth = layout.panelWidth();
    int panelHeight = layout.panelHeight();

    graphics.fill(left, top, left + panelWidth, top + panelHeight, ARPalette.PANEL_BG);
    context.border(graphics, left, top, panelWidth, panelHeight, ARPalette.PANEL_BORDER);

    renderHeader(graphics, mouseX, mouseY);
    renderSidebar(graphics, mouseX, mouseY);
    renderContent(graphics, mouseX, mouseY);

    // Drawn after the page so it lies on top.
    if (this.dialog != null) {
      // Clearing the hotspots and tooltip registered earlier this frame means clicks and hovers
      // cannot reach the header, sidebar or page behind the dialog; only what the dialog registers
      // remains.
      context.clearHotspots();
      context.clearTooltip();
      graphics.pose().pushPose();
      // Lifting the dialog 250 units in depth keeps it above the item icons drawn in the sidebar,
      // which render raised.
      graphics.pose().translate(0.0f, 0.0f, 250.0f);
      this.dialog.render(context, graphics, viewport.width(), viewport.height(), mouseX, mouseY);
      graphics.pose().popPose();
    }

    // The tooltip is drawn last so it sits above everything, including the dialog.
    context.renderTooltip(graphics, mouseX, mouseY);
  }

  private void openAscendDialog() {
    // Confirm sends the ascension request and closes the dialog; cancel only closes it.
    this.dialog =
        new ConfirmDialog(
            "ASCEND?",
            List.of(
                "Advance to the next Ascension. Your overall level resets to 1 and all attribute"
                    + " points (spent and unspent) are lost. Discipline progress, roads and Feats"
                    + " are kept."),
            List.of(
                "Any discipline whose road you have not completed stays locked to that road. Only"
                    + " once a road is mastered can a new road be accessed."),
            "ASCEND",
            "CANCEL",
            () -> {
              // Only the request is sent; this code does not touch local progress.
              PacketDistributor.sendToServer(ConfirmAscensionPayload.INSTANCE);
              this.dialog = null;
            },
            () -> this.dialog = null);
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // Hotspots were registered in virtual coordinates, so the click is converted before hit
    // testing. Unhandled clicks fall back to Screen with the original coordinates.
    double vMouseX = viewport.toVirtualX(mouseX);
    double vMouseY = viewport.toVirtualY(mouseY);
    // Only the primary button triggers hotspots.
    if (button == 0 && context.handleClick(vMouseX, vMouseY)) {
      return true;
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    // With the dialog open, Escape cancels it instead of closing the screen.
    if (dialog != null && keyCode == GLFW.GLFW_KEY_ESCAPE) {
      dialog.cancel();
      return true;
    }
    return super.keyPressed(keyCode, scanCode, modifiers);
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    // While the dialog is open, scrolling is consumed so the page behind it cannot scroll.
    if (this.dialog != null) {
      return true;
    }

    double vMouseX = viewport.toVirtualX(mouseX);
    double vMouseY = viewport.toVirtualY(mouseY);
    // The active page receives virtual coordinates and reports whether it used the scroll.
    if (pageFor(this.active).mouseScrolled(vMouseX, vMouseY, scrollX, scrollY)) {
      return true;
    }
    return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
  }

  private void renderHeader(GuiGraphics graphics, int mouseX, int mouseY) {
    int left = layout.left();
    int top = layout.top();
    graphics.fill(
        left,
        top,
        left + layout.panelWidth(),
        top + layout.headerHeight(),
        ARPalette.HEADER_BG);
    graphics.drawString(font, "ASCENDER'S ROAD", left + 12, top + 16, ARPalette.VIOLET, false);

    String ascension = "ASCENSION " + ClientProgressState.get().overall().ascension();
    // Right-aligns the label with a 12-unit inset. For example, left 100, panel width 400 and a
    // label 60 wide give x = 100 + 400 − 12 − 60 = 428.
    int ascensionX = left + layout.panelWidth() - 12 - font.width(ascension);
    graphics.drawString(font, ascension, ascensionX, top + 16, ARPalette.GOLD, false);

    // The SFX toggle pill appears only on the Disciplines tab.
    if (this.active == Tab.DISCIPLINES) {
      boolean sfxOn = ClientProgressState.get().settings().sfxEnabled();
      String sfxText = sfxOn ? "SFX ON" : "SFX OFF";
      int pillWidth = font.width(sfxText) + 12;
      // The pill sits 10 units left of the ascension label and is padded by 6 units on each side
      // of its text.
      int pillX = ascensionX - 10 - pillWidth;
      int pillY = top + 12;
      boolean pillHovered =
          AscensionScreenContext.contains(pillX, pillY, pillWidth, 16, mouseX, mouseY);
      graphics.fill(pillX, pillY, pillX + pillWidth, pillY + 16, pillHovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
      graphics.drawString(
          font, sfxText, pillX + 6, top + 16, sfxOn ? ARPalette.SUCCESS : ARPalette.MUTED, false);
      // The hotspot requests the opposite of the value shown this frame. The label flips only once
      // the client's progress state reports the new setting.
      context.addHotspot(
          pillX, pillY, pillWidth, 16, () -> PacketDistributor.sendToServer(new ToggleSfxPayload(!sfxOn)));
    }
  }

  private void renderSidebar(GuiGraphics graphics, int mouseX, int mouseY) {
    int left = layout.left();
    int top = layout.top();
    int panelHeight = layout.panelHeight();
    int sidebarWidth = layout.sidebarWidth();
    OverallState overall = ClientProgressState.get().overall();
    // Rows share the space below the header but never exceed the maximum row height. For example,
    // with panel height 220, header 40 and maximum 32: (220 − 40) / 5 = 36, so rows are 32; with
    // panel height 160 the rows shrink to 24.
    int tabHeight = Math.min(layout.maximumTabRowHeight(), (panelHeight - layout.headerHeight()) / Tab.values().length);
    int firstTabY = top + layout.headerHeight();

    for (int index = 0; index < Tab.values().length; index++) {
      Tab tab = Tab.values()[index];
      // Tabs stack downward from just below the header in enum declaration order.
      int rowY = firstTabY + index * tabHeight;
      boolean hovered = AscensionScreenContext.contains(left, rowY, sidebarWidth, tabHeight, mouseX, mouseY);
      if (tab == this.active) {
        graphics.fill(left, rowY, left + sidebarWidth, rowY + tabHeight, ARPalette.TAB_ACTIVE);
        graphics.fill(left, rowY, left + 3, rowY + tabHeight, ARPalette.VIOLET);
      } else if (hovered) {
        graphics.fill(left, rowY, left + sidebarWidth, rowY + tabHeight, ARPalette.HOVER_OVERLAY);
      }

      ItemStack icon = tabIcon(tab);
      // The 16-unit item icon and the 8-unit-tall label are each centred vertically within the
      // row.
      graphics.renderItem(icon, left + 8, rowY + (tabHeight - 16) / 2);
      int labelX = left + 30;
      int labelY = rowY + (tabHeight - 8) / 2;
      graphics.drawString(font, tab.label, labelX, labelY, tab == active ? ARPalette.TEXT : ARPalette.MUTED, false);

      if (tab == Tab.ATTRIBUTES && overall.unspentPoints() > 0) {
        // The unspent-points dot sits 4 units after the label but is clamped so its right edge
        // stays 5 units inside the sidebar.
        int dotX = Math.min(left + sidebarWidth - 9, labelX + font.width(tab.label) + 4);
        graphics.fill(dotX, labelY, dotX + 4, labelY + 4, ARPalette.GOLD);
      }

      // The loop index is copied into an effectively final local so the lambda can capture it.
      int activateTab = index;
      context.addHotspot(
          left,
          rowY,
          sidebarWidth,
          tabHeight,
          () -> {
            active = Tab.values()[activateTab];
            // Switching tabs discards any pending actions on the disciplines page, so they cannot
            // carry over to a later visit.
            disciplinesPage.clearPendingActions();
          });
    }
  }

  private void renderContent(final GuiGraphics graphics, final int mouseX, final int mouseY) {
    // The page gets the area right of the sidebar at full panel height, plus the header height, so
    // it can place its content below the header.
    AscensionPage.PageRegion region =
        new AscensionPage.PageRegion(
            layout.left() + layout.sidebarWidth(),
            layout.top(),
            layout.panelWidth() - layout.sidebarWidth(),
            layout.panelHeight(),
            layout.headerHeight());
    pageFor(this.active).render(context, graphics, region, mouseX, mouseY);
  }

  private AscensionPage pageFor(final Tab tab) {
    return switch (tab) {
      case OVERVIEW -> overviewPage;
      case ATTRIBUTES -> attributesPage;
      case DISCIPLINES -> disciplinesPage;
      // Feats and Titles share a single placeholder page instance.
      case FEATS, TITLES -> placeholderPage;
    };
  }

  /**
   * Builds a new stack on each call, which happens once per tab every frame.
   */
  private static ItemStack tabIcon(final Tab tab) {
    Item item =
        switch (tab) {
          case OVERVIEW -> Items.COMPASS;
          case ATTRIBUTES -> Items.IRON_CHESTPLATE;
          case DISCIPLINES -> Items.BOOK;
          case FEATS -> Items.AMETHYST_SHARD;
          case TITLES -> Items.NAME_TAG;
        };
    return new ItemStack(item);
  }

  /**
   * Declaration order sets the sidebar order, and the constant count divides the available height
   * in renderSidebar.
   */
  private enum Tab {
    OVERVIEW("Overview"),
    ATTRIBUTES("Attributes"),
    DISCIPLINES("Disciplines"),
    FEATS("Feats"),
    TITLES("Titles");

    private final String label;

    Tab(String label) {
      this.label = label;
    }
  }
}
