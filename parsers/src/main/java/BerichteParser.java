/*
 * Extracts numbered fields from an article's plain text through public parseEntryN methods that
 * share private helpers, with file name and size read from "FILENAME:" and "FILESIZE:" lines. The
 * title is the text between the first line break and the next blank line, and the article code is
 * the file name up to its first dot. Fields 4, 10, 17 and 18 yield null, and fields 15 and 16
 * yield an empty string.
 */
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BerichteParser {

	private static final String pageNumbers = "Jg\\. \\d\\, \\d\\d\\d\\d\\, S\\. \\d+ ?- ?\\d+";
	/**
	 * Needs at least 15 capitals, umlauts or punctuation and may continue over one line break with
	 * 3 to 100 more, so an author list wrapped onto a second line is kept with its newline.
	 */
	private static final String author = "[A-ZßöäüÖÄÜ &\\.\\,-]{15,100}\\n?([A-ZßöäüÖÄÜ &\\.\\,-]{3,100})?";
	private static final Pattern ABSTRACT_PATTERN = Pattern
			.compile("(Summary:?\\n)|(Abstract:?\\n)");
	private static final Pattern ZUSAMMENFASSUNG_PATTERN = Pattern
			.compile("(Zusammenfassung:?\\n)");
	/**
	 * matches() must cover the whole rest of the name and '.' does not match a newline, so in a
	 * two-line author a particle is lowered only on the last line or directly before the break.
	 */
	private final String LOW = "((UND)|(VON)|(VAN))\\W.*";

	// Abkürzungsverzeichnis
	public String parseEntry1(String pdfContent) {

		String author = parseAuthor(pdfContent);
		if (author == null)
			return null;
		return toLowCase(author);
	}

	public String parseEntry2(String pdfContent) {
		return parseTitle(pdfContent);
	}

	public String parseEntry3(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	public String parseEntry4(String pdfContent) {
		return null;
	}

	public String parseEntry5(String pdfContent) {
		return "(Stand: " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ")";
	}

	// Verfasserangaben
	public String parseEntry6(String pdfContent) {
		return parseAuthor(pdfContent);
	}

	public String parseEntry7(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	public String parseEntry8(String pdfContent) {
		return parseTitle(pdfContent);
	}

	public String parseEntry9(String pdfContent) {
		return parseArticleCode(pdfContent);
	}

	public String parseEntry10(String pdfContent) {
		return parsePageNumbers(pdfContent);
	}

	// Gutachter
	public String parseEntry11(String pdfContent) {
		return parseEntry1(pdfContent);
	}

	public String parseEntry12(String pdfContent) {
		return parseTitle(pdfContent);
	}

	public String parseEntry13(String pdfContent) {
		// Without "FILENAME:" start becomes 8, which the contains() check rules out; the name is
		// returned untrimmed.
		int start = pdfContent.indexOf("FILENAME:") + "FILENAME:".length();
		int end = pdfContent.indexOf("\nFILESIZE:");

		if (start < end && end != -1 && pdfContent.contains("FILENAME:")) {
			return pdfContent.substring(start, end);
		} else {
			return null;
		}
	}

	public String parseEntry14(String pdfContent) {
		// The label must end the text: the rest is parsed as one int, so 2048 gives "2 K" and any
		// trailing text gives null.
		int begin = pdfContent.indexOf("FILESIZE:") + "FILESIZE:".length();

		if (begin >= pdfContent.length())
			return null;

		try {
			return Integer.parseInt(pdfContent.substring(begin)) / 1024 + " K";

		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String parseEntry15(String pdfContent) {
		return "";
	}

	public String parseEntry16(String pdfContent) {
		return "";
	}

	public String parseEntry17(String pdfContent) {
		return null;
	}

	public String parseEntry18(String pdfContent) {
		return null;
	}

	// CaSing! leider erste Zeichen oft big char
	private String toLowCase(String name) {
		StringBuffer nameTrans = new StringBuffer(name);

		// "HAAS UND BERG" becomes "Haas und Berg": letters not after whitespace or '-' are
		// lowered, and so is a non-leading UND, VON or VAN.
		for (int i = 0; i < nameTrans.length(); i++) {
			if (i != 0 && !Character.isWhitespace(nameTrans.charAt(i - 1))
					&& nameTrans.charAt(i - 1) != '-')
				nameTrans.setCharAt(i,
						Character.toLowerCase(nameTrans.charAt(i)));

			// Einige Abkz. sind Groß (von, und, van) - hierbei wird der Ansatz
			// riskant
			if (nameTrans.substring(i).matches(LOW) && i != 0) {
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

		// "Header\nTitle\n\nBody" gives "Title"; the text is returned as is, so inner newlines
		// stay.
		int startIndex = pdfContent.indexOf(NL);

		if (startIndex == -1)
			return "could not parse title - expected after two newlines";

		int endIndex = pdfContent.indexOf(DOUBLE_NL, startIndex + NL.length());

		// Also fails when no blank line follows (endIndex is -1) or when nothing lies between the
		// line break and the blank line.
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
		// "Art11240.pdf" gives "Art11240"; a name made only of dots splits into an empty array and
		// is returned whole.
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
