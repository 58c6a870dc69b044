package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apqs.QsTreeRef;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.DynBarCodeTP;
import mellano.oms.infra.domains.dynamic.DynFeatureValueTP;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;
import mellano.oms.infra.domains.dynamic.DynWarrantyPeriodTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;
import mellano.oms.osact.circuit.DispCircuit;
import mellano.oms.osact.circuit.DispEndPt;
import mellano.oms.osact.cpe.DispCpeComp;
import mellano.oms.osact.cpe.DispCpeCond;
import mellano.oms.osact.cpe.DispCpeFeatures;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispTimeMaterialFeatures;
import mellano.oms.osact.group.DispInDialling;
import mellano.oms.osact.osswitch.DispDirectoryListing;
import mellano.oms.osact.osswitch.DispRange;
import mellano.oms.osact.osswitch.DispSnDetails;
import mellano.oms.osact.osswitch.DispSwitchFeature;
import mellano.oms.osact.osswitch.DispSwitchedService;
import mellano.oms.osact.osswitch.DisplayDirectoryListings;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The CPE component display list, the investment bans list and the paid-by-position flag are held
 * by subclass implementations of the abstract accessors. Of these, only the CPE component list is
 * used by code in this class, through getDISP_CPE_COMP.
 */
public abstract class QsTreeRefOs extends QsTreeRef implements BusinessObject, NonTransactional
{

    public static final String  atch$QsTreeRefOs$NoTransaction                         = "yes";
    /**
     * Names ObjName as the primary key attribute; find and create take that key as their pk
     * string.
     */
    public static final String  atch$QsTreeRefOs$PrimaryKey                            = "ObjName";

