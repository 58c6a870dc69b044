package mellano.oms.osact.general;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.infra.domains.dynamic.DynServiceUnitTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.osproduct.ApTimeMaterialFeature;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.List;

/**
 * Persistent, non-transactional disposition of a time-and-material feature. The abstract get/set
 * pairs are the stored fields. The ...Val wrappers below never throw: they push message 3009 with
 * the exception onto the session message stack and return an error value instead.
 */
public abstract class DispTimeMaterialFeatures extends mellano.oms.osact.general.DispFeature implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional {

		public abstract double getquantity();

		public abstract void setquantity( double quantity );


		public abstract mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit getserviceUnit();

		public abstract void setserviceUnit( mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit serviceUnit );


		public abstract double getpricePerUnit();

		public abstract void setpricePerUnit( double pricePerUnit );


		public abstract java.lang.String getcatalogDescription();

		public abstract void setcatalogDescription( java.lang.String catalogDescription );


	 public static final String atch$DispTimeMaterialFeatures$PrimaryKey ="ObjName";

     public static final String atch$DispTimeMaterialFeatures$NoTransaction ="yes";

	public static final String atch$m_dispRemarks$ElementType = "mellano.oms.osact.foundation.DispRemark";

	protected abstract mellano.epi.util.ListSet getm_dispRemarks();
	protected abstract void setm_dispRemarks(mellano.epi.util.ListSet aP);

	public static mellano.oms.infra.IlEntity find( java.lang.String pk )

	{
	     // Looks the entity up by its primary key (the ObjName attribute). The result is cast to
	     // IlEntity.
	     return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(
	               mellano.oms.osact.general.DispTimeMaterialFeatures.class,
	               pk);
	}


	public static mellano.oms.infra.IlEntity create( java.lang.String pk )
	       throws mellano.epi.datamanager.DataManagerException

	{
	     return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(
	                mellano.oms.osact.general.DispTimeMaterialFeatures.class,
	                pk);

	}

	/**
	 * Resolved once, when the class loads. Quantity and service unit are written through setField
	 * with these attributes rather than through the abstract setters.
	 */
	protected static final mellano.epi.reflect.Attribute _quantity = mellano.epi.reflect.Attribute.requireAttribute(mellano.oms.osact.general.DispTimeMaterialFeatures.class, "quantity");
	protected static final mellano.epi.reflect.Attribute _serviceUnit = mellano.epi.reflect.Attribute.requireAttribute(mellano.oms.osact.general.DispTimeMaterialFeatures.class, "serviceUnit");

	/**
	 * @return the catalog description of the instance, or null on error.
	 */

	public java.lang.String getCatalogDescriptionVal()
	{
	try {
		return this.getcatalogDescription();
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	}

	}

	/**
	 * Sets the catalog description of the instance.
	 * @return error code
	 */

