/*
 * Persistent, cached text entries keyed by text id and language, used for localized task strings.
 * Keys take the form textId__language: createTaskStringName builds them, getTextValueById rebuilds
 * them from the session's language, and objNameToTbActTaskText splits them back into table
 * columns. loadClass loads all entries for the class up front, and getTextValueById reads them
 * through Uti.isMem rather than the data manager.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.osact.general.db.TBACT_TASK_TEXT;
import mellano.oms.pc.Pcfilter;

public abstract class TaskString extends IlEntity
    implements 
		Persistent, 
		ValueMapFilter, 
		UsesCachePermanentObjectCache,
	NonTransactional
{
    public static final String atch$TaskString$Purpose = "Tasks-List referral for manual execution of activities.";
	public static final String atch$TaskString$Supervisor = "Jordan";
	public static final String atch$TaskString$Date = "July-15-2003";
	public static final String atch$TaskString$PrimaryKey = "ObjName";
	public TaskString()
	{}
	
    public static IlEntity find( String pk )
    {
		return ( IlEntity ) DataManagerFactory.get().findByPrimaryKey( TaskString.class, pk );
    }

    public static IlEntity create( String pk ) throws DataManagerException
    {
        return ( IlEntity ) DataManagerFactory.get().create( TaskString.class, pk );
    }
    protected abstract String getm_text();
  	protected abstract void setm_text(String text);

    /**
     * Returns null, after reporting the error, if the stored text cannot be read.
     */
    public String getText()
    {
        try{
            return this.getm_text();
        }
        catch(Exception e)
        {
        IlMessage msg= new IlMessage(3009 , e, true);
        IlSession.getSession().getMessageStack().push( msg );
        return null;
        }
    }
	  	
    /**
     * E.g. id A1 with language string X gives key A1__X; when no entry matches, a readable
     * placeholder naming the id and language is returned, while an exception returns null.
     */
    public static String getTextValueById(String iId){
    	String strObjName;
        try
        {
            TaskString strObj;
            LanguageTP.Language language = (LanguageTP.Language)IlSession.getCorrectLanguage();
            String langStr = Utils.strCast( language );
        	    
			strObjName = iId + "__" + langStr;
			strObj = (TaskString)Uti.isMem( TaskString.class, strObjName );
			if (strObj != null) {
				return strObj.getText();
			}
			else{
                return "No value to text ID=[" + iId + "] in language=[" + language + "].";
			}        
        }   
        catch(Exception e)
        {
            IlMessage msg= new IlMessage(3009 , e, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
   }
   
   /**
    * Must use the same separator as getTextValueById so names built here resolve there.
    */
   public static String createTaskStringName(String textId,String lang){
   	return textId + "__" + lang;
   }
   
   /**
    * Splits the object name into two keys with Pcfilter: the first goes to TEXT_ID and the second
    * to LANGUAGE; exceptions propagate to the caller.
    */
   public static void objNameToTbActTaskText( String objName, TBACT_TASK_TEXT trgObj ) throws Exception
   {
   	  try
	  {
		String[] twoKeys = Pcfilter.objNameToTwoKeys( objName );
		trgObj.setTEXT_ID( twoKeys[0] );
		trgObj.setLANGUAGE( twoKeys[1] );
	  }
	  catch (Exception e)
	  {
		  throw e;
	  }
   }
   /**
    * Loads every TaskString; on failure it pushes message 1127, logs the error text returned
    * through the holder, and returns false rather than throwing.
    */
   public static boolean loadClass()
   throws Exception
   {
   	String errStr=null;
	StringHolder errStrH = new StringHolder(errStr);
   	if ( !Utils.loadAllClassForExpr(TaskString.class,null,errStrH) )
   	{
   		errStr = errStrH.value;
   		IlSession.getSession().getMESSAGE_STACKVal().push(1127,new TypedList( String.class ), null, null, null, null, 0  );
       Log log =
           LogManagerFactory.get().find(TaskString.class);
        
       if (log.canLogError())
       {
           log.error("Unable to load objects for [TaskString].");
           log.error("Error is [" + errStr + "].");
       }
       
       return false;
   	}
   	else
   	{
   		return true;
   	}
   }

}
