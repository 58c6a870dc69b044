/*
 * Holds per-column type information for one named query, keyed by lower-cased column name so
 * lookups ignore case. fetchInfo fills the map from the query's column names and attribute types,
 * and addColumn adds further entries keyed by their original definition. The ColumnInfo checks
 * sort each column into date, number or text.
 */
package mellano.oms.api.ui.search;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.NativeQuery;

import com.mellano.cih.exception.CihBaseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryInfo {
	
	/**
	 * One column's query text and Java type; isDBColumn starts true for every new instance.
	 */
	protected static class ColumnInfo {
		public String origDefinition; // as appears in the query
		public boolean isDBColumn = true;
		public Class columnClass;
		
		public boolean isDateType() {
			if(columnClass == Date.class)
				return true;
			return false;
		}
		
		/**
		 * Recognises Integer, Double, Float and Long in boxed and primitive form; any other
		 * numeric class, such as Short or BigDecimal, returns false.
		 */
		public boolean isNumberType() {
			if (columnClass == Integer.class || columnClass == int.class)
				return true;
			if (columnClass == Double.class || columnClass == double.class)
				return true;
			if (columnClass == Float.class || columnClass == float.class)
				return true;
			if (columnClass == Long.class || columnClass == long.class)
				return true;
			return false;		
		}
		
		/**
		 * Booleans count as text here, as do String and any EncodedStringType or EncodedString
		 * subtype. Requires a non-null columnClass, since isAssignableFrom throws
		 * NullPointerException on null.
		 */
		public boolean isTextType() {
			if (columnClass == String.class)
				return true;
			if (EncodedStringType.class.isAssignableFrom(columnClass))
				return true;
			if (EncodedStringType.EncodedString.class.isAssignableFrom(columnClass))
				return true;
			if (columnClass == Boolean.class || columnClass == boolean.class)
				return true;
			return false;
		}
		
		public boolean hasNoColumnType() {
			return (columnClass == null);
		}
		
	}
	
	public String queryName;
	/**
	 * Maps a lower-cased name to its ColumnInfo; a later entry with the same lower-cased key
	 * replaces the earlier one.
	 */
	private Map columnInfoMap;
	
	public QueryInfo(String entityName) {
		queryName = entityName;
		columnInfoMap = new HashMap();
	}
	
	/**
	 * A lookup failure, whether a non-success status or an exception, returns quietly and leaves
	 * the map as it was.
	 */
	public void fetchInfo() throws CihBaseException {		
		
		NativeQuery query = null;
        // The holder is built around a null query; getTheQuery stores the found query in its value
        // field.
        IlQueryHolder queryH = new IlQueryHolder(query);
        
        try {
            ErrorCode status = IlQuery.getTheQuery(queryName, queryH);
            if (status != ErrorCode.successCN)
                return;
        } catch (Exception e) {
        	return;
        }
        query = (NativeQuery) queryH.value;
        
        String [] columnNames = query.getcolumnNames();
        Attribute [] stringAttributes = query.getAttributes();
        // Names and attributes are paired by index, so columnNames must be at least as long as the
        // attribute array.
        for (int colIndex=0; colIndex<stringAttributes.length; colIndex++) {
        	ColumnInfo ci = new ColumnInfo();
        	ci.origDefinition = columnNames[colIndex];
			ci.columnClass = stringAttributes[colIndex].getType();
			// map by attribute name
			columnInfoMap.put(stringAttributes[colIndex].getName().toLowerCase(), ci);
		}
	}
	
	public void addColumn(ColumnInfo col) {
		// store by orig definition
		columnInfoMap.put(col.origDefinition.toLowerCase(), col);
	}
	
	public ColumnInfo getColumn(String name) {
		return (ColumnInfo)columnInfoMap.get(name.toLowerCase());
	}
	
	public boolean containsColumn(String name) {
		return columnInfoMap.containsKey(name.toLowerCase());
	}
	
	public int getColumnNum() {
		return columnInfoMap.size();
	}
	
	public Set getEntrySet() {
		return columnInfoMap.entrySet();
	}

}
