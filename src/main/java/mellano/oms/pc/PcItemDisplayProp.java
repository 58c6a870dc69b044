/*
 * Abstract persistent display properties for a catalog item, whose stored fields (relation,
 * version, property, child, channel, action and mode values, activity name and a display-info XML
 * string) are reached through protected abstract accessors implemented elsewhere. Public wrappers
 * call those accessors and, apart from getRefType, convert exceptions into message 3009 on the
 * session's message stack with a null or sentinel return. setDisplayInfoXml passes each XML string
 * through the shared static displayInfoXml map so equal strings share one instance. isEnabled,
 * isVisible and getMask pull a Property element's Value out of that XML by plain string search and
 * cache the result in instance fields.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Abstract persistent entity for catalog item display properties.
 */
public abstract class PcItemDisplayProp 
  implements Persistent,NonTransactional,Serializable, UsesCachePermanentObjectCache, OptimizedMemory{

  //properties
  public static final String atch$PcItemDisplayProp$NoTransaction = "yes";
  public static final String atch$PcItemDisplayProp$PrimaryKey = "ObjName";

  /** This HashMap used for hold DisplayInfo of in memory for
    * better performance, so display Info only one time will
    * create in memory and if it stored without dup.
    */
  public static final HashMap<String,String> displayInfoXml = new HashMap<String,String>();

  /** Product context id string.
   */
  public static final String productContextCN = "PR";
  
  /** Component context id string.
   */
  public static final String componentContextCN = "CO";
  
  /** Relation context id string.
   */
  public static final String relationContextCN = "RE";
  
  /**
   * Lazily filled caches of values parsed from the display-info XML; null means not yet computed.
   * They are plain instance fields with no synchronization.
   */
  private Boolean enabled;
  private Boolean visible;
  private String mask;

  /**
  * Get all the PcItemDisplayProp objects.
  *  @return All cached static object of PcItemDisplayProp
  */

  public static ListSet getAllObjects(){
    // Builds a new UniqueList on each call and fills it with every cached PcItemDisplayProp.
    ListSet retVal = new UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(PcItemDisplayProp.class, retVal);
    return retVal;
  }

  /**
   * @param newval
   * @throws mellano.epi.error.ReadOnlyAttributeException
   */
  public abstract void setObjName(String newval) 
      throws ReadOnlyAttributeException;

  /**
   * @return String
   */
  public abstract String getObjName();

  /**
   * Returns PcItemDisplayProp object by primary key.
   * @param pk The primary key of required PcItemDisplayProp.
   * @return PcItemDisplayProp 
   */
  public static PcItemDisplayProp find(String pk) {
        // Unlike the other entities here, find and create cast straight to PcItemDisplayProp, so
        // callers need no cast.
        return (PcItemDisplayProp)DataManagerFactory.get().findByPrimaryKey(PcItemDisplayProp.class, pk);
  }

  /**
   * Creates a persistent PcItemDisplayProp   with the primary key as given.
   * @param pk the primary key for the newly created PrimaryKey
   * @return PcItemDisplayProp the newly created PcItemDisplayProp
   * @throws mellano.epi.datamanager.DataManagerException
   */
  public static PcItemDisplayProp create(String pk)
                         throws DataManagerException
  {
      // DataManagerException from the data manager propagates to the caller.
      return (PcItemDisplayProp)DataManagerFactory.get().create(PcItemDisplayProp.class, pk);
  }

  //attributes

	/**
	 * @return String
	 */
	protected abstract String getm_relationId();
	  protected abstract void setm_relationId(String relationId);
  
	/**
	 * @return int
	 */
	protected abstract int getm_versionId();
	  protected abstract void setm_versionId(int versionId);
  
	/**
	 * @return String
	 */
	protected abstract String getm_propertyId();
	  protected abstract void setm_propertyId(String propertyId);
  
	/**
	 * @return String
	 */
	protected abstract String getm_childId();
	  protected abstract void setm_childId(String childId);
  
	/**
	 * @return ActionType
	 */
	protected abstract ActionTypeTP.ActionType getm_OAtype();
	  protected abstract void setm_OAtype(ActionTypeTP.ActionType OAtype);
  
	/**
	 * @return AbsADRedoMode
	 */
	protected abstract AbsADRedoModeTP.AbsADRedoMode getm_redoMode();
	  protected abstract void setm_redoMode(AbsADRedoModeTP.AbsADRedoMode redoMode);
  
	/**
	 * @return AbsADAmendMode
	 */
	protected abstract AbsADAmendModeTP.AbsADAmendMode getm_amendMode();
	  protected abstract void setm_amendMode(AbsADAmendModeTP.AbsADAmendMode amendMode);
  
	/**
	 * @return String
	 */
	protected abstract String getm_displayInfoXml();
	  protected abstract void setm_displayInfoXml(String displayInfoXml);
  
	/**
	 * @return String
	 */
	protected abstract String getm_refType();
	  protected abstract void setm_refType(String refType);
  
	/**
	 * @return DynADOrderMode
	 */
	protected abstract DynADOrderModeTP.DynADOrderMode getm_orderMode();
	  protected abstract void setm_orderMode(DynADOrderModeTP.DynADOrderMode orderMode);
  
	/**
	 * @return String
	 */
	protected abstract String getm_channelId();
	  protected abstract void setm_channelId(String channelId);
  
	/**
	 * @return OmsalesChannelRef
	 */
	protected abstract OmsalesChannelRef getchannel();
	  protected abstract void setchannel(OmsalesChannelRef channel);
  
	/**
	 * @return String
	 */
	protected abstract String getm_ActivityName();
	  protected abstract void setm_ActivityName(String ActivityName);
  
	public OmsalesChannelRef getChannelVal() {
		// Any exception from the abstract accessor becomes IlMessage 3009 on the session message
		// stack and null is returned; every wrapper below except getRefType repeats this, setters
		// just returning.
		try {
			return getchannel();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}

	public void setChannelVal(OmsalesChannelRef newval) {
		try {
			setchannel(newval);
			return;
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}//catch
	}

	public String getChannelId() {
		try {
			return getm_channelId();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}

	public void setChannelId(String newval) {
		try {
			setm_channelId(newval);
			return;
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}//catch
	}

	public String getActivityName() {
		try {
			return getm_ActivityName();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}

	public void setActivityName(String newval) {
		try {
			setm_ActivityName(newval);
			return;
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}//catch
	}


	public ActionTypeTP.ActionType getOAtype() {
		try {
		  return getm_OAtype();
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		  return null; 
		}
	}
	  
	public void setOAtype(ActionTypeTP.ActionType newval) {
		try {
		  setm_OAtype(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}

	public AbsADAmendModeTP.AbsADAmendMode getAmendMode() {
		try {
		  return getm_amendMode();
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		  return null; 
		}
	}
	  
	public void setAmendMode(AbsADAmendModeTP.AbsADAmendMode newval) {
		try {
		  setm_amendMode(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}

	public DynADOrderModeTP.DynADOrderMode getOrderMode() {
		try {
		  return getm_orderMode();
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		  return null; 
		}
	}
	  
	public void setOrderMode(DynADOrderModeTP.DynADOrderMode newval) {
		try {
		  setm_orderMode(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
	public String getChildId() {
		try {
			return getm_childId();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}
	  
	public void setChildId(String newval) {
		try {
			setm_childId(newval);
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
	public String getDisplayInfoXml() {
		try {
			return getm_displayInfoXml();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}

    /**
     * Ensure no duplicate value
     * @see #displayInfoXml
     * @param newval
     */
    public void setDisplayInfoXml(String newval) {
		try {
			// ensure no duplicate should be store
			synchronized(displayInfoXml) {
				// The map is keyed by the string itself, so a second XML string equal to a stored
				// one is replaced by the stored instance and equal XML held by many objects shares
				// one String. A null newval is stored as a null key and null is passed on.
				String newStr = displayInfoXml.get(newval);
				if(newStr == null) {
					displayInfoXml.put(newval,newval);
					newStr = newval;
				}
				// Called inside the synchronized block so the value looked up and the value stored
				// cannot be interleaved with another thread's put.
				setm_displayInfoXml(newStr);
			}
			return;
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
	public String getPropertyId() {
		try {
			return getm_propertyId();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}
	  
	public void setPropertyId(String newval) {
		try {
			setm_propertyId(newval);
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
	public AbsADRedoModeTP.AbsADRedoMode getRedoMode() {
		try {
		  return getm_redoMode();
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		  return null; 
		}
	}
  
		public void setRedoMode(AbsADRedoModeTP.AbsADRedoMode newval) {
		try {
		  setm_redoMode(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
		public String getRelationId() {
		try {
			return getm_relationId();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}
	  
		public void setRelationId(String newval) {
		try {
			setm_relationId(newval);
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
		public int getVersionId() {
		try {
		  return getm_versionId();
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		  // Failure returns -2147483647, one above Integer.MIN_VALUE, rather than throwing; a
		  // caller must compare against that value to tell a failed read from a stored id.
		  return -2147483647; 
		}
	}
	  
		public void setVersionId(int newval) {
		try {
		  setm_versionId(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}
  
		public String getRefType() {
	 	  // No try/catch here: an exception from getm_refType reaches the caller instead of being
	 	  // pushed as a message.
	 	  return getm_refType();
		}
  
		public void setRefType(String newval) {
		try {
		  setm_refType(newval);
		} catch(Exception ex) {
		  IlMessage _msg = new IlMessage(3009,ex,true);
		  IlSession.getSession().getMessageStack().push(_msg);
		}
	}
	  
		/**
		 * Separate flag because mask may legitimately stay null when the XML has no Mask property;
		 * without it the XML would be searched again on every getMask call.
		 */
		private Boolean maskAvailable = null; 
		public Boolean isEnabled(){
			if (enabled == null) {
				// Boolean.valueOf gives TRUE only for "true" in any case; a missing property or
				// missing XML yields null, which becomes FALSE, so absent means disabled. The
				// value is computed on the first call and reused afterwards.
				String str = getValueFromDisplayInfoXml("Enabled");
				enabled = Boolean.valueOf(str);
			}
			return enabled;
		}
		
		public Boolean isVisible(){
			if (visible == null) {
				// Same rule as isEnabled: anything other than "true" in any case, including a
				// missing Visible property, caches FALSE.
				String str = getValueFromDisplayInfoXml("Visible");
				visible = Boolean.valueOf(str);
			}
			return visible;
		}
	
	/**
	   * Method returns mask value if exist in display information xml
	   * null otherwise.
	   * @return mask 
	   */
	  public String getMask(){
		  if(maskAvailable == null) {
		  	// Looked up once; a found value sets maskAvailable to TRUE, a missing one to FALSE,
		  	// and either way later calls return the cached mask.
		  	mask = getValueFromDisplayInfoXml("Mask");
		  	maskAvailable = mask==null ? Boolean.FALSE : Boolean.TRUE;
		  }
		  return mask;
	  }
	  
	  private String getValueFromDisplayInfoXml(String elementName) {
		  String str = getDisplayInfoXml();
		  if (str == null) {
			  return null;
		  }
		  // Plain string search, not XML parsing: the text must contain exactly this sequence,
		  // name then Value with single spaces and double quotes, and only the first occurrence
		  // counts. E.g. for <Property Name="Enabled" Value="true"/> and elementName Enabled, the
		  // prefix matches at index 0, start is the prefix length and the result is true.
		  String prefix = "<Property Name=\"" + elementName + "\" Value=\"";
		  int idx = str.indexOf(prefix);
		  if (idx>-1) {
			  // value runs from the end of the prefix to the next closing quote
			  int start = idx + prefix.length();
			  // The value ends at the first double quote after start, so it cannot itself contain
			  // a quote; with no closing quote the method returns null.
			  int end = str.indexOf("\"", start);
			  if (end > -1) {
				  return str.substring(start,end);
			  }
		  }
		  return null;
	  }
}
