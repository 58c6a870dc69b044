package mellano.oms.stuckorders.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreparedStatementUtil {

	private String token = "%s";
	
	public PreparedStatementUtil() {
		
	}

	public PreparedStatementUtil(String token) {
		this.token = token;
	}

	
	public String createPreparedStatementStringAndParams( String query , 
			HashMap<String, Object> paramValues, ArrayList<Object> preparedStmntParamsOut  ) throws Exception {

		if(preparedStmntParamsOut == null) {
			throw new Exception("Improper usage of PreparedStatementUtil");
		}

		StringBuilder preparedStmntString = new StringBuilder(query);
		
		// The quoted form comes first so that a quoted placeholder such as '%s5' is matched with
		// its quotes and replaced as a whole. Without it, the bare form would match inside the
		// quotes. The token is inserted into the pattern as regex text.
		String regex = "'"+token+"\\d*'|"+token+"\\d*";
		Pattern  p = Pattern.compile(regex);
		Matcher matcher =  p.matcher( query );
		
		// Offsets from matcher refer to the original query, but the builder's length changes with
		// each replacement; delta is that shift. For example, "%s1" (3 chars) becoming "?, ?" (4
		// chars) moves later matches by +1.
		int delta = 0;
		int replSize = 0;
		while (matcher.find()) {
			String param = query.substring(matcher.start(), matcher.end());
			
			// the single quote check is for situations where the user wrote in the scripts
			// statement like : select * from example where example.id like '%5'  
			if(param.charAt(0) == '\'') {
				param = param.substring(1, param.length()-1);
			}
			 
			// A key with no entry yields null, which is bound as a single null parameter.
			Object paramVal = paramValues.get(param);
			
			if (paramVal instanceof List ) {

				@SuppressWarnings("rawtypes")
				List paramValList = (List) paramVal;
				if(paramValList.size() == 0) {
					throw new Exception("Improper usage of PreparedStatementUtil: " +
							"paramValList cannot be of size 0. Use single Object if you " +
							"do not have multiple values for a single query parameter.");
				}
				StringBuilder paramPlaceHolders = new StringBuilder();
				
				for(int i=0; i< paramValList.size(); i++) {
					paramPlaceHolders.append("?, ");
				}
				// Drops the trailing ", " so that n values give "?, ?, ... ?" with n marks.
				paramPlaceHolders.setLength(paramPlaceHolders.length() - 2);
				
				preparedStmntString.replace(matcher.start()+delta, matcher.end()+delta, paramPlaceHolders.toString());
				preparedStmntParamsOut.addAll(paramValList);
				replSize = paramPlaceHolders.length();
				
			} else {
				preparedStmntParamsOut.add(paramVal);
				preparedStmntString.replace(matcher.start()+delta, matcher.end()+delta, "?");
				replSize = 1;
			}
			delta -= (matcher.end() - matcher.start()) - replSize;
		}
		
		return preparedStmntString.toString();
	}


}
