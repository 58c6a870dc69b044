/*
 * Offer-product display that orders displays by offer text and computes group designations for
 * products chosen under group-member relations. Sort compares two displays' offer values with a
 * collator and places a missing offer first, and getComparator wraps Sort for collection sorting.
 * setGDN asks the associated-products service for all associated components and keeps those whose
 * catalog relation has role GM. It collects the selected product of each of their selected
 * children and passes that set to the inherited updateGDN. Failures push a message onto the
 * session stack instead of throwing.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.DispOfferProduct;
import mellano.oms.osact.foundation.DispSelectable;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

// DispofferProductOs
public abstract class DispofferProductOs extends DispOfferProduct implements BusinessObject {

	public final static String atch$DispofferProductOs$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored instance by primary key through the data manager.
	 */
	public static IlEntity find( String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispofferProductOs.class, pk);
	}

	/**
	 * Creates a new instance under the given key; a DataManagerException reaches the caller.
	 */
	public static IlEntity create( String pk ) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(DispofferProductOs.class, pk);
	}


	// Begin signature
	//  int Sort( DispofferProductOs, DispofferProductOs)
	
	public static int Sort(DispofferProductOs iDisp1, DispofferProductOs iDisp2) {
		// End signature
	 
			try {
					// Null offers sort before non-null ones, and two nulls are equal, while two
					// present offers are compared as strings with the collator. For example,
					// offers null and B give -1, and B and null give 1.
					if (iDisp1.getoffer() != null) {
						if (iDisp2.getoffer() == null) { return 1; }
						else { return Ilstring.compareWithCollator(Utils.strCast(iDisp1.getoffer()), Utils.strCast(iDisp2.getoffer()));}
					} else if (iDisp2.getoffer() == null) {
						return 0;
					} else {
						return -1;
					}
				}
			catch ( Exception e ) {
					IlMessage msg =new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
					return -2147483647;
				}
	 
		}
		 
	/**
	 * Elements must be DispofferProductOs, because the cast runs outside Sort's try and a wrong
	 * type throws ClassCastException to the sorting code.
	 */
	public Comparator getComparator() {
			return new Comparator(){
				public int compare(Object o1, Object o2){
					return Sort((DispofferProductOs)o1, (DispofferProductOs)o2);	
				}
			}; 
		}
		 
	/**
	 * Returns a one-element list holding m_isGDN; the empty list comes back only after an
	 * exception.
	 */
	public List getCustomFields(){
	 
		try {
			return EpiCollections.singletonTypedList(String.class, "m_isGDN");
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
	 
	// Begin signature
	//  void setGDN()
	public void setGDN() {
	// End signature
 
		try {
			ListSet allSelectedDisps = new TypedListSet(DispSelectable.class);
			ListSet allActivityParentComponents = EpiCollections.EMPTY_LISTSET;
			ListSet allActivityComponents = new TypedListSet(DispAssociatedComponent.class);
			AssociatedProductsService service  = null;
			Relation pcRelation  = null;
			ErrorCode oStatus  = null;
            
            service = getAssociateProductService();
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			
			allActivityParentComponents = new ProtectableListSet( service.getAssociatedComponents(oStatusH));
            oStatus = oStatusH.value;
            
            //If the associated components could not be retrieved, return.
			if ((oStatus == null) || (oStatus != ErrorCode.successCN)) {
				// The message is pushed both for a null status and for any non-success status, and
				// no designation is then computed.
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return;
			}

            //Go over parent components (relation to which can cause the creation of the group)
            //and take their children.

			Iterator activityIterator = allActivityParentComponents.iterator(); 
			while(activityIterator.hasNext()) 
			{
				DispAssociatedComponent ac = (DispAssociatedComponent)activityIterator.next();

				// Components without a catalog relation are skipped, and only those with role GM
				// contribute their selected children.
				pcRelation = ac.getCATALOG_RELATIONVal();
				if (pcRelation != null) {
					if (pcRelation != null && pcRelation.getRoleVal() == RoleTP.GM) {
						allActivityComponents.addAll(ac.getSELECTED_CHILDS());
					}
				}
			}

            //get selected products
            Iterator componentIterator = allActivityComponents.iterator(); 
			while(componentIterator.hasNext())
			{
				DispAssociatedComponent c = (DispAssociatedComponent)componentIterator.next();
				// Each selected child contributes the display of its selected product.
				allSelectedDisps.add(c.getSelectedProduct());
			}

            //calculate GroupDesignation for all selected products.
			ListSetHolder allSelectedDispsH = new ListSetHolder(allSelectedDisps);
			// The inherited updateGDN receives the set through a holder, and its resulting value
			// is read back.
			updateGDN(allSelectedDispsH);
			allSelectedDisps = new ProtectableListSet(allSelectedDispsH.value);

		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
}
