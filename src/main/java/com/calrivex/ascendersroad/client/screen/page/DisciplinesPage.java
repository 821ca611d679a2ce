/*
 * Draws the Disciplines page, top to bottom: a header with unspent points, a three-column grid of
 * discipline buttons, a level line and XP bar, a row of road buttons, a summary panel for the
 * viewed road, and a scrollable ledger of that road's nodes. Each frame reads player progress from
 * ClientProgressState and curve settings from ClientConfigState. Each frame also registers click
 * hotspots on the screen context, and these call back into selectDiscipline, viewRoad or the
 * confirm lambdas. Selecting a road and buying a node both take two clicks: the first stores a
 * pending value and the second sends a payload to the server. renderNodeLedger saves the ledger
 * bounds and scroll limit into fields that mouseScrolled reads later, so scrolling only works
 * after a render has laid out the ledger.
 */
package com.calrivex.ascendersroad.client.screen.page;

import com.calrivex.ascendersroad.client.screen.AscensionScreenContext;
import com.calrivex.ascendersroad.client.screen.widget.RoadToggleControls;
import com.calrivex.ascendersroad.client.screen.widget.RoadTogglePill;
import com.calrivex.ascendersroad.client.state.ClientConfigState;
import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.client.ui.ARPalette;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.attachment.SettingsState;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.network.c2s.PurchaseNodePayload;
import com.calrivex.ascendersroad.core.network.c2s.SelectRoadPayload;
import com.calrivex.ascendersroad.core.road.NodeDefinition;
import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;
import com.calrivex.ascendersroad.core.road.presentation.RoadPresentationService;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/** Renders the Disciplines page of the Ascension screen; retains only page-local UI state. */
public final class DisciplinesPage implements AscensionPage {
  /**
   * Vertical pitch of one ledger row: 22 px are drawn and 2 px are left as a gap. Multiplied by
   * NODES_PER_ROAD, it gives the full content height used for the scroll limits and the scrollbar
   * thumb.
   */
  private static final int LEDGER_ROW_HEIGHT = 24;

  private DisciplineType viewedDiscipline = DisciplineType.MINING;
  /**
   * Null until the first render, when ensureViewedRoad fills it with the selected road or the
   * discipline's first road.
   */
  private ResourceLocation viewedRoad;
  /**
   * Road waiting for its confirming second click. It is cleared when a node purchase becomes
   * pending, when the view changes, or once the selection payload is sent.
   */
  private ResourceLocation pendingRoadSelection;
  /**
   * -1 means no purchase is pending. Any other value is the 1-based index of the node waiting for
   * its confirming click.
   */
  private int pendingPurchaseNode = -1;
  /**
   * Pixel offset of the ledger content, kept within 0..maxLedgerScroll by both mouseScrolled and
   * renderNodeLedger.
   */
  private int ledgerScroll;
  private int maxLedgerScroll;
  /**
   * Ledger rectangle from the last render. Before any render the width and height are zero, so the
   * bounds test in mouseScrolled rejects every position.
   */
  private int ledgerX;
  private int ledgerY;
  private int ledgerWidth;
  private int ledgerHeight;

