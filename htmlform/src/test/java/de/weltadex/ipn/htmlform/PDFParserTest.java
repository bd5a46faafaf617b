/*
 * Builds small PDFs with PDFBox in a temporary folder, runs PDFParser on them and checks what it
 * sends: the page text plus file name and size on success, and an error followed by empty text for
 * a file that is no PDF.
 */
package de.weltadex.ipn.htmlform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every message PDFParser sends, in the order it sends them.
	 */
	private final List<Message> messages = new ArrayList<Message>();

	private void extract(File file) {
		// run is called on the test thread, and the assertions right after it count on every
		// message having arrived by the time it returns.
		new PDFParser(file, new MessageHandler() { public void handleMessage(Message msg) { messages.add(msg); }}).run();
	}

	@Test
	public void sendsTheTextOfEveryPageWithFileNameAndSize() throws Exception {
		final File pdf = folder.newFile("1234_mueller.pdf");
		final PDDocument document = new PDDocument();
		for (String text : new String[] { "HANS VON MÜLLER", "Zusammenfassung" }) {
			final PDPage page = new PDPage();
			document.addPage(page);
			final PDPageContentStream stream = new PDPageContentStream(document, page);
			stream.beginText();
			stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
			stream.newLineAtOffset(50, 700);
			stream.showText(text);
			stream.endText();
			stream.close();
		}
		document.save(pdf);
		document.close();

		extract(pdf);

		assertEquals(1, messages.size());
		// -2727 is the type that carries the extracted text. AutoParser later reads the FILENAME
		// and FILESIZE lines, and this file name would give the article code Art1234.
		assertEquals(-2727, messages.get(0).getType());
		assertEquals("HANS VON MÜLLER\nZusammenfassung\n\nFILENAME:1234_mueller.pdf\nFILESIZE:" + pdf.length(),
				messages.get(0).getMessage());
	}

	@Test
	public void sendsAnErrorAndEmptyTextForAFileThatIsNoPdf() throws Exception {
		extract(folder.newFile("empty.pdf"));

		assertEquals(2, messages.size());
		// 0 is JOptionPane.ERROR_MESSAGE, and the empty text is still sent after the error.
		assertEquals(0, messages.get(0).getType());
		assertTrue(messages.get(0).getMessage().startsWith("error in pdf extractor: \n"));
		assertEquals(-2727, messages.get(1).getType());
		assertEquals("", messages.get(1).getMessage());
	}
}
