/*
 * Builds and caches the price-plan choices shown for an item, and records which one the user
 * picked. getDispPricePlans merges the item's own ApPricePlan records with PcPricePlan catalog
 * entries reachable from its catalog item and, for a main item, from its product definition. It
 * turns each entry into a DispPricePlan through newDispPricePlanAP or newDispPricePlanPC and
 * stores it in the PRICE_PLANs relation, which later calls return as a cache. setSelectedPricePlan
 * picks one of those displays by name and copies its name, type and commit period into this
 * entity's own attributes. Each public method except find and create catches exceptions, pushes an
 * IlMessage with code 3009 onto the session's message stack, and returns a fallback value.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Iterator;

public abstract class DispBillableItem  extends AgreementDispBase implements BusinessObject {

    /**
     * Class metadata kept as string constants: the entity is marked as cache managed, and ObjName
     * is named as its primary-key attribute.
     */
    public static final String atch$DispBillableItem$CacheManagedClass = "Yes";
    public static final String atch$DispBillableItem$PrimaryKey = "ObjName";
    /**
     * Text signatures of setSelectedPricePlan and getPRICE_PLANsVal, kept as strings next to the
     * class metadata.
     */
    public static final String atch$setSelectedPricePlan$Signature = "mellano.oms.infra.ErrorCode setSelectedPricePlan( mellano.oms.apbiz.DispPricePlan[], java.lang.String)";
    public static final String atch$getPRICE_PLANsVal$Signature = "mellano.oms.apbiz.DispPricePlan[] getPRICE_PLANsVal( )";

     /**
      * Returns whatever the data manager finds for this class and key, cast to IlEntity.
      */
     public static IlEntity find(String pk)
     {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispBillableItem.class, pk);
     }

     /**
      * The DataManagerException from create reaches the caller; unlike the accessors below, it is
      * not routed to the message stack.
      */
     public static IlEntity create(String pk) throws DataManagerException
     {
        return (IlEntity) DataManagerFactory.get().create(DispBillableItem.class, pk);
     }

                

    // relations

    abstract protected ListSet getPRICE_PLANs();
	
	/**
	 * PRICE_PLANs holds the DispPricePlan displays built by getDispPricePlans and also serves as
	 * its cache. Because these accessors are abstract, a concrete subclass supplies them.
	 */
	abstract protected void setPRICE_PLANs(ListSet newval);
	
	
	abstract protected boolean addPRICE_PLANs(DispPricePlan newelem);

    /**
     * Element type of PRICE_PLANs, given as a class-name string.
     */
    public static final String atch$PRICE_PLANs$ElementType = "mellano.oms.apbiz.DispPricePlan";

    /**
     * getDispPricePlans takes its ApItem as a parameter and does not read this relation.
     */
    abstract public ApItem getITEM();
	
	abstract public void setITEM(ApItem newval);

    

    // attributes
	
	
	abstract public DispPricePlan getSELECTED_PRICE_PLAN();

	/**
	 * Written by setSelectedPricePlan when a name matches; getSelectedPricePlan reads it back.
	 */
	abstract public void setSELECTED_PRICE_PLAN(DispPricePlan newval);
	/**
	 * In this class the flag is only ever set, to T, by setSelectedPricePlan after all three
	 * copies succeed.
	 */
	abstract protected BooleanValTP.BooleanVal getisPPChanged();
	
	abstract protected void setisPPChanged(BooleanValTP.BooleanVal newval);
	
	// cache update to figure out if PP changed
	

    public abstract String getAssignedPP();

    /**
     * AssignedPP, PP_type and PP_commitPeriod mirror the name, type and commit period of the
     * display that setSelectedPricePlan chose.
     */
    public abstract void setAssignedPP(String val);

    public abstract PlanTypeTP.PlanType getPP_type();

    public abstract void setPP_type(PlanTypeTP.PlanType val);

    public abstract int getPP_commitPeriod();

    public abstract void setPP_commitPeriod(int val);


    // methods

    public ListSet getDispPricePlans(ApItem item, boolean iViewOnly)
    {
       // Returns PRICE_PLANs, filling it on first use. Once the relation is non-empty it is
       // returned as is, whatever item or iViewOnly is passed. Any exception pushes message 3009
       // and yields EMPTY_LISTSET.
       try {
                ListSet     apPricePlans = new TypedListSet(ApPricePlan.class);
                ListSet     pcPricePlans = new TypedListSet(PcCatalogItem.class);
                DispPricePlan          dispPP = null;
                PcPricePlan         pcPricePlan = null;
                ApPricePlan         p=null;
                PcCatalogItem       p2 = null;
                ListSet     pPofProductDefinition = new TypedListSet(PcCatalogItem.class);
                Relation    rootCId = null;
                new TypedList(CatalogItemTypeTP.CatalogItemType.class);
                CatalogItemTypeTP.CatalogItemType    catalogType = null;
                CompositeCatalogItem        catalogItem = null;
                PcProductDefinition         productDefinition = null;
                Relation    preRelation = null;
                Iterator                apPricePlanIterator, pcPricePlanIterator;

                // Using the cached price plans to reduce duplicate retrievals
                if ( ! this.getPRICE_PLANs().isEmpty())
                   return this.getPRICE_PLANs();


                // fetch the PP of the AP

                apPricePlans = new ProtectableListSet(item.getPricePlans());

                // View-only mode shows every AP plan the item holds, with no catalog lookup. A
                // null from newDispPricePlanAP, which comes after a failed id set or an exception,
                // just skips that plan.
                if (iViewOnly) {
                    apPricePlanIterator = apPricePlans.iterator();

                    while (apPricePlanIterator.hasNext()){
                        p=(ApPricePlan)apPricePlanIterator.next();
                        dispPP = newDispPricePlanAP(p);
                        if (dispPP!=null)
                            this.addPRICE_PLANs(dispPP );
                    }

                    return this.getPRICE_PLANs();// return only display of AP,
                }

                // The cast assumes a composite catalog item. Any other type throws
                // ClassCastException, which the catch turns into message 3009 and an empty result.
                catalogItem = (CompositeCatalogItem)item.getCatalogItem();			// type downcast
                preRelation = item.getPreviousRelationVal();
                rootCId = item.getRootRelationVal();
                // Only related items of the PP catalog type are requested. The same previous and
                // root relations filter both the catalog item's lookup and the product
                // definition's lookup.
                catalogType = CatalogItemTypeTP.PP;


                pcPricePlans = new ProtectableListSet((ListSet)catalogItem.getRelevantRelatedItems(preRelation, rootCId, EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, catalogType), null, null, null));


                // if it's a main item, need to fetch the PP of the Product definition
                if (item.isMain() == true)	{
                    // A main item also offers its product definition's plans. A missing definition
                    // pushes message 164 and returns the empty set before anything is added to
                    // PRICE_PLANs, so the next call repeats the whole lookup.
                    productDefinition = item.getProductDefinition();

                    if (productDefinition==null) {

                        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                        return EpiCollections.EMPTY_LISTSET;
                    }

                    pPofProductDefinition = new ProtectableListSet((ListSet)productDefinition.getRelevantRelatedItems(preRelation, rootCId, EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, catalogType), null, null, null));
                    if (pPofProductDefinition.isEmpty()!=true) {
                        pcPricePlans.addAll(pPofProductDefinition);
                    }
                }

                // An AP plan is shown only if its catalog plan is among the offered plans. It is
                // then removed from pcPricePlans so the second pass does not show that plan twice,
                // and AP plans whose catalog plan is not offered are left out. Example: AP plans
                // A→X and B→Z against offered plans X and Y give displays A (from AP) and Y (from
                // PC); B is dropped.
                apPricePlanIterator = apPricePlans.iterator();

                while (apPricePlanIterator.hasNext()) {		// scan the AP price plans and look for in the PC price plans
                    p=(ApPricePlan)apPricePlanIterator.next();
                    // The cast requires every AP plan's catalog item to be a PcPricePlan; anything
                    // else ends in the 3009 catch.
                    pcPricePlan = (PcPricePlan)p.getCatalogItem();


                    if (Uti.memInList(pcPricePlan, pcPricePlans)) { // remove it from PC, and create a display for AP
                        pcPricePlans.remove(pcPricePlan);

                        dispPP = newDispPricePlanAP(p);
                        if (dispPP!=null)
                            this.addPRICE_PLANs(dispPP );
                    }
                }


                // Catalog plans not claimed by any AP plan get a PC-backed display with no id.
                pcPricePlanIterator = pcPricePlans.iterator();

                while (pcPricePlanIterator.hasNext()) { // scan the remaining price plans
                    p2=(PcCatalogItem)pcPricePlanIterator.next();
                    dispPP = newDispPricePlanPC((PcPricePlan)p2);
                    if (dispPP!=null)
                        this.addPRICE_PLANs(dispPP );
                }

                return this.getPRICE_PLANs();
            } catch (Exception e) {
      
      IlMessage camsgvar6 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar6);;
            };

            return EpiCollections.EMPTY_LISTSET;
    }
    /**
     * Builds an AP-backed display with the AP id, the catalog plan's name and plan type, a link to
     * the AP plan only, and commit period -2147483647. It returns null after pushing message 596
     * if the id cannot be set, or after pushing 3009 on any exception.
     */
    public DispPricePlan newDispPricePlanAP(ApPricePlan pricePlan)
    // creates a new display price plan for a price plan of the AP
    {
        try {	        
            
            PcPricePlan           catalogItem = null;
            DispPricePlan         newDisp=null;
            PcName retName = null;

            IlEntityHolder newDispH;
            // Factory.createEntity fills the holder's value, which is read back as the new
            // display.
            newDispH = new IlEntityHolder(newDisp);
            Factory.createEntity(mellano.oms.apbiz.DispPricePlan.class, newDispH);
            newDisp = (mellano.oms.apbiz.DispPricePlan)newDispH.value;

            catalogItem = (PcPricePlan)pricePlan.getCatalogItem();

            if (newDisp.setIdVal(pricePlan.getAPId())!=ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                return null;
            };

            // The name record is chosen by getNameByPurpose with a null purpose, and its text
            // becomes the display name.
            retName = catalogItem.getNameByPurpose(null);

            if (retName!=null) { // get PC version
                newDisp.setname(Utils.strCast(Utils.strCast((retName.getNameTextVal()))));
            }  else {
                newDisp.setname(Utils.strCast(catalogItem.getNameByPurpose(null)));
            };

            newDisp.settype(catalogItem.getPricePlanTypeVal());

            // Exactly one of the two plan links is set. AP-backed displays keep pcPricePlan null,
            // and newDispPricePlanPC does the reverse.
            newDisp.setapPricePlan(pricePlan);
            newDisp.setpcPricePlan(null);
            // This is the same value that getPP_commitPeriodVal and
            // DispPricePlan.getCommitPeriodVal return on failure; setSelectedPricePlan copies it
            // unchanged into PP_commitPeriod.
            newDisp.setcommitPeriod(-2147483647);

            return newDisp;

        
        } catch (Exception e) {
      
      IlMessage camsgvar8 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar8);;
        };

        return null;
    }

     /**
      * Builds a display for a catalog plan that has no AP counterpart. It gets a null id, the
      * catalog name text, the plan type, a link to the catalog plan only, and the same commit
      * period as AP-backed displays.
      */
     public DispPricePlan newDispPricePlanPC(PcPricePlan pricePlan)
    // creates a new display price plan for a price plan of the PC
    {
        try {
			DispPricePlan newDisp;
            IlEntityHolder newDispH;

			newDisp=null;

			newDispH = new IlEntityHolder(newDisp);

			// A failed createEntity returns null without pushing a message of its own.
			if (Factory.createEntity(DispPricePlan.class, newDispH)!= ErrorCode.successCN) {
                newDisp = (DispPricePlan)newDispH.value;
                return null;
            }
            newDisp = (DispPricePlan)newDispH.value;

            newDisp.setid(null);
            // If getNameByPurpose returns null, the call throws here. The catch reports it as
            // message 3009, and getDispPricePlans then skips the null display.
            newDisp.setname(Utils.strCast(pricePlan.getNameByPurpose(null).getNameTextVal()));
            newDisp.settype(pricePlan.getPricePlanTypeVal());
            newDisp.setapPricePlan(null);
            newDisp.setpcPricePlan(pricePlan);
            newDisp.setcommitPeriod(-2147483647);
			return newDisp;

        } catch (Exception e) {
      
      IlMessage camsgvar9 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar9);;
        };

		return null;
    }

    /**
     * Returns the display stored by setSelectedPricePlan, or null on exception.
     */
    public DispPricePlan getSelectedPricePlan()
    {
        try {
            return this.getSELECTED_PRICE_PLAN();
        } catch(Exception e) {
      
      IlMessage camsgvar11 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar11);;
        };

        return null;
    }

    /**
     * Makes the first display in pricePlans whose name equals pricePlanName the selection. If no
     * name matches, nothing changes and successCN is still returned. A display with a null name
     * throws, which the catch reports as 3009 and answers with errorCN.
     */
    public ErrorCode setSelectedPricePlan(ListSet pricePlans, String pricePlanName)
    {
        try {
            Iterator	pricePlanIterator;
            DispPricePlan      p2;

            pricePlanIterator = pricePlans.iterator();

            while (pricePlanIterator.hasNext()) {
                p2 = (DispPricePlan)pricePlanIterator.next();

                // The match uses equals, so it is exact and case-sensitive against the names set
                // by the newDispPricePlan builders.
                if (p2.getname().equals(pricePlanName)) {
                    // found it
                    this.setSELECTED_PRICE_PLAN(p2);

                    // The selection is stored before the three copies. If a copy fails with
                    // message 596, the selection and any earlier copies stay in place and errorCN
                    // is returned.
                    if (this.setAssignedPPVal(p2.getname())!=ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }

                    if (this.setPP_typeVal( p2.gettype())!=ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }

                    if (this.setPP_commitPeriodVal(p2.getcommitPeriod())!=ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }

                    this.setIsPPChangedVal(BooleanValTP.T);

                    // Stopping at the first match means the first of several displays sharing a
                    // name wins.
                    break;
                }
            } // while

            return ErrorCode.successCN;
        } catch(Exception e) {
      
      IlMessage camsgvar12 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar12);;
        };

        return ErrorCode.errorCN;
    }

    /**
     * The Val methods wrap the abstract accessors. On an exception they push message 3009 and
     * return null, errorCN, EMPTY_LISTSET or -2147483647, depending on the type.
     */
    public ListSet getPRICE_PLANsVal() {
        try { 
            return this.getPRICE_PLANs();
        } catch (Exception e) {
      
      IlMessage camsgvar13 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar13);;
        };

        return EpiCollections.EMPTY_LISTSET;
    }

    public ErrorCode setPRICE_PLANsVal(ListSet newval){
        try { 
        this.setPRICE_PLANs(newval);
        return ErrorCode.successCN;
        } catch(Exception e) {
      
      IlMessage camsgvar14 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar14);;
        };

        return ErrorCode.errorCN;
    }

    public BooleanValTP.BooleanVal getIsPPChangedVal() {
        try { 
            return this.getisPPChanged();
        } catch (Exception e) {
      
      IlMessage camsgvar15 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar15);;
        };

        return null;
    }

    /**
     * Unlike the other setters it returns nothing, so a failure shows only on the message stack.
     */
    public void setIsPPChangedVal(BooleanValTP.BooleanVal newval) {
        try {
            this.setisPPChanged(newval);
        } catch (Exception e) {
      
      IlMessage camsgvar16 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar16);;
        };

        return;
    }

    public String getAssignedPPVal()
    {
        try {
            return this.getAssignedPP();
        } catch (Exception e) {
      
      IlMessage camsgvar17 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar17);;
        };

                return null;

    }

    public ErrorCode setAssignedPPVal(String newval)
    {
        try { 
            this.setAssignedPP(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
      
      IlMessage camsgvar18 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar18);;
        };

        return ErrorCode.errorCN;
    }

    public PlanTypeTP.PlanType getPP_typeVal() {
        try {
            return this.getPP_type();
        } catch (Exception e) {
      
      IlMessage camsgvar19 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar19);;
        };

        return null;
    }

    public ErrorCode setPP_typeVal(PlanTypeTP.PlanType newval)
    {
        try { 
            this.setPP_type(newval);

            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar20 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar20);;
        };

        return ErrorCode.errorCN;
    }

    public int getPP_commitPeriodVal()
    {
        try { 
            return this.getPP_commitPeriod();
        } catch (Exception e) {
      
      IlMessage camsgvar21 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar21);;
        };

        // This failure value equals the commit period both display builders assign, so the return
        // alone cannot separate the two cases.
        return -2147483647;
    }

    public ErrorCode setPP_commitPeriodVal(int newval)
    {
        try { 
            this.setPP_commitPeriod(newval);

            return ErrorCode.successCN;
        } catch (Exception e) {
      
      IlMessage camsgvar22 = new IlMessage(3009, e, true);

IlSession.getSession().getMessageStack().push(camsgvar22);;
        };

        return ErrorCode.errorCN;
    }

    

}
