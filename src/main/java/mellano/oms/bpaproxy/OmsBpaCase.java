/*
 * Adds lookups, ordering and bookkeeping on top of the base process instance for cases, meaning a
 * top-level process instance and the child cases run from its subprocesses. Sub-case lookups walk
 * a traversal from `CaseManagerFactory`; on any exception they push message 3009 onto the session
 * message stack and return null. Two static helpers rewrite a list of cases in place: one orders
 * them by where their subprocess sits in the step array, the other by following out-flows. The
 * last-updated accessors delegate to abstract attribute methods that subclasses supply. The
 * overdue time is kept as the due date of an alarm instance tagged with this case's id.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.AlarmInst;
import mellano.bpm.AlarmInstCreateInfo;
import mellano.bpm.Case;
import mellano.bpm.CaseManager;
import mellano.bpm.CaseManagerFactory;
import mellano.bpm.CaseTraversal;
import mellano.bpm.Flow;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.SubclassingPolicy;
import mellano.bpm.Subprocess;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class OmsBpaCase extends BaseProcInst implements Persistent,OnCreate

{

	private static final Log _log = LogManagerFactory.get().find(OmsBpaCase.class);
	
	/**
	 * Collects the sub-cases reachable by a traversal started at this case and scans them for an
	 * `equals` match on id. It returns null when nothing matches or when the traversal or a cast
	 * fails; in the failure case it also pushes message 3009.
	 */
	public OmsBpaCase getSubCaseByRootCase(String iSubCaseId)
	{
		try
		{
			CaseManager caseMgr = CaseManagerFactory.get();
			CaseTraversal trav = caseMgr.createCaseTraversal(this);
			List caseSet = getSubcases(trav);
			Iterator iter = caseSet.iterator();
			while(iter.hasNext())
			{
				OmsBpaCase sc = (OmsBpaCase)iter.next();
				if(sc.getId().equals(iSubCaseId))
					return sc;
					
			}
			return null;
			
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Checks this case's own id first, then searches the sub-cases. A null `iCaseId` throws inside
	 * the try block and so ends as null plus message 3009.
	 */
	public OmsBpaCase getOriginalCase(String iCaseId)
	{
		try
		{
			if(iCaseId.equals(getId()))
				return this;
			else
				return getSubCaseByRootCase(iCaseId);
					
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
    
    /**
     * The rank is the index of the subprocess in its business process's step array, matched by
     * identity (`==`), not `equals`. Null or an unmatched subprocess gives -1. Example: steps
     * [begin, subA, subB] gives subB rank 2.
     */
    private static int getSubprocessRank(Subprocess iSub)
    {
        int rank = -1;
        
        if(iSub != null) 
        {
            Step[] steps = iSub.getBusProc().getSteps();
            int num = steps.length;

            for(int i=0; i<num; i++) 
            {
            	if(iSub == steps[i])
                {
                    rank = i;
                    break;
                }
            }
        }

        return rank;      
           
    }
    
	/**
	 * Sorts in place by the rank of each case's containing subprocess. A top-level case has no
	 * containing subprocess, gets -1 and sorts before every child. `Collections.sort` is stable,
	 * so cases with equal rank keep their relative order.
	 */
	public static void sortCasesByDiagram(List citems)
    {
    	Collections.sort(citems, new Comparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			
    	        Case case1 = (Case) o1;
    	        Subprocess sub1 = case1.getContainingSubproc();
    	        int idx1 = getSubprocessRank(sub1);
    	        
    	        Case case2 = (Case) o2;
    	        Subprocess sub2 = case2.getContainingSubproc();
    	        int idx2 = getSubprocessRank(sub2);
    	        return (idx1 - idx2);
    		}
        });
    }
    
    /**
     * Rewrites the list slot by slot with `set` and never adds or removes, so the list size stays
     * the same. Example: [C2, Root, C1], where Root has no containing subprocess, C1 sits in S1
     * with no in-flows, C2 sits in S2, and the flows run begin→S1→S2. Root goes to slot 0; the
     * walk from begin fills slot 1 with C1 and slot 2 with C2, giving [Root, C1, C2].
     */
    public static void sortCasesByFlow(List citems)
    {
        // Maps each child's subprocess to its case, so the flow walk can pick up the case when it
        // reaches that step.
        HashMap hm = new HashMap(citems.size()) ;
        Step subprocess = null ; 
        Case caseRef = null ; 
        Case firstCase = null ; 
        Case containigCase = null ; 
        
        // put all the cases and their subprocess into a hash map except for the containing 
		// and first cases, they are special (if the case hierarchy looks differently than it should for any reason the cases  
        // will not be ordered properly, but none the less will include all cases found in child list)
        
        int citemsSize = citems.size() ; 
        for(int ii=0; ii< citemsSize; ii++)
            {
            caseRef = (Case)citems.get(ii) ; 
            subprocess = caseRef.getContainingSubproc();
            // A case without a containing subprocess is the top-level case; it is kept out of the
            // map and placed separately.
            if (subprocess == null)
            {
            	containigCase = caseRef; 
            }
            else 
            {
            	Flow [] flows  = subprocess.getInFlows();
            	// A subprocess with no in-flows starts the diagram, so its case is the fallback
            	// head when there is no top-level case.
            	if ((flows == null) || (flows.length == 0))
            	{
            		firstCase = caseRef ; 
            	}
            	hm.put(subprocess, caseRef);
            }           
        }
        

        // put the containing case in the first position. If no such case exists put for the first case
        
        if (containigCase != null)
        {
        	citems.set(0, containigCase);
        	// The walk starts at the begin step, which is not a `Subprocess`, so the loop simply
        	// moves past it to the next step.
        	subprocess = containigCase.getBusProc().getBeginStep();
        }
        else if (firstCase != null)
        {
        	citems.set(0, firstCase);    
        	subprocess = firstCase.getContainingSubproc();
            // Removed from the map so the walk and the leftover pass cannot write this case a
            // second time.
            caseRef = (Case)hm.remove(subprocess);
            if (subprocess != null)
            {
            	subprocess = getToStepFormStep(subprocess);
            }
        }
        else if (_log.canLogError())
        {
        	_log.error("OmsBpaCase: couldn't find the root of the business process");
        }

        // `ii` is the next slot to fill; slot 0 has already been handled above.
        int ii = 1;
        // Stops once every slot is filled or the chain of first out-flows ends.
        while(ii< citemsSize && subprocess != null)
        {
            if (subprocess instanceof Subprocess)
            {
                caseRef = (Case)hm.remove(subprocess);
                // A subprocess with no case in the list, or one already placed, is passed over
                // without using a slot.
                if (caseRef != null)
                {
                    citems.set(ii, caseRef);
                    ii++ ;
                }
                subprocess = getToStepFormStep(subprocess);
                if (subprocess == null)
                    break;
            }
            else
            {
                subprocess = getToStepFormStep(subprocess);
            }
        }
        // Cases the walk never reached, such as those on branches other than the first out-flow,
        // fill the remaining slots in the map's iteration order, which `HashMap` does not define.
        if (hm.isEmpty() == false)
        {
        	Collection additionalCases = hm.values();
        	Iterator itr = additionalCases.iterator();
        	while(itr.hasNext())
        	{
        		citems.set(ii,itr.next());
        		ii ++;
        	}
        }
    }
 
        /**
         * Follows only the first out-flow of a step and returns null at a step with none, which
         * ends the walk in `sortCasesByFlow`.
         */
        private static Step getToStepFormStep(Step iStep)
        {
            Flow [] flows  = iStep.getOutFlows();
            if (flows.length == 0)
            	return null ; 
            return  (flows[0].getToStep());
        }
    
	/**
	 * Only child cases have a milestone index. A top-level case throws, and the containing
	 * business process must be an `OmsBpaBusProc` for the cast to succeed.
	 */
	public int getMilestoneIndex()
	{
		Subprocess sub = getContainingSubproc();
		if (sub == null)
		{
		    String msg = "since it is used as a milestone, the case '" + this + "' must be a child case, not a top-level one.";
		    throw new EpiIllegalArgumentException(msg);
		}
		return ((OmsBpaBusProc)sub.getBusProc()).getMilestoneIndex(this);
	}

    // ===========================================================================
    
    abstract protected String getLastUpdatedByAtr();
    abstract protected void setLastUpdatedByAtr(String val);
    abstract protected String getLastUpdatedStampAtr();
    abstract protected void setLastUpdatedStampAtr(String val);
	
	/**
	 * Implements `OnCreate` by clearing both last-updated attributes, so a newly created case
	 * starts with null values.
	 */
	public void onCreate()
	{
        setLastUpdatedByAtr(null);
        setLastUpdatedStampAtr(null);
	}
	

    /**
     * A failure in the subclass setter is not thrown to the caller; it is reported as message 3009
     * on the session stack.
     */
    public void setLastUpdatedBy(String val) {
        try {
            setLastUpdatedByAtr(val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    
  /**
   * A static flag shared by every instance. It is set before logging, so the warning appears at
   * most once per class load even when warnings are disabled.
   */
  private static boolean didUpdateLastUpdatedByWarning = false;

    /**
     * Writes nothing to the last-updated-by attribute; the only effect is the one-time warning.
     */
    public void updateLastUpdatedBy() {
        try 
        {
            if(!didUpdateLastUpdatedByWarning)
            {
                didUpdateLastUpdatedByWarning = true;
                if(_log.canLogWarning())
                    _log.warning("OmsBpaCase: not really setting the updater field!");
            }
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Returns null both when the attribute is unset and when reading it fails, so a caller cannot
     * tell the two apart from the return value.
     */
    public String getLastUpdatedBy() {
        try
        {
            return getLastUpdatedByAtr(); 
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    public void setLastUpdatedStamp(String val) {
        try {
            setLastUpdatedStampAtr(val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Follows the same once-per-class-load rule as the flag for the last-updated-by warning.
     */
    private static boolean didUpdateLastUpdatedStampWarning = false;

    /**
     * Writes nothing to the stamp attribute; the only effect is the one-time warning.
     */
    public void updateLastUpdatedStamp() {
        try {
            if(!didUpdateLastUpdatedStampWarning)
            {
                didUpdateLastUpdatedStampWarning = true;
                if(_log.canLogWarning())
                    _log.warning("OmsBpaCase: not really setting the updated stamp!");
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public String getLastUpdatedStamp() {
        try
        {
            return getLastUpdatedStampAtr();
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /** 
     * Calls updateLastUpdatedBy and updateLastUpdatedStamp
    */
    public void updateLastUpdatedAndStamp() 
    {
        try
        {
            updateLastUpdatedBy();
            updateLastUpdatedStamp();
        } 
        catch (Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    // ===========================================================================

    private AlarmInst getAlarmInst()
    {
        // Among the alarm instances triggered by the begin step instance, returns the one whose
        // process instance id equals this case's id, or null when there is none.
        StepInst beginStepInst = getBeginStepInst();
        List alarmInsts = beginStepInst.getAlarmInstsTriggeredByMe();
        String id = this.getId();
        int count = alarmInsts.size();
        for(int i=0; i<count; i++)
        {
            AlarmInst alarmInst = (AlarmInst)alarmInsts.get(i);
            if(id.equals(alarmInst.getProcInstId()))
                return alarmInst;
        }
        return null;
    }
    
    /**
     * Zero means "no overdue time". An existing alarm gets a null due date, and when no alarm
     * exists nothing is created. A non-zero value either updates the existing alarm or creates a
     * new one that spans from the begin step instance to the end step instance.
     */
    public void setOverdueMillisecs(long overdueMillis)
    	throws DataManagerException
    {
        AlarmInst alarmInst = getAlarmInst();
        // Example: 0 gives null, and 1000 gives a Date one second after the epoch.
        Date overdueDate = (overdueMillis == 0) ? null : new Date(overdueMillis);
        if(alarmInst == null)
        {
            if(overdueMillis == 0)
                // To set a null, let's not create a new one.
                return;
            
            
            // have to make sure that we put in one with the proper subclass.
            SubclassingPolicy subClsPolicy = getBusProc().getSubclassingPolicy();
            // The alarm class comes from the business process's subclassing policy. The cast on
            // the next line requires that class to be an `OmsAlarmInst`.
            AlarmInstCreateInfo createInfo = new AlarmInstCreateInfo();
            createInfo.alarmInstSubclass =
                subClsPolicy.getAlarmInstClassIntern();
            // Tagging the new alarm with this case's id is what lets `getAlarmInst` find it on
            // later calls.
            alarmInst = AlarmInst.createDyn(getBeginStepInst(), this.getEndStepInst(), overdueDate, createInfo);
            ((OmsAlarmInst)alarmInst).setProcInstIdVal(getId());
        }
        else
            alarmInst.setDueDate(overdueDate);
    }

}
