package de.weltadex.ipn.htmlform;

import java.io.File;

import javax.swing.JOptionPane;

import tool.doc.ExtractText;

/**
 * A Runnable object, that extracts the text of a pdf file
 * and appends the file's name and size to it.
 */
class PDFParser implements Runnable, MessageHandler
{
	private File file;
	private MessageHandler successor;	
	
	PDFParser(File toExtract, MessageHandler successor)
	{
		// Both are required; the successor receives every message of run().
		if (toExtract == null || successor == null) 
			throw new NullPointerException("Arguments must not be null");
		
		this.file = toExtract;
		this.successor = successor;
	}
	
	public void run()
	{
		String extract = null;
		try{
			ExtractText extractor = new ExtractText();
			extract = extractor.
				extract(file.toURI(),null);
			//replace ligatures followed by a blank with their letters
			extract = extract.replaceAll("\ufb01 ", "fi");
			extract = extract.replaceAll("\ufb00 ", "ff");
			extract = extract.replaceAll("\ufb02 ", "fl");
			extract = extract.replaceAll("\ufb03 ", "ffi");
			extract = extract.replaceAll("\ufb04 ", "ffl");
			extract = extract.replaceAll("\ufb05 ", "st");
			extract = extract.replaceAll("\ufb06 ", "st");
			
			// Name and size in bytes go on two extra lines at the end.
			extract += "\nFILENAME:" + file.getName() +"\nFILESIZE:" + file.length();
		}catch(Exception e){
			// A failure sends an error message first, then empty text.
			handleMessage(new Message("error in pdf extractor: \n" + e.getMessage(), JOptionPane.ERROR_MESSAGE));
			extract = "";
		}finally{
			// Always sends type -2727, which AutoImportDialog treats as the extracted text.
			handleMessage(new Message(extract, -2727));
		}
	}

	public void handleMessage(Message msg) {
		successor.handleMessage(msg);
	}		
}
