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
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

/**
 * Name of a product template in a specific language.
 */
public abstract class MdProductTmplLanguage extends IlEntity implements Persistent, Serializable, UsesCachePermanentObjectCache, NonTransactional {
	public static final String atch$MdProductTmplLanguage$PrimaryKey = "ObjName";

	/**
	 * Builds a new UniqueList on each call and lets Uti fill it with the cached
	 * MdProductTmplLanguage objects.
	 */
	public static ListSet getAllObjects() {
		final ListSet retVal = new UniqueList();
		Uti.getCachedObjects(MdProductTmplLanguage.class, retVal);
		return retVal;
	}

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(MdProductTmplLanguage.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(MdProductTmplLanguage.class, pk);
	}
		
	/**
	 * Key of template. 
	 */
	public abstract String getm_templateId();

	/**
	 * Key of template. 
	 */
	public abstract void setm_templateId(String m_templateId);
		
	/**
	 * LanguageCode in which name of the template is presented to user.
	 */
	public abstract LanguageTP.Language getm_languageCode();

	/**
	 * LanguageCode in which name of the template is presented to user.
	 */
	public abstract void setm_languageCode(LanguageTP.Language m_languageCode);
		
	/**
	 * Name in specific language.  
	 */
	public abstract String getm_nameText();

	/**
	 * Name in specific language.  
	 */
	public abstract void setm_nameText(String m_nameText);
	
	/**
	 * The public accessors below forward to the abstract m_-prefixed members. There is no public
	 * setter for the name text.
	 */
	public LanguageTP.Language getLanguageCode(){
		return getm_languageCode();
	}
	
	public String getNameText(){
		return getm_nameText(); 
	}
	
	public String getTemplateId(){
		return getm_templateId();
	}
	
	public void setTemplateId(String m_templateId){
		setm_templateId(m_templateId);
	}
	
	public void setLanguageCode(LanguageTP.Language m_languageCode){
		setm_languageCode(m_languageCode);
	}	
	
	
	 /**
    * Ascending comparator for names of MdProductTmplLanguage.
	* @param val1 -
	*            the first element
	* @param val2 -
	*            the second element
	* @return
	*     -int (compare status), -2 if an element is null
	*/
	 public static int compareProdTemplNames(MdProductTmplLanguage val1 ,MdProductTmplLanguage val2)
	{
		try{ 
			// If either argument is null, -2 is returned and no names are compared.
			if( val1 == null || val2 == null || !(val1 instanceof MdProductTmplLanguage) || !(val2 instanceof MdProductTmplLanguage)){
				return -2;
			}else{
				String decode1 = val1.getNameText();
				String decode2 = val2.getNameText();			
				// Plain String ordering: case-sensitive and by UTF-16 code unit, so "Zeta" sorts
				// before "alpha". A null name throws here and ends in the catch below.
				return decode1.compareTo(decode2);
			}		
			}
			catch(Exception e){
				// Any failure is pushed to the session message stack as message 3009 and is not
				// thrown.
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);				   
			 }
			// Returned only after a failure. A sorter reads it as "less than".
			return Integer.MIN_VALUE+1;
	 } 
}
