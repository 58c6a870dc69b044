package mellano.oms.apcore.rule_services.om;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.ConnectionUser;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.Location;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductConfigurationServices extends
ProductConfigurationServicesDeprecated implements
ProductConfigurationConstants {

	/**
	 * Single-element type filters passed to getSuitableRelationByTypes.
	 */
	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);

    /**
     * The A/A/AL defaults apply when there is no negotiable activity or it has no order action;
     * otherwise all three modes come from the activity.
     */
    public static DisplayPropertiesParams createSpecificDisplayPropertiesParams(
                                                                    ActionTypeTP.ActionType actionType, String activityName){
        //INITIAL VALUES FOR A MODE FIELDS
        AbsADRedoModeTP.AbsADRedoMode redoMode    = AbsADRedoModeTP.A;
        AbsADAmendModeTP.AbsADAmendMode amendMode = AbsADAmendModeTP.A;
        DynADOrderModeTP.DynADOrderMode orderMode = DynADOrderModeTP.AL;

        // The session activity must be a NegotiableActivity or this cast throws.
        NegotiableActivity activity =  (NegotiableActivity)IlSession.getSession().getActivityVal();
        if(activity != null && activity.getorderActionRef() != null){
            redoMode    = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode
                                (booleanToADdomain(activity.isInRedoMode()));
            OmOrderAction oa = activity.getorderActionRef();
            // Amend mode is true only when the order action's parent relation is AM.
            amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(
                                booleanToADdomain(oa.getParentRelationVal() == OrderActionParentRelationTP.AM));

            OmOrder order = oa.getorder();
            // The order's mode is mapped by code into the dynamic order mode domain.
            orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(order.getOrderModeVal().getCode());
        }
        DisplayPropertiesParams dispPropParam = DisplayPropertiesParams.createDispPropParams
        	(actionType, redoMode, amendMode, orderMode, activityName);

        return dispPropParam;
    }

    /** this piece of code is very similar to ProductConfigurationServices.getOrCreatePropertyDefinitionDisplayView
		However it is not a superset of it. So while the code will look similar, a change in one of the methods
		should be examined in the other.
	**/
	protected PropertyDefinitionDisplayView getOrCreateBasicPropertyDefinitionDisplayView(
					PcItemProperty o, String relationId, int relVersionId	, String contextOAType)
	{
		PropertyDefinitionDisplayView dv = null;
		// A null activity name fetches or creates the view not tied to any activity.
		// getOrCreatePropertyDefinitionDisplayView passes the current one.
		dv = (PropertyDefinitionDisplayView)_getDisplayView(o, contextOAType, (String)null, relationId);
		if (dv != null)
			return dv;
		return _createPropertyDefinitionDisplayView(o, relationId, relVersionId, contextOAType, null);
	}

	/**
	 * Any failure pushes message 3009 and returns null, so callers must handle null.
	 */
	public PropertyDefinitionDisplayView getOrCreatePropertyDefinitionDisplayView(
					PcItemProperty o, String relationId, int relVersionId	, String contextOAType)
	{
		try {
			String activityName = getActivityName();
			PropertyDefinitionDisplayView dv = null;
			dv = (PropertyDefinitionDisplayView)_getDisplayView(o, contextOAType, activityName, relationId);
			if (dv != null)
				return dv;
			return _createPropertyDefinitionDisplayView(o, relationId, relVersionId, contextOAType, activityName);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * Returns true when any compared field differs between the stored view and a freshly built
	 * basic view. Ints and booleans compare by value, and the string fields compare null-safely.
	 */
	protected boolean isPropertyDefinitionDisplayViewChanged(
				PropertyDefinitionDisplayView dvForCheck, PcItemProperty o, Relation rel, ActionTypeTP.ActionType actionType
				){
// at this point, display view exists in DB for this property.
// need to check if basic display view was changed since.
// first - create a new "current" display view and check for changes.
	PropertyDefinitionDisplayView basicDV = null;
	// This call may create the basic view if none exists yet; the action type code serves as the
	// context order action type.
	basicDV = getOrCreateBasicPropertyDefinitionDisplayView(o, rel.getRelationIdVal(),rel.getVersionIdVal(), actionType.getCode());
	if (basicDV.getdisplayOrderAsInt() == dvForCheck.getdisplayOrderAsInt() &&
	    basicDV.getnumberOfLinesAsInt() == dvForCheck.getnumberOfLinesAsInt() &&
	    basicDV.getbuttonAsBoolean() == dvForCheck.getbuttonAsBoolean() &&
	    basicDV.getenabled().equals(dvForCheck.getenabled()) &&
	    basicDV.geteventChangeAsBoolean() == dvForCheck.geteventChangeAsBoolean() &&
	    basicDV.getmandatory().equals(dvForCheck.getmandatory()) &&
	    basicDV.getshowHelpTextAsBoolean()  == dvForCheck.getshowHelpTextAsBoolean() &&
	    basicDV.getvisible().equals(dvForCheck.getvisible()) &&
	    // strings..
	    areStringsEqual(basicDV.getbuttonCaption(), dvForCheck.getbuttonCaption()) &&
	    areStringsEqual(basicDV.getbuttonFunction(),dvForCheck.getbuttonFunction()) &&
	    areStringsEqual(basicDV.geteditType(),dvForCheck.geteditType()) &&
	    areStringsEqual(basicDV.getfunctionActionType(),dvForCheck.getfunctionActionType()) &&
	    areStringsEqual(basicDV.getfunctionParameters(),dvForCheck.getfunctionParameters()) &&
	    areStringsEqual(basicDV.getmask(),dvForCheck.getmask())
	 )
	{
		return false;
	}
	else return true;
	}

    /**
     * Two nulls count as equal; a single null counts as different.
     */
    private static boolean areStringsEqual(String str1, String str2){
    	if (str1 == null && str2 == null)
    		return true;
    	if (str1 == null || str2 == null)
    		return false;
    	return str1.equals(str2);
	}

    /**
     * Returns null when the product has no address. A connection user is always attached, with the
     * title only when present.
     */
    public Address _createAddress(ApItem product){

        mellano.oms.osmediation.Address internalAddress = product.getAddress();

        if(internalAddress == null)
            return null;

        mellano.oms.omsinterface.Address address =
            new mellano.oms.omsinterface.Address();
        address.setID(internalAddress.getAddressIdVal());

        address.setstate(internalAddress.getAddressState());

        address.setdistrict(internalAddress.getDistrictVal());
        address.setmunicipality(internalAddress.getMunicipalityVal());
        address.setpostCode(internalAddress.getPostCodeVal());
        address.setstreetName(internalAddress.getStreetVal());
        address.setstreetNumber(internalAddress.getStreetNumberVal());
        address.setname(internalAddress.getNameVal());
        address.setpostOfficeBox(internalAddress.getPostOfficeBoxVal());

        address.setblacklistIndicator(InterfaceFilter.BooleanToFlag(
                                                  internalAddress.getBlackListIndVal()));
        address.setinvalidIndicator(InterfaceFilter.BooleanToFlag(
                                                internalAddress.getInvalidAddressIndVal()));

		ConnectionUser connectionUser = new ConnectionUser();
		TitleTP.Title title = product.getConnectTitleVal();
		if (title != null) {
			connectionUser.settitle(title.getCode());
		}
		connectionUser.setfirstName(product.getConnectFirstNameVal());
		connectionUser.setlastName(product.getConnectLastNameVal());
		address.setConnectionUser(connectionUser);

        return address;
    }

    /**
     * Returns null when no location exists for the product's location id.
     */
    public Location _createLocation(ApItem product) {
        mellano.oms.osmediation.Location internalLocation =
                mellano.oms.osmediation.Location.getLocationById(product.getLocationIdVal());

            if(internalLocation == null){
                return null;
            }

            Location location = new mellano.oms.omsinterface.Location();
            location.setID(internalLocation.getLocationIdVal());
            location.setblock (internalLocation.getBlockVal());
            location.setfloor (internalLocation.getFloorVal());
            location.setunit  (internalLocation.getUnitVal());

            return location;
    }

    /**
     * The catalog item is fetched at the highest recorded version. A null id pushes message 1070
     * and returns null, and exceptions push 3009 and return null.
     */
    public static PcCatalogItem getCatalogItemByKey(String iCId)
    {
        try{
            // Version used when no maximum version is recorded.
            int dBmaxVersionId = -1*Integer.MAX_VALUE;
            PcCatalogItem tmpCatalogItem = null;
            if(iCId != null){

                Integer maxVer = Queryagent.getCatalogItemMaxVersion(iCId);
                if (maxVer != null)
                    dBmaxVersionId = maxVer;
                tmpCatalogItem =PcCatalogItem.getCatalogItemByCidAndVersion(iCId, dBmaxVersionId);
                if(tmpCatalogItem != null)
                {
                		// a new catalog item - we need to write the version down
							if (maxVer == null)
                			Queryagent.putCatalogItemMaxVersion(iCId, maxVer);
                }
            } //iCId != null
            else {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));
            }

            return tmpCatalogItem;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    protected List _getProperties(String cid, int versionId) {
        return _getProperties(cid, versionId, null);
    }

	/**
	 * A versionId of -1 means the item is resolved through getCatalogItemByKey(cid, refParents). A
	 * null cid or an unknown item gives null, not an empty list.
	 */
	protected List _getProperties(String cid, int versionId, Map refParents) {
        List properties = null;
        if(cid != null) {
            PcCatalogItem catalogItem = null;
            if(versionId != -1) {

	            catalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(cid,versionId);
            }
            else
            {
            	catalogItem = getCatalogItemByKey(cid, refParents);
            }
            if(catalogItem != null){
                properties = catalogItem.getAllItemPropertys();
            }
        }
        return properties;
    }

    /**
     * Existing AP price plans become price plans first, each taking its matching relation out of
     * relationsList. Every relation left over then becomes a new price plan. One whose child
     * catalog id matches a writable ceased plan is marked RMR and takes over that plan's AP id and
     * status.
     */
    public List _createPricePlans(Component comp,Date iRequiredDate, Map refParents, String offerId){
        try{
        	List pricePlans = new TypedList(mellano.oms.omsinterface.PricePlan.class);
        	List apPricePlans = new TypedListSet(mellano.oms.apbiz.ApPricePlan.class);
            ApItem item = null;
            Relation prvRelation = null;
            Relation rootRelation = null;
            OmOrderAction omOA = null;
            HashMap<String, ApPricePlan> relevantCeasedPPsByCID = new HashMap<String, ApPricePlan>();
            // The item is loaded only for an assigned component. Otherwise apPricePlans stays
            // empty, item stays null but is never read, and only relations produce price plans.
            if(comp.getassignedAsInt() == 1) {
                    ErrorCodeHolder oStatusH = new ErrorCodeHolder();

                  // When assigned, refParents must be non-null. An "omOA" entry selects the lookup
                  // by order action; without one the lookup is by date, defaulting to now.
                  omOA = (OmOrderAction)refParents.get("omOA");
                  if(omOA != null) {
                      item =ApController.getItemByOA(comp.getAPID(),omOA,oStatusH);
                  } else {
                      if(iRequiredDate == null)
                          iRequiredDate = DateTime.getDate();
                      item = ApController.getItemByDate(comp.getAPID(),iRequiredDate,oStatusH);
                  }

            	// A failed or empty lookup returns null without pushing a message, unlike the
            	// exception path below.
            	if (oStatusH.value != ErrorCode.successCN || item == null) {
                		return null;
                }

            	 apPricePlans = item.getPricePlans();
            	 // Only writable ceased plans are kept. They are keyed by catalog item id, so of
            	 // two with the same id the later one wins.
            	 ListSet ceasedPricePlans = item.getPricePlans(APStatusTP.CE);
            	 Iterator it = ceasedPricePlans.iterator();
            	 while (it.hasNext()) {
            	 	ApPricePlan apPP   = (ApPricePlan)it.next();
            	 	if (apPP.isWritable()) {
                         relevantCeasedPPsByCID.put(apPP.getCatalogItemIdVal(),apPP);
                	}
            	 }
            }

            List relationsList = getRelevantRelationsForComponent(comp,null,CatalogItemTypeTP.PP, Collections.EMPTY_LIST, refParents,offerId);

            prvRelation = getRelationByKey(comp.getRelationDefinition().getrelationId(), refParents);
            rootRelation = getRootRelation(getProduct(refParents));

            Iterator _itr_p=apPricePlans.iterator(); while (_itr_p.hasNext()) {
                ApPricePlan p= (ApPricePlan)_itr_p.next();
                Relation apRelation = Relation.getRelationByRidAndVid(p.getRelationIdVal(), p.getPcRelationVerVal());
                // The relation is resolved against the root and parent relations so it can equal
                // an entry of relationsList.
                Relation apSuitableRelation = item.getSuitableRelationByTypes(apRelation,null,catalogItemTypePP,associationTypeCN,true,rootRelation,prvRelation);

                int relationVersionId;

                // Removing the matched relation keeps the second loop from building a second, new
                // price plan for it. The version comes from the suitable relation when it matched,
                // otherwise from the AP price plan's own relation.
                if (Uti.memInList(apSuitableRelation,relationsList)) {
                    relationsList.remove(apSuitableRelation);
                    relationVersionId = apSuitableRelation.getVersionIdVal();
                } else {
                    relationVersionId = apRelation.getVersionIdVal();
                }
                mellano.oms.omsinterface.PricePlan pp = _createPricePlan(p.getCatalogItemIdVal(), p.getCatalogItem().getVersionIdVal(),p.getAPId(),
	                														  p.getRelationIdVal(), relationVersionId, refParents, iRequiredDate);
                pricePlans.add(pp);
            }

            Iterator iter=relationsList.iterator();
            while (iter.hasNext()) {
                Relation rel= (Relation) iter.next();
                mellano.oms.omsinterface.PricePlan pp = _createPricePlan(rel.getchildId(),rel.getCHILDVal().getVersionIdVal(),null,
	                														  rel.getRelationIdVal(), rel.getVersionIdVal(), refParents, iRequiredDate);
        	 	ApPricePlan apPP   = (ApPricePlan)relevantCeasedPPsByCID.get(rel.getchildId());
        	 	if (apPP != null) {
                	pp.setaction(ItemActionTP.RMR.getCode());
                	pp.setapID(apPP.getAPId());
                	pp.setstatus(apPP.getStatus());
        	 	}

                pricePlans.add(pp);
            }
            return pricePlans;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * offerId is the add-on offer's catalog id when there is one, else null.
     */
    public List _createPricePlans(Component comp,Date iRequiredDate, Map refParents){
		String offerId = null;
		if (comp.getAdOnOfferDefinition() != null )
			offerId = comp.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
		return _createPricePlans(comp, iRequiredDate, refParents, offerId);
    }

    /**
     * Payers that come back null are skipped, and an exception returns null instead of a partial
     * list.
     */
    public List _createPayers(ApItem item){
        try{
            List payers = new TypedList(mellano.oms.omsinterface.Payer.class);
            List apPayers = item.getAssignedPayers();
            List previsoulyAssigendPayers = item.getPreviouslyAssignedPayers();
            Iterator iter = apPayers.iterator();
            while(iter.hasNext()){
                ApPayerReference apPayer = (ApPayerReference)iter.next();
                Payer payer  = _createPayer(apPayer,previsoulyAssigendPayers);
                if(payer != null){
                    payers.add(payer);
                }
            }
            return payers;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * previousExternalID is set only when a previously assigned payer has the same paying purpose
     * and a different BAN. An equal BAN sets it to null, and no earlier payer leaves it unset.
     */
    public Payer _createPayer(ApPayerReference apPayer, List previsoulyAssigendPayers){
        try{
            Payer payer = new Payer();
            payer.setexternalID(apPayer.getBanVal());
            // The invalid indicator is sent as "1" or "0".
            payer.setinvalidIndicator(apPayer.getInvalidIndicatorVal()?"1":"0");
            payer.setdescription(apPayer.getNameVal());
            payer.setpayingPurpose(_custToString(apPayer.getpayingPurposeVal()));
            ApPayerReference prevApPayer = findPayer(previsoulyAssigendPayers,apPayer.getpayingPurposeVal());
            if(prevApPayer != null){
                  if(!prevApPayer.getBanVal().equals(apPayer.getBanVal())){
                      payer.setpreviousExternalID(prevApPayer.getBanVal());
                  }else{
                      payer.setpreviousExternalID(null);
                  }

            }
            return payer;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

public Attribute _createAttribute(BillingParameter billingParam, String previousValue) {
	return _createAttribute(billingParam, previousValue, billingParam.getvalueVal());
}
/**
 * A null billingParam yields an empty Attribute, not null. indexInGroup is set only when known.
 */
public Attribute _createAttribute(BillingParameter billingParam, String previousValue, String newValue) {
        try{
            Attribute attr = new Attribute();
            if (billingParam != null) {
                attr.setcatalogID(billingParam.getidVal());
                attr.setlevel(_custToString(billingParam.getLevelVal()));
                attr.setname(billingParam.getnameVal());
                attr.setpositionAsInt(billingParam.getpositionVal());
                attr.setpreviousValue(previousValue);
                attr.setvalue(newValue);
                if (!Uti.unknown(billingParam.getindexInGroupVal()))
	                attr.setindexInGroupAsInt(billingParam.getindexInGroupVal());
            }
            return attr;
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

	/**
	 * The stored edit type is the position in this array, so reordering it changes the meaning of
	 * saved values. For example "CheckBox" maps to 3.
	 */
	private static String[] editTypes = {"TextBox", "DropDown", "ListBox", "CheckBox", "MultiLineTextBox", "Calendar", "RadioButton", "DateOnly"};
	private static final int REPOSITORY_COMP = 0;
	private static final int MANDATORY_COUNT = 1;
	private static final int IS_UPDATED = 2;

	/**
	 * Returns -1 for a name not in editTypes; str must be non-null.
	 */
	private static int getEditTypeInt(String str)
	{
		for (int i=0; i<editTypes.length; i++)
		{
			if (str.equals(editTypes[i]))
				return i;
		}
		return -1;  //not found
	}

	/**
	 * Common fields are parsed first, then property-specific ones. A "PCE" editor gives a Bold
	 * flag mapped to style "Bold", an edit type by name and a plain caption. Any other editor
	 * gives the style verbatim, a numeric edit type and a localized caption.
	 */
	public void _parsePropertyXML(String xmlInfo, PropertyDefinitionDisplayView dv)
	{
		_parseXML(xmlInfo, dv);

		dv.setbutton(getPropertyValueFromXml(xmlInfo, "Button").toLowerCase());
		dv.setbuttonFunction(getPropertyValueFromXml(xmlInfo, "function"));
		dv.seteventChange(getPropertyValueFromXml(xmlInfo, "EventChange").toLowerCase());
		dv.setfunctionActionType(getPropertyValueFromXml(xmlInfo, "actionType"));
		dv.setfunctionParameters(getPropertyValueFromXml(xmlInfo, "Parameters"));
		dv.setnumberOfLines(getPropertyValueFromXml(xmlInfo, "NumberOfLines"));
		dv.setshowHelpText(getPropertyValueFromXml(xmlInfo, "ShowHelpText").toLowerCase());

		int editTypeInt;
		String editTypeStr = getPropertyValueFromXml(xmlInfo, "EditType");
		if (PCInitializer.getProductCatalogEditor().equals("PCE"))
		{
			dv.setstyle(getPropertyValueFromXml(xmlInfo, "Bold").equalsIgnoreCase("True")?"Bold":null);
			editTypeInt = getEditTypeInt(editTypeStr);
			dv.setbuttonCaption(getPropertyValueFromXml(xmlInfo, "ButtonCaption"));
		}
		else
		{
			dv.setstyle(getPropertyValueFromXml(xmlInfo, "Style"));
			editTypeInt = Integer.valueOf(editTypeStr).intValue();
			dv.setbuttonCaption(getLocalizedPropertyValueFromXml(xmlInfo, "ButtonCaption"));
		}
		dv.seteditTypeAsInt(editTypeInt);
	}


	// this is a generic parser for presentation xml - it should contain only values that are common to
	//every type of the display view
	public void _parseXML(String xmlInfo, DisplayView dv) {
		try {

			dv.setenabled(getPropertyValueFromXml(xmlInfo, "Enabled"));
			dv.setvisible(getPropertyValueFromXml(xmlInfo, "Visible"));
			dv.setmask(getPropertyValueFromXml(xmlInfo, "Mask"));
			String mandatoryStr  = getPropertyValueFromXml(xmlInfo, "Mandatory");
			// A missing Mandatory entry defaults to "False".
			dv.setmandatory(mandatoryStr != null? mandatoryStr:"False");
			dv.setdisplayOrder(getPropertyValueFromXml(xmlInfo, "DisplayOrder"));
		} catch (Exception e) {
			// Errors are only printed, and whatever fields were set before the failure stay on dv.
			e.printStackTrace();
		}

	}



	/**
	 * This is a plain text search, not an XML parse, and the first occurrence wins. DisplayOrder
	 * is read as a DisplayOrder="..." attribute anywhere in the text. Every other name is read
	 * from <Property Name="X" Value="...">, and the closing quote after the name keeps "Button"
	 * from matching "ButtonCaption". For <Property Name="Mask" Value="999"/> the result is "999".
	 * Null comes back for null xml or a missing property.
	 */
	private String getPropertyValueFromXml(String xmlInfo, String propertyName)
	{
		String value = null;
		String pattern = null;
		if (xmlInfo != null)
		{
			if ("DisplayOrder".equals(propertyName))
			{
				pattern = "DisplayOrder=\"";
			}
			else
			{
				pattern = "<Property Name=\"" + propertyName + "\" Value=\"";
			}
			int idx = xmlInfo.indexOf(pattern);
			if (idx > -1) {
				String temp = xmlInfo.substring(idx + pattern.length());
				return temp.substring(0, temp.indexOf("\""));
			}
		}
		return value;
	}

	/**
	 * The full locale (for example en_US) is tried first, then just its language (en). A match
	 * counts only if it lies before the next property, i.e. inside this property's section.
	 */
	private String getLocalizedPropertyValueFromXml(String xmlInfo, String propertyName)
	{
		//search for "<Property Name=\"" + propertyName
		//if not found - return null
		//then in that section find <Locale Name = "LL_CT" - where LL_CT is current local
		//if you do not find the locale - try just <Locale Name = "LL"
		// if you found return <Locale Name="LL_CT" Value="
		// if found just locale name - return next value
		// if did not find it at all - return null.
		int idx = -1;
		if (xmlInfo != null)
		{
			idx = xmlInfo.indexOf ("<Property Name=\"" + propertyName);
			if (idx > -1)
			{
				int idxNextProp = xmlInfo.indexOf("<Property Name=\"",idx + 1);
				String localePatternStart = "Locale Name=\"" + IlSession.getSession().getLocale().toString() + "\" Value=\"";
				int localeIdx = xmlInfo.indexOf(localePatternStart, idx);
				if (localeIdx < 0) {
				String lang = IlSession.getSession().getLocale().getLanguage();
				localePatternStart = "Locale Name=\"" + lang + "\" Value=\"";
				localeIdx = xmlInfo.indexOf(localePatternStart, idx);

				}
				if (localeIdx > -1 && localeIdx < idxNextProp) //check that the locale is indeed in this section
				{//locate value
					localeIdx += localePatternStart.length();
					int endIdx = xmlInfo.indexOf("\"", localeIdx);
					return xmlInfo.substring(localeIdx, endIdx);
				}
			}
		}
		return null;
	}

    /**
     * Goes through the instance from getInstance, so a subclass instance's override of
     * _getProductActionType is used.
     */
    public static ActionTypeTP.ActionType getProductActionType(Map refParents) {
    	ProductConfigurationServices pcSrv = getInstance();
        return pcSrv._getProductActionType(refParents);
    }

	// returns the oaType from refParents object
	protected ActionTypeTP.ActionType _getProductActionType(Map refParents) {
		// Null refParents gives null; otherwise the "oaType" entry, null if absent.
		if(refParents == null)
			return null;
        return (ActionTypeTP.ActionType)refParents.get("oaType");
    }

}
