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

public abstract class ApManager extends IlEntity implements BusinessObject
{
    public static final String atch$ApManager$CacheManagedClass = "Yes";
    public static final String atch$ApManager$PrimaryKey = "ObjName";
    public static final Log log = LogManagerFactory.get().find(mellano.oms.apcore.ApManager.class);
    public static final String atch$provideNewOffer$Signature = "mellano.oms.apbiz.ApOffer[] provideNewOffer( java.lang.String, java.lang.String, mellano.oms.infra.domains.ActionTypeTP$ActionType, int, mellano.oms.infra.ErrorCode)";
    public static final String atch$startNonProvideForShoppingBasket$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] startNonProvideForShoppingBasket( java.lang.String, java.lang.String[], java.lang.String[], mellano.oms.infra.ErrorCode)";
    public static final String atch$isValidForShoppingBasket$Signature = "mellano.oms.infra.ErrorCode isValidForShoppingBasket( java.lang.String[])";
    public static final String atch$changeProduct$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] changeProduct( java.lang.String, java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, mellano.oms.infra.domains.ActionTypeTP$ActionType, java.lang.String[], mellano.oms.infra.ErrorCode)";
    public static final String atch$getValidOAs$Signature = "void getValidOAs( java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, java.lang.String[], java.lang.String[])";
    public static final String atch$getValidOAsForCustomer$Signature = "void getValidOAsForCustomer(java.lang.String,  java.lang.String[], java.lang.String[])";
    public static final String atch$getPendingOAs$Signature = "mellano.oms.oem.OmOrderAction[] getPendingOAs( java.lang.String)";
    public static final String atch$getAvailableActionsForProvideMenu$Signature = "void getAvailableActionsForProvideMenu( java.lang.String, java.lang.String[], java.lang.String[], ErrorCode)";
    public static final String atch$getAvailableActionsForProvideMenuCache$Signature = "java.lang.String[] getAvailableActionsForProvideMenuCache( java.lang.String, java.lang.String)";

    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(mellano.oms.apcore.ApManager.class, pk);
    }

    public static IlEntity create(String pk)
        throws mellano.epi.datamanager.DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(mellano.oms.apcore.ApManager.class, pk);
    }
    public static ListSet provideNewOffer(String iOrderUnitId, String iOfferId, ActionTypeTP.ActionType iOaType, int iQuantity, ErrorCodeHolder oStatus)
    {
        return provideNewOffer(iOrderUnitId, iOfferId, iOaType, iQuantity, oStatus, true);
    }
    /**
     * Creates iQuantity offers of iOfferId under one lock and transaction, then provides the
     * offer's mandatory CN relations for them. Products are created through createProduct, and
     * sub-offers through a recursive call with the same quantity. Every failure rolls back, pushes
     * a message and returns EMPTY_LISTSET.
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

            int quantity = iQuantity;
            ListSet newOffers = new TypedListSet(ApOffer.class);
            int i = 0;
            int quantity4CreateProducts = 0;
            ListSet subOffers = new TypedListSet(ApOffer.class);

            // quantity not given: provide a single offer
            if(quantity == -2147483647)
                quantity = 1;

            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
            
            orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
                
            String orderId;
            // The lock key is the parent order's id when the unit is an order action, and the unit
            // id otherwise. All actions of one order therefore contend for the same lock.
            if(orderUnit instanceof OmOrderAction)
            {
                orderAction = (OmOrderAction)(OmOrderAction)orderUnit;
                orderId = Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal());
            } else
            {
                orderId = Utils.strCast(iOrderUnitId);
            }

            // No transaction is open on this path, so it returns without endTransaction.
            if(IlSession.lockAndStartTransaction(new String[] {
                orderId
            }) != ErrorCode.successCN)
            {
                IlMessage msg = getLockingMessage(orderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value =  ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }


            customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(orderUnit.getCustomerIdVal());
            // A catalog item that is not a ProductOfferDefinition throws ClassCastException, which
            // the catch block turns into message 3009.
            offerDefinition = (ProductOfferDefinition)(ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(iOfferId);
            
            if(customerProxy == null || offerDefinition == null)
            {
                IlMessage msg = new IlMessage(164);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                IlSession.endTransaction(false);
                return EpiCollections.EMPTY_LISTSET;
            }
            
            if(orderUnit instanceof OmOrderAction)
            	orderAction = (OmOrderAction)(OmOrderAction)orderUnit;
            
            // A quantity of zero or less creates no offers. The relations below then attach
            // nothing, and an empty set is returned with the commit's status.
            for(; i < quantity; i++)
            {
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
                newOffers.add(offer);
            }

            // Only mandatory relations of association type CN are provided here; all other
            // relations are skipped.
            subRelations = new ProtectableListSet(offerDefinition.getSubRelations());
            Relation r; 
            Iterator relationIt = subRelations.iterator(); 
            while(relationIt.hasNext())
            {
                r = (Relation)relationIt.next();
                if(r.getAssociationTypeVal() == AssociationTypeTP.CN && r.getIsMandatoryVal() == BooleanValTP._1)
                {
                    pcItem = r.getCHILDVal();
                    if(pcItem instanceof PcProductDefinition)
                    {
                    	product = (PcProductDefinition)(PcProductDefinition)pcItem;
                        ApProductBldrHolder apBuilderHolder = new ApProductBldrHolder(apBuilder);
                        // With no action type given, it is resolved once, from the hook and the
                        // actions available in status IN. Because iOaType is reassigned, later
                        // relations and recursive sub-offer calls reuse that type.
                        if(iOaType == null)
                        {
                            ActionTypeHolder oaTypeHolder = new ActionTypeHolder();
                            OmHooks.getProvideOAType(oaTypeHolder, product, orderAction);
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
                        oStatus.value = prepareAPBuilder(orderUnit, iOaType, product, true, apBuilderHolder);
                        apBuilder = apBuilderHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        apBuilder.setRootRelationVal(r);
                        apBuilder.setCustomerProxyVal(customerProxy);
                        // Example: 3 offers and a minimum quantity of 2 give 6 products. Offer 0
                        // takes items 0 and 1, offer 1 takes 2 and 3, and offer 2 takes 4 and 5.
                        int quantity4CreatedProducts = quantity * r.getMinimumQuantityVal();
                        apBuilder.setQuantityVal(quantity4CreatedProducts); 
                        ErrorCodeHolder statusHolder = new ErrorCodeHolder(oStatus.value);
                        // Without a started process, the builder does not create the product
                        // subtree.
                        if (!startProcess)
                        	apBuilder.setCreateSubTreeVal(false);
                        allMainItems = new ProtectableListSet(createProduct(apBuilder, startProcess, statusHolder));
                        oStatus.value = statusHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        if(allMainItems.size() > 1) 
                        {
                            apBuilder.setMainItemsVal(allMainItems);
                            i = 0;
                        }

                        i = 0;
                        // each offer gets the minimum quantity of consecutive created products
                        Iterator offerIt = newOffers.iterator();
                        while(offerIt.hasNext())
                        {
                            ApOffer o = (ApOffer)offerIt.next();
                            // Indexing relies on createProduct returning exactly quantity *
                            // minimum items in creation order. On any failure it returns an empty
                            // set with errorCN, which the status check above catches.
                            int prodIndex = i * r.getMinimumQuantityVal();
                            for(int j = 0; j < r.getMinimumQuantityVal(); j++)
                            {
                                oStatus.value = o.addProduct((ApItem)(ApItem)allMainItems.get(prodIndex), r);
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

                    if(pcItem instanceof ProductOfferDefinition)
                    {
                        subOfferDef = (ProductOfferDefinition)(ProductOfferDefinition)pcItem;
                        ErrorCodeHolder statusHolder = new ErrorCodeHolder(oStatus.value);
                        // The recursive call uses the same quantity, so subOffers.get(i) pairs one
                        // sub-offer with each new offer.
                        subOffers = new ProtectableListSet(provideNewOffer(iOrderUnitId, subOfferDef.getCIdVal(), iOaType, quantity, statusHolder, startProcess));
                        oStatus.value = statusHolder.value;
                        if(oStatus.value != ErrorCode.successCN)
                        {
                            IlMessage msg = new IlMessage(181);
                            IlSession.getSession().getMessageStack().push(msg);
                            IlSession.endTransaction(false);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                        i = 0;
                        Iterator offerIt = newOffers.iterator();
                        while(offerIt.hasNext()) 
                        {
                            ApOffer o = (ApOffer)offerIt.next();
                            statusHolder = new ErrorCodeHolder(oStatus.value);
                            o.createNewAssociation(r, (ApOffer)(ApOffer)subOffers.get(i), statusHolder);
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
            // The commit result becomes oStatus, but newOffers is returned either way; callers
            // must check oStatus.
            oStatus.value = IlSession.endTransaction(true);
            return newOffers;
        }
        
        catch(Exception e)
        {
            // The transaction may not be active yet, for example when the failure came before
            // locking. oStatus is not set here, so callers see the failure through the empty set
            // and message 3009.
            if(IlSession.getSession().getTransaction().isActive())
                IlSession.endTransaction(false);
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    public static ListSet createProduct(ApProductBldr iApBuilder, ErrorCodeHolder oStatus)
    {
        return createProduct(iApBuilder, true, oStatus);
    }
    /**
     * Creates iQuantity main items, each with its own order action. The builder is switched to
     * quantity 1 and mode NA for the loop, so each order action is built singly. Its quantity is
     * restored only on success; error paths leave it at 1 and the mode at NA.
     */
    public static ListSet createProduct(ApProductBldr iApBuilder, boolean startProcess, ErrorCodeHolder oStatus)
    {
        try
        {
        	ApItem mainItem = null;
        	ApItem mainFictitiousItem = null;
            ListSet outItems = new TypedListSet(mellano.oms.apcore.ApItem.class);
            OmOrderAction mainOrderAction = null;
            PcProductDefinition definition = iApBuilder.getProductDefinitionVal();
            int iQuantity = iApBuilder.getQuantityVal();
            int i;
            iApBuilder.setQuantityVal(1);
            iApBuilder.setModeVal(mellano.oms.infra.domains.OrderActionParentRelationTP.NA);
            iApBuilder.unlockObj();
            i = 0;
            // i advances only after a main item is created, and every failure returns, so the loop
            // runs at most iQuantity times. A quantity of zero or less returns an empty set with
            // successCN.
            while(i < iQuantity)
            {
                mainOrderAction = createNewOrderAction(iApBuilder, startProcess, oStatus);
                iApBuilder.setMainOrderActionVal(mainOrderAction);

                if(oStatus.value == ErrorCode.successCN && mainOrderAction != null)
                {
                    mainItem = mellano.oms.apcore.ApItem.createNewMainItem(iApBuilder, oStatus);
                    
                    if(oStatus.value == ErrorCode.successCN && mainItem != null)
                    {                       
                        
                        mainOrderAction.setAPITEM_RELVal(mainItem);
                        outItems.add(mainItem);
                        i++;
                    } else
                    {
                        // Both failure branches push message 182 with the product definition and
                        // drop any items already created in this call.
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
     * Fills a new OrderActionBldr from the product builder. The product definition comes from the
     * builder, or else from its main item. Message 164 and errorCN follow when neither supplies
     * one or no action type is set.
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
            if(productDefinition == null)
            {
                if(mainItem == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                productDefinition = mainItem.getProductDefinition();
            }
            if(productDefinition == null || orderActionType == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(java.lang.String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            mellano.oms.infra.domains.BooleanValTP.BooleanVal isCancel = null;
            // Only mode CA marks the business-process lookup as a cancel.
            if(mode == mellano.oms.infra.domains.OrderActionParentRelationTP.CA)
                isCancel = mellano.oms.infra.domains.BooleanValTP._1;
            else
                isCancel = mellano.oms.infra.domains.BooleanValTP._0;
            // When the main item was created under a catalog version other than the current one,
            // the definition is re-read. The hook chooses between the item's stored definition id
            // and the definition's CId at the item's effective version.
            if(mainItem != null && mainItem.getEffectivePCVerVal() != VersionManager.ms_PcVersionId)
                if(OmHooks.isUseLastBP_Version(iApBuilder))
                    productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(mainItem.getProductDefinitionIdVal());
                else
                    productDefinition = (PcProductDefinition)PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(productDefinition.getCIdVal(), -2147483647, mainItem.getEffectivePCVerVal());
            IlEntityHolder builderHolder = new IlEntityHolder(oBuilder.value);
            // A fresh OrderActionBldr is created through Factory and replaces whatever oBuilder
            // held.
            Factory.createEntity(mellano.oms.ocs.OrderActionBldr.class, builderHolder);
            oBuilder.value = (OrderActionBldr)builderHolder.value;
            oBuilder.value.setOrderUnit(orderUnit);
            OrderActionParam oaCompound = oBuilder.value.getOmOrderActionCompoundVal();
            // With no main item, or for CW and ChangeSubscriptionGroup actions, the customer comes
            // from the customer proxy. Without a proxy the customer id stays unset. Otherwise the
            // main item's customer is used.
            if(mainItem == null || ((Object)(orderActionType)).equals(mellano.oms.infra.domains.ActionTypeTP.CW) || ((Object)(orderActionType)).equals(mellano.oms.infra.domains.ActionTypeTP.ChangeSubscriptionGroup))
            {
                if(iApBuilder.getCustomerProxyVal() != null)
                    oaCompound.setCustomerIdVal(iApBuilder.getCustomerProxyVal().getCustomer().getCustomerIdVal());
            } else
            {
                oaCompound.setCustomerIdVal(mainItem.getCustomerIdVal());
            }
            oaCompound.setAPITEM_refVal(mainItem);
            OmsalesChannelRef channel = getSalesChannel(orderUnit);
            PcProcessDefinition processDef = getBusinessProcessDefinition(productDefinition, orderActionType, channel, isCancel);
            // No message is pushed here; only errorCN is returned.
            if(processDef == null)
                return ErrorCode.errorCN;
            oaCompound.setbusinessProcessName(Utils.strCast(processDef.getProcessMapNameVal()));
            oaCompound.setorderActionType(orderActionType);
            oaCompound.setparentRelation(mode);
            oaCompound.setcurrentDate(date);
            // Quantity 1 is stored as 0; any other value passes through unchanged, e.g. 3 stays 3.
            if(quantity == 1)
                quantity = 0;
            oBuilder.value.setQuantityVal(quantity);
            // Order unit type C is copied; every other type becomes R.
            if(iApBuilder.getOrderUnitVal().getOrderUnitTypeVal() == OrderUnitTypeTP.C)
                oBuilder.value.setOrderUnitTypeVal(OrderUnitTypeTP.C);
            else
                oBuilder.value.setOrderUnitTypeVal(OrderUnitTypeTP.R);
            // Service id and type are copied only from an existing main item.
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

}
