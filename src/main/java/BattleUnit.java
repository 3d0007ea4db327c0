/**
 * An item, stone or word of the inventory. Type 0 is an empty place; the name and stats come
 * from setup.
 */
public class BattleUnit {
    // Text keys by type - 1: types 1..7 are the suite 2 items, 8..10 stones, 11 the rebirth
    // gift and 12..15 words.
    public static final String[] names = {"unit.sword", "unit.armor", "unit.crown", "unit.boots", "unit.ring",
            "unit.pendant", "unit.belt", "unit.fireStone", "unit.iceStone", "unit.windStone", "unit.gift",
            "unit.fireWord", "unit.iceWord", "unit.windWord", "unit.thunderWord"};
    public byte type;
    public String name;
    public int[] stats = new int[14];

    // The type picks the stat the unit raises; the level and quality give how much.
    public void setup(byte type, int level, int quality) {
        this.type = type;
        // type must be 1..15; type 0 has no entry in names.
        name = GameCanvas.texts.lookup(names[type - 1] + ".name");
        stats = new int[14];
        // The stat index is type - 1 modulo 14, so type 15 wraps to stat 0; level 3 with quality 2
        // puts 5 there.
        stats[(type - 1) % stats.length] = level + quality;
    }
}
