package parsers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser zum automatischen Einlesen der PDF Artikel. Das Parsen kann entweder
 * falsche Ergebnisse liefern oder gar keine.
 */
public class BerichteParser {

	/**
	 * Regulaere Ausdruecke fuer das Parsen der Datei. Jeder String ist
	 * ein Ausdruck, welcher Verwendung findet, um gezielt nach Daten der
	 * Datenbank in der Datei zu suchen.
	 */
	private static final String pageNumbers = "Jg\\. \\d\\, \\d\\d\\d\\d\\, S\\. \\d+ ?- ?\\d+";
	/**
	 * A first line of 15 to 100 capitals may continue on the next line with 3 to 100 more. The
	 * line break stays in the returned author text.
	 */
	private static final String author = "[A-ZßöäüÖÄÜ &\\.\\,-]{15,100}\\n?([A-ZßöäüÖÄÜ &\\.\\,-]{3,100})?";
	private static final Pattern ABSTRACT_PATTERN = Pattern
			.compile("(Summary:?\\n)|(Abstract:?\\n)");
	private static final Pattern ZUSAMMENFASSUNG_PATTERN = Pattern
			.compile("(Zusammenfassung:?\\n)");
	/**
	 * Tested with matches() on the rest of the name. The particle must open it and be followed by
	 * a non-word character, and '.' does not cross line breaks.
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
	 * @return String Ergebnis vom Parsen der Seitenzahlen, hier immer null.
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
		// name is not trimmed.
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
			// Integer division truncates, so 1536000 bytes give "1500 K".
			return Integer.parseInt(pdfContent.substring(begin)) / 1024 + " K";

		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Das Feld Grafiken wird mit dem fixen Wert "" gesetzt.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String "" als Standardwert für das Feld Grafiken.
	 */
	public String parseEntry15(String pdfContent) {
		return "";
	}

	/**
	 * Das Feld Artikeldatei wird mit dem fixen Wert "" gesetzt.
	 * @param pdfContent String Volltext des Artikels.
	 * @return String "" als Standardwert für das Feld Artikeldatei.
	 */
	public String parseEntry16(String pdfContent) {
		return "";
	}

	public String parseEntry17(String pdfContent) {
		return null;
	}

	public String parseEntry18(String pdfContent) {
		return null;
	}

	/**
	 * Keeps the first character and any character after whitespace or '-', and lowers the rest. A
	 * line break counts as whitespace, so each line of a two-line author starts a new word.
	 */
	private String toLowCase(String name) {
		StringBuffer nameTrans = new StringBuffer(name);

		for (int i = 0; i < nameTrans.length(); i++) {
			if (i != 0 && !Character.isWhitespace(nameTrans.charAt(i - 1))
					&& nameTrans.charAt(i - 1) != '-')
				nameTrans.setCharAt(i,
						Character.toLowerCase(nameTrans.charAt(i)));

			// Einige Abkz. sind Groß (von, und, van) - hierbei wird der Ansatz
			// riskant
			if (nameTrans.substring(i).matches(LOW) && i != 0) {
				// A particle followed later by a line break fails the test above and keeps its
				// capital. Only particles on the last line of the name are lowered.
				if (Character.isWhitespace(nameTrans.charAt(i - 1))
						|| nameTrans.charAt(i - 1) == '-') {
					nameTrans.setCharAt(i,
							Character.toLowerCase(nameTrans.charAt(i)));
				}
			}
		}
		return nameTrans.toString();
	}

	private static String parsePageNumbers(String pdfContent) {
		return null;
	}

	private static String parseAuthor(String pdfContent) {
		return parse(pdfContent, author);
	}

	private String parseTitle(String pdfContent) {

		String DOUBLE_NL = "\n\n";
		String NL = "\n";

		// The title is the text between the first line break and the next blank line, with inner
		// line breaks kept. For example, "HEAD\nTitle\n\nBody" gives "Title".
		int startIndex = pdfContent.indexOf(NL);

		if (startIndex == -1)
			return "could not parse title - expected after two newlines";

		int endIndex = pdfContent.indexOf(DOUBLE_NL, startIndex + NL.length());

		// Also catches a missing blank line, where endIndex is -1, and a blank line that directly
		// follows the first line break.
		if (startIndex + NL.length() >= endIndex)
			return "could not parse title - expected two newlines after title";

		return pdfContent.substring(startIndex + NL.length(), endIndex);
	}

	private static String parseZusammenfassung(String pdfContent) {
		return "";
	}

	private static String parseAbstract(String pdfContent) {
		return "";
	}

	private String parseArticleCode(String pdfContent) {
		// Beispielcode: Art11240.pdf
		String artFileName = parseEntry13(pdfContent);

		if (artFileName == null)
			return "could not parse article code - enter manually";
		// Keeps everything before the first dot, so "Art11240.pdf" gives "Art11240". Only a name
		// made entirely of dots splits to nothing.
		String[] split = artFileName.split("\\.");
		if (split.length < 1)
			return artFileName;

		return split[0];
	}

	private static String parse(String pdfContent, String regex) {

		Matcher m = Pattern.compile(regex).matcher(pdfContent);
		if (!m.find())
			return null;
		return m.group();
	}

}
