/*
 * Checks new game and continue on the three save slots, driving the menus by keys, and reads back
 * what GameCanvas.saveSlotInfo and refreshState store through Phone.start and GameCanvas.loadGame.
 * Slot numbers given to GameCanvas count from 1, while MenuScreen.slotData, units and extraStats
 * count from 0, so slot 2 is slotData[1]. GameCanvas.screenId 8 and 9 are play screens and 2 is
 * the menu reached by the right soft key in play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** New game and continue on the three save slots, and what a save holds. */
public class SaveTest {
    /**
     * The card GamePlay.enter saves for a new game: level 1, life 100/100, magic 30/30, five
     * attributes of 5, map 1.
     */
    private static final int[] NEW_CARD = {1, 0, 100, 100, 30, 30, 5, 5, 5, 5, 5, 1};

    @Test
    public void newGameIsSavedInItsSlotAndAnOccupiedSlotAsksFirst() throws Exception {
        Phone.fresh();
        // New game on the second slot; the tick runs the transition into play on screen 8.
        Phone.press(Phone.FIVE, Phone.DOWN, Phone.FIVE);
        Phone.tick();
        assertEquals(8, GameCanvas.screenId);
        assertEquals(2, GameCanvas.currentSlot);
        assertEquals(1, GameCanvas.gameState.chapter);
        // 5 moves play on to chapter 2 on screen 9.
        Phone.press(Phone.FIVE);
        assertEquals(9, GameCanvas.screenId);
        // The right soft key saves and returns to the menu; the new card lands in slotData[1] and
        // the first slot's leading 0 marks it empty.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, GameCanvas.screenId);
        assertArrayEquals(NEW_CARD, MenuScreen.slotData[1]);
        assertEquals(0, MenuScreen.slotData[0][0]);

        // Choosing new game on the occupied second slot asks for confirmation instead of
        // overwriting it.
        Phone.press(Phone.FIVE, Phone.FIVE);
        assertEquals("the occupied slot asks", 1, Phone.get(MenuScreen.class, "newGameState"));
        Phone.press(Phone.FIVE);
        assertEquals("cancel", 0, Phone.get(MenuScreen.class, "newGameState"));
        // Select, DOWN to the confirm choice and select again replace the slot.
        Phone.press(Phone.FIVE, Phone.DOWN, Phone.FIVE);
        Phone.tick();
        assertEquals(8, GameCanvas.screenId);
        // Loading slot 2 shows chapter 1, so the earlier save with chapter 2 was overwritten.
        GameCanvas.loadGame(2);
        assertEquals("the new game replaced the one in chapter 2", 1, GameCanvas.gameState.chapter);
    }

    @Test
    public void continueResumesTheSlotsChapter() {
        Phone.fresh();
        // New game in slot 1, then save back to the menu.
        Phone.press(Phone.FIVE, Phone.FIVE);
        Phone.tick();
        // Continue on the empty second slot is expected to leave the menu unchanged on screen 2.
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIVE, Phone.DOWN, Phone.FIVE);
        Phone.tick();
        assertEquals("an empty slot does nothing", 2, GameCanvas.screenId);
        Phone.press(Phone.UP, Phone.FIVE);
        Phone.tick();
        assertEquals(8, GameCanvas.screenId);
        // Advance to chapter 2 and save it into slot 1.
        Phone.press(Phone.FIVE, Phone.SOFT_RIGHT);
        // Cleared so that chapter 2 below can only come from the saved slot.
        GameCanvas.gameState.chapter = 0;
        Phone.press(Phone.DOWN, Phone.FIVE, Phone.FIVE);
        Phone.tick();
        assertEquals(9, GameCanvas.screenId);
        assertEquals(2, GameCanvas.gameState.chapter);
    }

    @Test
    public void saveIsReadBackIntoTheCardAndTheGame() {
        Phone.fresh();
        BattleUnit[] party = {new BattleUnit(), new BattleUnit(), new BattleUnit()};
        // Marks the third companion unit so the check on units[2][2] proves the party row was read
        // back in order.
        party[2].stats[13] = 7;
        GameCanvas.saveSlotInfo(3, new int[] {9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 1}, party, new int[] {1, 2, 3, 4, 5});
        GameCanvas.currentSlot = 3;
        // These values are written into slot 3 by refreshState, because currentSlot is 3.
        GameCanvas.gameState.chapter = 3;
        PlayerStats.units = new BattleUnit[] {new BattleUnit(), new BattleUnit()};
        PlayerStats.units[1].setup((byte) 7, 15, 2);
        PlayerStats.statR = 11;
        PlayerStats.sumCD = 12;
        ScoreStats.savedB = 13;
        GameCanvas.passport7Done = true;
        GameCanvas.refreshState();
        // Everything just saved is zeroed, so each value checked after loadGame must come from the
        // save.
        PlayerStats.units = null;
        PlayerStats.statR = PlayerStats.sumCD = ScoreStats.savedB = GameCanvas.gameState.chapter = 0;
        GameCanvas.passport7Done = false;

        // Start reads every slot card into MenuScreen; slot 3 is index 2.
        Phone.start();
        assertArrayEquals(new int[] {9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 1}, MenuScreen.slotData[2]);
        assertEquals(7, MenuScreen.units[2][2].stats[13]);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, MenuScreen.extraStats[2]);
        GameCanvas.loadGame(3);
        assertEquals(3, GameCanvas.gameState.chapter);
        assertEquals(2, PlayerStats.units.length);
        assertEquals(0, PlayerStats.units[0].type);
        assertEquals(7, PlayerStats.units[1].type);
        // The name is compared from its thirteenth character on.
        assertEquals("蛟皮带", PlayerStats.units[1].name.substring(12));
        assertEquals(17, PlayerStats.units[1].stats[6]);
        assertEquals(11, PlayerStats.statR);
        assertEquals(12, PlayerStats.sumCD);
        assertEquals(13, ScoreStats.savedB);
        assertTrue(GameCanvas.passport7Done);
        // suite1Done was never set here, so it must still load as false.
        assertFalse(GameCanvas.suite1Done);
    }
}
