/*
 * Abstract base that declares the stored fields of a value-change record (attribute name, context,
 * attribute pointer, VERSIONs) and implements the old versioning behaviour, where VERSIONs holds
 * ApVersion objects themselves. ApValueChange supplies the accessors and overrides these methods
 * when the new mechanism is active. setValue records a version and calls propogate, which finds
 * the starting version by identity among the owner's non-cancelled versions and copies the value
 * into the later versions that did not change it. Every method catches exceptions, pushes message
 * 3009, and returns a neutral value.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * Base of ApValueChange holding the VERSIONs element and the
 * behaviour used with the old versioning mechanism.
 */
public abstract class ApValueChangeOrig extends IlEntity {
    /**
     * Handle for the cached atrPointer field. isDetermined(_atrPointer) tells getAtrPointerVal
     * whether a pointer is already stored.
     */
    protected static final Attribute _atrPointer = 
        Attribute.requireAttribute(ApValueChange.class, "atrPointer");
    
    /**
     * The element type is the shared interface, so one list can hold ApVersion objects under the
     * old mechanism and ApVersionHeader objects under the new one.
     */
    public final static String atch$VERSIONs$ElementType = "mellano.oms.apcore.ApVersionInterface";

    public abstract ApObj getObjVal();
    public abstract String getAttributeNameVal();
    public abstract boolean getIsDynamicVal();
    public abstract String getAtrContextVal();
    

    protected abstract String getatrContext();

    protected abstract String getattributeName();
    protected abstract void setattributeName(String iAttributeName);

    protected abstract Attribute getatrPointer();
    protected abstract void setatrPointer(Attribute iPtr);

    protected abstract ListSet getVERSIONs();
    protected abstract void setVERSIONs(ListSet iVersions);
    protected abstract boolean addVERSIONs(ApVersionInterface iVersion);
    
    /**
      * Propagates value changes from iWhere to iWhat
      * @param iWhere    ApVersion
      * @param iWhat     ApVersion
      * @return          status
      */
   public ErrorCode propogate(ApVersion iWhere, ApVersion iWhat )	
    {        
        try {
            // Iterates the ApVersion objects themselves, not headers, in the order the owner
            // returns them.
            ListSet allVersions = (this.getObjVal()).getNonCancelledVersions();
            String attrName = getAttributeNameVal();
            String attrValue = null;
            boolean start = false;
            ErrorCode oStatus = null;
            List msgParams = new TypedList(String.class);
            Attribute atr = null;
            Apattribute atrObj = null;
    
            // The same delivery-mode gate applies: outside delivery mode only "finalStatus"
            // propagates.
            if ( !iWhat.isInDeliveryMode() && !(getAttributeNameVal().equals("finalStatus")) )
                return ErrorCode.successCN;
    			
            // Reads go through the *Val accessors, which catch their own exceptions. A failure
            // there yields null or false instead of reaching this catch.
            if (getIsDynamicVal()) {
                if (getAtrContextVal().equals("I")) {
                    AnyObjectHolder attrValueH = new AnyObjectHolder(attrValue);
                    oStatus = iWhat.getStrAtrVal(Utils.strCast(attrName), 
                                    getIsDynamicVal(), true, attrValueH);
                    attrValue = (String) attrValueH.value;
                } else {
                    AnyObjectHolder attrValueH = new AnyObjectHolder(attrValue);
                    oStatus = iWhat.getStrAtrVal(Utils.strCast(attrName),
                                         getIsDynamicVal(), false, attrValueH);
                    attrValue = (String) attrValueH.value;
                }
            }
    
            if ((oStatus != null) && (oStatus != ErrorCode.successCN)) {
                msgParams.add(attrName);
                msgParams.add(iWhat.getVersionIdVal());
                msgParams.add(iWhat.getAPId());
                IlSession.getSession().getMESSAGE_STACKVal().push(172,msgParams, null, null, null,  null,0);
                return ErrorCode.errorCN;
            }

            Iterator _itr_v = allVersions.iterator();
            while (_itr_v.hasNext()) {
                ApVersion v = (ApVersion) _itr_v.next();

                // Unlike the new mechanism, there is no excluded-attribute check. A later version
                // stops the loop only if it changed the value itself and is in delivery mode;
                // otherwise it is skipped and the walk continues.
                if ((start)) {
                    if (!hasChanged(v)) {
                        if (getIsDynamicVal()) {
                            if (getAtrContextVal().equals("I")) {
                                atrObj = v.getItemAttribute(
                                            Utils.strCast(attrName));
                                if (atrObj == null) {
                                    msgParams.add(attrName);
                                    msgParams.add(iWhat.getVersionIdVal());
                                    msgParams.add(iWhat.getAPId());
                                    IlSession.getSession().getMESSAGE_STACKVal().push(171,msgParams, null, null, null,  null,0);
                                    return ErrorCode.errorCN;
                                }
                                
                                atrObj.setValue(attrValue);
                            } else {
                                atrObj = v.getRelationAttribute(
                                              Utils.strCast(attrName));
                                if (atrObj == null) {
                                    msgParams.add(attrName);
                                    msgParams.add(iWhat.getVersionIdVal());
                                    msgParams.add(iWhat.getAPId());
                                    IlSession.getSession().getMESSAGE_STACKVal().push(171,msgParams, null, null, null,  null,0);
                                    return ErrorCode.errorCN;
                                }
                                
                                atrObj.setValue(attrValue);
                            }
                        } else {
                            // Non-dynamic values are copied with the reflective accessor from
                            // iWhat to v. A missing pointer pushes message 171 and returns
                            // errorCN.
                            atr = getAtrPointerVal();
                            if (atr == null) {
                                msgParams.add(attrName);
                                msgParams.add(iWhat.getVersionIdVal());
                                msgParams.add(iWhat.getAPId());
                                IlSession.getSession().getMESSAGE_STACKVal().push(171,msgParams, null, null, null,  null,0);
                                return ErrorCode.errorCN;
                            }
                            
                            AttributeAccessor accessor = atr.getAccessor(); 
                            accessor.set(v,accessor.get(iWhat));
                        }
                    } else if (v.isInDeliveryMode()) {
                        break;
                    }
                } else if (v == iWhere) {
                    start = true;
                }
            }
    
            // iWhere was not found among the non-cancelled versions, so nothing was propagated and
            // message 164 is returned as an error.
            if (start == false) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164,new TypedList(String.class), null,null,null,null,0);
                return ErrorCode.errorCN;
            }
    
