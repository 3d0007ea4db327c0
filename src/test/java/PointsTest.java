/*
 * Drives the points entry of the main menu by key presses and checks its screens, the per-slot
 * scores it computes and the uploads recorded in GameCanvas.smsSender. Every test starts from
 * enterPointsWithOneSlot, which resets the phone, saves one filled slot and opens the entry.
 * Private menu fields are read by name through Phone.get. Phone.tick is needed before upload
 * results show, because sending finishes on a later tick and not on the OK command itself.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.microedition.lcdui.Command;
import org.junit.Test;

/** The QQ points entry of the main menu: query, upload, PK arena and the exchange rules. */
public class PointsTest {
    /**
     * Passed straight to the input dialog's commandAction to act as its OK and back choices
     * without a real key press.
     */
    private static final Command OK = new Command("", Command.OK, 1);
    private static final Command BACK = new Command("", Command.BACK, 1);

    /**
     * Slot 1 by hand, with tactic.txt: pAtk 10*3/2 = 15, pDef 8, mAtk 6*3/2 = 9, mDef 8/2 = 4,
     * speed 10/2 + 20 = 25, critical 10/5 = 2, hit 10/2 + 90 - 2*4 = 87; the first unit adds
     * pAtk 3, speed 1, hit 2, critical 1. Character: (100 + 40 + 15 + 3 + 8 + 9 + 4 + 250 + 10
     * + 20 + 10 + 435 + 10) * 2 = 1828. Companion (4, -, 6, 2, 3): (60 + 15 + 6 + 6 + 3 + 3) * 4
     * = 372. Total 2200: 22 QQ points.
     */
    private static void enterPointsWithOneSlot() {
        // Resets first so that only slot 1, written below, holds data when Phone.start reads the
        // saves; slot 2 stays empty for the zero-score check.
        Phone.fresh();
        BattleUnit[] party = {new BattleUnit(), new BattleUnit(), new BattleUnit()};
        // Indices 0, 4, 12 and 13 carry the pAtk 3, speed 1, hit 2 and critical 1 of the first
        // unit in the hand calculation.
        party[0].stats[0] = 3;
        party[0].stats[4] = 1;
        party[0].stats[12] = 2;
        party[0].stats[13] = 1;
        // Slot 1 gets a twelve-value card and the five-value companion that the calculation above
        // turns into 372.
        GameCanvas.saveSlotInfo(1, new int[] {2, 0, 50, 100, 20, 40, 10, 10, 8, 6, 4, 1}, party,
                new int[] {4, 9, 6, 2, 3});
        Phone.start();
        // Three UPs from the first main menu entry and a select must land on screen 6, the points
        // entry; later tests assume this starting point.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.FIVE);
        assertEquals(6, MenuScreen.screen);
    }

    /**
     * 0 is the points menu itself: every sub-screen below is expected to come back to it.
     */
    private static int pointsScreen() throws Exception {
        return Phone.get(MenuScreen.class, "pointsScreen");
    }

    @Test
    public void scoresFollowTheFormulaOnTheSlotData() throws Exception {
        enterPointsWithOneSlot();
        // scores is private and static, so it is read by reflection with a null owner; each row is
        // one slot as {character, companion}.
        java.lang.reflect.Field field = MenuScreen.class.getDeclaredField("scores");
        field.setAccessible(true);
        int[][] scores = (int[][]) field.get(null);
        // 1828 + 372 = 2200, the total the upload test turns into 22 points.
        assertArrayEquals(new int[] {1828, 372}, scores[0]);
        assertArrayEquals("an empty slot scores nothing", new int[] {0, 0}, scores[1]);
    }

