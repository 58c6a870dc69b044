package mellano.oms.pcimport.transformer;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tool to transform an EL/compiled rule expression to Java-like expression, OMS version.
 * In this particular implementation, an expression is transformed by the following rules:
 * - the expression is split into statements by ';' (delimiters inside string literals are ignored)
 * - rule parameters ($name$) are replaced by their values
 * - the calling object (This) and relationship elements (Parent/Child) are replaced by the proper OMS objects
 * - in EL expressions, getUser()/getCustomer().getAttribute("x") calls are replaced by getUser()/getCustomer().getX()
 */
public class PPCRuleTransformerImpl implements RuleTransformer {

	Pattern resExIDPattern = Pattern.compile("((.*)(\\.\\s*(get|has|add|count|remove)\\w*ByName\\s*\\(\\s*(\"\\w*\")\\s*(\\,\\w*)?\\))(.*))", Pattern.DOTALL);
	Pattern resPattern = Pattern.compile("((.*)(\\.\\s*(\\w*)ByName\\s*\\(\\s*(\"\\w*\")\\s*)(.*))", Pattern.DOTALL);
	/**
	 * Groups: 2 = text before the call, 3 = the whole call with its leading dot, 4 = getUser or
	 * getCustomer, 5 = the quoted name (word characters and whitespace only), 6 = the rest. DOTALL
	 * lets the statement span lines.
	 */
	Pattern resGetUserCustomerAttribute =  Pattern.compile("((.*)(\\.\\s*(getUser|getCustomer)\\s*\\(\\s*\\)\\s*\\.\\s*getAttribute\\s*\\(\\s*(\"[\\w\\s]*\")\\s*\\))(.*))", Pattern.DOTALL);
		
	/**
	 * Transform the expression of an EL/compiled rule into an OMS expression
	 * @param ruleType (String) The type of the rule (e.g. EL or CO)
	 * @param parentType (String) The type of the rule's parent
	 * @param expression (String) An input expression
	 * @param parameters (Map) Rule parameters and their values, may be null
	 * @return (String) A transformed OMS expression
	 */
	@Override
	public String transformExpression(String ruleType, String parentType, String expression, Map parameters)
	{
		StringBuffer result = new StringBuffer();
		NaiveExpressionHandler.ComposedExpression compExp = NaiveExpressionHandler.parseExpression(expression);
				
		// Every statement, including the last, gets a ';' appended. So "a;b" stays "a;b;", and
		// "a;" becomes "a;;" because its trailing empty statement also gets one.
		for(Iterator it = compExp.expressions.iterator();it.hasNext();)
		{
			NaiveExpressionHandler.Expression exp = (NaiveExpressionHandler.Expression)it.next();
			// This rewrites the tokens in place, so the toString below already sees the replaced
			// text.
			transformSimpleExpression(ruleType, parentType, exp, parameters);		
			String transformedExpression = exp.toString(); 
						
			if ("EL".equals(ruleType))
			{
				// This runs on the joined statement rather than per token, because the quoted
				// attribute name is a separate StringToken from the call around it.
				transformedExpression = replaceUserCustomerCalls(transformedExpression);
			}			
			result.append(transformedExpression);
			result.append(";");
		}		
		return result.toString();
	}
	
	/**
	 * Replaces calls for customer/user attributes, e.g. .getCustomer().getAttribute("x y")
	 * is replaced by .getCustomer().getXY(). An empty attribute name is left as is.
	 * 
	 * There can be more than one call, so this method works recursively on the parts
	 * of the expression before and after the matched call.
	 */
	private String replaceUserCustomerCalls(String expression)
	{
		Matcher matcher = resGetUserCustomerAttribute.matcher(expression);
		StringBuffer result = new StringBuffer();
		if (matcher.matches())
		{
			// The leading (.*) is greedy, so the match is the last call in the text. Earlier calls
			// are handled by recursing on the prefix.
			result.append(replaceUserCustomerCalls(matcher.group(2)));
			String strGetMethodWithParam = matcher.group(3);
			String strMethodName = matcher.group(4);
			String strAttribute = matcher.group(5);
			// Strips the surrounding quotes that group 5 always includes.
			String strAttributeWithoutQuotes = strAttribute.substring(1,strAttribute.length()-1);
			if (strAttributeWithoutQuotes.trim().length() > 0)
			{
				// For example, "first name" becomes "FirstName", giving
				// .getCustomer().getFirstName().
				String nextMethodName = transformDomainName("",strAttributeWithoutQuotes.trim());
				result.append(".");
				result.append(strMethodName);
				result.append("().get"); 
				result.append(nextMethodName);
				result.append("()");				
			}
			else
			{
				// A blank or whitespace-only name keeps the original getAttribute text unchanged.
				result.append(strGetMethodWithParam);
			}
			expression = replaceUserCustomerCalls(matcher.group(6));
		}
		
		result.append(expression);
		
		return result.toString();
	}
		
