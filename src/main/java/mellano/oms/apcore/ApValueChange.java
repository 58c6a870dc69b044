/*
 * Keeps a persistent record, keyed by "<APId>__<attributeName>", of the versions in which one
 * attribute of an AP object changed, and copies the changed value into the versions that follow.
 * Each public *Val accessor wraps an abstract getter or setter; on any exception it pushes message
 * 3009 onto the session message stack and returns a neutral value (null, false or an empty set).
 * When Ilinitializer.isOldVersioningMechanism() is true, the overridden methods hand off to
 * ApValueChangeOrig. Otherwise VERSIONs holds ApVersionHeader entries instead of ApVersion
 * objects. setValue marks the version, records its header, then calls propogate, which walks the
 * owner's non-cancelled headers after the starting one and writes the value into each later
 * version that did not change it itself.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * This object is uniquely identified by the string ObjName.
 * It is obtained by using the static oper getValueChange(APId, atrName),
 * which builds ObjName from the AP id and attribute name.
 * It records the versions in which the attribute has changed and
 * propagates the changed value to the following versions.
 */

public abstract class ApValueChange extends ApValueChangeOrig 
        implements BusinessObject, OnCreate, AttributeStatus
{
    public final static String atch$ApValueChange$CacheManagedClass = "Yes";

    public final static String atch$ApValueChange$NoTransaction = "Yes";
    
    /**
     * The key is the ObjName string that getValueChange builds as the AP id, two underscores, then
     * the attribute name.
     */
    public final static String atch$ApValueChange$PrimaryKey = "ObjName";


    /**
     * Looks the entity up by that ObjName key through the data manager and returns it as an
     * IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey( ApValueChange.class, pk );
    }

    /**
     * Unlike getValueChange, this lets DataManagerException reach the caller instead of pushing a
     * message.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create( ApValueChange.class, pk );
    }
    

    /**
    * Default values.
    */
    @Override
  public void onCreate()
    {
        // After the base defaults, the record starts as non-dynamic with no context, so propogate
        // copies through the reflective attribute pointer until a dynamic flag and a context are
        // set.
        super.onCreate();
        setisDynamic( false );
        setatrContext( null );
    }

    protected abstract ApObj getOBJ();
    protected abstract void setOBJ(ApObj iObj);

    @Override
    protected abstract String getattributeName();
    @Override
    protected abstract void setattributeName(String iAttributeName);

    protected abstract boolean getisDynamic();
    protected abstract void setisDynamic(boolean newVal);

    protected abstract void setatrContext(String newVal);

    /**
     * @see mellano.oms.apcore.ApValueChangeOrig#getAtrPointerVal()
     */
    @Override
    public Attribute getAtrPointerVal() {
        // The old mechanism stores ApVersion objects, so the base class takes the class from the
        // first element itself.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.getAtrPointerVal();
        }
        try {
            // Once a pointer has been determined it is reused; the first successful lookup below
            // stores it through setatrPointer.
            if (isDetermined(_atrPointer)) {
                return getatrPointer();
            }
    
            // New versioner - need to get the versions 
            if (getVERSIONs().isEmpty()) {
                return null;
            }
    
            // The versions there are ApVersionHeaders and not ApVersion.
            // Take advantage of this to supply the class name. 
            Class cls = Class.forName
                         (((ApVersionHeader) getVERSIONs().get(0)).getEntityTypeVal()); 
    
            if (cls == null) {
                return null;
            }
            
            // Resolves the attribute named by attributeName on that class and caches it, so later
            // calls take the isDetermined path.
            setatrPointer( Attribute.getAttribute(cls, Utils.strCast(getattributeName())) );
            return getatrPointer();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
    
            return null;
        }
    }
    
    /**
     * Method setAtrPointerVal.
     * @param iPtr
     */
    public void setAtrPointerVal( Attribute iPtr ) {
        try {
            setatrPointer(iPtr);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
    * Returns the object this value change belongs to
    */
   @Override
   public ApObj getObjVal() 
   {
        // propogate calls getNonCancelledVersionHeaders on this result. A null owner therefore
        // ends in propogate's catch block.
        try{
          return getOBJ();
	    }
        catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push( msg);
          return null;
	    }
    }

	/**
      * Returns isDynamic boolean indictor
    */
   @Override
   public boolean getIsDynamicVal() 
   {
        try {
          return getisDynamic();  
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
          return false;
        }    
    }
    
    /**
     * Sets isDynamic boolean indictor
    *@param newVal
    */
   public void setIsDynamicVal( boolean newVal ) 
   {
        try{
            setisDynamic(newVal);
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
        }
    }

    /**
     * Gets Item/Reltaion attribute context
    */
   @Override
   public String getAtrContextVal()
    {
        try {
          return getatrContext();  
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
          return null;
        }    
    }

    /**
     * Sets Item/Reltaion attribute context
    *@param newVal
    */
   public void setAtrContextVal( String newVal )
    {
        try{
            setatrContext(newVal);
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
        }    
    }

    /**
     * GetAttributeNameVal
     * @return String
     */
   @Override
   public String getAttributeNameVal()
    {
        try {
          return getattributeName();
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
          return null;
        }
    }

    /**
     * Returns the versions in which this value has changed.
     */
    @Override
  public ListSet getVersionsVal() {
        // Under the old mechanism the base returns VERSIONs unchanged, because it already holds
        // versions.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.getVersionsVal();
        }
        
        try {
            // Each recorded header is mapped to its ApVersion through getVersionVal. A UniqueList
            // is used so that a version reached twice appears only once.
            ListSet versions = new UniqueList();
            
            Iterator itr = getVersionHeadersVal().iterator();
            while (itr.hasNext()) {
                ApVersionHeader vh = (ApVersionHeader) itr.next();
                versions.add(vh.getVersionVal());
            }
            
            return versions;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            // On failure an empty list set is returned rather than null, so callers can iterate
            // the result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * There is no versioning-mechanism check here. The raw VERSIONs list is returned, with headers
     * under the new mechanism and versions under the old one.
     */
    public ListSet getVersionHeadersVal() {		    	
        try {
            return getVERSIONs();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * SetObjVal method
     * @param iObj
     */        
    public void setObjVal(ApObj iObj) 
    {
        try{
            setOBJ(iObj);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
        }
    }

    /**
    * SetAttributeNameVal
    *@param iAttributeName
    */
   public void setAttributeNameVal(String iAttributeName)
    {
        try {
          setattributeName(iAttributeName);
        }
        catch(Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg);
        }
    }

    /**
     * Returns the ApValueChange for the given object id and attribute name,
     * creating it if it does not exist.
     * @param iAPId      object id
     * @param iAttributeName attribute name
     * @return            valueChange
     */
    public static ApValueChange getValueChange(String iAPId,String iAttributeName )
    {
	    try{
                // Example: APId "A17" and attribute "price" give the name "A17__price".
                // getOrCreateAnonObj returns the entity of that name, creating it if needed; any
                // failure yields null after message 3009.
                String objName = (Utils.strCast( iAPId)) + "__" + (Utils.strCast( iAttributeName));
                return (ApValueChange) Uti.getOrCreateAnonObj("mellano.oms.apcore.ApValueChange",objName);
	    }
	    catch(Exception e){
	      IlMessage msg = new IlMessage(3009,e,true);
              IlSession.getSession().getMessageStack().push( msg);
              return null;
	    }
    }

    /**
     * Records the change in the given version and propagates the value
     * to the following versions.
     * With the new versioner the version header is recorded instead of the version.
     * @param iVersion considered version
     * @return         status
     */        
    @Override
    public ErrorCode setValue(ApVersion iVersion) 
    {
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.setValue(iVersion);
        }
        
        try {
            ErrorCode oStatus = null;
    
            // Marks the attribute, with its context, as changed on the version. It then stores the
            // version's header rather than the version, so hasChanged can compare headers.
            iVersion.addChangedAttribute(getattributeName(), getatrContext());
            addVersion(iVersion.getVersionHeader());
            // iVersion is both the starting point and the source of the value. A non-success
            // status adds message 381 on top of whatever propogate pushed.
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
     * @return          true, if the version's header is recorded, false otherwise
     */
    @Override
    public boolean hasChanged(ApVersion iVersion) 
    {
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.hasChanged(iVersion);
        }
        
        try {
            // The version is compared through its header, because headers are what setValue and
            // addVersionForDataMap store.
            ApVersionHeader vh = iVersion.getVersionHeader();
    
            return (Uti.memInList(vh, getVERSIONs()));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return false;
        }
    }

    /**
     * This method is used to determine if this object has been modified in the
     * context of a given version header.
     */
    public boolean hasChanged(ApVersionHeader vh) {
        // Overload for callers that already hold a header. It has no old-mechanism branch, so it
        // always compares against VERSIONs as stored.
        try {
            return (Uti.memInList(vh, getVERSIONs()));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg);
            return false;
        }	
    }
    
    /**
      * Propagates value changes from iWhere to iWhat
      * @param iWhere    ApVersion
      * @param iWhat     ApVersion
      * @return          status
      */
   @Override
   public ErrorCode propogate(ApVersion iWhere, ApVersion iWhat )	
    {        
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.propogate(iWhere, iWhat);
        }
    
        try {
            // The order of the owner's non-cancelled headers decides which versions count as
            // following iWhere.
            ListSet allVersions = (this.getObjVal()).getNonCancelledVersionHeaders();
            String attrName = getAttributeNameVal();
            String attrValue = null;
            boolean start = false;
            ErrorCode oStatus = null;
            List msgParams = new TypedList(String.class);
            Attribute atr = null;
            Apattribute atrObj = null;
    
            // Unless iWhat is in delivery mode, only "finalStatus" propagates. Example: "price"
            // with a non-delivery iWhat returns success and copies nothing.
            if ( !iWhat.isInDeliveryMode() && !(getAttributeNameVal().equals("finalStatus")) )
                return ErrorCode.successCN;
    			
            // A dynamic attribute's value is read once, as a string, from iWhat. Context "I" reads
            // it as an item attribute (flag true); any other context reads it as a relation
            // attribute. A null context throws here and the method returns errorCN.
            if (getisDynamic()) {
                if (getatrContext().equals("I")) {
                    AnyObjectHolder attrValueH = new AnyObjectHolder(attrValue);
                    oStatus = iWhat.getStrAtrVal(Utils.strCast(attrName), 
                                    getisDynamic(), true, attrValueH);
                    attrValue = (String) attrValueH.value;
                } else {
                    AnyObjectHolder attrValueH = new AnyObjectHolder(attrValue);
                    oStatus = iWhat.getStrAtrVal(Utils.strCast(attrName),
                                         getisDynamic(), false, attrValueH);
                    attrValue = (String) attrValueH.value;
                }
            }
    
            // A failed read pushes message 172 with the attribute name, version id and AP id, and
            // nothing is written.
            if ((oStatus != null) && (oStatus != ErrorCode.successCN)) {
                msgParams.add(attrName);
                msgParams.add(iWhat.getVersionIdVal());
                msgParams.add(iWhat.getAPId());
                IlSession.getSession().getMESSAGE_STACKVal().push(172,msgParams, null, null, null,  null,0);
                return ErrorCode.errorCN;
            }
            
            // Attributes that the starting version lists as excluded are treated like versions
            // that changed the value themselves, so they are not overwritten.
            List<String> excludedAtrs = iWhere.getExcludedAttributeList();
            Iterator _itr_v = allVersions.iterator();
            while (_itr_v.hasNext()) {
                ApVersionHeader vh = (ApVersionHeader) _itr_v.next();
                // start turns true at the header that matches iWhere. That header and every header
                // before it are never written.
                if ((start)) {
                    ApVersion v = vh.getVersionVal();
    
                    // Example: headers [h1=iWhere, h2 unchanged, h3 changed and in delivery mode,
                    // h4]. h2 receives the value, the loop stops at h3, and h4 is left alone. If
                    // h3 is not in delivery mode, h4 is written when it is unchanged.
                    if ((hasChanged(v)) || 
                      excludedAtrs.contains(attrName)) {
                        if (vh.isInDeliveryMode()) {
                            break;
                        }
                    } else {
                        // Dynamic values are written as strings into the version's item or
                        // relation Apattribute. A missing attribute pushes message 171 and returns
                        // errorCN, and versions already written keep the new value.
                        if (getisDynamic()) {
                            if (getatrContext().equals("I")) {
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
                            // A non-dynamic value is copied as a typed value: the reflective
                            // accessor reads it from iWhat and sets it on v.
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
                    }
                } else if (vh.isThisVersion(iWhere)) {
                    start = true;
                }
            }
    
            // If iWhere was not among the non-cancelled headers, nothing was written; message 164
            // is pushed and errorCN returned.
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
    
    /**
     * Sets value of an attribute and changes EntityState to changedCN
     * provided arguments given are correct
     * @param iObj        BusinessObject
     * @param iAttributeName   attributeName
     * @param iValue      value
     * @return            status
    */
   public static ErrorCode setNamedAttribute(IlEntity iObj, String iAttributeName, String iValue )	
    {
	      // Returns errorCN when Uti.setNamedAtrVal reports failure. On success an unchanged
	      // entity is moved to changedCN by setting "entityState" through the same named-attribute
	      // path. Entities in any other state keep that state.
	      try{
		    if(Uti.setNamedAtrVal( (BusinessObject)iObj, Utils.strCast( iAttributeName), iValue)){
		      if(iObj.getState() == EntityState.unchangedCN)
			Uti.setNamedAtrVal((BusinessObject)iObj, "entityState", String.valueOf(EntityState.changedCN));
			return ErrorCode.successCN;
		    }
		    return ErrorCode.errorCN;
	      }
	      catch(Exception e){
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push( msg);
                return ErrorCode.errorCN;
	      }
	}

    @Override
    public void addVersionForDataMap(ApVersion iVersion) {
        // Unlike setValue, this only adds to VERSIONs: the version is not marked as changed and
        // nothing is propagated. The new mechanism stores the header.
        if (Ilinitializer.isOldVersioningMechanism()) {
            super.addVersionForDataMap(iVersion);
            return;
       }
        try {
            addVERSIONs(iVersion.getVersionHeader()); 
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }   
    }
    
    public void addVersionForDataMap(Object iVersionHeader) {
        try { 
            // The argument is cast to ApVersionInterface. A value of any other type throws
            // ClassCastException, which is caught and reported as message 3009.
            addVERSIONs((ApVersionInterface) iVersionHeader); 
        } catch (Exception e) {
            IlMessage msg = new IlMessage(
                    3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }   
    }
}
