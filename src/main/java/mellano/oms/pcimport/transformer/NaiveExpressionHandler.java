package mellano.oms.pcimport.transformer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A class for processing expressions from property/rule files
 * The most important one currently is to ignore any statement delimiters (';')
 * found in string expressions.
 */
public class NaiveExpressionHandler {
	/**
	 * A token in an expression
	 */
	public static class Token
	{
		StringBuffer value = new StringBuffer();
		@Override
		public String toString()
		{
			return value.toString();
		}
		public StringBuffer getValue()
		{
			return value;
		}
	}
	
	/**
	 * A token representing a string (surrounded by double quotes in EL).
	 */
	public static class StringToken extends Token{
		
	}
	
	/**
	 * Holds text found outside string literals, such as operators, identifiers and whitespace,
	 * between quotes or statement delimiters.
	 */
	public static class NonStringToken extends Token{
		
	}
	
	/**
	 * A simple expression. Assumes no statement delimiters (';') in the expression
	 */
	public static class Expression
	{
		/**
		 * Tokens are joined with no separator, so toString gives back the statement's source text
		 * exactly, without the ';' that ended it.
		 */
		List tokens = new LinkedList();
		@Override
		public String toString()
		{
			StringBuffer result = new StringBuffer();
			for(Iterator it = tokens.iterator();it.hasNext();)
			{
				result.append(it.next());
			}
			return result.toString();
		}		
		public List getTokens()
		{
			return tokens;
		}
	}	
	
	/**
	 * A composite expression. It's actually a list of Expression instances,
	 * delineated by delimiters (';').
	 */
	public static class ComposedExpression
	{
		List expressions = new LinkedList();
		@Override
		public String toString()
		{
			StringBuffer result = new StringBuffer();
			for(Iterator it = expressions.iterator();it.hasNext();)
			{
				result.append(it.next());
			}
			return result.toString();
		}
		public List getExpressions()
		{
			return expressions;
		}
	}
	
	/**
	 * a static method for processing an expression.
	 * Processing includes handling string literals (and ignoring any statement delimiters within them).
	 * @param exp (String) expression to process
	 * @return (ComposedExpression) A ComposedExpression instance. It's a list of Expression objects, 
	 * split by statement delimiter (';'). The new
	 * line characters are not masked in this expression.
	 * @see ComposedExpression
	 * @see Expression
	 * @see Token
	 */
	public static ComposedExpression parseExpression(String exp)
	{
		boolean insideQuotes = false;
		Token token = null;
		ComposedExpression composedExpresion = new ComposedExpression();
		// The result always starts with one Expression. An empty input gives one empty Expression,
		// and a trailing ';' adds a trailing empty Expression.
		Expression expression = new Expression();
		composedExpresion.expressions.add(expression);
		char c = '"';
		// Starting prevChar as '"' rather than a backslash means a quote at index 0 is never
		// treated as escaped.
		char prevChar = c;
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < exp.length();i++)
		{
			c = exp.charAt(i);
			if (c == '"')
			{
				if (insideQuotes)
				{
					buf.append(c);
					// if the previous character is escape (backslash), it's an internal quote
					if (prevChar != '\\')
					{						
						token = new StringToken();
						token.value.append(buf);
						buf.setLength(0);
						expression.tokens.add(token);
						insideQuotes = false;
					}
				}
				else
				{
					if (buf.length() > 0)
					{
						token = new NonStringToken();
						token.value.append(buf);
						buf.setLength(0);
						expression.tokens.add(token);
					}
					insideQuotes = true;
					// The opening quote goes into buf, so each StringToken keeps both of its
					// quotes, e.g. "a;b" with the quotes included.
					buf.append(c);
				}
			}
			// delimiter inside string - ignored
			else if (c == ';')
			{
				if (insideQuotes)
				{
					buf.append(c);
				}
				else
				{
					if (buf.length() > 0)
					{
						token = new NonStringToken();
						token.value.append(buf);
						buf.setLength(0);
						expression.tokens.add(token);
					}
					// The ';' itself is not stored anywhere. Callers that need it must add it back
					// when joining.
					expression = new Expression();
					composedExpresion.expressions.add(expression);
				}
			}
			else
			{
				buf.append(c);
			}
			// A backslash that is itself escaped does not escape the next character.
			prevChar = (c == '\\' && prevChar == '\\') ? '"' : c;
		}
		// Text left after the loop becomes a NonStringToken. This includes a literal whose closing
		// quote never came.
		if (buf.length() > 0)
		{
			token = new NonStringToken();
			token.value.append(buf);
			expression.tokens.add(token);
		}
		return composedExpresion;
	}
}
