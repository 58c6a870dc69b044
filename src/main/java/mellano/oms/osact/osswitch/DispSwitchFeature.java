/*
 * Persistent display entity for a switch feature that forms a parent/child tree: each instance
 * holds a list of sub-features, the subset of them that is selected, a link to its parent and a
 * feature-family flag. The abstract raw accessors are implemented by subclasses, and the public
 * *Val wrappers call them and turn any exception into a session message plus a fallback value
 * instead of throwing. handleFeatureFamily builds the children and points each back at this object
 * as parent. Selection then flows through markAsSelected and removeSelection, which cascade down
 * the tree, and through updateSelectedSubFeaturesList and removeSelectedSubFeatureFromList, which
 * keep a selected parent's selected-sub-features list in step with one child.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispFeatureContainerHolder;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

public abstract class DispSwitchFeature extends DispFeature implements BusinessObject, NonTransactional 
{ 
   /**
 * Default Constructor
 */
public DispSwitchFeature()
{
   super();
}
   /**
 * Attribute No Transaction.
 */
   public static final String atch$DispSwitchFeature$NoTransaction = "yes"; 

   /**
 * Attribute Primary Key. This attribute is the primary key's name.
 */
   public static final String atch$DispSwitchFeature$PrimaryKey = "ObjName";


/**
 * Finds the DispSwitchFeature with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity find(final String iNameKey)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispSwitchFeature.class,iNameKey);
}

/**
 * Creates a new DispSwitchFeature with the specified primary key.
 * @param iNameKey Entity's Key
 */
public static IlEntity create(final String iNameKey) throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(DispSwitchFeature.class,iNameKey);
}

/**
 * Attribute: featureFamilyIndicator
 *   
 */
public abstract DynFlagTP.DynFlag getfeatureFamilyIndicator();
public abstract void setfeatureFamilyIndicator(final DynFlagTP.DynFlag newval);
  

/**
 * Attribute: subFeaturesList
 *   
 */
public abstract mellano.epi.util.ListSet getsubFeaturesList();
public abstract void setsubFeaturesList(final mellano.epi.util.ListSet newval);
  

/**
 * Attribute: selectedSubFeatures
 *   
 */
public abstract mellano.epi.util.ListSet getselectedSubFeatures();
public abstract void setselectedSubFeatures(final mellano.epi.util.ListSet newval);
/**
 * Adds one element to selectedSubFeatures; markAsSelected calls it once per child and ignores the
 * returned flag.
 */
public abstract boolean addselectedSubFeatures(final mellano.oms.osact.osswitch.DispSwitchFeature newval);
  

/**
 * Attribute: parentFeature
 *   
 */
public abstract mellano.oms.osact.osswitch.DispSwitchFeature getparentFeature();
/**
 * Set by handleFeatureFamily on every child it collects; the two selection-list methods read it to
 * find which parent list to edit.
 */
public abstract void setparentFeature(final mellano.oms.osact.osswitch.DispSwitchFeature newval);
  

/**
 * Resolved once when the class loads. setFeatureFamilyIndicatorVal passes it to setField, so that
 * setter uses the generic field path, which yields an ErrorCode, instead of the abstract setter.
 */
protected final static Attribute _featureFamilyIndicator = Attribute.requireAttribute(DispSwitchFeature.class, "featureFamilyIndicator"); 

   /**
 * Attribute subFeaturesList Element Type.
 */
   public static final String atch$subFeaturesList$ElementType = "mellano.oms.osact.osswitch.DispSwitchFeature";

   /**
 * Attribute selectedSubFeatures Element Type.
 */
   public static final String atch$selectedSubFeatures$ElementType = "mellano.oms.osact.osswitch.DispSwitchFeature";

/**
 * Attribute: ParentFeatureVal
 *   
 */
   public static final String atch$ParentFeatureVal$ExportAsMethod = null;

/**
 * Returns null both when no parent is set and when the read fails. Callers such as
 * updateSelectedSubFeaturesList treat null as "no parent" and do nothing.
 */
