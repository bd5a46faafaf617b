package parsers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser zum automatischen Einlesen der PDF Artikel. Das Parsen kann entweder
 * falsche Ergebnisse liefern oder gar keine.
 */
public class AutoParser {

	/**
	 * Regulaere Ausdruecke fuer das Parsen der Datei. Jeder String ist
	 * ein Ausdruck, welcher Verwendung findet, um gezielt nach Daten der
	 * Datenbank in der Datei zu suchen.
	 */
	private static final String pageNumbers = "Jg\\. \\d\\, \\d\\d\\d\\d\\, S\\. \\d+ ?- ?\\d+";
	/**
	 * Takes the first run of 8 to 100 capitals, umlauts, ß, spaces or "&.,-". A line break ends
	 * the run, so the author text never spans two lines.
	 */
	private static final String author = "[A-ZßöäüÖÄÜ &\\.\\,-]{8,100}";
	private static final Pattern ABSTRACT_PATTERN = Pattern
			.compile("(Summary:?\\n)|(Abstract:?\\n)");
	private static final Pattern ZUSAMMENFASSUNG_PATTERN = Pattern
			.compile("(Zusammenfassung:?\\n)");
	/**
	 * Tested with matches() on the rest of the name, so the particle must open it and be followed
	 * by a non-word character.
	 */
	private final String LOW = "((UND)|(VON)|(VAN))\\W.*";

	/**
	 * Ruft für das Feld Abkuelzungsverzeichnis den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Parsen Autorenfeld in Kleinbuchstaben.
	 */
	public String parseEntry1(String pdfContent) {
		String author = parseAuthor(pdfContent);
		if (author == null)
			return null;
		return toLowCase(author);
	}

	/**
	 * Ruft für das Feld Titel den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikeltitels.
	 */
	public String parseEntry2(String pdfContent) {
		return parseTitle(pdfContent);
	}