  @Override
  public void render(
      AscensionScreenContext screen,
      GuiGraphics graphics,
      PageRegion region,
      int mouseX,
      int mouseY) {
    int x = region.contentX();
    int y = region.contentY();
    int width = region.contentWidth();
    Font font = screen.font();
    PlayerProgress progress = ClientProgressState.get();
    DisciplineProgress discipline = progress.discipline(viewedDiscipline);
    RoadProgress roadProgress = progress.road(viewedDiscipline);
    // Runs before the catalog lookup so that viewedRoad always belongs to viewedDiscipline. If the
    // lookup still fails, road is null and the summary and ledger are skipped.
    ensureViewedRoad(roadProgress);
    RoadDefinition road = CoreRoadCatalog.INSTANCE.road(viewedRoad).orElse(null);
    int accent = ARPalette.opaque(viewedDiscipline.accentColor());

    graphics.drawString(font, "DISCIPLINES", x, y, ARPalette.MUTED, false);
    String points = discipline.unspentPoints() + " POINTS AVAILABLE";
    graphics.drawString(
        font,
        points,
        x + width - font.width(points),
        y,
        discipline.unspentPoints() > 0 ? ARPalette.GOLD : ARPalette.MUTED,
        false);
    y += 13;

    int gap = 5;
    // Three columns share the width, with two gaps between them. For example, a width of 300 gives
    // buttons (300 - 10) / 3 = 96 px wide.
    int buttonWidth = (width - gap * 2) / 3;
    int buttonHeight = 21;
    DisciplineType[] disciplines = DisciplineType.values();
    for (int i = 0; i < disciplines.length; i++) {
      DisciplineType value = disciplines[i];
      // i % 3 picks the column and i / 3 picks the row, so the fourth discipline starts the second
      // row at a vertical pitch of 25 px.
      int ix = x + (i % 3) * (buttonWidth + gap);
      int iy = y + (i / 3) * (buttonHeight + 4);
      boolean selected = value == viewedDiscipline;
      boolean hovered = AscensionScreenContext.contains(ix, iy, buttonWidth, buttonHeight, mouseX, mouseY);
      graphics.fill(
          ix,
          iy,
          ix + buttonWidth,
          iy + buttonHeight,
          selected ? ARPalette.DISC_BTN_SELECTED : hovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
      screen.border(
          graphics, ix, iy, buttonWidth, buttonHeight, selected ? ARPalette.opaque(value.accentColor()) : ARPalette.PANEL_BORDER);
      graphics.renderItem(AscensionScreenContext.disciplineIcon(value), ix + 3, iy + 2);
      String name = Component.translatable(value.translationKey()).getString();
      graphics.drawString(font, screen.fit(name, buttonWidth - 24), ix + 22, iy + 7,
          selected ? ARPalette.opaque(value.accentColor()) : ARPalette.TEXT, false);
      // Hotspots are added again every frame, and the lambda captures this button's discipline.
      screen.addHotspot(ix, iy, buttonWidth, buttonHeight, () -> selectDiscipline(value));
    }
    // Skips two button rows (21 + 4 + 21 = 46 px) plus 7 px of spacing.
    y += buttonHeight * 2 + 11;

    // The level cap grows with overall ascension and with the number of mastered roads in this
    // discipline.
    int cap = ClientConfigState.get()
        .disciplines()
        .curve()
        .cap(progress.overall().ascension(), roadProgress.masteredRoads().size());
    // Clamped to at least 1 so that the XP fraction passed to progressBar never divides by zero.
    long toNext = Math.max(
        1L, ClientConfigState.get().disciplines().curve().xpToLevelUp(discipline.level()));
    boolean atCap = discipline.level() >= cap;
    String discName = Component.translatable(viewedDiscipline.translationKey()).getString().toUpperCase();
    String levelLine = discName + "  ·  LEVEL " + discipline.level() + " / " + cap;
    String fill = atCap ? "CAP REACHED" : discipline.xp() + " / " + toNext + " XP";
    graphics.drawString(font, levelLine, x, y, ARPalette.TEXT, false);
    graphics.drawString(font, fill, x + width - font.width(fill), y,
        atCap ? ARPalette.GOLD : ARPalette.MUTED, false);
    y += 12;
    // The bar is full at the cap. Otherwise it shows the fraction of XP earned: for example, 30 XP
    // of 120 gives 0.25.
    screen.progressBar(graphics, x, y, width, 6, atCap ? 1F : (float) discipline.xp() / toNext,
        atCap ? ARPalette.GOLD : accent);
    y += 13;

    List<RoadDefinition> roads = CoreRoadCatalog.INSTANCE.roadsFor(viewedDiscipline);
    int branchGap = 4;
    // Road buttons split the width evenly after the 4 px gaps. For example, a width of 300 with
    // three roads gives (300 - 8) / 3 = 97 px each.
    int branchWidth = (width - branchGap * (roads.size() - 1)) / roads.size();
    for (int i = 0; i < roads.size(); i++) {
      RoadDefinition candidate = roads.get(i);
      int branchX = x + i * (branchWidth + branchGap);
      renderRoadButton(screen, graphics, candidate, branchX, y, branchWidth, 22, roadProgress, mouseX, mouseY);
    }
    // Skips the 22 px road buttons plus 7 px of spacing.
    y += 29;

    if (road != null) {
      // renderRoadSummary returns the y just below its panel. The ledger starts there and runs
      // down to the bottom of the page region.
      y = renderRoadSummary(screen, graphics, road, roadProgress, progress.settings(), x, y, width, mouseX, mouseY);
      renderNodeLedger(
          screen,
          graphics,
          road,
          roadProgress,
          discipline,
          x,
          y,
          width,
          region.y() + region.height(),
          mouseX,
          mouseY);
    }
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    // Only wheel input inside the ledger rectangle from the last render is consumed. Anything else
    // returns false so other handlers can take it.
    if (mouseX < ledgerX
        || mouseX >= ledgerX + ledgerWidth
        || mouseY < ledgerY
        || mouseY >= ledgerY + ledgerHeight) {
      return false;
    }
    // Each notch moves 18 px no matter how large scrollY is, and a positive scrollY lowers the
    // offset. For example, an offset of 40 with scrollY 1 becomes 22, and with -1 becomes 58,
    // capped at maxLedgerScroll.
    ledgerScroll = Math.clamp(
        ledgerScroll - (int) Math.signum(scrollY) * 18, 0, maxLedgerScroll);
    return true;
  }

  /**
   * Drops both half-finished confirmations, so the next click on a CONFIRM control starts over.
   */
  public void clearPendingActions() {
    pendingRoadSelection = null;
    pendingPurchaseNode = -1;
  }

  private void renderRoadButton(
      AscensionScreenContext screen,
      GuiGraphics graphics,
      RoadDefinition road,
      int x,
      int y,
      int width,
      int height,
      RoadProgress progress,
      int mouseX,
      int mouseY) {
    Font font = screen.font();
    boolean viewed = road.id().equals(viewedRoad);
    boolean selected =
        progress.selectedRoad().map(road.id()::equals).orElse(false);
    boolean mastered = progress.isMastered(road.id());
    // True when a different road is already selected and has at least one purchased node. It only
    // dims the label and changes the tooltip; clicking still views the road.
    boolean lockedByCommitment =
        progress.selectedRoad().isPresent() && progress.purchasedNodes() > 0 && !selected;
    boolean hovered = AscensionScreenContext.contains(x, y, width, height, mouseX, mouseY);
    graphics.fill(
        x, y, x + width, y + height, hovered ? ARPalette.BTN_BG_HOVER : ARPalette.BTN_BG);
    // Border priority is mastered gold, then viewed violet, then the discipline accent for the
    // selected road.
    int border = mastered
        ? ARPalette.GOLD
        : viewed ? ARPalette.VIOLET : selected ? ARPalette.opaque(viewedDiscipline.accentColor())
            : ARPalette.PANEL_BORDER;
    screen.border(graphics, x, y, width, height, border);
    if (selected) {
      graphics.fill(x, y, x + 3, y + height, ARPalette.opaque(viewedDiscipline.accentColor()));
    }
    // When no translation exists, the label comes from the id path after its first '/'. For
    // example, "mining/deep_veins" passes "deep_veins" to capitalize; a path with no '/' is used
    // whole, because indexOf returns -1.
    String label = screen
        .translateOr(
            road.nameKey(),
            AscensionScreenContext.capitalize(road.id().getPath().substring(road.id().getPath().indexOf('/') + 1)))
        .getString();
    graphics.drawCenteredString(
        font,
        screen.fit(label, width - 6),
        x + width / 2,
        y + 7,
        mastered ? ARPalette.GOLD : lockedByCommitment ? ARPalette.MUTED : viewed ? ARPalette.TEXT : ARPalette.MUTED);
    if (hovered) {
      String state = mastered
          ? "Mastered"
          : selected ? "Selected"
              : lockedByCommitment ? "Locked until the selected road is mastered" : "View road";
      screen.setTooltip(Component.literal(state));
    }
    // Clicking only changes which road is viewed. Selecting a road happens through the summary
    // panel's action button.
    screen.addHotspot(x, y, width, height, () -> viewRoad(road.id()));
  }

  private int renderRoadSummary(
      AscensionScreenContext screen,
      GuiGraphics graphics,
      RoadDefinition road,
      RoadProgress progress,
      SettingsState settings,
      int x,
      int y,
      int width,
      int mouseX,
      int mouseY) {
    Font font = screen.font();
    int height = 56;
    // The right-hand action column is a third of the width plus 12, capped at 132. For example, a
    // width of 300 gives min(132, 112) = 112.
    int actionWidth = Math.min(132, width / 3 + 12);
    int actionX = x + width - actionWidth;
    graphics.fill(x, y, x + width, y + height, ARPalette.LEDGER_BG);
    screen.border(graphics, x, y, width, height, ARPalette.PANEL_BORDER);
    graphics.fill(actionX, y + 6, actionX + 1, y + height - 6, ARPalette.PANEL_BORDER);

    String title = screen.translateOr(road.nameKey(), "Road").getString().toUpperCase()
        + " ROAD";
    graphics.drawString(font, title, x + 9, y + 8, ARPalette.VIOLET, false);
    Component description = RoadPresentationService.describeRoad(road.id());
    // The description wraps to the text area left of the divider, less 18 px of padding, and only
    // the first two lines are drawn.
    var lines = font.split(description, actionX - x - 18);
    for (int i = 0; i < Math.min(2, lines.size()); i++) {
      graphics.drawString(font, lines.get(i), x + 9, y + 23 + i * 10, ARPalette.MUTED, false);
    }

    boolean selected = progress.selectedRoad().map(road.id()::equals).orElse(false);
    boolean mastered = progress.isMastered(road.id());
    // A mastered road shows every node, the selected road shows its purchase count, and any other
    // road shows 0.
    int shownRank =
        mastered ? RoadDefinition.NODES_PER_ROAD : selected ? progress.purchasedNodes() : 0;
    RoadToggleControls.resolve(road.id(), shownRank, settings)
        .ifPresent(
            toggle -> RoadTogglePill.render(
                screen, graphics, x + 9, y + height - 14, mouseX, mouseY, toggle));
    String current = mastered
        ? "10 / 10  MASTERED"
        : shownRank + " / 10  SKILLS";
    graphics.drawString(
        font,
        current,
        actionX + 9,
        y + 8,
        mastered ? ARPalette.GOLD : ARPalette.TEXT,
        false);

    // A selected or mastered road shows its bonus status. Any other road gets the select or switch
    // button instead.
    if (selected || mastered) {
      String effectLabel = shownRank == 0 ? "NO ACTIVE BONUSES" : "HOVER FOR";
      String effectDetail = shownRank == 0 ? "" : "CURRENT BONUSES";
      graphics.drawString(
          font,
          effectLabel,
          actionX + 9,
          y + 24,
          shownRank > 0 ? ARPalette.SUCCESS : ARPalette.MUTED,
          false);
      if (!effectDetail.isEmpty()) {
        graphics.drawString(font, effectDetail, actionX + 9, y + 36, ARPalette.SUCCESS, false);
      }
      // The hover box covers the bonus text area in the action column. The tooltip lists current
      // bonuses, or explains how to activate the road at rank 0.
      if (AscensionScreenContext.contains(actionX, y + 19, actionWidth, 34, mouseX, mouseY)) {
        if (shownRank > 0) {
          setCurrentBonusTooltip(screen, road, shownRank);
        } else {
          screen.setTooltip(Component.literal("Purchase the first skill to activate this road."));
        }
      }
    } else {
      // This branch only handles roads that are neither selected nor mastered. Switching is
      // refused once the current selection has purchases.
      boolean locked =
          progress.selectedRoad().isPresent() && progress.purchasedNodes() > 0;
      boolean pendingConfirmation = road.id().equals(pendingRoadSelection);
      String label = locked
          ? "LOCKED"
          : pendingConfirmation ? "CONFIRM"
              : progress.selectedRoad().isPresent() ? "SWITCH ROAD" : "SELECT ROAD";
      // The button is disabled while locked, so its callback cannot start a confirmation.
      screen.actionButton(
          graphics,
          actionX + 9,
          y + 26,
          actionWidth - 18,
          20,
          label,
          !locked,
          mouseX,
          mouseY,
          () -> {
            // The first click marks this road as pending and cancels any pending purchase. A
            // second click on the same road sends the selection to the server and changes no local
            // progress.
            if (!road.id().equals(pendingRoadSelection)) {
              pendingRoadSelection = road.id();
              pendingPurchaseNode = -1;
            } else {
              PacketDistributor.sendToServer(new SelectRoadPayload(road.id()));
              pendingRoadSelection = null;
            }
          });
    }
    // Leaves 7 px of space below the 56 px panel for the ledger.
    return y + height + 7;
  }

  private void renderNodeLedger(
      AscensionScreenContext screen,
      GuiGraphics graphics,
      RoadDefinition road,
      RoadProgress progress,
      DisciplineProgress discipline,
      int x,
      int y,
      int width,
      int panelBottom,
      int mouseX,
      int mouseY) {
    Font font = screen.font();
    ledgerX = x;
    ledgerY = y;
    ledgerWidth = width;
    // The ledger fills the space down to 10 px above the panel bottom, with at least 28 px. For
    // example, a bottom of 400 and a y of 250 give 140.
    ledgerHeight = Math.max(28, panelBottom - 10 - y);
    // The scroll range is the content height minus the visible height. For example, 240 px of rows
    // in a 140 px ledger allows 100 px of scroll; content that fits allows 0.
    maxLedgerScroll = Math.max(
        0, RoadDefinition.NODES_PER_ROAD * LEDGER_ROW_HEIGHT - ledgerHeight);
    // Clamped again every frame because a resize can shrink the scroll range below the stored
    // offset.
    ledgerScroll = Math.clamp(ledgerScroll, 0, maxLedgerScroll);

    boolean selected = progress.selectedRoad().map(road.id()::equals).orElse(false);
    boolean mastered = progress.isMastered(road.id());
    int nodeRank =
        mastered ? RoadDefinition.NODES_PER_ROAD : selected ? progress.purchasedNodes() : 0;
    int accent = ARPalette.opaque(viewedDiscipline.accentColor());

    screen.enableScissor(graphics, ledgerX, ledgerY, ledgerX + ledgerWidth, ledgerY + ledgerHeight);
    for (NodeDefinition node : road.nodes()) {
      // Node indices are 1-based, so node 1 sits at the ledger top before scrolling. Rows lying
      // wholly outside the visible band are skipped.
      int rowY = ledgerY + (node.index() - 1) * LEDGER_ROW_HEIGHT - ledgerScroll;
      if (rowY + LEDGER_ROW_HEIGHT <= ledgerY || rowY >= ledgerY + ledgerHeight) {
        continue;
      }
      boolean purchased = node.index() <= nodeRank;
      // The next node is the one right after the last purchased node, and only on the selected
      // road while it is not yet mastered.
      boolean next = selected && !mastered && node.index() == nodeRank + 1;
      boolean canPurchase = next && discipline.unspentPoints() > 0;
      // The extra vertical test stops the clipped part of a partly visible row from reacting to a
      // mouse outside the ledger.
      boolean hovered = AscensionScreenContext.contains(x, rowY, width - 8, LEDGER_ROW_HEIGHT - 2, mouseX, mouseY)
          && mouseY >= ledgerY && mouseY < ledgerY + ledgerHeight;
      graphics.fill(
          x,
          rowY,
          x + width - 8,
          rowY + LEDGER_ROW_HEIGHT - 2,
          hovered ? ARPalette.NODE_ROW_HOVER : ARPalette.NODE_ROW_BG);
      screen.border(
          graphics,
          x,
          rowY,
          width - 8,
          LEDGER_ROW_HEIGHT - 2,
          next ? ARPalette.VIOLET : purchased ? accent : ARPalette.NODE_LOCKED);
      int markerX = x + 9;
      graphics.fill(
          markerX,
          rowY + 4,
          markerX + 2,
          rowY + LEDGER_ROW_HEIGHT - 5,
          purchased ? ARPalette.GOLD : next ? ARPalette.VIOLET : ARPalette.MUTED);

      String name = nodeName(screen, road, node);
      String description = RoadPresentationService.describeNode(road.id(), node.index()).getString();
      String effect = RoadPresentationService.hasTypedModule(road.id())
          ? RoadPresentationService.describeShortNode(road.id(), node.index()).getString()
          : shortNodeDescription(road, node, description);
      int statusWidth = 62;
      // The effect column starts at titleWidth. For example, a width of 300 gives min(156, (300 -
      // 62) / 2) = 119.
      int titleWidth = Math.min(156, (width - statusWidth) / 2);
      int textX = x + 37;
      int effectX = x + titleWidth;
      graphics.drawString(
          font,
          Integer.toString(node.index()),
          x + 17,
          rowY + 7,
          purchased ? ARPalette.GOLD : next ? ARPalette.TEXT : ARPalette.MUTED,
          false);
      graphics.drawString(
          font,
          screen.fit(name, effectX - textX - 6),
          textX,
          rowY + 7,
          purchased || next ? ARPalette.TEXT : ARPalette.MUTED,
          false);
      graphics.drawString(
          font,
          screen.fit(effect, width - titleWidth - statusWidth - 15),
          effectX,
          rowY + 7,
          purchased ? ARPalette.SUCCESS : next ? ARPalette.TEXT : ARPalette.MUTED,
          false);
      String status = purchased
          ? "OWNED"
          : canPurchase
              ? pendingPurchaseNode == node.index() ? "CONFIRM" : "BUY 1"
              : next ? "NO POINTS" : "LOCKED";
      int statusColor = purchased ? ARPalette.GOLD : canPurchase ? ARPalette.WARNING : ARPalette.MUTED;
      graphics.drawString(font, status, x + width - 13 - font.width(status), rowY + 7, statusColor, false);
      if (hovered) {
        screen.setWrappedTooltip(
            java.util.List.of(Component.literal(name).withColor(0xE0A94A), Component.literal(description)));
      }
      // Only the purchasable row gets a hotspot, clipped to the ledger bounds so it matches the
      // scissored drawing.
      if (canPurchase) {
        int hotspotTop = Math.max(rowY, ledgerY);
        int hotspotBottom = Math.min(rowY + LEDGER_ROW_HEIGHT - 2, ledgerY + ledgerHeight);
        // The first click marks this node as pending and cancels any pending road selection. The
        // second click sends a payload that carries only the discipline, not the node index.
        screen.addHotspot(x, hotspotTop, width - 8, hotspotBottom - hotspotTop, () -> {
          if (pendingPurchaseNode != node.index()) {
            pendingPurchaseNode = node.index();
            pendingRoadSelection = null;
          } else {
            PacketDistributor.sendToServer(new PurchaseNodePayload(viewedDiscipline));
            pendingPurchaseNode = -1;
          }
        });
      }
    }
    screen.disableScissor(graphics);
    // The scrollbar is drawn only when the rows overflow the ledger.
    if (maxLedgerScroll > 0) {
      int trackX = ledgerX + ledgerWidth - 5;
      graphics.fill(trackX, ledgerY, trackX + 3, ledgerY + ledgerHeight, ARPalette.SCROLL_TRACK);
      // The thumb is sized to the visible share of the content, with a minimum of 18 px. For
      // example, 140 * 140 / 240 = 81 px.
      int thumbHeight = Math.max(18, ledgerHeight * ledgerHeight / (RoadDefinition.NODES_PER_ROAD * LEDGER_ROW_HEIGHT));
      // Continuing that example, a scroll of 50 out of 100 places the thumb (140 - 81) * 50 / 100
      // = 29 px below the track top.
      int thumbY = ledgerY + (ledgerHeight - thumbHeight) * ledgerScroll / maxLedgerScroll;
      graphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, ARPalette.VIOLET);
    }
  }

