package de.weltadex.ipn.htmlform;

/**
 * A visitor, that filters entries, replacing all unwanted
 * linebreaks with &quot;normal&quot; blank characters.
 * <p><strong>Unwanted linebreaks</strong> are
 * <ul><li>linebreaks after a hyphen and before a lower case
 * 	letter; hyphen and linebreak are removed to join the word.
 * <li>whenever the linebreak was not preceeded 
 * 	by punctuation marks
 * </ul></p>
 * <p>In contrast, these <strong>wanted</strong> linebreaks
 * are left untouched:
 * <ul><li>When the linebreak is preceeded by a punctuation mark
 * as indicated in <code>END_SENTENCE</code>, or a punctuation mark and
 * one more character, and there are more than <code>BORDER</code>
 * characters before and after it.
 * </ul></p>
 * <p>Linebreaks within <code>BORDER</code> characters of either end
 * of the text are always replaced.</p>
 */
class AntiLineBreakVisitor implements TextVisitor
{
	private final String LINEBREAK = "\n"; 
	private final String LINEBREAK_REPLACEMENT = " "; 
	private final int BORDER = 3;
	private final String END_SENTENCE = ".!?";
	private MessageHandler successor;
	
	AntiLineBreakVisitor(MessageHandler successor){
		this.successor = successor;
	}
	
	public void visit(Entry visited) 
	{
		final StringBuffer buf = new StringBuffer(visited.getContent());	
		int pos = 0;

		// pos is not advanced after a replace or delete: that spot no longer holds a linebreak, so
		// the next search moves on by itself.
		while((pos = buf.indexOf(LINEBREAK,pos)) != -1){ 
			// pos > BORDER and pos + BORDER < length keep pos - 2 and pos + 1 in range; with
			// length 10 only breaks at 4 to 6 qualify.
			if (	pos + BORDER < buf.length() && 
				pos > BORDER && 
				buf.charAt(pos - 1) == '-' && 
				Character.isLowerCase(buf.charAt(pos + 1)))
			{ 
				// Removes the hyphen and the break, e.g. "infor-\nmation" becomes "information".
				buf.delete(pos - 1 ,pos + 1);
			} 
			else if (
				pos + BORDER < buf.length() && 
				pos > BORDER && (
				END_SENTENCE.indexOf(buf.charAt(pos - 1))!= -1 || 
				END_SENTENCE.indexOf(buf.charAt(pos - 2))!= -1) )
			{ 
				// A kept break must be stepped over, or indexOf finds it again and the loop never
				// ends.
				++pos;
			} 
			else buf.replace(pos,pos+1,LINEBREAK_REPLACEMENT);     
		}
		
		visited.changeContent(buf.toString());
	}

	public void handleMessage(Message msg) {
		successor.handleMessage(msg);
	}
}
