package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeHolder;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;

import java.util.Date;
import java.util.List;

/**
 * Base entity for ICS library objects.
 * The accessors here return defaults and are meant to be overridden.
 */
public abstract class GenLib extends IlEntity implements BusinessObject, OnCreate
{
	/**
	 * The key for this entity
	 */
	public static final String atch$GenLib$PrimaryKey = "ObjName";
	/**
	 * findByPrimaryKey - uses DataManagerFactory to find the object
	 * in the database store using the primary key
	 *
	 * @param pk
	 *	The primary keys as stringnized.
	 */
	public static IlEntity find(String pk)
	{
		// Static methods are not virtual, so this lookup always uses GenLib.class, even when
		// called through a subclass. Subclasses that need their own type declare their own find,
		// as GenMigrate does.
		return (IlEntity) DataManagerFactory.get()
			.findByPrimaryKey(GenLib.class, pk);
	}
	/**
	 * create - uses DataManagerFactory to create an object in the store
	 * using the primary key
	 *
	 * @param pk
	 *	The primary key
	 */
	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get()
			.create(GenLib.class, pk);
	}
	
	/**
	 * Do anything necessary to the BO's data after it has been created in
	 * the store. The primary key may be used for that if needed.
	 *
	 * @return          void
	 */
	public void onCreate() {
		super.onCreate();
		// super.onCreate() runs first, then the XML content is cleared, so a newly created entity
		// always starts with null content. Subclass setxmlContent implementations must therefore
		// accept null.
		setxmlContent(null);
	}
	/**
	 *   The id of the owner organization.
	 */
	public static String organizationOwnerId = null;
	
	/**
	 *   Returns the owner organization id.
	 */
	public static String getorganizationOwnerId()
	{
		return organizationOwnerId;
	}
	
	/**
	 *   Sets the owner organization id.
	 */
	public static void setorganizationOwnerId(String newval)
	{
		// These fields are static, so setting one changes the value for every entity in the JVM.
		organizationOwnerId = newval;
	}
	
	/**
	 *   This static variable holds the xml persistent path.
	 */
	public static String persistentXMLPath = null;
        
	/**
	 *   This static variable holds the xml persistent path.
	 */
	public static String getpersistentXMLPath()
	{
		return persistentXMLPath;
	}
	
	/**
	 *   This static variable sets the xml persistent path.
	 */
	public static void setpersistentXMLPath(String newval)
	{
		persistentXMLPath = newval;
	}
	

	

