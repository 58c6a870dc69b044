/*
 * Models a rendezvous as a persistent entity whose fields are read and written through abstract
 * accessors, and whose MILESTONEs list links it to BxMilestoneRs objects. addMilestone,
 * removeMilestone and deleteRendezvous keep a BxRendRel record in step with each link they change.
 * The *Val wrappers and lifecycle methods catch any exception, push message 3009 onto the session
 * message stack, and report failure as false, null, errorCN or an empty ListSet instead of
 * throwing. Deleting, suspending and restoring all change the isDeleted flag, either directly or
 * through setStatus, and isActiveRD reads that flag to guard delete and suspend.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.Rendezvous;
import mellano.ofc.process.RescheduleReason;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.RendezvousStatusTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class BxRendezvous extends IlEntity implements Rendezvous, Persistent
{
  public static final String atch$MILESTONEs$DeleteConstraint = "Yes";

  public static final String atch$BxRendezvous$CacheManagedClass = "Yes";

  public static final String atch$BxRendezvous$PublishChange = "Yes";

  public static final String atch$BxRendezvous$PrimaryKey = "ObjName";

  /**
   * Resolved once when the class loads; eraseMilestones passes it to setUndetermined.
   */
  public static final Attribute _MILESTONEs = Utils.requireAttribute(BxRendezvous.class, "MILESTONEs");

  /**
   * Looks the entity up through the current DataManager and returns it typed as IlEntity, so
   * callers must cast it again. getByRendezvousId goes through IlQuery instead.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(BxRendezvous.class, pk);
  }

  /**
   * Unlike the wrappers below, this lets DataManagerException reach the caller.
   */
  public static IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(BxRendezvous.class, pk);
  }

  public abstract String getid();

  public abstract void setid(String id);

  public abstract BooleanValTP.BooleanVal getisMandatory();

  public abstract void setisMandatory(BooleanValTP.BooleanVal isMandatory);

  public abstract Date getdueDate();

  public abstract void setdueDate(Date dueDate);

  public abstract Date getachievementDate();

  public abstract void setachievementDate(Date achievementDate);

  public abstract Date getreachingDate();

  public abstract void setreachingDate(Date reachingDate);

  public abstract String getrendDescription();

  public abstract void setrendDescription(String rendDescription);

  protected abstract BooleanValTP.BooleanVal getisDeleted();

  protected abstract void setisDeleted(BooleanValTP.BooleanVal isDeleted);  

  protected abstract RendezvousStatusTP.RendezvousStatus getrendStatus();

  protected abstract void setrendStatus(RendezvousStatusTP.RendezvousStatus rendStatus);

  protected abstract String getreferenceOaId();

  protected abstract void setreferenceOaId(String referenceOaId);
  
  /**
   * The methods below pass RendezvousStatusTP.AC, RE and SU rather than these strings.
   */
  public static final String activeRendCN = "AC";  
  public static final String replacedRendCN = "RE";
  public static final String suspendedRendCN = "SU";      

  public static final String atch$MILESTONEs$ElementType = "mellano.oms.bpaproxy.BxMilestoneRs";

  public static final String atch$getMilestonesVal$Signature = "mellano.oms.bpaproxy.BxMilestoneRs[] getMilestonesVal( )";

  public abstract ListSet getMILESTONEs();

  public abstract void setMILESTONEs(ListSet milestones);

  public abstract boolean addMILESTONEs(BxMilestoneRs milestone);

  public abstract boolean removeMILESTONEs(BxMilestoneRs milestone);


  /**
   * True only if every milestone's status is the very same object as achievedStatus, since the
   * comparison is by reference. An empty milestone list therefore counts as achieved.
   */
  public boolean isAchieved()
  {
    try
    {
       for (Iterator _itr = getMILESTONEs().iterator(); _itr.hasNext();)
       {
        BxMilestoneRs ms = (BxMilestoneRs) _itr.next();
        if (ms.getMilestoneStatusVal() != BxMilestoneRs.achievedStatus)
        return false;
      }
      return true;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Each milestone decides for itself through its own isReached. An empty list returns true, and
   * an exception reports 3009 and returns false.
   */
  public boolean isReached()
   {
     try
     {
        // Check for each milestone
      for (Iterator _itr_ms = getMILESTONEs().iterator(); _itr_ms.hasNext();)
      {
        BxMilestoneRs ms = (BxMilestoneRs) _itr_ms.next();
        if (!ms.isReached())
          return false;
      }
      // the same, all the milestones are reached, so the rendezvous reached too.
     return true;
   }
   catch (Exception e)
   {
    IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg);
    return false;
  }

}

  /**
   * On failure it returns the shared EpiCollections.EMPTY_LISTSET, so callers get an empty list
   * rather than null.
   */
  public ListSet getMilestonesVal()
   {
    try
    {
      return getMILESTONEs();
    }
     catch (Exception e)
     {
     IlMessage msg = new IlMessage(3009,e,true);
     IlSession.getSession().getMessageStack().push(msg);
     return EpiCollections.EMPTY_LISTSET;
     }
   }

  /**
   * Active means the flag is the BooleanValTP.FALSE constant, compared by reference. A null or any
   * other value counts as inactive.
   */
  public boolean isActiveRD()
  {
    try
    {
      return getisDeleted() == BooleanValTP.FALSE;
    }
    catch (Exception e )
    {
     IlMessage msg = new IlMessage(3009,e,true);
     IlSession.getSession().getMessageStack().push(msg);
     return false;
    }
  }
  
  
  /**
   * The steps are: refuse if inactive; refuse if mandatory unless deleteMandatory is set; set
   * isDeleted to TRUE; unlink every milestone; then re-evaluate the milestones that came free. Any
   * step that fails ends the call with false.
   */
  public boolean deleteRendezvous(boolean deleteMandatory)
  {
    try
    {
      // Collects only those milestones whose dominant counter reads zero after unlinking and that
      // report themselves reached.
      List availableMilestonesList = new TypedList (BxMilestoneRs.class);

      // Seeds the holder before the first pass. Each pass then copies back whatever value
      // getDominantMSCounterVal leaves in the holder.
      int domMSCount = -2147483647;
      
      if (!isActiveRD())
      {
        // this is not an active rendezvous, so can not be deleted again
        IlSession.getSession().getMESSAGE_STACKVal().push(485, new TypedList(java.lang.String.class), null, null, null, null, 0);
        return false;
      }
       
       // Passing deleteMandatory as true skips this check, so mandatory rendezvous can still be
       // deleted on request.
       if (!deleteMandatory && getisMandatory() == BooleanValTP.TRUE)
       {
          // the rendezvous is mandatory and it is mandatory to suspend it
          // instead of remove it.
          IlSession.getSession().getMESSAGE_STACKVal().push(563, new TypedList(java.lang.String.class), null, null, null, null, 0);
          return false;
      }
      // set the entity to be "soft' deleted
      setisDeleted(BooleanValTP.TRUE);
      // first remove the instance-instance relation
       for (Iterator _itr_ms = getMILESTONEs().iterator(); _itr_ms.hasNext();)
       {
        BxMilestoneRs ms = (BxMilestoneRs) _itr_ms.next();
        // The BxRendRel record goes first, then the milestone's back link to this rendezvous.
        if (!BxRendRel.deleteRendRel(this, ms))
        { 
           return false;
        }
        ms.deleteFromRENDEZVOUS(this);
        // after deletion if the milestone can be reached it has to re-evaluated           
        // it was dominant on some rendezvous for reaching
        IntegerHolder domMSCountH = new IntegerHolder(domMSCount);
        ms.getDominantMSCounterVal(domMSCountH);
        domMSCount = domMSCountH.value;
        // For example, if the holder comes back as 0 and ms.isReached() is true, ms is queued. Any
        // other count leaves it out.
        if (domMSCount == 0 && ms.isReached())
        {
          availableMilestonesList.add(ms);
        }
      }
       // re-evaluate the milestones that became available after the removal
       if (BxMilestoneController.reevaluateMilsetones(new UniqueList(availableMilestonesList)) != ErrorCode.successCN)
       {
        return false;
       }  
      return true;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  
/**
 * Has the same active and mandatory guards as deleteRendezvous. It then sets the status to SU,
 * which also rewrites isDeleted, and records the order action id of ioAmdMilestone.value as the
 * reference. A null holder value throws inside the try, so the call reports 3009 and returns
 * false.
 */
public boolean suspendRendezvous(BxMilestoneRsHolder ioAmdMilestone, boolean suspendMandatory)
{
    try
    {
      if (!isActiveRD())
      {
        // this is not an active rendezvous, so can not be deleted again
        IlSession.getSession().getMESSAGE_STACKVal().push(485, new TypedList(java.lang.String.class), null, null, null, null, 0);
        return false;
      }

       if (!suspendMandatory && getisMandatory() == BooleanValTP._1)
       {
          // the rendezvous is mandatory and it is mandatory to suspend it
          // instead of remove it.
          IlSession.getSession().getMESSAGE_STACKVal().push(563, new TypedList(java.lang.String.class), null, null, null, null, 0);
          return false;
      }

      if (setStatus(RendezvousStatusTP.SU) != ErrorCode.successCN)
      {
        return false;
      }
      else
      {
        if (setReferenceOaIdVal(ioAmdMilestone.value.getOrderActionId()) != ErrorCode.successCN)
        {
          return false;
        }
      }

      return true;
    }

    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
      }
    }

    /**
     * Moves the status to AC when restoring and to RE otherwise, both through setStatus, so
     * isDeleted follows. The current status is not checked first.
     */
    public ErrorCode updateSuspendedRendezvous(boolean isRestoreRendezvous)
    {
      try
      {
        if (isRestoreRendezvous)
        {
          if (setStatus(RendezvousStatusTP.AC) != ErrorCode.successCN)
          {
            return ErrorCode.errorCN;
          }
        }
        else //(referral)
        {
         
          if (setStatus(RendezvousStatusTP.RE) != ErrorCode.successCN)
          {
            return ErrorCode.errorCN;
          }
          
        }
        return ErrorCode.successCN;
      }

     catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
     }
  }

  /**
   * This and the following simple accessors each wrap one abstract accessor. A setter returns
   * successCN or errorCN, and a getter returns the value or null, with 3009 pushed on failure.
   */
  public ErrorCode setAchievementDateVal(Date newval)
  {
    try
    {
      setachievementDate(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setDueDateVal(Date newval)
  {
    try
    {
      setdueDate(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode setReachingDateVal(Date newval)
   {
    try
    {
      setreachingDate(newval);
      return ErrorCode.successCN;
      }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public Date getDueDateVal()
  {
    try
    {
      return getdueDate();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public Date getAchievementDateVal()
  {
    try
    {
      return getachievementDate();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public Date getReachingDateVal()
  {
    try
    {
      return getreachingDate();
    }
    
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setIdVal(String newval)
  {
    try
    {
      setid(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getIdVal()
  {
    try
    {
      return getid();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setReferenceOaIdVal(String newval)
  {
    try
    {
      setreferenceOaId(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getReferenceOaIdVal()
  {
    try
    {
      return getreferenceOaId();
    }
    
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Maps the Java boolean onto the BooleanValTP.TRUE or FALSE constant that isActiveRD-style
   * reference checks expect.
   */
  public ErrorCode setIsMandatoryVal(boolean newval)
  {
    try
    {
      BooleanValTP.BooleanVal strval = null;
      if (newval)
      {
        strval = BooleanValTP.TRUE;
      }
      else
      {
        strval = BooleanValTP.FALSE;
      }
      setisMandatory(strval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public BooleanValTP.BooleanVal getIsMandatoryVal()
  {
    try
    {
      return getisMandatory();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ErrorCode setRendDescriptionVal(String newval)
  {
    try
    {
      setrendDescription(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public String getRendDescriptionVal()
  {
    try
    {
      return getrendDescription();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Both setStatus and the interface method delete write the flag through this method.
   */
  public ErrorCode setIsDeletedVal(BooleanValTP.BooleanVal newval)
  {
    try
    {
      setisDeleted(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public BooleanValTP.BooleanVal getIsDeletedVal()
  {
    try
    {
      return getisDeleted();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  
  public RendezvousStatusTP.RendezvousStatus getStatus()
  {
    try
    {
      return getrendStatus();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }  

  /**
   * Looks up the isDeleted code from the new status: AC gives code "0" and any other status gives
   * "1". The flag is written first, so if that write fails the status is left unchanged. For
   * example, setStatus(RE) writes findByCode("1") and then stores RE.
   */
  public ErrorCode setStatus (RendezvousStatusTP.RendezvousStatus newval)
  {
    try
    {
      String isDeleted = null;
      
      if (newval == RendezvousStatusTP.AC)
        isDeleted = "0";
      else
        isDeleted = "1";
          //set deleted val according to statuss
      if( setIsDeletedVal((BooleanValTP.BooleanVal)BooleanValTP.def.findByCode( isDeleted )) != ErrorCode.successCN )
      return ErrorCode.errorCN;
      setrendStatus(newval);

      return ErrorCode.successCN;

    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Fills oRendezvous and returns successCN when the key matches. On a miss it pushes message 451
   * carrying the id, clears the holder and returns errorCN. On an exception the holder is left as
   * it was.
   */
  public static ErrorCode getByRendezvousId(String iRendezvousId, BxRendezvousHolder oRendezvous)
  {
    try
    {
      Object obj = null;
      AnyObjectHolder objH = new AnyObjectHolder(obj);
      IlQuery.getEntityByKey(BxRendezvous.class, Utils.strCast(iRendezvousId), objH);
      // If the found object is not a BxRendezvous, this cast throws and the catch reports 3009.
      obj = (BxRendezvous) objH.value;
      if (obj == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(451, EpiCollections.singletonTypedList(String.class, iRendezvousId), null, null, null, null, 0);
        oRendezvous.value = null;
        return ErrorCode.errorCN;
      }
      else
      {
        oRendezvous.value = (BxRendezvous) obj;
        return ErrorCode.successCN;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * A null holder value returns errorCN without pushing any message. Otherwise the milestone is
   * added to MILESTONEs before its BxRendRel record is created, and a null record yields errorCN.
   */
  public ErrorCode addMilestone(BxMilestoneRsHolder ioNewms) 
  {
    try
    {
      BxRendRel rendRel = null;

      if (ioNewms.value == null)
      {
        return ErrorCode.errorCN;
      }

      addMILESTONEs(ioNewms.value);
      // now create a new object that represents the relation of the instance
      rendRel = BxRendRel.createRendRel(this, ioNewms.value);
      if (rendRel == null)
      {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Removes the list entry and then the BxRendRel record. Unlike deleteRendezvous, it does not
   * call deleteFromRENDEZVOUS on the milestone.
   */
  public ErrorCode removeMilestone(BxMilestoneRsHolder ioMs)
  {
    try
    {
      if (ioMs.value == null)
      {
        return ErrorCode.errorCN;
      }
      removeMILESTONEs(ioMs.value);
      if (!BxRendRel.deleteRendRel(this, ioMs.value))
      {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Hands the MILESTONEs attribute to the inherited setUndetermined. No BxRendRel records are
   * deleted here.
   */
  public void eraseMilestones()
  {
    try
    {
      setUndetermined(_MILESTONEs);
    }
    catch (Exception e)
     {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

///////////////////////////// implementation of implicit remote interface 'Rendezvous' ///////////////////////////////

   public Date getDueDate()
   {
        return getDueDateVal();
   }

   public void setDueDate(Date dueDate)
   {
        setDueDateVal( dueDate );
   }

   public void addMilestone(Milestone milestone)
   {
        // The ErrorCode result is dropped. A Milestone that is not a BxMilestoneRs fails the cast
        // here, outside any catch, so the ClassCastException reaches the caller.
        addMilestone( new BxMilestoneRsHolder((BxMilestoneRs)milestone) );
   }

   public void removeMilestone(Milestone milestone)
   {
        // Has the same cast rule and dropped result as addMilestone above.
        removeMilestone( new BxMilestoneRsHolder((BxMilestoneRs)milestone) );
   }

   public void delete()
   {
        // Only the flag is set. Status, milestones and BxRendRel records stay as they are, and the
        // active and mandatory checks of deleteRendezvous are not applied.
        setIsDeletedVal( (BooleanValTP.BooleanVal)BooleanValTP.TRUE );
   }

   public List getMilestones()
   {
        // Gets the same fallback as getMilestonesVal: the shared empty ListSet when reading fails.
        return (List)getMilestonesVal();
   }

    /**
     * No reschedule reason is stored, so both getters always return null.
     */
    public RescheduleReason getRescheduleReason()
  {
    return null;
  }

  public String getRescheduleReasonText()
  {
    return null;
  }

  /**
   * A null due date counts as not overdue. The test is strict, so a due date one hour before
   * DateTime.getDate() gives true, while one equal to it gives false.
   */
  public boolean isOverdue()
  {
    // this rendezvous is overdue if the due date is before the current date
    Date dueDate = getDueDateVal();
    if(dueDate==null)
      return false;
    Date current = DateTime.getDate();
   return dueDate.before(current);
  }
  /**
   * These values are derived or unstored, so all three setters throw
   * UnsupportedOperationException.
   */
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

}
