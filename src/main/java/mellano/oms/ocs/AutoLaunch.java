package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.FutureOperations;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.bpaproxy.FutureRequestSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers requests to run an operation at a future date and runs them when they are due. An
 * operation is known by its code (table TBAUTO_OPERATIONS: the class and the method that run it,
 * static or, as the mass workers' execute, of a new object of the class); a request keeps its
 * code, its input and its status: AC while it waits, IP while it runs, CO when done, FA when it
 * failed. sendDueRequests sends the due ones to AutoLaunchQueue, whose message bean runs them.
 */
public class AutoLaunch {

    private static final AutoLaunch theInstance = new AutoLaunch();
    private static final Map<String, String[]> operations = new ConcurrentHashMap<String, String[]>();

    public static AutoLaunch getInstance() {
        return theInstance;
    }

    /** Loads the operations of TBAUTO_OPERATIONS met so far again from the table. */
    public void loadAllFutureOperations() {
        for (String code : operations.keySet()) {
            operations.remove(code);
            StringHolder classH = new StringHolder();
            StringHolder methodH = new StringHolder();
            StringHolder objectH = new StringHolder();
            getOperationByCode(code, classH, methodH, objectH);
        }
    }

    /** The class, method and object name of the operation with the code. */
    public static void getOperationByCode(String code, StringHolder oClass, StringHolder oMethod, StringHolder oObject) {
        String[] op = operations.get(code);
        if (op == null) {
            FutureOperations.getOperationByCode(code, oClass, oMethod, oObject);
            if (oClass.value != null && oMethod.value != null)
                operations.put(code, new String[] {oClass.value, oMethod.value, oObject.value});
            return;
        }
        oClass.value = op[0];
        oMethod.value = op[1];
        oObject.value = op[2];
    }

    /** Registers a request of the operation to run at the date; null on failure. */
    public static FutureRequest registerRequest(Date startDate, String operationCode, String input) {
        try {
            return theInstance.createNewRequest(startDate, operationCode, input);
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    /**
     * Registers a request of the operation to run in the given number of minutes, with the input
     * and the reference and interface it is made for.
     */
    public static FutureRequest registerRequest(int minutes, String operationCode, String input, String reference,
            String interfaceName) {
        return registerRequest(new Date(System.currentTimeMillis() + minutes * 60000L), operationCode, input);
    }

    /** A new active request of the operation. */
    public FutureRequest createNewRequest(Date startDate, String operationCode, String input) throws DataManagerException {
        String id = IdGen.uniqueId();
        FutureRequest request = (FutureRequest) DataManagerFactory.get().create(FutureRequest.class, id);
        request.setrequestId(id);
        request.setoperationCode(operationCode);
        request.setoperationInput(input);
        request.setstartDate(startDate != null ? startDate : new Date());
        request.setrequestStatus(RequestStatusTP.AC);
        return request;
    }

    /** A new set of requests, inactive until it is marked active. */
    public FutureRequestSet createRequestSet() throws DataManagerException {
        String id = IdGen.uniqueId();
        FutureRequestSet set = (FutureRequestSet) DataManagerFactory.get().create(FutureRequestSet.class, id);
        set.setsetId(id);
        set.setisActive(false);
        return set;
    }

    private static FutureRequest find(String requestId) {
        return requestId == null ? null : (FutureRequest) DataManagerFactory.get().findByPrimaryKey(FutureRequest.class, requestId);
    }

    /** Moves a waiting request to the new date. */
    public static ErrorCode scheduleRequest(String requestId, Date newDate) {
        FutureRequest request = find(requestId);
        if (request == null || request.getrequestStatus() != RequestStatusTP.AC)
            return ErrorCode.errorCN;
        request.setstartDate(newDate);
        return ErrorCode.successCN;
    }

    /** Cancels a waiting request: it will not run. */
    public static ErrorCode cancelRequest(String requestId) {
        FutureRequest request = find(requestId);
        if (request == null)
            return ErrorCode.errorCN;
        if (request.getrequestStatus() == RequestStatusTP.AC)
            request.setrequestStatus(RequestStatusTP.FA);
        return ErrorCode.successCN;
    }

    public void updateRequestStatusInDB(String requestId, RequestStatusTP.RequestStatus status) throws DataManagerException {
        FutureRequest request = find(requestId);
        if (request == null)
            throw new DataManagerException("No future request " + requestId);
        request.setrequestStatus(status);
    }

    /** Runs the operation of a request that has been taken for running (IP) or is waiting (AC). */
    public ErrorCode processRequest(String requestId) {
        FutureRequest request = find(requestId);
        if (request == null)
            return ErrorCode.errorCN;
        if (request.getrequestStatus() == RequestStatusTP.AC)
            request.setrequestStatus(RequestStatusTP.IP);
        StringHolder classH = new StringHolder(null);
        StringHolder methodH = new StringHolder(null);
        getOperationByCode(request.getoperationCode(), classH, methodH, new StringHolder(null));
        try {
            Class cls = classH.value == null || methodH.value == null ? null : Class.forName(classH.value);
            java.lang.reflect.Method m = null;
            for (java.lang.reflect.Method c : cls == null ? new java.lang.reflect.Method[0] : cls.getMethods())
                if (c.getName().equals(methodH.value) && c.getParameterTypes().length == 1
                        && c.getParameterTypes()[0] == String.class && !java.lang.reflect.Modifier.isStatic(c.getModifiers()))
                    m = c;
            if (m == null)
                return FutureOperations.runOperation(request);
            // an operation of an object: a new one runs it; a fatal failure does not retry
            Object result = m.invoke(cls.getDeclaredConstructor().newInstance(),
                request.getoperationInput());
            return result instanceof ErrorCode ? (ErrorCode) result : ErrorCode.successCN;
        } catch (Exception e) {
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, cause, true));
            return cause instanceof mellano.oms.bpaproxy.FatalErrorDuringRequestHandlingException
                ? ErrorCode.fatalCN : ErrorCode.errorCN;
        }
    }

    /**
     * Sends the id of each waiting request that is due, and whose set (if any) is active, to
     * AutoLaunchQueue, and marks it taken for running (IP); returns how many it sent.
     */
    public int sendDueRequests() throws Exception {
        FutureRequest example = (FutureRequest) DataManagerFactory.get().createTemporary(FutureRequest.class);
        example.setrequestStatus(RequestStatusTP.AC);
        java.util.List due = new java.util.ArrayList();
        DataManagerFactory.get().queryByExample(example, due);
        mellano.epi.jms.JmsManager jm = mellano.epi.jms.JmsManagerFactory.get();
        mellano.epi.jms.JmsProducer producer = null;
        int sent = 0;
        try {
            for (Object o : due) {
                FutureRequest request = (FutureRequest) o;
                FutureRequestSet set = request.getrequestSetID() == null ? null
                    : (FutureRequestSet) DataManagerFactory.get().findByPrimaryKey(FutureRequestSet.class, request.getrequestSetID());
                if (request.getstartDate().after(new Date()) || set != null && !set.getisActive())
                    continue;
                if (producer == null)
                    producer = jm.createProducer(jm.getDestination("AutoLaunchQueue"));
                request.setrequestStatus(RequestStatusTP.IP);
                javax.jms.TextMessage message = jm.createTextMessage();
                message.setText(request.getrequestId());
                producer.send(message);
                sent++;
            }
        } finally {
            if (producer != null)
                producer.close();
        }
        return sent;
    }

    /** After a run: the request is done, or failed when its operation failed. */
    public ErrorCode postProcess(String requestId, ErrorCode executionCode) {
        FutureRequest request = find(requestId);
        if (request == null)
            return ErrorCode.errorCN;
        request.setrequestStatus(executionCode == ErrorCode.successCN ? RequestStatusTP.CO : RequestStatusTP.FA);
        return ErrorCode.successCN;
    }
}
