package de.weltadex.ipn.htmlform;

/**
 *  a filter that modifies the content of an <code>Entry</code>.
 *  see <code>Entry.accept</code>.
 */
interface TextVisitor extends MessageHandler
{
	void visit(Entry visited);
}
