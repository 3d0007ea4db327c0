import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A music track. Where the phone has no sound device the track stays silent and the game goes on.
 */
public class MidiPlayer {
    public boolean playing;
    private Player player;

    public MidiPlayer(String path, String type, boolean loop, boolean flag) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
            // A loop count of -1 repeats the track without end.
            if (loop) player.setLoopCount(-1);
            player.prefetch();
        } catch (Exception e) {
            // Any failure leaves player null, and play and stop then do nothing.
            player = null;
        }
    }

    public void play() {
        if (player == null) return;
        try {
            player.start();
            playing = true;
        } catch (Exception e) {
            playing = false;
        }
    }

    public void stop() {
        if (player == null) return;
        // A closed player cannot start again; a later play leaves playing false.
        player.close();
        playing = false;
    }
}
