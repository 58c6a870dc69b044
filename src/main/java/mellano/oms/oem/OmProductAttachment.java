package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.osact.foundation.DispAttachment;

/**
 * Contains attachments that are related to a specific API item
 * 
 */

public abstract class OmProductAttachment extends OmAttachment
{
   public static final String atch$OmProductAttachment$PublishChange = "Yes";
   public static final String atch$OmProductAttachment$CacheManagedClass = "Yes";
   /**
    * The object name used as the primary key is built in New as attachmentId, then "__", then
    * aPItemId.
    */
   public static final String atch$OmProductAttachment$PrimaryKey = "ObjName";

   public static IlEntity find( java.lang.String key )
   {
      return (IlEntity) DataManagerFactory.get().findByPrimaryKey( OmProductAttachment.class, key );
   }

   public static IlEntity create( java.lang.String key ) throws DataManagerException
   {
      return (IlEntity)DataManagerFactory.get().create( OmProductAttachment.class, key );
   }
   
   /**
    * Builds and initializes a product attachment. On a missing argument or a failed creation it
    * returns null with oStatus set to errorCN. A null attachmentId gets a generated one.
    */
   public static OmAttachment New(String aPItemId, String attachmentId, ElementTypeTP.ElementType type, String name, String auxRef, PurposeTP.Purpose eAccessType, ErrorCodeHolder oStatus)
   {
        /* locals */
        OmProductAttachment    newAttachment = null;
        String            pPtrName        = "";
        IlEntityHolder    entHolder;
   
        try
        {
                                                                         
           /* 
           * Step 2:                                                                           
           * get pointer
           */
   
           if ((aPItemId == null)        || 
                (type == null)            ||
                (name == null)             ||
                (auxRef == null)          ||
                (eAccessType == null))
           {
              // Every argument except attachmentId is required. Message 1191 is pushed and no
              // entity is created.
              IlSession.getSession().getMESSAGE_STACKVal().push(1191, new TypedList(String.class), null, null, null, null, 0);        
              oStatus.value = ErrorCode.errorCN;
              return null;
           }
   
           // The id is generated before the key is built so that the key and the stored
           // attachmentId hold the same value.
           if (attachmentId == null)
           {
               attachmentId  = OmAttachment.createNewAttachmentId();
           }
           // This key must stay unique per attachment and item pair, because createEntity is keyed
           // by it.
           pPtrName  = Utils.strCast(attachmentId) + "__" + Utils.strCast(aPItemId);
   
           // The holder starts empty; createEntity fills it with the new entity.
           entHolder = new IlEntityHolder( newAttachment );
           oStatus.value = Factory.createEntity( OmProductAttachment.class, pPtrName, entHolder);
   
           newAttachment = (OmProductAttachment)entHolder.value;
           // Both outcomes are checked because creation can report errorCN or leave the holder
           // empty. Either one pushes 1192.
           if ((newAttachment == null) || (oStatus.value == ErrorCode.errorCN))
           {
              IlSession.getSession().getMESSAGE_STACKVal().push(1192, new TypedList(String.class), null, null, null, null, 0);        
              oStatus.value = ErrorCode.errorCN;
              return null;
           }
   
           /* 
           * Step 3:
           * initialize pointer entity
           */
   
           newAttachment.setelementId( aPItemId     );
           newAttachment.setelementType(type        );
           newAttachment.setpurpose(eAccessType       );
           newAttachment.setname( name     );
           newAttachment.setreference( auxRef   );
           // The attachment id is also stored as its own attribute, so readers need not split the
           // key.
           newAttachment.setattachmentId( attachmentId );
           
           oStatus.value = ErrorCode.successCN;
           return (OmAttachment)newAttachment;
        }
        catch(Exception e)
        {
            // An exception is reported as message 3009 and null is returned. oStatus is left as
            // last assigned, so callers should test for a null result.
            IlMessage m = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(m);
            return null;
         }
   }
   
   /**
    * Unpacks a DispAttachment and delegates to New above. A null dispAttachmentId leads to a
    * generated id. A null attachmentDisp ends in the catch with message 3009.
    */
   public static OmAttachment New(DispAttachment attachmentDisp, ErrorCodeHolder oStatus)
   {
        /* locals */
        OmAttachment    newAttachment = null;
   
        try
        {
    

           String aPItemId               =  attachmentDisp.getelementId(); 
           String attachmentId          =  attachmentDisp.getdispAttachmentId();
           ElementTypeTP.ElementType type                = attachmentDisp.getelementType();
           String name                   = attachmentDisp.getname();
           String auxRef                = attachmentDisp.getreference();
           PurposeTP.Purpose eAccessType                 = attachmentDisp.getpurpose();
                                                                      

           newAttachment = New(aPItemId,
               attachmentId,
               type,
               name,
               auxRef,
               eAccessType,
               oStatus);
   
   
           // If the delegate failed, it has already pushed its own message. This pushes 1192 as
           // well and forces errorCN, which also covers the delegate's exception path, where
           // oStatus is not set.
           if ((newAttachment == null) || (oStatus.value == ErrorCode.errorCN))
           {
              IlSession.getSession().getMESSAGE_STACKVal().push(1192, new TypedList(String.class), null, null, null, null, 0);        
              oStatus.value = ErrorCode.errorCN;
              return null;
           }
           
           oStatus.value = ErrorCode.successCN;
           return newAttachment;
        }
        catch(Exception e)
        {
            IlMessage m = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(m);
            return null;
         }
   }

   /* ---------- attributes ---------- */
         
   
   /**
   * This attribute refers to a single attachment to an object
   * (i.e. related to the  entity ID);
   * @serialData This attribute refers to a single attachment to an object (i.e. related to the entity ID);
   */
   @Override
   public abstract String getelementId();

   @Override
   public abstract void setelementId( String aValue );

   /**
   * This attribute defines the purpose of the attachment.
   * @serialData This attribute defines the purpose of the attachment;
   */
   @Override
   public abstract PurposeTP.Purpose getpurpose();

   @Override
   public abstract void setpurpose( PurposeTP.Purpose aValue );

   /**
   * The name of the attached file to the entity object
   * @serialData The name of the attached file to the entity object;
   */
   @Override
   public abstract String getname();

   @Override
   public abstract void setname( String aValue );

   /**
   * The UNC of the document
   * @serialData The UNC of the document;
   */
   @Override
   public abstract String getreference();

   @Override
   public abstract void setreference( String aValue );

   /**
   * logically describes different type(s) of attachments.
   * @serialData logically describes different type(s) of attachments;
   */
   @Override
   public abstract ElementTypeTP.ElementType getelementType();

   @Override
   public abstract void setelementType( mellano.oms.infra.domains.ElementTypeTP.ElementType aValue );

   /**
   * Contains the value of the related  ID for the entity
   * Attachments are uniquely identified using the AttachmentID
   * @serialData Contains the value of the related ID for the entity;
   */
   @Override
   public abstract String getattachmentId();

   @Override
   public abstract void setattachmentId( String aValue );

   /**
   * detects an attachment was deleted
   * @serialData detects an attachment was deleted;
   */
   @Override
   public abstract BooleanValTP.BooleanVal getisDeleted();

   @Override
   public abstract void setisDeleted( BooleanValTP.BooleanVal aValue );
}
