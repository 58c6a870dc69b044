package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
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
 * Record linking a document to an element by element id and element type. Its key is built in New
 * from the attachment id and the element id. Deletion is tracked by the isDeleted flag rather than
 * by removing the entity.
 */
public abstract class OmAttachment extends IlEntity 
    implements Persistent
{
// Constants
    public static final String atch$OmAttachment$PublishChange = "Yes";
    public static final String atch$OmAttachment$CacheManagedClass = "Yes";
    public static final String atch$OmAttachment$PrimaryKey = "ObjName";

/**
 * The static finders (delegating to the data manager)
 */
static public IlEntity find(String pk)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmAttachment.class, pk);
}

static public IlEntity create(String pk)
    throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(OmAttachment.class, pk);
}

/*** getelementId - Gets attribute value.
* @return the attached element's id.
*/
    public abstract String getelementId();

    /*** setelementId - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param elementId the attached element's id.
    */
    public abstract void setelementId(String elementId);

    /*** getpurpose - Gets attribute value.
* @return the doc purpose.
*/
    public abstract PurposeTP.Purpose getpurpose();

    /*** setpurpose - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param purpose the doc purpose.
    */
    public abstract void setpurpose(PurposeTP.Purpose purpose);

    /*** getname - Gets attribute value.
* @return the name of the attachment is an attribute definied by the user actually created this attachment.
*/
    public abstract String getname();

    /*** setname - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param name the name of the attachment is an attribute definied by the user actually created this attachment.
    */
    public abstract void setname(String name);

    /*** getreference - Gets attribute value.
* @return is an external reference to the attached document (e.g. External URL/File name)
*/
    public abstract String getreference();

    /*** setreference - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param reference is an external reference to the attached document (e.g. External URL/File name)
    */
    public abstract void setreference(String reference);

    /*** getelementType - Gets attribute value.
* @return the type of the attached element.
*/
    public abstract ElementTypeTP.ElementType getelementType();

    /*** setelementType - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param elementType the type of the attached element.
    */
    public abstract void setelementType(ElementTypeTP.ElementType elementType);

    /*** getattachmentId - Gets attribute value.
* @return An id of the attachment. The usage of this one is not mandatory, whoever did not provide it will be created with unique identifier
*/
    public abstract String getattachmentId();

    /*** setattachmentId - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param attachmentId An id of the attachment. The usage of this one is not mandatory, whoever did not provide it will be created with unique identifier
    */
    public abstract void setattachmentId(String attachmentId);

    /*** getisDeleted - Gets attribute value.
* @return A flag indicating whther this attachment has been deleted from the sytem or not
*/
    public abstract BooleanValTP.BooleanVal getisDeleted();

    /*** setisDeleted - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isDeleted A flag indicating whther this attachment has been deleted from the sytem or not
    */
    public abstract void setisDeleted(BooleanValTP.BooleanVal isDeleted);


// Implementation of public methods

