import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * A headless phone for the tests: it starts gameMIDlet as the emulator does, then lets a test
 * press keys on the canvas, run the canvas thread's ticks and paint a frame.
 */
public class Phone {
    static final int UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4, RIGHT = Canvas.KEY_NUM6;
    static final int FIVE = Canvas.KEY_NUM5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final List<String> openedUrls = new ArrayList<String>();
    static boolean destroyed;
    /**
     * Replaced by fresh, so each fresh start has no saves or settings.
     */
    static RecordStoreManager records = new MemoryRecordStoreManager();
    private static final DisplayComponent display = new NoUiDisplayComponent();
    private static final InputMethod input = new J2SEInputMethod();
    private static final FontManager fonts = new J2SEFontManager();
    private static final EmulatorContext context = new EmulatorContext() {
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        public DisplayComponent getDisplayComponent() { return display; }
        public InputMethod getDeviceInputMethod() { return input; }
        public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
        public FontManager getDeviceFontManager() { return fonts; }
        public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
        // Records the link; false tells the MIDlet it need not exit first.
        public boolean platformRequest(String url) { openedUrls.add(url); return false; }
    };

    static {
        // Installed once, before any test touches Display or the record stores.
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return records; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext midletContext) { destroyed = true; }
            public void destroyMIDletContext(MIDletContext midletContext) { }
            // 1 grants every permission.
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { return context.platformRequest(url); }
        });
        J2SEDevice device = new J2SEDevice();
        DeviceFactory.setDevice(device);
        device.init(context);
    }

    /**
     * Starts the game on a phone with no saves or settings, with the screens' numbers as a new
     * program has them, and runs it to the main menu.
     */
    static void fresh() {
        records = new MemoryRecordStoreManager();
        for (Class<?> screen : new Class<?>[] {MenuScreen.class, RewardScreen.class}) {
            for (Field field : screen.getDeclaredFields()) {
                // Only number and boolean fields are reset; arrays and objects such as the music
                // keep their state.
                if (!field.getType().isPrimitive()) continue;
                field.setAccessible(true);
                try {
                    // A byte 0 widens to any number field but char; a field that cannot take it
                    // fails the test.
                    field.set(null, field.getType() == boolean.class ? (Object) false : (Object) (byte) 0);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new AssertionError(e);
                }
            }
        }
        start();
    }

    /**
     * Starts the game as gameMIDlet.startApp does, with the saves and settings the phone holds,
     * and runs it to the main menu. The test runs the canvas thread's ticks itself.
     */
    static void start() {
        destroyed = false;
        openedUrls.clear();
        new gameMIDlet();
        // As startApp does, but no canvas thread is started; tests call tick themselves.
        Display.getDisplay(gameMIDlet.instance).setCurrent(new GameCanvas());
        Dialog.show(0, 0, 2, 0);
        // This tick runs the loading step into the main menu.
        tick();
    }

    /** One pass of the canvas thread, then a frame painted. */
    static void tick() {
        GameCanvas.tick();
        // Painted into an off-screen image the size of the canvas.
        GameCanvas.canvas.paint(Image.createImage(ScreenInfo.width, ScreenInfo.height).getGraphics());
    }

    /** Presses and releases each key in turn, a tick after each. */
    static void press(int... keys) {
        for (int key : keys) {
            // Released before the tick, so no tick sees the key held; to hold a key, call
            // keyPressed alone.
            GameCanvas.canvas.keyPressed(key);
            GameCanvas.canvas.keyReleased(key);
            tick();
        }
    }

    /** A private number field of a screen, read as the screen holds it. */
    static int get(Class<?> screen, String name) throws Exception {
        Field field = screen.getDeclaredField(name);
        field.setAccessible(true);
        // Number takes byte, short and int fields alike.
        return ((Number) field.get(null)).intValue();
    }

    /** Waits for the phone's event thread to show the displayable, as setCurrent asks. */
    static void assertShown(Displayable expected) throws InterruptedException {
        Display display = Display.getDisplay(gameMIDlet.instance);
        // Polls for up to 2 seconds, 100 × 20 ms.
        for (int i = 0; i < 100 && display.getCurrent() != expected; i++) Thread.sleep(20);
        if (display.getCurrent() != expected) throw new AssertionError(expected + " is not shown");
    }
}
