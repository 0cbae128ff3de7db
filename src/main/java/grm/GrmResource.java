package grm;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The messages of one language, read from grm/GrmResource_<code>.properties on the class path,
 * so the applet and the standalone start read the same file. A key the file does not hold
 * answers "error!".
 */
public class GrmResource extends ResourceBundle {
    /** The shipped languages: name, file code and language type; the index is the number. */
    static final String[][] LANGS = { { "English", "en", "w" } };

    Properties texts = new Properties();

    /**
     * protocol, host and file name the applet's code base; the texts come from the class path,
     * which the code base serves too.
     */
    public GrmResource(int langNo, String protocol, String host, String file) {
        try {
            InputStream in = GrmResource.class.getResourceAsStream("GrmResource_" + LANGS[langNo][1] + ".properties");
            texts.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    protected Object handleGetObject(String key) {
        return texts.getProperty(key, "error!");
    }

    public Enumeration getKeys() {
        return texts.keys();
    }
}
