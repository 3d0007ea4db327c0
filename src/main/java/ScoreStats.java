/**
 * The companion's scores in the current game.
 */
public class ScoreStats {
    /**
     * Saved after PlayerStats in the slot's game record, in this order.
     */
    public static int scoreA, scoreB, scoreC, scoreD, scoreE, scoreF;
    public static int savedA, savedB;
}