	/**
	 * Replace calling object (This) with proper object name in OMS
	 */
	private void transformSimpleExpression(String ruleType, String parentType, NaiveExpressionHandler.Expression exp, Map parameters)
	{
		Iterator it = exp.tokens.iterator();
		while(it.hasNext())
		{
			NaiveExpressionHandler.Token token = (NaiveExpressionHandler.Token)it.next();
			if (parameters != null)
			{
				// Parameters are replaced before identifiers, so a "This" inside a parameter value
				// is rewritten as well. String literal tokens are processed too.
				replaceParameters(token, parameters);			
			}
			replaceIdentifiers(ruleType, parentType, token);			
		}	
	}
	
	private void replaceIdentifiers(String ruleType, String parentType, NaiveExpressionHandler.Token token)
	{
		String strToken = token.value.toString(); 
		if ("EL".equals(ruleType))
		{			
			// This is plain substring replacement with no word boundaries, so any "This" in the
			// token changes.
			strToken = strToken.replaceAll("This", "myObj");
		}
		else if ("CO".equals(ruleType))
		{
			// User and customer calls are rewritten first. Otherwise the RE branch would turn
			// This.getCustomer() into myObj.getAssociation().getCustomer().
			strToken = strToken.replaceAll("This\\s*\\.\\s*getCustomer\\s*\\(\\s*\\)", "myObj.getCustomer()");
			strToken = strToken.replaceAll("This\\s*\\.\\s*getUser\\s*\\(\\s*\\)", "myObj.getUser()");
			
			// Deal with relationship expressions
			if ("RE".equals(parentType))
			{
				// Parent and Child are replaced only when followed by a dot. A bare "This" with no
				// dot is left unchanged for RE parents.
				strToken = strToken.replaceAll("Parent\\s*\\.", "myObj.getParent().");
				strToken = strToken.replaceAll("Child\\s*\\.", "myObj.getChild().");
				strToken = strToken.replaceAll("This\\s*\\.", "myObj.getAssociation().");
			}
			// Deal with other expressions, whose calling object is reached through "getItem"
			else
			{				
				strToken = strToken.replaceAll("This", "myObj.getItem()");
			}			
		}
		// Rule types other than EL and CO leave the text unchanged, but it is still written back.
		token.value.setLength(0);
		token.value.append(strToken);		
	}
	
	/**
	 * Replaces params of a compiled rule with their actual values
	 */
	private void replaceParameters(NaiveExpressionHandler.Token token, Map parameters)
	{
		String value = token.value.toString();
		for(Iterator it = parameters.entrySet().iterator();it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			// The key and the value are both quoted, so they are matched and inserted literally.
			// A value that is not a String fails the cast.
			String paramKey = Pattern.quote("$"+entry.getKey()+"$");
			String paramValue = (String)entry.getValue();
			value = value.replaceAll(paramKey, Matcher.quoteReplacement(paramValue));
		}
		token.value.setLength(0);
		token.value.append(value);
	}
	
	/**
	 * Splits on whitespace and capitalises the first letter of each word, leaving the rest
	 * unchanged. For example, "x y" becomes "XY". The tokenizer never returns empty words, so
	 * charAt(0) always has a character.
	 */
	private String transformDomainName(String sPrefix, String sDomainName) {
		StringBuffer		buf = new StringBuffer();
		StringTokenizer		strTok;
		
		buf.append(sPrefix);
		strTok = new StringTokenizer(sDomainName);
		while (strTok.hasMoreTokens()) {
			String sToken = strTok.nextToken();
			buf.append(Character.toUpperCase(sToken.charAt(0)));
			buf.append(sToken.substring(1));
		}
		return buf.toString();
	}	
}
