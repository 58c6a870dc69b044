package mellano.oms.epc.transformer;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is the rule transformer for the OMS EPC Rule Engine.
 */
public class EPCRuleTransformerImpl implements RuleTransformer {

	Pattern resExIDPattern = Pattern.compile("((.*)(\\.\\s*(get|has|add|count|remove)\\w*ByName\\s*\\(\\s*(\"\\w*\")\\s*(\\,\\w*)?\\))(.*))", Pattern.DOTALL );
	Pattern resPattern = Pattern.compile("((.*)(\\.\\s*(\\w*)ByName\\s*\\(\\s*(\"\\w*\")\\s*)(.*))", Pattern.DOTALL );
	
	Pattern resGetUserCustomerAttribute = Pattern.compile("((.*)(\\.\\s*(getUser|getCustomer)\\s*\\(\\s*\\)\\s*\\.\\s*getAttribute\\s*\\(\\s*(\"[\\w\\s]*\")\\s*\\))(.*))", Pattern.DOTALL );

	/**
	 * Transforms the UI expression into the Java expression.
	 * 
	 * @param ruleType is type of the rule
	 * @param parentType is type of the parent
	 * @param expression is the expression to compile
	 * @param parameters are parameters that are passed in the rule
	 * @return String that is the transformed expression
	 */
	public String transformExpression(String ruleType, String parentType, String expression, Map parameters) {


		// Each parsed expression is written back followed by ';'. Input lacking a final ';' gains
		// one ("a" gives "a;"), an empty string gives "" and null gives null.
		StringBuffer result = new StringBuffer();
		NaiveExpressionHandler.ComposedExpression compExp =  NaiveExpressionHandler.parseExpression(expression);
		if(null == compExp){
			// nothing to transform for a null expression
			return null;
		}
		Iterator it = compExp.getExpressions().iterator();
		while(it.hasNext()) {
			NaiveExpressionHandler.Expression exp = (NaiveExpressionHandler.Expression)it.next();
			// Tokens are edited in place, so exp.toString() already holds the replaced text.
			transformSimpleExpression(ruleType, parentType, exp, parameters);
			String transformedExpression = exp.toString();
			result.append(transformedExpression);
			result.append(";");
		}

		return result.toString();
	}

	private String replaceUserCustomerCalls(String expression) {
		Matcher matcher = resGetUserCustomerAttribute.matcher(expression);
        StringBuffer result = new StringBuffer();
        if (matcher.matches()) {            
        	result.append(replaceUserCustomerCalls(matcher.group(2)));
            String strGetMethodWithParam = matcher.group(3);
            String strMethodName = matcher.group(4);
            String strAttribute = matcher.group(5);
            String strAttributeWithoutQuotes = strAttribute.substring(1, strAttribute.length()-1);
            if (strAttributeWithoutQuotes.trim().length() > 0){
                String nextMethodName = transformDomainName("", strAttributeWithoutQuotes.trim());            	
                result.append(".");
                result.append(strMethodName);            	
                result.append("().get");
                result.append(nextMethodName);            	
                result.append("()");            	
            }else{
            		result.append(strGetMethodWithParam);
            }
            expression = replaceUserCustomerCalls(matcher.group(6));            
        }
        result.append(expression);
		return result.toString();
	}

	private void transformSimpleExpression(String ruleType, String parentType, NaiveExpressionHandler.Expression exp, Map parameters){
		
		Iterator it = exp.getTokens().iterator();
		while(it.hasNext()) {
			NaiveExpressionHandler.Token token = (NaiveExpressionHandler.Token)it.next();
			// Parameters are substituted before identifiers, so a parameter value such as
			// "Customer.x" is itself rewritten to "myObj.getCustomer().x". A null map skips
			// substitution.
			if(null != parameters){
				replaceParameters(token, parameters);
			}
			replaceIdentifiers(ruleType, parentType, token);
		}

		
	}
	