            if ((oStatus != null) && (oStatus != ErrorCode.successCN)) {
                msgParams.add(attrName);
                msgParams.add(iWhat.getVersionIdVal());
                msgParams.add(iWhat.getAPId());
                IlSession.getSession().getMESSAGE_STACKVal().push(172,msgParams, null, null, null,  null,0);
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return ErrorCode.errorCN;
        }
    }
    

    public Attribute getAtrPointerVal() {	    
        try {
            if (isDetermined(_atrPointer)) {
                return getatrPointer();
            }
    
            // Older versions of versioner - need to get the versions 
            if (getVERSIONs().isEmpty()) {
                return null;
            }
    
            // The runtime class of the first recorded version is used, so the attribute is looked
            // up on the concrete version class.
            Class cls = getVERSIONs().get(0).getClass(); 
    
            if (cls == null) {
                return null;
            }
            
            setatrPointer( Attribute.getAttribute(cls, Utils.strCast(getattributeName())) );
            return getatrPointer();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
    
            return null;
        }
    }

    /**
     * Returns the versions in which this value has changed.
     */
    public ListSet getVersionsVal() {
        try {
            return getVERSIONs();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * Records the change in the given version and propagates the value
     * to the following versions.
     * @param iVersion considered version
     * @return         status
     * 
     */        
    public ErrorCode setValue(ApVersion iVersion) 
    {
        try {
            ErrorCode oStatus = null;
    
            // Marks the attribute as changed on the version and records the version object itself,
            // so the identity-based hasChanged below matches it.
            iVersion.addChangedAttribute(getattributeName(), getatrContext());
            addVersion(iVersion);
            oStatus = propogate(iVersion, iVersion);
            if (oStatus != ErrorCode.successCN)
                IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
            return oStatus;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Determines if this value has changed in the given version
     * @param iVersion  considered ApVersion
     * @return          true, if the version is recorded, false otherwise
     */
    public boolean hasChanged(ApVersion iVersion) 
    {
        try {
            // Membership test against the stored versions. A failure returns false, which
            // propogate reads as "not changed".
            return(Uti.memInList( iVersion, getVERSIONs()));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return false;
        }
    }

    
    protected void addVersion(ApVersionInterface iVersion) 
    {
        // The boolean returned by addVERSIONs is ignored, so adding a version that is already
        // recorded is not reported.
        try{
	        addVERSIONs(iVersion);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
        }
    }


    @Override
    public abstract  boolean isDetermined(Attribute iAttr);
    
    public void addVersionForDataMap(ApVersion iVersion) {
        // Stores the version without marking the attribute as changed and without propagating.
        try { 
            addVERSIONs(iVersion);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }   
    }
}
