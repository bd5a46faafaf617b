package de.weltadex.ipn.htmlform;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 *  a dialog showing that a lengthy task is running.
 *  all messages are passed on to the successor.
 */
class ProgressDialog extends JDialog implements MessageHandler
{
	private MessageHandler successor;
	private JLabel label = new JLabel();
	
	ProgressDialog(JDialog owner, MessageHandler successor){
		super(owner,"progress",false);
		this.successor = successor;
		
		final JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		final JPanel panel = new JPanel(new BorderLayout(0,5));
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		panel.add(label,BorderLayout.NORTH);
		panel.add(bar,BorderLayout.CENTER);
		getContentPane().add(panel);
	}
	
	/**
	 * shows <code>text</code> and returns at once.
	 */
	void showProgress(String text){
		label.setText(text);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void handleMessage(Message msg){
		successor.handleMessage(msg);
	}
}
