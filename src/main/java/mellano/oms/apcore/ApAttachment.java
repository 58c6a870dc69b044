package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.oem.OmAttachment;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProductAttachment;

/**
***************************************************************************
*  The ApAttachment entity defines attachment to the item in Hierarchy
*  such as for example: TEC SOC of product.
*  At ordering the attachment will be created in OmAttachment as well and
*  the id of the attachment will be stored for later update of attachment
*  fields.
***************************************************************************
*/
public abstract class ApAttachment extends ApVersion implements
    Persistent, OnCreate, HasMacroLock
{
    /**
        Load this entity only through the Cache Manager.
     **/
    public static final String atch$ApAttachment$CacheManagedClass = "Yes";

    public static final String atch$ApAttachment$PrimaryKey = "ObjName";

    /**
     * createNewApAttachment sets MAIN_ITEM on the version and on its obj from the related item.
     */
    public static final String atch$ApAttachment$MacroLock = "MAIN_ITEM";

    public static final Log log = LogManagerFactory.get().find( ApAttachment.class );

    public static IlEntity find( String  pk )
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey( ApAttachment.class, pk );
    }
    public static IlEntity create( String  pk )
    	throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create( ApAttachment.class, pk );
    }

    /**
     * Only delegates, so the ApVersion creation steps still run.
     */
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Getter for REVERSE_LINK:item
     * @return item
     */
    protected abstract ApObj getitem();

    /**
     * Setter for REVERSE_LINK:item
     * @param item item
     */
    protected abstract void setitem( ApObj item );

    /**
     * Getter for name
     * @return name
     */
    protected abstract String getname();

    /**
     * Setter for name
     * @param name name
     */
    protected abstract void setname( String name);

    /**
     * Getter for reference
     * @return reference
     */
    protected abstract String getreference();

    /**
     * Setter for reference
     * @param reference reference
     */
    protected abstract void setreference( String reference );

    /**
     * Getter for purpose
     * @return purpose
     */
    protected abstract PurposeTP.Purpose getpurpose();

    /**
     * Setter for purpose
     * @param purpose purpose
     */
    protected abstract void setpurpose( PurposeTP.Purpose purpose );

    /**
     * Getter for relatedOmAttId
     * @return relatedOmAttId
     */
    protected abstract String getrelatedOmAttId();

    /**
     * Setter for relatedOmAttId
     * @param relatedOmAttId relatedOmAttId
     */
    protected abstract void setrelatedOmAttId( String relatedOmAttId );

    // attribute metadata...
    public static final Attribute _item = Utils.requireAttribute( ApAttachment.class, "item" );
    public static final Attribute _name = Utils.requireAttribute( ApAttachment.class, "name" );
    public static final Attribute _reference = Utils.requireAttribute( ApAttachment.class, "reference" );
    public static final Attribute _purpose = Utils.requireAttribute( ApAttachment.class, "purpose" );

    /**
     * Gets the item value
     *
     * @return item
     */
    public ApItem getItemVal() {
      try {
        ApItem item = null;
        ApVersion version = null;

        if ( getitem() == null) {
          return null;
        }

        version=getitem().getVersionByVersionContext(this);

        if (version == null || !(version instanceof ApItem)) {

            IlSession.getSession().getMESSAGE_STACKVal().push(
                                                    258,
                                                    new TypedList(String.class),
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    0
                                                    );
            return null;
        }

        item = (ApItem) version;
        return item;
      }
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
    }// getItemVal()


    /**
     * Sets the item value
     *
     * @param iItem obj
     */
    public ErrorCode setItemVal(ApObj iItem) {
        try {
            return setField(_item, iItem);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } // setItemVal()


    /**
    * Gets the name
    *
    * @return name
    */
    public String getNameVal() {
        try {
            return getname();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * Sets the name
    *
    * @param iName String
    */
    public ErrorCode setNameVal( String iName)  {
        try {
            return setField(_name, iName);
        }
        catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }

    /**
    * Gets the reference
    *
    * @return reference
    */
    public String getReferenceVal() {
        try {
            return getreference();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * Sets the reference
    *
    * @param iReference String
    */
    public ErrorCode setReferenceVal( String iReference)  {
        try {
            return setField(_reference, iReference);
        }
        catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }

    /**
    * Gets the purpose
    *
    * @return purpose
    */
    public PurposeTP.Purpose getPurposeVal() {
        try {
            return getpurpose();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * Sets the purpose
    *
    * @param iPurpose Purpose
    */
    public ErrorCode setPurposeVal( PurposeTP.Purpose iPurpose)  {
        try {
            return setField(_purpose, iPurpose);
        }
        catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }

    /**
     * create  the OmAttachment based on the ApAttachment
     * @return objAttachment
     */
    protected OmAttachment createOmAttachment() {
      OmAttachment omAttObj  = null;
      // Both ids come from the item version resolved for this attachment's context.
      ApItem itemVal         = getItemVal();
      if (itemVal == null) {
    	  IlSession.getSession().getMESSAGE_STACKVal().push(1192,
              new TypedList(String.class),null,null,null,null, 0);
    	  return null;
      }
      String elementId       = itemVal.getAPId();
      String versionId       = itemVal.getversionId();
      String attachmentId    = getrelatedOmAttId();
      ElementTypeTP.ElementType elementType = ElementTypeTP.P;
      String name            = getNameVal();
      String reference       = getReferenceVal();
      PurposeTP.Purpose purpose = getPurposeVal();
      ErrorCode  oStatus    = ErrorCode.successCN;
      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

      // create a new element ID for OE element based on AP element Id and its version ID.
      elementId = Utils.strCast(elementId) + "__" + Utils.strCast(versionId);
      String pk = Utils.strCast(attachmentId) + "__" + elementId;

      // check if the object already exists based on attchment Id and elementId
      omAttObj=(OmAttachment)OmProductAttachment.find(pk);
      // An existing OmAttachment is returned as found; its name, reference and purpose are not
      // refreshed from this entity.
      if(omAttObj != null){
    	  return omAttObj;
      }

      // The combined elementId is passed, not the raw AP id.
      omAttObj=OmProductAttachment.New(elementId, null, elementType, name, reference, purpose, oStatusH);
      // Failure can show as a null result or as errorCN in the holder. Either way message 1192 is
      // pushed, null is returned and relatedOmAttId stays unchanged.
      if(omAttObj == null || oStatusH.value == ErrorCode.errorCN){
    	  IlSession.getSession().getMESSAGE_STACKVal().push(1192,
              new TypedList(String.class),null,null,null,null, 0);
    	  oStatusH.value = ErrorCode.errorCN;
    	  return null;
      }
      // Stores the new attachment id as relatedOmAttId, so later calls build the lookup key from
      // this id.
      setrelatedOmAttId(omAttObj.getattachmentId());
      return omAttObj;
    }

    /**
     * Despite the name, this always goes through createOmAttachment, so it may create an
     * OmAttachment and overwrite relatedOmAttId.
     */
    public OmAttachment getOmAttachmentFromApAttachment() {
      OmAttachment obj = null;

      obj = createOmAttachment();

      return obj;
    }//getOmAttachmentFromApAttachment()

    /**
     *
     * <p> Creates the new <code>ApAttachment</code>
     *
     * Returns a ApAttachment
     *
     * @param iItem ApItem
     * @param iName String
     * @param iReference String
     * @param iPurpose Purpose
     * @param iRelatedOmAttId String
     * @param iOrderAction OmOrderAction
     * @param oStatus ErrorCodeHolder
     * @return ApAttachment
     */
    static public ApAttachment createNewApAttachment(ApItem iItem,
        String iName,
        String iReference,
        PurposeTP.Purpose iPurpose,
        String iRelatedOmAttId,
        OmOrderAction iOrderAction,
        ErrorCodeHolder oStatus)
    {
      try {
          ApAttachment newAttachment = null;

          ApVersion firstVersion = null;
          String className = ApAttachment.class.getName();
          String objClassName = ApObjAttachment.class.getName();

          firstVersion = ApVersion.createFirstVersion(className,iOrderAction,objClassName,oStatus);

          if( firstVersion == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(258,
                                  new TypedList(String.class),null,null,null,null, 0);
              return null;
          }
          // The cast relies on createFirstVersion instantiating the class named by className.
          newAttachment = (ApAttachment)firstVersion;
          // The stored link is the item's OBJ, not the version; getItemVal maps it back to a
          // version through this attachment's context.
          newAttachment.setitem( iItem.getOBJ() );
          newAttachment.setname( iName );
          newAttachment.setreference( iReference );
          newAttachment.setpurpose( iPurpose );
          newAttachment.setrelatedOmAttId( iRelatedOmAttId );

          // set cacheLock to the current ApItem related to this attachment
          newAttachment.setMAIN_ITEM(iItem.getMAIN_ITEMObj());
          // The lock owner is set on both the version and its obj, so both are locked under the
          // item's main item.
          newAttachment.getObjVal().setMAIN_ITEM(iItem.getMAIN_ITEMObj());

          return newAttachment;

      }//try
      catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }//catch
    }



    /**
     * Copies name, reference and purpose from the OmAttachment and uses its attachmentId as
     * relatedOmAttId. iOmAttachment must not be null.
     */
    static public ApAttachment createNewApAttachmentFromOmAttachment(ApItem iItem, OmAttachment iOmAttachment,OmOrderAction iOrderAction, ErrorCodeHolder oStatus){

    	 ApAttachment newAttachment = null;

         String name           = iOmAttachment.getNameVal();
         String reference      = iOmAttachment.getReferenceVal();
         PurposeTP.Purpose purpose = iOmAttachment.getPurposeVal();
         String relatedOmAttId = iOmAttachment.getattachmentId();

         newAttachment=createNewApAttachment(iItem,name,reference,purpose,relatedOmAttId,iOrderAction,oStatus);

    	return newAttachment;
    }

    /**
     * The dominant entity is the linked item obj, not the resolved item version.
     */
    public ApObj getDOMINANTVal() {
    	return getitem();
  }


}
