/*
 * Defines a persistent entity with reject message, reject code, reject type, last request number
 * and order action id fields, keyed by the "ObjName" attribute. A concrete subclass implements the
 * raw field access through abstract accessors; find and create go through DataManagerFactory with
 * this class and a key string. The public ...Val wrappers call those accessors and turn any
 * exception into message 3009 on the current session's message stack, returning null or
 * -2147483647 instead of throwing. retrieveRejectedInformation runs a named query by order action
 * id and returns the first match through an OaNpImportHolder.
 */
package mellano.oms.osorder;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NpImportStatusTP;

import java.util.Iterator;
import java.util.List;

/**
 * @see mellano.oms.infra.IlEntity
 */
abstract public class OaNpImport extends IlEntity implements Persistent {
    public static final String atch$OaNpImport$PrimaryKey = "ObjName";

    /**
     * The data manager's result is cast only to IlEntity, so callers cast again to reach
     * OaNpImport methods.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OaNpImport.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(OaNpImport.class, pk);
    }

    /**
     * These protected accessors are implemented by a subclass; each has a public ...Val wrapper
     * below that catches its failures.
     */
    protected abstract String getrejectMessage();
    protected abstract void setrejectMessage(String newval);

    protected abstract String getrejectCode();
    protected abstract void setrejectCode(String newval);

    protected abstract NpImportStatusTP.NpImportStatus getrejectType();
    protected abstract void setrejectType(NpImportStatusTP.NpImportStatus newval);

    protected abstract int getlastRequestNumber();
    protected abstract void setlastRequestNumber(int newval);

    protected abstract String getorderActionId();
    protected abstract void setorderActionId(String newval);

    public void setRejectMessageVal(String newval) {
        try {
            setrejectMessage(newval);
        } catch(Exception e) {
            // Failures are recorded, not thrown; the caller sees no exception, and only the pushed
            // message shows that the set failed.
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
    }

    public String getRejectMessageVal() {
        try {
            return getrejectMessage();
        }catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    public void setRejectCodeVal(String newval) {
        try {
            setrejectCode(newval);
        } catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
    }

    public String getRejectCodeVal() {
        try {
            return getrejectCode();
        }catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    public void setRejectTypeVal(NpImportStatusTP.NpImportStatus newval) {
        try {
            setrejectType(newval);
        } catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
    }

    public NpImportStatusTP.NpImportStatus getRejectTypeVal() {
        try {
            return getrejectType();
        }catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    public void setLastRequestNumberVal(int newval) {
        try {
            setlastRequestNumber(newval);
        } catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
    }

    public int getLastRequestNumberVal() {
        try {
            return getlastRequestNumber();
        }catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            // An int cannot be null, so failure returns -2147483647, one above Integer.MIN_VALUE;
            // callers must compare against it or inspect the message stack.
            return -2147483647;
        }
    }

    public void setOrderActionIdVal(String newval) {
        try {
            setorderActionId(newval);
        } catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
    }

    public String getOrderActionIdVal() {
        try {
            return getorderActionId();
        }catch(Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    /**
     * <p>
     * Be aware that if there are more than one record that match the given select criteria 
     * only the first one will be fetched in result.
     * </p>
     *
     * @param iOrderActionId the order action id to look up
     * @param oNpImport an OaNpImportHolder object receiving the first matching record
     *
     * @return
     *     mellano.oms.infra.ErrorCode
     *     successCN: if operation completed successfully
     *     errorCN  : if error was found
     */
    public static ErrorCode retrieveRejectedInformation(String iOrderActionId, OaNpImportHolder oNpImport) {
        try {
        IlQuery query = null;
        Iterator itemIterator = null;
        List resultList = new TypedList(Object.class);
        Object item = null;
        ErrorCode status = null;
        // Matches are collected here so that get(0) below returns the first row the query
        // produced.
        ListSet npImport = new TypedListSet(OaNpImport.class);
        boolean found = false; //boolean flag - in case of record is found it turn to true

            // Retrieve query according to given name
           IlQueryHolder queryH = new IlQueryHolder(query);
           // The query registered under this name comes back through queryH; on failure the out
           // holder is set to null and errorCN is returned before any parameter is bound.
           status = IlQuery.getTheQuery("TBOA_NP_IMPORTbyOAId", queryH);
           if (status == ErrorCode.successCN) {
               query = queryH.value;
               // Reset all previous values
               query.clearParameters();
           } else {
               query = queryH.value;
               oNpImport.value = null;
               return ErrorCode.errorCN;
           }

           // Add selected condition
           StringHolder iOrderActionIdH = new StringHolder(iOrderActionId);
           // The order action id is the single parameter, wrapped in a StringHolder for
           // addParameter.
           query.addParameter(iOrderActionIdH);
           
            // run the query to retrieve records fulfill the criteria
            status = query.executeQuery(resultList);

            if (status == ErrorCode.successCN) {
                itemIterator = resultList.iterator();
                while (itemIterator.hasNext()) {
                    // collect every matching record
                    item = itemIterator.next();
                    // A row that is not an OaNpImport throws here, and the catch below turns that
                    // into errorCN.
                    npImport.add((OaNpImport) item);
                    found  = true;
                }
                // With zero rows, the holder keeps the value it came in with and successCN is
                // still returned. For example, three matching rows leave the holder on the first
                // row, also with successCN.
                if (found) 
                {
                   oNpImport.value = (OaNpImport)npImport.get(0);
                }
            } else {
                oNpImport.value = null;
                return ErrorCode.errorCN;
            }

            // we here means that all actions were successfully done
            return ErrorCode.successCN;

        } catch (Exception e) {
            // Report the failure on the session message stack
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            // The holder is not cleared on this path, so it may still hold its incoming value.
            return ErrorCode.errorCN;
        }
    }
}
