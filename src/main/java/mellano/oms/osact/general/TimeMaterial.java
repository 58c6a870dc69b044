/*
 * Drives an order-activity form for a time-and-material catalog item. init calls initAttributes,
 * which resolves the item from the current product and records how it was found in a
 * component-type string. It then builds priced feature display rows, loads the product name, the
 * first FT remark and the DynTMServiceCode valid values, and defaults the service id. On Apply,
 * checkEntityData validates the rows, pushes the features to the item and checks that the service
 * id is unique, and editEntityData writes the remark and service id back. Most methods catch every
 * exception, push message 3009 on the session stack and return ErrorCode.errorCN rather than
 * throwing.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynFeatureCodeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.osact.osswitch.NegotiateSubComponent;
import mellano.oms.osproduct.ApTimeMaterial;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcName;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The m_ accessors are abstract and left to subclasses; the Attribute constants further down name
 * the same fields for the getField/setField calls in the ServiceId and Remark wrappers.
 */
public abstract class TimeMaterial extends NegotiateSubComponent implements BusinessObject,NeedsAssignment,OnCreate

{
	/**
	 * Declares ObjName as the primary-key attribute; find and create hand the key string to the
	 * data manager for this class.
	 */
	public static final String atch$TimeMaterial$PrimaryKey="ObjName";
	
	/**
	 * Looks the entity up through the DataManagerFactory instance by primary key and casts the
	 * result to IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(TimeMaterial.class,pk);
	}
	
	/**
	 * This method creates a new instance of the Object and passes in the primary key.
	 * @param pk the primary key
	 * @return IlEntity the entity
	 */
	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(TimeMaterial.class,pk);
	}
	
	/**
	 * This method resets or sets the default values for the class
	 */
	public void onCreate()
	{
		// Base defaults are applied first, then the component type is cleared to null;
		// setTimeMaterial assigns it later, and createFeatureDisp and
		// setDisplayFieldInformationVal depend on it.
		super.onCreate();
		
		setm_componentType(null);
	}

	public abstract String getm_serviceId ();

	public abstract void setm_serviceId (String newval);
	
	/**
	 * get the m_remark property
	 */
	public abstract String getm_remark();

	/**
	 * set the m_remark property
	 */
	public abstract void setm_remark(String newval);
	
	public abstract ListSet getm_serviceFeatureCodeValues();
	
	public abstract void setm_serviceFeatureCodeValues(ListSet newVal);
	
	public abstract ListSet getm_dispTMFeatures();
	
	public abstract void setm_dispTMFeatures(ListSet newval);
	
	public abstract boolean addm_dispTMFeatures(DispTimeMaterialFeatures newval);
	
	protected abstract List getm_onlyAPDisp();
	
	protected abstract void setm_onlyAPDisp(List newval);
	
	public abstract ApTimeMaterial getm_timeMaterial();
	
	public abstract void setm_timeMaterial(ApTimeMaterial newval);
	
	protected abstract String getm_componentType();
	
	protected abstract void setm_componentType(String newval);
	
	/**
	 * Attribute descriptors resolved by field name once at class load; getServiceId/setServiceId
	 * and getRemark/setRemark pass them to getField and setField.
	 */
	public static final Attribute _m_serviceId = Utils.requireAttribute(TimeMaterial.class,"m_serviceId");
	public static final Attribute _m_remark = Utils.requireAttribute(TimeMaterial.class,"m_remark");
	public static final Attribute _m_serviceFeatureCodeValues = Utils.requireAttribute(TimeMaterial.class,"m_serviceFeatureCodeValues");
	public static final Attribute _m_dispTMFeatures = Utils.requireAttribute(TimeMaterial.class,"m_dispTMFeatures");
	public static final Attribute _m_onlyAPDisp = Utils.requireAttribute(TimeMaterial.class,"m_onlyAPDisp");
	public static final Attribute _m_timeMaterial = Utils.requireAttribute(TimeMaterial.class,"m_timeMaterial");
	public static final Attribute _m_componentType = Utils.requireAttribute(TimeMaterial.class,"m_componentType");
	
	/**
	 * Element Type Names
	 */
	public static final String atch$m_serviceFeatureCodeValues$ElementType = "mellano.oms.infra.Validvalue";
	/**
	 * This element type name is also passed to ActivityServices.getFeaturesDisps as the kind of
	 * display row to build.
	 */
	public static final String atch$m_dispTMFeatures$ElementType = "mellano.oms.osact.general.DispTimeMaterialFeatures";
	public static final String atch$m_onlyAPDisp$ElementType = "mellano.oms.osact.general.DispTimeMaterialFeatures";
	public static final String atch$DispTMFeature$ExportAsMethod = null;
	public static final String atch$getDispTMFeature$Signature = "mellano.oms.osact.general.DispTimeMaterialFeatures[] getDispTMFeature( )";
	public static final String atch$setDispTMFeature$Signature = 
	"void setDispTMFeature( mellano.oms.osact.general.DispTimeMaterialFeatures[])";

	public static final String atch$getServiceFeatureCodeValues$Signature = "mellano.oms.infra.Validvalue[] getServiceFeatureCodeValues( )";
