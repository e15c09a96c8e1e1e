package ui;

/**
 * The night mode every screen is made with: -1 follows the system, 1 is light and 2 is dark.
 */
public final class ThemeConfig {
    /**
     * Static, so a change reaches screens made afterwards; a shown screen must be recreated to use
     * it.
     */
    public static int defaultNightMode = -1;
}
