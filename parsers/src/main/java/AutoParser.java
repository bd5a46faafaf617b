/*
 * Extracts bibliographic fields from the plain text of an article PDF that also carries
 * "FILENAME:" and "FILESIZE:" lines. Each public parseEntryN fills one numbered field, mostly by
 * delegating to a private parser, so several fields share the author, title or article-code
 * result. Author and page numbers are the first regex match in the text, while title, summary and
 * abstract are cut out between delimiter positions. Title, summary, abstract and article code
 * report failure as a message string rather than null.
 */
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoParser {

	private static final String pageNumbers = "Jg\\. \\d\\, \\d\\d\\d\\d\\, S\\. \\d+ ?- ?\\d+";
	/**
	 * First run of 8 to 100 capitals, umlauts, spaces, '&', '.', ',' or '-'; a line break is not
	 * in the class, so the match stays on one line.
	 */
	private static final String author = "[A-ZßöäüÖÄÜ &\\.\\,-]{8,100}";
	private static final Pattern ABSTRACT_PATTERN = Pattern
			.compile("(Summary:?\\n)|(Abstract:?\\n)");
	private static final Pattern ZUSAMMENFASSUNG_PATTERN = Pattern
			.compile("(Zusammenfassung:?\\n)");
	private final String LOW = "((UND)|(VON)|(VAN))\\W.*";

	// Abkürzungsverzeichnis
	public String parseEntry1(String pdfContent) {

		String author = parseAuthor(pdfContent);
		if (author == null)  return null;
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
		// Without "FILENAME:" indexOf gives -1 and start becomes 8, which is why the condition
		// below also checks contains().
		int start = pdfContent.indexOf("FILENAME:") + "FILENAME:".length();
		int end = pdfContent.indexOf("\nFILESIZE:");

		// Needs "FILENAME:", a non-empty name, and "FILESIZE:" must start the line after it.
		if (start < end && end != -1 && pdfContent.contains("FILENAME:")) {
			return pdfContent.substring(start, end);
		} else {
			return null;
		}
	}
	
	public String parseEntry14(String pdfContent) {
		// Everything after the label must be one int, so 20480 gives "20 K" by integer division,
		// while a trailing newline or more text throws and yields null.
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
		return parseZusammenfassung(pdfContent);
	}
	
	public String parseEntry16(String pdfContent) {
		return parseAbstract(pdfContent);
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

		// Lowers each letter that is not at the start and not after whitespace or '-', then lowers
		// a non-leading UND, VON or VAN word: "KLEIN-HAAS UND VON BERG" becomes "Klein-Haas und
		// von Berg", but a leading "VON BERG" gives "Von Berg".
		for (int i = 0; i < nameTrans.length(); i++) {
			if (i != 0 && !Character.isWhitespace(nameTrans.charAt(i - 1))
					&& nameTrans.charAt(i - 1) != '-')
				nameTrans.setCharAt(i, Character.toLowerCase(nameTrans.charAt(i)));
			
			// Einige Abkz. sind Groß (von, und, van) - hierbei wird der Ansatz riskant
			if (nameTrans.substring(i).matches(LOW) && i != 0) {
				if (Character.isWhitespace(nameTrans.charAt(i - 1))
						|| nameTrans.charAt(i - 1) == '-') {
					nameTrans.setCharAt(i, Character.toLowerCase(nameTrans.charAt(i)));
				}
			}
		}
		return nameTrans.toString();
	}

	private static String parsePageNumbers(String pdfContent) {
		return parse(pdfContent, pageNumbers);
	}

	private static String parseAuthor(String pdfContent) {
		return parse(pdfContent, author);
	}
	
	private String parseTitle(String pdfContent) {

		String author = parse(pdfContent, AutoParser.author);
		if (author == null)
			return "could not parse title - author missing as high delimiter";
		int startIndex = pdfContent.indexOf(author) + author.length();
		int endIndex = pdfContent.indexOf("Zusammenfassung");

		// abbruchbedingung Titel zieht sich über abstract
		int temp = pdfContent.indexOf("\n\n", startIndex + 5);
		// A blank line at least 5 characters past the author ends the title early, but
		// "Zusammenfassung" must still appear after the author, or endIndex stays below startIndex
		// and the error is returned.
		if (temp != -1 && temp < endIndex)
			endIndex = temp;

		if (endIndex < startIndex)
			return "could not parse title - no Zusammenfassung found as lower delimiter";
		
		return pdfContent.substring(startIndex, endIndex).replace('\n', ' ').trim();
	}
	
	private static String parseZusammenfassung(String pdfContent) {

		Matcher m = ZUSAMMENFASSUNG_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "Zusammenfassung not found - enter manually";
		int startIndex = m.start() + m.group().length();
		// The first occurrence of the abstract body marks where the summary ends.
		int endIndex = pdfContent.indexOf(parseAbstract(pdfContent));
		m = ABSTRACT_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "Abstract missing as lower delimiter for Zusammenfassung!";
		// Backing up by the header length leaves the header out: in
		// "Zusammenfassung\nA\nSummary:\nB" the start is 16 and the body "B" is at 27, so 27 - 9 =
		// 18 and the result is "A\n".
		endIndex -= m.group().length();
		if (endIndex < startIndex)
			return "Abstract missing as lower delimiter for Zusammenfassung!";
		return pdfContent.substring(startIndex, endIndex);

	}

	private static String parseAbstract(String pdfContent) {
		Matcher m = ABSTRACT_PATTERN.matcher(pdfContent);
		if (!m.find())
			return "no abstract / summary found - enter manually";
		int startIndex = m.start() + m.group().length();
		// The body ends at whichever comes first, a line starting "Zeitschrift für" or a blank
		// line at least 5 characters past the header; with neither, it runs to the end of the
		// text.
		int endIndex = pdfContent.indexOf("\nZeitschrift für", startIndex);

		// abbruchbedingung abstract nicht bis art wird
		int temp = pdfContent.indexOf("\n\n", startIndex + 5);
		if (temp != -1 && (temp < endIndex || endIndex == -1))
			endIndex = temp;

		// wenn nicht gefunden bis ende lesen
		if (endIndex == -1 || endIndex < startIndex)
			endIndex = pdfContent.length();
		return pdfContent.substring(startIndex, endIndex);
	}
	
	private String parseArticleCode(String pdfContent) {
		// Artikelcode = "Art" + Dateiname bis zum ersten '_'
		String artFileName = parseEntry13(pdfContent);
		
		if (artFileName == null)
			return "could not parse article code - enter manually";
		// "12345_x.pdf" gives "Art12345"; a name without '_' keeps its extension, as in
		// "Art12345.pdf".
		String[] split = artFileName.split("_");
		if (split.length < 1)
			return artFileName;

		return "Art" + split[0];
	}


	private static String parse(String pdfContent, String regex) {
		
		// Compiles the regex on each call and returns the first match, or null when nothing
		// matches.
		Matcher m = Pattern.compile(regex).matcher(pdfContent);
		if (!m.find())
			return null;
		return m.group();
	}

}
