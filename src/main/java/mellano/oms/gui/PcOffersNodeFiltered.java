/*
 * Declares an offers tree node that carries two String lists, apID and orderActionID, as
 * persistent attributes and shows no children beneath it. It keeps all of PcOffersNode's behaviour
 * except getChildren, which it replaces with a fixed empty set, so the eligibility filtering the
 * parent runs on expansion is not reached through that method.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

public abstract class PcOffersNodeFiltered extends PcOffersNode  implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcOffersNodeFiltered$NoTransaction = "yes";
    public static final String atch$PcOffersNodeFiltered$PrimaryKey = "ObjName";
    /**
     * The ElementType attributes declare that the lists behind getapID and getorderActionID hold
     * Strings.
     */
    public static final String atch$apID$ElementType = "java.lang.String";
    public static final String atch$orderActionID$ElementType = "java.lang.String";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcOffersNodeFiltered.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcOffersNodeFiltered.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcOffersNodeFiltered.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcOffersNodeFiltered.class, pk);
    }

    public abstract List getapID();
    public abstract void setapID(List newval);
    
    public abstract List getorderActionID();
    public abstract void setorderActionID(List newval);

    
    
    
    // Business methods
	
	// Returns the children of the current node (none for this node)
	//returns ListSet
	@Override
	public ListSet getChildren() 	{
		try {
			// The result is an empty set whether or not anything throws, so expanding this node
			// lists nothing, although the inherited getChildrenObjects still returns the eligible
			// offers.
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;

		}
	}

}
