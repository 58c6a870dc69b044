package mellano.oms.mass;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 @docgroup mass
 Data Manager Interface for MassRequestLine Entity.
*/
public abstract class MassRequestLineEntity extends IlEntity implements Persistent, OnCreate {
	/**
	 * READY is set when a line is created. MassWorkerBase.updateStatus then sets SUBMITTED or
	 * FAILED.
	 */
	public enum Status {
		READY,			//initial state: line is ready for submission
		FAILED,			//failed in mapping, pre-processig, or in processing time
		SUBMITTED		//submitted
	}
	
	/**
	 * The key combines both IDs. For example, request "1000" and line 3 give "1000_3".
	 */
	public static MassRequestLineEntity create(String requestID, long requestLineID) throws Exception {
        IlEntityHolder newObjH = new IlEntityHolder();
        String PK = makePK(requestID, requestLineID);
        ErrorCode status = Factory.createEntity(MassRequestLineEntity.class.getName(), PK, newObjH);
		MassRequestLineEntity newObj = (MassRequestLineEntity) newObjH.value;
		if ((status != ErrorCode.successCN) || (newObj == null))
			throw new Exception("failed to create MassRequestLineEntity " + PK);
		// Both parts of the key are also stored as attributes, so lines can be queried by request
		// ID.
		newObj.setMassRequestID(requestID);
		newObj.setMassRequestLineID(requestLineID);
		
		return newObj;
	}
	
	/**
	 * Builds the same key format as create, so it finds only lines created through create.
	 */
	public static MassRequestLineEntity find(String requestID, long requestLineID) throws Exception {
        String PK = makePK(requestID, requestLineID);
        return find(PK);
	}
	
	/**
	 * Never returns null; an unmatched job ID yields an empty list.
	 */
	public static List<MassRequestLineEntity> findByJobID(String jobID) throws Exception {
        List<MassRequestLineEntity> linesList = new ArrayList<MassRequestLineEntity>();

        IlQuery.getEntityBySingleAttr(MassRequestLineEntity.class, _job_ID, jobID, linesList);
        return linesList;
	}

	/**
	 * Returns the {@link MassRequestLine#massRequestID massRequestID}
	 *
	 * @return the massRequestID value
	 *
	 * @ejb.persistence column-name="MASSREQUESTID"
	 * @ejb.interface-method
	 * @ejb.pk-field
	 */
	public abstract String getMassRequestID();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setMassRequestID(String massRequestID);
	
	
	/**
	 * Returns the {@link MassRequestLine#lineNumber lineNumber}
	 *
	 * The line number.
	 *
	 * @return the lineNumber value
	 *
	 * @ejb.persistence column-name="LINENUMBER"
	 * @ejb.interface-method
	 * @ejb.pk-field
	 */
	public abstract long getMassRequestLineID();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setMassRequestLineID(long lineId);
	

	/**
	 * Returns the {@link MassRequestLine#status status}
	 *
	 * @return the status value
	 *
	 * @ejb.persistence column-name="STATUS"
	 * @ejb.interface-method
	 */
	public abstract Status getStatus();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setStatus(Status status);

	
	/**
	 * Returns the {@link MassRequestLine#statusDate status}
	 *
	 * @return the statusDate value
	 *
	 * @ejb.persistence column-name="STATUS_TIME"
	 * @ejb.interface-method
	 */
	public abstract Date getStatusDate();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setStatusDate(Date statusDate);
	

	/**
	 * Returns the {@link MassRequestLine#failReason failReason}
	 *
	 * The reason of failure.
	 *
	 * @return the failReason value
	 *
	 * @ejb.persistence column-name="FAILREASON"
	 * @ejb.interface-method
	 */
	public abstract String getFailReason();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setFailReason(String failReason);

	
	/**
	 * Returns the {@link MassRequestLine#lineData lineData}
	 *
	 * @ejb.persistence column-name="LINEDATA"
	 * @ejb.interface-method
	 */
	public abstract MassRequestLine getLineData();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setLineData(MassRequestLine lineData);
	
	/**
	 * Returns the {@link MassRequestLine#jobID jobID}
	 *
	 * @ejb.persistence column-name="JOBID"
	 * @ejb.interface-method
	 */
	public abstract String getJobID();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setJobID(String jobID);

	
	/**
	 * Returns the {@link MassRequestLine#key0 key0}
	 *
	 * @ejb.persistence column-name="KEY0"
	 * @ejb.interface-method
	 */
	public abstract String getKey0();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setKey0(String key0);

	
	/**
	 * Returns the {@link MassRequestLine#key1 key1}
	 *
	 * @ejb.persistence column-name="KEY1"
	 * @ejb.interface-method
	 */
	public abstract String getKey1();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setKey1(String key1);

	
	/**
	 * Returns the {@link MassRequestLine#key2 key2}
	 *
	 * @ejb.persistence column-name="KEY2"
	 * @ejb.interface-method
	 */
	public abstract String getKey2();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setKey2(String key2);
	
	
	/**
	 * Returns the {@link MassRequestLine#sourceLineNubmer sourceLineNubmer}
	 *
	 * @ejb.persistence column-name="SOURCELINENUMBER"
	 * @ejb.interface-method
	 */
	public abstract long getSourceLineNubmer();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setSourceLineNubmer(long sourceLineNubmer);
	

	/**
	 * These attributes are written one by one by MassWorkerBase on its failure path. Each name
	 * must match the property name.
	 */
	public static final Attribute _status = Utils.requireAttribute(MassRequestLineEntity.class, "Status");
	public static final Attribute _failReason = Utils.requireAttribute(MassRequestLineEntity.class, "FailReason");
	public static final Attribute _statusDate = Utils.requireAttribute(MassRequestLineEntity.class, "StatusDate");
	
	public static final String atch$MassRequestLineEntity$PrimaryKey = "ObjName";

	 /**
	 * Protected constructor.
	 */
	protected MassRequestLineEntity() { }
	
	/**
	 * @see IlEntity#onCreate()
	 */
	@Override
    public void onCreate() {
		super.onCreate();
		setStatus(Status.READY);
		setStatusDate(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * The line ID is a number and always the last segment, so the key stays distinct even if
	 * requestID contains "_".
	 */
	private static String makePK(String requestID, long requestLineID) {
		return requestID + "_" + requestLineID;
	}
	
	/**
	 * Used by findByJobID.
	 */
	public static final Attribute _job_ID = Utils.requireAttribute(MassRequestLineEntity.class, "JobID");
	
    /**
     * Takes the full requestID_lineID key and sets neither ID attribute.
     */
    public static
           MassRequestLineEntity
           create(
                  String objName
    		)
           throws DataManagerException
    {
        return (MassRequestLineEntity)
            DataManagerFactory.get().create(
            		MassRequestLineEntity.class,
               objName
             );
    }
    
    /**
     * Expects the full combined key, not a request ID.
     */
    public static
           MassRequestLineEntity
           find(
                  String ObjName
             )
    {

        return (MassRequestLineEntity)
            DataManagerFactory.get().findByPrimaryKey(
            		MassRequestLineEntity.class,
           		ObjName
             );
    }
}
