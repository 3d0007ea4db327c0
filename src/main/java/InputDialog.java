import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the QQ number the score is uploaded under. OK goes back to the canvas and starts the
 * upload; Back goes back with nothing sent.
 */
public class InputDialog extends TextBox implements CommandListener {
    public InputDialog() {
        // At most 12 characters, digits only.
        super("QQ号码", "", 12, TextField.NUMERIC);
        addCommand(new Command("确定", Command.OK, 1));
        addCommand(new Command("返回", Command.BACK, 1));
        setCommandListener(this);
    }

    public void show() {
        Display.getDisplay(gameMIDlet.instance).setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Both commands return to the canvas; only OK sets the state that starts the upload.
        Display.getDisplay(gameMIDlet.instance).setCurrent(GameCanvas.canvas);
        if (command.getCommandType() == Command.OK) RewardScreen.qqScoreState = 2;
    }
}