protected abstract String getxmlContent();
protected abstract void setxmlContent(String newval);



	
	/**
	 *   This static variable holds the flag of creation of folder.
	 */
	public static boolean needPersistCreateDir = true;
        
	/**
	 *   This static variable holds the directory of DTDs.
	 */
	public static String dtdDirectory = null;


	/**
	 *            @return String
	 */
	public String getCustomerId()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setCustomerId(String newval)
	{

	}


	/**
	 *            @return String
	 */
	public String getOfferCatalogId()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setOfferCatalogId(String newval)
	{

	}


	/**
	 *            @return String
	 */
	public String getServiceName()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setServiceName(String newval)
	{

	}


	/**
	 *            @return String
	 */
	public String getOrderReferenceNumber()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setOrderReferenceNumber(String newval)
	{

	}


	/**
	 *            @return int
	 */
	public int getOrderPriority()
	{
		// -2147483647 is Integer.MIN_VALUE + 1 and is the "not set" default here. A check against
		// Integer.MIN_VALUE will not match it. The same value is returned by
		// getOrderActionPriority and getQuantity.
		return -2147483647;
	}

				
	/**
	 *            @param newval
	 */
	public void setOrderPriority(int newval)
	{

	}


	/**
	 *            @return int
	 */
	public int getOrderActionPriority()
	{
		return -2147483647;
	}

				
	/**
	 *            @param newval
	 */
	public void setOrderActionPriority(int newval)
	{

	}


	/**
	 *            @return Date
	 */
	public Date getApplicationDate()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setApplicationDate(Date newval)
	{

	}


	/**
	 *            @return Date
	 */
	public Date getServiceRequiredDate()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setServiceRequiredDate(Date newval)
	{

	}


	/**
	 *            @return DynOrderMode
	 */
	public DynOrderModeTP.DynOrderMode getOrderMode()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setOrderMode(DynOrderModeTP.DynOrderMode newval)
	{

	}


	/**
	 *            @return int
	 */
	public int getQuantity()
	{
		return -2147483647;
	}

				
	/**
	 *            @param newval
	 */
	public void setQuantity(int newval)
	{

	}


	/**
	 *            @return BooleanVal
	 */
	public BooleanValTP.BooleanVal getSendLetterIndicator()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setSendLetterIndicator(BooleanValTP.BooleanVal newval)
	{

	}


	/**
	 *            @return BooleanVal
	 */
	public BooleanValTP.BooleanVal getCommitStatus()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setCommitStatus(BooleanValTP.BooleanVal newval)
	{

	}


	/**
	 *            @return String
	 */
	public String getOrderActionReferenceNumber()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setOrderActionReferenceNumber(String newval)
	{

	}


	/**
	 *            @return LanguageCode
	 */
	public LanguageCodeTP.LanguageCode getLanguageCode()
	{
		try 
		{
			// Any exception from the language lookup is reported as message 3009 on the session
			// message stack rather than thrown. The method then returns null.
			return (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession()
				 .getMessageStack().push(msg);
		}
		return null;
	}


	/**
	 *            @return String
	 */
	public String getXmlFileName()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public ErrorCode setXmlFileName(String newval)
	{
		// These default setters store nothing yet report success, so a later getter still returns
		// its default value.
		return ErrorCode.successCN;
	}


	/**
	 *            @return double
	 */
	public double getXmlFileId()
	{
		// NaN marks an unset id. NaN never equals itself, so callers must test it with
		// Double.isNaN rather than ==.
		return Double.NaN;
	}

				
	/**
	 *            @param newval
	 */
	public ErrorCode setXmlFileId(double newval)
	{
		return ErrorCode.successCN;
	}


	/**
	 *            @return String
	 */
	public String getXmlFilePath()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public ErrorCode setXmlFilePath(String newval)
	{
		return ErrorCode.successCN;
	}


	/**
	 *            @return ActionType
	 */
	public ActionTypeTP.ActionType getActionType()
	{
		return null;
	}

				
	/**
	 *            @param newval
	 */
	public void setActionType(ActionTypeTP.ActionType newval)
	{

	}


	/**
	 *            @return boolean
	 */
	public boolean getIsAutoLaunch()
	{
		return false;
	}

				
	

	/**
	 * These default info getters leave every holder unchanged and report success. Callers
	 * therefore get back whatever values they put in.
	 */
	public ErrorCode getCreateOrderInfo(StringHolder oReferenceNumber
		, DateHolder oApplicationDate
		, DateHolder oServiceRequiredDate
		, DynOrderModeHolder oOrderMode
		, IntegerHolder oPriority)
	{

		return ErrorCode.successCN;
	}

	public ErrorCode getProvideInfo(StringHolder oCustomerId
		, StringHolder oOfferId
		, StringHolder oOrderId
		, StringHolder oOrderGroup)
	{

		return ErrorCode.successCN;
	}

	/**
	 * With this default, GenMigrate receives unchanged holders. If they start as null, it stops
	 * with errorCN because it has neither a product id nor an order action id.
	 */
	public ErrorCode getMigrateInfo(StringHolder oCustomerId
		, StringHolder oOrderId
		, StringHolder oOAId
		, StringHolder oApId
		, ActionTypeHolder oActionType)
	{

		return ErrorCode.successCN;
	}

	public ErrorCode getChangeProductInfo(StringHolder oOrderId
		, StringHolder oOrderGroupId
		, StringHolder oOAId
		, StringHolder oApId
		, ActionTypeHolder oActionType
		, StringHolder oCustomerId)
	{

		return ErrorCode.successCN;
	}

	public ErrorCode getCancelInfo(StringHolder o_orderActionId)
	{

		return ErrorCode.successCN;
	}

	public ErrorCode getAmendInfo(ListHolder o_orderActionIds)
	{

		return ErrorCode.successCN;
	}





	public String getOrderActionReferenceNumberFromXmlFile(String iXmlFilePath
		, String iXmlFileName
		, BooleanHolder oCheckFlag)
	{
		// oCheckFlag must be non-null, because it is written before the default null is returned.
		oCheckFlag.value = false;
		return null;
	}

	public ErrorCode setXmlAttrs(XmlStoreHolder o_icsXmlStoreObj)
	{

		return ErrorCode.successCN;
	}

	public String getXmlContentVal()
	{
		try
		{
			// A failure is pushed to the session message stack and null is returned, so callers
			// cannot tell a failure from content that is simply null.
			return getxmlContent();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession()
				 .getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode setXmlContentVal(String newval)
	{
		try
		{
			// errorCN is returned only when setxmlContent throws. Otherwise this always reports
			// success.
			setxmlContent(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession()
				 .getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public ErrorCode handleErrors(List objects)
	{

		// GenMigrate always calls this with null, so overrides must accept a null list.
		return ErrorCode.successCN;
	}





}
