/*
 * Runs the game's title menu and its sub-screens on the MIDP lcdui API, with all state held in
 * static fields. enterScreen must run first: it loads text tables, the selector image, per-slot
 * save data and menu music, and lays out the help box. The host then calls paintMenu, handleInput,
 * updateCurrent, onKeyReleased and handleExit. In each, the value of `screen` picks the sub-screen
 * that draws or reacts: 1 new game, 2 continue, 3 help, 4 sound, 5 about, 6 points, with any other
 * value leaving only the bare menu. The points area has its own `pointsScreen` sub-state, and
 * computeScores turns slot data into two scores per slot that its panels show.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
    /**
     * Set by the constructor; everything else in the class is reached through static members.
     */
    public static MenuScreen instance;
    /**
     * Loaded lazily on the first paintMenu after releaseResources clears it.
     */
    private static Image backgroundImage;
    /**
     * Loaded only in enterScreen, so after releaseResources enterScreen must run again before
     * paintMenu reads its size.
     */
    private static Image selectImage;
    /**
     * Top-left corner of the left half of selectImage; the right half is placed from it in
     * paintMenu.
     */
    private static int selectX;
    private static int selectY;
    /**
     * Twelve ints per save slot. Index 0 is the level, and nonzero means the slot holds a save.
     * Indices 2/3 and 4/5 are drawn as fractions, 6..10 as five numbers, and 11 picks the map name
     * key. computeScores also reads 3 and 5 as maximum life and magic.
     */
    public static int[][] slotData;
    /**
     * Ranges 1..8 and wraps at both ends; pressing KEY_NUM5 copies it into `screen`.
     */
    private static int menuIndex;
    /**
     * Selects the active sub-screen for painting and input; 0 is the bare menu.
     */
    public static int screen;
    /**
     * 0 while a slot is being chosen for a new game, 1 while the overwrite question for an
     * occupied slot is shown.
     */
    private static int newGameState;
    private static int newGameSlot;
    /**
     * 0 or 1; row 0 backs out to slot choice and row 1 starts the new game.
     */
    private static int confirmIndex;
    /**
     * Slot under the cursor on the continue list, 0..2 with wrap-around; kept between visits.
     */
    private static int continueSlot;
    public static MidiPlayer bgm;
    /**
     * Help box geometry, set in enterScreen with an 8-pixel margin on every side.
     */
    private static int helpX;
    private static int helpY;
    private static int helpWidth;
    private static int helpHeight;
    /**
     * Y of the first help line; it rests at helpTop and moves up in steps of lineHeight + 1 to
     * scroll.
     */
    public static int helpScrollY;
    public static int helpTop;
    /**
     * Y just past the last drawn help line, recomputed on each paintHelp and read by
     * handleHelpInput to decide whether more text lies below.
     */
    private static int helpBottom;
    public static int helpPage;
    public static int helpPageCount;
    /**
     * Y of the first about entry; 24 is the top of the about text area, and scrolling only moves
     * it upward from there.
     */
    private static int aboutScrollY;
    private static int aboutBottom;
    /**
     * Set while a scroll key is held on the about screen and cleared by stopScrolling on release;
     * scrollAbout applies them on each update.
     */
    private static boolean scrollDown;
    private static boolean scrollUp;
    /**
     * Points sub-screen: 0 menu, 1 query, 2 score/upload dialog, 3 PK prompt, 4 exchange rules. It
     * is set from pointsMenuIndex + 1.
     */
    private static byte pointsScreen;
    /**
     * Points menu row 0..3 with wrap-around.
     */
    private static byte pointsMenuIndex;
    /**
     * Slot shown by the query panel and by the upload panel, each 0..2. They are clamped at the
     * ends rather than wrapping.
     */
    private static byte querySlot;
    private static byte uploadSlot;
    /**
     * 0 selects the enter row of the PK prompt, 1 the back row.
     */
    private static byte pkChoice;
    /**
     * Per slot, [0] character score and [1] companion score, filled by computeScores.
     */
    private static int[][] scores;
    /**
     * Three units per slot whose stats add bonuses in computeScores.
     */
    public static BattleUnit[][] units;
    public static int[][] extraStats;

    public MenuScreen() {
        instance = this;
    }

    /**
     * Prepares the menu from scratch; the text tables are kept across visits, while slot data,
     * units and scroll positions are rebuilt each time.
     */
    public static void enterScreen() {
        GameCanvas.resetResources();
        // Both text tables are loaded only when absent, so later entries reuse them; computeScores
        // depends on tacticText being present.
        if (GameCanvas.storyText == null) GameCanvas.storyText = new TextResources("/story.txt");
        if (GameCanvas.tacticText == null) {
            GameCanvas.tacticText = new TextResources("/tactic.txt");
            Dialog.updateLoading();
        }
        // Starts on menu row 1 with no sub-screen and no pending overwrite question.
        menuIndex = 1;
        screen = 0;
        newGameState = 0;
        confirmIndex = 0;
        if (selectImage == null) selectImage = ImageLoader.load("/menu_select.png");
        // Places the selector so its two halves sit symmetrically around the centre. Example:
        // width 176, columnWidth 8, image width 60 gives 88 - 20 - 30 = 38. paintMenu then draws
        // the halves at 38..68 and 108..138, each 50 pixels from the centre.
        selectX = ScreenInfo.width / 2 - (ScreenInfo.columnWidth * 2 + 4) - selectImage.getWidth() / 2;
        selectY = ScreenInfo.height - selectImage.getHeight();
        Dialog.updateLoading();
        // New arrays are made on each entry, and every unit exists before loadSlotInfo runs for
        // slots 1..3.
        slotData = new int[3][12];
        units = new BattleUnit[3][3];
        extraStats = new int[3][5];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) units[i][j] = new BattleUnit();
            GameCanvas.loadSlotInfo(i + 1);
        }
        // Music starts only when sound is enabled; otherwise bgm keeps whatever it held before.
        if (GameCanvas.soundOn) {
            bgm = new MidiPlayer("/menu_BGM.mid", "audio/midi", true, false);
            if (!bgm.playing) bgm.play();
        }
        Dialog.updateLoading();
        // Example: a 176x208 screen gives a 160x192 box at (8, 8), with text starting at y 17.
        helpWidth = ScreenInfo.width - 16;
        helpHeight = ScreenInfo.height - 16;
        helpX = ScreenInfo.width / 2 - helpWidth / 2;
        helpY = ScreenInfo.height / 2 - helpHeight / 2;
        // The 9-pixel offset matches the clip area paintHelp gives the text.
        helpTop = helpY + 9;
        helpScrollY = helpTop;
        aboutScrollY = 24;
        Dialog.updateLoading();
    }

    /**
     * Drops the menu images and the points font so their memory can be freed. The background
     * reloads on the next paint, but selectImage needs enterScreen.
     */
    public static void releaseResources() {
        backgroundImage = null;
        selectImage = null;
        if (RewardScreen.textFont != null) {
            RewardScreen.textFont.releaseFont();
            RewardScreen.textFont = null;
        }
    }

    /**
     * Draws the background, the selector and the label for menuIndex, then overlays the active
     * sub-screen. Screen 0 or any unlisted value shows only the menu.
     */
    public static void paintMenu(Graphics g) {
        g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
        if (backgroundImage == null) backgroundImage = ImageLoader.load("/menu_background.png");
        // Anchored at the bottom-left, so on taller screens any spare space is at the top.
        g.drawImage(backgroundImage, 0, ScreenInfo.height, Graphics.BOTTOM | Graphics.LEFT);
        // Each pass clips to a window one half-image wide. For i = 1 the image is also shifted
        // left by half its width, so the right half shows in the right window.
        for (int i = 0; i < 2; i++) {
            g.setClip(selectX + i * (selectImage.getWidth() / 2 + ScreenInfo.columnWidth * 4 + 8), selectY,
                    selectImage.getWidth() / 2, selectImage.getHeight());
            g.drawImage(selectImage, selectX + i * (selectImage.getWidth() / 2 + ScreenInfo.columnWidth * 4 + 8)
                    - i * selectImage.getWidth() / 2, selectY, 0);
        }
        // The label key is built from menuIndex, so entries 1..8 each need a matching text.
        GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("menuRes.menu_QQ_" + menuIndex), 99,
                Graphics.BOTTOM | Graphics.HCENTER, ScreenInfo.width / 2, ScreenInfo.height - 4, 1,
                0, 0, ScreenInfo.width, ScreenInfo.height,
                0, true, 0xBCB26C);
        switch (screen) {
            case 1: paintNewGameSlots(g); break;
            case 2: paintSlotList(g); break;
            case 3: paintHelp(g); break;
            case 4: paintSoundMenu(g); break;
            case 5: paintAbout(g); break;
            case 6: paintPointsScreen(g); break;
            default: break;
        }
    }

    private static void paintPointsScreen(Graphics g) {
        switch (pointsScreen) {
            case 0: paintPointsMenu(g); break;
            case 1: paintPointsQuery(g); break;
            case 2: paintScoreDialog(g); break;
            case 3: paintPkConfirm(g); break;
            case 4: paintExchangeRules(g); break;
            default: break;
        }
    }

    /**
     * Fixed 124x87 box centred on screen, with a 12-pixel title row and a 2-pixel divider above
     * the content. The content is chosen by the upload state; state 1 is drawn here because it
     * needs this class's slot scores.
     */
    private static void paintScoreDialog(Graphics g) {
        int w = 124;
        int h = 87;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.QQScore"), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        switch (RewardScreen.qqScoreState) {
            case 0: RewardScreen.paintFreeUpload(g, x, y, w); break;
            case 1: paintSlotStatsPanel(g, x, y, w); break;
            case 2: RewardScreen.paintUploading(g, x, y, w); break;
            case 3: RewardScreen.paintUploadSuccess(g, x, y, w); break;
            case 4: RewardScreen.paintUploadFailed(g, x, y, w); break;
            default: break;
        }
    }

    private static void paintSlotStatsPanel(Graphics g, int x, int y, int w) {
        // Slot number is shown 1-based; arrows point left and right because handleScoreDialog
        // steps uploadSlot with KEY_NUM4 and KEY_NUM6.
        GameCanvas.drawString(g, "档案" + (uploadSlot + 1), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        GameCanvas.drawArrow(g, x + 4, y + 6, 2);
        GameCanvas.drawArrow(g, x + w - 4, y + 6, 3);
        y += 12;
        StringBuffer buffer = new StringBuffer();
        // Left column shows three labels; the right column holds character score, companion score
        // and their sum, right-aligned at x + w.
        for (int i = 0; i < 3; i++) {
            buffer.delete(0, buffer.length());
            buffer.append("RMB.conf");
            buffer.append(i + 1);
            GameCanvas.drawString(g, GameCanvas.texts.lookup(buffer.toString()), x, y + i * 12, 0);
        }
        buffer.delete(0, buffer.length());
        buffer.append(scores[uploadSlot][0]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        buffer.delete(0, buffer.length());
        buffer.append(scores[uploadSlot][1]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        buffer.delete(0, buffer.length());
        buffer.append(scores[uploadSlot][0] + scores[uploadSlot][1]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        for (int i = 0; i < 2; i++) {
            buffer.delete(0, buffer.length());
            buffer.append("RMB.conf");
            buffer.append(i + 4);
            GameCanvas.drawString(g, GameCanvas.texts.lookup(buffer.toString()), x, y + i * 12, 0);
        }
        // QQ points are the total score divided by 100, capped at 100
        int points = (scores[uploadSlot][0] + scores[uploadSlot][1]) / 100;
        if (points > 100) points = 100;
        buffer.delete(0, buffer.length());
        buffer.append(points);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        // Two soft-key boxes along the screen bottom: 74x27 on the left and 51x15 on the right.
        // Each is a theme-coloured rectangle with a black fill inset by one pixel, which leaves a
        // one-pixel border.
        int leftX = 1;
        int rightX = ScreenInfo.width - 52;
        // The clip is widened to the whole screen so the bottom boxes are not cut off by the
        // dialog area.
        g.setClip(0, 0, ScreenInfo.width, ScreenInfo.height);
        g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
        g.fillRect(leftX, ScreenInfo.height - 28, 74, 27);
        g.fillRect(rightX, ScreenInfo.height - 16, 51, 15);
        g.setColor(0x000000);
        g.fillRect(leftX + 1, ScreenInfo.height - 27, 72, 25);
        g.fillRect(rightX + 1, ScreenInfo.height - 15, 49, 13);
        GameCanvas.drawString(g, "免费上传", leftX + 35, ScreenInfo.height - 26, Graphics.TOP | Graphics.HCENTER);
        GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.free"), leftX + 35, ScreenInfo.height - 14,
                Graphics.TOP | Graphics.HCENTER);
        GameCanvas.drawString(g, GameCanvas.texts.lookup("RMB.back"), rightX + 2 + 12, ScreenInfo.height - 14, 0);
    }

    /**
     * Fixed 83x52 box whose only choice is the highlighted back row; handleExchangeRules accepts
     * KEY_NUM5 or soft key -7 for it.
     */
    private static void paintExchangeRules(Graphics g) {
        int w = 83;
        int h = 52;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawString(g, "兑换规则", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawString(g, "QQ游戏积分=", x, y, 0);
        y += 12;
        GameCanvas.drawString(g, "累计最高分/100", x, y, 0);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawHighlight(g, x, y - 1, w, 13);
        GameCanvas.drawString(g, "返回", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The highlight moves 12 pixels per pkChoice, so 0 covers the enter row and 1 the back row
     * just below.
     */
    private static void paintPkConfirm(Graphics g) {
        int w = 65;
        int h = 64;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawString(g, "QQ手游PK台", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawString(g, "是否进入", x, y, 0);
        y += 12;
        GameCanvas.drawString(g, "QQ手游PK台?", x, y, 0);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawHighlight(g, x, y - 1 + pkChoice * 12, w, 13);
        GameCanvas.drawString(g, "进入", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawString(g, "返回", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Same score layout as paintSlotStatsPanel but driven by querySlot. It ends with a highlighted
     * back row and has no soft-key boxes.
     */
    private static void paintPointsQuery(Graphics g) {
        int w = 124;
        int h = 87;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawString(g, "游戏积分查询", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawString(g, "档案" + (querySlot + 1), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        GameCanvas.drawArrow(g, x + 4, y + 6, 2);
        GameCanvas.drawArrow(g, x + w - 4, y + 6, 3);
        y += 12;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            buffer.delete(0, buffer.length());
            buffer.append("RMB.conf");
            buffer.append(i + 1);
            GameCanvas.drawString(g, GameCanvas.texts.lookup(buffer.toString()), x, y + i * 12, 0);
        }
        buffer.delete(0, buffer.length());
        buffer.append(scores[querySlot][0]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        buffer.delete(0, buffer.length());
        buffer.append(scores[querySlot][1]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        buffer.delete(0, buffer.length());
        buffer.append(scores[querySlot][0] + scores[querySlot][1]);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        for (int i = 0; i < 2; i++) {
            buffer.delete(0, buffer.length());
            buffer.append("RMB.conf");
            buffer.append(i + 4);
            GameCanvas.drawString(g, GameCanvas.texts.lookup(buffer.toString()), x, y + i * 12, 0);
        }
        int points = (scores[querySlot][0] + scores[querySlot][1]) / 100;
        if (points > 100) points = 100;
        buffer.delete(0, buffer.length());
        buffer.append(points);
        GameCanvas.drawString(g, buffer.toString(), x + w, y, Graphics.TOP | Graphics.RIGHT);
        y += 12;
        GameCanvas.drawDivider(g, x, y, w);
        y += 2;
        GameCanvas.drawHighlight(g, x, y, w, 13);
        GameCanvas.drawString(g, "返回", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    // Computes the character score [0] and the companion score [1] of each save slot
    private static void computeScores() {
        // The array is rebuilt, so slots with level 0 keep both scores at 0.
        scores = new int[3][2];
        for (int i = 0; i < scores.length; i++) {
            int level = slotData[i][0];
            if (level > 0) {
                int maxLife = slotData[i][3];
                int maxMagic = slotData[i][5];
                int strength = slotData[i][6];
                int agility = slotData[i][7];
                int vitality = slotData[i][8];
                int intellect = slotData[i][9];
                // Each stat becomes a rating through a P/D pair from tacticText, multiplied first
                // and then integer-divided. Example: strength 30 with pAtk_P 3 and pAtk_D 2 gives
                // 90 / 2 = 45.
                int pAtk = strength * GameCanvas.tacticText.lookupInt("pAtk_P") / GameCanvas.tacticText.lookupInt("pAtk_D");
                int pDef = vitality * GameCanvas.tacticText.lookupInt("pDef_P") / GameCanvas.tacticText.lookupInt("pDef_D");
                int mAtk = intellect * GameCanvas.tacticText.lookupInt("mAtk_P") / GameCanvas.tacticText.lookupInt("mAtk_D");
                int mDef = vitality * GameCanvas.tacticText.lookupInt("mDef_P") / GameCanvas.tacticText.lookupInt("mDef_D");
                int speed = agility * GameCanvas.tacticText.lookupInt("speed_P") / GameCanvas.tacticText.lookupInt("speed_D") + 20;
                int critical = agility * GameCanvas.tacticText.lookupInt("critical_P") / GameCanvas.tacticText.lookupInt("critical_D");
                // Hit rate gets a base of 90 less 4 per level. Example: level 5 with an agility
                // term of 12 gives 12 + 90 - 20 = 82.
                int hitRate = agility * GameCanvas.tacticText.lookupInt("hit_Rate_P") / GameCanvas.tacticText.lookupInt("hit_Rate_D")
                        + 90 - level * 4;
                int bonusPAtk = 0;
                int bonusPDef = 0;
                int bonusMAtk = 0;
                int bonusMDef = 0;
                int bonusSpeed = 0;
                int bonusHitRate = 0;
                int bonusCritical = 0;
                // Adds the matching stat pairs of all three units in the slot, plus single stats
                // 12 and 13, into the bonuses.
                for (int k = 0; k < 3; k++) {
                    bonusPAtk += units[i][k].stats[0] + units[i][k].stats[5];
                    bonusPDef += units[i][k].stats[1] + units[i][k].stats[6];
                    bonusMAtk += units[i][k].stats[2] + units[i][k].stats[7];
                    bonusMDef += units[i][k].stats[3] + units[i][k].stats[8];
                    bonusSpeed += units[i][k].stats[4] + units[i][k].stats[11];
                    bonusHitRate += units[i][k].stats[12];
                    bonusCritical += units[i][k].stats[13];
                }
                // Life, magic, attack and defence count once, speed and critical ten times, hit
                // rate five times. The total is then doubled.
                scores[i][0] = maxLife + maxMagic + pAtk + bonusPAtk + pDef + bonusPDef + mAtk + bonusMAtk + mDef + bonusMDef
                        + speed * 10 + bonusSpeed * 10 + critical * 10 + bonusCritical * 10 + hitRate * 5 + bonusHitRate * 5;
                scores[i][0] *= 2;
                int extraAtk = extraStats[i][0];
                int extraBody = extraStats[i][2];
                int extraMind = extraStats[i][3];
                int extraMagic = extraStats[i][4];
                // The companion score uses extraStats with the same P/D scheme plus life and magic
                // pairs. The sum is multiplied by 4.
                int life = extraBody * GameCanvas.tacticText.lookupInt("life_P") / GameCanvas.tacticText.lookupInt("life_D");
                int magic = extraMagic * GameCanvas.tacticText.lookupInt("magic_P") / GameCanvas.tacticText.lookupInt("magic_D");
                int extraPAtk = extraAtk * GameCanvas.tacticText.lookupInt("pAtk_P") / GameCanvas.tacticText.lookupInt("pAtk_D");
                int extraPDef = extraBody * GameCanvas.tacticText.lookupInt("pDef_P") / GameCanvas.tacticText.lookupInt("pDef_D");
                int extraMAtk = extraMind * GameCanvas.tacticText.lookupInt("mAtk_P") / GameCanvas.tacticText.lookupInt("mAtk_D");
                int extraMDef = extraBody * GameCanvas.tacticText.lookupInt("mDef_P") / GameCanvas.tacticText.lookupInt("mDef_D");
                scores[i][1] = life + magic + extraPAtk + extraPDef + extraMAtk + extraMDef;
                scores[i][1] *= 4;
            }
        }
    }

    /**
     * Four centred rows at 12-pixel steps; the highlight is drawn first so the text sits on top of
     * it.
     */
    private static void paintPointsMenu(Graphics g) {
        int w = 60;
        int h = 48;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawHighlight(g, x, y + pointsMenuIndex * 12, w, 13);
        // Creates the points font if it is missing, so the menu still renders when the font was
        // released earlier.
        if (RewardScreen.textFont == null)
            RewardScreen.textFont = new BitmapFont(-3, ScreenInfo.width, ScreenInfo.height, "/txtRMB.bmf", false);
        GameCanvas.drawString(g, "查看积分", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawString(g, "积分上传", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawString(g, "QQ手游PK台", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
        GameCanvas.drawString(g, "兑换规则", x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
        y += 12;
    }

    /**
     * The page number comes from helpPage (help.1, help.2, ...). Up and down arrows are always
     * drawn, while the side arrows appear only when a previous or next page exists.
     */
    public static void paintHelp(Graphics g) {
        GameCanvas.drawFrame(g, helpX + helpWidth / 2, helpY + helpHeight / 2, helpWidth, helpHeight, true);
        GameCanvas.drawArrow(g, helpX + helpWidth / 2, helpY + 3, 0);
        GameCanvas.drawArrow(g, helpX + helpWidth / 2, helpY + helpHeight - 3, 1);
        // drawClippedText's return value plus one, times lineHeight + 1, is added to the start y,
        // giving the y after the last line. Wrap width is (helpWidth - 16) / charWidth - 1; for
        // example 144 / 12 - 1 = 11 characters.
        helpBottom = helpScrollY;
        helpBottom += (ScreenInfo.lineHeight + 1) * (1 + GameCanvas.drawClippedText(g,
                GameCanvas.texts.lookup("help." + (helpPage + 1)), (helpWidth - 16) / ScreenInfo.charWidth - 1, 0,
                helpX + 9, helpBottom, 1, helpX + 9, helpY + 9, helpWidth - 18, helpHeight - 18, 0xFFFFFF, false, 0));
        if (helpPage > 0) GameCanvas.drawArrow(g, helpX + 3, helpY + helpHeight / 2, 2);
        if (helpPage < helpPageCount - 1) GameCanvas.drawArrow(g, helpX + helpWidth - 3, helpY + helpHeight / 2, 3);
        GameCanvas.resetClip(g);
    }

    /**
     * Frame inset 16 pixels per side, with two corner images drawn through 7x7 clips. The first is
     * shifted 7 pixels left so its right part fills the window.
     */
    private static void paintAbout(Graphics g) {
        GameCanvas.drawFrame(g, ScreenInfo.width / 2, ScreenInfo.height / 2, ScreenInfo.width - 32, ScreenInfo.height - 32, true);
        g.setClip(ScreenInfo.width - 16 - 10, 19, 7, 7);
        g.drawImage(GameCanvas.cornerImage, ScreenInfo.width - 16 - 10 - 7, 19, 0);
        g.setClip(ScreenInfo.width - 16 - 10, ScreenInfo.height - 16 - 10, 7, 7);
        g.drawImage(GameCanvas.cornerImage, ScreenInfo.width - 16 - 10, ScreenInfo.height - 16 - 10, 0);
        // Entries about.1 .. about.N, with N read from about.sum. Each starts where the previous
        // ended, so they stack downward from aboutScrollY inside a clip from y 24 of height - 48.
        aboutBottom = aboutScrollY;
        for (int i = 0; i < GameCanvas.texts.lookupInt("about.sum"); i++) {
            aboutBottom += (ScreenInfo.lineHeight + 1) * (1 + GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("about." + (i + 1)),
                    (ScreenInfo.width - 48) / ScreenInfo.charWidth - 1, 0, 24, aboutBottom, 1, 0, 24, ScreenInfo.width,
                    ScreenInfo.height - 48, 0xFFFFFF, false, 0));
        }
        GameCanvas.resetClip(g);
    }

    /**
     * Cards are centred at y = (height / 7) * (2i + 2) - 6. Example: height 208 gives 29 per
     * seventh and centres 52, 110 and 168; the selected slot gets the big card.
     */
    private static void paintSlotList(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (i == continueSlot) {
                paintSlotCard(g, i, true, ScreenInfo.width / 2, (ScreenInfo.height / 7) * (i * 2 + 2) - 6);
            } else paintSlotCard(g, i, false, ScreenInfo.width / 2, (ScreenInfo.height / 7) * (i * 2 + 2) - 6);
        }
    }

    private static void paintNewGameSlots(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (i == newGameSlot) {
                paintSlotCard(g, i, true, ScreenInfo.width / 2, (ScreenInfo.height / 7) * (i * 2 + 2) - 6);
            } else {
                paintSlotCard(g, i, false, ScreenInfo.width / 2, (ScreenInfo.height / 7) * (i * 2 + 2) - 6);
            }
        }
        // Drawn after all three cards so the question box covers the chosen card.
        switch (newGameState) {
            case 1:
                for (int i = 0; i < 3; i++) {
                    if (i == newGameSlot) {
                        paintOverwriteConfirm(g, ScreenInfo.width / 2, (ScreenInfo.height / 7) * (i * 2 + 2) - 6);
                    }
                }
                break;
            default: break;
        }
    }

    private static void paintOverwriteConfirm(Graphics g, int x, int y) {
        int w = 84;
        int h = 36;
        int left = x - w / 2;
        int top = y - h / 2;
        GameCanvas.drawFrame(g, x, y, w, h, true);
        GameCanvas.drawHighlight(g, left + 1, top + 12 * (1 + confirmIndex), w - 2, 13);
        GameCanvas.drawFontText(g, GameCanvas.texts.lookup("menuRes.confirm"), 99, Graphics.TOP | Graphics.HCENTER,
                left + w / 2, top, 0, 0xFFFFFF, false, 0);
        GameCanvas.drawFontText(g, GameCanvas.texts.lookup("menuRes.cancel"), 99, Graphics.TOP | Graphics.HCENTER,
                left + w / 2, top + 12, 0, 0xFFFFFF, false, 0);
        GameCanvas.drawFontText(g, GameCanvas.texts.lookup("menuRes.yes"), 99, Graphics.TOP | Graphics.HCENTER,
                left + w / 2, top + 24, 0, 0xFFFFFF, false, 0);
    }

    /**
     * The big card is 12 columns wide but at most width - 4. Example: columnWidth 16 on a 176-wide
     * screen gives min(194, 172) = 172. Small cards show level, one label character and the map
     * name; big cards add two fractions and five numbered stats.
     */
    private static void paintSlotCard(Graphics g, int i, boolean bigCard, int x, int y) {
        int w;
        int h;
        if (bigCard) {
            if (ScreenInfo.columnWidth * 12 + 2 < ScreenInfo.width - 4) w = ScreenInfo.columnWidth * 12 + 2;
            else w = ScreenInfo.width - 4;
            h = ScreenInfo.rowHeight * 4;
        } else {
            w = ScreenInfo.columnWidth * 8 + 2;
            h = ScreenInfo.rowHeight * 2 + 2;
        }
        GameCanvas.drawFrame(g, x, y, w, h, true);
        // Level 0 means an empty slot, which shows only the no-data text clipped to the card.
        if (slotData[i][0] != 0) {
            if (!bigCard) {
                GameCanvas.drawNumber(g, x - w / 2 + 2, y - ScreenInfo.rowHeight / 2 + 4, slotData[i][0], 0, 0);
                // Single characters are cut out of playerTxt_1 and playerTxt_3 by fixed offsets.
                // The texts must be at least 8 and 10 characters long, or substring throws.
                GameCanvas.drawFontText(g, GameCanvas.texts.lookup("statusRes.playerTxt_1").substring(1, 2), 99, 0,
                        x - w / 2 + 2 + 15, y - ScreenInfo.rowHeight / 2, 1, 0xFFFFFF, false, 0);
                GameCanvas.drawFontText(g, GameCanvas.texts.lookup("map.name_" + slotData[i][11]), 99, 0,
                        x, y - ScreenInfo.rowHeight / 2, 1, 0xFFFFFF, false, 0);
            } else {
                GameCanvas.drawNumber(g, x - w / 2 + 2, y - h / 2 + 6, slotData[i][0], 0, 0);
                GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("statusRes.playerTxt_1").substring(1, 2), 12, 0,
                        x - w / 2 + 2 + 15, y - h / 2 + 2, 1, 0, 0, ScreenInfo.width, ScreenInfo.height, 0xFFFFFF, false, 0);
                GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("map.name_" + slotData[i][11]), 12, 0,
                        x, y - h / 2 + 2, 1, 0, 0, ScreenInfo.width, ScreenInfo.height, 0xFFFFFF, false, 0);
                GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("statusRes.playerTxt_1").substring(4, 6), 12, 0,
                        x - w / 2 + 2, y - ScreenInfo.rowHeight / 2, 1, 0, 0, ScreenInfo.width, ScreenInfo.height, 0xFFFFFF, false, 0);
                GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("statusRes.playerTxt_1").substring(6, 8), 12, 0,
                        x, y - ScreenInfo.rowHeight / 2, 1, 0, 0, ScreenInfo.width, ScreenInfo.height, 0xFFFFFF, false, 0);
                GameCanvas.drawFraction(g, x - w / 2 + 2 + ScreenInfo.columnWidth * 2, y - ScreenInfo.rowHeight / 2 + 4,
                        slotData[i][2], slotData[i][3], 0, 0);
                GameCanvas.drawFraction(g, x + ScreenInfo.columnWidth * 2, y - ScreenInfo.rowHeight / 2 + 4,
                        slotData[i][4], slotData[i][5], 0, 0);
                // Five stats 6..10 laid out two columns apart, each labelled with the character at
                // offset 2j of playerTxt_3.
                for (int j = 0; j < 5; j++) {
                    GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("statusRes.playerTxt_3").substring(0 + j * 2, 1 + j * 2), 12, 0,
                            x - w / 2 + 2 + j * (ScreenInfo.columnWidth * 2), y + ScreenInfo.rowHeight / 2, 1, 0, 0,
                            ScreenInfo.width, ScreenInfo.height, 0xFFFFFF, false, 0);
                    GameCanvas.drawNumber(g, x - w / 2 + 2 + ScreenInfo.columnWidth - 4 + j * (ScreenInfo.columnWidth * 2),
                            y + ScreenInfo.rowHeight / 2 + 4, slotData[i][6 + j], 0, 0);
                }
            }
        } else GameCanvas.drawClippedText(g, GameCanvas.texts.lookup("menuRes.no_Data"), 12, Graphics.TOP | Graphics.HCENTER,
                x, y, 1, x - w / 2, y - h / 2, w, h, 0xFFFFFF, false, 0);
    }

    /**
     * Title row plus the current on/off state; the change itself happens in handleSoundInput.
     */
    private static void paintSoundMenu(Graphics g) {
        String label;
        if (GameCanvas.soundOn) label = GameCanvas.texts.lookup("menuRes.sound_On");
        else label = GameCanvas.texts.lookup("menuRes.sound_Off");
        int w = 108;
        int h = 24;
        int x = ScreenInfo.width / 2 - w / 2;
        int y = ScreenInfo.height / 2 - h / 2;
        GameCanvas.drawFrame(g, x + w / 2, y + h / 2, w, h, true);
        GameCanvas.drawFontText(g, GameCanvas.texts.lookup("menuRes.menu_Txt_4"), 99, Graphics.TOP | Graphics.HCENTER,
                x + w / 2, y, 0, 0xFFFFFF, false, 0);
        GameCanvas.drawFontText(g, label, 99, Graphics.TOP | Graphics.HCENTER, x + w / 2, y + 12, 0, 0xFFFFFF, false, 0);
    }

    /**
     * Per-update work that does not wait for a key: the about screen scrolls while a key is held,
     * and the points screen feeds the capped points to the upload logic.
     */
    public static void updateCurrent() {
        switch (screen) {
            case 5: scrollAbout(); break;
            case 6: {
                // This repeats the points formula in paintSlotStatsPanel and paintPointsQuery on
                // every update of screen 6. It needs scores, which computeScores fills only when
                // menu entry 6 is chosen. Example: scores 9000 + 3400 = 12400 gives 124, capped to
                // 100.
                int points = (scores[uploadSlot][0] + scores[uploadSlot][1]) / 100;
                if (points > 100) points = 100;
                RewardScreen.updateUploading(points);
                break;
            }
            default: break;
        }
    }

    /**
     * Moves 8 pixels per update. Down stops once the last line is above height - 24, and up stops
     * once the first entry is back at 24. When both flags are set, down wins.
     */
    private static void scrollAbout() {
        if (scrollDown) {
            if (aboutBottom > ScreenInfo.height - 24) aboutScrollY -= 8;
        } else if (scrollUp && aboutScrollY < 24) aboutScrollY += 8;
    }

    /**
     * Screens 0, 7, 8 and any other value fall through to the main menu handler, so the menu stays
     * navigable there.
     */
    public static void handleInput() {
        switch (screen) {
            case 1: handleNewGameInput(); break;
            case 2: handleContinueInput(); break;
            case 3: handleHelpInput(); break;
            case 4: handleSoundInput(); break;
            case 5: handleAboutInput(); break;
            case 6: handlePointsInput(); break;
            default: handleMainMenuInput(); break;
        }
    }

    private static void handlePointsInput() {
        switch (pointsScreen) {
            case 0: handlePointsMenuInput(); break;
            case 1: handlePointsQueryInput(); break;
            case 2: handleScoreDialog(); break;
            case 3: handlePkConfirm(); break;
            case 4: handleExchangeRules(); break;
            default: break;
        }
    }

    /**
     * Either KEY_NUM5 or soft key -7 returns to the points menu.
     */
    private static void handleExchangeRules() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM5: pointsScreen = 0; break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: pointsScreen = 0; break;
            default: break;
        }
    }

    /**
     * KEY_NUM2 and KEY_NUM8 toggle between the two rows with wrap-around. KEY_NUM5 on row 0 asks
     * the MIDlet to open a web page and stays on this prompt.
     */
    private static void handlePkConfirm() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                pkChoice--;
                if (pkChoice < 0) pkChoice = 1;
                break;
            case Canvas.KEY_NUM5:
                switch (pkChoice) {
                    case 0:
                        gameMIDlet.instance.openUrl("http://g.3g.qq.com/g/s?aid=g_arenaIndex&cid=gamefile");
                        break;
                    case 1: pointsScreen = 0; break;
                    default: break;
                }
                break;
            case Canvas.KEY_NUM8:
                pkChoice++;
                if (pkChoice > 1) pkChoice = 0;
                break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: pointsScreen = 0; break;
            default: break;
        }
    }

    /**
     * Only upload state 1 reaches the slot stepping after the switch; every other state returns or
     * breaks earlier. State 2 and unknown states ignore keys here.
     */
    private static void handleScoreDialog() {
        switch (RewardScreen.qqScoreState) {
            case 0:
                RewardScreen.handleScoreView();
                switch (GameCanvas.softKey) {
                    case -7: pointsScreen = 0; break;
                    default: break;
                }
                break;
            case 1: break;
            case 3:
                RewardScreen.handleResultMenu();
                switch (GameCanvas.keyCode) {
                    case Canvas.KEY_NUM5:
                        switch (RewardScreen.resultIndex) {
                            // Result row 1 leaves the dialog; other rows are left to
                            // handleResultMenu.
                            case 1: pointsScreen = 0; return;
                            default: return;
                        }
                    default: return;
                }
            case 4:
                RewardScreen.handleBackKey();
                switch (GameCanvas.keyCode) {
                    case Canvas.KEY_NUM5: pointsScreen = 0; return;
                    default: return;
                }
            default: return;
        }
        RewardScreen.handleStatsPanel();
        switch (GameCanvas.keyCode) {
            // Clamped to 0..2 to match the arrows drawn in paintSlotStatsPanel.
            case Canvas.KEY_NUM4: if (uploadSlot > 0) uploadSlot--; break;
            case Canvas.KEY_NUM6: if (uploadSlot < 2) uploadSlot++; break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: pointsScreen = 0; break;
            default: break;
        }
    }

    private static void handlePointsQueryInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM4: if (querySlot > 0) querySlot--; break;
            case Canvas.KEY_NUM5: pointsScreen = 0; break;
            case Canvas.KEY_NUM6: if (querySlot < 2) querySlot++; break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: pointsScreen = 0; break;
            default: break;
        }
    }

    /**
     * KEY_NUM5 opens sub-screen index + 1. It first resets the upload state to 0 and the query
     * slot to 0, while uploadSlot keeps its last value.
     */
    private static void handlePointsMenuInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                pointsMenuIndex--;
                if (pointsMenuIndex < 0) pointsMenuIndex = 3;
                break;
            case Canvas.KEY_NUM5:
                RewardScreen.qqScoreState = 0;
                pointsScreen = (byte) (pointsMenuIndex + 1);
                querySlot = 0;
                break;
            case Canvas.KEY_NUM8:
                pointsMenuIndex++;
                if (pointsMenuIndex > 3) pointsMenuIndex = 0;
                break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            // Leaving releases the points font; this relies on textFont having been created, as
            // menu entry 6 and paintPointsMenu do.
            case -7:
                RewardScreen.textFont.releaseFont();
                RewardScreen.textFont = null;
                screen = 0;
                break;
            default: break;
        }
    }

    /**
     * The soft key is checked before the scroll keys, so -7 leaves help even if a key code is also
     * set.
     */
    public static void handleHelpInput() {
        switch (GameCanvas.softKey) {
            case -7: screen = 0; break;
            default: break;
        }
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                // Scrolls back up only while the text start is above helpTop, so the first line
                // never drops below its rest position.
                if (helpScrollY < helpTop) helpScrollY += ScreenInfo.lineHeight + 1;
                break;
            // Changing page always jumps back to the top of the new page.
            case Canvas.KEY_NUM4:
                if (helpPage > 0) {
                    helpPage--;
                    helpScrollY = helpTop;
                }
                break;
            case Canvas.KEY_NUM6:
                if (helpPage < helpPageCount - 1) {
                    helpPage++;
                    helpScrollY = helpTop;
                }
                break;
            case Canvas.KEY_NUM8:
                // Scrolls down only while the text still extends past helpTop + helpHeight - 18,
                // the bottom of the text clip.
                if (helpBottom > helpTop + helpHeight - 18) helpScrollY -= ScreenInfo.lineHeight + 1;
                break;
            default: break;
        }
    }

    /**
     * Only sets flags; scrollAbout moves the text on each update, and onKeyReleased clears the
     * flags.
     */
    private static void handleAboutInput() {
        switch (GameCanvas.softKey) {
            case -7: screen = 0; break;
            default: break;
        }
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2: scrollUp = true; break;
            case Canvas.KEY_NUM8: scrollDown = true; break;
            default: break;
        }
    }

    private static void handleContinueInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                continueSlot--;
                if (continueSlot < 0) continueSlot = 2;
                break;
            case Canvas.KEY_NUM5:
                // Empty slots ignore KEY_NUM5. currentSlot is 1-based, and the dialog chosen
                // depends on the loaded chapter: chapter 1 gets its own arguments, and every other
                // chapter passes its number through.
                if (slotData[continueSlot][0] != 0) {
                    GameCanvas.currentSlot = continueSlot + 1;
                    GameCanvas.loadGame(GameCanvas.currentSlot);
                    switch (GameCanvas.gameState.chapter) {
                        case 1: Dialog.show(2, 0, 8, 1); break;
                        default: Dialog.show(2, 0, 9, GameCanvas.gameState.chapter); break;
                    }
                }
                break;
            case Canvas.KEY_NUM8:
                continueSlot++;
                if (continueSlot > 2) continueSlot = 0;
                break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: screen = 0; break;
            default: break;
        }
    }

    private static void handleSoundInput() {
        switch (GameCanvas.keyCode) {
            // A new player is started only when sound was off, so pressing KEY_NUM4 again does not
            // start a second track.
            case Canvas.KEY_NUM4:
                if (!GameCanvas.soundOn) {
                    bgm = new MidiPlayer("/menu_BGM.mid", "audio/midi", true, false);
                    if (!bgm.playing) bgm.play();
                }
                GameCanvas.soundOn = true;
                break;
            // KEY_NUM5 and both soft keys return to the menu and save settings; the left and right
            // keys change sound without saving.
            case Canvas.KEY_NUM5:
                screen = 0;
                GameCanvas.saveSettings();
                break;
            case Canvas.KEY_NUM6:
                if (GameCanvas.soundOn && bgm != null && bgm.playing) bgm.stop();
                GameCanvas.soundOn = false;
                break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7:
            case -6:
                screen = 0;
                GameCanvas.saveSettings();
                break;
            default: break;
        }
    }

    /**
     * KEY_NUM5 makes the highlighted entry the active screen and runs any setup it needs. Entries
     * 1 and 2 need none, so the new game and continue cursors keep their last positions.
     */
    private static void handleMainMenuInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                menuIndex--;
                if (menuIndex < 1) menuIndex = 8;
                break;
            case Canvas.KEY_NUM5:
                screen = menuIndex;
                // Help restarts on page 0 at the top, with the page count read from help.sum.
                if (screen == 3) {
                    helpScrollY = helpTop;
                    helpPage = 0;
                    helpPageCount = GameCanvas.texts.lookupInt("help.sum");
                    break;
                }
                if (screen == 5) {
                    aboutScrollY = 24;
                    break;
                }
                if (screen == 4) {
                    break;
                }
                // Scores are computed on entry because the points panels read them. The shared
                // font is swapped for the points font.
                if (menuIndex == 6) {
                    computeScores();
                    if (GameCanvas.activeFont != null) {
                        GameCanvas.activeFont.releaseFont();
                        GameCanvas.activeFont = null;
                    }
                    if (RewardScreen.textFont == null)
                        RewardScreen.textFont = new BitmapFont(-3, ScreenInfo.width, ScreenInfo.height, "/txtRMB.bmf", false);
                    break;
                }
                // Entry 7 opens a web page. Because `screen` becomes 7, handleInput keeps routing
                // keys to this handler.
                if (menuIndex == 7) {
                    gameMIDlet.instance.openUrl("http://wap.studio.example");
                }
                break;
            case Canvas.KEY_NUM8:
                menuIndex++;
                if (menuIndex > 8) menuIndex = 1;
                break;
            default: break;
        }
    }

    private static void handleNewGameInput() {
        switch (newGameState) {
            case 0: handleNewGameSlotInput(); break;
            case 1: handleOverwriteConfirmInput(); break;
            default: break;
        }
    }

    private static void handleNewGameSlotInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                newGameSlot--;
                if (newGameSlot < 0) newGameSlot = 2;
                break;
            case Canvas.KEY_NUM5:
                // An occupied slot first asks whether to overwrite. An empty slot sets the 1-based
                // currentSlot and opens the start dialog at once.
                if (slotData[newGameSlot][0] != 0) {
                    newGameState = 1;
                    break;
                }
                GameCanvas.currentSlot = newGameSlot + 1;
                Dialog.show(2, 0, 5, 0);
                break;
            case Canvas.KEY_NUM8:
                newGameSlot++;
                if (newGameSlot > 2) newGameSlot = 0;
                break;
            default: break;
        }
        switch (GameCanvas.softKey) {
            case -7: screen = 0; break;
            default: break;
        }
    }

    private static void handleOverwriteConfirmInput() {
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM2:
                confirmIndex--;
                if (confirmIndex < 0) confirmIndex = 1;
                break;
            // Row 0 backs out to slot choice and clears the cursor; row 1 starts the game in the
            // chosen slot with the same dialog as an empty slot.
            case Canvas.KEY_NUM5:
                switch (confirmIndex) {
                    case 0:
                        newGameState = 0;
                        confirmIndex = 0;
                        break;
                    case 1:
                        GameCanvas.currentSlot = newGameSlot + 1;
                        Dialog.show(2, 0, 5, 0);
                        break;
                    default: break;
                }
                break;
            case Canvas.KEY_NUM8:
                confirmIndex++;
                if (confirmIndex > 1) confirmIndex = 0;
                break;
            default: break;
        }
        // Soft key -7 acts like row 0: back to slot choice with the cursor reset.
        switch (GameCanvas.softKey) {
            case -7:
                newGameState = 0;
                confirmIndex = 0;
                break;
            default: break;
        }
    }

    /**
     * Only the about screen keeps held-key state, so only it needs release handling.
     */
    public static void onKeyReleased() {
        switch (screen) {
            case 5: stopScrolling(); break;
            default: break;
        }
    }

    private static void stopScrolling() {
        scrollDown = false;
        scrollUp = false;
    }

    /**
     * Reacts only when menu entry 8 has been chosen, opening a dialog; every other screen ignores
     * the exit request.
     */
    public static void handleExit() {
        switch (screen) {
            case 8: Dialog.show(2, 0, 3, 0); break;
            default: break;
        }
    }
}
