/*
 * The abstract activity works out end point B of a circuit product and the order action addition,
 * stores both in persistent attributes, and then drives a fixed initialisation sequence. init sets
 * the prompt flag and calls commonInit, which resolves the two objects through getEndPointBInfo
 * and getOAAdditionInfo. It then runs checkEntityData, editEntityData and complete in that order,
 * stopping at the first result that is not success. Valid-value lookups go to the stored end
 * point, so they depend on commonInit having set it. Failures are reported by pushing messages
 * onto the session stack and returning errorCN, false or null, not by throwing.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmancust.OmOrderActionAddition;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApEndPointLocation;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;
import java.util.List;

/**
 *
 * Automatic activity that populates end point B of a circuit.
 */


public abstract class PopulateEndPointB extends
	mellano.oms.ahi.AutomaticActivity implements
	mellano.epi.reflect.BusinessObject ,
	mellano.oms.ahi.NeedsAssignment ,
	mellano.epi.reflect.OnCreate ,
	mellano.oms.infra.domains.dynamic.ValidValuesCb ,
	mellano.epi.reflect.NonTransactional   {

	public static final String atch$PopulateEndPointB$NoTransaction = "yes";
	public static final String atch$PopulateEndPointB$PrimaryKey = "ObjName";

	/** The m_ attributes are the variables used to keep track of the 
	* businessobject ponters within the activity.  
	*/

	
	public static IlEntity find(java.lang.String pk) {
		// Looks up an existing instance through the data manager and casts the result to IlEntity.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PopulateEndPointB.class, pk);
	}

	public static IlEntity create(java.lang.String pk) throws DataManagerException {
		// Unlike the other methods here, create lets DataManagerException reach the caller.
		return (IlEntity) DataManagerFactory.get().create(PopulateEndPointB.class, pk);
	}

	/**
	 * The base class initialises first, then all three stored references are cleared, so a new
	 * instance starts with no end point, addition or temporary endpoint.
	 */
	public void onCreate() {
		super.onCreate();
		setm_oaAddition(null);
		setm_endPoint(null);
		settempEndpoint(null);
	}

	/**
	 * These abstract accessors are the raw storage behind the three attribute handles below; the
	 * public wrappers go through getField and setField, not straight through these.
	 */
	protected abstract OmOrderActionAddition getm_oaAddition();

	protected abstract void setm_oaAddition(OmOrderActionAddition p0);
	protected abstract ApEndPointLocation getm_endPoint();

	protected abstract void setm_endPoint(ApEndPointLocation p0);
	protected abstract DispEndpoint gettempEndpoint();

	protected abstract void settempEndpoint(DispEndpoint p0);

	
	/**
	 * Attribute handles are resolved once, when the class initialises, from these names, so each
	 * name must stay in step with its m_ accessor pair.
	 */
	public static final Attribute _m_oaAddition = Utils.requireAttribute(PopulateEndPointB.class, "m_oaAddition");
	public static final Attribute _m_endPoint = Utils.requireAttribute(PopulateEndPointB.class, "m_endPoint");
	public static final Attribute _tempEndpoint = Utils.requireAttribute(PopulateEndPointB.class, "tempEndpoint");

		
		

	/**
	 * Returns setField's code; any exception becomes message 3009 on the session stack and
	 * errorCN.
	 */
	public ErrorCode setOaAddition(final OmOrderActionAddition newval) {
		try {
			return this.setField(this._m_oaAddition, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public OmOrderActionAddition getOaAddition() {
		try {
			// The result of getField is discarded; the value returned comes from the abstract
			// getter, and null is returned if either call throws.
			this.getField(this._m_oaAddition);

			return this.getm_oaAddition();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setEndPoint(final ApEndPointLocation newval) {
		try {
			return this.setField(this._m_endPoint, newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ApEndPointLocation getEndPoint() {
		try {
			this.getField(this._m_endPoint);

			return this.getm_endPoint();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Both lookups are stored even when they return null. When either is null, errorCN is returned
	 * without a further message, because the helpers push their own. The prompt flag and status
	 * holders are passed in but not touched here.
	 */
	public ErrorCode commonInit(final BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try		{

		/** init the local object ptrs
		*/ 
		this.setm_endPoint(this.getEndPointBInfo());
		this.setm_oaAddition(this.getOAAdditionInfo());

		if( ( this.getm_endPoint() == null ) ||
			( this.getm_oaAddition() == null ) ) {
			return ErrorCode.errorCN;
		}

		// Reached only when both objects were found; its code becomes commonInit's result.
		return this.initActivitiAttributes();
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Seeds a fresh holder with null and copies back whatever updateEntityAttributes leaves in it.
	 * If that step never sets a status, oStatus ends up null.
	 */
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) {
		try		{

		ActivityCompletionStatusTP.ActivityCompletionStatus actCompletionStatus = null;
		ErrorCode statusValue = null;
		ActivityCompletionStatusHolder actCompletionStatusH =
			new ActivityCompletionStatusHolder(
			actCompletionStatus);
		statusValue =
			this.updateEntityAttributes(
			actCompletionStatusH);
		actCompletionStatus = actCompletionStatusH.value;
		oStatus.value = actCompletionStatus;
		return statusValue;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Always returns successCN here, so commonInit succeeds once both lookups succeed.
	 */
	protected ErrorCode initActivitiAttributes() {
		try		{

		return ErrorCode.successCN;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Always returns successCN and leaves the status holder as it was, which keeps
	 * editEntityData's status null.
	 */
	protected ErrorCode updateEntityAttributes(ActivityCompletionStatusHolder oStatus) {
		try		{

		return ErrorCode.successCN;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/** Get the EndPointB object.  If it is not selected, pop an error
	* and return null.  If it is selected, return the object.  
	*/

	protected ApEndPointLocation getEndPointBInfo() {
		try		{

		ApEndPointLocation endPoint = null;
		ApItem product = null;
		ApCircuit apCircuit = null;
		ApItemHolder productH =
			new ApItemHolder(
			product);
		// getProduct fills the holder; a null result is handled below.
		this.getProduct(productH);
		product = productH.value;
			
		if ( product == null )  {
			 // Message 60 is pushed with an empty argument list when there is no product.
			 IlSession.getSession().getMESSAGE_STACKVal().push( 60, new TypedList(String.class), null,
				 null, null, null, 0 ) ;

			return null;
		}
		// A product that is not an ApCircuit gives null with no message, and commonInit then fails
		// silently with errorCN.
		if (  product instanceof ApCircuit ) {
			apCircuit = (ApCircuit) product;
			endPoint = apCircuit.getEndPointB();
		}
		return endPoint;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	private OmOrderActionAddition getOAAdditionInfo() {
		try		{

		/* local vars */
		OmOrderActionAddition oaAddition = null;
		OmOrderAction orderAction = null;
		List errorList = new TypedList(String.class);
		StringTranslationTP.StringTranslation stringToTranslate = null;
		String translatedStr = null;
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

		/* get the order action */
		this.getOrderAction( orderActionH );
		// The order action comes back through the holder.
		orderAction = orderActionH.value;

		if ( orderAction == null )  {
			stringToTranslate = StringTranslationTP.ORA;
			translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale() );
			errorList.add( translatedStr );
			// Message 387 carries the missing item's name, decoded for the session locale, as its
			// only argument.
			IlSession.getSession().getMESSAGE_STACKVal().push( 387, errorList, null, 
				 null, null, null, 0 ) ;
			return null;  
		}

		/* Get the order action Addition from the order action */
		oaAddition= orderAction.getORDER_ACTION_ADDITIONVal();

		/* Order Action Addition is mandatory */
		if ( oaAddition != null ) {
			return oaAddition;
		} else {
			stringToTranslate = StringTranslationTP.OAA;
			translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale() );
			// The same message 387 is used, this time naming the order action addition.
			errorList.add( translatedStr );
			IlSession.getSession().getMESSAGE_STACKVal().push( 387, errorList, null, 
				 null, null, null, 0 ) ;
			return null;
		}
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setO_status(final ActivityCompletionStatusHolder oStatus,
		final java.lang.String iNewval) {
		try		{

		// Looks the status up by its code; oStatus is assigned only after findByCode returns, so
		// on an exception it keeps its previous value.
		oStatus.value = (ActivityCompletionStatusTP.ActivityCompletionStatus)
			((Object) (new ActivityCompletionStatusTP())
			.findByCode(iNewval));
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public boolean getValidValuesCb(final ListSetHolder ioValidValues,
		final java.lang.String propertyName) {
		try		{

		// Valid values are returned as encoded strings, not DdsValue objects.
		return this.getPropertyValidValuesEncodedString(ioValidValues, propertyName);
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}
	}

	public boolean getPropertyValidValuesEncodedString(final ListSetHolder ioValidValues,
		final java.lang.String propertyName) {
		List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
		ListSetHolder validValuesH = new ListSetHolder(); 

		// rc is passed through unchanged; the list is built separately from whatever the holder
		// holds.
		boolean rc = getPropertyValidValues(validValuesH,propertyName); 

		// A null holder value leaves encodedValues empty. For example, if getPropertyValidValues
		// throws, it returns false and leaves validValuesH.value null, so the caller gets an empty
		// UniqueList and false.
		if (validValuesH.value != null)
		for (Iterator iterator = validValuesH.value.iterator(); iterator.hasNext(); )
		{
			DdsValue dv = (DdsValue)iterator.next();
			EncodedStringType.EncodedString es = dv.getEncoded();
			encodedValues.add(es);		
		}
		
		// ioValidValues is always replaced with a non-null list, even when the lookup fails.
		ioValidValues.value = new UniqueList(encodedValues);		

		return rc;
	}

	public boolean getPropertyValidValues(final ListSetHolder ioValidValues,
		final java.lang.String propertyName) {
		try		{

		// The incoming value is copied into a separate holder, so the end point works on its own
		// holder and not the caller's.
		ListSetHolder ioValidValuesHolder = new ListSetHolder(ioValidValues.value);
		/* return the valid values for the selected property name.
		*/
		boolean returnCode = this.getm_endPoint().getPropertyValidValues(ioValidValuesHolder, propertyName);
		// The end point's result is wrapped in a ProtectableListSet before it is handed back.
		ioValidValues.value = new ProtectableListSet( ioValidValuesHolder.value);

		return returnCode;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	protected ErrorCode initNegotiableActivity(final BooleanHolder ioIsToPromptForm,
		ActivityCompletionStatusHolder oStatus) {
		try		{

		// Runs only commonInit. The holders' values are copied back on both the error and the
		// success path, so only the return code differs.
		BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
		ActivityCompletionStatusHolder oStatusHolder =
			new ActivityCompletionStatusHolder(oStatus.value);
		// Only errorCN counts as failure here; any other code from commonInit is turned into
		// successCN.
		if (this.commonInit(ioIsToPromptFormHolder, oStatusHolder) == ErrorCode.errorCN) {
			ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
			oStatus.value = oStatusHolder.value;
			return ErrorCode.errorCN;
		}
		ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
		oStatus.value = oStatusHolder.value;
		

		return ErrorCode.successCN;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode init(final BooleanHolder ioIsToPromptForm,
		ActivityCompletionStatusHolder oStatus) {
		try		{

		ErrorCode retStatus = null;
		// The prompt flag is forced to true before commonInit sees it.
		ioIsToPromptForm.value = true;
		BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
		ActivityCompletionStatusHolder oStatusHolder =
			new ActivityCompletionStatusHolder(oStatus.value);
		retStatus=this.commonInit(ioIsToPromptFormHolder, oStatusHolder);
		ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
		oStatus.value = oStatusHolder.value;
		if( retStatus != ErrorCode.successCN) {
			return retStatus;
		}

		// Each step gets a fresh holder seeded with the current status, so it sees the status left
		// by the step before and passes its own on.
		oStatusHolder =
			new ActivityCompletionStatusHolder(oStatus.value);
		retStatus =
			this.checkEntityData(oStatusHolder);
		oStatus.value = oStatusHolder.value;
		if( retStatus != ErrorCode.successCN) {
			return retStatus;
		}

		oStatusHolder =
			new ActivityCompletionStatusHolder(oStatus.value);
		retStatus =
			this.editEntityData(oStatusHolder);
		oStatus.value = oStatusHolder.value;
		if( retStatus != ErrorCode.successCN) {
			return retStatus;
		}

		// complete gets the final status value, and its code is returned whatever it is.
		retStatus = this.complete(oStatus.value);
		if( retStatus != ErrorCode.successCN) {
			return retStatus;
		}

		return retStatus;
		

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
