package de.weltadex.ipn.htmlform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
	The top-level GUI component of this app. singleton class
 */
public class MainGUI extends JFrame 
{
 
	/**
		The version of this program, shown in the title bar.
	 */
	public static final String VERSION = "52";
	
	//serializes the printing of messages
	private final Object PRINT_SYNCHRONIZER = new Object();
    /**
  	the component containing all panels
  	*/
	private JPanel textPanel = new JPanel();  
  	
  	//constructor
  	private MainGUI()
  	{
		//system look and feel
		super("html-form version " + VERSION);
		// Look-and-feel failures are ignored and the default look stays.
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// The frame already exists after super(), so its component tree is updated to the new
			// look.
			SwingUtilities.updateComponentTreeUI(this);
		}catch(UnsupportedLookAndFeelException excep){
		}catch(ClassNotFoundException excep){
		}catch(IllegalAccessException excep){
		}catch(InstantiationException excep){}
		
		textPanel.setLayout(new BorderLayout());
		
		getContentPane().add(textPanel, BorderLayout.CENTER);
		setSize(400,400);
		// Instance field initializers, including printMessage further down, have already run here,
		// so arrangeButtons may call print.
		arrangeButtons();
		
		addWindowListener(InputController.getInstance());    
	}
	
	/**
	 * AutoImportDialog's singleton uses this instance as owner during its own class
	 * initialization.
	 */
	private static final MainGUI INSTANCE = new MainGUI();  
	
	static MainGUI getInstance()
	{
		return INSTANCE;
	}
	
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable(){ public void run(){ getInstance().setVisible(true); }});
	}
	
	/**
	* Presents components to the user.
	* @param components those components to be presented to the user in one, scrollable JPanel.
	* Ensure to pass only those components to this method that are large enough
	* to be suitable for presentation. Not null. Components should be laid out
	* top to bottom.
	*/
	void arrangeComponents(JComponent[] components)
	{
		// An empty array is allowed and leaves the panel empty.
		if (components == null) throw new NullPointerException("argument components is null");
		// Drops the previous scroll pane so each call replaces all panels.
		textPanel.removeAll();		
		final JPanel  scrollPanel = new ScrollPanel();
		scrollPanel.setLayout(new GridBagLayout());
		//use a grid bag layout that displays
		//any component in a vertical line
		
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5; // all columns expand horizontally
		c.gridx = 0;
		c.weighty = 0.5; // all rows receive some of the extra space in a section
		// Adds 60 pixels to each component's minimum height.
		c.ipady = COMPONENT_HEIGHT;  //that many dots high 
		
		// gridy doubles as the array index, giving one row per component in column 0.
		for(c.gridy = 0; c.gridy < components.length; ++c.gridy)
		{
			scrollPanel.add(components[c.gridy],c);
		}
		
		textPanel.add(new JScrollPane(scrollPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),BorderLayout.CENTER);
		textPanel.revalidate();
	}
	
	private static class ScrollPanel extends JPanel implements Scrollable
	{
		public Dimension getPreferredScrollableViewportSize(){return getPreferredSize();}

		/**
		 * One scroll step moves one component height, 60 pixels.
		 */
		public int getScrollableUnitIncrement(Rectangle visibleRect,
                                      int orientation,
                                      int direction)
		{ return COMPONENT_HEIGHT; }

		/**
		 * A block step scrolls a full visible height.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect,
                                       int orientation,
                                       int direction)
		{ return (int)visibleRect.getHeight();}

		/**
		 * Tracking the width, with no horizontal scrollbar, squeezes components to the view width;
		 * not tracking the height lets the panel grow and scroll vertically.
		 */
		public boolean getScrollableTracksViewportWidth()
		{ return true; }

		public boolean getScrollableTracksViewportHeight()
		{ return false; }
	}

	private void arrangeButtons()
	{	
		final JToolBar bar = new JToolBar();
		
		bar.setFloatable(false);
		
		JButton openButton = new JButton(new ImageIcon(getClass().getResource("Open24.gif")));
      	openButton.addActionListener(InputController.getInstance());
      	openButton.setToolTipText("open a project file");
        // Action commands must match the strings tested in InputController.actionPerformed.
        openButton.setActionCommand("open");
        bar.add(openButton);

		final JButton importButton = new JButton(new ImageIcon(getClass().getResource("Import24.gif")));
      	importButton.addActionListener(InputController.getInstance());
      	importButton.setToolTipText("import (parse) data from text");
       	importButton.setActionCommand("parse");
       	bar.add(importButton);
       	
        JButton startButton = new JButton(new ImageIcon(getClass().getResource("RowDelete24.gif")));
      	startButton.addActionListener(InputController.getInstance());
      	startButton.setToolTipText("modify files");
        startButton.setActionCommand("start");
        bar.add(startButton);
        
        String helpset = "de/weltadex/ipn/htmlform/help/HelpSet.hs";
        
        ClassLoader cl = MainGUI.class.getClassLoader();
        // The help button is only added when the help set loads; otherwise an error message is
        // shown instead.
        try {
            HelpBroker broker = new HelpSet(null,
              HelpSet.findHelpSet(cl,helpset)).createHelpBroker();
            JButton helpButton = new JButton(
            	new ImageIcon(getClass().getResource("Help24.gif")));
      		helpButton.addActionListener( new CSH.DisplayHelpFromSource(broker) );
      		helpButton.setToolTipText("help");
            bar.add(helpButton);
          } catch (HelpSetException e) {
              print(null, new Message("Error initializing help features.\n" + 
                "Likely reason: Program files \nhave been damaged.",JOptionPane.ERROR_MESSAGE));
          	e.printStackTrace();
          }
        
		getContentPane().add(bar, BorderLayout.NORTH);
	}  
  
  	/**Message to be printed on the GUI*/
  	private volatile Message lastMessage;
  	/**The Component that shall act as parent for
  	the message dialog*/
  	private volatile Component lastMessageOwner;
  	
  	/**
  	 * shows a message in a dialog on the event dispatch thread
  	**/
  	public void print(Component owner, Message msg)
  	{
    	// The lock covers the whole display, and invokeAndWait blocks until the modal dialog
    	// closes, so messages appear one at a time and lastMessage is not overwritten meanwhile.
    	synchronized(PRINT_SYNCHRONIZER){
      	System.out.println( "entering lock");
      	lastMessage = msg;
      	lastMessageOwner = owner;
      	
      	// invokeAndWait throws an Error on the event thread, so there the runnable is called
      	// directly.
      	if(SwingUtilities.isEventDispatchThread()){    
        	System.out.println( "edt prints " + msg);      
        	printMessage.run();
      	}else{
        	try{
          		// If interrupted, print is called again; the lock is reentrant, so the recursion
          		// does not deadlock.
          		SwingUtilities.invokeAndWait(printMessage);
        	}
        	catch(InterruptedException e){
          		//just to be sure the runnable actually reaches the awt-eventqueue,
          		//we call this method recursively
          		print(owner, msg);
        	}
        	catch(InvocationTargetException e){
          		System.err.println("printjob threw Exception:");
          		e.getCause().printStackTrace();
          		// Exits with status 1 when showing the dialog failed.
          		System.exit(1);
        	}
      	}    
    	}
  	}
  
  	//called by print method
  	private Runnable printMessage = new Runnable(){public void run(){
    	// The message type doubles as the JOptionPane message type.
    	JOptionPane.showMessageDialog(lastMessageOwner, 
			lastMessage.getMessage(), "message",
      		lastMessage.getType());
 	}};  
  
  	private static final int COMPONENT_HEIGHT = 60;
}