// getters and setters
public String getNameVal() {
    // Same pattern as the other Val accessors: exceptions never escape. They are pushed on the
    // session message stack, and null or errorCN is returned instead.
    try
    {
        return getname();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setName - Sets attribute value.
*/
public ErrorCode setNameVal(String newval) {
    try
    {
        setname( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getReference - Gets attribute value.
*/
public String getReferenceVal() {
    try
    {
        return getreference();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setReference - Sets attribute value.
*/
public ErrorCode setReferenceVal(String newval) {
    try
    {
        setreference( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getAttachmentId - Gets attribute value.
*/
public String getAttachmentIdVal() {
    try
    {
        return getattachmentId();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setAttachmentId - Sets attribute value.
*/
public ErrorCode setAttachmentIdVal(String newval) {
    try
    {
        setattachmentId( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getPurpose - Gets attribute value.
*/
public PurposeTP.Purpose getPurposeVal() {
    try
    {
        return getpurpose();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setPurpose - Sets attribute value.
*/
public ErrorCode setPurposeVal(PurposeTP.Purpose newval) {
    try
    {
        setpurpose( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getElementId - Gets attribute value.
*/
public String getElementIdVal() {
    try
    {
        return getelementId();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setElementId - Sets attribute value.
*/
public ErrorCode setElementIdVal(String newval) {
    try
    {
        setelementId( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/**
* creates a new attachment ID using the OmObj ID generation
* @return the new ID
*/
    public static String createNewAttachmentId()
    {
        try
        {
            // Receives the generator's status after the call; the caller of this method gets only
            // the id.
            ErrorCode oStatus = null;
            //get a unique id for the new attachment
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            // Attachment ids come from the same generator as order unit ids. Returns null if the
            // generator throws.
            String newId = OmObj.getNewOrderUnitId(oStatusH);
            oStatus = oStatusH.value;
            return newId;
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

/**
* Supplies the default values of a new attachment.
* @return success/errorCN.
*/
protected ErrorCode initEntity()
{
    try
    {
        //init the deleted flag to false
        setisDeleted(BooleanValTP.FALSE);
        // New attachments start with isDeleted false; New itself does not set this flag.
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}


/**
* this is the constructor of the OmAttachment
* @return The newly created OmAttachment or NULL if failed to create.
*/
public static OmAttachment New(String elementId, String attachmentId, ElementTypeTP.ElementType elementType, String name, String reference,
                               PurposeTP.Purpose purpose, ErrorCodeHolder   oStatus    )
{
    try
    {
        OmAttachment attachment = null;
        // Built below as attachmentId, "__", elementId. The same attachment id on two elements
        // therefore gives two distinct keys, e.g. 123__E9 and 123__E10.
        String objId="";

        // attachmentId is the only optional argument; any other null rejects the call with message
        // 1191 and errorCN. oStatus must not be null: dereferencing it throws, and the catch turns
        // that into a null return with message 3009.
        if (elementId == null || elementType == null || name == null || reference == null || purpose == null)
        {
                IlSession.getSession().getMESSAGE_STACKVal().push( 1191, new TypedList(String.class),
                                                                   null, null, null, null, 0);
                oStatus.value =  ErrorCode.errorCN;
                return null;
        }

        // A missing id is generated here and stored on the entity below.
        if (attachmentId == null)
        {
            attachmentId = createNewAttachmentId();
        }
        // Create the object wide ID of the attachment by concatenating the ElementId
        objId = Utils.strCast(attachmentId) + "__" + Utils.strCast(elementId);


        IlEntityHolder attachmentH = new IlEntityHolder(attachment);
        oStatus.value = Factory.createEntity(OmAttachment.class, objId, attachmentH);
        attachment = (OmAttachment)attachmentH.value;

        // Any status other than errorCN counts as success as long as an entity came back. It is
        // then normalized to successCN.
        if (attachment != null && oStatus.value != ErrorCode.errorCN)
        {
           // Setting all value parameters
            attachment.setelementId(elementId);
            attachment.setelementType(elementType);
            attachment.setpurpose(purpose);
            attachment.setname(name);
            attachment.setreference(reference);
            attachment.setattachmentId(attachmentId);

            oStatus.value = ErrorCode.successCN;
        }
        else
        {
            // Reached when createEntity returned no entity or errorCN. oStatus ends as errorCN and
            // null is returned.
            IlSession.getSession().getMESSAGE_STACKVal().push( 1192, new TypedList(String.class),
                                                               null, null, null, null, 0);
            oStatus.value =  ErrorCode.errorCN;
            return null;
        }

        return attachment;
    }
    catch( Exception e )
    {
        // oStatus keeps whatever value it had when the exception occurred, so callers should test
        // the returned reference as well.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
* The constructor of the OmAttachment by using the attahment disp struct.
* @return The newly created OmAttachment or NULL if failed to create.
*/
public static OmAttachment New(DispAttachment attachmentDisp, ErrorCodeHolder oStatus)
{
    try
    {
        OmAttachment attachment = null;
        // Get all the attachment parameters
        String elementId = attachmentDisp.getelementId();
        // A null id here lets the other New generate a fresh one.
        String attachmentId = attachmentDisp.getdispAttachmentId();
        ElementTypeTP.ElementType elementType = attachmentDisp.getelementType();
        String name = attachmentDisp.getname();
        String reference = attachmentDisp.getreference();
        PurposeTP.Purpose purpose = attachmentDisp.getpurpose();

        // create the attahcment
        attachment = New(elementId, attachmentId, elementType, name, reference, purpose, oStatus);

        // On failure the inner New has already pushed its own message, so a second message 1192 is
        // added here.
        if( attachment != null && oStatus.value != ErrorCode.errorCN)
        {
            oStatus.value = ErrorCode.successCN;
        }
        else
        {
            IlSession.getSession().getMESSAGE_STACKVal().push( 1192, new TypedList(String.class),
                                                               null, null, null, null, 0);
            oStatus.value =  ErrorCode.errorCN;
            return null;
        }

        return attachment;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }

}

/**
* @return The attachment's linked element's type.
*/
public ElementTypeTP.ElementType getElementTypeVal()
{
    try
    {
        return getelementType();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
* Sets the attachment's linked element's type.
* @return success/errorCN.
*/
public ErrorCode setElementTypeVal(ElementTypeTP.ElementType newval)
{
    try
    {
        setelementType( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}
/**
* sets the isDeleted flag
* @return success/errorCN.
*/

public ErrorCode setIsDeletedVal(BooleanValTP.BooleanVal flag)
{
    try
    {
        setisDeleted( flag);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/**
* @return the isDeleted flag
*/
public BooleanValTP.BooleanVal getIsDeletedVal()
{
    try
    {
        return getisDeleted();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
* Updates the attributes of the attachment
* @param dispAttach the dispAttachment struct containing the updated parameters
*/
public void update(DispAttachment dispAttach)
{
    // Only name, reference and purpose can change; a null field keeps its current value. The raw
    // setters are used, so an exception here reaches the caller instead of the message stack.
    String name = dispAttach.getNameVal();
    String reference = dispAttach.getReferenceVal();
    PurposeTP.Purpose purpose = dispAttach.getPurposeVal();

    if(name != null)
        setname(name);

    if (reference != null)
        setreference(reference);

    if(purpose != null)
       setpurpose(purpose);
}

/**
* Creates an object with the exact same parameters
* @return the duplication of the atatchment object.
*/
public OmAttachment createDuplication()
{
    ErrorCodeHolder retHolder = new ErrorCodeHolder();
    // constructing the attachment
    try
    {
        String newElementId = getElementIdVal();
        // A fresh id gives the copy a different key while it stays on the same element. The
        // isDeleted flag is not copied.
        String newAttachmentId = createNewAttachmentId();
        ElementTypeTP.ElementType newType = getElementTypeVal();
        String newName = getNameVal();
        String newReference = getReferenceVal();
        PurposeTP.Purpose newPurpose = getPurposeVal();
        OmAttachment newAttachment = New(newElementId, newAttachmentId, newType, newName, newReference,
                                         newPurpose, retHolder);

        // Any status other than successCN yields null. New has already pushed its failure message.
        if (retHolder.value == ErrorCode.successCN)
        {
            return newAttachment;
        }
        else
        {
            return null;
        }
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}



} // public abstract class OmAttachment
