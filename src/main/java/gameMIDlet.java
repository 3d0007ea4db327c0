/*
 * startApp builds the canvas once, queues the first screen change to the menu and starts the
 * canvas thread; a later resume returns early because the canvas already exists. openUrl hands an
 * address to the phone.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class gameMIDlet extends MIDlet {
    public static gameMIDlet instance;

    public gameMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (GameCanvas.canvas != null) return;
        Display.getDisplay(this).setCurrent(new GameCanvas());
        Dialog.show(0, 0, 2, 0);
        new Thread(GameCanvas.canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // Hands the address to the phone.
    public void openUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            // The phone cannot open it: the game goes on.
        }
    }
}
