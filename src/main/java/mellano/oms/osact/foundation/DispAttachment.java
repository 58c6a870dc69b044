/*
 * Presents an `OmAttachment` as an editable display object with name, reference, purpose and
 * deleted/updated flags. `New` builds one from an existing attachment: it keys it by the first
 * part of the attachment id, links the attachment and copies its fields. `createAttachmentObj`
 * goes the other way, creating a product or plain attachment from this object depending on element
 * type. `check` enforces the required name and reference, and `refreshData` re-reads the editable
 * fields from the linked attachment. The `*Val` accessors pair each plain getter or setter with
 * the framework's `getField`/`setField` on a cached attribute handle. Failures go to the session
 * message stack, and callers get null or `ErrorCode.errorCN` instead of an exception.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmProductAttachment;

import java.util.ArrayList;
import java.util.List;

public abstract class DispAttachment extends Displayable
  implements Persistent, NonTransactional, OnCreate, ValueMapFilter
{
  public static final String atch$DispAttachment$NoTransaction = "yes";
  public static final String atch$DispAttachment$PrimaryKey = "ObjName";
  /**
   * Attribute handles looked up by name once at class load and passed to `getField`/`setField` by
   * the `*Val` accessors below.
   */
  public static final Attribute _reference = Utils.requireAttribute(DispAttachment.class,"reference");
  public static final Attribute _attachmentObj = Utils.requireAttribute(DispAttachment.class,"attachmentObj");
  public static final Attribute _dispAttachmentId = Utils.requireAttribute(DispAttachment.class,"dispAttachmentId");
  public static final Attribute _purpose = Utils.requireAttribute(DispAttachment.class,"purpose");
  public static final Attribute _name = Utils.requireAttribute(DispAttachment.class,"name");
  public static final Attribute _isDeleted = Utils.requireAttribute(DispAttachment.class,"isDeleted");
  public static final Attribute _isUpdated = Utils.requireAttribute(DispAttachment.class,"isUpdated");
  /**
   * Mutable static list filled by the static block; `isUpdated` is the one `*Val` field left out.
   */
  public static List atrs = new ArrayList();
  static {
    atrs.add("reference");
    atrs.add("purpose");
    atrs.add("name");
    atrs.add("isDeleted");
  }
  public static final String atch$ReferenceVal$ExportAsMethod = null;
  public static final String atch$PurposeVal$ExportAsMethod = null;
  public static final String atch$NameVal$ExportAsMethod = null;
  public static final BooleanValTP.BooleanVal atch$IsUpdatedVal$ExportAsMethod = null;
  public static final BooleanValTP.BooleanVal atch$IsDeletedVal$ExportAsMethod = null;
  public static IlEntity find( String pk )
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispAttachment.class,pk);
  }
  public static IlEntity create( String pk ) throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(DispAttachment.class,pk);
  }
  /**
   * After the parent's initialization, each new instance starts with `isUpdated` at 0 and no
   * linked attachment, so `New` or `createAttachmentObj` must supply the link.
   */
  public void onCreate()
  {
    super.onCreate();
    setisUpdated(BooleanValTP._0);
    setattachmentObj(null);
  }
  public abstract String getdispAttachmentId();
  public abstract void setdispAttachmentId( String dispAttachmentId );
  public abstract String getelementId();
  public abstract void setelementId( String elementId );
  public abstract ElementTypeTP.ElementType getelementType();
  public abstract void setelementType( ElementTypeTP.ElementType elementType );
  public abstract String getname();
  public abstract void setname( String name );
  public abstract PurposeTP.Purpose getpurpose();
  public abstract void setpurpose( PurposeTP.Purpose purpose );
  public abstract String getreference();
  public abstract void setreference( String reference );
  public abstract OmAttachment getattachmentObj();
  public abstract void setattachmentObj( OmAttachment attachmentObj );
  public abstract BooleanValTP.BooleanVal getisDeleted();
  public abstract void setisDeleted( BooleanValTP.BooleanVal isDeleted );
  public abstract BooleanValTP.BooleanVal getisUpdated();
  public abstract void setisUpdated( BooleanValTP.BooleanVal isUpdated );

  /**
   * Sets `oStatus` to `errorCN` only for a null attachment; a null factory result or an exception
   * also return null but leave `oStatus` untouched, so callers must test the returned value too.
   */
  public static DispAttachment New(OmAttachment attachmentObj, ErrorCodeHolder oStatus){	
    try {      
      	DispAttachment newAttachmentDisp = null;
      	List msgParams = new TypedList(String.class);
 	  
      	if (attachmentObj == null)
      	{
      		IlSession.getSession().getMESSAGE_STACKVal().push(
    			         1191, new TypedList(String.class),
    			         null, null, null,
    			         null,0);	
			 
			oStatus.value = ErrorCode.errorCN;
			return null;
      	}
    	// The attachment id is split into two keys, and only the first becomes this object's
    	// primary key and `dispAttachmentId`.
    	String[] twoKeys = ApFilter.objNameToTwoKeys(attachmentObj.getattachmentId());
    	String dispAttachmentId = twoKeys[0];
     /* Create a new instance of the DispAttachment entity 
      * and assign the parameter values to its attributes */
      newAttachmentDisp =
        (DispAttachment) Factory.Create("mellano.oms.osact.foundation.DispAttachment", dispAttachmentId);
      // Message 602 carries the entity class name as its only parameter.
      if (newAttachmentDisp == null)
      {
    	msgParams.add("mellano.oms.osact.foundation.DispAttachment");
        IlSession.getSession().getMESSAGE_STACKVal().push(
    			         602, msgParams,
    			         null, null, null,
    			         null,0);
        return null;
      }
      
      newAttachmentDisp.setdispAttachmentId(dispAttachmentId);
      newAttachmentDisp.setattachmentObj(attachmentObj);
      // The status returned by `copyData` is ignored: on failure it has already pushed 3009, and
      // the partly filled object is still returned.
      newAttachmentDisp.copyData(attachmentObj);     

      return newAttachmentDisp;
    	
    } catch (Exception e) {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push (msg);
      return null;
    } 
  }

  /**
   * Writes the edited name, reference and purpose back to the linked attachment; with no
   * attachment linked, the first line throws `NullPointerException`.
   */
  private void updateAttachmentObj() {
    this.getattachmentObj().setname(this.getname());
    this.getattachmentObj().setreference(this.getreference());
    this.getattachmentObj().setpurpose(this.getpurpose());

  }

  /**
   * Element type `P` selects `OmProductAttachment.New` and any other type `OmAttachment.New`. Both
   * receive this object and `oStatus`, and the new attachment is linked only if it passes the
   * check below.
   */
  public OmAttachment createAttachmentObj(ErrorCodeHolder oStatus) {
    try {
    	 List msgParams = new TypedList(String.class);
         OmAttachment newObj = null;
	   
         if (this.getelementType() == ElementTypeTP.P)
             newObj = OmProductAttachment.New(this, oStatus);
         else
             newObj = OmAttachment.New(this, oStatus);
              
         // `oStatus` is never reset in this method, so an `errorCN` left in it before the call
         // also causes rejection.
         if (newObj == null || oStatus.value == ErrorCode.errorCN)
          {
        	msgParams.add("mellano.oms.osact.foundation.DispAttachment");
        	IlSession.getSession().getMESSAGE_STACKVal().push(
     			         602, msgParams,
     			         null, null, null,
     			         null,0);	
            return null;
          }
          
          this.setattachmentObj(newObj);      
      
      
          return newObj;
    	
    } catch (Exception e) {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push (msg);
      return null;
    } 
  }

  /**
   * `isUpdated` is reset to 0 because the values now match the source attachment; an exception
   * part-way leaves the earlier fields copied and returns `errorCN`.
   */
  public mellano.oms.infra.ErrorCode copyData(OmAttachment attachmentObj) {
    try {
    	this.setname(attachmentObj.getname());
        this.setreference(attachmentObj.getreference());
        this.setpurpose(attachmentObj.getpurpose());
        this.setisDeleted(attachmentObj.getisDeleted());
        this.setisUpdated(BooleanValTP._0);
        this.setelementType(attachmentObj.getelementType());
        this.setelementId(attachmentObj.getelementId());
        
        return ErrorCode.successCN;
    	
    } catch (Exception e) {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push (msg);
      return ErrorCode.errorCN;
    } 
  }

  /**
   * Unlike `copyData`, re-reads only name, reference and purpose and leaves the flags and element
   * fields alone. It has no try block, so a missing link throws `NullPointerException` to the
   * caller.
   */
  public void refreshData() {
    OmAttachment attachmentObj = this.getattachmentObj();
    this.setname(attachmentObj.getname());
    this.setreference(attachmentObj.getreference());
    this.setpurpose(attachmentObj.getpurpose());
  }

  /**
   * Name is tested before reference, so each call pushes at most one message: 1189 for a missing
   * name, otherwise 1190 for a missing reference.
   */
  public ErrorCode check() {
    try {
    	if (this.getname() == null) {
    		IlSession.getSession().getMESSAGE_STACKVal().push(
    			         1189, new TypedList(String.class),
    			         null, null, null,
    			         null,0);	
    		return ErrorCode.errorCN;
    	}
    	if (this.getreference() == null) {
    		IlSession.getSession().getMESSAGE_STACKVal().push(
    			         1190, new TypedList(String.class),
    			         null, null, null,
    			         null,0);	
    		return ErrorCode.errorCN;
    	}
    	
    	return ErrorCode.successCN;

    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    } 
  }
