/*
 * Models one node of a two-view migration tree (MigrateTreeViewTP.FR and MigrateTreeViewTP.TO) and
 * the operations that build, pair, cease, restore and finally execute it. Each node wraps an
 * ApItem or a catalog item and links to its PARENT, ROOT, CHILDs and parent Relation.
 * MIGRATED_ITEM pairs it with a node of the other view. Trees are built top-down by
 * createNewMigrateDisp with createSubTreeExisting, createOptionalSubTree or createSubTreeNew.
 * copyMigratedChilds pairs nodes, cease and restore keep counters, and createNewConfiguration or
 * updateExistingConfiguration create items and order actions. Nearly every method catches
 * exceptions, pushes message 3009 and returns a neutral value instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.MigrateTreeViewTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

  /**
   * The attribute accessors are abstract, so storage comes from the persistent subclass the data
   * manager supplies. Because the class implements OnCreate, onCreate sets the defaults that the
   * counters, flags and display logic below start from.
   */
  public abstract  class DispMigrateTree  extends IlEntity implements BusinessObject, NonTransactional, OnCreate  {
  
/*
    StaticInitialization
*/
   	public static final String atch$DispMigrateTree$NoTransaction = "Yes";
   	/**
   	 * Declares ObjName as the primary key. find and create look nodes up by this key, and
   	 * createNewMigrateDisp copies the same value into dispId, so getId returns the persistence
   	 * key.
   	 */
   	public static final String atch$DispMigrateTree$PrimaryKey = "ObjName";
   	/**
   	 * Element type of the CHILDs list-set. Every traversal below casts each element of getCHILDs()
   	 * to DispMigrateTree and relies on this typing.
   	 */
   	public static final String atch$CHILDs$ElementType = "mellano.oms.osact.foundation.DispMigrateTree";
   	public static final String atch$getCHILDsVal$Signature = "mellano.oms.osact.foundation.DispMigrateTree[] getCHILDsVal( )";
  /**
   * Pre-Generation Code Start-- DO NOT REMOVE THIS LINE!   
   */
    public static IlEntity find(String pk)  {
    	// Looks up a persisted node by its ObjName through the shared data manager. The result is
    	// typed as IlEntity, so callers must cast it.
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispMigrateTree.class, pk) ;
    }

    public static IlEntity create(String pk) throws DataManagerException {
    	// Unlike almost every other method here, this one lets DataManagerException reach the
    	// caller instead of pushing a message and returning a neutral value.
    	return (IlEntity) DataManagerFactory.get().create(DispMigrateTree.class, pk) ;
    }
  /**
   * Pre-Generation Code End
   */

    public void onCreate() {
        // The base entity setup runs first, and the defaults below are applied afterwards so that
        // none of them is left unset.
        super.onCreate();
        // This placeholder caption is replaced by updateCaption at the end of createNewMigrateDisp
        // once the item, view and quantity are known.
        setcaption("optional product");
        setisCeased(false);
        setisDummy(false);
        settoBeDisplayed(true);
        // Both counters start at zero. cease and ceaseByMigrate increment them on the chosen
        // target node, and restoreItem decrements them without letting them go below zero.
        setnumberOfCeasedDisps(0);
        setnumberOfMigratedDisps(0);
        // migrateInitiator starts false. restoreItem reads it to decide whether undoing this node
        // takes one off the migrated counter or the ceased counter.
        setmigrateInitiator(false);
        setmigrateChange(false);
        setbulkIndicator(false);
        setbulkQuantity(0);
    }
              //UnBodied attributes
  public abstract String getdispId() ;
  public abstract void  setdispId(String pVal);
  public abstract String getcaption() ;
  public abstract void  setcaption(String pVal);
  protected abstract boolean  getisNewProduct() ;
  protected abstract void  setisNewProduct(boolean pVal);
  protected abstract ApItem getAP_ITEM() ;
  protected abstract void  setAP_ITEM(ApItem pVal);
  protected abstract PcCatalogItem getCATALOG_ITEM() ;
  protected abstract void  setCATALOG_ITEM(PcCatalogItem pVal);
  /**
   * MIGRATED_ITEM links this node to its counterpart in the other view. copyMigratedChilds sets it
   * on both sides, and isMigrated is true exactly when it is non-null.
   */
  protected abstract DispMigrateTree getMIGRATED_ITEM() ;
  protected abstract void  setMIGRATED_ITEM(DispMigrateTree pVal);
  /**
   * CHILDs holds the sub-nodes. Its iteration order sets the order in which createNewConfiguration
   * and updateExistingConfiguration create items and stop on the first failure.
   */
  protected abstract ListSet getCHILDs() ;
  protected abstract void  setCHILDs(ListSet pVal);
  protected abstract boolean  addCHILDs(DispMigrateTree iCHILDs);
  protected abstract boolean  removeCHILDs(DispMigrateTree iCHILDs);
  protected abstract MigrateTreeViewTP.MigrateTreeView  gettreeView() ;
  protected abstract void  settreeView(MigrateTreeViewTP.MigrateTreeView pVal);
  protected abstract boolean  getisCeased() ;
  protected abstract void  setisCeased(boolean pVal);
  protected abstract boolean  getisNewComponent() ;
  protected abstract void  setisNewComponent(boolean pVal);
  protected abstract boolean  getisMandatory() ;
  protected abstract void  setisMandatory(boolean pVal);
  /**
   * ROOT refers to the root node of the same tree. The root refers to itself, and isRoot tests
   * identity against this reference.
   */
  protected abstract DispMigrateTree getROOT() ;
  protected abstract void  setROOT(DispMigrateTree pVal);
  protected abstract String getinstallationAddress() ;
  protected abstract void  setinstallationAddress(String pVal);
  protected abstract String getownInstallationAddress() ;
  protected abstract void  setownInstallationAddress(String pVal);
  /**
   * QUANTITY_DISP names the node whose quantity restoreItem raises by one when it undoes a migrate
   * that consumed one unit.
   */
  protected abstract DispMigrateTree getQUANTITY_DISP() ;
  protected abstract void  setQUANTITY_DISP(DispMigrateTree pVal);
  protected abstract int getquantity() ;
  protected abstract void  setquantity(int pVal);
  protected abstract DispMigrateTree getPARENT() ;
  protected abstract void  setPARENT(DispMigrateTree pVal);
  protected abstract boolean  getisDummy() ;
  protected abstract void  setisDummy(boolean pVal);
  protected abstract boolean  gettoBeDisplayed() ;
  protected abstract void  settoBeDisplayed(boolean pVal);
  public abstract String geticonID() ;
  public abstract void  seticonID(String pVal);
  /**
   * PARENT_DUMMY_DISP caches a dummy ancestor found by getParentDummyDisp. A later non-topmost
   * call returns this cached value without walking the tree again.
   */
  protected abstract DispMigrateTree getPARENT_DUMMY_DISP() ;
  protected abstract void  setPARENT_DUMMY_DISP(DispMigrateTree pVal);
  /**
   * PARENT_RELATION is the catalog relation this node hangs under. getDispsWithSameRelation groups
   * siblings by identity of this object, and createNewConfiguration attaches created items through
   * it.
   */
  protected abstract Relation getPARENT_RELATION() ;
  protected abstract void  setPARENT_RELATION(Relation pVal);
  public abstract String getofferCatId() ;
  public abstract void  setofferCatId(String pVal);
  public abstract int getofferVerId() ;
  public abstract void  setofferVerId(int pVal);
  /**
   * newOrderAction is set on the node by changeExistingProduct. createVersionForMigrate and
   * ceaseRelatedSubTree read it from the root as the context order action.
   */
  protected abstract OmOrderAction getnewOrderAction() ;
  protected abstract void  setnewOrderAction(OmOrderAction pVal);
  /**
   * Every node inherits this flag from its parent when it is created in createSubTreeExisting,
   * createOptionalSubTree and addComponentToTree.
   */
  protected abstract boolean  getisProductValidForMigrate() ;
  protected abstract void  setisProductValidForMigrate(boolean pVal);
  protected abstract int getnumberOfCeasedDisps() ;
  protected abstract void  setnumberOfCeasedDisps(int pVal);
  protected abstract int getnumberOfMigratedDisps() ;
  protected abstract void  setnumberOfMigratedDisps(int pVal);
  protected abstract boolean  getmigrateInitiator() ;
  protected abstract void  setmigrateInitiator(boolean pVal);

  protected abstract boolean  getmigrateChange() ;
  protected abstract void  setmigrateChange(boolean pVal);
  /**
   * The bulk flag and quantity are copied into the product builder by createNewConfiguration. The
   * quantity is copied only when the builder then reports itself as bulk.
   */
  protected abstract boolean getbulkIndicator() ;
  protected abstract void  setbulkIndicator(boolean pVal);
  protected abstract int getbulkQuantity() ;
  protected abstract void  setbulkQuantity(int pVal);

  /**
   * This is the common wrapper pattern. Any exception is pushed as message 3009 with the exception
   * attached, and a neutral value is returned, so a failed read looks like a non-bulk node.
   */
  public boolean isBulk(){
      try{
          return this.getbulkIndicator();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  }

  public void setBulkIndicatorVal(boolean newVal){
      try{
          this.setbulkIndicator(newVal);
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
  }

  /**
   * On failure this returns -2147483647 rather than throwing. getOfferVerIdVal and getQuantityVal
   * use the same value in their catch blocks.
   */
  public int getBulkQuantityVal(){
      try{
          return this.getbulkQuantity();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return -2147483647;
      }
  }

  public void setBulkQuantityVal(int newVal){
      try{
          this.setbulkQuantity(newVal);
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
  }

  public boolean isMigrateChange(){
      try{
          return this.getmigrateChange();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  }
  
  public void setMigrateChangeVal(boolean newVal){
      try{
            this.setmigrateChange(newVal);
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
  }  

  
  /**
   * Returns false both when the flag is unset and when reading it fails. A caller can tell the two
   * cases apart only by inspecting the session message stack.
   */
  public boolean getMigrateInitiatorVal(){
      try{
          return this.getmigrateInitiator();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }

  }

  public boolean getIsProductValidForMigrateVal(){
      try{
          return this.getisProductValidForMigrate();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
  }

  public OmOrderAction getNewOrderActionVal(){
      try{
          return this.getnewOrderAction();
      }
      catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
  }  
  
  

  /**
   * Unlike the void setters above, this one reports failure through its returned ErrorCode as well
   * as through the message stack.
   */
  public ErrorCode setMigrateInitiatorVal(boolean iValue ) {
    try {
         setmigrateInitiator(iValue);
        return ErrorCode.successCN ;
    } catch(Exception e) {
		IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;

    }
  }

  public boolean getIsNewProductVal(){
  try{
          return this.getisNewProduct();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
  }
  }

  public String getOfferCatIdVal(){
  try{
          return this.getofferCatId();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
  }
  }
    public int getOfferVerIdVal(){
  try{
          return this.getofferVerId();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return -2147483647;
  }
  }

  /**
   * True when the node stands for a new product or a new component. Nodes made by
   * createSubTreeExisting have both flags false, and nodes made from catalog relations have
   * isNewComponent true.
   */
  public boolean isNew(){
  try{
          return (this.getisNewProduct() || this.getisNewComponent()) ;
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
  }
  }

    public boolean getIsNewComponentVal(){
  try{
          return this.getisNewComponent();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
  }
  }

  public boolean getIsMandatoryVal(){
  try{
          return this.getisMandatory();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
  }
  }

  public String getIconIDVal(){
  try{
          return this.geticonID();
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
  }
  }

  public void setIconIDVal(String newVal){
  try{
          this.seticonID(newVal);
  }
  catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
  }
  }
 
  /**
   * Returns null both for an unpaired node and after a failure, so a null result does not by
   * itself mean the node has no counterpart.
   */
  public DispMigrateTree getMIGRATED_ITEMVal() {
    try { 
    	return  getMIGRATED_ITEM();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
  }
  public DispMigrateTree getPARENTVal() {
    try { 
    	return  getPARENT();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
  }
  public DispMigrateTree getQUANTITY_DISPVal() {
    try { 
    	return  getQUANTITY_DISP();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
  }

 public String getId(){
   try{
     return getdispId();
   } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
 }

  public MigrateTreeViewTP.MigrateTreeView getTreeViewVal(){
   try{
     return gettreeView();
   } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
 }

 public DispMigrateTree getROOTVal() {
    try { 
    	return  getROOT();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
  }
 /**
	 * Clears the root reference of this DispMigrateTree.
 */       	
  public void unsetROOT() {
    // After this call getROOT is null, so isRoot returns false for this node and getROOTVal
    // returns null until a new root is set.
    try { 
    	 setROOT(null) ;
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
    }
  }        	
        
/**
	 * Call this to access the sub-DispMigrateTree  of the DispMigrateTree 
     * that belongs to this  DispMigrateTree.
 */
  public ListSet getCHILDsVal() {
	  
    // On failure this returns the shared empty list-set. Callers that iterate it, such as
    // copyMigratedChilds and getMigratedDisp, then simply see no children.
    try {
        return getCHILDs();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return  EpiCollections.EMPTY_LISTSET;
    }
  }

    /**
     * Reads the cease indicator that setCeaseIndicator sets through cease and ceaseByMigrate and
     * that restoreItem clears once both counters reach zero.
     */
    public boolean isItemCeased(){
      try{
          return  getisCeased();
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
      }
    }

    public boolean getIsDummyVal(){
    try{
          return this.getisDummy();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return false;
    }
    }

    public ApItem getAPITEM(){
    try{
          return this.getAP_ITEM();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
    }

    public PcCatalogItem getCatalogItem(){
   try{
          return getCATALOG_ITEM();
   }
   catch (Exception e){
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
    }
    }

    public String getCaptionVal(){
    try{
        return this.getcaption();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
    }

    public String getInstallationAddressVal(){
    try{
        return this.getinstallationAddress();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
    }

    public String getOwnInstallationAddressVal(){
    try{
        return this.getownInstallationAddress();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
    }

    public int getQuantityVal(){
    try{
        return this.getquantity();
    } catch(Exception e) {
        IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return -2147483647;
    }
    }

    public ErrorCode setCaptionVal(String iCaption ) {
    try {
        this.setcaption(iCaption);
        return ErrorCode.successCN ;
    } catch(Exception e) {
        IlMessage msg= new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;
    }
    }

    public ErrorCode setInstallationAddressVal(String iInstallationAddress ) {
    try {
        this.setinstallationAddress(iInstallationAddress);
        return ErrorCode.successCN ;
    } catch(Exception e) {
        IlMessage msg= new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;
    }
    }

    public ErrorCode setOwnInstallationAddressVal(String iOwnInstallationAddress ) {
    try {
        this.setownInstallationAddress(iOwnInstallationAddress);
        return ErrorCode.successCN ;
    } catch(Exception e) {
        IlMessage msg= new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;
    }
    }


    /**
     * Stores the node whose quantity restoreItem later increments when it undoes a migrate on a
     * node paired with this one.
     */
    public ErrorCode setQuantityDisp(DispMigrateTree iQUANTITYDISP ) {
    try {
        this.setQUANTITY_DISP(iQUANTITYDISP);
        return ErrorCode.successCN ;
    } catch(Exception e) {
        IlMessage msg= new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;
    }
    }

    /**
     * Sets only this side of a pairing. copyMigratedChilds calls it on both nodes, and restoreItem
     * and restoreChilds call it with null to unpair.
     */
    public ErrorCode setMigratedItem(DispMigrateTree iMigratedItem ) {
    try {
         setMIGRATED_ITEM(iMigratedItem);
        return ErrorCode.successCN ;
    } catch(Exception e) {
		IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;

    }
    }

    public ErrorCode setItem(ApItem iItem) {
    try {
         setAP_ITEM(iItem);
        return ErrorCode.successCN ;
    } catch(Exception e) {
		IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;

    }
    }

    public ErrorCode setQuantityVal(int iQuantity ){
    try {
        this.setquantity(iQuantity);
        return ErrorCode.successCN ;
    } catch(Exception e) {
        IlMessage msg  = new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN ;
    }
      
    }

    public ErrorCode setDisplay(boolean iToBeDisplayed){
    try {
         settoBeDisplayed(iToBeDisplayed);
        return ErrorCode.successCN;
    } catch(Exception e) {
		IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

    }	
    }

    public boolean isToBeDisplayed(){
      try{
          return  gettoBeDisplayed();
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
      }
    }
    
    /**
     * Sets the flag alone, without touching the counters. cease and ceaseByMigrate do both, and
     * restoreItem clears the flag only when both counters are zero.
     */
    public ErrorCode setCeaseIndicator(boolean iIsCeased){
    try {
         setisCeased(iIsCeased);
        return ErrorCode.successCN;
    } catch(Exception e) {
		IlMessage msg = new IlMessage(
            	3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;

    }	
    }    

    public void setParentDummyDisp(DispMigrateTree iParentDisp ){
       try {
         setPARENT_DUMMY_DISP(iParentDisp);
      } catch(Exception e) {
        IlMessage msg= new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
    }
   }

    /**
     * Builds and initialises one node. When both a catalog item and an ApItem are given, the
     * catalog item wins and AP_ITEM stays unset. With neither, message 730 is pushed and null is
     * returned. A null iRoot makes the node its own root.
     */
    public static DispMigrateTree createNewMigrateDisp(boolean iIsNewProduct,ApItem iApItem, PcCatalogItem iCatalogItem, MigrateTreeViewTP.MigrateTreeView iTreeView, boolean iIsNewComponent, DispMigrateTree iRoot, boolean iIsMandatory, int iQuantity, DispMigrateTree iParent, Relation iRelation, boolean isProcessDefined){
    try{
        DispMigrateTree newMigrateNode = null;
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        IlEntityHolder newMigrateNodeH = new IlEntityHolder(newMigrateNode);

        // The created entity comes back through the holder and is cast. All the setters below then
        // act on this persisted instance.
        oStatus = Factory.createEntity(DispMigrateTree.class, newMigrateNodeH);
        newMigrateNode = (DispMigrateTree)newMigrateNodeH.value;
        if (iCatalogItem != null){
            newMigrateNode.setCATALOG_ITEM(iCatalogItem);
            // The icon id is the catalog item-type value cast to a string, so icons follow item
            // types. addComponentToTree later sets "PR" the same way.
            newMigrateNode.seticonID(Utils.strCast(newMigrateNode.getCATALOG_ITEM().getItemTypeVal()));
        }
        else if (iApItem != null){
            newMigrateNode.setAP_ITEM(iApItem);
            // When only an ApItem is given, the catalog item is taken from it. This way
            // getCatalogItem works for nodes built from existing items too.
            newMigrateNode.setCATALOG_ITEM(iApItem.getCatalogItem());
            newMigrateNode.seticonID(Utils.strCast(newMigrateNode.getAP_ITEM().getItemType()));
                }            
		else{
            IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                     new TypedList(String.class),
                                                     null,
                                                     (Integer)null,
                                                     (String)null,
                                                     null,
                                                     (long)0);
                return null;
		}
        newMigrateNode.setPARENT_RELATION(iRelation);
        // dispId mirrors the generated ObjName key, which is what getId returns.
        newMigrateNode.setdispId(newMigrateNode.getObjName());
        newMigrateNode.setisNewProduct(iIsNewProduct);
        newMigrateNode.settreeView(iTreeView);
        newMigrateNode.setisNewComponent(iIsNewComponent);
        newMigrateNode.setisMandatory(iIsMandatory);
        newMigrateNode.setPARENT(iParent);
        newMigrateNode.setquantity(iQuantity);
        newMigrateNode.setisProductValidForMigrate(isProcessDefined);
        // A node becomes a dummy when its quantity is above 1 and it is not a new product. For
        // example, quantity 3 with isNewProduct false gives isDummy true, even for a new
        // component. The same quantity with isNewProduct true leaves isDummy false.
        if ((iQuantity > 1) && (!(iIsNewProduct) ) ){
                //set isDummy to true
                 newMigrateNode.setisDummy(true);
            }

        newMigrateNode.settoBeDisplayed(true);

        // Root case: ROOT points to the node itself. For an existing (not new) root, the offer's
        // catalog id and version are recorded, from the catalog item directly or from the ApItem's
        // offer.
        if (iRoot == null){
              newMigrateNode.setROOT(newMigrateNode);
              if (iCatalogItem != null){
                  if ((!iIsNewProduct) && (!iIsNewComponent) ){
                      newMigrateNode.setofferCatId(iCatalogItem.getCIdVal());
                      newMigrateNode.setofferVerId(iCatalogItem.getVersionIdVal());
                }
              }
              else if (iApItem != null){
                  if ((!iIsNewProduct) && (!iIsNewComponent) ){
                       newMigrateNode.setofferCatId(iApItem.getOffer().getCatalogItem().getCIdVal());
                       newMigrateNode.setofferVerId(iApItem.getOffer().getCatalogItem().getVersionIdVal());
                  }
              }
               // For a root built from an ApItem, the installation address is read through a hook
               // with a status holder. A non-success status pushes 730 and returns null instead of
               // a half-built root.
               if (iApItem!= null){
                    newMigrateNode.setOwnInstallationAddressVal(iApItem.getAddressHook(oStatusH));
                    if (oStatusH.value != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                     new TypedList(String.class),
                                                     null,
                                                     (Integer)null,
                                                     (String)null,
                                                     null,
                                                     (long)0);
                return null;

                    }
               }
        }
        else{
            newMigrateNode.setROOT(iRoot);
        }
        // The caption is computed last because updateCaption reads AP_ITEM, CATALOG_ITEM, treeView
        // and quantity, all of which are set above.
        newMigrateNode.updateCaption();

        return newMigrateNode;
    } catch(Exception e) {
    IlMessage msg = new IlMessage(3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
    }
    /**
   * used for existing product - migrate
     */
    public ErrorCode createSubTreeExisting(){

        // Builds the subtree of an existing item, depth-first. Each active component association
        // becomes a child. In the TO view, each such child also gets optional new components added
        // from its unassigned relations.
        try{
            ListSet  componentsAssociations = EpiCollections.EMPTY_LISTSET;
            DispMigrateTree dispMigrate = null;
            ErrorCode oStatus = ErrorCode.successCN;
            // The selling date from the session data is the date against which components are
            // checked for salability in the TO view.
            OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
            Date sellingDate = sessionData.getSalabilityChecksDate();
            ListSet relationSet = new TypedListSet(Relation.class);
            List missingQuantityToMax = new TypedList(Integer.class);
            boolean isMandatory = false;
            Relation calculatedRelation = null;

            // Fetches this item's active associations of type CN to CO items and copies them into
            // a protectable list-set before iterating.
            componentsAssociations = new ProtectableListSet(this.getAPITEM().getAssociations(true,EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),new TypedList(RoleTP.Role.class),EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO),null,APStatusTP.AC));

            Iterator componentsIterator = componentsAssociations.iterator();

            while (componentsIterator.hasNext()){
                 ApVersion comp = (ApVersion)componentsIterator.next();  
			// A component is included when salability checks are off, when this node's view is not
			// TO, or when its catalog item is valid for DateContextTP.SL on the selling date. So
			// in the FR view every existing component is shown.
			if (!(ApController.performSalabilityChecks) || (this.getTreeViewVal() != MigrateTreeViewTP.TO) || (((ApItem)comp).getCatalogItem().isValidOnDate(DateContextTP.SL, sellingDate))){
                // For a constant component, the relation and mandatory flag are derived from this
                // item's root and previous relations. For any other component, they come from the
                // component's own PC relation.
                if (comp.isConstant()){
                    calculatedRelation = this.getAPITEM().getRelationToSubordinateItem((ApItem)comp,this.getAPITEM().getRootRelationVal() , this.getAPITEM().getPreviousRelationVal());
                    isMandatory = (calculatedRelation.getIsMandatoryVal() == BooleanValTP.TRUE);
                }
                else{
                    calculatedRelation = comp.getPCRelation();
                    isMandatory = comp.isMandatoryComponent();
                }
                // The child is an existing, non-new node with quantity 1, in the same view and
                // under the same root, and it inherits isProductValidForMigrate from this node.
                dispMigrate = this.createNewMigrateDisp(false,comp.getSubordinateItem(),null,this.getTreeViewVal(),false,this.getROOTVal(),isMandatory,1,this,calculatedRelation,this.getisProductValidForMigrate());
                this.addCHILDs(dispMigrate); 
                // Recursion happens before the next sibling is handled. The first failing
                // descendant stops the whole build, and its status is returned after pushing 730.
                oStatus = dispMigrate.createSubTreeExisting(); // first going on the mandatory relations
                if (oStatus != ErrorCode.successCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                      new TypedList(String.class),
                                                                      null,(Integer)null, (String)null,
                                                                      null,(long)0);
                    return oStatus;
                }
                // Only in the TO view, and only after the child's existing components are in
                // place, are unassigned relations of the child offered as new optional components.
                if (this.getTreeViewVal() == MigrateTreeViewTP.TO){
                    //check optional relations if possible add new components
                    oStatus = dispMigrate.createOptionalSubTree();
                    if (oStatus != ErrorCode.successCN){
                        IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                      new TypedList(String.class),
                                                                      null,(Integer)null, (String)null,
                                                                      null,(long)0);
                        return oStatus;
                    }
                }

                 }
            }
            return oStatus;
        } 
        catch (Exception  e){
                IlMessage msg = new IlMessage(3009,e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }


    public ErrorCode createOptionalSubTree(){
        try{
          ListSet relationSet = new TypedListSet(Relation.class);
          List missingQuantityToMax = new TypedList(Integer.class);
          int counter = 0;
          boolean isMandatory = false;
          Relation relation = null;
          DispMigrateTree optionalDispMigrate = null;
          ErrorCode oStatus = ErrorCode.successCN;

          ListSetHolder relationSetH = new ListSetHolder(relationSet);
          ListHolder missingQuantityToMaxH = new ListHolder(missingQuantityToMax);

          // getMaxUnassignedRelations fills two lists through holders: the relations, and at the
          // matching position the quantity still missing up to each relation's maximum.
          this.getAPITEM().getMaxUnassignedRelations(relationSetH,missingQuantityToMaxH);
          relationSet =  new ProtectableListSet(relationSetH.value);
          missingQuantityToMax  = new ProtectableList(missingQuantityToMaxH.value);


          Iterator  relationIterator = relationSet.iterator();
          while (relationIterator.hasNext()){
              relation = (Relation)relationIterator.next();
              // The mandatory flag is true only when the relation's value equals BooleanValTP._1.
              if (relation.getIsMandatoryVal() ==BooleanValTP._1){
                  isMandatory = true;
              }
              else{
                  isMandatory = false;
              }
              // Only relations whose child is a CO item and whose association type is CN or SH
              // produce a node. Any other relation is skipped.
              if ((relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO)   && ((relation.getAssociationTypeVal() == AssociationTypeTP.CN) || (relation.getAssociationTypeVal() == AssociationTypeTP.SH) )){
                // The node's quantity is read from missingQuantityToMax at position counter, and
                // counter advances once for each node created.
                optionalDispMigrate =  createNewMigrateDisp(false, null,relation.getCHILDVal(),this.getTreeViewVal(),true,this.getROOTVal(),isMandatory,((Integer)missingQuantityToMax.get(counter)).intValue(),this,relation,this.getisProductValidForMigrate());
                this.addCHILDs(optionalDispMigrate);
                counter ++;
                // The new node's catalog subtree is built with this item's root relation and, as
                // the previous relation, the one the node was just created from.
                oStatus = optionalDispMigrate.createSubTreeNew(this.getAPITEM().getRootRelationVal(),relation);
                if (oStatus != ErrorCode.successCN){
                        IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                    new TypedList(String.class),
                                                    null,(Integer)null,
                                                    (String)null,
                                                    null,
                                                    (long)0);
                        return oStatus;
                }

              }
          }
          return oStatus;
        }
        catch (Exception  e){
        		IlMessage msg = new IlMessage(3009,e, true);
        		IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
        }
    }


  /**
 * used for new product - migrate
 */
    public ErrorCode createSubTreeNew(Relation iRootRelation, Relation iPreviousRelation ){
    // Expands a catalog item into new-component nodes, recursively. Each CO sub-relation of type
    // CN or SH becomes one or more children, split by the relation's minimum, default and maximum
    // quantities.
    try{
        List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
        associationTypes.add(AssociationTypeTP.CN);
        associationTypes.add(AssociationTypeTP.SH);
        // CATALOG_ITEM must be a CompositeCatalogItem. Any other type fails the cast, and the
        // catch returns errorCN.
        ListSet relations = ((CompositeCatalogItem)getCATALOG_ITEM()).getRelevSubRelByParams(iRootRelation,iPreviousRelation,EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO),null,new TypedList(RoleTP.Role.class),new TypedList(ChargeEventTP.ChargeEvent.class),associationTypes);
        boolean mandatory = false;

        Iterator  relationsIterator = relations.iterator();
        while (relationsIterator.hasNext()){
            Relation r  = (Relation)relationsIterator.next();
            if (r.getIsMandatoryVal()==BooleanValTP._1){
                mandatory = true;
            }
            else{
                mandatory = false;
            }
            if (r.getCHILDVal().getItemTypeVal()== CatalogItemTypeTP.CO){
                int count = 0;
                // Example: a mandatory relation with minimum 1, default 2 and maximum 3. The loop
                // adds a node with quantity 1 as mandatory (count 1 ≤ 1) and another as optional
                // (count 2). The call below then adds one optional node of quantity 3 − 2 = 1. An
                // optional relation with maximum 4 gets a single node of quantity 4, which
                // createNewMigrateDisp marks as a dummy.
                if (mandatory && (r.getMaximumQuantityVal() > 1) ){
                    //code is for supporting more than 1 item in mandatory required when selling
                    while (count < r.getDefaultQuantityVal()){
                       count++;
                       if (count <= r.getMinimumQuantityVal()){
                         mandatory = true;
                       }
                       else{
                            mandatory=false;
                       }
                       if (addComponentToTree(r,iRootRelation,1,mandatory) != ErrorCode.successCN){
                           return ErrorCode.errorCN;
                       }


                    }
                    // Whatever quantity is left after the default units is always offered as
                    // optional.
                    mandatory=false;
                }
                // The remaining quantity is the maximum minus the units already added. For
                // example, default 3 and maximum 3 leave a final node with quantity 0.
                if (addComponentToTree(r, iRootRelation, (r.getMaximumQuantityVal()-count), mandatory) != ErrorCode.successCN){
                    return ErrorCode.errorCN;
                }
            }
        }
        return ErrorCode.successCN;
    }
    catch (Exception  e){
    		IlMessage msg = new IlMessage(3009,e, true);
    		IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
    }
    }

    private ErrorCode addComponentToTree( Relation relation, Relation rootRelation , int quantity,boolean isMandatory){

       // Creates a new-component node that is always in the TO view, whatever this node's view is.
       // The method has no try of its own, so exceptions reach the catch in createSubTreeNew.
       DispMigrateTree newDisp = createNewMigrateDisp(false,null,relation.getCHILDVal(),MigrateTreeViewTP.TO,true, this.getROOTVal(),isMandatory,quantity,this,relation,this.getisProductValidForMigrate());
       // When the relation's parent is a PR item, the product's name and icon "PR" overwrite the
       // caption and icon that createNewMigrateDisp just set.
       if (relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR){
         newDisp.setCaptionVal(Utils.strCast(relation.getPARENTVal().getNameByPurpose(null).getNameTextVal()));
         newDisp.setIconIDVal("PR");
       }
          this.addCHILDs(newDisp);
          // The child is attached before its own catalog subtree is expanded, and the status of
          // that expansion is returned.
          return newDisp.createSubTreeNew(rootRelation,relation);
    }



    /**
     * Copies the current children into a protectable list-set, adds the given ones, and writes the
     * whole collection back with setCHILDs rather than adding nodes one at a time.
     */
    public void addChild(ListSet iNewDisp){
        try{
        ListSet  ls = new ProtectableListSet(this.getCHILDs());
        ls.addAll(iNewDisp);
        this.setCHILDs(ls);
        }
        catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public void removeChild(DispMigrateTree iNewDisp){
        try{
            this.removeCHILDs(iNewDisp);
        }
        catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Unpairs every paired node below this one, depth-first, and refreshes its caption. Only the
     * child's own MIGRATED_ITEM is cleared, not the reference held by its counterpart. The walk
     * stops at the first failure after pushing 730.
     */
    public ErrorCode restoreChilds(){
        try{
              ErrorCode oStatus = ErrorCode.successCN;
              Iterator childIterator = this.getCHILDs().iterator();
              while (childIterator.hasNext()){
                  DispMigrateTree c = (DispMigrateTree)childIterator.next();
                  if (c.isMigrated()){
                      oStatus = c.setMigratedItem(null);
                          if (oStatus!=ErrorCode.successCN){
                              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                              return oStatus;
                           }
                        oStatus = c.updateCaption();
                        if (oStatus != ErrorCode.successCN){
                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                            return oStatus;
                        }
                  }
                  // Recursion happens for every child, paired or not, so pairings deeper under an
                  // unpaired node are cleared too.
                  oStatus = c.restoreChilds();
                   if (oStatus!=ErrorCode.successCN){
                      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                      return oStatus;
                   }
              }
              return ErrorCode.successCN;
        }
        catch (Exception e){
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
        }
    }
    // recursive method to restore the whole tree
    public ErrorCode restore(){
      try{
            // restoreItem runs when this node is paired or when getDispToBeCeased yields a node.
            // After that, the children are restored depth-first, and the first failure ends the
            // walk with errorCN.
            if ( (this.isMigrated() || (this.getDispToBeCeased()!= null)) && (this.restoreItem() != ErrorCode.successCN)){
                return ErrorCode.errorCN;
            }
            Iterator childIterator = this.getCHILDs().iterator();
            while (childIterator.hasNext()){
                DispMigrateTree c  = (DispMigrateTree)childIterator.next();
                if ( c.restore()!= ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
            return ErrorCode.successCN;
      }
      catch (Exception e){
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
      }
    }

    /**
     * Undoes a cease or migrate on one FR-view node. It decrements the counters of the node chosen
     * by getDispToBeCeased, returns consumed quantities to the counterpart tree, and unpairs both
     * sides.
     */
    protected ErrorCode restoreItem(){
      try{
                    ListSet  childs = new TypedListSet(DispMigrateTree.class);
                    ErrorCode oStatus = null;
                    DispMigrateTree isQuantityDisp = null;
                    int newQuantity = 0;
                    DispMigrateTree myCeasedDisp = null;
                    DispMigrateTree tempDisp = null;
                    DispMigrateTree parentDummy = null;
                    List parentDummyDisps = new TypedList(DispMigrateTree.class);

                    // Only nodes of the FR view may be restored. Any other view pushes message 731
                    // and returns errorCN without changing anything.
                    if (this.gettreeView() != MigrateTreeViewTP.FR){
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(731));
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                    }


                    myCeasedDisp = this.getDispToBeCeased();

                    // A node that started a migrate takes one off the target's migrated count and
                    // clears its initiator flag. Otherwise one comes off the ceased count. Each
                    // guard keeps the count from going below zero.
                    if (this.getmigrateInitiator()){
                        if (myCeasedDisp.getnumberOfMigratedDisps() > 0){
                          myCeasedDisp.setnumberOfMigratedDisps(myCeasedDisp.getnumberOfMigratedDisps() -1);
                        }
                        this.setmigrateInitiator(false);
                    }
                    else{
                        if (myCeasedDisp.getnumberOfCeasedDisps() > 0){
                             myCeasedDisp.setnumberOfCeasedDisps(myCeasedDisp.getnumberOfCeasedDisps() -1);
                        }
                    }


                    // For example, migrated 1 and ceased 0 become 0 and 0, which clears the cease
                    // indicator. Ceased 2 becomes 1, so the target stays ceased.
                    if ((myCeasedDisp.getnumberOfMigratedDisps() == 0) && (myCeasedDisp.getnumberOfCeasedDisps()==0)){
                                myCeasedDisp.setCeaseIndicator(false);
                    }

                    // The paired case. The counterpart's quantity node and dummy ancestor decide
                    // whether consumed units must be given back up the counterpart's chain of
                    // dummies.
                    if (this.getMIGRATED_ITEM() != null){
                          isQuantityDisp = this.getMIGRATED_ITEM().getQUANTITY_DISPVal();
                          ListHolder parentDummyDispsH = new ListHolder(parentDummyDisps);
                          tempDisp =this.getMIGRATED_ITEM().getParentDummyDisp(false,parentDummyDispsH);
                          parentDummyDisps = new ProtectableList((List)parentDummyDispsH.value);
                          if ((isQuantityDisp != null) || (tempDisp != null )){
                               // Each pass adds one back to the quantity of the current
                               // counterpart's QUANTITY_DISP, recomputes its caption, and detaches
                               // the dummy found above the counterpart from that dummy's parent.
                               // It then re-points this node's MIGRATED_ITEM at that dummy. The
                               // loop ends when the dummy found is the counterpart itself.
                               while ((isQuantityDisp != null || tempDisp != null) ){
                                  // tempDisp is cleared here, so after the first pass only
                                  // isQuantityDisp decides whether the loop goes on.
                                  tempDisp = null;
                                  if (isQuantityDisp!= null){
                                        newQuantity = this.getMIGRATED_ITEM().getQUANTITY_DISPVal().getQuantityVal();
                                        oStatus = this.getMIGRATED_ITEM().getQUANTITY_DISPVal().setQuantityVal(newQuantity + 1);
                                        if (oStatus != ErrorCode.successCN){
                                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                            return oStatus;
                                        }
                                        else{
                                              // The check uses the quantity before the increment.
                                              // For example, 2 becomes 3 and the node is shown
                                              // again, while 1 becomes 2 without changing its
                                              // display flag.
                                              if (newQuantity > 1){
                                                this.getMIGRATED_ITEM().getQUANTITY_DISPVal().setDisplay(true);
                                              }
                                              oStatus = this.getMIGRATED_ITEM().getQUANTITY_DISPVal().updateCaption();
                                              if (oStatus != ErrorCode.successCN){
                                                     IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                                     return oStatus;
                                              }
                                        }
                                  }
                                  parentDummyDispsH = new ListHolder(parentDummyDisps);
                                  parentDummy = this.getMIGRATED_ITEM().getParentDummyDisp(false,parentDummyDispsH);
                                  parentDummyDisps = new ProtectableList((List)parentDummyDispsH.value);                        
                                  parentDummy.getPARENTVal().removeChild(parentDummy);
                                  if (parentDummy == this.getMIGRATED_ITEM()){
                                     isQuantityDisp = null;
                                  }
                                  else{
                                        isQuantityDisp =parentDummy.getQUANTITY_DISPVal();
                                  }

                                  this.setMIGRATED_ITEM(parentDummy);
                               }
                          }
                          else{
                                // When no quantity node or dummy is involved, the counterpart is
                                // simply unpaired and its caption recomputed.
                                oStatus = this.getMIGRATED_ITEM().setMigratedItem(null);
                                if (oStatus!=ErrorCode.successCN){
                                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                    return oStatus;
                                }
                                oStatus = this.getMIGRATED_ITEM().updateCaption();
                                if (oStatus != ErrorCode.successCN){
                                      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                      return oStatus;
                                }
                          }
                          // When the counterpart's TO root has no paired node left after this
                          // undo, that root's installation address is cleared.
                          if (!(this.getMIGRATED_ITEM().getROOTVal().isSubTreeMigrated(MigrateTreeViewTP.TO))){
                              this.getMIGRATED_ITEM().getROOTVal().setInstallationAddressVal(null);
                          }
                          // This node is unpaired last, because the steps above still reach the
                          // counterpart through getMIGRATED_ITEM.
                          oStatus = this.setMigratedItem(null);
                          if (oStatus!=ErrorCode.successCN){
                              IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                              return oStatus;
                          }
                          oStatus = this.updateCaption();
                          if (oStatus != ErrorCode.successCN){
                               IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                               return oStatus;
                           }
                    }
                    return ErrorCode.successCN;
      }
      catch (Exception e){
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
      }
    }

  /**
   * function that marks the disp about to be ceased and counts a cease on it
   */
    public DispMigrateTree cease(){
      // The root counts a cease on itself. Any other node counts it on the node chosen by
      // getDispToBeCeased, which may be an ancestor or the root. The node that received the count
      // is returned so the caller can act on it.
      try{
      DispMigrateTree checked = null;
      int ceasedCount = 0;

      if (this.isRoot()){
            this.setCeaseIndicator(true);
            ceasedCount = this.getnumberOfCeasedDisps();
            ceasedCount = ceasedCount + 1;
            this.setnumberOfCeasedDisps(ceasedCount);
            checked = this;
      }
      else{
            checked = this.getDispToBeCeased();
            checked.setCeaseIndicator(true);
            ceasedCount = checked.getnumberOfCeasedDisps();
            ceasedCount = ceasedCount + 1;
            checked.setnumberOfCeasedDisps(ceasedCount);
      }
      return checked;
      }
      catch (Exception e){
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return null;
      }
    }

   /**
    * function that marks the disp about to be ceased and counts a migrate on it
    */
    public DispMigrateTree ceaseByMigrate(){
    // Same choice of target as cease, but it raises the migrated counter instead. restoreItem
    // undoes it when the restored node has migrateInitiator set.
    try{
      DispMigrateTree checked = null;
      int num = 0;

      if (this.isRoot()){
            this.setCeaseIndicator(true);
            num = this.getnumberOfMigratedDisps();
            num = num + 1;
            this.setnumberOfMigratedDisps(num);
            checked = this;
      }

      else{
            checked = this.getDispToBeCeased();
            checked.setCeaseIndicator(true);
            num = checked.getnumberOfMigratedDisps();
            num = num + 1;
            checked.setnumberOfMigratedDisps(num);
      }
      return checked;
    }
    catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
    }
    }

  /*Check the tree from the current node up.
  search for the disp that should be ceased:
  the first one whose parent holds more disps of its relation than the relation minimum,
  otherwise the root*/
  public DispMigrateTree getDispToBeCeased(){
      // Walks upward from this node. It returns the first node whose parent holds more children
      // under that node's relation than the relation minimum. If no node qualifies before the
      // root, the root is returned, and a root asking for itself gets itself back at once.
      try{
      DispMigrateTree checkedDISP = this;
      DispMigrateTree checkedPARENT  = this.getPARENT();
      if (this.isRoot()){
          return this;
      }
      do {
          if (checkedDISP.getIsMandatoryVal()){
                // Example: a relation with minimum 1 and a parent holding two children under it
                // gives 2 > 1, so this node can be removed alone and is returned. With just one
                // such child, the search moves up one level.
                if (checkedDISP.checkQuantity(checkedPARENT)){
                    return checkedDISP;
                }
                else{
                    checkedDISP = checkedDISP.getPARENTVal();
                    checkedPARENT = checkedPARENT.getPARENTVal();
                }
            }
            else{
                if (checkedDISP.checkQuantity(checkedPARENT)){
                    return checkedDISP;
                }
                else{
                    checkedDISP = checkedDISP.getPARENTVal();
                    checkedPARENT = checkedPARENT.getPARENTVal();
                }
            }
      }while(!(checkedDISP.isRoot()));
      return checkedDISP; // the root
      }
      catch (Exception e){
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return null;
      }
  }

  /**
   * Counts the children of iDispMigrate that share this node's parent relation and reports whether
   * that count exceeds the relation's minimum quantity. For example, minimum 0 with one matching
   * child gives true. A failure returns false, which getDispToBeCeased treats as a reason to move
   * up.
   */
  public boolean checkQuantity(DispMigrateTree iDispMigrate){
     try{
      int allowedQuantity = 0;
      Relation relation = this.getParentRelation();
      allowedQuantity = relation.getMinimumQuantityVal();
      ListSet associations = iDispMigrate.getDispsWithSameRelation(relation);
      if (associations.size() <= allowedQuantity){
          return false;
      }
      else{
        return true;
      }
     }
        catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
     }
  }

    /**
     * Relations are compared with ==, so children match only if they hold the very same Relation
     * object. The method has no try, so exceptions reach the caller's catch.
     */
    private ListSet getDispsWithSameRelation(Relation relationToMatch) {
        ListSet matchingDisps = new TypedListSet(DispMigrateTree.class);
        Iterator it = getCHILDs().iterator();
        while (it.hasNext()) {
            DispMigrateTree c = (DispMigrateTree)it.next();
            if (c.getParentRelation() == relationToMatch)
                matchingDisps.add(c);
        }
        return matchingDisps;
    }


  public Relation getParentRelation(){
    try{
    return getPARENT_RELATION();
     } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }

    
  }

  /** This method creates new configuration
   * All new products and components will be created starting from the root
   * For existing product/components:
   * Migrate - Create new version
   * Amend, Change order - IF Main item - create new blocking OA and new component version, else create only new component version
   * This method is used when we migrate to a new product or in some cases of existing product as noted above
    */
    public ErrorCode createNewConfiguration(ApCustomerProxy iCustomerProxy, MigrateTreeViewTP.MigrateTreeView iTreeView, ActionTypeTP.ActionType iMigrateType,OmOrderAction iParentOA,ListSetHolder o_newOAs,Migrate iActivity){
    // Executes the TO tree below an offer-level node. OF children become new offers and are
    // recursed into. PR children become new products built through ApManager. Other children
    // become items or constant subordinates when they are non-dummy and are mandatory, paired or
    // contain paired nodes. The first failure returns at once. Each new product's order action is
    // added to o_newOAs.
    try{
          // The incoming set is copied into a protectable set so the adds below work on a copy
          // owned by this call.
          o_newOAs.value = new ProtectableListSet((ListSet) o_newOAs.value);
          ApOffer currOffer = null;
          ErrorCode retStatus = ErrorCode.successCN;
          ErrorCode oStatus = ErrorCode.successCN;
          ListSet childs = new TypedListSet(DispMigrateTree.class);
          ListSet offers = new TypedListSet(ApOffer.class);
          ApProductBldr builder = null;
          PcProductDefinition productDefinition = null;
          ListSet items = new TypedListSet(ApItem.class);
          boolean copyAddress = true;
          boolean copyBillingRefs = false;
          DispMigrateTree migratedDisp = null;
          DispMigrateTree mainComponentDisp = null;
          ApItem existingItem =null;
          boolean isMigrateAndMoveOA = OaNameGroup.getInstance().isMigrateAndMoveOA(iMigrateType);
          boolean isMigrateChangeOA = false;
          ActionTypeTP.ActionType oaType;
          boolean isExcludeOA = false;
          boolean migrateBusinessItems = ActivityServices.getm_supportBilling();
  
          // For a migrate-and-move action type, addresses are not copied from old items into the
          // new ones.
          if(isMigrateAndMoveOA){
			  copyAddress = false;
              }
          
          Iterator childIterator = this.getCHILDs().iterator();
          while (childIterator.hasNext()){     
             isExcludeOA = false;
             DispMigrateTree c = (DispMigrateTree)childIterator.next();
             // Offer child: a new offer is created from its definition, recorded on the child, and
             // attached to this node's offer before the recursion. Grandchildren can then reach it
             // through getAPITEM.
             if (c.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.OF){
                 ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                 currOffer = ApOffer.createNewOffer((ProductOfferDefinition)c.getCatalogItem(),null,iCustomerProxy,retStatusH);
                 retStatus = retStatusH.value;
                 if (retStatus != ErrorCode.successCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(181,
                                                           new TypedList(String.class),
                                                           (ProductOfferDefinition)this.getCATALOG_ITEM(),
                                                           (Integer)null,
                                                           (String)null,
                                                           null,
                                                           (long)0);
                  return ErrorCode.errorCN;
                 }
                 c.setItem(currOffer);

                 Relation relation = null;
                 relation= c.getParentRelation();
                 if (relation == null){
    						IlSession.getSession().getMESSAGE_STACKVal().push(255, 
                                                                      new TypedList(String.class),
                                         						null,(Integer)null, (String)null, 
                                          						null,(long)0); 
                            return ErrorCode.errorCN;
                 }
                 // This node's item must be an ApOffer, or the cast fails and the catch returns
                 // errorCN.
                 retStatus = ((ApOffer)this.getAPITEM()).addOffer(currOffer,relation);
                 if (retStatus != ErrorCode.successCN){
                     IlSession.getSession().getMESSAGE_STACKVal().push(181,
                                                            new TypedList(String.class),
                                                            (ProductOfferDefinition)this.getCATALOG_ITEM(),
                                                            (Integer)null,
                                                            (String)null,
                                                            null,
                                                            (long)0);
                    return ErrorCode.errorCN;
                 }
                 // The accumulated order actions go down in a fresh holder and are copied back
                 // afterwards, so whatever the recursion added is kept.
                 ListSetHolder o_newOAs_valueH = new ListSetHolder((ListSet)o_newOAs.value);
                 oStatus = c.createNewConfiguration(iCustomerProxy,iTreeView,iMigrateType,iParentOA,o_newOAs_valueH,iActivity); // working on the offers
                 o_newOAs.value = new ProtectableListSet((ListSet)o_newOAs_valueH.value);
                 if (oStatus != ErrorCode.successCN){
                      IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                      return oStatus;
                 }

             }
             else if (c.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PR){
                 // Product child: the first paired node below it in the TO view decides the order
                 // action type. When the paired old item is in version state APStateTP.OR, the
                 // type follows the auto or manual kind of iMigrateType. In any other state,
                 // getMigrateProvideOA chooses it.
                 migratedDisp = c.getSubTreeMigrated(MigrateTreeViewTP.TO);
                   if (migratedDisp != null){
    					if (migratedDisp.getMIGRATED_ITEM().getVersionState() == APStateTP.OR) {
                    if ( OaNameGroup.getInstance().isAutoOA(iMigrateType) ) {              
                      oaType = OmHooks.getAutoOaTypeByActionType(iMigrateType);
                    }
                    else { //isManualOA
                            oaType = OmHooks.getProvideOAForMigrate(false);
                          }
                		  }
                		   else{
    			   					oaType = OmHooks.getMigrateProvideOA(isMigrateAndMoveOA,OmHooks.isAutoOaType(iMigrateType));
			   				   }
                   }
                   else{
                        //New Product
                        if ( OaNameGroup.getInstance().isAutoOA(iMigrateType) ){               
                          oaType = OmHooks.getAutoOaTypeByActionType(ActionTypeTP.PR);
                        }
                        else{ //isManualOA
                            oaType = ActionTypeTP.PR;
                        }
                        isExcludeOA = true;
                   }
                 productDefinition = (PcProductDefinition)c.getCatalogItem();
                 ApProductBldrHolder builderH = new ApProductBldrHolder(builder);
                 oStatus = ApManager.prepareAPBuilder(iParentOA, oaType, productDefinition, ApController.isProvideOA(oaType),builderH);
                 builder = builderH.value;
                 if (oStatus != ErrorCode.successCN){
                     IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                            new TypedList(String.class),
                                                            null,
                                                            (Integer)null,
                                                            (String)null,
                                                            null,
                                                            (long)0);
                     return oStatus;
                 }
                 // The builder's sub-tree flag is set false. Component items under the product are
                 // created by the recursive call on the main component node further down.
                 builder.setCreateSubTreeVal(false);
                 builder.setOrderActionTypeVal(oaType);
                 builder.setCustomerProxyVal(iCustomerProxy);
                builder.setBulkIndicatorVal(c.isBulk());
                if(builder.isBulk()){
                    builder.setBulkQuantityVal(c.getBulkQuantityVal());
                 }
                 ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                 items = new ProtectableListSet(ApManager.createProduct(builder,retStatusH));
                 retStatus = retStatusH.value;
                 // The first created item is taken as the product's main item. A null there pushes
                 // 258, and an empty result throws into the catch.
                 ApItem newMainItem = (ApItem)items.get(0);
                 if (newMainItem == null){
                     IlSession.getSession().getMESSAGE_STACKVal().push(258,
                                                            new TypedList(String.class),
                                                            null,
                                                            (Integer)null,
                                                            (String)null,
                                                            null,
                                                            (long)0);
                     return ErrorCode.errorCN;

                 }
                 o_newOAs.value.add(newMainItem.getOrderAction());
                 // the OA of a new product (no migrated disp) is excluded from the activity
                 if(isExcludeOA) {
                   iActivity.addExcludedOA(newMainItem.getOrderAction());
                 }
                 // When the product node itself is paired, the old item gets a version for
                 // migrate, and its data is migrated into the new main item. Billing references
                 // are copied according to calculateCopyBillingRefs.
                 if (c.getMIGRATED_ITEM() != null){
                      isMigrateChangeOA = c.getMIGRATED_ITEM().getROOTVal().isMigrateChange();
                      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                      existingItem = c.getMIGRATED_ITEMVal().createVersionForMigrate(isMigrateChangeOA, oStatusH);
                      oStatus = oStatusH.value;
                      if (oStatus != ErrorCode.successCN){
                             IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                             return oStatus;

                        }
                        //coping relevant value    
                        copyBillingRefs = calculateCopyBillingRefs(iActivity, existingItem, newMainItem);
                        oStatus = newMainItem.migrateItem(existingItem, copyAddress, migrateBusinessItems, copyBillingRefs); // migrating item

                        if (oStatus != ErrorCode.successCN){
                            IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                            return oStatus;
                            }


                 }

                 //adding the product to the offer

                 Relation relation = c.getParentRelation();

                 if (relation == null){
    						IlSession.getSession().getMESSAGE_STACKVal().push(255, 
                                                                      new TypedList(String.class),
                                         						null,(Integer)null, (String)null, 
                                          						null,(long)0); 
                            return ErrorCode.errorCN;
                 }
                 retStatus = ((ApOffer)this.getAPITEM()).addProduct(newMainItem,relation);
                if (retStatus != ErrorCode.successCN){
                   IlSession.getSession().getMESSAGE_STACKVal().push(181,
                                                         new TypedList(String.class),
                                                         (ProductOfferDefinition)this.getCATALOG_ITEM(),
                                                         (Integer)null,
                                                         (String)null,
                                                         null,
                                                         (long)0);
                  return ErrorCode.errorCN;
                 }

                 // The main component node is looked up without forceFind. When it is paired, its
                 // old item is also migrated into the same new main item. After that, both the
                 // component node and the product node point at the new main item.
                 mainComponentDisp = c.getMainComponentDisp(false);
                 if (mainComponentDisp!= null){
                   if (mainComponentDisp.getMIGRATED_ITEM() != null){
                      isMigrateChangeOA = mainComponentDisp.getMIGRATED_ITEM().getROOTVal().isMigrateChange();
                      ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                      existingItem = mainComponentDisp.getMIGRATED_ITEMVal().createVersionForMigrate(isMigrateChangeOA, oStatusH);
                      oStatus = oStatusH.value;
                      if (oStatus != ErrorCode.successCN){
                        IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                        return oStatus;
                        }//coping relevant value
                            copyBillingRefs =
                                     calculateCopyBillingRefs(iActivity, existingItem, newMainItem);
                            oStatus = newMainItem.migrateItem(existingItem,copyAddress, migrateBusinessItems, copyBillingRefs); // migrating item
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                                 return oStatus;
                            }
                   }
                   mainComponentDisp.setItem(newMainItem);
                   c.setItem(newMainItem);
                   ListSetHolder o_newOAs_valueH = new ListSetHolder((ListSet)o_newOAs.value);
                   // Children of the main component are created under the new product's order
                   // action rather than under iParentOA.
                   oStatus = mainComponentDisp.createNewConfiguration(iCustomerProxy,iTreeView,iMigrateType,newMainItem.getOrderAction(),o_newOAs_valueH,iActivity); // working on the products
                   o_newOAs.value = new ProtectableListSet((ListSet)o_newOAs_valueH.value);
                   if (oStatus != ErrorCode.successCN){
                      IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                      return oStatus;
                   }
                 }
             }
             else{
                                 //check if relation associated is mandatory

                     Relation relation = c.getParentRelation();
                     // Dummy children are skipped together with their subtrees. Otherwise a child
                     // is created when its relation is missing (to report 255), mandatory, paired,
                     // or has paired descendants in its own view.
                     if ((!(c.getIsDummyVal())) && (relation == null || relation.getIsMandatoryVal() == BooleanValTP._1  ||  c.isMigrated() ||  c.isSubTreeMigrated(c.getTreeViewVal()))){
                         if (relation == null){
    						IlSession.getSession().getMESSAGE_STACKVal().push(255, 
                                                                      new TypedList(String.class),
                                         						null,(Integer)null, (String)null, 
                                          						null,(long)0); 
                            return ErrorCode.errorCN;
                         }
                         // A constant child becomes a constant subordinate of its parent's item
                         // and is selected there. No recursion follows into a constant child.
                         if (c.getCatalogItem().getIsConstantVal()){
                              //creating new Constant subordinate
                              //new item is the parent constantSubordinate Item

                              ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                              ApItem newConstItem = c.getPARENTVal().getAPITEM().createConstantSubordinate(relation, oStatusH);
                              oStatus = oStatusH.value;
                              if (oStatus != ErrorCode.successCN){
                                        IlSession.getSession().getMESSAGE_STACKVal().push(193,
                                                              new TypedList(String.class),
                                                               null,
                                                               (Integer)null,
                                                               (String)null,
                                                               null,
                                                               (long)0);
                                        return oStatus;
                              }
                              c.getPARENTVal().getAPITEM().setSelectedConstantSub(newConstItem);
                         }
                         else{

							 ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                             // A non-constant child becomes a new item under iParentOA. It is
                             // associated to this node's item by the child's relation, marked
                             // selected, migrated from its old item if paired, and then recursed
                             // into under the same parent order action.
                             ApItem newItem = (ApItem)ApItem.createItem(c.getCatalogItem(), iParentOA,oStatusH);
                             oStatus = oStatusH.value;
                             if (newItem == null)
    						 {
                                    IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                                       new TypedList(String.class),
                                                                       null,
                                                                       (Integer)null,
                                                                       (String)null,
                                                                       null,
                                                                       (long)0);
                                      return ErrorCode.errorCN;
                             }
                             c.setItem(newItem);
                             oStatusH = new ErrorCodeHolder(oStatus);
                             (this.getAPITEM()).createNewAssociation(relation,newItem,oStatusH);
                             oStatus = oStatusH.value;
                             if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                                        new TypedList(String.class),
                                                                        null,
                                                                        (Integer)null,
                                                                        (String)null,
                                                                        null,
                                                                        (long)0);
                                 return oStatus;
                             }
                             newItem.setSelectedVal(true); 
                          
                             if (c.getMIGRATED_ITEM() != null) 
    						 {
                                  isMigrateChangeOA = c.getMIGRATED_ITEM().getROOTVal().isMigrateChange();
                                  oStatusH = new ErrorCodeHolder(oStatus);
                                  existingItem = c.getMIGRATED_ITEMVal().createVersionForMigrate(isMigrateChangeOA, oStatusH);
                                  oStatus = oStatusH.value;
                                  if (oStatus != ErrorCode.successCN)
    							  {
                                        IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                                        return oStatus;
                                  }
                                  copyBillingRefs = calculateCopyBillingRefs(iActivity, existingItem, newItem); 
                                  oStatus = newItem.migrateItem(existingItem,copyAddress, migrateBusinessItems, copyBillingRefs); // migrating item  
                                  if (oStatus != ErrorCode.successCN)
    							  {
                                        IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                                        return oStatus;
                                  } 
                             }
                           // for all sub-items - create sub-tree on the product level
                            ListSetHolder o_newOAs_valueH = new ListSetHolder((ListSet)o_newOAs.value);
                            oStatus = c.createNewConfiguration(iCustomerProxy,iTreeView,iMigrateType,iParentOA,o_newOAs_valueH,iActivity); // working on the products
                            o_newOAs.value = new ProtectableListSet((ListSet)o_newOAs_valueH.value);
                            if (oStatus != ErrorCode.successCN){
                               IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null,(Integer)null,(String)null, null,(long)0);
                               return oStatus;
                            }
                      }
                }
            }
         }
        return oStatus;

    }
    catch (Exception e){
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN ;
    }
    }

    /**
     * Finds the node for the product's main component. A node whose item is main is its own
     * answer. A product node with exactly one child whose catalog id equals the product's main
     * component id returns that child. Without forceFind, the first child is returned.
     */
    public DispMigrateTree getMainComponentDisp(boolean forceFind){
      try{
          PcCatalogItem catItem = getCatalogItem();
          ApItem apItem = getAPITEM();
          DispMigrateTree disp = null;
		  disp = this;
          if(apItem != null && apItem.isMain())
              return this;
          if(catItem instanceof PcProductDefinition && getCHILDs().size() == 1)
              if(((PcProductDefinition)catItem).getMainComponent().getCIdVal().equals(((DispMigrateTree)getCHILDs().get(0)).getCatalogItem().getCIdVal()))
                  return (DispMigrateTree)getCHILDs().get(0);
          // With forceFind, the search climbs ancestors. It returns the first one whose item is
          // main, or else the first child of the ancestor where the loop condition on product
          // type, child count and main component id stops it.
          if(forceFind){
              disp = disp.getPARENTVal();
              apItem = disp.getAPITEM();
              if(apItem != null && apItem.isMain()){
                  return disp;
              }
              catItem = disp.getCatalogItem();
              while(!(catItem instanceof PcProductDefinition) || (disp.getCHILDs().size() != 1 && !((PcProductDefinition)catItem).getMainComponent().getCIdVal().equals(((DispMigrateTree)disp.getCHILDs().get(0)).getCatalogItem().getCIdVal()))){
                  disp = disp.getPARENTVal();
                  catItem = disp.getCatalogItem();
                  apItem = disp.getAPITEM();
                  if(apItem != null && apItem.isMain()){
                      return disp;
                  }
              }
              return (DispMigrateTree)disp.getCHILDs().get(0);
          }else{
            return (DispMigrateTree)disp.getCHILDs().get(0);
          }
      }
      catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
      }
    }

    /**
     * Reads the version state of this node's own AP item. It returns null on failure, which
     * callers such as createNewConfiguration compare against APStateTP values.
     */
    public APStateTP.APState getVersionState(){
          try{
            return this.getAPITEM().getVersionStateVal();
          }
          catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return null;
          }
    }

    public OmOrderAction getOA( ){
       try{
          return this.getAPITEM().getOrderAction();
       }
       catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return null;
         }
    }

    /**
     * Applies the TO tree to an existing product, depth-first. It creates one change order action
     * when it reaches a main item, adds paired new components, migrates paired existing components
     * into new versions, and recurses into relevant children. Order actions created here are
     * collected in o_newOAs.
     */
    public ErrorCode updateExistingConfiguration(ApCustomerProxy iCustomerProxy,MigrateTreeViewTP.MigrateTreeView iTreeView, ActionTypeTP.ActionType iMigrateType, OmOrderAction iParentOA, OmOrderAction iOrderAction,ListSetHolder o_newOAs)
    {
        try{
            o_newOAs.value = new ProtectableListSet((ListSet) o_newOAs.value);
            DispMigrateTree c = null;
            ApItem item = this.getAPITEM();
            ApItem newConstItem = null;
            ErrorCode oStatus = ErrorCode.successCN;
            boolean copyAddress = false;
            Relation relation = null;
            List ids = new TypedList(String.class);
            ProvideContextTP.ProvideContext idContext = null;
            String newOAID = null;
            boolean getActive = true;
            DispMigrateTree migratedItem = null;
            boolean toCreateOA = true;
            boolean isConstantItem = false;
            boolean migrateWasDone = false;
            APStateTP.APState mainItemState = null;
            ActionTypeTP.ActionType oaType;
            boolean isMigrateChangeOA = false;
            ApItem existingItem = null;
            List migrateAndChange = new TypedList(String.class);
            migrateAndChange.add("Migrate");
            migrateAndChange.add("Change");
            boolean migrateBusinessItems = ActivityServices.getm_supportBilling();

            // The migrate-and-change flag starts from the action-type group. Each paired item
            // later overwrites it with the flag of its own counterpart's root.
            if (OaNameGroup.getInstance().isFromOAType(migrateAndChange, iMigrateType)){
                isMigrateChangeOA = true;
            }

            Iterator childIterator = this.getCHILDs().iterator();
            while (childIterator.hasNext()){
                c = (DispMigrateTree)childIterator.next();
                isConstantItem = false;
                migrateWasDone = false;

                // This happens once, on the first child, for a main item. If no node below is
                // paired, the loop stops and the method returns success without creating anything.
                if ((item != null) && (item.isMain()) && toCreateOA){
                    migratedItem = this.getSubTreeMigrated(iTreeView);
                    if (migratedItem == null){
                        break;
                    }
                    mainItemState =  migratedItem.getMIGRATED_ITEM().getAPITEM().getVersionStateVal();
                    if (mainItemState == null){
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                    }

                    // Order action type: a main item in state APStateTP.AS gets the migrate-change
                    // type. Otherwise the auto type for iMigrateType is used, or CH for manual
                    // types.
                    if (mainItemState == APStateTP.AS){
                        oaType = OmHooks.getMigrateChangeOA(OmHooks.isAutoOaType(iMigrateType));
                    }
                    else{
                         if ( OaNameGroup.getInstance().isAutoOA(iMigrateType) ){               
                            oaType = OmHooks.getAutoOaTypeByActionType(iMigrateType);
                         }
                         else{ //isManual
                            oaType = ActionTypeTP.CH;
                         }
                    }
                    idContext = ProvideContextTP.PR;
                    ids.add(this.getAPITEM().getAPId());
                    StringHolder newOAIDH = new StringHolder(newOAID);
                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                    // changeSameProduct gives back the new order action's unit id. That id is
                    // resolved to the order action, and its main item then replaces item for the
                    // rest of this loop.
                    ApManager.changeSameProduct(iParentOA,ids,idContext,oaType,newOAIDH,oStatusH);
                    newOAID = newOAIDH.value;
                    oStatus = oStatusH.value;
                    if ((oStatus != ErrorCode.successCN) || (newOAID == null)){
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                		return ErrorCode.errorCN;
                    }
                    OmOrderActionHolder iOrderActionH = new OmOrderActionHolder(iOrderAction);
                    oStatus = OmOrderAction.getOrderActionByUnitId(newOAID, getActive, iOrderActionH);
                    iOrderAction = iOrderActionH.value;
                    if (iOrderAction == null){
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                     }

                      // Found OA create new version for Active Item

                    item = ApController.getMainItem(iOrderAction);
                    o_newOAs.value.add(item.getOrderAction());
                    toCreateOA = false;

                }

                // A new component is added to the old product only when it is paired or has paired
                // nodes in the TO view.
                if (c.getisNewComponent()){
                    if ((c.isMigrated()||(c.isSubTreeMigrated(MigrateTreeViewTP.TO)))){
                        //add new component to old product
                        relation = null;
                        relation= c.getParentRelation();

                        if (relation == null){
    						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                            return ErrorCode.errorCN;
                        }

                         if (c.getCatalogItem().getIsConstantVal()){
                            isConstantItem = true;
                            item = c.getPARENTVal().getAPITEM();
                            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                            newConstItem = item.createConstantSubordinate(relation,oStatusH);
                            oStatus = oStatusH.value;
                             if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(193));
                                 return oStatus;
                            }
                            item.setSelectedConstantSub(newConstItem);

                        }// if constant Item
          
                        else{

							ErrorCodeHolder oStatusH;
                            // The new item is created under the order action made above when there
                            // is one, or under iParentOA otherwise.
                            if (iOrderAction != null){
                                 oStatusH = new ErrorCodeHolder(oStatus);
                                 item = (ApItem)ApItem.createItem(c.getCatalogItem(),iOrderAction,oStatusH);
                                 oStatus = oStatusH.value;
                            }
                            else{
								 oStatusH = new ErrorCodeHolder(oStatus);
                                 item = (ApItem)ApItem.createItem(c.getCatalogItem(),iParentOA,oStatusH);
                                 oStatus = oStatusH.value;
                            }

                            if ((item == null) || (oStatus != ErrorCode.successCN)){
                                     IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                                     return oStatus;
                            }

                            c.setItem(item);

                            oStatusH = new ErrorCodeHolder(oStatus);
                            (this.getAPITEM()).createNewAssociation(relation,item,oStatusH);
                            oStatus = oStatusH.value;
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                                 return oStatus;
                            }

                            item.setSelectedVal(true); 
                                 // When the new component is paired, the old item's version is
                                 // migrated into it, and migrateWasDone stops the generic migrate
                                 // below from running a second time for the same child.
                                 if (c.getMIGRATED_ITEM() != null){
                                    migrateWasDone = true;
                                    isMigrateChangeOA = c.getMIGRATED_ITEM().getROOTVal().isMigrateChange();
                                    oStatusH = new ErrorCodeHolder(oStatus);
                                    existingItem = c.getMIGRATED_ITEMVal().createVersionForMigrate(isMigrateChangeOA, oStatusH);
                                    oStatus = oStatusH.value;
                                    if (oStatus != ErrorCode.successCN){
                                             IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                             return oStatus;

                                    }
                                    oStatus = item.migrateItem(existingItem,copyAddress, migrateBusinessItems, false); // migrating item
                                }
                                if (oStatus != ErrorCode.successCN){
                                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                    return oStatus;
                                }
                            }
                      }//existing product for migrating new component
                }
               /*working on existing component traverse tree*/
                        if( c.isMigrated() && (!migrateWasDone) && (!isConstantItem)){
                          isMigrateChangeOA = c.getMIGRATED_ITEM().getROOTVal().isMigrateChange();
                         ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);              
                         existingItem = c.getMIGRATED_ITEMVal().createVersionForMigrate(isMigrateChangeOA, oStatusH);
                         oStatus = oStatusH.value;
                            if (oStatus != ErrorCode.successCN){
                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                return oStatus;
                            }
                            oStatus = c.getAPITEM().migrateItem(existingItem,copyAddress, migrateBusinessItems, false); // migrating item
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                 return oStatus;
                                }
                          }

                        // Recursion skips constant items, and otherwise covers children that are
                        // paired, have paired nodes in the TO view, or are mandatory. It passes
                        // down the order action found or created above.
                        if ((!isConstantItem )  && (c.isMigrated() || (c.isSubTreeMigrated(MigrateTreeViewTP.TO)) || c.getisMandatory())){
                              ListSetHolder o_newOAs_valueH = new ListSetHolder((ListSet)o_newOAs.value);
                              oStatus = c.updateExistingConfiguration(iCustomerProxy,iTreeView, iMigrateType, iParentOA, iOrderAction,o_newOAs_valueH);
                              o_newOAs.value = new ProtectableListSet((ListSet)o_newOAs_valueH.value);
                              if (oStatus != ErrorCode.successCN){
                                  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                                  return oStatus;
                              }
                        }
        }// end of while
        return ErrorCode.successCN;
        } //end of try
        catch (Exception  e){
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);
               return ErrorCode.errorCN;
        }
    }

    /**
     * Opens a change order action on this existing product. An item in state APStateTP.AS is
     * identified by its AP id in the PR context. Any other state uses the unit id of its order
     * action in the OA context.
     */
    public ErrorCode changeExistingProduct(MigrateTreeViewTP.MigrateTreeView iTreeView,ActionTypeTP.ActionType iMigrateType,OmOrderAction iParentOA,APStateTP.APState iState,ListSetHolder o_newOAs){
          try{
              o_newOAs.value = new ProtectableListSet((ListSet) o_newOAs.value);
              ErrorCode oStatus = ErrorCode.successCN;
              List ids = new TypedList(String.class);
              ProvideContextTP.ProvideContext idContext = null;
              String newOAID = null;
              boolean getActive = true;

              if (iState == APStateTP.AS){
                idContext = ProvideContextTP.PR;
                ids.add(this.getAPITEM().getAPId());
              }
              else{
                idContext = ProvideContextTP.OA;
                ids.add(this.getAPITEM().getOrderAction().getOrderUnitIdVal());
              }

              StringHolder newOAIDH = new StringHolder(newOAID);
              ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
              ApManager.changeSameProduct(iParentOA,ids,idContext,iMigrateType,newOAIDH,oStatusH);
              newOAID = newOAIDH.value;
              oStatus = oStatusH.value;
              if ((oStatus != ErrorCode.successCN) || (newOAID == null)){
                  IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,(Integer)null,(String)null,null,(long)0);
                  oStatus = ErrorCode.errorCN;
                  return oStatus;
              }
              // The resolved order action is stored on this node. Call this on the root before
              // createVersionForMigrate or ceaseRelatedSubTree, because they read the root's
              // newOrderAction as context.
              OmOrderActionHolder newOrderActionH = new OmOrderActionHolder(this.getnewOrderAction());
              oStatus = OmOrderAction.getOrderActionByUnitId(newOAID, getActive, newOrderActionH);
              this.setnewOrderAction(newOrderActionH.value);
              if (this.getnewOrderAction() == null){
               // Error - OA does not exists
                 IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,(Integer)null,(String)null,null,(long)0);
                 return ErrorCode.errorCN;
              }
              o_newOAs.value.add(this.getnewOrderAction());

              return ErrorCode.successCN;
          }
          catch(Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }

    }
    /*This method copies the mapping between the existing items and the new created items
      down to the children of both trees*/

    public ErrorCode copyMigratedChilds(DispMigrateTree iMigratedItem) {
      // Pairs the children of this node with children of iMigratedItem, level by level. Each child
      // takes the first unpaired counterpart with the same catalog id, and the two nodes are then
      // recursed into. A dummy counterpart is split through Migrate.createNewDummyDisp instead of
      // being paired directly.
      try{
          ErrorCode oStatus = ErrorCode.successCN;
          ListSet dummyDisps = new TypedListSet(DispMigrateTree.class);
          ListSet migratedChilds = new TypedListSet(DispMigrateTree.class);
          Iterator childIterator = this.getCHILDs().iterator();
          nextChild:
          while (childIterator.hasNext()){
              DispMigrateTree c = (DispMigrateTree)childIterator.next();
              DispMigrateTree  fromMigratedItem = c.getMIGRATED_ITEMVal();

              // search for the first matching child in the migrated tree
              migratedChilds= iMigratedItem.getCHILDsVal();
              Iterator migratedChildIterator = migratedChilds.iterator();
              while (migratedChildIterator.hasNext()){
                  DispMigrateTree mc = (DispMigrateTree)migratedChildIterator.next();
                  DispMigrateTree toMigratedItem = mc.getMIGRATED_ITEMVal();
                  // Both nodes must still be unpaired, so a counterpart used by an earlier child
                  // no longer matches, and a child that is already paired is skipped.
                  if ((c.getCatalogItem().getCIdVal().equals(mc.getCatalogItem().getCIdVal()) && (toMigratedItem == null) && (fromMigratedItem == null))){                  
                        if (mc.getIsDummyVal()){
                            ListSetHolder dummyDispsH = new ListSetHolder(dummyDisps);
                            oStatus = Migrate.createNewDummyDisp(mc, EpiCollections.singletonTypedListSet(DispMigrateTree.class, c), dummyDispsH, true);
                            dummyDisps = new ProtectableListSet((ListSet)dummyDispsH.value);
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                      new TypedList(String.class),
                                                                      null,
                                                                      (Integer)null,
                                                                      (String)null,
                                                                      null,
                                                                      (long)0);
                                 return oStatus;
                            }
                            else{
                                // When the split leaves the dummy with quantity 0, it is detached
                                // from parent, dummy parent and relation, and removed from
                                // iMigratedItem. The loop moves to the next child without
                                // recursing.
                                if (mc.getquantity() == 0){
                                    mc.setPARENT(null);
                                    mc.setParentDummyDisp(null);
                                    mc.setPARENT_RELATION(null);
                                    iMigratedItem.removeChild(mc);
                                    continue nextChild;
                                }
    						}
                      }
                      else {
                            // The pairing is set and the caption recomputed on both sides, because
                            // each caption shows the other node's names.
                            oStatus = mc.setMigratedItem(c);
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                           new TypedList(String.class),
                                                                           null,
                                                                           (Integer)null,
                                                                           (String)null,
                                                                           null,
                                                                           (long)0);
                                 return oStatus;
                            }
                            oStatus = mc.updateCaption();
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                                   new TypedList(String.class),
                                                                                   null,
                                                                                   (Integer)null,
                                                                                   (String)null,
                                                                                   null,
                                                                                   (long)0);
                                 return oStatus;
                            }

                            oStatus = c.setMigratedItem(mc);
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                                   new TypedList(String.class),
                                                                                   null,
                                                                                   (Integer)null,
                                                                                   (String)null,
                                                                                   null,(long)0);
                                 return oStatus;
                                 }

                            oStatus = c.updateCaption();
                            if (oStatus != ErrorCode.successCN){
                                 IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                                   new TypedList(String.class),
                                                                                   null,
                                                                                   (Integer)null,
                                                                                   (String)null,
                                                                                   null,
                                                                                   (long)0);
                                 return oStatus;
                           }
                      }// end of if Dummy disp
                      // Recursion also runs for a dummy that still has quantity left, using the
                      // dummy itself as the counterpart level.
                      oStatus = c.copyMigratedChilds(mc);
                      if (oStatus != ErrorCode.successCN){
                             IlSession.getSession().getMESSAGE_STACKVal().push(730,
                                                                               new TypedList(String.class),
                                                                               null,
                                                                               (Integer)null,
                                                                               (String)null,
                                                                               null,
                                                                               (long)0);
                             return oStatus;
                      }
                      continue nextChild;
                  }
            }

          }
          return oStatus;
      }
      catch (Exception  e){
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }
    }

    /**
     * Removes the items behind paired children, depth-first. When iIsAmend is true, the order
     * action must have exactly one amending order action, and removals then act on that order
     * action's item versions. Otherwise they act on this node's own item.
     */
    public  ErrorCode handleAmendedOrModifiedChilds(boolean  iIsAmend){
            try{
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            ErrorCode oStatus = ErrorCode.successCN;
            ApItem amendedItem  = null;
            boolean subTreeRemoved = false;
            ApItem item;

            if(iIsAmend){
               ListSetHolder orderActionsH = new ListSetHolder(orderActions);
               oStatus = this.getAPITEM().getOrderAction().getAmendingOA(orderActionsH);
               orderActions = new ProtectableListSet((ListSet)orderActionsH.value);
                 if ((oStatus != ErrorCode.successCN) || (orderActions.size() != 1)) {
                     IlSession.getSession().getMESSAGE_STACKVal().push(258,
                                                   new TypedList(String.class),
                                                    null,(Integer)null,(String)null,
                                                    null,(long)0);
                     return ErrorCode.errorCN;
                 }
                 item = ((OmOrderAction)orderActions.get(0)).getAPITEM_RELVal();
              }
              else{
                  item = this.getAPITEM(); // modify
              }


            DispMigrateTree c = null;
            Iterator childIterator = this.getCHILDs().iterator();
            while (childIterator.hasNext()){
                 c = (DispMigrateTree)childIterator.next();
                 subTreeRemoved = false;
                 boolean isConstant = c.getCatalogItem().getIsConstantVal();
                 // A paired constant child is removed from the item as a constant subordinate. Any
                 // other paired child's item is removed, and when amending, the item is first
                 // looked up in the amending order action by its AP id.
                 if (c.isMigrated()){
                        if (isConstant){
                            item.removeConstantSubordinate(c.getAPITEM());
    					}
                        else{
                              ApItem removedItem = c.getAP_ITEM();
                              if (iIsAmend){
                                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus) ;
                                    amendedItem = ApController.getItemByOA (c.getAPITEM().getAPId() , (OmOrderAction)orderActions.get(0),oStatusH);
                                    oStatus = oStatusH.value ;
                                    if (oStatus != ErrorCode.successCN){
                                      IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                               new TypedList(String.class),
                                                               null,
                                                               (Integer)null,
                                                               (String)null,
                                                               null,
                                                               (long)0);
                                      return oStatus;
                                    }
                                    removedItem = amendedItem;
                                }
                                oStatus = removedItem.actualRemove(); // amended item
                                subTreeRemoved = true;
                                if (oStatus != ErrorCode.successCN){
                                      IlSession.getSession().getMESSAGE_STACKVal().push(381,
                                                               new TypedList(String.class),
                                                               null,
                                                               (Integer)null,
                                                               (String)null,
                                                               null,
                                                               (long)0);
                                  return oStatus;
                                }
                         }
                   }// end of IS Migrated
                   // Children whose item was just removed are not descended into, and neither are
                   // constant children.
                   if ((!subTreeRemoved) && (!isConstant)){
                        if (c.handleAmendedOrModifiedChilds(iIsAmend) != ErrorCode.successCN){
                            return ErrorCode.errorCN; 
                        }
                   }
            } // end of WHILE
            return oStatus;
          }
          catch(Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }
    }
    /* recursive- recieves ceased dispMigrate tree, and ceases the matching AP item in the old version*/
    public ErrorCode ceaseRelatedSubTree(){
        // Ceases, in the existing configuration, each item whose node is marked ceased. Constant
        // items are removed from their parent. Other items are removed under their own context
        // order action, or under the root's newOrderAction when they have none. Ceased nodes are
        // not descended into, while non-ceased non-constant nodes are.
        try{
            ErrorCode oStatus  = ErrorCode.successCN;
            OmOrderAction orderAction = null;
            ApItem tempItem = null;
            ApItem newVersion = null;
            ErrorCode retVal = null;

            Iterator childIterator = this.getCHILDs().iterator();
            while (childIterator.hasNext()){
                 DispMigrateTree c = (DispMigrateTree)childIterator.next();
                 if (c.isItemCeased()){
                     if (c.getCatalogItem().getIsConstantVal()){
                         c.getPARENTVal().getAPITEM().removeConstantSubordinate(c.getAPITEM());
    					 continue;
    				 }//if constant item
                     else 
					 {
                        tempItem = c.getAPITEM();
                        orderAction = tempItem.getContextOrderAction();
                        if (orderAction == null)
    					{
    					   // The fallback context comes from the root, so changeExistingProduct
    					   // must already have set newOrderAction on it.
    					   orderAction = this.getROOTVal().getNewOrderActionVal();
                           tempItem.setContext(orderAction, null ,false);
                        }
                        retVal = tempItem.actualRemove();
                        if (retVal != ErrorCode.successCN)
    					{
                            IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                                 return retVal;
                        }
                        newVersion = ( ApItem) tempItem.getVersionForChange();
					  }//else
                 }//same item not constant
                 else if ((!c.getCatalogItem().getIsConstantVal())){
                      oStatus  = c.ceaseRelatedSubTree();
                      if (oStatus != ErrorCode.successCN)
    				  {
                            IlSession.getSession().getMESSAGE_STACKVal().push(730, new TypedList(String.class),null,(Integer)null, (String)null,null,(long)0);
                            return oStatus;
                      }
                 }
              }//while
              return oStatus;
        }
        catch(Exception e){
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
        }
    }



    /*This function returns the item that acts as the OLD one 
    if the change activity including the migrate item
    will have a mabye a ceased AP item*/
    public ApItem createVersionForMigrate(boolean forChange, ErrorCodeHolder oStatus ){
    // Returns the item version that serves as the old side of a migrate. A constant node returns
    // null and, when forChange is true, is removed from its parent first. On those paths oStatus
    // keeps whatever value the caller's holder already had.
    try{
        
        OmOrderAction orderAction = null;
        ApItem tempItem = null;
        ApItem newVersion = null;
        ListSet orderActions = new TypedListSet(OmOrderAction.class);
        if (getCatalogItem().getIsConstantVal() && forChange){
              this.getPARENTVal().getAPITEM().removeConstantSubordinate(this.getAPITEM());
        }
        if (getCatalogItem().getIsConstantVal()){
            newVersion = null;
            return newVersion; 
        }

        tempItem = this.getAPITEM();
        // The root's newOrderAction, when set, becomes the item's context. Otherwise the item's
        // existing context order action is used.
        orderAction = this.getROOTVal().getNewOrderActionVal();
        if (orderAction != null){
                    tempItem.setContext(orderAction, null ,false);
        }
        else{ // no new order action on the root - use the item's context order action
            orderAction = tempItem.getContextOrderAction();
        }
        // When the order action's status is OrderActionStatusTP.BA, the version comes from the
        // item of its single amending order action. Any other number of amending order actions
        // pushes 258 and returns null with errorCN.
        if (orderAction.getStatus() == OrderActionStatusTP.BA) { 
                ListSetHolder orderActionsH = new ListSetHolder(orderActions);
                oStatus.value = orderAction.getAmendingOA(orderActionsH);
                orderActions = new ProtectableListSet((ListSet)orderActionsH.value);
                if ((oStatus.value != ErrorCode.successCN) || (orderActions.size() != 1) ){
                     IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,(Integer)null,(String)null,null,(long)0);
                     oStatus.value = ErrorCode.errorCN;
                     return null;
                }
                newVersion = (ApItem)((OmOrderAction)orderActions.get(0)).getAPITEM_RELVal().getVersionForChange();
                return newVersion;
        }
        else{
             // For a non-main item in change mode, the item is removed before taking its version,
             // and the removal status is left in oStatus for the caller to check.
             if (!(tempItem.isMain())){
              if (forChange){
                 oStatus.value = tempItem.actualRemove(); // remove the direct subordinate only in case of change OA
                if (oStatus.value != ErrorCode.successCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class),null,(Integer)null,(String)null,null,(long)0);
                }
            }//migrate or change OA
              newVersion = (ApItem)tempItem.getVersionForChange();
              return newVersion;

        }//existing component not a main item in product- always new version
        else{
            newVersion = (ApItem)tempItem.getVersionForChange();
            return newVersion;
        }
     }
    }

    catch(Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           oStatus.value = ErrorCode.errorCN;
           return null;
    }

    }



    public boolean isRoot(){
      try{
          // Identity comparison with the stored root. A node whose root was cleared by unsetROOT
          // is not a root.
          return ( (this == this.getROOT()) ? true : false);
      }
      catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
      }
    }

    public boolean isMigrated(){
       try{
        return ((this.getMIGRATED_ITEM() != null) ? true : false);
       }
        catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return false;
      }
    }

    /**
     * These two messages are created once and shared by every node, so all later captions reuse
     * the text loaded the first time.
     */
    private static IlMessage miNewMessageCN = null;
    private static IlMessage miOfMessageCN = null;
    /**
     * Builds the caption from this node's name and service id and, when paired, from the
     * counterpart and its main item. Arrows run "->" in the FR view and "<-" in the TO view. The
     * result is stored through setCaptionVal, and that setter's status is returned.
     */
    public ErrorCode updateCaption(){
      try{
          ApItem migratedMainItem = null;
          String existingCaption = "" ;
          String migratedCaption = "" ;
          String fullCaption = "" ;
          String migratedMainCaption = "" ;
          String serviceId = "";
          String migratedServiceId = "";
          String migratedMainServiceId = "";
          String newCOItem = "" ;
          String newPRItem = "";
          String ofParam = null;

          // The base name comes from the AP item's migrate-name hook, or from the catalog item's
          // name when the node has no AP item. In the second case there is no service id.
          if(this.getAP_ITEM() != null)
          {
              existingCaption = Utils.strCast(getAP_ITEM().getComponentNameForMigrateHook());
              serviceId = getAP_ITEM().getServiceIdVal();
          }
          else{
              existingCaption = Utils.strCast(this.getCATALOG_ITEM().getNameByPurpose(null).getNameTextVal());
          }

          // Example: name "Voice" with service id "123" gives "Voice 123", and a null service id
          // leaves just "Voice".
          if(serviceId != null)
              fullCaption = Utils.strCast(existingCaption) + " " + Utils.strCast(serviceId);
          else
              fullCaption = Utils.strCast(existingCaption);

          if (this.getMIGRATED_ITEM() != null){

              migratedMainItem = this.getMIGRATED_ITEM().getAPITEM();
              if(migratedMainItem != null)
              {
                  migratedCaption = Utils.strCast(this.getMIGRATED_ITEM().getAPITEM().getComponentNameForMigrateHook());
                  serviceId = migratedMainItem.getServiceIdVal();
                  if(serviceId != null)
                      migratedServiceId = Utils.strCast(serviceId);

                  // serviceId is reused here. When the counterpart has no main item, it still
                  // holds the counterpart's own id, so migratedMainServiceId ends up equal to
                  // migratedServiceId.
                  migratedMainItem = this.getMIGRATED_ITEM().getAPITEM().getMainItem();
                  if(migratedMainItem != null){
                      migratedMainCaption = migratedMainItem.getComponentNameForMigrateHook();
                      serviceId = migratedMainItem.getServiceIdVal();
                  }
                  if(serviceId != null){
                      migratedMainServiceId = Utils.strCast(serviceId);
                  }
              }
              else
              {
                  // For a counterpart without an AP item, the main part is taken from the caption
                  // of its main component node, found with forceFind.
                  migratedCaption = Utils.strCast(this.getMIGRATED_ITEM().getCatalogItem().getNameByPurpose(null).getNameTextVal());
                  migratedMainCaption  = this.getMIGRATED_ITEM().getMainComponentDisp(true).getCaptionVal();
              }

              // The text of message 734 is inserted before the product part or the component part
              // when the counterpart is a new product or a new component.
              if (getMIGRATED_ITEM().getisNewProduct()){
                  if(miNewMessageCN == null)
                      miNewMessageCN =  new IlMessage(734);
                  newPRItem =  miNewMessageCN.getMsgText();
			  }

              if (getMIGRATED_ITEM().getisNewComponent()){
                  if(miNewMessageCN == null)
                      miNewMessageCN =  new IlMessage(734);
                  newCOItem = miNewMessageCN.getMsgText();
    		  }

              if(miOfMessageCN == null)
                  miOfMessageCN =  new IlMessage(733);
              ofParam = miOfMessageCN.getMsgText();
              if (this.gettreeView() == MigrateTreeViewTP.FR){
                  // In the FR view, the main item's service id is appended only when it is
                  // non-empty.
                  if(migratedMainServiceId.equals("")){
                      return this.setCaptionVal(Utils.strCast(fullCaption)+" ->"  +  newCOItem + Utils.strCast(migratedCaption) + " " +Utils.strCast(migratedServiceId) + ofParam  + newPRItem + Utils.strCast(migratedMainCaption));
                  }else{
                      return this.setCaptionVal(Utils.strCast(fullCaption)+" ->"  +  newCOItem + Utils.strCast(migratedCaption) + " " +Utils.strCast(migratedServiceId) + ofParam  + newPRItem + Utils.strCast(migratedMainCaption)+ " " + Utils.strCast(migratedMainServiceId));
                  }
              }
              else {
                     // In the TO view, the main part is left out when the counterpart's name and
                     // service id equal its main item's. A quantity above 1 is appended in
                     // parentheses, for example "Voice 123 <- Old 9 (2)".
                     if (this.getquantity() > 1){
                         if((migratedCaption.equals(migratedMainCaption)) && (migratedServiceId.equals(migratedMainServiceId)))
                             return this.setCaptionVal(Utils.strCast(fullCaption)+" <- " +  Utils.strCast(migratedCaption)  + " " + Utils.strCast(migratedServiceId) + " ("  + this.getquantity() + ")");
                                 else
                                     return this.setCaptionVal(Utils.strCast(fullCaption)+" <- " +  Utils.strCast(migratedCaption) + " " + Utils.strCast(migratedServiceId) + ofParam +  Utils.strCast(migratedMainCaption) + " "+ Utils.strCast(migratedMainServiceId) + " (" + this.getquantity() +")");

                     }
                     else{
                            if((migratedCaption.equals(migratedMainCaption)) && (migratedServiceId.equals(migratedMainServiceId)))
                                return this.setCaptionVal(Utils.strCast(fullCaption)+" <- " + Utils.strCast(migratedCaption) + " " + Utils.strCast(migratedServiceId));
                            else
                                return this.setCaptionVal(Utils.strCast(fullCaption)+" <- " +  Utils.strCast(migratedCaption) + " " + Utils.strCast(migratedServiceId) + ofParam + Utils.strCast(migratedMainCaption) + " " + Utils.strCast(migratedMainServiceId));
                     }//end of else- warning message about product
               } //toTree
          } //null of migratedItem
          else {
              // For an unpaired node in the TO view, a quantity above 1 is appended, for example
              // "Voice 123 (3) ". Every other unpaired case keeps the plain base caption.
              if (this.gettreeView() == MigrateTreeViewTP.TO){
                  if (this.getquantity() > 1){
                      return this.setCaptionVal(Utils.strCast(fullCaption) + " (" + this.getquantity() + ") ");
                  }
                 }
          }
          return this.setCaptionVal(fullCaption);
       }//end of try
        catch (Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
      }
    }


    /**
     * Returns the nearest PR node, this node included, by walking PARENT links. It returns null
     * when no ancestor has catalog type PR.
     */
    public DispMigrateTree getProductDisp(){
      try{
        //Get root Disp of the Product line
        DispMigrateTree disp= null;
        disp = this;

        if (disp.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PR){
            return this;
        }
        disp = disp.getPARENTVal();
        if(disp == null)
			return null;
        else{
           do{
              if (disp.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PR ){
                  return disp;
              }
              disp = disp.getPARENTVal();
           } while(disp!= null);
     }
     return null;
     }
     catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
     }
    }

    //return the relation to PROD
    public Relation getRootRelation(){
      // The relation of the enclosing product node, or null when there is no product node above.
      try{
        DispMigrateTree productDisp = getProductDisp();
        if (productDisp == null){
            return null;
        }
        else{
             return productDisp.getParentRelation();
        }
     }
     catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
     }
   }
    /*Check if a new product was already added 
    - not allowed to remove root disps from migrate tree
    */
   public boolean isRemoveAllowed(boolean iDisplayMessage){
   // Removal is allowed only in the TO view, and only while the root has no paired nodes. A
   // refusal can optionally push message 1180 carrying the root's caption.
   try{
      if (this.gettreeView() != MigrateTreeViewTP.TO || this.getROOT().isSubTreeMigrated(this.gettreeView()))  {
          if (iDisplayMessage){
              IlMessage msg = new IlMessage(1180, this.getROOT().getCaptionVal());
              IlSession.getSession().getMESSAGE_STACKVal().push(msg);
          }
          return false;
      }
      return true;
   }
   catch (Exception e){
   		IlMessage msg = new IlMessage(3009, e, true);
   		IlSession.getSession().getMessageStack().push(msg);
   		return false;
   }
   }
    /**
     * A depth-first search that returns true at the first paired or ceased mandatory descendant
     * whose parent holds no more siblings under its relation than the relation minimum. A true
     * value passed in is returned unchanged.
     */
    public boolean shouldItemBeCeased(boolean result){
    	try{
    		this.getPARENT();
    		Iterator  childIterator = this.getCHILDs().iterator();
    		while (childIterator.hasNext()){
    			if (result){
					return result;                                    
				}
    			DispMigrateTree c = (DispMigrateTree)childIterator.next();
    			// if mandatory
    			if ((c.isMigrated() || c.isItemCeased()) && (c.getIsMandatoryVal())){
    				//check quantity
    				if (!(c.checkQuantity(c.getPARENT()))){
    					result = true;
    					return result;
					}
				}      
              if (result){
                  return result;
              }
               result = c.shouldItemBeCeased(result);
          }
          return result;
    	}
    		catch (Exception e){
    			IlMessage msg = new IlMessage(3009, e, true);
    			IlSession.getSession().getMessageStack().push(msg);
    			return false;
    		}
    }        
   /** This method checks if the current displayed tree has items that are already migrated
    * Notice that the check is done to the same tree type!
    */
    public boolean isSubTreeMigrated(MigrateTreeViewTP.MigrateTreeView iTreeType){

    // The checks read this node's own treeView, and iTreeType is only passed on to the recursive
    // calls. In the TO view, any paired descendant counts. In the FR view, a paired or ceased
    // descendant counts.
    try{
         DispMigrateTree migratedItem = null;
         boolean isCeasedItem = false;
         boolean result = false;
         Iterator  childIterator = this.getCHILDs().iterator();
         while (childIterator.hasNext()){
                            DispMigrateTree c = (DispMigrateTree)childIterator.next();
                            migratedItem = c.getMIGRATED_ITEMVal();
                            isCeasedItem = c.isItemCeased();
                            //if to tree has a migrated disp then stop
                            if (this.gettreeView() == MigrateTreeViewTP.TO && (migratedItem != null)) {
                                result = true;  
                                return result;
                            }
                            //if from tree has a migrated disp or ceased disp then stop
                            if ((this.gettreeView()== MigrateTreeViewTP.FR) && ((migratedItem != null) || (isCeasedItem))){
                                result = true;
                                return result;
                            }
                result = c.isSubTreeMigrated(iTreeType);
                if (result){
                    return result;
                }
        }
      return result;
     }
    catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return false;
    }
    }

   /** This method is checks which item in current displayed tree has items that are already migrated
    * Notice that the check is done to the same tree type and returns the disp with MIGRATED_ITEM set
    */
    public DispMigrateTree getSubTreeMigrated(MigrateTreeViewTP.MigrateTreeView iTreeType){

    // Depth-first, this returns the first paired descendant when this node is in the TO view. For
    // a node in any other view it returns null at once.
    try{
         DispMigrateTree migratedItem = null;
         DispMigrateTree migrated = null;
         boolean isCeasedItem = false;
         if (this.gettreeView() == MigrateTreeViewTP.TO){
             Iterator childIterator = this.getCHILDs().iterator();
             while (childIterator.hasNext()){
                 DispMigrateTree c = (DispMigrateTree)childIterator.next();
                            migratedItem = c.getMIGRATED_ITEMVal();
                            isCeasedItem = c.isItemCeased();
                            //if to tree has a migrated disp then stop
                            if (this.gettreeView() == MigrateTreeViewTP.TO && (migratedItem != null)) {
                                return c;
                            }
                            //if from tree has a migrated disp or ceased disp then stop
                            if ((this.gettreeView()== MigrateTreeViewTP.FR) && ((migratedItem != null) || (isCeasedItem))){
                                return c;
                            }
                migrated = c.getSubTreeMigrated(iTreeType);
                if (migrated != null){
                    return migrated;
                }
             }
        }
        return null;
     }
     catch (Exception e){
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
     }
    }
    public boolean isCeasedForGUI(){
         try{
            // Example: ceased 1 and migrated 0 give true. Ceased 1 and migrated 1 give false,
            // because a migrate is also counted on that node.
            return ((this.getnumberOfCeasedDisps() > 0) && (this.getnumberOfMigratedDisps() == 0)) ? true : false;
         }
         catch (Exception e){
             IlMessage msg = new IlMessage(3009,
                e,
                true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return false;

  }
    }
    /*restore is allowed only on active resources.
    for cease - if ceased - migrate initiator is false
    for toBeCeased - migrateInitiator is true*/
    public boolean  isRestoreAllowed(){
         try{
            // Restore is offered for a node that started a migrate, or for a node shown as ceased
            // by isCeasedForGUI.
            return ((this.getmigrateInitiator()) || (this.isCeasedForGUI())) ? true : false;
         }
         catch (Exception e){
             IlMessage msg = new IlMessage(3009,
                e,
                true);
        	IlSession.getSession().getMessageStack().push(msg);
        	return false;

  }
    }
    /**
     * Cease is allowed only when the AP item permits cease in migrate, the node is not already
     * ceased, and the node that would take the count has no ceased or migrated counts yet.
     */
    public boolean isCeasedAllowed(){
          try{
          DispMigrateTree checked = null;

          if (!(this.getAP_ITEM().isCeasedAllowedInMigrate())){
              return false;
          }
          if (this.isItemCeased()){
              return false;
          }

          checked = this.getDispToBeCeased();
          if ((checked.getnumberOfCeasedDisps() > 0) || (checked.getnumberOfMigratedDisps()>0)) { // cease disp cant already have ceased or migrated items
              return false;

          }
          return true;
	  }
      catch (Exception e){
                IlMessage msg = new IlMessage(3009,
                e,
                true);
        		IlSession.getSession().getMessageStack().push(msg);
        		return false;

  }
    }

    /**
     * The catalog item must be a PcComponentDefinition. Any other type fails the cast and the
     * method returns null.
     */
    public String getTemplateName(){
    try{
        PcComponentDefinition productDefinition = null;
        String templateName = null;

        productDefinition = (PcComponentDefinition)this.getCatalogItem();
        templateName = productDefinition.getImplementedComponentIdVal();
        return templateName;

     } catch(Exception e) {
	    IlMessage msg = new IlMessage(3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }

    }
   // check if a subitem of a dummy disp
    public boolean isChildOfDummyDisp(){
    // Only the ancestors strictly between this node and the root are tested. The root's own dummy
    // flag is never read here.
    try{
        DispMigrateTree checkedDISP = this.getPARENTVal();
        while(!checkedDISP.isRoot()){
                    if(checkedDISP.getIsDummyVal()){
                        return true;
                    }
                    checkedDISP =  checkedDISP.getPARENTVal();
            }
        return false;
    }  catch(Exception e) {
        IlMessage msg = new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
                return false;
    }
    }

  /**
   * Walks up from the parent, collecting this node and each dummy ancestor into oParentsFound and
   * caching the latest one found in PARENT_DUMMY_DISP. Without iGetTopMost, it returns the cached
   * or nearest dummy. With iGetTopMost, it returns the highest dummy below the root, or null when
   * none is found.
   */
  public DispMigrateTree getParentDummyDisp(boolean iGetTopMost, ListHolder oParentsFound){
   try{
        oParentsFound.value = new ProtectableList((List)oParentsFound.value);

        DispMigrateTree checkedDISP = this.getPARENTVal();
        DispMigrateTree lastCheckedDISP = null;

        oParentsFound.value.add(this);
        // Example: a chain this → D1 (dummy) → X → D2 (dummy) → root. A non-topmost call returns
        // D1 and caches it. A topmost call returns D2 and leaves D2 cached, which later
        // non-topmost calls then return directly.
        if(this.getPARENT_DUMMY_DISP() !=  null && !iGetTopMost){
            return this.getPARENT_DUMMY_DISP();
        }
        if(checkedDISP.getIsDummyVal()){
                lastCheckedDISP = checkedDISP;
                oParentsFound.value.add(checkedDISP);
                this.setParentDummyDisp(checkedDISP);
                if (!iGetTopMost){
                    return checkedDISP;
                }
                else{
                    checkedDISP =  checkedDISP.getPARENTVal();
                }
        }
        while(!checkedDISP.isRoot()){
            if(checkedDISP.getIsDummyVal())
            {
                lastCheckedDISP = checkedDISP;
               oParentsFound.value.add(checkedDISP);
                this.setParentDummyDisp(checkedDISP);
                if (!iGetTopMost){
                    return checkedDISP;
                }
            }
            checkedDISP =  checkedDISP.getPARENTVal();

        }
        return lastCheckedDISP;
    }  catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
                return null;
    }
    }

    /**
     * Searches this node and then its subtree, depth-first, for a node whose parent relation id
     * equals iToDisp's. Relation ids are compared with equals, unlike the identity test in
     * getDispsWithSameRelation.
     */
    public DispMigrateTree getMigratedDisp(DispMigrateTree iToDisp){
    try{
            ListSet restOfChilds = iToDisp.getCHILDsVal();
            DispMigrateTree foundDisp = null;
            if (this.getParentRelation().getRelationIdVal().equals(iToDisp.getParentRelation().getRelationIdVal())){
                    return this;
            }

            Iterator  childIterator = this.getCHILDs().iterator();
            while (childIterator.hasNext()){
                    DispMigrateTree c = (DispMigrateTree)childIterator.next();
                    if (c.getParentRelation().getRelationIdVal().equals(iToDisp.getParentRelation().getRelationIdVal())){
                       return c;
                    }
                    foundDisp = c.getMigratedDisp(iToDisp);
                    if(foundDisp != null){
                        return foundDisp;
                    }
            }
            return null;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * Sets this resource not to be displayed.
    * 
    * @see <code>DispMigrateTree.setDisplay</code>
    * 
    */
    public void setDisplayForOffer(){
      try{
          this.setDisplay(false);
      }catch (Exception e){
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
      }
    }

    
    /**
    * Sets this resource not to be displayed.
    * 
    * @see <code>DispMigrateTree.setDisplay</code>
    * 
    */
    public void setDisplayForProduct(){
    try{
        this.setDisplay(false);
     } catch(Exception e) {
	    IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }    
    }
    

    /**
    * Sets this resource to be displayed.
    * @see <code>DispMigrateTree.setDisplay</code>
    * 
    */
 
    public void setDisplayForComponent(){
    try{
         this.setDisplay(true);
    } catch(Exception e) {
	    IlMessage msg = new IlMessage(
                3009,
                e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
    } 

    }

    /**
     * Removes child from the first node, depth-first, whose CHILDs contains it. Only nodes whose
     * catalog type equals parentType, or any node when parentType is null, are searched, and a
     * node of another type ends the descent into its subtree.
     */
    protected boolean findAndRemove(DispMigrateTree child, CatalogItemTypeTP.CatalogItemType parentType){
    //get catalog item type
    if(parentType == null || this.getCATALOG_ITEM().getItemTypeVal() == parentType){
        if(this.getCHILDs().contains(child)){
            this.removeChild(child);
            return true;
            }
        else
            {
            Iterator it = this.getCHILDs().iterator();
            while(it.hasNext()){
                DispMigrateTree disp = (DispMigrateTree)it.next();
                if(disp.findAndRemove(child, parentType))
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first item pair that BillingHooks reports as a subscriber migrate records this tree's
     * root on the activity. From then on, every pair under that same root copies billing
     * references and pairs under any other root do not.
     */
    private boolean calculateCopyBillingRefs(Migrate iActivity, ApItem from, ApItem to) 
      {        
        DispMigrateTree migrateSubscriberRoot = iActivity.getMigrateSubscriberRoot();        
        
        if ( migrateSubscriberRoot == null && BillingHooks.isMigrateSubscriber(from, to) ) 
          {
            iActivity.setMigrateSubscriberRoot(this.getROOTVal());
            return true;
          } else if ( migrateSubscriberRoot != null && ((Object)this.getROOTVal()).equals(migrateSubscriberRoot) ) 
          {
            return true;
          } else return false;
      }
    
}