	private void replaceIdentifiers(String ruleType, String parentType, NaiveExpressionHandler.Token token){
		

		// Quoted literals keep "Customer." and similar unchanged; parameter substitution has
		// already run on them.
		if(token instanceof NaiveExpressionHandler.StringToken){
			return;
		}
		String strToken = token.getValue().toString();

		// The Core forms must run before the plain ones. All forms start with \b, so
		// "Customer" does not match inside "CoreCustomer." or any longer identifier.
		// Spaces before the dot are dropped. Each replacement ends in "()." so later patterns do
		// not match it again.
		strToken = strToken.replaceAll("\\bCoreCustomer(((\\b)|(\\s))*)\\.\\s*", "myObj.getCustomer().");
		strToken = strToken.replaceAll("\\bCoreUser(((\\b)|(\\s))*)\\.\\s*", "myObj.getUser().");
		strToken = strToken.replaceAll("\\bCoreAssignedProduct(((\\b)|(\\s))*)\\.\\s*", "myObj.getItem().");

		strToken = strToken.replaceAll("\\bCoreParent(((\\b)|(\\s))*)\\.\\s*", "myObj.getParent().");
		strToken = strToken.replaceAll("\\bCoreChild(((\\b)|(\\s))*)\\.\\s*", "myObj.getChild().");
		strToken = strToken.replaceAll("\\bCoreAssociation(((\\b)|(\\s))*)\\.\\s*", "myObj.getAssociation().");

		strToken = strToken.replaceAll("\\bCustomer(((\\b)|(\\s))*)\\.\\s*", "myObj.getCustomer().");
		strToken = strToken.replaceAll("\\bUser(((\\b)|(\\s))*)\\.\\s*", "myObj.getUser().");
		strToken = strToken.replaceAll("\\bAssignedProduct(((\\b)|(\\s))*)\\.\\s*", "myObj.getItem().");
		
		strToken = strToken.replaceAll("\\bParent(((\\b)|(\\s))*)\\.\\s*", "myObj.getParent().");
		strToken = strToken.replaceAll("\\bChild(((\\b)|(\\s))*)\\.\\s*", "myObj.getChild().");
		strToken = strToken.replaceAll("\\bAssociation(((\\b)|(\\s))*)\\.\\s*", "myObj.getAssociation().");
		
		
		// The buffer is shared with the Expression, so it is overwritten rather than replaced.
		token.getValue().setLength(0);
		token.getValue().append(strToken);

	}
	
	/**
	 * Replaces each "$key$" with its value: {limit=5} turns "x > $limit$" into "x > 5". Keys and
	 * values are both taken literally. Values must be Strings.
	 */
	private void replaceParameters(NaiveExpressionHandler.Token token, Map parameters){
		
		String value = token.getValue().toString();
		Iterator it = parameters.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String paramKey = Pattern.quote("$" + entry.getKey() + "$");
			String paramValue = (String)entry.getValue();
			value = value.replaceAll(paramKey, Matcher.quoteReplacement(paramValue));
		}
		
		token.getValue().setLength(0);
		token.getValue().append(value);

		
	}


	/**
	 * Transforms domain names string into the camel-case representation
	 * Example: "provisioning status" with prefix "get" to "getProvisioningStatus"
	 * @param sPrefix this is the prefix string added to the transformed string, Ex: get
	 * @param sDomainName this is the name of the domain to transform
	 * @return String this is the transformed string
	 */
	private String transformDomainName(String sPrefix, String sDomainName){
	
	
		StringBuffer buf = new StringBuffer();
		buf.append(sPrefix);
		StringTokenizer strTok = new StringTokenizer(sDomainName);
		while(strTok.hasMoreTokens()){
			String sToken = strTok.nextToken();
			buf.append(Character.toUpperCase(sToken.charAt(0))).append(sToken.substring(1));
		}
	
		return buf.toString();
	}	


	/**
	 * Prints "(myObj.getCustomer().setBlocked();
	 * myObj.getParent().setA();myObj.getAssociation().setRemoved(1);".
	 */
	public static void main(String[] args){
		
		String expression = "(Customer.setBlocked(); Parent.setA();Association.setRemoved(1);";
		String parent = "RE";
		String type = "CO";

		RuleTransformer tr = new EPCRuleTransformerImpl();
		String translatedExpression = tr.transformExpression(type, parent, expression, null);
		
		System.out.println(translatedExpression);
	}


}