public mellano.oms.osact.osswitch.DispSwitchFeature getParentFeatureVal( )
{
try {
   return getparentFeature();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  // Failures are reported, not thrown: the caught exception is wrapped in an IlMessage with code
  // 3009 and the flag true, pushed on the current session's message stack, and control falls
  // through to the method's fallback return. Every wrapper in this file follows the same pattern.
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return null;
}

public void  setParentFeatureVal( final mellano.oms.osact.osswitch.DispSwitchFeature newval )
{
try {
   setparentFeature(newval);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}

   /**
 * Attribute SelectedSubFeaturesVal Export as.
 */
   public static final String atch$SelectedSubFeaturesVal$ExportAsMethod = null;

   /**
 * Attribute: SelectedSubFeaturesVal Get Method
 */
   public static final String atch$getSelectedSubFeaturesVal$Signature = "mellano.oms.osact.osswitch.DispSwitchFeature[] getSelectedSubFeaturesVal( )";
public mellano.epi.util.ListSet getSelectedSubFeaturesVal( )
{
try {
   return getselectedSubFeatures();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
// On failure the shared EMPTY_LISTSET is returned. This is why callers that edit the result first
// copy it into a new ProtectableListSet.
return EpiCollections.EMPTY_LISTSET;
}


   /**
 * Attribute: SelectedSubFeaturesVal Set Method
 */
   public static final String atch$setSelectedSubFeaturesVal$Signature = "void setSelectedSubFeaturesVal( mellano.oms.osact.osswitch.DispSwitchFeature[])";
public void  setSelectedSubFeaturesVal( final mellano.epi.util.ListSet newval )
{
try {
   setselectedSubFeatures( newval);
   }
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute SubFeaturesListVal Export as.
 */
   public static final String atch$SubFeaturesListVal$ExportAsMethod = null;

   /**
 * Attribute: SubFeaturesListVal Get Method
 */
   public static final String atch$getSubFeaturesListVal$Signature = "mellano.oms.osact.osswitch.DispSwitchFeature[] getSubFeaturesListVal( )";
public mellano.epi.util.ListSet getSubFeaturesListVal( )
{
try {
   return getsubFeaturesList();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return EpiCollections.EMPTY_LISTSET;
}


   /**
 * Attribute: SubFeaturesListVal Set Method
 */
   public static final String atch$setSubFeaturesListVal$Signature = "void setSubFeaturesListVal( mellano.oms.osact.osswitch.DispSwitchFeature[])";
/**
 * Replaces the whole sub-feature list. handleFeatureFamily calls it with a freshly built set, so
 * any earlier children are dropped from this list.
 */
public void  setSubFeaturesListVal( final mellano.epi.util.ListSet newval )
{
try {
   setsubFeaturesList( newval);
   }
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


/**
 * Attribute: FeatureFamilyIndicatorVal
 *   
 */
public DynFlagTP.DynFlag getFeatureFamilyIndicatorVal( )
{
try {
   return getfeatureFamilyIndicator();
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return null;
}

/**
 * Attribute: FeatureFamilyIndicatorVal
 *   
 */
public ErrorCode  setFeatureFamilyIndicatorVal( final DynFlagTP.DynFlag newval )
{
try {
   // The ErrorCode from setField is passed straight back; errorCN is returned only when setField
   // throws.
   return setField(_featureFamilyIndicator,newval);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return ErrorCode.errorCN;
}


   
   /**
    * Rebuilds this feature's children from the activity services. iIsProvideNew is passed through
    * to the lookup, and iAssociation is not read here.
    */
   public void handleFeatureFamily(mellano.oms.apcore.ApVersion iAssociation, boolean   iIsProvideNew)
{
try {
   ListSet            xxDispSwitchFeature_LS = new TypedListSet(DispSwitchFeature.class);
   List               xxListOfTempObjects = new TypedList(DispFeature.class);
   ApFeature         xxApFeatureValue =null;
   String             localxxRelationType =null;
   // The main related item must be an ApFeature. If the cast fails, the exception is reported and
   // the existing sub-feature list is left unchanged.
   xxApFeatureValue = (ApFeature)getMAIN_ITEM_REL();
   localxxRelationType = "PCandAP";
   // The lookup is limited to the "PCandAP" relation type and to displays of this class name. Its
   // result is copied into a ProtectableList before it is iterated.
   xxListOfTempObjects=new ProtectableList( ActivityServices.getInstance().getFeaturesDispsMy(iIsProvideNew, xxApFeatureValue, localxxRelationType, "mellano.oms.osact.osswitch.DispSwitchFeature"));
   if(!xxListOfTempObjects.isEmpty()) {
      for (Iterator xxListOfTempObjectsIterator = xxListOfTempObjects.iterator() ; xxListOfTempObjectsIterator.hasNext()  ; ) {
         DispFeature xxDispSwitchFeature = (DispFeature) xxListOfTempObjectsIterator.next();
         ((DispSwitchFeature)xxDispSwitchFeature).setParentFeatureVal(this);
         xxDispSwitchFeature_LS.add((DispSwitchFeature)xxDispSwitchFeature);
      }
              
     }
   // This runs even when nothing was found. With three displays returned, the list holds those
   // three, each with this object as parent; with none, the list becomes empty.
   this.setSubFeaturesListVal(xxDispSwitchFeature_LS);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: PopulateAttributesFromPC
 */
   
   public void populateAttributesFromPC ( final PcCatalogItem iPcCatalogItem,final Relation iPcRelation )
{
try {
   DynFlagTP.DynFlag xxFlagTP;
   // The superclass fills the common attributes first. Only after that is the family flag read
   // from the catalog item.
   super.populateAttributesFromPC(iPcCatalogItem, iPcRelation);
   // The catalog item's default value for the "featureFamilyIndicator" property is used as a code
   // and mapped to a DynFlag through DynFlagTP.def.findByCode. Whatever that lookup returns is
   // stored as is.
   xxFlagTP =(DynFlagTP.DynFlag)DynFlagTP.def.findByCode(iPcCatalogItem.getDefaultValueOfProperty("featureFamilyIndicator")) ;
   this.setFeatureFamilyIndicatorVal(xxFlagTP);
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: populateAttributesFromAP
 */
   
   public ErrorCode populateAttributesFromAP ( final ApItem iApFeature )
{
try {
   DynFlagTP.DynFlag xxFlagTP;
   // Same order as populateAttributesFromPC, except the default value comes from the AP item's
   // property.
   super.populateAttributesFromAP((iApFeature));
   xxFlagTP = (DynFlagTP.DynFlag)DynFlagTP.def.findByCode(iApFeature.getPropertyDefaultValue("featureFamilyIndicator")); 
   this.setFeatureFamilyIndicatorVal(xxFlagTP);
// successCN is returned only when the superclass call, the flag lookup and the setter have all run
// without throwing.
return ErrorCode.successCN;
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return ErrorCode.errorCN;
}


   /**
 * Attribute: handleUpdateFeatureFamily
 */
   
   public ErrorCode handleUpdateFeatureFamily ( final ApFeature iParentFeature )
{
try {
   // Hands the parent AP feature and this display's raw sub-feature list to updateApFeaturesMy,
   // and returns that call's ErrorCode unchanged.
   return (ActivityServices.getInstance().updateApFeaturesMy(iParentFeature, this.getsubFeaturesList()));
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return ErrorCode.errorCN;
}


   /**
 * Attribute: MarkAsSelected
 */
   
   public void markAsSelected ( )
{
try {
   // The superclass marks this feature first, then each child is marked recursively and recorded
   // as selected. Example: a parent with children A and B, where A has child A1, ends with A1 in
   // A's selected list and A and B in the parent's.
   super.markAsSelected();
   DispSwitchFeature    xxdispSwitchFeatureValue=null;
   for (Iterator xxdispSwitchFeatureValueIterator=this.getsubFeaturesList().iterator() ; xxdispSwitchFeatureValueIterator.hasNext()  ; ) {
      xxdispSwitchFeatureValue = (DispSwitchFeature)xxdispSwitchFeatureValueIterator.next();
      xxdispSwitchFeatureValue.markAsSelected();
      this.addselectedSubFeatures((xxdispSwitchFeatureValue));
   }
   
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: RemoveSelection
 */
   
   public void removeSelection ( )
{
try {
   // Only the selection state cascades down the tree. The selected-sub-features lists are not
   // edited here; removeSelectedSubFeatureFromList is the method that does that.
   super.removeSelection();
   DispSwitchFeature xxdispSwitchFeatureValue=null;
   for (Iterator xxdispSwitchFeatureValueIterator=this.getsubFeaturesList().iterator() ; xxdispSwitchFeatureValueIterator.hasNext()  ; ) {
      xxdispSwitchFeatureValue = (DispSwitchFeature)xxdispSwitchFeatureValueIterator.next();
      xxdispSwitchFeatureValue.removeSelection();
   }
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: UpdateSelectedSubFeaturesList
 */
   
   public void updateSelectedSubFeaturesList ( final DispSwitchFeatureHolder ioDispSwitchFeature,final DispFeatureContainerHolder ioDispFeatureContainer )
{
// Acts on the holder's feature, not on this object. When that feature's parent is currently
// selected in the container, the feature is marked selected and appended to the parent's selected
// list. Example: child C of selected parent P ends selected (with its own children), and P's list
// gains C; if P is not selected, nothing changes.
try {
   DispSwitchFeature   xxParentVal=null;
   ListSet xxselectedFeatures_ls = new TypedListSet(DispFeature.class);
   ListSet xxselectedSubFeatures_ls = new TypedListSet(DispSwitchFeature.class);
   if((xxParentVal = ioDispSwitchFeature.value.getParentFeatureVal())!=null){
         // Works on a copy, so the filtering below does not alter the container's own list.
         xxselectedFeatures_ls = new ProtectableListSet(ioDispFeatureContainer.value.getFeaturesDispsVal());
         for (Iterator xxselectedFeatures_Iterator = xxselectedFeatures_ls.iterator() ; xxselectedFeatures_Iterator.hasNext()  ; ) {
             DispFeature xxselectedFeature =(DispFeature)xxselectedFeatures_Iterator.next();
                   // Keeps only the features whose selected indicator is true.
                   if (xxselectedFeature.getSelectedIndVal()!=true) xxselectedFeatures_ls.remove(xxselectedFeature);
              }
   
        for (Iterator xxselectedFeaturesIterator = xxselectedFeatures_ls.iterator() ; xxselectedFeaturesIterator.hasNext()  ; ) {
          DispFeature xxselectedFeature =(DispFeature)xxselectedFeaturesIterator.next();
          // Matching uses object identity, not equals.
          if(xxselectedFeature==xxParentVal) {
             ioDispSwitchFeature.value.markAsSelected();
             // The parent's list is copied before the child is added, because the getter may
             // return the shared empty set.
             xxselectedSubFeatures_ls = new ProtectableListSet(((DispSwitchFeature)xxselectedFeature).getSelectedSubFeaturesVal());
             xxselectedSubFeatures_ls.add(ioDispSwitchFeature.value);
             ((DispSwitchFeature)xxselectedFeature).setSelectedSubFeaturesVal(xxselectedSubFeatures_ls);
           }//if
            
         }
      }
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: RemoveSelectedSubFeatureFromList
 */
   
   public void removeSelectedSubFeatureFromList ( final DispSwitchFeature ioDispSwitchFeature,final DispFeatureContainerHolder ioDispFeatureContainer )
{
// Mirrors updateSelectedSubFeaturesList but takes the feature directly and only removes it from
// its parent's selected list. The parent is edited only if it is among the container's selected
// features, and the feature's own selection state is left alone.
try {
   DispSwitchFeature   xxParentVal=null;
   ListSet xxselectedFeatures_ls = new TypedListSet(DispFeature.class);
   ListSet xxselectedSubFeatures_ls = new TypedListSet(DispSwitchFeature.class);
   if((xxParentVal = ioDispSwitchFeature.getParentFeatureVal())!=null){
      xxselectedFeatures_ls = new ProtectableListSet(ioDispFeatureContainer.value.getFeaturesDispsVal());
      for (Iterator xxselectedFeatures_Iterator = xxselectedFeatures_ls.iterator() ; xxselectedFeatures_Iterator.hasNext()  ; ) {
          DispFeature xxselectedFeature =(DispFeature)xxselectedFeatures_Iterator.next();
          if (xxselectedFeature.getSelectedIndVal()!=true) xxselectedFeatures_ls.remove(xxselectedFeature);
       }
       for (Iterator xxselectedFeaturesIterator = xxselectedFeatures_ls.iterator() ; xxselectedFeaturesIterator.hasNext()  ; ) {
             DispFeature xxselectedFeature =(DispFeature)xxselectedFeaturesIterator.next();
             if(xxselectedFeature==xxParentVal) {
                xxselectedSubFeatures_ls = new ProtectableListSet(xxParentVal.getSelectedSubFeaturesVal());
                xxselectedSubFeatures_ls.remove(ioDispSwitchFeature);
                xxParentVal.setSelectedSubFeaturesVal(xxselectedSubFeatures_ls);
             }//if
          
       }
       
   }
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
}


   /**
 * Attribute: CompareAttributesBetweenApAndDisp
 */
   
   public boolean compareAttributesBetweenApAndDisp ( )
{
try {
   // Adds no checks of its own: it returns the superclass comparison, or false if that comparison
   // throws.
   return ( super.compareAttributesBetweenApAndDisp());
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return false;
}


   /**
 * Attribute getValidValues
 */
   public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";

   /**
    * Returns the GUI valid values that Domain supplies for the named field of this object, copied
    * into a ProtectableListSet, or the shared empty set on failure.
    */
   public ListSet getValidValues( final String iFieldName )
{
try {
   ListSet           xxRes_Set               = new TypedListSet(GuiValidValue.class);
   boolean            xxEverythingOk          = true;
   List               xxListOfCodes           = new TypedList(String.class);
   if( xxEverythingOk )
   {
         xxRes_Set = new ProtectableListSet(Domain.getGUIValidValues( iFieldName,(this)));
   } // if
   return xxRes_Set;
}
catch (Exception xxExc)
{
  final IlMessage xxIlMsg = 
  new IlMessage(3009, xxExc, true);
  mellano.oms.infra.IlSession.getSession().getMessageStack().push(xxIlMsg);
}
return EpiCollections.EMPTY_LISTSET;
}


}