    /**
     * Looks up a persisted instance by primary key through the data manager from
     * DataManagerFactory, passing this abstract class as the type. The result is cast to IlEntity,
     * so a returned object of another type throws ClassCastException to the caller.
     */
    public static IlEntity find( String pk )
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QsTreeRefOs.class,pk);
    }

    /**
     * Creates a new persisted instance under the given primary key. Unlike find, it declares
     * DataManagerException, so a failed creation reaches the caller as that checked exception.
     */
    public static IlEntity create( String pk )
    throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(QsTreeRefOs.class,pk);
    }

    /**
     * Subclass-held list of DispCpeComp displays. getDISP_CPE_COMP replaces it with an empty typed
     * list through setlistDispCpeComp, appends through addlistDispCpeComp, and returns it through
     * this getter.
     */
    protected abstract List getlistDispCpeComp();

    protected abstract void setlistDispCpeComp( List plistDispCpeComp );

    /**
     * Element type of the CPE component list as a class name string, matching the DispCpeComp type
     * that addlistDispCpeComp accepts.
     */
    public static final String  atch$listDispCpeComp$ElementType                       = "mellano.oms.osact.cpe.DispCpeComp";

    protected abstract boolean addlistDispCpeComp( DispCpeComp pdispCpeComp );

    /**
     * The element type constant below gives java.lang.String for this list, and no method in this
     * class reads or writes it.
     */
    protected abstract List getinvestmentBans();

    protected abstract void setinvestmentBans( List pinvestmentBans );

    public static final String  atch$investmentBans$ElementType                        = "java.lang.String";

    /**
     * Boolean flag held by the subclass; no method in this class reads or writes it.
     */
    protected abstract boolean getisPaidByPosRelevant();

    protected abstract void setisPaidByPosRelevant( boolean pisPaidByPosRelevant );

    /**
     * Builds a DisplayTimeMaterial for the item or, when the item is not itself in group TM, for
     * its first TM subordinate. Each feature display gets its catalog description from the first
     * name of its catalog item, and gets a per-unit price only when its main item has exactly one
     * charge. The first free-text remark with a non-null description, plus the service id and
     * product name of the chosen item, complete the display.
     */
    public DisplayTimeMaterial getDISPLAY_TIME_MATERIAL()
    {
        // Records whether ApContext.setUser has run, so the catch block resets the user only when
        // it was set; failures in getITEMVal or in entity creation happen before that point.
        boolean userSet = false;
        try
            {
                ApItem item = this.getITEMVal();
                // disps gathers the per-feature displays that end up on the result; the other
                // collections are working variables that the loops reassign.
                ListSet disps = new TypedListSet(DispTimeMaterialFeatures.class);
                List tempDisps = new TypedListSet(DispFeature.class);
                ListSet subordinates = new TypedListSet(ApItem.class);
                List msgParams = new TypedList(String.class);

                DisplayTimeMaterial display = null;

                ListSet remarks = new TypedListSet(OmRemark.class);
                String remark = null;
                DispTimeMaterialFeatures tempDisp = null;
                double tempPrice = Double.NaN;
                ListSet charges = new TypedListSet(ApChargeCode.class);
                ListSet pcnames = new TypedListSet(PcName.class);

                String desc = null;

                IlEntityHolder displayH = new IlEntityHolder(display);
                // Factory.createEntity fills the holder. Any result other than successCN pushes
                // message 602 with the class name as its single parameter and returns null, still
                // before the context user is set, so nothing needs resetting.
                if( Factory.createEntity(mellano.oms.osproduct.DisplayTimeMaterial.class,displayH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        display = (DisplayTimeMaterial)displayH.value;
                        msgParams.add("mellano.oms.osproduct.DisplayTimeMaterial");
                        IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,
                                                                          null,null, 0);
                        return null;
                    }

                display = (DisplayTimeMaterial)displayH.value;
                // The user from the parent's context id must be in place before the item's
                // subordinates, features and remarks are read below. After this point the only
                // returns are the normal one, which calls resetUser, and the catch block, which
                // resets because userSet is true.
                ApContext.setUser(getm_parent().getcontextId());
                userSet = true;
                // An item outside group TM is replaced by its first subordinate that is in group
                // TM. If no subordinate qualifies, the loop ends without a break and features and
                // remarks come from the original item.
                if( !item.isBelongToGroup("TM") )
                    {
                        // Subordinates are fetched by association type CN and role TM, with an
                        // empty catalog item type list and Boolean.FALSE as further arguments.
                        subordinates = new ProtectableListSet
                            (item.getSubordinates(EpiCollections.
                                                  singletonTypedList
                                                  (AssociationTypeTP.AssociationType.class,
                                                   AssociationTypeTP.CN),
                                                  EpiCollections
                                                  .singletonTypedList(RoleTP.Role.class,RoleTP.TM),
                                                  new TypedList
                                                  (CatalogItemTypeTP.CatalogItemType.class),Boolean.FALSE,null));

                        Iterator subIterator = subordinates.iterator();
                        while( subIterator.hasNext() )
                            {
                                ApItem sub = (ApItem)subIterator.next();
                                if( sub.isBelongToGroup("TM") )
                                    {
                                        // The cast assumes members of group TM are ApTimeMaterial;
                                        // any other type raises ClassCastException, which the
                                        // catch block turns into message 3009 and a null result.
                                        item = (ApTimeMaterial)sub;
                                        break;
                                    }
                            }

                        // Both branches request features of the chosen item with the class name of
                        // DispTimeMaterialFeatures and the OnlyAP option; only the item passed in
                        // differs.
                        tempDisps = new ProtectableList
                            (ActivityServices.
                             getFeaturesDisps(false,item,"OnlyAP",
                                              "mellano.oms.osact.general.DispTimeMaterialFeatures"));
                    }
                else
                    tempDisps = new ProtectableList
                        (ActivityServices.getFeaturesDisps
                         (false,item,"OnlyAP",
                          "mellano.oms.osact.general.DispTimeMaterialFeatures"));

                Iterator dispIterator = tempDisps.iterator();
                while( dispIterator.hasNext() )
                    {
                        DispFeature d = (DispFeature)dispIterator.next();
                        // tempPrice is reset for each feature, but the display's price per unit is
                        // written only in the single-charge branch below. Other features keep
                        // whatever price value the display entity already has.
                        tempPrice = Double.NaN;
                        // The cast relies on getFeaturesDisps returning instances of the class
                        // named in its last argument.
                        tempDisp = (DispTimeMaterialFeatures)d;

                        // Get catalogItem description
                        pcnames = new ProtectableListSet(tempDisp.getCATALOG_ITEMVal().getNAMEsVal());
                        // Only the first PcName is used. A catalog item with no names makes get(0)
                        // throw, which ends the whole method through the catch block with a null
                        // result.
                        desc = ((PcName)(pcnames.get(0))).getNameTextVal();
                        tempDisp.setCatalogDescriptionVal(Utils.strCast(desc));

                        // Get charges relevant for the DispFeature
                        charges = new ProtectableListSet(tempDisp.getMAIN_ITEM_REL().getCharges());

                        // If there is one charge then display it as the price
                        if( charges.size() == 1 )
                            {
                                tempPrice = ((ApChargeCode)charges.get(0)).getActualPriceVal();
                                tempDisp.setPricePerUnitVal(tempPrice);
                            }
                        disps.add(tempDisp);
                    }
                // The collected feature displays are attached once, after every feature has been
                // processed.
                display.setDisp_time_material_feature(disps);

                // Remarks of type FT are scanned in order and the first with a non-null
                // description becomes the display remark. Later remarks are ignored, and if every
                // description is null no remark is set.
                remarks = new ProtectableListSet(item.getRemarksByType(RemarkTypeTP.FT));
                Iterator remarkIterator = remarks.iterator();
                while( remarkIterator.hasNext() )
                    {
                        OmRemark r = (OmRemark)remarkIterator.next();
                        remark = r.getDescription();
                        if( remark != null )
                            {
                                display.setRemark(remark);
                                break;
                            }
                    }

                // Service id and product name come from the chosen item, which is the TM
                // subordinate when one was found.
                display.setServiceIdVal(item.getServiceIdVal());
                display.setProductNameVal(ActivityServices.getProductName(item));

                ApContext.resetUser();
                return display;
            }
        catch( Exception e )
        {
            // Resets the user only if setUser ran, then reports the exception as message 3009 on
            // the session message stack; callers see null.
            if( userSet )
                ApContext.resetUser();
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public DisplayDirectoryListings getDISPLAY_DIRECTORY_LISTINGS()
    {

        return null;
    }

    /**
     * Finds the directory listing reachable from the item and the subscription number it belongs
     * to, then copies listing, subscription and title data onto a new DispDirectoryListing. A null
     * return means one of several things: no listing was found, an in-dialling item has no SNs,
     * the item belongs to none of the handled groups, or entity creation or processing failed.
     */
    public DispDirectoryListing getDISP_DIRECTORY_LISTING()
    {
        try
            {

                ApItem item = this.getITEMVal();
                DispDirectoryListing disp = null;

                ListSet subordinates = new TypedListSet(ApItem.class);
                ListSet orderOfChildren = new TypedListSet(ApItem.class);
                ApSubscriptionNumber sn = null;
                ApSwitchSrvInDialling inDialling = null;
                ApDirectoryListing directoryListing = null;
                List msgParams = new TypedList(String.class);
                MlCustomer customer = null;
                TitleTP.Title title = null;
                IlSession.getCorrectLanguage();

                // Set before the owner, subordinates and SNs are read; each early return below
                // calls resetUser itself.
                ApContext.setUser(getm_parent().getcontextId());

                // The customer of the main item's owner is used only as the fallback source of the
                // name title.
                customer = item.getMainItem().getOwner().getCustomer();

                // Each search path leaves the labelled block either by break lookup once a listing
                // is found, or by falling through with directoryListing still null; the null check
                // after the block handles both outcomes.
                lookup:
                {
                    // Three kinds of item are handled: a listing itself, a subscription number in
                    // group SN, and an in-dialling service in group Indialing. Any other item
                    // returns null with the user reset.
                    if( !item.isBelongToGroup("Directory") )
                        {
                            if( item.isBelongToGroup("SN") )
                                {
                                    // For an SN item the subscription number is the item itself.
                                    // Its listing is the first subordinate in group Directory
                                    // reached by association type CN with role DI; if none exists,
                                    // directoryListing stays null.
                                    sn = (ApSubscriptionNumber)item;
                                    subordinates = new ProtectableListSet
                                        (item.getSubordinates(EpiCollections
                                                              .singletonTypedList
                                                              (AssociationTypeTP.AssociationType.class,
                                                               AssociationTypeTP.CN),
                                                              EpiCollections
                                                              .singletonTypedList(RoleTP.Role.class,
                                                               RoleTP.DI),
                                                              new TypedList(
                                                                  CatalogItemTypeTP.CatalogItemType.class),
                                                              null,
                                                              null));

                                    Iterator subIterator = subordinates.iterator();
                                    while( subIterator.hasNext() )
                                        {
                                            ApItem sub = (ApItem)subIterator.next();
                                            if( sub.isBelongToGroup("Directory") )
                                                {
                                                    directoryListing = (ApDirectoryListing)sub;
                                                    break lookup;
                                                }
                                        }
                                }
                            else if( item.isBelongToGroup("Indialing") )
                                     {
                                         // For in-dialling, the listing comes from the first SN
                                         // that has a directory listing and whose service id
                                         // equals the in-dialling operator number as a string. For
                                         // example, with operator number 200 and SNs 100 and 200
                                         // both listed, SN 200 is chosen and becomes sn.
                                         inDialling = (ApSwitchSrvInDialling)item;

                                         List productSNs = new ProtectableList(inDialling.getSNs());
                                         // An in-dialling service without SNs cannot supply a
                                         // listing, so the method returns before any entity is
                                         // created.
                                         if( productSNs.isEmpty() )
                                             {

                                                 ApContext.resetUser();
                                                 return null;
                                             }
                                         Iterator snIterator = productSNs.iterator();
                                         while( snIterator.hasNext() )
                                             {
                                                 ApSubscriptionNumber apSN = (ApSubscriptionNumber)snIterator.next();

                                                 directoryListing = apSN.getDirectoryListing();
                                                 // The SN's service id goes through Utils.strCast
                                                 // before the comparison, so the operator number is
                                                 // compared with its string form.
                                                 if( directoryListing != null && inDialling.getOperatorNumberVal().
                                                     equals
                                                     (Utils.strCast(apSN.getServiceIdVal())) )
                                                     {
                                                         sn = apSN;
                                                         break lookup;
                                                     }
                                             }
                                         // Clears the listing left by the last SN examined.
                                         // Without this, a listing from an SN whose service id did
                                         // not match the operator number would be displayed.
                                         directoryListing = null;
                                         // If none of the SNs contain directory listings .. the
                                         // dispDirectory
                                         // will be null and we need to return now ..
                                         // (there is no point proceeding)

                                     }
                                 else
                                     {
                                         // return indicating no dirListing present
                                         ApContext.resetUser();
                                         return null;
                                     }
                        }
                    else
                        {
                            // When the item is itself a listing, the subscription number is its
                            // dominant item, but only if that item exists and is in group SN.
                            // Otherwise sn stays null and the subscription fields are left unset.
                            directoryListing = (ApDirectoryListing)item;
                            ApItem dom = item.getDominantItem();
                            if( dom != null && dom.isBelongToGroup("SN") )
                                {
                                    sn = (ApSubscriptionNumber)dom;
                                }
                        }
                }
                // Covers every path that found no listing, including the fall-through cases from
                // the SN and in-dialling searches.
                if( directoryListing == null )
                    {

                        ApContext.resetUser();
                        return null;
                    }
                IlEntityHolder dispH = new IlEntityHolder(disp);
                // A creation failure pushes message 602 with the class name and returns null after
                // resetting the user.
                if( Factory.createEntity(mellano.oms.osact.osswitch.DispDirectoryListing.class,dispH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        disp = (DispDirectoryListing)dispH.value;
                        msgParams.add("mellano.oms.osact.osswitch.DispDirectoryListing");
                        IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,
                                                                          null,null, 0);

                        ApContext.resetUser();
                        return null;
                    }

                disp = (DispDirectoryListing)dispH.value;

                // Subscription number and secret indicator are copied only when an SN was
                // identified.
                if( sn != null )
                    {
                        disp.setSubscriptionNumVal(sn.getServiceIdVal());
                        disp.setSecretIndicatorVal(sn.getSecretIndicatorVal());
                    }

                disp.setLastNameVal(directoryListing.getLastNameVal());
                disp.setFirstNameVal(directoryListing.getFirstNameVal());

                // A listing without its own title falls back to the owner customer's title. The
                // same title then feeds both the title field and the listed name composed from
                // title, last name and first name.
                title = directoryListing.getNameTitleVal();
                if( title == null )
                    title = customer.gettitleName();
                disp.setNameTitleVal(title);
                disp.setListedNameVal(title,directoryListing.getLastNameVal(),
                                      directoryListing.getFirstNameVal());
                disp.setListedNumberVal(directoryListing.getListedNumberVal());
                // Each of the four indicators is a nullable Boolean on the listing, mapped to a
                // primitive flag: null becomes false, otherwise its value is kept. indFlag is
                // reset to false before each indicator, so no indicator inherits the previous
                // one's value.
                Boolean indValue = directoryListing.getAntiReverseQueryIndVal();
                boolean indFlag = false;
                if( indValue != null )
                    indFlag = indValue.booleanValue();
                disp.setAntiReverseQueryIndVal(indFlag);
                indValue = directoryListing.getWhitePagesIndVal();
                indFlag = false;
                if( indValue != null )
                    indFlag = indValue.booleanValue();
                disp.setWhitePagesIndVal(indFlag);
                indValue = directoryListing.getOperatorServicesIndVal();
                indFlag = false;
                if( indValue != null )
                    indFlag = indValue.booleanValue();
                disp.setOperatorServicesIndVal(indFlag);
                indValue = directoryListing.getRestrictelIndVal();
                indFlag = false;
                if( indValue != null )
                    indFlag = indValue.booleanValue();
                disp.setRestrictelIndVal(indFlag);

                ApContext.resetUser();
                return disp;
            }
        catch( Exception e )
        {
            // Reports the exception as message 3009; the caller receives null.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String  atch$getParagraphsInfoAsStr$Signature                  = "java.lang.String[] getParagraphsInfoAsStr( mellano.oms.infra.ErrorCode)";

    public List getParagraphsInfoAsStr( ErrorCodeHolder oStatus )
    {
        return new TypedList(String.class);
    }

    public static final String  atch$getChargesOfBillableItem$Signature                = "java.lang.String[] getChargesOfBillableItem( java.lang.String, mellano.oms.infra.ErrorCode)";

    public List getChargesOfBillableItem( String snapNameOfDispItemPerPP, ErrorCodeHolder oStatus )
    {
        return new TypedList(String.class);
    }

    /**
     * The signature string lists the six parameters in the Java method's order, with holder types
     * written as their value types: ErrorCode, String, String[], int, boolean, String.
     */
    public static final String  atch$getBillableItemsAndPricePlans$Signature           = "java.lang.String[] getBillableItemsAndPricePlans( mellano.oms.infra.ErrorCode, java.lang.String, java.lang.String[], int, boolean, java.lang.String)";

    public List getBillableItemsAndPricePlans( ErrorCodeHolder oStatus,
                                               StringHolder o_banOfProductWithoutSns,
                                               ListHolder o_chargesOfFirstBillableItem,
                                               IntegerHolder o_positionOfEndOfNewCharges,
                                               boolean isCalledFromOrderView,
                                               StringHolder o_paymentAgreementOfProductWithoutSns )
    {
        try
            {
                return o_chargesOfFirstBillableItem.value;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Builds a DisplayHuntingGroup and lets it copy its own attributes from the item cast to
     * ApHuntingGroup.
     */
    public DisplayHuntingGroup getDISPLAY_HUNTING_GROUP()
    {
        try
            {
                ApItem item = this.getITEMVal();
                DisplayHuntingGroup displayHuntingGroup = null;
                List msgParams = new TypedList(String.class);
                PcCatalogItem pcHuntingGroup = null;
                ApContext.setUser(getm_parent().getcontextId());

                pcHuntingGroup = item.getCatalogItem();
                IlEntityHolder displayHuntingGroupH = new IlEntityHolder(displayHuntingGroup);
                // A creation failure pushes message 602 naming the class, resets the user and
                // returns null.
                if( Factory.createEntity(mellano.oms.osproduct.DisplayHuntingGroup.class,displayHuntingGroupH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        displayHuntingGroup = (DisplayHuntingGroup)displayHuntingGroupH.value;
                        msgParams.add("mellano.oms.osproduct.DisplayHuntingGroup");
                        IlSession.getSession().getMESSAGE_STACKVal().push
                            (602,msgParams,null,null,null,null,0);
                        ApContext.resetUser();
                        return null;
                    }

                displayHuntingGroup = (DisplayHuntingGroup)displayHuntingGroupH.value;
                // No group check precedes this cast; an item of another type raises
                // ClassCastException, reported as message 3009 with a null result.
                displayHuntingGroup.populateAttributes((ApHuntingGroup)item);
                ApContext.resetUser();
                return displayHuntingGroup;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Signature string for getDISP_CPE_COMP: the ErrorCodeHolder parameter is written as ErrorCode
     * and the List result as a DispCpeComp array.
     */
    public static final String  atch$getDISP_CPE_COMP$Signature                        = "mellano.oms.osact.cpe.DispCpeComp[] getDISP_CPE_COMP( mellano.oms.infra.ErrorCode)";

    /**
     * Builds one DispCpeComp for each component returned by getCpeComponents of a CPE item, and
     * returns them as the subclass-held list. oStatus is errorCN for a non-CPE item and successCN
     * after a completed pass. A CPE item with no components yields an empty list with successCN.
     */
    public List getDISP_CPE_COMP( ErrorCodeHolder oStatus )
    {
        try
            {
                DispCpeComp disp = null;
                ApCpe apcpe = null;
                List tempFeatureDisps = new TypedList(DispFeature.class);
                ListSet dispCpeFeatures = new TypedListSet(DispCpeFeatures.class);
                ListSet cpeComponent = new TypedListSet(ApCpe.class);
                List msgParams = new TypedList(String.class);
                ApItem item = this.getITEMVal();
                PcCatalogItem catalogItem = null;
                String tempStr = null;

                // Starts every call with a fresh typed list, so the returned list never holds
                // displays from an earlier call.
                setlistDispCpeComp(new TypedList(DispCpeComp.class));

                // Rejected before setUser, so no reset is needed on this path.
                if( !item.isBelongToGroup("CPE") )
                    {
                        oStatus.value = ErrorCode.errorCN;

                        return Collections.EMPTY_LIST;
                    }
                ApContext.setUser(getm_parent().getcontextId());

                apcpe = (ApCpe)item;

                cpeComponent = new ProtectableListSet(apcpe.getCpeComponents());
                if( !cpeComponent.isEmpty() )
                    {
                        Iterator subCompIterator = cpeComponent.iterator();
                        while( subCompIterator.hasNext() )
                            {
                                ApCpe subComp = (ApCpe)subCompIterator.next();

                                // Get CPE's attributes
                                IlEntityHolder dispH = new IlEntityHolder(disp);
                                // A creation failure aborts the whole pass and returns an empty
                                // list, without changing oStatus. Displays already added stay in
                                // the subclass-held list until the next call replaces it.
                                if( Factory.createEntity(mellano.oms.osact.cpe.DispCpeComp.class,dispH) != mellano.oms.infra.ErrorCode.successCN)
                                    {
                                        disp = (DispCpeComp)dispH.value;
                                        msgParams.add("mellano.oms.osact.cpe.DispCpeComp");
                                        IlSession.getSession().getMESSAGE_STACKVal().push(602,
                                                                                          msgParams,
                                                                                          null,
                                                                                          null,
                                                                                          null,
                                                                                          null,
                                                                                          0);
                                        ApContext.resetUser();
                                        return Collections.EMPTY_LIST;
                                    }

                                disp = (DispCpeComp)dispH.value;
                                // Catalog item, GUI name and product name come from the component
                                // itself, not from the parent CPE item, and every component
                                // display is marked selected.
                                catalogItem = subComp.getCatalogItem();
                                disp.setCATALOG_ITEMVal(catalogItem);
                                disp.setSelectedIndVal(true);
                                String strCatalogName = catalogItem.getNameForGUIVal();
                                disp.setCatalogNameVal(strCatalogName);
                                disp.setProductNameVal(ActivityServices.getProductName(subComp));
                                // Supplier, bar code and warranty period are read as property
                                // values of the component and converted to dynamic domain entries
                                // with findByCode on each domain's def instance.
                                disp.setCpeSupplier((DynSupplierTP.DynSupplier)DynSupplierTP.def.findByCode
                                                    (ActivityServices.
                                                     getPropertyValue(subComp,"supplier")));
                                disp.setDeliveryMethodVal(subComp.getDeliveryMethodVal());
                                disp.setSerialNumberVal(subComp.getServiceIdVal());
                                disp.setProviderVal(subComp.getProviderVal());

                                tempStr = ActivityServices.getPropertyValue(subComp,"barCode");
                                disp.setBarCodeVal((DynBarCodeTP.DynBarCode)DynBarCodeTP.def.findByCode(tempStr));

                                disp.setExtensionsNumberVal(subComp.getExtensionNumber());
                                disp.setAcquisitionTypeVal(subComp.getAcquisitionTypeVal());

                                disp.setWarrantyPeriodVal((DynWarrantyPeriodTP.DynWarrantyPeriod)DynWarrantyPeriodTP.
                                                          def.findByCode
                                                          (ActivityServices.
                                                           getPropertyValue(subComp,
                                                                            "warrantyPeriod")));

                                tempFeatureDisps.clear();
                                // A new set per component keeps one component's feature displays
                                // from being attached to the next.
                                dispCpeFeatures = new TypedListSet(DispCpeFeatures.class);
                                tempFeatureDisps = new ProtectableList
                                    (ActivityServices.
                                     getFeaturesDisps(false,subComp,"OnlyAP",
                                                      "mellano.oms.osact.cpe.DispCpeFeatures"));
                                if( !tempFeatureDisps.isEmpty() )
                                    {
                                        Iterator featureIterator = tempFeatureDisps.iterator();
                                        while( featureIterator.hasNext() )
                                            {
                                                DispFeature feature = (DispFeature)featureIterator.
                                                    next();
                                                // Each feature display is cast to DispCpeFeatures,
                                                // the class requested from getFeaturesDisps.
                                                dispCpeFeatures
                                                    .add((DispCpeFeatures)feature);
                                            }
                                    }
                                disp.setDispCpeFeaturesVal(dispCpeFeatures);

                                // Appends through the abstract adder, so the returned list is the
                                // same one set at the start of the call.
                                addlistDispCpeComp(disp);
                            }
                    }

                ApContext.resetUser();
                oStatus.value = ErrorCode.successCN;
                return getlistDispCpeComp();
            }
        catch( Exception e )
        {
            // Reports the exception as message 3009 and returns the immutable
            // Collections.EMPTY_LIST.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Builds a single DispCpeComp from the CPE item itself, with the attributes getDISP_CPE_COMP
     * sets plus the bulk quantity. oStatus is errorCN for a non-CPE item or a creation failure,
     * and successCN when the display is returned.
     */
    public DispCpeComp getCPE_ATTR( ErrorCodeHolder oStatus )
    {
        try
            {

                DispCpeComp disp = null;
                ApCpe apcpe = null;
                List msgParams = new TypedList(String.class);
                List tempFeatureDisps = new TypedList(DispFeature.class);
                ListSet dispCpeFeatures = new TypedListSet(DispCpeFeatures.class);

                String oaId = null;
                OmOrderAction orderAction = null;
                String tempStr = null;

                ApItem item = this.getITEMVal();

                if( !item.isBelongToGroup("CPE") )
                    {
                        oStatus.value = ErrorCode.errorCN;
                        return null;
                    }
                IlEntityHolder dispH = new IlEntityHolder(disp);
                // The display is created before setUser, so this failure path returns without a
                // reset.
                if( Factory.createEntity(mellano.oms.osact.cpe.DispCpeComp.class,dispH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        disp = (DispCpeComp)dispH.value;

                        msgParams.add("mellano.oms.osact.cpe.DispCpeComp");
                        IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,
                                                                          null,null, 0);
                        oStatus.value = ErrorCode.errorCN;
                        return null;
                    }

                disp = (DispCpeComp)dispH.value;
                // The user is set only after creation succeeded; from here the success path ends
                // in resetUser.
                ApContext.setUser(getm_parent().getcontextId());

                apcpe = (ApCpe)item;

                if( item.getVersionStateVal() == APStateTP.OR )
                    {
                        orderAction = item.getOrderAction();
                        if( orderAction != null )
                            {
                                oaId = orderAction.getOrderUnitIdVal();
                            }
                    }
                else
                    {
                        oaId = item.getFirstVersionInterface().getOrderActionIdVal();
                    }

                // Extension number, catalog item and product name come from the item, while
                // supplier, warranty period and bar code are looked up by code in their dynamic
                // domains from property values.
                disp.setExtensionsNumberVal(apcpe.getExtensionNumber());
                disp.setCATALOG_ITEMVal(item.getCatalogItem());
                disp.setProductNameVal(ActivityServices.getProductName(item));
                disp.setCpeSupplier((DynSupplierTP.DynSupplier)DynSupplierTP.def.findByCode(ActivityServices.
                                                                            getPropertyValue(apcpe,
                                                                                             "supplier")));
                disp.setDeliveryMethodVal(apcpe.getDeliveryMethodVal());
                disp.setSerialNumberVal(apcpe.getServiceIdVal());
                disp.setProviderVal(apcpe.getProviderVal());
                disp.setAcquisitionTypeVal(apcpe.getAcquisitionTypeVal());
                disp.setWarrantyPeriodVal((DynWarrantyPeriodTP.DynWarrantyPeriod)DynWarrantyPeriodTP.def.
                                          findByCode(ActivityServices.
                                                     getPropertyValue(apcpe,
                                                                      "warrantyPeriod")));
                tempStr = ActivityServices.getPropertyValue(apcpe,"barCode");
                disp.setBarCodeVal((DynBarCodeTP.DynBarCode)DynBarCodeTP.def.findByCode(tempStr));

                // Features requested as DispCpeFeatures are cast and copied into the set created
                // at the top, which is attached even when empty.
                tempFeatureDisps = new ProtectableList
                    (ActivityServices.getFeaturesDisps(false,apcpe,"OnlyAP",
                                                       "mellano.oms.osact.cpe.DispCpeFeatures"));
                if( !tempFeatureDisps.isEmpty() )
                    {
                        Iterator featureIterator = tempFeatureDisps.iterator();
                        while( featureIterator.hasNext() )
                            {
                                DispFeature feature = (DispFeature)featureIterator.next();
                                dispCpeFeatures.add((DispCpeFeatures)feature);
                            }
                    }
                disp.setDispCpeFeaturesVal(dispCpeFeatures);

                // Bulk quantity is set only in this single-item view; the per-component displays
                // of getDISP_CPE_COMP do not get it.
                disp.setBulkQuantityVal(apcpe.getBulkQuantityVal());

                ApContext.resetUser();
                oStatus.value = ErrorCode.successCN;
                return disp;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public DispCpeCond getCPE_COND( ErrorCodeHolder oStatus )
    {
        return null;
    }

    /**
     * Builds a DispSwitchedService for a SwitchService item: first the service's own switch
     * features, then one numbered DispSnDetails per SN, each with its own switch features. Items
     * outside SwitchService return null before the user is set.
     */
    public DispSwitchedService getDISPSWITCHED_SERVICE()
    {
        try
            {

                ApItem item = this.getITEMVal();
                DispSwitchedService dispSwitch = null;
                ApSwitchedService switchedService = null;
                List tempSwitchFeaturesDisps = new TypedList(DispFeature.class);
                List switchFeaturesDisps = new TypedList(DispSwitchFeature.class);
                DispSnDetails dispSn = null;
                ListSet dispSNs = new TypedListSet(DispSnDetails.class);
                int counter = 1;
                List msgParams = new TypedList(String.class);
                ApVersion association = null;
                ApSwitchFeature switchFeature = null;
                ListSet lsTmp = null;

                if( !item.isBelongToGroup("SwitchService") )
                    {
                        return null;
                    }
                ApContext.setUser(getm_parent().getcontextId());

                switchedService = (ApSwitchedService)item;

                IlEntityHolder dispSwitchH = new IlEntityHolder(dispSwitch);
                if( Factory.createEntity(mellano.oms.osact.osswitch.DispSwitchedService.class,dispSwitchH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        dispSwitch = (DispSwitchedService)dispSwitchH.value;
                        msgParams.add("mellano.oms.osact.osswitch.DispSwitchedService");
                        IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,
                                                                          null,null, 0);
                        ApContext.resetUser();
                        return null;
                    }

                dispSwitch = (DispSwitchedService)dispSwitchH.value;

                // The service display is marked selected and named after the item's product.
                dispSwitch.setSelectedIndVal(true);
                dispSwitch.setProductNameVal(ActivityServices.getProductName(item));

                // switchFeaturesDisps is a scratch list reused for the service and for every SN.
                // Its contents are copied into a fresh TypedListSet for each display and then
                // cleared, so each display keeps its own set.
                tempSwitchFeaturesDisps = new ProtectableList
                    (ActivityServices.getFeaturesDisps
                     (false,switchedService,"OnlyAP",
                      "mellano.oms.osact.osswitch.DispSwitchFeature"));
                if( !tempSwitchFeaturesDisps.isEmpty() )
                    {
                        Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator();
                        while( switchFeaturesDispIterator.hasNext() )
                            {
                                DispFeature switchFeaturesDisp = (DispFeature)switchFeaturesDispIterator.
                                    next();
                                switchFeaturesDisps.add((DispSwitchFeature)switchFeaturesDisp);
                            }
                        lsTmp = new TypedListSet(DispSwitchFeature.class);
                        lsTmp.addAll(switchFeaturesDisps);
                        dispSwitch.setFeaturesDispsVal(lsTmp);
                        lsTmp = null;
                        switchFeaturesDisps.clear();
                    }

                // SNs are processed in the order getSNs returns them. A creation failure for any
                // SN ends the method with null, even if earlier SN displays were built.
                List sns = new ProtectableList(switchedService.getSNs());
                Iterator snIterator = sns.iterator();
                while( snIterator.hasNext() )
                    {
                        ApSubscriptionNumber sn = (ApSubscriptionNumber)snIterator.next();

                        IlEntityHolder dispSnH = new IlEntityHolder(dispSn);
                        if( Factory.createEntity(mellano.oms.osact.osswitch.DispSnDetails.class,dispSnH) != mellano.oms.infra.ErrorCode.successCN)
                            {
                                dispSn = (DispSnDetails)dispSnH.value;
                                msgParams.add("mellano.oms.osact.osswitch.DispSnDetails");
                                IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,
                                                                                  null,null,
                                                                                  null,null, 0);
                                ApContext.resetUser();
                                return null;
                            }

                        dispSn = (DispSnDetails)dispSnH.value;
                        association = switchedService.getAssociation(sn);
                        dispSn.populateAttributesFromAP(sn);
                        // Post-increment numbers the SN displays from 1: the first SN gets 1, the
                        // second 2, and so on.
                        dispSn.setDispNumberVal(counter++);

                        tempSwitchFeaturesDisps = new ProtectableList
                            (ActivityServices.getFeaturesDisps
                             (false,sn,"OnlyAP",
                              "mellano.oms.osact.osswitch.DispSwitchFeature"));
                        if( !tempSwitchFeaturesDisps.isEmpty() )
                            {
                                Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.
                                    iterator();
                                while( switchFeaturesDispIterator.hasNext() )
                                    {
                                        DispFeature switchFeaturesDisp = (DispFeature)
                                            switchFeaturesDispIterator.next();
                                        // The main item of every SN feature display is cast to
                                        // ApSwitchFeature so its CPS flag can be tested.
                                        switchFeature = (ApSwitchFeature)switchFeaturesDisp.
                                            getMAIN_ITEM_REL();
                                        // For a CPS feature, when the user lacks the CPS
                                        // privilege, the shown value is replaced by the domain
                                        // entry found for the literal code in the call. Privileged
                                        // users and non-CPS features keep the original value.
                                        if( switchFeature.isCPS() &&
                                                !ActivityServices.isUserPrivileged("CPS") )
                                            {
                                                switchFeaturesDisp
                                                    .setFeatureValueVal
                                                    ((DynFeatureValueTP.DynFeatureValue)DynFeatureValueTP.def.
                                                     findByCode(" ***** "));
                                            }
                                        switchFeaturesDisps
                                            .add((DispSwitchFeature)switchFeaturesDisp);
                                    }
                                lsTmp = new TypedListSet(DispSwitchFeature.class);
                                lsTmp.addAll(switchFeaturesDisps);
                                // Only SNs with at least one feature get a features set; for the
                                // others this field is not set.
                                dispSn.setFeaturesDispsVal(lsTmp);
                                lsTmp = null;
                            }

                        dispSNs.add(dispSn);
                        // Clearing after the SN is added prepares the scratch list for the next
                        // SN; the set already attached is a separate collection filled by addAll.
                        switchFeaturesDisps.clear();
                    }
                // All SN displays are attached once, after the loop.
                dispSwitch.setSnDetailsDispsVal(dispSNs);
                ApContext.resetUser();
                return dispSwitch;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a DispInDialling for an Indialing item. It copies the general directory and operator
     * numbers, the service's own switch features, and then one numbered DispRange per range with
     * that range's features; sortRanges runs at the end.
     */
    public DispInDialling getDISP_IN_DIALLING()
    {
        try
            {

                ApItem item = this.getITEMVal();
                ApSwitchSrvInDialling inDialling = null;
                List msgParams = new TypedList(String.class);
                DispInDialling dispInDialling = null;
                List tempSwitchFeaturesDisps = new TypedList(DispFeature.class);
                List switchFeaturesDisps = new TypedList(DispSwitchFeature.class);
                DispRange dispRange = null;
                List ranges = new TypedList(ApRange.class);
                int counter = 1;
                ApVersion association = null;
                ListSet dispRanges = new TypedListSet(DispRange.class);
                ListSet lsTmp = null;

                // Other items return null before setUser, so no reset is needed.
                if( !item.isBelongToGroup("Indialing") )
                    {
                        return null;
                    }
                ApContext.setUser(getm_parent().getcontextId());

                inDialling = (ApSwitchSrvInDialling)item;

                IlEntityHolder dispInDiallingH = new IlEntityHolder(dispInDialling);
                if( Factory.createEntity(mellano.oms.osact.group.DispInDialling.class,dispInDiallingH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        dispInDialling = (DispInDialling)dispInDiallingH.value;
                        msgParams.add("mellano.oms.osact.group.DispInDialling");
                        IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,
                                                                          null,null, 0);
                        ApContext.resetUser();
                        return null;
                    }

                dispInDialling = (DispInDialling)dispInDiallingH.value;

                dispInDialling.setSelectedIndVal(true);
                dispInDialling.setProductNameVal(ActivityServices.getProductName(item));
                dispInDialling.setGeneralDirectoryNumberVal(inDialling.getGeneralDirectoryNumberVal());
                dispInDialling.setOperatorNumberVal(inDialling.getOperatorNumberVal());

                // Same scratch-list pattern as for switched services: features are gathered in
                // switchFeaturesDisps, copied into a fresh set, and the list is cleared for reuse
                // by the ranges.
                tempSwitchFeaturesDisps = new ProtectableList
                    (ActivityServices.getFeaturesDisps
                     (false,inDialling,"OnlyAP",
                      "mellano.oms.osact.osswitch.DispSwitchFeature"));
                if( !tempSwitchFeaturesDisps.isEmpty() )
                    {
                        Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.iterator();
                        while( switchFeaturesDispIterator.hasNext() )
                            {
                                DispFeature switchFeaturesDisp = (DispFeature)switchFeaturesDispIterator.
                                    next();
                                switchFeaturesDisps.add((DispSwitchFeature)switchFeaturesDisp);
                            }
                        lsTmp = new TypedListSet(DispSwitchFeature.class);
                        lsTmp.addAll(switchFeaturesDisps);
                        dispInDialling.setFeaturesDispsVal(lsTmp);
                        lsTmp = null;
                        switchFeaturesDisps.clear();
                    }

                // Ranges follow getRanges order; a creation failure for any range returns null
                // after resetting the user.
                ranges = new ProtectableList(inDialling.getRanges());
                Iterator rangeIterator = ranges.iterator();
                while( rangeIterator.hasNext() )
                    {
                        ApRange range = (ApRange)rangeIterator.next();

                        IlEntityHolder dispRangeH = new IlEntityHolder(dispRange);
                        if( Factory.createEntity(mellano.oms.osact.osswitch.DispRange.class,dispRangeH) != mellano.oms.infra.ErrorCode.successCN)
                            {
                                dispRange = (DispRange)dispRangeH.value;
                                msgParams.add("mellano.oms.osact.osswitch.DispRange");
                                IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,
                                                                                  null,null,
                                                                                  null,null, 0);
                                ApContext.resetUser();
                                return null;
                            }
                        dispRange = (DispRange)dispRangeH.value;
                        association = inDialling.getAssociation(range);
                        dispRange.populateAttributesFromAP(range);
                        // Ranges are numbered from 1 in getRanges order by post-increment, before
                        // sortRanges runs on the complete set.
                        dispRange.setRangeNumberVal(counter++);
                        tempSwitchFeaturesDisps = new ProtectableList
                            (ActivityServices.getFeaturesDisps
                             (false,range,"OnlyAP",
                              "mellano.oms.osact.osswitch.DispSwitchFeature"));
                        // Unlike the SN features of switched services, range features are not
                        // checked for CPS.
                        if( !tempSwitchFeaturesDisps.isEmpty() )
                            {
                                Iterator switchFeaturesDispIterator = tempSwitchFeaturesDisps.
                                    iterator();
                                while( switchFeaturesDispIterator.hasNext() )
                                    {
                                        DispFeature switchFeaturesDisp = (DispFeature)
                                            switchFeaturesDispIterator.next();
                                        switchFeaturesDisps.
                                            add((DispSwitchFeature)switchFeaturesDisp);
                                    }
                                lsTmp = new TypedListSet(DispSwitchFeature.class);
                                lsTmp.addAll(switchFeaturesDisps);
                                dispRange.setFeaturesDispsVal(lsTmp);
                                lsTmp = null;
                            }
                        dispRanges.add(dispRange);
                        switchFeaturesDisps.clear();
                    }
                // sortRanges is called only after the full set is attached to the display.
                dispInDialling.setDispRangesVal(dispRanges);
                dispInDialling.sortRanges();
                ApContext.resetUser();
                return dispInDialling;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns a DispCircuit filled by populateCircuitAttributes for a Circuit item, or null for
     * any other item. The user is set before the group check, so the rejection path resets it as
     * well.
     */
    public DispCircuit getCircuitAttributes()
    {
        try
            {
                ApItem item = this.getITEMVal();
                ApCircuit iCircuit = null;
                DispCircuit dispCircuit = null;

                ApContext.setUser(getm_parent().getContextIdVal());

                if( !item.isBelongToGroup("Circuit") )
                    {
                        ApContext.resetUser();
                        return null;
                    }

                iCircuit = (ApCircuit)item;

                IlEntityHolder dispCircuitH = new IlEntityHolder(dispCircuit);
                Factory.createEntity(mellano.oms.osact.circuit.DispCircuit.class,dispCircuitH);
                dispCircuit = (DispCircuit)dispCircuitH.value;

                // The display entity copies the circuit attributes itself from the ApCircuit.
                dispCircuit.populateCircuitAttributes(iCircuit);
                ApContext.resetUser();
                return dispCircuit;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same flow as getCircuitAttributes, but the DispCircuit is filled only by populateEndPointA
     * from the circuit.
     */
    public DispCircuit getEndPointA()
    {
        try
            {
                ApItem item = this.getITEMVal();
                ApCircuit iCircuit = null;
                DispCircuit dispCircuit = null;

                ApContext.setUser(getm_parent().getcontextId());

                if( !item.isBelongToGroup("Circuit") )
                    {
                        ApContext.resetUser();
                        return null;
                    }

                iCircuit = (ApCircuit)item;

                IlEntityHolder dispCircuitH = new IlEntityHolder(dispCircuit);
                Factory.createEntity(mellano.oms.osact.circuit.DispCircuit.class,dispCircuitH);
                dispCircuit = (DispCircuit)dispCircuitH.value;

                dispCircuit.populateEndPointA(iCircuit);
                ApContext.resetUser();
                return dispCircuit;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same flow as getCircuitAttributes, but the DispCircuit is filled only by populateEndPointB
     * from the circuit.
     */
    public DispCircuit getEndPointB()
    {
        try
            {
                ApItem item = this.getITEMVal();
                ApCircuit iCircuit = null;
                DispCircuit dispCircuit = null;

                ApContext.setUser(getm_parent().getcontextId());

                if( !item.isBelongToGroup("Circuit") )
                    {
                        ApContext.resetUser();
                        return null;
                    }

                iCircuit = (ApCircuit)item;

                IlEntityHolder dispCircuitH = new IlEntityHolder(dispCircuit);
                Factory.createEntity(mellano.oms.osact.circuit.DispCircuit.class,dispCircuitH);
                dispCircuit = (DispCircuit)dispCircuitH.value;

                dispCircuit.populateEndPointB(iCircuit);
                ApContext.resetUser();
                return dispCircuit;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Builds a DispEndPt for an EndPoint item, filled by populateEndPointA with the
     * ApEndPointLocation. Other items return null after resetting the user, which was set just
     * before the check.
     */
    public DispEndPt getEndPointAForAPEND_POINT_LOCATION()
    {
        try
            {
                ApItem item = this.getITEMVal();
                ApEndPointLocation iEndPoint = null;
                DispEndPt endPoint = null;

                ApContext.setUser(getm_parent().getcontextId());

                if( !item.isBelongToGroup("EndPoint") )
                    {
                        ApContext.resetUser();
                        return null;
                    }

                iEndPoint = (ApEndPointLocation)item;

                IlEntityHolder endPointH = new IlEntityHolder(endPoint);
                Factory.createEntity(mellano.oms.osact.circuit.DispEndPt.class,endPointH);
                endPoint = (DispEndPt)endPointH.value;

                endPoint.populateEndPointA(iEndPoint);
                ApContext.resetUser();
                return endPoint;
            }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Mirrors getEndPointAForAPEND_POINT_LOCATION, filling the DispEndPt through populateEndPointB
     * instead.
     */
    public DispEndPt getEndPointBForAPEND_POINT_LOCATION()
    {
        try
            {
                ApItem item = this.getITEMVal();
                ApEndPointLocation iEndPoint = null;
                DispEndPt endPoint = null;

                ApContext.setUser(getm_parent().getcontextId());

                if( !item.isBelongToGroup("EndPoint") )
                    {
                        ApContext.resetUser();
                        return null;
                    }

                iEndPoint = (ApEndPointLocation)item;

                IlEntityHolder endPointH = new IlEntityHolder(endPoint);
                Factory.createEntity(mellano.oms.osact.circuit.DispEndPt.class,endPointH);
                endPoint = (DispEndPt)endPointH.value;

                endPoint.populateEndPointB(iEndPoint);
                ApContext.resetUser();
                return endPoint;
            }
        catch( Exception e )
        {
            // Reports the exception as message 3009; the caller receives null.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

}