    @Test
    public void pointsMenuWrapsAndQueryBrowsesTheSlots() throws Exception {
        enterPointsWithOneSlot();
        // UP from the first entry wraps to the last one, index 3.
        Phone.press(Phone.UP);
        assertEquals(3, Phone.get(MenuScreen.class, "pointsMenuIndex"));
        // DOWN wraps back to index 0 and select opens the query, screen 1.
        Phone.press(Phone.DOWN, Phone.FIVE);
        assertEquals(1, pointsScreen());
        Phone.press(Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        // querySlot is zero-based, so 2 is the third slot.
        assertEquals(2, Phone.get(MenuScreen.class, "querySlot"));
        Phone.press(Phone.FIVE);
        assertEquals(0, pointsScreen());
        // Leaving to the main menu is expected to release RewardScreen.textFont.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, MenuScreen.screen);
        assertNull(RewardScreen.textFont);
    }

    @Test
    public void uploadSendsTheSlotsPointsUnderTheQqNumber() throws Exception {
        enterPointsWithOneSlot();
        // After the upload page opens, RIGHT then two LEFTs leave uploadSlot at 0, the slot that
        // holds data.
        Phone.press(Phone.DOWN, Phone.FIVE, Phone.FIVE, Phone.RIGHT, Phone.LEFT, Phone.LEFT);
        assertEquals(1, RewardScreen.qqScoreState);
        assertEquals(0, Phone.get(MenuScreen.class, "uploadSlot"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.assertShown(RewardScreen.inputDialog);
        RewardScreen.inputDialog.setString("10001");
        // OK with a typed number returns to the game canvas in state 2; the send itself is still
        // pending.
        RewardScreen.inputDialog.commandAction(OK, RewardScreen.inputDialog);
        Phone.assertShown(GameCanvas.canvas);
        assertEquals(2, RewardScreen.qqScoreState);
        // Two ticks carry the state from 2 to 3, the done state.
        Phone.tick();
        Phone.tick();
        assertEquals(3, RewardScreen.qqScoreState);
        // 2200 / 100 = 22 points, stored under the typed number.
        assertEquals(new Integer(22), GameCanvas.smsSender.scores.get("10001"));
        Phone.press(Phone.FIVE);
        assertEquals(Arrays.asList("http://g.3g.qq.com/g/s?aid=g_arenaIndex&cid=gamefile"), Phone.openedUrls);
        Phone.press(Phone.DOWN, Phone.FIVE);
        assertEquals(0, pointsScreen());
    }

    @Test
    public void uploadWithoutANumberFailsAndBackSendsNothing() throws Exception {
        enterPointsWithOneSlot();
        // Counted first, so the final check compares with the size before this test rather than
        // with zero.
        int uploads = GameCanvas.smsSender.scores.size();
        Phone.press(Phone.DOWN, Phone.FIVE, Phone.DOWN, Phone.SOFT_LEFT);
        // Back closes the dialog without sending: the screen stays in state 1 and the sender in
        // its idle state 0.
        RewardScreen.inputDialog.commandAction(BACK, RewardScreen.inputDialog);
        Phone.tick();
        assertEquals(1, RewardScreen.qqScoreState);
        assertEquals("nothing sent", 0, GameCanvas.smsSender.state);
        Phone.press(Phone.SOFT_LEFT);
        // OK with no number typed is refused by the sender, and the screen shows its failure state
        // 4.
        RewardScreen.inputDialog.commandAction(OK, RewardScreen.inputDialog);
        Phone.tick();
        Phone.tick();
        assertEquals(4, RewardScreen.qqScoreState);
        assertEquals(uploads, GameCanvas.smsSender.scores.size());
        Phone.press(Phone.FIVE);
        assertEquals(0, pointsScreen());
    }

    @Test
    public void pkArenaHandsItsLinkOnAndRulesGoBack() throws Exception {
        enterPointsWithOneSlot();
        // The third entry, index 2, opens the PK arena, screen 3.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIVE);
        assertEquals(3, pointsScreen());
        // Two DOWNs and two UPs come back to the first choice, whose select opens the arena link.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP, Phone.UP, Phone.FIVE);
        assertEquals(Arrays.asList("http://g.3g.qq.com/g/s?aid=g_arenaIndex&cid=gamefile"), Phone.openedUrls);
        Phone.press(Phone.DOWN, Phone.FIVE);
        assertEquals(0, pointsScreen());
        // The points menu keeps index 2 after returning, so one DOWN reaches the rules entry,
        // screen 4.
        Phone.press(Phone.DOWN, Phone.FIVE);
        assertEquals(4, pointsScreen());
        Phone.press(Phone.FIVE);
        assertEquals(0, pointsScreen());
    }
}
