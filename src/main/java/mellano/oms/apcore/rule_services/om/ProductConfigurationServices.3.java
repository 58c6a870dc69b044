package mellano.oms.apcore.rule_services.om;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AdOnOfferDefinition;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ValidActionsForStatus;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated implements ProductConfigurationConstants {

	protected Map _getItemPropertyValues(ApItem item)
	{
		Map values = new HashMap();
		
		// Registers the map in general storage on first use, even when item is null.
		Map assignedpropmap = _getAssignedPropertyMap();
	
		if (item != null)
		{
			List properties = item.getItemAttributeList();
			
			if (properties != null && !properties.isEmpty())
			{
				Iterator p_itr = properties.iterator();
				
				while (p_itr.hasNext())
				{
					Apattribute attr = (Apattribute)p_itr.next();//get the apattribute
					
					PcItemProperty ip = attr.getItemProperty();
					String value = "";
					
					if (ip.isDateProperty())
					{
						Date dateValue = attr.getDateValue();
						// Date properties are formatted with the session date format for the PC
						// date pattern. All others go through Utils.strCast.
						value = dateValue == null ?Utils.strCast(dateValue) : IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat()).format(dateValue);
					}
					else
					{
						value = Utils.strCast(attr.getAtrVal());
					}
					
					// A later attribute with the same property id overwrites the earlier value in
					// both maps.
					values.put(ip.getPropertyIdVal(), value);
					// Session-wide map from general storage, keyed by item id plus property id.
					// For example, item "A1" with property "P7" gives "A1_P7". Entries accumulate
					// across calls and items.
					assignedpropmap.put(item.getAPId() + "_" + ip.getPropertyIdVal(), value);
				}
			}	
		}
		return values;
	}
	
	/**
	 * Builds an in-memory order action for the main item and links it to a version of that item.
	 * Every failure returns null. Resolution failures first push message 164, exceptions push
	 * 3009, and a failed entity creation pushes nothing.
	 */
	public OmOrderAction _createFictitiousOA(String apId,ApItem apMainItem , ActionTypeTP.ActionType orderActionType, String iCustomerId, java.util.Date iRequiredDate)
	{
		try
		{
			ErrorCode status = null;
			ApItem mainItem = null;
			String businessName = null;
			java.util.Date currdate = DateTime.getDate();
			ApItem newVersionOfMainItem = null;
			//default the required date to now
			if (iRequiredDate == null)
			{
				iRequiredDate = currdate;
			}
			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			// retrieve the main item need to get incoming OA
			if (apMainItem==null){
				// With no item supplied, the item is looked up by apId as of the required date and
				// must be a main item.
				mainItem = ApController.getItemByDate(apId,iRequiredDate , oStatusH);
				if (oStatusH.value != ErrorCode.successCN || mainItem == null || !mainItem.isMain()){
					IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
					return null;
				}
			}else{
				mainItem=apMainItem;
			}
			//if null , take the customer of the main item's owner
			if (iCustomerId == null){
				// Requires the owner to be an ApCustomerReference. Any other owner throws, and the
				// catch below reports it as 3009.
				iCustomerId = ((ApCustomerReference )mainItem.getOwner()).getCustomerIdVal();
			}
			StringHolder oBusinessName = new StringHolder(businessName); 
			// The business process name depends on the action type and is needed to fetch the
			// milestones below.
			status = ApResolveService.getBusinessProcessNameByAction(mainItem , orderActionType , oBusinessName);
			businessName = oBusinessName.value;
			if (status != ErrorCode.successCN || businessName == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}

			//get process milestones due dates without iRequiredDate
			ListSet msDueDates = new TypedListSet(OmOaMsDd.class);
			ListSetHolder msDueDatesH = new ListSetHolder(msDueDates); 
			status = OmOrderAction.getMilestonesDueDateByBusinessProcessName(businessName , null , msDueDatesH);
			msDueDates = msDueDatesH.value;
			// A failed lookup or an empty milestone set aborts with message 164.
			if (status != ErrorCode.successCN || msDueDates.isEmpty())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}

			((OmOaMsDd )msDueDates.get(1)).getDueDateVal();

			//get id
			String newId="TestECareA";
			if (newId==null)
			{
				return null;
			}

			//get order id
			String newOrderId="TestECare";
			if (newOrderId == null)
			{
				return null;
			}

			// create order instance
			OmOrder order = (OmOrder )Factory.New(OmOrder.class.getName(),Utils.strCast( newOrderId));
			order.setOrderModeVal(DynOrderModeTP.DE);

			//create Order Action instance

			OmOrderAction orderAct = null;
			IlEntityHolder orderActH=new IlEntityHolder(orderAct);
			if (Factory.createEntity( OmOrderAction.class.getName(),Utils.strCast( newId), orderActH) != ErrorCode.successCN)
			{
				return null;
			}
			orderAct=(OmOrderAction )orderActH.value;
			orderAct.setorder(order);
			orderAct.setorderTypeName(orderActionType);
			orderAct.setOrderUnitIdVal(newId);
			String sRefNum = newId+"A(testing)";
			orderAct.setreferenceNumber(sRefNum);
			orderAct.setorderActionStatus(OrderActionStatusTP.IN);
			orderAct.setisActive(BooleanValTP._1);
			orderAct.setconfigOA(Ilconstant.regular);
			orderAct.setapplicationDate(currdate);
			orderAct.setdueDate(iRequiredDate);
			orderAct.setserviceRequiredDate(iRequiredDate);
			// The order action starts with no milestones, zero quantity and a fresh empty version
			// set.
			orderAct.setOA_MILESTONEs(EpiCollections.EMPTY_LISTSET);
			orderAct.setquantity(0);
			orderAct.setcustomerId(iCustomerId);
			ListSet versions = new TypedListSet(ApVersion.class);
			orderAct.setAP_VERSIONsForced(versions);
				
			//create actual item header
			
			if (apMainItem==null){
				// orderAct is fully populated above before it is handed to createNewVersion, so
				// the new version is created against a complete order action.
				newVersionOfMainItem = (ApItem)mainItem.createNewVersion(orderAct, oStatusH);
				status = oStatusH.value;
			}else{
				newVersionOfMainItem = apMainItem;
				// A supplied item is not versioned. Its context is repointed to this order action,
				// so the caller's item is changed in place.
				ApContext apCtx = ApContext.getContext(newVersionOfMainItem);
				apCtx.setorderAction(orderAct);
				
			}
			// In the supplied-item branch, status still holds the success from the milestone
			// lookup, so only a null item can fail here.
			if (status != ErrorCode.successCN || newVersionOfMainItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164 , new TypedList(String.class) , null , null , null , null , 0);
				return null;
			}
			orderAct.setAPITEM_REL(newVersionOfMainItem);
			return orderAct;
		}
		catch(Exception e)
		{
			// Any exception is reported as message 3009 on the current session, and null is
			// returned.
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}	
	}
		
	/**
	 * Creates a session and makes it current. Any failure returns null and pushes no message.
	 */
	protected static IlSession createSession (){
		try {
			IlSession session = (IlSession)EpiSessionContext.create();
			session.setCurrentSession();
		 	return session;
		} catch (Exception e ) {
				return null;
			}
	}
	
	
	protected static void unsetCurrentSession(){
		try {
			// Unsets only when a session is set, so calling this with no current session does
			// nothing.
			if(EpiSessionContext.isSessionSet()) {
				IlSession curSession = IlSession.getSession();
				curSession.unsetCurrentSession();
			}	
			} catch (Exception e ) {
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	protected void _setRefLinks(Component node, ApItem apProduct, Map existingTrees, Map holdDomRef, Map holdSubRef, Map refParents)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef);
		ProductReferencesServices.getInstance().setRefLinks(input, apProduct);
	}
	
	protected List _getRefLinks(Component node, boolean asDominant, ApItem item, Map existingTrees, Map holdReferences, Map refParents)
	{
		// asDominant decides which of the two hold maps receives holdReferences. The other one is
		// passed as null.
		Map holdDomRef = asDominant ? holdReferences : null;
		Map holdSubRef = !asDominant ? holdReferences : null;
		
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef);
		return ProductReferencesServices.getInstance().getRefLinks(input, item);
	}
	
	protected ErrorCode _handleHoldRefrences
	(
			boolean retrieveAll, boolean asDominant, Component productNode, DynamicProduct root, 
			Map existingTrees, Map holdReference, Map refParents, Map anotherRefParents, String salesChannel, List flags
	)
	{
		// Same as the full overload with no required date.
		return _handleHoldRefrences(retrieveAll, asDominant, productNode, root, existingTrees, holdReference, 
									refParents, anotherRefParents, salesChannel, flags, null);
	}
	
	protected ErrorCode _handleHoldRefrences
	(
			boolean retrieveAll, boolean asDominant, Component productNode, DynamicProduct root, 
			Map existingTrees, Map holdReference, Map refParents, Map anotherRefParents, String salesChannel, List flags,
			Date iRequiredDate
	)
	{
		Map holdDomRef = asDominant ? holdReference : null;
		Map holdSubRef = !asDominant ? holdReference : null;
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(productNode, root, null, refParents, existingTrees);
		input.setHoldDomRef(holdDomRef).setHoldSubRef(holdSubRef).setAnotherRefParents(anotherRefParents)
			 .setSalesChannel(salesChannel).setFlags(flags).setRetrieveAll(retrieveAll).setRequiredDate(iRequiredDate);
		return ProductReferencesServices.getInstance().handleHoldRefrences(input);
	}
	
	protected void _addRefRelation(boolean asDominant, Component node, String refRelationID, String refRelationVerID, Component refComponent, Map refParents)
	{
		// Same as the full overload with no required date.
		_addRefRelation(asDominant, node, refRelationID, refRelationVerID, refComponent, refParents, null);
	}
	
	protected void _addRefRelation(boolean asDominant, Component node, String refRelationID, String refRelationVerID, Component refComponent, Map refParents, Date iRequiredDate)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, refComponent, null, refParents, null);
		input.setRefRelationID(refRelationID).setRefRelationVerID(refRelationVerID).setRequiredDate(iRequiredDate);
		ProductReferencesServices.getInstance().addRefRelation(asDominant, input);
	}
	
	protected void _handleRelationRef(Component node, boolean asDominant, String refRelationID, String refRelationVerID, Map refParents, ProductRef pr)
	{
		ProductReferencesServices.ProductReferencesInput input = new ProductReferencesServices.ProductReferencesInput(node, null, null, refParents, null); 
		input.setRef(pr).setRefRelationID(refRelationID).setRefRelationVerID(refRelationVerID);
		ProductReferencesServices.getInstance().handleRelationRef(asDominant, input);
	}
	
	public Relation _getRefRelation(Component node, ProductRef pr, Map refParents)
	{
		return ProductReferencesServices.getInstance().getRefRelation(node, pr, refParents);
	}
	
	public boolean _getAsDominantRefRelation(Component node, ProductRef pr, Map refParents)
	{
		return ProductReferencesServices.getInstance().getAsDominantRefRelation(node, pr, refParents);
	}
	
	public void _moveRefRelToAnotherRefParents(Map refParents, Map anotherRefParents)
	{
		ProductReferencesServices.getInstance().moveRefRelToAnotherRefParents(refParents, anotherRefParents);
	}
	
	public String _createKeyRefRelation(Component node, ProductRef pr)
	{
		return ProductReferencesServices.getInstance().createKeyRefRelation(node,  pr);
	}
	
	protected ErrorCode _getDefaultUnassignedRelations(ApItem item, List iComponentTypes, List iRelationRoles, 
			  List iChargeEventsList, List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			  ListSetHolder unassignedRelationsH, ListHolder unassignedQuantityListH, List iFoundAssociations, 
			  boolean iIsProvWithChanges, Relation rootRealtion)
	{
		// Same as the full overload with no ref parents.
		return _getDefaultUnassignedRelations(item, iComponentTypes, iRelationRoles, 
				 iChargeEventsList, iAssociationTypes, iCreateOptionalItems, iForceCreateOptional,
				 unassignedRelationsH, unassignedQuantityListH, iFoundAssociations, 
				 iIsProvWithChanges, rootRealtion, null);
	}
	
	protected ErrorCode _getDefaultUnassignedRelations(ApItem item, List iComponentTypes, List iRelationRoles, 
			  List iChargeEventsList, List iAssociationTypes, BooleanValTP.BooleanVal iCreateOptionalItems, boolean iForceCreateOptional,
			  ListSetHolder unassignedRelationsH, ListHolder unassignedQuantityListH, List iFoundAssociations, 
			  boolean iIsProvWithChanges, Relation rootRealtion, Map tmpRefParents)
	{
		try
		{
			ErrorCode status = null;
			// Both holders are required because results are returned through them. Message 381 is
			// pushed and errorCN returned otherwise.
			if ((unassignedRelationsH == null) || (unassignedQuantityListH == null))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return ErrorCode.errorCN;
			}
			
			// A null list means the defaults: component type CO, association types CN and SH, and
			// no relation roles. The defaults are new lists, so the caller's arguments are not
			// touched.
			if(iComponentTypes == null)
			{
				iComponentTypes = new ArrayList();
				iComponentTypes.add(CatalogItemTypeTP.CO);
			}
			
			if(iAssociationTypes == null)
			{
				iAssociationTypes = new ArrayList();
				iAssociationTypes.add(AssociationTypeTP.CN);
				iAssociationTypes.add(AssociationTypeTP.SH);				
			}
			
			if(iRelationRoles == null)
			{
				iRelationRoles = new ArrayList();	
			}
			
			Relation rel = null;
			
			// A main item uses its product definition's relation to the main component. Other
			// items use their own relation id. Both are resolved through tmpRefParents.
			if (item.isMain())
			{
				rel = getRelationByKey(item.getProductDefinition().getRelationToMainComponent().getRelationIdVal(), tmpRefParents);
			}
			else
			{		
				rel = getRelationByKey(item.getRelationIdVal(), tmpRefParents);
			}
			//outside an order action context, remember the current relation as the previous one
			if (item.getVersionStateVal() == APStateTP.AS && (tmpRefParents == null || tmpRefParents.get("omOA") == null))
			{
				item.setPreviousRelationForced(rel);
			}
			
			status = item.getDefaultUnassignedRelations(iComponentTypes, iRelationRoles, 
														 iChargeEventsList, iAssociationTypes, iCreateOptionalItems, 
														 iForceCreateOptional, unassignedRelationsH, unassignedQuantityListH,
														 iFoundAssociations, iIsProvWithChanges, rootRealtion);
			// A failure from the item is returned unchanged after pushing message 381.
			if (status != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return status;
			}
			
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009 , e , true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}					
	}

	public AdOnOfferDefinition _createAdOnOfferDefinition(String cId, int verId)
	{
		return _createAdOnOfferDefinition(cId, verId, null);
	}
	
	public AdOnOfferDefinition _createAdOnOfferDefinition(String cId, int verId, Map refParents)
	{
		// An empty id, or a verId equal to -2147483647 (Integer.MIN_VALUE + 1), yields null
		// instead of a definition.
		if (cId == null || cId.length() == 0 || verId == -2147483647)
		{
			return null;
		}
		
		AdOnOfferDefinition od = new AdOnOfferDefinition();
		od.setCatalogItem(_createCatalogItem(cId, verId, null, -2147483647, null, refParents));
		return od;
	}
	
	public TypedList _createValidActionsForStatus(ApItem item, String channelCode)
	{
		TypedList result = new TypedList(ValidActionsForStatus.class);
		ListHolder oValidOrderActionsCodes = new ListHolder();
		ListHolder oValidOrderActionsDecodes = new ListHolder();
		
		// Without channel mode, valid actions come from the provide context PR. With channel mode,
		// they come from the channel, and only when channelCode is given.
		if (!Ilinitializer.isWorkingWithChannel)
		{
			ApManager.getValidOAs(Collections.singletonList(item.getAPId()) , ProvideContextTP.PR ,oValidOrderActionsCodes , oValidOrderActionsDecodes );
		}
		else if (Ilinitializer.isWorkingWithChannel && channelCode != null)
		{
			ApManager.getValidOAsForChannel(item, channelCode, oValidOrderActionsCodes, oValidOrderActionsDecodes);
		}
		
		// Codes and decodes are parallel lists, and index i pairs each code with its decoded name.
		for (int i=0; i<oValidOrderActionsCodes.value.size(); i++)
		{
			String code = (String)oValidOrderActionsCodes.value.get(i);
			String decode = (String)oValidOrderActionsDecodes.value.get(i);
			ValidActionsForStatus currValAction = new ValidActionsForStatus();//create a new validActionsForStatus
			
			currValAction.setactionTypeCode(code);
			currValAction.setactionTypeName(decode);//the name is the decoded action
			
			result.add(currValAction);//add
		}
		
		return result;
	}
	
	
	public static String getActivityName()
	{
		return getInstance()._getActivityName();
	}
	
	protected String _getActivityName()
	{
		Map generalStorage = getGeneralStorage();
		String activityName = null;
		
		// Returns null until an activity name has been set.
		if (generalStorage.containsKey("ActivityName"))
		{
			activityName = (String)generalStorage.get("ActivityName");
		}
		return activityName;
	}
	
	public static void setActivityName(String newVal)
	{
		getInstance()._setActivityName(newVal);
	}
	
	protected void _setActivityName(String newVal)
	{
		Map generalStorage = getGeneralStorage();
		
		// A null or blank name stores "NegotiateProdGen" instead.
		if (newVal == null || newVal.trim().length() <= 0)
		{
			newVal = "NegotiateProdGen";
		}
        
		// set current value to current activity name
		generalStorage.put("ActivityName", newVal);
	}
	
	/**
	 * Creates and stores the map on first call, so later calls share the same instance.
	 */
	protected Map _getAssignedPropertyMap()
	{
		Map generalStorage = getGeneralStorage();
		Map assignedPropMap = null;
		
		if (generalStorage.containsKey("AssignedPropMap"))
		{
			assignedPropMap = (Map)generalStorage.get("AssignedPropMap");
		}
		else
		{
			assignedPropMap = new HashMap();
			generalStorage.put("AssignedPropMap", assignedPropMap);
		}
		
		return assignedPropMap;
	}
	
	/**
	 * Static, so it is shared by every instance and thread. Its inner maps are concurrent as well.
	 */
	private static Map displayViewMap = new ConcurrentHashMap();
	
	public static Map getDisplayViewMap()
	{
		return getInstance()._getDisplayViewMap();
	}
	
	protected Map _getDisplayViewMap()
	{
		return displayViewMap;
	}
	
	protected DisplayView _getDisplayView(Object o, String contextOAType, String activityName)
	{
		Map dvMap = _getDisplayViewMap();
		DisplayView dv = null;
		
		// Outer key is o. Inner key is contextOAType + "__" + activityName with defaults "A" and
		// "AL", so null, null gives "A__AL".
		if (dvMap.containsKey(o))
		{
			Map specificDV = (Map)dvMap.get(o);
			
			if (contextOAType == null)
			{
				contextOAType = "A";
			}
			
			if (activityName == null)
			{
				activityName = "AL";
			}
			
			String key = contextOAType + "__" + activityName;
			
			if (specificDV.containsKey(key))
			{
				dv = (DisplayView)specificDV.get(key);
				return dv;
			}
		}
		return dv;
	}
	
	protected DisplayView _getDisplayView(Object o, String contextOAType, String activityName, String relationId)
	{
		Map dvMap = _getDisplayViewMap();
		DisplayView dv = null;
		
		// Outer key is o concatenated with relationId, so "X" and "R1" give "XR1". These entries
		// share the map with the entries keyed by o alone.
		if (dvMap.containsKey(o + relationId))
		{
			Map specificDV = (Map)dvMap.get(o + relationId);
			
			if (contextOAType == null)
			{
				contextOAType = "A";
			}
			
			if (activityName == null)
			{
				activityName = "AL";
			}
			
			String key = contextOAType + "__" + activityName;
			
			if (specificDV.containsKey(key))
			{
				dv = (DisplayView)specificDV.get(key);
				return dv;
			}
		}
		return dv;
	}

	
	protected void _setDisplayView(DisplayView dv, Object o, String contextOAType, String activityName)
	{
		// The cast requires _getDisplayViewMap to return a ConcurrentHashMap, so an override must
		// keep that type.
		ConcurrentHashMap dvMap = (ConcurrentHashMap)_getDisplayViewMap();
		Map specificDV = null;
		
		if (contextOAType == null)
		{
			contextOAType = "A";
		}
		
		if (activityName == null)
		{
			activityName = "AL";
		}
		
		String key = contextOAType + "__" + activityName;
		
		specificDV = (Map) dvMap.get(o);
		
		if (specificDV == null)
		{
			// putIfAbsent followed by get ensures concurrent callers all end up writing into the
			// same inner map.
			dvMap.putIfAbsent(o, new ConcurrentHashMap());
			specificDV = (Map)dvMap.get(o);
		}
		
		// Replaces any view already stored for the same action type and activity.
		specificDV.put(key, dv);
	}

	protected void _setDisplayView(DisplayView dv, Object o, String contextOAType, String activityName, String relationId)
	{
		ConcurrentHashMap dvMap = (ConcurrentHashMap)_getDisplayViewMap();
		Map specificDV = null;
		
		if (contextOAType == null)
		{
			contextOAType = "A";
		}
		
		if (activityName == null)
		{
			activityName = "AL";
		}
		
		String key = contextOAType + "__" + activityName;
		
		specificDV = (Map) dvMap.get(o + relationId);
		
		if (specificDV == null)
		{
			// putIfAbsent followed by get ensures concurrent callers share one inner map for this
			// key.
			dvMap.putIfAbsent(o + relationId, new ConcurrentHashMap());
			specificDV = (Map)dvMap.get(o + relationId);
		}
		
		specificDV.put(key, dv);
	}

	/**
	 * Maps true to "Y" and false to "N".
	 */
	public static String booleanToADdomain(boolean iBoolVal)
	{
		return iBoolVal ? "Y":"N";
	}	
}
