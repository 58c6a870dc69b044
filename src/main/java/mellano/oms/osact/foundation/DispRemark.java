/*
 * Keeps a display copy of a remark attached to an order element and writes it back as a stored
 * OmRemark. The two createDisp factories build instances keyed "remarkId__elementId", either from
 * raw ids or from an existing OmRemark. The two conversion methods find or load instances by
 * remark id and add them to an order-action context or a remarks tab. The Val accessors wrap the
 * abstract field accessors, and on any exception they push message 3009 instead of throwing.
 * saveToPersistence goes through handleConsolidatedRemark, which either creates a new OmRemark on
 * the order action or its product item, or copies changed fields into the linked OmRemark.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmRemark;

import java.util.Date;
import java.util.List;

/**
 * Field storage comes from subclasses that implement the abstract get/set pairs; this class adds
 * id derivation, validation, conversion and persistence on top of them.
 */
public abstract class DispRemark extends Displayable implements Persistent, NonTransactional, OnCreate, ValueMapFilter {

    public static final String atch$DispRemark$NoTransaction = "yes";
    public static final String atch$DispRemark$PrimaryKey = "ObjName";

    /**
     * Looks up an existing instance by primary key through the shared data manager; the result is
     * cast to IlEntity, not DispRemark.
     */
    public static IlEntity find(String pkVal)
    {
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispRemark.class,pkVal);
    }

	/**
	 * Creates a new instance under pkVal through the data manager; unlike most methods here, a
	 * DataManagerException propagates to the caller instead of being caught and reported.
	 */
	public static IlEntity create(String pkVal)
			throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(DispRemark.class,pkVal);
	}

// Attributes
    public static final Attribute _csrId=
                    Utils.requireAttribute(DispRemark.class,"csrId");
    /**
     * Each descriptor is resolved once when the class loads and is the handle that the Val
     * accessors below pass to getField and setField; _csrId above works the same way.
     */
    public static final Attribute _description=
                    Utils.requireAttribute(DispRemark.class,"description");
    public static final Attribute _dispRemarkId=
                    Utils.requireAttribute(DispRemark.class,"dispRemarkId");
    public static final Attribute _remarkId=
                    Utils.requireAttribute(DispRemark.class,"remarkId");
    public static final Attribute _type=
                    Utils.requireAttribute(DispRemark.class,"type");
    public static final Attribute _isDeleted=
                    Utils.requireAttribute(DispRemark.class,"isDeleted");
    public static final Attribute _elementId=
                    Utils.requireAttribute(DispRemark.class,"elementId");
    public static final Attribute _elementType=
                    Utils.requireAttribute(DispRemark.class,"elementType");
    public static final Attribute _lastModification=
                    Utils.requireAttribute(DispRemark.class,"lastModification");
    public static final Attribute _isUpdated=
                    Utils.requireAttribute(DispRemark.class,"isUpdated");

    /**
     * After the parent hook, marks the record as not updated and clears any linked OmRemark, so
     * handleConsolidatedRemark treats it as new until a remark object is attached.
     */
    public void onCreate()
	{
		super.onCreate();
        setisUpdated(BooleanValTP._0);
        setremarkObj(null);
    }

// Abstract
    public abstract String getdispRemarkId();
    public abstract void setdispRemarkId(String dispRemarkId);

// Abstract
    public abstract RemarkTypeTP.RemarkType gettype();
    public abstract void settype(RemarkTypeTP.RemarkType type);

// Abstract
    public abstract String getdescription();
    public abstract void setdescription(String description);

// Abstract
    public abstract String getremarkId();
    public abstract void setremarkId(String remarkId);

// Abstract
   public abstract String getelementId();
   public abstract void setelementId(String elementId);

// Abstract
    public abstract String getcsrId();
    public abstract void setcsrId(String csrId);

// Abstract
    public abstract ElementTypeTP.ElementType getelementType();
    public abstract void setelementType(ElementTypeTP.ElementType elementType);

// Abstract
    public abstract Date getlastModification();
    public abstract void setlastModification(Date lastModification);

// Abstract
    public abstract BooleanValTP.BooleanVal getisDeleted();
    public abstract void setisDeleted(BooleanValTP.BooleanVal isDeleted);

// Abstract
    protected abstract BooleanValTP.BooleanVal getisUpdated();
    protected abstract void setisUpdated(BooleanValTP.BooleanVal isUpdated);

