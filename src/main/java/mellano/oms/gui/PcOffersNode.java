package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Tree node grouping the catalog offers for one customer. Its children are offer nodes filtered by
 * user and customer eligibility, and the attributes below mark it non-transactional and keyed by
 * ObjName.
 */
public abstract class PcOffersNode extends PcAbstractNode implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcOffersNode$NoTransaction = "yes";
    public static final String atch$PcOffersNode$PrimaryKey = "ObjName";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcOffersNode.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        // Looks the node up by its ObjName key through the data manager and casts the result to
        // TvNode.
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcOffersNode.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcOffersNode.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcOffersNode.class, pk);
    }

    /**
     * Customer whose eligibility decides which offers appear; it is copied onto every child offer
     * node.
     */
    public abstract String getcustID();
    public abstract void setcustID(String newval);


    // Business methods
    /**
    *This method initialize a node of type PcOffersNode with the values of a PcOffers object
    */
    @Override
    public boolean setNodeObjectVal(Object newval) {
        try {
            PcOffers objGUIPCOFFERS;
            // Any value other than a PcOffers leaves the node untouched and returns false.
            if (!(newval instanceof PcOffers)) {
                return false;
            }
            // The key set below is the constant OffersKey, so every offers node gets the same key.
            objGUIPCOFFERS = (PcOffers)newval;
            //assign nodeobject
            this.setnodeObject(objGUIPCOFFERS);
            //assign Key
            this.setkey("OffersKey");
            IlSession.getCorrectLanguage();
            // The caption is the GUI string with ID 3002, whatever the offers object holds.
            String guiCaption = GuiString.getStringByID(Utils.strCast("3002"));
            this.setcaption(Utils.strCast(guiCaption));
            /*setting Translatable, Rebuild , and Permission properties */
            NodeInfo.setInfo(this);
            return true;
        } catch (Exception e) {

            // Any failure is reported as message 3009 on the session stack, and the node returns
            // false instead of throwing.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	
	// Returns the children of the current node
	//returns ListSet
	public ListSet getChildren() 	{
		try {
			List lChildren = null;
			ListSet tVNodes = null;
			lChildren = this.getChildrenObjects();
			// Parent key and root ID are passed as null. Offers are filtered by eligibility here
			// and again when the nodes are built.
			tVNodes = getTVNodesFromObjects(null, null, lChildren);
			return tVNodes;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	// Returns the offers that are not restricted from display for the user and customer
	public List getChildrenObjects() 	{
		try {
			List lChildren = new TypedList(Object.class);
			String sUserID = IlSession.getSession().getUserId();
			ListSet offerSet = Queryagent.getOffersVal();
			// Every element is cast to PcCatalogItem, so one foreign element turns the whole
			// result into an empty list after message 3009.
			for(Iterator _itr_o = offerSet.iterator();_itr_o.hasNext();){
				PcCatalogItem o = (PcCatalogItem)_itr_o.next();
				if(o instanceof PcCatalogItem){
					PcCatalogItem lChild = o;
					// Only product offer definitions are kept; other catalog items are skipped.
					if (lChild instanceof ProductOfferDefinition) {
						ProductOfferDefinition offer = (ProductOfferDefinition) lChild;
						DisplayOfferTP.DisplayOffer sEligible = offer.isUserAndCustomerEligible(this.getcustID(), sUserID);
						// RD drops the offer; every other eligibility value, including disallowed
						// ones, is still listed.
						if (sEligible != DisplayOfferTP.RD) {
							lChildren.add(offer);
						}
					}

				}
			}
			return lChildren;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
	
   /**
	 * Creates the TV nodes from the original objects (ProductOfferDefinitions),
	 * leaving out the offers which are restricted from being displayed
	*/
	@Override
	public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, List iObjects) 	{
		try {
			PcOfferNode objOfferNode = null;
			ListSet tVNodes = new TypedListSet(TvNode.class);
			ProductOfferDefinition offer = null;
			String sEligible = null;
			String sUserID = IlSession.getSession().getUserId();
			
			// An empty input gives an empty node set.
			if (iObjects.isEmpty() == false) {
				for(Iterator _itr_o = iObjects.iterator();_itr_o.hasNext();){
					Object o = _itr_o.next();
					// Each element must be a ProductOfferDefinition; any other element aborts the
					// loop, and the caller gets an empty set.
					offer = (ProductOfferDefinition)o;
					sEligible = Utils.strCast(offer.isUserAndCustomerEligible(this.getcustID(), sUserID));
					//If the eligability for the offer is regular or disalow - we want to display the offer,
					//otherwise (RD - Restrict Display) we do not.
					if (!sEligible.equals("RD"))
					{
						// The child gets this node's customer, so its eligibility is judged for
						// the same customer.
						objOfferNode = (PcOfferNode)Factory.CreateAnon("mellano.oms.gui.PcOfferNode");
						//set the CustID value for this offer node
						objOfferNode.setCustID(this.getcustID());
						objOfferNode.setNodeObjectVal(offer);
						objOfferNode.setObjectMemRefVal(Uti.getStrFromMemRef(objOfferNode));
						// DA shows the disallow-provide icon but stays enabled. DD also disables
						// the node. Any other shown value keeps the default icon and state.
						if (sEligible.equals("DA")){
							objOfferNode.setIconIdVal("OFFER_DIS_ALLOW_PROVIDE");}
						else if (sEligible.equals("DD")){
							objOfferNode.setIconIdVal("OFFER_DIS");
							//set disabled so the offer wont be selected
							objOfferNode.setEnabledVal("F");}
						tVNodes.add(objOfferNode);
						
						
					}						
				}
			}
			
			return tVNodes;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	/*
	* No tabs are shown for this node
	*/
	public ListSet getTabInfo(BooleanHolder o_consTabs)
	{
		try{
 
			 // Always returns the shared empty set and leaves o_consTabs unchanged.
			 return EpiCollections.EMPTY_LISTSET;
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}



}