	public mellano.oms.infra.ErrorCode setCatalogDescriptionVal(java.lang.String newval)
	{
	try {
		this.setcatalogDescription(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	
	}

	/**
	 * @return the price per unit of the instance, or NaN on error.
	 */

	public double getPricePerUnitVal()
	{
	try {
		return this.getpricePerUnit();
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		// NaN is the error value here, so callers must test with Double.isNaN; NaN == NaN is
		// false.
		return Double.NaN;
	}

	}

	/**
	 * Sets the price per unit of the instance.
	 * @return error code
	 */

	public mellano.oms.infra.ErrorCode setPricePerUnitVal(double newval)
	{
	try {
		this.setpricePerUnit(newval);
		return ErrorCode.successCN;
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	
	}

	/**
	 * @return the quantity associated with the instance, or NaN on error.
	 */

	public double getQuantityVal()
	{
	try {
		return this.getquantity();
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return Double.NaN;
	}

	}

	/**
	 * Sets the quantity of the instance.
	 */

	public mellano.oms.infra.ErrorCode setQuantityVal(double newval)
	{
	try{
		// The double is boxed for setField, and setField's own result is returned as the error
		// code.
		return(mellano.oms.infra.ErrorCode)setField(_quantity, new java.lang.Double(newval));
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	
	}

	/**
	 * @return the serviceUnit associated with the instance, or null on error.
	 */

	public DynServiceUnitTP.DynServiceUnit getServiceUnitVal()
	{
	try {
		return this.getserviceUnit();
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return null;
	}

	}

	/**
	 * Sets the serviceUnit of the instance.
	 */

	public mellano.oms.infra.ErrorCode setServiceUnitVal(mellano.oms.infra.domains.dynamic.DynServiceUnitTP.DynServiceUnit newval)
	{
	try{
		return(mellano.oms.infra.ErrorCode)setField(_serviceUnit, newval);
	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	
	}

	/**
	 * @return the dispRemarks associated with the instance, or an empty set on error.
	 */

	public mellano.epi.util.ListSet getDispRemarks()
	{
	try {
		return this.getm_dispRemarks();

	}catch(Exception e){
		IlMessage msg = new IlMessage(3009, e, true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		// On failure this returns the shared EMPTY_LISTSET constant rather than null, so callers
		// can iterate without a null check.
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	}

	}
	
	/*
	 * Entity method to populate time and materials attributes
	 * within the DispTimeMaterialFeatures entity  from the account profile
	 * @param ApTimeMaterialFeature pointer
	 * @return error code
	 */
	@Override
	public ErrorCode populateAttributesFromAP(ApItem iApFeature)
	{
		try {
			ErrorCode stat = null;
			// The base class fills its fields first. Any result other than successCN, not just
			// errorCN, stops the method with errorCN.
			stat = super.populateAttributesFromAP(iApFeature);
			if(stat!= ErrorCode.successCN)
				return ErrorCode.errorCN;
			// The service unit comes from the catalog item's default "serviceUnit" property,
			// looked up by code. If findByCode returns another type, the cast throws and the catch
			// below reports it.
			stat = setServiceUnitVal ((DynServiceUnitTP.DynServiceUnit)DynServiceUnitTP.def.findByCode(iApFeature.getCatalogItem().getDefaultValueOfProperty("serviceUnit")));
			if(stat!= ErrorCode.successCN)
				return ErrorCode.errorCN;
			// This requires an ApTimeMaterialFeature. If the AP side's getter returns NaN, that
			// NaN is stored as the quantity.
			stat = setQuantityVal(((ApTimeMaterialFeature)iApFeature).getQuantityVal());
			return stat;
		}
		catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}//eof
	
	@Override
	public ErrorCode populateAttributesInAP(ApFeature ioApFeature)
	{
		try {
			ErrorCode stat = null;
			stat = super.populateAttributesInAP(ioApFeature);
			if(stat!=ErrorCode.successCN)
				return ErrorCode.errorCN;
			// Quantity is written before service unit. If the service unit write fails, the
			// quantity has already been written to the AP feature.
			stat = ((ApTimeMaterialFeature)ioApFeature).setQuantityVal(getQuantityVal());
			if(stat!=ErrorCode.successCN)
				return ErrorCode.errorCN;
			stat = ((ApTimeMaterialFeature)ioApFeature).setServiceUnitVal(getServiceUnitVal());
			if(stat!=ErrorCode.successCN)
				return ErrorCode.errorCN;
			return stat;
		}
		catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
	}//eof
	
	/*
	 * Entity method to populate the fields from the catalog item
	 */
	@Override
	public void populateAttributesFromPC(PcCatalogItem iPcCatalogItem, Relation iPcRelation)
	{
		try {
			// The method returns nothing, so failures here or in the lookup below show up only as
			// messages on the stack.
			super.populateAttributesFromPC(iPcCatalogItem, iPcRelation);
			//set the default service unit from the catalog item
			setServiceUnitVal ((DynServiceUnitTP.DynServiceUnit)DynServiceUnitTP.def.findByCode(iPcCatalogItem.getDefaultValueOfProperty("serviceUnit")));
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}	
	}//eof

	/**
	 * This overriden method compares the relevant fields in the entity "DispTimeMaterialFeatures"
	 * and ApTimeMaterialFeature	and returns true if they are equal
	 * else false.
	 */
	@Override
	public boolean compareAttributesBetweenApAndDisp()
	{
		try{
			// If the main item is not an ApTimeMaterialFeature, the cast throws and the comparison
			// yields false.
			ApTimeMaterialFeature feature  = (ApTimeMaterialFeature) getMAIN_ITEM_REL();
			String remarksFromAP = feature.getFeatureRemarks();
			String comments = getRemarksVal();
			double quantityFromAp = feature.getQuantityVal();
			// Quantities match when both are NaN or both are equal. For example, NaN vs NaN gives
			// true, and 2.0 vs 2.0 gives true. The raw getquantity is used, so an exception here
			// also yields false.
			return  ( (super.compareAttributesBetweenApAndDisp()) && ((java.lang.Double.isNaN(quantityFromAp))
			&& ( java.lang.Double.isNaN(getquantity())) || (quantityFromAp == getquantity())) );
			}
		catch(Exception e){

				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return false;
			}

	}
	
	/**
	 * The current entity method creates an error message (passed as parameter) in the MESSAGE_STACK.
	 * This message will also contain the feature code description.
	 * @param	iMsgId	Id of the message to be created.
	 */
	public void createErrorMessage(int iMsgId)
	{
		try {
			DynFeatureCodeTP.DynFeatureCode featureCode = null;
			PcCatalogItem catalogItem = null;
			String featureDecode = null;
			List msgParams = new TypedList(String.class);
			featureCode = getFeatureCodeVal();
			catalogItem = getCATALOG_ITEMVal();
			// A null feature code throws here, and message 3009 is pushed instead of iMsgId.
			featureDecode = featureCode.getDecode(IlSession.getSession().getLocale());

			// Append here the feature code description
			msgParams.add(featureDecode);

			// The feature code is decoded in the session locale before it goes into the message.
			IlMessage msg = new IlMessage(iMsgId, featureDecode);
			IlSession.getSession().getMESSAGE_STACKVal().push( msg);
		} catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
	}//eof createErrorMessage

	/**
	 * This entity method gets the price of a disposed feature through the price plan handling.
	 * @param iOrderAction - the order action that caused this disposition.
	 * @param oPrice	receives the price.
	 * @return error code
	 */
	public ErrorCode getPriceForDisp(OmOrderAction iOrderAction, DoubleHolder oPrice)
	{
		try {

			// A fresh holder is seeded with the caller's value. It is copied back on both the
			// success and the error path, so oPrice always ends with whatever handlePricePlan left
			// in it.
			DoubleHolder oPrice_valueH = new DoubleHolder(oPrice.value);
			if (handlePricePlan(iOrderAction,oPrice_valueH) == ErrorCode.errorCN)
			{
				oPrice.value = oPrice_valueH.value;
				return ErrorCode.errorCN;
			}
			oPrice.value = oPrice_valueH.value;
			return ErrorCode.successCN;
		}catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

	}//eof getPriceForDisp

	/**
	 * Handles the price plan of the disposed feature; looks up the agreement assignment
	 * of the order action and its completion date.
	 * @param iOrderAction	order action that caused this disposition.
	 * @param oPrice
	 * @return error code
	 */
	protected ErrorCode handlePricePlan(OmOrderAction iOrderAction,DoubleHolder oPrice)
	{
		try {

			Assignment nPBassignment = null;
			Date completionDateOfNPBactivity = null;
			AssignmentHolder nPBassignmentH = new AssignmentHolder(nPBassignment);
			// The assignment is found by this exact name. If there is none, the holder stays null
			// and the completion date is not read.
			iOrderAction.getAssignmentByName("ACTIVITY_DESCRIPTION_acActAgreement",nPBassignmentH);
			nPBassignment = nPBassignmentH.value;
			if (nPBassignment != null)
			{
				completionDateOfNPBactivity = nPBassignment.getCompletionDateVal();
			}

			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}//eof handlePricePlan


	
}//eoc
