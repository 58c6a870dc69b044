package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

/**
 * The PcOffers class is a product catalog tree node.
 */
public abstract class PcOffers extends PcAbstractNode implements BusinessObject, NonTransactional
{
    
    /**
     * Returns the TvNode object having that key (or null if none).
     */
    public static TvNode find( String key )
    {
        // The lookup is by key under the PcOffers type, and the result is cast to TvNode.
        return ( TvNode )DataManagerFactory.get().findByPrimaryKey( PcOffers.class, key );
    }

    /**
     * Creates a new TvNode object with the given key through the DataManager.
     */
    public static TvNode create( String key ) throws DataManagerException
    {
        return ( TvNode )DataManagerFactory.get().create( PcOffers.class, key );
    }

	/**
	 * Marks this business object as non-transactional, matching the NonTransactional interface.
	 */
	public static final String atch$PcOffers$NoTransaction = "yes";

	public static final String atch$PcOffers$PrimaryKey = "ObjName";
    
}
