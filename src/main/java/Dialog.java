/*
 * Moves the game from one screen to another in a single deferred step. show records the source,
 * target and value and raises a pending flag. The canvas thread's next tick calls step, which
 * releases the old screen's resources, paints a loading frame, enters the new screen and switches
 * screenId. While loading is set, the canvas paints only the loading bar.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The loading step between screens: it leaves one screen, shows a loading bar while it enters
 * the next, and makes that one current. show only asks for the step; the canvas thread runs it.
 */
public class Dialog {
    public static boolean loading;
    private static boolean pending;
    private static int from;
    private static int to;
    private static int param;
    private static int progress;

    public static void show(int fromScreen, int kind, int toScreen, int value) {
        from = fromScreen;
        to = toScreen;
        param = value;
        pending = true;
    }

    public static void step() {
        // Clearing pending first makes each show run at most once, however many ticks follow.
        if (!pending) return;
        pending = false;
        loading = true;
        progress = 0;
        switch (from) {
            case 2: MenuScreen.releaseResources(); break;
            case 11: RewardScreen.releaseFont(); break;
            default: break;
        }
        // This paint happens while loading is true, so the bar covers the screen being left;
        // progress is 1 here, so the fill is 16 pixels wide.
        updateLoading();
        GameCanvas.targetScreen = to;
        switch (to) {
            case 2: MenuScreen.enterScreen(); break;
            // Screen 3 stops the music and ends the MIDlet, and the canvas loop in run stops once
            // screenId becomes 3.
            case 3: GameCanvas.resetResources(); gameMIDlet.instance.notifyDestroyed(); break;
            case 5:
            case 8:
            case 9: GamePlay.enter(to, param); break;
            default: break;
        }
        GameCanvas.setScreen(to);
        loading = false;
    }

    public static void updateLoading() {
        progress++;
        GameCanvas.canvas.repaint();
        GameCanvas.canvas.serviceRepaints();
    }

    public static void paint(Graphics g) {
        GameCanvas.resetClip(g);
        g.setColor(GameCanvas.palette[GameCanvas.themeIndex][0]);
        g.fillRect(0, 0, ScreenInfo.width, ScreenInfo.height);
        g.setColor(GameCanvas.palette[GameCanvas.themeIndex][1]);
        g.drawRect(ScreenInfo.width / 2 - 41, ScreenInfo.height / 2 - 3, 81, 5);
        // The fill grows 16 pixels per updateLoading call and is capped at 78 from the fifth call
        // on (5 * 16 = 80), so it stays inside the outline.
        g.fillRect(ScreenInfo.width / 2 - 39, ScreenInfo.height / 2 - 1, Math.min(progress * 16, 78), 2);
    }
}
