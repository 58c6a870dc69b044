package mellano.oms.aif.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.jf.app.datatypes.LogicalDateInfo;

import java.util.Date;

/**
 * Static conversion helpers for AIF input values.
 */
public class AifFilter implements ValueMapFilter{

    /**
     * This method is called when trying to retrieve the attribute AIF value.
     * It is used in the process to transform AIF service input parameters.
     * @param logicalDate the object to convert.
     * @return the converted date, or null if logicalDate is null
     */
    public static Date logicalDateToDate(LogicalDateInfo logicalDate) {
        // A null passes through as null, so an absent logical date maps to no Date.
        if(logicalDate == null) {
            return null;
        }
        return logicalDate.getLogicalDate();
    }
    
}
