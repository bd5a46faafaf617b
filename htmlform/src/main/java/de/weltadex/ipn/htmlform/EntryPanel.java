package de.weltadex.ipn.htmlform;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**a collection of components that show
a <code>getContent()</code> of an
<code>Entry</code> object plus its
label and file name
*/
class EntryPanel extends JPanel{
	
	private JTextArea textArea;
	/** a reference to the Entry object represented by this panel */
	private Entry entry;
	private static final EmptyBorder emptyBorder = new EmptyBorder(5,5,5,5);
	
	/**
	 * at this level this panel contains just a text area in a <code>JScrollPane</code>.
	 * the entry generated this panel must be a non-null expression
	 */
	EntryPanel(Entry entry){
		this.entry = entry;
		textArea = new JTextArea();
		// The text area edits the entry's own Document: typing changes the content and filter
		// changes appear here, but typing does not reset the entry's visited-filter list.
		textArea.setDocument(entry.getDocument());
		// F3 selection handling comes from InputController.
		textArea.addKeyListener(InputController.getInstance());
		textArea.addFocusListener(new FocusListener(){
  		// Selecting everything on focus lets new typing replace the old text.
  		public void focusGained(FocusEvent e){
  			((JTextArea)e.getSource()).selectAll();
  		}
  		public void focusLost(FocusEvent e){}
  	});

		this.setLayout(new BorderLayout());
		// The title shows label and file name; the label is "" when none was given.
		this.setBorder(new CompoundBorder(
			new TitledBorder(null,entry.getLabel() + " (" + entry.getFile().getName() + ")",
 				TitledBorder.LEFT, TitledBorder.TOP),
 				emptyBorder));
		add(new JScrollPane(textArea),BorderLayout.CENTER);
	}   
 	
 	Entry getEntry(){ return entry; }
}
