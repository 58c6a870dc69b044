/*
 * Turns registered search parameters and a SelectionCriteria into fragments of an SQL WHERE
 * clause, and checks single values against the same filters in memory. Callers register mappings,
 * joins and constant SQL first, then call setSelectionCriteria, which indexes the filter entries
 * by field. addCriteriaToTheClause sends each entry through buildClauseItemFromCihFilterInfo,
 * which picks a string, date or boolean builder from the registered column type. Every fragment
 * starts with " AND " so the pieces can be appended after an existing condition. addJoinTables and
 * addJoinCriteriaToTheClause read the same joinSet, and addConstantCriteriaToTheClause adds the
 * fixed SQL.
 */
package mellano.oms.api.ui.searchassist;

import mellano.oms.infra.DateTime;
import mellano.oms.infra.NativeQuery;

import com.mellano.cih.common.core.CihDateOperator;
import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.OrderingRVT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the registrations and the current selection criteria for one query, so an instance is
 * filled and used for a single search; the fields are plain collections with no locking.
 */
public class SearchAssist
{	
	/**
	 * Mode codes for searchAssistType; none of the methods here branch on them, so they only
	 * matter to code that reads getSearchAssistType.
	 */
	public static final int TOP_LEVEL_PARAMETERS=0;
	public static final int INCLUDED_PARAMETERS=1;
	public static final int COMBINED_PARAMETERS=2;
	public static final int UNIQUE_PARAMETERS=3;
	public static final int ALL_PARAMETERS=4;	
	//By default we use INCLUDED_PARAMETERS behavior.
	private int searchAssistType;
	
	/**
	 * Filter fields whose entries addCriteriaToTheClause skips; null is allowed and then nothing
	 * is skipped.
	 */
	protected HashSet excludedKeys;
	

	
	
    /**
     * Maps "filterField;valueClassName" to a SearchAssistValue, so the same field can map to
     * different columns for different value classes.
     */
    public HashMap mapping = new HashMap();
    /**
     * Holds two-element String arrays {tableName, joinClause}; arrays compare by identity, so
     * adding the same pair twice keeps both entries, and iteration order is not fixed.
     */
    public Set joinSet = new HashSet();
    /**
     * Raw SQL conditions added verbatim by addConstantCriteriaToTheClause; equal strings are
     * stored once.
     */
    public Set constantCriteriaMappingSet = new HashSet();

    /**
     * Joins the filter field and the value class name into the mapping key, as in
     * "status;java.lang.String".
     */
    private static final String SEPARATOR = ";";
    private static final String DBEQUAL = "=";
    private static final String DBLOWER = "LOWER";
    private static final String DBNOTEQUALS = "!=";
    private static final String DBGREATER = ">";
    private static final String DBGREATEROREQUAL = ">=";
    private static final String DBLESS = "<";
    private static final String DBLESSOREQUAL = "<=";
    private static final String DBAND = " AND ";
    private static final String DBOR = " OR ";
    private static final String DBQUOTE = "'";
    private static final String DBLIKE = " LIKE ";
    private static final String DBPERCENT = "%";
    private static final String DBOPENPARAN = "(";
    private static final String DBCLOSEPARAN = ")";
    private static final String DBTRUNCDATE = "TRUNC";


 /**
  * Java pattern and Oracle pattern must describe the same layout, because dates are formatted with
  * the first and parsed back by TO_DATE with the second.
  */
 private static final String DATETIMEFORMAT = "yyyyMMddHHmmss";
	private static final String DBDATETIMEFORMAT = "YYYYMMDDHH24MISS";
	private static final String DBTODATE = "TO_DATE";
    private static final String DBCOMMA = ",";
    
    /**
     * Format that string filter values must use, for example "3/7/2020 4:05:09 PM"; parsing uses
     * the default locale for the AM/PM marker.
     */
    private static final String INPUT_DATE_FORMAT = "M/d/yyyy h:mm:ss a";
    
    private static final String DBIN = " IN ";
    	
	

    
    private static boolean filterOutAllIncluded;
    
    
    
    /**
     * Starts with an empty, non-null excludedKeys set so addCriteriaToTheClause excludes nothing
     * until keys are added.
     */
    public SearchAssist()
    {
    	searchAssistType=SearchAssist.INCLUDED_PARAMETERS;
    	excludedKeys=new HashSet();
    }
    
    
    
    
    /**
     * Registers the column as case sensitive, so string comparisons use the column and value
     * without LOWER.
     */
    public void addCriteriaMappingItem(String key, Class classType, SearchAssistDBType dbColumnType, String columnName)
    {
    	addCriteriaMappingItem(key,classType,dbColumnType,columnName,true);
    }
    
    /*
     * Registers a search parameter: the filter field key together with the class name of its
     * filter values is mapped to the db column type and the db column name.
     */
    public void addCriteriaMappingItem(String key, Class classType, SearchAssistDBType dbColumnType, String columnName, boolean isCaseSensitive)
    {
    	// The class name is part of the key, so a lookup only succeeds when the filter values
    	// arrive as exactly that class, not a subclass.
    	String hashKey=key+SEPARATOR+classType.getName();
    	mapping.put(hashKey, new SearchAssistValue(dbColumnType, columnName, isCaseSensitive));
    }
    