	/**
	 * Ruft für das Feld Artikelcode den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikelcodes.
	 */
	public String parseEntry3(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	/**
	 * Ruft für das Feld Falschparsung den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return null, da das Feld beim Einlesen nicht geparst wird.
	 */
	public String parseEntry4(String pdfContent) {
		return null;
	}

	/**
	 * Das Feld Stand wird mit dem aktuellen Datum gesetzt.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Aktuelles Datum im Format (Stand: dd.MM.yyyy)
	 */
	public String parseEntry5(String pdfContent) {
		// Uses the current time in the JVM default time zone; the article text is not read.
		return "(Stand: " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ")";
	}

	/**
	 * Ruft für das Feld Verfasserangaben den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Autorenfeldes.
	 */
	public String parseEntry6(String pdfContent) {
		return parseAuthor(pdfContent);
	}

	/**
	 * Ruft für das Feld Stichwortfeld den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikelcodes.
	 */
	public String parseEntry7(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	/**
	 * Ruft für das Feld Artikeltitel den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikeltitels.
	 */
	public String parseEntry8(String pdfContent) {
		return parseTitle(pdfContent);
	}

	/**
	 * Ruft für das Feld Bereich den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikelcodes.
	 */
	public String parseEntry9(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	/**
	 * Ruft für das Feld Ueber den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen der Seitenzahlen.
	 */
	public String parseEntry10(String pdfContent) {
		return parsePageNumbers(pdfContent);
	}

	/**
	 * Ruft für das Feld Gutachter den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Autorenfeldes.
	 */
	public String parseEntry11(String pdfContent) {
		return parseEntry1(pdfContent);
	}

	/**
	 * Ruft für das Feld Rezensionen den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Artikeltitels.
	 */
	public String parseEntry12(String pdfContent) {
		return parseTitle(pdfContent);
	}

	/**
	 * Liest den Dateinamen zwischen "FILENAME:" und "FILESIZE:" aus.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Dateiname oder null, falls nicht gefunden.
	 */
	public String parseEntry13(String pdfContent) {
		int start = pdfContent.indexOf("FILENAME:") + "FILENAME:".length();
		int end = pdfContent.indexOf("\nFILESIZE:");

		// Needs "FILENAME:", a non-empty name, and "FILESIZE:" must start the line after it. The
		// name is not trimmed, so a space after the colon is kept.
		if (start < end && end != -1 && pdfContent.contains("FILENAME:")) {
			return pdfContent.substring(start, end);
		} else {
			return null;
		}
	}

	/**
	 * Liest die Dateigroesse nach "FILESIZE:" aus.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Dateigroesse in "K" oder null, falls nicht lesbar.
	 */
	public String parseEntry14(String pdfContent) {
		int begin = pdfContent.indexOf("FILESIZE:") + "FILESIZE:".length();

		if (begin >= pdfContent.length())
			return null;

		try {
			// Everything after "FILESIZE:" must be a bare integer, otherwise null is returned.
			// Integer division truncates, so 2047 bytes give "1 K".
			return Integer.parseInt(pdfContent.substring(begin)) / 1024 + " K";

		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Ruft für die Zusammenfassung den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen der Zusammenfassung.
	 */
	public String parseEntry15(String pdfContent) {
		return parseZusammenfassung(pdfContent);
	}

	/**
	 * Ruft für das Abstract den Parser auf.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String Ergebnis vom Parsen des Abstracts.
	 */
	public String parseEntry16(String pdfContent) {
		return parseAbstract(pdfContent);
	}

	public String parseEntry17(String pdfContent) {
		return null;
	}

	public String parseEntry18(String pdfContent) {
		return null;
	}

	/**
	 * Schreibt alle Buchstaben ausser dem ersten eines Wortes klein.
	 * @param name String Ein Autorenname.
	 * @return String mit kleingeschriebenen Buchstaben innerhalb der Woerter.
	 */
	private String toLowCase(String name) {
		StringBuffer nameTrans = new StringBuffer(name);

		// Unterscheidung in gross(= Erster Buchstabe eines Wortes) & klein(Restliche
		// Buchstaben eines Wortes groß)
		for (int i = 0; i < nameTrans.length(); i++) {
			// A character is lowered unless it opens the string or follows whitespace or '-'. For
			// example, "MÜLLER-LÜDENSCHEID, HANS" gives "Müller-Lüdenscheid, Hans".
			if (i != 0 && !Character.isWhitespace(nameTrans.charAt(i - 1))
					&& nameTrans.charAt(i - 1) != '-')
				nameTrans.setCharAt(i,
						Character.toLowerCase(nameTrans.charAt(i)));

			// Einige Abkz. sind Groß (von, und, van) - hierbei wird der Ansatz
			// riskant
			if (nameTrans.substring(i).matches(LOW) && i != 0) {
				// The rest from i is still in capitals when tested, because lowering runs left to
				// right; "HANS VON MÜLLER" gives "Hans von Müller". A particle at position 0 or at
				// the very end keeps its capital.
				if (Character.isWhitespace(nameTrans.charAt(i - 1))
						|| nameTrans.charAt(i - 1) == '-') {
					nameTrans.setCharAt(i,
							Character.toLowerCase(nameTrans.charAt(i)));
				}
			}
		}
		return nameTrans.toString();
	}

	/**
	 * Parst die Seitenzahlen.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit den Seitenzahlen des Artikels.
	 */
	private static String parsePageNumbers(String pdfContent) {
		// Only a one-digit volume and a four-digit year match, as in "Jg. 3, 1999, S. 101-115".
		return parse(pdfContent, pageNumbers);
	}

	/**
	 * Parst den/die Autor/en.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit dem/den (grossgeschriebenen) Autor/en des Artikels.
	 */
	/*
	 * CAPITAL LETTERS
	 */
	private static String parseAuthor(String pdfContent) {
		return parse(pdfContent, author);
	}

	/**
	 * Parst den Artikeltitel.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit dem Titel des Artikels.
	 */
	private String parseTitle(String pdfContent) {

		String author = parse(pdfContent, AutoParser.author);
		if (author == null)
			return "could not parse title - author missing as high delimiter";
		// indexOf lands on the same match, because any earlier copy of that text would itself have
		// been found first.
		int startIndex = pdfContent.indexOf(author) + author.length();
		int endIndex = pdfContent.indexOf("Zusammenfassung");

		// abbruchbedingung Titel zieht sich über abstract
		int temp = pdfContent.indexOf("\n\n", startIndex + 5);
		// The search starts 5 characters past the author, so a blank line directly after it does
		// not end the title. "Zusammenfassung" must follow the author; a blank line before it ends
		// the title there.
		if (temp != -1 && temp < endIndex)
			endIndex = temp;

		if (endIndex < startIndex)
			return "could not parse title - no Zusammenfassung found as lower delimiter";

		// Line breaks become spaces, so a title wrapped over several lines comes back as one line.
		return pdfContent.substring(startIndex, endIndex).replace('\n', ' ')
				.trim();
	}

	/**
	 * Parst den Zusammenfassungstext.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit dem Zusammenfassungstext des Artikels.
	 */
	private static String parseZusammenfassung(String pdfContent) {

		Matcher m = ZUSAMMENFASSUNG_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "Zusammenfassung not found - enter manually";
		int startIndex = m.start() + m.group().length();
		// Position where the abstract body starts; the header length is subtracted below.
		int endIndex = pdfContent.indexOf(parseAbstract(pdfContent));
		m = ABSTRACT_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "Abstract missing as lower delimiter for Zusammenfassung!";
		// Ends before "Summary\n" or "Abstract\n". For example,
		// "Zusammenfassung\nText\nSummary\nBody" gives "Text\n".
		endIndex -= m.group().length();
		// Also catches an abstract placed before the Zusammenfassung.
		if (endIndex < startIndex)
			return "Abstract missing as lower delimiter for Zusammenfassung!";
		return pdfContent.substring(startIndex, endIndex);

	}

	/**
	 * Parst den Abstracttext.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit dem Abstract des Artikels.
	 */
	private static String parseAbstract(String pdfContent) {
		Matcher m = ABSTRACT_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "no abstract / summary found - enter manually";
		int startIndex = m.start() + m.group().length();
		int endIndex = pdfContent.indexOf("\nZeitschrift für", startIndex);

		// abbruchbedingung abstract nicht bis art wird
		int temp = pdfContent.indexOf("\n\n", startIndex + 5);
		// The blank-line search starts 5 characters past the header, so a blank line right after
		// it does not give an empty abstract. Of the delimiters found behind the header, the
		// nearer one ends the text.
		if (temp != -1 && (temp < endIndex || endIndex == -1))
			endIndex = temp;

		// wenn nicht gefunden bis ende lesen
		if (endIndex == -1 || endIndex < startIndex)
			endIndex = pdfContent.length();
		return pdfContent.substring(startIndex, endIndex);
	}

	/**
	 * Parst den Artikelcode.
	 * @param pdfContent String Artikelinhalt.
	 * @return String mit dem Code für den Artikel innerhalb des Magazins.
	 */
	private String parseArticleCode(String pdfContent) {
		// Artikelcode = "Art" + Dateiname bis zum ersten '_'
		String artFileName = parseEntry13(pdfContent);

		if (artFileName == null)
			return "could not parse article code - enter manually";

		String[] split = artFileName.split("_");
		// Only a name made entirely of '_' splits to an empty array, since split drops trailing
		// empty parts.
		if (split.length < 1)
			return artFileName;

		// "1234_x.pdf" gives "Art1234". Without any '_' the whole name follows "Art", extension
		// included.
		return "Art" + split[0];
	}

	/**
	 * Führt das Parsen durch, wobei der Parser eine Eingabezeichenkette
	 * mit den Suchbegriffen in der Artikeldatei sucht.
	 * @param pdfContent String Volltext des Artikels.
	 * @param regex String Regulaerer Ausdruck für die Extraktion der Artikeldaten.
	 * @return String Geparste Daten des Artikels.
	 */
	private static String parse(String pdfContent, String regex) {

		// Only the leftmost match counts; later occurrences are ignored.
		Matcher m = Pattern.compile(regex).matcher(pdfContent);
		if (!m.find())
			return null;
		return m.group();
	}

}