/**
 * Method : getDispTMFeature
 */
public ListSet getDispTMFeature()
{
// Reads the feature rows; on any exception it reports 3009 and returns the shared empty list set,
// so callers can still iterate.
try
	{
		return getm_dispTMFeatures();
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
/**
 * Method : setDispTMFeature
 */
public void setDispTMFeature(ListSet newval)
{
try
	{
		// A failure is only reported on the message stack; the caller is not told.
		setm_dispTMFeatures(newval);
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
/**
 * Method : getServiceFeatureCodeValues
 */
public ListSet getServiceFeatureCodeValues()

{
try
	{
		// Returns the valid values loaded by setServiceFeatureCodeValues, or the empty list set if
		// the read throws.
		return getm_serviceFeatureCodeValues();
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
public static final String atch$ServiceId$ExportAsMethod = null;

public String getServiceId()

{
try
	{
		//fetch the attribute value
		getField(_m_serviceId);
		// Returns null when the fetch or read throws.
		return getm_serviceId();
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void setServiceId(String newval)
{
try
	{

	
	// Writes through the attribute descriptor rather than calling setm_serviceId directly, unlike
	// the internal code, which uses the abstract setter.
	setField(_m_serviceId, newval);
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public static final String atch$Remark$ExportAsMethod = null;

public static final String atch$getDisplayFieldInfo$Signature = 
		"mellano.ofc.ui.DisplayFieldInformation[] getDisplayFieldInfo( mellano.ofc.ui.DisplayFieldInformation[])";

public String getRemark()

{
try
	{
		//fetch the attribute value
		getField(_m_remark);
		// Returns null when the fetch or read throws.
		return getm_remark();
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void setRemark(String newval)
{
try
	{

	
	setField(_m_remark, newval);
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
//----------------------------------------------------------------------------------------
public boolean isRulesAllowed()
{
	// Rules are allowed unconditionally for this activity.
	return true;
}
/** initialize.*/
protected ErrorCode init(BooleanHolder ioIsToPromptForm,
						 ActivityCompletionStatusHolder oStatus)
{
	try 
	{
		// On failure the holders are left untouched, so ioIsToPromptForm and oStatus keep whatever
		// the caller put in them.
		if (initAttributes() == ErrorCode.errorCN )
			return ErrorCode.errorCN;
		
		// Apply starts disabled, the form is prompted, and the activity reports Success.
		setIsApplyAllowedVal(false);
		ioIsToPromptForm.value = true;
		oStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/** Set the timeMaterial, feature disps, product name, remark and service id.*/
protected ErrorCode initAttributes()
{
	try 
	{
		ListSet remarks=new TypedListSet(OmRemark.class);
		OmRemark rm=null;
		// The time-and-material item must be resolved first, because every later step reads
		// getm_timeMaterial or the component type it sets.
		if (setTimeMaterial() == ErrorCode.errorCN)
			return ErrorCode.errorCN;

		// Sets the provide-new flag before the rows are built, because getFeaturesDisps receives
		// getisProvideNew. This step returns nothing, so a failure inside it never stops
		// initialisation.
		isProvideNewInd();

		if (createFeatureDisp()==ErrorCode.errorCN)
			return ErrorCode.errorCN;

		if (initProductName()==ErrorCode.errorCN)
			return ErrorCode.errorCN;

		// Only the first FT remark is shown in m_remark; editEntityData later writes the edited
		// text back into that same first remark.
		remarks = new ProtectableListSet(getRemarks());
		
		if(remarks.size()>0)
		{
			rm=(OmRemark)remarks.get(0);
			setm_remark(rm.getDescription());
			
		}
		
		// Service code values are loaded before the service id is defaulted; a failure here aborts
		// initialisation.
		if (setServiceFeatureCodeValues()==ErrorCode.errorCN)
			return ErrorCode.errorCN;
			
		setCompServiceId();

		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
protected void setCompServiceId()
{
	try 
	{
		// Prefers the item's stored service id and falls back to its APId. For example, a null
		// service id and APId "A7" give m_serviceId "A7".
		setm_serviceId(getm_timeMaterial().getServiceIdVal());
		if(getm_serviceId()==null)
			setm_serviceId(getm_timeMaterial().getAPId());
		
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
/** Get and set the product and find out if it is the component or a time&Material.
 * 	 In addition,create or get the time&material.
 *  */
protected ErrorCode setTimeMaterial()
{
	try 
	{
		ApItem product=null;
		ListSet subordinates = new TypedListSet(ApItem.class);
		ListSet pcRelations = new TypedListSet(Relation.class);
		ErrorCode stat = null;
		
		ApItemHolder productH=new ApItemHolder(product);

		// Fails when getProduct reports an error or yields no product, pushing message 60 with an
		// empty parameter list.
		if (getProduct(productH)==ErrorCode.errorCN 
			|| productH.value==null)
		{
		   	product=productH.value;
			IlSession.getSession().getMESSAGE_STACKVal().push(
        	60, 
        	new TypedList(String.class),
        	null,
        	null,
        	null,
        	null,
        	0);
        	return ErrorCode.errorCN;
		}
		else
			product=productH.value;

		// Three outcomes follow: the product itself is the item ("mainItem"), an existing TM
		// subordinate is used ("component"), or a new one is created from a catalog relation
		// ("newComponent").
		if (!(product instanceof ApTimeMaterial))
		{
			// Asks for subordinates linked by association CN in role TM, with an empty item-type
			// list, and takes the first one that belongs to group "TM".
			subordinates = 
				new ProtectableListSet(  
				   product.getSubordinates( 
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
					EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.TM),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					null,
					null ) );
		
			Iterator subIterator = subordinates.iterator();
			
			while (subIterator.hasNext()) 
			{
				ApItem sub = (ApItem) subIterator.next();
				if (sub.isBelongToGroup("TM"))
				{
					setm_timeMaterial((ApTimeMaterial)sub);
					setm_componentType("component");
					break;
				}
			}

			// If no existing subordinate qualified, the first catalog sub-relation with role TM
			// (taken from the product's previous relation) is used to create a new subordinate.
			if(getm_timeMaterial()==null)
			{
				pcRelations = new ProtectableListSet(product.getCatalogSubRelations(product.getPreviousRelationVal()));

				Iterator pcRelationIterator = pcRelations.iterator();
				while (pcRelationIterator.hasNext()) 
				{
					Relation pcRelation = (Relation) pcRelationIterator.next();
					
					if(pcRelation.getRoleVal() == RoleTP.TM)
					{
						ErrorCodeHolder statH=new ErrorCodeHolder(stat);
						setm_timeMaterial((ApTimeMaterial)product.createNewSubByRelation(pcRelation,statH));
						stat=statH.value;

						// Creation counts as failed when the returned status is not success or no
						// item comes back.
						if(stat != ErrorCode.successCN ||getm_timeMaterial()==null)
							return ErrorCode.errorCN;
				
						setm_componentType("newComponent");
						break;
					}
				}
			}
		}
		else
		{
			setm_timeMaterial((ApTimeMaterial)product);
			setm_componentType("mainItem");
		}
		
		// When neither search finds anything, m_timeMaterial stays null, the component type keeps
		// its earlier value, and success is still returned.
		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
protected void isProvideNewInd()
{
	try 
	{
		ActionTypeTP.ActionType orderTypeName=null;
		OmOrderAction orderAction=null;

		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		// Reading the order type throws if no order action is returned; the catch reports it and
		// the method simply ends.
		getOrderAction(orderActionH);

		orderAction=orderActionH.value;

		orderTypeName=orderAction.getOrderTypeNameVal();

		//get isProvisionNew value according to order type.
		setIsProviderNewAcordingToOrdeType();
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
/** TimeMaterial features display in case of component or TimeMaterial.*/
protected ErrorCode createFeatureDisp()
{
	try 
	{
		// Rows are built only for "component" and "mainItem"; "newComponent" gets none and still
		// succeeds. A null type throws inside the try and is returned as errorCN.
		if (getm_componentType().equals("component") || getm_componentType().equals("mainItem"))
		{
			// OnlyAP rows are built first, and the feature list as it stands is handed to
			// m_onlyAPDisp.
			if(createDispAccordingSearchCondition("OnlyAP")==ErrorCode.errorCN)
				return ErrorCode.errorCN;
				
			setm_onlyAPDisp(getm_dispTMFeatures());

			// OnlyPC rows are added only in an ICS session.
			if(IlSession.getSession().isIcsSession())
				if (createDispAccordingSearchCondition("OnlyPC")==ErrorCode.errorCN)
					return ErrorCode.errorCN;
		}
		
	    return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/**Create the TimeMaterial features disps and display.*/
protected ErrorCode createDispAccordingSearchCondition(String iSearchCondition)
{
	try 
	{
		List disps = Collections.EMPTY_LIST;
		DispTimeMaterialFeatures tempDisp = null;
		double tempPrice=Double.NaN;
		OmOrderAction orderAction=null;

		// An empty result counts as an error, so an item with no matching features fails
		// initialisation.
		disps = new ProtectableList(ActivityServices.getFeaturesDisps(getisProvideNew(),getm_timeMaterial(),iSearchCondition,atch$m_dispTMFeatures$ElementType));
		if(disps.isEmpty())
			return ErrorCode.errorCN;

		Iterator dispIterator=disps.iterator();
		while (dispIterator.hasNext())
		{
			DispFeature d= (DispFeature)dispIterator.next();
			// The price is reset to NaN for each row, so a row whose price lookup sets nothing
			// never inherits the previous row's price.
			tempPrice=Double.NaN;
			tempDisp=(DispTimeMaterialFeatures)d;


			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			// The order action is fetched again for every row and used for pricing.
			getOrderAction(orderActionH);
			
			orderAction=orderActionH.value;

			DoubleHolder tempPriceH=new DoubleHolder(tempPrice);
			tempDisp.getPriceForDisp(orderAction,tempPriceH);
			tempPrice=tempPriceH.value;

			tempDisp.setPricePerUnitVal(tempPrice);
			
			DispTimeMaterialFeaturesHolder tempDispH=new DispTimeMaterialFeaturesHolder(tempDisp);
			// Fills the catalog description and display info through the holder before the row is
			// added to m_dispTMFeatures.
			updateDispTMFeatures(tempDispH);
			tempDisp=tempDispH.value;
			addm_dispTMFeatures(tempDisp);
		}
	
		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
protected void updateDispTMFeatures(
	DispTimeMaterialFeaturesHolder ioDispTMFeatures)
	{
	try 
	{
		ListSet pcnames = EpiCollections.EMPTY_LISTSET;
		String desc = null;
		Displayable displayable = null;
		
		// The description is the text of the catalog item's first name. An empty name list makes
		// get(0) throw; that is reported, and the caller still adds the row without a description.
		pcnames = new ProtectableListSet(ioDispTMFeatures.value.getCATALOG_ITEMVal().getNAMEsVal());
		desc = ((PcName)pcnames.get(0)).getNameTextVal();
		ioDispTMFeatures.value.setCatalogDescriptionVal(Utils.strCast(desc));

		displayable=(Displayable)ioDispTMFeatures.value;
		displayable.loadDisplayInfo();
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
/** Find and set the product name.*/
protected ErrorCode initProductName()
{
	try 
	{
		String productName = null;
		ApItem product=null;
			
		ApItemHolder productH=new ApItemHolder(product);
		
		// Repeats the product check made by setTimeMaterial, with the same message 60 on failure.
		if (getProduct(productH)==ErrorCode.errorCN
			|| productH.value==null)
		{
			product=productH.value;

			IlSession.getSession().getMESSAGE_STACKVal().push(60,	new TypedList(String.class),null,null,null,null,0);
        	return ErrorCode.errorCN;
		}
		else
		    product=productH.value;

		productName = ActivityServices.getProductName(product);

		setProductNameVal(productName);
		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/**
 * Get the featureTM remark list.
 * @return remarks the remark
 */
protected ListSet getRemarks()
{
	try 
	{
		ListSet remarks = EpiCollections.EMPTY_LISTSET;
		// Only FT-type remarks are returned. With no resolved item the call throws and an empty
		// set is returned, so initAttributes shows no remark.
		remarks = new ProtectableListSet(getm_timeMaterial().getRemarksByType(RemarkTypeTP.FT));
		return remarks;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
protected ErrorCode setServiceFeatureCodeValues()
{
	try 
	{
		int defaultVal=-2147483647;
        // The holder is seeded with the current value list, and the loaded list is stored back in
        // both branches. When the domain lookup returns false, message 596 is also pushed and
        // errorCN returned.
        ListSetHolder serviceFeatureCodeValuesH=new ListSetHolder(getm_serviceFeatureCodeValues());
        IntegerHolder defaultValH=new IntegerHolder(defaultVal);
        if (!DdsDynamicDomain.getValidValuesByDomain("DynTMServiceCode",serviceFeatureCodeValuesH,defaultValH))
        {
			setm_serviceFeatureCodeValues(serviceFeatureCodeValuesH.value);
			defaultVal=defaultValH.value;

			IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class),null,null,null,null,0);
			return ErrorCode.errorCN;
		}
		else
		{
			setm_serviceFeatureCodeValues(serviceFeatureCodeValuesH.value);
			defaultVal=defaultValH.value;
	    	return ErrorCode.successCN;
		}
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/** 'Apply' check function.*/
public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
{
	try 
	{
		boolean isSelected=false;
		double quantity=Double.NaN;

		Iterator dispIterator=getm_dispTMFeatures().iterator();

		// Rows are checked in order, and the first failing row stops the check with errorCN.
		while (dispIterator.hasNext())
		{
			DispTimeMaterialFeatures disp = (DispTimeMaterialFeatures) dispIterator.next();
			quantity=disp.getQuantityVal();
			// A selected row needs a real, non-zero quantity. For example, a selected row with
			// quantity 0 or NaN triggers error 868 on that row.
			if ( disp.getSelectedIndVal()== true && (Double.isNaN(quantity) || quantity==0) )
		    {
		    	disp.createErrorMessage(868);
				return ErrorCode.errorCN;
		    }
		    
		    // A quantity of -1.0 fails on any row, selected or not: error 869 is raised and the
		    // quantity is cleared to NaN.
		    if ( quantity==-1.0 ){
		    	disp.createErrorMessage(869);
		    	disp.setQuantityVal(Double.NaN);
		    	return ErrorCode.errorCN;
		    }

		    if ( disp.getSelectedIndVal()== true ) 
		    	isSelected=true;
		}//while
		
		// Only the "nothing selected" case sets oStatus, to Failure, and pushes message 827.
		if(!isSelected)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(827,new TypedList(String.class),null,null,null,null,0);
			oStatus.value = ActivityCompletionStatusTP.Failure;
			return ErrorCode.errorCN;
		}

		// Features are written to the item before the uniqueness check, so they are already
		// updated even if that check then fails.
		ActivityServices.updateApFeatures(getm_timeMaterial(),getm_dispTMFeatures());

		// Check that the service id is unique
		if (setServiceIdOnTM()==ErrorCode.errorCN)
			return ErrorCode.errorCN;

		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/**
 * Save the remarks. 
 */
public ErrorCode editEntityData( ActivityCompletionStatusHolder oStatus )
{   
	try 
	{
		ErrorCode stat = null;
		ListSet remarks = EpiCollections.EMPTY_LISTSET;
		OmRemark rm=null;
		
		// Overwrites the first FT remark's description, even with null. A new FT remark is added
		// only when there is none and the text is not null.
		remarks= new ProtectableListSet(getRemarks());
		if (remarks.size()>0)
		{
			rm=(OmRemark)remarks.get(0);
			rm.setDescription( getm_remark() );
		}
		else 
		{
			if(getm_remark()!=null)
			{
				ErrorCodeHolder statH=new ErrorCodeHolder(stat);
				getm_timeMaterial().addRemark(null, getm_remark(), RemarkTypeTP.FT, statH);
				stat=statH.value;
			}
		}

		// The form's service id is copied to the item unconditionally, with no null check.
		getm_timeMaterial().setServiceIdVal(getm_serviceId());
		
		oStatus.value  = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/**
* checks that the service Id of the time Material is not used
* by another item
*
* @return ErrorCode
**/

protected ErrorCode setServiceIdOnTM()
{
	try 
	{
		ApItem tmpItem = null;
		List objList = new TypedList(Object.class);
		List msgParams = new TypedList(String.class);
		Attribute sidForQuery = ApItem._serviceId;

		// A null service id skips the check and passes.
		if(getm_serviceId() != null) 
		{
			IlQuery.getEntityBySingleAttr(ApItem.class,sidForQuery,getm_serviceId(),objList);
			if (objList.size() > 0) 
			{
				Iterator itemIterator = objList.iterator();
				while (itemIterator.hasNext()) 
				{
					Object item = itemIterator.next();
					tmpItem = (ApItem)item;
					// Any item holding the same service id but a different APId fails the check
					// with message 829, which carries the service id as parameter. Finding only
					// the item itself passes.
					if (!tmpItem.getAPId().equals(getm_timeMaterial().getAPId()))
					{
						msgParams.add(Utils.strCast(getm_serviceId()));
						IlSession.getSession().getMESSAGE_STACKVal().push(829,msgParams,null,null,null,null,0);
						return ErrorCode.errorCN;
					}
				}
			}
		}
		return ErrorCode.successCN;    
	} 
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/**
* activate if "OK" from filter is clicked
*
* @return ErrorCode
**/

public ErrorCode onClickOkFilter(Validvalue iValidValues)
{
	try 
	{
		DispTimeMaterialFeatures tempDisp = null;
		List disps = Collections.EMPTY_LIST;
		DynFeatureCodeTP.DynFeatureCode featureCode = null;
		double tempPrice=Double.NaN;
		OmOrderAction orderAction=null;
		String tempDispCid=null;
		boolean isExist=false;

		// Maps the chosen valid value's code to a DynFeatureCode constant; rows are then matched
		// against it by reference.
		featureCode = (DynFeatureCodeTP.DynFeatureCode)DynFeatureCodeTP.def.findByCode(iValidValues.getCodeVal());

		OmOrderActionHolder orderActionH=new OmOrderActionHolder(orderAction);
		getOrderAction(orderActionH);
		
		orderAction=orderActionH.value;
				
		// Unselected rows are dropped before the OnlyPC rows are fetched.
		reinitializeDispTMFeatures();

		disps = new ProtectableList(ActivityServices.getFeaturesDisps(getisProvideNew(),getm_timeMaterial(),"OnlyPC",atch$m_dispTMFeatures$ElementType));
		if(!disps.isEmpty())
		{
			Iterator dispIterator=disps.iterator();
			while (dispIterator.hasNext())
			{
				DispFeature d= (DispFeature)dispIterator.next();
				tempPrice=Double.NaN;
				isExist=false;
				tempDisp=(DispTimeMaterialFeatures)d;
				// Only OnlyPC rows whose feature code equals the chosen one are considered.
				if(tempDisp.getFeatureCodeVal()==featureCode)
				{
					tempDispCid=tempDisp.getCATALOG_ITEMVal().getCIdVal();

					Iterator existingIterator=getm_dispTMFeatures().iterator();
					while (existingIterator.hasNext())
					{
						DispTimeMaterialFeatures dis= (DispTimeMaterialFeatures)existingIterator.next();
						// A row is skipped when an existing row already has the same catalog item
						// CId, so repeated filter clicks do not duplicate rows.
						if(dis.getCATALOG_ITEMVal().getCIdVal().equals(tempDispCid))
							isExist=true;
					}

					// New rows are priced and described the same way as in
					// createDispAccordingSearchCondition. Here the order action was fetched once,
					// before the loop.
					if(!isExist)
					{
						DoubleHolder tempPriceH=new DoubleHolder(tempPrice);
						tempDisp.getPriceForDisp(orderAction,tempPriceH);
						tempPrice=tempPriceH.value;
						tempDisp.setPricePerUnitVal(tempPrice);
						DispTimeMaterialFeaturesHolder tempDispH=new DispTimeMaterialFeaturesHolder(tempDisp);
						updateDispTMFeatures(tempDispH);
						tempDisp=tempDispH.value;
						addm_dispTMFeatures(tempDisp);
					}
				} 
			}
		}
    } 
    catch (Exception e) 
    {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	return ErrorCode.successCN;
}
/**
* reinitialize the m_dispTmFeatures to contain only features
* selected before click OK in Filter
**/
protected void reinitializeDispTMFeatures()
{
	try 
	{
		// Collects every row whose selection flag is set into a new protected typed set.
		// Unselected rows, including those built during initialisation, are lost.
		ListSet tempList = new ProtectableListSet(new TypedListSet(DispTimeMaterialFeatures.class),true);
		Iterator dispIterator = getm_dispTMFeatures().iterator();
		while (dispIterator.hasNext())
		{
			DispTimeMaterialFeatures d = (DispTimeMaterialFeatures)dispIterator.next();
			if (d.getSelectedIndVal())
			{
				tempList.add(d);
			}
		}
		// The list is first set to the shared empty set and then to the kept rows.
		setm_dispTMFeatures(EpiCollections.EMPTY_LISTSET);
		setm_dispTMFeatures(tempList);
	}
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}
/*
*
* activate is notified that it is about to form a workflowable to 
* participate in the rules evaluation and execution
*
* @return ErrorCode
*/

public ErrorCode setRulesAttributeHook()
{
	try 
	{
		ErrorCode stat = null;
		// The base hook runs first, and its failure aborts this hook.
		stat = super.setRulesAttributeHook();
		if (stat == ErrorCode.errorCN)
		{
			return ErrorCode.errorCN;
		}
		// Defaults (item types CO and PP, relation role FE) are added only when both lists are
		// empty; if either already has entries, both are left as they are.
		if ( getitemTypes().isEmpty() && getrelationRoles().isEmpty() )
		{
			additemTypes(CatalogItemTypeTP.CO);
			additemTypes(CatalogItemTypeTP.PP);
			addrelationRoles(RoleTP.FE);
		}

		// Always turns one-level subtree evaluation off.
		setoneLevelSubTree(false);
		return ErrorCode.successCN;
	}
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

public ErrorCode setDisplayFieldInformationVal()
{
	try 
	{
		// The service id is editable only when the product itself is the time-and-material item;
		// the remark is always editable. A null component type throws and yields errorCN.
		if (getm_componentType().equals("mainItem"))
			setEnabled("m_serviceId",true);
		
		setEnabled("m_remark",true);
		return ErrorCode.successCN;
	}
	catch (Exception e) 
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

public ListSet getDisplayFieldInfo( ListSet iDisplayInfo )
{
	// Returns the given display information unchanged.
	return iDisplayInfo;
}
/**
 * Activity run
 */
static public void run(StepInst step)
{	
	// Hands the workflow step to the ActivityManager singleton.
	ActivityManager.getInstance().runActivity( step );
}
}