    /*
     * Registers a table to join together with its join clause.
     */
    public void addJoin(String tableName, String joinClause)
    {
    	// Each call adds a new array, so both the table and its join condition are emitted once
    	// per call by the join methods.
    	joinSet.add(new String[]{tableName,joinClause});
    }
    
    public Set getJoinSet()
    {
    	return joinSet;
    }
    
    /**
     * The SQL is appended unchanged after " AND ", so it must be a complete condition on its own.
     */
    public void addConstantCriteriaMapping(String constantMappingSQL){ 
    	constantCriteriaMappingSet.add(constantMappingSQL);
    }
    
	public Set getConstantCriteriaMappingSet()
	{
		return constantCriteriaMappingSet;
	}
	 
	/*
	 * This is the class's main method.
	 * Upon passing the cihFilterInfo it will automatically detect the type (class type) and the field label
	 * that are used to identify the registered search parameter and build the correct search criteria.
	 */
    
    public String buildClauseItemFromCihFilterInfo(CihFilterInfo cihFilterInfo) throws ParseException
    {
    	// Needs at least one filter value and a non-null first value; the first value's runtime
    	// class selects the mapping for every value in the list.
    	String key=cihFilterInfo.getFilterField();
    	Class classType=cihFilterInfo.getFilterValueList()[0].getClass();    	
    	
        StringBuffer buffer = new StringBuffer();
        buffer.append(key).append(SEPARATOR).append(classType.getName());
        // Rebuilds the same "field;className" key that addCriteriaMappingItem stored.
        SearchAssistValue searchHelperValue = (SearchAssistValue) mapping.get(buffer.toString());
        //	If the search criteria was not registered the code below will not activate.
      if(null == searchHelperValue){
    	  return null;
      }
        
      
        // Only string, datetime and boolean column types have builders; any other registered type
        // yields null and adds nothing to the clause.
        if (searchHelperValue.dbType.getValue() == SearchAssistDBType.DB_TYPE_STRING) // string column
        {
            return buildConditionForString(cihFilterInfo,searchHelperValue.dbTableColumnName, searchHelperValue.dbType, searchHelperValue.isCaseSensitive);
        }
        else if(searchHelperValue.dbType.getValue() == SearchAssistDBType.DB_TYPE_DATETIME) // date column
        {
            return buildConditionForDate(cihFilterInfo,searchHelperValue.dbTableColumnName, searchHelperValue.dbType);
        }
        else if(searchHelperValue.dbType.getValue() == SearchAssistDBType.DB_TYPE_BOOLEAN) // boolean column
        {
            return buildConditionForBoolean(cihFilterInfo,searchHelperValue.dbTableColumnName, searchHelperValue.dbType);
        }
        return null;
    }
    
    /**
     * Defaults to case-sensitive matching, which is what buildConditionForStringByKey uses.
     */
    protected String buildConditionForString(CihFilterInfo cihFilterInfo, String columnName, SearchAssistDBType dbColumnType)
    {
    	return buildConditionForString(cihFilterInfo, columnName, dbColumnType, true);
    }    
    
