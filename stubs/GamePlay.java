import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the play of the game (screens 5, 8 and 9), which is not in this code. Screen 5
 * makes a new game in the current slot and saves it; 8 and 9 show the chapter with its line from
 * story.txt. Keys open the shop the way the game does: 1 the suite menu, 6/7/8 a passport, 0 the
 * rebirth; 5 goes on to the next chapter; the right soft key saves and goes back to the menu.
 */
public class GamePlay {
    public static void enter(int screen, int chapter) {
        GameCanvas.resetResources();
        // A new game (screen 5) starts in chapter 1.
        GameCanvas.gameState.chapter = screen == 5 ? 1 : chapter;
        if (screen != 5) return;
        PlayerStats.units = new BattleUnit[20];
        for (int i = 0; i < PlayerStats.units.length; i++) PlayerStats.units[i] = new BattleUnit();
        PlayerStats.statA = PlayerStats.statB = PlayerStats.statC = PlayerStats.statD = PlayerStats.statE = 0;
        PlayerStats.statF = PlayerStats.statG = PlayerStats.statH = PlayerStats.statI = PlayerStats.statJ = 0;
        PlayerStats.statK = PlayerStats.statL = PlayerStats.statM = PlayerStats.statN = PlayerStats.statO = 0;
        PlayerStats.statP = PlayerStats.statQ = PlayerStats.statR = PlayerStats.totalPoints = 0;
        PlayerStats.pointsA = PlayerStats.pointsB = PlayerStats.pointsC = PlayerStats.pointsD = PlayerStats.pointsE = 0;
        PlayerStats.sumAB = PlayerStats.sumCD = 0;
        ScoreStats.scoreA = ScoreStats.scoreB = ScoreStats.scoreC = ScoreStats.scoreD = ScoreStats.scoreE = 0;
        ScoreStats.scoreF = ScoreStats.savedA = ScoreStats.savedB = 0;
        GameCanvas.suite1Done = GameCanvas.passport6Done = GameCanvas.passport7Done = false;
        // Level 1, life 100/100, magic 30/30, five attributes of 5, map 1.
        GameCanvas.saveSlotInfo(GameCanvas.currentSlot, new int[] {1, 0, 100, 100, 30, 30, 5, 5, 5, 5, 5, 1},
                new BattleUnit[] {new BattleUnit(), new BattleUnit(), new BattleUnit()}, new int[5]);
        GameCanvas.refreshState();
        Dialog.show(5, 0, 8, 1);
    }

    public static void paint(Graphics g) {
        int chapter = GameCanvas.gameState.chapter;
        GameCanvas.drawFrame(g, ScreenInfo.width / 2, ScreenInfo.height / 2, ScreenInfo.width, ScreenInfo.height, true);
        GameCanvas.drawString(g, "第" + chapter + "章", ScreenInfo.width / 2, 4, Graphics.TOP | Graphics.HCENTER);
        GameCanvas.drawFontText(g, GameCanvas.storyText.lookup("chapter." + chapter), 12, 0, 16, 24, 1, 0xFFFFFF,
                false, 0);
        GameCanvas.drawFontText(g, "1商城 6/7/8通行证 0重生 5下一章", 12, 0, 16, ScreenInfo.height - 66, 1,
                0xFFFFFF, false, 0);
        GameCanvas.drawString(g, "存档返回", ScreenInfo.width - 2, ScreenInfo.height - 14, Graphics.TOP | Graphics.RIGHT);
    }

    public static void handleInput() {
        int chapter = GameCanvas.gameState.chapter;
        switch (GameCanvas.keyCode) {
            case Canvas.KEY_NUM1: openShop(0); break;
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
                RewardScreen.suite6State = 0;
                openShop(GameCanvas.keyCode - Canvas.KEY_NUM0);
                break;
            case Canvas.KEY_NUM0: openShop(10); break;
            case Canvas.KEY_NUM5:
                if (chapter < GameCanvas.storyText.lookupInt("chapter.sum"))
                    Dialog.show(GameCanvas.screenId, 0, 9, chapter + 1);
                break;
            default: break;
        }
        if (GameCanvas.softKey == -7) {
            GameCanvas.refreshState();
            Dialog.show(GameCanvas.screenId, 0, 2, 0);
        }
    }

    private static void openShop(int page) {
        RewardScreen.init(GameCanvas.screenId, GameCanvas.gameState.chapter);
        RewardScreen.page = (byte) page;
        Dialog.show(GameCanvas.screenId, 0, 11, 0);
    }
}
