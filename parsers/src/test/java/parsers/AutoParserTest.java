/*
 * Checks AutoParser on one built article text holding a header, author line, title,
 * Zusammenfassung, Summary, running head and the FILENAME/FILESIZE lines. One test reads every
 * field from the full text, one removes or renames a single marker per case and expects null or
 * the matching message, and one compares where two classes end the abstract, by reflection.
 */
package parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;

public class AutoParserTest {

	/**
	 * The blank line after the title ends it before "Zusammenfassung"; the blank line after the
	 * summary ends the abstract.
	 */
	static final String ARTICLE = "Zeitschrift für Didaktik der Naturwissenschaften; Jg. 9, 2003, S. 7-20\n"
			+ "HANS VON MÜLLER UND ERIKA MUSTERMANN\n"
			+ "Schülervorstellungen zur Energie\nim Physikunterricht\n\n"
			+ "Zusammenfassung\nDer Beitrag untersucht Schüle-\nrinnen.\n"
			+ "Summary\nThe article examines students.\n\n"
			+ "Zeitschrift für Didaktik der Naturwissenschaften; Jg. 9, 2003\n"
			+ "1 Einleitung\nFILENAME:1234_mueller.pdf\nFILESIZE:204800";

	private final AutoParser parser = new AutoParser();

	@Test
	public void parsesTheFieldsOfAnArticle() {
		assertEquals("Hans von Müller und Erika Mustermann", parser.parseEntry1(ARTICLE));
		assertEquals("HANS VON MÜLLER UND ERIKA MUSTERMANN", parser.parseEntry6(ARTICLE));
		assertEquals("Schülervorstellungen zur Energie im Physikunterricht", parser.parseEntry2(ARTICLE));
		assertEquals("Art1234", parser.parseEntry3(ARTICLE));
		assertEquals("Jg. 9, 2003, S. 7-20", parser.parseEntry10(ARTICLE));
		assertEquals("1234_mueller.pdf", parser.parseEntry13(ARTICLE));
		assertEquals("200 K", parser.parseEntry14(ARTICLE));
		// The Zusammenfassung runs up to the "Summary\n" header, so its last line break and the
		// hyphenated break stay in.
		assertEquals("Der Beitrag untersucht Schüle-\nrinnen.\n", parser.parseEntry15(ARTICLE));
		assertEquals("The article examines students.", parser.parseEntry16(ARTICLE));
	}

	@Test
	public void reportsWhatItCannotFind() {
		// Cutting at "FILENAME:" drops both file lines, so the file name and size give null and
		// the article code falls back to its message.
		final String noFile = ARTICLE.substring(0, ARTICLE.indexOf("FILENAME:"));
		assertNull(parser.parseEntry13(noFile));
		assertNull(parser.parseEntry14(noFile));
		assertEquals("could not parse article code - enter manually", parser.parseEntry3(noFile));

		// without the file lines, as "FILENAME" would pass for an author
		final String noAuthor = noFile.replace("HANS VON MÜLLER UND ERIKA MUSTERMANN", "Hans");
		assertNull(parser.parseEntry1(noAuthor));
		assertEquals("could not parse title - author missing as high delimiter", parser.parseEntry2(noAuthor));

		final String noZusammenfassung = ARTICLE.replace("Zusammenfassung", "Inhalt");
		assertEquals("Zusammenfassung not found - enter manually", parser.parseEntry15(noZusammenfassung));
		assertEquals("could not parse title - no Zusammenfassung found as lower delimiter",
				parser.parseEntry2(noZusammenfassung));

		// With "Summary" renamed and no "Abstract" header, the abstract parser gives its message
		// and the Zusammenfassung has no lower bound.
		final String noSummary = ARTICLE.replace("Summary", "Fazit");
		assertEquals("Abstract missing as lower delimiter for Zusammenfassung!", parser.parseEntry15(noSummary));
		assertEquals("no abstract / summary found - enter manually", parser.parseEntry16(noSummary));
	}

	@Test
	public void theAbstractEndsAtTheNearerDelimiterBehindIt() throws Exception {
		// the older copy in the default package is loaded by name, as a project file's "parser" is
		for (String name : new String[] { "parsers.AutoParser", "AutoParser" }) {
			final Object autoParser = Class.forName(name).getDeclaredConstructor().newInstance();
			final Method abstract16 = autoParser.getClass().getMethod("parseEntry16", String.class);
			// The prepended line puts a "\nZeitschrift für" before the Summary header, which must
			// not count because the search starts behind the header.
			assertEquals(name, "The article examines students.", abstract16.invoke(autoParser, "Seite 2\n" + ARTICLE));
			// Without the blank line, the running head line is the only end left and gives the
			// same text.
			assertEquals(name, "The article examines students.",
					abstract16.invoke(autoParser, ARTICLE.replace("students.\n\n", "students.\n")));
		}
	}
}
