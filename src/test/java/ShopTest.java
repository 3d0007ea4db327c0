/*
 * Opens the shop the way play does, with a number key in chapter 1 of a new game in slot 1, and
 * drives its pages by keys. Purchases are billed through GameCanvas.smsSender, whose state is 2
 * when paid and 3 when refused; the @After method sets it unpaid again, so a test that pays
 * affects only itself. Each test then checks what the purchase did to PlayerStats, ScoreStats, the
 * done flags and the inventory in PlayerStats.units. Key 1 opens the suite menu, 6/7/8 a passport
 * page and 0 the rebirth page, as GamePlay.handleInput maps them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.After;
import org.junit.Test;

/** The shop as the game opens it, with the billing stand-in unpaid unless a test pays. */
public class ShopTest {
    /** A new game in slot 1, in chapter 1; the key is pressed there to open a shop page. */
    private static void openShopWith(int key) {
        // Reset, new game in the first slot, and a tick to enter play before the key opens the
        // shop on screen 11.
        Phone.fresh();
        Phone.press(Phone.FIVE, Phone.FIVE);
        Phone.tick();
        Phone.press(key);
        assertEquals(11, GameCanvas.screenId);
    }

    private static int menuIndex() throws Exception {
        return Phone.get(RewardScreen.class, "menuIndex");
    }

    /** Leaves only the given number of empty places in the inventory, at its end. */
    private static void leaveEmpty(int empty) {
        // Fills from index 0 with type-1 items, leaving the last empty places untouched; new units
        // have type 0, which the tests treat as empty. With the 20 places of a new game,
        // leaveEmpty(9) fills indices 0 to 10.
        for (int i = 0; i < PlayerStats.units.length - empty; i++) PlayerStats.units[i].setup((byte) 1, 15, 0);
    }

    @After
    public void unpaid() {
        // setPaid is the only way to change billing, so without this a paid test would leave later
        // tests paid.
        GameCanvas.smsSender.setPaid(false);
    }

