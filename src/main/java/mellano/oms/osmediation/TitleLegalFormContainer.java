/*
 * Abstract persistent holder of every title entry, loaded once by loadTitles and then read through
 * getTitle. loadTitles reuses an in-memory instance if its table is already set, and otherwise
 * creates one. It then runs the MLGetAllTitles query, indexes each TitleLegalForm in a map under
 * its code and language, and adds English entries to the englishTitles list. getTitle rebuilds the
 * same key to look an entry up, and getLanguageTitles returns the English list for EN. The French,
 * Dutch and German lists have accessors, but loadTitles never fills them. Public methods catch
 * exceptions, push a 3009 message onto the session stack and return null or
 * EpiCollections.EMPTY_LISTSET.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageTP;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class TitleLegalFormContainer extends IlEntity implements BusinessObject, NonTransactional    {
   
	public static final String atch$TitleLegalFormContainer$NoTransaction = "yes";
	
	
	/*********** DataManagerInterface Methods**********/
	public static final String atch$TitleLegalFormContainer$PrimaryKey = "ObjName";

	/**
	 * Fetches a stored container by primary key from the current data manager.
	 */
	public static IlEntity find(String pk) {
		return((IlEntity) DataManagerFactory.get().findByPrimaryKey(TitleLegalFormContainer.class,pk));
	}

	public static IlEntity create(String pk)  throws DataManagerException
	{
		return((IlEntity) DataManagerFactory.get().create(TitleLegalFormContainer.class,pk));
	}

	/*********** Persistent Accesors**********/
	public static final String atch$englishTitles$ElementType = "mellano.oms.osmediation.TitleLegalForm";
			
			
			protected abstract ListSet getenglishTitles();	
			protected abstract void setenglishTitles(ListSet englishTitles);	
			protected abstract boolean addenglishTitles(TitleLegalForm englishTitles);	
			
	public static final String atch$frenchTitles$ElementType = "mellano.oms.osmediation.TitleLegalForm";
			
			
			protected abstract ListSet getfrenchTitles();	
			protected abstract void setfrenchTitles(ListSet frenchTitles);	
			protected abstract boolean addfrenchTitles(TitleLegalForm frenchTitles);	
			
	public static final String atch$dutchTitles$ElementType = "mellano.oms.osmediation.TitleLegalForm";
			
			
			protected abstract ListSet getdutchTitles();
			protected abstract void setdutchTitles(ListSet dutchTitles);	
			protected abstract boolean adddutchTitles(TitleLegalForm dutchTitles);	
			
	public static final String atch$germanTitles$ElementType = "mellano.oms.osmediation.TitleLegalForm";
			
			
			protected abstract ListSet getgermanTitles();	
			protected abstract void setgermanTitles(ListSet germanTitles);	
			protected abstract boolean addgermanTitles(TitleLegalForm germanTitles);	
		    
		    /**
		     * Holds the map built by loadTitles; a null value marks a container that has not been
		     * filled yet.
		     */
		    protected abstract HashMap gettable();
		    protected abstract void settable(HashMap table);
							
	
	/**
	 * A failed read gives the shared EpiCollections.EMPTY_LISTSET rather than null, so callers can
	 * iterate the result without a null check.
	 */
	public ListSet getEnglishTitlesVal() {					
		try {
			return this.getenglishTitles();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return EpiCollections.EMPTY_LISTSET;
		}
    }
			
	public ListSet getFrenchTitlesVal() {					
		try {
			return this.getfrenchTitles();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return EpiCollections.EMPTY_LISTSET;
		}
    }
			
	public ListSet getDutchTitlesVal() {					
		try {
			return this.getdutchTitles();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return EpiCollections.EMPTY_LISTSET;
		}
    }
			
	public ListSet getGermanTitlesVal() {					
		try {
			return this.getgermanTitles();
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return EpiCollections.EMPTY_LISTSET;
		}
    }		
			
	/**
	 * Only LanguageTP.EN maps to a list; any other language, null included, gets EMPTY_LISTSET,
	 * even though the other language lists exist.
	 */
	public ListSet getLanguageTitles(LanguageTP.Language language) {					
		try {
			if(language == LanguageTP.EN) {
				return this.getEnglishTitlesVal();
			}
			return EpiCollections.EMPTY_LISTSET;
			
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
			return EpiCollections.EMPTY_LISTSET;
		}
    }		
	
	
	
	/**
	 * Synchronized on the class, so two callers cannot both build the container. Returns the
	 * existing instance if one is filled. Returns null when creation, the query or any step fails.
	 */
	public static synchronized TitleLegalFormContainer loadTitles() {
        try {
            
            // Looks for an existing container through Uti.isMem under the class name, which is the
            // same name createEntity uses below, so a container created by an earlier call is
            // found here.
            TitleLegalFormContainer title = (TitleLegalFormContainer)Uti.isMem( TitleLegalFormContainer.class,
            		TitleLegalFormContainer.class.getName() );
           
            // A set table means the titles are already loaded; an instance whose table is still
            // null, as after an earlier failed query, is reused and loaded again.
            if( title != null && title.gettable() != null )  return title;
                        
            IlEntityHolder entityHolder = new IlEntityHolder();
            
            if( title == null ) {
            // If creation fails, title is still null at this point, so the caller gets null.
            if (Factory.createEntity( TitleLegalFormContainer.class , TitleLegalFormContainer.class.getName() , 
            		entityHolder ) != ErrorCode.successCN)
                return title;
            
            
            title = (TitleLegalFormContainer)entityHolder.value;
            }
            
            if( title == null ) return null;
           
            // Retrieve titles via the MLGetAllTitles query
            List resultList = new TypedList(Object.class);
            
            NativeQuery query = null;
            // The query comes back through the holder; the local variable starts as null and only
            // the holder's value is used.
            IlQueryHolder queryHolder = new IlQueryHolder(query);            
            IlQuery.getTheQuery("MLGetAllTitles", queryHolder);            
            query = (NativeQuery)queryHolder.value;

            // On a failed query the method returns null and leaves the table unset, so the next
            // call retries with the same instance.
            if( query.executeQuery(resultList) != ErrorCode.successCN) 
                return null; 
            
            // Fill Table
            HashMap table = new HashMap(resultList.size());
            TitleLegalForm tempTitle;
            
            Iterator iterator = resultList.iterator();
            while(iterator.hasNext()){
                tempTitle = (TitleLegalForm)iterator.next();
                LanguageTP.Language lang = tempTitle.getLanguageVal();
                // The key is the strCast of the title code, an underscore, then the strCast of the
                // language; for a code "MR" with language EN it is "MR_" followed by the string
                // form of EN. Two rows with the same code and language keep only the later one.
                table.put(Utils.strCast(tempTitle.getTitleCodeVal()) +
        			"_" +
        			Utils.strCast( lang ) , tempTitle);
                // Every row goes into the table, but only English rows are also added to
                // englishTitles.
                if (lang == LanguageTP.EN)
                	title.addenglishTitles(tempTitle);
            }            
            // The table is set last, so it becomes non-null only after every row is indexed; an
            // exception inside the loop skips this line and leaves it unset.
            title.settable(table);
            
            return title;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
            return null;
        }
    }
   
    	 
    /**
     * Builds the key exactly as loadTitles does, so an entry is found only for the same code and
     * language. An unknown key returns null from the map. A container whose table was never set
     * fails on the null table, pushes a 3009 message and also returns null.
     */
    public TitleLegalForm getTitle(String code , LanguageTP.Language language) {
		try{
			
			return (TitleLegalForm)gettable().get(
					Utils.strCast( code ) +
					"_" +
					Utils.strCast( language ) );
			
		}
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);              
            IlSession.getSession().getMessageStack().push(msg); 
            return null;
        }
	}
    
}
