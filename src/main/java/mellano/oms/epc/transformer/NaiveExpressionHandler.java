package mellano.oms.epc.transformer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This Class handles the breaking down of the expressions.
 * It breaks into the following categories:
 * 1) ComposedExpression: consists of list of SimpleExpression
 * 2) Expression: consists of list of Tokens
 * 3) Token - base clas for 2 types of token: nonstring and string
 *    StringToken, NonStringToken
 */

public class NaiveExpressionHandler {
	
	/**
	 * The value buffer is returned by reference; transformers rewrite a token by editing it.
	 */
	public static class Token{
		StringBuffer value = new StringBuffer();
		public String toString(){
			return value.toString();
		}
		public StringBuffer getValue() {
			return value;
		}
	}
	
	/**
	 * Holds one double-quoted literal, both quotes included.
	 */
	public static class StringToken extends Token{
		
	}
	
	public static class NonStringToken extends Token{
		
	}
	
	public static class Expression {
		List tokens = new LinkedList();
		public String toString(){
			StringBuffer result = new StringBuffer();
			Iterator it = tokens.iterator();
			while(it.hasNext()){
				result.append(it.next());
			}
			return result.toString();
		}
		/**
		 * @return Returns the tokens.
		 */
		public List getTokens() {
			return tokens;
		}
	}
	
	public static class ComposedExpression {
		List expressions = new LinkedList();
		public String toString(){
			StringBuffer result = new StringBuffer();
			Iterator it = expressions.iterator();
			while(it.hasNext()){
				result.append(it.next());
			}
			return result.toString();
			
		}
		/**
		 * @return Returns the exressions.
		 */
		public List getExpressions() {
			return expressions;
		}
	}
	
	
	/**
	 * Splits on ';' outside double quotes; each such ';' closes an Expression and is dropped. A
	 * ';' inside quotes stays in the literal, and a quote right after a backslash does not end it.
	 * Example: a="x;y";b gives [a=, "x;y"] and [b]. Null gives null.
	 */
	public static ComposedExpression parseExpression(String exp){
		
		if(null == exp){
			return null;
		}
		
		boolean insideQuotes = false;
		Token token = null;
		ComposedExpression composedExpresion = new ComposedExpression();
		Expression expression = new Expression();
		char c = '"';
		char prevChar = c;
		// if there is a string at the end w/o ';', it still has to be appended to the output result
		// therefore, remembering the last state
		boolean lastCharIsQuote = false;
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < exp.length(); i++){
			lastCharIsQuote = false;
		c = exp.charAt(i);
		if(c == '"'){
			lastCharIsQuote = true;
			// "beginning or end of string"
			if(insideQuotes){
				buf.append(c);
				if(prevChar != '\\'){ //exclude \" combination
					// end of string
					token = new StringToken();
					token.getValue().append(buf);
					buf.setLength(0);
					expression.getTokens().add(token);
					insideQuotes = false;
				}
				
			}else{
				// beginning of string
				// need to append what we have colleceted in buf as new NonStringToken
				if(buf.length() > 0){
					token = new NonStringToken();
					token.getValue().append(buf);
					buf.setLength(0);
					expression.getTokens().add(token);
				}
				insideQuotes = true;
				buf.append(c);
			}
		}else if(c == ';'){
			if(insideQuotes){
				buf.append(c);
			}else{
				if(buf.length() > 0){
					token = new NonStringToken();
					token.getValue().append(buf);
					buf.setLength(0);
					expression.getTokens().add(token);
				}
				// Added even when empty, so ";;" yields two empty expressions.
				composedExpresion.getExpressions().add(expression);
				expression = new Expression();
			}
		}else{
			buf.append(c);
		}
		// an escaped backslash does not escape the next character
		prevChar = (c == '\\' && prevChar == '\\') ? '"' : c;
		}
		// Text after the last ';' forms a final expression. An unclosed literal ends up here as a
		// NonStringToken.
		if(buf.length() > 0){
			token = new NonStringToken();
			token.getValue().append(buf);
			expression.getTokens().add(token);
			composedExpresion.getExpressions().add(expression);
		}else{
			// Input ending in a closing quote leaves buf empty while the literal is already in
			// expression; this keeps that expression.
			if(lastCharIsQuote){
				composedExpresion.getExpressions().add(expression);
			}
		}
		return composedExpresion;
		
		
	}

	
	
}
