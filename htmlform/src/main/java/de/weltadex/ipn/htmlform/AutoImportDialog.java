package de.weltadex.ipn.htmlform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 *  a dialog asking for the text to parse, which may
 *  also be extracted from a pdf file.
 */
class AutoImportDialog extends JDialog implements MessageHandler{

  /**
   * Static result of the Ok or Cancel press while the dialog is shown; showDialog resets it and
   * returns it once the modal dialog is hidden, so closing the window gives null.
   */
  private static String value = null;
  private JTextArea textarea;
  private ProgressDialog progress;
  
  /**
   * Created at class load, with MainGUI's singleton as owner.
   */
  private static AutoImportDialog INSTANCE = new AutoImportDialog();  

  /**
   * Shared by both buttons; the action command defaults to the button text, so only "Ok" stores
   * the text area contents.
   */
  private ActionListener returnValue = new ActionListener() { public void actionPerformed(ActionEvent evt){
    if ("Ok".equals(evt.getActionCommand())) value = textarea.getText();
    else value = null;
    setVisible(false);
  }};
  
  //hide constructor
  private AutoImportDialog() {
    // Modal, so setVisible(true) in showDialog blocks until returnValue hides the dialog.
    super(MainGUI.getInstance(),"auto import",true);
    final JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(returnValue);
    
    final JButton okButton = new JButton("Ok");
    okButton.addActionListener(returnValue);
    
    final JButton importButton = new JButton("import from pdf");
    importButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) {
    	File f = getFile(AutoImportDialog.getInstance());
    	if (f == null) return;
    	// The parser's messages go to this progress dialog, not straight to this dialog.
    	progress = new ProgressDialog(AutoImportDialog.getInstance(),AutoImportDialog.getInstance());
    	progress.showProgress("extracting from pdf");
    	PDFParser parser = new PDFParser(f,progress);
    	// Extraction runs on its own thread so the event thread stays free.
    	new Thread(parser).start();
    	// The disabled state marks a running extraction; handleMessage checks it to restore the
    	// dialog.
    	setEnabled(false);
    }});   
    
    this.textarea = new JTextArea();
    JScrollPane scrollpane = new JScrollPane(textarea);
    
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.PAGE_AXIS));
    JLabel hint = new JLabel("copy text to parse from into the text field or choose \"import from pdf\"");
    hint.setLabelFor(textarea);
    topPanel.add(hint);
    topPanel.add(Box.createRigidArea(new Dimension(0,5)));
    topPanel.add(scrollpane);
    topPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.LINE_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add( cancelButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
    buttonPanel.add( importButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
    buttonPanel.add( okButton);
    
    final Container dialogpane = getContentPane();
    dialogpane.add(topPanel,BorderLayout.CENTER);
    dialogpane.add(buttonPanel, BorderLayout.PAGE_END);
    pack();
  }
  
  static AutoImportDialog getInstance()
  {
  	return INSTANCE;
  }
  
  // display dialog in the system and return the user's input.
  // if the user refuses to give input, null is returned.
  String showDialog()
  { 
    value = null;
    setSize(600,400);
    setVisible(true);
    return value;
  }

	/**puts the text of a completion message into the text area,
    passes on all other messages to the print method of the
    <code>MainGUI</code> class. while the dialog is disabled
    by a running pdf extraction, the progress dialog is closed
    and this dialog is enabled and shown again.
   */
  public void handleMessage(Message msg){
  	switch(msg.getType()){
  		// Type -2727 is what PDFParser sends with the extracted text, also with empty text after a
  		// failure.
  		case -2727:{
  			textarea.setText(msg.getMessage());
  			break;
  		}
  		default:{
  			MainGUI.getInstance().print(this,msg);
  		}
  	}
  	
  	// Messages arrive on the parser thread, so the restore is queued onto the event thread.
  	if (!this.isEnabled())
  	  SwingUtilities.invokeLater(new Runnable(){ public void run(){
  			progress.dispose();
  			progress = null;
  			setEnabled(true);
  			show();
  		}});
  }
  
  /**some fairly generic method for
    acquiring pdf data files
   */
	private File getFile(Component parent)
	{
		final JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileFilter(){
		
		public boolean accept(File f)
		{
			// Matched against the whole name and case-sensitive, so only lower-case ".pdf" endings
			// pass; directories pass so the user can navigate.
			final String pdf = ".*\\.pdf";
			return f.isDirectory() || f.getName().matches(pdf);
		}
		
		public String getDescription()
		{
			return "pdf-files (*.pdf)";
		}
		});
		
		final int result = fc.showOpenDialog(parent);
		// Cancel or an error in the chooser yields null.
		if(result != JFileChooser.APPROVE_OPTION) return null;
		
		return fc.getSelectedFile();
	}
}
