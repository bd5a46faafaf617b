/*
 * Drives the application as a user would: each toolbar command ("open", "parse", "start") runs on
 * the event thread while the test thread answers the file chooser, option panes and import dialog.
 * Every test works on a temporary copy of the example folder. ZFDNModel is a singleton that
 * outlives a single test, so each test opens a project first, which replaces the entries. Option
 * pane texts are collected so the tests can check errors and the list of modified files.
 */
package de.weltadex.ipn.htmlform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Presses the toolbar's commands as its buttons do and answers the dialogs that they show.
 */
public class ZFDNModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The file every file chooser is answered with.
	 */
	private File project;
	/**
	 * The text typed into the import dialog before "Ok" is clicked.
	 */
	private String pasted;
	/**
	 * When set, the import dialog is closed instead of being answered.
	 */
	private boolean closeImport;
	private final List<String> messages = new ArrayList<String>();

	@Before
	public void copyExample() throws Exception {
		// The relative path "example" needs the module folder as working directory. Writing to the
		// copies keeps the example files unchanged.
		for (File f : new File("example").listFiles())
			Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath());
		project = new File(folder.getRoot(), "article.properties");
		pasted = new String(Files.readAllBytes(new File("example/article.txt").toPath()), "UTF-8");
	}

	@Test
	public void openShowsOnePanelPerEntry() throws Exception {
		press("open");

		final EntryPanel[] panels = (EntryPanel[]) ZFDNModel.getInstance().getComponents();
		// The panel title is the entry label followed by its file name in parentheses.
		assertEquals(8, panels.length);
		assertEquals("author (list.html)", title(panels[0]));
		assertEquals("title (article.tex)", title(panels[7]));
		assertEquals(today(), panels[3].getEntry().getContent());
		assertTrue(messages.isEmpty());
	}

	@Test
	public void importFillsTheEntriesFromTheText() throws Exception {
		press("open");
		press("parse");

		// AutoParser's parseEntry1 lowers the capitals of the author line, leaving "von" and "und"
		// all lower case.
		assertEquals("Hans von Müller und Erika Mustermann", content(0));
		assertEquals("Schülervorstellungen zur Energie im Physikunterricht", content(1));
		// Art1234 is taken from the FILENAME line of article.txt, up to its first '_'.
		assertEquals("Art1234", content(2));
		assertEquals("parseEntry4 gives null: the entry keeps its content", today(), content(3));
		assertEquals("(Stand: " + today() + ")", content(4));
	}

	@Test
	public void closingTheImportDialogImportsNothing() throws Exception {
		press("open");
		press("parse");
		entry(0).setContent("edited");
		// answerDialogs now closes the import dialog, so parse has no text and returns before
		// touching any entry.
		closeImport = true;
		press("parse");

		assertEquals("edited", content(0));
	}

	@Test
	public void modifyWritesTheEntriesAtTheirMarks() throws Exception {
		press("open");
		press("parse");
		// "Art1234" has 7 characters, so offset 7 appends, giving "Art1234 Energie" in
		// article.tex.
		entry(6).getDocument().insertString(7, " Energie", null);
		press("start");

		final File html = new File(folder.getRoot(), "list.html");
		final File tex = new File(folder.getRoot(), "article.tex");
		// The modified files are listed in the order their entries were written, each file once.
		assertEquals("modified files:\n" + html + "\n" + tex, messages.get(0));
		// list.html is HTML-encoded because of its extension; the new item goes in front of the
		// mark comment, which stays in place.
		assertEquals("<html>\n<head><title>Artikel</title></head>\n<body>\n<h1>Artikel</h1>\n"
				+ "<p>(Stand: " + today() + ")</p>\n<ul>\n"
				+ "<li>Erika Mustermann: Energie im Alltag (Art1200)</li>\n"
				+ "<li>Hans von M&uuml;ller und Erika Mustermann: "
				+ "Sch&uuml;lervorstellungen zur Energie im Physikunterricht (Art1234)</li>\n"
				+ "<!-- next article -->\n</ul>\n</body>\n</html>\n", read(html));
		// article.tex is not encoded and keeps Ü. The title is broken at a blank, and the next
		// line is indented by nine blanks.
		assertTrue(read(tex).endsWith("  \\titel{Energie im Alltag}\n% imported on " + today() + "\n"
				+ "\\artikel{HANS VON MÜLLER UND ERIKA MUSTERMANN}\n  \\code{Art1234 Energie}\n"
				+ "  \\titel{Schülervorstellungen zur\n         Energie im Physikunterricht}\n% next article\n"));
	}

	@Test
	public void anEntryWhoseMarkIsMissingIsNotWritten() throws Exception {
		// Entry 1's mark is missing, while entry 2 has no mark and so goes at the end of the file.
		write(project, "parser=parsers.AutoParser\n1.file=list.html\n1.content=lost\n1.mark=<!-- none -->\n"
				+ "2.file=list.html\n2.content=end\n");
		press("open");
		press("start");

		final File html = new File(folder.getRoot(), "list.html");
		assertEquals("mark \"<!-- none -->\" not found in " + html, messages.get(0));
		assertEquals("modified files:\n" + html, messages.get(1));
		assertFalse(read(html).contains("lost"));
		assertTrue(read(html).endsWith("</html>\nend"));
	}

	@Test
	public void aProjectWithAMissingFileOpensNoEntries() throws Exception {
		// readProjectFile clears the entries before reading, and the failure about missing.html
		// leaves them empty, so valid entry 1 is lost as well.
		write(project, "parser=parsers.AutoParser\n1.file=list.html\n2.file=missing.html\n");
		press("open");

		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).contains(project.toString()));
		assertTrue(messages.get(0), messages.get(0).contains("missing.html"));
		assertEquals(0, ZFDNModel.getInstance().getComponents().length);
	}

	/**
	 * runs a toolbar command on the event thread and answers its dialogs until it returns
	 */
	private void press(final String command) throws Exception {
		// Counted down in finally, so a command that throws still ends the wait.
		final CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			try {
				InputController.getInstance().actionPerformed(new ActionEvent(this, 0, command));
			} finally {
				done.countDown();
			}
		}});
		// A modal dialog blocks the command but keeps pumping events, so every 50 ms answerDialogs
		// runs through invokeAndWait until the command returns.
		while (!done.await(50, TimeUnit.MILLISECONDS))
			SwingUtilities.invokeAndWait(new Runnable() { public void run() { answerDialogs(); }});
	}

	private void answerDialogs() {
		for (Window w : Window.getWindows()) {
			// Disposed dialogs stay in Window.getWindows, so only dialogs still showing are
			// answered.
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			final JFileChooser chooser = (JFileChooser) find(w, c -> c instanceof JFileChooser);
			final JOptionPane pane = (JOptionPane) find(w, c -> c instanceof JOptionPane);
			if (chooser != null) {
				chooser.setSelectedFile(project);
				chooser.approveSelection();
			} else if (pane != null) {
				// Records the pane's text, then closes it with dispose.
				messages.add(pane.getMessage().toString());
				w.dispose();
			} else if (w == AutoImportDialog.getInstance() && closeImport) {
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			} else if (w == AutoImportDialog.getInstance()) {
				((JTextArea) find(w, c -> c instanceof JTextArea)).setText(pasted);
				((JButton) find(w, c -> c instanceof JButton && "Ok".equals(((JButton) c).getText()))).doClick();
			}
		}
	}

	/**
	 * Searches depth first in component order and returns the first match, or null when none is
	 * found.
	 */
	private static Component find(Container parent, Predicate<Component> wanted) {
		for (Component c : parent.getComponents()) {
			if (wanted.test(c)) return c;
			final Component found = c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null) return found;
		}
		return null;
	}

	private static Entry entry(int index) {
		return ((EntryPanel) ZFDNModel.getInstance().getComponents()[index]).getEntry();
	}

	private static String content(int index) {
		return entry(index).getContent();
	}

	private static String title(EntryPanel panel) {
		// The title sits in the outer border of the panel's compound border.
		return ((TitledBorder) ((CompoundBorder) panel.getBorder()).getOutsideBorder()).getTitle();
	}

	private static String today() {
		// Same date pattern as AutoParser's parseEntry5.
		return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
	}

	private static String read(File f) throws Exception {
		// ISO-8859-1 is the encoding FileAppender reads and writes in.
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
	}
}
