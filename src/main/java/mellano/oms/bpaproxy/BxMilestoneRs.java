package mellano.oms.bpaproxy;

import mellano.bpm.RootContext;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Dependency;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.Rendezvous;
import mellano.ofc.process.RescheduleReason;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RendezvousStatusTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.CancelDependency;
import mellano.oms.ocs.CreateDependency;
import mellano.oms.ocs.UpdateRendezvousParticipants;
import mellano.oms.ocs.UpdateRendezvousParticipantsHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.rootset.RootSetBase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

abstract public class BxMilestoneRs
  extends mellano.oms.rootset.RootSetBase
  implements Milestone, Persistent, OnCreate
{
    private static final mellano.epi.log.Log _log =
      mellano.epi.log.LogManagerFactory.get().find(BxMilestoneRs.class);

    public static final String atch$BxMilestoneRs$PublishChange = "Yes";

    /**
    * Finds mellano.oms.bpaproxy.BxMilestoneRs by primary key.
    */
    static public RootSetBase find(final String pk)
    {
        return (RootSetBase)mellano.epi.datamanager.DataManagerFactory.get().
                    findByPrimaryKey(BxMilestoneRs.class, pk);
    }

    /**
    * Creates mellano.oms.bpaproxy.BxMilestoneRs with primary key.
    */
    static public RootSetBase create(final String pk)
        throws mellano.epi.datamanager.DataManagerException
    {
        return (RootSetBase)mellano.epi.datamanager.DataManagerFactory.get().
                    create(BxMilestoneRs.class, pk);

    }

    /**
    * Called each time this persistent object is created.
    * This method is invoked automatically by the scheme operator
    * and the transaction manager.
    * Will take care of setting Defualt values to the attributes
    */
    public void onCreate()
    {
        setdominantMSCounter( 0 );
        setoaConfiguration( Ilconstant.regular ); 
    }

    /**
    * Getter Function For RENDEZVOUS Attribute
    *
    * @return ListSet
    */
    abstract public ListSet getRENDEZVOUS();

    /**
    * Set Function For RENDEZVOUS Attribute
    *
    * @param ListSet
    */
    abstract public void setRENDEZVOUS(ListSet pval);

    /**
    * Add Element to RENDEZVOUS Attribute
    *
    * @param BxRendezvous
    */
    abstract public boolean addRENDEZVOUS(BxRendezvous pval);

    /**
    * Remove Element from RENDEZVOUS Attribute
    *
    * @param BxRendezvous
    */
    abstract public boolean removeRENDEZVOUS(BxRendezvous pval);

    /**
    * Getter Function For DEPENDENCYs Attribute
    *
    * @return ListSet
    */
    abstract public ListSet getDEPENDENCYs();

    /**
    * Set Function For DEPENDENCYs Attribute
    *
    * @param ListSet
    */
    abstract public void setDEPENDENCYs(ListSet pval);

    /**
    * Add Element to DEPENDENCYs Attribute
    *
    * @param BxDependency
    */
    abstract public boolean addDEPENDENCYs(BxDependency pval);

    /**
    * Remove Element from DEPENDENCYs Attribute
    *
    * @param BxDependency
    */
    abstract public boolean removeDEPENDENCYs(BxDependency pval);

    /**
    * Getter Function For dominantMSCounter Attribute
    *
    * @return int
    */
    abstract public int getdominantMSCounter();

    /**
    * Set Function For dominantMSCounter Attribute
    *
    * @param int
    */
    abstract public void setdominantMSCounter(int pval);

    /**
    * Getter Function For milestoneStatus Attribute
    *
    * @return MilestoneStatus
    */
    abstract public MilestoneStatusTP.MilestoneStatus getmilestoneStatus();

    /**
    * Set Function For milestoneStatus Attribute
    *
    * @param MilestoneStatus
    */
    abstract public void setmilestoneStatus(MilestoneStatusTP.MilestoneStatus pval);

    /**
    * Getter Function For msStepInstanceId Attribute
    *
    * @return String
    */
    abstract public String getmsStepInstanceId();

    /**
    * Set Function For msStepInstanceId Attribute
    *
    * @param String
    */
    abstract public void setmsStepInstanceId(String pval);

    /**
    * Getter Function For oaConfiguration Attribute
    *
    * @return Configuration
    */
    abstract protected ConfigurationTP.Configuration getoaConfiguration();

    /**
    * Set Function For oaConfiguration Attribute
    *
    * @param Configuration
    */
    abstract protected void setoaConfiguration(ConfigurationTP.Configuration pval);

    /**
    * Getter Function For milestoneType Attribute
    *
    * @return MilestoneType
    */
    abstract public MilestoneTypeTP.MilestoneType getmilestoneType();

    /**
    * Set Function For milestoneType Attribute
    *
    * @param MilestoneType
    */
    abstract public void setmilestoneType(MilestoneTypeTP.MilestoneType pval);

    /**
    * Getter Function For dueDate Attribute
    *
    * @return Date
    */
    abstract public Date getdueDate();

    /**
    * Set Function For dueDate Attribute
    *
    * @param Date
    */
    abstract public void setdueDate(Date pval);

    /**
    * Getter Function For achievementDate Attribute
    *
    * @return Date
    */
    abstract public Date getachievementDate();

    /**
    * Set Function For achievementDate Attribute
    *
    * @param Date
    */
    abstract public void setachievementDate(Date pval);

    /**
    * Getter Function For reachingDate Attribute
    *
    * @return Date
    */
    abstract public Date getreachingDate();

    /**
    * Set Function For reachingDate Attribute
    *
    * @param Date
    */
    abstract public void setreachingDate(Date pval);

    /**
    * Getter Function For earlyDate Attribute
    *
    * @return Date
    */
    abstract public Date getearlyDate();

    /**
    * Set Function For earlyDate Attribute
    *
    * @param Date
    */
    abstract public void setearlyDate(Date pval);

    /**
    * Getter Function For sequenceMilestoneNum Attribute
    *
    * @return int
    */
    abstract protected int getsequenceMilestoneNum();

    /**
    * Set Function For sequenceMilestoneNum Attribute
    *
    * @param int
    */
    abstract protected void setsequenceMilestoneNum(int pval);

    //---------- Initial Values For Enum Attributes  --------------

    public static final MilestoneStatusTP.MilestoneStatus initialStatus =
      mellano.oms.infra.domains.MilestoneStatusTP.IN;

    public static final MilestoneStatusTP.MilestoneStatus reachedStatus =
      mellano.oms.infra.domains.MilestoneStatusTP.RE;

    public static final MilestoneStatusTP.MilestoneStatus waitingStatus =
      mellano.oms.infra.domains.MilestoneStatusTP.WA;

    public static final MilestoneStatusTP.MilestoneStatus achievedStatus =
      mellano.oms.infra.domains.MilestoneStatusTP.AC;

    public static final MilestoneTypeTP.MilestoneType commitedMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.Committed;

    public static final MilestoneTypeTP.MilestoneType completedMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.Completed;

    public static final MilestoneTypeTP.MilestoneType doneMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.Done;

    public static final MilestoneTypeTP.MilestoneType startMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.Start;

    public static final MilestoneTypeTP.MilestoneType techInfoCapturedMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.Tech_Info_Captured;

    public static final MilestoneTypeTP.MilestoneType userDefinedMilestoneTypeCN =
      mellano.oms.infra.domains.MilestoneTypeTP.User_Defined;

    public static final String atch$RENDEZVOUS$ElementType =
      "mellano.oms.bpaproxy.BxRendezvous";
    public static final Attribute _RENDEZVOUS =
      mellano.oms.infra.Utils.requireAttribute(BxMilestoneRs.class,
          "RENDEZVOUS" );

    public static final String atch$DEPENDENCYs$ElementType =
      "mellano.oms.bpaproxy.BxDependency";

    //----------- QueryMethod Signatures --------------

    public static final String atch$getDependentMilestones$Signature =
        "mellano.oms.infra.ErrorCode getDependentMilestones( boolean, mellano.oms.bpaproxy.BxMilestoneRs[])";

    //-------------- Business Methods --------------

    /**
    * This method is responsible for initiating the object with
    * the necessary values.
    *
    * @param OmsBpaCase aMCase
    * @param Configuration aOAConfig
    * @param Date aDueDate: optional may be set to null.
    * @param int aIndex
    * @return ErrorCode
    */
    public ErrorCode init(
                          OmsBpaCase                     cs,
                          ConfigurationTP.Configuration  configOA,
                          Date                           dueDate,
                          int                            index)
    {
        try
        {
        //--------------------------------------------------
        //      SET THE ATTRIBUTES
        //--------------------------------------------------
        //-------------------------------------------------
        //  Setting milestone type
        //-------------------------------------------------

        String name = cs.getContainingSubproc().getName();
        MilestoneTypeTP.MilestoneType mType =
          (MilestoneTypeTP.MilestoneType)mellano.oms.infra.domains
              .MilestoneTypeTP.def.findByDecode(Locale.ENGLISH, name);

        if (mType == null)
        {
		        pushMessage( 555, Collections.singletonList("milestone") );
            return ErrorCode.errorCN;
        }

        setmilestoneType(mType);


        setmsStepInstanceId(cs.getBeginStepInst().getId());
        setdueDate( dueDate );
        setsequenceMilestoneNum( index );
        setoaConfiguration( configOA );
        setmilestoneStatus(initialStatus);
        setdominantMSCounter(0);
        setachievementDate( null );
        setreachingDate( null );
        setearlyDate( null );
        setRENDEZVOUS( EpiCollections.EMPTY_LISTSET );
        setDEPENDENCYs( EpiCollections.EMPTY_LISTSET );

        return ErrorCode.successCN;
    	}
    	//-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
    	}

    }

    /**
    * This method returns the value of the
    * msStepInstanceId attribute
    *
    * @return String
    */
    public String getMsStepInstanceIdVal()
    {
        try
        {
		     //-------------------------------------------------
		     // Returning...
		     //-------------------------------------------------

		     return getmsStepInstanceId();

    	}
    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return null;
    	}
    }

    /**
    * This method Sets the value of the
    * msStepInstanceId attribute
    *
    * @param String newval
    * @return ErrorCode
    */
    public ErrorCode setMsStepInstanceIdVal( String newval )
    {
    	try
        {
		     //-------------------------------------------------
		     // Returning...
		     //-------------------------------------------------

		     setmsStepInstanceId(newval);
         return ErrorCode.successCN;

    	}
    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
    	}

    }



    /**
    * This static method receives as a parameter a
    * step instance id and tries to get the milestone related to
    * such step instance if any.
    *
    * @param String stepInstId
    * @param MilestoneHolder oMilestone:out
    * @return ErrorCode
    */
	public static ErrorCode getMilestoneByStepInstanceId( String stepInstanceID, BxMilestoneRsHolder oMilestone )
    {

	   try
       {
		   //-------------------------------------------------
		   //           Retrieving milestone from DB.
		   //-------------------------------------------------

 		   AnyObjectHolder h = new AnyObjectHolder();

		   IlQuery.getEntityByKey(BxMilestoneRs.class, stepInstanceID, h );

		   if (h.value != null)
   		   {
  		       oMilestone.value = (BxMilestoneRs)h.value;
               return ErrorCode.successCN;
   		   }
		   else
          {
            //-------------------------------------------------
            //    Milestone not found, scanning BPA
            //-------------------------------------------------

            StepInst stepInst =
              ActivityManager.getInstance().
                                          getStepInstance(stepInstanceID, false);
            if ( stepInst != null )
            {
              RootContext rootContext =
                   stepInst.getParentProcInst().getRootContext();
              if ( (rootContext == null) || !(rootContext instanceof BxMilestoneRs) )
              {
                //-------------------------------------------------
                //        Milestone was not found!
                //-------------------------------------------------

                IlMessage msg = new IlMessage( 546,
  	                                                   stepInstanceID );
		   	    IlSession.getSession().getMessageStack().push( msg );
                return ErrorCode.errorCN;
              }
              else
              {
                oMilestone.value = (BxMilestoneRs)rootContext;
                return ErrorCode.successCN;
              }
            }
            else
           {
           //-------------------------------------------------
           //        Milestone was not found!
           //-------------------------------------------------

            IlMessage msg = new IlMessage( 546,
  	                                               stepInstanceID );
		   	IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
           }
          }
       }

    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------


   	    catch (Exception ilErrorException)
       	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
       	}

    }



    /**
    * Function for bounding a BxRendezvous to this
    * part of Milestone
    *
    * @param BxRendezvous rendevouse
    */
    public void setRENDEZVOUSVal( BxRendezvousHolder io_newval )
    {
         try
  	    {
            //------------------------------------------------------
            // if a none null input value has been passed than handle
            // the new binding
            //------------------------------------------------------

            if (io_newval.value != null )
            {
				      //------------------------------------------------------
	   	          // get the currently active rendezvous
				      //------------------------------------------------------
                BxRendezvousHolder activeRendezvousH = new BxRendezvousHolder();
                getRENDEZVOUSVal(activeRendezvousH);
                BxRendezvous activeRendezvous = activeRendezvousH.value;

				      //------------------------------------------------------
	   	          // Delete the old one from the list
				      //------------------------------------------------------
                if (activeRendezvous != null)
                {
                  removeRENDEZVOUS(activeRendezvous);
                }

				    //------------------------------------------------------
	   	          // Bind the new rendezvous point to this milestone
				    //------------------------------------------------------
                addRENDEZVOUS(io_newval.value);
            }
  		}

    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return;
    	}
    }

    /**
  	* Function for removing the milestone
	* from a any attached rendezvous point
	*
	* The decision whether the deletion is cascade is determined in the attribute thru thr
	* child key definition.
	*
	*/

    public void deleteFromRENDEZVOUS( BxRendezvous  rend )
    {
        try
        {
           //------------------------------------------------------
           // remove this milestone from the rendezvous collection
           //------------------------------------------------------

           removeRENDEZVOUS(rend);
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
					IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
    }


    /**
    * get the number of dependencies that
    * are connected to that milestone
    *
    * @param int Counter
    */
    public ErrorCode getDominantMSCounterVal( IntegerHolder ioDominantMSCounter )
    {
      try
      {
          BxMilestoneRs quantityMilestone = null;
          List msgParams = new TypedList(String.class);
          ErrorCode retStatus = null;

          //-------------------------------------------------------------
          //  If this is a quantity or a Regular milestone - just returns its
          //         own dominant_ms_counter
          //-------------------------------------------------------------

          if(isRelatedToQuantityOA() || isRelatedToRegularOA())
          {
              ioDominantMSCounter.value = getdominantMSCounter();
              return ErrorCode.successCN;
          }

          //-------------------------------------------------------------
          //  If this is an InQuantity milestone -take care for quantity milestone
          //         as well
          //-------------------------------------------------------------
            BxMilestoneRsHolder quantityMilestoneH =
                        new BxMilestoneRsHolder(quantityMilestone);
        		retStatus = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
            quantityMilestone = quantityMilestoneH.value;
     		    if( retStatus == ErrorCode.errorCN || quantityMilestone == null)
         		{
   			         msgParams.add( getId() );
   			         pushMessage( 554, msgParams );
   			         return ErrorCode.errorCN;
		        }
            ioDominantMSCounter.value = getdominantMSCounter() +
                                  quantityMilestone.getdominantMSCounter();
            return ErrorCode.successCN;
      }
   	 //---------------------------------
     // Handling error conditions
     //---------------------------------

     catch( Exception ilErrorException )
     {
       IlMessage msg = new
         IlMessage( 3009, ilErrorException, true );
       IlSession.getSession().getMessageStack().push( msg );
       return ErrorCode.errorCN;
     }
  }


    /**
    * Setter for the dominantMSCounter variable
    *
    * @param int newval
    */
    public ErrorCode setDominantMSCounterVal( int newval )
    {
      try
      {
        /**
        * The milestone counter cannot be smaller than
      	* 0, this exception raises an assertion to the error log.
      	**/

       	if ( newval < 0 )
       	{
         		throw new AssertionException("");
       	}

        setdominantMSCounter(newval);
        return ErrorCode.successCN;
      }

      /**
      *  If the error is an assertion than the dominant ms counter is set to zero.
      *
      */
      catch( AssertionException assertionEx )
      {
        /*
        **Creating The message Text
        */
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );

        pw.print("Attempting to set dominantMsCounterVal to ");
        pw.print(newval);
        pw.print(" for order action ");
        pw.println(getOrderActionId());
        pw.print("Primary key of Milestone = ");
        pw.println(getPrimaryKey());
        pw.print("Previous dominantMSCounter value = ");
        pw.println(getdominantMSCounter());
        pw.print("OA_Config  = ");
        pw.println( getoaConfiguration()
                    .getDecode(Locale.ENGLISH));
        pw.println("Setting dominantMSCounter value to 0.");
        pw.println("Starting dumping the stack trace: ");
        assertionEx.printStackTrace(pw);
        if(_log.canLogInfo())
        {
          _log.info( sw.toString() );
        }
        //**
        //**  setting improper counter to zero.
        //**
        setdominantMSCounter(0);
        return ErrorCode.successCN;
      }

   	  //---------------------------------
      // Handling error conditions
      //---------------------------------

   	  catch( Exception ilErrorException )
   	  {
        IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
   	  }
  }

    /**
    * Function for adding a BxDependency
    * to this part of Milestone
    *
    * @param BxDependency dependency:in
    */
    public void addDependency( BxDependencyHolder ioDependency )
    {
        try
  	    {
            //------------------------------------------------------
            // if a none null input value has been passed than handle
            // the new binding
            //------------------------------------------------------

            if (ioDependency.value != null )
            {
                addDEPENDENCYs(ioDependency.value);
            }

    }

    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return;
    	}
    }

  /**
    * remove the dependency from a given milestone
    *
    * @param String iDepId
    */
    public void deleteDependency(String iDepId)
    {
        try
  	    {
            //------------------------------------------------------
            // if a none null input value has been passed than handle
            // the removal
            //------------------------------------------------------

            if (iDepId != null )
            {
               ListSet dependencies_ary =
                   new TypedListSet( BxDependency.class );
               dependencies_ary.addAll( getDEPENDENCYs() );
               if ( !dependencies_ary.isEmpty() )
               {
                 Iterator dependencyIterator = dependencies_ary.iterator();

                 while ( dependencyIterator.hasNext() )
                 {
                   BxDependency dependency =
                   (BxDependency)dependencyIterator.next();

                   if ( dependency.getIdVal().equals(iDepId) )
                   {
                     dependencyIterator.remove();
                   }
                 }

                 setDEPENDENCYs(dependencies_ary);
               }

               if( isRelatedToInQuantityOA() )
               {
               		 //-------------------------------------------------------------
                    //If it is related also to quantity than should handle also the quantity
                    //-------------------------------------------------------------

                    BxMilestoneRsHolder quantityMilestoneH =
                        new BxMilestoneRsHolder();
                    getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                    BxMilestoneRs quantityMilestone = quantityMilestoneH.value;
                    quantityMilestone.deleteDependency(iDepId);
      		     }
            }
      }
      //-------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return;
    	}
    }

    /**
   * removes the children from the cascading link.
   */
   public void resetRENDEZVOUS( )
   {
        try
       {
           setRENDEZVOUS(EpiCollections.EMPTY_LISTSET);
       }

       //---------------------------------
       // Handling error conditions
       //---------------------------------

       catch( Exception ilErrorException )
       {
         IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
         IlSession.getSession().getMessageStack().push( msg );
       }
   }

    /**
    * Cancels the dependencies this milestone takes part in and removes it
    * from its rendezvous.
    */
    public ErrorCode removeConstraints()
    {
        try
        {
            BxRendezvous rendezvous = null;
            ListSet dependencies = new TypedListSet( BxDependency.class);
            ListSet enablingMilestones = new TypedListSet( BxMilestoneRs.class);
            UpdateRendezvousParticipants ocsUpdateRendezvouseService =  null;
            List msgParams = new TypedList( String.class );
            boolean wasMandatory = false;
            List dependenciesAry = null;

            //-------------------------------------------------------------
            //  Handling dependencies : Removing constraints if this Milestone
            //       is a dominant milestone in one or more constraints
            //-------------------------------------------------------------


            ListSetHolder dependenciesH = new ListSetHolder(dependencies);
            if (getDEPENDENCYsVal(dependenciesH) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
            dependencies = new ProtectableListSet((ListSet)dependenciesH.value);
            dependenciesAry = new ArrayList(dependencies);
            Iterator depIterator = dependenciesAry.iterator();
            while (depIterator.hasNext())
            {
                BxDependency dep = (BxDependency)depIterator.next();
                if (dep.getDominantMS_IDVal().equals(getId()) &&
                    dep.getIsDeletedVal() == BooleanValTP._0
                   )
                {
                    dep.setIsMandatoryVal(BooleanValTP._0);
                    if (!CancelDependency.doCancelDependency(dep.getIdVal()))
                    {
                        return ErrorCode.errorCN;
                    }
                }
            }

            //-------------------------------------------------------------
            //      Handling dependencies : where this Milestone is a dependent one
            //                   in the dependency link.
            //-------------------------------------------------------------

            enablingMilestones = getEnablingMilestones(false);
            enablingMilestones = new ProtectableListSet(enablingMilestones);
            Iterator enMsIterator = enablingMilestones.iterator();
            while (enMsIterator.hasNext())
            {
                BxMilestoneRs enMs = (BxMilestoneRs)enMsIterator.next();
                dependenciesH.value = dependencies;
                enMs.getDEPENDENCYsVal(dependenciesH);
                dependencies = new ProtectableListSet((ListSet)dependenciesH.value);
                dependenciesAry = new ArrayList(dependencies);

                depIterator = dependenciesAry.iterator();
                while (depIterator.hasNext())
                {
                    BxDependency dep = (BxDependency)depIterator.next();
                    if (dep.getDependentMS_IDVal().equals(getId()) &&
                        dep.getIsDeletedVal() == BooleanValTP._0
                       )
                    {
                        dep.setIsMandatoryVal(BooleanValTP._0);
                        if (!CancelDependency.doCancelDependency(dep.getIdVal()))
                        {
                            return ErrorCode.errorCN;
                        }
                    }
                }
            }

            //-------------------------------------------------------------
            //  Handling this Milestone any RENDEZVOUS that it was participating.
            //           Removing leftover participants and converted to
            //                   participant group if needed
            //-------------------------------------------------------------

            BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
            getRENDEZVOUSVal(rendezvousH);
            rendezvous = rendezvousH.value;
            if (rendezvous != null)
            {
                UpdateRendezvousParticipantsHolder ocsUpdateRendezvouseServiceH =
                  new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvouseService);
                UpdateRendezvousParticipants.createObject(ocsUpdateRendezvouseServiceH);
                ocsUpdateRendezvouseService = ocsUpdateRendezvouseServiceH.value;
                if (!ocsUpdateRendezvouseService.addParticipant(Utils.strCast(getmsStepInstanceId())))
                {
                    msgParams.add( getId() );
                    pushMessage( 550, msgParams );
                    return ErrorCode.errorCN;
                }
                if (rendezvous.getIsMandatoryVal() == BooleanValTP._1)
                {
                  wasMandatory = true;
                }
                rendezvous.setIsMandatoryVal(false);
                if(!ocsUpdateRendezvouseService.removeParticipantGroup())
                {
                    msgParams.add( getId() );
                    pushMessage( 550, msgParams );
                    return ErrorCode.errorCN;
                }
                if (wasMandatory)
                {
                  rendezvous.setIsMandatoryVal(true);
                }
            }

      		return ErrorCode.successCN;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
              IlSession.getSession().getMessageStack().push( msg );
              return ErrorCode.errorCN;
        }
    }

    /**
    * Return the order action this milestone is bounded to
    *
    * @param OrderAction ordObj:out
    * @return ErrorCode
    */
    public ErrorCode getRelatedOA( OmOrderActionHolder ioOrderAction)
    {
        try
        {
      		  ioOrderAction.value = getorderAction();
            return ErrorCode.successCN;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    *Returns the quantity Oa that this milestone is
    *related to
    *
    * @param OrderAction ordObj:out
    * @return ErrorCode
    */
    public ErrorCode getRelatedQuantityOA( OmOrderActionHolder ioOrderAction )
    {
      try
      {
        OmOrderAction relatedOA = null;
        List msgParams = new TypedList( String.class );


        //-----------------------------------------------------------------------
        //If the OA_configuration is "Regular" than an error will be returned.
        //-----------------------------------------------------------------------

        if (isRelatedToRegularOA())
        {
            msgParams.add(getId());
            pushMessage(548, msgParams);
            return ErrorCode.errorCN;
        }

        //-----------------------------------------------------------------------
        //      If configuration is not regular than a the OMS order action will be retrive
        //-----------------------------------------------------------------------

        OmOrderActionHolder relatedOAH =
          new OmOrderActionHolder(relatedOA);
        if ( getRelatedOA(relatedOAH) == ErrorCode.errorCN )
        {
            relatedOA =
              relatedOAH.value;
            return ErrorCode.errorCN;
        }

        //---------------------------------
        //If check if this OA is the Quantity
        //After checking return the same one
        //---------------------------------

        relatedOA = relatedOAH.value;
        if (isRelatedToQuantityOA())
        {
            ioOrderAction.value = relatedOA;
            return ErrorCode.successCN;
        }

        //---------------------------------
        //If there is an error or if there is not
        //related quantity oa then an error will be returned
        //---------------------------------

        else if (isRelatedToInQuantityOA())
        {
            ioOrderAction.value = relatedOA.getRelatedQuantityOA();
            return ErrorCode.successCN;
        }
        else
        {
            msgParams.add(getId());
            pushMessage(548, msgParams);
            return ErrorCode.errorCN;
        }
      }

      //---------------------------------
      // Handling error conditions
      //---------------------------------

      catch( Exception ilErrorException )
      {
          IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
      }
    }


    /**
    * Returns True if the OA_config equals
    * to Quantity
    *
    * @return boolean
    */
    public boolean isRelatedToQuantityOA()
    {
      try
      {
        if (getoaConfiguration() != Ilconstant.quantity)
        {
            return false;
        }
        return true;
      }

      //-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------

      catch(Exception ilErrorException)
      {
        IlMessage msg = new IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return false;
      }

    }


    /**
    * Returns True if the OA_config equals
    * to INQuantity
    *
    * @return boolean
    */
    public boolean isRelatedToInQuantityOA()
    {
          try
          {
            if (getoaConfiguration() != Ilconstant.inQuantity)
            {
                return false;
            }
          	return true;
          }

          //-------------------------------------------------------------------------
          // Catching errors before returning:
          //-------------------------------------------------------------------------

          catch(Exception ilErrorException)
          {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
          }

    }

    /**
    * Returns True if the OA_config equals
    * to regular
    *
    * @return boolean
    */
    public boolean isRelatedToRegularOA()
    {
        try
        {
          if (getoaConfiguration() != Ilconstant.regular)
          {
              return false;
          }
        return true;
        }
        //-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

        catch(Exception ilErrorException)
        {
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return false;
        }

    }

    /**
    * Protected Method For StatusCalculation
    *
    * @ListSet iInQuantityMilestones -optional.
    * @return ErrorCode
    */
    protected ErrorCode calculateStatus(ListSet iInQuantityMilestones)
    {
  	    try
  	    {
            int countInitial = 0;
            int countReached = 0;
            int countWaiting = 0;
            int countAchieved = 0;
            MilestoneStatusTP.MilestoneStatus status = null;
            List msgParams = new TypedList( String.class );


            //----------------------------------------------------------
            // If this milestone is not a quantity than it is helpless.
            //----------------------------------------------------------

            if (!isRelatedToQuantityOA())
            {
                pushMessage(477,
                             msgParams);
                return ErrorCode.errorCN;
            }

            //----------------------------------------------------------
            // Retrieving in-quantity milestones if neccesary.
            //----------------------------------------------------------

            if (iInQuantityMilestones.isEmpty() )
            {
                ListSetHolder iInQuantityMilestonesH =
                  new ListSetHolder(iInQuantityMilestones);
                getCorrespondentInQuantityOAMilestones(iInQuantityMilestonesH);
                iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
            }

            //-------------------------------------------------------------------
            // If the inQuantityMilestones is empty than there is an error
            //-------------------------------------------------------------------

            if(iInQuantityMilestones.isEmpty())
            {
                pushMessage(477,
                             msgParams);
                return ErrorCode.errorCN;
            }

            //----------------------------------------------------------
            // Calculating status
            //----------------------------------------------------------
            Iterator milestoneIterator = iInQuantityMilestones.iterator();

            while(milestoneIterator.hasNext())
            {
                BxMilestoneRs milestone = (BxMilestoneRs)milestoneIterator.next();

                if(milestone.getMilestoneStatusVal() == MilestoneStatusTP.IN)
                {
                    countInitial++;
                    break;
                }
                else if(milestone.getMilestoneStatusVal() ==
                   MilestoneStatusTP.RE)
                {
                   countReached++;
                   continue;
                }
                else if(milestone.getMilestoneStatusVal() ==
                   MilestoneStatusTP.WA)
                {
                   countWaiting++;
                   continue;
                }
                else if(milestone.getMilestoneStatusVal() ==
                   MilestoneStatusTP.AC)
                {
                   countAchieved++;
                   continue;
                }
            }

            if(countInitial > 0)
            {
                status = MilestoneStatusTP.IN;
            }
            else if(countReached > 0)
            {
                status = MilestoneStatusTP.RE;
            }
            else if(countWaiting > 0)
            {
                status = MilestoneStatusTP.WA;
            }
            else if(countAchieved > 0)
            {
                status = MilestoneStatusTP.AC;
            }

            setmilestoneStatus(status);
            return ErrorCode.successCN;
  	    }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }

    }

    /**
    * Protected Method For Due Date Calculation
    *
    * @param ListSet inQuantityMilestones -optional: if empty will assume zero in_quantities
    * @return ErrorCode
    */
    protected ErrorCode calculateDueDate(ListSet iInQuantityMilestones)
    {
        try
        {
            Date latestDueDate = null;

            //-------------------------------------------------
            // Calculating due date
            //-------------------------------------------------

            DateHolder latestDueDateH = new DateHolder(latestDueDate);
            ListSetHolder iInQuantityMilestonesH = new ListSetHolder(iInQuantityMilestones);
            if ( (doCalculateDate("due date",
                                 latestDueDateH,
                                 iInQuantityMilestonesH)) == ErrorCode.errorCN )
            {
                latestDueDate = (Date) latestDueDateH.value;
                iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
                return ErrorCode.errorCN;
            }

            //-------------------------------------------------
            // Setting latest due date.
            //-------------------------------------------------

            latestDueDate = (Date) latestDueDateH.value;
            iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
            setdueDate(latestDueDate);
            return ErrorCode.successCN;
        }
    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
    	}
    }


    /**
    * Protected Method For early Date Calculation
    *
    * @param ListSet inQuantityMilestones -optional: if empty will assume zero in_quantities.
    * @return ErrorCode
    */
    protected ErrorCode calculateEarlyDate(ListSet iInQuantityMilestones)
    {
   	    try
   	    {
            Date latestEarlyDate = null;

            //-------------------------------------------------
            // Calculating early date
            //-------------------------------------------------

            DateHolder latestEarlyDateH = new DateHolder(latestEarlyDate);
            ListSetHolder iInQuantityMilestonesH = new ListSetHolder(iInQuantityMilestones);
            if ( (doCalculateDate("early date",
                                 latestEarlyDateH,
                                 iInQuantityMilestonesH)) == ErrorCode.errorCN )
            {
                latestEarlyDate = (Date) latestEarlyDateH.value;
                iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
                return ErrorCode.errorCN;
            }

            //-------------------------------------------------
            // Setting latest early date.
            //-------------------------------------------------

            latestEarlyDate = (Date) latestEarlyDateH.value;
            iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
            setearlyDate(latestEarlyDate);
            return ErrorCode.successCN;
        }
    	//-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
    	}
    }


    /**
    * Protected Method For Reaching Date Calculation
    *
    * @param ListSet inQuantityMilestones -optional: if empty will assume zero in_quantities.
    * @return ErrorCode
    */
    protected ErrorCode calculateReachingDate(ListSet iInQuantityMilestones)
    {
   	    try
   	    {
            Date latestReachingDate = null;

            //-------------------------------------------------
            // Calculating reaching date
            //-------------------------------------------------

            DateHolder latestReachingDateH = new DateHolder(latestReachingDate);
            ListSetHolder iInQuantityMilestonesH = new ListSetHolder(iInQuantityMilestones);
            if ( (doCalculateDate("reaching date",
                                 latestReachingDateH,
                                 iInQuantityMilestonesH)) == ErrorCode.errorCN )
            {
                latestReachingDate = (Date) latestReachingDateH.value;
                iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
                return ErrorCode.errorCN;
            }

            //-------------------------------------------------
            // Setting latest reaching date.
            //-------------------------------------------------

            latestReachingDate = (Date) latestReachingDateH.value;
            iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
            setreachingDate(latestReachingDate);
            return ErrorCode.successCN;
   	    }
        //-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

   	    catch (Exception ilErrorException)
   	    {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
   	    }
    }

    /**
    * Protected Method For Achievement Date Calculation
    *
    * @ iInQuantityMilestones -optional:if empty will assume zero in_quantities.
    * @return ErrorCode
    */
    protected ErrorCode calculateAchievementDate(ListSet iInQuantityMilestones)
    {
  	    try
  	    {
            Date latestAchievementDate = null;

            //-------------------------------------------------
            // Calculating achievement date
            //-------------------------------------------------

            DateHolder latestAchievementDateH = new DateHolder(latestAchievementDate);
            ListSetHolder iInQuantityMilestonesH = new ListSetHolder(iInQuantityMilestones);
            if ( (doCalculateDate("achievement date",
                                 latestAchievementDateH,
                                 iInQuantityMilestonesH)) == ErrorCode.errorCN )
            {
                latestAchievementDate = (Date) latestAchievementDateH.value;
                iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
                return ErrorCode.errorCN;
            }

            //-------------------------------------------------
            // Setting latest achievement date.
            //-------------------------------------------------

            latestAchievementDate = (Date) latestAchievementDateH.value;
            iInQuantityMilestones = new ProtectableListSet((ListSet)iInQuantityMilestonesH.value);
            setachievementDate(latestAchievementDate);
            return ErrorCode.successCN;
  	    }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
        	  IlMessage( 3009, ilErrorException, true );
              IlSession.getSession().getMessageStack().push( msg );
        	  return ErrorCode.errorCN;
        }
    }

    /**
    *This is a protected method that calculates a milestone date
    * according to its type
    *
    * @param String dateType: dueDate, reachingDate, earlyDate or achievementDate.
    * @param Date oDate: out value of the calculated date
    * @param ListSet inQuantityMilestones: optional:if empty will assume zero in_quantities.
    * @return ErrorCode
    */
    protected ErrorCode doCalculateDate( String iDateType,
                                         DateHolder oDate,
                                         ListSetHolder ioInQuantityMilestones )
    {
        try
        {
            Date latestDate = null;
            int compareStatus = -2147483647;
            Date milestoneDate = null;
            List msgParams = new TypedList( String.class );

            //----------------------------------------------------------
            // If this milestone is not a quantity than it is helpless.
            //----------------------------------------------------------

            if (!isRelatedToQuantityOA())
            {
                msgParams.add(iDateType);
                msgParams.add( "milestone " + getId() );
                pushMessage(551,
                             msgParams);
                return ErrorCode.errorCN;
            }

            //----------------------------------------------------------
            // Retrieving in-quantity milestones if neccesary.
            //----------------------------------------------------------

            if (ioInQuantityMilestones.value.isEmpty() ||
                ioInQuantityMilestones.value.size() == 0)
            {
                ListSetHolder ioInQuantityMilestones_valueH =
                  new ListSetHolder(ioInQuantityMilestones.value);
              getCorrespondentInQuantityOAMilestones(ioInQuantityMilestones_valueH);
                ioInQuantityMilestones.value = new ProtectableListSet((ListSet)ioInQuantityMilestones_valueH.value);
            }

            //-------------------------------------------------------------------
            // If the inQuantityMilestones is empty than there is an error
            //-------------------------------------------------------------------

            if (ioInQuantityMilestones.value.isEmpty() ||
                ioInQuantityMilestones.value.size() == 0)
            {
                msgParams.add( iDateType );
                msgParams.add( "milestone " + getId() );
                pushMessage(551,
                             msgParams);
                return ErrorCode.errorCN;
            }

            //----------------------------------------------------------
            // Retrieve any in-quantity milestone date
            //----------------------------------------------------------

            latestDate = ((BxMilestoneRs)((List)ioInQuantityMilestones.value).get(0)).getDate(iDateType);

          	//----------------------------------------------------------
          	// If there is more than one milestone than we will find the
          	// latest date out of them
          	//----------------------------------------------------------

            Iterator milestoneIterator = ioInQuantityMilestones.value.iterator();
            while(milestoneIterator.hasNext())
            {
                BxMilestoneRs milestone = (BxMilestoneRs)milestoneIterator.next();

                milestoneDate = milestone.getDate(iDateType);

                //------------------------------------------------------
                // Check if the current milestone has a latest date
                //------------------------------------------------------

                if(milestoneDate != null && latestDate != null)
                {
                    IntegerHolder compareStatusH =
                          new IntegerHolder(compareStatus);
                 		if(DateTime.compareDateTime(milestoneDate, latestDate,
                                                     compareStatusH)
                                               != ErrorCode.successCN)
                        {
                            compareStatus = compareStatusH.value;
                            pushMessage(493,
                                         msgParams);
							                 return ErrorCode.errorCN;
                        }
                        else
                        {
                            compareStatus = compareStatusH.value;
                            if ( compareStatus > 0 )
                            {
                                latestDate = milestoneDate;
                            }
                        }
                }
                else if (latestDate == null)
                {
                    latestDate = milestoneDate;
                }
            }
                 			//-----------------------------------------------------
                      // Assigning the latest date
                      //-----------------------------------------------------

            oDate.value = latestDate;

            return ErrorCode.successCN;
          }


        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }




    /**
    * Protected Method For Getting the Milestone's Date
    * accroding to the given type where the availble type are
    * DueDate,reachingDate, earlyDate, achievementDate
    *
    * @param String whichDate (optional)
    * @return Date
    */
    protected Date getDate(String iDateType)
    {
    	try
    	{
            if (iDateType.equals("due date"))
            {
                return getDueDateVal();
            }
            else if (iDateType.equals("early date"))
            {
                return getEarlyDateVal();
            }
            else if (iDateType.equals("reaching date"))
            {
                return getReachingDateVal();
            }
            else if (iDateType.equals("achievement date"))
            {
                return getAchievementDateVal();
            }

            //-------------------------------------------------
            // We reach this location only in case something
            // is wrong.
            //-------------------------------------------------

            else
            {
                return null;
            }
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
       	    IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }

    /**
	  * Function for checking to see if the dependent is a part of a
    * dependency. A milestone which is part of a dependency is a completely dependent
    * milestone. The only cases a milestone can be part of a dependency is
    * if it is the dependent side of that milestone.
    *
    * @param oIsPartofDependency - out: The decision regarding the milestone being part of a dependency
    * @return ErrorCodes
    */
    public ErrorCode isPartOfDependency( BooleanHolder oIsPartofDependency )
    {
        try
        {
            ListSet dependencies = new TypedListSet(BxDependency.class);

            //-------------------------------------------------
            // Check if there are any dependencies which has this
        	  // milestone as dominant
        	  //-------------------------------------------------

            ListSetHolder dependenciesH = new ListSetHolder(dependencies);
            if (getDEPENDENCYsVal(dependenciesH) == ErrorCode.errorCN)
            {
                dependencies = new ProtectableListSet((ListSet)dependenciesH.value);
                return ErrorCode.errorCN;
            }
            dependencies = new ProtectableListSet((ListSet)dependenciesH.value);

            if(isDependent() || !dependencies.isEmpty())
            {
                oIsPartofDependency.value = true;
            }
            else
            {
                oIsPartofDependency.value = false;
            }

            return ErrorCode.successCN;
        }

        //---------------------------------------------------
          // Handling exceptions
        //---------------------------------------------------

        catch(Exception ilErrorException)
        {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
	}

  /**
   * isPartOfRendezvous -checks if this milestone is part of rendezvous point.
   */
 	public boolean isPartOfRendezvous()
  {
        try
        {
            //------------------------------------------------------
            // Check if this milestone has a rendezvous attached to
            // it.
            //------------------------------------------------------
            BxRendezvous rend = null;
            BxRendezvousHolder rendH = new BxRendezvousHolder(rend);
            getRENDEZVOUSVal(rendH);
            rend = rendH.value;
            if(rend == null)
            {
              return false;
            }
            return true;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
  }


    /**
    * Getting the corresponding quantity
    * milestone
    *
    * @param MilsetoneHolder oQuantityMilestone
    * @return ErrorCode
    */
    public ErrorCode getCorrespondentQuantityOAMilestone(BxMilestoneRsHolder oQuantityMilestone)
    {
        try
        {
            OmOrderAction relatedQuantityOA = null;
            ListSet quantityMilestones = new TypedListSet(BxMilestoneRs.class);
            List msgParams = new TypedList( String.class );

            //-----------------------------------------------------------
            // If this milestone is not an in quantity milestone - return null;
            //-----------------------------------------------------------

            if (!isRelatedToInQuantityOA())
            {
                oQuantityMilestone.value = null;
                return ErrorCode.successCN;
            }

            //-----------------------------------------------------------
            // Retrieving OA that is related to the quantity
            //-----------------------------------------------------------

            OmOrderActionHolder relatedQuantityOAH =
                 new OmOrderActionHolder(relatedQuantityOA);
            if ( getRelatedQuantityOA(relatedQuantityOAH) == ErrorCode.errorCN )
            {
                relatedQuantityOA = relatedQuantityOAH.value;
                return ErrorCode.errorCN;
            }

            //-----------------------------------------------------------
            // After retrieving the order action there is  a need to return
            // the correspondent quantity OA milestone.
            //-----------------------------------------------------------

            relatedQuantityOA = relatedQuantityOAH.value;
            if (relatedQuantityOA != null)
            {
                quantityMilestones =
                     new ProtectableListSet(relatedQuantityOA.getOA_MILESTONEsVal());
                if( !quantityMilestones.isEmpty())
                {
                    oQuantityMilestone.value =
                                   (BxMilestoneRs)quantityMilestones.get(getSequenceNum());
                    return ErrorCode.successCN;
                }
            }
            msgParams.add("");
            msgParams.add(getId());
            pushMessage(547, msgParams);
            return ErrorCode.errorCN;
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }


    /**
    * Getting the corresponding In-quantity milestones
    *
    * @param ListSet oInQuantityMilestones - out parameter
    * @return ErrorCode
    */
    public ErrorCode getCorrespondentInQuantityOAMilestones( ListSetHolder oInQuantityMilestones )
    {
      try
      {
        oInQuantityMilestones.value =
             new ProtectableListSet(oInQuantityMilestones.value);
        OmOrderAction relatedQuantityOA = null;
        ListSet inQuantityOAs = new TypedListSet(OmOrderAction.class);
        ListSet inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
        List msgParams = new TypedList( String.class );

        //-----------------------------------------------------------
        // If this milestone is a regular milestone - return an empty list;
        //-----------------------------------------------------------

        if (isRelatedToRegularOA())
        {
            oInQuantityMilestones.value.clear();
            return ErrorCode.successCN;
        }

      	//-----------------------------------------------------------
        // Retrieving OA that is related to the quantity
        //-----------------------------------------------------------

        OmOrderActionHolder relatedQuantityOAH =
            new OmOrderActionHolder(relatedQuantityOA);
        if ( getRelatedQuantityOA(relatedQuantityOAH) == ErrorCode.errorCN )
        {
            relatedQuantityOA = relatedQuantityOAH.value;
            return ErrorCode.errorCN;
        }

        relatedQuantityOA = relatedQuantityOAH.value;
          if (relatedQuantityOA != null)
        {
            //-----------------------------------------------------------
            // Retrieving in quantity OAs
            //-----------------------------------------------------------

            ListSetHolder inQuantityOAsH =
                new ListSetHolder(inQuantityOAs);
          	relatedQuantityOA.getOMORDER_ACTION_CHILDsVal(
		  	                              false, inQuantityOAsH );
            inQuantityOAs = new ProtectableListSet((ListSet)inQuantityOAsH.value);

            //-----------------------------------------------------------
            // Retrieving Milestones for each in-quantity
            //-----------------------------------------------------------

            for ( Iterator currentInQuantityOAIterator = inQuantityOAs.iterator();
                  currentInQuantityOAIterator.hasNext(); )
            {
                OmOrderAction currentInQuantityOA =
                    (OmOrderAction)currentInQuantityOAIterator.next();
                inQuantityMilestones =
                    new ProtectableListSet(currentInQuantityOA.getOA_MILESTONEsVal());
                if( inQuantityMilestones.isEmpty() )
                {
                  msgParams.add(String.valueOf(initialStatus));
                  msgParams.add(getId());
                  pushMessage(547, msgParams);
                  return ErrorCode.errorCN;
                }
                oInQuantityMilestones.value.add(
                     inQuantityMilestones.get( getSequenceNum() ));
            }
        }
        return ErrorCode.successCN;
      }
      //---------------------------------
      // Handling error conditions
      //---------------------------------

      catch( Exception ilErrorException )
      {
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
      }
    }

    /**
    *This method is responsible for set the values of
    *the quantity milestone.
    *This method is to be used for OA Split in order to set the values of
    *the new Quantity Milestone.All of these values are to be taken
    *from the Original Oa milestone.
    *
    * @param String aMsStepInstId : to set as the msStepInstId attribute
    * @param BxMilestone oriInQuantity : the Original milestone in quantity for this Milestone
    * @return ErrorCode
    */
    public ErrorCode setQuantityMilestoneInfo( String iId, BxMilestoneRsHolder io_iOriginalInQuantity )
    {
      try
      {
        setmsStepInstanceId(iId);
        setoaConfiguration(Ilconstant.quantity);
        setdueDate(null);
        setearlyDate(null);
        setreachingDate(null);
        setachievementDate(null);
        setmilestoneStatus(io_iOriginalInQuantity.value.getmilestoneStatus());
        setmilestoneType(io_iOriginalInQuantity.value.getmilestoneType());
        setSequenceNum(io_iOriginalInQuantity.value.getSequenceNum());
        setDEPENDENCYs( EpiCollections.EMPTY_LISTSET );
        setRENDEZVOUS( EpiCollections.EMPTY_LISTSET );
        setdominantMSCounter( 0 );
        return ErrorCode.successCN;
      }
      //---------------------------------
      // Handling error conditions
      //---------------------------------

      catch( Exception ilErrorException )
      {
          IlMessage msg = new IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
       }

    }

    /**
    * Checks if the currrent milestone status differs
    * from Initial status
    *
    * @return boolean
    */
    public boolean isReached()
    {
        try
    	  {
            if ( getmilestoneStatus() != initialStatus )
            {
                return true;
            }
            return false;
    	  }
      	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	  catch (Exception ilErrorException)
    	  {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
    	  }
    }

    /**
    * In case of split need to handle in quantity OAs constranits
    *
    * @param OmOrderAction originalOA:in
    * @param OmOrderAction newOA :in
    * @return ErrorCode
    */
    public ErrorCode handleInQuantityConstraintsForSplit(
                           OmOrderActionHolder io_originalQuantityOA,
                           OmOrderActionHolder io_newQuantityOA )
    {
        try
        {
            BxMilestoneRs  quantityMilestone = null;
            BxMilestoneRs  newQuantityMilestone = null;
            ListSet quantityMilestones = EpiCollections.EMPTY_LISTSET;
            ErrorCode status = null;
            UpdateRendezvousParticipants ocsUpdateRendezvous = null;
            UpdateRendezvousParticipants ocsUpdateRend = null;
            String quantityMilestoneSIID = null;
            ListSet quantityDependencies =
                  new TypedListSet( BxDependency.class );
            ListSet newDependencies =
              new TypedListSet( BxDependency.class );
            BxDependency dep = null;
            List depList =  new TypedList(Object.class);

            boolean isPartOfDependency = false;
            int quantityDominantCounter = -2147483647;
            int count = -2147483647;
            List msgParams = new TypedList( String.class );

            quantityMilestones = new ProtectableListSet(io_originalQuantityOA.value
              .getOA_MILESTONEsVal());
            if( !quantityMilestones.isEmpty())
            {
                quantityMilestone =
                  (BxMilestoneRs)quantityMilestones.get(getSequenceNum());
            }
                //-------------------------------------------------------------
                //  Interested only in new quantity milestone if split occurred
                //      otherwise taken care of by cancel
                //-------------------------------------------------------------


            if(io_originalQuantityOA.value != null && io_newQuantityOA.value != null)
            {
                BxMilestoneRsHolder newQuantityMilestoneH =
                  new BxMilestoneRsHolder(newQuantityMilestone);
                status = getCorrespondentQuantityOAMilestone(newQuantityMilestoneH);
                newQuantityMilestone = newQuantityMilestoneH.value;
                if( status != ErrorCode.successCN || newQuantityMilestone == null)
                 {
                   return status;
                 }
            }

                //-------------------------------------------------------------
                //  Rendezvous
                //-------------------------------------------------------------

            if(isPartOfRendezvous() && quantityMilestone.isPartOfRendezvous() &&
               getRendezvousId().equals(quantityMilestone.getRendezvousId()) )
            {
                //-------------------------------------------------------------
                //  Adding the new quantity milestone to the rendezvous
                //-------------------------------------------------------------

          			if( io_originalQuantityOA.value != null && io_newQuantityOA.value != null &&
               	    !newQuantityMilestone.isPartOfRendezvous() )
      			    {
                    UpdateRendezvousParticipantsHolder ocsUpdateRendezvousH =
                      new UpdateRendezvousParticipantsHolder(ocsUpdateRendezvous);
                		UpdateRendezvousParticipants.createObject(ocsUpdateRendezvousH);
                    ocsUpdateRendezvous = ocsUpdateRendezvousH.value;
                    if( ocsUpdateRendezvous == null)
                    {
                      msgParams.add("mellano.oms.ocs.UpdateRendezvousParticipants");
  							      pushMessage(456,
                                msgParams);
         			          return ErrorCode.errorCN;
                    }

            				if (!ocsUpdateRendezvous.addParticipant(Utils.strCast(newQuantityMilestone.getMsStepInstanceIdVal())))
            				{
                			  return ErrorCode.errorCN;
            				}

                       if(!ocsUpdateRendezvous.
                             addParticipantGroup(getRendezvousId(),true))
                        {
                  		     return ErrorCode.errorCN;
                        }

      			    }

                //-------------------------------------------------------------
                //  Deleting the original quantity if it equals zero before this operation
                //-------------------------------------------------------------

				        if(io_originalQuantityOA.value.getQuantityVal() == 0)
				        {
                    UpdateRendezvousParticipantsHolder ocsUpdateRendH =
                      new UpdateRendezvousParticipantsHolder(ocsUpdateRend);
                    UpdateRendezvousParticipants.createObject(ocsUpdateRendH);
                    ocsUpdateRend = ocsUpdateRendH.value;
            	      if( ocsUpdateRend == null)
                    {
                          msgParams.add(getId());
                          pushMessage(549,
                              msgParams);
                          return ErrorCode.errorCN;
                    }
            	      if( !ocsUpdateRend.addParticipant(
                       Utils.strCast(quantityMilestone.getMsStepInstanceIdVal())))
                    {
                        msgParams.add(getId());
                        pushMessage(549,
                              msgParams);
                        return ErrorCode.errorCN;
                    }

                    if( !ocsUpdateRend.removeParticipantGroup())
                    {
                       msgParams.add(getId());
                       pushMessage(549,
                              msgParams);
                      return ErrorCode.errorCN;
                    }
				        }
            }

              //-------------------------------------------------------------
              //      Handling quantity-dependencies
              //-------------------------------------------------------------

            BooleanHolder isPartOfDependencyH =
                        new BooleanHolder(isPartOfDependency);
            if (quantityMilestone.isPartOfDependency(isPartOfDependencyH) != ErrorCode.successCN)
            {
                isPartOfDependency = (boolean)isPartOfDependencyH.value;
                return ErrorCode.errorCN;
            }

            isPartOfDependency = (boolean)isPartOfDependencyH.value;

    		if(isPartOfDependency )
            {
                ListSetHolder quantityDependenciesH =
                    new ListSetHolder(quantityDependencies);
                quantityMilestone.getDEPENDENCYsVal(quantityDependenciesH);
                quantityDependencies = new ProtectableListSet((ListSet)quantityDependenciesH.value);
                if( !quantityDependencies.isEmpty())
                {
                  /*********************************************************************
                  *  For each quantity dependency that is associated with the current quanity milestone
                  *  The in Quantity milestone associated should be removed and in case it is a split
                  *  the dependency should be replicated to the newly created quantity milestone
                  *  Note: only dominant side could be part of quantity so take care of it.
                  *
                  **********************************************************************/
                  for ( Iterator currDepIterator = quantityDependencies.iterator();
                      currDepIterator.hasNext(); )
                  {
                    BxDependency currDep = (BxDependency)currDepIterator.next();
                    /*********************************************************************
                    * removing from the original quantity dependency the in quantity milestone reference
                    **********************************************************************/
                    currDep.removeInQuantityFromDominant(getId(), getMsStepInstanceIdVal());

                    /*********************************************************************
                    *  The quantity dependencies are to be replicated only in a case a split has occured
                    *  otherwise - the orderaction was landed and there is need to recreate the constraints.
                    **/

                    if(io_originalQuantityOA.value != null && io_newQuantityOA.value != null)
                    {
                      ListSetHolder newDependenciesH =
                          new ListSetHolder(newDependencies);
                      newQuantityMilestone.getDEPENDENCYsVal(newDependenciesH);
                      newDependencies = new ProtectableListSet((ListSet)newDependenciesH.value);
                      /*********************************************************************
                      *  The new  milestone should not have any dependency.
                    *  Only in case it didn't have it will new constraint be created
                    *  otherwise the constraint - which was replicated from the original
                    *  should stay as is.
                    * ******************************************************************/
                       if( newDependencies.isEmpty() &&
                           !CreateDependency.createObject(
                                currDep.getIsMandatoryVal(),
                                currDep.getDepDescriptionVal(),
                                Utils.strCast(newQuantityMilestone.getMsStepInstanceIdVal()),
                                Utils.strCast(currDep.getDependentSI_IDVal())))
                       {
                             msgParams.add(
                                "mellano.oms.ocs.CreateDependency");
                             pushMessage(
                                     456, msgParams);
                             return ErrorCode.errorCN;
                       }

                     }
                     if(io_newQuantityOA.value == null)
                     {
              			    if(!CreateDependency.createObject(
                                currDep.getIsMandatoryVal(),
                                currDep.getDepDescriptionVal(),
                                Utils.strCast(getMsStepInstanceIdVal()),
                                Utils.strCast(currDep.getDependentSI_IDVal())))
                        {
                            msgParams.add(
                                "mellano.oms.ocs.CreateDependency");
                            pushMessage(
                                     456,msgParams);
				            		    return ErrorCode.errorCN;
                       }
                  }

                }
            }

                IntegerHolder quantityDominantCounterH =
                    new IntegerHolder( quantityDominantCounter );
                if ( quantityMilestone.getDominantMSCounterVal(
                     quantityDominantCounterH) != ErrorCode.successCN )
                {
                  quantityDominantCounter =
                    ((Integer)quantityDominantCounterH.value).intValue();
          		    return ErrorCode.errorCN;
                }

                quantityDominantCounter =
                  ((Integer)quantityDominantCounterH.value).intValue();
                if (quantityDominantCounter ==  0)
                {
                  return ErrorCode.successCN;
                }

		        	/*****************************************************************************
				      * Looking for dependencies on the quantity dependant queue that have the quantity
				      * mileUnit as the redundant milestone
				        ******************************************************************************/

				        quantityMilestoneSIID = quantityMilestone.getMsStepInstanceIdVal();

				         IlQuery.getEntityBySingleAttr( BxDependency.class,
                                        BxDependency._dependentSI_ID,
                                        quantityMilestoneSIID,
                       			                depList );

				        count = depList.size( );

				        if( count < 0 || depList.isEmpty())
        			  {
                      msgParams.add(quantityMilestoneSIID);
                      pushMessage(451,
                                  msgParams);
                      return ErrorCode.errorCN;
        			  }

        			  for( Iterator currDepIterator = depList.iterator();
                 	  currDepIterator.hasNext() ; )
       			  {
		        		   Object currDep = currDepIterator.next();
                   dep =(BxDependency)currDep;

                   if( dep.getIsDeletedVal()  == BooleanValTP.FALSE )
                   {
                   	 /*****************************************************************************
		               * For the dependency found associated with the old quantityDependency on
		               * the act dep queue , it has to be removed from the queue and replicated to the
		               * new quantity milestone if a split has occurred.
                   *****************************************************************************/
                     dep.removeInQuantityFromDependent( getId(), getMsStepInstanceIdVal());

                       //-------------------------------------------------------------
                       //if a split has occurred then new mandatory dependencies need
                       //	to be created
                       //-------------------------------------------------------------

          			          if( io_originalQuantityOA.value != null && io_newQuantityOA.value != null)
          			          {
                          quantityDominantCounterH =
                            new IntegerHolder( quantityDominantCounter );
                        if ( newQuantityMilestone.getDominantMSCounterVal(
                               quantityDominantCounterH) != ErrorCode.successCN )
                        {
                      	  quantityDominantCounter =
                            ((Integer)quantityDominantCounterH.value).intValue();
                      	  return ErrorCode.errorCN;
                        }

                        quantityDominantCounter =
          	                ((Integer)quantityDominantCounterH.value).intValue();

            			  	  // If this is the last dependency in case of split it should be
                       		//   transferred to the new milestone
            			      if( quantityDominantCounter == 0 )
                       {
                         if(!CreateDependency.createObject(
                                dep.getIsMandatoryVal(),
                                dep.getDepDescriptionVal(),
                                Utils.strCast(dep.getDominantSI_IDVal()),
                                Utils.strCast(newQuantityMilestone.getMsStepInstanceIdVal())))
                         {
                             		msgParams.add(
                                          "mellano.oms.ocs.CreateDependency");
                              pushMessage(
                                          456, msgParams);
                              return ErrorCode.errorCN;
                         }
				               }
			                }

                      if( io_newQuantityOA.value == null)
                      {
                          	   //-------------------------------------------------------------
                            // Create the new dependency
                           //-------------------------------------------------------------
	                       		if(!CreateDependency.createObject(
                                    dep.getIsMandatoryVal(),
                                    dep.getDepDescriptionVal(),
                                    Utils.strCast(dep.getDominantSI_IDVal()),
                                    Utils.strCast(getMsStepInstanceIdVal())))
                                  {
                                      		msgParams.add(
                                                 "mellano.oms.ocs.CreateDependency");
                                          pushMessage(
                                                  456,
                                                  msgParams);
   				                               return ErrorCode.errorCN;
                        }
                      }
                   }
                }
	           }
            return ErrorCode.successCN;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    * Method For Getting the Dominant Dependencies related to the milestone
    *
    * @param oDependencies - out: The dependencies which one of their side has this milestone
    * @return ErrorCodes
    */

    public ErrorCode getDominantDependencies(ListSetHolder io_oDependencies)
    {
  	    try
  	    {
            String msId = Utils.strCast(getId());
            ListSet objList = new TypedListSet(Object.class);
            Attribute dependentMsIdAttr = Attribute.getAttribute(BxDependency.class,"dependentMS_ID");
            ListSetHolder objListH =
                new ListSetHolder(objList);

            if( IlQuery.getEntityBySingleAttr(BxDependency.class,
                               dependentMsIdAttr,
                               msId,
                               objList ) != ErrorCode.successCN )
            {
            pushMessage(
                           451,
                           EpiCollections.singletonTypedList(String.class, "getDominantDependencies"));
            return ErrorCode.errorCN;
            }
            objList = (ListSet)objListH.value;
            io_oDependencies.value = objList;
            return ErrorCode.successCN;
  	    }

    	//---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
    	}
    }

    public ErrorCode getDependentMilestones(boolean iGetAllLevels, ListSetHolder oDependentMilestones)
    {
        return getDependentMilestones(iGetAllLevels, oDependentMilestones, false);
    }

    /**
    *
    * @param iGetAllLevels -boolean : true means - get all levels.
    * @param oDependentMilestones ListSet : out
    * @param iGetActive Boolean - if true get only the milestones with active deps - otherwise - all milestones
    * @return ErrorCode
    */
    public ErrorCode getDependentMilestones(boolean iGetAllLevels, ListSetHolder oDependentMilestones, boolean iGetActive)
    {
        try
        {
            oDependentMilestones.value =
                new ProtectableListSet(oDependentMilestones.value);
            BxMilestoneRs dependentMilestone = null;
            ErrorCode retStatus = null;
            List msgParams = new TypedList( String.class );
            ListSet dependencies = new TypedListSet(BxDependency.class);

      		  //-------------------------------------------------
            // Checking if there are dependencies
          	//-------------------------------------------------

            ListSetHolder dependenciesH =
                new ListSetHolder(dependencies);
            getDEPENDENCYsVal(dependenciesH);
            dependencies = new ProtectableListSet((ListSet)dependenciesH.value);

              for(Iterator currDepIterator = dependencies.iterator();
                   currDepIterator.hasNext();)
              {
                 BxDependency currDep =
                    (BxDependency)currDepIterator.next();

                 if (iGetActive && !currDep.isActive()) continue;

                 BxMilestoneRsHolder dependentMilestoneH =
                           new BxMilestoneRsHolder(dependentMilestone);
                 retStatus = getMilestoneByStepInstanceId(
                                   Utils.strCast(currDep.getDependentSI_IDVal()),
                                   dependentMilestoneH);
                 dependentMilestone = dependentMilestoneH.value;
                 if ((retStatus != ErrorCode.successCN) || (dependentMilestone == null))
                 {
                     msgParams.add("dependent");
                     msgParams.add(getId());
                     pushMessage(552, msgParams);
                     return ErrorCode.errorCN;
                 }

               	 oDependentMilestones.value.add(dependentMilestone);

                 if ( iGetAllLevels )
                 {
                  ListSetHolder oDependentMilestones_valueH =
                      new ListSetHolder(oDependentMilestones.value);
 	               retStatus = dependentMilestone.getDependentMilestones(true, oDependentMilestones_valueH);
                  oDependentMilestones.value =
                      new ProtectableListSet((ListSet)oDependentMilestones_valueH.value);
                 if( retStatus != ErrorCode.successCN )
                 {
                     return ErrorCode.errorCN;
                 }
                 }
    	       }
           return ErrorCode.successCN;
        }
    //-------------------------------------------------------------------------
    // Catching errors before returning:
    //-------------------------------------------------------------------------

    catch (Exception ilErrorException)
    {
      IlMessage msg = new IlMessage( 3009, ilErrorException, true );
      IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
    }

    /**
    * Returns the previous milestones who may enable the current milestone
    *
    * @param iGetAllLevels -boolean : true means - get all levels.
    * @return ListSet
    */
    public ListSet getPrevEnablingMilestones( boolean iGetAllLevels )
    {
      try
      {
        return doGetEnablingMilestones(iGetAllLevels,
                     BooleanValTP._1 );
      }
      //-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------

      catch (Exception ilErrorException)
      {
        IlMessage msg = new IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return EpiCollections.EMPTY_LISTSET;
      }
    }

    /**
    * Returns the milestones who may enable the current milestone
    *
    * @param iGetAllLevels -boolean : true means: get all levels.
    * @return ListSet
    */
    public ListSet getEnablingMilestones( boolean iGetAllLevels )
    {
      try
      {
    		BooleanValTP.BooleanVal getDeleted = null;
    		getDeleted = BooleanValTP.FALSE;

        return doGetEnablingMilestones(iGetAllLevels, getDeleted);
      }
      //-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------

      catch (Exception ilErrorException)
      {
        IlMessage msg = new IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return EpiCollections.EMPTY_LISTSET;
      }
    }

    /**
    *
    * @param iGetAllLevels -boolean: true means: get all levels.
    * @param getDeleted -BooleanVal: true: get only deleted dependencies in-active ones.
    *                                false: get only active dependencies.
    *
    * @return ListSet
    */
    public ListSet doGetEnablingMilestones( boolean iGetAllLevels, BooleanValTP.BooleanVal getDeleted)
    {
    try
      {
        ListSet enabmilstObj = new TypedListSet(BxMilestoneRs.class);
        BxMilestoneRs dominantMs = null;
        BxMilestoneRs quantityMilestone = null;
        ListSet enablingMilestones = new TypedListSet(BxMilestoneRs.class);
        String milestoneId = null;
        List msgParams = new TypedList( String.class );
	    	ErrorCode errStatus = null;
        List dependencies = new TypedList(Object.class);
        Attribute attr =
          Utils.requireAttribute( BxDependency.class, "dependentMS_ID" );

        //-----------------------------------------------------------------------
        // Retrieving all dependencies on which current milestone is a dependent side
        //-----------------------------------------------------------------------

        milestoneId = Utils.strCast(getId());

        if ( (errStatus = IlQuery.getEntityBySingleAttr(
                               BxDependency.class,
                               attr,
                               milestoneId,
                               dependencies)) != ErrorCode.successCN )
        {
          msgParams.add("enabling");
          msgParams.add(getId());
          pushMessage(
                       552,
                       msgParams );
          return EpiCollections.EMPTY_LISTSET;
        }

        //-----------------------------------------------------------------------
        // For each of the retrieved dominant milestones from the dependency
        //-----------------------------------------------------------------------

        for(Iterator depIterator = dependencies.iterator();
             depIterator.hasNext(); )
        {
          Object dep = depIterator.next();
		      //-----------------------------------------------------------------------
		      // In case the dependency cannot be continued - because it is deleted -
		      //    there need to check if a dependency with the same id is in the created
		      //    Queue.
		      //example case : for the first running that the dependency is deleted
		      //	and also in near the end of the same running a new dependency is created
		      // in this case the retrieval function will find the deleted one
		      //	and the new one will be found only in the created queue.
		      //-----------------------------------------------------------------------

          if (((BxDependency)dep).getIsDeletedVal() != getDeleted)
          {
              IlSession session = IlSession.getSession();
              Transaction trn = session.getTransaction();
		          List newObjs = trn.getCreated();
              for (int i=0; i<newObjs.size(); i++)
              {
                  Object newObj = newObjs.get(i);
                  if (newObj instanceof BxDependency)
                  {
                      BxDependency candidate = (BxDependency)newObj;
                      if (candidate.getDependentMS_IDVal().
                            equals(milestoneId)&&
                          candidate.getIsDeletedVal() == getDeleted)
                      {
                          dep = candidate;
                          break;
                      }
                  }
              }
          }

          if (((BxDependency)dep).getIsDeletedVal() == getDeleted)
          {
      		//-----------------------------------------------------------------------
		      // Retrieving the latest ms dominant that enables the current milestone dependent.
		      //-----------------------------------------------------------------------

            BxMilestoneRsHolder dominantMsH =
                        new BxMilestoneRsHolder(dominantMs);
            if (getMilestoneByStepInstanceId(
                           Utils.strCast(((BxDependency)dep).getDominantSI_IDVal()),
                           dominantMsH) == ErrorCode.errorCN ||
                dominantMsH.value == null )
            {
              dominantMs = dominantMsH.value;
              msgParams.add("enabling");
              msgParams.add(milestoneId);
              pushMessage(
                           552,
                           msgParams );
              return EpiCollections.EMPTY_LISTSET;
            }
            dominantMs = dominantMsH.value;
            enabmilstObj.add(dominantMs);
          }

        }

        //-----------------------------------------------------------------------
        // In case of InQuantityMilestone, also need to add to the enabling list
        //   – InQuantityID and QuantityID.
        //-----------------------------------------------------------------------

        if( isRelatedToInQuantityOA() )
        {
      	  BxMilestoneRsHolder quantityMilestoneH =
                        new BxMilestoneRsHolder(quantityMilestone);
          errStatus = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
          quantityMilestone = quantityMilestoneH.value;
          if ( errStatus == ErrorCode.errorCN ||
               quantityMilestone == null )
          {
            msgParams.add("enabling");
            msgParams.add(getId());
            pushMessage(
                         552,
                         msgParams );
            return EpiCollections.EMPTY_LISTSET;
          }
          else
          {
            //-----------------------------------------------------------------------
            // Adding quantity milestone enablers to the list.
            //-----------------------------------------------------------------------

                      enablingMilestones =
                new ProtectableListSet(quantityMilestone.getEnablingMilestones(false));
              for (Iterator milIterator = enablingMilestones.iterator();
                   milIterator.hasNext();)
              {
                BxMilestoneRs mil =
                  (BxMilestoneRs)milIterator.next();
                enabmilstObj.add(mil);
              }
          }
        }

        //-----------------------------------------------------------------------
        // Retrieving enablers for each of retrieved milestones
        //-----------------------------------------------------------------------

        if( iGetAllLevels )
        {
          ListSet tmpEnabmilstObj = new TypedListSet(BxMilestoneRs.class);
          for ( Iterator mistIterator = enabmilstObj.iterator();
                   mistIterator.hasNext(); )
          {
            BxMilestoneRs mist =
              (BxMilestoneRs)mistIterator.next();
            enablingMilestones =
              new ProtectableListSet(mist.getEnablingMilestones( true));

              //-----------------------------------------------------------------------
              // Adding the milestone enablers to the list.
              //-----------------------------------------------------------------------

            for (  Iterator melIterator = enablingMilestones.iterator();
                   melIterator.hasNext(); )
            {
              BxMilestoneRs mel =
                (BxMilestoneRs)melIterator.next();
              tmpEnabmilstObj.add(mel);
            }
          }
          enabmilstObj.addAll(tmpEnabmilstObj);
        }
        return enabmilstObj;
      }

   	//---------------------------------
    // Handling error conditions
    //---------------------------------

   	catch( Exception ilErrorException )
    {
        IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
      return EpiCollections.EMPTY_LISTSET;
    }
  }

    /**
	   * this method returns weather the current milestone depends on
     * another milestone with an active dependency.
     *
     * @param oDominateMilestone the dominate milestone output field
     * @return whether or not the dependency depends on another milestone
     * with an active dependency
     */
    public boolean dependsOn(BxMilestoneRsHolder io_iDominateMilestone)
   	{
    try
    {
        List objList = new TypedList(Object.class);
        List msgParams = new TypedList( String.class );
        BxDependency dependency = null;
        io_iDominateMilestone.value.getMsStepInstanceIdVal();
        String dependingMsSIID =  getmsStepInstanceId();
        BxMilestoneRs dominantQuantityMilestone = null;
        BxMilestoneRs dependentQuantityMilestone = null;
        ErrorCode errStatus = null;
        ListSet dependencies = new TypedListSet(BxDependency.class);

        //----------------------------------------------------------------
	   	//          Check if there is a dependency
	  	//----------------------------------------------------------------

        ListSetHolder dependenciesH =
                  new ListSetHolder(dependencies);
        if ( (io_iDominateMilestone.value.getDEPENDENCYsVal(dependenciesH)) !=
                        ErrorCode.successCN )
        {
            return false;
        }
        dependencies = (ListSet)dependenciesH.value;

        //----------------------------------------------------------------
	   	//          proceeding
	  	//----------------------------------------------------------------


        for( Iterator msIterator = dependencies.iterator();
                               msIterator.hasNext(); )
        {
            BxDependency dep =
                        (BxDependency)msIterator.next();
            String dependMsSIID = dep.getDependentSI_IDVal();
            if(dependingMsSIID.equals(dependMsSIID))
            {
                objList.add(dep);
            }
        }

        //----------------------------------------------------------------
	   	// In case of InQuantityMilestone, the correspondent quantity
	  	//              milestones are checked as well.
        //----------------------------------------------------------------

        if( isRelatedToInQuantityOA() )
        {
            BxMilestoneRsHolder dependentQuantityMilestoneH =
                            new BxMilestoneRsHolder(dependentQuantityMilestone);
		    errStatus = getCorrespondentQuantityOAMilestone(dependentQuantityMilestoneH);
            dependentQuantityMilestone = dependentQuantityMilestoneH.value;
            if ( errStatus == ErrorCode.errorCN ||
                                dependentQuantityMilestone == null )
            {
                    msgParams.add("enabling");
                    msgParams.add(getId());
                    pushMessage(552, msgParams);
                    return false;
            }
        }

        if( io_iDominateMilestone.value.isRelatedToInQuantityOA() )
        {
            BxMilestoneRsHolder dominantQuantityMilestoneH =
                            new BxMilestoneRsHolder(dominantQuantityMilestone);
            errStatus = io_iDominateMilestone.value.getCorrespondentQuantityOAMilestone(dominantQuantityMilestoneH);
            dominantQuantityMilestone = dominantQuantityMilestoneH.value;
            if ( errStatus == ErrorCode.errorCN ||
                                dominantQuantityMilestone == null )
            {
                msgParams.add("enabling");
                msgParams.add(getId());
        		pushMessage(552, msgParams);
                return false;
            }
        }

        if(dominantQuantityMilestone != null && dependentQuantityMilestone == null)
        {
        		BxMilestoneRsHolder dominantQuantityMilestoneH =
                            new BxMilestoneRsHolder(dominantQuantityMilestone);
            if(dependsOn(dominantQuantityMilestoneH))
            {
              dominantQuantityMilestone = dominantQuantityMilestoneH.value;
                return true;
            }
            dominantQuantityMilestone = dominantQuantityMilestoneH.value;
        }
        if(dominantQuantityMilestone == null && dependentQuantityMilestone != null)
        {
          BxMilestoneRsHolder io_iDominateMilestone_valueH =
            new BxMilestoneRsHolder(io_iDominateMilestone.value);
          if(dependentQuantityMilestone.dependsOn(io_iDominateMilestone_valueH))
          {
              io_iDominateMilestone.value = io_iDominateMilestone_valueH.value;
              return true;
            }
          io_iDominateMilestone.value = io_iDominateMilestone_valueH.value;
        }
        if (dominantQuantityMilestone != null && dependentQuantityMilestone != null)
        {
            BxMilestoneRsHolder dominantQuantityMilestoneH =
                            new BxMilestoneRsHolder(dominantQuantityMilestone);
            if(dependentQuantityMilestone.dependsOn(dominantQuantityMilestoneH))
            {
              dominantQuantityMilestone = dominantQuantityMilestoneH.value;
                return true;
            }
            dominantQuantityMilestone = dominantQuantityMilestoneH.value;
        }

        //----------------------------------------------------------------
	   	//        Checks if a dependency now exists between the two milestones
	  	//----------------------------------------------------------------

        if ( objList.isEmpty() )
        {
          return false;
        }
        for( Iterator currDepIterator = objList.iterator();
             currDepIterator.hasNext(); )
        {
            Object currDep = currDepIterator.next();
            dependency =(BxDependency)currDep;
            if( dependency.getIsDeletedVal() == BooleanValTP.FALSE)
            {
                return true;
            }
        }
        return false;
    }

    //---------------------------------
    // Handling error conditions
    //---------------------------------

    catch( Exception ilErrorException )
    {
        IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return false;
    }
  }

  /**
   *This method handles the amending OA of the OA this milestone is related to.
   * If the related OA is being amended, its single amending OA is taken.
   * If that OA is an amending OA that is not cancelled, it is withdrawn
   * without restoring its constraints.
   *@return ErrorCode
   */
    public ErrorCode handleRelatedBeingAmendedOA()
    {
        try
        {
            OmOrderAction oaObj = null;
            OmOrderActionHolder oaObjH =
                    new OmOrderActionHolder(oaObj);
            ErrorCode retStatus = null;

            //---------------------------------------------------------
            //Retrieve the current related OA
            //---------------------------------------------------------

            getRelatedOA(oaObjH);
            oaObj = oaObjH.value;

            //---------------------------------------------------------
            //If the OA is being ammended OA
            //   - then the amending OA must be taken.
            //---------------------------------------------------------

            if(oaObj.getOrderActionStatusVal() == OrderActionStatusTP.BA)
            {
                ListSet childrenOAs = new TypedListSet( OmOrderAction.class );
                ListSetHolder childrenOAsH =
                    new ListSetHolder(childrenOAs);
                oaObj.getAmendingOA(childrenOAsH);
                childrenOAs=	new ProtectableListSet((ListSet)childrenOAsH.value);
                if ( childrenOAs.isEmpty() || childrenOAs.size() != 1 )
                {
                  IlSession.getSession().getMESSAGE_STACKVal().
                    push(459,
                        new TypedList( String.class ),
                        null, null, null, null, 0);
                        return ErrorCode.errorCN;
    		    }
                else
                {
                    oaObj =  (OmOrderAction)childrenOAs.get(0);
                }
            }
      		    //---------------------------------------------------------
        	    //If the OA that we are handling is an AmendedOA
    	        //---------------------------------------------------------
          	if(oaObj.getParentRelationVal() == OrderActionParentRelationTP.AM)
        	{
          	//---------------------------------------------------------
              //if the Amended Oa is cancelled - there is nothing to be done
              //---------------------------------------------------------

              if(oaObj.getOrderActionStatusVal() == OrderActionStatusTP.CA)
            	{
                return ErrorCode.successCN;
              }
          	  retStatus =
                    AmendOrderAction.WithdrawAmendingOaWithoutRestoreConstraints(oaObj.getOrderUnitIdVal());
              if ( retStatus == ErrorCode.warningCN )
              {
                if ( AmendOrderAction.finishWithdrawAmendingOa(
                     BooleanValTP._1 )
                     !=  ErrorCode.successCN )
            	  {
                    return ErrorCode.errorCN;
            		}
              }
              else if ( retStatus == ErrorCode.errorCN )
              {
            	       return ErrorCode.errorCN;
               }
          }
          else
          {
              return ErrorCode.errorCN;
          }
          return ErrorCode.successCN;
        }


        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
          IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return ErrorCode.errorCN;
        }
	}

    //**-----------------------------------------------------------------
   	//** This method is responsible for checking the status of the OA that the
   	//**  current milestone is related to.
  	//** Returns false if that OA is being amended.
   	//** -----------------------------------------------------------------

    public boolean isBeingAmendedOA()
    {
        try
        {
            OmOrderAction ordObj = null;
            List msgParams = new TypedList( String.class );
            OmOrderActionHolder ordObjH =
                 new OmOrderActionHolder(ordObj);

            if (getRelatedOA(ordObjH) == ErrorCode.errorCN)
            {
                ordObj = ordObjH.value;
                return false;
            }
            ordObj = ordObjH.value;
            if(ordObj.getOrderActionStatusVal() == OrderActionStatusTP.BA)
            {
                return false;
            }
            return true;
        }
        	//---------------------------------
        // Handling error conditions
        //---------------------------------

  	    catch( Exception ilErrorException )
        {
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
  	}

    /**
    * Checks if the milestone's order action
    * is active
    *
    * @return boolean
    */
    public boolean isActiveOA()
    {
        try
        {
            OmOrderAction ordObj = null;
            List msgParams = new TypedList( String.class );
            OmOrderActionHolder ordObjH =
                    new OmOrderActionHolder(ordObj);

            if ( getRelatedOA(ordObjH) == ErrorCode.errorCN )
            {
                ordObj = ordObjH.value;
                return false;
            }
            ordObj = ordObjH.value;
            if(ordObj.isActiveOA())
      	    {
                return true;
      	    }

      	    else
      	    {
                pushMessage(486, msgParams);
                return false;
      	    }
      }
    	//---------------------------------
      // Handling error conditions
      //---------------------------------

    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
          	  IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
    	}
    }

    //-------------------------------------
    // InitEntity
    //-------------------------------------
    protected ErrorCode initEntity()
    {
        try
        {
            // Set Milestone's status to INITIAL
            setMilestoneStatusVal(MilestoneStatusTP.IN);
            setDueDateVal(null);
            setEarlyDateVal(null);
            return ErrorCode.successCN;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------
        catch( Exception ilErrorException )
        {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    * Function for setting the milestone status.
    * This function may internaly set the whole
    * quantity status (if the milestone is an
    * in-quantity).
    *
    * @param    MilestoneStatus aMilestoneStatus
    */
    public ErrorCode setMilestoneStatusVal ( MilestoneStatusTP.MilestoneStatus newval )
    {
    try
    {
        BxMilestoneRs quantityMilestone = null;
        ErrorCode status = null;
        List msgParams = new TypedList( String.class );

        //----------------------------------------------------------
        // If the milestone is a quantity then no setting is allowed.
        //----------------------------------------------------------
        if(isRelatedToQuantityOA())
        {
            pushMessage(477,msgParams);
            return ErrorCode.errorCN;
        }

        //----------------------------------------------------------
        // set the status of the current milestone
        //----------------------------------------------------------
        setmilestoneStatus(newval);

        //----------------------------------------------------------
        // If the milestone is an in_quantity then the correspondent
        //	  quantity's status will be recalculated
        //----------------------------------------------------------

        if(isRelatedToInQuantityOA())
        {
            BxMilestoneRsHolder quantityMilestoneH =
                            new BxMilestoneRsHolder(quantityMilestone);
      		status = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
            quantityMilestone = quantityMilestoneH.value;
            if(status != ErrorCode.successCN || quantityMilestone == null)
            {
            	pushMessage(477,msgParams);
                return ErrorCode.errorCN;
            }
            if(quantityMilestone.calculateStatus(
                          new TypedListSet(BxMilestoneRs.class)) == ErrorCode.errorCN)
            {
                return ErrorCode.errorCN;

            }
        }
        return ErrorCode.successCN;
    }
	//---------------------------------
  	// Handling error conditions
  	//---------------------------------

  	catch (Exception ilErrorException)
  	{
        IlMessage msg =
           new IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
  	}
  }

    /**
    * Getter function thw milestone status.
    * This could be taken from the corresponding
    * quantity milestone but for now resides in same
    * place.
    *
   	* @return MilestoneStatus
   	*/
    public MilestoneStatusTP.MilestoneStatus getMilestoneStatusVal()
    {
        try
        {
    		return getmilestoneStatus();
  	    }

      //---------------------------------
      // Handling error conditions
      //---------------------------------

      catch( Exception ilErrorException )
      {
          IlMessage msg = new
          IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return null;
      }
    }

    /**
    * Getter function thw early reached date
    *
    * @return boolean
    */
  	public boolean getEarlyDateReached()
    {
        try
        {
            Date currentDateTime = null;
            int cmpStatus = -2147483647;

            if (getearlyDate() == null)
            {
                return true;
            }
            DateHolder currentDateTimeH = new DateHolder();
            if ( DateTime.getCurrentDate(currentDateTimeH) != ErrorCode.successCN )
            {
                currentDateTime = (Date) currentDateTimeH.value;
                return false;
            }

          	//----------------------------------------------------------
            // Getting current date - in order to compare to Early date.
        	//----------------------------------------------------------
            currentDateTime = (Date) currentDateTimeH.value;
            IntegerHolder cmpStatusH = new IntegerHolder(cmpStatus);
            if ( DateTime.compareDateTime(
                         getearlyDate(),
                         currentDateTime,
                         cmpStatusH)
                 != ErrorCode.successCN )
            {
              cmpStatus = ((Integer)cmpStatusH.value).intValue();
              return false;
            }
            cmpStatus = ((Integer)cmpStatusH.value).intValue();
            if (cmpStatus <= 0)
            {
                  return true;
            }
            return false;
        }

  	    //---------------------------------
        // Handling error conditions
        //---------------------------------

  	    catch( Exception ilErrorException )
  	    {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
  	    }
    }

    /**
    * Setter function for the achievement date
    * of the milestone.
    *
   	* @param Date aVal
   	*/
    public ErrorCode setAchievementDateVal ( Date newval )
    {
        try
        {
            BxMilestoneRs quantityMilestone = null;
            ErrorCode status = null;
            List msgParams = new TypedList( String.class );

            //----------------------------------------------------------
            // If the milestone is a quantity then reject  the set.
            //----------------------------------------------------------

            if(isRelatedToQuantityOA())
            {
                msgParams.add("achievement date");
                msgParams.add( "milestone " + getId() );
                pushMessage(556,
                                         msgParams);
                return ErrorCode.errorCN;
            }

            //----------------------------------------------------------
            // set the achievement date of the current milestone
            //----------------------------------------------------------

            setachievementDate(newval);

            //----------------------------------------------------------
            // In case of in_quantity milestone we update a correspondent
  		    // quantity date.
            //----------------------------------------------------------

            if(isRelatedToInQuantityOA())
            {
                BxMilestoneRsHolder quantityMilestoneH =
                            new BxMilestoneRsHolder(quantityMilestone);
        		    status = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                quantityMilestone = quantityMilestoneH.value;
                if(status != ErrorCode.successCN || quantityMilestone == null)
                {
                    msgParams.add("achievement date");
                    msgParams.add( "milestone " + getId() );
               		pushMessage(556,
                                   msgParams);
            	    return ErrorCode.errorCN;
                }
                if(quantityMilestone.calculateAchievementDate(
                 	  new TypedListSet(BxMilestoneRs.class)) == ErrorCode.errorCN)
                {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------

    	catch (Exception ilErrorException)
    	{
      	    IlMessage msg = new IlMessage(
                               3009,
                               ilErrorException,
                               true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
    	}
    }

    /**
   	* Setter function for the due date
    * the quantity
   	*
   	* @param Date aVal
   	*/
    public ErrorCode setDueDateVal ( Date newval )
    {
        try
        {
            BxMilestoneRs quantityMilestone = null;
            ErrorCode status = null;
            List msgParams = new TypedList( String.class );

            //----------------------------------------------------------
            // If the milestone is a quantity than no setting is allowed.
            //----------------------------------------------------------

            if(isRelatedToQuantityOA())
            {
                  msgParams.add("due date");
        	    msgParams.add( "milestone " + getId() );
                 pushMessage(556,
                               msgParams);
                return ErrorCode.errorCN;
            }
            //----------------------------------------------------------
            // set the DueDate of the current milestone
            //----------------------------------------------------------

            setdueDate(newval);

            //----------------------------------------------------------
            // In case of in_quantity milestone we update a correspondent
  		     // quantity date.
            //----------------------------------------------------------

            if(isRelatedToInQuantityOA())
            {
                BxMilestoneRsHolder quantityMilestoneH =
                            new BxMilestoneRsHolder(quantityMilestone);
		        status = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                quantityMilestone = quantityMilestoneH.value;
                if(status != ErrorCode.successCN || quantityMilestone == null)
                {
                    msgParams.add("due date");
                    msgParams.add( "milestone " + getId() );
                    pushMessage(556,
                               msgParams);
	                return ErrorCode.errorCN;
                }
                if(quantityMilestone.calculateDueDate(
                    new TypedListSet(BxMilestoneRs.class)) == ErrorCode.errorCN)
                {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
		}
        //---------------------------------
        // Handling error conditions
        //---------------------------------

		catch (Exception ilErrorException)
		{
            IlMessage msg = new IlMessage(
                             3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
		}
    }



    /**
	* Setter function for the early date
    *
	*/
    public ErrorCode setEarlyDateVal( Date newval )
    {
        try
        {
            BxMilestoneRs quantityMilestone = null;
            ErrorCode status = null;
            List msgParams = new TypedList( String.class );

            //----------------------------------------------------------
            // If the milestone is a quantity than no setting is allowed.
            //----------------------------------------------------------

        	if (isRelatedToQuantityOA())
          {
        	    msgParams.add("early date");
        	    msgParams.add( "milestone " + getId() );
                pushMessage(
                    556,
                    msgParams );
        	    return ErrorCode.errorCN;
       	    }

            //----------------------------------------------------------
            // set the early date of the current milestone
            //----------------------------------------------------------

            setearlyDate(newval);

            //----------------------------------------------------------
            // In case of in_quantity milestone we update a correspondent
  		    // quantity date.
            //----------------------------------------------------------

            if(isRelatedToInQuantityOA())
            {
                BxMilestoneRsHolder quantityMilestoneH =
                            new BxMilestoneRsHolder(quantityMilestone);
        		status = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                quantityMilestone = quantityMilestoneH.value;
                if(status != ErrorCode.successCN || quantityMilestone == null)
            	{
                    msgParams.add("early date");
                    msgParams.add( "milestone " + getId() );
                    pushMessage(556,
                                 msgParams );
                    return ErrorCode.errorCN;
                }
            	if(quantityMilestone.calculateEarlyDate(
                    new TypedListSet(BxMilestoneRs.class)) == ErrorCode.errorCN)
       	        {
                    return ErrorCode.errorCN;
	            }
            }
            return ErrorCode.successCN;
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch (Exception ilErrorException)
        {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    * Setter function for the reaching date
    * the quantity
    *
    * @param Date aVal
    */
    public ErrorCode setReachingDateVal( Date newval )
    {
        try
        {
            BxMilestoneRs quantityMilestone = null;
            ErrorCode status = null;
            List msgParams = new TypedList( String.class );

            //----------------------------------------------------------
            // If the milestone is a quantity than no setting is allowed.
            //----------------------------------------------------------

            if(isRelatedToQuantityOA())
           	{
                msgParams.add("reaching date");
                msgParams.add( "milestone " + getId() );
                pushMessage(556,
                                         msgParams);
                return ErrorCode.errorCN;
           	}

            //----------------------------------------------------------
            // set the reaching date of the current milestone
            //----------------------------------------------------------

            setreachingDate(newval);

            //----------------------------------------------------------
            // In case of in_quantity milestone we update a correspondent
  		     // quantity date.
            //----------------------------------------------------------

            if(isRelatedToInQuantityOA())
          	{
                BxMilestoneRsHolder quantityMilestoneH =
                            new BxMilestoneRsHolder(quantityMilestone);
        		status = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                quantityMilestone = quantityMilestoneH.value;
                if(status != ErrorCode.successCN || quantityMilestone == null)
        	    {
                    msgParams.add("reaching date");
                    msgParams.add( "milestone " + getId() );
                    pushMessage(556,
                                         msgParams );
                    return ErrorCode.errorCN;
                }
                if(quantityMilestone.calculateReachingDate(
                  new TypedListSet(BxMilestoneRs.class)) == ErrorCode.errorCN)
   	            {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch (Exception ilErrorException)
        {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    * Getter function for the early date of
    * Milestoneunit
    *
    * @return Date
    */
  	public Date getEarlyDateVal()
  	{
  	     try
           {
                return getearlyDate();
         	}

         	//---------------------------------
            // Handling error conditions
            //---------------------------------

        	catch( Exception ilErrorException )
        	{
                    IlMessage msg = new
                    IlMessage( 3009, ilErrorException, true );
                    IlSession.getSession().getMessageStack().push( msg );
                    return null;
            }
  	}

    /**
    * Getter function for the due date of the milestone
    *
    * @return Date
    */
    public Date getDueDateVal()
    {
        try
        {
            return getdueDate();
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }

    public Date getAchievementDateVal()
    {
        try
        {
            return getachievementDate();
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        }
    }



    /**
    * Get the Reaching Date of the milestone
    *
    * @return Date
    */
    public Date getReachingDateVal()
    {
        try
        {
            return getreachingDate();
      	}

        //---------------------------------
        // Handling error conditions
        //---------------------------------

    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
    	}
	}

    /**
   	* Getter function for the order action id
   	*
   	* @return String
   	*/
  	public String getOrderActionId()
  	{
    	try
        {
    		    return getorderAction().getOrderUnitIdVal();
      }

      //---------------------------------
        // Handling error conditions
        //---------------------------------

      catch( Exception ilErrorException )
      {
        IlMessage msg =
          new IlMessage( 3009, ilErrorException, true );
        IlSession.getSession().getMessageStack().push( msg );
        return null;
      }
    }

    /**
        Finds milestone by milestone ID
        @param id identifier of milestone
        @return milestone object, or null if not found
    **/
    static public BxMilestoneRs getByMilestoneId( String iMilestoneId )
   	{
    	try
        {
            IlSession session = IlSession.getSession();
            IlMessageStack msgStack = session.getMESSAGE_STACKVal();
            List msgParams = new TypedList( String.class );
            BxMilestoneRs milestone = null;
            AnyObjectHolder milestoneH =
                new AnyObjectHolder(milestone);
            IlQuery.getEntityByKey(BxMilestoneRs.class,
                                iMilestoneId, milestoneH);
            milestone = (BxMilestoneRs)milestoneH.value;
            if (milestone == null)
            {
                msgParams.add( iMilestoneId );
                msgStack.push(451, msgParams,
                                               null, null, null, null, 0);
            }
            return milestone;
    	}

      //---------------------------------
        // Handling error conditions
        //---------------------------------

    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
    	}
  	}

    /**
        Gets milestone type
        @return milestone-enum
    **/
    public MilestoneTypeTP.MilestoneType getMilestoneTypeVal()
   	{
    	try
        {
            return getmilestoneType();
    	}

          //---------------------------------
        // Handling error conditions
        //---------------------------------

    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
            return null;
    	}
  	}

    /**
   	* Get the reference number of the order action that this milestone refers to.
   	*
   	* @return String
   	*/
  	public String getOrderActionRefNum()
  	{
        try
        {
        	OmOrderAction orderAction = null;
        	String refNum = null;
        	OmOrderActionHolder orderActionH =
                new OmOrderActionHolder(orderAction);


        	if( getRelatedOA(orderActionH) == ErrorCode.errorCN )
            {
            	orderAction =orderActionH.value;

        	    return null;
        	}
        	orderAction = orderActionH.value;
            refNum = orderAction.getReferenceNumberVal();
    	    return refNum;
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return null;
    	}
  	 }


    /**
    * isDependent -checks if this milestone is dependent as part of Dependency.
    */
    public boolean isDependent()
    {
        try
        {
            int dominantMSCounter = -2147483647;
            IntegerHolder dominantMSCounterH = new IntegerHolder(dominantMSCounter);
            getDominantMSCounterVal(dominantMSCounterH);
            dominantMSCounter = ((Integer)dominantMSCounterH.value).intValue();
            return (dominantMSCounter > 0);
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
    }

    /**
    * Getter function for the Dependency of a MileStone
    *
    * @return ListSet
    */
    public ErrorCode getDEPENDENCYsVal(ListSetHolder ioDEPENDENCYs)
    {
        try
        {
            ioDEPENDENCYs.value =
                  new ProtectableListSet(ioDEPENDENCYs.value);

            BxMilestoneRs quantityMilestone = null;
            ListSet quantityDependencies = new TypedListSet(BxDependency.class);
            List msgParams = new TypedList( String.class );
            ErrorCode retStatus = null;

            //----------------------------------------------------------
            //      Checking if there is a link to a quantity milestone if so
       	    //               returning its dependency link too.
            //----------------------------------------------------------

            ioDEPENDENCYs.value =
               new ProtectableListSet(getDEPENDENCYs());

            if (isRelatedToInQuantityOA())
            {
                BxMilestoneRsHolder quantityMilestoneH = new BxMilestoneRsHolder(quantityMilestone);
                retStatus = getCorrespondentQuantityOAMilestone(quantityMilestoneH);
                quantityMilestone = quantityMilestoneH.value;
                if ((retStatus == ErrorCode.errorCN) || (quantityMilestone == null))
                {
                    msgParams.add("quantity milestone");
                    pushMessage(490, msgParams);
                    ioDEPENDENCYs.value.clear();
                    return ErrorCode.errorCN;
                }

                ListSetHolder quantityDependenciesH = new ListSetHolder(quantityDependencies);
                quantityMilestone.getDEPENDENCYsVal(quantityDependenciesH);
                quantityDependencies = new ProtectableListSet((ListSet)quantityDependenciesH.value);

                ioDEPENDENCYs.value.addAll(quantityDependencies);
            }
            return ErrorCode.successCN;
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------
        catch( Exception ilErrorException )
        {
            IlMessage msg = new IlMessage(3009,
                                     ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

    /**
    * Setter Function
    *
    * @return void
    */
    public void setDEPENDENCYsVal(ListSetHolder io_newval)
    {
        try
        {
            setDEPENDENCYs(io_newval.value);
        }
    	//-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

    	catch (Exception ilErrorException)
    	{
          IlMessage msg =
              new IlMessage(3009,
                     ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
          return;
    	}
    }

   	/**
   	* return the suspended rendevouz point associate with milestone.
   	* if exists otherwise returns null.
   	*/
  	public void getSuspendedRendezvous( BxRendezvousHolder ioRendezvous )
   	{
    	try
        {
            Iterator rendIterator = getRENDEZVOUS().iterator();
       		while ( rendIterator.hasNext() )
            {
      		    BxRendezvous rend = (BxRendezvous)
                               rendIterator.next();
                if(rend.getStatus() == RendezvousStatusTP.SU &&
                     rend.getReferenceOaIdVal().equals(getOrderActionId()))
                {
                        ioRendezvous.value = rend;
                }
            }
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new IlMessage(3009,
                             ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return;
    	}
  	}

    /**
     * return the rendezvous point for this milestone. If no rendezvous found -
     * return null.
     */
    public void getRENDEZVOUSVal( BxRendezvousHolder ioRendezvous )
    {
        try
        {
            ioRendezvous.value = null;
            Iterator rendIterator = getRENDEZVOUS().iterator();

            while (rendIterator.hasNext())
            {
                BxRendezvous rend =
                     (BxRendezvous)rendIterator.next();
                if (rend.getIsDeletedVal() == BooleanValTP.FALSE)
                {
                    ioRendezvous.value = rend;
                }
            }
        }
        //-------------------------------------------------------------------------
        // Catching errors before returning:
        //-------------------------------------------------------------------------

        catch (Exception ilErrorException)
        {
            IlMessage msg =
                new IlMessage(3009,
                     ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return;
        }
    }

    /**
   	* Getter function for the SequenceMilestoneNum
    *   This function also determines the sequence number
    *   using the milestone type.
   	*
   	* @return int
   	*/
    public int getSequenceNum()
    {
        try
        {
            if(getsequenceMilestoneNum() == -2147483647)
            {
                MilestoneTypeTP.MilestoneType msType = getMilestoneTypeVal();
      					IlSession.startTransaction();
                if (msType == MilestoneTypeTP.Committed)
                {
                    setSequenceNum(0);
                }
                if (msType == MilestoneTypeTP.Completed)
                {
                    setSequenceNum(1);
                }
                if (msType == MilestoneTypeTP.Done)
                {
                    setSequenceNum(2);
                }
                IlSession.endTransaction(true);
            }
            return getsequenceMilestoneNum();

		    }
  	    //---------------------------------
        // Handling error conditions
        //---------------------------------

	      catch( Exception ilErrorException )
	      {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return -2147483647;
        }
    }


    /**
    * Setter function for the oaConfiguration variable
    *
    * @return ErrorCode
    */
	  public ErrorCode setOaConfigurationVal( ConfigurationTP.Configuration newval )
    {
  	    try
  	    {
            setoaConfiguration(newval);
    	     return ErrorCode.successCN;
        }

    	  //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch (Exception ilErrorException)
    	  {
    		  IlMessage msg = new IlMessage(
               3009, ilErrorException, true );
      		IlSession.getSession().getMessageStack().push( msg );
              return ErrorCode.errorCN;
    	  }
    }

    /**
    * Setting sequence number for milestone
    *
    * @int iNewval -new sequence number
    * @return ErrorCode
    */
	  public ErrorCode setSequenceNum( int iNewval )
  	{
        try
  	    {
            List msgParams = new TypedList( String.class );

            if(iNewval == -2147483647)
            {
  				      msgParams.add( "parameter" );
        	    pushMessage( 490, msgParams );
        	    return ErrorCode.errorCN;
    	   	}

    	   	setsequenceMilestoneNum(iNewval);
        	return ErrorCode.successCN;
      }
      //---------------------------------
      // Handling error conditions
      //---------------------------------

  	  catch( Exception ilErrorException )
  	  {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
  	  }
	}

    /**
    * checks if the date stretches over the due date of all dependent milestone
    *
    * @return boolean  : true if the milestone can be rescheduled to given date.
    * @return the order action which contains the milestone which has the latest due date(out)
    * @return the due date (out)
    */
  	public boolean checkLatestDateForReschedulingMilestone(
  	                              Date                iNewDate,
  	                              OmOrderActionHolder oLimitOrderAction,
                                  DateHolder          oLimitDate)
    {
        try
        {
            OmOrderActionHolder oLimitOrderAction_valueH =
                   new OmOrderActionHolder(oLimitOrderAction.value);
            DateHolder oLimitDate_valueH =
                    new DateHolder(oLimitDate.value);
            boolean canReschedule =  chekDatesForReschedulingMS(iNewDate, true,
                                                oLimitOrderAction_valueH,
                                                oLimitDate_valueH);
            oLimitOrderAction.value = oLimitOrderAction_valueH.value;
            oLimitDate.value = (Date)
                               oLimitDate_valueH.value;
            return canReschedule;
     	}

  	    //---------------------------------
        // Handling error conditions
        //---------------------------------
      	catch( Exception ilErrorException )
      	{
            IlMessage msg = new IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
    	  }
    }

    /**
    * Checks if the date stretches below the due date of all preceeding milestone
    *
    * @return boolean true if the milestone can be rescheduled to given date.
    * @return the order action which contains the milestone which has the latest due date.(out)
    * @return the due date (out)
    */
  	public boolean checkEarliestDateForReschedulingMilestone(
                                  Date iNewDate,
                                  OmOrderActionHolder oLimitOrderAction,
                                  DateHolder oLimitDate
                                 )
    {
       try
       {
             int compareStatus = 0;
             List msgParams = new TypedList( String.class );
             OmOrderActionHolder oLimitOrderAction_valueH =
                 new OmOrderActionHolder(oLimitOrderAction.value);
             DateHolder oLimitDate_valueH =
                 new DateHolder(oLimitDate.value);
        	   if( chekDatesForReschedulingMS (iNewDate, false,
                                             oLimitOrderAction_valueH,
                                             oLimitDate_valueH) )
        	   {
               oLimitOrderAction.value = oLimitOrderAction_valueH.value;
               oLimitDate.value = (Date)oLimitDate_valueH.value;
                //-----------------------------------------------------------
				        // In case the new due date is less than the oa milestone early date and
        				//    also dependency link exists - then the method chekDatesForReschedulingMS
        				//     will return true.
        				//   It is not correct due to the logic not returning false
        				//   (terminating) in case an early limitation is found.
        				//   A limitation in the rendezvous is filtered because it has no date.
       					//-----------------------------------------------------------

               if(oLimitOrderAction.value != null)
               {
                    oLimitDate.value = oLimitOrderAction.value.getApplicationDateVal();
                    IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
                    if(DateTime.compareDateTime(iNewDate, oLimitDate.value,
                                    compareStatusH)!= ErrorCode.successCN)
                    {
                        compareStatus = ((Integer)compareStatusH.value).intValue();
            			pushMessage(493,
                                            msgParams);
                        oLimitOrderAction.value = null;
                        oLimitDate.value = null;
                        return false;

                    }
                  compareStatus = ((Integer)compareStatusH.value).intValue();
                    if(compareStatus < 0 )
                    {
                        return false;
                    }
                }
                return true;
             }
             else
             {
                oLimitOrderAction.value = oLimitOrderAction_valueH.value;
                oLimitDate.value = (Date)oLimitDate_valueH.value;
                return false;
             }
          }
    	  //---------------------------------
        // Handling error conditions
        //---------------------------------

   	  catch( Exception ilErrorException )
   	  {
            IlMessage msg = new
              IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
  	  }
   }

    /**
    * If the boolean parameter is true this method checks the new date against
    * the due dates of the dependent milestones and of the later milestones of
    * the same order action.
    *
    * If the boolean parameter is false this method checks the new date against
    * the due and early dates of the enabling milestones and of the earlier
    * milestones of the same order action.
    *
    * @param Date new Milestone date
    * @param boolean whether to check for latest date (true) or for earliest date (false)
    * @param OmOrderAction oLimitOrderAction :out - in case the nwDate is not valid -
    *  	the out value will reference the OA which the milestone due date which limits
    *  	the rescheduling.
    * @param DateHolder oLimitDate:out - in case the new date is not valid
    * 	this is the reference of the limiting milestone due date.
    * @return boolean:out
    */
    protected boolean chekDatesForReschedulingMS(Date iNewDate,
                                                 boolean iIsLatest,
                                                 OmOrderActionHolder oLimitOrderAction,
                                                 DateHolder oLimitDate
                                               )

  	{
        try
        {
            ListSet milestones =
                 new TypedListSet(BxMilestoneRs.class);
            ListSet tmpMilestones =
                 new TypedListSet(BxMilestoneRs.class);
            OmOrderAction orderAction = null;
            int compareStatus = 0;
            List msgParams = new TypedList( String.class );
            oLimitOrderAction.value = null;

            //---------------------------------------------------------------------------
            //                  retrieving the order action
            //---------------------------------------------------------------------------

            OmOrderActionHolder orderActionH =
                new OmOrderActionHolder(orderAction);
            if(getRelatedOA(orderActionH) == ErrorCode.errorCN)
            {
                orderAction =orderActionH.value;
                return false;
            }
            orderAction = orderActionH.value;

            //---------------------------------------------------------------------------
            // If checking for latest date -will take dependent milestone, otherwise
            // 	will take milestones that enable current milestone
            //---------------------------------------------------------------------------

            if(iIsLatest)
            {
                ListSetHolder milestonesH =
                      new ListSetHolder(milestones);
                getDependentMilestones(false, milestonesH );
          	    milestones = new ProtectableListSet((ListSet)milestonesH.value);

            }
          else
            {
              milestones =
                new ProtectableListSet(getEnablingMilestones( false));
            }

            //---------------------------------------------------------------------------
            // Adding the milestones of the same order action that come after
            //      (latest) or before (earliest) the current milestone.
            //---------------------------------------------------------------------------

            tmpMilestones =
                           new ProtectableListSet(
                                orderAction.getOA_MILESTONEsVal());
            for( Iterator tmpMsIterator = tmpMilestones.iterator();
                 tmpMsIterator.hasNext(); )
            {
                BxMilestoneRs ms =
                        (BxMilestoneRs)tmpMsIterator.next();
                int mySeqNum = getSequenceNum();
                int seqNum = ms.getSequenceNum();

                if( (iIsLatest && seqNum > mySeqNum) ||
                    (!iIsLatest && seqNum < mySeqNum) )
                {
                    milestones.add(ms);
                }
            }

            if( milestones.isEmpty() )
            {
              oLimitOrderAction.value = orderAction;
              return true;
            }

            //---------------------------------------------------------------------------
            // check for each other milestones new date limitation. If one of the
            //    milestones due date is earlier/later than the new date, the milestone
            //    cannot be rescheduled into the new date.
            //---------------------------------------------------------------------------

            for( Iterator msIterator1 = milestones.iterator();
                 msIterator1.hasNext(); )
            {
                BxMilestoneRs ms =
                        (BxMilestoneRs)msIterator1.next();
                Date limitDueDate = ms.getDueDateVal();
                Date limitEarlyDate = ms.getEarlyDateVal();

                IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
                if(DateTime.compareDateTime(iNewDate, limitDueDate,
                                        compareStatusH) != ErrorCode.successCN)
                {
                    compareStatus = ((Integer)compareStatusH.value).intValue();
                    pushMessage(493,
                                           msgParams);
                    return false;
                }
                compareStatus = ((Integer)compareStatusH.value).intValue();
                if( (compareStatus == 1 && iIsLatest ) ||
                    (compareStatus < 0 && !iIsLatest )
                  )
                {
                  orderActionH = new OmOrderActionHolder(orderAction);
                  ms.getRelatedOA(orderActionH);
                  orderAction = orderActionH.value;
                  oLimitOrderAction.value = orderAction;
                  oLimitDate.value = limitDueDate;
                  return false;
                }
                //this validation can only occur for dependency not for rendezvous
                //therefore we know that a milestone in a dependency has an early
                //date.
                //Additionaly there is no sense of checking early date for
                //latest given date.
                if( limitEarlyDate != null && !iIsLatest)
                {
                    compareStatusH = new IntegerHolder(compareStatus);
                    if(DateTime.compareDateTime(iNewDate, limitEarlyDate,
                                         compareStatusH)!= ErrorCode.successCN)
                    {
                        compareStatus = ((Integer)compareStatusH.value).intValue();
                        pushMessage(493,
                                                msgParams);
                        return false;
                    }
                    compareStatus = ((Integer)compareStatusH.value).intValue();
                    if(compareStatus < 0)
                    {
                      orderActionH = new OmOrderActionHolder(orderAction);
                      ms.getRelatedOA(orderActionH);
                      orderAction = orderActionH.value;
                      oLimitOrderAction.value = orderAction;
                      oLimitDate.value = limitEarlyDate;
                      return false;
                    }
                }
            }
        	return true;
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg =
              new IlMessage(3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return false;
    	}
  	}

    /**
    * This static callback function sorts milestones by
    * sequence number.
    *
   	* @return int -1 in case second ms > first else 0 or 1 accordingly
   	*/
    public static int compareBySeqNumCb (
                           Object firstMS,
                           Object secondMS)
    {
        try
        {
            if ( firstMS == null ||
                 secondMS == null ||
                 !(firstMS instanceof BxMilestoneRs) ||
                 !(secondMS instanceof BxMilestoneRs) )
            {
                return 0;
            }
            int firstSC = ((BxMilestoneRs)firstMS).getSequenceNum();
            int secondSC = ((BxMilestoneRs)secondMS).getSequenceNum();
            if (firstSC < secondSC)
            {
                return -1;
            }
            else if (firstSC <= secondSC)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
        {
            IlMessage msg =
              new IlMessage(3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return -2147483647;
        }
    }

    /**
    * Recalculates the status and the dates of this quantity milestone
    * from its in-quantity milestones:
    *
    * calculateStatus.
    * calculateDueDate.
    * calculateEarlyDate.
    * calculateReachingDate.
    * calculateAchievementDate.
    *
    * @return ErrorCode
    */
    public ErrorCode refreshQuantityMilestone( )
    {
        try
        {
            ListSet inQuantityMilestones = new TypedListSet(BxMilestoneRs.class);
            List msgParams = new TypedList( String.class );
            if(!isRelatedToQuantityOA())
            {
                msgParams.add(getId());
                pushMessage(557,msgParams);
                return ErrorCode.errorCN;
            }
            ListSetHolder inQuantityMilestonesH =
                 new ListSetHolder(inQuantityMilestones);
            getCorrespondentInQuantityOAMilestones(inQuantityMilestonesH);
            inQuantityMilestones = new ProtectableListSet((ListSet)inQuantityMilestonesH.value);
            if ( inQuantityMilestones.isEmpty() ||
                 inQuantityMilestones.size() == 0 )
            {
                msgParams.add( getId() );
                pushMessage(557, msgParams);
                return ErrorCode.errorCN;
            }
            calculateStatus(inQuantityMilestones);
            calculateDueDate(inQuantityMilestones);
            calculateEarlyDate(inQuantityMilestones);
            calculateReachingDate(inQuantityMilestones);
            calculateAchievementDate(inQuantityMilestones);

            return ErrorCode.successCN;
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------
 	      catch( Exception ilErrorException )
 	      {
            IlMessage msg =
           		new IlMessage(3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
 	      }
    }

    /**
   	* pushes errors to message stack
   	*/
  	protected void pushMessage(int iMsgName, List iMsgParams)
  	{
        try
        {
    		    IlSession session = IlSession.getSession();
    		    IlMessageStack msgStack =
                               session.getMESSAGE_STACKVal();
   		        msgStack.push( iMsgName, iMsgParams.toArray(),
                                null, null, null, null, 0);
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new IlMessage(3009,
                        ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return;
    	}
  	}

  	/**
   	* return the rendezvous point ID.
   	* If no rendezvous found - return null.
   	*/
  	public String getRendezvousId()
  	{
        try
        {
      	  //------------------------------------------------------
      	  // Check if this milestone has a rendezvous attached to
      	  // it.
      	  //------------------------------------------------------
          BxRendezvous rend = null;
          BxRendezvousHolder rendH =
               new BxRendezvousHolder(rend);

          getRENDEZVOUSVal(rendH);
          rend = rendH.value;

          if (rend == null)
          {
            return null;
          }
          return rend.getIdVal();
        }
        //---------------------------------
        // Handling error conditions
        //---------------------------------
  	    catch( Exception ilErrorException )
  	    {
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
          IlSession.getSession().getMessageStack().push( msg );
      		return null;
  	    }
  	}

  	/**
   	* Return milestones from the previous old rendezvous point
   	* that was suspended. Description for the rendezvous point exists
   	* in the same attribute in which currend rendezvous exists
   	*/
  	public ErrorCode getOtherRendezvousMilestones(
  	                     ListSetHolder io_rendMilestones)
  	{
        try
        {
            io_rendMilestones.value =
              new ProtectableListSet(io_rendMilestones.value);
            BxRendezvous lastRend = null;
            BxRendezvousHolder lastRendH =
                 new BxRendezvousHolder(lastRend);
            getLastAchievedRENDEZVOUS(lastRendH);
            lastRend = lastRendH.value;

            //------------------------------------------------------
            // If the last achieved milestone was found than bring
            //   all milestones that are associated to it.
            //------------------------------------------------------

            if (lastRend != null)
            {
                io_rendMilestones.value.
                    addAll(lastRend.getMilestonesVal());
            }
            return ErrorCode.successCN;
        }

        //---------------------------------
        // Handling error conditions
        //---------------------------------

        catch( Exception ilErrorException )
        {
            IlMessage msg = new
                IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
    }

   	/**
   	* return the last achieved rendevouz point that
   	* exists.
   	*/
  	public void getLastAchievedRENDEZVOUS(
  	                   BxRendezvousHolder ioRendezvous)
  	{
        try
        {
            RendezvousStatusTP.RendezvousStatus rendStat = null;
            ioRendezvous.value = null;

            setUndetermined(_RENDEZVOUS);
            Iterator rendIterator =
                getRENDEZVOUS().iterator();

        			 while ( rendIterator.hasNext() )
       			    {
        				  BxRendezvous rend = (BxRendezvous)rendIterator.next();
                  rendStat = rend.getStatus();

            		 	if( rendStat != null &&
                        ( rendStat ==
                            (RendezvousStatusTP.RendezvousStatus)RendezvousStatusTP.def.
                              findByCode("AC") ||
                          rendStat ==
                              (RendezvousStatusTP.RendezvousStatus)RendezvousStatusTP.def.
                                findByCode("RE") ||
                          rendStat ==
                              (RendezvousStatusTP.RendezvousStatus)RendezvousStatusTP.def.
                                 findByCode("SU") ) )
          					{
          						//--------------------------------------------------------
            		    // Proceeding to the next milestone: the inner rendezvous is
          	  			// reached when the milestoe has been achieved, reached or
          						// suspended
          					  //--------------------------------------------------------

          					continue;
            		  }
        				  ioRendezvous.value = rend;
       			    }
        }
    	//---------------------------------
        // Handling error conditions
        //---------------------------------
    	catch( Exception ilErrorException )
    	{
            IlMessage msg = new
            IlMessage( 3009, ilErrorException, true );
            IlSession.getSession().getMessageStack().push( msg );
            return;
    	}
  	}

  //----------------------Adapter Methods---------------------------

  /**
   * Adapter method.
   * Gets the due date of the Milestone.
   */
  public Date getDueDate()
  {
    return getDueDateVal();
  }

  /**
   * Adapter method.
   * Sets the due date of the Milestone.
   */
  public void setDueDate(Date dueDate)
  {
    setdueDate(dueDate);
  }

  /**
   * Getter for Milestone Status.
   */
  public MilestoneStatusTP.MilestoneStatus getMilestoneStatus()
  {
  	return getMilestoneStatusVal();
  }

  /**
   * Getter for MilestoneType.
   */
  public MilestoneTypeTP.MilestoneType getMilestoneType()
  {
    return getMilestoneTypeVal();
  }

  /**
   * In case of split need to handle in quantity OAs constranits.
   */
  public ErrorCode handleInQuantityConstraintsForSplit(
      ProcessObject origianlQuantityProcessObject,
      ProcessObject newQuantityProcessObject)

  {
    OmOrderActionHolder io_originalQuantityOA =
         new OmOrderActionHolder(
             (OmOrderAction)origianlQuantityProcessObject);
    OmOrderActionHolder io_newQuantityOA =
         new OmOrderActionHolder(
             (OmOrderAction)newQuantityProcessObject);
    return handleInQuantityConstraintsForSplit(
             io_originalQuantityOA, io_newQuantityOA);
  }

  /**
   * This is an adapter method for the abstract Milestone interface
   * provided by the scheduler. Setting the Configuration of the MS
   *
   * @param Configuration
   */
  public void setConfiguration(ConfigurationTP.Configuration config){
    setOaConfigurationVal(config);
  }

  /**
   * This is an adapter method for the abstract Milestone interface
   * provided by the scheduler.getting the Configuration of the MS
   *
   * @return Configuration
   */
  public ConfigurationTP.Configuration getConfiguration(){
    return getoaConfiguration();
  }

  /**
  *@return ListSet -all dependent milestones
  */
   public ListSet getDependentMilestones(boolean allLevels){

     ListSetHolder h = new ListSetHolder();
     if (getDependentMilestones(allLevels,h) == ErrorCode.successCN)
     {
       return (ListSet)h.value;
     }
     return EpiCollections.EMPTY_LISTSET;
   }
  /**
  * Getter for Early Date
  */
  public Date getEarlyDate()
  {
  	return getEarlyDateVal();
  }

  /**
  * Setter for Early Date
  */
  public void setEarlyDate(Date date)
  {
  	setEarlyDateVal(date);
  }

  /**
  * Masked method.
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.Sets the early date of the Milestone.
	*
	* @param Date aEarlyDate - the date by which the Milestone should
  * be achieved.
 	*
 	* @return void
  */
  public void initiateEarlyDate( Date date ){
    setearlyDate(date);
  }

  /**
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.
	* Return the order action this milestone is bound to.
	*
 	* @return OrderAction
 	*/
  public ProcessObject getProcessObject()
  {
  	return getOrderActionVal();
  }

  /**
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.
	* Function for getting the Rendezvous to which this
	* milestone is attached
  	*
 	* @return Rendezvous
 	*/
  public Rendezvous getRendezvous()
  {
    BxRendezvousHolder h = new BxRendezvousHolder();
    getRENDEZVOUSVal(h);
    return (Rendezvous)h.value;
  }

  /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Masked function for resetting the rendezvous.
      *
      * @return void
      */
  	public void resetRendezvous(){
  		resetRENDEZVOUS();
  	}

    /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Function for getting a list of dependencies to which this
	  * milestone is attached.
	  *
    * @return List - of Dependencies
    */

	public List getDependencies()
  	{
    	ListSetHolder h = new ListSetHolder();
    	getDEPENDENCYsVal(h);
    	return (List) h.value;
  	}

    /**
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.
	* Function for bounding a Dependency to this milestone.
	*
	* @param Dependency aDependency
    *
    * @return void
    */
    public void addDependency(Dependency dependency)
  	{
    	addDependency( new BxDependencyHolder( (BxDependency) dependency )  );
  	}

    /**
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.
	* Function for removing a Dependency from this milestone.
	*
    * @param Dependency aDependency
    */
    public void removeDependency(Dependency dependency)
  	{
    	// Get identity recognize for relation
      BxDependency dep = (BxDependency)dependency;
      deleteDependency(dep.getIdVal());

    	// Set dominated dependency on related milestone
      BxMilestoneRs theDependent = (BxMilestoneRs)
                                   dependency.getDependentMilestone();
      theDependent.setdominantMSCounter( theDependent.getdominantMSCounter() - 1 );

    	return;
  	}

   /**
	* This is an adapter method for the abstract Milestone interface
	* provided by the scheduler.
	* Function for bounding a Rendezvous to this Milestone.
	*
	* @param Rendezvous rendezvous
	* @return void
	*/
  	public void setRendezvous(Rendezvous rendezvous) {
  		 setRENDEZVOUSVal( new BxRendezvousHolder((BxRendezvous) rendezvous) );
  	}

  	/**
 	  * This is an adapter method for the abstract Milestone interface
     * provided by the scheduler.
     * Returns the correspondent in-quantity milestones of this Milestone.
	* @return List
	*/
    public List getInQuantityMilestones(){
      ListSetHolder h =  new ListSetHolder();
      getCorrespondentInQuantityOAMilestones(h);
      return (List)h.value;
    }

    /**
    * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Sets the actual status of the Milestone.
	  *
 	  * @param	aCurrentStatus -an OMS MilestoneStatus
	  *					- possible values are:
	  *						1. Milestone's achieved
	  *						2. Milestone's reached
	  *						3. Milestone's waiting
	  *
	  *	@return void
	  */

	public void setMilestoneStatus( MilestoneStatusTP.MilestoneStatus status )
	{
	    setMilestoneStatusVal(status);
	}

    /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Gets the achivement date of the Milestone.
	  */
    public Date getAchievementDate( )
    {
     	return getAchievementDateVal();
    }

    /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Sets the achivement date of the Milestone.
	  *
	  * @param Date aAchievementDate
	  *
	  * @return void
	  */
    public void setAchievementDate( Date date )
    {
     setAchievementDateVal(date);
    }

    /**
	  * Masked method.
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Sets the achivement date of the Milestone.
	  *
	  * @param Date aAchievementDate
	  *
	  * @return void
	  */
    public void initiateAchievementDate( Date date )
    {
      setachievementDate(date);
    }
    /**
    *Maske method.
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Sets the reaching date of the Milestone.
	  *
	  * @param Date aReachingDate
	  *
	  * @return void
	  */
    public void initiateReachingDate( Date date )
    {
      setreachingDate(date);
    }

    /*
    **  Implementing Milestone interface
    */
    public List getDominantDependencies(){
    ListSetHolder h = new ListSetHolder();
    getDominantDependencies(h);
    return (List)h.value;
    }
    /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Gets the reaching date of the Milestone.
	  *
	  * @return Date
	  */
    public Date getReachingDate( )
    {
      return getReachingDateVal();
    }
    /**
	  * This is an adapter method for the abstract Milestone interface
	  * provided by the scheduler.
	  * Sets the reaching date of the Milestone.
	  *
	  * @param Date aReachingDate
	  *
	  * @return void
	  */
    public void setReachingDate( Date date )
    {
      setReachingDateVal(date);
    }

  public boolean isInInitialStatus(){
    return getmilestoneStatus() == MilestoneStatusTP.IN;
  }

  public int getIndex(){
    return getSequenceNum();
  }

  public void setIndex( int index ){
    setSequenceNum(index);
  }

  public void setMilestoneType(MilestoneTypeTP.MilestoneType type)
  {
    setmilestoneType(type);
  }

  public void setProcessObject( ProcessObject processObject ){
    setOrderActionVal((OmOrderAction)processObject);
  }

  public String getStepInstanceId()
  {
    return getMsStepInstanceIdVal();
  }

  public void setStepInstanceId(String newval)
  {
    setMsStepInstanceIdVal(newval);
  }

  public RescheduleReason getRescheduleReason()
  {
    return null;
  }

  public String getRescheduleReasonText()
  {
    return null;
  }

  public boolean isOverdue()
  {
    Date dueDate = getDueDateVal();
    if ( dueDate == null )
    {
      return false;
    }
    Date current = DateTime.getDate();
    return dueDate.before(current);
  }
  public void setOverdue(boolean val)
  {
    throw new UnsupportedOperationException();
  }
  public void setRescheduleReason(RescheduleReason val)
  {
    throw new UnsupportedOperationException();
  }
  public void setRescheduleReasonText(String val)
  {
    throw new UnsupportedOperationException();
  }

  public String getIdForDisplay()
  {
    return getOrderActionRefNum() + " " + getmilestoneType();
  }

  public ErrorCode lockEntityInTransaction()
  {
    try
    {
      lockInTransaction();
      return ErrorCode.successCN;
    }
    catch (Exception ilErrorException)
    {
      //-------------------------------------------------------------------------
      // Catching errors before returning:
      //-------------------------------------------------------------------------
         IlMessage msg = new IlMessage( 3009, ilErrorException, true );
         IlSession.getSession().getMessageStack().push( msg );
      return ErrorCode.errorCN;
    }
  }

  public void setIdForDisplay(String val)
  {
    throw new UnsupportedOperationException();
  }
}
