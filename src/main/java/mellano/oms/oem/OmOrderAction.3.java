package mellano.oms.oem;

import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.domains.AllocTypeTP;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.OrderActionContext;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * Abstract accessors for order action properties, plus wrapper methods that call them,
 * catch any failure, push it onto the session message stack, and return a safe default.
 * Also covers status list handling and sorting.
 */
public abstract class OmOrderAction extends OmOrderUnit
implements ProcessObject,Persistent,OnCreate,OnLoad
{
  
    protected abstract void setNEG_ASSIGNMENTs(ListSet newval) ;
    protected abstract boolean addNEG_ASSIGNMENTs(Assignment newval) ;
    protected abstract boolean removeNEG_ASSIGNMENTs(Assignment oldval);
   
    protected abstract  String getbpName() ;
     protected abstract  void   setbpName(String newval) ;

    protected abstract  String   getinitialBpName() ;
    protected abstract  void   setinitialBpName(String newval) ;

    /**
     * The value starts at -2147483647, one above Integer.MIN_VALUE, until a setter runs. It lives
     * in this field rather than behind an abstract accessor.
     */
    private int negotiationDuration = -2147483647;
    protected int  getnegotiationDuration()    { return negotiationDuration; }
    protected void setnegotiationDuration(int val) {  negotiationDuration = val; }

    /**
     * This has the same starting value as negotiationDuration, but the field is protected, so
     * subclasses can write it without the setter.
     */
    protected int  deliveryDuration = -2147483647;
    protected int  getdeliveryDuration()    { return deliveryDuration; }
    protected void setdeliveryDuration(int val) {  deliveryDuration = val;  }

    /**
     * The value starts at -2147483647 until set, like the other duration fields.
     */
    private int notificationDuration = -2147483647;
    protected int  getnotificationDuration() { return notificationDuration; }
    protected void setnotificationDuration(int val) { notificationDuration = val; }

    protected abstract  String					    getsplitStepName();
    protected abstract  void						    setsplitStepName(String val);

	/**
	 * Id of the order unit which created the order action
	 */
	public abstract String getcreatorId();

	public abstract void setcreatorId(String newval);

	public abstract String getlastUpdatedUser();

	protected abstract void setlastUpdatedUser(String newval);

    /**
     * A null value never overwrites the stored user. An unchanged value skips the setter, so no
     * write happens when nothing differs.
     */
    public void setlastUpdatedUserVal(String val) {
        if ((val != null) && (!val.equals(getlastUpdatedUser())))
            setlastUpdatedUser(val);
    }

    protected abstract AllocTypeTP.AllocType getassignmentAllocationType();

    protected abstract void setassignmentAllocationType(AllocTypeTP.AllocType val);

   protected abstract int getdescendantsFlags();

   protected abstract void setdescendantsFlags(int x);

    /**
     * The value is held in a plain field that starts as null, not behind an abstract accessor like
     * most attributes.
     */
    private mellano.oms.apcore.ApContext apContext = null;
    protected mellano.oms.apcore.ApContext getapContext() { return apContext; }
    protected void setapContext(mellano.oms.apcore.ApContext val) { apContext = val; }

    public abstract double getincomingXmlId();

    public abstract void setincomingXmlId(double newval);

    public abstract boolean getisOnHold();

    public abstract void setisOnHold(boolean newval);
    
    public abstract String getstrConfigOA();

    public abstract void setstrConfigOA(String newval);

    /**
     * The priority of the Orderable in a negotiation process.
     */
    protected abstract int getpriorityNeg();

    protected abstract void setpriorityNeg(int newval);

    /**
     * If true, rendezvous is considered for scheduling of this order.
     */
    protected abstract boolean getscheduleRendezvousInd();

    protected abstract void setscheduleRendezvousInd(boolean newval);

    /**
     * The list of historical Assignment entities.
     */
    protected abstract List getassignmentHistory();

    protected abstract void setassignmentHistory(List newval);

    // wrapper for add multi-attach  method
    protected abstract boolean addassignmentHistory(Integer val);

    protected abstract boolean removeassignmentHistory(Integer oldval);

    protected abstract boolean getaddProductToOfferInd();
    protected abstract void setaddProductToOfferInd(boolean newval);

    protected abstract String getbackAssignmentId();
    protected abstract void setbackAssignmentId(String newval);

	protected abstract String getapplicationReferenceId();
	protected abstract void setapplicationReferenceId(String newval);
	protected abstract String getapplicationReferenceName();
	protected abstract void setapplicationReferenceName(String newval);

    public abstract OmOrderAction getoriginatingOA();
    public abstract void setoriginatingOA(OmOrderAction newval);

    protected abstract List getrequestIds();
    protected abstract void setrequestIds(List newval);
    protected abstract boolean addrequestIds(String val);

    protected abstract int getcontinueOA();
    protected abstract void setcontinueOA(int newval);

    public abstract Date getceaseServiceRequiredDate();
    public abstract void setceaseServiceRequiredDate(Date newval);

	public abstract Date getprovisioningCompletionDate();
    public abstract void setprovisioningCompletionDate(Date newval);

     protected abstract OrderActionGroup getOA_GROUP();
     protected abstract void setOA_GROUP(OrderActionGroup newval);

    protected abstract CancelAllowedTP.CancelAllowed getcancelAllowed();
    protected abstract void setcancelAllowed(CancelAllowedTP.CancelAllowed newval);

    public abstract String getreasonId();
    public abstract void setreasonId(String newval);

    public abstract String getreasonFreeText();
    public abstract void setreasonFreeText(String newval);
    
    /**
     *  The set of order action statuses, which belongs to the order action, 
     *  interpreted as "current" (relevant).
     */
    protected abstract ListSet getcurrentSTATUS();
    protected abstract void setcurrentSTATUS(ListSet newval);
    // wrapper for add multi-attach  method
    protected abstract boolean addcurrentSTATUS(OmStatus val);

    /**
     *  The set of order action statuses, which belongs to the order action, 
     *  interpreted as "historical" (irrelevant).
     */
    protected abstract ListSet gethistorySTATUS();
    protected abstract void sethistorySTATUS(ListSet newval);
    // wrapper for add multi-attach  method
    protected abstract boolean addhistorySTATUS(OmStatus val);
    
    /**
     *  The statuses and documents records of the order action.
     */
    protected abstract OmDocInfo getOA_DOCS();
    protected abstract void setOA_DOCS(OmDocInfo newval);

    protected abstract InstAddressTP.InstAddress getinstAddressType();
    protected abstract void setinstAddressType(InstAddressTP.InstAddress newval);

    protected abstract boolean getamendDueDateInd();
    protected abstract void setamendDueDateInd(boolean newval);
    protected abstract AmendAllowedTP.AmendAllowed getAmendAllowedInd();
    protected abstract void setAmendAllowedInd(AmendAllowedTP.AmendAllowed newval);
    protected abstract boolean getreplaceOfferInd();
    protected abstract void setreplaceOfferInd(boolean newval);
    
      public abstract ListSet getm_trackingApp();
      public abstract void setm_trackingApp(ListSet newval);
      
      // wrapper for add multi-attach  method
      public abstract boolean addm_trackingApp(OmtrackingApplication val);
      
      protected abstract Omisp getm_ISP();
      protected abstract void setm_ISP(Omisp newval);

      
      public abstract Date getm_provisioningDate();
      public abstract void setm_provisioningDate(Date newval);
          
    
    protected abstract List getactivityNames();
    protected abstract void setactivityNames(List newval);
    
    protected abstract ListSet getcriterias();
    protected abstract void setcriterias(ListSet newval);
    protected abstract boolean addcriterias(Criteria val);
    
    /**
      * The list of the open Synchronization Groups (material/infrastructure) where order action is waiting as a succesor. 
      * @see SyncGroup
      */
    
    protected abstract ListSet getsyncGroups();
    protected abstract void setsyncGroups(ListSet newval);
    protected abstract boolean removesyncGroups(SyncGroup oldval);
    
    public abstract Set getsentContractNames();
    public abstract void setsentContractNames(Set newval);
    public abstract boolean addsentContractNames(String newval);
    public abstract boolean removesentContractNames(String newval);
    
    protected abstract boolean getisInError();
    protected abstract void setisInError(boolean newval);
    
    protected abstract Date getfutureResumeDate();
    protected abstract void setfutureResumeDate(Date newval);
    /**
     * This is the wrapper pattern used throughout the class. The abstract accessor is called, any
     * exception is pushed onto the session message stack as message 3009, and a default is
     * returned instead of rethrowing. Getters fall back to null, false, AmendAllowedTP.NA or
     * EpiCollections.EMPTY_LISTSET. Setters return ErrorCode.errorCN, or nothing when void.
     */
    public  Date getfutureResumeDateVal() {
                try {
                    return getfutureResumeDate();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
      }

      public void setfutureResumeDateVal(Date val) {
                  try {
                    setfutureResumeDate(val);
                  } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                   }
      }
      
    public boolean getisInErrorVal() {
                try {
                    return getisInError();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return false;
                        }
      }
      
      public void setisInErrorVal(boolean val) {
                    try {
                      setisInError(val);
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                     }
      }  
    
    protected abstract int getitempartitionKey();
    protected abstract void setitempartitionKey(int newval);
    
    /**
     * Unlike the other Val accessors, the partition key accessors have no catch, so any exception
     * from the abstract accessor reaches the caller.
     */
    public int getItemPartitionKeyVal() { return getitempartitionKey(); }
    
    public void setItemPartitionKeyVal(int val) { setitempartitionKey(val); }
      
    protected abstract OrderActionContext getorderActionContext();
    protected abstract void setorderActionContext(OrderActionContext newval);
    
     public OrderActionContext getorderActionContextVal() {
                try {
                    return getorderActionContext();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
      }
      
      public void setorderActionContextVal(OrderActionContext val) {
                try {
                      setorderActionContext(val);
                  } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
      }
 
   
    /**
     * This returns the first current status whose order action id equals iOrderActionId and whose
     * status is the same instance as iOaStatus. The match is in iteration order of the current
     * set.
     */
    public OmStatus findStatusInCurrent(String iOrderActionId,OmOaStatusTP.OmOaStatus  iOaStatus)
    {		
		try
		{ 
			String tmpOrderActionId = null;
			OmOaStatusTP.OmOaStatus tmpOaStatus=null;

                       Iterator _itr_relevant = getcurrentSTATUS().iterator();
                       while (_itr_relevant.hasNext()) {
                        OmStatus relevant = (OmStatus)_itr_relevant.next();

				 tmpOrderActionId = relevant.getOrderActionIdVal();
				 tmpOaStatus = relevant.getOaStatusVal();

				// A null iOrderActionId throws here. The catch then pushes a message and the
				// method returns null, the same result as "not found". Only the message stack
				// tells the two cases apart.
				if ((iOrderActionId.equals(tmpOrderActionId)) &&
					(iOaStatus == tmpOaStatus))
				{		
					return relevant;
				}
			}
		}
		
		catch(Exception e) {
		IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}
     
    
    public Omisp getOMISP()
    {
          try {
          return getm_ISP();
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
                        }
    

    }
    
    /**
     * This returns successCN when the abstract setter completes and errorCN when it throws. In
     * either case the caller must check the returned code, since nothing is rethrown.
     */
    public ErrorCode setOMISP(Omisp newval)
    {
         try {
              this.setm_ISP(newval);
              return ErrorCode.successCN;
              } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
              }
    }

    public boolean getAmendDueDateIndVal()
    {
    try {
        return getamendDueDateInd();
                  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return false;
                    }
    }
      
    public ErrorCode setAmendDueDateIndVal(boolean newval)
    {
          try {
        setamendDueDateInd(newval);
        return ErrorCode.successCN;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    public AmendAllowedTP.AmendAllowed getAmendAllowedIndVal()
    {
    try {
        return getAmendAllowedInd();
                  } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                    IlSession.getSession().getMessageStack().push(msg);
        // On failure the caller receives AmendAllowedTP.NA rather than null, so the result can be
        // used without a null check.
        return AmendAllowedTP.NA;
                    }
    }

    public ErrorCode setAmendAllowedIndVal(AmendAllowedTP.AmendAllowed newval)
    {
          try {
        setAmendAllowedInd(newval);
        return ErrorCode.successCN;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009,e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }

    public boolean getReplaceOfferIndVal()
    {
    try {
          return getreplaceOfferInd();
              } catch (Exception e) {
        IlMessage msg = new IlMessage(3009,e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
                }
      }

      public ErrorCode setReplaceOfferIndVal(boolean newval)
    {
          try {
          setreplaceOfferInd(newval);
          return ErrorCode.successCN;
         } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        }
      }
          public ListSet getTrackingApplication(){
          try {
            return getm_trackingApp();
            } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
              IlSession.getSession().getMessageStack().push(msg);
              // On failure the shared empty constant is returned. setCurrentStatusVal tests for
              // this exact instance by identity.
              return EpiCollections.EMPTY_LISTSET;
              }
    }

    public InstAddressTP.InstAddress getInstAddressTypeVal() {
                try {
                    return getinstAddressType();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }
    
    /**
     * The install address type is stored as given. A null value is passed to the abstract setter
     * without any check.
     */
    public ErrorCode setInstAddressTypeVal(InstAddressTP.InstAddress newval) {
                try {
                    setinstAddressType(newval);
                    return ErrorCode.successCN;
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
      }
    /**
      * This method returns the Cancel allowed attribute value
      */
       
         public CancelAllowedTP.CancelAllowed getCancelAllowedVal() {
                try {
                    return getcancelAllowed();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }
    
     /**
      * This method sets the Cancel allowed attribute value in the orderAction.
      */
     public ErrorCode setCancelAllowedVal(CancelAllowedTP.CancelAllowed iNewval)
     {
            try {
                        setcancelAllowed(iNewval);
                            return ErrorCode.successCN;
                        } catch (Exception e) {
                  IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }                                 
	public String getReasonIdVal() {
                try {
                    return getreasonId();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
	}

    public ErrorCode setReasonIdVal(String newval) {
                try {
                    setreasonId(newval);
                    return ErrorCode.successCN;
                 } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
	}

    public String getReasonFreeTextVal() {
                try {
                    return getreasonFreeText();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return null;
            }
    }


     public ErrorCode setReasonFreeTextVal(String newval) {
                try {
                    // Only this setter passes its input through OmHooks.remarkForbiddenStrings
                    // before storing it. The stored free text can therefore differ from newval.
                    setreasonFreeText(OmHooks.remarkForbiddenStrings(newval));
                    return ErrorCode.successCN;
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
    }

     public void addHistoryStatus(OmStatus newval) {
                try {
                    // A new list is built from the current history plus the new status, and it
                    // replaces the attached set as a whole. The addhistorySTATUS accessor is not
                    // used here.
                    UniqueList hStatus = new  UniqueList(gethistorySTATUS());
                hStatus.add(newval);
                sethistorySTATUS(hStatus);
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
        }

    /**
     * Callers that add many statuses at once go through setCurrentStatusVal, which calls this
     * method for each element.
     */
    public void addCurrentStatus(OmStatus newval) {
        try {
                // The local add happens first. If the parent lookup or the parent add then throws,
                // the status stays on this order action and the failure is only pushed to the
                // message stack.
                addcurrentSTATUS(newval);
                // Only a quantity order action passes the status up. The call is recursive, so the
                // status climbs the parent chain for as long as each parent is also a quantity
                // order action.
                if (getConfigOAVal() == Ilconstant.inQuantity) {
                    //we should add "newval" to the parent
                    AnyObjectHolder parentH = new AnyObjectHolder();
                    IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(), parentH);
                    OmOrderAction parent = (OmOrderAction)parentH.value;
                    parent.addCurrentStatus(newval);
                }
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                    }
        }

      public ListSet getHistoryStatusVal() {
                try {
                    // The starting value is overwritten at once by the size of the history set.
                    int sz = -2147483647;
                    sz = gethistorySTATUS().size();
                    //Sort
                      if ((gethistorySTATUS() != null) &&
                        (sz > 1)) {

                        //Use of ArrayList
                        java.util.List ul = new java.util.ArrayList(gethistorySTATUS());
                        // Collections.sort is stable, so statuses that compareByStartDate ranks
                        // equal keep their previous relative order. For example, two statuses with
                        // the same start date stay in the order they were stored.
                        java.util.Collections.sort(ul,
                                                   new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    return compareByStartDate(o1, o2);
                                    }
                            });

                        //add to the ListSet
                        ListSet ls = new TypedListSet(Object.class);
                        ls.addAll(ul);
                        // The stored history set is replaced by the sorted copy, so later reads
                        // see start-date order. A set of zero or one element is left untouched.
                        setHistoryStatusVal(ls);
                    }
                    return gethistorySTATUS();
                } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return EpiCollections.EMPTY_LISTSET;
            }
      }
         /**
          * This is a direct replace with no sorting or parent propagation, unlike
          * setCurrentStatusVal.
          */
         public ErrorCode setHistoryStatusVal(ListSet newval) {
                try {
                    sethistorySTATUS(newval);
                    return ErrorCode.successCN;
                    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
                        IlSession.getSession().getMessageStack().push(msg);
                        return ErrorCode.errorCN;
            }
      }

          public ListSet getCurrentStatusVal() {
                    try {
                        // The starting value is overwritten at once by the size of the current
                        // set.
                        int sz = -2147483647;
                        sz = getcurrentSTATUS().size();
                        //Sort
                          if ((getcurrentSTATUS() != null) &&
                            (sz > 1)) {

                            //Use of ArrayList
                            java.util.List ul = new java.util.ArrayList(getcurrentSTATUS());
                            java.util.Collections.sort(ul,
                                                       new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        return compareByStartDate(o1, o2);
                                        }
                                });

                            //add to the ListSet
                            ListSet ls = new TypedListSet(Object.class);
                            ls.addAll(ul);
                            // Reading the statuses writes them back in sorted order, so this
                            // getter has side effects. It replaces the stored set and, for a
                            // quantity order action, also resets the parent's current statuses.
                            setCurrentStatusVal(ls);
                        }
                        return getcurrentSTATUS();
                    } catch (Exception e) {
                IlMessage msg = new IlMessage(3009,e, true);
                            IlSession.getSession().getMessageStack().push(msg);
                            return EpiCollections.EMPTY_LISTSET;
                }
         }
          
       // for quantity
       public ErrorCode setCurrentStatusVal(ListSet newval) {
                   try {
                       // The current set is emptied before anything else. If newval is null, the
                       // iterator call below throws after this point, so the method returns
                       // errorCN and leaves this order action with no current statuses.
                       setcurrentSTATUS(EpiCollections.EMPTY_LISTSET);
                       // This is an identity check against the shared constant, so only
                       // EpiCollections.EMPTY_LISTSET itself skips the rebuild. Any other empty
                       // set still reaches the quantity branch and replaces the parent's current
                       // statuses with an empty set.
                       if (newval != EpiCollections.EMPTY_LISTSET) {
                           //we should add all newval to the current status
                           Iterator _itr = newval.iterator();
                           while (_itr.hasNext()) {
                               OmStatus os = (OmStatus)_itr.next();
                               // Each status goes through addCurrentStatus, so for a quantity
                               // order action every element is also added to the parent, one at a
                               // time.
                               addCurrentStatus(os);
                           }
                           // After the per-element adds, the parent's current set is replaced
                           // wholesale with newval. The parent therefore ends up holding exactly
                           // newval, and the same rule then applies to its own parent in turn.
                           if (getConfigOAVal() == Ilconstant.inQuantity) {
                               //we should add "newval" to the parent
                               AnyObjectHolder parentH = new AnyObjectHolder();
                               IlQuery.getEntityByKey(OmOrderAction.class, getParentOrderUnitIdVal(), parentH);
                               OmOrderAction parent = (OmOrderAction)parentH.value;
                               parent.setCurrentStatusVal(newval);
                           }
                       }
                       return ErrorCode.successCN;
                       } catch (Exception e) {
               IlMessage msg = new IlMessage(3009,e, true);
                           IlSession.getSession().getMessageStack().push(msg);
                           return ErrorCode.errorCN;
               }
         }

    /**
     * These are element class names for the multi-valued attributes. The OmStatus casts in this
     * class rely on currentSTATUS and historySTATUS holding OmStatus. The name strings must stay
     * fully qualified and match the accessor types above.
     */
    public static final String atch$assignmentHistory$ElementType = "java.lang.Integer";
    public static final String atch$requestIds$ElementType = "java.lang.String";
    public static final String atch$currentSTATUS$ElementType = "mellano.oms.oem.OmStatus";
    public static final String atch$historySTATUS$ElementType = "mellano.oms.oem.OmStatus";
    public static final String atch$m_trackingApp$ElementType = "mellano.oms.oem.OmtrackingApplication";
    public static final String atch$activityNames$ElementType = "java.lang.String";
    public static final String atch$criterias$ElementType = "mellano.oms.ahi.ahsynch.Criteria";
    public static final String atch$syncGroups$ElementType = "mellano.oms.ahi.ahsynch.SyncGroup";
    public static final String atch$sentContractNames$ElementType = "java.lang.String";
    private Service icsService;
    /**
     * These are method signature strings kept as constants. They must match the named methods if
     * those methods change.
     */
    public static final String atch$getHistoryStatusVal$Signature = "mellano.oms.oem.OmStatus[] getHistoryStatusVal( )";
    public static final String atch$getCurrentStatusVal$Signature = "mellano.oms.oem.OmStatus[] getCurrentStatusVal( )";
    public static final String atch$getDependentOrderActions$Signature = "mellano.oms.infra.ErrorCode getDependentOrderActions( mellano.oms.oem.OmOrderAction[], boolean)";
    public static final String atch$getRendezvousOrderActions$Signature = "mellano.oms.infra.ErrorCode getRendezvousOrderActions( mellano.oms.oem.OmOrderAction[], mellano.oms.infra.domains.MilestoneTypeTP$MilestoneType, boolean)";
    public static final String atch$getOrderActionByParentOAId$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByParentOAId( java.lang.String)";
    public static final String atch$getOrderActionByOrderId$Signature = "mellano.oms.oem.OmOrderAction[] getOrderActionByOrderId( java.lang.String)";
    public static final String atch$getAmendingOA$Signature = "ErrorCode getAmendingOA( mellano.oms.oem.OmOrderAction[])";
}
