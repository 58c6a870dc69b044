/*
 * Abstract persistent catalog feature whose stored attributes (feature id, code, external id and a
 * set of PcEntityName names) are declared abstract and implemented elsewhere, while static helpers
 * reach cached instances and the data manager by primary key. The public ...Val wrappers call
 * those abstract accessors and turn any exception into message 3009 pushed on the current
 * IlSession message stack, returning null or an empty set instead of throwing. Name lookups filter
 * the names set by comparing each name's language code with the session language from
 * IlSession.getCorrectLanguage.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Abstract persistent entity for a catalog feature.
 */
public abstract class PcFeature 
  extends mellano.oms.infra.IlEntity
                                  implements Persistent,NonTransactional,java.io.Serializable, UsesCachePermanentObjectCache, PcEntityNameInterface{

  //properties
  public static final String atch$PcFeature$NoTransaction = "yes";
  /**
   * The atch$ constants carry string attributes for this class and its members; the signature
   * strings name methods declared in this class.
   */
  public static final String atch$PcFeature$PrimaryKey = "ObjName";
  public static final String atch$NAMEs$ElementType = "mellano.oms.pc.PcEntityName";
  public static final String atch$getNAMEsVal$Signature = "mellano.oms.pc.PcEntityName[] getNAMEsVal()";
  public static final String atch$getNameByDefaultLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByDefaultLanguage()";
  public static final String atch$getNameByLanguage$Signature = "mellano.oms.pc.PcEntityName getNameByLanguage()";

  /**
  * Get all the PcFeature objects.
  *  @return All cached Pc feature objects
  */

  public static ListSet getAllObjects(){
    // Builds a new UniqueList on each call and fills it with every cached PcFeature.
    ListSet retVal = new UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(PcFeature.class, retVal);
    return retVal;
  }

  /**
  * Returns PcFeature object by primary key.
  *  @param pk The primary key of PcFeature 
  *  @return PcFeature Matching PcFeature object
  */
  public static IlEntity find(String pk) {
        // Lookup is delegated to the data manager and the result is cast to IlEntity.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcFeature.class, pk);
  }

  /**
  * Creates a persistent PcFeature   with the primary key as given
  *  @param pk the primary key for the newly created Pc feature
  *  @return PcFeature The newly created PcFeature
  */
  public static IlEntity create(String pk)
                         throws DataManagerException
  {
      // DataManagerException from the data manager reaches the caller here, unlike the ...Val
      // wrappers, which swallow exceptions.
      return (IlEntity)DataManagerFactory.get().create(PcFeature.class, pk);
  }

  //attributes

  public abstract java.lang.String getfeatureId();
  public abstract void setfeatureId(java.lang.String featureId);
	  
  public abstract java.lang.String getfeatureCode();
  public abstract void setfeatureCode(java.lang.String featureCode);
  
  // Relations
  /**
   * this method gets names of the feature in all languages.
   */
  public abstract ListSet getNAMEs();

  public abstract void setNAMEs(ListSet newList);
protected abstract void trustedSetNAMEs(ListSet newList);

  @Deprecated
  /**
   * this method adds name of the feature in specified language
   */
public abstract boolean addNAMEs(PcEntityName newTarget);

protected abstract java.lang.String getexternalId();
protected abstract void setexternalId(java.lang.String externalId);

  /**
  * this method sets names to a specified feature
  */
  @Override
  public void setNAMEsVal(mellano.epi.util.ListSet newList){
	// Routes through the protected trustedSetNAMEs rather than the public setNAMEs.
	trustedSetNAMEs(newList);
  }

public String getExternalIdVal(){
  return getexternalId();
}

public void setExternalIdVal(String externalId) {
  setexternalId(externalId);
}



	public String getFeatureIdVal(){
		// An exception from the abstract getter is not rethrown: it becomes IlMessage 3009 with
		// the exception attached, is pushed on the current session's message stack, and null is
		// returned. The setter and other ...Val wrappers below follow the same pattern, setters
		// simply returning.
		try {
			return getfeatureId();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}
	
	public void setfeatureIdVal(String newval){
		try {
			setfeatureId(newval);
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
		public String getFeatureCodeVal(){
		try {
			return getfeatureCode();
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
			return null; 
		}
	}
	
	public void setFeatureCodeVal(String newval){
		try {
			setfeatureCode(newval);
		} catch(Exception ex) {
			IlMessage _msg = new IlMessage(3009,ex,true);
			IlSession.getSession().getMessageStack().push(_msg);
		}
	}
	
  @Override
  public void addNamesVal(PcEntityName val){
	  try {
		addNAMEs(val);
      } catch(Exception ex) {
	  	IlMessage _msg = new IlMessage(3009,ex,true);
		IlSession.getSession().getMessageStack().push(_msg);
	  }
  }
public mellano.epi.util.ListSet getNAMEsVal(){
  try {
    mellano.oms.infra.domains.LanguageTP.Language language = IlSession.getCorrectLanguage();
    mellano.epi.util.ListSet retVal =  new mellano.epi.util.TypedListSet(PcEntityName.class);
    // With no session language the full set from getNAMEs is returned unfiltered.
    if (language == null){
      return this.getNAMEs();
    }
    else {
    java.util.Iterator nameItr = this.getNAMEs().iterator();
      while (nameItr.hasNext()){
        PcEntityName name = (PcEntityName)nameItr.next();
        // Keeps names whose language code equals the session's; e.g. names in en and fr with
        // session language fr give a set holding only the fr name. A name with a null language
        // throws here, which drops any matches found so far and returns EMPTY_LISTSET from the
        // catch.
        if (name.getLanguageVal().getCode().equals(language.getCode()))
          retVal.add(name);
      }
    }
    return retVal;
  }
  catch(Exception ex) {
	  IlMessage _msg = new IlMessage(3009,ex,true);
	  IlSession.getSession().getMessageStack().push(_msg);
	  return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
  }
}

public PcEntityName getNameByDefaultLanguage(){
	try {
		// Delegates with the session language, so it yields null whenever that language is null.
		return getNameByLanguage(mellano.oms.infra.IlSession.getCorrectLanguage());
  	}
  	catch(Exception ex) {
	  IlMessage _msg = new IlMessage(3009,ex,true);
	  IlSession.getSession().getMessageStack().push(_msg);
	  return null;
  	}
}

public PcEntityName getNameByLanguage(mellano.oms.infra.domains.LanguageTP.Language language ){
	try {
		mellano.epi.util.ListSet retVal =  new mellano.epi.util.TypedListSet(PcEntityName.class);
		if (language == null){
			return null ;
		}
		else {
			// Returns the first name in iteration order whose language code matches, so with
			// several names per language the set's order decides the result; null if none matches.
			java.util.Iterator nameItr = this.getNAMEs().iterator();
			while (nameItr.hasNext()){
				PcEntityName name = (PcEntityName)nameItr.next();
				if (name.getLanguageVal().getCode().equals(language.getCode())){
					return name ;
				}			
			}
		}
		return null ;
	}
	catch(Exception ex) {
		IlMessage _msg = new IlMessage(3009,ex,true);
		IlSession.getSession().getMessageStack().push(_msg);
		return null;
	}
}
}
