/*
 * Defines the persistent remark entity attached to an order unit, order action, order or API item;
 * its stored fields are reached only through abstract getters and setters that a concrete subclass
 * supplies. The public *Val wrappers and description accessors call those abstract methods and
 * turn any exception into message 3009 on the session message stack, returning null or
 * ErrorCode.errorCN. newRemark validates its input, builds the key remarkId__elementId, creates
 * the entity through Factory, fills its fields and, for order and order-action remarks, sets the
 * owning order unit as macro lock. getRemark rebuilds the same key to read a remark back.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringArrayHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;

import java.util.Date;
import java.util.List;

/**
 * 
 * Description:
 * Remark attached to Order Unit 
 */

public abstract class OmRemark extends IlEntity
implements
   Persistent,
   HasMacroLock
{
   public static final String atch$OmRemark$PublishChange = "Yes";
   public static final String atch$OmRemark$CacheManagedClass = "Yes";
   /**
    * The primary key named here is the single string that find and create take and that newRemark
    * and getRemark build as remarkId__elementId.
    */
   public static final String atch$OmRemark$PrimaryKey = "ObjName";

   public static IlEntity find( java.lang.String key )
   {
      // Looks up an existing remark by its full composite key through the shared data manager;
      // callers must already hold the joined remarkId__elementId string.
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey( OmRemark.class, key );
   }

   public static IlEntity create( java.lang.String key ) throws DataManagerException
   {
      // Creates a bare entity with no fields set; newRemark goes through Factory.createEntity
      // instead and then fills every required field itself.
      return (IlEntity)DataManagerFactory.get().create( OmRemark.class, key );
   }

   /**
    * Short codes naming the kind of element a remark belongs to: order action, order and API item.
    */
   public static final String orderActionRemarkCN       = "OA";
   public static final String orderRemarkCN             = "O";
   public static final String aPItemRemarkCN             = "P";
   /* ---------- attributes ---------- */
   
   /* ---------- abstract getters and setters ---------- */

   public abstract String getelementId();

   public abstract void setelementId( String aValue );

   public abstract String getoaId();

   public abstract void setoaId( String aValue );

   /**
    * A null result means either the id is unset or the abstract getter threw; the second case also
    * leaves message 3009 on the session stack.
    */
   public String getOaIdVal()
   {
      try
      {
         return getoaId();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
      }
      return null;

   }

   /**
    * Turns an exception from the abstract setter into ErrorCode.errorCN plus message 3009 instead
    * of letting it reach the caller.
    */
   public ErrorCode setOaIdVal( String val)
   {
      try
      {
         setoaId(val);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }

   }
   /**
   * Association with the Remark Rule
   * 
   */
   public abstract RemarkTypeTP.RemarkType gettype();

   public abstract void settype( mellano.oms.infra.domains.RemarkTypeTP.RemarkType aValue );

   /**
   * a description for the remark
   * 
   */
   public abstract String getremDescription();

   public abstract void setremDescription( String aValue );

   /**
   * an internal description for the remark
   * 
   */
   public abstract String getInternalRemDescription();

   public abstract void setInternalRemDescription( String aValue );

   /**
   * the date of the last modification made on the remark
   * 
   */
   public abstract Date getlastModification();

   public abstract void setlastModification( java.util.Date aValue );

   /**
   * the user who has added the Remark
   * 
   */
   public abstract String getcsrId();

   public abstract void setcsrId( String aValue );

   /**
   * the type of the remark (OrderUnit or API Item)
   * 
   */
   public abstract ElementTypeTP.ElementType getelementType();

   public abstract void setelementType( mellano.oms.infra.domains.ElementTypeTP.ElementType aValue );

   /**
   * an internal id for the remark entity
   * 
   */
   public abstract String getremarkId();

   public abstract void setremarkId( String aValue );

   public abstract BooleanValTP.BooleanVal getisDeleted();

   public abstract void setisDeleted( BooleanValTP.BooleanVal aValue );
   
   /* ---------- public getters and setters ---------- */
   public String getCsrIdVal()
   {
      // Same wrapper pattern as the oa id accessors: on an exception it pushes 3009 and returns
      // null, so callers cannot tell a missing user from a failure without checking the message
      // stack.
      try
      {
         return getcsrId();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }

   public ErrorCode setCsrIdVal(String newval)
   {
      try
      {
         setcsrId(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Public name for the remark text; newRemark and updateRemark write it through setDescription.
    */
   public String getDescription()
   {
      try
      {
         return getremDescription();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }

   public ErrorCode setDescription(String newval)
   {
      try
      {
         setremDescription(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Reads the internal text, which only the seven-argument newRemark sets when it is given one.
    */
   public String getInternalDescription()
   {
      try
      {
         return getInternalRemDescription();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }
   
   public ErrorCode setInternalDescription(String newval)
   {
      try
      {
         setInternalRemDescription(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }
   /**
    * Read back after initEntity, this holds the time the remark was stamped, or null if nothing
    * was stamped or the read failed.
    */
   public Date getLastModificationVal()
   {
      try
      {
         return getlastModification();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }

   /**
    * Unlike the other setters this one returns nothing, so a failure is visible only as message
    * 3009 on the session stack.
    */
   public void setLastModificationVal(Date newval)
   {
      try
      {
          setlastModification(newval);
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
      }
   }
   
   /**
    * The remark id is the first half of the composite key and is stored separately so it can be
    * read without splitting the key.
    */
   public String getRemarkIdVal()
   {
      try
      {
         return getremarkId();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }

   public ErrorCode setRemarkIdVal(String newval)
   {
      try
      {
          setremarkId(newval);
          return ErrorCode.successCN;
      }      
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }   
   
   /**
    * Returns the remark type, or null after pushing 3009 if the abstract getter throws.
    */
   public RemarkTypeTP.RemarkType getTypeVal()
   {
      try
      {
          return gettype();
       }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }
   }
   
    public ErrorCode setTypeVal(RemarkTypeTP.RemarkType newval)
   {
      try
      {
         settype(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }
    
    /**
     * For order and order-action remarks, newRemark also uses this element id to look up the order
     * unit it locks on.
     */
    public String getElementIdVal()
    {
         try
          {
             return getelementId();
          }
          catch(Exception e)
         {
             IlMessage m = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(m);
             return null;
          }

    }
    
    public ErrorCode setElementIdVal( String newval )
    {
      try
      {
         setelementId(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
    }

   /**
    * Stamps a new remark with the session user as CSR, BooleanValTP.FALSE as the deleted flag and
    * the current date. The status codes of these three setters are not checked, so their failures
    * appear only on the message stack.
    */
   protected ErrorCode initEntity()
   {
      try
      {
         String csrUserId = null;
         IlSession session = IlSession.getSession();
         Date dCurrentDate = null;
   
         // When the session is not valid, no field is touched and errorCN is returned.
         if ( session.isValid())
         {
            // session validation
            csrUserId = session.getUserId();
            setCsrIdVal( csrUserId );
            setIsDeletedVal(BooleanValTP.FALSE);
         
            // set creation date
            dCurrentDate = DateTime.getDate();
            setLastModificationVal( dCurrentDate );
   
            return ErrorCode.successCN;
         }
         return ErrorCode.errorCN;
         
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
   }
   
    public static OmRemark newRemark( String elementId,  
                                String remarkId,   
                                ElementTypeTP.ElementType elementType,  
                                String descriptionRemark,
                                RemarkTypeTP.RemarkType remarkType, ErrorCodeHolder oStatus)
   {
       OmRemark remark = null;
       String objId = "";  

       try
       {
           // Element id, element type, remark type and description are required; remarkId alone
           // may be null. Any other missing value pushes message 473 and returns null with
           // errorCN.
           if (   (elementId == null) || 
                elementType==null || 
                remarkType==null || 
                descriptionRemark==null )
           {
               IlSession.getSession().getMESSAGE_STACKVal().push(473, new TypedList(String.class), null, null, null, null, 0);    
               oStatus.value = ErrorCode.errorCN;
               return null;
           }
           if ( remarkId== null )
           {
                // A null remarkId gets a fresh id from OmObj.getNewOrderUnitId. That call works on
                // its own holder, seeded from oStatus, and its status is then copied back.
                ErrorCodeHolder oStatusValueHolder = new ErrorCodeHolder (oStatus.value);

               remarkId = OmObj.getNewOrderUnitId( oStatusValueHolder );
               oStatus.value = oStatusValueHolder.value;
           }

          // Builds the entity key, for example remarkId "R1" and elementId "OU7" give "R1__OU7";
          // getRemark joins its arguments the same way, so both must keep the same separator and
          // order.
          objId =  Utils.strCast(remarkId ) + "__" + Utils.strCast(elementId);

          IlEntityHolder remarkHolder;
          // The holder starts out holding null; Factory.createEntity puts the created entity in
          // its value and returns the status.
          remarkHolder = new IlEntityHolder( remark );
          oStatus.value = Factory.createEntity(OmRemark.class, objId, remarkHolder);

          remark = (OmRemark) remarkHolder.value;
   
           // Either a missing entity or an error status counts as failure and pushes message 473.
           if (remark == null || oStatus.value==ErrorCode.errorCN   )
           {
               IlSession.getSession().getMESSAGE_STACKVal().push(473, new TypedList(String.class), null, null, null, null, 0);    
               oStatus.value = ErrorCode.errorCN;
               return null;
           }

           // The status codes of these wrapper setters are ignored; a failure shows only as
           // message 3009 on the stack, and the remark is still returned with successCN.
           remark.setElementIdVal(elementId);
           remark.setElementTypeVal(elementType);
           
           remark.setTypeVal(remarkType);
           remark.setDescription(descriptionRemark);

           remark.setRemarkIdVal(remarkId);

           //Setting the Macrolock of the order unit
                if(elementType == ElementTypeTP.OA || elementType == ElementTypeTP.O )
                {
                //This places the macro lock
                  OmOrderUnit orderUnit=null;
                  // Only OA and O element types get a macro lock. The order unit is loaded by
                  // elementId into a holder and set as the lock only when the lookup returns
                  // successCN, so a failed lookup still yields a remark without a lock.
                  OmOrderUnitHolder orderUnitHolder = new OmOrderUnitHolder(orderUnit);
                  ErrorCode status = OmOrderUnit.getOrderUnitByUnitId(elementId, true, orderUnitHolder);
                  if (status == ErrorCode.successCN)
                     remark.setMacroLock(orderUnitHolder.value);

                }



           oStatus.value = ErrorCode.successCN;
           return remark;
       }
       catch(Exception e)
       {
          // Any exception during creation pushes 3009 and reports errorCN with a null result.
          IlMessage m = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(m);
          oStatus.value = ErrorCode.errorCN;
          return null;
       }
   }
    public static OmRemark newRemark( String elementId ,  
                                String remarkId ,   
                                ElementTypeTP.ElementType elementType ,  
                                String descriptionRemark,
                                String internalDescriptionRemark,
                                RemarkTypeTP.RemarkType remarkType, ErrorCodeHolder oStatus)
   {
       try
       {           
          // Delegates all validation and creation to the six-argument overload; oStatus therefore
          // reflects only that call.
          OmRemark remark = newRemark (elementId,remarkId,elementType,descriptionRemark,remarkType, oStatus);
           // The internal description is set only when a remark was created and a text was given,
           // and the status of that set is not returned.
           if (remark != null && internalDescriptionRemark!=null)
            {
            remark.setInternalDescription(internalDescriptionRemark);
          }
           return remark;
       }
       catch(Exception e)
       {
          IlMessage m = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(m);
          return null;
       }
   } 
   
    /**
     * Returns the element type, or null after pushing 3009 if the abstract getter throws.
     */
    public ElementTypeTP.ElementType getElementTypeVal()
    {
      try
      {
         return getelementType();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }

    }
    public ErrorCode setElementTypeVal(ElementTypeTP.ElementType newval)
    {
      try
      {
         setelementType(newval);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
    }
    /**
     * A null source returns errorCN without pushing a message. The remark id, oa id, internal
     * description and deleted flag are not copied, so the copy keeps its own identity and state.
     * The raw abstract setters are used, so any exception goes to this method's catch block.
     */
    public ErrorCode copyRemark(OmRemark iOriginalRemark)
    {
      try
      {
         if ( iOriginalRemark == null )
                return ErrorCode.errorCN;

         // copy all the attributes
         setelementId(iOriginalRemark.getelementId());
         settype(iOriginalRemark.gettype());
         setremDescription(iOriginalRemark.getremDescription());
         setlastModification(iOriginalRemark.getlastModification());
         setcsrId(iOriginalRemark.getcsrId());
         setelementType(iOriginalRemark.getelementType());

         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }
    }
   
    /**
     * initEntity uses this to mark new remarks as not deleted; the flag only marks the remark and
     * does not remove the entity.
     */
    public ErrorCode setIsDeletedVal( BooleanValTP.BooleanVal flag )
    {
      try
      {
         setisDeleted(flag);
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }

    }
   
    /**
     * Reads the deleted flag, returning null after pushing 3009 if the abstract getter throws.
     */
    public BooleanValTP.BooleanVal getIsDeletedVal()
    {
      try
      {
         return getisDeleted();
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return null;
      }

    }
   
        /**
         * A null argument leaves that field unchanged and counts as success. For example, a null
         * type with description "x" sets only the description and returns its status; both null
         * returns successCN with no change.
         */
        public ErrorCode updateRemark( RemarkTypeTP.RemarkType remarkType, String descriptionRemark )
   {
      try
      {
          ErrorCode oStatT  = ErrorCode.successCN;
          ErrorCode oStatD  = ErrorCode.successCN;
          
        if (remarkType !=null )
               oStatT = setTypeVal( remarkType );
        if (descriptionRemark!=null)
          oStatD = setDescription(descriptionRemark);
                  
        if ( (oStatT == ErrorCode.successCN) && (oStatD == ErrorCode.successCN) )
        {
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
      }
      catch(Exception e)
      {
         IlMessage m = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(m);
         return ErrorCode.errorCN;
      }

   }
    /**
     * This is a method for getting remark for the remark id.
     * @param remarkId : this is an unique id for each remark.
     * @param elementId : this is the Id associated to the api item or the
     * orderUnitid.
     * @returns : object of type OmRemark,otherwe null
     * @see OmRemark
     */
    
    public static OmRemark getRemark(
            String remarkId,
            String elementId)
  {
      // Rebuilds the composite key exactly as newRemark does. The status from getEntityByKey is
      // ignored, and the result is whatever the query left in the holder, cast to OmRemark.
      String objectKey =  Utils.strCast(remarkId ) + "__" + Utils.strCast(elementId);
      AnyObjectHolder holder = new AnyObjectHolder();
      IlQuery.getEntityByKey(OmRemark.class, objectKey, holder);      
      return (OmRemark)holder.value;
  }

    
    /**
     * The base version ignores both lists and always reports success, so callers may call it on
     * any remark.
     */
    public ErrorCode setAdditionalAttributes(List additionalAttrNames,List additionalAttrValues)
        {
             // does nothing here; subclasses may override
             return ErrorCode.successCN;
        }
   
   /**
    * The base version changes nothing and always returns successCN.
    */
   public ErrorCode updateAdditionalAttributes(List additionalAttrNames,List additionalAttrValues)
        {
             // does nothing here; subclasses may override
             return ErrorCode.successCN;
        }
   
   /**
    * The base version leaves both holders untouched and returns successCN, so callers must not
    * expect them to be filled.
    */
   public ErrorCode getAdditionalAttributes(StringArrayHolder additionalAttrNamesHolder, StringArrayHolder additionalAttrValuesHolder)
        {
             // does nothing here; subclasses may override
             return ErrorCode.successCN;
        }
   
   
}
