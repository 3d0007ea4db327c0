/**
 * The player's inventory, stats and attribute points in the current game.
 */
public class PlayerStats {
    /**
     * Saved in the slot's game record; refreshState and loadGame keep this field order.
     */
    public static BattleUnit[] units;
    public static int statA, statB, statC, statD, statE, statF, statG, statH, statI;
    public static int statJ, statK, statL, statM, statN, statO, statP, statQ, statR;
    public static int pointsA, pointsB, pointsC, pointsD, pointsE;
    public static int totalPoints;
    public static int sumAB, sumCD;
}