    // Doubles single quotes so a value cannot terminate the SQL string literal.
    private static String escapeSqlLiteral(String value)
    {
    	return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Builds one parenthesised group with a comparison per filter value joined by OR; e.g. field
     * values "ab" and "cd" with EQUAL, case sensitive, give " AND (name='ab' OR name='cd')".
     */
    protected String buildConditionForString(CihFilterInfo cihFilterInfo, String columnName, SearchAssistDBType dbColumnType, boolean isCaseSensitive)
    {
        StringBuffer whereClauseItem = new StringBuffer();
        int size=cihFilterInfo.getFilterValueList().length;
        // An empty value list returns null, which addCriteriaToTheClause treats as no condition.
        if(0 == size)
        {
        	return null;
        }
        whereClauseItem.append(DBAND);
        whereClauseItem.append(DBOPENPARAN);
        for(int i=0;i<size;i++)
        {
	        String filterValue=(String)cihFilterInfo.getFilterValueList()[i];
	        // When case-insensitive, both sides are wrapped in LOWER, e.g. LOWER(name) LIKE
	        // LOWER('%ab%'), and the closing paren for the value side is added after the literal
	        // further down.
	        if(isCaseSensitive)
	        {
	        	whereClauseItem.append(columnName);
	        }
	        else
	        {
	        	whereClauseItem.append(DBLOWER).append(DBOPENPARAN).append(columnName).append(DBCLOSEPARAN);
	        }
	
	        // EQUAL is tested by a separate if, and its value then falls through the following
	        // if/else chain without matching, so only one operator is appended.
	        if(cihFilterInfo.getFilterOpCode() == CihStringOperator.EQUAL.getOpCode())
	        {
	        	whereClauseItem.append(DBEQUAL);
	        	if(!isCaseSensitive)
	        	{
	        		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
	        	}
	            whereClauseItem.append(DBQUOTE);
	        }
	        if(cihFilterInfo.getFilterOpCode() == CihStringOperator.NOT_EQUAL.getOpCode())
	        {
	        	 whereClauseItem.append(DBNOTEQUALS);
	        	 if(!isCaseSensitive)
		     	 {
		     		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
		     	 }
	             whereClauseItem.append(DBQUOTE);
	        }
	        else if(cihFilterInfo.getFilterOpCode() == CihStringOperator.STARTS_WITH.getOpCode())
	        {
	        	whereClauseItem.append(DBLIKE);
	        	if(!isCaseSensitive)
	        	{
	        		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
	        	}
	            whereClauseItem.append(DBQUOTE);
	        }
	        else if(cihFilterInfo.getFilterOpCode() == CihStringOperator.ENDS_WITH.getOpCode())
	        {
	        	whereClauseItem.append(DBLIKE);
	        	if(!isCaseSensitive)
	        	{
	        		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
	        	}
	            whereClauseItem.append(DBQUOTE);
	            // The leading percent makes ENDS_WITH match "%value"; STARTS_WITH gets its percent
	            // after the value instead.
	            whereClauseItem.append(DBPERCENT);
	        }
	        else if(cihFilterInfo.getFilterOpCode() == CihStringOperator.CONTAINS.getOpCode())
	        {
	        	whereClauseItem.append(DBLIKE);
	        	if(!isCaseSensitive)
	        	{
	        		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
	        	}
	            whereClauseItem.append(DBQUOTE);
	            // CONTAINS gets a percent here and another after the value, giving "%value%".
	            whereClauseItem.append(DBPERCENT);
	        }
	        else if(cihFilterInfo.getFilterOpCode() == CihStringOperator.IN.getOpCode())
	        {
	            // IN takes a single comma-separated string per filter value and expands it into a
	            // quoted list, e.g. "a,b" gives name IN ('a', 'b'); spaces around commas are kept
	            // in the values.
	            whereClauseItem.append(DBIN);
	            whereClauseItem.append(DBOPENPARAN);
	            // Each part is escaped and quoted on its own; an empty part still produces an
	            // empty literal ''.
	            String[] params = filterValue.split(DBCOMMA);
	            
				for (int j = 0; j < params.length; j++)
				{
					if(!isCaseSensitive)
		        	{
		        		whereClauseItem.append(DBLOWER).append(DBOPENPARAN);
		        	}
					whereClauseItem.append(DBQUOTE);
					whereClauseItem.append(escapeSqlLiteral(params[j]));
					whereClauseItem.append(DBQUOTE);
					if(!isCaseSensitive)
		        	{
		        		whereClauseItem.append(DBCLOSEPARAN);
		        	}
					
					if(j < params.length-1)
					{
						whereClauseItem.append(", ");
					}
				}
	        
	            // Only the case-sensitive IN list is closed here; in the case-insensitive path the
	            // general close at the end of the value closes the IN list instead.
	            if(isCaseSensitive)
				{
					whereClauseItem.append(DBCLOSEPARAN);
				}
	        }

	        // IN already wrote its quoted literals, so the single-value literal is only appended
	        // for the other operators.
	        if(cihFilterInfo.getFilterOpCode() != CihStringOperator.IN.getOpCode())
	        {
		        whereClauseItem.append(escapeSqlLiteral(filterValue));
		        // STARTS_WITH and CONTAINS both need a trailing wildcard, which must sit inside
		        // the closing quote.
		        if(cihFilterInfo.getFilterOpCode() == CihStringOperator.STARTS_WITH.getOpCode() ||
		        		cihFilterInfo.getFilterOpCode() == CihStringOperator.CONTAINS.getOpCode())
		        {
		        	 whereClauseItem.append(DBPERCENT);
		        }
		        whereClauseItem.append(DBQUOTE);
	        }
	        // Closes the LOWER( opened for the value side, or for IN the list's opening paren.
	        if(!isCaseSensitive)
        	{
        		whereClauseItem.append(DBCLOSEPARAN);
        	}
	        
	        // OR joins the comparisons so any one value matching satisfies the group.
	        if(i < size-1)
	        {
	        	whereClauseItem.append(DBOR);
	        }
        }
        // Closes the group opened after " AND " so the ORs stay inside this one condition.
        whereClauseItem.append(DBCLOSEPARAN);
        return whereClauseItem.toString();
    }
    
    
    /**
     * Looks the filter up by field name in the indexed selection criteria rather than in mapping,
     * so it works for fields that were never registered; returns null if the field is absent.
     */
    public String buildConditionForStringByKey(String selectionKey, String columnName)
    {
    	CihFilterInfo cihFilterInfo=getCihFilterInfo(selectionKey);
    	if(cihFilterInfo == null) return null;
    	return buildConditionForString(cihFilterInfo, columnName, SearchAssistDBType.getDBTYPESTRING());
    }
    

	
	
	/**
	 * Converts the first and, for the two range operators, the second filter value to Date,
	 * accepting either Date objects or strings in INPUT_DATE_FORMAT; a bad string throws
	 * ParseException to the caller.
	 */
	public String buildConditionForDate(CihFilterInfo cihFilterInfo, String columnName, SearchAssistDBType dbColumnType) throws ParseException{
		
		    int size = cihFilterInfo.getFilterValueList().length;
	        if (size == 0) {
	            return null;
	        }
	        
	        Object date = cihFilterInfo.getFilterValueList()[0];
	        if(date == null)
	        {
	        	return null;
	        }
	        
	        Date inDate = null;
	        // A new SimpleDateFormat is created per call, since instances keep mutable parsing
	        // state.
	        if(date instanceof String)
	        {
	        	SimpleDateFormat df = new SimpleDateFormat(INPUT_DATE_FORMAT);
	        	inDate = df.parse((String) date);
	        }
	        else
			{
				inDate = (Date) date;
			}
	        
	        Object date2 = null;
	        // Range operators require a second value at index 1; for other operators date2 stays
	        // null and is never formatted.
	        if (cihFilterInfo.getFilterOpCode() == CihDateOperator.BETWEEN.getOpCode() 
	        		|| cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_BETWEEN.getOpCode()){
	        	date2=cihFilterInfo.getFilterValueList()[1];
	        }
	        
	        Date inDate2 = null;
	        // A null date2 is not a String, so the else branch casts null and inDate2 stays null.
	        if(date2 instanceof String)
	        {
	        	SimpleDateFormat df = new SimpleDateFormat(INPUT_DATE_FORMAT);
	        	inDate2 = df.parse((String) date2);
	        }
	        else
			{
				inDate2 = (Date) date2;
			}
	        
	    	return buildConditionForDate(cihFilterInfo,columnName,dbColumnType,inDate,inDate2);
		
	}
	
	/**
	 * Compares TRUNC of the column with TRUNC of each bound, so the database compares day values;
	 * BETWEEN gives " AND (TRUNC(col)>=TRUNC(TO_DATE('d1','YYYYMMDDHH24MISS')) AND
	 * TRUNC(col)<=TRUNC(TO_DATE('d2',...)))".
	 */
	protected String buildConditionForDate(CihFilterInfo cihFilterInfo, String columnName, SearchAssistDBType dbColumnType, Date date, Date date2)
    {        	        
            StringBuffer whereClauseItem = new StringBuffer();
            // Formats the Date into the digits-only layout that appendDBDate hands to TO_DATE with
            // DBDATETIMEFORMAT.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATETIMEFORMAT);
            
            whereClauseItem.append(DBAND);
            whereClauseItem.append(DBOPENPARAN);
            whereClauseItem.append(DBTRUNCDATE);
            whereClauseItem.append(DBOPENPARAN);
            whereClauseItem.append(columnName);
            whereClauseItem.append(DBCLOSEPARAN);
          
            if (cihFilterInfo.getFilterOpCode() == CihDateOperator.EQUAL.getOpCode()){
            	whereClauseItem.append(DBEQUAL);
            } 
            if (cihFilterInfo.getFilterOpCode() == CihDateOperator.GREATER_THAN.getOpCode()){
            	whereClauseItem.append(DBGREATER);
            } 
            // NOT_BETWEEN starts with "less than the first bound" and adds "OR greater than the
            // second" below, both inside the one paren group.
            if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_BETWEEN.getOpCode() 
            		|| cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN.getOpCode()){
            	whereClauseItem.append(DBLESS);
            }
            // BETWEEN starts with ">= first bound" and the inclusive "<= second bound" is appended
            // below with AND.
            if(cihFilterInfo.getFilterOpCode() == CihDateOperator.BETWEEN.getOpCode() 
            		|| cihFilterInfo.getFilterOpCode() == CihDateOperator.GREATER_THAN_OR_EQUAL.getOpCode()){
            	whereClauseItem.append(DBGREATEROREQUAL);
            } 
            if(cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN_OR_EQUAL.getOpCode()){
            	whereClauseItem.append(DBLESSOREQUAL);
            }
            if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_EQUAL.getOpCode()){
            	whereClauseItem.append(DBNOTEQUALS);
            } 
            appendDBDate(whereClauseItem,simpleDateFormat.format(date));
            
