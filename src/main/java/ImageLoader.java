/*
 * Loads an image resource by path, turning a read failure into an unchecked error that names the
 * path.
 */
import java.io.IOException;
import javax.microedition.lcdui.Image;

public class ImageLoader {
    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e);
        }
    }
}
