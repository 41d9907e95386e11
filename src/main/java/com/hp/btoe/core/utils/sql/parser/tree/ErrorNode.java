package com.hp.btoe.core.utils.sql.parser.tree;

import org.antlr.runtime.IntStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * Abstraction of ERROR node in SQL parser tree
 */
public class ErrorNode extends SQLParserTree {

	public IntStream input;
	public Token start;
	public Token stop;
	public RecognitionException exception;
	
	public ErrorNode(TokenStream input, Token start, Token stop,
			RecognitionException e) {
		super();
		// When stop is non-null, start must be non-null too, because its token index is read here.
		if ((stop == null || (stop.getTokenIndex() < start.getTokenIndex() && stop.getType() != Token.EOF))) {
			// sometimes resync does not consume a token (when LT(1) is
			// in follow set.  So, stop will be 1 to left to start. adjust.
			// Also handle case where start is the first token and no token
			// is consumed during recovery; LT(-1) will return null.
			stop = start;
		}
		
		this.input = input;
		this.start = start;
		this.stop = stop;
		this.exception = e;
	}	
	
	@Override
	protected void init() {
		setFormatting("", "", false, false);
	}
	
	@Override
	public ErrorNode dupNode() {
		// The copy shares the same token stream, tokens and exception. The constructor's stop
		// adjustment gives the same result when applied again.
		return new ErrorNode((TokenStream) this.input, this.start, this.stop,this.exception);
	}
	
	@Override
	public boolean isNil() { return false; }

	@Override
	public boolean isValid() { return false; }

	@Override
	public int getType() { return Token.INVALID_TOKEN_TYPE; }

	@Override
	public String getText() {
		// Without a start token the text is <unknown>.
		String badText = "<unknown>";
		if ( start!=null ) {
			int i = start.getTokenIndex();
			int j = stop.getTokenIndex();
			if ( stop.getType()==Token.EOF ) {
				// When stop is EOF, the range runs to the stream size, so the text covers the rest
				// of the input.
				j = ((TokenStream)input).size();
			}
			badText = ((TokenStream)input).toString(i, j);
		}
		
		return badText;
	}
	
	@Override
	protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
		// Renders the text of the skipped token range rather than nodeText.
		return getFormattedText(getText(), formatted, indent, newLineAfterParent);
	}
	
}
