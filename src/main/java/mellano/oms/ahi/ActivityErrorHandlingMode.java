/*
 * Holds one process-wide activity error handling mode, read through a lazily created shared
 * instance. The mode starts unset, and either setMode or the first isOmsException call settles it.
 * A null, unknown or still unset value falls back to OmsException and logs a warning.
 */
package mellano.oms.ahi;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

/**
 * If no valid mode is set, '<code>OmsException</code> ' mode is used as default value.
 */

public class ActivityErrorHandlingMode {
    private final static int modeEnumNotSet = 0;
    private final static int modeEnumOmsException = 1;
    private final static int modeEnumBoth = 2;


    private final static String strOmsException = "OmsException";
    private final static String strBoth = "Both";

    private int mode;
    private static ActivityErrorHandlingMode instance;

    private ActivityErrorHandlingMode(){
        // Stays unset until setMode or isOmsException runs; meanwhile getMode returns an empty
        // string and isBoth returns false.
        mode = modeEnumNotSet;
    }

    static public ActivityErrorHandlingMode getInstance()   {
        if (instance == null){
            instance = new ActivityErrorHandlingMode();
        }

        return instance;
    }

    public void setMode(String strMode) {
        boolean warning = false;

        if (strMode == null) {
            warning = true;
        } else {
            // Matching ignores case, so "both" or "BOTH" selects Both, while any other text, such
            // as "none", takes the warning path below.
            if(strMode.compareToIgnoreCase(strOmsException) == 0) {
                mode = modeEnumOmsException;
            } else if(strMode.compareToIgnoreCase(strBoth) == 0) {
                mode = modeEnumBoth;
            } else {
                warning = true;
            }
        }

        if(warning) {
            mode = modeEnumOmsException;
            LogWarning();
        }
    }

    public String getMode() {
        switch(mode) {
            case modeEnumOmsException:
                return strOmsException;
            case modeEnumBoth:
                return strBoth;
        }

        return "";
    }

    public boolean isOmsException() {
        // An unset mode is settled here to OmsException, so later calls skip the warning; isBoth
        // does not do this.
        if (mode == modeEnumNotSet) {
            mode = modeEnumOmsException;
            LogWarning();
        }

        return (mode == modeEnumOmsException);
    }

    public boolean isBoth() {
        return (mode == modeEnumBoth);
    }

    private void LogWarning() {
        final String msg = "activityErrorHandlingMode is not defined or does not have a valid value " +
                "in apm.xml under the OMS Ahi Initializer. The flag was set to the default value '"+ strOmsException + "'";

        // Nothing is written when no log is found.
        final Log log = LogManagerFactory.get().find();
        if (log != null)
            log.warning(msg);
    }
}
