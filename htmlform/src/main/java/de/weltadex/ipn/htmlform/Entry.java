package de.weltadex.ipn.htmlform;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *  at class to hold data representing an entry
 *  to be written to a file part.
 */
class Entry {

  //the prefix that separates this file part from the
  //file content.
  private String prefix;

  //the content to be inserted into the html file
  //content is modifiable
  private Document content;
  
  //additional data added behind inserted content
  private String postfix;
  
  //a file part
  private File file;
  
  //a mark to be placed behind the last entry inserted into
  //a file. if unused, "" ist returned.
  private String mark;
  
  //denotes how data shall be put into
  //an existing file: one of "-1", "0" and "1"
  private String append;
  
  //a label for this entry
  private String label;
  
  //textual (latex) alignment data
  private int leftAlignment;
  private int rightAlignment;
  
  //whether source string is regex (true) or simple string (false)
  private boolean isRegex;
  
  //to ensure that visitors are do not visit twice
  private List visitors = new ArrayList();

	/**
	 *  		generate empty entry with specified file       						 	
	 *		@param file a String representing a part file ( see <code>Entry.file</code>)
	 */ 
  Entry(String file)
		throws FileNotFoundException 
	{ this(null,null,null,file,null,null,null,null,null); }    
	/**
	 *   	generate entry from the specified data	        						 	
	*		@param prefix 			a String representing a prefix ( see @link #prefix )
	*		@param postfix 			a String representing a postfix ( see @link #postfix )
	*		@param file 				a String representing a part file ( see @link #file)
	*   @param content 			a String representing a content ( see @link #content)
	*   	@param mark 				a String representing a mark ( see @link #mark)
	*/ 
  Entry(String prefix,
				String content, String postfix, String file, 
				String mark, String leftRightAlignment, 
				String append,String regExpr, String label) 
	throws FileNotFoundException{    	
		// The Document must exist before setContent, which writes into it.
		this.content = new PlainDocument();
		
    this.prefix = prefix == null ? "" : prefix;
    setContent(content);
    // The literal "CURRENT_DATE" becomes today's date as two-digit day, two-digit month and
    // four-digit year, separated by dots.
    if(getContent().equals("CURRENT_DATE"))
    {
    	SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
    	setContent(date.format(new Date()));
    }
    this.postfix = postfix == null ? "" : postfix;
    this.mark = mark == null ? "" : mark; 
  
    // Only file is required; other null arguments become "" or defaults. The file must already
    // exist.
    this.file = new File(file);
    if(!this.file.exists())	
      throw new FileNotFoundException("no such file: " + file); 
       
    parseAlignment(leftRightAlignment);
    // Anything other than exactly "-1", "0" or "1", including null, becomes "-1".
    this.append = append != null && append.matches("(-1)|(0)|(1)") ? append : "-1" ;
    // Only the exact string "1" marks a regex.
    this.isRegex = regExpr != null && regExpr.equals("1");
    this.label = label == null ? "" : label;
  }  
  
  private void parseAlignment(String alignment)
  { 
  		if(alignment == null) this.leftAlignment = this.rightAlignment = 0;
  		else{	
  			// E.g. "2,5" gives left 2 and right 5; "5,2", "-1,3", "3" and non-numbers throw
  			// NumberFormatException.
  			String[] align = alignment.split("\\,");
  			if(align.length != 2) 
  				throw new NumberFormatException("precisely one comma" + 
  				"required for alignment");
  		
  			this.leftAlignment = Integer.parseInt(align[0]);
  			this.rightAlignment = Integer.parseInt(align[1]);
  			
  			if(leftAlignment >= rightAlignment)
  				throw new NumberFormatException("left alignment >= right alignment");
  			if(leftAlignment < 0 || rightAlignment < 0)
  				throw new NumberFormatException("negative alignment");
  		}
  }
  
  /**
   * apply a text modifying a visitor/filter to the content of this entry. visitors are only applied once.
	 */
  synchronized void accept(TextVisitor visitor){
  	//do visit only once
  	if(visitors.contains(visitor.getClass())) return;
  	// Recorded before visiting; changeContent leaves the list alone, so a visitor's own change
  	// does not let it visit again.
  	visitors.add(visitor.getClass());
  	
    visitor.visit(this);
  }  
  
  /**
	 * change the content of this entry. clears <code>visitors</code>
	 * so that all filters may visit again.
	 */
  void setContent(String newContent){
  	// Clearing first lets every filter run again on the new text.
  	visitors.clear();
  	changeContent(newContent);
  }
  
  /**
   * change the content of this entry method
   * should be executed only by filters visiting this object.
   * use <code>setContent</code> instead to allow assigned filters to visit.
   */
   final void changeContent(String newContent){
  	if(newContent == null) 
  		newContent = "";
  		
  	try{	
  		// The Document is emptied and refilled in place rather than swapped, so a text area
  		// showing it sees the new text.
  		content.remove(0,content.getLength());
  		content.insertString(0,newContent,null);
  	}catch(BadLocationException e){
  		// The offsets used are 0 and the current length, so this is unexpected and turned into an
  		// unchecked exception.
  		throw new IllegalStateException("error when accessing a Document" +
  			" at " + e.offsetRequested());
  	}
  }
  
  String getPrefix(){ return prefix; }
  String getPostfix(){ return postfix; }
  /**
   * Returns the live Document, shared with the panel's text area.
   */
  Document getDocument(){ return content; }
	String getContent(){ 
		try{
			return content.getText(0,content.getLength());
		}catch(BadLocationException e){
  		throw new IllegalStateException("error when accessing a Document" +
  			" at " + e.offsetRequested());
  	}
  }

  File getFile() { return file; }
  
	String getMark(){ return mark; }  
	
	int getLeftAlignment(){ return leftAlignment; }
	int getRightAlignment(){ return rightAlignment; }  
	
	String getAppend(){ return append; }  
	boolean isRegex(){ return isRegex; }
	
	String getLabel(){ return label; }   
}
