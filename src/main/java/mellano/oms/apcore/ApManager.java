package mellano.oms.apcore;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.ocs.OrderActionBldr;
import mellano.oms.ocs.OrderActionBldrHolder;
import mellano.oms.ocs.OrderActionParam;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import java.util.Date;
import java.util.Iterator;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.ocs.CreateOrderAction;
import mellano.oms.ocs.CreateOrderActionHolder;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.foundation.OmsalesChannelRefHolder;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.PcName;
import java.util.List;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DispChangeProduct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.infra.Uti;
import mellano.bpm.Dependency;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oshooks.AlHook;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.pc.Queryagent;
import java.util.Collections;
import java.util.Locale;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.Services;
import mellano.epi.util.params.DoubleHolder;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.ocs.CheckCancelOrderServices;
import mellano.oms.ocs.lib.CheckOfferValidityInput;
import mellano.oms.ocs.lib.CheckOfferValidityOutput;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOaMsDdHolder;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ConnectionUser;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ValidActionsForStatus;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;
import java.util.Comparator;

/**
 * Persistent entity class whose behaviour is entirely static; the only entity-level members are
 * find and create, which look up or create an ApManager record by primary key through the data
 * manager factory.
 */
public abstract class ApManager extends IlEntity implements BusinessObject
{
    /**
     * String metadata constants in the atch$ form; they hold plain text, such as the caching flag
     * and ObjName as the primary key field name, and nothing in this class reads them.
     */
    public static final String atch$ApManager$CacheManagedClass = "Yes";
    public static final String atch$ApManager$PrimaryKey = "ObjName";
    /**
     * Shared class logger, used by sortAndChangeSameProduct and by
     * createLightConstraintAndDependencyOnOA when a dependency between step instances cannot be
     * created.
     */
    public static final Log log = LogManagerFactory.get().find(mellano.oms.apcore.ApManager.class);
    /**
     * Textual signature descriptions of the public operations; they list array parameter types,
     * while the Java methods below take Lists and holder objects instead.
     */
    public static final String atch$provideNewOffer$Signature = "mellano.oms.apbiz.ApOffer[] provideNewOffer( java.lang.String, java.lang.String, mellano.oms.infra.domains.ActionTypeTP$ActionType, int, mellano.oms.infra.ErrorCode)";
    public static final String atch$startNonProvideForShoppingBasket$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] startNonProvideForShoppingBasket( java.lang.String, java.lang.String[], java.lang.String[], mellano.oms.infra.ErrorCode)";
    public static final String atch$isValidForShoppingBasket$Signature = "mellano.oms.infra.ErrorCode isValidForShoppingBasket( java.lang.String[])";
    public static final String atch$changeProduct$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] changeProduct( java.lang.String, java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, mellano.oms.infra.domains.ActionTypeTP$ActionType, java.lang.String[], mellano.oms.infra.ErrorCode)";
    public static final String atch$getValidOAs$Signature = "void getValidOAs( java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, java.lang.String[], java.lang.String[])";
    public static final String atch$getValidOAsForCustomer$Signature = "void getValidOAsForCustomer(java.lang.String,  java.lang.String[], java.lang.String[])";
    public static final String atch$getPendingOAs$Signature = "mellano.oms.oem.OmOrderAction[] getPendingOAs( java.lang.String)";
    public static final String atch$getAvailableActionsForProvideMenu$Signature = "void getAvailableActionsForProvideMenu( java.lang.String, java.lang.String[], java.lang.String[], ErrorCode)";
    public static final String atch$getAvailableActionsForProvideMenuCache$Signature = "java.lang.String[] getAvailableActionsForProvideMenuCache( java.lang.String, java.lang.String)";

    /**
     * Returns the stored ApManager whose primary key equals pk, cast to IlEntity; what happens for
     * an unknown key depends on DataManagerFactory.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(mellano.oms.apcore.ApManager.class, pk);
    }

    /**
     * Creates a new ApManager entity under the given primary key; DataManagerException from the
     * data manager propagates to the caller unchanged.
     */
    public static IlEntity create(String pk)
        throws mellano.epi.datamanager.DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(mellano.oms.apcore.ApManager.class, pk);
    }
    /**
     * Convenience overload that starts the business process for each created order action
     * (startProcess true).
     */
    public static ListSet provideNewOffer(String iOrderUnitId, String iOfferId, ActionTypeTP.ActionType iOaType, int iQuantity, ErrorCodeHolder oStatus)
    {
        return provideNewOffer(iOrderUnitId, iOfferId, iOaType, iQuantity, oStatus, true);
    }
    /**
     * Creates iQuantity new offers for offer iOfferId on the given order unit, then walks the
     * offer's mandatory component relations, creating products or recursive sub-offers and
     * attaching them to every new offer. All of this runs inside a transaction locked on the order
     * id; any failure closes the transaction with endTransaction(false), pushes a message and
     * returns the empty list set. On success the transaction is closed with true and only the
     * top-level offers are returned, one per unit of quantity.
     */
    public static ListSet provideNewOffer(String iOrderUnitId, String iOfferId, ActionTypeTP.ActionType iOaType, int iQuantity, ErrorCodeHolder oStatus, boolean startProcess)
    {
        try
        {
        	ApOffer offer = null;
        	OmOrderAction orderAction = null;
            ListSet subRelations = new TypedListSet(mellano.oms.pc.Relation.class);
            PcCatalogItem pcItem = null;
            PcProductDefinition product = null;
            ProductOfferDefinition subOfferDef = null;

            ListSet allMainItems = new TypedListSet(mellano.oms.apcore.ApItem.class);
            OmOrderUnit orderUnit = null;
        	ProductOfferDefinition offerDefinition = null;
            ApCustomerProxy customerProxy = null;

            boolean getActive = true;
            ApProductBldr apBuilder = null;

            // Working copy of the requested count; the sentinel check below turns an absent
            // quantity into one offer, so quantity 0 or a negative count creates no offers at all.
            int quantity = iQuantity;
            ListSet newOffers = new TypedListSet(ApOffer.class);
            int i = 0;
            ListSet subOffers = new TypedListSet(ApOffer.class);

            // quantity not given: provide a single offer
            if(quantity == -2147483647)
                quantity = 1;

            // The holder carries the looked-up order unit out of getOrderUnitByUnitId; the unit
            // can be an order action or an order, and the type decides which id is locked below.
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
            
            orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
                
            // Locking is always on the order, not the action: for an order action the parent
            // order's unit id is used, otherwise the given id, so every action of one order
            // competes for the same lock.
            String orderId;
            if(orderUnit instanceof OmOrderAction)
            {
                orderAction = (OmOrderAction)orderUnit;
                orderId = Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal());
            } else
            {
                orderId = Utils.strCast(iOrderUnitId);
            }

            // lockAndStartTransaction locks the order and opens the transaction in one step; when
            // it fails no transaction was opened, so this path returns without calling
            // endTransaction.
            if(IlSession.lockAndStartTransaction(new String[] {
                orderId
            }) != ErrorCode.successCN)
            {
                // getLockingMessage builds the message from the unit's reference number and, when
                // configured, from the names of the current lock owners.
                IlMessage msg = getLockingMessage(orderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value =  ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }


            // The customer proxy is fetched or created for the unit's customer; the catalog lookup
            // is cast to ProductOfferDefinition, so a key naming another catalog item type throws
            // and is handled by the outer catch.
            customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(orderUnit.getCustomerIdVal());
            offerDefinition = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(iOfferId);
            
            // Both the customer proxy and the offer definition are required; either one missing
            // ends the transaction with false and returns an empty result before anything is
            // created.
            if(customerProxy == null || offerDefinition == null)
            {
                IlMessage msg = new IlMessage(164);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                IlSession.endTransaction(false);
                return EpiCollections.EMPTY_LISTSET;
            }
            
            // orderAction stays null when the unit is an order, so offers created below are not
            // tied to a specific order action in that case.
            if(orderUnit instanceof OmOrderAction)
            	orderAction = (OmOrderAction)orderUnit;
            
            // One ApOffer per unit of quantity; the loop counter i is reused later as an offer
            // index and reset to 0 before each reuse.
            for(; i < quantity; i++)
            {
                // Holder pattern used throughout: the holder is seeded with the current status,
                // passed to the call, and its value copied back into oStatus afterwards.
                ErrorCodeHolder statusHolder = new ErrorCodeHolder(oStatus.value);
                offer = ApOffer.createNewOffer(offerDefinition, orderAction, customerProxy, statusHolder);
                oStatus.value = statusHolder.value;
                if(oStatus.value != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(181);
                    IlSession.getSession().getMessageStack().push(msg);
                    IlSession.endTransaction(false);
                    return EpiCollections.EMPTY_LISTSET;
                }
                // newOffers keeps creation order, which the product and sub-offer distribution
                // loops below rely on to match offers with created items by index.
                newOffers.add(offer);
            }

            // Only relations whose association type is CN and whose mandatory flag is
            // BooleanValTP._1 are handled; optional or other relations are left for later steps
            // outside this method.
            subRelations = new ProtectableListSet(offerDefinition.getSubRelations());
            Relation r; 
            Iterator relationIt = subRelations.iterator(); 
            while(relationIt.hasNext())
            {
                r = (Relation)relationIt.next();
                // pcItem is tested against both PcProductDefinition and ProductOfferDefinition
                // independently, so a child matching neither type is skipped silently.
                if(r.getAssociationTypeVal() == AssociationTypeTP.CN && r.getIsMandatoryVal() == BooleanValTP._1)
                {
                    pcItem = r.getCHILDVal();
                    if(pcItem instanceof PcProductDefinition)
                    {
                    	product = (PcProductDefinition)pcItem;
                        ApProductBldrHolder apBuilderHolder = new ApProductBldrHolder(apBuilder);
                        // When the caller gave no order action type, the hook proposes one and the
                        // product picks a suitable type among those available from status IN. The
                        // resolved type is stored in iOaType, so every later relation and every
                        // recursive sub-offer call reuses this first choice instead of resolving
                        // again.
                        if(iOaType == null)
                        {
                            ActionTypeHolder oaTypeHolder = new ActionTypeHolder();
                            OmHooks.getProvideOAType(oaTypeHolder, product, orderAction);
                            // A non-success result from getSuitableOAType aborts the whole provide
                            // with message 258 and endTransaction(false).
                            if(product.getSuitableOAType(oaTypeHolder, ActionTypeTP.PR, OaStateTransition.getAvailableActionsStatic(APStatusTP.IN)) != ErrorCode.successCN)
                            {
                                iOaType = oaTypeHolder.value;
                                IlMessage msg = new IlMessage(258);
                                IlSession.getSession().getMessageStack().push(msg);
                                oStatus.value = ErrorCode.errorCN;
                                IlSession.endTransaction(false);
                                return EpiCollections.EMPTY_LISTSET;
                            }
                            
                            iOaType = oaTypeHolder.value;
                        }
                        // A fresh product builder is prepared for each mandatory product relation,
                        // always flagged as provide (isProvide true), for the resolved order
                        // action type.
                        oStatus.value = prepareAPBuilder(orderUnit, iOaType, product, true, apBuilderHolder);
                        apBuilder = apBuilderHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        // The builder records the relation and customer so that createProduct and
                        // the main-item creation see where the product hangs in the offer.
                        apBuilder.setRootRelationVal(r);
                        apBuilder.setCustomerProxyVal(customerProxy);
                        // Products needed equal offers times the relation minimum. Example: 3
                        // offers and a relation minimum of 2 give quantity 6, so createProduct
                        // creates 6 main items, each with its own order action.
                        int quantity4CreatedProducts = quantity * r.getMinimumQuantityVal();
                        apBuilder.setQuantityVal(quantity4CreatedProducts); 
                        ErrorCodeHolder statusHolder = new ErrorCodeHolder(oStatus.value);
                        // When the process is not to be started, sub-tree creation is switched off
                        // as well, so only the main items are built.
                        if (!startProcess)
                        	apBuilder.setCreateSubTreeVal(false);
                        // createProduct returns the created main items in creation order; a
                        // non-success status aborts with endTransaction(false) and an empty
                        // result.
                        allMainItems = new ProtectableListSet(createProduct(apBuilder, startProcess, statusHolder));
                        oStatus.value = statusHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        // With more than one created main item, the whole list is stored on the
                        // builder as its main items.
                        if(allMainItems.size() > 1) 
                        {
                            apBuilder.setMainItemsVal(allMainItems);
                            i = 0;
                        }

                        // Offers are filled from consecutive blocks of the created items: offer k
                        // receives items k*min through k*min+min-1. Example: min 2 and 3 offers
                        // give offer 0 items 0 and 1, offer 1 items 2 and 3, offer 2 items 4 and
                        // 5.
                        i = 0;
                        // each offer gets the minimum quantity of consecutive created products
                        Iterator offerIt = newOffers.iterator();
                        while(offerIt.hasNext())
                        {
                            ApOffer o = (ApOffer)offerIt.next();
                            int prodIndex = i * r.getMinimumQuantityVal();
                            for(int j = 0; j < r.getMinimumQuantityVal(); j++)
                            {
                                // addProduct links the item to the offer through relation r;
                                // prodIndex advances after each call, before its status is
                                // checked.
                                oStatus.value = o.addProduct((ApItem)allMainItems.get(prodIndex), r);
                                prodIndex++;
                                if(oStatus.value != ErrorCode.successCN)
                                {
                                    IlMessage msg = new IlMessage(181);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    IlSession.endTransaction(false);
                                    return EpiCollections.EMPTY_LISTSET;
                                }
                            }
                            i++;
                        }

                    }

                    // A mandatory sub-offer is provided recursively with the same order unit,
                    // quantity, action type and startProcess flag. The recursive call performs its
                    // own lock, transaction start and transaction end on the same order id.
                    if(pcItem instanceof ProductOfferDefinition)
                    {
                        subOfferDef = (ProductOfferDefinition)pcItem;
                        ErrorCodeHolder statusHolder = new ErrorCodeHolder(oStatus.value);
                        // The recursion returns one sub-offer per unit of quantity, in creation
                        // order, so sub-offer i is paired with new offer i below.
                        subOffers = new ProtectableListSet(provideNewOffer(iOrderUnitId, subOfferDef.getCIdVal(), iOaType, quantity, statusHolder, startProcess));
                        oStatus.value = statusHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        // Each new offer gets an association through relation r to the sub-offer
                        // at the same index; any failure ends the transaction with false.
                        i = 0;
                        Iterator offerIt = newOffers.iterator();
                        while(offerIt.hasNext()) 
                        {
                            ApOffer o = (ApOffer)offerIt.next();
                            statusHolder = new ErrorCodeHolder(oStatus.value);
                            o.createNewAssociation(r, (ApOffer)subOffers.get(i), statusHolder);
                            oStatus.value = statusHolder.value;
                            if(oStatus.value != ErrorCode.successCN)
                            {
                                IlMessage msg = new IlMessage(181);
                                IlSession.getSession().getMessageStack().push(msg);
                                IlSession.endTransaction(false);
                                return EpiCollections.EMPTY_LISTSET;
                            }
                            i++;
                        }
                        
                    }
                }
            }
            // endTransaction(true) closes the transaction on success, and its result becomes the
            // status reported to the caller.
            oStatus.value = IlSession.endTransaction(true);
            return newOffers;
        }
        
        catch(Exception e)
        {
            // Only an active transaction is closed; an exception before the lock was taken leaves
            // nothing to close and just pushes message 3009.
            if(IlSession.getSession().getTransaction().isActive())
                IlSession.endTransaction(false);
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Overload that starts the business process for every created order action.
     */
    public static ListSet createProduct(ApProductBldr iApBuilder, ErrorCodeHolder oStatus)
    {
        return createProduct(iApBuilder, true, oStatus);
    }
    /**
     * Creates iApBuilder's quantity of main items, each with its own new order action, and returns
     * them in creation order. The builder is temporarily set to quantity 1 and mode NA; its
     * quantity is restored only on success, so after a failure the builder still holds quantity 1.
     */
    public static ListSet createProduct(ApProductBldr iApBuilder, boolean startProcess, ErrorCodeHolder oStatus)
    {
        try
        {
        	ApItem mainItem = null;
            ListSet outItems = new TypedListSet(mellano.oms.apcore.ApItem.class);
            OmOrderAction mainOrderAction = null;
            // definition is captured up front for the failure message pushed when an order action
            // or main item cannot be created.
            PcProductDefinition definition = iApBuilder.getProductDefinitionVal();
            int iQuantity = iApBuilder.getQuantityVal();
            int i;
            // Forcing quantity 1 makes prepareOABuilder send quantity 0 to the order action
            // builder, so each loop pass creates one single order action rather than a quantity
            // order action.
            iApBuilder.setQuantityVal(1);
            iApBuilder.setModeVal(mellano.oms.infra.domains.OrderActionParentRelationTP.NA);
            // Called before the loop; createNewOrderAction adds transaction locks only when the
            // builder reports isLocked().
            iApBuilder.unlockObj();
            i = 0;
            // i advances only after a main item has been created and linked; any failure returns
            // immediately, so the loop never runs past the first failure.
            while(i < iQuantity)
            {
                // The new order action is stored on the builder before the main item is created,
                // so createNewMainItem can read it from the builder.
                mainOrderAction = createNewOrderAction(iApBuilder, startProcess, oStatus);
                iApBuilder.setMainOrderActionVal(mainOrderAction);

                if(oStatus.value == ErrorCode.successCN && mainOrderAction != null)
                {
                    // createNewMainItem uses the same builder and writes its status into oStatus;
                    // a null item is treated as a failure even when the status is success.
                    mainItem = mellano.oms.apcore.ApItem.createNewMainItem(iApBuilder, oStatus);
                    
                    if(oStatus.value == ErrorCode.successCN && mainItem != null)
                    {                       
                        
                        // The order action points back to its main item; prepareOABuilder and
                        // later scheduling read this relation.
                        mainOrderAction.setAPITEM_RELVal(mainItem);
                        outItems.add(mainItem);
                        i++;
                    } else
                    {
                        // Failure pushes message 182 with the product definition attached and
                        // returns the empty list set; items created in earlier passes are not
                        // returned.
                        oStatus.value = ErrorCode.errorCN;
                        IlSession.getSession().getMESSAGE_STACKVal().push(182, new TypedList(java.lang.String.class), definition, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }
                } else
                {
                    oStatus.value = ErrorCode.errorCN;
                    IlSession.getSession().getMESSAGE_STACKVal().push(182, new TypedList(java.lang.String.class), definition, null, null, null, 0);
                    return EpiCollections.EMPTY_LISTSET;
                }
            }

            // Restores the caller's quantity so the builder reads as before once every item
            // exists.
            iApBuilder.setQuantityVal(iQuantity);
            oStatus.value = ErrorCode.successCN;
            return outItems;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Translates a product builder into a new OrderActionBldr written to oBuilder. It resolves the
     * product definition, possibly at the item's catalog version, chooses the customer, finds the
     * business process for the action type, channel and cancel flag, and copies quantity, unit
     * type and service data. It returns errorCN when the definition, action type or process
     * definition is missing.
     */
    public static ErrorCode prepareOABuilder(ApProductBldr iApBuilder, OrderActionBldrHolder oBuilder)
    {
        try
        {
        	ApItem mainItem = iApBuilder.getMainItemVal();
            ActionTypeTP.ActionType orderActionType = iApBuilder.getOrderActionTypeVal();
            mellano.oms.infra.domains.OrderActionParentRelationTP.OrderActionParentRelation mode = iApBuilder.getModeVal();
            int quantity = iApBuilder.getQuantityVal();
            PcProductDefinition productDefinition = iApBuilder.getProductDefinitionVal();
            OmOrderUnit orderUnit = iApBuilder.getOrderUnitVal();
            Date date = iApBuilder.getCurrentDateVal();
            // With no definition on the builder the main item's definition is used; if neither
            // exists there is nothing to build an order action for, and message 164 is pushed.
            if(productDefinition == null)
            {
                if(mainItem == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                // Even after the fallback the definition can still be null, and an order action
                // type is always required; both cases are checked together below.
                productDefinition = mainItem.getProductDefinition();
            }
            // Missing definition or action type: message 164 and errorCN, with oBuilder left
            // untouched.
            if(productDefinition == null || orderActionType == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            // The cancel flag is _1 only when the builder mode is CA; every other mode looks up
            // non-cancel process definitions.
            mellano.oms.infra.domains.BooleanValTP.BooleanVal isCancel = null;
            if(mode == mellano.oms.infra.domains.OrderActionParentRelationTP.CA)
                isCancel = mellano.oms.infra.domains.BooleanValTP._1;
            else
                isCancel = mellano.oms.infra.domains.BooleanValTP._0;
            // When the main item's effective catalog version differs from
            // VersionManager.ms_PcVersionId, the definition is reloaded. With the hook's consent
            // it is reloaded by the item's own definition id; otherwise by the definition's CId at
            // the item's effective version.
            if(mainItem != null && mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
                if(OmHooks.isUseLastBP_Version(iApBuilder))
                    productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(mainItem.getProductDefinitionIdVal());
                else
                    productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(productDefinition.getCIdVal(), -2147483647, mainItem.getEffectivePCVerVal());
            // Factory.createEntity replaces the holder value with a new OrderActionBldr; whatever
            // oBuilder held before is discarded.
            IlEntityHolder builderHolder = new IlEntityHolder(oBuilder.value);
            Factory.createEntity(mellano.oms.ocs.OrderActionBldr.class, builderHolder);
            oBuilder.value = (OrderActionBldr)builderHolder.value;
            // The builder is attached to the same order unit as the product builder, which also
            // supplies the unit type checked below.
            oBuilder.value.setOrderUnit(orderUnit);
            OrderActionParam oaCompound = oBuilder.value.getOmOrderActionCompoundVal();
            // The customer comes from the builder's customer proxy when there is no main item, or
            // when the action type is CW or ChangeSubscriptionGroup; otherwise from the main item.
            // With no main item and no proxy, the customer id is left unset.
            if(mainItem == null || ((Object)(orderActionType)).equals(mellano.oms.infra.domains.ActionTypeTP.CW) || ((Object)(orderActionType)).equals(mellano.oms.infra.domains.ActionTypeTP.ChangeSubscriptionGroup))
            {
                if(iApBuilder.getCustomerProxyVal() != null)
                    oaCompound.setCustomerIdVal(iApBuilder.getCustomerProxyVal().getCustomer().getCustomerIdVal());
            } else
            {
                oaCompound.setCustomerIdVal(mainItem.getCustomerIdVal());
            }
            // The compound's APITEM reference may be null here when the builder carries no main
            // item.
            oaCompound.setAPITEM_refVal(mainItem);
            // getSalesChannel returns null when channels are off or no code is found, and
            // getBusinessProcessDefinition then searches without a channel.
            OmsalesChannelRef channel = getSalesChannel(orderUnit);
            PcProcessDefinition processDef = getBusinessProcessDefinition(productDefinition, orderActionType, channel, isCancel);
            // A null process definition returns errorCN; the lookup has already pushed message 202
            // because this overload passes pushMsg true.
            if(processDef == null)
                return ErrorCode.errorCN;
            // Only the process map name of the found definition is passed on to the order action
            // builder.
            oaCompound.setbusinessProcessName(Utils.strCast(processDef.getProcessMapNameVal()));
            oaCompound.setorderActionType(orderActionType);
            oaCompound.setparentRelation(mode);
            oaCompound.setcurrentDate(date);
            // Quantity 1 is sent as 0, any other value unchanged. Example: createProduct forces 1,
            // so the builder receives 0; a direct caller passing 5 sends 5.
            if(quantity == 1)
                quantity = 0;
            oBuilder.value.setQuantityVal(quantity);
            // Unit type C is copied through; every other order unit type is recorded as R.
            if(iApBuilder.getOrderUnitVal().getOrderUnitTypeVal() == OrderUnitTypeTP.C)
                oBuilder.value.setOrderUnitTypeVal(OrderUnitTypeTP.C);
            else
                oBuilder.value.setOrderUnitTypeVal(OrderUnitTypeTP.R);
            // Service id and type are copied only when a main item exists; order actions without a
            // product carry none.
            if(mainItem != null)
            {
                oBuilder.value.setServiceIdVal(mainItem.getServiceIdVal());
                oBuilder.value.setServiceTypeVal(mainItem.getServiceTypeVal());
            }
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


	/**
	 * Resolves the sales channel entity for an order unit: null when channel handling is disabled,
	 * when no channel code is found, or when the code cannot be translated, in which case message
	 * 381 is pushed with the failing code.
	 */
	public static OmsalesChannelRef getSalesChannel(OmOrderUnit orderUnit){
	    String salesChannel = null;
	    // Ilinitializer.isWorkingWithChannel gates every lookup, so with channels off the result
	    // is always null without reading the session.
	    if(Ilinitializer.isWorkingWithChannel){
	    	IlSession currSession = IlSession.getSession();
	       
	         salesChannel = retriveSalesChannel(currSession, orderUnit);  
	    }
	   
	    // A null code means neither the unit nor the session carries a channel; no message is
	    // pushed in this case.
	    if ( salesChannel == null ){
	      return null ;
	    }
	   OmsalesChannelRefHolder channelHolder = new OmsalesChannelRefHolder();
	   // The code is mapped to an OmsalesChannelRef through getSalesChannelByCode, whose holder
	   // receives the entity.
	   if ( OmsalesChannelRef.getSalesChannelByCode(salesChannel, channelHolder ) != ErrorCode.successCN ){
	      mellano.oms.infra. IlMessage msg = new mellano.oms.infra. IlMessage(381,"Failed to translate '" + salesChannel + "'" ) ;
	      IlSession.getSession().getMessageStack().push(msg);
	      return null ;
	    }
	   return (OmsalesChannelRef)channelHolder.getValue();
	  }
	
	
	/**
	 * For an OmOrder the order's current sales channel is used, for any other unit its own sales
	 * channel value; both fall back to the session's channel when null. A null unit fails the
	 * instanceof test and reaches the second branch, whose null check also falls back to the
	 * session.
	 */
	private static String retriveSalesChannel(IlSession currSession,OmOrderUnit orderUnit){
		String salesChannel = null;
        if(orderUnit instanceof OmOrder){
        	 salesChannel = orderUnit != null && ((OmOrder)orderUnit).getcurrentSalesChannel() != null ? ((OmOrder)orderUnit).getcurrentSalesChannel() : currSession.getSalesChannel() ;
        }else{
            salesChannel = orderUnit != null && orderUnit.getSalesChannelVal() != null ? orderUnit.getSalesChannelVal() : currSession.getSalesChannel() ;  
        }
        return salesChannel;
	} 
	
	/** <BR> This operation returns the process definition for the given action and channel name<BR>
	 *       If Channel is Null, get process def without channel info
	 */
	public static PcProcessDefinition getBusinessProcessDefinition(PcProductDefinition productDefinition, ActionTypeTP.ActionType orderActionType, 
			OmsalesChannelRef channel, BooleanValTP.BooleanVal isCancel){
		// Overload that pushes message 202 when no process definition is found.
		return getBusinessProcessDefinition(productDefinition,orderActionType,channel,isCancel,true);
	}
	
	/**
	 * Finds the process definition for the action type, using the channel-aware query when a
	 * channel is given. When nothing matches, the action type is mapped through
	 * InitialProcessService's default action type map and the query retried once with the mapped
	 * type. The first match is returned; otherwise null, with message 202 pushed when pushMsg is
	 * true.
	 */
	public static PcProcessDefinition getBusinessProcessDefinition(PcProductDefinition productDefinition, ActionTypeTP.ActionType orderActionType, 
			OmsalesChannelRef channel, BooleanValTP.BooleanVal isCancel,boolean pushMsg){
		ListSet procs = null;
		
		// A null channel selects the no-channel query, so callers without channel support still
		// find process definitions.
		if (channel != null){
			procs = productDefinition.getProcessDefinitionByAction( orderActionType, isCancel, channel);
		}
		else{
			procs = productDefinition.getProcessDefinitionByActionNoChannel( orderActionType, isCancel);
		}
		// The fallback runs only when the first query returns null or empty; a type with no
		// default mapping becomes null and skips the retry.
		if((procs == null || procs.isEmpty())){
			// try to find default action
			orderActionType = InitialProcessService.getInstance().getDefaultActionTypeMap().get(orderActionType);
			// The retry reuses the same channel choice and cancel flag, only with the mapped
			// action type.
			if(orderActionType != null){
				if (channel != null){
					procs = productDefinition.getProcessDefinitionByAction( orderActionType, isCancel, channel);
				}
				else{
					procs = productDefinition.getProcessDefinitionByActionNoChannel( orderActionType, isCancel);
				}
			}
		}
				
		// When several definitions match, the first one in the order returned by the product
		// definition wins.
		if(procs != null && ! procs.isEmpty()){
			return (PcProcessDefinition)procs.get(0);
		}
		else{
			// pushMsg lets callers that probe for a process definition avoid leaving message 202
			// on the stack.
			if(pushMsg)
				IlSession.getSession().getMESSAGE_STACKVal().push(202, new TypedList(String.class), null, null, null, null, 0);
		}
	
		return null;
	}
	
	
	/**
	 * Builds an anonymous order action builder for an action with no product: no APITEM reference,
	 * parent relation NA, quantity 0, unit type R, the current date, and the global flag set on
	 * both the compound and the builder. Returns null after pushing message 3009 if anything
	 * throws.
	 */
	public static OrderActionBldr prepareOaWithoutProductBuilder( OmOrderUnit orderUnit,
			ActionTypeTP.ActionType actionType,String businessProcessName){
		try{
			OrderActionParentRelationTP.OrderActionParentRelation parentRelation = OrderActionParentRelationTP.NA;
			 int quantity = 0;
			 // Factory.CreateAnon creates the builder without a primary key, unlike
			 // prepareOABuilder, which uses Factory.createEntity.
			 OrderActionBldr builder = (OrderActionBldr)Factory.CreateAnon( OrderActionBldr.class );
			 builder.setOrderUnit(orderUnit);
			 OrderActionParam oaCompound = builder.getOmOrderActionCompoundVal();
			 // An explicit null item marks the order action as not tied to any assigned product.
			 oaCompound.setAPITEM_refVal(null);
			 oaCompound.setbusinessProcessName(businessProcessName);
			 oaCompound.setorderActionType(actionType);
			 oaCompound.setparentRelation(parentRelation);
			 oaCompound.setcurrentDate(DateTime.getDate());
			 // Both the compound parameters and the builder are flagged global;
			 // createNewOrderActionWithoutProduct relies on this builder as returned.
			 oaCompound.setIsGlobalOA();
			 builder.setQuantityVal(quantity);
			 builder.setOrderUnitTypeVal(OrderUnitTypeTP.R);
			 builder.setIsGlobalOA();  
			 return builder;
		}
		catch(Exception e){
		     IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return null;
		    }
	}
	
	/**
	 * Creates a fresh ApProductBldr in oBuilder with the order unit, action type, product
	 * definition, provide flag and the current date; returns successCN, or errorCN after pushing
	 * message 3009 on an exception.
	 */
	public static ErrorCode prepareAPBuilder(OmOrderUnit iOrderUnit, ActionTypeTP.ActionType iOaType,
			PcProductDefinition iDefinition, boolean isProvide, ApProductBldrHolder oBuilder){
		 try {	
			 	// The current date is read once through a DateHolder and stored on the builder, so
			 	// every order action built from it shares this date.
			 	DateHolder dateH = new DateHolder();
			 	DateTime.getCurrentDate( dateH );
			 	java.util.Date date= dateH.value;
			 	
			 	 // Factory.createEntity replaces the holder content, so any builder passed in
			 	 // through oBuilder is not reused.
			 	 IlEntityHolder builderHolder = new IlEntityHolder(oBuilder.value);
			     Factory.createEntity(ApProductBldr.class,builderHolder);
			     oBuilder.value =(ApProductBldr)builderHolder.value;
			     oBuilder.value.setOrderUnitVal(iOrderUnit);
			     oBuilder.value.setOrderActionTypeVal(iOaType);
			     oBuilder.value.setProductDefinitionVal(iDefinition);
			     oBuilder.value.setisProvide(isProvide);
			     oBuilder.value.setCurrentDateVal(date);
			     return ErrorCode.successCN;
			      
			 }
			 catch (java.lang.Exception e){
			      IlMessage msg = new IlMessage(3009,e,true);
			      IlSession.getSession().getMessageStack().push(msg);
			      return ErrorCode.errorCN;
			}
	}
	
	/**
	 * 
	 * <BR> Create a new Order Action and schedule it if relevant
	 * <BR>
	 * @param iApBuilder - Ap Product Builder - Mandatory
	 * @param oStatus    - Error Code Holder, receives the status of the operation - Mandatory
	 */
	public static OmOrderAction createNewOrderAction(ApProductBldr iApBuilder, ErrorCodeHolder oStatus){
		// Overload that starts the business process of the created order action.
		return createNewOrderAction(iApBuilder,true,oStatus);
	}
		
	/**
	 * Creates one order action from a product builder and schedules it when it is not a provide.
	 * Steps in order: non-provide preconditions, prepareOABuilder, the CreateOrderAction service,
	 * rejection of in-quantity results, scheduling of the main item or of each quantity child, and
	 * transaction locks for the builder's objects when it is locked. Returns the new order action,
	 * or null after a message.
	 */
	public static OmOrderAction createNewOrderAction(ApProductBldr iApBuilder, boolean startProcess, ErrorCodeHolder oStatus){
		try{	
			OmOrderAction newOrderAction  = null ;
			CreateOrderAction createOAService = null;
			
			List msgParams = new TypedList(String.class);
			
			PcName retName = null;
			ApObj obj = null;
			ApItem currItem = null;
			
			String serviceId = null;
			
			iApBuilder.getOrderActionTypeVal();
			ApItem product = null;
			int index = 0;
			
			//preparations
			if (!iApBuilder.getisProvide() && !iApBuilder.getisMigrateOA() && !iApBuilder.getisReplaceOfferOA()){
				product = iApBuilder.getMainItemVal();
				if(product == null){
					msgParams.add(Utils.strCast(iApBuilder));
			       IlSession.getSession().getMESSAGE_STACKVal().push(261, msgParams, null, null, null, null, 0);
					oStatus.value = ErrorCode.errorCN;
					return null;
				}
				// The user marker is set around getCurrentlyAssignedItem and reset on both the
				// failure and the success path before anything else runs.
				ApContext.setUser("createNewOrderAction");
				ApItem assignedItem = ApController.getCurrentlyAssignedItem(product.getAPId(), oStatus);
				if(oStatus.value != ErrorCode.successCN){
					ApContext.resetUser();
					IlSession.getSession().getMessageStack().push(new IlMessage(381));
					return null;
				}
				ApContext.resetUser();
				
				// With no currently assigned item the product must have completed its provide
				// according to ApController.checkProvideCompleted; otherwise message 381 and null.
				if(assignedItem == null){
					if (ApController.checkProvideCompleted(product) != ErrorCode.successCN ){
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						return null;
					}					
				}
			}
						
			//create the new oa
			OrderActionBldr oaBuilder = null;
			// The holder receives the OrderActionBldr created by prepareOABuilder; a failure there
			// already pushed its own message before 381 is added.
			OrderActionBldrHolder oaBuilderH = new OrderActionBldrHolder(oaBuilder);
			oStatus.value = prepareOABuilder(iApBuilder,oaBuilderH);
			oaBuilder = oaBuilderH.value;
			
			if(oStatus.value != ErrorCode.successCN){
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return null;
			}
			
			// The caller's startProcess choice travels on the order action builder to the creation
			// service.
			oaBuilder.setStartProcess(startProcess);
			
			// The creation service takes a list of builders; a single-element list yields at most
			// one created order action, read back below.
			ListSet oaBuilderList = new TypedListSet(OrderActionBldr.class);
			oaBuilderList.add(oaBuilder);
			
			CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
			// If the service object cannot be created, null is returned without pushing a message
			// or setting oStatus.
			if(CreateOrderAction.createObject(createOAServiceH) != ErrorCode.successCN){
				createOAService = createOAServiceH.value;
				return null;
			}
			createOAService = createOAServiceH.value;
			
			if(createOAService == null){
				return null;
			}
			
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			ListSetHolder orderActionsH = new ListSetHolder(orderActions);
			// doCreateOrderAction fills the holder with the created order actions; failure or an
			// empty result pushes message 381 and returns null.
			oStatus.value = createOAService.doCreateOrderAction(oaBuilderList, orderActionsH);
			orderActions = (ListSet)orderActionsH.value;
			
			if(oStatus.value != ErrorCode.successCN || orderActions.isEmpty()){
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return null;
			}
			
			// Only the first created order action is used.
			newOrderAction = (OmOrderAction)orderActions.get(0);
			
			//check that the OA is not an in-quantity OA
			if (newOrderAction.getConfigOAVal()== Ilconstant.inQuantity){
				IlSession.getSession().getMESSAGE_STACKVal().push(223, new TypedList(String.class), null, null, null, null, 0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
			
			
			// schedule the new oa
			if(!ApController.isProvideOA(newOrderAction.getOrderTypeNameVal())){
				ListSet allMainItems = iApBuilder.getMainItemsVal();			
				// For a quantity order action each main item on the builder is scheduled against
				// the child order action at the same index, in iteration order; an item list
				// longer than the child list makes get throw, and the outer catch returns null.
				if(newOrderAction.getConfigOAVal()== Ilconstant.quantity){
					ListSet childOAs = new TypedListSet(OmOrderAction.class);
					ListSetHolder childOAsH = new ListSetHolder(childOAs);
					newOrderAction.getOMORDER_ACTION_CHILDsVal(true, childOAsH);
					childOAs = (ListSet)childOAsH.value;
					// A quantity order action with no main items on the builder is rejected with
					// message 164.
					if(!allMainItems.isEmpty()){
						//schedule each available pos to a child oa
						Iterator itemIterator = allMainItems.iterator();
						while(itemIterator.hasNext()){
							ApItem item = (ApItem)itemIterator.next();
							// scheduleNewOrderAction returns success without work for a quantity
							// parent, so the children carry the schedule.
							oStatus.value = scheduleNewOrderAction(item, (OmOrderAction)childOAs.get(index));
							index++;
							if(oStatus.value != ErrorCode.successCN){
								IlSession.getSession().getMessageStack().push(new IlMessage(381));
								oStatus.value = ErrorCode.errorCN;
								return null;
							}
						}
					}
					else{
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
						oStatus.value = ErrorCode.errorCN;
						return null;
					}
				}
				else{
					//schedule single item to parent oa
					oStatus.value = scheduleNewOrderAction(iApBuilder.getMainItemVal(), newOrderAction);
					if(oStatus.value != ErrorCode.successCN){
						IlSession.getSession().getMessageStack().push(new IlMessage(381));
						oStatus.value = ErrorCode.errorCN;
						return null;
					}
				}
			}//if(!ApController.isProvideOA(ne.....
			
			//lock if needed
			if(iApBuilder.isLocked()){
				List objectsNames = iApBuilder.getObjectsToLockVal();
				if(objectsNames.isEmpty()){
					IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
					oStatus.value = ErrorCode.errorCN;
					return null;
				}
				// Locks are added one at a time and the first failure stops the method; locks
				// taken before it stay in the transaction.
				Iterator nameIterator = objectsNames.iterator();
				while (nameIterator.hasNext()){
					String objName = (String)nameIterator.next();
					// On a lock failure the object's first version is loaded to describe the
					// product in the message; no first version gives message 174 instead.
					oStatus.value = ( IlSession.addLockToTransaction("mellano.oms.apcore.ApObjItem", EpiCollections.singletonTypedList( String.class,objName)));
					if (oStatus.value != ErrorCode.successCN){
						obj = ApObj.getObjById(objName);
						currItem = (ApItem)obj.getFirstVersion();
						if(currItem == null){
							IlSession.getSession().getMESSAGE_STACKVal().push(174, EpiCollections.singletonTypedList(String.class,objName), null, null, null, null, 0);
							oStatus.value = ErrorCode.errorCN;
							return null;
						}
						else{
							//the item could not be locked
							retName = currItem.getProductDefinition().getNameByPurpose(null);
							if (retName != null){
							    msgParams.add(Utils.strCast(retName.getNameTextVal()));
							}
							else{
								msgParams.add("NoName");
							}
							serviceId = Utils.strCast(currItem.getServiceIdVal());
							
							msgParams.add(serviceId);
						    IlSession.getSession().getMESSAGE_STACKVal().push(230, msgParams, null, null, null, null, 0);
							oStatus.value = ErrorCode.errorCN;
							return null;
						}
					}
				}
			}//if(iApBuilder.isLocked()){
			
			// Success is set explicitly, since oStatus may still hold the result of an earlier
			// lock call.
			oStatus.value = ErrorCode.successCN;
			return newOrderAction;
		}
		catch(Exception e){
		      IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return null;
		}	
	}//createNewOrderAction
	
	
	/**
	 * Overload that starts the business process of the created global order action.
	 */
	public static OmOrderAction createNewOrderActionWithoutProduct(OmOrderUnit orderUnit,ActionTypeTP.ActionType action,String businessProcessName){
		return createNewOrderActionWithoutProduct(orderUnit,action,businessProcessName,true);
	}
	
	/**
	 * Creates a global order action with no product through prepareOaWithoutProductBuilder and the
	 * CreateOrderAction service, then copies every contact of the order unit onto it. Returns null
	 * when the service cannot be created or creation fails; only the latter pushes message 381.
	 */
	public static OmOrderAction createNewOrderActionWithoutProduct(OmOrderUnit orderUnit, ActionTypeTP.ActionType action, String businessProcessName, boolean startProcess){
    	//create the new oa
        OrderActionBldr  oaBuilder = prepareOaWithoutProductBuilder(orderUnit, action ,businessProcessName);
        oaBuilder.setStartProcess(startProcess);
    	
    	// As in createNewOrderAction, the service takes a one-element builder list and the first
    	// result is used.
    	ListSet oaBuilderList = new TypedListSet(OrderActionBldr.class);
    	oaBuilderList.add(oaBuilder);
    	
    	/* create the order action object */
    	CreateOrderAction createOAService =  null;   	
    	CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
		// A failed service creation returns null without a message.
		if(CreateOrderAction.createObject(createOAServiceH) != ErrorCode.successCN){
			createOAService = createOAServiceH.value;
			return null;
		}
		createOAService = createOAServiceH.value;
		
		if(createOAService == null){
			return null;
		}
        
    	ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder orderActionsH = new ListSetHolder(orderActions);
		// The service status stays local because this overload has no status holder to fill.
		ErrorCode createStatus = createOAService.doCreateOrderAction(oaBuilderList, orderActionsH);
		orderActions = (ListSet)orderActionsH.value;
		if(createStatus != ErrorCode.successCN || orderActions.isEmpty()){
			IlSession.getSession().getMessageStack().push(new IlMessage(381));
			return null;
		}
        OmOrderAction orderAction = (OmOrderAction)orderActions.get(0);
        // Contacts are copied after creation, in the order the unit returns them.
        Iterator contactIterator = orderUnit.getOrderUnitContacts().iterator();
        while (contactIterator.hasNext()){
        	OmOaContact contact = (OmOaContact)contactIterator.next();
        	orderAction.addContact(contact);
        }
        return orderAction;
	}
	
	/**
	 * Computes the due date for a new non-provide order action by walking the product's version
	 * chain, then hands it to doSchedulingOrderAction with the action's original due date. Migrate
	 * parents, quantity parents and replace-offer parents are skipped with success, since their
	 * children are scheduled instead.
	 */
	private static ErrorCode scheduleNewOrderAction(ApItem iMainItem, OmOrderAction iOrderAction){
		try {	
			
			Date newDueDate = null;
			ApItem assignedItem = null;
			ErrorCode retStatus = null;
			ApVersion prevVersion = null;
			ApVersion nextVersion = null;
			OmOrderAction prevOA = null;
			OmOrderAction nextOA = null;
			Date origDueDate = iOrderAction.getDueDateVal();	
			String apId = null;
			OaStateTransition stateTransObj = null;
			APStatusTP.APStatus nextStatus = null;
			ApObj objItem = null;
			boolean isOwnershipValid = false;
			
			// These three parent kinds return success without touching due dates.
			if(ApController.isParentMigrateOA(iOrderAction.getOrderTypeNameVal()) 
					|| iOrderAction.getConfigOAVal() == Ilconstant.quantity || OaNameGroup.getInstance().isReplaceOfferParentOA(iOrderAction.getOrderTypeNameVal())){
				return ErrorCode.successCN;
			}
		    
			//check if there is an assigned item
			apId = iMainItem.getAPId();
			ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
			// A failing lookup of the currently assigned item pushes message 164 and returns
			// errorCN.
			assignedItem = ApController.getCurrentlyAssignedItem(apId, retStatusH);
			retStatus = (ErrorCode)retStatusH.value;
			if(retStatus != ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			// With an assigned item, it replaces the main item and its start date is the first
			// candidate due date; the version valid at that date becomes the starting point of the
			// walk.
			if(assignedItem != null){
				iMainItem = assignedItem;
				newDueDate = assignedItem.getStartDateVal();
				objItem = assignedItem.getObjVal();
				prevVersion = objItem.getVersionByContext(null, newDueDate, true, true);
			}
			else{
				// Without an assigned item, the provide version is the starting point and its
				// start date the first candidate.
				prevVersion = ApController.getProvideVersion(iMainItem);
				newDueDate = (Date)prevVersion.getStartDateVal();
			}
			
			// The start of the walk is kept because the dependency hook below reads the last
			// version from it.
			ApVersion firstVersion = prevVersion;

			//look for the cutoff area
			stateTransObj = OaStateTransition.getOaStateTransition();
			// Only versions with proposals are visited, so versions without proposals are skipped
			// in the chain.
			nextVersion =  prevVersion.getNextVersionWithProposals();
			while(nextVersion != null) {
				prevOA = prevVersion.getOrderAction();
				nextOA = nextVersion.getOrderAction();
				// Sub status and final status of the previous version feed getNextState together
				// with the new action type; a null state means the transition is not allowed.
				APSubStatusTP.APSubStatus nextSubStatus = ((ApItem)prevVersion).getService_Misc().calculateFinalSubStatus();
				nextStatus =(APStatusTP.APStatus)stateTransObj.getNextState( ((ApItem)prevVersion).getFinalStatusVal(), nextSubStatus, iOrderAction.getOrderTypeNameVal());
				// Ownership is checked from the previous version's action to the new one, and in
				// the inner step from the new action to the next one.
				isOwnershipValid = ApOaValidityCheck.isOwnershipValid(prevOA, iOrderAction, false);
				if(nextStatus != null && isOwnershipValid) {
					nextOA = nextVersion.getOrderAction();
					nextSubStatus = ((ApItem)nextVersion).getService_Misc().calculateFinalSubStatus();
					// The second transition starts from the state produced by the first, so both
					// must succeed in sequence.
					nextStatus =(APStatusTP.APStatus)stateTransObj.getNextState( (APStatusTP.APStatus)nextStatus, (APSubStatusTP.APSubStatus)nextSubStatus, nextOA.getOrderTypeNameVal());
					isOwnershipValid = ApOaValidityCheck.isOwnershipValid(iOrderAction, nextOA, false);
					if(nextStatus != null && isOwnershipValid){
						// A fitting gap schedules the new action at the previous version's start
						// date and ends the walk.
						newDueDate = (Date)prevVersion.getStartDateVal();
						break;
					}
				}
				// No fit at this pair: the walk advances one version.
				prevVersion = nextVersion;
				nextVersion =  prevVersion.getNextVersionWithProposals();
			}
			
			// When the walk ended at the last version without a fit, the last version's start date
			// becomes the due date.
			if(nextVersion == null && (nextStatus == null || !isOwnershipValid)) {
				newDueDate = (Date)prevVersion.getStartDateVal();
			}
			//an OA that depends on the previous OA is due at the later of now and the last version's start
			if(OmHooks.isOADependOnPrevOA(iOrderAction)){
				// An action that depends on the previous one is due at the later of now and the
				// last version's start, replacing any date found by the walk. Example: last start
				// tomorrow, now today gives tomorrow.
				Date currDate = ApDatetime.getCurrent();
				Date lDate = firstVersion.getLastVersion().getStartDateVal();
				if(ApDatetime.compare(lDate, currDate)>0){
					newDueDate = lDate;
				}else{
					newDueDate = currDate;
				}
			      
			}
			
			
			// The original due date travels along so doSchedulingOrderAction can keep an already
			// later date.
			return doSchedulingOrderAction(iOrderAction, newDueDate, origDueDate);
			
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
		      IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
		}
	}//scheduleNewOrderAction


   /**
	 * Schedules the order action's completion milestone 5 seconds after the new due date, when there is no original
	 * due date or the new due date is later than the original one. Nothing is scheduled when an original due date
	 * exists and the hooks ask to ignore the state transition.
	 * 
	 * @param iOrderAction
	 *            OmOrderAction being scheduled
	 * @param iNewDueDate
	 *            Date new due date to schedule
	 * @param iOrigDueDate
	 *            Date original due date, Null if no original due date
	 * @return ErrorCode schedule order action completed successfully or failed
	 */

   private static ErrorCode doSchedulingOrderAction(final OmOrderAction iOrderAction,
                                                    final Date iNewDueDate,
                                                    final Date iOrigDueDate)
   {
      // newDueDate starts as the requested date and is replaced by the shifted value below.
      Date newDueDate = iNewDueDate;

      try
      {
         DateHolder iNewDueDateH = new DateHolder();
         // An action that already has a due date is left alone when the hook asks to ignore the
         // state transition; success is reported.
         if (iOrigDueDate != null && OmHooks.shouldIgnoreStateTransition(iOrderAction))
         {
            return ErrorCode.successCN;
         }

         // Rescheduling happens only when no original date exists or the new date compares later
         // (compare returns 1). Example: original 10:00, new 10:30 schedules 10:30:05; new 09:00
         // returns success and changes nothing.
         if (iOrigDueDate == null || ApDatetime.compare(iNewDueDate, iOrigDueDate) == 1)
         {
            iNewDueDateH.value = iNewDueDate;
            // The five-second offset is added through a holder; a failing addSeconds pushes
            // message 241 with the unshifted date.
            if (DateTime.addSeconds(iNewDueDateH, 5.0) != ErrorCode.successCN)
            {
               IlSession.getSession().getMESSAGE_STACKVal().push(241,
                                                                 EpiCollections.singletonTypedList(String.class,
                                                                                                   DateTime.toOracleTime(newDueDate)),
                                                                 null,
                                                                 null,
                                                                 null,
                                                                 null,
                                                                 0);
               return ErrorCode.errorCN;
            }
            else
            {
               // On success the shifted date replaces the local copy passed to
               // scheduleOrderAction.
               newDueDate = iNewDueDateH.value;
            }
            // No early date is given, so only the due date drives the completion milestone.
            return scheduleOrderAction(iOrderAction, newDueDate, null);
         }
         // Reached when the new date does not compare later than the original, which keeps the
         // existing schedule.
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Schedules the completion milestone of the order action at the specified due date and early date, using the
	 * schedule milestone date service.
	 * 
	 * @param iOrderAction
	 *            OmOrderAction being scheduled.
	 * @param iDueDate
	 *            Date due date to schedule
	 * @param iEarlyDate
	 *            Date Early date to schedule
	 * @return ErrorCode schedule order action completed successfully or failed
	 */

   public static ErrorCode scheduleOrderAction(final OmOrderAction iOrderAction,
                                               final Date iDueDate,
                                               final Date iEarlyDate)
   {
      // Creates a ScheduleMilestoneDate service and schedules the Completed milestone of the
      // action at the due date with the optional early date; returns successCN or errorCN.
      try
      {
         ScheduleMilestoneDate scheduleService = null;
         ErrorCode oStatus = null;
         OmOrderAction iOrderAction1 = iOrderAction;
         // Both the order action and the due date are required; either null pushes message 164.
         if (iOrderAction1 == null || iDueDate == null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
            return ErrorCode.errorCN;
         }

         ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
         // A failed service creation returns errorCN without pushing a message.
         if (ScheduleMilestoneDate.createObject(scheduleServiceH) != ErrorCode.successCN)
         {
            scheduleService = scheduleServiceH.value;
            return ErrorCode.errorCN;
         }
         else
         {
            scheduleService = scheduleServiceH.value;
         }

         OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(iOrderAction1);
         // Only the Completed milestone type is scheduled; the holder may return an updated
         // action, which is copied back but not returned.
         oStatus = scheduleService.scheduleOAMilestones(iOrderActionH,
                                                        MilestoneTypeTP.Completed,
                                                        iDueDate,
                                                        iEarlyDate,
                                                        null,
                                                        true);
         iOrderAction1 = iOrderActionH.value;
         if (oStatus == ErrorCode.successCN)
         {
            return oStatus;
         }
         else
         {
            return ErrorCode.errorCN;
         }
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and creates a constraint between them.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @return ErrorCode success of creating constraint.
	 */
   public static ErrorCode createConstraints(final ApItem dependent,
                                             final ApItem enabling,
                                             final String iDescription,
                                             final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName)
   {
      try
      {
         // Delegates with both the deferred rendezvous and the rendezvous-dominant flags off.
         return createConstraintsWithConditions(dependent,
                                                enabling,
                                                iDescription,
                                                iActivityName,
                                                false,
                                                false);
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and creates a constraint between them according to differed rendezvous and rendezous
	 * dominant, where applicable.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @param iPermDiffRendezvous
	 *            boolean indication if differed rendezvous feature required.
	 * @param iRendezvousIsDominant
	 *            boolean indication if the enabling side should have its constraints migrated to the dependent side.
	 * @return ErrorCode success
	 */
   public static ErrorCode createConstraintsWithConditions(final ApItem dependent,
                                                           final ApItem enabling,
                                                           final String iDescription,
                                                           final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName,
                                                           final boolean iPermDiffRendezvous,
                                                           final boolean iRendezvousIsDominant)
   {
      try
      {
         // An enabling item in state AS has nothing to constrain, so success is returned at once.
         if (enabling.getVersionStateVal() == APStateTP.AS)
         {
            return ErrorCode.successCN;
         }
         // The dependent side uses its context order action, while the enabling side uses the
         // item's own order action.
         OmOrderAction dependentContextOA = dependent.getContextOrderAction();
         OmOrderAction enablingOA = enabling.getOrderAction();
         Date dependingDate = null;
         Date enablingDate = null;
         ActionTypeTP.ActionType dependingOAType = null;
         ActionTypeTP.ActionType enablingOAType = null;

         List constraints = new ArrayList();
         ApOaConstraint c;
         DynServiceTypeTP.DynServiceType dependingServiceType = null;
         DynServiceTypeTP.DynServiceType enablingServiceType = null;

         ErrorCode oStatus = ErrorCode.successCN;
         // res starts at a sentinel and gets the sign from DateTime.compareDateTime(dependingDate,
         // enablingDate); the branches below act on positive and negative results, and 0 goes
         // straight to constraint creation.
         int res = -2147483647;
         BxRendezvous rendezvous = null;
         boolean doScheduleRendezvous = true;

         // A dependent action whose Completed milestone is already achieved needs no new
         // constraints.
         if (dependentContextOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1)
         {
            return ErrorCode.successCN;
         }
         try
         {
            // Reading the two due dates and comparing them is wrapped separately so a failure
            // there returns errorCN with message 3009 before any rule lookup.
            dependingDate = dependentContextOA.getDueDateVal();
            enablingDate = enablingOA.getDueDateVal();
            IntegerHolder resH = new IntegerHolder(res);
            DateTime.compareDateTime(dependingDate, enablingDate, resH);
            res = resH.value;
         }
         catch (Exception e)
         {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
         }

         // Rules are chosen by the pair of order action types and the pair of service types of the
         // two main items, together with the activity name.
         dependingOAType = dependentContextOA.getOrderTypeNameVal();
         enablingOAType = enablingOA.getOrderTypeNameVal();

         dependingServiceType = dependentContextOA.getAPITEM_RELVal().getServiceTypeVal();
         enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
         // getMostAppropriateConstraints reports failure through its holder; a null or empty rule
         // list means no constraint applies and returns success.
         constraints = ApOaConstraintList.getMostAppropriateConstraints(dependingOAType,
                                                                        enablingOAType,
                                                                        dependingServiceType,
                                                                        enablingServiceType,
                                                                        iActivityName,
                                                                        oStatusH);
         oStatus = oStatusH.value;

         if (oStatus != ErrorCode.successCN)
         {
            IlSession.getSession().getMessageStack().push(new IlMessage(381));
            return ErrorCode.errorCN;
         }
         if (constraints == null || constraints.isEmpty())
         {
            return ErrorCode.successCN;
         }
         for (Iterator _itr_c = constraints.iterator(); _itr_c.hasNext();)
         {
            c = (ApOaConstraint) _itr_c.next();
            // With a positive comparison and a rendezvous rule on the enabling Completed
            // milestone, the enabling side is brought in line with the dependent date before the
            // constraint is created.
            if (res > 0 && c.getoaConstraintType() == ConstraintTypeTP.RN &&
                c.getenablingMSType() == MilestoneTypeTP.Completed)
            {
               // When a rendezvous already exists for the enabling action's completion, the
               // rendezvous date is moved; otherwise the enabling action itself is rescheduled.
               rendezvous = enablingOA.checkRendzvousExistsByOA(MilestoneTypeTP.Completed);
               if (rendezvous != null)
               {
                  // An enabling action whose completion is already achieved ends the whole method
                  // with success, so rules after this one are not processed.
                  if (enablingOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1)
                  {
                     doScheduleRendezvous = false;
                     return ErrorCode.successCN;
                  }
                  // Only an enabling item in state OR has its rendezvous moved to the dependent
                  // due date; a false result from the scheduler returns errorCN.
                  if (enabling.getVersionStateVal() == APStateTP.OR && doScheduleRendezvous)
                  {
                     if (ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), dependingDate, true) !=
                         true)
                     {
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                     }
                  }
               }
               else
               {
                  // Without a rendezvous, an OR enabling action whose completion is not yet
                  // reached is rescheduled to the dependent due date.
                  if (enabling.getVersionStateVal() == APStateTP.OR &&
                      enablingOA.isReached(MilestoneTypeTP.Completed) == BooleanValTP._0)
                  {
                     oStatus = scheduleOrderAction(enablingOA, dependingDate, null);
                     if (oStatus != ErrorCode.successCN)
                     {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return oStatus;
                     }
                  }
               }
            }
            else if (res < 0)
            {
               // A negative comparison moves the rule's dependent milestone of the dependent
               // action to the due date of the rule's enabling milestone on the enabling action; a
               // new scheduler service is created for each such rule.
               ScheduleMilestoneDate scheduleService = null;
               BxMilestoneRs enablingMs = null;

               ScheduleMilestoneDateHolder scheduleServiceH = new ScheduleMilestoneDateHolder(scheduleService);
               if (ScheduleMilestoneDate.createObject(scheduleServiceH) != ErrorCode.successCN)
               {
                  scheduleService = scheduleServiceH.value;
                  return ErrorCode.errorCN;
               }
               else
               {
                  scheduleService = scheduleServiceH.value;
               }
               OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(dependentContextOA);
               BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
               // The enabling milestone of the rule's type is fetched through a holder; its due
               // date becomes the target for the dependent milestone.
               enablingOA.getOAMilestoneByType(c.getenablingMSType(), enablingMsH);

               // A failed scheduling call stops the method before the constraint is created.
               oStatus = scheduleService.scheduleOAMilestones(iOrderActionH,
                                                              c.getdependingMSType(),
                                                              enablingMsH.value.getDueDateVal(),
                                                              null,
                                                              null,
                                                              true);
               // The scheduler may hand back an updated dependent action, which is used for the
               // constraint created below.
               dependentContextOA = iOrderActionH.value;
               if (oStatus != ErrorCode.successCN)
               {
                  IlSession.getSession().getMessageStack().push(new IlMessage(381));
                  return ErrorCode.errorCN;
               }
            }
            // Each rule creates its constraint with the caller's description and rendezvous flags;
            // the first failure pushes message 381 and returns errorCN, leaving earlier
            // constraints in place.
            oStatus = c.createConstraint(dependentContextOA,
                                         enablingOA,
                                         iDescription,
                                         iPermDiffRendezvous,
                                         iRendezvousIsDominant);
            // stop at the first constraint that could not be created
            if (oStatus == ErrorCode.successCN)
            {
               continue;
            }
            else
            {
               IlSession.getSession().getMessageStack().push(new IlMessage(381));
               return ErrorCode.errorCN;
            }
         }
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Builds pairs of TCA objects and removes a constraint between them.
	 * 
	 * @param dependent
	 *            APItem the depending item.
	 * @param enabling
	 *            APItem item to serve as the enabling side.
	 * @param iDescription
	 *            String the constraint description.
	 * @return ErrorCode success of removing constraint.
	 */
   public static ErrorCode removeConstraints(final ApItem dependent,
                                             final ApItem enabling,
                                             final String iDescription,
                                             final ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName)
   {
      try
      {
         ErrorCode oStatus = null;
         ActionTypeTP.ActionType dependingOAType = null;
         ActionTypeTP.ActionType enablingOAType = null;
         // Unlike creation, removal uses the dependent item's own order action rather than its
         // context order action.
         OmOrderAction dependentOA = dependent.getOrderAction();
         OmOrderAction enablingOA = enabling.getOrderAction();
         List constraints = new ArrayList();
         ApOaConstraint c;
         DynServiceTypeTP.DynServiceType dependingServiceType = null;
         DynServiceTypeTP.DynServiceType enablingServiceType = null;

         // The same rule lookup as creation is used, so the constraints removed match those that
         // creation would build for these types.
         dependingOAType = dependentOA.getOrderTypeNameVal();
         enablingOAType = enablingOA.getOrderTypeNameVal();

         dependingServiceType = dependentOA.getAPITEM_RELVal().getServiceTypeVal();
         enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
         // A failing lookup pushes message 381 and returns errorCN; no rules at all returns
         // success.
         constraints = ApOaConstraintList.getMostAppropriateConstraints(dependingOAType,
                                                                        enablingOAType,
                                                                        dependingServiceType,
                                                                        enablingServiceType,
                                                                        iActivityName,
                                                                        oStatusH);
         oStatus = oStatusH.value;

         if (oStatus != ErrorCode.successCN)
         {
            IlSession.getSession().getMessageStack().push(new IlMessage(381));
            return ErrorCode.errorCN;
         }
         if (constraints == null || constraints.isEmpty())
         {
            return ErrorCode.successCN;
         }
         // Rules are removed in list order; the first failure stops the loop, and removals already
         // done stay done.
         for (Iterator _itr_c = constraints.iterator(); _itr_c.hasNext();)
         {
            c = (ApOaConstraint) _itr_c.next();
            oStatus = c.removeConstraint(dependentOA, enablingOA, iDescription);
            // stop at the first constraint that could not be removed
            if (oStatus == ErrorCode.successCN)
            {
               continue;
            }
            else
            {
               // Exit with failure.
               IlSession.getSession().getMessageStack().push(new IlMessage(381));
               return ErrorCode.errorCN;
            }
         }
         return ErrorCode.successCN;
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
	 * Splits the given list of non-provide changes. Cease changes that need replace-offer treatment become failed
	 * DispChangeProduct objects added to outDispsH; all other changes are copied to oNewNonProvideIds.
	 * 
	 * @param iNonProvideIds
	 *            - List of strings.
	 * @param oNewNonProvideIds
	 *            - List of strings that receives the changes kept as they are.
	 * @param outDispsH
	 *            - holder of the list that receives the created displays.
	 */
   private static void createNewShoppingBasketList(final List iNonProvideIds,
                                                   final List oNewNonProvideIds,
                                                   final ListSetHolder outDispsH)
   {

      // All failures inside are reported only through message 3009; the caller sees whatever was
      // added to the two output lists up to that point.
      try
      {
         ApItem apMainItem = null;
         DispChangeProduct newDisp = null;
         OmOrderAction orderAction = null;
         // The holder and status are shared across iterations; each OA-context id reuses them for
         // its order unit lookup.
         OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderAction);
         ErrorCodeHolder oStatusH = new ErrorCodeHolder();

         int contextLen = -2147483647;
         int action = -2147483647;
         int idIndx = -2147483647;
         ProvideContextTP.ProvideContext context = null;
         ActionTypeTP.ActionType actionType = null;
         String id = null;
         List productIdsForROCheck = null; // List of product ids of ceases
         // which will be used for the R&O Treatment check
         List orderActionsIdsForROCheck = null; // List of OA ids of ceases
         // which will be used for the R&O Treatment check
         List problemProductsIds = null; // List of product ids that need
         // R&O treatment
         List problemOAsIds = null; // List of OA ids that need R&O
         // treatment
         List otherProductsIds = null; // List of the other product ids
         List otherOAsId = null; // List of the other OA ids
         // Keys are plain ids for products and the OA context code followed by the id for order
         // actions, so equal ids in the two contexts do not collide.
         Map mapIdsForReplaceOffer = new HashMap(); // map of ids that
         // need R&O treatment.
         // Elements have
         // context+id as the
         // key.
         String key = null;

         // Each entry is context code, separator, action code, separator, id. With contextLen 2,
         // action 4 and idIndx 7, the context is read by Ilstring.left with length 2, the action
         // by Ilstring.middle at offset 4 with length 2, and the id by Ilstring.middle at offset 7
         // with length total minus 6. Example: a 12-character entry yields a 6-character id.
         contextLen = 2;
         action = contextLen + 2;
         idIndx = action + 3;
         // The replace-offer check runs only when ChangeProduct's replace-offer invocation flag is
         // on; otherwise every entry is kept unchanged.
         if (ChangeProduct.getm_ReplaceOfferInvokation() == true)
         {
            // Collect the orders and products of all cease OAs
            // for the R&O check.
            productIdsForROCheck = new ArrayList();
            orderActionsIdsForROCheck = new ArrayList();
            for (Iterator _itr = iNonProvideIds.iterator(); _itr.hasNext();)
            {
               String iter = (String) _itr.next();
               // First pass: only cease action types are collected, split into order action ids
               // and product ids by their context.
               actionType = (ActionTypeTP.ActionType)
                                  ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter),
                                                                              action,
                                                                              contextLen));
               if (OaNameGroup.getInstance().isCeaseOA(actionType))
               {
                  context = (ProvideContextTP.ProvideContext)
                                  ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter),
                                                                                contextLen));
                  // Entries whose context is neither OA nor PR are not collected for the check.
                  id = Ilstring.middle(Utils.strCast(iter),
                                       idIndx,
                                       Utils.strCast(iter).length() - (contextLen + action));

                  if (context == ProvideContextTP.OA)
                  {
                     orderActionsIdsForROCheck.add(id);
                  }
                  else if (context == ProvideContextTP.PR)
                  {
                     productIdsForROCheck.add(id);
                  }
               }
            } // for (Iterator _itr = iNonProvideIds.iterator(); _itr.hasNext();)
            // The offer validity service is called only when at least one cease was collected.
            if (!orderActionsIdsForROCheck.isEmpty() || !productIdsForROCheck.isEmpty())
            {
               problemProductsIds = new ArrayList();
               problemOAsIds = new ArrayList();
               otherProductsIds = new ArrayList();
               otherOAsId = new ArrayList();
               // Prepare data for Replace and Offer treatment.
               if (checkROTreatmentNeededUniversal(productIdsForROCheck,
                                                   orderActionsIdsForROCheck,
                                                   problemProductsIds,
                                                   problemOAsIds,
                                                   otherProductsIds,
                                                   otherOAsId))
               { // We have something to do.
                  // Update the map of the ids that need R&O treatment.
                  // Those ids are registered by their context + id key.
                  for (Iterator _itr1 = problemProductsIds.iterator(); _itr1.hasNext();)
                  {
                     // Product ids go into the map as they are; order action ids get the OA
                     // context code as a prefix.
                     id = (String) _itr1.next();
                     key = new String(id);
                     mapIdsForReplaceOffer.put(key, key);
                  }
                  for (Iterator _itr2 = problemOAsIds.iterator(); _itr2.hasNext();)
                  {
                     // Only the quantity-problem lists from checkROTreatmentNeededUniversal feed
                     // the map; the other-ids lists are filled but not read here.
                     id = (String) _itr2.next();
                     key = new String(ProvideContextTP.OA.getCode() + id);
                     mapIdsForReplaceOffer.put(key, key);
                  }
               } // if (checkROTreatmentNeededUniversal(...)
            } // if (!orderActionsIdsForROCheck.isEmpty(...)
         } // if (ChangeProduct.getm_ReplaceOfferInvokation() == true)
         // Ceases found in the map become failed displays; every other
         // change is kept in oNewNonProvideIds.
         for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();)
         {
            // Second pass: every entry is parsed again and either kept or turned into a failed
            // display.
            String iter = (String) _itr_iter.next();
            context = (ProvideContextTP.ProvideContext)
                            ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter),
                                                                          contextLen));
            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter),
                                                                                               action,
                                                                                               contextLen));
            id = Ilstring.middle(Utils.strCast(iter),
                                 idIndx,
                                 Utils.strCast(iter).length() - (contextLen + action));
            // With the flag on, only ceases are candidates; any other action type is kept.
            if (ChangeProduct.getm_ReplaceOfferInvokation() == true &&
                OaNameGroup.getInstance().isCeaseOA(actionType))
            { // Only ceases are checked in case of
              // m_ReplaceOfferInvokation
               if (context == ProvideContextTP.OA)
               { // OA - Order Action
                  // The OA key is built by concatenating ProvideContextTP.OA with the id, and the
                  // map lookup then decides between keeping the entry and failing it.
                  key = new String(ProvideContextTP.OA + id);
               }
               else
               {
                  // PR - Product
                  key = new String(id);
               }
               // An entry not found in the map needs no replace-offer treatment and passes through
               // unchanged.
               if (mapIdsForReplaceOffer.get(key) == null)
               { // The id needs no R&O treatment.
                  oNewNonProvideIds.add(iter);
               }
               else
               { // Get the appropriate AP main item.
                  // The item valid at ApDatetime.maxDate for the id backs the new display, which
                  // carries the cease action type.
                  apMainItem = ApController.getItemByDate(id, ApDatetime.maxDate, oStatusH);
                  newDisp = DispChangeProduct.createDispChangeProduct(apMainItem, actionType);
                  // For an order action context the original action is looked up (active or not)
                  // and its id recorded on the display; the display is still added if the lookup
                  // fails, just without these values.
                  if (context == ProvideContextTP.OA)
                  {
                     // OA - Order Action
                     // get the original OA.
                     oStatusH.value = OmOrderUnit.getOrderUnitByUnitId(id, false, orderUnitH);
                     orderAction = (OmOrderAction) orderUnitH.value;
                     if ((oStatusH.value == ErrorCode.successCN) && (orderAction != null))
                     {
                        newDisp.setOriginalOaIdVal(orderAction.getOrderUnitIdVal());
                        newDisp.setParamForShoppingBasket(context,
                                                          actionType,
                                                          orderAction.getOrderUnitIdVal());
                     }
                  }
                  else
                  {
                     // PR - Product
                     newDisp.setOriginalOaIdVal(null);
                     newDisp.setParamForShoppingBasket(context, actionType, id);
                  }
                  // The display is marked failed and carries the id for replace-offer handling;
                  // startNonProvideForShoppingBasket returns such displays instead of committing.
                  newDisp.failed();
                  newDisp.setAPIdForReplaceOffer(id);
                  outDispsH.value.add(newDisp);
               } // else - The id needs R&O treatment.
            } // if (... OaNameGroup.getInstance().isCeaseOA(actionType))
            else
            {
               oNewNonProvideIds.add(iter);
            }
         } // for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();)
      }
      catch (Exception e)
      {
         // Any exception pushes message 3009; entries already sorted into the outputs remain
         // there.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }



  /**
   * Runs the non-provide part of a shopping basket for an order unit. It locks the order, splits
   * off ceases needing replace-offer treatment, groups the remaining entries by action type and
   * context into ProductSort entities, and runs sortAndChangeSameProduct per group while
   * collecting new order action ids in oNewOAIDs. If any display failed, the transaction is closed
   * with false and those displays are returned; otherwise it commits and returns an empty list
   * set.
   */
  public static ListSet startNonProvideForShoppingBasket (String iOrderUnitId, List iNonProvideIds,  ListHolder oNewOAIDs, ErrorCodeHolder oStatus){


    try{
      // oNewOAIDs.value is wrapped in a ProtectableList so the ids of every group can be appended
      // to it.
      oNewOAIDs.value = new  ProtectableList(oNewOAIDs.value) ;
      List unsortedPDs = new  TypedList(String.class);
      ListSet changedDisps = new  TypedListSet(DispChangeProduct.class);
      List newOAIDs = new  TypedList(String.class);
      int counter = 0;
      OmOrderUnit orderUnit=null;
      boolean getActive = true;
      OmOrderAction orderAction = null;
      String orderId= null;
      // preSortedObjects holds each ProductSort group once, in the order its first entry appeared.
      ListSet preSortedObjects = new  TypedListSet(ProductSort.class);
      ProductSort sortClass = null;
      String entityName = null;
      ProvideContextTP.ProvideContext context = null;
      ActionTypeTP.ActionType actionType = null;
      List orderActionType = new  TypedList(ActionTypeTP.ActionType.class);
      List nonProvideContext = new  TypedList(ProvideContextTP.ProvideContext.class);
      List nonProvideIds = new  TypedList(String.class);
      List msgParams = new  TypedList(String.class);
      OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
      // The unit is looked up as active; a failed lookup or a missing unit leads to message 451
      // with the given id.
      oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH) ;
      orderUnit = orderUnitH.value;




      // Everything else runs only for a found unit; the lock and transaction are taken inside this
      // branch.
      if ((oStatus.value == ErrorCode.successCN)&&
          (orderUnit!=null)) {


        //get the order id
        if (orderUnit instanceof OmOrderAction) {
          // As in provideNewOffer, an order action is locked through its parent order's id.
          orderAction = (OmOrderAction) orderUnit;
          orderId=  Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal()) ;
        }
        else
          orderId=  Utils.strCast(iOrderUnitId) ;
          // lock the order
          if   ((IlSession.lockAndStartTransaction(new String[]{orderId})) != ErrorCode.successCN)
          {
              IlMessage msg = getLockingMessage(orderUnit);
              IlSession.getSession().getMessageStack().push(msg);
              oStatus.value = ErrorCode.errorCN;
              return EpiCollections.EMPTY_LISTSET ;
          }
        // Receives the failed replace-offer displays from createNewShoppingBasketList; they are
        // merged into the result at the end.
        ListSet outDisps = new  TypedListSet(DispChangeProduct.class);
        ListSetHolder outDispsH = new ListSetHolder(outDisps);

        // goes over the list's items taking the shopping-basket relation into account,
        // then splits each item into action type, context and id
          List iNewNonProvideIds = new  TypedList(String.class);
        // Entries that need replace-offer treatment are removed here, so only the kept entries are
        // parsed and grouped.
        createNewShoppingBasketList(iNonProvideIds,iNewNonProvideIds,outDispsH);
        ListHolder orderActionTypeH = new ListHolder(orderActionType);
        ListHolder nonProvideContextH = new ListHolder(nonProvideContext);
        ListHolder nonProvideIdsH = new ListHolder(nonProvideIds);

        // Parsing produces three parallel lists, so index counter refers to the same entry in all
        // of them.
        parseShoppingBasketList(iNewNonProvideIds,orderActionTypeH,nonProvideContextH,nonProvideIdsH);
        orderActionType = new  ProtectableList(orderActionTypeH.value) ;
        nonProvideContext = new  ProtectableList(nonProvideContextH.value) ;
        nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;




        // counter tracks the position in the parallel lists while iterating the ids.
        counter = 0;
        for (Iterator _itr_currentID = nonProvideIds.iterator(); _itr_currentID.hasNext();){
          String currentID = (String) _itr_currentID.next();



          // when provide is the same as the OA, each item gets its own sort entity
          if (OaNameGroup.getInstance().isProvideSameAsOA((ActionTypeTP.ActionType) orderActionType.get(counter))){
            // Group names join action type and context with double underscores; when provide
            // equals the action, the position is appended so each entry gets its own group.
            // Example: action A, context C at position 3 gives A__C, or A__C__3.
            entityName = Utils.strCast ((ActionTypeTP.ActionType) orderActionType.get(counter)) + "__" + Utils.strCast ((ProvideContextTP.ProvideContext) nonProvideContext.get(counter)) +"__" + Utils.strCast (counter);

          } else
            entityName = Utils.strCast ((ActionTypeTP.ActionType) orderActionType.get(counter)) + "__" + Utils.strCast ((ProvideContextTP.ProvideContext) nonProvideContext.get(counter));


          // Uti.isMem finds an existing ProductSort by name; a new one is created with its action
          // type and context when none exists.
          sortClass = (ProductSort ) Uti.isMem(ProductSort.class,entityName);
          if (sortClass  == null){
            //create a ProductSort entity for this group
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            // A failed creation pushes message 209, closes the transaction with false and returns
            // an empty list set.
            sortClass = ProductSort.createObject(entityName, oStatus_valueH) ;
            oStatus.value = oStatus_valueH.value;
            if (oStatus.value != ErrorCode.successCN){
              IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
              IlSession.endTransaction(false);
              oStatus.value = ErrorCode.errorCN ;
              return EpiCollections.EMPTY_LISTSET ;
            }

            // Failures to set the action type or context push message 258 but do not stop
            // grouping.
            oStatus.value = sortClass.setActionTypeVal((ActionTypeTP.ActionType) orderActionType.get(counter));
            if (oStatus.value != ErrorCode.successCN )
            {
              IlSession.getSession().getMESSAGE_STACKVal().push (258, new  TypedList(String.class), null, null, null, null, 0);
            }
            oStatus.value = sortClass.setIdContextVal((ProvideContextTP.ProvideContext )nonProvideContext.get(counter));
            if (oStatus.value != ErrorCode.successCN )
            {
              IlSession.getSession().getMESSAGE_STACKVal().push (258, new  TypedList(String.class), null, null, null, null, 0);
            }

            // A newly created group is registered once; later entries with the same name only
            // extend its id list.
            preSortedObjects.add(sortClass);
          }
          else if (sortClass.isIdListEmpty()){
            // An existing entity is registered only while its id list is empty, which keeps a
            // group already registered in this run from being added twice.
            preSortedObjects.add(sortClass);
          }
          // The id is appended to the group's list whether the group is new or existing.
          sortClass.addToIdList(currentID);
          counter = counter + 1;
        }

        // Each group is processed separately with its own context and action type.
        for (Iterator _itr_ps = preSortedObjects.iterator(); _itr_ps.hasNext();){
          ProductSort ps = (ProductSort) _itr_ps.next();
          unsortedPDs =  new  ProtectableList(ps.getIdList());
          context = ps.getIdContextVal() ;
          actionType = ps.getActionTypeVal();
          newOAIDs.clear();
          ListHolder newOAIDsH = new ListHolder(newOAIDs);
          ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
          // sortAndChangeSameProduct returns displays for the group and its new order action ids
          // through the holder; any failure pushes message 209 and closes the transaction with
          // false.
          changedDisps.addAll(sortAndChangeSameProduct(orderUnit,unsortedPDs,context,actionType,newOAIDsH,oStatus_valueH));
          newOAIDs = new  ProtectableList(newOAIDsH.value) ;
          oStatus.value = oStatus_valueH.value;
          if (oStatus.value != ErrorCode.successCN){
            IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
            IlSession.endTransaction(false);
            oStatus.value = ErrorCode.errorCN ;
            return EpiCollections.EMPTY_LISTSET ;
          }
          // Ids of every group accumulate in the caller's list in group order.
          oNewOAIDs.value.addAll(newOAIDs);
        // Clearing the group's id list leaves the persistent ProductSort empty for the next basket
        // run that reuses the same name.
        ps.clearIdList();
        }
          // Failed replace-offer displays are appended after the displays of all groups.
          changedDisps.addAll(outDispsH.value);
          for (Iterator _itr_d = changedDisps.iterator(); _itr_d.hasNext();){
            DispChangeProduct d = (DispChangeProduct) _itr_d.next();
              if (d.isFailed()){
                // The first failed display closes the transaction with false, clears the message
                // stack and returns all displays with status success; the caller reads the failure
                // from the displays themselves.
                oStatus.value = IlSession.endTransaction(false);
                IlSession.getSession().getMESSAGE_STACKVal().clear();
                oStatus.value = ErrorCode.successCN;
                return changedDisps;
              }

          }


        // Commit; a failing commit reports errorCN with message 381.
        oStatus.value = IlSession.endTransaction(true);
        if (oStatus.value != ErrorCode.successCN){
          oStatus.value =ErrorCode.errorCN ;
          IlSession.getSession().getMessageStack().push(new IlMessage(381));
          return EpiCollections.EMPTY_LISTSET ;
        }
        oStatus.value =  ErrorCode.successCN;
        // On full success no displays are returned, only the new order action ids through
        // oNewOAIDs.
        return EpiCollections.EMPTY_LISTSET ;


      }



      else{
        // The requested unit id is the message parameter.
        msgParams.add(iOrderUnitId);
        IlSession.getSession().getMESSAGE_STACKVal().push (451, msgParams,null,null,null,null, 0);

        oStatus.value = ErrorCode.errorCN ;
        return EpiCollections.EMPTY_LISTSET ;
      }
    }
    catch( Exception e ) {
      // An exception closes an open transaction with false before pushing message 3009.
      if(IlSession.getSession().getTransaction().isActive())
        IlSession.endTransaction(false);
      IlMessage msg = new IlMessage(3009, e, true);

      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET ;

    }

  }

  /**
   * Splits each shopping-basket entry into context, action type and id, appending one value per
   * entry to each of the three output lists, so they stay parallel and as long as the input.
   */
  private static void parseShoppingBasketList (List iNonProvideIds,
                                               /*out*/ ListHolder oOrderActionType,
                                               /*out*/ ListHolder oNonProvideContext,
                                               /*out*/ ListHolder oNonProvideIds){
        try{
          // Each output is wrapped in a ProtectableList so values can be appended to whatever the
          // caller supplied.
          oOrderActionType.value = new  ProtectableList(oOrderActionType.value) ;
          oNonProvideContext.value= new  ProtectableList(oNonProvideContext.value) ;
          oNonProvideIds.value = new  ProtectableList(oNonProvideIds.value) ;

          // The starting values are overwritten before use; the offsets come from the assignments
          // below.
          int contextLen = -Integer.MAX_VALUE;
          int action = -Integer.MAX_VALUE;
          int idIndx = - Integer.MAX_VALUE;
          ProvideContextTP.ProvideContext context = null;
          ActionTypeTP.ActionType actionType = null;
          String id = null;
          // Same layout as createNewShoppingBasketList: context length 2, action offset 4 with
          // length 2, id offset 7 with length total minus 6.
          contextLen = 2;

            action = contextLen + 2;

            idIndx = action + 3;

          for (Iterator _itr_iter = iNonProvideIds.iterator(); _itr_iter.hasNext();){
            String iter = (String) _itr_iter.next();





            // findByCode maps the two-character context; the value is appended even if it is null,
            // which keeps the lists aligned.
            context = (ProvideContextTP.ProvideContext) ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter), contextLen)) ;
            oNonProvideContext.value.add (context );

            // The action code is read with the same length as the context code.
            actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(Ilstring.middle(Utils.strCast(iter), action, contextLen)) ;
            oOrderActionType.value.add(actionType);


            // Example: an entry of 10 characters gives an id of 4 characters starting at offset 7.
            id = Ilstring.middle(Utils.strCast(iter), idIndx,  Utils.strCast(iter).length() - (contextLen + action)) ;

            oNonProvideIds.value.add(id);

          }




        }
        catch( Exception e ) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);

	}

  }
  /**
   * Checks a shopping basket list before it is run. Order action entries must exist; quantity,
   * migrate and replace-offer parent actions must not have their children in the list; and no id
   * may appear twice within its context. Returns successCN, or errorCN after a message, stopping
   * at the first problem.
   */
  public static ErrorCode isValidForShoppingBasket(List iExisitingOAIds){
    try{
      boolean getActive = false;
      OmOrderAction orderAction = null;
      ErrorCode retStatus = null;
      List msgParams = new  TypedList(String.class);
      List childrenIds = new  TypedList(String.class);
      List nonProvideIds = new  TypedList(String.class);
      List orderActionType = new  TypedList(ActionTypeTP.ActionType.class);
      List nonProvideContext = new  TypedList(ProvideContextTP.ProvideContext.class);
      // index is the position in the parallel parsed lists and advances once per id.
      int index = 0;
      List sbOAItemId = new  TypedList(String.class);
      List sbPRItemId = new  TypedList(String.class);
      List sbPCItemId = new  TypedList(String.class);
      ListHolder orderActionTypeH = new ListHolder(orderActionType);
      ListHolder nonProvideContextH = new ListHolder(nonProvideContext);
      ListHolder nonProvideIdsH = new ListHolder(nonProvideIds);
      // Parsing reuses the shopping-basket layout; the parsed ids are compared by exact string
      // equality.
      parseShoppingBasketList(iExisitingOAIds, orderActionTypeH, nonProvideContextH, nonProvideIdsH);
      orderActionType = new  ProtectableList(orderActionTypeH.value) ;
      nonProvideContext = new  ProtectableList(nonProvideContextH.value) ;
      nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;
      QsCollapsedTree qsCollTree = null;
      PcCatalogItem catalogItem = null;
      for (Iterator _itr_currentID = nonProvideIds.iterator(); _itr_currentID.hasNext();){
        String currentID = (String) _itr_currentID.next();
        // Order action entries are looked up including inactive actions (getActive is false); a
        // missing action pushes message 451 with the id.
        if ((ProvideContextTP.ProvideContext) nonProvideContext.get(index) == ProvideContextTP.OA){
        //current currentID context is OA
          //check if the OA ID in the list
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            // The lookup result and the returned action are both checked; either failing rejects
            // the list.
            retStatus = OmOrderAction.getOrderActionByUnitId(currentID, getActive, orderActionH) ;
            orderAction = orderActionH.value;
          if  ((retStatus!= ErrorCode.successCN) || (orderAction ==null)) {
            msgParams.add(currentID);
            IlSession.getSession().getMESSAGE_STACKVal().push (451, msgParams,null,null,null,null, 0);
            return ErrorCode.errorCN ;
          }

          //check if the currentID OA is parent migrate
          if (orderAction.getConfigOAVal()== Ilconstant.quantity || ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal()) ||
              OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())){
            //check if the children are included in the list
            childrenIds = new  ProtectableList(orderAction.getChildrenIdsVal()) ;
            // Any child id of a parent action that also appears in the list is rejected with
            // message 253, since the parent and its child cannot be changed together.
            for (Iterator _itr_child = childrenIds.iterator(); _itr_child.hasNext();){
              String child = (String) _itr_child.next();
              //check if the child is included in the shopping basket list
              if (nonProvideIds.indexOf(Utils.strCast(child)) != -1){
                // The message has no parameters.
                IlSession.getSession().getMESSAGE_STACKVal().push (253, new  TypedList(String.class), null, null, null, null, 0);
                return  ErrorCode.errorCN;
              }
              // The id list is rebuilt from the parser holder on each child.
              nonProvideIds = new  ProtectableList(nonProvideIdsH.value) ;
            }
          }
          //check if this ID is not already in the list
          if (checkPreviousSBItems(sbOAItemId , currentID ) == true){
            // A duplicate order action is reported by its reference number with message 3049.
            msgParams.add(OmOrderAction.getRefNumByUnitId(currentID));
            IlSession.getSession().getMESSAGE_STACKVal().push (3049, msgParams,null,null,null,null, 0);
            return  ErrorCode.errorCN;
          }
          // Ids of each context are tracked in separate lists, so the same id may appear once as
          // an order action and once as a product.
          sbOAItemId.add(currentID);
        }
        else if ((ProvideContextTP.ProvideContext) nonProvideContext.get(index) == ProvideContextTP.PR){

          // A duplicate product is reported by its collapsed tree caption with message 3050.
          if (checkPreviousSBItems(sbPRItemId, currentID) == true){
            qsCollTree= QsCollapsedTree.getApCollapsedTreeById(currentID);
            msgParams.add(qsCollTree.getItemCaptionVal()) ;
            IlSession.getSession().getMESSAGE_STACKVal().push (3050, msgParams,null,null,null,null, 0);
            return  ErrorCode.errorCN;

          }
          sbPRItemId.add(currentID);
       }
       else{
            // Any other context is treated as a catalog item; a duplicate is reported by its GUI
            // name with message 3051.
            if (checkPreviousSBItems(sbPCItemId, currentID) == true){
              catalogItem = ProductOfferDefinition.getCatalogItemByKey( currentID);
              msgParams.add(catalogItem.getNameForGUIVal());
              IlSession.getSession().getMESSAGE_STACKVal().push (3051, msgParams,null,null,null,null, 0);
              return  ErrorCode.errorCN;
            }
          sbPCItemId.add(currentID);
       }

       // index advances for every entry, keeping it aligned with nonProvideContext.
       index++;
      }
      return  ErrorCode.successCN;
    }
    catch( Exception e ) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

  }
  }

  /**
   * Overload passing true for both saveChangeOwnershipOA and validateOAforCW.
   */
  public static ListSet sortAndChangeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType, ListHolder oNewOAIDs, ErrorCodeHolder oStatus) {
   return
         sortAndChangeSameProduct (   iOrderUnit,
                                                     iIds,
                                                     iIdContext,
                                                     iOrderActionType,
                                                     oNewOAIDs,
                                                     true,
                                                      true,
                                                     oStatus);
 }

  /**
   * Sorts the ids through ProductSort.createAndSortList and calls changeSameProduct once for each
   * run of consecutive ids with the same product definition. A DUMMY entry appended to the sorted
   * list flushes the last run. Returns all displays and puts each group's new order action id into
   * oNewOAIDs.
   */
  public static ListSet sortAndChangeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType, ListHolder oNewOAIDs, boolean saveChangeOwnershipOA, boolean validateOAforCW, ErrorCodeHolder oStatus) {

    // loop over the sorted list, changing product only when the product definition changes;
    // a dummy entry at the end flushes the last group
    try{
      // Wrapped so new ids can be appended to the caller's list.
      oNewOAIDs.value = new  ProtectableList(oNewOAIDs.value) ;
      List listWithSamePDs = new  TypedList(String.class);
      ListSet currDisps = new  TypedListSet(DispChangeProduct.class);
      ListSet allDisp = new  TypedListSet(DispChangeProduct.class);
      ProductSort prevPS = null;
      String newOAID = null;
      String currentId = null;
      // A failing sort pushes message 209 and returns empty without touching oNewOAIDs.
      List listPS = new  ProtectableList(ProductSort.createAndSortList(iIds, iIdContext, oStatus));
      if (oStatus.value != ErrorCode.successCN){
        IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
        oStatus.value = ErrorCode.errorCN ;
        return EpiCollections.EMPTY_LISTSET ;
      }

      listPS.size();
      // prevPS starts as the first element, so the first comparison is the element with itself and
      // no empty group is flushed.
      prevPS = (ProductSort) listPS.get(0);

      // The dummy entry has in-id DUMMY; a failure to create it clears oNewOAIDs and returns
      // empty.
      ProductSort dummyPS = ProductSort.createDummyPS( oStatus);
      if (oStatus.value != ErrorCode.successCN){
             IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
             oNewOAIDs.value.clear();
             oStatus.value = ErrorCode.errorCN ;
             log.error("\n\nApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
             return EpiCollections.EMPTY_LISTSET ;
      }

        // Appending the dummy guarantees one more pass after the last real entry.
        listPS.add(dummyPS);

        StringHolder newOAIDH = new StringHolder();
        for (Iterator _itr_ps = listPS.iterator(); _itr_ps.hasNext();){
          ProductSort ps = (ProductSort) _itr_ps.next();
          currentId = ps.getInIdVal();
          // Trace with sorted definitions P1, P1, P2, DUMMY: entries 0 and 1 join the run; entry 2
          // differs, so ids 0 and 1 are changed and entry 2 starts a new run; DUMMY matches by its
          // id, so id 2 is changed. The DUMMY check comes first, so the dummy's product definition
          // is never compared.
          if ((currentId.equals("DUMMY")) ||
              (!ps.getProductDefinitionIdVal().equals(prevPS.getProductDefinitionIdVal())))
          //need to change product of the list we got so far
           {
            // changeSameProduct is called with the flags all true; the id of the order action it
            // creates comes back in the holder.
            newOAIDH.value = newOAID;
            currDisps = new  ProtectableListSet(changeSameProduct(iOrderUnit, listWithSamePDs ,iIdContext , null , iOrderActionType,  newOAIDH , true,true,true, true, oStatus));
            newOAID = newOAIDH.value;
            if (oStatus.value != ErrorCode.successCN){
              IlSession.getSession().getMESSAGE_STACKVal().push (209, new  TypedList(String.class), null, null, null, null, 0);
              oNewOAIDs.value.clear();
              oStatus.value = ErrorCode.errorCN ;
              log.error("\n\nnApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
              return EpiCollections.EMPTY_LISTSET ;
            }
            // Each flushed group adds at most one new order action id, and the local is reset for
            // the next group.
            if (newOAID != null){
              oNewOAIDs.value.add(newOAID) ;
              newOAID = null;
            }
            allDisp.addAll(currDisps);
            // The run restarts with the current id, which is how the DUMMY id itself ends up alone
            // in the run and is never sent.
            listWithSamePDs.clear();
            listWithSamePDs.add(currentId);
          }
          else{

            listWithSamePDs.add(currentId);
          }

         // prevPS always trails by one element, so each entry is compared only with its neighbour.
         prevPS = ps;



       }


     // Success after all groups; the displays of every group are returned together.
     oStatus.value = ErrorCode.successCN;
     log.error("\n\nnApManager.sortAndChangeSameProduct: DeleteFast( " + dummyPS+")\n\n");
     return allDisp ;
    }
    catch( Exception e ) {
        IlMessage msg = new IlMessage(3009, e, true);

        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET ;

   }
 }


    /**
     * Checks whether an order action or an offer can take an added product. For context OA the
     * action must exist, be active, not fulfilled, pass ApController.isValidForOACreation and have
     * a status other than BA or AM; the rest of the decision comes from the main item's
     * isValidForAddToOffer. For any other context the id is treated as an offer and its assigned
     * item at the current date decides.
     */
    public static boolean isValidForAddToOffer(String iItemId,
                                               ProvideContextTP.ProvideContext iIdContext) {
        try {
            boolean getActive = false;
            //utility variables
            ApItem mainItem = null;
            Date currentDate = ApDatetime.getCurrent();
            OmOrderUnit orderUnit = null;
            OmOrderAction orderAction = null;
            ErrorCode oStatus = null;
            // the ID parameter can be ID of an order action or an offer
            //
            // check if the id context is an order action
            // if no, assume that it's an offer
            // if yes, get the system product from the order action.
            // 
            if (iIdContext == ProvideContextTP.OA) {
                // The lookup includes inactive actions, so inactive ones are found and then
                // rejected by the active check.
                OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
                // check if the order action exists
                oStatus = OmOrderUnit.getOrderUnitByUnitId(iItemId, getActive, orderUnitH);
                orderUnit = orderUnitH.value;
                if (oStatus != ErrorCode.successCN) {
                    // the order action does not exist, push error on the stack
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
                    return false;
                }
                // get the order action info 
                orderAction = (OmOrderAction)orderUnit;
                // Fail if the order action is not active
                if (orderAction.getIsActiveVal() == BooleanValTP._0) {
                    // No message is pushed for inactive or fulfilled actions, only false returned.
                    return false;
                }                        
                // Failed if the order action is fulfilled
                if (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) {
                    return false;
                }
                // Fail according to the ApController series of 
                // validations for being able to create an OA
                if (!ApController.isValidForOACreation(orderAction, null) ||
                    (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.BA) ||
                    (orderAction.getOrderActionStatusVal() == OrderActionStatusTP.AM)) {
                        // make sure no errors have been put on the stack
                        IlSession.getSession().getMESSAGE_STACKVal().clear();
                        return false;
                }
                // the id is a valid order action, get the order action's system product
                mainItem = ApController.getMainItem(orderAction);
            } else {
                // For an offer id the item assigned at the current date is used; a failed lookup
                // pushes message 381.
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                // at this point we assume the id is an offer
                // get the system product(if any) that is assigned to the offer
                mainItem = ApController.getAssignedItem(iItemId, currentDate, oStatusH);
                // The status from the holder decides; a null item is passed on to
                // isValidForAddToOffer.
                oStatus = oStatusH.value;
                if (oStatus != ErrorCode.successCN) {
                    // id is not a valid offer, psuh error on the stack
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return false;
                }
            }
            // do the same validation as contract add-product 
            return mainItem.isValidForAddToOffer();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    } // isValidForAddToOffer

   
    
    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items to add to the order that are a replacment
     *              to the existing items for of the same product
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * */
    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, ErrorCodeHolder oStatus)
    {
        // Overload without a change order action; the chain below defaults startProcess,
        // saveChangeOwnershipOAOnly, validateOAforCW and validateSalability to true and the new
        // customer and organization ids to null.
        return changeSameProduct(iOrderUnit, iIds, iIdContext, null, iOrderActionType,
            oNewOAID, oStatus);
    }

    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items to add to the order that are a replacment
     *              to the existing items for of the same product
     * @param OmOrderAction changeOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * */

    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, ErrorCodeHolder oStatus)
    {
        // Starts the process of the change product order action.
        return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
            oNewOAID, true, oStatus);  
    }

	/**
	 * Creates a Change Same Product
	 *
	 * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
	 * @param List iIds - list of items to add to the order that are a replacment
	 *              to the existing items for of the same product
	 * @param OmOrderAction changeOrderAction - order action to set action type and event names.
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param boolean startProcess - whether to start the process for the change product OA.
	 * */

    public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, boolean startProcess, ErrorCodeHolder oStatus)
	{
		// Passes true for both saveChangeOwnershipOAOnly and validateOAforCW.
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
			oNewOAID, startProcess, true, true, oStatus);
    }
    
    /**
     * Creates a Change Same Product
     *
     * @param OmOrderUnit iOrderUnit - the OM Order Unit to change product of.
     * @param List iIds - list of items/instances IDs to add to the order that are a replacment
     *              to the existing items for of the same product.
     * @param OmOrderAction changeOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
     * @param boolean startProcess - whether to start the process for the change product OA.
     * @param boolean saveChangeOwnershipOAOnly - if true, there will be changeOwnership processing will
     * 			be skipped for complex products , movable and billing, only objects for the new OA will be saved
     * */
	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType iOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, ErrorCodeHolder oStatus) {
		
		// Salability is always validated from this overload.
		boolean validateSalability = true;
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, iOrderActionType,
			oNewOAID, startProcess, saveChangeOwnershipOAOnly, validateOAforCW, validateSalability, oStatus);
	}
    
	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType newOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, boolean validateSalability, ErrorCodeHolder oStatus)
	{
		// Delegates with no new customer id and no organization id.
		return changeSameProduct(iOrderUnit, iIds, iIdContext, changeOrderAction, newOrderActionType,
			oNewOAID, startProcess, saveChangeOwnershipOAOnly, validateOAforCW, validateSalability, null,null, oStatus);
    } // changeSameProduct

	public static ListSet changeSameProduct(OmOrderUnit iOrderUnit, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction changeOrderAction, ActionTypeTP.ActionType newOrderActionType,
	StringHolder oNewOAID, boolean startProcess, boolean saveChangeOwnershipOAOnly, boolean validateOAforCW, boolean validateSalability, String newCustomerID,
	String orgID, ErrorCodeHolder oStatus)
	{
		// The work is done by an anonymous ChangeSameProductService configured with every
		// argument; the method only copies its results out.
		ChangeSameProductService changeSameProductService =
					(ChangeSameProductService)Factory.CreateAnon(ChangeSameProductService.class);
			changeSameProductService.setOrderUnit(iOrderUnit);
			changeSameProductService.setIds(iIds);
			changeSameProductService.setIdContext(iIdContext);
			changeSameProductService.setChangeOrderAction(changeOrderAction);
			changeSameProductService.setNewOrderActionType(newOrderActionType);
			changeSameProductService.setStartProcess(startProcess);
			changeSameProductService.setSaveChangeOwnershipOAOnly(saveChangeOwnershipOAOnly);
			changeSameProductService.setValidateOAforCW(validateOAforCW);
			changeSameProductService.setValidateSalability(validateSalability);
			changeSameProductService.setNewCustomerID(newCustomerID);
			changeSameProductService.setOrgID(orgID);
			
			// execute returns the status; the returned displays and the new order action id are
			// read afterwards regardless of that status.
			oStatus.value = changeSameProductService.execute();
			ListSet returnedDisps = changeSameProductService.getReturnedDisps();
			oNewOAID.value = changeSameProductService.getNewOAID();
	
			return returnedDisps;
    } // changeSameProduct
    
    /**
     * For each non-mandatory product, finds an order action in state OR that the new action must
     * wait for, either on the product's next version or on the product itself. When that action
     * belongs to another order, a light constraint and a dependency between their step instances
     * are created. A failed dependency is only logged, and the method always returns successCN.
     */
    public static ErrorCode createLightConstraintAndDependencyOnOA(OmOrderAction newOrderAction, List<ApItem> products) {
        OmOrderAction enablingOA = null;
        Dependency dep = null;
        ApItem nextVer = null;
        for (ApItem prod: products) {
            // Mandatory products are skipped entirely.
            if (!prod.isMandatory()){
                // When a next version exists only it is examined; the product's own version is
                // checked only when there is no next version.
                nextVer = (ApItem) prod.getNextVersion();
                if (nextVer!=null){ //need to create dependency
                    if (nextVer.getVersionStateVal()==APStateTP.OR){
                        // A context that claims to be assigned but has no order action is
                        // corrected to unassigned and stored back on the version before its order
                        // action is read.
                        ApContext context = ApContext.getContext(nextVer);
                        if (context.getorderAction()==null && context.getassigned()){
                            // the context has no order action yet, so it is not assigned
                            context.setassigned(false);
                            nextVer.setContext(context);
                        }
                        // enablingOA is the next version's own order action, read after the
                        // context correction.
                        enablingOA = nextVer.getOrderActionVal(); 
                        // Order actions of the same order are not constrained against each other;
                        // identity of the order objects decides.
                        if (enablingOA.getorder() != newOrderAction.getorder()){
                            LightConstraint.createConstraint
                            (newOrderAction, true, true, enablingOA, false, false, null , null, PerformedActionTypeTP.NOP);  //create new
                            // Both ends of the dependency use the activity given by AlHook for
                            // general constraints.
                            dep = ActivityManager.getInstance().createDependencyBetweenStepInstances(enablingOA, AlHook.getEnablingDisablingActivityForGeneralConstraints(),
                                newOrderAction, AlHook.getEnablingDisablingActivityForGeneralConstraints());
                            if (dep == null){
                                log.info("Could not create dependency between"+enablingOA+" and "+newOrderAction);
                            }
                        }
                    }
                } else if (prod.getVersionStateVal()==APStateTP.OR){
                    // The product itself is considered only when it has no next version and is in
                    // state OR, and only when its action reports shouldCreateConstraintForOA.
                    enablingOA = prod.getOrderActionVal(); 
                    if (enablingOA.getorder() != newOrderAction.getorder() && 
                        enablingOA.shouldCreateConstraintForOA()){
                        LightConstraint.createConstraint
                        (newOrderAction, true, true, enablingOA, false, false, null , null, PerformedActionTypeTP.NOP);  //create new
                        dep = ActivityManager.getInstance().createDependencyBetweenStepInstances(enablingOA, AlHook.getEnablingDisablingActivityForGeneralConstraints(),
                            newOrderAction, AlHook.getEnablingDisablingActivityForGeneralConstraints());
                        if (dep == null){
                            log.info("Could not create dependency between"+enablingOA+" and "+newOrderAction);
                        }
                    }
                }
            } //skip mandatory
        }
        // Always success; failures in constraint or dependency creation do not change the result.
        return ErrorCode.successCN;
    } // createLightConstraintAndDependencyOnOA
    
    // change item status - check if a previous OA with a status change was done
    public static ErrorCode createLightConstraintWithPreviousChangingAPStatusOA (OmOrderAction newOrderAction ) {
        
        // status is never changed below, so every run that gets past the null check returns
        // success.
        ErrorCode status = ErrorCode.successCN;
        
        // A new action without a main item cannot look back through versions and returns errorCN.
        ApItem main = newOrderAction.getAPITEM_REL();
        if (main==null) 
            return ErrorCode.errorCN;
        try {
            // The user marker is set for the whole walk and reset in the finally block, even when
            // an exception escapes.
            ApContext.setUser("createLightConstraintWithPreviousChangingAPStatusOA");
            ActionTypeTP.ActionType currentOA_actType = newOrderAction.getOrderTypeNameVal();
            
            // The walk goes back through previous items without history lists while their version
            // state is OR.
            ApItem prevItem = main.getPreviousItemWithoutHistoryList();
            while (prevItem!= null && prevItem.getVersionStateVal()==APStateTP.OR){

                // The previous item's action type is turned back into an ActionTypeTP value
                // through its code so that OaNameGroup and the hook can classify it.
                ActionTypeTP.ActionType prevOA_actType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(prevItem.getActionTypeVal().getCode());
                if  (OaNameGroup.getInstance().isChangingAPStatusOA(prevOA_actType)&& 
                        OmHooks.isLightConstraintWithChangingAPStatusOANeeded(prevOA_actType, currentOA_actType)){
                    // The first earlier order action that changed the product's status and that
                    // the hook approves becomes the enabling side of a light constraint with
                    // performed action DST.
                    LightConstraint.createConstraint(newOrderAction, true, true, prevItem.getOrderActionVal() , false, false, null , null, PerformedActionTypeTP.DST);
                    
                    // Only one constraint is created, to the nearest such order action.
                    break;
                }
                // get previous item without history lists
                prevItem = prevItem.getPreviousItemWithoutHistoryList();
            }
        } finally {
            // Reset runs on every exit from the try block.
            ApContext.resetUser();
        }
            
	    
		return status;
		
	} // createLightConstraintWithPreviousChangingAPStatusOA

    
	/**
	 * Decides whether a change covers several products. A null context is an error; a list of any
	 * size other than 1, including an empty one, is multi. A single order action id is multi only
	 * when its config is quantity, and a missing action is an error. A single id in any other
	 * context is not multi.
	 */
	public static boolean isMultiAction(List iIds, ProvideContextTP.ProvideContext iIdContext, ErrorCodeHolder oStatus) {
		try {
			// utility variables
			OmOrderAction orderAction   = null;
			boolean getActive = false;
			boolean isMulti = false;
			String currentId = null;
			OmOrderActionHolder orderActionH = null;
			
			// Without a context the ids cannot be interpreted: message 164 and errorCN.
			if (iIdContext == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
	        
			// check if the id context is an order action
			// if no, not a multiaction
			// if yes, check its config actions and return true if the config action is quantity. false is the normal action
			// if the order action is not found, then push an error to the stack and return false
	
			// more than one id passed or the list is empty
			if (iIds.isEmpty()||iIds.size() !=1){
				// Example: two ids give true, no ids give true, and neither case performs a
				// lookup.
				isMulti = true;  
			} else {
				// exactly one id was passed in - determine if this id is for a valid order action
				currentId = (String)(iIds.get(0));
	
				// The single order action is looked up including inactive actions.
				if (iIdContext == ProvideContextTP.OA) {
					orderActionH = new OmOrderActionHolder(orderAction);
					oStatus.value = OmOrderAction.getOrderActionByUnitId(currentId, getActive, orderActionH);
					orderAction = orderActionH.value;
					if (oStatus.value == ErrorCode.successCN && orderAction != null)
					{
						// order action  exists
						// the config action is quantity
						if (orderAction.getConfigOAVal() == Ilconstant.quantity) {
							// A quantity order action stands for several items, so a single id of
							// that kind still counts as multi.
							isMulti = true;
						} else {
							isMulti = false;
						}
					} else {
						// the id is invalid
						// push error to the stack and return
						IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
						oStatus.value = ErrorCode.errorCN;
						return false;
					}
				} else { // any other id context
					// Product and other contexts with one id are single.
					isMulti = false;
					} 
			}
			// Success is set on every non-error path.
			oStatus.value = ErrorCode.successCN;
			return isMulti;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
    } // isMultiAction
    
    /**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
     * @param ActionTypeTP.ActionType iOrderActionType
     * @param ListHolder oNewOAIDs - the newly created OA IDs
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, ErrorCodeHolder oStatus) {
		
		// Overload with ignoreFlag false; the chain below defaults newOrderAction to null,
		// startProcess, saveChangeOwnershipOA, validateOAforCW and validateSalability to true, and
		// the customer and organization ids to null.
		return changeProduct(iOrderUnitId, iIds, iIdContext, iOrderActionType, oNewOAIDs, false, oStatus);
    }
    
	/**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
     * @param ActionTypeTP.ActionType iOrderActionType
     * @param ListHolder oNewOAIDs - the newly created OA IDs
	   @param boolean ignoreFlag - if true and not exception ,will ignore null parent
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, ErrorCodeHolder oStatus) {
		
		// No preset order action is given.
		return changeProduct(iOrderUnitId, iIds, iIdContext, null, iOrderActionType, oNewOAIDs, ignoreFlag, oStatus);
    }
    
	/**
     * Creates a Change Product Action
     *
     * @param String iOrderUnitId,
     * @param List iIds,
	   @param OmOrderAction newOrderAction - order action to set action type and event names.
     * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order. 
     * @param ListHolder oNewOAIDs - the newly created OA IDs
	   @param boolean ignoreFlag - if true and not exception ,will ignore null parent
     * @return ListSet - of return messages if such messages exist.
     */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, ErrorCodeHolder oStatus) {
		
		// Starts the business process of the created change action.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, true, oStatus);
	}
	
	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @return ListSet - of return messages if such messages exist.
	 */
	public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, ErrorCodeHolder oStatus)
	{
		// Passes true for saveChangeOwnershipOA and validateOAforCW.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, true, true, oStatus);
	}

    /**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @return ListSet - of return messages if such messages exist.
	 */   
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, ErrorCodeHolder oStatus)
    {
		
		// Salability is always validated from this overload.
		boolean validateSalability = true;
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @return ListSet - of return messages if such messages exist.
	 */   
    public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, ErrorCodeHolder oStatus)
    {
		// Delegates with no new customer id and no organization id.
		return changeProduct(iOrderUnitId,iIds, iIdContext, newOrderAction, newOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, null, null, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, String newCustomerID, ErrorCodeHolder oStatus)
    {
		// Variant taking a new customer id; saving and validation flags default to true.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, true, true, newCustomerID, oStatus);
    }

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType iOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
    public static ListSet changeProduct(String iOrderUnitId, List iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType iOrderActionType,
	ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, String newCustomerID, ErrorCodeHolder oStatus)
    {
		// Salability is validated in the customer-id variant as well.
		boolean validateSalability = true;
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, iOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, newCustomerID, oStatus);
    }


    /**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @return ListSet - of return messages if such messages exist.
	 */  
	public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType, ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, String newCustomerID, ErrorCodeHolder oStatus) {
	
		// The organization id defaults to null.
		return changeProduct(iOrderUnitId, iIds, iIdContext, newOrderAction, newOrderActionType, oNewOAIDs, ignoreFlag, startProcess, saveChangeOwnershipOA, validateOAforCW, validateSalability, newCustomerID, null, oStatus);
	}

	/**
	 * Creates a Change Product Action
	 *
	 * @param String iOrderUnitId,
	 * @param List iIds,
	 * @param OmOrderAction newOrderAction
	 * @param ActionTypeTP.ActionType newOrderActionType - such as regular order or intergration order.
	 * @param ListHolder oNewOAIDs - the newly created OA IDs
	 * @param boolean ignoreFlag - if true and not exception, will ignore null parent
	 * @param boolean startProcess - Start the OM process for the created orderAction.
	 * @param boolean saveChangeOwnershipOA - if true, changeOwnership flow will NOT be performed, only objects for changing OA will be saved
	 * @param boolean validateOAforCW - if true, OAT will be validated for ChangeWoner in the mappingTable
	 * @param String newCustomerID - customerID (self care with changeOwner case)
	 * @param String orgID
	 * @return ListSet - of return messages if such messages exist.
	 */  
	
	public static ListSet changeProduct(String iOrderUnitId, List<String> iIds, ProvideContextTP.ProvideContext iIdContext, OmOrderAction newOrderAction, ActionTypeTP.ActionType newOrderActionType, ListHolder oNewOAIDs, boolean ignoreFlag, boolean startProcess, 
			boolean saveChangeOwnershipOA, boolean validateOAforCW, boolean validateSalability, String newCustomerID, String orgID, ErrorCodeHolder oStatus)
    {
		// All change product work is done by an anonymous ChangeProductService configured with
		// every argument.
		ChangeProductService changeProductService =
            (ChangeProductService)Factory.CreateAnon(ChangeProductService.class);
		changeProductService.setOrderUnitId(iOrderUnitId);
		changeProductService.setIds(iIds);
		changeProductService.setIdContext(iIdContext);
		changeProductService.setNewOrderAction(newOrderAction);
        changeProductService.setNewOrderActionType(newOrderActionType);
		changeProductService.setIgnoreFlag(ignoreFlag);
		changeProductService.setStartProcess(startProcess);
		changeProductService.setSaveChangeOwnershipOA(saveChangeOwnershipOA);
		changeProductService.setValidateOAforCW(validateOAforCW);
		changeProductService.setValidateSalability(validateSalability);
		changeProductService.setNewCustomerID(newCustomerID);
		changeProductService.setOrgID(orgID);
        
        // execute gives the status; the new order action ids and the displays are read from the
        // service afterwards regardless of it.
        oStatus.value = changeProductService.execute();
		// The holder wrapper only passes the list through, so oNewOAIDs.value is the service's own
		// list.
		oNewOAIDs.value = new ListHolder(changeProductService.getNewOAIDs()).value;
		return changeProductService.getReturnedDisps();
    }

  
  /**
   * Lists order action types valid for the given ids on the AP menu, with no sales channel filter;
   * any exception pushes message 3009.
   */
  public static void getValidOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  // The caller's holders are filled directly.
		  getRelevantOAs(iIds, iIdContext, OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);

	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAs

  
  
  /**
   * Same as getValidOAs but for the RD menu, filtered by the session's sales channel.
   */
  public static void getValidOAsForResolveDependency(List iIds, ProvideContextTP.ProvideContext iIdContext, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		  ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		  
		  // The channel code comes from the session, so the result depends on the caller's session
		  // channel.
		  String salesChannelCode = IlSession.getSession().getSalesChannel();
		  
		  getRelevantOAs(iIds, iIdContext, OAMenuTP.RD, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH, salesChannelCode);

		  // Results are copied back as ProtectableLists into the caller's holders.
		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsForResolveDependency



  /**
   * Variant that lets the caller pick the menu; no channel filter is applied.
   */
  public static void getValidOAsCommon(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		  ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		  
		  getRelevantOAs(iIds, iIdContext, iMenuName, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);

		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsCommon

  
  
  /**
   * Overload without a sales channel filter.
   */
  public static void getRelevantOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  String salesChannelCode = null;
	  // A null channel selects the unfiltered getValidOAs call on the main item.
	  getRelevantOAs(iIds, iIdContext, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes, salesChannelCode);
  }
  
  
    /**
     * Fills parallel lists of action type codes and decodes for the ids and menu. One id: the main
     * item's valid actions, plus hook additions, kept only when an OaMenu entry exists for the
     * menu and action. Several or no ids: a menu-wide list chosen by menu and context. Finally the
     * customAviableActionTypes hook may adjust the result for each resolved main item.
     */
    public static void getRelevantOAs(List iIds, ProvideContextTP.ProvideContext iIdContext, OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes, String salesChannelCode)
  {		
	  try
	  {
		  // Outputs are wrapped so that values can be appended to what the caller passed in.
		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);		  
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes.value);		  

		  OmOrderAction orderAction = null;
		  ApItem apMainItem = null;
		  ErrorCode oStatus = null;
		  boolean getActive = false;
		  List validOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);
		  List objList = new TypedList(ActionTypeTP.ActionType.class);
		  String objName = null;
		  String decodeValue = null;
		  ActionTypeTP.ActionType codeValue = null;
		  Object existObj = null;
		  String currentId = null;
		  // PS is removed from some results below; it is held as an ActionType value and compared
		  // as a code or as an object depending on what the list holds.
		  final ActionTypeTP.ActionType toBeRemoved = ActionTypeTP.PS;
		  ListHolder oValidOrderActionsCodes_valueH = null;
		  ListHolder oValidOrderActionsDecodes_valueH = null;

		  // Check the number of input ids
		  if (!iIds.isEmpty() && iIds.size() == 1)
		  {
        // Single-id branch: the id is a product id for context PR, otherwise an order action id.
        currentId = (String)iIds.get(0);
		    // For a product, the currently assigned item is the main item; a failed lookup pushes
		    // message 381 and returns with empty additions.
		    if (iIdContext == ProvideContextTP.PR)
		    {
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		      apMainItem = ApController.getCurrentlyAssignedItem(currentId, oStatusH);
					oStatus = oStatusH.value;
		      if (oStatus != ErrorCode.successCN) 
		      {
		    	  IlSession.getSession().getMessageStack().push(new IlMessage(381));
		    	  return;
		      }
		    }
		    else
		    {
		      // Get the order action entity
		      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		      // The order action is looked up including inactive ones; a missing action pushes
		      // message 164.
		      oStatus = OmOrderAction.getOrderActionByUnitId(currentId, getActive, orderActionH);
		  	  orderAction = orderActionH.value;
		  	  if(orderAction == null)
		  	  {
		  		  IlSession.getSession().getMESSAGE_STACKVal().push(164, 
		  				  		new TypedList(String.class), null, null, null, null, 0);
		  		  oStatus = ErrorCode.errorCN;
		  		  return;
		  	  }
		  	  // Migrate parents, replace-offer parents and fulfilled actions offer no actions, so
		  	  // the method returns with empty results.
		  	  if(ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) 		{ return; }
		  	  else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())) { return; }
		  	  else if(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) { return; }
		      apMainItem = ApController.getMainItem(orderAction);
		    }

		    // A missing item or an item that is not main returns without calling the hooks.
		    if(apMainItem == null) { return; }
		    if (!apMainItem.isMain()) { return; }

		  
		    // Get available order actions for this unit and the functional menu-based mask
		    ListHolder validOrderActionsCodesH = new ListHolder(validOrderActionsCodes);		    
		    
		    // The channel-aware query is used only when a channel code was given.
		    if (salesChannelCode == null)
		    {
		    	apMainItem.getValidOAs(validOrderActionsCodesH);
		    }
		    else 
		    {
		    	apMainItem.getValidOAs(salesChannelCode, validOrderActionsCodesH);
		    }
		    
		    // Hook additions are appended after the item's own valid actions and go through the
		    // same menu filter.
		    validOrderActionsCodes = new ProtectableList(validOrderActionsCodesH.value);
		    
		    // allow the hook to ADD NEW OAs for the product
		    validOrderActionsCodes.addAll(OmHooks.addActionTypesToProduct(apMainItem, iMenuName, iIdContext));
		    
		    // Filter out those not bound to the given functional menu
		    existObj = OaMenuList.getOaMenuList();
		    // Without the OaMenuList cache nothing can be filtered, so message 381 is pushed and
		    // nothing is returned.
		    if (existObj == null)
		    {
		    	IlSession.getSession().getMessageStack().push(new IlMessage(381));
		    	return;
		    }

		    // Each action survives only if an OaMenu entry exists for it, named after the menu and
		    // action joined by double underscores.
		    for (Iterator actionIterator = validOrderActionsCodes.iterator(); actionIterator.hasNext();)
		    {
		      ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) actionIterator.next();
		      // Example: menu M and action X look up M__X in the OaMenu cache.
		      objName = iMenuName + "__" + Utils.strCast(actionType);
		  
		      // Check for qualified OA name existence in the cache
		      existObj = ((OaMenu)IlQuery.IsMem(OaMenu.class, objName));
		  
		      // Surviving actions add their code and decode at the same index, keeping the two
		      // outputs parallel.
		      if (existObj != null)
		      {
				oValidOrderActionsCodes.value.add(actionType.getCode());
				codeValue = actionType;
				decodeValue = ApController.getDecodeByValidValue(codeValue);
				oValidOrderActionsDecodes.value.add(decodeValue);
		      }
		    }

		    // Exception in case of Quantitative SO Item type return valid OAs
		    if (orderAction != null && orderAction.getConfigOAVal() == Ilconstant.quantity)
		    {
		      // For a quantity order action the PS code and its decode are removed from the
		      // already filled outputs.
		      oValidOrderActionsCodes.value.remove(toBeRemoved.getCode());
		      decodeValue = ApController.getDecodeByValidValue(toBeRemoved);
		      oValidOrderActionsDecodes.value.remove(decodeValue);
		    } 
		  }
		  else 
		  {
			// Several or no ids with the OrderFrameWork menu: the menu's actions are kept only
			// when a global process definition exists for them.
			if(iMenuName == OAMenuTP.OrderFrameWork)
			{
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		    	getValidOAsForOrderFrameWork(oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
				// The filtered list holds ActionType values and is converted to codes and decodes
				// in the loop below.
				validOrderActionsCodes = new ProtectableList(filterOaTypesAccordingGlobalProcessDefinitions(oValidOrderActionsCodes_valueH));
			}
		    else
		    {
		      // Several products: the AP menu list without PS; the list there holds ActionType
		      // values, so PS is removed as an object.
		      if (iIdContext == ProvideContextTP.PR)
		      {
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
		    	getValidOAsForAssignedProduct(oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
				// Removing the PS decode keeps the decode list aligned with the codes.
				oValidOrderActionsCodes_valueH.value.remove(toBeRemoved);
				decodeValue = ApController.getDecodeByValidValue(toBeRemoved);
				oValidOrderActionsDecodes_valueH.value.remove(decodeValue);
		      }
		      else
		      {
				oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
				oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);		    	
		    	// Several order actions: the AP menu list, unless one of them is a migrate or
		    	// replace-offer parent, in which case the list stays as passed in.
		    	getValidOAsForMultiOA(iIds,  oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
		      }	
			  validOrderActionsCodes = new ProtectableList(oValidOrderActionsCodes_valueH.value);
		    }
			// Each ActionType becomes a code plus its decode from ApController, appended to the
			// caller's outputs.
			for (Iterator codeIterator = validOrderActionsCodes.iterator(); codeIterator.hasNext();)
			{
				ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) codeIterator.next();
				oValidOrderActionsCodes.value.add(actionType.getCode());
				codeValue = actionType;
				decodeValue = ApController.getDecodeByValidValue(codeValue);
				oValidOrderActionsDecodes.value.add(decodeValue);
			} 
		  }
		  
		  // allow the hook to DISABLE EXISTING OAs for the product
		  if(apMainItem == null)
		  {
			  // A null main item here means the multi-id path ran, so every id is resolved again
			  // for the disabling hook.
			  ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			  // Ids that cannot be resolved, that are special parents or fulfilled, or whose item
			  // is missing or not main, are skipped with continue rather than ending the method.
			  for(Iterator idIterator = iIds.iterator(); idIterator.hasNext();)
			  {
			    String id = (String)idIterator.next();
 			    if(iIdContext == ProvideContextTP.PR)
			    {
		 		    // A failed product lookup pushes message 381 and moves on to the next id.
		 		    apMainItem = ApController.getCurrentlyAssignedItem(id, oStatusH);
					oStatus = oStatusH.value;
		  		  	if(oStatus != ErrorCode.successCN)  
		  		  	{ 
		  		  		IlSession.getSession().getMessageStack().push(new IlMessage(381)); 
		  		  		continue;
		  		  	}
  		      }
 			  else
 			  {
	              // Get the order action entity
 			      OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
 			      oStatus = OmOrderAction.getOrderActionByUnitId(id, getActive, orderActionH);
			  	  orderAction = orderActionH.value;
			  	  if(orderAction == null)
			  	  {
			  		  IlSession.getSession().getMESSAGE_STACKVal().push(164, 
			  				  		new TypedList(String.class), null, null, null, null, 0);
			  		  oStatus = ErrorCode.errorCN;
			  		  continue;
			  	  }
			  	  // Same exclusions as the single-id branch, but skipping only this id.
			  	  if(ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) { continue; }
			  	  else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal())) { continue; }
			  	  else if(orderAction.getOrderActionStatusVal() == OrderActionStatusTP.FU) { continue; }				        	
 			      apMainItem = ApController.getMainItem(orderAction);
 			  }
		      if(apMainItem == null) { continue; }
		      if (!apMainItem.isMain()) {  continue; }		
	
		      // The hook receives the shared output lists and may change them once for each
		      // resolved item.
		      OmHooks.customAviableActionTypes(apMainItem, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes);
			  }
		  }
		  else
		  {
			  // Single-id path: the hook runs once for the item resolved earlier.
			  OmHooks.customAviableActionTypes(apMainItem, iMenuName, oValidOrderActionsCodes, oValidOrderActionsDecodes);
		  }

		  return;
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
	  
  } // getRelevantOAs
  
  /**
   * Lists the customer-menu actions that change ownership, and only when the hook allows showing
   * them for this customer; codes and decodes are appended to the caller's outputs.
   */
  public static void getValidOAsForCustomer(String iCustomerId, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  final ListHolder validOrderActionsH = new ListHolder();
		  final ListHolder validOrderActionsDecodesH = new ListHolder();
		  // getValidOAsForMenuType fills the holders with parallel ActionType values and decodes
		  // for the CU menu.
		  getValidOAsForMenuType(OAMenuTP.CU, validOrderActionsH, validOrderActionsDecodesH);
		  
		  final List validOrderActions = validOrderActionsH.value;
		  final List validOrderActionsDecodes = validOrderActionsDecodesH.value;
		  
		  oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes.value);
		  oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes.value);
		  
		  // Index i walks both lists together, so code i and decode i always belong to the same
		  // action.
		  final int n = validOrderActions.size();
		  for(int i=0; i<n; i++)
		  {
			  ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)validOrderActions.get(i);
			  // Any action that is not a change-ownership action is dropped.
			  if(!OaNameGroup.getInstance().isChangeOwnershipOA(action)) 
			  { 
				  continue; 
			  }
			  
			  // The hook is asked again for every kept action with the same customer id.
			  if(OmHooks.isShowReceiveProdOwnershipHook(iCustomerId)) 
			  { 			  
				  oValidOrderActionsCodes.value.add(action.getCode());
				  oValidOrderActionsDecodes.value.add(validOrderActionsDecodes.get(i));
			  }
		  }		  
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
	  
  } // getValidOAsForCustomer



  /**
   * Fills the holders with the AP menu's actions and decodes.
   */
  public static void getValidOAsForAssignedProduct(ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {

		  getValidOAsForMenuType(OAMenuTP.AP, oValidOrderActionsCodes, oValidOrderActionsDecodes);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

  } // getValidOAsForAssignedProduct

  /**
   * Fills the holders with the OrderFrameWork menu's actions and decodes.
   */
  public static void getValidOAsForOrderFrameWork(ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {

	  try
	  {
		  
		  getValidOAsForMenuType(OAMenuTP.OrderFrameWork, oValidOrderActionsCodes, oValidOrderActionsDecodes);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }
  } // getValidOAsForOrderFrameWork
  

  /**
   * Keeps only the actions that are keys of the catalog query agent's global process definitions
   * map, in input order; returns an empty list after pushing message 3009 on an exception.
   */
  public static List filterOaTypesAccordingGlobalProcessDefinitions(ListHolder oValidOrderActionsCodes){
  	try 
  	{
  		List orderActions = new ArrayList();
  		
  		// Get Global Process Definition Object (OA type as key)
  		Map globalProcessDefinitionsMap = Queryagent.getPCQueryAgentObject().getGlobalProcessDefinitionsMapVal();
  		
  		// The holder is expected to hold ActionType values, as produced by getValidOAsForMenuType.
  		for (Iterator actionIterator = oValidOrderActionsCodes.value.iterator(); actionIterator.hasNext();) {
  			ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)actionIterator.next();
	  	    if(globalProcessDefinitionsMap.containsKey(action)){  // Filter out OA if not exists in global process definition object
	  	    	orderActions.add(action);
	  	    }
  		} 	    
  		return orderActions;
  	} 
  	catch (Exception e) 
  	{
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);	// dump the exception
  	}
  	// exception case
  	return Collections.EMPTY_LIST;  	
  }

  /**
   * Returns the AP menu actions for several order actions, unless any of them is a migrate or
   * replace-offer parent, in which case the outputs are left unchanged. Ids that cannot be found
   * are ignored.
   */
  public static void getValidOAsForMultiOA(List oAIds, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {
	  try
	  {
		OmOrderAction orderAction = null;
		ErrorCode retStatus = null;
		// Lookups include inactive actions; the first special parent ends the method immediately.
		for (Iterator idIterator = oAIds.iterator(); idIterator.hasNext();)
		{
			String id = (String)idIterator.next();

			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			retStatus = OmOrderAction.getOrderActionByUnitId(id,false, orderActionH); 


			orderAction = orderActionH.value;
			if (orderAction !=null)
			{
				if (ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())) 
				{
					return;
				}
				else if(OaNameGroup.getInstance().isReplaceOfferParentOA(orderAction.getOrderTypeNameVal()))
				{
					return;
				}
			}
		}
		// Results are copied back as ProtectableLists.
		ListHolder oValidOrderActionsCodes_valueH = new ListHolder(oValidOrderActionsCodes.value);
		ListHolder oValidOrderActionsDecodes_valueH = new ListHolder(oValidOrderActionsDecodes.value);
    	getValidOAsForMenuType(OAMenuTP.AP, oValidOrderActionsCodes_valueH, oValidOrderActionsDecodes_valueH);
    	
    	oValidOrderActionsCodes.value = new ProtectableList(oValidOrderActionsCodes_valueH.value);
    	oValidOrderActionsDecodes.value = new ProtectableList(oValidOrderActionsDecodes_valueH.value);
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

  } // getValidOAsForMultiOA
  
  
  /**
   * Loads the menu's available actions from the OaMenuList cache into the codes holder as
   * ActionType values, and their decodes in the session locale into a new decode list at the same
   * index.
   */
  public static void getValidOAsForMenuType(OAMenuTP.OAMenu iMenuName, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes)
  {
	  try
	  {
		  OaMenuList existObj = null;

		  // check if the cache exists
		  existObj = OaMenuList.getOaMenuList();
		  // A missing cache pushes message 381 and leaves both holders untouched.
		  if (existObj == null)
		  {
			  IlSession.getSession().getMessageStack().push(new IlMessage(381));
			  return;
		  }
		  
		  // The codes holder receives ActionType values, not code strings; getRelevantOAs converts
		  // them later.
		  oValidOrderActionsCodes.value = new ProtectableList(OaMenuList.getAvailableActionsStatic(iMenuName));
		  // The decode list is always fresh, so decodes the caller passed in are discarded.
		  oValidOrderActionsDecodes.value = new TypedList(String.class);
		  // Decodes follow the session locale.
		  Locale locale = IlSession.getSession().getLocale();
		  for (Iterator actionIterator = oValidOrderActionsCodes.value.iterator(); actionIterator.hasNext();)
		  {
			  ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) actionIterator.next();
			  oValidOrderActionsDecodes.value.add(actionType.getDecode(locale));
		  }
	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }


  }

  /**
   * Runs the named query OMORDER_ACTIONByApID with the assigned product id and returns only the
   * active order actions found; a missing query returns an empty set.
   */
  public static ListSet getPendingOAs(String iApId)
  {

	  try
	  {
		  
		ListSet pendingOAs = new TypedListSet(OmOrderAction.class);
		NativeQuery query = null;
		List objList = new ArrayList();

		IlQueryHolder queryH = new IlQueryHolder(query);
		// The query is fetched by name through a holder and cast to NativeQuery.
		IlQuery.getTheQuery("OMORDER_ACTIONByApID", queryH);
		query = (NativeQuery) queryH.value;

		// executeQuery fills objList; without a query the list stays empty.
		if (query != null)
		{
			query.addParameter(iApId);
			query.executeQuery(objList);
		}

		if (!objList.isEmpty())
			for (Iterator objIterator = objList.iterator(); objIterator.hasNext();)
			{
				OmOrderAction oa = (OmOrderAction)objIterator.next();
				
				// Inactive actions are left out.
				if (oa.getIsActiveVal() == BooleanValTP._1)
					pendingOAs.add(oa);
			}
		
		return pendingOAs;

	  }
	  catch (Exception e)
	  {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);	// dump the exception
	  }

	  return EpiCollections.EMPTY_LISTSET;	
  } 

