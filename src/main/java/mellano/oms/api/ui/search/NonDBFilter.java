/*
 * Contract for testing a value against a filter that is evaluated outside the database.
 */
package mellano.oms.api.ui.search;

import java.util.regex.Pattern;

public interface NonDBFilter {

	boolean isValid (String entityUserName, String operator, String filterValue, String uiDataType, Pattern datePickerFormat) ;
	
}
