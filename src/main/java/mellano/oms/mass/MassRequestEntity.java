package mellano.oms.mass;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.DatabaseNameService;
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
 Data Manager Interface for MassRequest Entity.
*/
public abstract class MassRequestEntity extends IlEntity implements Persistent, OnCreate {

	/**
	 * INITIATED comes from onCreate, and INPROCESS is set after a successful parse. MassProcessor
	 * finally sets ACCEPTED or REJECTED.
	 */
	public enum Status {
		INITIATED,	//just received, initial data OK
		INPROCESS,	//in process
		ACCEPTED,	//done
		REJECTED	//error
	}
	
	/**
	 * 	Creation method
	 * 
	 * @return the new object
	 * @throws Exception
	 */
	public static MassRequestEntity create() throws Exception {
		// Each call draws a new ID, even if creation then fails.
		String PK = createPK();
		IlEntityHolder newObjH = new IlEntityHolder();
		ErrorCode status = Factory.createEntity(MassRequestEntity.class.getName(), PK, newObjH);
		MassRequestEntity newObj = (MassRequestEntity) newObjH.value;
		// Throws if the factory reports an error or hands back no object.
		if ((status != ErrorCode.successCN) || (newObj == null))
			throw new Exception("failed to create MassRequestEntity " + PK);
		// The drawn key is also stored as the massRequestID attribute.
		newObj.setMassRequestID(PK);
		
		return newObj;
	}

	/**
	 * Returns the {@link MassRequest#massRequestID massRequestID}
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
	 * Returns the {@link MassRequest#externalMassRequestID externalMassRequestID}
	 *
	 * ID assigned to the request by the external system provided the request.
	 *
	 * @return the externalMassRequestID value
	 *
	 * @ejb.persistence column-name="EXTMASSREQUESTID"
	 * @ejb.interface-method
	 */
	public abstract String getExternalMassRequestID();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setExternalMassRequestID(String externalMassRequestID);
	

	/**
	 * Returns the {@link MassRequest#fileName fileName}
	 *
	 * The mass file name.
	 *
	 * @return the fileName value
	 *
	 * @ejb.persistence column-name="FILENAME"
	 * @ejb.interface-method
	 */
	public abstract String getFileName();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setFileName(String fileName);

	
	/**
	 * Returns the {@link MassRequest#massRequestType massRequestType}
	 *
	 * @return the massRequestType value
	 *
	 * @ejb.persistence column-name="TYPE"
	 * @ejb.interface-method
	 */
	public abstract String getMassRequestType();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setMassRequestType(String massRequestType);
  
	
	/**
	 * Returns the {@link MassRequest#status status}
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
	 * Returns the {@link MassRequest#statusDate statusDate}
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
	 * Returns the {@link MassRequest#failReason failReason}
	 *
	 * Reason of failure.
	 *
	 * @return the failReason value
	 *
	 * @ejb.persistence column-name="MFAILREASON"
	 * @ejb.interface-method
	 */
	public abstract String getFailReason();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setFailReason(String failReason);
 
	
	/**
	 * Returns the {@link MassRequest#executionDate executionDate}
	 *
	 * The execution date for this mass request.
	 *
	 * @return the executionDate value
	 *
	 * @ejb.persistence column-name="EXECUTIONDATE"
	 * @ejb.interface-method
	 */
	public abstract Date getExecutionDate();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setExecutionDate(Date executionDate);
  
	/**
	 * Returns the {@link MassRequest#headerData headerData}
	 *
	 * @ejb.persistence column-name="MASSHEADERDETAILS"
	 * @ejb.interface-method
	 */
	public abstract MassHeader getHeaderData();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setHeaderData(MassHeader headerData);
  
	/**
	 * Returns the {@link MassRequest#detailsData detailsData}
	 *
	 * @ejb.persistence column-name="MASSDETAILS"
	 * @ejb.interface-method
	 */
	public abstract MassDetails getDetailsData();
	
	/**
	 * @ejb.interface-method
	 */
	public abstract void setDetailsData(MassDetails detailsData);

	
	/**
	 * Protected constructor.
	 */
	protected MassRequestEntity() { }
	
	
	/**
	 * @see IlEntity#onCreate()
	 */
	@Override
    public void onCreate() {
		super.onCreate();
		// Defaults the execution date to creation time; parseFile replaces it with the date from
		// the header.
		setStatus(Status.INITIATED);
		Date now = new Date(System.currentTimeMillis());
		setStatusDate(now);
		setExecutionDate(now);
	}
    
	/**
	 * createPK
	 * 
	 * get new id from DatabaseNameService eponymous service
	 * 
	 * @return new primary key
	 */
	private static String createPK() {
		// Uses the ID service registered under the name MassRequestIDService.
		return DatabaseNameService.find("MassRequestIDService").getNextId();
	}

	/**
	 * @docfield MassRequest.MassRequestID	(col = "MASSREQUESTID", disp = "MASSREQUESTID")
	 */
	public static final Attribute _mass_request_ID = Utils.requireAttribute( MassRequestEntity.class, "MassRequestID");


	public static final String atch$MassRequestEntity$PrimaryKey = "ObjName";


    /**
     * Unlike create(), this overload takes the key from the caller and sets no massRequestID
     * attribute.
     */
    public static
           MassRequestEntity
           create(
                  String MassRequestID
    		)
           throws DataManagerException
    {
        return (MassRequestEntity)
            DataManagerFactory.get().create(
               MassRequestEntity.class,
               MassRequestID
             );
    }


    /**
      to find an object use the 'find' operation.
    */
    public static
           MassRequestEntity
           find(
                  String MassRequestID
             )
    {

        // Primary-key lookup.
        return (MassRequestEntity)
            DataManagerFactory.get().findByPrimaryKey(
                MassRequestEntity.class,
                MassRequestID
             );
    }

    public static
           MassRequestEntity
           findByMassRequestID
           (String massRequestID)
           throws Exception
    {
        // Looks up by the MassRequestID attribute rather than by primary key. It returns the first
        // match, or null when nothing matches.
        List<MassRequestEntity> entities = new ArrayList<MassRequestEntity>();

		IlQuery.getEntityBySingleAttr(MassRequestEntity.class, _mass_request_ID, massRequestID, entities);
		return entities.isEmpty() ? null : entities.get(0);
    }

}