/**
 * Joins the two ids with a double underscore, e.g. "A1" and "E7" give "A1__E7"; the result is
 * passed back through the holder.
 */
public static ErrorCode createNewDispAttachmentId(
			String iAttachmentId,
			String iElementId,
			StringHolder oDispAttachmentId) {
    try {

		oDispAttachmentId.value = Utils.strCast(iAttachmentId) + "__" + 
									Utils.strCast(iElementId);
		
		return mellano.oms.infra.ErrorCode.successCN;
	} catch (Exception e) {
	  IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
			
		return mellano.oms.infra.ErrorCode.errorCN;
	} 
  }
/**
 * Calls `getField` on the attribute handle before reading the plain value; on an exception it
 * pushes 3009 and returns null, so null can mean either unset or failed.
 */
public String getReferenceVal()
    {
      try
      {
        getField(_reference);
        return getreference();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
public void setReferenceVal( String newval )
    {
      try
      {
        // `setField` runs first, so if it throws, the plain setter is skipped and the stored value
        // stays unchanged.
        setField(_reference,newval);
        setreference(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
public PurposeTP.Purpose getPurposeVal()
    {
      try
      {
        getField(_purpose);
        return getpurpose();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
public void setPurposeVal( PurposeTP.Purpose newval )
    {
      try
      {
        setField(_purpose,newval);
        setpurpose(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
public String getNameVal()
    {
      try
      {
        getField(_name);
        return getname();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
public void setNameVal( String newval )
    {
      try
      {
        setField(_name,newval);
        setname(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
public BooleanValTP.BooleanVal getIsUpdatedVal()
    {
      try
      {
        getField(_isUpdated);
        return getisUpdated();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
public void setIsUpdatedVal( BooleanValTP.BooleanVal newval )
    {
      try
      {
        setField(_isUpdated,newval);
        setisUpdated(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
public BooleanValTP.BooleanVal getIsDeletedVal()
    {
      try
      {
        getField(_isDeleted);
        return getisDeleted();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
public void setIsDeletedVal( BooleanValTP.BooleanVal newval )
    {
      try
      {
        setField(_isDeleted,newval);
        setisDeleted(newval);
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
}
