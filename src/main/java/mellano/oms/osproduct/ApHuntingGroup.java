/*
 * Models a hunting group product item whose members are switched services linked to it in role GM.
 * Its stored general directory number decides which member's first subscription number acts as the
 * group's main paragraph. getMainParagraph is the shared lookup:
 * searchRelParaAndBuildSetOfNextAssocItems, getActualParagraph and isLeadingProduct all call it
 * and branch on its status and holder. getGroupMembers supplies the member list to
 * updateProductInfoByServiceId and createNewAssociation. Each instance method catches any
 * exception, pushes message 3009 carrying it onto the session message stack, and returns a failure
 * value (null, errorCN, an empty set or false) instead of throwing.
 */
package mellano.oms.osproduct;

import mellano.oms.osact.general.ActivityServices;

public abstract class ApHuntingGroup extends ApFeatureContainer implements mellano.epi.reflect.Persistent
{

   /**
    * Looks the entity up through the data manager by this class and key. The parameter has the
    * same name as the static key constant and shadows it, so the caller's value is what gets
    * passed.
    */
   public static mellano.oms.infra.IlEntity find( java.lang.String atch$ApHuntingGroup$PrimaryKey )
   {
      return((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( mellano.oms.osproduct.ApHuntingGroup.class, atch$ApHuntingGroup$PrimaryKey ));
   }

   /**
    * Creates through the data manager and lets DataManagerException propagate instead of catching
    * it. The parameter shadows the key constant, as in find.
    */
   public static mellano.oms.infra.IlEntity create( java.lang.String atch$ApHuntingGroup$PrimaryKey )
    throws mellano.epi.datamanager.DataManagerException
   {
      return((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create( mellano.oms.osproduct.ApHuntingGroup.class, atch$ApHuntingGroup$PrimaryKey ));
   }

   /**
    * Hidden inside find and create by their parameters of the same name, so neither method reads
    * it.
    */
   public static final String atch$ApHuntingGroup$PrimaryKey = "ObjName";

   public java.lang.String getContractType()
   {
      try
      {
         // Reads through ActivityServices rather than the item's own attribute store. Any failure
         // yields null, so only the pushed message tells an error apart from an absent value.
         return(ActivityServices.getPropertyValue( this, "contractType"));
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((java.lang.String) null);
      }
   }

   public java.lang.String getTemporaryServiceInd()
   {
      try
      {
         // Reads the property named temporaryServiceIndicator, which differs from the getter's
         // name. A failure returns null, as in getContractType.
         return(ActivityServices.getPropertyValue( this, "temporaryServiceIndicator"));
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((java.lang.String) null);
      }
   }

   /**
    * The code read through ActivityServices is looked up in DynHuntingMethodTP.
    */
   public mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod getPCHuntingMethod()
   {
      try
      {
         // Reads the property named by the huntingMethod constant. A value that is not a String
         // fails the cast below and ends in the catch, which returns null.
         java.lang.Object _obj = ActivityServices.getPropertyValue( this, huntingMethod);
         // Uses the shared def lookup table, while getHuntingMethodVal builds a fresh
         // DynHuntingMethodTP for the same kind of lookup.
         return((mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod) mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.def.findByCode((String) _obj));
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod) null);
      }
   }

