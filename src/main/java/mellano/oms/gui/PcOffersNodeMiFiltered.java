/*
 * Supplies the offers for a migrate-flow tree node: the valid destination offers for the node's
 * source offer, falling back to the offers linked to the node's template ID. Results are cached on
 * the session's current activity, which is cast to Migrate, and keyed by template ID. A repeat
 * call for the same template returns a copy of the cached list without querying. The key is
 * cleared before each fresh lookup and set again only once the sorted result is stored. An error
 * or exception after that point therefore leaves no key pointing at a stale list.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.osact.foundation.Migrate;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PcOffersNodeMiFiltered extends PcOffersNode  implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcOffersNodeMiFiltered$NoTransaction = "yes";
    public static final String atch$PcOffersNodeMiFiltered$PrimaryKey = "ObjName";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcOffersNodeMiFiltered.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcOffersNodeMiFiltered.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcOffersNodeMiFiltered.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcOffersNodeMiFiltered.class, pk);
    }

    /**
     * The template ID is both the fallback query key and the cache key compared with the
     * activity's current template ID.
     */
    public abstract String getTemplateId();
    public abstract void setTemplateId(String newval);

    public abstract String getofferCID();
    public abstract void setofferCID(String newval);

    /**
     * offerCID and offerVerID identify the source offer whose migration destinations are looked
     * up.
     */
    public abstract int getofferVerID();
    public abstract void setofferVerID(int newval);
    
    public abstract ActionModeTP.ActionMode getactionMode();
    public abstract void setactionMode(ActionModeTP.ActionMode newval);
    

    
    
    
    // Business methods
	
	
	/**
	 * This method return list of valid migrate offers for the node
	 */
    @Override
    public List getChildrenObjects() {
        try {

            ListSet  returnOfferSet = EpiCollections.EMPTY_LISTSET;
            String error = null;
            StringHolder errorH = new StringHolder(error);
            IlSession session = IlSession.getSession();
            String currentTemplateId = ((Migrate)session.getActivityVal()).getCurrentTemplateId();
            // On a cache hit for the same template as the last completed lookup, a new
            // ProtectableListSet over the stored list is returned, skipping the queries and the
            // sort.
            if ((currentTemplateId != null) && (this.getTemplateId().equals(currentTemplateId)))
            {
            	returnOfferSet = new ProtectableListSet(((Migrate)session.getActivityVal()).getMigrateOffersList());
            	return returnOfferSet;
            }
            
            ((Migrate)session.getActivityVal()).setCurrentTemplateId(null);
            if(returnOfferSet.isEmpty()){
            	// The ActionType passed to the destination lookup is found by the code of the
            	// node's action mode.
            	ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)(ActionTypeTP.def.findByCode(this.getactionMode().getCode()));
            	returnOfferSet = new ProtectableListSet(Migrate.getValidDestinationOffer(this.getofferCID(), this.getofferVerID(), actionType,errorH));
            	// Any non-null text the lookup writes into the holder is treated as failure below.
            	error = errorH.value;

            }
            
            if (error != null)
            {
        		// On failure, message 381 is pushed with an empty parameter list and an empty list
        		// is returned. The cache key stays null, so the next call repeats the lookup.
        		IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(java.lang.String.class), null, null, null, null, 0);
        		return Collections.EMPTY_LIST;
            	
            }

            
            if(returnOfferSet.isEmpty()){
                // When there are no valid destinations, the offers tied to the node's template ID
                // are used instead.
                returnOfferSet = new ProtectableListSet(ProductOfferDefinition.getOffersForCompTemplateId(this.getTemplateId()));
                
            }
            
            if (returnOfferSet.size() > 1)
            {
                // Sorting works on an ArrayList copy in the order compareItemsByNameForGUI gives
                // for the session language. The set is then cleared and refilled so it holds that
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
            
            ((Migrate)session.getActivityVal()).setCurrentTemplateId(this.getTemplateId());
            ((Migrate)session.getActivityVal()).setMigrateOffersList(returnOfferSet);
            // The template ID and list are stored only here, after sorting, so a later cache hit
            // returns the list already sorted.
            return returnOfferSet;
        }catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009,e,true );
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }



}