  /**
   * Switching discipline views its selected road, or else the first road in the catalog for it. It
   * also resets the scroll and cancels both pending confirmations.
   */
  private void selectDiscipline(DisciplineType discipline) {
    viewedDiscipline = discipline;
    RoadProgress progress = ClientProgressState.get().road(discipline);
    viewedRoad = progress
        .selectedRoad()
        .orElseGet(() -> CoreRoadCatalog.INSTANCE.roadsFor(discipline).getFirst().id());
    ledgerScroll = 0;
    clearPendingActions();
  }

  private void viewRoad(ResourceLocation road) {
    viewedRoad = road;
    ledgerScroll = 0;
    clearPendingActions();
  }

  /**
   * Repairs viewedRoad when it is unset, unknown to the catalog, or belongs to another discipline.
   * It resets the scroll but leaves pending actions in place.
   */
  private void ensureViewedRoad(RoadProgress progress) {
    RoadDefinition view = viewedRoad == null
        ? null
        : CoreRoadCatalog.INSTANCE.road(viewedRoad).orElse(null);
    if (view == null || view.discipline() != viewedDiscipline) {
      viewedRoad = progress
          .selectedRoad()
          .orElseGet(() -> CoreRoadCatalog.INSTANCE.roadsFor(viewedDiscipline).getFirst().id());
      ledgerScroll = 0;
    }
  }

