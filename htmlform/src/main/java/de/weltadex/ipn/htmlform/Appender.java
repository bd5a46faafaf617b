package de.weltadex.ipn.htmlform;

/**
	An object carrying out the actual appending of Entry data
	to an existing file. This interface is intended to be implemented
	by classes that decorate different output filetypes like
	html or tex.
 */
interface Appender{
	/**
		Appends <code>entries</code> to their files.
		Entries are to be appended in
		the order as they appear in <code>entries</code>.
	 */
	void append(Entry[] entries);
}
