package mellano.oms.infra;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.Activity;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oshooks.OmHooks;

import java.util.Iterator;
import java.util.List;

/**
 * An error that the program reports: its data (ErrorInfo) goes to the error handling algorithms
 * that match it (see OmHooks.filterAlgorithms), which may stop the work (continue false) and give
 * the status to return.
 */
public abstract class Error extends IlEntity {

    public static final String functionalErrorTypeCN = "FUN";
    public static final String technicalErrorTypeCN = "TEC";

    public abstract ErrorInfo geterrorInfo();

    public abstract void seterrorInfo(ErrorInfo info);

    /** Whether the work goes on after the error. */
    public abstract boolean isContinue();

    public abstract void setContinue(boolean cont);

    /** The status that the work returns when it stops. */
    public abstract ActivityCompletionStatusTP.ActivityCompletionStatus getRetValue();

    public abstract void setRetValue(ActivityCompletionStatusTP.ActivityCompletionStatus status);

    /** Whether the error was handled in the session that reported it. */
    public abstract boolean isLocalHandle();

    public abstract void setLocalHandle(boolean local);

    /** Reports a functional or technical error of an activity (or another object) source. */
    public static Error reportError(String errorCode, String errorType, Object source) {
        return reportError(Error.class, ErrorInfo.getDefaultDataClass(), errorCode, errorType, source, null);
    }

    /**
     * Reports an error: an error of errorClass with data of dataClass about refObject (an
     * activity, or a message context), for the contract. Runs the matching handlers in turn.
     */
    public static Error reportError(Class errorClass, Class dataClass, String errorCode, String errorType,
            Object refObject, String contractName) {
        Error err = (Error) Factory.CreateAnon(errorClass);
        ErrorInfo info = (ErrorInfo) Factory.CreateAnon(dataClass);
        info.seterrorCode(errorCode);
        info.seterrorType(errorType);
        info.setrefObject(refObject);
        info.setcontractName(contractName);
        info.setsessionType(IlSession.getSession().getSessionType());
        Activity act = null;
        if (refObject instanceof Activity)
            act = (Activity) refObject;
        else if (refObject instanceof MessageContextObj) {
            act = ((MessageContextObj) refObject).getRefActivity();
            info.setactivityName(((MessageContextObj) refObject).getActivityName());
        }
        info.setrefActivity(act);
        if (info.getactivityName() == null && act != null)
            info.setactivityName(Uti.GetClassNameFromMem(act));
        err.seterrorInfo(info);
        err.setContinue(true);
        err.setLocalHandle(true);

        ListSet handlers = new TypedListSet(Object.class);
        Uti.getCachedObjects(ErrorHandler.class, handlers);
        List matching = OmHooks.filterAlgorithms(handlers, err);
        for (Iterator it = matching.iterator(); it.hasNext();) {
            ErrorHandler h = (ErrorHandler) it.next();
            h.seterrorObj(err);
            h.runInTransaction();
        }
        return err;
    }
}
