package de.weltadex.ipn.htmlform;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 *  holds the entries of the project file opened last, and the
 *  parser that the project file names. singleton class
 */
class ZFDNModel implements MessageHandler
{
	private static final ZFDNModel INSTANCE = new ZFDNModel();
	
	private Entry[] entries = new Entry[0];
	private EntryPanel[] panels = new EntryPanel[0];
	//an instance of the class named by the key "parser"
	private Object parser;
	
	//hide constructor
	private ZFDNModel(){}
	
	static ZFDNModel getInstance(){
		return INSTANCE;
	}
	
	/**
	 * asks the user for a project file; null when the user cancels.
	 */
	File askForProjectFile(){
		final JFileChooser fc = new JFileChooser();
		if(fc.showOpenDialog(MainGUI.getInstance()) != JFileChooser.APPROVE_OPTION) return null;
		return fc.getSelectedFile();
	}
	
	/**
	 * replaces the entries by those of the properties file <code>project</code>:
	 * "parser" names the parser class; entry n is read from the keys n.prefix,
	 * n.content, n.postfix, n.file, n.mark, n.leftRightAlignment, n.append,
	 * n.regExpr and n.label, for n = 1, 2, ... up to the first n without n.file.
	 * n.file is relative to the folder of the project file.
	 */
	void readProjectFile(File project){
		entries = new Entry[0];
		final Properties p = new Properties();
		try{
			final InputStream in = new FileInputStream(project);
			try{
				p.load(in);
			}finally{
				in.close();
			}
			parser = Class.forName(p.getProperty("parser")).getDeclaredConstructor().newInstance();
			
			final File folder = project.getAbsoluteFile().getParentFile();
			final List<Entry> read = new ArrayList<Entry>();
			for(int n = 1; p.getProperty(n + ".file") != null; ++n)
				read.add(new Entry(p.getProperty(n + ".prefix"), p.getProperty(n + ".content"),
					p.getProperty(n + ".postfix"), new File(folder,p.getProperty(n + ".file")).getPath(),
					p.getProperty(n + ".mark"), p.getProperty(n + ".leftRightAlignment"),
					p.getProperty(n + ".append"), p.getProperty(n + ".regExpr"),
					p.getProperty(n + ".label")));
			entries = read.toArray(new Entry[read.size()]);
		}catch(Exception e){
			handleMessage(new Message("Error reading project file " + project + ":\n" + e,
				JOptionPane.ERROR_MESSAGE));
		}
	}
	
	void createEntryPanels(){
		panels = new EntryPanel[entries.length];
		for(int i = 0; i < entries.length; ++i)
			panels[i] = new EntryPanel(entries[i]);
	}
	
	JComponent[] getComponents(){
		return panels;
	}
	
	/**
	 * asks for the text to parse; entry n gets the result of the parser's
	 * method parseEntry&lt;n&gt;, where there is one and it returns non-null.
	 */
	void parse(){
		final String text = AutoImportDialog.getInstance().showDialog();
		if(text == null) return;
		
		for(int i = 0; i < entries.length; ++i){
			try{
				final Method m = parser.getClass().getMethod("parseEntry" + (i + 1),new Class[]{String.class});
				final String result = (String) m.invoke(parser,new Object[]{text});
				if(result == null) continue;
				entries[i].setContent(result);
				entries[i].accept(new AntiLineBreakVisitor(this));
			}catch(NoSuchMethodException e){
				//this entry is not parsed
			}catch(Exception e){
				handleMessage(new Message("Error parsing entry " + (i + 1) + ":\n" + e,
					JOptionPane.ERROR_MESSAGE));
			}
		}
	}
	
	/**
	 * html-encodes the entries of html files, then writes all entries into their files.
	 */
	void update(){
		for(int i = 0; i < entries.length; ++i)
			if(entries[i].getFile().getName().matches(".*\\.html?"))
				entries[i].accept(new HTMLVisitor(this));
		
		new FileAppender(this).append(entries);
	}

	public void handleMessage(Message msg){
		MainGUI.getInstance().print(MainGUI.getInstance(),msg);
	}
}