// Abstract
    protected abstract OmRemark getremarkObj();
    /**
     * The linked OmRemark is what the save logic branches on: null means no stored remark yet
     * (create path), non-null means update path.
     */
    protected abstract void setremarkObj(OmRemark remarkObj);
      
    /**
     * Initialize entity instance
     * @return mellano.oms.infra.ErrorCode
     */
    protected ErrorCode initEntity() {
      // Marks all class attributes unknown, then records the session user as CSR; any exception
      // becomes message 3009 and errorCN.
      try {
      	IlEntity.setClassAttrToUnknown(this);
  		setCsrIdVal(IlSession.getSession().getUserId());
        return ErrorCode.successCN;
       }
      
      catch(Exception e)
      {   IlMessage msg = new IlMessage(3009,e,true);
           IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
           } }

    /**
     * Class Operation
     * Create  new DispRemark object
     * @param iRemarkId String
     * @param iElemntId String
     * @return mellano.oms.osact.foundation.DispRemark
     */

    public static DispRemark createDisp (String iRemarkId, String iElemntId) {
      	try
      	{
          DispRemark newRemarkDisp = null;
          // Holds the class name for message 602 if the factory returns null.
          List msgParams = new TypedList(String.class);
          
          //calculate the id of the disp remark
          String lDispRemarkId=null;
		  // The derived key comes back through the holder; for example remark "R1" on element
		  // "OA7" gives "R1__OA7".
		  StringHolder lDispRemarkIdH = new StringHolder(lDispRemarkId);
          createNewDispRemarkId(iRemarkId,iElemntId,lDispRemarkIdH);
          lDispRemarkId = lDispRemarkIdH.value;
                
          // The instance is created by class name under the combined key, so one remark can have
          // one display object per element.
          newRemarkDisp = (DispRemark) Factory.New("mellano.oms.osact.foundation.DispRemark",lDispRemarkId);
          if(newRemarkDisp==null)
          {
			msgParams.add("mellano.oms.osact.foundation.DispRemark");
            IlSession.getSession().getMESSAGE_STACKVal().push(602,msgParams,null,null,null,null,0);
            return null;
          }

          newRemarkDisp.setremarkId(iRemarkId);
          newRemarkDisp.setelementId(iElemntId);
          // dispRemarkId holds the plain remark id, while the object's key is the combined
          // remarkId__elementId string.
          newRemarkDisp.setdispRemarkId(iRemarkId);
          // The CSR is the current session user, converted with strCast.
          newRemarkDisp.setcsrId(Utils.strCast(IlSession.getSession().getUserId()));
          // Starting with isDeleted 0 and no remarkObj makes handleConsolidatedRemark take the
          // create path on save.
          newRemarkDisp.setisDeleted(BooleanValTP._0);
          
          return newRemarkDisp;	
     }

     catch(Exception e)
     { IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
     } }

    /**
     * Class Operation
     * Create new DispRemark object
     * @param remarkObj mellano.oms.oem.OmRemark
     * @return mellano.oms.osact.foundation.DispRemark
     */
   public static DispRemark createDisp (OmRemark remarkObj)
   {
       try
       {
           DispRemark lDisp = null;
           String lRemarkId = null;
           String lElemntId = null;
           String lDispRemarkId = null;
           
           // A null remark gives null with no message pushed, unlike the exception path below.
           if(remarkObj == null)
           {
           	return null;
           }
           // Both ids come from the stored remark, so the derived key matches the one the other
           // createDisp would build for the same pair.
           lRemarkId = remarkObj.getRemarkIdVal();
           lElemntId = remarkObj.getElementIdVal();
                      
          //calculate the id of the disp remark
		  StringHolder lDispRemarkIdH = new StringHolder(lDispRemarkId);
          createNewDispRemarkId(lRemarkId,lElemntId,lDispRemarkIdH);
          lDispRemarkId = lDispRemarkIdH.value;
           
           lDisp = (DispRemark) Factory.New("mellano.oms.osact.foundation.DispRemark",lDispRemarkId);
           
           lDisp.setremarkId(lRemarkId);
           lDisp.setdispRemarkId(lRemarkId);
           // Type, description and CSR are copied from the remark so the display object shows the
           // stored values.
           lDisp.settype(remarkObj.getTypeVal());
           lDisp.setdescription(remarkObj.getDescription());
           lDisp.setcsrId(remarkObj.getCsrIdVal());
           lDisp.setelementId(lElemntId);
           // Linking the stored remark makes a later save take the update path, and only when
           // isUpdated is 1.
           lDisp.setremarkObj(remarkObj);
           lDisp.setisDeleted(BooleanValTP._0);
           return lDisp;
           }
       
      catch(Exception e)
      { IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
          } }

    /**
     * Object Operation
     * This operation is a setter method
     * @param iType mellano.oms.infra.domains.RemarkTypeTP.RemarkType
     * @param iDescription String
     * @return mellano.oms.infra.ErrorCode
     */
    public ErrorCode setDispRemarkInfo (RemarkTypeTP.RemarkType iType,String iDescription) {
    	try
    	{  
            // Each argument is checked in turn and reported with message 490 naming the field; if
            // both are null, only "Remark Type" is reported, because the type check returns first.
            if(iType==null)
            {
            	IlSession.getSession().getMESSAGE_STACKVal().push(490,EpiCollections.singletonTypedList(String.class,"Remark Type"),null,null,null,null,0);
                return ErrorCode.errorCN;
            }
             
            if(iDescription==null)
            {
            	IlSession.getSession().getMESSAGE_STACKVal().push(490,EpiCollections.singletonTypedList(String.class,"Remark Description"),null,null,null,null,0);
                return ErrorCode.errorCN;
             }
             
           
            // Both values go through setField, whose exceptions are reported inside the setters,
            // so this still returns successCN if a setter fails.
            this.setDescriptionVal(iDescription);
            this.setTypeVal(iType);
                       
 		   return ErrorCode.successCN;
         }
      
      catch(Exception e)
      { IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        } }

	/**
	 * This operation is a utility method that creates DispRemarkId
	 * from RemarkId and ElementId.
	 * @param iRemarkId ID of the remark
	 * @param iElementId of the object that holds the remark
	 * @param oDispRemarkId String Holder to return the result
	 * @return mellano.oms.infra.ErrorCode
	 */
 	public static ErrorCode createNewDispRemarkId (String iRemarkId,
                                            String iElementId,
                                            mellano.epi.util.params.StringHolder oDispRemarkId)
     {
     	try
      	{
      		// Each part goes through strCast before being joined with a double underscore, e.g.
      		// "R1" and "OA7" give "R1__OA7".
      		oDispRemarkId.value = Utils.strCast(iRemarkId) +"__"+ Utils.strCast(iElementId);
			
			return ErrorCode.successCN;
         }
      
      	catch(Exception e)
      	{ 
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        } 	
        
     } 

	/**
	 * Conversion method: DispRemarks of the order action
	 * are found or loaded and added to the given context
	 * @param io_remarkIdOrc
	 * @param io_elementIdOrc
	 * @param io_isDeletedOrc
	 * @param busObj order action context
	 */
 	public static void remarkIdToAhiRemarks(String io_remarkIdOrc, String io_elementIdOrc, 
 			String io_isDeletedOrc, UpdateOrderActionAttributes busObj)
 	{
 		try
		{
			DispRemark remark = null;
			// A null remark id means there are no rows; the list is set to empty only when it is
			// not yet determined, so a list that is already filled is left as it is.
			if(io_remarkIdOrc==null)
			{
				if(!busObj.isDetermined(OrderUnitServices._m_dispRemarks))
					busObj.setm_dispRemarks(EpiCollections.EMPTY_LISTSET);
				return;
			}
			// Rows with isDeleted "1" are skipped; null or any other value is included.
			if(io_isDeletedOrc==null || !io_isDeletedOrc.equals("1"))
			{
				// The lookup is keyed by the remark id alone, not by the combined
				// remarkId__elementId key.
				remark = (DispRemark) DataMap.findOrLoad(DispRemark.class,io_remarkIdOrc);
				remark.setRemarkIdVal(Utils.strCast(io_remarkIdOrc));
				remark.setElementIdVal(Utils.strCast(io_elementIdOrc));
				// dispRemarkId is copied from the remark id just set, matching what the createDisp
				// factories store.
				remark.setDispRemarkIdVal(remark.getRemarkIdVal());
				busObj.addm_dispRemarks(remark);
			}
		}
		catch(Exception e)
		{
		  IlMessage msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return;
		}

 	}
	/**
	 * Conversion method: DispRemarks are found or loaded
	 * and added to the given RemarksTab
	 * @param io_remarkIdOrc
	 * @param io_elementIdOrc
	 * @param io_isDeletedOrc
	 * @param busObj remarks tab context
	 */
 	public static void remarkIdToRemarksTab(String io_remarkIdOrc, String io_elementIdOrc, 
 			String io_isDeletedOrc, RemarksTab busObj)
 	{
 		try
		{
			DispRemark remark = null;
			// Same steps as remarkIdToAhiRemarks, but results go into the remarks tab through
			// setremarks and addNewRemarkToSet.
			if(io_remarkIdOrc==null)
			{
				if(!busObj.isDetermined(OrderUnitServices._m_dispRemarks))
					busObj.setremarks(EpiCollections.EMPTY_LISTSET);
				return;
			}
			// As above, only rows not marked "1" are loaded and added.
			if(io_isDeletedOrc==null || !io_isDeletedOrc.equals("1"))
			{
				remark = (DispRemark) DataMap.findOrLoad(DispRemark.class,io_remarkIdOrc);
				remark.setRemarkIdVal(Utils.strCast(io_remarkIdOrc));
				remark.setElementIdVal(Utils.strCast(io_elementIdOrc));
				remark.setDispRemarkIdVal(remark.getRemarkIdVal());
				busObj.addNewRemarkToSet(remark);
			}
		}
		catch(Exception e)
		{
		  IlMessage msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return;
		}
	}

	
    /**
     * Uses the activity's order action id as the element id; a null activity gives null.
     */
    public static String oaIdToElementId(NegotiableActivity activityObjRef) {
        if (activityObjRef != null)
            return activityObjRef.getOrderActionIdVal();
        
        return null;
    }

    public static final String atch$TypeVal$ExportAsMethod = null;

    /**
     * Touches the attribute through getField before returning the subclass value; on exception it
     * pushes 3009 and returns null, so null can mean a failure as well as an unset value.
     */
    public RemarkTypeTP.RemarkType getTypeVal(){try{
            getField(_type);
            return this.gettype();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    /**
     * Writes through setField; exceptions are only pushed as message 3009, so the caller gets no
     * failure signal.
     */
    public void setTypeVal(RemarkTypeTP.RemarkType newval){try{
       setField(_type,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$DescriptionVal$ExportAsMethod = null;

    public String getDescriptionVal(){try{
            getField(_description);
            return this.getdescription();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setDescriptionVal(String newval){try{
       setField(_description,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }
    public String getDispRemarkIdVal(){try{
            getField(_dispRemarkId);
            return this.getdispRemarkId();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setDispRemarkIdVal(String newval){try{
       setField(_dispRemarkId,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$RemarkIdVal$ExportAsMethod = null;

    public String getRemarkIdVal(){try{
            getField(_remarkId);
            return this.getremarkId();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setRemarkIdVal(String newval){try{
       setField(_remarkId,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }
    /**
     * Reads the subclass value directly, without the getField call that the other getters make.
     */
    public String getElementIdVal(){try{
            return this.getelementId();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setElementIdVal(String newval){try{
       setField(_elementId,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$CsrIdVal$ExportAsMethod = null;

    public String getCsrIdVal(){try{
            getField(_csrId);
            return this.getcsrId();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setCsrIdVal(String newval){try{
       setField(_csrId,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$LastModificationVal$ExportAsMethod = null;

    public Date getLastModificationVal(){try{
            // Like getElementIdVal, it returns the stored value without calling getField first.
            return this.getlastModification();
        }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setLastModificationVal(Date newval){try{
       setField(_lastModification,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$IsDeletedVal$ExportAsMethod = null;

    public BooleanValTP.BooleanVal getIsDeletedVal(){try{
            getField(_isDeleted);
            return this.getisDeleted();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setIsDeletedVal(BooleanValTP.BooleanVal newval){try{
       setField(_isDeleted,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }
    public BooleanValTP.BooleanVal getIsUpdatedVal(){try{
            // Reads the protected flag directly; handleConsolidatedRemark compares the result with
            // BooleanValTP._1 to decide whether to update.
            return this.getisUpdated();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setIsUpdatedVal(BooleanValTP.BooleanVal newval){try{
       setField(_isUpdated,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }

    public static final String atch$ElementTypeVal$ExportAsMethod = null;

    public ElementTypeTP.ElementType getElementTypeVal(){try{
            getField(_elementType);
            return this.getelementType();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setElementTypeVal(ElementTypeTP.ElementType newval){try{
       setField(_elementType,newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }
    /**
     * The remark link has no attribute descriptor, so both accessors call the abstract methods
     * directly rather than going through getField or setField.
     */
    public OmRemark getRemarkObjVal(){try{
            return this.getremarkObj();
            }
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);

   return null;
}}
    public void setRemarkObjVal(OmRemark newval){try{
       setremarkObj(newval);
}
catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   }  }
/***
	 *  Saving remark to db, with setting of object properties
	 */
	public void saveToPersistence() throws Exception
	{
		// Turns an errorCN result into a DataStoreException; the details are already on the
		// session message stack.
		if (handleConsolidatedRemark() != ErrorCode.successCN)
		   throw new DataStoreException("Failed to store remark");
	}

	private ErrorCode handleConsolidatedRemark()
	{
		// The element id is used as the order unit id for the lookup below.
		String oaId = getElementIdVal();
		OmOrderAction oa = null;
		OmOrderUnit orderUnit = null;
		OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
		OmRemark remark=null;
		
		// Captured once, so when the create branch links a new remark, the update branch below
		// still sees null and does not run in the same call.
		OmRemark existingRemark = getRemarkObjVal();
		//new remark
		if (existingRemark == null && getIsDeletedVal() == BooleanValTP._0)
		{

			// If the lookup fails or finds nothing, message 451 is pushed with the element id and
			// the save fails.
			if (OmOrderUnit.getOrderUnitByUnitId(oaId, false, orderUnitH)!=ErrorCode.successCN||orderUnitH.value==null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(451,EpiCollections.singletonTypedList(String.class,oaId),null,null,null,null,0);
				return (ErrorCode.errorCN);
			}
				oa = (OmOrderAction) orderUnitH.value;
				// When the order action's config equals Ilconstant.quantity, no remark is created
				// and the save succeeds.
				if (oa.getConfigOAVal() == Ilconstant.quantity) return ErrorCode.successCN;
				// Element type P attaches the remark to the order action's product item; any other
				// type adds it to the order action itself.
				if (getElementTypeVal() == ElementTypeTP.P)
				{   
					if (createProductRemark(oa) !=ErrorCode.successCN)
						return (ErrorCode.errorCN);
				}
				else
				{
					//remark-object is created and saved to db
					remark=oa.addRemark(getTypeVal(),getDescriptionVal(),getDispRemarkIdVal(),getElementTypeVal());
					// Linking the new remark means later saves go down the update path instead of
					// creating a duplicate.
					setRemarkObjVal(remark);
				}


		}
		//existing remark - update
		if (existingRemark!=null && getIsUpdatedVal()==BooleanValTP._1)
		{
			// Type, description, deletion flag and CSR are copied into the stored remark inside
			// one transaction, which is then ended with true.
			IlSession.startTransaction();

			existingRemark.setTypeVal(getTypeVal());
			existingRemark.setDescription(getDescriptionVal());
			existingRemark.setIsDeletedVal(getIsDeletedVal());
			existingRemark.setCsrIdVal(getCsrIdVal());
			
			IlSession.endTransaction(true);
		}

		return (ErrorCode.successCN);
	}

    private  ErrorCode createProductRemark(OmOrderAction oa)
    {

        ApItem product = null;
        String apId= null;
        OmRemark remark = null;
        ErrorCodeHolder retStatusH = new ErrorCodeHolder();

        // The product item's AP id replaces the element id, so the display object then points at
        // the product rather than the order action.
        product = oa.getAPITEM_RELVal();
        apId = product.getAPId();
        this.setElementIdVal(apId);

        // The transaction opened here is ended with true on success or rolled back on failure, so
        // the caller never inherits an open transaction.
        IlSession.startTransaction();

        // The remark is created from the display id, description and type, with the order unit id
        // of the action; the outcome is reported through retStatusH rather than the return value.
        remark = product.addOARemark( getDispRemarkIdVal(),
                     		   						getDescriptionVal(),
                     		   						getTypeVal(),
                     		   						retStatusH,
                     		   						oa.getOrderUnitIdVal());

        // The link is set only when creation succeeded, so a failed attempt leaves remarkObj null
        // and the next save tries the create path again.
        if (retStatusH.value == ErrorCode.successCN)
        {
           setRemarkObjVal(remark);
            
           IlSession.endTransaction(true);

         return ErrorCode.successCN;
        }
        else
        {
			IlSession.rollback();
			return ErrorCode.errorCN;
        }



    }


}
