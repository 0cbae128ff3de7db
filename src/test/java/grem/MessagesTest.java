/*
 * Checks the GrmResource message bundle. An unknown key yields "error!", some keys in spaced and
 * underscored spellings give the same text, and some keys with a trailing space return themselves.
 * Every literal key passed to getString under src/main/java must exist.
 */
package grem;

import static org.junit.Assert.*;

import grm.GrmResource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class MessagesTest {
	ResourceBundle res = new GrmResource(0, null, null, null);

	@Test
	public void unknownKeyPairedKeysAndTrailingSpaces() {
		assertEquals("error!", res.getString("No such message"));
		String[][] pairs = { { "Physical View", "Physical_View" }, { "Logical View", "Logical_View" },
				{ "Logical Drive", "Logical_Drive" }, { "Logical Volume", "Logical_Volume" } };
		for (String[] p : pairs) {
			assertNotEquals(p[0], "error!", res.getString(p[0]));
			assertEquals(p[0], res.getString(p[0]), res.getString(p[1]));
		}
		for (String k : new String[] { "Power Supply ", "Fan ", "Temperature " })
			assertEquals(k, res.getString(k));
	}

	@Test
	public void everyKeyTheCodeAsksForIsInTheFile() throws Exception {
		// Only string-literal arguments match, so keys built at run time are not checked.
		Pattern call = Pattern.compile("getString\\(\"([^\"]*)\"\\)");
		int n = 0;
		for (String dir : new String[] { "src/main/java" })
			try (Stream<Path> s = Files.walk(Paths.get(dir))) {
				for (Path p : (Iterable<Path>) s.filter(q -> q.toString().endsWith(".java"))::iterator) {
					// ISO-8859-1 maps every byte to a character, so no source file fails to
					// decode.
					Matcher m = call.matcher(new String(Files.readAllBytes(p), "ISO-8859-1"));
					for (; m.find(); n++)
						assertNotEquals(p + ": " + m.group(1), "error!", res.getString(m.group(1)));
				}
			}
		// Over 100 matches shows the scan really found the sources rather than passing on an empty
		// walk.
		assertTrue(n > 100);
	}
}