/**
 * Provides a copy of an existing product on a new order unit. It finds the old main item, checks
 * the product's usage period, the offer's sales eligibility and the item's status, creates a
 * provide order action, clones the product into it, forces the clone to status AC and creates its
 * charges. Returns the new main item, or null with a message.
 */
public static ApItem provideSameAs(String iApId, String iOrderActionId, OmOrderUnit newOrderUnit, ErrorCodeHolder oStatus)
{
	try
	{
		ApItem newMainItem = null;
		ApItem oldMainItem = null;
		OmOrderAction oldOrderAction = null;
		OmOrderAction newOrderAction = null;
		PcProductDefinition pcProduct = null;
		PcCatalogItem pcOffer = null;
		Date currdate = null;
		List msgParams = new TypedList(String.class);
		PcName retName = null;
		BooleanValTP.BooleanVal isCancel = BooleanValTP._0;
		ListSet processDefList = new TypedListSet(PcProcessDefinition.class);
		ActionTypeTP.ActionType orderActionType = null;
		PurposeTP.Purpose purpose = null;
		boolean getActive = true;
		ApProductBldr apBuilder = null;
		Date currentTime = null;

		// Without an order action id the currently assigned item is the source; otherwise the item
		// belonging to that active order action.
		if (iOrderActionId == null)
		{
			oldMainItem = ApController.getCurrentlyAssignedItem(iApId, oStatus);
		}
		else
		{
			// The order action is looked up as active; a missing action leaves the old item null,
			// which is rejected below.
			OmOrderActionHolder oldOrderActionH = new OmOrderActionHolder(oldOrderAction);
			oStatus.value = OmOrderAction.getOrderActionByUnitId(iOrderActionId, getActive, oldOrderActionH);
			oldOrderAction = oldOrderActionH.value;
			if (oldOrderAction != null)
				oldMainItem = ApController.getItemByOA(iApId, oldOrderAction, oStatus);
		}
		// Either a failed lookup or a missing item pushes message 164.
		if (oStatus.value != ErrorCode.successCN || oldMainItem == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}

		// The product definition is reloaded from the catalog by the item's definition CId.
		pcProduct = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(oldMainItem.getProductDefinition().getCIdVal());
		if (pcProduct == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		// The offer is resolved from the item's offer catalog item; a missing one pushes message
		// 164.
		pcOffer = PcCatalogItem.getCatalogItemByKey(oldMainItem.getOffer().getCatalogItem().getCIdVal());
		if (pcOffer == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}

		// The product must be valid for the usage date context; failure pushes message 195 with
		// the period label and the product name, or NoName.
		if (!pcProduct.isValidOnDate(DateContextTP.US, currdate))
		{
			msgParams.add("Usage period");
			retName = pcProduct.getNameByPurpose(purpose);
			if (retName != null)
				msgParams.add(Utils.strCast(retName.getNameTextVal()));
			else
				msgParams.add("NoName");
			IlSession.getSession().getMESSAGE_STACKVal().push(195, msgParams,null,null,null,null,0);
			oStatus.value = ErrorCode.errorCN;
			return null;
		}

		// Eligibility is checked only for product offer definitions; other catalog item types
		// pass.
		if (pcOffer instanceof ProductOfferDefinition)
		{
			ProductOfferDefinition offer = (ProductOfferDefinition)pcOffer;
			String sUserID = IlSession.getSession().getUserId();
			currentTime = DateTime.getDate();
			DisplayOfferTP.DisplayOffer eligible;
			// An offer that is not salable and stand-alone, and has no valid rules at the current
			// time, counts as DD without asking about user eligibility.
			if (offer.isSalableAndStndAlonOrHasValidRules(currentTime))
				eligible = offer.isUserAndCustomerEligible(oldMainItem.getcustomerId(), sUserID);
			else
				eligible = DisplayOfferTP.DD;
			// Results RD and DD block the copy with message 195 for the selling period.
			if (eligible == DisplayOfferTP.RD || eligible == DisplayOfferTP.DD)
			{
				msgParams.add("Selling period");
				retName = pcOffer.getNameByPurpose(purpose);
				if (retName != null)
					msgParams.add(Utils.strCast(retName.getNameTextVal()));
				else
					msgParams.add("NoName");
				IlSession.getSession().getMESSAGE_STACKVal().push(195, msgParams,null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
		}

		// Unless the item is the first version in state AS, the walk goes back to the nearest
		// earlier version with status AC.
		if (!oldMainItem.isFirstVersion() || oldMainItem.getVersionStateVal() != APStateTP.AS)
		{
			// walk back to the latest active version
			while (oldMainItem != null && oldMainItem.getItemStatusVal() != APStatusTP.AC)
				oldMainItem = (ApItem)oldMainItem.getPreviousVersion();
			// No AC version in the chain pushes message 164 and stops.
			if (oldMainItem == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}
		}

		// PS is used when the product defines a process for it; otherwise PR.
		processDefList = new ProtectableListSet(pcProduct.getProcessDefinitionByAction(ActionTypeTP.PS, currdate, isCancel));
		if (!processDefList.isEmpty())
			orderActionType = ActionTypeTP.PS;
		else
			orderActionType = ActionTypeTP.PR;

		// The builder is prepared as a provide on the new order unit with the chosen type.
		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
		oStatus.value = prepareAPBuilder(newOrderUnit, orderActionType, pcProduct, true, apBuilderH);
		apBuilder = apBuilderH.value;
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}
		// Mode NA means the new action has no parent relation.
		apBuilder.setModeVal(OrderActionParentRelationTP.NA);
		// A missing AP id is taken from the old item.
		if (iApId == null)
			iApId = oldMainItem.getAPId();
		apBuilder.unlockObj();
		// createNewOrderAction builds, creates and schedules the order action from this builder.
		newOrderAction = createNewOrderAction(apBuilder, oStatus);
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}

		// The user marker is set around the context change and cloning and reset in finally.
		ApContext.setUser("provideSameAs");
		try
		{
			// An AS item is cloned in the context of its start date; any other state in the
			// context of its own order action.
			if (oldMainItem.getVersionStateVal() == APStateTP.AS)
				oldMainItem.setContext(null, oldMainItem.getStartDateVal(), true);
			else
				oldMainItem.setContext(oldMainItem.getOrderAction(), null, false);
			// cloneProduct builds the new main item under the new order action and writes its
			// status into oStatus.
			newMainItem = oldMainItem.cloneProduct(newOrderAction, false, oStatus);
		}
		finally
		{
			ApContext.resetUser();
		}
		if (oStatus.value != ErrorCode.successCN)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0);
			return null;
		}
		// The clone is forced to status AC, linked to its order action, and has its charges
		// created recursively.
		if (newMainItem.getItemStatusVal() != APStatusTP.AC)
			newMainItem.setItemStatusVal(APStatusTP.AC);
		newOrderAction.setAPITEM_RELVal(newMainItem);
		newMainItem.createChargesRecursively(newOrderAction);
		oStatus.value = ErrorCode.successCN;
		return newMainItem;
	}catch (Exception e)
	{
		IlMessage msg = new IlMessage (3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}


/**
 * Lists the actions offered in the provide menu for an offer. It finds the offer's first product
 * definition, directly or through nested offers, and keeps the product's process actions that are
 * allowed from status IN, have a PC menu entry and are not PS. Codes and decodes in the session
 * locale are appended to the outputs.
 */
public static void getAvailableActionsForProvideMenu(String iOfferId, ListHolder oValidOrderActionsCodes, ListHolder oValidOrderActionsDecodes,ErrorCodeHolder oStatus)
{
	try
	{
		// An unknown catalog id pushes message 164 with errorCN.
		PcCatalogItem catalogItem =
			 PcCatalogItem.getCatalogItemByKey(iOfferId);
		if (catalogItem == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
		// A catalog item that is not an offer returns success with the outputs untouched.
		if (catalogItem.getItemTypeVal() != CatalogItemTypeTP.OF)
		{
			oStatus.value = ErrorCode.successCN;
			return ;
		}
		ProductOfferDefinition offerDefinition = (ProductOfferDefinition)catalogItem;
 
		if (offerDefinition == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
 
		// An offer with no sub relations cannot lead to a product; message 181 names the offer.
		ListSet subRelations = offerDefinition.getSubRelations();

		if (subRelations.isEmpty() )
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(181, new TypedList(String.class),offerDefinition,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}
		
		// pcItem keeps the last product found, and the loop stops at the first one of type PR.
		PcProductDefinition pcItem = null;
		Iterator _itr_s = subRelations.iterator();
		while (_itr_s.hasNext())
		{
			Relation s = (Relation)  _itr_s.next();
			// For a child offer, the nested offers are searched for the first product relation.
			if (s.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.OF)
			{
				CompositeCatalogItem offer = (CompositeCatalogItem)s.getCHILDVal();
				Relation relation = null;
				// At each offer level the relations are scanned: the first PR child ends the
				// search, otherwise the first OF child becomes the next level. Example: offer B
				// with children OF C and PR P finds P at B, even though C comes first.
				searchOffers:
				while (offer != null)
				{
					ListSet relations = offer.getSubRelations();
					Iterator _itr_r = relations.iterator();
					CompositeCatalogItem nextOffer = null;
					while (_itr_r.hasNext())
					{
						Relation r = (Relation)  _itr_r.next();
						if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)
						{
							relation = r;
							break searchOffers;
						}
						// Only the first offer child on a level is followed; later offer children
						// at that level are never searched.
						if (nextOffer == null && r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.OF)
							nextOffer = (CompositeCatalogItem)r.getCHILDVal();
					}
					// With no offer child the walk ends and relation stays null.
					offer = nextOffer;
				}
				// A product relation whose child is not a PcProductDefinition leaves pcItem as it
				// was.
				if (relation != null && relation.getCHILDVal() instanceof PcProductDefinition)
					pcItem = (PcProductDefinition)relation.getCHILDVal();
			}
			else if (s.getCHILDVal() instanceof PcProductDefinition)
			{
				pcItem = (PcProductDefinition)s.getCHILDVal();
			}

			// The outer loop stops at the first product definition of type PR.
			if (pcItem !=null)
			{
				if (pcItem.getItemTypeVal() == CatalogItemTypeTP.PR)
					break;
			}

		}

		// Without a PR product definition the menu cannot be built: message 164 with errorCN.
		if (pcItem == null || pcItem.getItemTypeVal() != CatalogItemTypeTP.PR)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class),null,null,null,null,0); 
 
			oStatus.value = ErrorCode.errorCN;
			return ;
		}



		// validOrderActions may hold the same action several times when several processes map to
		// it.
		List validOrderActions = new TypedList(ActionTypeTP.ActionType.class);
		APStatusTP.APStatus state = APStatusTP.IN;
		// Process definitions are read with a null action and cancel flag _0.
		ListSet processes = pcItem.getProcessDefinitionByAction(null,BooleanValTP._0);
		// Actions allowed from status IN by the state transition table restrict the process
		// actions.
		List validActions = OaStateTransition.getAvailableActionsStatic(state);
		Iterator _itr_process = processes.iterator();
		while (_itr_process.hasNext())
		{
			PcProcessDefinition process = (PcProcessDefinition) _itr_process .next();

			ActionTypeTP.ActionType processMapActionType = process.getProcessMapActionVal();
			// A process action is kept when it equals any allowed action; the break stops the
			// inner scan at the match.
			Iterator _itr_action = validActions.iterator();
			while (_itr_action.hasNext())
			{
				ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)  _itr_action.next();
				if (action == processMapActionType)
				{
					validOrderActions.add(processMapActionType);
					break;
				}
			}
		}
		// One PS occurrence is removed.
		ActionTypeTP.ActionType toBeRemoved = ActionTypeTP.PS;
		validOrderActions.remove(toBeRemoved);
		// Without the OaMenuList cache, message 381 is pushed and the outputs are left as passed
		// in.
		Object existObj = OaMenuList.getOaMenuList();
		if (existObj == null)
		{
			IlSession.getSession().getMessageStack().
				push(new IlMessage(381));
			return;
		}
		// Filtering uses the PC menu, with names built as menu, double underscore, action.
		OAMenuTP.OAMenu menuName = OAMenuTP.PC;
		Locale locale = IlSession.getSession().getLocale();
		oValidOrderActionsCodes.value = new mellano.epi.util.ProtectableList(oValidOrderActionsCodes.value);
		oValidOrderActionsDecodes.value = new mellano.epi.util.ProtectableList(oValidOrderActionsDecodes.value);
		Iterator _itr_iter = validOrderActions.iterator();
		while (_itr_iter.hasNext())
		{
			ActionTypeTP.ActionType action = (ActionTypeTP.ActionType)  _itr_iter.next();
			// Actions without an OaMenu entry are skipped; the others add a code and a locale
			// decode at the same index.
			String objName = menuName + "__" + Utils.strCast(action);
			existObj = IlQuery.IsMem(OaMenu.class, objName);
			if (existObj == null)
				continue;
			oValidOrderActionsCodes.value.add(action.getCode());
			oValidOrderActionsDecodes.value.add(action.getDecode(locale));
		}
	}catch (Exception e)
	{
		IlMessage msg = new IlMessage (3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}

}

    /**
     * Moves the currently assigned product to a new customer through a
     * change-ownership order action.
     *
     * @param iOrderUnitId
     * @param iApId
     * @param iNewCustId
     * @param oStatus
     * @return the updated product version, if the operation was successful, or
     * null otherwise.
     */
    public static ApItem recieveProductOwnership(String iOrderUnitId, String iApId, String iNewCustId, ErrorCodeHolder oStatus) {
        // Steps in order: lock the order, load the currently assigned item, check the CW
        // transition is legal, reject the same owner, remember pending order actions, create the
        // CW order action with the product locked, reject any pending action due later, create the
        // new item version and check it, version the owner with the new customer, then commit.
        // Every failure after locking closes the transaction with false and calls
        // cancellEmptyOrder.
        try {

            OmOrderUnit orderUnit = null;
            ApItem apMainItem = null;
            ApItem newMainItem = null;
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            OmOrderAction newOrderAction = null;
            ApVersion newVersion = null;
            boolean retValue = false;
            List msgParams = new TypedList(String.class);
            String oaRefs = "";

            boolean getActive = true;
            OmOrderAction orderAction = null;
            String orderId = null;
            OaStateTransition stateTransObj = null;
            APStatusTP.APStatus apStatus = null;
            MlCustomer mlCust = null;
            ApOwnerReference newCustVersion = null;
            ApOwnerReference currOwner = null;
            ActionTypeTP.ActionType oaType = ActionTypeTP.CW;
            ApProductBldr apBuilder = null;

            // The unit is looked up as active, and the order id for locking follows the same rule
            // as provideNewOffer.
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
            if (orderUnit instanceof OmOrderAction) {
                orderAction = (OmOrderAction) orderUnit;
                orderId = Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal());
            } else {
                orderId = Utils.strCast(iOrderUnitId);
            }

            // A lock failure pushes the lock message and still asks cancellEmptyOrder to remove
            // the order.
            if (IlSession.lockAndStartTransaction(new String[]{orderId}) != ErrorCode.successCN) {
                IlMessage msg = getLockingMessage(orderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                cancellEmptyOrder(orderUnit);
                return null;
            }

            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus.value);
            // The currently assigned item of the AP id is the one whose owner changes.
            apMainItem = ApController.getCurrentlyAssignedItem(iApId, oStatusH);
            oStatus.value = oStatusH.value;

            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // Final status and sub status decide, through OaStateTransition.isLegalAction, whether
            // CW may run.
            apStatus = apMainItem.getFinalStatusVal();
            APSubStatusTP.APSubStatus apSubStatus = apMainItem.getService_Misc().calculateFinalSubStatus();

            stateTransObj = OaStateTransition.getOaStateTransition();
            // An illegal action pushes message 217 with the action decode and status__substatus
            // decodes.
            if (!stateTransObj.isLegalAction(apStatus, apSubStatus, oaType)) {
                // the action is not allowed for the product's current status and sub status
                Locale locale = IlSession.getSession().getLocale();
                msgParams.add(oaType.getDecode(locale));
                msgParams.add(apStatus.getDecode(locale) + "__" + apSubStatus.getDecode(locale));
                IlSession.getSession().getMESSAGE_STACKVal().push(217, msgParams, null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // A product without an owner reference cannot change owner: message 164.
            currOwner = apMainItem.getOwner();
            if (currOwner == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // don't allow creating oa if the customer is the same
            if (currOwner.getCustomer().getCustomerIdVal().equals(iNewCustId)) {
                // Moving to the current owner is rejected with message 220 naming the customer.
                msgParams.add(iNewCustId);
                IlSession.getSession().getMESSAGE_STACKVal().push(220, msgParams, null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // Pending actions are captured before the new action is created, so the new one is not
            // among them.
            orderActions = new ProtectableListSet(getPendingOAs(iApId));
            ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
            // The builder is not a provide; it carries the item's product definition and action
            // type CW.
            oStatus.value = prepareAPBuilder(orderUnit, oaType, apMainItem.getProductDefinition(), false, apBuilderH);
            apBuilder = apBuilderH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // Mode NA, the AP id as an object to lock, and the current item as main item feed
            // createNewOrderAction.
            apBuilder.setModeVal(OrderActionParentRelationTP.NA);
            apBuilder.addObjectsToLock(EpiCollections.singletonTypedList(java.lang.String.class, iApId));
            apBuilder.setMainItemVal(apMainItem);

            oStatusH = new ErrorCodeHolder(oStatus.value);
            // createNewOrderAction also schedules the new action, so its due date exists for the
            // comparison below.
            newOrderAction = createNewOrderAction(apBuilder, oStatusH);
            oStatus.value = oStatusH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // Every pending action due later than the new one (compare returns 1) adds its
            // reference number followed by a space. Example: two later actions give "R1 R2 ",
            // which is non-empty and fails with message 218.
            if (!orderActions.isEmpty()) {
                Iterator oaIterator = orderActions.iterator();

                while (oaIterator.hasNext()) {
                    OmOrderAction oa = (OmOrderAction) oaIterator.next();
                    //if new OA dueDate is earlier than current OAs then fail
                    if ((ApDatetime.compare(oa.getDueDateVal(), newOrderAction.getDueDateVal()) == 1)) {
                        oaRefs = oaRefs + Utils.strCast(oa.getReferenceNumberVal());
                        oaRefs = oaRefs + " ";
                    }
                }

                if (!oaRefs.equals("")) {
                    msgParams.add(oaType.getDecode(IlSession.getSession().getLocale()));
                    msgParams.add(oaRefs);
                    IlSession.getSession().getMESSAGE_STACKVal().push(218, msgParams, null, null, null, null, 0);
                    IlSession.endTransaction(false);
                    cancellEmptyOrder(orderUnit);
                    oStatus.value = ErrorCode.errorCN;
                    return null;
                }
            }

            oStatusH = new ErrorCodeHolder(oStatus.value);
            // createNewVersion makes the version of the item that the new order action changes.
            newVersion = apMainItem.createNewVersion(newOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // The new version must be a main ApItem; anything else pushes message 175 naming the
            // new order action.
            if (newVersion instanceof ApItem && ((ApItem) newVersion).isMain()) {
                newMainItem = (ApItem) newVersion;
            } else {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), newOrderAction, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // The order action points to the new version as its main item.
            newOrderAction.setAPITEM_RELVal(newMainItem);

            ApOaValidityCheck validityCheck = ApOaValidityCheck.getInstance();
            // Validity is checked with the new action's due date passed as both date arguments.
            retValue = validityCheck.checkValidityOfOrderAction(newMainItem, newOrderAction.getDueDateVal(), newOrderAction.getDueDateVal(), null);
            if (!retValue) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // The new version must accept the target customer; otherwise message 381.
            if (!newMainItem.isAvailableForChangeOwnership(iNewCustId)) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            oStatusH = new ErrorCodeHolder(oStatus.value);
            // The owner reference gets a new version under the new order action, and it is pointed
            // at the new customer below.
            newCustVersion = (ApOwnerReference) currOwner.createNewVersion(newOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            // An unknown customer pushes message 164 and stops before anything is changed on the
            // version.
            mlCust = MlCustomer.GetCustomerByCustomerId(iNewCustId);
            if (mlCust == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // Customer ids are updated on the owner version, the new main item and its root offer.
            newCustVersion.setCustomer(mlCust);
            newMainItem.setCustomerIdVal(iNewCustId);
            newMainItem.getRootOffer().setCustomerIdVal(iNewCustId);

            // A failed commit still calls cancellEmptyOrder and returns null.
            oStatus.value = IlSession.endTransaction(true);
            if (oStatus.value != ErrorCode.successCN) {
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            return (ApItem) newVersion;

        } catch (Exception e) {
            // An exception closes an open transaction with false; cancellEmptyOrder is not called
            // on this path.
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Cancels the given empty order; called from recieveProductOwnership when
     * the ownership change fails.
     */
    public static void cancellEmptyOrder(OmOrderUnit iOrderUnit) {

        // Cancels an empty order in its own locked transaction through the CancelOrderAction
        // service; failures push message 205 or the lock message and return quietly.
        try {
            CancelOrderAction ocsCancelOAService = null;
            ErrorCode oStatus = null;
            String orderId = null;
            // The unit's own id is locked here, not its parent order's id.
            orderId = Utils.strCast(iOrderUnit.getOrderUnitIdVal());

            // A lock failure pushes the lock message and does nothing else.
            if (IlSession.lockAndStartTransaction(new String[]{orderId}) != ErrorCode.successCN) {
                IlMessage msg = getLockingMessage(iOrderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                return;
            }

            CancelOrderActionHolder ocsCancelOAServiceH = new CancelOrderActionHolder(ocsCancelOAService);
            // The service is created through its holder; its creation status is not checked.
            CancelOrderAction.createObject(ocsCancelOAServiceH);
            ocsCancelOAService = ocsCancelOAServiceH.value;

            OmOrderUnitHolder iOrderUnitH = new OmOrderUnitHolder(iOrderUnit);
            // doCancelEmptyOrder may replace the unit in the holder; a failing status pushes
            // message 205 and closes the transaction with false.
            oStatus = ocsCancelOAService.doCancelEmptyOrder(iOrderUnitH);
            iOrderUnit = iOrderUnitH.value;

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(205, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                return;
            }
            // A failing commit only pushes message 205.
            if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(205, new TypedList(String.class), null, null, null, null, 0);
            }


        } catch (Exception e) {
            // An exception closes an open transaction with false and pushes message 3009.
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * Builds the message shown when an order cannot be locked, using the unit's reference number.
     */
    private static IlMessage getLockingMessage(OmOrderUnit orderUnit) {
        String orderID = orderUnit.getReferenceNumberVal();
        IlMessage msg;
        // With lock user display on, the message also names the current lock owners reported by
        // HrmHook; otherwise only the reference number is used.
        if (Ilinitializer.getDisplayLockUserName()) {
            String owner = HrmHook.getCurrentLockOwners(orderUnit);
            msg = new IlMessage(1000666, orderID, owner);
        } else {
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }

    /**
     * Returns the text of the topmost message that is not named GEN empty, popping those GEN empty
     * messages off the stack, so the stack is changed by this call. A null stack returns null.
     */
    public static String getLastSignificantMessage(IlMessageStack iStack) {

        try {
            String messageText = null;
            IlMessage newMsg = null;

            // The null check covers only the stack itself.
            if (iStack == null) {
                return null;
            }

            // The top message text is read first, so a stack holding only GEN empty messages
            // returns the last text read.
            newMsg = iStack.peek();
            messageText = newMsg.getMsgText();

            // Example: top GEN empty above message X pops the top and returns X's text, leaving X
            // on top.
            while (newMsg != null && newMsg.getMsgName().equals("GEN empty")) {
                newMsg = (IlMessage) iStack.pop();
                newMsg = iStack.peek();

                if (newMsg != null) {
                    messageText = newMsg.getMsgText();
                }
            }

            // Exceptions push message 3009 and return null.
            return messageText;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Overload passing true for saveChangeOwnershipOAOnly and validateOA.
     */
    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem, OmOrderAction iNewOrderAction,
            java.lang.String iNewCustId, ErrorCodeHolder oStatus) {

        // The organization id defaults to null through the next overload.
        ChangeProductOwnership(iNewMainItem, iOldMainItem, iNewOrderAction, iNewCustId, true, true, oStatus);
    }

    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem,
            OmOrderAction iNewOrderAction, java.lang.String iNewCustId, boolean saveChangeOwnershipOAOnly,
            boolean validateOA, ErrorCodeHolder oStatus) {

        // Delegates with a null organization id, passing the saving and validation flags
        // through.
        ChangeProductOwnership(iNewMainItem, iOldMainItem, iNewOrderAction, iNewCustId, saveChangeOwnershipOAOnly, validateOA, null, oStatus);
    }

    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem,
            OmOrderAction iNewOrderAction, java.lang.String iNewCustId, boolean saveChangeOwnershipOAOnly,
            boolean validateOA, java.lang.String orgID,
            ErrorCodeHolder oStatus) {
        // Moves a new main item version to a new customer. It optionally validates availability
        // for change ownership, versions the old item's owner under the new order action, and sets
        // customer, root customer and organization ids. Then it either sets the owner reference
        // (subscription group change) or removes all payers and reinitialises the product site.
        // Errors set oStatus to errorCN, except exceptions, which only push message 3009.
        try {
            MlCustomer mlCust = null;
            ApOwnerReference newCustVersion = null;
            ApOwnerReference currOwner = null;

            // The new action's type decides between change-ownership handling and
            // subscription-group handling.
            ActionTypeTP.ActionType newOrderActionType = iNewOrderAction.getOrderTypeNameVal();
            OaNameGroup nameGroup = OaNameGroup.getInstance();
            boolean coOAType = nameGroup.isChangeOwnershipOA(newOrderActionType);
            boolean csOAType = nameGroup.isChangeSubscriptionGroupOA(newOrderActionType);

            // Availability is checked only when validateOA is true and the action is a
            // change-ownership action.
            if (validateOA) {
                if (coOAType) {
                    if (!iNewMainItem.isAvailableForChangeOwnership(iNewCustId)) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        oStatus.value = ErrorCode.errorCN;
                        return;
                    }
                }
            }
            // With saveChangeOwnershipOAOnly false the method returns after validation and leaves
            // oStatus unchanged.
            if (saveChangeOwnershipOAOnly == false) {
                return;
            }
            // The owner is read from the old main item, while the customer fields are set on the
            // new one.
            currOwner = iOldMainItem.getOwner();
            if (currOwner == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return;
            }

            // createNewVersion writes its status into the holder; the customer lookup runs
            // whatever that status is.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus.value);
            newCustVersion = (ApOwnerReference) currOwner.createNewVersion(iNewOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            mlCust = MlCustomer.GetCustomerByCustomerId(iNewCustId);
            if (mlCust == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return;
            }

            // The new owner version points at the new customer before root and organization ids
            // are derived.
            newCustVersion.setCustomer(mlCust);

            // For a subscription group change the root customer comes from the new action's order
            // and the organization id from orgID.
            if (csOAType) {
                // the root customer id is taken from the order of the new order action
                newCustVersion.setrootCustomerID(iNewOrderAction.getorder().getrootCustomerIdVal());
                newCustVersion.setOrganizationIdVal(orgID);
            } else {
                // Otherwise the customer's root id is used, or the customer's own id when it has
                // no root.
                if (mlCust.getrootCustomerId() != null) {
                    newCustVersion.setrootCustomerID(mlCust.getrootCustomerId());
                } else {
                    newCustVersion.setrootCustomerID(mlCust.getCustomerIdVal());
                }
            }
            // The new main item takes both the new customer id and the root id just set on the
            // owner version.
            iNewMainItem.setCustomerIdVal(iNewCustId);
            iNewMainItem.setRootCustomerID(newCustVersion.getrootCustomerID());

            // The organization id is then set from the customer's organization, or null when it
            // has none, in both branches.
            if (mlCust.getOrganization() == null) {
                newCustVersion.setOrganizationIdVal(null);
            } else {
                String newOrganizationID = mlCust.getOrganization().getCustomerIdVal();

                newCustVersion.setOrganizationIdVal(newOrganizationID);
            }

            // A subscription group change sets the new owner reference on the item; otherwise all
            // payers are removed and the site id is initialised for the new customer.
            if (csOAType) {
                iNewMainItem.setOwner((ApObjCustomerRef) newCustVersion.getObjVal());
            } else {
                // A failed payer removal pushes message 164; a failed site initialisation sets
                // errorCN without a message.
                if (iNewMainItem.removeAllPayers() == ErrorCode.successCN) {
                    if (Services.getInstance().initProductSiteId(mlCust, iNewMainItem) == ErrorCode.errorCN) {
                        oStatus.value = ErrorCode.errorCN;
                    }
                } else {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static ErrorCode checkOAScheduling(
        ApItem m_this,
        ApItem caller,
        ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName) {
        // Checks whether a dependent order action's schedule conflicts with an enabling one under
        // the applicable constraint rules. A conflict pushes message 698 or 770 and returns
        // confirmationCN; a failed reschedule returns errorCN; no conflict returns successCN.
        // Dependent milestones other than Completed may be rescheduled through setDueDateByMSType
        // on the way.
        try {

            // m_this gives the dependent side through its context order action; caller gives the
            // enabling side through its own order action.
            OmOrderAction depOA = m_this.getContextOrderAction();
            OmOrderAction ordActPriValidity = caller.getOrderAction();
            java.util.Date depOADate = null;
            java.util.Date priValidityDate = null;
            ActionTypeTP.ActionType depActionType = null;
            ActionTypeTP.ActionType priActionType = null;
            java.util.List appRules = new java.util.ArrayList();
            DynServiceTypeTP.DynServiceType servTypeAsIs = null;
            DynServiceTypeTP.DynServiceType servTypeToBe = null;
            ErrorCode status = null;
            // Initial value before any comparison result is known
            int pivotVal = -2147483647;
            // Sentinel until a milestone comparison writes it.
            int MSComparisonRes = -2147483647;
            BxRendezvous rzv = null;
            java.util.List params =
              new mellano.epi.util.TypedList(String.class);
            String oaRefNums = " ";
            ListSet milestones =
              new TypedListSet(BxMilestoneRs.class);
            boolean scheduleRendezvous = true;

            // An enabling caller in state AS never conflicts.
            if (caller.getVersionStateVal() == APStateTP.AS) {
                return ErrorCode.successCN;
            }
            // A dependent action whose completion is already achieved needs no checks.
            if (depOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1) {
                return ErrorCode.successCN;
            }
            // pivotVal takes its sign from DateTime.compareDateTime(depOADate, priValidityDate)
            // and drives the completion and rendezvous branches.
            depOADate = depOA.getDueDateVal();
            priValidityDate = ordActPriValidity.getDueDateVal();
            IntegerHolder pivotValH = new IntegerHolder(pivotVal);
            DateTime.compareDateTime(
              depOADate,
              priValidityDate,
              pivotValH);
            pivotVal = pivotValH.value;
            depActionType = depOA.getOrderTypeNameVal();
            priActionType = ordActPriValidity.getOrderTypeNameVal();
            servTypeAsIs =
              depOA
                .getAPITEM_RELVal()
                .getServiceTypeVal();
            servTypeToBe =
              ordActPriValidity
                .getAPITEM_RELVal()
                .getServiceTypeVal();
            ErrorCodeHolder statusH = new ErrorCodeHolder(status);
            // The rule lookup is the same as in createConstraintsWithConditions; no rules means no
            // conflict.
            appRules =
              ApOaConstraintList.getMostAppropriateConstraints(
                depActionType,
                priActionType,
                servTypeAsIs,
                servTypeToBe,
                iActivityName,
                statusH);
            status = statusH.value;
            if (status != ErrorCode.successCN) {
                IlSession.getSession().getMessageStack().push(
                  new IlMessage(381));
                return ErrorCode.errorCN;
            }

            if (appRules == null || appRules.isEmpty()) {
                return ErrorCode.successCN;
            }
            for (java.util.Iterator _itr_c = appRules.iterator();
              _itr_c.hasNext();
              ) {
                // Rules are checked in order, and the first one that finds a conflict ends the
                // method.
                ApOaConstraint c = (ApOaConstraint)_itr_c.next();

                // A rule on a dependent milestone other than Completed compares that milestone
                // with the rule's enabling milestone.
                if (c.getdependingMSType() != MilestoneTypeTP.Completed) {
                    // A snapshot of the dependent action's milestones as new OmOaMsDd objects is
                    // passed on as the actual due dates for rescheduling.
                    ListSet oa_ms_dd_updated =
                      new TypedListSet(OmOaMsDd.class);
                    IntegerHolder MSComparisonResH = new IntegerHolder(MSComparisonRes);
                    ListSet oa_ms_td_list = depOA.getOA_MILESTONEsVal();
                    BxMilestoneRs milestone;
                    for (java.util.Iterator _itr_dms =
                      oa_ms_td_list.iterator();
                      _itr_dms.hasNext();
                       ) {
                        milestone = (BxMilestoneRs)_itr_dms.next();

                        OmOaMsDd tmpMSDateRs = null;
                        OmOaMsDdHolder tmpMSDateRsH = new OmOaMsDdHolder(tmpMSDateRs);
                        // Each copy keeps a milestone's type and due date; its creation status
                        // goes to the shared holder.
                        createNewMSDueDate(
                          milestone.getMilestoneTypeVal(),
                          milestone.getDueDateVal(),
                          tmpMSDateRsH,
                          statusH);
                        oa_ms_dd_updated.add(tmpMSDateRsH.value);
                    }

                    BxMilestoneRs dependentMs = null;
                    BxMilestoneRs enablingMs = null;
                    BxMilestoneRsHolder dependentMsH = new BxMilestoneRsHolder(dependentMs);
                    BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
                    // Both rule milestones are fetched by type from their order actions through
                    // holders.
                    depOA.getOAMilestoneByType(
                      c.getdependingMSType(),
                      dependentMsH);
                    ordActPriValidity.getOAMilestoneByType(
                      c.getenablingMSType(),
                      enablingMsH);
                    DateTime.compareDateTime(
                      dependentMsH.value.getDueDateVal(),
                      enablingMsH.value.getDueDateVal(),
                      MSComparisonResH);
                    MSComparisonRes = MSComparisonResH.value;

                    // A negative result moves the dependent milestone to the enabling milestone's
                    // due date.
                    if (MSComparisonRes < 0)
                    {
                        boolean result;
                        // setDueDateByMSType may also shift the following milestones when
                        // propagation is enabled.
                        result =
                          setDueDateByMSType(
                            c.getdependingMSType(),
                            enablingMsH.value.getDueDateVal(),
                            oa_ms_dd_updated,
                            depOA,
                            statusH);
                        // After a successful move the message carries both reference numbers and
                        // the shifted completion date, and the method returns confirmationCN.
                        if (result)
                        {
                            params.add(
                              ordActPriValidity
                                .getReferenceNumberVal());
                            params.add(
                              depOA.getReferenceNumberVal());
                            BxMilestoneRs tmpDependentMs = null;
                            BxMilestoneRsHolder tmpDependentMsH =
                              new BxMilestoneRsHolder(tmpDependentMs);
                            // The seconds between the enabling and dependent milestone dates are
                            // added to the completion date for the message. Example: a difference
                            // of 3600 turns a 10:00 completion into 11:00.
                            DoubleHolder diff =
                              new DoubleHolder(Double.NaN);
                            DateHolder tempMsDueDateOfDepMS =
                              new DateHolder((Date)null);
                            depOA.getOAMilestoneByType(
                              c.getdependingMSType(),
                              tmpDependentMsH);
                            java.util.Date msDateOfdependingMs =
                              tmpDependentMsH.value.getDueDateVal();
                            ordActPriValidity.getOAMilestoneByType(
                              c.getenablingMSType(),
                              enablingMsH);
                            java.util.Date msDateOfenablingMs =
                              enablingMsH.value.getDueDateVal();
                            DateTime.getDiffInSeconds(
                              msDateOfenablingMs,
                              msDateOfdependingMs,
                              diff);

                            // Shift the dependent completion date by the same offset
                            BxMilestoneRs dependentCompMs = null;
                            // The dependent Completed milestone supplies the base date shown in
                            // the message.
                            BxMilestoneRsHolder dependentCompMsH =
                              new BxMilestoneRsHolder(dependentCompMs);
                            depOA.getOAMilestoneByType(
                              MilestoneTypeTP.Completed,
                              dependentCompMsH);
                            tempMsDueDateOfDepMS.value =
                              dependentCompMsH.value.getDueDateVal();
                            DateTime.addSeconds(
                              tempMsDueDateOfDepMS,
                              diff.value);
                            params.add(
                              DateTime.toGUIDateFormat(
                                tempMsDueDateOfDepMS.value));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                698,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            // confirmationCN tells the caller the user must confirm the shifted
                            // schedule.
                            return ErrorCode.confirmationCN;
                        }
                        else
                        {
                            // A failed move returns errorCN without a message of its own.
                            return ErrorCode.errorCN;
                        }

                    }
                } else if (pivotVal < 0) // the dependent order action is due before the enabling one
                {
                    // A Completed dependent rule with a negative pivot is reported with the
                    // enabling milestone date in message 698, without rescheduling anything.
                    BxMilestoneRs enablingMs = null;
                    BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
                    params.add(
                      ordActPriValidity
                        .getReferenceNumberVal());
                    params.add(
                      depOA.getReferenceNumberVal());
                    ordActPriValidity.getOAMilestoneByType(
                      c.getenablingMSType(),
                      enablingMsH);
                    java.util.Date msDateOfenablingMs;
                    msDateOfenablingMs =
                      enablingMsH.value.getDueDateVal();
                    params.add(
                      DateTime.toGUIDateFormat(
                        msDateOfenablingMs));
                    IlSession
                      .getSession()
                      .getMESSAGE_STACKVal()
                      .push(698, params, null, null, null, null, 0);
                    // Returns immediately; the remaining rules are not checked.
                    return ErrorCode.confirmationCN;
                }
                // Rendezvous constraint on completion while the dependent order action is due later
                if (pivotVal > 0
                  && c
                    .getoaConstraintType()
                    == ConstraintTypeTP
                      .RN
                  && c.getenablingMSType()
                    == MilestoneTypeTP
                      .Completed) {
                    // With a positive pivot and a rendezvous rule on the enabling Completed
                    // milestone, an existing rendezvous decides what happens.
                    rzv =
                      ordActPriValidity
                        .checkRendzvousExistsByOA(
                          MilestoneTypeTP.Completed);
                    // An achieved enabling completion ends the rule loop with break, and the
                    // method returns success.
                    if (rzv != null) {
                        if (ordActPriValidity
                          .isAchieved(MilestoneTypeTP.Completed)
                          == BooleanValTP._1)
                        {
                            scheduleRendezvous = false;
                            break;
                        } else if (caller.getVersionStateVal() == APStateTP.OR
                          && scheduleRendezvous) { // construct params for IlMessage
                            // For an OR caller the message lists the caller's reference number,
                            // the order action references of every milestone in the rendezvous,
                            // and the dependent due date, under message 770.
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            milestones =
                              new mellano
                                .epi
                                .util
                                .ProtectableListSet(
                                rzv.getMilestonesVal());
                            // Each reference is followed by a comma and a space, so the text ends
                            // with a separator.
                            java.util.Iterator _itr_m = milestones.iterator();
                            while (_itr_m.hasNext()) {
                                BxMilestoneRs m = (BxMilestoneRs)_itr_m.next();
                                oaRefNums += (String)Utils.strCast(
                                  m.getOrderActionRefNum());
                                oaRefNums += (String)Utils.strCast(", ");
                            }
                            // oaRefNums starts with a single space before the first reference.
                            params.add(oaRefNums);
                            params.add(
                              DateTime.toGUIDateFormat(
                                depOADate));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                770,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            return ErrorCode.confirmationCN;
                        }
                    } else if (caller.getVersionStateVal() == APStateTP.OR) { // no rendezvous exists yet
                        // Without a rendezvous, an OR caller whose completion is not yet reached
                        // gets message 698 with its own reference twice and the dependent due
                        // date.
                        if (ordActPriValidity
                          .isReached(MilestoneTypeTP.Completed)
                          == BooleanValTP._0) {
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            params.add(
                              DateTime.toGUIDateFormat(
                                depOADate));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                698,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            return ErrorCode.confirmationCN;
                        }
                    }
                }
            }
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return ErrorCode.errorCN;
        }
        // No rule found a conflict.
        return ErrorCode.successCN;
    }

    public static boolean checkValidityOfChangeOwnership(
        String m_this,
        String newCustomerId) {
        // Checks whether the product can change owner to newCustomerId; when it cannot, message
        // 217 names action CW and the product's final status, and false is returned.
        try {
            ErrorCode status = null;
            mellano
              .oms
              .infra
              .domains
              .APStatusTP
              .APStatus apStatus = null;
            boolean retValue = false;
            ActionTypeTP.ActionType oaType =
              ActionTypeTP.CW;

            ErrorCodeHolder statusH = new ErrorCodeHolder(status);
            // The item valid at ApDatetime.maxDate for the id is checked; a failed lookup or
            // missing item pushes message 209.
            ApItem APItem = ApController.getItemByDate(m_this, ApDatetime.maxDate, statusH);
            status = statusH.value;

            if (status != ErrorCode.successCN || APItem == null) {
                IlSession
                  .getSession()
                  .getMESSAGE_STACKVal().push(209, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            // The item itself makes the availability decision.
            retValue = APItem.isAvailableForChangeOwnership(newCustomerId);
            if (retValue == true) {
                return true;
            }

            java.util.List s =
              new mellano.epi.util.TypedList(String.class);

            apStatus = APItem.getFinalStatusVal();

            // Decodes come from ApController for both the CW action and the final status.
            s.add(ApController.getDecodeByValidValue(oaType));
            s.add(
              ApController.getDecodeByValidValue(apStatus));
            IlSession
              .getSession()
              .getMESSAGE_STACKVal()
              .push(
                217,
                s,
                null,
                null,
                null,
                null,
                0);

            return false;
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    public static boolean isOfferHasMoreThanOneProduct(String _offerId) {
        // Returns true when the offer has more than one sub relation to a PR catalog item; an
        // unknown id pushes message 254 and returns false.
        try {
            ProductOfferDefinition offerDef = null;
            PcCatalogItem catalogItem = null;
            String offerId = Utils.strCast(_offerId);
            ListSet lsRel =
              new TypedListSet(Relation.class);
            boolean retval = false;
            // The catalog item is cast to ProductOfferDefinition, so another item type throws and
            // the catch returns false.
            catalogItem =
              PcCatalogItem.getCatalogItemByKey(offerId);

            if (catalogItem == null) {
                IlSession
                  .getSession()
                  .getMESSAGE_STACKVal().push(254, new TypedList(String.class), null, null, null, null, 0);
                return retval;
            }

            offerDef =
              (ProductOfferDefinition)catalogItem;
            // Sub relations are filtered to child type PR, with empty role, charge event and
            // association type lists and null for the other criteria.
            lsRel =
              new mellano
                .epi
                .util
                .ProtectableListSet(
                offerDef.getRelevSubRelByParams(
                  null,
                  null,
                  mellano
                    .epi
                    .util
                    .EpiCollections
                    .singletonTypedList(
                      CatalogItemTypeTP.CatalogItemType.class,
                      CatalogItemTypeTP.PR),
                  null,
                  new mellano.epi.util.TypedList(RoleTP.Role.class),
                  new mellano.epi.util.TypedList(ChargeEventTP.ChargeEvent.class),
                  new mellano.epi.util.TypedList(AssociationTypeTP.AssociationType.class)));

            // Example: two product relations give true, one gives false.
            if (lsRel.size() > 1) {
                retval = true;
            }
            return retval;
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    /**
     * Linear search for an exact string match, used to find duplicates within one shopping-basket
     * context.
     */
    private static boolean checkPreviousSBItems(
        java.util.List sbItemId,
        String current) {
        if (!sbItemId.isEmpty()) {
            for (java.util.Iterator _itr_prevID = sbItemId.iterator();
              _itr_prevID.hasNext();
              ) {
                String prevID = (String)_itr_prevID.next();
                if (current.equals(prevID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks CheckCancelOrderServices which leaving products and order actions cause quantity
     * problems and which are normal, and appends each result list to the matching output list.
     */
    public static void checkOffersValidity(
        java.util.List leavingProductIds,
        java.util.List leavingOAIds,
        java.util.List problemProductIdsForReplaceOffer,
        java.util.List problemOAIdsForReplaceOffer,
        java.util.List otherNormalProductIds,
        java.util.List otherOANormalIds) {

        //Create the input and fill it
        CheckOfferValidityInput input = new CheckOfferValidityInput();
        // Both id lists are passed to one service call.
        input.setLeavingOAIds(leavingOAIds);
        input.setLeavingProductIds(leavingProductIds);

        CheckOfferValidityOutput output =
          CheckCancelOrderServices
            .getInstance()
            .checkOffersValidity(
            input);

        // A null output leaves all four lists untouched.
        if (output == null) {
            return;
        }

        // copyInto ignores a null target or source, so callers may pass null for lists they do not
        // need.
        copyInto(problemProductIdsForReplaceOffer,
          output.getQuantityProblemProductIds());

        copyInto(problemOAIdsForReplaceOffer,
          output.getQuantityProblemOAIds());

        copyInto(otherNormalProductIds,
          output.getNormalProductIds());

        copyInto(otherOANormalIds,
          output.getNormalOAIds());
    }

    /**
     * Appends every element of source to target when neither is null.
     */
    private static void copyInto(java.util.List target, java.util.List source) {
        if (target != null && source != null) {
            target.addAll(source);
        }
    }
    /**
     * Replaces ApIds_H.value with the ids that need replace-offer treatment and returns whether
     * that list is non-empty. For order actions these are the quantity-problem ids; for products,
     * the quantity-problem ids followed by the mandatory-problem ids not already listed.
     */
    public static boolean checkROTreatmentNeeded(ProvideContextTP.ProvideContext IdContext, mellano.epi.util.params.ListHolder ApIds_H, java.util.List otherNormalIds)
    {
    	
    	try{
    		// A null holder returns false without a service call.
    		if (ApIds_H == null){
    			return false;
    		}
    		// The product problem list starts empty and is filled only when the service returns
    		// output.
    		java.util.List All_problemProductIdsForReplaceOffer=new ArrayList();
    		java.util.List problemOAIdsForReplaceOffer=null;
    		// The ids are copied before the holder value is replaced.
    		java.util.List ApIdsForReplaceOffer = new mellano.epi.util.ProtectableList(ApIds_H.value);
			CheckOfferValidityInput input =
				new CheckOfferValidityInput();
			CheckOfferValidityOutput output;
    		// Context OA checks the ids as leaving order actions; any other context checks them as
    		// leaving products.
    		if (IdContext ==ProvideContextTP.OA)
    		{
				input.setLeavingOAIds(ApIdsForReplaceOffer);
                
				output =
					CheckCancelOrderServices
						.getInstance()
						.checkOffersValidity(
						input);

				if(output != null)
				{
					problemOAIdsForReplaceOffer =
					output.getQuantityProblemOAIds();
			    }
				// The holder becomes the quantity-problem OA list, or null when the output was
				// null.
				ApIds_H.value = problemOAIdsForReplaceOffer;

    		}else //treat products list
    		{
				input.setLeavingProductIds(ApIdsForReplaceOffer);
                
				output =
					CheckCancelOrderServices
						.getInstance()
						.checkOffersValidity(
						input);
				
				if(output != null)
				{
					if(output.getQuantityProblemProductIds() != null)
					{
					    All_problemProductIdsForReplaceOffer.addAll(output.getQuantityProblemProductIds());
					}
					
					if(output.getMandatoryProblemProductIds() != null)
					{
						//To avoid a product which violate two rules - to appear twice in our list 
						output.getMandatoryProblemProductIds().removeAll(All_problemProductIdsForReplaceOffer);
						// The mandatory problem list from the output is reduced by removeAll
						// before being appended, so an id with both problems appears once.
						All_problemProductIdsForReplaceOffer.addAll(output.getMandatoryProblemProductIds());
					}
			    }
				
	
				// The holder receives the combined list, which is empty when the output was null.
				ApIds_H.value = All_problemProductIdsForReplaceOffer;
    		}
    		// Null or empty means no treatment is needed.
    		if (ApIds_H.value == null || ApIds_H.value.isEmpty()){
    			return false;
    		}else {
    			return true;
    		}
    	
		}catch(Exception e)
			{
				IlMessage errMsg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(errMsg);
				return false;
			}

    }

    /**
     * Checks leaving products and order actions together and returns true when the service reports
     * quantity problems for either. Results are appended to the caller's lists through copyInto;
     * the other-ids parameters are not filled here.
     */
    public static boolean checkROTreatmentNeededUniversal(
        java.util.List leavingProductsId,
        java.util.List leavingOAsId,
        java.util.List problemProductIdsForReplaceOffer,
        java.util.List problemOAIdsForReplaceOffer,
        java.util.List otherNormalProductIds,
        java.util.List otherOANormalIds) {
        try
            {
            // A null list counts as empty; with both empty no service call is made.
            boolean _hasProducts =
              ((leavingProductsId != null)
                && (!leavingProductsId.isEmpty()));
            boolean _hasOAs =
              ((leavingOAsId != null) && (!leavingOAsId.isEmpty()));
            if (_hasProducts == false && _hasOAs == false) {
                return false;
            }

            //Create the input and fill it
            CheckOfferValidityInput input =
              new CheckOfferValidityInput();

            // Null lists are passed to the service input as given.
            input.setLeavingOAIds(leavingOAsId);
            input.setLeavingProductIds(leavingProductsId);

            CheckOfferValidityOutput output =
              CheckCancelOrderServices
                .getInstance()
                .checkOffersValidity(
                input);

            // A null output returns false and leaves the caller's lists unchanged.
            if (output == null) {
                return false;
            }

            // The caller's list receives a copy of the elements; the parameter is then pointed at
            // the output list, only to compute the return value.
            copyInto(problemProductIdsForReplaceOffer,
              output.getQuantityProblemProductIds());
            problemProductIdsForReplaceOffer =
              output.getQuantityProblemProductIds();

            copyInto(problemOAIdsForReplaceOffer,
              output.getQuantityProblemOAIds());
            problemOAIdsForReplaceOffer =
              output.getQuantityProblemOAIds();

            // Example: no product problems and one OA problem return true.
            return ((problemProductIdsForReplaceOffer != null)
                && (!problemProductIdsForReplaceOffer.isEmpty()))
                || ((problemOAIdsForReplaceOffer != null)
                  && (!problemOAIdsForReplaceOffer.isEmpty()));
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    /**
     * Returns the provide menu for an offer as strings: element 0 is successCN or errorCN, and
     * when any action exists element 1 joins every code and decode in the form <L>code<C>decode.
     * Example: codes A and B with decodes a and b give <L>A<C>a<L>B<C>b.
     */
    public static java.util.List getAvailableActionsForProvideMenuCache(
        String offerId,
        String sessionCode) {
        // The result is built even on failure, so callers always get at least the status element.
        java.util.List result =
          new mellano.epi.util.TypedList(String.class);
        try {

            String allTexts = new String("");
            mellano.epi.util.params.ListHolder t =
              new mellano.epi.util.params.ListHolder(); //ValidOrderActionsCodes;
            mellano.epi.util.params.ListHolder o =
              new mellano.epi.util.params.ListHolder(); //ValidOrderActionsDecodes;
            ErrorCodeHolder status =
              new ErrorCodeHolder(); //status

            // The status holder starts empty; the normal success path of
            // getAvailableActionsForProvideMenu does not set it, so only an explicit errorCN
            // counts as failure.
            getAvailableActionsForProvideMenu(
              offerId,
              t,
              o,
              status);
            // On error the list holds only errorCN.
            if (status.value == ErrorCode.errorCN) {
                result.add(0, "errorCN");
                return result;
            }

            //get Lists from Holders
            java.util.List ValidOrderActionsCodes =
              new mellano.epi.util.ProtectableList(t.value);
            // Decodes are read in step with codes; the two lists are filled together, so they have
            // equal length.
            java.util.List ValidOrderActionsDecodes =
              new mellano.epi.util.ProtectableList(o.value);
            //join codes and decodes into one tagged string

            java.util.Iterator itr_decode,
              itr_code;

            String StrValidOrderActionsDecode = "";
            String StrValidOrderActionsCode = "";

            itr_decode = ValidOrderActionsDecodes.iterator();
            itr_code = ValidOrderActionsCodes.iterator();

            // Codes drive the loop, and each pass takes one decode.
            while (itr_code.hasNext()) {
                StrValidOrderActionsCode =
                  (String)itr_code.next();
                StrValidOrderActionsDecode =
                  (String)itr_decode.next();

                allTexts +=
                  "<"
                    + "L"
                    + ">"
                    + StrValidOrderActionsCode
                    + "<"
                    + "C"
                    + ">"
                    + StrValidOrderActionsDecode;

            }
            // Status goes first at index 0, ahead of the tagged text.
            result.add(0, "successCN");
            // With no actions the list holds only successCN.
            if (!allTexts.equals("")) {
                result.add(allTexts);
            }
            return result;

        }catch(Exception e)
			{
				IlMessage errMsg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(errMsg);
				// An exception also yields a one-element errorCN list after message 3009.
				result.add(0, "errorCN");
	            return result;
			}	
			
        
    }

 
	
	
	/**
	 * Set due date for the indicated ms type; 
	 * @param i_MSType ms type to change
	 * @param i_date new due date
	 * @param actualMSDueDates actual milestone due dates; read from the order action when null
	 * @param i_orderAction order action whose milestones are rescheduled
	 * @param o_status out parameter; the status of the operation
	 */
	public static boolean setDueDateByMSType(		
			mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType i_MSType,
			java.util.Date i_date,
			ListSet actualMSDueDates,
			OmOrderAction i_orderAction,
			ErrorCodeHolder o_status) {
		// Sets a milestone type's due date and, when propagation is on, shifts the following
		// milestones by the same amount. A null type or date pushes message 398 naming the
		// parameter. When the date equals the current due date it returns true at once; otherwise
		// the difference in seconds drives PropagateMSChange.
		try {
			
			OmOaMsDd newMSDueDate = null;
			ActionTypeTP.ActionType typeOA = null;
			double tempDiff = Double.NaN;
			ListSet msDueDates = new TypedListSet(OmOaMsDd.class);
		
			//Initial value
	    	o_status.value = ErrorCode.successCN;
			
			//input verification.
			if (i_MSType == null) {
				// Each missing input is reported by its parameter name.
				IlSession.getSession().getMESSAGE_STACKVal().push(
								398, 
								EpiCollections.singletonTypedList(String.class, "i_MSType"), null, null, null, null, 0);
				o_status.value = ErrorCode.errorCN;
				return false;
			}
			if (i_date == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
								398, 
								EpiCollections.singletonTypedList(String.class, "i_date"), null, null, null, null, 0);
				o_status.value = ErrorCode.errorCN;
				return false;			
			}
		
			//add new ms due date to list
			OmOaMsDdHolder newMSDueDateH = new OmOaMsDdHolder( newMSDueDate);
			// The new due date is built as an anonymous OmOaMsDd; failure returns false with its
			// own message.
			if (!createNewMSDueDate(i_MSType , i_date ,newMSDueDateH , o_status))	{
				return false;
			}
			newMSDueDate = newMSDueDateH.value;
			// msDueDates holds the requested change that PropagateMSChange merges into the actual
			// list.
			msDueDates.add(newMSDueDate);
			
			//sort the due dates
			List ul = new ArrayList( msDueDates );
			// The list is ordered with ApDependencySolution.compareMileStones and stored as a
			// UniqueList.
			Collections.sort(ul, new Comparator(){
				public int compare(Object o1, Object o2) {
					return ApDependencySolution.compareMileStones((OmOaMsDd)o1, (OmOaMsDd) o2 );
				}
			});
			// UniqueList keeps the sorted order for the merge below.
			msDueDates = new UniqueList( ul );	
			
			// retrieve the OrderActionTypeCode
			if (i_orderAction != null) {
				// The order action type is read only when an action is given; propagation receives
				// it as typeOA.
				typeOA = i_orderAction.getOrderTypeNameVal();
			}
						    	
			//get the actual due date list 
			if( actualMSDueDates == null ) {
				// Without a supplied snapshot the actual due dates are read fresh from the order
				// action's milestones.
				actualMSDueDates = new ProtectableListSet( getActualDueForScheduleDependentOAs(i_orderAction, o_status));
			}
			//if a problem occurred in this phase.
			if(o_status.value == ErrorCode.errorCN){
				// A snapshot failure pushes message 381 and returns false.
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return false;
			}				

			//locate the changed milestone among the actual due dates
			Iterator _itr_ams = actualMSDueDates.iterator();
			while( _itr_ams.hasNext() ){ OmOaMsDd ams = (OmOaMsDd) _itr_ams.next();
				// The changed type is looked up among the actual due dates, comparing milestone
				// types with equals.
				if( ams.getMilestoneTypeVal().equals( i_MSType )){
					// An unchanged date returns true without propagation.
					if (i_date.equals(ams.getDueDateVal()))
						return true;
					else {
						//the due date was change.  Find the time differences
						// so that we can finally apply it to all the followers
						    DoubleHolder tempDiffH = new DoubleHolder( tempDiff );
							// tempDiff is the difference between the new and the current date; it
							// stays NaN when the type is not among the actual due dates.
							DateTime.getDiffInSeconds(i_date, ams.getDueDateVal(), tempDiffH);
							tempDiff = tempDiffH.value;
					}
					// Only the first milestone of the matching type is used.
					break; //from the ams list
				}
			}
			
			// ApResolveService.propagateMSDDChange decides whether following milestones move too;
			// if not, only the check above happened and true is returned.
			if( ApResolveService.propagateMSDDChange()) {
				ListSetHolder actualMSDueDatesH = new ListSetHolder( actualMSDueDates );
				// PropagateMSChange receives the actual list in a holder and shifts the next
				// milestone, recursing back into this method.
				boolean  functionStatus = PropagateMSChange( typeOA, i_orderAction, actualMSDueDatesH, msDueDates, i_MSType,
						i_date, tempDiff, o_status );
				actualMSDueDates = new ProtectableListSet( actualMSDueDatesH.value );
				return functionStatus;
			}
			else{
				// Without propagation no milestone is changed by this method.
				return true;
			}

		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

		

	}
	
	//create new MS due date
			public static boolean createNewMSDueDate
				(mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType i_MSType,
				 java.util.Date i_date,
				 OmOaMsDdHolder o_newMSDueDate,
				 ErrorCodeHolder o_status){
			// Creates an anonymous OmOaMsDd with the given type and due date in the holder; a null
			// result pushes message 164, and an exception pushes 3009 and returns false.
			try{
				
				//Create the new due date
				o_newMSDueDate.value = (OmOaMsDd) Factory.CreateAnon( OmOaMsDd.class );		
				// The holder is written before the null check, so it holds null when creation
				// failed.
				if (o_newMSDueDate.value == null)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(
										164,
										new TypedList(String.class), null, null, null, null, 0);
					o_status.value = ErrorCode.errorCN;
					return false;
				}
				
				//Initialize the new milestone due date
				o_newMSDueDate.value.setDueDateVal(i_date);
				// Type and date are the only fields set.
				o_newMSDueDate.value.setMilestoneTypeVal(i_MSType);
				return true;
			}
			catch( Exception e )
			{
				IlMessage msg = new IlMessage( 3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);	
				return false;
			}			
		}

	//extract the actual due date for each milestone of the order action
			public static ListSet getActualDueForScheduleDependentOAs
			(OmOrderAction i_orderAction, ErrorCodeHolder o_status){

		// Copies every milestone of the order action into a new anonymous OmOaMsDd holding its
		// type and due date, in the order getOA_MILESTONEsVal returns them.
		try{
			// The empty constant is replaced by a copy of the action's milestone list.
			ListSet oaMss = EpiCollections.EMPTY_LISTSET;
			BxMilestoneRs ms = null;
			OmOaMsDd newMSDueDate = null;
			ListSet actualDueDates = new TypedListSet(OmOaMsDd.class);
			
			//Get ListSet of current oa referencing ms's
			oaMss = new ProtectableListSet( i_orderAction.getOA_MILESTONEsVal() );
			// Each milestone produces one copy, so the result has one entry per milestone.
			Iterator _itr_ms = oaMss.iterator();
			while( _itr_ms.hasNext() ){ ms = (BxMilestoneRs) _itr_ms.next();			
					// A failed creation pushes message 164, sets errorCN and returns an empty set,
					// dropping copies already made.
					newMSDueDate = (OmOaMsDd) Factory.CreateAnon( OmOaMsDd.class );		
					if (newMSDueDate == null) {
						IlSession.getSession().getMESSAGE_STACKVal().push(
											164,
											new TypedList(String.class), null, null, null, null, 0);
						o_status.value = ErrorCode.errorCN;
						return EpiCollections.EMPTY_LISTSET;
					}

					//Initialize the new milestone due date
					newMSDueDate.setDueDateVal(ms.getDueDateVal());
					// Copies keep type and due date only; later changes to them do not reach the
					// real milestones.
					newMSDueDate.setMilestoneTypeVal( ms.getMilestoneTypeVal());
					actualDueDates.add(newMSDueDate);
			 }
			
			// The list is ordered like the action's milestones, which PropagateMSChange relies on
			// for its index arithmetic.
			return actualDueDates;
		}
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return EpiCollections.EMPTY_LISTSET;
		}			

	}
	
	public static boolean PropagateMSChange(
			ActionTypeTP.ActionType typeOA, OmOrderAction i_orderAction, 
			ListSetHolder io_actualMSDueDates, ListSet msDueDates,
			MilestoneTypeTP.MilestoneType i_MSType,
			java.util.Date i_date, double tempDiff,
			 ErrorCodeHolder o_status) {
		 // Merges the requested changes into the actual due dates, finds the milestone after the
		 // changed type, shifts it by tempDiff, checks it can move, and calls setDueDateByMSType
		 // for it, which propagates further. Example: milestones A, B, C with A moved by 3600
		 // seconds shifts B by 3600, then B's change shifts C.
		 try{
			// i ends up as the 1-based position of the changed type, which is the 0-based index of
			// the milestone after it.
			int i = 0, j = 0;
			Date tempDate = null;
			Date tempDateBase = null;
			Date tempDateBase1 = null;
			double diffDefault = Double.NaN;
			double diffActual = Double.NaN;
			String explainInf = null;
			List params = new TypedList(String.class);
			
			 // Reassigned to nothing below.
			 ListSet baseMSDueDates = EpiCollections.EMPTY_LISTSET;
			 
			 // tempMSDueDates is the actual list with each milestone replaced by a requested
			 // change of the same type, in actual order.
			 ListSet tempMSDueDates = new TypedListSet(OmOaMsDd.class);
			 //Add msDueDates to the basic list
			 
			 Iterator _itr_bms = io_actualMSDueDates.value.iterator();
			 while( _itr_bms.hasNext() ){ OmOaMsDd bms = (OmOaMsDd) _itr_bms.next();
				// isBase stays true when no requested change matches the type, keeping the actual
				// entry.
				boolean isBase = true;
			 
				// Matching is by milestone type; the first matching change wins.
				Iterator _itr_ms = msDueDates.iterator();
				 while( _itr_ms.hasNext() ){ OmOaMsDd ms = (OmOaMsDd) _itr_ms.next();
					if (ms.getMilestoneTypeVal().equals( bms.getMilestoneTypeVal()))
					{
						tempMSDueDates.add( ms );
						isBase = false;
						break;
					}
				 }
				 // Every actual milestone contributes exactly one entry, so both lists have the
				 // same length and order.
				 if( isBase)
					 tempMSDueDates.add( bms );
			 }
			
			//Find the place of the current MSType in milestones order
			     Iterator _itr_tms = tempMSDueDates.iterator();
				 while( _itr_tms.hasNext() ){ OmOaMsDd tms = (OmOaMsDd) _itr_tms.next();
					// Counting before the check leaves i at the 1-based position of the match.
					i++;
					if (i_MSType.equals(tms.getMilestoneTypeVal()))
						break;
				 }
			
			 
			 //Date has been set for the last milestone
			 if (i == tempMSDueDates.size()) {
			 	// When the changed type is last, or not present at all, i equals the size and
			 	// nothing follows.
			 	return true;
			 }
			 
					//Find the initial differences
			 tempDate = ((OmOaMsDd) tempMSDueDates.get(i)).getDueDateVal();
			 // Index i is the next milestone in both lists, and i - 1 is the changed one in the
			 // actual list.
			 tempDateBase = ((OmOaMsDd) io_actualMSDueDates.value.get(i)).getDueDateVal();
			 tempDateBase1 = ((OmOaMsDd) io_actualMSDueDates.value.get(i - 1)).getDueDateVal();
			 
			 DoubleHolder diffActualH = new DoubleHolder( diffActual );
			 // diffActual and diffDefault are computed from the next and changed milestones and
			 // are not used further.
			 DateTime.getDiffInSeconds(tempDate, i_date, diffActualH);
			 diffActual = diffActualH.value;
			 DoubleHolder diffDefaultH = new DoubleHolder( diffDefault );
			 DateTime.getDiffInSeconds(tempDateBase,  tempDateBase1, diffDefaultH);
			 diffDefault = diffDefaultH.value;
			 
			 DateHolder tempDateH = new DateHolder( tempDate);
			 // The next milestone's date is shifted by tempDiff. Example: 10:00 plus 3600 gives
			 // 11:00.
			 DateTime.addSeconds(tempDateH, tempDiff);
			 tempDate = tempDateH.value;
			 
			 //check whether the next milestone may be rescheduled, then update the rest of the milestones
			 
			 StringHolder explainInfH = new StringHolder( explainInf );
			 // isPossibleToScheduleOA collects reference numbers of order actions that block
			 // moving the next milestone; any blocker stops propagation.
			 if (!isPossibleToScheduleOA(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(), tempDate, i_orderAction, explainInfH, o_status.value)) {
				 explainInf =  explainInfH.value;
				// An error status pushes message 258; otherwise message
				// AHCanNotRescheduleRelatedOA is pushed with the type, reference number and new
				// date.
				if (o_status.value == ErrorCode.errorCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
								258,
								new TypedList(String.class), null, null, null, null, 0);
					return false;
				}
				
				// The message parameters are the changed type, the action's reference number and
				// the shifted date as text.
				params.add(Utils.strCast(i_MSType));
				params.add(Utils.strCast(i_orderAction.getReferenceNumberVal()));
				params.add(Utils.strCast(tempDate));
				IlSession.getSession().getMESSAGE_STACKVal().push(
								  IlMessage.getMsgId("AHCanNotRescheduleRelatedOA"),
								  params, null,null,null,null,0);
				
				return false;
			 }

			 explainInf =  explainInfH.value;
			 // The recursive call passes the same actual list, so the following milestone is
			 // compared against the original dates.
			 setDueDateByMSType(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(),tempDate,io_actualMSDueDates.value,i_orderAction, o_status);
			 if (o_status.value == ErrorCode.errorCN)
				 return false;
			
			// Reached after the next milestone and, recursively, all later ones were handled.
			return true;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

	}
	
	//Check if new due date is  relevant after configuration change 
	public static boolean isPossibleToScheduleOA(
				MilestoneTypeTP.MilestoneType i_MSType,
				java.util.Date i_date,
				OmOrderAction i_orderAction,
				StringHolder o_RefNumbers, ErrorCode o_status){
		
		// Returns false when other order actions block moving the given milestone. o_RefNumbers
		// collects comma-separated reference numbers of rendezvous order actions and of other
		// actions owning dependent milestones. Null in o_RefNumbers means nothing blocks and the
		// method returns true.
		try{
			
			// Reset first so a stale value from the caller cannot read as a blocker.
			o_RefNumbers.value = null;
			// dependencies, referencedOAs and oaMss are replaced by copies of holder results
			// below.
			ListSet dependencies = new TypedListSet(BxMilestoneRs.class);
			ListSet referencedOAs = new TypedListSet(OmOrderAction.class);
			ListSet oaMss = new TypedListSet(BxMilestoneRs.class);
		    BxMilestoneRs ms = null;
			boolean includeMe = false;
			
			//Input verification
			if (i_orderAction == null) {
				// A missing order action pushes message 164 and returns false with no reference
				// text.
				IlSession.getSession().getMESSAGE_STACKVal().push(
										164, 
										new TypedList(String.class), null, null, null, null, 0);
				o_status =  ErrorCode.errorCN;
				return false;
			}
			
			//Get List of related order actions that have milestones relevant to the ms  
			ListSetHolder referencedOAsH = new ListSetHolder(referencedOAs);
			// includeMe is filled by getRendezvousOrderActions but not used afterwards.
			BooleanHolder includeMeH = new BooleanHolder( includeMe );
			// Rendezvous order actions for the milestone type count as blockers; a failed lookup
			// sets NONAME and pushes message 258.
			o_status =  i_orderAction.getRendezvousOrderActions( referencedOAsH, i_MSType, includeMeH);
			referencedOAs =  new ProtectableListSet(referencedOAsH.value );
			includeMe =  includeMeH.value; 
			
			//if a problem occurred in this phase.
			if (o_status != ErrorCode.successCN) {
				// NONAME marks a failure that has no reference numbers to show.
				o_RefNumbers.value = "NONAME";
				IlSession.getSession().getMESSAGE_STACKVal().push(
										258,
										new TypedList(String.class), null, null, null, null, 0);
				return false;
			}
			
			// gather all the references to the blocking OAs: "30,45,67"
			Iterator _itr_rOA = referencedOAs.iterator();
			while( _itr_rOA.hasNext() ){ OmOrderAction rOA = (OmOrderAction) _itr_rOA.next();
				// A comma is added only after the first reference, giving a list such as R1,R2.
				if( o_RefNumbers.value != null )
					o_RefNumbers.value = o_RefNumbers.value + ",";
				// A null start is treated as an empty string before the number is appended.
				o_RefNumbers.value = (o_RefNumbers.value == null ? "" : o_RefNumbers.value) + Utils.strCast(rOA.getReferenceNumberVal());
			}

			//Validate the date agains the milestone dependency
			
			oaMss = new ProtectableListSet(i_orderAction.getOA_MILESTONEsVal());
			// Only milestones of the requested type have their dependents inspected.
			Iterator _itr_ms = oaMss.iterator();
			while( _itr_ms.hasNext() ){ ms = (BxMilestoneRs) _itr_ms.next();
				// Types are compared by identity here, unlike the equals comparison in
				// setDueDateByMSType.
				if ( ms.getMilestoneTypeVal() == i_MSType) {
					ListSetHolder dependenciesH = new ListSetHolder( dependencies );
					
					// get the milestones dependent on this milestone
					o_status = ms.getDependentMilestones(true, dependenciesH);
					// getDependentMilestones fills the holder; a failure sets NONAME and pushes
					// message 381.
					dependencies = new ProtectableListSet( dependenciesH.value );
					
					// The status check follows the copy, so the copy is made even on failure.
					if (o_status != ErrorCode.successCN)
					{
						o_RefNumbers.value = "NONAME";
						IlSession.getSession().getMessageStack().push( new IlMessage( 381));
						return false;
					}
					
					// gather the references of the other order actions owning the dependent ms's
					Iterator _itr_dp = dependencies.iterator();
					while( _itr_dp.hasNext() ){ BxMilestoneRs dp = (BxMilestoneRs) _itr_dp.next();
						// Dependent milestones owned by the same order action do not block it;
						// only other reference numbers are added.
						if (!dp.getOrderActionRefNum().equals(i_orderAction.getReferenceNumberVal()))
						{
							if( o_RefNumbers.value != null )
								o_RefNumbers.value = o_RefNumbers.value + ",";
							o_RefNumbers.value = (o_RefNumbers.value == null ? "" : o_RefNumbers.value) + Utils.strCast(dp.getOrderActionRefNum());
						}
					
					}
				}
			}
			
			// Any collected reference number means the move is blocked.
			if (o_RefNumbers.value != null)
				return false;
			
	        return true;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

	}


	/** This method returns the List of valid Order Action Types associated
	 *  with the Plan of the Active Product with the given channel ID, if there is
	 *  any active plan. </p>
	 *  Otherwise, it returns DynamicProduct with an empty List of valid order actions. </p>
	 *  The following fields are initialized: List of valid order actions (if there is any
	 *  active plan), versionID, orderActionID, Address, Location. </p>
	 *  
	 * @param assignedProductId - The ID of the Active Product entity for which the 
	 *                            valid order action code list should be returned. </p>
	 * @param salesChannelCode - The channel for which the Order Action Types
	 *                            of the Active Product should be returned. </p>
	 * @return -- The dynamic product representing the relevant Active Product. </p>
	 * 
	 */
	public static DynamicProduct getValidOAsForChannel(
			String assignedProductId, 
			String salesChannelCode) {
		// Builds a DynamicProduct for an assigned product id, with version, service, relation,
		// catalog item, customer, order action, address with connection user, location, and one
		// valid action entry per code and decode for the sales channel. A failed lookup or a
		// non-main item returns a DynamicProduct holding only the AP id; an exception returns
		// null.
		try{
			
			// The product and catalog item are built even when the lookup later fails, so the AP
			// id is always set.
			DynamicProduct dynProd = new DynamicProduct();
			CatalogItem catItem = new CatalogItem();
			
			// set the outer DynamicProduct fields    
			// client side DynamicProduct ID
			dynProd.setAPID(assignedProductId);   		
			
			// The holder starts with a null status and receives the lookup result.
			ErrorCode oStatus = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder( oStatus );
			ApItem apMainItem = ApController.getCurrentlyAssignedItem( assignedProductId, oStatusH );
			// A failed lookup pushes message 381 and returns the bare product.
			if (oStatusH.value != ErrorCode.successCN) 
			{
				IlSession.getSession().getMessageStack().push( new IlMessage( 381));
				return dynProd;
			}
			// check if a main entry was found
			if (apMainItem == null || !apMainItem.isMain())
			{
				// No message is pushed for a missing or non-main item.
				return dynProd;
			}
			
			// set all Apie_Main attributes to the DynamicProduct and CatalogItem objects
			dynProd.setversionID(apMainItem.getVersionIdVal());
			// Version, service and relation ids come straight from the main item.
			dynProd.setserviceID(apMainItem.getServiceIdVal());
			dynProd.setrelationID(apMainItem.getRelationIdVal());
			
			// The service type name uses the English decode, independent of the session locale.
			catItem.setserviceTypeName(apMainItem.getServiceTypeVal().getDecode(Locale.ENGLISH));
			catItem.setcatalogID(apMainItem.getCatalogItemIdVal());
			// Name and code come from the item's catalog item; the name uses the default purpose.
			catItem.setname(apMainItem.getCatalogItem().getNameByPurpose(null).getNameTextVal());
			catItem.setcode(apMainItem.getCatalogItem().getCaptionVal());
			dynProd.setCatalogItem(catItem);
			
			// Customer and order action ids are copied as plain values.
			dynProd.setcustomerID(apMainItem.getCustomerIdVal());
			dynProd.setorderActionID(apMainItem.getOrderActionIdVal());
			
	         // Without an internal address the product's address is null and no connection user is
	         // set.
	         Address internalAddress = apMainItem.getAddress();  
	         if (internalAddress == null) {
	        	 dynProd.setAddress(null);
	         } else {     
		         // The converted address replaces the freshly created one; the connection user
		         // gets the title code only when a title exists.
		         mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();
		         address = internalAddress.returnOmsinterfaceAddress();
		         
		         //Connected User
		         ConnectionUser connectionUser  = new ConnectionUser();
		         // First and last names are copied even when the title is absent.
		         TitleTP.Title title = apMainItem.getConnectTitleVal();
		         if ( title != null)
					connectionUser.settitle(title.getCode());
		         connectionUser.setfirstName(apMainItem.getConnectFirstNameVal());
		         connectionUser.setlastName(apMainItem.getConnectLastNameVal());
		         
		         address.setConnectionUser(connectionUser);
		         dynProd.setAddress(address);
	         }
	         
	         // The location is looked up by the item's location id; a missing location sets null.
	         Location internalLocation = Location.getLocationById(apMainItem.getLocationIdVal());
	         if (internalLocation == null) {
	        	 dynProd.setLocation(null);
	         } else {
		         mellano.oms.omsinterface.Location location =  new mellano.oms.omsinterface.Location();
		         location = internalLocation.returnOmsInterfaceLocation();
		         dynProd.setLocation(location);
	         }
	         
	        // loop on all valid order action codes and get their decodes
	         
	    	ListHolder oValidOrderActionsCodes = new ListHolder(new TypedList(String.class));
	    	// Both holders start with String lists, so codes and decodes arrive as text.
	    	ListHolder oValidOrderActionsDecodes  = new ListHolder(new TypedList(String.class));

	    	// The overload below fills both lists at the same indexes, including any hook changes.
	    	getValidOAsForChannel( apMainItem, salesChannelCode, oValidOrderActionsCodes, oValidOrderActionsDecodes );
	    	// Each index gives one ValidActionsForStatus with code and name.
	    	for( int i=0; i<oValidOrderActionsCodes.value.size(); i++ )
	    	{
		    	String code = (String) oValidOrderActionsCodes.value.get(i);
		    	String decode = (String) oValidOrderActionsDecodes.value.get(i); 
	    		ValidActionsForStatus currValAction = new ValidActionsForStatus();
	    
	    		currValAction.setactionTypeCode(code);
	    		currValAction.setactionTypeName(decode);
	    		dynProd.addValidActionsForStatus(currValAction);
	    	}

			return dynProd;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}			

	}
	
	/**
	 * Appends the codes and decodes of the main item's valid actions for the sales channel, then
	 * lets the customAviableActionTypes hook adjust them for the AP menu. A null or non-main item
	 * leaves both outputs unchanged.
	 */
	public static void getValidOAsForChannel( 
			ApItem apMainItem, 
			String salesChannelCode, 
			ListHolder oValidOrderActionsCodes, 
			ListHolder oValidOrderActionsDecodes) {
		
		// The early return also skips the hook.
		if (apMainItem == null || !apMainItem.isMain())
		{
			return;                          
		}
        List validOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);
        ListHolder validOrderActionsCodesH = new ListHolder( validOrderActionsCodes );
		
		// The channel-aware getValidOAs fills the holder with ActionType values.
		apMainItem.getValidOAs(salesChannelCode, validOrderActionsCodesH);
		validOrderActionsCodes = new ProtectableList(validOrderActionsCodesH.value );

		// Each ActionType becomes a code and a decode from ApController at the same index.
		Iterator _itr_iter = validOrderActionsCodes.iterator();
		while( _itr_iter.hasNext() ){ ActionTypeTP.ActionType codeValue = (ActionTypeTP.ActionType) _itr_iter.next();
			// The caller's lists must accept additions; both are appended to in step.
			oValidOrderActionsCodes.value.add(codeValue.getCode());
			
			//Add decodes to the map
			String decodeValue = ApController.getDecodeByValidValue(codeValue);
			oValidOrderActionsDecodes.value.add(decodeValue);
				
		}
				
				
		// customization hook that may adjust the available action types
        OmHooks.customAviableActionTypes( apMainItem,
				OAMenuTP.AP , oValidOrderActionsCodes, oValidOrderActionsDecodes);

		
		// The hook has already run on both outputs before this return.
		return;
	}
}
