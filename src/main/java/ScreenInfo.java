/**
 * The size of the full-screen canvas, the size of one character cell and the slot-card grid.
 */
public class ScreenInfo {
    /**
     * Set to the canvas size by the GameCanvas constructor; 0 until then.
     */
    public static int width;
    public static int height;
    public static int charWidth = 12;
    public static int lineHeight = 12;
    // The wide slot card, 12 columns + 2 by 4 rows, fits a 176-pixel screen.
    public static int columnWidth = 14;
    public static int rowHeight = 14;
}
