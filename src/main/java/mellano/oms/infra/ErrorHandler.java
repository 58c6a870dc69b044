package mellano.oms.infra;

/**
 * An error handling algorithm. The fields say which errors it takes (contract, activity class and
 * mode, error type, code range); run handles the error that it is given and returns whether it
 * succeeded.
 */
public abstract class ErrorHandler extends IlEntity {

    public abstract String getcontractName();

    public abstract void setcontractName(String name);

    public abstract String getactivityClass();

    public abstract void setactivityClass(String name);

    public abstract String getactivityMode();

    public abstract void setactivityMode(String mode);

    public abstract String geterrorType();

    public abstract void seterrorType(String type);

    public abstract String geterrorCdFrom();

    public abstract void seterrorCdFrom(String code);

    public abstract String geterrorCdTo();

    public abstract void seterrorCdTo(String code);

    /** The algorithm's setting (a policy, a message name, a team ...). */
    public abstract String getrefText();

    public abstract void setrefText(String text);

    /**
     * The error that run handles, each thread's own: threads report errors to the same cached handler at once. Written
     * with the catalog (a binary catalog), it holds none, and read back it is a new one.
     */
    private final PerThreadError errorObj = new PerThreadError();

    private static class PerThreadError extends ThreadLocal<Error> implements java.io.Serializable {
    }

    public Error geterrorObj() {
        return errorObj.get();
    }

    public void seterrorObj(Error err) {
        errorObj.set(err);
    }

    public abstract boolean run();

    /**
     * Prepares the transaction that run works in: starts one. Returns the number of enclosing
     * transactions that it ended (none here), for handleEndTransaction.
     */
    protected int handleStartTransaction(ErrorCodeHolder oErrHolder) {
        oErrHolder.value = IlSession.startTransaction();
        return 0;
    }

    /** Commits the transaction of run and starts again as many as handleStartTransaction ended. */
    protected ErrorCode handleEndTransaction(int transactionRefCount) {
        ErrorCode rc = IlSession.endTransaction(true);
        for (int i = 0; i < transactionRefCount && rc == ErrorCode.successCN; i++)
            rc = IlSession.startTransaction();
        return rc;
    }

    /** Runs the algorithm in its transaction. */
    public boolean runInTransaction() {
        ErrorCodeHolder h = new ErrorCodeHolder();
        int count = handleStartTransaction(h);
        if (h.value != ErrorCode.successCN)
            return false;
        boolean ok;
        try {
            ok = run();
        } catch (RuntimeException e) {
            handleEndTransaction(count);
            throw e;
        }
        return handleEndTransaction(count) == ErrorCode.successCN && ok;
    }

    public Error getErrorObjRef() {
        return geterrorObj();
    }

    public ErrorInfo getDataObj() {
        return geterrorObj() == null ? null : geterrorObj().geterrorInfo();
    }

    /** Runs an algorithm of another class on the same error, with this one's setting. */
    public boolean addAlgorithm(Class algorithmClass) {
        ErrorHandler next = (ErrorHandler) Factory.CreateAnon(algorithmClass);
        next.seterrorObj(geterrorObj());
        next.setrefText(getrefText());
        return next.run();
    }
}
