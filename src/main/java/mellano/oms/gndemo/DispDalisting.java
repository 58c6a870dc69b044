package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DaStateTP;
import mellano.oms.infra.domains.DirectoryListingTP;
import mellano.oms.infra.domains.NpaTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

public abstract class DispDalisting extends DisplayBase
    implements BusinessObject, OnCreate
{
    // User-defined display key
    /**
     * The name of the primary key attribute.
     */
    public static final String atch$DispDalisting$PrimaryKey = "ObjName";

    /**
     * Find the instance based on its primary key
     * @param pk the primary key
     * @return the business object instance
     */
    public static IlEntity find (String pk) {
        // The key is the ObjName attribute named by atch$DispDalisting$PrimaryKey.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispDalisting.class, pk);
    }

    /**
     * Creates an instance of this class with the given primary key.
     * The new instance will be non-persistent.  Use <code>save</code> to make it persistent
     * @param pk the primary key
     * @return the newly created business object.
     * @throws DataManagerException if there is already an instance with that primary key, or if any other data-related error occurs.
     */
    public static IlEntity create (String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(DispDalisting.class, pk);
    }

    protected static final Log _log = LogManagerCls.findLog (DispDalisting.class);

    /**
     * A hook method that is executed when a new isntance is created, and before it is persisted to the datastore.
     * If this hook or a thereafter <code>{@link OnSave#preSave}</code> or <code>{@link OnPersist#prePersist}</code> hooks add <code>Data Validation</code> messages to the
     * message stack, the newly-created instance will not be persisted.
     * At this point the persistent attributes will have their initial values - either the default value from the attribute definition or their
     * value from a template.
     * Derived attributes will not be calculated yet, and might not accept updates during this hook.
     **/
    public void onCreate ()
    {
        // City, NPA and all four directories are forced to null after the base hook, overriding
        // any default or template value. State and the two flags keep their initial values.
        super.onCreate();
        setm_city(null);
        setm_NPA(null);
        setm_masterDirectory(null);
        setm_directory1(null);
        setm_directory2(null);
        setm_directory3(null);
    }

    
public abstract boolean getm_isFederalListing();
public abstract void setm_isFederalListing(boolean value);

public abstract DaStateTP.DaState getm_state();
public abstract void setm_state(DaStateTP.DaState value);

public abstract String getm_city();
public abstract void setm_city(String value);

public abstract NpaTP.Npa getm_NPA();
public abstract void setm_NPA(NpaTP.Npa value);

public abstract DirectoryListingTP.DirectoryListing getm_masterDirectory();
public abstract void setm_masterDirectory(DirectoryListingTP.DirectoryListing value);

public abstract DirectoryListingTP.DirectoryListing getm_directory1();
public abstract void setm_directory1(DirectoryListingTP.DirectoryListing value);

public abstract DirectoryListingTP.DirectoryListing getm_directory2();
public abstract void setm_directory2(DirectoryListingTP.DirectoryListing value);

public abstract DirectoryListingTP.DirectoryListing getm_directory3();
public abstract void setm_directory3(DirectoryListingTP.DirectoryListing value);

public abstract boolean getm_isDADesired();
public abstract void setm_isDADesired(boolean value);

public abstract Dalisting getm_daListing();
public abstract void setm_daListing(Dalisting value);

/**
 * requireAttribute runs when the class loads, so a misspelled attribute name fails at class
 * initialisation rather than at first use.
 */
public static final Attribute _m_NPA = Utils.requireAttribute(DispDalisting.class, "m_NPA");
public static final Attribute _m_masterDirectory = Utils.requireAttribute(DispDalisting.class, "m_masterDirectory");
public static final Attribute _m_directory1 = Utils.requireAttribute(DispDalisting.class, "m_directory1");
public static final Attribute _m_directory2 = Utils.requireAttribute(DispDalisting.class, "m_directory2");
public static final Attribute _m_directory3 = Utils.requireAttribute(DispDalisting.class, "m_directory3");
    // Regular Attribute
    
    protected static final Attribute _m_isFederalListing = 
    Attribute.requireAttribute(DispDalisting.class, "m_isFederalListing");
    public boolean getIsFederal(){
	try{
	    // getField is called for its effect on the attribute before the abstract getter is read;
	    // its return value is not used. On any exception message 3009 is pushed and false is
	    // returned, so a failure reads the same as a stored false.
	    getField( _m_isFederalListing);
	    return getm_isFederalListing();
	    
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return false;
	}
    }
    public ErrorCode setIsFederal (boolean newval) {
	try{
	    // The primitive is passed to setField as a Boolean. Failures push message 3009 and return
	    // errorCN instead of throwing.
	    return setField(_m_isFederalListing, newval ? Boolean.TRUE : Boolean.FALSE);
	    
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    protected static final Attribute _m_state = Attribute.requireAttribute(DispDalisting.class, "m_state");
    public DaStateTP.DaState getStateCode(){
	try{
	    // As with the other getters, a null return means either an unset value or a failure that
	    // pushed message 3009.
	    getField( _m_state);
	    return getm_state();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    /**
     * This takes a String while m_state holds a DaState; the value goes to setField as given.
     */
    public ErrorCode setStateCode(String newval){
	try{
	    return setField( _m_state, newval);
	    
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    protected static final Attribute _m_city = Attribute.requireAttribute(DispDalisting.class, "m_city");
    public String getCity(){
	
	try{
	    getField( _m_city);
	    return getm_city();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setCity(String newval){
	try{
	    return setField( _m_city, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    
    public NpaTP.Npa getNPA(){
	try{
	    getField(_m_NPA);
	    return getm_NPA();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setNPA(NpaTP.Npa newval){
	try{
	    return setField( _m_NPA, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public DirectoryListingTP.DirectoryListing getMasterDirectory(){
	try{
	    getField( _m_masterDirectory);
	    return getm_masterDirectory();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setMasterDirectory(DirectoryListingTP.DirectoryListing newval){
	try{
	    return setField( _m_masterDirectory, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public DirectoryListingTP.DirectoryListing getDirectory1(){
	try{
	    getField( _m_directory1);
	    return getm_directory1();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setDirectory1(DirectoryListingTP.DirectoryListing newval){
	try{
	    return setField( _m_directory1, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public DirectoryListingTP.DirectoryListing getDirectory2(){
	try{
	    getField(_m_directory2);
	    return getm_directory2();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setDirectory2(DirectoryListingTP.DirectoryListing newval){
	try{
	    return setField( _m_directory2, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public DirectoryListingTP.DirectoryListing getDirectory3(){
	try{
	    getField( _m_directory3);
	    return getm_directory3();
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return null;
	}
    }
    public ErrorCode setDirectory3(DirectoryListingTP.DirectoryListing newval){
	try{
	    return setField( _m_directory3, newval);
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    protected static final Attribute _m_isDADesired = 
    Attribute.requireAttribute(DispDalisting.class, "m_isDADesired");
    public boolean getIsDADesired(){
	try{
	    getField( _m_isDADesired);
	    return getm_isDADesired();
	    
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return false;
	}
    }
    public ErrorCode setIsDADesired(boolean newval){
	try{
	    return setField( _m_isDADesired, newval ? Boolean.TRUE : Boolean.FALSE);
	    
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    
    /**
     * The init() method of the display business logic is invoked as soon as 
     * the display relation is initialized, after the onCreate() and loadDisplayInfo() hooks of
     * the business object have been executed. 
     * The init method is executed immediately before the business object associated with the relation 
     * is added to its parent container.
     * The method acquires the needed attribute values in the form of local variables 
     * to prepare for the eventual posting of attribute values to the display.
     * @return success
     **/
    public ErrorCode init ()
    {
        try {
            SetProductConfiguration activity = null;
            TollfreeService product = null;
            Dalisting daListing = null;
            
            // Acquire a handle to the Product and the Activity.
            activity = (SetProductConfiguration) getAhi();
            // A null Activity or Product stops init with message 316, naming the missing object,
            // before any attribute is touched.
            if (activity == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(316,
                           EpiCollections.singletonTypedList (String.class, "Main Activity"), 
                           null,    // String argument3
                           null,    // String argument 4
                           null,    // String argument 5
                           null,    // String argument 6
                           0);      // Entity ID of the object
                return ErrorCode.errorCN;
            }

            // Acquire the Product being processed by the Activity.
            product = activity.getProduct();
            if (product == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(316,
                            EpiCollections.singletonTypedList (String.class, "Product"), 
                            null,    // String argument3
                            null,    // String argument 4
                            null,    // String argument 5
                            null,    // String argument 6
                            0);      // Entity ID of the object
                return ErrorCode.errorCN;
            }

            // Acquire the DA listing as the associated instance.
            daListing = product.getDALISTING();
            // With a DA listing its nine attributes are copied into the display. Without one only
            // the two flags are reset, and the other fields keep the nulls set in onCreate.
            if (daListing != null)
            {
                //get the value of the needed attributes from the DA listing
                setAttributes(daListing);
            }else{
                setm_isDADesired(false);
                setm_isFederalListing(false);
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            // Any exception from the steps above becomes message 3009 and errorCN; nothing
            // propagates to the caller.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public ErrorCode setDisplayFieldInformationVal()
    {
        try{
	    // Fields are only ever enabled here, never disabled, so when DA is not desired each field
	    // keeps whatever enabled state it already had.
	    if (getm_isDADesired()){
		setEnabled( "m_isFederalListing", true);
		setEnabled( "m_state", true);
		setEnabled( "m_city", true);
		setEnabled( "m_NPA", true);
		setEnabled( "m_masterDirectory", true);
		setEnabled( "m_directory1", true);
		setEnabled( "m_directory2", true);
		setEnabled( "m_directory3", true);
	    }
	 
	    return ErrorCode.successCN;

	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public ErrorCode checkDAListing(TollfreeService iProduct){
	try{
	    List msgParams  = new TypedList(String.class);
	    // Nothing is validated unless DA is desired. The checks stop at the first missing field,
	    // so at most one message 314 is pushed per call.
	    if (getm_isDADesired()){
		// Federal listings require city, state, NPA and master directory, in that order.
		// Directories 1 to 3 are never required.
		if ( getm_isFederalListing()){
		    // These two leading parameters are added only in the federal branch; the non-federal
		    // message below carries just the field name.
		    msgParams.add(" ");
		    msgParams.add("DA Listing tab");
		    if ( getm_city()== null ){
			msgParams.add("city");
			IlSession.getSession().getMESSAGE_STACKVal().push(314,
			       msgParams, 
			       null,    // String argument3
			       null,    // String argument 4
			       null,    // String argument 5
			       null,    // String argument 6
			       0);      // Entity ID Of the object
			return ErrorCode.errorCN;
		    }
		    if ( getm_state()== null ){
			msgParams.add("state");
			IlSession.getSession().getMESSAGE_STACKVal().push(314,
			       msgParams, 
			       null,    // String argument3
			       null,    // String argument 4
			       null,    // String argument 5
			       null,    // String argument 6
			       0);      // Entity ID Of the object
			return ErrorCode.errorCN;
		    }
		    if ( getm_NPA()== null ){
			msgParams.add("NPA");
			IlSession.getSession().getMESSAGE_STACKVal().push(314,
			       msgParams, 
			       null,    // String argument3
			       null,    // String argument 4
			       null,    // String argument 5
			       null,    // String argument 6
			       0);      // Entity ID Of the object
			return ErrorCode.errorCN;
		    }
		    if ( getm_masterDirectory()== null ){
			msgParams.add("master directory");
			IlSession.getSession().getMESSAGE_STACKVal().push(314,
			       msgParams, 
			       null,    // String argument3
			       null,    // String argument 4
			       null,    // String argument 5
			       null,    // String argument 6
			       0);      // Entity ID Of the object
			return ErrorCode.errorCN;
		    }
				    
		}else{
		    // Non-federal listings require only the master directory.
		    if ( getm_masterDirectory()== null ){
			msgParams.add("master directory");
			IlSession.getSession().getMESSAGE_STACKVal().push(314,
			       msgParams, 
			       null,    // String argument3
			       null,    // String argument 4
			       null,    // String argument 5
			       null,    // String argument 6
			       0);      // Entity ID Of the object
			return ErrorCode.errorCN;
		    }
		}
	    }
	    return ErrorCode.successCN;
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public ErrorCode updateDAListing(TollfreeService product){
	try{
	    OmOrderAction orderAction = null;
	    ActionTypeTP.ActionType orderType = null;
	 
	    orderAction = product.getOrderAction();
	    if (orderAction == null)
	    {
		IlSession.getSession().getMESSAGE_STACKVal().push(316,
			   EpiCollections.singletonTypedList (String.class, "Order Action"), 
			   null,    // String argument3
			   null,    // String argument 4
			   null,    // String argument 5
			   null,    // String argument 6
			   0);      // Entity ID of the product
		return ErrorCode.errorCN;
	    }
	    orderType = orderAction.getOrderTypeNameVal();
	    // The order type is only checked for presence. A missing one reports "Order Action", the
	    // same parameter as a missing order action.
	    if (orderType == null)
	    {
		IlSession.getSession().getMESSAGE_STACKVal().push(316,
			   EpiCollections.singletonTypedList (String.class, "Order Action"), 
			   null,    // String argument3
			   null,    // String argument 4
			   null,    // String argument 5
			   null,    // String argument 6
			   0);      // Entity ID of the product
		return ErrorCode.errorCN;
	    }
	    // m_daListing is refreshed from the product on every call, so the branches below always
	    // act on the product's current listing.
	    setm_daListing( product.getDALISTING());
	    if ( getm_daListing() != null){
		if ( getm_isDADesired()){
		    // With DA still wanted, the existing listing is swapped for its changeable version so
		    // that the copy at the end writes to that version; a null result stops the update with
		    // message 316.
		    setm_daListing( (Dalisting)getm_daListing().getVersionForChange());
		    if ( getm_daListing() == null){
			IlSession.getSession().getMESSAGE_STACKVal().push(316,
				    EpiCollections.singletonTypedList (String.class, "DA Listing"), 
				    null,    // String argument3
				    null,    // String argument 4
				    null,    // String argument 5
				    null,    // String argument 6
				    0);      // Entity ID of the product
			return ErrorCode.errorCN;
		    }
		}else{
		    //remove the DA listing object from the product
		    if (product.removeAssociatedItem(getm_daListing()) != ErrorCode.successCN)
		    {
			IlSession.getSession().getMESSAGE_STACKVal().push(381,
				    EpiCollections.singletonTypedList (String.class, "Routing"), 
				    null,    // String argument3
				    null,    // String argument 4
				    null,    // String argument 5
				    null,    // String argument 6
				    0);      // Entity ID of the product
			return ErrorCode.errorCN;
		    }
		    setm_daListing( null);
		}

	    }else{
		// A listing is created only for a new display entity that wants DA; for an existing entity
		// with no listing, nothing is created and the copy step at the end is skipped.
		if ( getState() == EntityState.newCN && getm_isDADesired()){
		    // In this branch m_daListing is null, so the holder starts empty and receives the new
		    // sub-component from createNewSubComponent.
		    ApItemHolder daListingHolder = new ApItemHolder(getm_daListing());
		    // create DaListing associated object
		    
		    if (product.createNewSubComponent("mellano.oms.gndemo.Dalisting", null, daListingHolder) != ErrorCode.successCN )
		    {
			// Whatever the holder received is kept even though creation failed, so m_daListing may
			// be non-null on this error path.
			setm_daListing( (Dalisting)daListingHolder.value);
			IlSession.getSession().getMESSAGE_STACKVal().push(315,
				    EpiCollections.singletonTypedList (String.class, "DA Listing"), 
				    null,    // String argument3
				    null,    // String argument 4
				    null,    // String argument 5
				    null,    // String argument 6
				    0);      // Entity ID of the product
			return ErrorCode.errorCN;
			
		    }
		    //get the new object
		    setm_daListing( (Dalisting)daListingHolder.value);
		    if ( getm_daListing() == null){
			IlSession.getSession().getMESSAGE_STACKVal().push(316,
				    EpiCollections.singletonTypedList (String.class, "DA Listing"), 
				    null,    // String argument3
				    null,    // String argument 4
				    null,    // String argument 5
				    null,    // String argument 6
				    0);      // Entity ID of the product
			return ErrorCode.errorCN;
		    }
		    setm_daListing( (Dalisting) daListingHolder.value);
		}
	    }
	   
	    // The nine display attributes are written back in the same order setAttributes reads them;
	    // keep both lists in step when an attribute is added.
	    if ( getm_daListing() != null){
		//set all the changed attributes
		getm_daListing().setIsFederalVal( getm_isFederalListing());
		getm_daListing().setIsDADesiredVal( getm_isDADesired());
		getm_daListing().setStateCodeVal( getm_state());
	
		getm_daListing().setCityVal( getm_city());
		getm_daListing().setNPAVal( getm_NPA());
		getm_daListing().setMasterDirectoryVal( getm_masterDirectory());
		getm_daListing().setDirectory1Val( getm_directory1());
		getm_daListing().setDirectory2Val( getm_directory2());
		getm_daListing().setDirectory3Val( getm_directory3());
	    }
	  
	    return ErrorCode.successCN;
	} catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public ErrorCode createTestRecord(){
	try{
	    // The canLogInfo guard skips the info call when that level is off.
	    if (_log.canLogInfo())_log.info( "Create test record");
	    // Fixed sample values are written through the abstract setters, bypassing setField.
	    setm_isFederalListing(true);
	    setm_isDADesired(true);
	    setm_state( DaStateTP.MO);
	    
	    setm_city( "Chesterfield");
	    setm_NPA( NpaTP._314);
	    setm_masterDirectory( DirectoryListingTP.Greetings );
	    setm_directory1( DirectoryListingTP.Hi_There);
	    setm_directory2( DirectoryListingTP.How_Are_You_Today);
	    setm_directory3( DirectoryListingTP.Have_A_Nice_Day);
	   
	    return ErrorCode.successCN;
	    
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	    return ErrorCode.errorCN;
	}
    }
    public void setAttributes(Dalisting daListing){
	try{
	    // If an exception occurs partway, the attributes copied before it keep their new values
	    // and the rest keep their old ones. The method returns nothing, so the caller learns of
	    // the failure only through message 3009. A null daListing also ends up here.
	    setm_isFederalListing(daListing.getIsFederalVal());
	    setm_isDADesired(daListing.getIsDADesiredVal());
	    setm_state(daListing.getStateCodeVal());
	  
	    setm_city( daListing.getCityVal());
	    setm_NPA( daListing.getNPAVal());
	    setm_masterDirectory( daListing.getMasterDirectoryVal() );
	    setm_directory1( daListing.getDirectory1Val());
	    setm_directory2( daListing.getDirectory2Val());
	    setm_directory3( daListing.getDirectory3Val());
	}catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	}
    }
    /**
     * Creates a display instance for DaListing and associates it with
     * a product. Will return null if relation does not apply at the point in time
     * @return the new dispotlisting instance 
     **/
    public static DispDalisting NewDispListingTab(String itemId, String versionId)
    {
        try {
            //variable declaration
            DispDalisting    dispListing    = null;
            Dalisting apListing = null;
            ApObj      apObj;
            ApVersion  version;
            List       msgParams = new TypedList(String.class);
        
            //Create the instance
            IlEntityHolder dispListingHolder = new IlEntityHolder(dispListing);
            Factory.createEntity(DispDalisting.class, dispListingHolder);
            dispListing = (DispDalisting) dispListingHolder.value;
            // If the factory leaves the holder empty, message 336 names the class and null is
            // returned.
            if (dispListing == null)
            {
                msgParams.add("mellano.oms.gndemo.DispDalisting");
                IlSession.getSession().getMESSAGE_STACKVal().push(336, 
                           msgParams, 
                           null,    // String argument3
                           null,    // String argument 4
                           null,    // String argument 5
                           null,    // String argument 6
                           0);      // Entity ID of the product
                return null;
            }
            // Initialize the newly created relation. This should take place before attaching
            // the relation to the screen, so that the actual filling of the fields will
            // be triggered by the screen.
            dispListing.loadDisplayInfo();

	    // Every field, including m_isDADesired, starts enabled here; setDisplayFieldInformationVal
	    // never disables them later.
	    dispListing.setEnabled( "m_isDADesired", true);
	    dispListing.setEnabled( "m_isFederalListing", true);
	    dispListing.setEnabled( "m_state", true);
	    dispListing.setEnabled( "m_city", true);
	    dispListing.setEnabled( "m_NPA", true);
	    dispListing.setEnabled( "m_masterDirectory", true);
	    dispListing.setEnabled( "m_directory1", true);
	    dispListing.setEnabled( "m_directory2", true);
	    dispListing.setEnabled( "m_directory3", true);
                    
            // Get the requested version of the APObj
            apObj   = ApObj.getObjById(itemId);
            // A null apObj or version raises an exception that is caught below, producing message
            // 3009 and a null result.
            version = apObj.getVersion(versionId);
            // If the version is in AS or OR state and is a DA listing, copy its
            // attributes into the new display instance.
            if ((version.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.AS) ||
                (version.getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR))
            {
                if (version instanceof Dalisting)
                {
                    apListing = (Dalisting) version;
		    dispListing.setAttributes(apListing);
                    return (dispListing);
                }
            }
            return (null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	
    }
}
