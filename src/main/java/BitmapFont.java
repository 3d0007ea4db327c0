import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text font read from a .bmf resource, which gives the glyph cell width. The glyph art is
 * missing, so each character is drawn in the device's font, centred in its cell; the cells are
 * spacing pixels apart.
 */
public class BitmapFont {
    private final int advance;
    private Font font;

    public BitmapFont(int spacing, int width, int height, String path, boolean flag) {
        // Every character takes the same advance: a width of 10 with spacing 2 makes "abc" 36
        // pixels wide.
        advance = new TextResources(path).lookupInt("width") + spacing;
        font = Font.getDefaultFont();
    }

    public int stringWidth(String text) {
        return text.length() * advance;
    }

    public void drawString(Graphics g, String text, int x, int y) {
        g.setFont(font);
        for (int i = 0; i < text.length(); i++) {
            // Each character is centred half an advance to the right of its cell's left edge.
            g.drawChar(text.charAt(i), x + i * advance + advance / 2, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void releaseFont() {
        font = null;
    }
}
