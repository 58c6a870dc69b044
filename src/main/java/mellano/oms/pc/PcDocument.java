/*
 * Defines an abstract persistent document record whose concrete subclasses store the fields behind
 * the abstract lowercase get/set pairs, while the static find, create and getAllObjects methods
 * reach instances through the data manager and the object cache. Each public ...Val accessor wraps
 * one abstract accessor and turns any exception into an IlMessage with code 3009, pushed onto the
 * current session's message stack, plus a fixed fallback result. Sales channels are held as
 * OmsalesChannelRef objects in CHANNELs, and a list of their channel codes is cached in the
 * instance. The two channel setters here clear that cache, so the next getChannelsCodesVal call
 * rebuilds it.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PcDocument extends IlEntity implements Persistent, NonTransactional, java.io.Serializable, UsesCachePermanentObjectCache, PcChannelInterface {
    public final static String atch$PcDocument$NoTransaction = "yes";
    
    public final static String atch$PcDocument$PrimaryKey = "ObjName";
    
    /**
     * Each call hands a fresh UniqueList to Uti.getCachedObjects together with this class and
     * returns that same list, so every caller gets its own list object.
     */
    public static ListSet /* <PcDocument> */ getAllObjects() {
        ListSet /* <PcDocument> */ retVal = new UniqueList();
        Uti.getCachedObjects(PcDocument.class, retVal);
        return retVal;
    }
    
    /**
     * Looks the key up through the current data manager and casts the result to IlEntity; what
     * comes back for an unknown key is decided by findByPrimaryKey.
     */
    public static mellano.oms.infra.IlEntity find(java.lang.String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcDocument.class, pk);
    }
    
    /**
     * The DataManagerException from create goes straight to the caller, unlike the ...Val
     * accessors below, which catch their failures.
     */
    public static mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(PcDocument.class, pk);
    }
    
    public abstract String getdocumentId();
    
    public abstract void setdocumentId(String value);
    
    public abstract String getcId();
    
    public abstract void setcId(String value);
    
    public abstract mellano.oms.infra.domains.LanguageTP.Language getlanguage();
    
    public abstract void setlanguage(mellano.oms.infra.domains.LanguageTP.Language value);
    
    public abstract mellano.oms.infra.domains.PurposeTP.Purpose getdocumentPurpose();
    
    public abstract void setdocumentPurpose(mellano.oms.infra.domains.PurposeTP.Purpose value);
    
    public abstract String gethyperlink();
    
    public abstract void sethyperlink(String value);
    
    /**
     * versionId and type are protected, so code outside the package and subclasses reaches them
     * only through getVersionIdVal/setVersionIdVal and getTypeVal/setTypeVal.
     */
    protected abstract int getversionId();
    
    protected abstract void setversionId(int value);
    
    protected abstract java.lang.String gettype();
    
    protected abstract void settype(java.lang.String value);
    
    /**
     * Cache of sales channel codes, filled by getChannelsCodesVal. Both setChannelsVal and
     * addChannelsVal clear it.
     */
    private java.util.List channelCodes = null;
    
    /**
     * Returns the cache field itself, which is null before the first fill and again after
     * setChannelsVal or addChannelsVal clears it.
     */
    protected List<String> getchannelsCodes() {
        return this.channelCodes;
    }
    
    /**
     * The given list itself becomes the cache, so later changes the caller makes to that list show
     * through getchannelsCodes and getChannelsCodesVal.
     */
    protected void setchannelsCodes(List<String> val) {
        if (this.channelCodes == null) {
            this.channelCodes = new ArrayList <String>();
        }
        this.channelCodes = val;
    }
    
    /**
     * Names the element class held in the CHANNELs ListSet.
     */
    public static final java.lang.String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";
    
    public abstract ListSet /* <mellano.oms.osact.foundation.OmsalesChannelRef> */ getCHANNELs();
    
    protected abstract void trustedSetCHANNELs(ListSet /* <mellano.oms.osact.foundation.OmsalesChannelRef> */ value);
    
    public abstract void setCHANNELs(ListSet /* <mellano.oms.osact.foundation.OmsalesChannelRef> */ value);
    
    @Deprecated
    public abstract boolean addCHANNELs(mellano.oms.osact.foundation.OmsalesChannelRef value);
    
    public abstract boolean getisUrl();
    
    public abstract void setisUrl(boolean value);
    
    /**
     * On any exception this pushes a 3009 message and returns null, so callers such as
     * getChannelsCodesVal must treat null as no channels.
     */
    public ListSet /* <OmsalesChannelRef> */ getChannelsVal() {
        try {
            return getCHANNELs();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * The cache is cleared only after trustedSetCHANNELs returns, so when the set throws, the
     * previously cached codes stay in place.
     */
    @Override
    public void setChannelsVal(ListSet /* <OmsalesChannelRef> */ newval) {
        try {
            this.trustedSetCHANNELs(newval);
            this.channelCodes = null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * The boolean result of the deprecated addCHANNELs is ignored, so the cache is cleared even
     * when that result reports no change; it is left untouched only when the call throws.
     */
    @Override
    public void addChannelsVal(mellano.oms.osact.foundation.OmsalesChannelRef val) {
        try {
            this.addCHANNELs(val);
            this.channelCodes = null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Every get...Val/set...Val pair below follows one pattern: it calls the abstract accessor,
     * and on any exception it pushes IlMessage 3009 onto the session's message stack. Getters then
     * return null or a fixed primitive, and setters return normally, so a failure shows only on
     * that stack.
     */
    public java.lang.String getTypeVal() {
        try {
            return gettype();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setTypeVal(java.lang.String newval) {
        try {
            settype(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * On failure this returns 0x80000001 rather than 0, so a failed read is recognised by
     * comparing with that constant and checking the message stack.
     */
    public int getVersionIdVal() {
        try {
            return getversionId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return 0x80000001;
        }
    }
    
    public void setVersionIdVal(int newval) {
        try {
            setversionId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public mellano.oms.infra.domains.LanguageTP.Language getLanguageVal() {
        try {
            return getlanguage();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setLanguageVal(mellano.oms.infra.domains.LanguageTP.Language newval) {
        try {
            setlanguage(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public mellano.oms.infra.domains.PurposeTP.Purpose getDocumentPurposeVal() {
        try {
            return getdocumentPurpose();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setDocumentPurposeVal(mellano.oms.infra.domains.PurposeTP.Purpose newval) {
        try {
            setdocumentPurpose(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public java.lang.String getHyperlinkVal() {
        try {
            return gethyperlink();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setHyperlinkVal(java.lang.String newval) {
        try {
            sethyperlink(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public java.lang.String getCIdVal() {
        try {
            return getcId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setCIdVal(java.lang.String newval) {
        try {
            setcId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public java.lang.String getDocumentIdVal() {
        try {
            return getdocumentId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setDocumentIdVal(java.lang.String newval) {
        try {
            setdocumentId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    public void setIsUrlVal(boolean newval) {
        try {
            setisUrl(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * A failure returns false, the same as a stored false, so only the message stack tells the two
     * cases apart.
     */
    public boolean getIsUrlVal() {
        try {
            return getisUrl();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * Fills the code cache only when the cache is null or empty and CHANNELs is non-empty. For
     * example, channels with codes "A" and "B" give ["A", "B"] in iteration order. Once the cache
     * is filled, later channel changes are reflected only when made through setChannelsVal or
     * addChannelsVal. With no codes and no channels this returns null.
     */
    public List getChannelsCodesVal() {
        // This local list shadows the cache field; it reaches the field only through
        // setchannelsCodes once it has been filled.
        List <String>channelCodes = null;
        // A non-null but empty cache counts as unfilled and is rebuilt. getChannelsVal reads
        // CHANNELs afresh for each check and again below, and every failing read pushes its own
        // message. A null or empty channel set skips the rebuild.
        if ((this.getchannelsCodes() == null || this.getchannelsCodes().isEmpty()) && this.getChannelsVal() != null && !this.getChannelsVal().isEmpty()) {
            // The list is sized to the channel count, and codes are appended in iterator order;
            // duplicate codes are all kept, because an ArrayList does not drop them.
            channelCodes = new ArrayList <String>(this.getChannelsVal().size());
            ListSet documentChannelsRef = this.getChannelsVal();
            Iterator itr = documentChannelsRef.iterator();
            while (itr.hasNext()) {
                // Each element is cast to OmsalesChannelRef, so an element of any other type
                // throws ClassCastException here, and this method does not catch it.
                OmsalesChannelRef channel = (OmsalesChannelRef) itr.next();
                channelCodes.add(channel.getm_salesChannelCode());
            }
            setchannelsCodes(channelCodes);
        }
        // Returns the field, not the local: the cached list when the rebuild was skipped, the
        // freshly built one otherwise, or null or an empty cached list when there were no channels
        // to build from.
        return this.getchannelsCodes();
    }
    
}