             // The extra AND lies inside the group's parentheses, so it only ties the two bounds
             // together.
             if(cihFilterInfo.getFilterOpCode() == CihDateOperator.BETWEEN.getOpCode())
            {
            	 whereClauseItem.append(DBAND);
                 whereClauseItem.append(DBTRUNCDATE);
                 whereClauseItem.append(DBOPENPARAN);
				whereClauseItem.append(columnName);
				 whereClauseItem.append(DBCLOSEPARAN);
				 whereClauseItem.append(DBLESSOREQUAL);
				 appendDBDate(whereClauseItem,simpleDateFormat.format(date2));
            }
            // Uses OR so a row outside either end matches; the outer parentheses keep the OR from
            // escaping into the rest of the WHERE clause.
            if(cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_BETWEEN.getOpCode())
            {
				 whereClauseItem.append(DBOR);
                 whereClauseItem.append(DBTRUNCDATE);
                 whereClauseItem.append(DBOPENPARAN);
	                whereClauseItem.append(columnName);
	                 whereClauseItem.append(DBCLOSEPARAN);
					whereClauseItem.append(DBGREATER);
					 appendDBDate(whereClauseItem,simpleDateFormat.format(date2));
			}
            
            whereClauseItem.append(DBCLOSEPARAN);
            
