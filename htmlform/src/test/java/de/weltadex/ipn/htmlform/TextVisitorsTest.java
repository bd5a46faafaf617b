/*
 * Runs the two content filters on single entries and presses F3 in a text area, checking what each
 * produces.
 */
package de.weltadex.ipn.htmlform;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The filters that import and modify run over the entries, and F3 in an entry.
 */
public class TextVisitorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String filter(TextVisitor visitor, String content) throws Exception {
		// A fresh temporary file gives the entry an existing file; every field but content is
		// null.
		final Entry entry = new Entry(null, content, null, folder.newFile().getPath(), null, null, null, null, null);
		entry.accept(visitor);
		return entry.getContent();
	}

	@Test
	public void antiLineBreakJoinsWordsAndKeepsBreaksAfterSentences() throws Exception {
		final AntiLineBreakVisitor visitor = new AntiLineBreakVisitor(null);
		// "Schüle-\nrinnen" becomes one word, the breaks after "Schüler." and "(so.)" stay, and
		// the break before "und" turns into a blank.
		assertEquals("Die Schülerinnen und Schüler.\nNeue Zeile (so.)\nEnde", filter(visitor,
				"Die Schüle-\nrinnen\nund Schüler.\nNeue Zeile (so.)\nEnde"));
		// "Ab.\nc" is joined although the line ends in a period, and "Wort-\nAnfang", whose next
		// line opens with a capital, keeps its hyphen and gains a blank.
		assertEquals("Ab. c", filter(visitor, "Ab.\nc"));
		assertEquals("Wort- Anfang", filter(visitor, "Wort-\nAnfang"));
	}

	@Test
	public void htmlEncodesAllButLettersAndCommonPunctuation() throws Exception {
		final HTMLVisitor visitor = new HTMLVisitor(null);
		// Umlauts, ß, &, <, > and " get named entities, while the line break, é and € get
		// four-digit hex references such as &#x00e9;.
		assertEquals("M&uuml;ller &amp; Stra&szlig;e &lt;1&gt;: &quot;x&quot;, (S. 7-20)!&#x000a;&#x00e9;&#x20ac;",
				filter(visitor, "Müller & Straße <1>: \"x\", (S. 7-20)!\né€"));
	}

	@Test
	public void f3SelectsTheNextLetterAfterOneOfIdlnfoAndABlank() {
		final JTextArea text = new JTextArea("Hans von Müller und Erika");
		text.setCaretPosition(0);
		final KeyEvent f3 = new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		// From caret 0, F3 selects the letter after "von ", then the letter after "und "; with no
		// further match, the third press leaves "E" selected.
		InputController.getInstance().keyPressed(f3);
		assertEquals("M", text.getSelectedText());
		InputController.getInstance().keyPressed(f3);
		assertEquals("E", text.getSelectedText());
		InputController.getInstance().keyPressed(f3);
		assertEquals("E", text.getSelectedText());
	}
}