    @Test
    public void suiteMenuMovesOpensAndGoesBackToTheGame() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        // UP on the first row stays at 0: this menu stops at its ends instead of wrapping.
        Phone.press(Phone.UP);
        assertEquals(0, menuIndex());
        // Six DOWNs stop at 5, so the menu has six rows.
        for (int i = 0; i < 6; i++) Phone.press(Phone.DOWN);
        assertEquals(5, menuIndex());
        // Row 4 opens page 5: a row opens the page one above its index.
        Phone.press(Phone.UP, Phone.FIVE);
        assertEquals(5, RewardScreen.page);
        // The first right soft key goes back to the menu page, the second leaves the shop for play
        // on screen 8 with the chapter unchanged.
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(8, GameCanvas.screenId);
        assertEquals(1, GameCanvas.gameState.chapter);
        assertNull(RewardScreen.textFont);
    }

    @Test
    public void unpaidSuitesFailAndGoBackToTheMenu() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        // Rows 0 to 4 are bought in turn; each purchase is refused by billing with state 3 and
        // back returns to page 0.
        for (int row = 0; row < 5; row++) {
            Phone.press(Phone.FIVE, Phone.SOFT_LEFT);
            // Suite 2 shows a preview first, so it needs a second select and buy.
            if (row == 1) Phone.press(Phone.FIVE, Phone.SOFT_LEFT);
            Phone.tick();
            assertEquals(3, GameCanvas.smsSender.state);
            Phone.press(Phone.SOFT_RIGHT, Phone.DOWN);
            assertEquals(0, RewardScreen.page);
        }
        // Refused purchases set no flag and put nothing in the inventory.
        assertFalse(GameCanvas.suite1Done);
        for (int i = 0; i < PlayerStats.units.length; i++) assertEquals(0, PlayerStats.units[i].type);
    }

    @Test
    public void paidSuite1IsRecordedAndItsRowThenDoesNothing() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        GameCanvas.smsSender.setPaid(true);
        Phone.press(Phone.FIVE, Phone.SOFT_LEFT);
        Phone.tick();
        assertTrue(GameCanvas.suite1Done);
        // Cleared and reloaded to prove the purchase was saved into slot 1.
        GameCanvas.suite1Done = false;
        GameCanvas.loadGame(1);
        assertTrue(GameCanvas.suite1Done);
        // Selecting the bought row now leaves the menu on page 0.
        Phone.press(Phone.SOFT_RIGHT, Phone.FIVE);
        assertEquals(0, RewardScreen.page);
    }

    @Test
    public void suite2ChecksForAPlaceAndPutsTheItemInTheFirstEmptyOne() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        // A full inventory gives suite 2 its full message, state 5.
        leaveEmpty(0);
        Phone.press(Phone.DOWN, Phone.FIVE, Phone.SOFT_LEFT);
        assertEquals("the full message", 5, Phone.get(RewardScreen.class, "suite2State"));
        Phone.press(Phone.SOFT_RIGHT, Phone.FIVE);
        // Frees places 3 and 7; the item must go to the lower one.
        PlayerStats.units[3] = new BattleUnit();
        PlayerStats.units[7] = new BattleUnit();
        GameCanvas.smsSender.setPaid(true);
        Phone.press(Phone.SOFT_LEFT, Phone.UP, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        Phone.press(Phone.FIVE);
        assertEquals("the preview", 6, Phone.get(RewardScreen.class, "suite2State"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.tick();
        // Place 3 gets type 4 and place 7 stays empty.
        assertEquals(4, PlayerStats.units[3].type);
        assertEquals(0, PlayerStats.units[7].type);
    }

    @Test
    public void suites4And5NeedTenPlacesAndFillTen() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        // Nine free places refuse suite 4, which needs ten.
        leaveEmpty(9);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIVE, Phone.SOFT_LEFT);
        assertEquals("nine places are not enough", 4, Phone.get(RewardScreen.class, "suite4State"));
        Phone.press(Phone.SOFT_RIGHT);
        GameCanvas.smsSender.setPaid(true);
        // Twenty-two empty places fit both ten-item suites: 0 to 9 for suite 4, 10 to 19 for suite
        // 5, with 20 and 21 left empty.
        PlayerStats.units = new BattleUnit[22];
        for (int i = 0; i < 22; i++) PlayerStats.units[i] = new BattleUnit();
        Phone.press(Phone.FIVE, Phone.SOFT_LEFT);
        Phone.tick();
        // Back to the menu, DOWN from row 3 to row 4 opens suite 5.
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIVE, Phone.SOFT_LEFT);
        Phone.tick();
        for (int i = 0; i < 22; i++) {
            int type = PlayerStats.units[i].type;
            if (i < 10) assertTrue("words", type >= 12 && type <= 15);
            else if (i < 20) assertTrue("stones", type >= 8 && type <= 10);
            else assertEquals(0, type);
        }
    }

    @Test
    public void suite3MovesThePointsAndKeepsTheirSum() {
        openShopWith(Canvas.KEY_NUM1);
        PlayerStats.pointsA = 1;
        PlayerStats.pointsB = 2;
        PlayerStats.pointsC = 3;
        PlayerStats.pointsD = 4;
        PlayerStats.pointsE = 5;
        // The five points sum to 15, so suite 3 must raise the total from 10 to 25 and zero each
        // of them.
        PlayerStats.totalPoints = 10;
        GameCanvas.smsSender.setPaid(true);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIVE, Phone.SOFT_LEFT);
        Phone.tick();
        assertEquals(25, PlayerStats.totalPoints);
        assertEquals(0, PlayerStats.pointsA + PlayerStats.pointsB + PlayerStats.pointsC + PlayerStats.pointsD
                + PlayerStats.pointsE);
    }

    @Test
    public void passportsGoBackToTheGameAndSetTheirFlagsOnlyWhenPaid() {
        openShopWith(Canvas.KEY_NUM6);
        // Backing out of a passport page returns to play directly, not to the suite menu.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(8, GameCanvas.screenId);
        // An unpaid passport 7 leaves suite6State at 3, refused.
        Phone.press(Canvas.KEY_NUM7, Phone.SOFT_LEFT);
        Phone.tick();
        assertEquals(3, RewardScreen.suite6State);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(8, GameCanvas.screenId);
        GameCanvas.smsSender.setPaid(true);
        // Paid, passport 6 sets only its own flag; passport 7 is bought separately below.
        Phone.press(Canvas.KEY_NUM6, Phone.SOFT_LEFT);
        Phone.tick();
        assertTrue(GameCanvas.passport6Done);
        assertFalse(GameCanvas.passport7Done);
        Phone.press(Phone.SOFT_RIGHT, Canvas.KEY_NUM7, Phone.SOFT_LEFT);
        Phone.tick();
        assertTrue(GameCanvas.passport7Done);
    }

    /**
     * By hand: stats A..L of 1 (12), M..P of 2 (80), Q 3 and R 4 (35): (12 + 80 + 35) * 2 = 254;
     * scores A..F of 1..6: 21 * 4 = 84; total 338, 3 QQ points. With score A at 3000 the total is
     * 12334, capped at 100 points.
     */
    @Test
    public void qqScoreInTheGameUploadsThePlayersPoints() throws Exception {
        openShopWith(Canvas.KEY_NUM1);
        PlayerStats.statA = PlayerStats.statB = PlayerStats.statC = PlayerStats.statD = PlayerStats.statE = 1;
        PlayerStats.statF = PlayerStats.statG = PlayerStats.statH = PlayerStats.statI = PlayerStats.statJ = 1;
        PlayerStats.statK = PlayerStats.statL = 1;
        PlayerStats.statM = PlayerStats.statN = PlayerStats.statO = PlayerStats.statP = 2;
        PlayerStats.statQ = 3;
        PlayerStats.statR = 4;
        ScoreStats.scoreA = 1;
        ScoreStats.scoreB = 2;
        ScoreStats.scoreC = 3;
        ScoreStats.scoreD = 4;
        ScoreStats.scoreE = 5;
        ScoreStats.scoreF = 6;
        // Five DOWNs reach the last row, 5, the QQ score row.
        for (int i = 0; i < 5; i++) Phone.press(Phone.DOWN);
        Phone.press(Phone.FIVE, Phone.DOWN);
        assertEquals(1, RewardScreen.qqScoreState);
        assertEquals(254, RewardScreen.uploadScore);
        assertEquals(84, RewardScreen.bonusScore);
        // 338 / 100 = 3 QQ points.
        assertEquals(3, GameCanvas.scorePercent);
        Phone.press(Phone.SOFT_LEFT);
        Phone.assertShown(RewardScreen.inputDialog);
        RewardScreen.inputDialog.setString("10002");
        RewardScreen.inputDialog.commandAction(new Command("", Command.OK, 1), RewardScreen.inputDialog);
        Phone.tick();
        Phone.tick();
        assertEquals(3, RewardScreen.qqScoreState);
        assertEquals(new Integer(3), GameCanvas.smsSender.scores.get("10002"));
        // Back to the menu page after the upload.
        Phone.press(Phone.DOWN, Phone.FIVE);
        assertEquals(0, RewardScreen.page);

        // Scores become 3000 + 2 + 3 + 4 + 5 + 6 = 3020, times 4 is 12080, plus 254 gives 12334;
        // 123 points are capped at 100.
        ScoreStats.scoreA = 3000;
        Phone.press(Phone.FIVE, Phone.FIVE);
        assertEquals(12334, GameCanvas.totalScore);
        assertEquals(100, GameCanvas.scorePercent);
        Phone.press(Phone.SOFT_LEFT);
        // OK without a number this time, so the sender refuses and the screen shows state 4.
        RewardScreen.inputDialog.commandAction(new Command("", Command.OK, 1), RewardScreen.inputDialog);
        Phone.tick();
        Phone.tick();
        assertEquals("no number: refused", 4, RewardScreen.qqScoreState);
        // Select on the refusal resets the state to 0.
        Phone.press(Phone.FIVE);
        assertEquals(0, RewardScreen.qqScoreState);
        Phone.press(Phone.FIVE, Phone.SOFT_RIGHT);
        assertEquals(0, RewardScreen.page);
    }

    @Test
    public void rebirthGivesUpToTheMenuFailsUnpaidAndWhenPaidGivesAUnit() {
        openShopWith(Canvas.KEY_NUM0);
        // Backing out of the rebirth page gives up to the menu, screen 2, not to play.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, GameCanvas.screenId);
        // Continue slot 1 to get back into play.
        Phone.press(Phone.DOWN, Phone.FIVE, Phone.FIVE);
        Phone.tick();
        // 5 moves on to chapter 2, then 0 opens the rebirth page again and the unpaid purchase is
        // refused with state 3.
        Phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM0, Phone.SOFT_LEFT);
        Phone.tick();
        assertEquals(3, RewardScreen.suite7State);
        // Back on a refusal only resets the state to 0 and stays on the page, so the next buy can
        // be paid.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, RewardScreen.suite7State);
        PlayerStats.statA = 1;
        PlayerStats.statB = 2;
        PlayerStats.statC = 3;
        PlayerStats.statD = 4;
        ScoreStats.scoreA = 5;
        ScoreStats.scoreB = 6;
        // Place 0 is taken, so the rebirth unit must go to place 1 and place 2 stays empty.
        PlayerStats.units[0].setup((byte) 1, 15, 0);
        GameCanvas.smsSender.setPaid(true);
        Phone.press(Phone.SOFT_LEFT);
        Phone.tick();
        // statA + statB = 1 + 2 = 3 and statC + statD = 3 + 4 = 7; scores A and B are kept as
        // savedA and savedB.
        assertEquals(3, PlayerStats.sumAB);
        assertEquals(7, PlayerStats.sumCD);
        assertEquals(5, ScoreStats.savedA);
        assertEquals(6, ScoreStats.savedB);
        assertTrue(PlayerStats.units[1].type >= 8 && PlayerStats.units[1].type <= 15);
        assertEquals(0, PlayerStats.units[2].type);
        // Leaving after rebirth resumes play on screen 9 in chapter 2, the chapter reached before
        // it.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(9, GameCanvas.screenId);
        assertEquals(2, GameCanvas.gameState.chapter);
    }
}
