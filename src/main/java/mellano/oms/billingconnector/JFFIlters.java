/*
 * Provides a value-map filter that stores a Date as the logical date inside an _Interface object's
 * GetLogicalDate response structure.
 */
package mellano.oms.billingconnector;

import mellano.core.mapping.ValueMapFilter;
import mellano.oms.omsinterface.GetLogicalDate;
import mellano.oms.omsinterface.GetLogicalDateResponse;
import mellano.oms.omsinterface.LogicalDateInfo;
import mellano.oms.omsinterface._Interface;

import java.util.Date;

public class JFFIlters implements ValueMapFilter {

/**
 * Creates GetLogicalDate, its response and the LogicalDateInfo only when each one is null.
 * Existing objects and their other fields are kept, and only the date is overwritten. A null intf
 * raises NullPointerException.
 */
public static void GetLogicalDate_LogicalDateInfo(Date date, _Interface intf) {
    if(intf.getGetLogicalDate() == null) {
        GetLogicalDate getLogicalDate = new GetLogicalDate();
        intf.setGetLogicalDate(getLogicalDate);
    }
    if(intf.getGetLogicalDate().getGetLogicalDateResponse() == null) {
        GetLogicalDateResponse getLogicalDateResponse = new GetLogicalDateResponse();
        intf.getGetLogicalDate().setGetLogicalDateResponse(getLogicalDateResponse);
    }
    if(intf.getGetLogicalDate().getGetLogicalDateResponse().getLogicalDateInfo() == null) {
    	LogicalDateInfo ldi = new LogicalDateInfo();
        intf.getGetLogicalDate().getGetLogicalDateResponse().setLogicalDateInfo(ldi);
    }
    intf.getGetLogicalDate().getGetLogicalDateResponse().getLogicalDateInfo().setLogicalDateAsDate(date);
    }
}
