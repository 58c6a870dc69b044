package mellano.oms.osmediation;

import mellano.oms.infra.domains.NpImportStatusTP;

/**
 * Mediation interface for RequestNPImport, used through a single lazily created anonymous
 * instance.
 */
public abstract class NpInterface extends Interface implements
          mellano.epi.reflect.BusinessObject, mellano.epi.reflect.OnCreate {
    // primary key:  ObjName
    public static final String atch$NpInterface$PrimaryKey = "ObjName";
    
    /**
     * Looks the entity up by its ObjName primary key.
     */
    public static Interface find(String pk) {
        return (Interface) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osmediation.NpInterface.class, pk
        );
    }

    public static Interface create(String pk) throws
                                    mellano.epi.datamanager.DataManagerException {

        return (Interface) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osmediation.NpInterface.class, pk

        );
    }

    // the singleton instance
    private static volatile NpInterface interfaceObj = null;

    // interface name
    public static final String requestNPImportCN = "RequestNPImport";

    // Get an instance of the interface.
    // If the instance does not exist, it is created.
    public static NpInterface getNpInstance() {

		// If creation fails, message 3009 is pushed and null is returned.
		try {
			if (interfaceObj == null) {
				createNpInstance();
			}
			return interfaceObj;
		} catch (Exception e) {
		        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		                mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		                return null;
		}
    }

    // create the singleton instance.
    // This is done under synchronization.
    private static synchronized void createNpInstance() {
        // Rechecked under the class lock so that concurrent first callers create only one
        // instance.
        if (interfaceObj == null) {
            // create anon object
            interfaceObj = (NpInterface) mellano.oms.infra.Factory.CreateAnon(NpInterface.class);
        }
    }

    
    /**
     * A pseudo method representing the RequestNPImport interface.
     * @param requestInfo The request information
     * @param responseInfo The response information (filled)
     * @return ErrorCode
     */
    public mellano.oms.infra.ErrorCode requestNPImport(mellano.oms.infra.IlEntity requestInfo, mellano.oms.infra.IlEntity responseInfo) 
	{
	    	// responseInfo is wrapped in a one-element output list so the call can fill it, and
	    	// requestInfo is sent as a singleton typed list. Exceptions become errorCN, with
	    	// message 3009 pushed.
	    	try {
			mellano.epi.util.ListSet outList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			outList.add(responseInfo);
			mellano.epi.util.params.ListSetHolder outListH = new mellano.epi.util.params.ListSetHolder(outList);
			return callInterface(requestNPImportCN, mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, requestInfo), outListH);
		} catch (Exception e) {
		    	mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		        return mellano.oms.infra.ErrorCode.errorCN;

         }
	}
    
    
    /**
     * Reads the response to the RequestNPImport interface.
     * @param response The response object
     * @param context The argument as passed to the interface.
     * @param statusObj The response information (filled)
     * @return errorCode
     */
	public mellano.oms.infra.ErrorCode proposeNPResponse(Object response,
			Object context, mellano.oms.infra.IlEntity statusObj) {
		// statusObj is filled from the response. context must be the argument originally passed to
		// the interface.
		try {
			mellano.epi.util.ListSet outList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			outList.add(statusObj);
			mellano.epi.util.params.ListSetHolder outListH = new mellano.epi.util.params.ListSetHolder(outList);
			return readInterfaceResponse(requestNPImportCN, response, context, outListH);
		} catch (Exception e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;

		}
	}



	/**
	 * Add the interface's acknowledment.
	 */
	public void onCreate() {

		// Add the RequestNPImport acknowledment object.
		addAcknowledgment(requestNPImportCN, "NPImportResponseInfo",
				new String[] { "status", "requestNumber" },
				new Object[] { NpImportStatusTP.OK, "1" });


    }

  
            
}
