/*
 * Builds the display view of an ApHuntingGroup for the hunting group screen. populateAttributes
 * copies the catalog item, product name, hunting method and general directory number from the AP
 * group. It then builds one DispGroupMember per active member association, and an ActivityServices
 * entity sorts and checks the member sequence before the list is stored. Last, it collects the
 * DispSwitchFeature displays. Each public accessor wraps an abstract persistence getter or setter
 * and catches any exception: it pushes message 3009 on the session message stack and returns
 * errorCN, null or an empty list set instead of throwing.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynHuntingMethodTP;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispFeatureContainer;
import mellano.oms.osact.group.DispGroupMember;
import mellano.oms.osact.osswitch.DispSwitchFeature;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DisplayHuntingGroup extends DispFeatureContainer implements BusinessObject
{
	/**
	 * Names ObjName as the primary key attribute; find and create below pass this class to the
	 * data manager, which resolves instances by that key.
	 */
	public static final String atch$DisplayHuntingGroup$PrimaryKey = "ObjName";
	
	public static IlEntity find(String key)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayHuntingGroup.class, key);
	}

	/**
	 * Unlike the wrapped accessors, this propagates DataManagerException to the caller instead of
	 * pushing a message.
	 */
	public static IlEntity create(String key)
		throws mellano.epi.datamanager.DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(DisplayHuntingGroup.class, key);
	}
	
    /*
     The master-attribute dispGroupMembers, attribute type is DispGroupMember[];
     */
    public abstract ListSet getdispGroupMembers();
    /**
     * The list set holds DispGroupMember elements, as declared by the ElementType constant below.
     */
    public abstract void setdispGroupMembers(ListSet newval);
	
    public abstract java.lang.String getproductName();
    public abstract void setproductName(java.lang.String newval);
	
	/**
	 * The value comes from the dynamic DynHuntingMethodTP domain and is copied here from the AP
	 * hunting group.
	 */
	public abstract mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod gethuntingMethod();
    public abstract void sethuntingMethod(mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod newval);
	
	public abstract java.lang.String getgeneralDirectoryNumber();
    public abstract void setgeneralDirectoryNumber(java.lang.String newval);
	
    /**
     The Attribute object of dispGroupMembers.
     */
    public static final Attribute _dispGroupMembers = Utils.requireAttribute(DisplayHuntingGroup.class, "dispGroupMembers");

    /**
      * The Element type of the List dispGroupMembers.
      */
    public static final String atch$dispGroupMembers$ElementType = "mellano.oms.osact.group.DispGroupMember";

    /**
      * The signature of getDispGroupMembersVal.
      */
    public static final String atch$getDispGroupMembersVal$Signature = "mellano.oms.osact.group.DispGroupMember[] getDispGroupMembersVal( )";

    /**
     *
     * Set the value of dispGroupMembers.
     * @param newval is the new value of the attribute.
     * @return the error code.
     * @mellano.method name="setDispGroupMembersVal"
     */
    public ErrorCode setDispGroupMembersVal(ListSet newval)
    {
        try {
            // Writes through the reflective Attribute object rather than the abstract setter. The
            // ErrorCode returned by setField is discarded, so success is reported whenever no
            // exception is thrown.
            setField(_dispGroupMembers, newval);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Get the value of dispGroupMembers.
     * @return the value of the attribute .
     * @mellano.method name="getDispGroupMembersVal" signature="mellano.oms.osact.group.DispGroupMember[] getDispGroupMembersVal( )"
     */
    public ListSet getDispGroupMembersVal()
    {
        try {
            return getdispGroupMembers();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            // An empty list set rather than null is returned on failure, so callers can iterate
            // the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }
	
	/**
     *
     * Set the value of productName.
     * @param newval is the new value of the attribute.
     * @return the error code.
     * @mellano.method name="setProductNameVal"
     */
	public ErrorCode setProductNameVal(java.lang.String newval)
    {
        try {
            // Calls the abstract setter directly. Any validation or persistence error surfaces
            // only as the caught exception.
            setproductName(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Get the value of productName.
     * @return the value of the attribute .
     * @mellano.method name="getProductNameVal" signature="java.lang.String getProductNameVal( )"
     */
    public java.lang.String getProductNameVal()
    {
        try {
            return getproductName();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
	
	/**
     *
     * Set the value of huntingMethod.
     * @param newval is the new value of the attribute.
     * @return the error code.
     * @mellano.method name="setHuntingMethodVal"
     */
	public ErrorCode setHuntingMethodVal(mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod newval)
    {
        try {
            // The value is passed through unchecked, so null is handed to the abstract setter
            // unchanged.
            sethuntingMethod(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Get the value of huntingMethod.
     * @return the value of the attribute .
     * @mellano.method name="getHuntingMethodVal" signature="mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod getHuntingMethodVal( )"
     */
    public DynHuntingMethodTP.DynHuntingMethod getHuntingMethodVal()
    {
        try {
            return gethuntingMethod();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
	
	/**
     *
     * Set the value of generalDirectoryNumber.
     * @param newval is the new value of the attribute.
     * @return the error code.
     * @mellano.method name="setGeneralDirectoryNumberVal"
     */
	public ErrorCode setGeneralDirectoryNumberVal(java.lang.String newval)
    {
        try {
            // No format check is made on the directory number; the string is stored as given.
            setgeneralDirectoryNumber(newval);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    /**
     *
     * Get the value of generalDirectoryNumber.
     * @return the value of the attribute .
     * @mellano.method name="getGeneralDirectoryNumberVal" signature="java.lang.String getGeneralDirectoryNumberVal( )"
     */
    public java.lang.String getGeneralDirectoryNumberVal()
    {
        try {
            return getgeneralDirectoryNumber();
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
    }
	
    /**
     *
     * populate Disp attributes with AP data
     * @param iApHuntingGroup is the apHuntingGroup.
     * @return the error code.
     * @mellano.method name="populateAttributes"
     */
	public ErrorCode populateAttributes(ApHuntingGroup iApHuntingGroup)
    {
        try {

            // Starting values: the list sets are empty, and the member count begins at
            // Integer.MIN_VALUE + 1. sortGroupMembersBySequence overwrites the count through its
            // holder.
            ListSet groupMembers = EpiCollections.EMPTY_LISTSET;
            ListSet switchFeaturesDisps = EpiCollections.EMPTY_LISTSET;
            PcCatalogItem catalogItem = null;
            int groupMemberAmount = Integer.MIN_VALUE + 1;
            boolean	sequenceUpdated = false;

            ActivityServices activityServices = null;
	
            // Factory.createEntity fills the holder with the new ActivityServices instance. If it
            // does not return successCN, message 57 is pushed and errorCN is returned before any
            // attribute of this display is set.
            IlEntityHolder activityServicesH = new IlEntityHolder(activityServices);
            if(Factory.createEntity("mellano.oms.osact.general.ActivityServices", activityServicesH) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(57);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            activityServices = (ActivityServices) activityServicesH.value;

            // The AP hunting group becomes the main item relation before any other attribute is
            // copied.
            setMAIN_ITEM_REL(iApHuntingGroup);

            // If getCatalogItem returns null, the next call on it throws. The outer catch then
            // returns errorCN, while the main item relation and a null catalog item are already
            // set.
            catalogItem = iApHuntingGroup.getCatalogItem();
            this.setCATALOG_ITEMVal(catalogItem);
            this.setSelectedIndVal(true);
            // Uses the abstract setter directly, so a failure here jumps to the outer catch. A
            // failure in the Val setters on the following lines only pushes 3009 and lets
            // population continue, because their error codes are ignored.
            this.setproductName(catalogItem.getNameForGUIVal());
            this.setHuntingMethodVal(iApHuntingGroup.getHuntingMethodVal());
            this.setGeneralDirectoryNumberVal(iApHuntingGroup.getGeneralDirectoryNumberVal());
            // The members built from the AP associations are wrapped in a ProtectableListSet
            // before being sorted.
            groupMembers = new ProtectableListSet(this.createDispGroupMembers(iApHuntingGroup));

		 IntegerHolder groupMemberAmountH = new IntegerHolder(groupMemberAmount);
            // Sorts the member list by sequence and returns a member count through the
            // IntegerHolder.
            activityServices.sortGroupMembersBySequence(groupMembers, groupMemberAmountH);
            groupMemberAmount = groupMemberAmountH.value;

            ListSetHolder groupMembersH = new ListSetHolder(groupMembers);
            BooleanHolder sequenceUpdatedH = new BooleanHolder(sequenceUpdated);
            // checkSequentiality may replace the list inside the holder, so the holder's value,
            // not the earlier list, is rewrapped and stored. It also reports through the
            // BooleanHolder whether sequence numbers changed.
            activityServices.checkSequentiality(groupMembersH, true, sequenceUpdatedH);
            groupMembers = new ProtectableListSet(groupMembersH.value);
            sequenceUpdated = sequenceUpdatedH.value;

            // The attribute is first set to an empty typed list set of DispGroupMember, then
            // replaced by the sorted members.
            setDispGroupMembersVal(new TypedListSet(DispGroupMember.class));
            setDispGroupMembersVal(groupMembers);

            // Switch feature displays are gathered after the members are stored and handed to
            // setFeaturesDispsVal in a ProtectableListSet.
            switchFeaturesDisps = new ProtectableListSet(this.getSwitchFeatureDisps(iApHuntingGroup));
            this.setFeaturesDispsVal(switchFeaturesDisps);

            return ErrorCode.successCN;
        }
        catch (Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
	
    /**
     * Populate the collection of switchFeatures of the DisplayHuntingGroup
     * that will eventually be displayed on the Hunting Group screen of the GUI.
     * @param iApHuntingGroup is the apHuntingGroup.
     * @return collection of DispSwitchFeature, associated with the DispHuntingGroup.
     */
    protected ListSet getSwitchFeatureDisps(ApHuntingGroup iApHuntingGroup)
    {
        try {
            List tempSwitchFeaturesDisps = Collections.EMPTY_LIST;
            String dispType = "mellano.oms.osact.osswitch.DispSwitchFeature";
            // ActivityServices.getFeaturesDisps is called with isProvide false, the PCandAP source
            // flag and the DispSwitchFeature class name. Its result is copied into a protectable
            // list.
            ListSet switchFeaturesDisps = new TypedListSet(DispSwitchFeature.class);
            boolean isProvide = false;

            /*******
            * return ALL SwitchFeatureRQs
            *******/
            tempSwitchFeaturesDisps = new ProtectableList(ActivityServices.getFeaturesDisps(isProvide, iApHuntingGroup, "PCandAP", dispType));

            /******
            * fill List switchFeaturesDisps with retruned DispSwitchFeature objects
            *******/
            if(!tempSwitchFeaturesDisps.isEmpty())
            {
                // Each element is cast to DispSwitchFeature. A returned element of another
                // DispFeature type throws ClassCastException, which the catch turns into an empty
                // list set.
                Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator();
                DispFeature switchFeaturesDisp = null;

                while(switchFeaturesDispIterator.hasNext())
                {
                    switchFeaturesDisp = (DispFeature) switchFeaturesDispIterator.next();
                    switchFeaturesDisps.add((DispSwitchFeature) switchFeaturesDisp);
                }
            }
 
            // The result is an empty typed list set when getFeaturesDisps returns nothing.
            return switchFeaturesDisps;
        }
        catch (Exception e) {
		    IlMessage msg = new IlMessage(3009,e,true);
		    IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Create DispGroupMembers for given apHuntingGroup.
     * @param iApHuntingGroup is the apHuntingGroup.
     * @return collection of DispGroupMembers, associated with the DispHuntingGroup.
     */
    protected ListSet createDispGroupMembers(ApHuntingGroup iApHuntingGroup)
    {
        try {
            ListSet aPassociations = EpiCollections.EMPTY_LISTSET;
            // Associations are fetched with type RE, role GM, an empty catalog item type list, a
            // null argument and status AC. Only those matching are turned into members.
            ListSet huntingAssociations = new TypedListSet(ApHuntingAssociation.class);
            ListSet groupMembers = new TypedListSet(DispGroupMember.class);
            ApSwitchedService swService = null;
            DispGroupMember groupMember = null;
            List msgParams = new TypedList(String.class);

            /**
             * Populate Group Members:
             */
            aPassociations = new ProtectableListSet(iApHuntingGroup.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
																						  EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.GM),
																						  new TypedList(CatalogItemTypeTP.CatalogItemType.class),
																						  null,
																						  APStatusTP.AC));
            for(Iterator associationIterator = aPassociations.iterator(); associationIterator.hasNext();)
            {
                // Every returned association is cast to ApHuntingAssociation. Any other ApVersion
                // type throws and yields an empty result through the catch.
                ApHuntingAssociation huntingAssociation = (ApHuntingAssociation) ((ApVersion) associationIterator.next());
                huntingAssociations.add(huntingAssociation);
            }

            for(Iterator huntingAssociationIterator = huntingAssociations.iterator(); huntingAssociationIterator.hasNext();)
            {
                ApHuntingAssociation huntingAssociation = (ApHuntingAssociation) huntingAssociationIterator.next();
                // The association's subordinate item is taken to be the ApSwitchedService that
                // joins the hunting group as a member.
                swService = (ApSwitchedService) huntingAssociation.getSubordinateItem();
                IlEntityHolder groupMemberH = new IlEntityHolder(groupMember);
                // If a DispGroupMember cannot be created, message 602 is pushed with
                // DISPGROUP_MEMBERS as its parameter. An empty set is returned, and members built
                // earlier in the loop are dropped.
                if(Factory.createEntity("mellano.oms.osact.group.DispGroupMember", groupMemberH) != ErrorCode.successCN) {
                    msgParams.add("DISPGROUP_MEMBERS");
                    IlSession.getSession().getMESSAGE_STACKVal().push(602,
																	  msgParams,
                                                                      null, null, null, null,
                                                                      0);
                    return EpiCollections.EMPTY_LISTSET;
                }
                groupMember = (DispGroupMember) groupMemberH.value;
                // Each member takes its attributes from the group, the switched service and the
                // linking association, so all three must be non-null for a full member.
                groupMember.populateAttributesFromAP(iApHuntingGroup, swService, huntingAssociation);
                groupMembers.add(groupMember);
            }
 
            // One DispGroupMember per matching association, in the iteration order of the
            // association set; sorting happens later in populateAttributes.
            return groupMembers;
        }
        catch (Exception e) {
		        IlMessage msg = new IlMessage(3009,e,true);
		        IlSession.getSession().getMessageStack().push(msg);
                return EpiCollections.EMPTY_LISTSET;
        }
    }	
}
