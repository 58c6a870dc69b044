/*
 * Decides which product catalog version the server loads and publishes it in static fields.
 * versionNumber and versionType are static configuration that must be set before
 * getCurrentVersionIdVal runs. The first call, while the currentVersionId attribute is
 * undetermined, computes the id with getCorrectVersionNum. For type "Number" it parses a dotted
 * triple; otherwise it treats versionNumber as a definition-state code and runs the
 * PCgetMaxVersionOfStatus query. A -2147483647 result calls Queryagent.catalogShutdown. Any other
 * result is stored in ms_PcVersionId and ms_currentVersionIdString. getPCVersionManager gets or
 * creates the in-memory instance named "VersionManager".
 */
package mellano.oms.pc;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class VersionManager extends mellano.oms.infra.IlEntity  implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, java.io.Serializable, mellano.epi.reflect.AttributeStatus {

	public static final String atch$VersionManager$NoTransaction = "yes";
	public static final String atch$VersionManager$PrimaryKey = "ObjName";
   private static final mellano.epi.log.Log log = mellano.epi.log.LogManagerFactory.get().find(VersionManager.class);
    public static IlEntity find (String pk)
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(VersionManager.class, pk);
    }
   public static IlEntity create(String pk)
	    throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(VersionManager.class, pk);

      }

	public abstract int getcurrentVersionId ();
	public abstract void setcurrentVersionId ( int value );
	public abstract int getpreviousVersionId ();
	public abstract void setpreviousVersionId ( int value );
	
	/**
	 * Shared by all instances. It holds either a dotted number or a definition-state code,
	 * depending on versionType.
	 */
	public static String versionNumber;
	
	public static java.lang.String getversionNumber()
    {
		return versionNumber;
	}
	public static void setversionNumber(java.lang.String val)
    {
		versionNumber=val;
	}

	// should we use the Max Relevant PC Version for the display property calculation ?
	private static boolean m_isUseMaxRelevantPcVerForDisplayProperty=false;

	public static void setUseMaxRelevantPcVerForDisplayProperty(boolean val)
    {
		m_isUseMaxRelevantPcVerForDisplayProperty=val;
	}
	
	public static boolean isUseMaxRelevantPcVerForDisplayProperty()
    {
		return m_isUseMaxRelevantPcVerForDisplayProperty;
	}

	/**
	 * Must be non-null before getCorrectVersionNum runs, because that method calls equals on it.
	 */
	public static String versionType;

    /**
     * Both fields are written only by a successful getCurrentVersionIdVal, as "__" plus the id and
     * as the plain id.
     */
    public static String ms_currentVersionIdString;
    public static int ms_PcVersionId;

	public static java.lang.String getversionType()
    {
		return versionType;
	}
	public static void setversionType(String val)
    {
		versionType=val;
	}
    /**
     * Returns -2147483647 when no version can be derived, which happens if the pattern fails, the
     * named query is missing, or the query returns no rows.
     */
    public int getCorrectVersionNum(){
        mellano.oms.infra.domains.DefinitionStateTP.DefinitionState defState=null;
        mellano.oms.infra.IlQuery query = null;
        mellano.epi.util.ListSet objList = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
        int retVal = -2147483647;
        mellano.oms.pc.Version versionObj=null;
        if (versionType.equals("Number")){
            retVal = convertVersionNum(versionNumber);
        }else{
            // The configured string is reused here as a DefinitionState code.
            defState = (mellano.oms.infra.domains.DefinitionStateTP.DefinitionState) mellano.oms.infra.domains.DefinitionStateTP.def.findByCode(versionNumber);
            // getTheQuery returns the query through the holder. If no query comes back, retVal
            // stays at the sentinel.
            mellano.oms.infra.IlQueryHolder queryH = new mellano.oms.infra.IlQueryHolder(query);
            mellano.oms.infra.IlQuery.getTheQuery("PCgetMaxVersionOfStatus",queryH );
            query = queryH.value;
            if (query != null){
                mellano.oms.infra.domains.DefinitionStateHolder defStateH = new mellano.oms.infra.domains.DefinitionStateHolder(defState);
                query.addParameter(defStateH);    
                objList = new mellano.epi.util.TypedListSet(Object.class);
                query.executeQuery(objList);
            
                // Takes the first row as the answer and reads its id through getPcversion_idVal.
                if (objList.isEmpty() !=true){
                    versionObj   = (mellano.oms.pc.Version) objList.get(0);
                    retVal = versionObj.getPcversion_idVal();
                }
            }
        }
        return retVal;
    }
    /**
     * Weights the three groups by 10000, 100 and 1. For example, "4.12.3" gives 4*10000 + 12*100 +
     * 3 = 41203. The input must be exactly three dot-separated digit groups.
     */
    private int convertVersionNum(String iVersionNumber){
        String convertedVersionNum="^([0-9]+)\\.([0-9]+)\\.([0-9]+)$";
        int firstKey=0;
        int secondKey=0;
        int thirdKey=0;
		int retVal = -2147483647;
        mellano.epi.util.RE convertedVersionNumPT = null;
        try
		{
            convertedVersionNumPT = new mellano.epi.util.RE( convertedVersionNum );
			if(convertedVersionNumPT.match(iVersionNumber))
			{
                String firstStr = convertedVersionNumPT.getParen(1);
                String secondStr = convertedVersionNumPT.getParen(2);
                String thirdStr = convertedVersionNumPT.getParen(3);
                firstKey = Integer.parseInt(firstStr);
                secondKey = Integer.parseInt(secondStr);
                thirdKey = Integer.parseInt(thirdStr);
                retVal = firstKey*10000 + secondKey*100 + thirdKey;
            } // iVersionNumber not match to the pattern
			else
			{
                // After the shutdown call, the method still returns the sentinel.
                String msg = "Failed to convert Version number - Pattern format should be: xxxx.yy.zz ; Server initialization is stopped.";
                Queryagent.catalogShutdown(msg, null);
            }
        } // Fail to create RE object with convertedVersionNum pattern
        catch(org.apache.regexp.RESyntaxException e)
        {
            String msg = "Fail to create regular expression";
            Queryagent.catalogShutdown(msg, e);
        }
        return retVal;
    }
    /**
     * Computes the id only while the attribute is undetermined; later calls reuse the stored
     * value. On the sentinel it calls catalogShutdown, leaves the static fields untouched and
     * returns the sentinel.
     */
    public int getCurrentVersionIdVal() {
		int retVal = -2147483647;
        int versionId;
        String versionIdString;
        String msg;
        mellano.epi.reflect.Attribute atr = mellano.oms.infra.Utils.requireAttribute(getClass(), "currentVersionId");
		if ( !isDetermined ( atr ) ) {
			setcurrentVersionId ( getCorrectVersionNum() );
		}
		versionId = getcurrentVersionId();
        if (versionId == -2147483647){
            msg = "Fatal Error: Product Catalogue version not defined for omsRepository parameters: PCVERSION_MANAGER::versionNumber == "
                + versionNumber + " and  PCVERSION_MANAGER::versionType == " + versionType + " - can't load PC. Server initialization is stopped.";
            Queryagent.catalogShutdown(msg, null);
        }else{
            // For example, an id of 41203 sets ms_currentVersionIdString to "__41203".
            versionIdString = mellano.oms.infra.Utils.strCast(versionId); 
            ms_currentVersionIdString = "__" + versionIdString;
            ms_PcVersionId = versionId;
        }
        retVal = versionId;
		return retVal;
	}

   /**
    * Returns null if the factory call fails, after pushing message 3009 onto the session stack.
    */
   public static VersionManager getPCVersionManager()
   {
   		VersionManager retVal = null;
   		try
   		{
   			String objName = "VersionManager";
   			retVal = (VersionManager) Factory.GetOrCreateMem ("mellano.oms.pc.VersionManager", objName);
   		}
   		catch(Exception e)
   		{
   			IlMessage msg = new IlMessage(3009,e,true);
   		 	( IlSession.getSession() ).getMessageStack().push ( msg );
   		}

   		return retVal;
   }
}
