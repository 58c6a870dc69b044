/*
 * Persistent, cached entity keyed by name that holds a template's full offer list, a derived list
 * of currently salable offers, and a lazily loaded offer list shared by the whole class. Storage
 * lives in abstract accessors that a subclass supplies, and the public methods wrap them. An
 * instance starts not ready in onCreate and becomes ready once setTemplateOFFERs stores the full
 * list. getTemplateOFFERsSalable rebuilds the salable list from the full list only when the day
 * has changed since the last rebuild, and otherwise returns the stored one.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

// Cached entity holding the offers of a catalog template
public abstract class PcTemplateOffers
extends IlEntity
implements Persistent, OnCreate, NonTransactional,
	Serializable, UsesCachePermanentObjectCache
{
	//Constants
	public static final String atch$PcTemplateOffers$PrimaryKey = "ObjName";
	/**
	 * Element type names for the two offer collections; both hold ProductOfferDefinition.
	 */
	public static final String atch$m_TemplateOFFERs$ElementType = "mellano.oms.pc.ProductOfferDefinition";
	public static final String atch$m_TemplateOFFERsSalable$ElementType = "mellano.oms.pc.ProductOfferDefinition";

	//End Constants

	//Local Variables
	/**
	 * To save runtime calculation, we store OFFERs in a static list set data member in
	 * the PcTemplateOffers class.
	 */
	@SuppressWarnings("unchecked")
	private static ListSet ms_OFFERs = null;

	//End Local Variables

	//Fields Accessors

	@SuppressWarnings("unchecked")
	protected abstract ListSet getm_TemplateOFFERs();

	protected abstract void setm_TemplateOFFERs(ListSet val);

	protected abstract boolean addm_TemplateOFFERs(ProductOfferDefinition val);

	protected abstract boolean removem_TemplateOFFERs(ProductOfferDefinition val);

	@SuppressWarnings("unchecked")
	protected abstract ListSet getm_TemplateOFFERsSalable();

	protected abstract void setm_TemplateOFFERsSalable(ListSet val);

	protected abstract boolean addm_TemplateOFFERsSalable(ProductOfferDefinition val);

	protected abstract boolean removem_TemplateOFFERsSalable(ProductOfferDefinition val);


	public abstract String getm_templateId();

	public abstract void setm_templateId(String val);

	public abstract Date getm_lastSortedTime();

	public abstract void setm_lastSortedTime(Date val);

	public abstract boolean getm_ready();

	public abstract void setm_ready(boolean val);

	//End Fields Accessors

	//Public Constructors/Creators
	public static ListSet getAllObjects()
	{
		// Fills a fresh UniqueList from the object cache on every call, so each caller gets its
		// own list object.
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcTemplateOffers.class, retVal);
		return retVal;
	}

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcTemplateOffers.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcTemplateOffers.class, pk);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// A new instance is not ready until setTemplateOFFERs stores its full offer list.
		setm_ready(false);
	}
	
	//End Public Constructors

	//Public Methods
    public String getTemplateId()
    {
    	return getm_templateId();
    }
    public boolean isReady()
    {
    	return getm_ready();
    }
    
	public void setTemplateId(String newVal)
	{
		setm_templateId(newVal);
	}
	
	@SuppressWarnings("unchecked")
	public ListSet getTemplateOFFERsSalable()
	{
        int dayDiff;
        // re-filter the salable offers at most once a day
        Date currentTime = DateTime.getDate();
        // An instance that has never been sorted keeps dayDiff at 1, so the first call always
        // filters.
        dayDiff = 1;
        if(getm_lastSortedTime() != null)
        {
        	dayDiff = DateTime.getDayDiff(getm_lastSortedTime(), currentTime);
        }
        
        // Any nonzero day difference triggers a rebuild. For example, last sorted yesterday gives
        // 1 and rebuilds, while sorted earlier today gives 0 and returns the stored set unchanged.
        if(dayDiff != 0)
        {
            ListSet offers = new ProtectableListSet(getTemplateOFFERs());
	        Iterator it = offers.iterator();
			ProductOfferDefinition offer;

	        while (it.hasNext())
	        {
				offer = (ProductOfferDefinition)it.next();
                // An offer is kept only if it is salable at the same currentTime that is stored as
                // the sort time below.
                if(!offer.isSalableAndStndAlonOrHasValidRules(currentTime))
	                it.remove();
	        }

            // The timestamp and the salable set are updated together, so the next call on the same
            // day reuses this result.
            setm_lastSortedTime(currentTime);
            setm_TemplateOFFERsSalable(offers);
        }

        return getm_TemplateOFFERsSalable();
	}

	public ListSet getTemplateOFFERs()
	{
		return getm_TemplateOFFERs();
	}

	public void setTemplateOFFERsSalable(ListSet newVal)
	{
		setm_TemplateOFFERsSalable(newVal);
	}

	/**
	 * Synchronized on the class, so concurrent first calls run the query only once. After loading,
	 * every caller gets the same shared set instance.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized ListSet getOFFERs()
	{
		Queryagent queryAgent = null;
		// Loaded once and shared by every instance. ms_OFFERs is assigned only after the query
		// has filled the set, so if the query throws, a later call queries again.
		if(ms_OFFERs == null)
		{
            ListSet offers = new TypedListSet(ProductOfferDefinition.class);
			queryAgent = Queryagent.getPCQueryAgentObject();
			ListSet queryList = queryAgent.getOFFERs();

			java.util.Iterator it = queryList.iterator();
			ProductOfferDefinition of;

			while (it.hasNext())
			{
				of = (ProductOfferDefinition)it.next();
                // Each query result is copied into the TypedListSet created for
                // ProductOfferDefinition.
                offers.add(of);
			}
			ms_OFFERs = offers;
		}
		return ms_OFFERs;
	}
    
	public void setTemplateOFFERs(ListSet newVal)
	{
        setm_TemplateOFFERs(newVal);
        // Storing the full list marks the instance ready, which isReady reports.
        setm_ready(true);
	}
	//End Public Methods
}