   public mellano.oms.infra.ErrorCode setHuntingMethodVal( mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod newval )
   {
      try
      {
         if (newval == null)
         {
            // A null method clears the attribute rather than storing a code, so
            // getHuntingMethodVal later returns null.
            this.setAttribute( huntingMethod, (String) null);
         }
         else
         {
            // Only the code is stored; the method object is rebuilt from it on read.
            this.setAttribute( huntingMethod, newval.getCode());
         }
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   public mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod getHuntingMethodVal()
   {
      try
      {
         // Reads the stored attribute directly, bypassing ActivityServices, and returns early on
         // null so no lookup runs on a missing code.
         String code = getAttributeWithNull(huntingMethod);
         if (code == null)
         {
            return null;
         }
         mellano.oms.infra.domains.dynamic.DynHuntingMethodTP huntingMethodTP = new mellano.oms.infra.domains.dynamic.DynHuntingMethodTP();
         return (mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod) huntingMethodTP.findByCode(code);
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((mellano.oms.infra.domains.dynamic.DynHuntingMethodTP.DynHuntingMethod) null);
      }
   }

   public mellano.oms.infra.ErrorCode setGeneralDirectoryNumberVal( java.lang.String newval )
   {
      try
      {
         // The literal "unknown" is stored as no value, so later reads see null, the same as a
         // number that was never set.
         if ( newval != null && newval.equals("unknown"))
         {
            newval = null;
         }
         this.setAttribute( generalDirectoryNumber, newval);
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

   public java.lang.String getGeneralDirectoryNumberVal()
   {
      try
      {
         return(getAttributeWithNull( generalDirectoryNumber));
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((java.lang.String) null);
      }
   }

   public mellano.epi.util.ListSet getGroupMembers()
   {
      try
      {
         mellano.epi.util.ListSet              apItems = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
         mellano.epi.util.ListSet              swServices = (mellano.epi.util.ListSet) 
            new mellano.epi.util.TypedListSet( mellano.oms.osproduct.ApSwitchedService.class);

         Boolean boolObj = null;
         // Fetches subordinates over RE associations in role GM. The catalog type list is passed
         // empty and the last two arguments are null.
         apItems = (mellano.epi.util.ListSet) 
            new mellano.epi.util.ProtectableListSet( 
         getSubordinates( mellano.epi.util.EpiCollections.singletonTypedList( mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class,  mellano.oms.infra.domains.AssociationTypeTP.RE), 
            mellano.epi.util.EpiCollections.singletonTypedList( mellano.oms.infra.domains.RoleTP.Role.class, mellano.oms.infra.domains.RoleTP.GM), 
            new mellano.epi.util.TypedList( 
               mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class), 
               boolObj, 
            null));

         java.util.Iterator itemIterator = apItems.iterator();
         
         while ( itemIterator.hasNext() )
         {
            mellano.oms.apcore.ApItem item = ( mellano.oms.apcore.ApItem )itemIterator.next();
            // Each member is cast to ApSwitchedService. One subordinate of another type throws,
            // and the catch returns the empty set rather than the members collected so far.
            swServices.add(( mellano.oms.osproduct.ApSwitchedService )item );
         }

         return swServices;
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
      }
   }

   @Override
   public mellano.epi.util.ListSet getDisplayTabs()
   
   {
      try
   {
      mellano.epi.util.ListSet tabs = (mellano.epi.util.ListSet) 
         new mellano.epi.util.TypedListSet( mellano.oms.apqs.DisplayedTab.class);
         mellano.oms.apqs.DisplayedTab bpTab = null;
         mellano.oms.apqs.DisplayedTab hGTab = null;
         mellano.oms.infra.ErrorCode stat = null;
         
         java.util.List msgParam = (java.util.List) 
            new mellano.epi.util.TypedList( java.lang.String.class);
         mellano.oms.infra.IlEntityHolder hGTabH = new mellano.oms.infra.IlEntityHolder( hGTab);
         // The HG tab is created before isMain is checked, so a failure here returns the empty set
         // even for a main item.
         if (mellano.oms.infra.Factory.createEntity(  "mellano.oms.apqs.DisplayedTab",  hGTabH) != mellano.oms.infra.ErrorCode.successCN)
         {
            msgParam.add( "mellano.oms.apqs.DisplayedTab");
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 
               602, 
               msgParam, 
               null, 
               null, 
               null, 
               null, 
               0);
            // Any failure in this method returns the empty set, never a partial tab list.
            return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
         }
         hGTab = (mellano.oms.apqs.DisplayedTab)hGTabH.value;


            // Only a main item gets the BP tab, and it is added before the HG tab.
            if ( isMain() )
            {
               mellano.oms.infra.IlEntityHolder bpTabH = new mellano.oms.infra.IlEntityHolder( bpTab);
               if (mellano.oms.infra.Factory.createEntity(  "mellano.oms.apqs.DisplayedTab",  bpTabH) != mellano.oms.infra.ErrorCode.successCN)
               {
                  msgParam.add( "mellano.oms.apqs.DisplayedTab");
                  mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( new mellano.oms.infra.IlMessage( 602, msgParam));
                  return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
               }
               bpTab = (mellano.oms.apqs.DisplayedTab)bpTabH.value;
               stat = bpTab.setTabNameVal( mellano.oms.infra.domains.APTabNameTP.BP);
               
               if ( stat != mellano.oms.infra.ErrorCode.successCN )
               {
                  
                  mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( new mellano.oms.infra.IlMessage( 283, " BP " ));
                  return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
               }    
               
               tabs.add( bpTab);
            }
               
            // A naming failure pushes message 283 with the tab name and discards any BP tab
            // already added.
            stat = hGTab.setTabNameVal( mellano.oms.infra.domains.APTabNameTP.HG);
            if ( stat != mellano.oms.infra.ErrorCode.successCN )
            {
               mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 283, mellano.epi.util.EpiCollections.singletonTypedList( java.lang.String.class, "HG"), null, null, null, null, 0);
               return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
            } 
            
            tabs.add( hGTab);

            return tabs;
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return((mellano.epi.util.ListSet) mellano.epi.util.EpiCollections.EMPTY_LISTSET);
      }
   }
   
   /*
   *  Finds the subscription number of the group member whose service id equals the general directory number.
   */   
   @Override
   public mellano.oms.infra.ErrorCode getMainParagraph( ApSubscriptionNumberHolder oSubscriptionNumber )

   {
      try
   {
      mellano.epi.util.ListSet              associations = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
      mellano.oms.osproduct.ApSwitchedService swService = null;
      java.util.List sns = (java.util.List) 
         new mellano.epi.util.TypedList( ApSubscriptionNumber.class);

      String serviceId = null;
      
      java.util.List states = (java.util.List) 
         new mellano.epi.util.TypedList( java.lang.String.class);

      Boolean boolObj = null;
      // Looks up associations in role GM with the association type and catalog type lists empty.
      // The true first argument and the null trailing arguments pass straight through to
      // getAssociations.
      associations = (mellano.epi.util.ListSet) 
         new mellano.epi.util.ProtectableListSet( 
         getAssociations( true, 
         new mellano.epi.util.TypedList( mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class), 
         mellano.epi.util.EpiCollections.singletonTypedList( mellano.oms.infra.domains.RoleTP.Role.class, mellano.oms.infra.domains.RoleTP.GM), 
         new mellano.epi.util.TypedList( mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class), 
         boolObj, 
         null));

      java.util.Iterator associationIterator = associations.iterator();
      while ( associationIterator.hasNext() )
      {
         mellano.oms.apcore.ApVersion association = ( mellano.oms.apcore.ApVersion )associationIterator.next();
         swService = ( mellano.oms.osproduct.ApSwitchedService )association.getSubordinateItem();
         sns = (java.util.List) new mellano.epi.util.ProtectableList( swService.getSNs());
         // Only the first subscription number of each member is compared. A member with no numbers
         // throws on get(0), and a null service id throws on equals; both end in errorCN through
         // the catch.
         serviceId = (( ApSubscriptionNumber ) sns.get( 0 )).getServiceIdVal(); 

         // The general directory number is read again on each pass. Example: members whose first
         // numbers have service ids 100 and 200, with a directory number of 200, put the second
         // member's number in the holder and return success.
         if ( serviceId.equals(mellano.oms.infra.Utils.strCast(getGeneralDirectoryNumberVal())) )
         {
            oSubscriptionNumber.value = ( ApSubscriptionNumber )sns.get( 0 );
            return mellano.oms.infra.ErrorCode.successCN;
         }

      }
           
      // With no match, a first version in state OR still succeeds but leaves the holder untouched,
      // which is null as every caller here passes it. Any other version gets errorCN.
      if ( isFirstVersion() && getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
      {

         return mellano.oms.infra.ErrorCode.successCN;
      }
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   }
   
   @Override
   public mellano.oms.infra.ErrorCode searchRelParaAndBuildSetOfNextAssocItems( mellano.oms.apcore.ApItemHolder o_relevantParagraph, 
      mellano.epi.util.params.ListSetHolder io_nextAssociatedItemsToNonLeading,
      mellano.epi.util.params.StringHolder o_ban, 
      mellano.epi.util.params.StringHolder o_paymentAgreement)

   {
   try
   {
         // The set is rewrapped and cleared before the lookup, so on a failed or empty lookup the
         // caller gets back an empty set.
         io_nextAssociatedItemsToNonLeading.value = (mellano.epi.util.ListSet) 
            new mellano.epi.util.ProtectableListSet( io_nextAssociatedItemsToNonLeading.value);

      mellano.oms.infra.ErrorCode oStatus = null;
      ApSubscriptionNumber gdn = null;
      io_nextAssociatedItemsToNonLeading.value.clear();
      
      ApSubscriptionNumberHolder gdnH = new ApSubscriptionNumberHolder( gdn);

      // A lookup failure returns errorCN and leaves the relevant paragraph, ban and payment
      // agreement outputs untouched.
      if (getMainParagraph( gdnH) != mellano.oms.infra.ErrorCode.successCN)
      {
         gdn = gdnH.value;

         return mellano.oms.infra.ErrorCode.errorCN;
      }         
      gdn = gdnH.value;
      // A null result is the first-version OR case from getMainParagraph. It succeeds with an
      // empty set and the other outputs unset.
      if (gdn == null)
      {
         return mellano.oms.infra.ErrorCode.successCN;
      }

      // The main item of the directory number's subscription becomes the single next associated
      // item.
      io_nextAssociatedItemsToNonLeading.value.add(( ApTech)gdn.getMainItem());

      o_relevantParagraph.value = gdn;
      mellano.oms.infra.ErrorCodeHolder oStatusH = new mellano.oms.infra.ErrorCodeHolder( oStatus);
      // The payment agreement is copied into a holder and back afterward, so getSNban can both
      // read and replace it.
      mellano.epi.util.params.StringHolder o_paymentAgreement_valueH = new mellano.epi.util.params.StringHolder( o_paymentAgreement.value);
      // The ban is written before the status is checked, so it is set even when errorCN follows. A
      // status that getSNban leaves null counts as success.
      o_ban.value = ActivityServices.getSNban( gdn, oStatusH, o_paymentAgreement_valueH);
      oStatus = (mellano.oms.infra.ErrorCode)oStatusH.value;
      o_paymentAgreement.value = (java.lang.String)o_paymentAgreement_valueH.value;
      if ( oStatus == mellano.oms.infra.ErrorCode.errorCN )
      {

         return mellano.oms.infra.ErrorCode.errorCN;
      }
    
      return mellano.oms.infra.ErrorCode.successCN;      
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   }
   
   @Override
   public mellano.oms.infra.ErrorCode getActualParagraph( mellano.oms.apcore.ApItemHolder o_actualParagraph )
   {
   try
   {
      ApSubscriptionNumber mainSN = null;
      mellano.oms.infra.ErrorCode stat = null;
      ApSubscriptionNumberHolder mainSNH = new ApSubscriptionNumberHolder( mainSN);

      // A failure returns errorCN without touching the output. On success the holder's value is
      // copied even when it is null, as in the first-version OR case.
      stat = getMainParagraph( mainSNH);
      mainSN = mainSNH.value;
      if ( stat != mellano.oms.infra.ErrorCode.successCN )
      {

         return mellano.oms.infra.ErrorCode.errorCN;
      }
      o_actualParagraph.value = mainSN;

      return mellano.oms.infra.ErrorCode.successCN;
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   }    
   
   /*
   *  Counts the active subordinates that are PBX switched services.
   */
   @Override
   public mellano.oms.infra.ErrorCode getNoOfMaintananceLines( mellano.epi.util.params.IntegerHolder o_noOfMaintananceLines )

   {
      try
   {
      mellano.epi.util.ListSet
         subordinatesItems = (mellano.epi.util.ListSet) 
         new mellano.epi.util.ProtectableListSet( mellano.epi.util.EpiCollections.EMPTY_LISTSET);

      Boolean boolObj = null;
      // Starts at -2147483647 (Integer.MIN_VALUE + 1). That value stays when there are no active
      // subordinates, so callers see it rather than 0 for an empty set.
      o_noOfMaintananceLines.value = -2147483647;
      // Takes AC-status subordinates over RE associations, with the role and catalog type lists
      // empty.
      subordinatesItems = (mellano.epi.util.ListSet) 
         new mellano.epi.util.ProtectableListSet( 
         getSubordinates( 
         mellano.epi.util.EpiCollections.singletonTypedList( mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class,  mellano.oms.infra.domains.AssociationTypeTP.RE), 
         new mellano.epi.util.TypedList(  mellano.oms.infra.domains.RoleTP.Role.class), 
         new mellano.epi.util.TypedList(  mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class), 
         boolObj, 
         mellano.oms.infra.domains.APStatusTP.AC));

      if (!subordinatesItems.isEmpty())
      {
         java.util.Iterator subordinateIterator = subordinatesItems.iterator();
         while ( subordinateIterator.hasNext() )
         {
            mellano.oms.apcore.ApItem sub = ( mellano.oms.apcore.ApItem )subordinateIterator.next();
            // Keeps only items in both the SwitchService and PBX groups and removes the rest from
            // the set. Example: three active subordinates, two of them PBX switched services,
            // leave a count of 2.
            if ( sub.isBelongToGroup( "SwitchService") && (( ApTech )sub).isBelongToGroup( "PBX") )
            {
               continue;
            }
            subordinatesItems.remove( sub);
         }
         // A non-empty set with no qualifying item gives 0, unlike the empty case.
         o_noOfMaintananceLines.value = subordinatesItems.size();
         if (o_noOfMaintananceLines.value == -2147483647)
         {
            o_noOfMaintananceLines.value = -2147483647;
         }
      }
      return mellano.oms.infra.ErrorCode.successCN;
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   }
   
   @Override
   public mellano.oms.infra.ErrorCode isLeadingProduct( ApTechHolder o_associatedItemForBilling, mellano.epi.util.params.BooleanHolder o_isLeading )

   {
   try
   {
      ApSubscriptionNumber gdn = null;
      ApSubscriptionNumberHolder gdnH = new ApSubscriptionNumberHolder( gdn);

      // On lookup failure, neither output is set.
      if (getMainParagraph( gdnH) != mellano.oms.infra.ErrorCode.successCN)
         {
         gdn = gdnH.value;
         return mellano.oms.infra.ErrorCode.errorCN;
      }
      gdn = gdnH.value;
      // A null directory-number subscription leaves the billing item untouched.
      if (gdn != null)
      {
         o_associatedItemForBilling.value = ( ApTech )gdn.getMainItem();
      }

      // On the success path a hunting group never reports itself as leading; it points billing at
      // the directory number's main item instead.
      o_isLeading.value = false;
      return mellano.oms.infra.ErrorCode.successCN;
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }
   }
   
   @Override
   public boolean checkIfGDNreplaced(  )

   {
   try{
      java.lang.String gDNinPreviousVersion = null;
      java.lang.String currentGDN = null;
      mellano.oms.osproduct.ApHuntingGroup preHuntingGroup = null;
      mellano.oms.osproduct.ApHuntingGroup currentVersionOfHG = null;
      mellano.oms.infra.domains.ActionTypeTP.ActionType actionType = null;
    
      actionType = getOrderAction().getOrderTypeNameVal();
      currentVersionOfHG = this; 

      // A null order action or previous version throws here or above, and the catch returns false,
      // as if the number were unchanged.
      preHuntingGroup = (mellano.oms.osproduct.ApHuntingGroup) currentVersionOfHG.getPreviousVersion();
      gDNinPreviousVersion = preHuntingGroup.getGeneralDirectoryNumberVal();  
      currentGDN = currentVersionOfHG.getGeneralDirectoryNumberVal();  
      
      // Returns true only when Ilstring.compare reports the two numbers differ. Example: previous
      // 100 and current 200 give true; 100 and 100 give false.
      if (mellano.oms.infra.Ilstring.compare(currentGDN, gDNinPreviousVersion)) 
      {
         return(false);
      }
      else 
      {
         return(true);
      }
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return false;
   }   
   }

   /*
   *  Finds the group member with the given service id and updates its product info.
   */
   @Override
   public mellano.oms.infra.ErrorCode updateProductInfoByServiceId(java.lang.String iCompServId)

   {
      try
   {
      // The superclass update runs first. A non-success status from it is returned as is, and no
      // member is touched.
      mellano.oms.infra.ErrorCode retStatus = super.updateProductInfoByServiceId(iCompServId);
      mellano.epi.util.ListSet subProducts = (mellano.epi.util.ListSet) new mellano.epi.util.TypedListSet(mellano.oms.osproduct.ApSwitchedService.class);

      if(retStatus != mellano.oms.infra.ErrorCode.successCN)
      {
         return(retStatus);
      }

      subProducts = (mellano.epi.util.ListSet)new mellano.epi.util.ProtectableListSet(getGroupMembers());

      java.util.Iterator productIterator = subProducts.iterator();
      while (productIterator.hasNext())
      {
         mellano.oms.osproduct.ApSwitchedService sp = (mellano.oms.osproduct.ApSwitchedService)productIterator.next();
         java.lang.String lServiceId = sp.getServiceIdVal();
         //find the product that contains the service id
         if( (lServiceId != null) && (lServiceId.equals(iCompServId)) )
         {
            // Only the first member whose service id matches is updated. The method returns
            // success whether or not any member matched.
            updateProductRelevantInfo(sp);
            break;
         }
      }
      return(mellano.oms.infra.ErrorCode.successCN);
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return mellano.oms.infra.ErrorCode.errorCN;
   }   
   }
   
   /*
   *  A new hunting association gets the current number of group members as its sequence.
   */
   @Override
   public mellano.oms.apcore.ApAssociation createNewAssociation( mellano.oms.pc.Relation iRelation, mellano.oms.apcore.ApItem iSubordinate, mellano.oms.infra.ErrorCodeHolder oStatus )
   {
   try
   {
      // The superclass builds the association and sets oStatus. A failure status or a null
      // association returns null.
      mellano.oms.apcore.ApAssociation association = super.createNewAssociation( iRelation, iSubordinate, oStatus);

      mellano.epi.util.ListSet groupMembers = (mellano.epi.util.ListSet) 
         new mellano.epi.util.TypedListSet( mellano.oms.osproduct.ApSwitchedService.class);

      if (oStatus.value != mellano.oms.infra.ErrorCode.successCN || association == null)
      {
         return null;
      }
      
      if (association instanceof mellano.oms.osproduct.ApHuntingAssociation ) 
      {
         int num; 
         
         mellano.oms.osproduct.ApHuntingAssociation huntingAssociation = ( mellano.oms.osproduct.ApHuntingAssociation )
            association;
         
         // Members are counted through getGroupMembers after the superclass call has run.
         groupMembers = (mellano.epi.util.ListSet) 
            new mellano.epi.util.ProtectableListSet( getGroupMembers());
         
         // An empty group gives sequence 1, the same as a group of one. Example: three members
         // give sequence 3.
         if (!groupMembers.isEmpty())
            num = groupMembers.size();
         else
            num = 1;
         
         huntingAssociation.setSequenceVal( num);   

      }
   
      return association; 
   }
   catch (java.lang.Exception _ex)
   {
      mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
      return null;
   }   
   }

   @Override
   protected mellano.oms.infra.ErrorCode deleteAttrsAfterClone()
   {
      try
      {
         // The clone drops the general directory number, so a copied group starts without one. The
         // setter reports its own failures, so this method still returns success.
         setGeneralDirectoryNumberVal(null);
         return mellano.oms.infra.ErrorCode.successCN;
      }
      catch (java.lang.Exception _ex)
      {
         mellano.oms.infra.IlMessage _thisMessage = new mellano.oms.infra.IlMessage( 3009, _ex, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push( _thisMessage);
         return mellano.oms.infra.ErrorCode.errorCN;
      }
   }
   /**
    * Attribute names used by the setters, the getters and the ActivityServices read of the hunting
    * method.
    */
   public static final String huntingMethod = "huntingMethod";
   public static final String generalDirectoryNumber = "generalDirectoryNumber";
}
