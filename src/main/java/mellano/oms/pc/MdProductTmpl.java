/*
 * Abstract persistent product template, keyed by a string primary key, that owns a collection of
 * per-language name entries. Static helpers read all cached instances, find one by key, or create
 * one through the data manager from DataManagerFactory.get(). The key, name and
 * language-collection accessors are abstract and are supplied by a subclass.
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
import mellano.oms.infra.Uti;

import java.io.Serializable;

/**
 * Product template holding the names of the template in the different languages.
 */
public abstract class MdProductTmpl extends IlEntity implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional {
	public static final String atch$MdProductTmpl$PrimaryKey = "ObjName";

	/**
	 * Names MdProductTmplLanguage as the element type held by the m_TEMPLATE_NAME_LANGUAGEs
	 * collection.
	 */
	public static final String atch$m_TEMPLATE_NAME_LANGUAGEs$ElementType = "mellano.oms.pc.MdProductTmplLanguage"; 

	public static ListSet getAllObjects() {
		// Each call builds a fresh list that Uti.getCachedObjects fills with the cached
		// MdProductTmpl instances.
		final ListSet retVal = new UniqueList();
		Uti.getCachedObjects(MdProductTmpl.class, retVal);
		return retVal;
	}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(MdProductTmpl.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(MdProductTmpl.class, pk);
	}
		
	/**
	 * Key of template
	 */
	public abstract String gettid();

	/**
	 * Key of template
	 */
	public abstract void settid(String tid);

	/**
	 * Name of template
	 */
	public abstract String gettemplateName();

	/**
	 * Name of template
	 */
	public abstract void settemplateName(String templateName);
	
	/**
	 * Names of this template per language.
	 */
	protected abstract ListSet getm_TEMPLATE_NAME_LANGUAGEs();

	protected abstract void setm_TEMPLATE_NAME_LANGUAGEs(ListSet m_TEMPLATE_NAME_LANGUAGEs);
	
	protected abstract boolean addm_TEMPLATE_NAME_LANGUAGEs(MdProductTmplLanguage m_TEMPLATE_NAME_LANGUAGEs);
	
	protected abstract boolean removem_TEMPLATE_NAME_LANGUAGEs(MdProductTmplLanguage m_TEMPLATE_NAME_LANGUAGEs);
	
	/**
	 * Gives public read access to the protected language collection. It returns whatever
	 * getm_TEMPLATE_NAME_LANGUAGEs returns, and this method makes no copy.
	 */
	public ListSet getTEMPLATE_NAME_LANGUAGE() {
		return getm_TEMPLATE_NAME_LANGUAGEs();
	}
}