            return whereClauseItem.toString();
    }
    
    /**
     * Emits TRUNC(TO_DATE('value','YYYYMMDDHH24MISS')); the value must already match
     * DATETIMEFORMAT or the database rejects it.
     */
    protected void appendDBDate(StringBuffer whereClauseItem, String formatedDate)
    {
    	whereClauseItem.append(DBTRUNCDATE);
    	whereClauseItem.append(DBOPENPARAN);
        whereClauseItem.append(DBTODATE);
        whereClauseItem.append(DBOPENPARAN);
        whereClauseItem.append(DBQUOTE);
		whereClauseItem.append(formatedDate);
		 whereClauseItem.append(DBQUOTE);
		 whereClauseItem.append(DBCOMMA);
		 whereClauseItem.append(DBQUOTE);
		 whereClauseItem.append(DBDATETIMEFORMAT);
		 whereClauseItem.append(DBQUOTE);
		 whereClauseItem.append(DBCLOSEPARAN);  
		  whereClauseItem.append(DBCLOSEPARAN);
    }
    
    /**
     * Emits col='1' for true and col='0' for false, one per value, joined by OR inside one group;
     * values may be Boolean objects or strings.
     */
    protected String buildConditionForBoolean(CihFilterInfo cihFilterInfo, String columnName, SearchAssistDBType dbColumnType)
    {
        StringBuffer whereClauseItem = new StringBuffer();
        int size=cihFilterInfo.getFilterValueList().length;
        if(0 == size)
        {
        	return null;
        }
        whereClauseItem.append(DBAND);
        whereClauseItem.append(DBOPENPARAN);
        for(int i=0;i<size;i++)
        {
	        Object obj=cihFilterInfo.getFilterValueList()[i];
        	boolean bool=false;
        	// Boolean.valueOf yields true only for "true" in any case, so every other string,
        	// including null, becomes false and matches '0'.
        	if(obj instanceof String)
	        {
	        	bool=Boolean.valueOf((String)obj).booleanValue();
	        }
	        else
	        {
				bool= ((Boolean)obj).booleanValue();
	        }
        	
        	// The column is compared with quoted text '1' or '0', so the stored flag must use
        	// those two characters.
        	if(bool)
            {	
	            whereClauseItem.append(columnName);	        	
	        	whereClauseItem.append("='1'");
            }
            else
            {
	            whereClauseItem.append(columnName);	        	
	        	whereClauseItem.append("='0'");
            }
	        
	        if(i < size-1)
	        {
	        	whereClauseItem.append(DBOR);
	        }
        }
        whereClauseItem.append(DBCLOSEPARAN); 
        return whereClauseItem.toString();
    }
    
    /**
     * Every value in the list must be an OrderingRVT, otherwise the cast throws; each becomes
     * column='text' from getValueAsString, joined by OR.
     */
    protected String addIfAsRVT(CihFilterInfo cihFilterInfo, String columnName)
    {
        StringBuffer whereClauseItem = new StringBuffer();
        int size=cihFilterInfo.getFilterValueList().length;
        if(0 == size)
        {
        	return null;
        }
        whereClauseItem.append(DBAND);
        whereClauseItem.append(DBOPENPARAN);
        for(int i=0;i<size;i++)
        {
	        // This builder is not reached from buildClauseItemFromCihFilterInfo and must be called
	        // directly by code that knows the values' type.
	        OrderingRVT orderingRVT=(OrderingRVT)cihFilterInfo.getFilterValueList()[i];
	        whereClauseItem.append(columnName);
	        whereClauseItem.append(DBEQUAL);
	        whereClauseItem.append(DBQUOTE);
	        whereClauseItem.append(escapeSqlLiteral(orderingRVT.getValueAsString()));
	        whereClauseItem.append(DBQUOTE);
	        
	        if(i < size-1)
	        {
	        	whereClauseItem.append(DBOR);
	        }
        }
        whereClauseItem.append(DBCLOSEPARAN); 
        return whereClauseItem.toString();
    }
    
    /**
     * Same shape as addIfAsRVT, but each EntityIDBase is reduced to the id from
     * EntityIDBaseAssist.getOMSMasterId and compared as a quoted string.
     */
    protected String addIfEntityIDBase(CihFilterInfo cihFilterInfo, String columnName)
    {
        StringBuffer whereClauseItem = new StringBuffer();
        int size=cihFilterInfo.getFilterValueList().length;
        if(0 == size)
        {
        	return null;
        }
        whereClauseItem.append(DBAND);
        whereClauseItem.append(DBOPENPARAN);
	        
        for(int i=0;i<size;i++)
        {
	        EntityIDBase id=(EntityIDBase)cihFilterInfo.getFilterValueList()[i];
	        whereClauseItem.append(columnName);
	        whereClauseItem.append(DBEQUAL);
	        whereClauseItem.append(DBQUOTE);
	        // String.valueOf turns the id into text whatever its type, so the column is compared
	        // as a quoted literal.
	        whereClauseItem.append(escapeSqlLiteral(String.valueOf(EntityIDBaseAssist.getOMSMasterId(id))));
	        whereClauseItem.append(DBQUOTE);
	        
	        if(i < size-1)
	        {
	        	whereClauseItem.append(DBOR);
	        }
        }
        whereClauseItem.append(DBCLOSEPARAN); 
        return whereClauseItem.toString();
    }
    
    /**
     * Must be set through setSelectionCriteria before any lookup or clause build, since those
     * methods read it without a null check.
     */
    protected SelectionCriteria selectionCriteria;
    
    /**
     * Setting the criteria rebuilds the field index at once, so getCihFilterInfo always reflects
     * the latest criteria object passed here.
     */
    public void setSelectionCriteria(SelectionCriteria inSelectionCriteria)
    {
    	selectionCriteria=inSelectionCriteria;
    	indexeCihFilterInfo();
    }
    
    public SelectionCriteria getSelectionCriteria()
    {
    	return selectionCriteria;
    }
    
    /**
     * Maps a filter field name to its position in selectionCriteria.getFilterCriteria(), not to
     * the entry itself.
     */
    protected HashMap cihFilterInfoIndex = new HashMap();
    
    /**
     * Cleared first so fields from earlier criteria cannot linger after a new criteria object is
     * set.
     */
    protected void indexeCihFilterInfo()
    {
    	cihFilterInfoIndex.clear();
    	CihFilterInfo[] cihFilterInfoArr=selectionCriteria.getFilterCriteria();
    	
    	for(int i=0;i<cihFilterInfoArr.length;i++)
    	{
    		// If two entries share a field name, the later index overwrites the earlier, so
    		// lookups by key find only the last one.
    		cihFilterInfoIndex.put(cihFilterInfoArr[i].getFilterField(), new Integer(i));
    	}
    }
    
    
    /**
     * Returns null for an unknown key; a known key re-reads the array from selectionCriteria at
     * the stored index, so the array must keep the same order after indexing.
     */
    public CihFilterInfo getCihFilterInfo(String key)
    {
    	Integer iIndex=(Integer)cihFilterInfoIndex.get(key);
    	if(iIndex == null) return null;
    	int index=iIndex.intValue();
    	return selectionCriteria.getFilterCriteria()[index];
    }
    
    /**
     * Returns the raw value list of the entry for key, or null when the key is not among the
     * filter fields.
     */
    public Object[] getFilterObjects(String key)
    {
    	CihFilterInfo cihFilterInfo=getCihFilterInfo(key);
    	if(cihFilterInfo != null)
    	{
    		return getCihFilterInfo(key).getFilterValueList();
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * Returns null both when the key is missing and when its value list is empty.
     */
    public Object getFistFilterObject(String key)
    {
    	Object[] objects=getFilterObjects(key);
    	if(objects != null && objects.length > 0)
    	{
    		return objects[0];
    	}
    	else
    	{
    		return null;
    	}
    }
    
    //	Extracts the CihFilterInfo entries of the selection criteria whose filter field is in includeKeys.
    public CihFilterInfo[] createNewCihFilterInfo(Set includeKeys)
    {
    	// Keeps the order of the selection criteria and returns the same entry objects, not copies
    	// of them; no matches give an empty array.
    	ArrayList result=new ArrayList();
    	CihFilterInfo[] cihFilterInfoArray=selectionCriteria.getFilterCriteria();
    	
    	for(int i=0;i<cihFilterInfoArray.length;i++)
    	{
    		if(includeKeys.contains(cihFilterInfoArray[i].getFilterField()))
    		{
    			result.add(cihFilterInfoArray[i]);
    		}
    	}
    	
    	CihFilterInfo[] newCihFilterInfoArray=new CihFilterInfo[result.size()];
    	result.toArray(newCihFilterInfoArray);
    	
    	return newCihFilterInfoArray;
    }
    
    
    
    /*
     * Builds the where clause from every filter criterion of the selection criteria
     * whose field is not in excludedKeys.
     */
    public String addCriteriaToTheClause() throws ParseException
    {
        // Entries are processed in array order and each fragment already carries its leading " AND
        // ", so the result is "" or starts with " AND ".
        StringBuffer whereClause = new StringBuffer();

		CihFilterInfo[] cihFilterInfoArray=selectionCriteria.getFilterCriteria();
		for (int i = 0; i < cihFilterInfoArray.length; i++) 
		{
			// Excluded fields are skipped before lookup, so they add nothing even if registered in
			// mapping.
			if((null != excludedKeys) && excludedKeys.contains(cihFilterInfoArray[i].getFilterField()))
			{
				continue;
			}
			
			// Unregistered fields return null and are quietly left out; a ParseException from a
			// date string stops the whole build.
			String criteria=buildClauseItemFromCihFilterInfo(cihFilterInfoArray[i]);
			if(criteria != null)
			{
				whereClause.append(criteria);
			}
		}
        return whereClause.toString();
    }
 
    
    /**
     * With no filter for key, or no values, every value matches; otherwise the first value string
     * is parsed with INPUT_DATE_FORMAT and compared with millisecond precision.
     */
    public boolean isMatching(String key, Date value)
    {
    	CihFilterInfo cihFilterInfo=getCihFilterInfo(key);	
    	// The filter values must be strings in this format; a Date value would fail the String
    	// cast below.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT);
    	
    	if(cihFilterInfo == null)
    	{
    		return true;
    	}
    	
    	try
    	{    	    			
			int size = cihFilterInfo.getFilterValueList().length;
	        if (size == 0) {
	            return true;
	        }    		
	        //Only the range operators use the second filter value.
	        
	        String dateAsString = (String) cihFilterInfo.getFilterValueList()[0];
	    	Date date = simpleDateFormat.parse(dateAsString);
	    	
	        // EQUAL needs exactly the same instant, so a value one second off does not match.
	        if (cihFilterInfo.getFilterOpCode() == CihDateOperator.EQUAL.getOpCode()){
	        	return value.equals(date);
	        } 
	        else if(cihFilterInfo.getFilterOpCode() == CihDateOperator.BETWEEN.getOpCode())
	        {	        	
	        	String date2AsString = (String) cihFilterInfo.getFilterValueList()[1];
	            Date date2 = simpleDateFormat.parse(date2AsString);
	            // Both ends are exclusive here, while the SQL built for BETWEEN includes both
	            // ends.
	            return (value.after(date) && value.before(date2));
	        } 
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.GREATER_THAN.getOpCode()){
	        	return value.after(date);
	        } 
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_BETWEEN.getOpCode()){
	        	
	        		String date2AsString = (String) cihFilterInfo.getFilterValueList()[1];
	                Date date2 = simpleDateFormat.parse(date2AsString);
		          	// Outside the range on either side matches; a value equal to either bound does
		          	// not.
		          	return ((value.after(date2)) || (value.before(date)));
		        } 	        
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN_OR_EQUAL.getOpCode()){
	        	// Only LESS_THAN_OR_EQUAL has an inclusive variant here; there is no branch for
	        	// GREATER_THAN_OR_EQUAL, so that operator falls to false.
	        	return value.before(date) || value.equals(date);
	        }
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN.getOpCode()){
	        	return value.before(date);
	        }
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_EQUAL.getOpCode()){
	        	return ! value.equals(date);
	        }
	        else{
	        	return false;
	        }
	    	
    	}    	catch (ParseException e)
		{
			// A parse failure is printed and the method falls through to return false, so a
			// malformed filter rejects every value.
			e.printStackTrace();
		}
    	return false;
    }
    /**
     * Same checks as isMatching for dates, but the filter dates and the value are first passed
     * through DateTime.roundTime and compared on what it returns.
     */
    public boolean isMatchingIgnoreTime(String key, Date value)
    {
    	CihFilterInfo cihFilterInfo=getCihFilterInfo(key);	
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT);
    	
    	if(cihFilterInfo == null)
    	{
    		return true;
    	}
    	
    	try
    	{    	    			
			int size = cihFilterInfo.getFilterValueList().length;
	        if (size == 0) {
	            return true;
	        }    		
	        //Only the range operators use the second filter value.
	        
	        String dateAsString = (String) cihFilterInfo.getFilterValueList()[0];
	    	Date date = simpleDateFormat.parse(dateAsString);
	    	// The value parameter is replaced too, so both sides are rounded the same way before
	    	// any comparison.
	    	date = DateTime.roundTime(date);
	    	value = DateTime.roundTime(value);
	    	
	        if (cihFilterInfo.getFilterOpCode() == CihDateOperator.EQUAL.getOpCode()){
	        	return value.equals(date);
	        } 
	        else if(cihFilterInfo.getFilterOpCode() == CihDateOperator.BETWEEN.getOpCode())
	        {	        	
	        	String date2AsString = (String) cihFilterInfo.getFilterValueList()[1];
	            Date date2 = simpleDateFormat.parse(date2AsString);
	            date2 = DateTime.roundTime(date2);
	            return (value.after(date) && value.before(date2));
	        } 
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.GREATER_THAN.getOpCode()){
	        	return value.after(date);
	        } 
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_BETWEEN.getOpCode()){
	        	
	        		String date2AsString = (String) cihFilterInfo.getFilterValueList()[1];
	                Date date2 = simpleDateFormat.parse(date2AsString);
	                date2 = DateTime.roundTime(date2);
		          	return ((value.after(date2)) || (value.before(date)));
		        } 	        
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN_OR_EQUAL.getOpCode()){
	        	return value.before(date) || value.equals(date);
	        }
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.LESS_THAN.getOpCode()){
	        	return value.before(date);
	        }
	        else if (cihFilterInfo.getFilterOpCode() == CihDateOperator.NOT_EQUAL.getOpCode()){
	        	return ! value.equals(date);
	        }
	        else{
	        	return false;
	        }
	    	
    	}    	catch (ParseException e)
		{
			e.printStackTrace();
		}
    	return false;
    }
    /**
     * Compares the value and the first filter value case-insensitively by upper-casing both; value
     * must not be null because it is upper-cased before any check.
     */
    public boolean isMatching(String key, String value)
    {
    	CihFilterInfo cihFilterInfo=getCihFilterInfo(key);	
    	
    	// Done before the null-filter check, so a null value throws even when no filter is set for
    	// key.
    	String valueUp = value.toUpperCase();
    	
    	if(cihFilterInfo == null)
    	{
    		return true;
    	}
    	int size = cihFilterInfo.getFilterValueList().length;
        if (size == 0) {
            return true;
        }
    	        
        //Only the first filter value is considered.
        String filter = ((String) cihFilterInfo.getFilterValueList()[0]).toUpperCase();
        
        if(cihFilterInfo.getFilterOpCode() == CihStringOperator.EQUAL.getOpCode())
        {
        	// Upper-casing both sides makes "Abc" equal "aBC".
        	return valueUp.equals(filter);
        } 

        else if (cihFilterInfo.getFilterOpCode() == CihStringOperator.CONTAINS.getOpCode()){
        	return (valueUp.indexOf(filter) >= 0);
        } 

        else if (cihFilterInfo.getFilterOpCode() == CihStringOperator.STARTS_WITH.getOpCode()){
        	return (valueUp.indexOf(filter) == 0);
        } 

        else if (cihFilterInfo.getFilterOpCode() == CihStringOperator.ENDS_WITH.getOpCode()){
        	return valueUp.endsWith(filter);
        }
        
        else if (cihFilterInfo.getFilterOpCode() == CihStringOperator.NOT_EQUAL.getOpCode()){
        	return ! valueUp.equals(filter);
        } 
        else if (cihFilterInfo.getFilterOpCode() == CihStringOperator.IN.getOpCode()){
        	// The IN list is split after upper-casing, so each part is compared exactly against
        	// the upper-cased value; "A, B" yields " B", which does not equal "B".
        	String[] params = filter.split(DBCOMMA);
        	for (int j = 0; j < params.length; j++)
			{
				// Returns on the first matching part; a value matching none falls through to
				// false.
				if (params[j] != null && params[j].equals(valueUp))
				{
					return true;
				}
			}
        	return false;
        }
        return false;
    }
    
  
    
    
    
    /**
     * True only when getAllSetParameters returns a non-empty list.
     */
    public boolean isAnyParameterPopulated(){
    	return getAllSetParameters().size()>0;
    }
    
    /**
     * Always returns a new empty list here, so isAnyParameterPopulated is false unless this method
     * is overridden.
     */
    public ArrayList getAllSetParameters(){
    	return new ArrayList();
    }
	public int getSearchAssistType() {
		return searchAssistType;
	}
	/**
	 * Stores the mode only; no method here changes its behaviour based on it.
	 */
	public void setSearchAssistType(int searchAssistType) {
		this.searchAssistType = searchAssistType;
	}




	public Set getExcludedKeys()
	{
		return excludedKeys;
	}




	/**
	 * Replaces the set rather than merging into it; passing null turns off exclusion in
	 * addCriteriaToTheClause.
	 */
	public void setExcludedKeys(HashSet excludedKeys)
	{
		this.excludedKeys = excludedKeys;
	}
	
	/**
	 * Adds each join's table name to the query's table list; pair with addJoinCriteriaToTheClause
	 * so each table also gets its join condition.
	 */
	public void addJoinTables(NativeQuery query)
	{
		// Walks the same set as addJoinCriteriaToTheClause, so every table added here has a
		// matching clause there.
		Iterator it=joinSet.iterator();
		while(it.hasNext()){
			String[] joinData=(String[])it.next();
			String tableName=joinData[0];
			query.addTableName(tableName);
		}
	}
	
	/**
	 * Returns the join conditions each prefixed with " AND ", or an empty string when no joins are
	 * registered.
	 */
	public String addJoinCriteriaToTheClause()
	{
		StringBuffer whereClause = new StringBuffer();
		Iterator it=joinSet.iterator();
		while(it.hasNext()){
			String[] joinData=(String[])it.next();
			String joinClause=joinData[1];
			// The literal " AND " matches DBAND, keeping join fragments in the same shape as the
			// filter fragments.
			whereClause.append(" AND ").append(joinClause);
		}
		return whereClause.toString();
	}
	

	/**
	 * Returns each constant condition prefixed with " AND ", in the set's iteration order, or an
	 * empty string if none were added.
	 */
	public String addConstantCriteriaToTheClause()
	{
		StringBuffer whereClause = new StringBuffer();
		Iterator it=constantCriteriaMappingSet.iterator();
		while(it.hasNext()){
			String constantCriteriaSql = (String) it.next();
			whereClause.append(" AND ").append(constantCriteriaSql);
		}
		return whereClause.toString();
	}
    
    
}
