/*
 * Reads the whole resource into bytes, decodes it as UTF-8 and splits it on newlines. Each trimmed
 * line's text before its first '=' becomes a key, and the rest becomes the value.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A table of texts read from a UTF-8 resource of key=value lines.
 */
public class TextResources {
    private final Hashtable table = new Hashtable();

    public TextResources(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) bytes.write(b);
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) end = text.length();
                String line = text.substring(start, end).trim();
                int split = line.indexOf('=');
                // A key needs at least one character before '=', so blank lines, lines with no '='
                // and lines starting with '=' are skipped; a repeated key keeps its last value.
                if (split > 0) table.put(line.substring(0, split), line.substring(split + 1));
                start = end + 1;
            }
        } catch (IOException e) {
            throw new RuntimeException(path + ": " + e);
        }
    }

    public String lookup(String key) {
        return (String) table.get(key);
    }

    public int lookupInt(String key) {
        // A missing key makes lookup return null, and parseInt then throws NumberFormatException.
        return Integer.parseInt(lookup(key));
    }
}
