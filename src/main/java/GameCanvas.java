/*
 * Runs the game on a full-screen canvas and keeps the state that every screen shares. The canvas
 * thread started by gameMIDlet loops through tick, repaint and a 50 ms sleep until screenId is 3.
 * Each tick first lets Dialog carry out a pending screen change, then advances the current screen,
 * while key presses are routed by screenId to that screen's input handler. Settings and save slots
 * live in record stores, written through DataOutputStream and read back in the same field order,
 * and static helpers draw text, frames, arrows, icons and numbers in the palette's colours.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The full-screen canvas: its thread ticks the current screen and repaints, key presses go to the
 * current screen's input. It also holds the game's shared state, its saves and the drawing helpers.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * Set by the constructor; screens and Dialog reach the single canvas through it.
     */
    public static GameCanvas canvas;
    /**
     * Numbering shared with Dialog and the switches below: 2 is the menu, 3 ends the game, 5, 8
     * and 9 are play, and 11 is the reward screen.
     */
    public static int screenId;
    /**
     * Dialog.step writes this before it enters the target screen, so entry code can see where it
     * is going while screenId still holds the old screen.
     */
    public static int targetScreen;
    /**
     * keyCode and softKey hold the pressed key only while keyPressed dispatches it; they are
     * zeroed afterwards.
     */
    public static int keyCode;
    public static int softKey;
    public static TextResources texts;
    public static TextResources storyText;
    public static TextResources tacticText;
    public static BitmapFont activeFont;
    public static Image cornerImage;
    private static Image iconImage;
    // Rows: [0] background, [1] lines and frames.
    public static int[][] palette = {{0x000000, 0x8C6A2C}};
    /**
     * Index of the palette row in use; the table shown holds one row, index 0.
     */
    public static int themeIndex;
    public static boolean soundOn = true;
    /**
     * Slot number counted from 1, because loadSlotInfo indexes its arrays with n - 1; refreshState
     * writes record 2 of this slot.
     */
    public static int currentSlot;
    public static GameState gameState = new GameState();
    public static SmsSender smsSender = new SmsSender();
    public static int totalScore;
    public static int scorePercent;
    public static boolean suite1Done;
    public static boolean passport6Done;
    public static boolean passport7Done;
    private static final Random random = new Random();

    public GameCanvas() {
        canvas = this;
        // Full-screen mode is set before the size is read, so ScreenInfo holds the whole display
        // area.
        setFullScreenMode(true);
        ScreenInfo.width = getWidth();
        ScreenInfo.height = getHeight();
        texts = new TextResources("/texts.txt");
        cornerImage = ImageLoader.load("/corner.png");
        iconImage = ImageLoader.load("/icons.png");
        // readRecord returns null for a missing settings store, and sound then defaults to on; an
        // unreadable record also falls back to on.
        DataInputStream in = readRecord("settings", 1);
        try {
            soundOn = in == null || in.readBoolean();
        } catch (IOException e) {
            soundOn = true;
        }
    }

    public void run() {
        // The loop, and the thread with it, ends once a screen change makes screenId 3.
        while (screenId != 3) {
            tick();
            repaint();
            serviceRepaints();
            try {
                // A 50 ms sleep gives about 20 ticks per second; an interrupt ends the thread.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void tick() {
        // Dialog runs first, so a change asked for during the last key press or tick takes effect
        // before the next screen update.
        Dialog.step();
        switch (screenId) {
            case 2:
                MenuScreen.updateCurrent();
                MenuScreen.handleExit();
                break;
            case 11: RewardScreen.updatePage(); break;
            default: break;
        }
    }

    protected void paint(Graphics g) {
        // During a screen change only the loading bar is painted, so a half-entered screen is
        // never drawn.
        if (Dialog.loading) {
            Dialog.paint(g);
            return;
        }
        switch (screenId) {
            case 2: MenuScreen.paintMenu(g); break;
            case 5:
            case 8:
            case 9: GamePlay.paint(g); break;
            case 11: RewardScreen.paint(g); break;
            default: break;
        }
    }

    protected void keyPressed(int key) {
        keyCode = key;
        softKey = key;
        switch (screenId) {
            case 2: MenuScreen.handleInput(); break;
            case 8:
            case 9: GamePlay.handleInput(); break;
            case 11: RewardScreen.handleInput(); break;
            default: break;
        }
        // Clearing the key after dispatch means it is handled once, here, and a later tick never
        // sees it again.
        keyCode = 0;
        softKey = 0;
    }

    protected void keyReleased(int key) {
        // Only the menu reacts to a key being let go.
        if (screenId == 2) MenuScreen.onKeyReleased();
    }

    public static void setScreen(int id) {
        screenId = id;
    }

    // lo inclusive, hi exclusive
    public static int randomInt(int lo, int hi) {
        // For example, randomInt(3, 7) returns 3, 4, 5 or 6; hi must exceed lo, because nextInt
        // rejects a bound of zero or less.
        return lo + random.nextInt(hi - lo);
    }

    // Frees what the last screen held before the menu loads or the game ends: the music that still
    // plays.
    public static void resetResources() {
        if (MenuScreen.bgm != null) MenuScreen.bgm.stop();
        MenuScreen.bgm = null;
    }

    /**
     * Stores a single boolean as record 1 of the settings store, which the constructor reads back.
     */
    public static void saveSettings() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeBoolean(soundOn);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        writeRecord("settings", 1, bytes);
    }

    // Slot n holds two records: 1, the slot card the menu shows; 2, the game itself.
    public static void loadSlotInfo(int n) {
        // When slot n has never been saved, the slot card keeps its current values.
        DataInputStream in = readRecord("slot" + n, 1);
        if (in == null) return;
        try {
            // Reads in the order saveSlotInfo writes: 12 ints, then 14 stats for each of three
            // units, then 5 ints, which is 59 ints or 236 bytes.
            for (int i = 0; i < 12; i++) MenuScreen.slotData[n - 1][i] = in.readInt();
            for (int k = 0; k < 3; k++) {
                for (int i = 0; i < 14; i++) MenuScreen.units[n - 1][k].stats[i] = in.readInt();
            }
            for (int i = 0; i < 5; i++) MenuScreen.extraStats[n - 1][i] = in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Writes whatever lengths info and extra have, but loadSlotInfo reads back exactly 12 and 5;
     * party needs at least three units.
     */
    public static void saveSlotInfo(int n, int[] info, BattleUnit[] party, int[] extra) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            writeInts(out, info);
            for (int k = 0; k < 3; k++) writeInts(out, party[k].stats);
            writeInts(out, extra);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        writeRecord("slot" + n, 1, bytes);
    }

    /**
     * Reads record 2 of slot n field by field, in exactly the order refreshState writes; any
     * change to one side must be mirrored in the other.
     */
    public static void loadGame(int n) {
        DataInputStream in = readRecord("slot" + n, 2);
        try {
            gameState.chapter = in.readInt();
            // The unit count written first sizes the new inventory array before any unit is read.
            PlayerStats.units = new BattleUnit[in.readInt()];
            for (int i = 0; i < PlayerStats.units.length; i++) {
                BattleUnit unit = new BattleUnit();
                unit.type = in.readByte();
                // Type 0 marks an empty place and gets no name; any other type takes its name from
                // the text table at index type - 1.
                if (unit.type != 0) unit.name = texts.lookup(BattleUnit.names[unit.type - 1] + ".name");
                for (int j = 0; j < unit.stats.length; j++) unit.stats[j] = in.readInt();
                PlayerStats.units[i] = unit;
            }
            PlayerStats.statA = in.readInt(); PlayerStats.statB = in.readInt(); PlayerStats.statC = in.readInt();
            PlayerStats.statD = in.readInt(); PlayerStats.statE = in.readInt(); PlayerStats.statF = in.readInt();
            PlayerStats.statG = in.readInt(); PlayerStats.statH = in.readInt(); PlayerStats.statI = in.readInt();
            PlayerStats.statJ = in.readInt(); PlayerStats.statK = in.readInt(); PlayerStats.statL = in.readInt();
            PlayerStats.statM = in.readInt(); PlayerStats.statN = in.readInt(); PlayerStats.statO = in.readInt();
            PlayerStats.statP = in.readInt(); PlayerStats.statQ = in.readInt(); PlayerStats.statR = in.readInt();
            PlayerStats.pointsA = in.readInt(); PlayerStats.pointsB = in.readInt(); PlayerStats.pointsC = in.readInt();
            PlayerStats.pointsD = in.readInt(); PlayerStats.pointsE = in.readInt();
            PlayerStats.totalPoints = in.readInt(); PlayerStats.sumAB = in.readInt(); PlayerStats.sumCD = in.readInt();
            ScoreStats.scoreA = in.readInt(); ScoreStats.scoreB = in.readInt(); ScoreStats.scoreC = in.readInt();
            ScoreStats.scoreD = in.readInt(); ScoreStats.scoreE = in.readInt(); ScoreStats.scoreF = in.readInt();
            ScoreStats.savedA = in.readInt(); ScoreStats.savedB = in.readInt();
            suite1Done = in.readBoolean();
            passport6Done = in.readBoolean();
            passport7Done = in.readBoolean();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    // Records the current game, the purchase flags with it, in the current slot.
    public static void refreshState() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(gameState.chapter);
            // The count goes first so that loadGame can size the array before it reads the units.
            out.writeInt(PlayerStats.units.length);
            for (int i = 0; i < PlayerStats.units.length; i++) {
                out.writeByte(PlayerStats.units[i].type);
                writeInts(out, PlayerStats.units[i].stats);
            }
            // These 34 ints are in the order loadGame reads them back: 18 stats, 8 point totals,
            // then 8 score values.
            writeInts(out, new int[] {PlayerStats.statA, PlayerStats.statB, PlayerStats.statC, PlayerStats.statD,
                    PlayerStats.statE, PlayerStats.statF, PlayerStats.statG, PlayerStats.statH, PlayerStats.statI,
                    PlayerStats.statJ, PlayerStats.statK, PlayerStats.statL, PlayerStats.statM, PlayerStats.statN,
                    PlayerStats.statO, PlayerStats.statP, PlayerStats.statQ, PlayerStats.statR,
                    PlayerStats.pointsA, PlayerStats.pointsB, PlayerStats.pointsC, PlayerStats.pointsD,
                    PlayerStats.pointsE, PlayerStats.totalPoints, PlayerStats.sumAB, PlayerStats.sumCD,
                    ScoreStats.scoreA, ScoreStats.scoreB, ScoreStats.scoreC, ScoreStats.scoreD, ScoreStats.scoreE,
                    ScoreStats.scoreF, ScoreStats.savedA, ScoreStats.savedB});
            out.writeBoolean(suite1Done);
            out.writeBoolean(passport6Done);
            out.writeBoolean(passport7Done);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        writeRecord("slot" + currentSlot, 2, bytes);
    }

    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) out.writeInt(values[i]);
    }

    private static DataInputStream readRecord(String store, int id) {
        try {
            // The store is opened without creating it, so a store that does not exist, like a
            // missing record, raises a RecordStoreException, and the caller gets null.
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] data = rs.getRecord(id);
            rs.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (RecordStoreException e) {
            return null;
        }
    }

    private static void writeRecord(String store, int id, ByteArrayOutputStream bytes) {
        byte[] data = bytes.toByteArray();
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            // addRecord assigns the next free id, so the data lands at this id only when the store
            // already holds id - 1 records; otherwise the existing record is overwritten.
            if (rs.getNumRecords() < id) rs.addRecord(data, 0, data.length);
            else rs.setRecord(id, data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new RuntimeException(e.toString());
        }
    }

    // Text is drawn with the loaded font: the shop's while it holds one, else the main one.
    private static BitmapFont font() {
        if (RewardScreen.textFont != null) return RewardScreen.textFont;
        if (activeFont == null) activeFont = new BitmapFont(0, ScreenInfo.width, ScreenInfo.height, "/txt.bmf", false);
        return activeFont;
    }

    public static void drawString(Graphics g, String text, int x, int y, int anchor) {
        // Draws white, unoutlined text on the full screen, with up to 99 characters per line.
        drawFontText(g, text, 99, anchor, x, y, 0, 0xFFFFFF, false, 0);
    }

    public static void drawFontText(Graphics g, String text, int maxChars, int anchor, int x, int y, int spacing,
            int color, boolean outline, int outlineColor) {
        drawClippedText(g, text, maxChars, anchor, x, y, spacing, 0, 0, ScreenInfo.width, ScreenInfo.height,
                color, outline, outlineColor);
    }

    /**
     * Draws text in lines of at most maxChars characters, spacing pixels apart, inside the clip
     * rectangle, and returns the number of line breaks it made.
     */
    public static int drawClippedText(Graphics g, String text, int maxChars, int anchor, int x, int y, int spacing,
            int clipX, int clipY, int clipW, int clipH, int color, boolean outline, int outlineColor) {
        BitmapFont font = font();
        // For example, 14 characters with maxChars 6 give (14 - 1) / 6 = 2 breaks, so lines of 6,
        // 6 and 2 characters; empty text gives 0 breaks and one empty line.
        int breaks = (text.length() - 1) / maxChars;
        // BOTTOM moves the start up by the height of the whole block (one line height plus breaks
        // lines with their spacing), so the last line ends at y.
        if ((anchor & Graphics.BOTTOM) != 0) y -= ScreenInfo.lineHeight + breaks * (ScreenInfo.lineHeight + spacing);
        g.setClip(clipX, clipY, clipW, clipH);
        for (int i = 0; i <= breaks; i++) {
            String line = text.substring(i * maxChars, Math.min(text.length(), (i + 1) * maxChars));
            int lineX = x;
            // Each line is aligned on its own width, so a short last line still lines up by the
            // anchor.
            if ((anchor & Graphics.HCENTER) != 0) lineX -= font.stringWidth(line) / 2;
            else if ((anchor & Graphics.RIGHT) != 0) lineX -= font.stringWidth(line);
            int lineY = y + i * (ScreenInfo.lineHeight + spacing);
            // The outline is the text drawn in outlineColor one pixel left, right, up and down,
            // then covered by the text itself.
            if (outline) {
                g.setColor(outlineColor);
                font.drawString(g, line, lineX - 1, lineY);
                font.drawString(g, line, lineX + 1, lineY);
                font.drawString(g, line, lineX, lineY - 1);
                font.drawString(g, line, lineX, lineY + 1);
            }
            g.setColor(color);
            font.drawString(g, line, lineX, lineY);
        }
        // drawUnit uses this count to place its rows below the wrapped name.
        return breaks;
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
    }

    /**
     * The frame is given by its centre. An 84 by 100 frame at (80, 98) spans x 38 to 121, and
     * drawRect with w - 1 makes the outline exactly w pixels wide.
     */
    public static void drawFrame(Graphics g, int centreX, int centreY, int w, int h, boolean filled) {
        resetClip(g);
        if (filled) {
            g.setColor(palette[themeIndex][0]);
            g.fillRect(centreX - w / 2, centreY - h / 2, w, h);
        }
        g.setColor(palette[themeIndex][1]);
        g.drawRect(centreX - w / 2, centreY - h / 2, w - 1, h - 1);
    }

    public static void drawDivider(Graphics g, int x, int y, int w) {
        resetClip(g);
        g.setColor(palette[themeIndex][1]);
        g.drawLine(x, y, x + w - 1, y);
    }

    public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
        resetClip(g);
        g.setColor(palette[themeIndex][1]);
        g.fillRect(x, y, w, h);
    }

    // dir: 0 up, 1 down, 2 left, 3 right; (x, y) is the arrow's centre.
    public static void drawArrow(Graphics g, int x, int y, int dir) {
        // With dir 3, dx is 3 and dy is 0, giving points (x+3, y), (x-3, y-3) and (x-3, y+3): a
        // triangle pointing right.
        int dx = dir == 2 ? -3 : dir == 3 ? 3 : 0;
        int dy = dir == 0 ? -3 : dir == 1 ? 3 : 0;
        resetClip(g);
        g.setColor(palette[themeIndex][1]);
        g.fillTriangle(x + dx, y + dy, x - dx - dy, y - dy - dx, x - dx + dy, y - dy + dx);
    }

    // Icon n is the n-th 12-pixel cell of the icon strip, centred on x.
    public static void drawIcon(Graphics g, int x, int y, int n) {
        // The clip exposes one 12-pixel cell, and the strip is shifted left by n cells so that
        // cell n falls inside it; for n = 2 the image starts at x - 30.
        g.setClip(x - 6, y, 12, 12);
        g.drawImage(iconImage, x - 6 - n * 12, y, Graphics.TOP | Graphics.LEFT);
        // The clip is reset so that later drawing is not cut to the icon cell.
        resetClip(g);
    }

    // Numbers are drawn in the device's small font.
    public static void drawNumber(Graphics g, int x, int y, int value, int anchor, int style) {
        resetClip(g);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(String.valueOf(value), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawFraction(Graphics g, int x, int y, int now, int max, int anchor, int style) {
        drawNumber(g, x, y, now, anchor, style);
        // The slash starts after the width of now in the font drawNumber has just set, so 7 and
        // /10 read as "7/10".
        g.drawString("/" + max, x + g.getFont().stringWidth(String.valueOf(now)), y, Graphics.TOP | Graphics.LEFT);
    }

    // The unit's name, then each stat it raises.
    public static void drawUnit(Graphics g, BattleUnit unit, int x, int y) {
        // With its centre 40 and 48 pixels from (x, y), the frame covers x - 2 to x + 81 and y - 2
        // to y + 97.
        drawFrame(g, x + 40, y + 48, 84, 100, true);
        // The name wraps at 6 characters and each name line takes 12 pixels; a 7-character name
        // takes 2 lines, so the stats begin at y + 26.
        y += 2 + 12 * (1 + drawClippedText(g, unit.name, 6, 0, x + 4, y + 2, 0, 0, 0, ScreenInfo.width,
                ScreenInfo.height, 0xFFFFFF, false, 0));
        for (int i = 0; i < unit.stats.length; i++) {
            // Only non-zero stats are listed, one 12-pixel row each.
            if (unit.stats[i] == 0) continue;
            drawString(g, "+" + unit.stats[i], x + 4, y, 0);
            y += 12;
        }
    }
}
