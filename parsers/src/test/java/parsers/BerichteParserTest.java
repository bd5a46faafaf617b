/*
 * Checks BerichteParser on a report whose title follows the first line and whose author spans two
 * lines, then on short texts that each lack a marker.
 */
package parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BerichteParserTest {

	static final String REPORT = "Berichte 12\nEnergie im Unterricht\nder Sekundarstufe\n\n"
			+ "HANS VON MÜLLER UND\nERIKA MUSTERMANN\nDer Bericht beschreibt ein Projekt.\n"
			+ "FILENAME:Art11240.pdf\nFILESIZE:1536000";

	private final BerichteParser parser = new BerichteParser();

	@Test
	public void parsesTheFieldsOfAReport() {
		assertEquals("HANS VON MÜLLER UND\nERIKA MUSTERMANN", parser.parseEntry6(REPORT));
		// "VON" keeps its capital because a line break follows later in the name, while "UND" ends
		// the first line and is lowered.
		assertEquals("Hans Von Müller und\nErika Mustermann", parser.parseEntry1(REPORT));
		assertEquals("Energie im Unterricht\nder Sekundarstufe", parser.parseEntry2(REPORT));
		assertEquals("Art11240", parser.parseEntry3(REPORT));
		assertEquals("1500 K", parser.parseEntry14(REPORT));
		assertNull(parser.parseEntry10(REPORT));
	}

	@Test
	public void reportsWhatItCannotFind() {
		assertNull(parser.parseEntry1("Berichte 12\nEnergie"));
		// No blank line follows the title, so the title parser gives its message.
		assertEquals("could not parse title - expected two newlines after title",
				parser.parseEntry2("Berichte 12\nEnergie\nim Unterricht"));
		assertEquals("could not parse title - expected after two newlines", parser.parseEntry2("Berichte 12"));
		assertEquals("could not parse article code - enter manually", parser.parseEntry3("Berichte 12\nEnergie"));
	}
}
