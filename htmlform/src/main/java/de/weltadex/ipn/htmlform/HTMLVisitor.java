package de.weltadex.ipn.htmlform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 *a visitor that replaces special characters 
 * with unicode substitutes
*/
class HTMLVisitor implements TextVisitor{

	private Properties properties;
	private MessageHandler successor;
	
	HTMLVisitor(MessageHandler successor){
		this.successor = successor;
		
  	try{
  		properties = new Properties();
  		// Looked up relative to this class's package.
  		final InputStream from = getClass().getResourceAsStream("htmlencoding.ini");
  		// Without the resource the properties stay empty and every character falls back to a
  		// numeric reference.
  		if(from == null){ 
  			handleMessage(new Message(
  				"Error loading properties for html encoding.\n" +
	    		"Reason: somebody messed up the executable jar file!\n" +
	    		"I will continue anyway, but all special characters\n" +
	    		"may be displayed in unicode syntax.",JOptionPane.ERROR_MESSAGE));
	    }
	    else{	              
	   			properties.load(from);
	    		from.close();
	  	}
  	}catch(IOException e){
  		handleMessage(new Message(
  			"Error loading properties for html encoding.\n" +
	    	"I will continue anyway, but all special characters\n" +
	    	"may be displayed in unicode syntax.",JOptionPane.ERROR_MESSAGE));
	  }
	}

	public void visit(Entry visited){
		final StringBuffer buf = new StringBuffer(visited.getContent());	
		
		for(int i = 0; i < buf.length(); ++i){
			final char next = buf.charAt(i);
			// Everything outside A-Z and a-z is encoded, including digits, blanks and linebreaks.
			if( next < 'A' || ( next > 'Z' && (next < 'a' || next > 'z'))){
				final String replacement = getUnicodeString(next);
				buf.replace(i,i + 1, replacement);
				// Skips the inserted text so it is not encoded again; an 8-character "&#x0020;"
				// moves i on by 7, then ++i.
				i += replacement.length() - 1;
			}  
		} 
  	
    visited.changeContent(buf.toString());
  }
  
   /**
   * returns a syntactically correct UNICODE 
   * representation of this character as a String
   * compatible with file encoding ISO-8859-1
   */
	private String getUnicodeString(char c){
		// Lower-case hex padded to four digits, e.g. a blank gives "0020"; keys in
		// htmlencoding.ini must use that form.
		String result = Integer.toHexString(c);

		while (result.length() < 4) result = "0" + result;
		return properties.getProperty(result, "&#x" + result + ";");
	}
	
	/**pass on the message. thus a <code>HTMLVisitor</code> object
    can act as successor itself.
   */
	public final void handleMessage(Message msg){
		successor.handleMessage(msg);
	}
}
