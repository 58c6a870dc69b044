package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.osact.general.db.TBTASK_REJECT_CODES;
import mellano.oms.pc.Pcfilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This is the main class for managing data about reject code.
 *
 */
public abstract class RejectCode
  implements Persistent, ValueMapFilter, UsesCachePermanentObjectCache, NonTransactional
{
  public static final String atch$RejectCode$Purpose = "Tasks-List referral for manual execution of activities.";
  public static final String atch$RejectCode$Supervisor = "Dana Smith";
  public static final String atch$RejectCode$Date = "June-29-2003";
  public static final String atch$RejectCode$PrimaryKey = "ObjName";

  /**
   * UniqueList keeps each cached RejectCode object only once in the returned set.
   */
  public static ListSet getAllObjects() {
    ListSet retVal;
    retVal = new UniqueList();
    Uti.getCachedObjects(RejectCode.class, retVal);
    return retVal;
  }

  public abstract String getObjName();
  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
  public static RejectCode find(String pk) {
    return (RejectCode)DataManagerFactory.get().findByPrimaryKey(RejectCode.class, pk);
  }
  public static RejectCode create(String pk)
  throws DataManagerException
  {
    return (RejectCode)DataManagerFactory.get().create(RejectCode.class, pk);
  }

  /**
   * Gets name of the activity from which we expect a response.
   */
  public abstract String getm_activityName();
    /**
   * Sets the value of the activity name.
   */
  public abstract void setm_activityName(String activityName);

  /**
   * Gets name of the task that the activity is doing.
   */
  public abstract String getm_taskId();
    /**
   * Sets the task Id in string format.
   */
  public abstract void setm_taskId(String taskId);

  public abstract String getm_code();
  public abstract void setm_code(String code);

  private static HashMap ms_codeHash;

  /**
   * Returns the reject codes loaded for the given task and activity.
   * @param iTaskId Task Id on the grid.
   * @param iActivityName Activity Name that wants to find out about
   * @return List the codes, or an empty list if none are found.
   */

  public static List getCodesForTask(String iTaskId, String iActivityName)
  {
    try{
      // The lookup key puts the activity name first and then the task id, the same order getKey
      // uses when loadClass fills the map. If loadClass has not run, ms_codeHash is null, and the
      // exception is caught below.
      CodesList codes =(CodesList)ms_codeHash.get(createKey(iTaskId,iActivityName));
      if(codes==null)
      {
        return java.util.Collections.EMPTY_LIST;
        }
        else
      return(codes.getvals());
    }catch(Exception e)
    {
      // Any failure is reported on the session message stack, and callers still get an empty list,
      // never null.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return java.util.Collections.EMPTY_LIST;
    }
  }

  /**
   * Builds the lookup table that getCodesForTask reads. Returns false when loading the objects,
   * filling the table or the transaction fails, and logs the reason when error logging is on.
   */
  public static boolean loadClass() throws Exception
  {
     String errStr = null;
     StringHolder errStrH = new StringHolder(errStr);
     Log log = LogManagerFactory.get().find(RejectCode.class);
     if(!Utils.loadAllClassForExpr(RejectCode.class, null, errStrH))
     {
      errStr = errStrH.value;
      IlSession.getSession().getMESSAGE_STACKVal().push(1128, new TypedList(String.class), null, null, null, null, 0);

       if (log.canLogError()) {
         log.error("Unable to load objects for [RejectCode].");
         log.error("Error is [" + errStr + "].");
       }
       return false;
     }

     // The new table is filled first and only replaces the one in use once the transaction
     // has ended successfully.
     HashMap codeHash=new HashMap(100);
     if(codeHash==null){
        if (log.canLogError()){
          log.error("Failed to create connector data hash table for reject codes.");
        }
        return false;
     }
     ListSet set = getAllObjects();
     if(log.canLogInfo()){
        log.info("Loaded [" + String.valueOf(set.size()) + "]RejectCode objects.");
     }

    try {
      // CodesList entities are created through Factory, so the filling is done inside a session
      // transaction.
      IlSession.startTransaction();

      Iterator rejectCodeIterator = set.iterator();
      while ( rejectCodeIterator.hasNext() ) {
        RejectCode rCodeObj = (RejectCode)rejectCodeIterator.next();
        String key = rCodeObj.getKey();
        CodesList codeListObj= (CodesList)codeHash.get(key);
        // The first RejectCode seen for an activity and task pair creates that pair's CodesList.
        // Every later one only adds its code.
        if (codeListObj==null)
        {
          IlEntityHolder hold=new IlEntityHolder();
          Factory.createEntity(CodesList.class,hold);
          codeListObj =(CodesList)hold.value;
          codeHash.put(key,codeListObj);
        }
        codeListObj.addvals(rCodeObj.getm_code());
        codeListObj=null;
        key=null;
      }
      IlSession.endTransaction(true);
      ms_codeHash=codeHash;
     } catch(Exception e)
        {
          // Only an active transaction is rolled back.
          if(IlSession.getSession().getTransaction().isActive())
            IlSession.endTransaction(false);

          if (log.canLogError()) {
           log.error("RejectCode objects is not added to the CodesList because of " + e.getMessage());
          }
          return false;
        }

     return true;

   }

   /**
    * Gives the grouping key in the form activity name, "__", task id. For example, activity "Act"
    * and task "T1" give "Act__T1".
    */
   public String getKey()
   {
     try{
       return (Utils.strCast(getm_activityName())+"__"+Utils.strCast(getm_taskId()));

    } catch (Exception e)
    {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    
  }

  public static String createKey(String iTaskId, String iActivityName)
  {
    try{
      // The parameters come task first, but the key is built activity first, so it matches getKey.
      return (Utils.strCast(iActivityName)+"__"+Utils.strCast(iTaskId));

    } catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }
  
  /**
   * Joins activity, task and reject reason with "__". For example, "Act", "T1" and "R5" give
   * "Act__T1__R5".
   */
  public static String createRejectName(String activityNameOrc, String taskIdOrc, String rejectReasonIdOrc)
  {
    return activityNameOrc + "__" + taskIdOrc + "__" + rejectReasonIdOrc;
  }

  /**
   * Converts a RejectCode object name to three keys, which are entered and
   * displayed separately: ACTIVITY_NAME, TASK_ID and REJECT_REASON_ID.
   *
   * @param objName The objName of the RejectCode to be converted.
   * @param trgObj The TBTASK_REJECT_CODES entity to which the keys are written.
   *
   * @exception Exception
   */
  public static void objNameToTbTaskRejectCodes(String objName, TBTASK_REJECT_CODES trgObj)
    throws Exception {

	try {
		  String[] threeKeys;

		  // The result must have at least three elements. A shorter array throws an index
		  // exception, which this method passes on to the caller.
		  threeKeys = Pcfilter.objNameToThreeKeys(objName);

		  trgObj.setACTIVITY_NAME(threeKeys[0]);
		  trgObj.setTASK_ID(threeKeys[1]);
		  trgObj.setREJECT_REASON_ID(threeKeys[2]);
	  } catch ( Exception e ){
		  throw e;
	  }
  }
}
