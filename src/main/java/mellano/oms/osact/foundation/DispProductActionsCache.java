/*
 * Caches, for one combination of id, order-action type and session language, a list of valid
 * order-action codes and a string of their decodes. find and create build the same primary key by
 * concatenating the three strings. create uses Factory.findOrCreateEntity, so calling it again for
 * an existing key overwrites the cached values. returnCachedValues copies both values into
 * caller-supplied holders.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;

import java.util.List;

public abstract class DispProductActionsCache extends IlEntity implements BusinessObject, NonTransactional
{
	public static final String atch$DispProductActionsCache$PrimaryKey = "ObjName";
	
	/**
	 * Plain fields rather than abstract accessors, so the values live in the entity object itself.
	 */
	protected String validOrderActionsDecodes;
	protected List validOrderActionsCodes;
	
	
	/**
	 * @return the validOrderActionsDecodes
	 */
	public String getvalidOrderActionsDecodes() {
		return validOrderActionsDecodes;
	}
	/**
	 * @param val the validOrderActionsDecodes to set
	 */
	public void setvalidOrderActionsDecodes(String val) {
		this.validOrderActionsDecodes = val;
	}
	/**
	 * @return the validOrderActionsCodes
	 */
	public List getvalidOrderActionsCodes() {
		return validOrderActionsCodes;
	}
	/**
	 * @param val the validOrderActionsCodes to set
	 */
	public void setvalidOrderActionsCodes(List val) {
		this.validOrderActionsCodes = val;
	}
	
	public static DispProductActionsCache find(String id, String oaType, String sessionLanguageStr) 
	{
		// The key is a plain concatenation with no separator, and must be built exactly as in
		// create for lookups to match.
		String pk = id + oaType + sessionLanguageStr;
		return (DispProductActionsCache)DataManagerFactory.get().findByPrimaryKey(DispProductActionsCache.class, pk);
	}
	
	public static DispProductActionsCache create(String id, List codes, String decodes, String oaType, String sessionLanguageStr) throws DataManagerException
	{
	    String pk = id + oaType + sessionLanguageStr;
	    DispProductActionsCache dispCache = null;
	    // The holder starts empty and receives the found or new entity from findOrCreateEntity.
	    IlEntityHolder entityH = new IlEntityHolder(dispCache);
		if( Factory.findOrCreateEntity(DispProductActionsCache.class,
									pk,
									entityH) != ErrorCode.successCN )
	    {
	    	// On any non-success code, the values are not stored and the caller gets null.
	    	return null;
	    }
	    dispCache = (DispProductActionsCache)entityH.value;
		
		dispCache.setvalidOrderActionsDecodes(decodes);
		dispCache.setvalidOrderActionsCodes(codes);
		
	    return dispCache;
	}
	
	public void returnCachedValues(ListHolder oValidOrderActionsCodes,
			StringHolder oValidOrderActionsDecodes,
			ErrorCodeHolder oStatus)
	{
		// Status is always reported as success, even when the cached values were never set and the
		// holders receive nulls.
		oStatus.value = ErrorCode.successCN;
		
		oValidOrderActionsCodes.value = getvalidOrderActionsCodes();
		oValidOrderActionsDecodes.value = getvalidOrderActionsDecodes();
	}

    public DispProductActionsCache(){
        super();
    }
}
