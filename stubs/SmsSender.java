import java.util.Hashtable;

/**
 * Stand-in for the SMS billing service and the QQ score server, which are not rebuilt here.
 * Billing always answers unpaid unless a test has set it paid. The score server keeps each
 * uploaded score under the QQ number typed in InputDialog, and refuses an upload with no number.
 */
public class SmsSender {
    // 0 idle, 2 done, 3 refused
    public int state;
    public final Hashtable scores = new Hashtable();
    private boolean paid;

    public void reset() {
        state = 0;
    }

    // For tests only: no start, setting or screen of the game calls it.
    public void setPaid(boolean value) {
        paid = value;
    }

    public void startUnlock() {
        state = paid ? 2 : 3;
    }

    public void startQuery(int score) {
        String number = RewardScreen.inputDialog == null ? "" : RewardScreen.inputDialog.getString();
        if (number.length() == 0) {
            state = 3;
            return;
        }
        scores.put(number, new Integer(score));
        state = 2;
    }
}
