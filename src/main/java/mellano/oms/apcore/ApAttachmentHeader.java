package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.IlEntity;

/**
 * The ApAttachmentHeader links an attachment version to its ApObjAttachment.
 */
public abstract class ApAttachmentHeader extends ApVersionHeader implements
    Persistent, ReadMostly
{

    /**
     * Keyed by the same ObjName attribute as ApAttachment.
     */
    public static final String atch$ApAttachmentHeader$PrimaryKey = "ObjName";


    public static IlEntity find( String pk )
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey( ApAttachmentHeader.class, pk );
    }
    public static IlEntity create( String  pk )
    	throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create( ApAttachmentHeader.class, pk );
    }

    /**
     * Gets the obj value
     *
     * @return obj
     */
    protected abstract ApObjAttachment getobj();

    /**
     * Sets the obj value
     *
     * @param value obj
     */
    protected abstract void setobj( ApObjAttachment value );

    /**
     * Gets the obj value
     *
     * @return ApObjAttachment
     */
    public ApObj getObjVal() {
        return getobj();
    }

    /**
     * Sets the obj value
     *
     * @param val obj
     */
    public void setObjVal(ApObj val) {
        // Any ApObj other than an ApObjAttachment fails this cast with ClassCastException. A null
        // value passes through.
        setobj((ApObjAttachment)val);
    }

}
