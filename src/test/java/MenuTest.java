/*
 * Drives the game through Phone, pressing keys and running ticks without a real thread, then
 * checks the screens' static fields. Each test starts from Phone.fresh, with no saves or settings.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** The main menu and the screens it opens itself: help, sound, about, more games and exit. */
public class MenuTest {
    @Test
    public void mainMenuWrapsThroughEightEntriesWithMusic() {
        Phone.fresh();
        assertEquals(2, GameCanvas.screenId);
        assertTrue(MenuScreen.bgm.playing);
        // Each step paints the entry's caption; eight steps down come back to the first entry.
        for (int i = 0; i < 8; i++) Phone.press(Phone.DOWN);
        Phone.press(Phone.FIVE);
        assertEquals(1, MenuScreen.screen);
        // After the right soft key, one UP from the first entry wraps to the eighth entry, which
        // opens screen 8.
        Phone.press(Phone.SOFT_RIGHT, Phone.UP, Phone.FIVE);
        assertEquals(8, MenuScreen.screen);
    }

    @Test
    public void helpTurnsPagesAndScrollsWithinOne() {
        Phone.fresh();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIVE);
        assertEquals(3, MenuScreen.helpPageCount);
        Phone.press(Phone.DOWN);
        // Page 0 fits its box, so DOWN leaves the scroll at helpTop.
        assertEquals("the first page fits its box", MenuScreen.helpTop, MenuScreen.helpScrollY);
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.DOWN);
        assertEquals(1, MenuScreen.helpPage);
        // Two DOWN presses on page 1 move the text up two lines of lineHeight + 1 pixels, 26
        // pixels with 12-pixel lines.
        assertEquals(MenuScreen.helpTop - 2 * (ScreenInfo.lineHeight + 1), MenuScreen.helpScrollY);
        Phone.press(Phone.UP, Phone.UP, Phone.UP);
        // Three UP presses after two DOWN stop at helpTop instead of going past it.
        assertEquals(MenuScreen.helpTop, MenuScreen.helpScrollY);
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, MenuScreen.helpPage);
        // RIGHT stops at the last page, and turning a page puts the scroll back at helpTop.
        assertEquals(MenuScreen.helpTop, MenuScreen.helpScrollY);
        Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT);
        // LEFT likewise stops at page 0.
        assertEquals(0, MenuScreen.helpPage);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, MenuScreen.screen);
    }

    @Test
    public void soundSettingIsSavedAndReadAtTheNextStart() {
        Phone.fresh();
        MidiPlayer music = MenuScreen.bgm;
        // The fourth entry is the sound screen, where RIGHT turns sound off and stops the music.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIVE, Phone.RIGHT);
        assertFalse(GameCanvas.soundOn);
        assertFalse(music.playing);
        Phone.press(Phone.LEFT);
        assertTrue(MenuScreen.bgm.playing);
        Phone.press(Phone.RIGHT, Phone.FIVE);
        assertEquals(0, MenuScreen.screen);
        // Setting the flag by hand before start shows that the value really comes from the
        // settings store.
        GameCanvas.soundOn = true;
        Phone.start();
        assertFalse(GameCanvas.soundOn);
        // With sound off at start, no menu player exists.
        assertNull(MenuScreen.bgm);
        // LEFT and then the left soft key save sound on, which the next start reads back.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIVE, Phone.LEFT, Phone.SOFT_LEFT);
        Phone.start();
        assertTrue(GameCanvas.soundOn);
    }

    @Test
    public void aboutScrollsWhileAKeyIsHeld() throws Exception {
        Phone.fresh();
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIVE);
        assertEquals(5, MenuScreen.screen);
        // Sixteen lines of 13 pixels starting at y 24 end at 232.
        assertEquals("16 lines of 13 pixels below 24", 24 + 16 * 13, Phone.get(MenuScreen.class, "aboutBottom"));
        GameCanvas.canvas.keyPressed(Phone.DOWN);
        Phone.tick();
        Phone.tick();
        // Holding DOWN across two ticks moves the text up 16 pixels in all.
        assertEquals(24 - 16, Phone.get(MenuScreen.class, "aboutScrollY"));
        GameCanvas.canvas.keyReleased(Phone.DOWN);
        Phone.tick();
        // After the key is released, a tick leaves the scroll where it was.
        assertEquals(24 - 16, Phone.get(MenuScreen.class, "aboutScrollY"));
        GameCanvas.canvas.keyPressed(Phone.UP);
        for (int i = 0; i < 4; i++) Phone.tick();
        assertEquals("scrolling up stops at the top", 24, Phone.get(MenuScreen.class, "aboutScrollY"));
    }

    @Test
    public void moreGamesHandsTheLinkToThePhone() {
        Phone.fresh();
        Phone.press(Phone.UP, Phone.UP, Phone.FIVE);
        assertEquals(Arrays.asList("http://wap.studio.example"), Phone.openedUrls);
    }

    @Test
    public void exitEndsTheMidletThroughTheLoadingStep() {
        Phone.fresh();
        MidiPlayer music = MenuScreen.bgm;
        Phone.press(Phone.UP, Phone.FIVE);
        // Choosing exit only queues the change, so nothing ends before the next tick runs
        // Dialog.step.
        assertFalse(Phone.destroyed);
        Phone.tick();
        assertEquals(3, GameCanvas.screenId);
        assertTrue(Phone.destroyed);
        assertFalse("the menu music stops with the game", music.playing);
    }
}
