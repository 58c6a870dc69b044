/*
 * Applies search conditions and sort orders to result objects held in memory, for attributes
 * handled outside the database query. handleNonDBFilter wraps each selected condition once, then
 * for each record reads the field through cached reflective getters and removes the record at its
 * first failing condition. isValidByPostCondition dispatches on the operation's symbolic name to a
 * NonDBFilter in operatorsMap, and handleNonDBSort chains NonDBSorting comparators from
 * sortingMap, keyed by data type id. Date values travel as epoch-millisecond strings on both
 * sides: getValueAsStr turns record Dates into millis, and the wrapper turns typed condition dates
 * into millis. The operator, sorting, type-name and getter maps are static and shared by every
 * call.
 */
package mellano.oms.api.ui.search;

import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterSortValue;
import mellano.oms.infra.Utils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * SearchUtilityNonDBUtilities.java : This class is a helper class for
 * Generic Search framework It contains utils methods for post filters and for sorting <br>
 */
public class  SearchUtilityNonDBUtilities{
    public static final String EMPTY_DATE_STR = "01/01/2100 00:00:00";
    public static final int LAST_DAYS_HOURS_INTERVAL = 3;
    /**
     * Stays 0 if the parse in the static block throws, because that catch only prints the stack
     * trace.
     */
    private static Long EMPTY_DATE_LONG = 0L;
    /**
     * Keyed by operation symbolic name; EXISTS and NOT_EXISTS have no entry because
     * isValidByPostCondition answers them before using the filter.
     */
    private static HashMap<String,NonDBFilter> operatorsMap;
    /**
     * Keyed by data type id ("1", "2" or "3"), the same id that sortResults reads from the sort
     * attribute's type.
     */
    private static HashMap<String, NonDBSorting> sortingMap;
	/**
	 * Read only to build the messages of the UnsupportedOperationExceptions thrown by the
	 * operators.
	 */
	private static HashMap<String,String> dataTypePKToName;

    
    static{
    	// Each init method assigns its static field itself as well as returning it, so the negated
    	// operators can reach operatorsMap through the field when they run.
    	operatorsMap = initOperatorsMap();
    	sortingMap = initSortingMap();
    	dataTypePKToName = new HashMap<String, String>();
    	try{
    		// empty dates are treated as this far-future date when comparing
    		SimpleDateFormat formatter = new SimpleDateFormat("mm/dd/yyyy hh:mm:ss");
    		Date emptyDate = formatter.parse(EMPTY_DATE_STR);
    		EMPTY_DATE_LONG = emptyDate.getTime();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	dataTypePKToName.put("3","Date");
    	dataTypePKToName.put("2","Number");
    	dataTypePKToName.put("1","Text");
    	
    	// The field is declared further down without an initializer, so reaching that declaration
    	// does not undo this assignment.
    	methods4class = new HashMap<Class, Map<String, Method>>();
    }
    
    /**
     * Initialize the operators map
     * @return operatorsMap
     */
    private static HashMap<String,NonDBFilter> initOperatorsMap(){
    	// Negated operators fetch their base operator from this map on each call, so they inherit
    	// its type checks and its exceptions.
    	operatorsMap = new HashMap<String,NonDBFilter>();
    	operatorsMap.put("STARTS_WITH", new NonDBFilter(){
    		// For text ("1"), a wildcard pattern from the wrapper replaces startsWith; the wrapper
    		// has already wrapped it as ^...*, and matches() needs the whole value to match.
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("1")){
    				if(p != null) return p.matcher(val).matches();
    				return val.startsWith(condVal);
    			}
    			throw new UnsupportedOperationException("operation 'OP_STARTS_WITH' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
    	operatorsMap.put("IS_EQUAL_TO", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("1")){
    				if(p != null) return p.matcher(val).matches();
    				return val.equals(condVal);
    			}
    			throw new UnsupportedOperationException("operation 'OP_EQUALS' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("ENDS_WITH", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("1")){
    				if(p != null) return p.matcher(val).matches();
    				return val.endsWith(condVal);
    			}
    			throw new UnsupportedOperationException("operation 'OP_ENDS_WITH' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("IS_NOT_EQUAL_TO", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 // Because it delegates, a non-text data type throws here as well, rather than
    			 // counting as not equal.
    			 NonDBFilter filter = operatorsMap.get("IS_EQUAL_TO");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
        operatorsMap.put("DOES_NOT_START_WITH", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 NonDBFilter filter = operatorsMap.get("STARTS_WITH");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
        operatorsMap.put("IS_IN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			// Unlike the other text operators, this one also accepts numbers ("2"), still
    			// compared as strings inside the regex.
    			if(dataType.equals("1") || dataType.equals("2")){
        			// val is quoted with \Q...\E so its regex characters match literally, and
        			// find() searches condVal for it as a whole comma-separated entry. For example,
        			// val "12" against condVal "10, 12, 14" is found, and val "1" is not, nor is "1"
        			// against "1.5, 2".
        			Pattern pattern = Pattern.compile("(^|,)\\s*(\\Q"+val+"\\E)\\s*(,|$)");
					Matcher m = pattern.matcher(condVal);
					return m.find();
    			}
    			throw new UnsupportedOperationException("operation 'OP_IS_IN' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("IS_NOT_IN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 NonDBFilter filter = operatorsMap.get("IS_IN");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});        
        operatorsMap.put("DOES_NOT_END_WITH", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 NonDBFilter filter = operatorsMap.get("ENDS_WITH");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
        operatorsMap.put("CONTAINS", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			// Without a pattern this is a plain substring test, so an empty condVal matches
    			// every value.
    			if(dataType.equals("1")) return p != null ? p.matcher(val).matches() : val.indexOf(condVal) >= 0;
    			throw new UnsupportedOperationException("operation 'OP_CONTAINS' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("DOES_NOT_CONTAIN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 NonDBFilter filter = operatorsMap.get("CONTAINS");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
        operatorsMap.put("GREATER_THAN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			try{
	    			// compareDate parses both sides with Long.valueOf, so date operands must be
	    			// epoch-millisecond strings, as the wrapper produces.
	    			if(dataType.equals("3")) return compareDate(val, condVal)>0;
					if(dataType.equals("2")) return compareNumber(val, condVal)>0;
	    			throw new UnsupportedOperationException("operation 'OP_GREATER_THAN' not supported on datatype: "+dataTypePKToName.get(dataType));
    			}catch(ParseException e){
    				throw new IllegalArgumentException(e.getMessage());
    			}
    		}
    	});
        operatorsMap.put("GREATER_THAN_OR_EQUAL_TO", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 // Derived as not LESS_THAN: a value of 5 against 5 is not less, so it passes as
    			 // greater or equal.
    			 NonDBFilter filter = operatorsMap.get("LESS_THAN");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
        operatorsMap.put("LESS_THAN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			try{
	    			if(dataType.equals("3")) return compareDate(val, condVal) < 0;
					if(dataType.equals("2")) return compareNumber(val, condVal) < 0;
	    			throw new UnsupportedOperationException("operation 'OP_LESS_THAN' not supported on datatype: "+dataTypePKToName.get(dataType));
    			}catch(ParseException e){
    				throw new IllegalArgumentException(e.getMessage());
    			}
    		}
    	});     
        operatorsMap.put("LESS_THAN_OR_EQUAL_TO", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 // Derived as not GREATER_THAN, so equal values pass, and a null numeric condition
    			 // value makes compareNumber return 1, which fails here.
    			 NonDBFilter filter = operatorsMap.get("GREATER_THAN");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});
		operatorsMap.put("BETWEEN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			try{
	    			// Both bounds are inclusive: 10 is between 10 and 20, and so is 20. The String
	    			// overload parses both bounds with Long.parseLong, so an absent second date
	    			// throws.
	    			if(dataType.equals("3")) return isBetweenDate(val, condVal, condVal2);
	    			if(dataType.equals("2")){
	    				// The upper bound is only checked once the lower bound holds.
	    				boolean isBetween = compareNumber(val, condVal) >= 0;		    				
	    				if(isBetween) isBetween = compareNumber(val, condVal2) <= 0;
	    				return isBetween;
	    			}
	    			throw new UnsupportedOperationException("operation 'OP_BETWEEN' not supported on datatype: "+dataTypePKToName.get(dataType));
    			}catch(ParseException e){
    				throw new IllegalArgumentException(e.getMessage());
    			}
    		}
    	});        
		operatorsMap.put("NOT_BETWEEN", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			 NonDBFilter filter = operatorsMap.get("BETWEEN");
    			 return !filter.isValid(val, dataType, condVal, condVal2, p);
    		}
    	});    			
		operatorsMap.put("TODAY", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("3")){
    				// The window runs from midnight today to midnight tomorrow in the default time
    				// zone, both ends inclusive, so a value exactly at the next midnight also
    				// counts.
    				Calendar cal = Calendar.getInstance();
    				cal.set(Calendar.HOUR_OF_DAY, 0);
    				cal.set(Calendar.MINUTE, 0);
    				cal.set(Calendar.SECOND, 0);
    				cal.set(Calendar.MILLISECOND, 0);			
    				Calendar cal2 = (Calendar)cal.clone();
    				// Lenient Calendar carries an overflowing day into the next month, so day 31
    				// plus one becomes day 1 of the next month.
    				cal2.set(Calendar.DATE, cal2.get(Calendar.DATE) + 1);
    				return isBetweenDate(Long.parseLong(val), cal.getTimeInMillis(), cal2.getTimeInMillis());
    			}
    			throw new UnsupportedOperationException("operation 'OP_TODAY' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});        
        operatorsMap.put("YESTERDAY", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("3")){
    				Calendar cal = Calendar.getInstance();
    				cal.set(Calendar.HOUR_OF_DAY, 0);
    				cal.set(Calendar.MINUTE, 0);
    				cal.set(Calendar.SECOND, 0);
    				cal.set(Calendar.MILLISECOND, 0);
    				Calendar cal2 = (Calendar)cal.clone();
    				// Only cal moves back a day after the clone, so the window is midnight
    				// yesterday through midnight today.
    				cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
    				return isBetweenDate(Long.parseLong(val), cal.getTimeInMillis(), cal2.getTimeInMillis());
    			}
    			throw new UnsupportedOperationException("operation 'OP_YESTERDAY' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("LAST_DAYS", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("3")){
    				Calendar cal = Calendar.getInstance();
    				Calendar cal2 = (Calendar)cal.clone();
    				// The window runs from now minus condVal days up to now, not aligned to
    				// midnight: with condVal 3 at 15:00 on day 10 it starts at 15:00 on day 7. A
    				// non-numeric condVal throws NumberFormatException.
    				cal.set(Calendar.DATE, cal.get(Calendar.DATE) - Integer.valueOf(condVal));
    				return isBetweenDate(Long.parseLong(val), cal.getTimeInMillis(), cal2.getTimeInMillis());
    			}
    			throw new UnsupportedOperationException("operation 'OP_LAST_DAYS' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});
        operatorsMap.put("LAST_HOURS", new NonDBFilter(){
    		public boolean isValid(String val, String dataType, String condVal, String condVal2, Pattern p){
    			if(dataType.equals("3")){
    				Calendar cal = Calendar.getInstance();
    				Calendar cal2 = (Calendar)cal.clone();
    				// A negative hour rolls back into the previous day: at 01:00 with condVal 3
    				// the hour becomes -2, which Calendar treats as 22:00 the day before.
    				cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) - Integer.valueOf(condVal));
    				return isBetweenDate(Long.parseLong(val), cal.getTimeInMillis(), cal2.getTimeInMillis());
    			}
    			throw new UnsupportedOperationException("operation 'OP_LAST_HOURS' not supported on datatype: "+dataTypePKToName.get(dataType));
    		}
    	});

    	return operatorsMap;
    }
        
    /**
     * Parses all three values as epoch milliseconds; the Object bound is cast to String, so it
     * must be a String.
     */
    private static boolean isBetweenDate(String val, String condVal, Object condVal2) throws ParseException{
    	return isBetweenDate(Long.parseLong(val), Long.parseLong(condVal), Long.parseLong((String)condVal2));
    }
    
    /**
     * Inclusive on both ends: val equal to either bound passes.
     */
    private static boolean isBetweenDate(long val, long condVal, long condVal2){
		boolean isBetween = val >= condVal;		    				
		if(isBetween) isBetween = val <= condVal2;
		return isBetween;    	
    }
    
    /**
     * Initialize the sorting map
     * @return sortingMap
     */
    private static HashMap<String, NonDBSorting> initSortingMap() {
    	sortingMap = new HashMap<String, NonDBSorting>();
    	sortingMap.put("1", new NonDBSorting(){
    		// Text order uses String.compareTo, which is case-sensitive. comp starts at -1 and
    		// stays there when only fieldName1 is null, so nulls sort first when ascending and
    		// last when descending.
    		public int compare(String fieldName1, String fieldName2, boolean isAscending) {
    			int comp = -1;
    			if(fieldName1 != null && fieldName2 != null){
    				comp = fieldName1.compareTo(fieldName2);
    			} else if(fieldName1 == fieldName2){
    				comp = 0;
    			} else if(fieldName1 != null){
    				comp = 1;
    			}
    			return getCompareResult(comp, isAscending);
    		}    	    		
    	});

    	sortingMap.put("3", new NonDBSorting(){
    		public int compare(String fieldName1, String fieldName2, boolean isAscending) {
    			try{
        			// compareDate replaces null or empty dates with EMPTY_DATE_LONG, so missing
        			// dates sort next to that far-future value.
        			int comp = compareDate(fieldName1, fieldName2);
        			return getCompareResult(comp, isAscending);
				}catch(ParseException e){
					throw new IllegalArgumentException(e.getMessage());
				}
    		}
    	});

    	sortingMap.put("2", new NonDBSorting(){
    			public int compare(String fieldName1, String fieldName2, boolean isAscending) {
    				try{
    					// compareNumber ranks a null value below any number, and a non-numeric
    					// string throws NumberFormatException.
    					int comp = compareNumber(fieldName1, fieldName2);
    					return getCompareResult(comp, isAscending);
    				}catch(ParseException e){
    					throw new IllegalArgumentException(e.getMessage());
    				}
    			}
    	});
    	return sortingMap;
    }

	/**
     * Compare two dates
     * @param valDate
     * @param condDate
     * @return -1/0/1
     * @throws ParseException
     */
    private static int compareDate(String valDate, String condDate) throws ParseException {
		Long valD = null;
		Long condD = null;
		// Utils.isNullOrEmpty is checked before Long.valueOf, so missing dates never reach the
		// parse.
		if(Utils.isNullOrEmpty(valDate)) valD = EMPTY_DATE_LONG;
		else valD = Long.valueOf(valDate);
		if(Utils.isNullOrEmpty(condDate)) condD = EMPTY_DATE_LONG;
		else condD = Long.valueOf(condDate);			
		return valD.compareTo(condD);
	}

    /**
     * Compare two number field values
     * @param valNumber
     * @param condNumber
     * @return -1/0/1
     * @throws ParseException
     */
    private static int compareNumber(String valNumber, String condNumber) throws ParseException{			
		// Null ordering: both null gives 0, only condNumber null gives 1, only valNumber null
		// gives -1.
		if(valNumber == null || condNumber == null){
			if(valNumber == condNumber) return 0;
			else if(valNumber != null) return 1;
			return -1;
		}
		double num1 = Double.parseDouble(valNumber);
		double num2 = Double.parseDouble(condNumber);
		// The sign of the difference decides; a NaN operand makes both tests false, so it compares
		// as equal (0).
		double dif = num1 - num2;
		if(dif > 0) return 1;
		else if(dif < 0) return -1;
		return 0;		
	}
      
    
	/* 
	 * Remove the results that do not satisfy the non db conditions
	 */
	public static int handleNonDBFilter(Collection<Object> allResults,
			Collection<OpenFilterAttributeValue> filterAttributesList, boolean isFilterOnAllFields) {
		// Since && binds tighter than ||, a condition is kept when it is a non-DB field joined by
		// AND, or for every condition when isFilterOnAllFields is true. Each wrapper is built once
		// here, so wildcard patterns compile once rather than once per record.
		List<OpenFilterAttributeValueWrapper> nonDBConditions = new ArrayList<OpenFilterAttributeValueWrapper>();
        for(OpenFilterAttributeValue attrValue: filterAttributesList){
            if(!attrValue.getFilterAttribute().getIsDbField() && attrValue.getLogicalConnector().equals("AND") || isFilterOnAllFields){ 
            	try{
            		OpenFilterAttributeValueWrapper wrapper = new OpenFilterAttributeValueWrapper(attrValue);
            		nonDBConditions.add(wrapper);
				}catch(Exception e){
					// A PatternSyntaxException from a bad wildcard condition is wrapped here too,
					// whereas the single-condition overload below returns false for it.
					throw new RuntimeException(e);
				}
            }
        }
        int numRemoved = 0;
        // Conditions are ANDed: the first failing one removes the record and break skips the rest.
        // The collection's iterator must support remove.
        for(Iterator resIt = allResults.iterator(); resIt.hasNext() ;) {
        	Object result = resIt.next();	 
        	for (Iterator<OpenFilterAttributeValueWrapper> condsIt = nonDBConditions.iterator() ; condsIt.hasNext() ; ) {
        		OpenFilterAttributeValueWrapper wrapper = condsIt.next();
        		OpenFilterAttributeValue attrValue = wrapper.getAttrValue();
        		OpenFilterAttribute attr = attrValue.getFilterAttribute();        		
        		String condField = attr.getName();        	
            	// The attribute name may be a colon path; a missing getter or an unreadable value
            	// gives null, which passes every operator except NOT_EXISTS.
            	String value = getDataValueStr(result, condField); 
				if(!SearchUtilityNonDBUtilities.isValidByPostCondition(value, attr.getType().getId(), wrapper)){ 
					resIt.remove(); //remove bad entries
					numRemoved++;
					break;
   				}
        	}
        }
        return numRemoved;
	}
	
	/**
	 * For non db field thats entered on WhereClause
	 * value: record value that needs to be compared to Wherecondition value
	 * @returns true if value satisfies the condition, and false otherwise
	 */
	public static boolean isValidByPostCondition(String val, String dataType, OpenFilterAttributeValue filter) {
		try{
			// Builds a fresh wrapper on each call. An invalid wildcard pattern makes the record
			// fail the condition instead of throwing.
			OpenFilterAttributeValueWrapper wrapper = new OpenFilterAttributeValueWrapper(filter);
			return isValidByPostCondition(val, dataType, wrapper);
		} catch(PatternSyntaxException pse){
			return false;
		} catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
    public static boolean isValidByPostCondition(String val, String dataType, OpenFilterAttributeValueWrapper wrapper){
    	OpenFilterAttributeValue cond = wrapper.attrValue;
    	// The filter is looked up before the existence checks; for EXISTS and NOT_EXISTS it is
    	// null but never used.
    	NonDBFilter filter = operatorsMap.get(cond.getOperationSymbolicName());
		String value1 = null;
    	String value2 = null;
    	if("EXISTS".equals(cond.getOperationSymbolicName())) return val != null;
    	if("NOT_EXISTS".equals(cond.getOperationSymbolicName())) return val == null;
    	
    	// The EXISTS and NOT_EXISTS checks must come first: after them, a null record value passes
    	// every other operator. A getter that is missing or throws also yields null here.
    	if(val==null) return true; // New field and we have condition use Existence OP to not return these.
    	value1 = wrapper.getValueOne();
    	// value2 is only read when the condition says a second value is in use, as BETWEEN needs.
    	if(cond.isIsValueTwoUsed()){
    		value2 = wrapper.getValueTwo();
    	}
    	//take care of the case sensitive
    	OpenFilterAttribute attr = cond.getFilterAttribute();
    	boolean isCaseSensitive = attr.getIsCaseSensitive();
		// Lowercasing the record value lines it up with value1, which the wrapper lowercases for
		// attributes that ignore case.
		if(!isCaseSensitive && val!=null){
			val = val.toLowerCase();
		}
    	// An operation name with no entry in operatorsMap leaves filter null, and this call then
    	// throws NullPointerException.
    	return filter.isValid(val, dataType, value1, value2, wrapper.pattern);
    }
    
    /**
     * Turns a condition into comparison-ready form once: a regex for text wildcards,
     * epoch-millisecond strings for dates, raw strings otherwise.
     */
    static public class OpenFilterAttributeValueWrapper{
    	private OpenFilterAttributeValue attrValue;
    	/**
    	 * Stays null unless the condition is TEXT and its first value contains a wildcard; the
    	 * text operators fall back to plain string tests when it is null.
    	 */
    	private Pattern pattern = null;
    	private String value1 = null;
    	private String value2 = null;

		public OpenFilterAttributeValue getAttrValue() {
			return attrValue;
		}

		/**
		 * Throws PatternSyntaxException when the wildcard text becomes an invalid regex, since
		 * other regex characters pass through unescaped.
		 */
		public OpenFilterAttributeValueWrapper(OpenFilterAttributeValue attrValue) throws Exception{
    		this.attrValue = attrValue;
    		// Types other than TEXT and DATE (NUMBER), TEXT with no value one (EXISTS), and the
    		// LAST_DAYS and LAST_HOURS counts on a DATE field take the values as they are given.
    		if(attrValue.getFilterAttribute().getType().getName().equals("TEXT") && attrValue.getValueOneOrig() != null){
    			//create a regex pattern in case of wildcards
    			if(isConditionWithWildCards(attrValue.getValueOneOrig())){
    				String regexPattern = attrValue.getValueOneOrig();
        			// Literal * and . are escaped before _ becomes . so the dots it adds stay
        			// wildcards. For example "ab_%.c" becomes "ab.%\.c" and then "ab..*\.c".
        			regexPattern = regexPattern.replaceAll("\\*", "\\\\\\*");
    				regexPattern = regexPattern.replaceAll("\\.", "\\\\\\.");
    				regexPattern = regexPattern.replaceAll("_", ".");
    				regexPattern = regexPattern.replaceAll("%", ".*");
    				regexPattern = regexPattern.replace("[!", "[^");
    				// Since the operators call matches(), these wrappers decide the shape:
    				// STARTS_WITH "ab%" becomes "^ab.*.*", and CONTAINS wraps the pattern in .* on
    				// both sides.
    				if(attrValue.getOperationSymbolicName().equals("STARTS_WITH") || attrValue.getOperationSymbolicName().equals("DOES_NOT_START_WITH")){
    					regexPattern = "^" + regexPattern + ".*";
    				} else if(attrValue.getOperationSymbolicName().equals("ENDS_WITH") || attrValue.getOperationSymbolicName().equals("DOES_NOT_END_WITH")){
    					regexPattern = ".*" + regexPattern + "$";
    				} else if(attrValue.getOperationSymbolicName().equals("IS_EQUAL_TO") || attrValue.getOperationSymbolicName().equals("IS_NOT_EQUAL_TO")){
    					regexPattern = "^" + regexPattern + "$";
    				} else{
    					regexPattern = ".*" + regexPattern + ".*";
    				}
    				// Case-insensitive attributes compile with CASE_INSENSITIVE and UNICODE_CASE,
    				// so the pattern ignores case beyond ASCII as well.
    				pattern = Pattern.compile(regexPattern, attrValue.getFilterAttribute().getIsCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				}
        		
    	    	//take care of the case sensitive
    	    	if(attrValue.getFilterAttribute().getIsCaseSensitive()){
    	    		value1 = attrValue.getValueOneOrig();
    	    		if(attrValue.isIsValueTwoUsed()){
    	    			value2 = attrValue.getValueTwoOrig().toLowerCase();
    	    		}
    	    	} else{
    	    		// The enclosing branch already checked getValueOneOrig for null, so this
    	    		// lowercase call gets a string.
    	    		value1 = attrValue.getValueOneOrig().toLowerCase();
    	    		if(attrValue.isIsValueTwoUsed()){
    	    			value2 = attrValue.getValueTwoOrig();
    	    		}    	    		
    	    	}
    		} else if(attrValue.getFilterAttribute().getType().getName().equals("DATE") && !attrValue.getOperationSymbolicName().startsWith("LAST_")){
    			if(!Utils.isNullOrEmpty(attrValue.getValueOneOrig())){
	    			try{	    			
	    				// The pattern expects a month/day/year date and a 12-hour time with an
	    				// AM/PM marker; a new formatter is made per call.
	    				Date uifDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").parse(attrValue.getValueOneOrig());
	    				value1 = String.valueOf(uifDate.getTime());
	    				if(attrValue.isIsValueTwoUsed() && !Utils.isNullOrEmpty(attrValue.getValueTwoOrig())){
	    					value2 = String.valueOf(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").parse(attrValue.getValueTwoOrig()).getTime());
	    				}
	    			}catch(ParseException pe){
	    				// The ParseException is replaced by a message-only RuntimeException, so
	    				// the offending text is not carried along.
	    				throw new RuntimeException("could not format input date");
	    			}
    			}
    		} else{
    			value1 = attrValue.getValueOneOrig();
    			if(attrValue.isIsValueTwoUsed()){
    				value2 = attrValue.getValueTwoOrig();
    			}
    		}
    	}
    	
    	public void setPattern(Pattern pattern) {
			this.pattern = pattern;
		}
    	
    	public Pattern getPattern() {
			return pattern;
		}

		public String getValueOne() {
			return value1;
		}

		public String getValueTwo() {
			return value2;
		}

    	/**
    	 * Reports a wildcard when the text has % or _ anywhere, or a [ with a ] after it, so
    	 * "a[bc]" counts while "abc" does not.
    	 */
    	private boolean isConditionWithWildCards(String condition) {

    		for(int i=0;i<condition.length();i++){

    			switch (condition.charAt(i)){
    			//% matches any character sequence
    			case '%':
    				return true;
    				//_ matches any single location
    			case '_':
    				return true;
    				// [aeiov] will match any single character that is an element of this set

    			case '[':
    				if(condition.indexOf("]")>i)
    					return true;
    			default:

    			}
    		}

    		return false;
    	}
    	

    }

	/**
	 * Return 0 if comp is 0, 1 if comp is greater than zero and isAscending is true
	 * or comp is less than zero and isAscending is false, and -1 otherwise.
     * @param comp
     * @param isAscending
     * @return -1/0/1
     */
	private static int getCompareResult(int comp, boolean isAscending){
		// Flips the sign for descending order: comp -5 gives -1 ascending and 1 descending.
		if(comp==0) return 0;
		else if((comp>0 && isAscending)||(comp<0 && !isAscending)) return 1;
		return -1;
	}
	
	
    /**
     * Handle non db field sorting
     * @param allResults
     * @param filterSortAttributes
     * @param isSortOnAllFields
     */
    public static void handleNonDBSort(List<Object> allResults, List<OpenFilterSortValue> filterSortAttributes, boolean isSortOnAllFields){

		// Keeps only non-DB sort attributes unless isSortOnAllFields is set; list order is
		// preserved, so earlier attributes are the primary keys.
		LinkedList<OpenFilterSortValue> newList = new LinkedList<OpenFilterSortValue>();
		for(OpenFilterSortValue ofsv : filterSortAttributes) {
			if(!ofsv.getIsDbField() || isSortOnAllFields){
				newList.add(ofsv);
			}
		}
		
		// An empty list returns early and leaves allResults in the order it arrived.
		if(newList.size()==0) //No need to sort, all sort attribute is in the DB
			return;
		
		OpenFilterSortValue[] sortValues = new OpenFilterSortValue[newList.size()];
		sortValues = (OpenFilterSortValue[])newList.toArray(sortValues);
		final OpenFilterSortValue [] v = sortValues;
		// Collections.sort is stable, so records that tie on every key keep their incoming order.
		// A parse failure in a comparator aborts the sort with IllegalArgumentException.
		Collections.sort(allResults, new Comparator<Object>(){
			public int compare(final Object o1, final Object o2){				
				return sortResults(o1, o2, v);
			}
		});
    }

	/**
	 * Sort records according to filterSortValues
	 * @param record1
	 * @param record2
	 * @param filterSortValues
	 * @return comparison result of the two records
	 */
	private static int sortResults(Object record1, Object record2, OpenFilterSortValue[] filterSortValues) {
		int compare = 0;
		// The loop stops at the first non-zero result, so later attributes only break ties left by
		// earlier ones.
		for(int i=0;i<filterSortValues.length && compare==0;i++){
			String sortMemberName = null;
			// DB fields are read by their name and non-DB fields by their mapped entity path; both
			// go through getDataValueStr.
			if(filterSortValues[i].getIsDbField()){
				sortMemberName = filterSortValues[i].getName();
			}else{			
				sortMemberName = filterSortValues[i].getMappedEntity();
			}
			String fieldName1 = getDataValueStr(record1, sortMemberName);
			String fieldName2 = getDataValueStr(record2, sortMemberName);
			String dataType = filterSortValues[i].getType().getId();
			NonDBSorting nonDBSort = sortingMap.get(dataType);
			compare = nonDBSort.compare(fieldName1, fieldName2, filterSortValues[i].getIsAscending());
		}
		return compare;
	}
	
	/**
	 * Caches class to member name to getter, including null for members with no getter, so
	 * reflection runs once per class and name.
	 */
	private static HashMap<Class, Map<String, Method>> methods4class;
	
    
	/**
     * According to the full member name, the method
     * will find each element object and evaluate the final value
     * @param o
     * @param fullMemberName e.g. vertical5:childelementName:name1
     * @return string value object
     */
	private static String getDataValueStr(Object o, String fullMemberName){
    	String[] separatePaths = null;           
        // Splits only when the colon is not the first character; a path "a:b:c" reads getA(), then
        // getB() on its result, then getC().
        if(fullMemberName.indexOf(":")>0){
              separatePaths = fullMemberName.split(":");
        }else{
        	separatePaths = new String[]{fullMemberName};
        }
        for(int i=0;i<separatePaths.length;i++){
        	o = getValueObject(o, separatePaths[i]);
        	// A null at any step ends the walk with null, which the filters treat as a missing
        	// field.
        	if(o==null) return null;
        }
        return getValueAsStr(o);
	}

	/**
	 * Get the value object for the memberName
	 * @param o
	 * @param memberName
	 * @return the member value, or null if it cannot be read
	 */
	private static Object getValueObject(Object o, String memberName) {
        // o must not be null here; getDataValueStr only passes on non-null intermediate values,
        // but a null record would throw.
        Class c = o.getClass();
        Object val = null;
     		
		Map<String, Method> map = methods4class.get(c);
		Method memberMethod = null;
		if(map==null){
			map = new HashMap<String, Method>();			
			methods4class.put(c, map);
		}
		// containsKey rather than a null check, so a cached null (no getter found) is reused
		// instead of searched for again.
		if(!map.containsKey(memberName)){
			memberMethod = getMethodForField(memberName, c);
			map.put(memberName, memberMethod);
		} else{
			memberMethod = map.get(memberName);
		}

		try {		
			if(memberMethod != null){
	 			val = memberMethod.invoke(o);
			}
        } catch (Exception e) {
        }
		return val;
	}

	/**
	 * Get string value for the object
	 * For String and other object return toString value
	 * For Date object return getTime 
	 * @param val
	 * @return string value
	 */
	private static String getValueAsStr(Object val) {
        // Dates become epoch milliseconds, the same form the wrapper gives DATE conditions and
        // compareDate parses.
        if (val instanceof java.util.Date) {
              java.util.Date d = (java.util.Date) val;
              return Long.toString(d.getTime());
        }
        return val.toString();
	}
	
	/**
	 * Find method from class according to field name
	 * Using reflection to find get/is method
	 * @param fullMemberName e.g. m_value
	 * @param c
	 * @return Method
	 */
    @SuppressWarnings("unchecked")
    private static Method getMethodForField(String fullMemberName, Class c) {
        String memberName = null;
        // An "m_" prefix is dropped, so "m_value" looks for getValue or isValue, matched without
        // regard to case.
        if(fullMemberName.startsWith("m_")){
        	memberName = fullMemberName.substring(2);
        }else{
        	memberName = fullMemberName;
        }
        // getMethods returns public methods, inherited ones included; the first whose lowercased
        // name equals get or is plus the member name is returned.
        Method[] m = c.getMethods();
        for(int i=0;i<m.length;i++){
              if(m[i].getName().toLowerCase().endsWith(memberName.toLowerCase())){
                    String methodNameGet = ("get"+memberName).toLowerCase();
                    String methodNameIs = ("is"+memberName).toLowerCase();
                    if(m[i].getName().toLowerCase().equals(methodNameGet) ||
                          m[i].getName().toLowerCase().equals(methodNameIs)){
                        return m[i];
                    }
              }
        }
        return null;
    }
    
}
