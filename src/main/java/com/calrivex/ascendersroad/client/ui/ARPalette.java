package com.calrivex.ascendersroad.client.ui;

/**
 * ARPalette — The fantasy MMORPG colour palette for Ascender's Road screens.
 *
 * <p>All colours are ARGB integers (0xAARRGGBB). Most are fully opaque; the
 * translucent ones carry their alpha channel explicitly.
 * No class inheritance, no shared state, no side effects.
 */
public final class ARPalette {

    // Prevent instantiation — this is a constants-only holder.
    private ARPalette() {}

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Promotes a 24-bit RGB integer (0xRRGGBB) to a fully-opaque ARGB integer
     * (0xFFRRGGBB) suitable for passing directly to NeoForge draw calls.
     *
     * <pre>ARPalette.opaque(0x2BA8A0) == 0xFF2BA8A0</pre>
     */
    public static int opaque(int rgb) { return 0xFF000000 | rgb; }

    // =========================================================================
    // BACKGROUNDS — dark panels
    // =========================================================================

    /** Main panel fill — semi-transparent near-black. */
    public static final int PANEL_BG         = 0xEC141420;

    /** Panel border — faint violet-grey edge. */
    public static final int PANEL_BORDER     = 0xFF3A2E55;

    /** Semi-transparent dark graphite background for ledger regions. */
    public static final int LEDGER_BG        = 0x440A0A12;

    /** Header bar fill — opaque near-black. */
    public static final int HEADER_BG        = 0xFF1B1B2A;

    // =========================================================================
    // PRIMARY — mystical violet hero colour
    // =========================================================================

    /** Violet accent. */
    public static final int VIOLET           = 0xFF9D7BFF;

    // =========================================================================
    // SECONDARY — magical aqua
    // =========================================================================

    /** Aqua accent. */
    public static final int AQUA             = 0xFF4FD6C0;

    /**
     * Active tab bg with alpha — violet at ~19 % opacity.
     * Same colour as {@link #VIOLET}.
     */
    public static final int TAB_ACTIVE       = 0x309D7BFF;

    // =========================================================================
    // ACCENTS — reward / highlight gold
    // =========================================================================

    /** Gold accent. */
    public static final int GOLD             = 0xFFE0A94A;

    // =========================================================================
    // TEXT
    // =========================================================================

    /** Primary body text on dark backgrounds. */
    public static final int TEXT             = 0xFFE8E8F0;

    /** Muted secondary text. */
    public static final int MUTED            = 0xFF8A8A9A;

    // =========================================================================
    // SEMANTIC
    // =========================================================================

    /** Success green. */
    public static final int SUCCESS          = 0xFF55C878;

    /** Warning — warm amber. */
    public static final int WARNING          = 0xFFFFB74D;

    // =========================================================================
    // CONTROLS — sleek fantasy UI furniture
    // =========================================================================

    /** XP / progress bar trough — dark slate. */
    public static final int BAR_BG           = 0xFF2A2A3A;

    /** Default button fill — dark slate-blue. */
    public static final int BTN_BG           = 0xFF2E2E44;

    /** Hovered button fill. */
    public static final int BTN_BG_HOVER     = 0xFF43436A;

    /** Disabled button fill — near-black. */
    public static final int BTN_DISABLED     = 0xFF23232F;

    /** Hover wash overlay — white at ~10 % alpha. */
    public static final int HOVER_OVERLAY    = 0x18FFFFFF;

    /** Modal scrim backdrop — black at 50 % alpha. */
    public static final int SCRIM            = 0x80000000;

    /** Overview point-summary box fill — black at ~20 % alpha. */
    public static final int OVERVIEW_BOX_BG  = 0x33000000;

    /** Discipline "selected" tab fill — dark slate at ~25 % alpha. */
    public static final int DISC_BTN_SELECTED = 0x4020202E;

    /** Per-node row background tint — dark slate at ~20 % alpha. */
    public static final int NODE_ROW_BG = 0x3320202A;

    /** Per-node row hover tint — the {@link #BTN_BG} colour at ~33 % alpha. */
    public static final int NODE_ROW_HOVER = 0x552E2E44;

    // =========================================================================
    // STATE VARIANTS
    // =========================================================================

    /** Locked / unavailable tree node background. */
    public static final int NODE_LOCKED      = 0xFF30303C;

    /** Disabled button border. */
    public static final int BTN_BORDER_DISABLED = 0xFF292933;

    /** Scroll track background. */
    public static final int SCROLL_TRACK     = 0xFF24242E;

    /** Toast text — opaque white. */
    public static final int TOAST_TEXT       = 0xFFFFFFFF;
}
