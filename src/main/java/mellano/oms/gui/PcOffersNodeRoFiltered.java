/*
 * Lists the offers that can replace a catalog item in a change-product flow, by walking the item's
 * domain relations and keeping each parent offer that is salable or has valid time-limited rules
 * on the current date. When the item itself is valid in the SL date context, every such offer is
 * kept; otherwise only offers reached through a mandatory relation are kept. The result is sorted
 * by GUI name. It is cached on the ReplaceOffer activity held by the session's ChangeProduct
 * activity, keyed by the item's CId, so a repeat call for the same item returns a copy of the
 * cached list.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.ReplaceOffer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class PcOffersNodeRoFiltered extends PcOffersNode  implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcOffersNodeRoFiltered$NoTransaction = "yes";
    public static final String atch$PcOffersNodeRoFiltered$PrimaryKey = "ObjName";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcOffersNodeRoFiltered.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcOffersNodeRoFiltered.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcOffersNodeRoFiltered.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcOffersNodeRoFiltered.class, pk);
    }

    /**
     * CId names the catalog item whose relations are walked, and it is the cache key compared with
     * the ReplaceOffer's current item CId.
     */
    public abstract String getCId();
    public abstract void setCId(String newval);

    public abstract int getVersionID();
    public abstract void setVersionID(int newval);
    
    // Business methods
	
	
	/**
	 * This method returns the list of offers related to the catalog item of the node
	 */
    @Override
    public List getChildrenObjects() {
        try {

            ListSet  returnOfferSet = EpiCollections.EMPTY_LISTSET;
            ListSet relations = EpiCollections.EMPTY_LISTSET;
            final String error = null;
            StringHolder errorH = new StringHolder(error);
            IlSession session = IlSession.getSession();
            DateContextTP.DateContext context = DateContextTP.SL;
            String Cid = this.getCId();
            int versionId = this.getVersionID();
            Iterator itr;
            boolean itemIsValidOnDate = false;
            PcCatalogItem catalogItem = null;
            // The date is read once, so every offer is checked against the same moment.
            Date currentDate = DateTime.getDate();
            
            ReplaceOffer replaceOffer = ((ChangeProduct)session.getActivityVal()).getmReplaceOfferActivityVal();
            String currentCId = replaceOffer.getmCurrentItemCidVal();
            // On a cache hit for the same item as the last completed lookup, a new
            // ProtectableListSet over the stored, already sorted list is returned.
            if ((currentCId != null) && (Cid.equals(currentCId)))
            {
              returnOfferSet = new ProtectableListSet(replaceOffer.getmPcOffersListVal());
              return returnOfferSet;
            }
            
            // The cache key is cleared before the lookup runs.
            replaceOffer.setmCurrentItemCidVal(null);
            // Because the key is null from here on, a lookup that throws leaves the old list
            // unmatched by later calls until a lookup completes.
            if(returnOfferSet.isEmpty()){
            	catalogItem = PcCatalogItem.getCatalogItemByKey(Cid);
                relations = new ProtectableListSet(catalogItem.getDomRelations());
                // Item validity is computed once, in the SL context with a null date argument, and
                // it selects the filter applied to every relation.
                itemIsValidOnDate = catalogItem.isValidOnDate(context, null);
                ListSet offersList = new TypedListSet(ProductOfferDefinition.class);
                for(itr = relations.iterator(); itr.hasNext();)
                {
                    Relation rel = (Relation) itr.next();
                    ProductOfferDefinition tempOffer = (ProductOfferDefinition)rel.getPARENTVal();
                    // An offer that is neither salable nor covered by valid time-limited rules on
                    // the current date is dropped before the validity and mandatory checks.
                    if(!tempOffer.isSalableOrHasValidTimeLimitedRules(currentDate)){
                    	continue;
                    }
                    // Example: take three relations whose offers all pass the salable check, one
                    // of them mandatory. If the item is not valid in SL, only the mandatory
                    // relation's offer is kept; if the item is valid, all three are.
                    if (itemIsValidOnDate)
                    {
                            offersList.add(tempOffer);
                            continue;
                    } else if (rel.getIsMandatoryVal() == BooleanValTP._1)
                    {
                            offersList.add(tempOffer);
                    }
                }
            	returnOfferSet = new ProtectableListSet(offersList);

            }
            
            
            if (returnOfferSet.size() > 1)
            {
                // The sort runs on an ArrayList copy in the order compareItemsByNameForGUI gives
                // for the session language, and the set is then cleared and refilled in that
                // order.
                List ul = new ArrayList(returnOfferSet);
              //Sort the result objects
                Collections.sort(ul, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return Queryagent.compareItemsByNameForGUI(
                        		(PcCatalogItem)o1, 
                        		(PcCatalogItem)o2, 
                        		IlSession.getCorrectLanguage());
                    }
                });
            	returnOfferSet.clear();
            	returnOfferSet.addAll(ul);
           
            }
            
            // The key and the list are stored only after filtering and sorting, so later cache
            // hits return the sorted list.
            replaceOffer.setmCurrentItemCidVal(this.getCId());
            replaceOffer.setmPcOffersListVal(returnOfferSet);
            return returnOfferSet;
        }catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009,e,true );
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }



}