  /**
   * Uses the node's own translation when one exists. Otherwise the name is the road name plus the
   * node index as a Roman numeral from RoadValueFormatter.
   */
  private String nodeName(
      AscensionScreenContext screen, RoadDefinition road, NodeDefinition node) {
    if (I18n.exists(node.nameKey())) {
      return Component.translatable(node.nameKey()).getString();
    }
    return screen.translateOr(road.nameKey(), "Road").getString()
        + " " + RoadValueFormatter.roman(node.index());
  }

  /**
   * Swaps the trailing ".description" of the node's key for ".short"; for example,
   * "a.node.3.description" becomes "a.node.3.short". Without that translation it falls back to the
   * text before the first ';' of the full description, so "Mine faster; costs hunger" gives "Mine
   * faster". A ';' at position 0, or none at all, keeps the full text.
   */
  private static String shortNodeDescription(
      RoadDefinition road, NodeDefinition node, String fullDescription) {
    String shortKey = node.descriptionKey()
        .substring(0, node.descriptionKey().length() - ".description".length()) + ".short";
    if (I18n.exists(shortKey)) {
      return Component.translatable(shortKey).getString();
    }
    int separator = fullDescription.indexOf(';');
    return separator > 0 ? fullDescription.substring(0, separator) : fullDescription;
  }

  /**
   * Shows the road's summarised bonuses for the current progress. When the summary is empty, it
   * falls back to the description of the node at the given rank.
   */
  private static void setCurrentBonusTooltip(
      AscensionScreenContext screen, RoadDefinition road, int rank) {
    List<Component> bonuses =
        RoadPresentationService.summarize(ClientProgressState.get(), road.id());
    if (bonuses.isEmpty()) {
      bonuses = List.of(RoadPresentationService.describeNode(road.id(), rank));
    }
    screen.setWrappedTooltip(bonuses);
  }

}
