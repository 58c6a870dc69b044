/*
 * Builds an offers node's children from a catalog query driven by the node's BrowserInput filter,
 * and caps how many offers may be shown. The filter's status field gates the query. While the
 * status is confirmationGridCN nothing runs and an empty set is returned. Otherwise the status is
 * reset to successCN and Queryagent.getItems runs; a result over the maximum is emptied, reported
 * as a message, and marks the status informationalCN.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Queryagent;

import java.util.Collections;
import java.util.List;

public abstract class PcOffersNodeWithFilter extends PcOffersNode  implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcOffersNodeWithFilter$NoTransaction = "yes";
    public static final String atch$PcOffersNodeWithFilter$PrimaryKey = "ObjName";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcOffersNodeWithFilter.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcOffersNodeWithFilter.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcOffersNodeWithFilter.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcOffersNodeWithFilter.class, pk);
    }

    /**
     * The BrowserInput carries both the filter and its status, and this node reads and writes that
     * status on each call.
     */
    public abstract BrowserInput getbrowserForFilterOffers();
    public abstract void setbrowserForFilterOffers(BrowserInput newval);
    
    
    
    
    // Business methods
	
	
	/**
	 * This method returns the list of offers matching the browser filter of the node
	 */
    @Override
    public List getChildrenObjects() {
        try {

            ListSet  offerSet = new TypedListSet(PcCatalogItem.class);
            List  errorParams = new TypedList(String.class);
            
                
             // A null status is treated like any value other than confirmationGridCN, so a fresh
             // filter triggers the query.
             if( this.getbrowserForFilterOffers().getm_filterStatus() == null 
                 	|| this.getbrowserForFilterOffers().getm_filterStatus() != ErrorCode.confirmationGridCN )
             {
            	 this.getbrowserForFilterOffers().setm_filterStatus(ErrorCode.successCN);
            	 offerSet = new ProtectableListSet(Queryagent.getItems(this.getbrowserForFilterOffers()));
            	 int offerNum = offerSet.size();
	             // Example: with a maximum of 100 and 150 matches, the set is cleared and message
	             // 1084 receives the parameters "150" and "100" in that order. Exactly 100 matches
	             // pass unchanged.
	             if(offerNum > Queryagent.ms_maximumFilteredOffers)
	             {
	            	 offerSet.clear();
	            	 errorParams.add(Utils.strCast(offerNum));
	            	 errorParams.add(Utils.strCast((Queryagent.ms_maximumFilteredOffers)));
	            	 IlSession.getSession().getMESSAGE_STACKVal().push(1084, errorParams, null, null, null, null, 0);
	            	 // The informational status stays on the filter, so the next call, seeing a
	            	 // status other than confirmationGridCN, resets it to successCN and queries
	            	 // again.
	            	 this.getbrowserForFilterOffers().setm_filterStatus(ErrorCode.informationalCN);
	            	 
	             }
             }
             
             return offerSet;
        }catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009,e,true );
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }



}
