/*
 * Stand-in for the outside pdf text extractor tool.doc.ExtractText, which no registry serves.
 * It holds only what PDFParser calls and hands the work to Apache PDFBox.
 */
package tool.doc;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class ExtractText
{
	public ExtractText(){}

	/**
	 * returns the text of every page of the pdf file at <code>pdf</code>.
	 * @param options not used by this stand-in; PDFParser passes null.
	 */
	public String extract(URI pdf, Object options) throws IOException
	{
		final PDDocument document = Loader.loadPDF(new File(pdf));
		try{
			return new PDFTextStripper().getText(document);
		}finally{
			document.close();
		}
	}
}
