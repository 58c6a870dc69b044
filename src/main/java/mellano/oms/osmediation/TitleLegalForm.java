/*
 * Persistent, non-transactional entity for one title entry: a language, a title code, a
 * description and a row id. Instances are found or created by primary key through the current data
 * manager. TitleLegalFormContainer reads the language and the code through the Val getters to
 * build its lookup key. Each Val getter catches any exception, pushes an IlMessage with code 3009
 * onto the session stack and returns null.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;

public abstract class TitleLegalForm extends IlEntity  implements Persistent, NonTransactional    {
	
	
	public static final String atch$TitleLegalForm$NoTransaction = "yes";
    
	public static final String atch$TitleLegalForm$PrimaryKey = "ObjName";

	/**
	 * Fetches a stored title entry by primary key from the current data manager.
	 */
	public static IlEntity find(String pk) {
		return((IlEntity) DataManagerFactory.get().findByPrimaryKey(TitleLegalForm.class,pk));
	}

	public static IlEntity create(String pk)  throws DataManagerException
	{
		return((IlEntity) DataManagerFactory.get().create(TitleLegalForm.class,pk));
	}
	/*********** Persistent Accessors **********/
	   
		 protected abstract LanguageTP.Language getlanguage();	
			protected abstract void setlanguage(LanguageTP.Language language);	
		   protected abstract String gettitleCode();	
		   protected abstract void settitleCode(String titleCode);	
		   public abstract String gettitleDescription();	
		   public abstract void settitleDescription(String titleDescription);	
		protected abstract String getrowId();	
		protected abstract void setrowId(String rowId);	
		
	
	/**
	 * Outside the class hierarchy, the language and the title code can be read only through
	 * getLanguageVal and getTitleCodeVal, because their own accessors are protected.
	 */
	public LanguageTP.Language getLanguageVal() {					
		try {
			return this.getlanguage();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
	public String getTitleCodeVal() {					
		try {
			return this.gettitleCode();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
			
	public String getTitleDescriptionVal() {					
		try {
			return this.gettitleDescription();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }
	
}
