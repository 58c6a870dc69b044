package mellano.oms.osact.foundation;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.ProdSelectOptionTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {

    protected static final Attribute _EXISTING_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "EXISTING_PRODUCTs");
    protected static final Attribute _NEW_PRODUCTs = Attribute.requireAttribute(DispAssociatedComponent.class, "NEW_PRODUCTs");
    protected static final Attribute _CURRENT_ASSOCIATED = Attribute.requireAttribute(DispAssociatedComponent.class, "CURRENT_ASSOCIATED");
    protected DispApProduct lastSavedExistProduct;

    public ListSet getNewProducts() {
        try {
            ListSet sourceItems = new TypedListSet(SourceItem.class);
            DispOfferProduct dispOfferProduct = null;
            PcProductDefinition product = null;
            ProductOfferDefinition offer = null;
            String userId = null, customerId = null;
            ApCustomerReference owner = null;
            MlCustomer customer = null;
            boolean isEligible = false;
            ListSet pcRelations = new TypedListSet(Relation.class);
            ListSet allPCRelations = new TypedListSet(Relation.class);
            List applieToOfferPCRelations = new ArrayList();
            ListSet filterdPCRelations = new TypedListSet(Relation.class);
            List applieToOffers = new ArrayList();

            // If it called several times in a transaction, check if already calculated
            if (isDetermined(_NEW_PRODUCTs) && getotherCustomer() == null) {
                // It was already calculated, return the calculated value
                return getNEW_PRODUCTs();
            }
            // The cached value above is reused only while no other customer is set, so with
            // another customer the list is rebuilt on every call. It is reset to empty first, so
            // an early return below leaves no stale offers.
            sethasNewProdPrerequisit(false);
            setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            sourceItems = new ProtectableListSet(getCATALOG_RELATION().getSOURCE_ITEMsVal());
            if (!sourceItems.isEmpty()) {// offer relation
                Iterator sourceIterator = sourceItems.iterator();
                while (sourceIterator.hasNext()) {
                    SourceItem s = (SourceItem)sourceIterator.next();

                    // Source items of type OF are offers and are collected for later filtering.
                    // Every other item must be a product with at least one domain relation, or the
                    // whole list is refused with message 596.
                    if (s.getItemType() == CatalogItemTypeTP.OF) {
                        offer = (ProductOfferDefinition)s.getAFFECTED_ITEMVal();
                        applieToOffers.add(offer);
                    } else {// forSaleProduct
                        product = (PcProductDefinition)s.getAFFECTED_ITEMVal();
                        if (product == null) {// Produce error message and return an empty list
                            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }

                        pcRelations = new ProtectableListSet(product.getDomRelations());
                        if (pcRelations.isEmpty()) {// Produce error message and return an empty list
                            IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                            return EpiCollections.EMPTY_LISTSET;
                        }
                    }
                    allPCRelations.addAll(pcRelations);
                }
                // When any source item is an offer, the product relations gathered in the loop are
                // dropped. They are replaced by the relations that apply to those offers for the
                // child's CId.
                if (applieToOffers != null && !applieToOffers.isEmpty()) {
                    applieToOfferPCRelations= new ArrayList(filterApplieToOffer(getCATALOG_RELATION().getCHILDVal().getCIdVal(), applieToOffers));
                    allPCRelations.clear();
                    allPCRelations.addAll(applieToOfferPCRelations);
                }
            } else {// Stand alon product
                // With no source items, the relations that contain the child component are used
                // directly.
                allPCRelations = new ProtectableListSet(((PcComponentDefinition)getCATALOG_RELATION().getCHILDVal()).getContainingRelation(false));
            }
            // Stand-alone offer relations are filtered out. The remaining relations are then
            // filtered by date in the sales context, in place.
            filterdPCRelations = new ProtectableListSet(PcProductDefinition.filterStandAlonOfferRelation(allPCRelations));
            ((PcComponentDefinition)getCATALOG_RELATION().getCHILDVal()).filterRelsByDateValidation(filterdPCRelations, null, DateContextTP.SL, BooleanValTP.FALSE);
            Iterator relIterator = filterdPCRelations.iterator();

            while (relIterator.hasNext()) {
                Relation rel = (Relation)relIterator.next();

                // A relation that yields no offer product is skipped silently.
                dispOfferProduct = DispOfferProduct.createNewDispOfferProducts(rel,getClassNameOfDispOfferProduct());
                if (dispOfferProduct != null) {
                    userId = IlSession.getSession().getUserId();
                    owner = getPRODUCT().getOwner();
                    // Any relation without an owner or customer aborts the whole calculation with
                    // message 596.
                    if (owner == null) {// Produce error message and return an empty list
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }
                    customer = owner.getCustomer();
                    if (customer == null) {// Produce error message and return an empty list
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }
                    customerId = customer.getCustomerIdVal();
                    // Only offers eligible for this customer and user are added.
                    isEligible = dispOfferProduct.isOfferEligible(customerId, userId);
                    if (isEligible) {// All the rules are valid for this offer
                        addNEW_PRODUCTs(dispOfferProduct);
                    }
                }
            }
            // Sorted through a holder and written back, so later cached reads return the sorted
            // order.
            ListSetHolder newProductsHolder = new ListSetHolder(new ProtectableListSet(getNEW_PRODUCTs()));

            DispSelectable.sortOffers(newProductsHolder);
            setNEW_PRODUCTs(newProductsHolder.value);
            return this.getNEW_PRODUCTs();
        } catch (Exception e) {
            // Any exception is reported as message 3009 and an empty set is returned. The other
            // methods here follow the same pattern with their own failure value.
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public ListSet getSelectableProducts() {
        try {
            ListSet selectableProducts = new TypedListSet(DispSelectable.class);

            // PN lists new offers, UE lists existing products, UO lists other existing products
            // and UC lists only the current association. Any other option gives an empty set.
            if (getselectedOption() == DynSelectedOptionTP.PN) {
                selectableProducts = new ProtectableListSet(getNEW_PRODUCTs());
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                if (getselectedOption() == DynSelectedOptionTP.UE) {
                    selectableProducts = new ProtectableListSet(getEXISTING_PRODUCTs());
                } else {
                    selectableProducts = new ProtectableListSet(getOTHER_EXISTING_PRODUCTs());
                }
                // Choosing an existing product resets the required quantity to the relation's
                // default.
                setrequiredQuantity(getCATALOG_RELATION().getDefaultQuantityVal());
            } else if (getselectedOption() == DynSelectedOptionTP.UC) {
                selectableProducts.clear();
                selectableProducts.add(getCURRENT_ASSOCIATED());
            }

            return selectableProducts;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public DispSelectable getSelectedProduct() {
        try {
            // No option selected means no selected product.
            if (getselectedOption() == null) {
                return null; //null - in case that not selected
            }
            if (getselectedOption() == DynSelectedOptionTP.PN) {
                return getSELECTED_NEW_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UE) {
                // Reading the UE or UO selection also records it in lastSavedExistProduct.
                lastSavedExistProduct = getSELECTED_EXIST_PRODUCT();
                return getSELECTED_EXIST_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UO) {
                lastSavedExistProduct = getSELECTED_EXIST_PRODUCT();
                return getSELECTED_EXIST_PRODUCT();
            }
            if (getselectedOption() == DynSelectedOptionTP.UC) {
                return getCURRENT_ASSOCIATED();
            }
            return null;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setSelectedProduct(DispSelectable iProduct) {
        try {
            DispApProduct selProduct = null;
            ApItem associateMainItem = null;
            ErrorCode oStatus = null;

            // For every option except PN, iProduct must be a DispApProduct. Any other type fails
            // the cast and is reported as message 3009.
            if (getselectedOption() != DynSelectedOptionTP.PN) {
                selProduct = (DispApProduct)iProduct;
                // The hook can veto the selection before any other check runs.
                if (!selectAssociatedProductHook(selProduct))
                    return ErrorCode.errorCN;
                associateMainItem = selProduct.getProductVal();
                if (associateMainItem == null) {
                    IlMessage msg =
                        new IlMessage(175);

                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                // A negotiated product in RA order mode may only take an associated item in OR
                // version state if that item is also in RA mode. Otherwise message 1000216 is
                // raised.
                if (getPRODUCTVal().getOrderModeVal() == DynOrderModeTP.RA && associateMainItem.getVersionStateVal() ==
                    APStateTP.OR && associateMainItem.getOrderModeVal() != DynOrderModeTP.RA) {
                    IlMessage msg =
                        new IlMessage(1000216);

                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                // The selection option is copied onto the product by looking up its code string.
                selProduct.setSelectedOptionVal((ProdSelectOptionTP.ProdSelectOption)ProdSelectOptionTP.def.findByCode(Utils.strCast(getselectedOption())));
            }

            if (getselectedOption() == DynSelectedOptionTP.PN) {
                setSELECTED_NEW_PRODUCT((DispOfferProduct)iProduct);
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                // Pending order actions on the existing product can block the selection.
                oStatus = ((DispApProduct)iProduct).checkPendingOAs(true, getPRODUCT());
                if (oStatus == ErrorCode.errorCN) {
                    return oStatus;
                }
                // associateMainItem is always set here, because this branch is reached only for
                // options other than PN.
                if (Ilinitializer.getIsProductDependencies_ForceConstraint() &&
                    associateMainItem.getOffer() != getPRODUCT().getOffer() &&
                    associateMainItem.getVersionStateVal() == APStateTP.AS) {
                    // if the AP belongs to a different offer, its start date must
                    // not be after the start date of the negotiated product
                    IntegerHolder dateCompResHolder = new IntegerHolder();
                    int dateCompRes;
                    List msgParams = new ArrayList();

                    // The status returned by compareDate is not checked here; only the comparison
                    // result is used. A positive result means the existing item starts after the
                    // negotiated product, for example on the 10th against the 5th. That case is
                    // refused with message 640, which names the item's service id.
                    oStatus = DateTime.compareDate(associateMainItem.getStartDateVal(), getPRODUCT().getStartDateVal(), dateCompResHolder);
                    dateCompRes = dateCompResHolder.value;
                    if (dateCompRes > 0) {
                        msgParams.add(associateMainItem.getServiceIdVal());
                        IlMessage msg = new IlMessage(640, msgParams);

                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }

                // Stored only after every check above has passed.
                setSELECTED_EXIST_PRODUCT((DispApProduct)iProduct);
            } else if (getselectedOption() == DynSelectedOptionTP.UC) {
                setCURRENT_ASSOCIATED((DispApProduct)iProduct);
            }
            // The description is refreshed after any successful change, including PN, which gets
            // no checks.
            updateDescription();
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public void clearSelectedProduct() {
        try {
            // Only the PN, UE and UO selections are cleared. UC keeps the current association.
            if (getselectedOption() == DynSelectedOptionTP.PN) {
                setSELECTED_NEW_PRODUCT(null);
            } else if (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO) {
                setSELECTED_EXIST_PRODUCT(null);
            }
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DispApProduct getCurrent() {
        try {
            ListSet associations = new TypedListSet(ApVersion.class);
            ApItem child = null;
            ApItem component = null;
            DispApProduct dispChild = null;
            String tmpDescription = null;
            PcruleName ruleName = null;
            PcExpression notComplaintExpretion = null;
            Boolean isparent = getisParent();

            // A non-parent never looks anything up; it only returns the association already
            // stored.
            if (isparent != null && !isparent) {
                // not a parent: keep the association that was already set, if any
                   if(getCURRENT_ASSOCIATED()!=null) {
                    return getCURRENT_ASSOCIATED();
                } else {
                    return null;
                }
            }
            if (this.isDetermined(_CURRENT_ASSOCIATED))
            {
                return this.getCURRENT_ASSOCIATED();
            }
            // Reset before the lookup, so every path that finds nothing ends with null.
            setCURRENT_ASSOCIATED(null);
            // Active relation instances are tried first. If there are none, suitable associations
            // for the relation are used and the result is flagged as a refinement.
            associations = new ProtectableListSet(getPARENT_COMPONENT().getRelationInstances(getCATALOG_RELATION(), APStatusTP.AC));
            setisRefinment(false);
            if (associations.isEmpty()) {
                ListSet preRefinedSet = new TypedListSet(Relation.class);
                ListSet refinedSet = new TypedListSet(Relation.class);

                associations = new ProtectableListSet(getPARENT_COMPONENT().getSuitableAssociationsByRelation(getCATALOG_RELATION(), preRefinedSet, refinedSet,
                                                                                                              null));
                if (!associations.isEmpty()) {
                    setisRefinment(true);
                }
            }
            if (!associations.isEmpty()) {
                // Only the first association is used when several match.
                this.setCURRENT_ASSOCIATIONVal((ApAssociation)associations.get(0));
                component = this.getCURRENT_ASSOCIATION().getSubordinateItem();
                //in case that the parent is deleted we do not need the child
                child = component.getMainItem();
                if (child != null) {
                    // A non-main component is dropped when its status is not active for the main
                    // item's status.
                    if (!component.isMain() && !component.isActiveStatus(child.getItemStatusVal())) {
                        return null;
                    }
                    // Availability starts from the child's final status. If that status is not
                    // active, availability is asked of the product itself.
                    boolean available = child.isActiveStatus(child.getFinalStatusVal());

                    dispChild = DispApProduct.createNewDispProduct(child, component, (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),getClassNameOfDispApProduct(),
                                                                   this.getCURRENT_ASSOCIATION(), this.getAssociateProductService());
                    if (dispChild == null) {
                        return null;
                    }
                    // a product whose final status is not active is kept only if it is still available
                    if (!available) {
                        // The back-link to this object is set only for the availability check and
                        // cleared right after it.
                        dispChild.setRELATED_DISPASSOCIATED(this);
                        available = dispChild.checkProductAvailability(false, getPRODUCT());
                        dispChild.setRELATED_DISPASSOCIATED(null);
                    }
                    // Only an available child becomes the current association and is marked
                    // selected. Otherwise CURRENT_ASSOCIATED stays null from the reset above.
                    if (available) {
                        this.setCURRENT_ASSOCIATED(dispChild);
                        dispChild.setselected(true);
                    }
                }
            }
            return this.getCURRENT_ASSOCIATED();
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode initDispAttributes(Relation iPcRelation, ApItem iParentComponent, AssociatedProductsService iService, ErrorCodeHolder oStatus) {
        try {
            PcCatalogItem parent;
            PcCatalogItem child;
            OmOrderAction orderAction;
            DispApProduct current;
            List msgParams = new ArrayList();
            String serviceId;


            parent = iPcRelation.getPARENTVal();
            child = iPcRelation.getCHILDVal();
            if (child == null) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // Each cached attribute is emptied and then marked undetermined. The next
            // getNewProducts or getCurrent call then recomputes for the new relation instead of
            // returning the cached value.
            this.setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            this.setUndetermined(_NEW_PRODUCTs);
            this.setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            this.setUndetermined(_EXISTING_PRODUCTs);
            this.setCURRENT_ASSOCIATED(null);
            this.setUndetermined(_CURRENT_ASSOCIATED);
            this.setcachedResults(new HashMap());
            // The service, activity, product, relation and parent component must all be set before
            // getCurrent below, which reads them.
            this.setAssociateProductService(iService);
            this.setACTIVITY(iService.getActivity());
            this.setPRODUCT(iService.getNegotiatedProduct());
            this.setCATALOG_RELATION(iPcRelation);
            this.setPARENT_COMPONENT(iParentComponent);
            this.setcomponent(Utils.strCast(parent.getNameByPurpose(null).getNameTextVal()));
            this.setassociatedComponent(Utils.strCast(child.getNameByPurpose(null).getNameTextVal()));
            this.setserviceType(((PcComponentDefinition)child).getCompServiceType());
            serviceId = iParentComponent.getServiceIdVal();
            // A parent component without a service id is shown with placeholder text instead of
            // null.
            if (serviceId == null) {
                serviceId = "SID undetermined";
            }
            this.setserviceId(serviceId);
            // Each list object gets its own status holder. The first failure raises message 596,
            // leaves its code in oStatus and stops initialisation.
            ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(oStatus.value);

            this.setSELECTED_EXIST_PRODUCTS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            oStatusHolder = new ErrorCodeHolder(oStatus.value);
            this.setSELECTED_CURRENT_PRODUCTS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            oStatusHolder = new ErrorCodeHolder(oStatus.value);
            this.setSELECTED_OFFERS(ListObj.getListObj(oStatusHolder));
            oStatus.value = oStatusHolder.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlMessage msg =
                    new IlMessage(596);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            this.setminimumQuantity(iPcRelation.getMinimumQuantityVal());
            this.setrequiredQuantity(iPcRelation.getDefaultQuantityVal());
            this.setmaximumQuantity(iPcRelation.getMaximumQuantityVal());
            getCustomerId();
            // This runs before isParent is set to TRUE below. A null isParent is treated as a
            // parent, so on a fresh object the association lookup runs.
            current = getCurrent();

            // A mandatory relation is always required. An optional one is required only while a
            // current association exists.
            if (this.getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP._1) {
                this.setrequired(true);
                this.setrequiredInd(RequiredTP.MAN);
            } else {
                this.setrequired(current != null);
                this.setrequiredInd(RequiredTP.OPT);
            }
            // A negotiated product without an order action stops initialisation with message 265,
            // which names the product.
            orderAction = this.getPRODUCT().getOrderAction();
            if (orderAction == null) {
                msgParams.add(Utils.strCast(this.getPRODUCT()));
                IlMessage msg =
                    new IlMessage(265, msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            // These defaults are applied only after every earlier check has passed.
            this.setisParent(Boolean.TRUE);
            this.setselectedQuantity(0);
            this.setparentDisp(null);
            this.setisChildRequired(false);
            this.setisRestoreInd(false);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode initDispAttributes(Relation iPcRelation, ApItem iParentComponent, HandleAssociatedProducts iActivity, ErrorCodeHolder oStatus) {
        try {
            AssociatedProductsService associatedProductsService =
                iActivity.getAssociatedProductsService();
            // Delegates using the service taken from the activity.
            ErrorCode retval = initDispAttributes(iPcRelation, iParentComponent, associatedProductsService, oStatus);

            return retval;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
