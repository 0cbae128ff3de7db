/*
 * Checks EWLogTxt, which writes event table rows as fixed-width text (type 0) or XML (type 1).
 * Rows keep the table layout: column 1 date, 2 time, 3 id, 4 description, 5 severity, which
 * becomes the category name.
 */
package grem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTxtTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Severity 1 is written as Information, 2 as Warning, 3 as Stop and 9 as Unknown. Dates and
	 * times keep the table's trailing spaces, and the first description holds characters that XML
	 * must escape.
	 */
	Object[][] rows = { { null, "2024/02/29    ", "10:00:00    ", "1", "Disk <1> & lost", 3 },
			{ null, "2023/05/17    ", "08:05:09    ", "12", "Fan ok", 1 },
			{ null, "2024/03/01    ", "23:59:59    ", "7", "Power low", 2 },
			{ null, "2024/03/02    ", "00:00:00    ", "8", "Odd", 9 } };

	@Test
	public void nameWithoutExtensionGetsTxtOrXml() {
		File d = tmp.getRoot();
		// An extension is added only when the name has none, .txt for type 0 and .xml for type 1;
		// a dot in a directory name does not count as one.
		assertEquals(new File(d, "log.txt"), new EWLogTxt(rows, new File(d, "log"), 0).file);
		assertEquals(new File(d, "log.xml"), new EWLogTxt(rows, new File(d, "log"), 1).file);
		assertEquals(new File(d, "log.dat"), new EWLogTxt(rows, new File(d, "log.dat"), 1).file);
		assertEquals(new File(d, "v1.2/log.txt"), new EWLogTxt(rows, new File(d, "v1.2/log"), 0).file);
	}

	@Test
	public void writesTextColumnsAndXmlElements() throws Exception {
		File d = tmp.getRoot();
		new EWLogTxt(rows, new File(d, "log"), 0).save();
		// Category, date and time each fill 14 characters and the id fills 5; for example the time
		// "10:00:00" plus its four trailing spaces gets two more.
		assertEquals(Arrays.asList("CATEGORY      DATE          TIME          ID   DESCRIPTION",
				"-----------------------------------------------------------------------",
				"Stop          2024/02/29    10:00:00      1    Disk <1> & lost",
				"Information   2023/05/17    08:05:09      12   Fan ok",
				"Warning       2024/03/01    23:59:59      7    Power low",
				"Unknown       2024/03/02    00:00:00      8    Odd"),
				Files.readAllLines(new File(d, "log.txt").toPath()));
		// XML output trims the padding from date and time and escapes <, > and & in the
		// description.
		new EWLogTxt(Arrays.copyOf(rows, 2), new File(d, "log"), 1).save();
		assertEquals(Arrays.asList("<xml>", "<Event>", "<Category>Stop</Category>", "<Date>2024/02/29</Date>",
				"<Time>10:00:00</Time>", "<ID>1</ID>", "<Description>Disk &lt;1&gt; &amp; lost</Description>",
				"</Event>", "<Event>", "<Category>Information</Category>", "<Date>2023/05/17</Date>",
				"<Time>08:05:09</Time>", "<ID>12</ID>", "<Description>Fan ok</Description>", "</Event>", "</xml>"),
				Files.readAllLines(new File(d, "log.xml").toPath()));
	}
}
