/*
 * Shared string constants for search: data type names and their key codes, data type labels, and
 * the paging actions for moving between result pages.
 */
package mellano.oms.api.ui.search;

/**
 * Interface for search service constants.
 */
public interface SearchConstants {

	/*
	 * data type constants
	 */
	String DB_DATATYPE_TEXT        = "TEXT";
	String DB_DATATYPE_NUMBER      = "NUMBER";
	String DB_DATATYPE_DATE        = "DATE" ;
	/**
	 * Key codes for the same types; Boolean has a code here but no DB type name above.
	 */
	String DB_DATATYPE_TEXT_PK     = "1";
	String DB_DATATYPE_NUMBER_PK   = "2";
	String DB_DATATYPE_DATE_PK     = "3";
	String DB_DATATYPE_BOOLEAN_PK  = "4";
    
	String DATATYPE_TEXT           = "Text";
    String DATATYPE_DATE           = "Date";
    String DATATYPE_NUMBER         = "Number";
    String DATATYPE_BOOLEAN        = "Boolean";
    
    /*
     * paging actions, moving between pages
     */
    String PAGING_ACTION_FIRST    = "first" ;
    String PAGING_ACTION_NEXT     = "next" ;
    String PAGING_ACTION_PREVIOUS = "previous" ;
    String PAGING_ACTION_LAST     = "last" ;

    }
