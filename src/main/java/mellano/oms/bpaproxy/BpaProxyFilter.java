/*
 * Converts between flat values kept in proxy tables (TBASSIGNMENT, TBSTAGE and RENDEZVOUS_SI_REL
 * rows, plain id strings) and the business objects they name: milestones, rendezvous, dependencies
 * and process steps. Most conversions come in mirrored to/from pairs. Examples are a null
 * performer stored as "N/A", or a relation name "<rendezvousId>__<milestoneSi>" joined by one
 * method and split by a shared precompiled pattern. Collection builders add one id per call, and a
 * null id only marks a still-undetermined collection as empty. Failures are pushed onto the
 * session message stack as message 3009; some methods then rethrow, others return null or leave
 * the target unchanged.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.Alarm;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.Step;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.RE;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApFilter;
import mellano.oms.bpaproxy.db.RENDEZVOUS_SI_REL;
import mellano.oms.bpaproxy.db.TBASSIGNMENT;
import mellano.oms.bpaproxy.db.TBSTAGE;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;

public class BpaProxyFilter implements ValueMapFilter
{

	/**
	 * Attribute handles checked with isDetermined, so a null id can set an empty collection only
	 * when nothing has populated that attribute yet.
	 */
	static final Attribute _DEPENDENCYs = 
		Attribute.getAttribute(BxMilestoneRs.class, "DEPENDENCYs");
	
	static final Attribute _MILESTONEs =
		Attribute.getAttribute(BxRendezvous.class, "MILESTONEs");
		
	static final Attribute _RENDEZVOUS =
		Attribute.getAttribute(BxMilestoneRs.class, "RENDEZVOUS");
	
	
	/**
	 * Returns the rendezvous id cast to a string through Utils.strCast, or null for a null
	 * rendezvous; any failure is reported and rethrown.
	 */
	public static String RendezvousToRendezvousId (
					     BxRendezvous 		io_rend
					     				 )
		throws Exception
	{
		String			o_rendezvousIdOrc = null;
	
	
                try 
                {
            		
			if (io_rend != null)
				o_rendezvousIdOrc =  Utils.strCast(io_rend.getIdVal());
		
					
					
			return o_rendezvousIdOrc;
                }
                
                catch (Exception e)
                {
                        
                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        throw e;
                }
	
	}
	
	
	/**
	 * Adds the milestone with this id, found or loaded through DataMap.findOrLoad, to the
	 * rendezvous's MILESTONEs, so repeated calls accumulate; the id is set on the milestone
	 * explicitly after the lookup.
	 */
	public static void MilestoneID_orc_To_milestones(
				 String 
					io_milestoneIdOrc,
				 BxRendezvous                                                  
					trgObj
				)
       	throws Exception
    	{

                try
                {
           
			BxMilestoneRs	milestone = null;

		
			if (io_milestoneIdOrc != null)  
			{
			 milestone =  (BxMilestoneRs) 
                	        DataMap.findOrLoad(BxMilestoneRs.class,
                 	                                  io_milestoneIdOrc);
        		milestone.setId(io_milestoneIdOrc);
			trgObj.addMILESTONEs(milestone);
			}
			else
			{
			 // A null id never clears milestones already added; it only turns a still-undetermined
			 // attribute into an empty set.
			 if (! trgObj.isDetermined(_MILESTONEs))
                 		trgObj.setMILESTONEs(EpiCollections.EMPTY_LISTSET);
			}
             
                }

                catch (Exception e)
                {

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        throw e;
                }

        }
	

        /**
         * Same pattern as MilestoneID_orc_To_milestones, applied to a milestone's DEPENDENCYs,
         * with the dependency id written through setIdVal.
         */
        public static void StrIdToDependencySet(String  io_id, BxMilestoneRs trgObj)
                throws Exception
        {

                try
                {
                    BxDependency obj = null;

                    if (io_id != null)
                    {

                        obj = (BxDependency)
                        DataMap.findOrLoad(BxDependency.class, io_id);
                        obj.setIdVal(io_id);
                        trgObj.addDEPENDENCYs(obj);
                    }
                    else
                    {
                        if (! trgObj.isDetermined(_DEPENDENCYs))
                                 trgObj.setDEPENDENCYs(EpiCollections.EMPTY_LISTSET);
                    }
                }

                catch (Exception e)
                {

                        IlMessage msg = new IlMessage(3009, e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        throw e;
                }

        }


	public static int StrIdFromDependencySet(
	ValueMap /* '_null'  :Optional[-] */   
					omObjMap,
	ListSetHolder  				
					io_objSet,
	StringHolder /* '_null'  :Optional[-] */   
					o_id,
	int 				index
					)
	{
	
	
	 throw new AssertionException("Function mellano.oms.bpaproxy.BpaProxyFilter.StrIdFromDependencySet() is not migrated yet");

	}


	/**
	 * Reverses PerformerId_To_TBASSIGNMENT_Performer_Id: the first else pairs with the inner if,
	 * so "N/A" and null both map to null and any other value passes through unchanged.
	 */
	public static String TBASSIGNMENT_performer_Id_TO_performerIdrt(String /* '_null'  :Optional[-] */          
					io_performerIdExt)
	{
		if(io_performerIdExt != null)
			if (io_performerIdExt.equals("N/A") )
			  return null;
		else
			return io_performerIdExt;
		else
		return null;

	}

	
	/**
	 * Stores a null performer as the "N/A" placeholder so the column always holds a value; any
	 * other value is kept as given.
	 */
	public static String PerformerId_To_TBASSIGNMENT_Performer_Id(String /* '_null'  :Optional[-] */        
					io_performerId)
	{
		if(io_performerId != null)
			return io_performerId;
		else 
			return "N/A";

	}
	

	/**
	 * Adds the rendezvous with this id, found or loaded through DataMap.findOrLoad, to the
	 * milestone's RENDEZVOUS attribute; failures are reported and rethrown.
	 */
	public static void RendezvousIdToMilestone(
	String /* '_null'  :Optional[-] */     
					io_rendezvousIdExt,
	BxMilestoneRs  		
					trgObj
				)
	throws Exception
	{
              
                
        		try
        		{
        
  		             BxRendezvous obj = null;

		
        	        // Runs before the null check, so even a null id leaves RENDEZVOUS determined
        	        // as an empty set rather than undetermined.
        	        if (! trgObj.isDetermined(_RENDEZVOUS))
	                	trgObj.setRENDEZVOUS(EpiCollections.EMPTY_LISTSET);
        
		        if(io_rendezvousIdExt != null)
        		{
        		  obj = (BxRendezvous)
                 			DataMap.findOrLoad(BxRendezvous.class,
                        	                          io_rendezvousIdExt);
       		          obj.setIdVal(io_rendezvousIdExt);
                 		  trgObj.addRENDEZVOUS(obj);
			
		  	}	     

		}

        	catch (Exception e)
        	{

                	IlMessage msg = new IlMessage(3009, e, true);
	               IlSession.getSession().getMessageStack().push(msg);
        	       throw e;
        	}

	}


	public static int MilestonesSetToIds(
	ValueMap /* '_null'  :Optional[-] */   
					omObjMap,
	ListSetHolder  				
					io_milestones,
 	StringHolder				
                                	o_milestoneSiExt,
	int 				index)
	{
                 throw new AssertionException("Function mellano.oms.bpaproxy.BpaProxyFilter.MilestonesSetToIds() is not migrated yet");
	}

                                
	/**
	 * Returns the order action id exactly as given, whatever the order action argument holds.
	 */
	public static String OrderActionId_to_ORC_id(String /* '_null'  :Optional[-] */        
					io_orderActionId,
        OmOrderAction /* '_null'  :Optional[-] */
					io_orderAction

			)
	{
	     return io_orderActionId;

	}                                
	
	
	/**
	 * Casts a non-null order id with Utils.strCast; a null id or a failed cast yields null, and a
	 * failure is reported but not rethrown.
	 */
	public static String OrderId_to_ORC_id(String /* '_null'  :Optional[-] */        
					io_orderId,
        OmOrder /* '_null'  :Optional[-] */
					io_order

			)
	{
              String	oOId = null;

                 try
                 {

              		 if(io_orderId != null)
				oOId = Utils.strCast(io_orderId);

                 }

                 catch (Exception e)
                 {
                         IlMessage msg = new IlMessage(3009, e, true);
                         IlSession.getSession().getMessageStack().push(msg);
                 }

	     return oOId;

	}        

	
	/**
	 * Joins the two ids as "<rendezvousId>__<milestoneSi>", e.g. "42" and "S7" give "42__S7", the
	 * form RendezvousRelToIds splits again; returns null if either id is null.
	 */
	public static String RendezvousRelFromIds(String /* '_null'  :Optional[-] */  
						io_milestoneSiExt, 
					String /* '_null'  :Optional[-] */     
						io_rendezvousIdExt)
	
	{
		String o_entityTypeOrc = null;
		// This local separator shadows the class-level pattern string of the same name.
		final String rendObjName = "__";

        	if(io_rendezvousIdExt != null && io_milestoneSiExt != null)	
		 o_entityTypeOrc = io_rendezvousIdExt + rendObjName + io_milestoneSiExt;
		else
		 o_entityTypeOrc = null;
		

		return o_entityTypeOrc;
	}


	// Splits "<rendezvousId>__<milestoneSi>" object names
	private static final String rendObjName = "^([0-9]+)__(.+)$";
	/**
	 * One compiled pattern shared by all callers; group 1 must be all digits and group 2 takes
	 * everything after the first "__", so "42__a__b" yields "42" and "a__b".
	 */
	private static RE rendObjNamePT = null;
	static{
		// A compile failure is reported on the message stack instead of failing class
		// initialisation, leaving the pattern null.
		try {
			rendObjNamePT =  new RE(rendObjName);
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	/**
	 * Splits a relation object name into the target's RENDEZVOUS_ID and MILESTONE_SI; a name that
	 * does not match, such as "abc__S7" with a non-numeric rendezvous part, sets both to null.
	 */
	public static void RendezvousRelToIds(
	String   /* '_null'  :Optional[-] */   
					io_objName,
	RENDEZVOUS_SI_REL 				trgObj)
	{
		String o_milestoneSiExt = null;
                String o_rendezvousIdExt = null;
                 try
                 {

		
                  // Matching and reading the groups happen under one lock because the shared
                  // pattern object holds the last match, which another thread could replace
                  // between the two steps.
                  synchronized (rendObjNamePT) {
                  if (rendObjNamePT.match(io_objName)){
       
                        o_rendezvousIdExt = rendObjNamePT.getParen(1);
                        o_milestoneSiExt = rendObjNamePT.getParen(2);
                  }
                  }

			// Both setters run even without a match, overwriting any earlier values on the target
			// with null.
			trgObj.setMILESTONE_SI (o_milestoneSiExt);
			trgObj.setRENDEZVOUS_ID(o_rendezvousIdExt);

                 }

                 catch (Exception e)
                 {
                         IlMessage msg = new IlMessage(3009, e, true);
                         IlSession.getSession().getMessageStack().push(msg);
                 }

	}                           
	
	
	public static String assignmentStepToStepId(			
				Step				
					io_ioStep)
	{
		if(io_ioStep != null)
		 return io_ioStep.getId();
		else
		  return null;
		
	}


	/**
	 * Resolves a step through the business process manager; null and empty ids return null without
	 * a lookup, and lookup failures are reported and rethrown.
	 */
	public static Step assignmentStepFromStepId(			
				String			
				  	io_ioStepId)
		throws Exception
	{
		Step o_oObj = null;

                 try
                 {
			if(io_ioStepId != null && !io_ioStepId.equals(""))
                      	 o_oObj = BusProcManagerFactory.get().getStep(io_ioStepId);
		
                 }

                 catch (Exception e)
                 {
                         IlMessage msg = new IlMessage(3009, e, true);
                         IlSession.getSession().getMessageStack().push(msg);
                         throw e;
                 }

		 return o_oObj;
		
	}

	/**
	 * Each entTypeTo...Class method returns its own default class when no entity type is given and
	 * otherwise resolves the type through ApFilter.entTypeToClass.
	 */
	public static  Class entTypeToAssignmentClass(
        String                                
                                        entTypeOrc)
                 throws Exception

        {


        	 if (entTypeOrc == null)
        	  	 return Assignment.class;


         	return ApFilter.entTypeToClass(entTypeOrc);
         }

         public static  Class entTypeToDependencyClass(
         String                                 
                                         entTypeOrc)
                throws Exception

         {


        	 if (entTypeOrc == null)
     	  		 return BxDependency.class;


		return ApFilter.entTypeToClass(entTypeOrc);
         }
	
	
    	public static  Class entTypeToFutureRequestClass(
        String                                
                                        entTypeOrc)
                 throws Exception

        {


                 if (entTypeOrc == null)
                         return FutureRequest.class;


                return ApFilter.entTypeToClass(entTypeOrc);
         }
	
	
    	public static  Class entTypeToBxMilestoneRsClass(
        String                                                                     
                                        entTypeOrc)
                 throws Exception

        {


                 if (entTypeOrc == null)
                         return BxMilestoneRs.class;


                return ApFilter.entTypeToClass(entTypeOrc);
         }

    	public static  Class entTypeToBxRendezvousClass(
        String                                                                                    
                                        entTypeOrc)
                 throws Exception

        {


                 if (entTypeOrc == null)
                         return BxRendezvous.class;


                return ApFilter.entTypeToClass(entTypeOrc);
         }
	
    	public static  Class entTypeToBxRendRelClass(
        String                                                                                                   
                                        entTypeOrc)
                 throws Exception

        {


                 if (entTypeOrc == null)
                         return BxRendRel.class;


                return ApFilter.entTypeToClass(entTypeOrc);
         }
        /**
         * Returns the Java class name that Uti.hasJavaClassName places in the holder when it
         * recognises one, else the input unchanged; stepImplToOrcStepImpl maps back through
         * ApFilter.classNameToEntType.
         */
        public static String orcStepImplToStepImpl(String orcStepImpl)
	{
		StringHolder h = new StringHolder();
		if (Uti.hasJavaClassName(orcStepImpl, h))
			return h.value;
		else
			return orcStepImpl;
	}


       public static String stepImplToOrcStepImpl(String stepImpl)
	{
		return ApFilter.classNameToEntType(stepImpl);
	} 




 	/**
 	 * Gives a one-letter duration unit: the first character of the alarm's time unit type when an
 	 * alarm exists, otherwise a unit chosen from how far ahead the due date lies.
 	 */
 	public static String 
	alarm_To_DURATION_TYPE(
				Alarm alarm,
	       			String 		    Id,
				Date dueDate)                                                          

	{
		char durationChar;
		// Negative for a past due date and zero when there is no due date, and both of these fall
		// through to 'm'.
		long dueMillisecs = dueDate == null ? 0 : dueDate.getTime() - System.currentTimeMillis();

 		if (alarm != null)
 			durationChar = alarm.getTimeUnitType().toString().charAt(0);
 		else
 			durationChar = findDurationTypeFromDueMillisecs(dueMillisecs);
		

		return new Character(durationChar).toString();
	}

	

        /**
         * Uses truncating division: 90 minutes ahead fails the 60-minute test but 90 / 60 = 1 is
         * under 24, giving 'h'; 3 days is 4320 minutes or 72 hours, giving 'd'; 59 minutes 59
         * seconds truncates to 59, giving 'm'.
         */
        private static char findDurationTypeFromDueMillisecs(long fromDueMillisecs) {
        	long dueInMinutes = fromDueMillisecs / (1000 * 60);
        	if (dueInMinutes < 60)
        		return 'm';
       		if (dueInMinutes / 60 < 24)
      			return 'h';
        	return 'd';
	}
	
	

	/**
	 * Splits an object name into two keys through ApFilter.objNameToTwoKeys, the first becoming
	 * STAGE_CODE and the second SALES_CHANNEL; any exception, including a key array that is too
	 * short, is reported and not rethrown.
	 */
	public static void 
	objNameToStageCode_SaleChannel(String objName, 
                                       TBSTAGE  
                                                trgObj)
	{
		 try
                 {
                         String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
			 trgObj.setSTAGE_CODE(twoKeys[0]);
                         trgObj.setSALES_CHANNEL(twoKeys[1]);
                 }
                 catch (Exception e)
                 {
                         IlMessage msg = new IlMessage(3009, e, true);
                         IlSession.getSession().getMessageStack().push(msg);
                 }
		
	}
	
	/**
	 * A true flag writes "1" and also sets LAST_STEP to the GF code; false writes "0" and leaves
	 * LAST_STEP unchanged.
	 */
	public static void lastNegStepToAssignment(
		  boolean lastNegotiableStep,
		  TBASSIGNMENT 
		  	objTBASSIGNMENT){
			
		if( lastNegotiableStep ) {
			objTBASSIGNMENT.setLAST_NEGOTIABLE_STEP("1");
			objTBASSIGNMENT.setLAST_STEP(LastStepTP.GF.getCode());
		}else {
			objTBASSIGNMENT.setLAST_NEGOTIABLE_STEP("0");
		}
	}
	
	
	/**
	 * Reads back the flag written by lastNegStepToAssignment: "1" gives true, and "0" gives false
	 * whatever LAST_STEP holds.
	 */
	public static  boolean 
	assignmentToLastNegStep(String parLAST_NEGOTIABLE_STEP, 
			String parLAST_STEP)
	{
		// When LAST_NEGOTIABLE_STEP is empty, any non-empty LAST_STEP counts as true.
		if( (parLAST_NEGOTIABLE_STEP == null || parLAST_NEGOTIABLE_STEP.length() == 0) &&
				parLAST_STEP != null && 
				parLAST_STEP.length() > 0 )
			return true;
		
		if( parLAST_NEGOTIABLE_STEP != null && 
			parLAST_NEGOTIABLE_STEP.length() > 0 &&
			parLAST_NEGOTIABLE_STEP.equals("1") )
			return true;
		
		return false;
	}
}
