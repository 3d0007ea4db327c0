/**
 * Where the current game stands.
 */
public class GameState {
    /**
     * Written and read as the first int of the slot's game record.
     */
    public int chapter;
}
