package de.weltadex.ipn.htmlform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 *  writes entries into their files at their marks: append "-1" puts the
 *  text in front of the mark, "1" behind it and "0" in its place.
 *  without a mark, the text goes at the end of the file.
 */
class FileAppender implements Appender, MessageHandler
{
	//the encoding html-encoded entries are made for
	private static final String ENCODING = "ISO-8859-1";
	private MessageHandler successor;
	
	FileAppender(MessageHandler successor){
		this.successor = successor;
	}
	
	public void append(Entry[] entries){
		final Set<String> modified = new LinkedHashSet<String>();
		
		for(int i = 0; i < entries.length; ++i){
			final Entry entry = entries[i];
			final File file = entry.getFile();
			try{
				final StringBuffer buf = new StringBuffer(new String(Files.readAllBytes(file.toPath()),ENCODING));
				final String text = entry.getPrefix() + align(entry) + entry.getPostfix();
				final String mark = entry.getMark();
				
				if(mark.length() == 0) buf.append(text);
				else{
					int start = -1, end = -1;
					if(entry.isRegex()){
						final Matcher m = Pattern.compile(mark).matcher(buf);
						if(m.find()){ start = m.start(); end = m.end(); }
					}else{
						start = buf.indexOf(mark);
						end = start + mark.length();
					}
					if(start == -1){
						handleMessage(new Message("mark \"" + mark + "\" not found in " + file,
							JOptionPane.ERROR_MESSAGE));
						continue;
					}
					if(entry.getAppend().equals("-1")) buf.insert(start,text);
					else if(entry.getAppend().equals("1")) buf.insert(end,text);
					else buf.replace(start,end,text);
				}
				Files.write(file.toPath(),buf.toString().getBytes(ENCODING));
				modified.add(file.getPath());
			}catch(IOException e){
				handleMessage(new Message("Error writing " + file + ":\n" + e,
					JOptionPane.ERROR_MESSAGE));
			}
		}
		
		handleMessage(new Message("modified files:\n" + String.join("\n",modified),
			JOptionPane.INFORMATION_MESSAGE));
	}
	
	/**
	 * breaks the content at blanks so that it runs between the
	 * entry's left and right alignment columns.
	 */
	private String align(Entry entry){
		final String content = entry.getContent();
		if(entry.getRightAlignment() <= 0) return content;
		
		final int width = entry.getRightAlignment() - entry.getLeftAlignment();
		final StringBuffer lineBreak = new StringBuffer("\n");
		for(int i = 0; i < entry.getLeftAlignment(); ++i) lineBreak.append(' ');
		
		final String[] words = content.split(" ");
		final StringBuffer result = new StringBuffer(words[0]);
		int length = words[0].length();
		for(int i = 1; i < words.length; ++i){
			if(length + 1 + words[i].length() > width){
				result.append(lineBreak);
				length = 0;
			}else{
				result.append(' ');
				++length;
			}
			result.append(words[i]);
			length += words[i].length();
		}
		return result.toString();
	}

	public void handleMessage(Message msg){
		successor.handleMessage(msg);
	}
}
