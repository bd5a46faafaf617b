package de.weltadex.ipn.htmlform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;

/**
 * Reacts when the user gives some sort of input, and
 * executes the appropriate actions.
 */
public class InputController implements WindowListener, ActionListener, KeyListener
{
	/**
	 * One shared listener for the toolbar buttons, the main window and every EntryPanel text area.
	 */
	private static InputController INSTANCE = new InputController();
	
	public static InputController getInstance(){
		return INSTANCE;
	}
	
	/**
	 * for tool bar button events
	 * @param evt a button action event object
	 */
	public void actionPerformed(ActionEvent evt){
		//start (parse)
		if(evt.getActionCommand().equals("start"))
			ZFDNModel.getInstance().update();
		else if(evt.getActionCommand().equals("parse"))
			ZFDNModel.getInstance().parse();
		else if(evt.getActionCommand().equals("open"))
		{
			File f = ZFDNModel.getInstance().askForProjectFile();
			// A null file ends the action with nothing changed.
			if (f == null) return;
			// Order matters: read the project, build panels from it, then hand them to the window,
			// which replaces the old panels.
			ZFDNModel.getInstance().readProjectFile(f);
			ZFDNModel.getInstance().createEntryPanels();
			MainGUI.getInstance().arrangeComponents
				(ZFDNModel.getInstance().getComponents());
		}
		else assert (false) : "unrecognized action command: " + evt.getActionCommand();
	} 
	
	/**On F3, select the next single letter behind the caret
	 * that follows one of i, d, l, n, f, o and a blank*/
	public void keyPressed(KeyEvent event){
		//F3
		if(event.getKeyCode() != KeyEvent.VK_F3 || !(event.getComponent() instanceof JTextArea ) ) return;
	
		final JTextArea txt = (JTextArea) event.getComponent();
		// One of the six letters, a blank, then one word character.
		Pattern p = Pattern.compile("(i \\w)|(d \\w)|(l \\w)|(n \\w)|(f \\w)|(o \\w)");
		Matcher m = p.matcher(txt.getText());
		// The search starts at the caret; with no match the selection stays as it is.
		if(m.find(txt.getCaretPosition())){
			txt.setSelectionStart(m.start() + 2);
			txt.setSelectionEnd(m.start() + 3);
		}
	}
	
	/*the next two methods 
	 * remain empty*/
	public void keyReleased(KeyEvent event){}
	public void keyTyped(KeyEvent event){}
	
	public void focusGained(FocusEvent event){
		if (!(event.getSource() instanceof JTextArea)) return;
		((JTextArea)event.getSource()).selectAll();
	}  
	
	// window event listeners	
	public void windowActivated(WindowEvent event){}
	public void windowClosed(WindowEvent event){}
	/**
	* perform some clean-up when the user close the window
	* @param windEvt the window closing event object
	* */
	public void windowClosing(WindowEvent windEvt){
		// Closing the window ends the whole program.
		shutdown();
	}  

	/**
	 * Hides and disposes the frame, then exits the VM with status 0.
	 */
	public void shutdown()
	{
		MainGUI.getInstance().setVisible(false);
		MainGUI.getInstance().dispose();
		System.exit(0);
	}
	
	//  window change event listeners
	public void windowDeactivated(WindowEvent event){}
	public void windowDeiconified(WindowEvent event){}
	public void windowIconified(WindowEvent event){}
	public void windowOpened(WindowEvent event){}
	
	public void focusLost(FocusEvent event){}
}
