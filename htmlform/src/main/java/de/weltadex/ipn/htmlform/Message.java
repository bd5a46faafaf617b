package de.weltadex.ipn.htmlform;

/**
 *  a message to be passed to a <code>MessageHandler</code>.
 *  the type doubles as the <code>JOptionPane</code> message type
 *  (0 is an error); -2727 carries the text extracted by
 *  <code>PDFParser</code>.
 */
class Message
{
	private String message;
	private int type;
	
	Message(String message, int type){
		this.message = message;
		this.type = type;
	}
	
	String getMessage(){ return message; }
	int getType(){ return type; }
	public String toString(){ return message; }
}
