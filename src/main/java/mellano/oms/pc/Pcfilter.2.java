package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.db.TBCOMMITMNT_PERIOD;

import java.sql.Timestamp;

/**
 * Static helpers that convert between catalog identifiers, domain names and relation objects.
 */
public class Pcfilter
  implements ValueMapFilter {
  private static final Log log = LogManagerFactory.get().find(Pcfilter.class);

  /**
   * Resolves the dynamic domain by name and stores it with the default value on the relation
   * property. A failed load pushes message 3009 and leaves the domain null. The default value is
   * still written, unchanged.
   */
  public static void domainNameToRelPropDynamicDomain(String domNameOrc,String defValOrc,RelationProperty trgObj) {
	    // Resolve the target reference that is the opposite end of the association
	    DdsDynamicDomain dom = null;
	    if ( domNameOrc != null ){
	      try{
	        dom = (DdsDynamicDomain)DataMap.findOrLoad( DdsDynamicDomain.class, domNameOrc );
	      }catch(Exception e){
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	      }

	      if ( dom != null ){
	        // The loaded domain carries the same name it was looked up by.
	        dom.setDomainNameVal( domNameOrc );

	        // Add 12:00 hours when saving down data property of type date and
	        // there is no 24 hour notation for it
	        if ( (dom.getDataTypeVal() == DdsDataTypeTP.DT) &&
	              (defValOrc != null) &&
	              (defValOrc.indexOf(":") == -1) ) {
	          // A date-typed default with no colon gets a time appended, e.g. "D" becomes "D
	          // 12:00:00". Values that already contain a time are left as they are.
	          defValOrc = defValOrc + " 12:00:00";
	        }
	      }
	    }
	    trgObj.setDYNAMIC_DOMAIN(dom) ;

	    // Set the defaultValue as well
	    trgObj.setdefaultValue(defValOrc) ;
	  }

  /**
   * Same logic as domainNameToRelPropDynamicDomain, for catalog item properties; keep the two in
   * step.
   */
  public static void domainNameToDynamicDomain(String domNameOrc,String defValOrc,PcItemProperty trgObj) {
	    // Resolve the target reference that is the opposite end of the association
	    DdsDynamicDomain dom = null;
	    if ( domNameOrc != null ){
	      try{
	        dom = (DdsDynamicDomain)DataMap.findOrLoad( DdsDynamicDomain.class, domNameOrc );
	      }catch(Exception e){
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	      }

	      if ( dom != null ){
	        dom.setDomainNameVal( domNameOrc );

	        // Add 12:00 hours when saving down data property of type date and
	        // there is no 24 hour notation for it
	        if ( (dom.getDataTypeVal() == DdsDataTypeTP.DT) &&
	              (defValOrc != null) &&
	              (defValOrc.indexOf(":") == -1) ) {
	          defValOrc = defValOrc + " 12:00:00";
	        }
	      }
	    }
	    trgObj.setDYNAMIC_DOMAIN(dom) ;

	    // Set the defaultValue as well
	    trgObj.setdefaultValue(defValOrc) ;
	  }

  
  /**
   * With the version -2147483647 the root is found by CID alone, otherwise by CID and specified
   * version. rootId is always set, even when no item is found; a null CID gives a null ROOT_ITEM.
   */
  public static void RootCIdToRootItem(String rootCIdOrc,Relation tmpObj  ){

	    PcCatalogItem rItem = null ;

	     // implementing search of correct catalog item
	     if (rootCIdOrc != null ) {
	     	int versionId = tmpObj.getSpecifiedVersionIdVal();
	     	if (versionId == -2147483647) {
	     		rItem = PcCatalogItem.getCatalogItemByKey(rootCIdOrc);
	     	}
	     	else{
	     	    rItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(rootCIdOrc,-2147483647,versionId);
	     	}
	     }

	       tmpObj.setROOT_ITEM( rItem ) ;
	       tmpObj.setrootId( rootCIdOrc ) ;
	  }

  /**
   * Name format is cid__periodCode__version, e.g. "C1__M__3". commitmentPeriodObjecttoTable reads
   * the parts back by position, so the order must not change.
   */
  public static String commitmentPeriodTabletoObject(String perCodeOrc,String cIdOrc,Integer verIdOrc) {
	    // create the objectname CID and PERIOD_ID to form an unique id for the object
	    String objName = cIdOrc + "__" + perCodeOrc + "__" + Utils.strCast(verIdOrc);
	    return objName;
	  }

  public static void commitmentPeriodObjecttoTable(String objName,TBCOMMITMNT_PERIOD trgObj) throws Exception  {
	    try{
	      String[] threeKeys = objNameToThreeKeys( objName );
	      trgObj.setCID(            threeKeys[0] );
	      trgObj.setPERIOD_CODE(    threeKeys[1] );
	      // A non-numeric third part throws NumberFormatException, which reaches the caller.
	      trgObj.setPCVERSION_ID(  new Integer(threeKeys[2]));
	    }catch(Exception e){
	      throw e;
	    }
	  }

  public static void commitmentPeriodTabletoPCCOMMITMENT_TERM(String cIdOrc,String perCodeOrc,Integer verIdOrc,PcCommitmentTerm trgObj) {
	    //Only do something if not null, so do nothing if pointer field has null value
	    PcCommitmentPeriod cp = null;
	    if ( cIdOrc != null && perCodeOrc != null && verIdOrc != null){
	      // Must match the name format of commitmentPeriodTabletoObject to find the same object.
	      String objName = cIdOrc + "__" + perCodeOrc + "__" + Utils.strCast(verIdOrc);
	      try{
	        cp = (PcCommitmentPeriod)DataMap.findOrLoad( PcCommitmentPeriod.class, objName);
	      }catch(Exception e){
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	      }
	      trgObj.addCOMMITMENT_PERIODs( cp ) ;

	      return;
	    }
	    // When a key part is null, the list is only marked empty if it is not yet determined, so
	    // periods added by earlier rows stay.
	    Attribute atr = Utils.requireAttribute(PcCommitmentTerm.class, "COMMITMENT_PERIODs");
	    if( !trgObj.isDetermined(atr) ) {
	      trgObj.setCOMMITMENT_PERIODs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  public static void contactIdToContactSet(String contIdOrc,PcCatalogItem trgObj) {
	    //Only do something if not null, so do nothing if pointer field has null value
	    PcContact cont = null;
	    if ( contIdOrc != null ){
	      try{
	        cont = (PcContact)DataMap.findOrLoad( PcContact.class, contIdOrc);
	      }catch(Exception e){
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	      }

	      //If object found, fill in field with same value as used to find object
	      if ( cont != null ) {
	        // The found contact carries the same id it was looked up by.
	        cont.setContactIdVal(contIdOrc) ;
	        trgObj.addCONTACTs( cont ) ;
	        return;
	      }
	    }

	    // Reached when the id is null or no contact was found. Earlier additions are kept because
	    // the set is only emptied when still undetermined.
	    Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "CONTACTs");
	    if( !trgObj.isDetermined(atr) ) {
	      trgObj.setCONTACTs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  /**
   * Builds the relation for which tmpObj is the parent. Rows with a null id, version, type or root
   * CID are ignored. When those are all present, isDelOrc must be non-null. Rows flagged deleted
   * ("1") or newer than the effective version are skipped.
   */
  public static void relationIdtoSUB_RELATIONs(String relIdOrc,Integer verIdOrc,String entTypeOrc,String rootCIdOrc,Timestamp fromDateOrc,String childIdOrc,Timestamp untilDateOrc,String isMandatoryOrc,String assocTypeOrc,Long minQtyOrc,Long maxQtyOrc,String roleOrc,String doesExistOrc,String relNameOrc,String prevRelIdOrc,Long defQtyOrc,String isDelOrc,String isBulkOrc,String inParentOaScopeOrc,String addlRefOrc,String isConstantOrc,String isActGroupDispOrc,String isExplicitRefinedOrc,Timestamp promotionCutDateOrc,String promotionIntervalOrc,Integer promotionDurationOrc,String selectionGroupIdOrc,String primaryIdentifier,Integer displaySequence,CompositeCatalogItem tmpObj  ) {
	    Relation tmpRelation = null ;
	    int versionId = -2147483647;
	    int specVersionId = -2147483647;
	    int maxRootVersionId=-2147483647;


	    //Only do something if not null, so do nothing if pointer field has null value or if not match with specified capabilities
	    if ( 	relIdOrc != null &&
	    		verIdOrc != null &&
	    		entTypeOrc != null &&
	    		rootCIdOrc != null
	    		) {
	    	//compare against specified capabilities in IlEpi-context and only set reference if relation version is not higher
	    	//than specified version.
	 		versionId = tmpObj.getSpecifiedVersionIdVal();

	 		String parentId = Utils.strCast(tmpObj.getCIdVal());

	 		specVersionId = versionId;
	 		// The specified version equal to -2147483647 is replaced by the global version as the
	 		// upper bound. specVersionId keeps the value given so the branch below can test it.
	 		if (versionId == -2147483647){
	 			versionId = VersionManager.ms_PcVersionId;
	 		}

	     	if (verIdOrc <= versionId && !isDelOrc.equals( "1" ))
	     	{
		 	   if ( specVersionId != -2147483647){

			  	      // Specific version path: the relation is only built when a root item exists
			  	      // for that specific version.
			  	      PcCatalogItem tempSpecificRoot = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(rootCIdOrc,-2147483647,specVersionId);
			  	      // Without a root item nothing is added. The case is only logged when the
			  	      // cached max version under cid__specVersion equals this relation's version.
			  	      if (tempSpecificRoot == null){

					      String objName = rootCIdOrc + "__" + Utils.strCast(specVersionId) + "__PCItem";
					      String maxVerKey = rootCIdOrc + "__" + Utils.strCast(specVersionId);
						  Integer maxVer = Queryagent.getCatalogItemMaxVersion(maxVerKey);
						  if (maxVer != null){
							  maxRootVersionId = maxVer.intValue();
						      if (maxRootVersionId == verIdOrc){
						    	  log.info("No root item found for specific version of relation - relation id : " + relIdOrc + " specific version id: " + specVersionId + ".");

						      }    	

						 }
				  	 }else{
				  	      maxRootVersionId = tempSpecificRoot.getVersionIdVal();

					      // Only the relation row whose version equals the root's version is
					      // loaded; older versions of the same relation are dropped.
					      if (verIdOrc.intValue() == maxRootVersionId){
						      //now read only one specific version of the relation

						      // create the objectname ID and VERSION_ID to form an unique id for the object
						      String objName = relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + specVersionId;

						      String clsName =   ENT_TYPEToClass( entTypeOrc ).getName();

						      try{
					            tmpRelation = (Relation)DataMap.findOrLoad( Class.forName(clsName), objName );
						      }catch(Exception e){
						        IlMessage msg = new IlMessage( 3009, e, true );
						        IlSession.getSession().getMessageStack().push( msg );
						        // Returning here skips the empty-set fallback below, so
						        // SUB_RELATIONs keeps whatever earlier rows set.
						        return;
						      }
						      // Set the specified version and root before
						      // populateRelationAttributes. It reads getSpecifiedVersionIdVal to
						      // pick the specific reference fill and the max version key.
						      tmpRelation.setSpecifiedVersionIdVal(specVersionId);
						      tmpRelation.setROOT_ITEMVal(tempSpecificRoot);
						      tmpRelation.setPARENTVal(tmpObj);
						      populateRelationAttributes(tmpRelation,relIdOrc,verIdOrc,rootCIdOrc,childIdOrc,parentId,isMandatoryOrc,
					    		         fromDateOrc,untilDateOrc,assocTypeOrc,minQtyOrc,maxQtyOrc,roleOrc,doesExistOrc,
					    		         relNameOrc,defQtyOrc,isDelOrc,isBulkOrc,addlRefOrc,isConstantOrc,
					    		         inParentOaScopeOrc,prevRelIdOrc,isActGroupDispOrc,isExplicitRefinedOrc,promotionCutDateOrc,
					    		         promotionIntervalOrc,promotionDurationOrc,displaySequence,primaryIdentifier,selectionGroupIdOrc);
	
						      tmpObj.addSUB_RELATIONs( tmpRelation ) ;

					      }

				  	 }


		 	   }else{


				      //sort Relations within CatalogItems on VersionId, now retrieve the Catalogitem, check its version, only create the relation
				      //if the version of the CatalogItem is the same version as the Relation  --> implementation for version all relations

				  	 String objName = rootCIdOrc + "__PCItem";
					  // The max version is keyed by the bare CID here. A null result means none is
					  // recorded, and the row adds nothing.
					  Integer maxVer = Queryagent.getCatalogItemMaxVersion(rootCIdOrc);
					  if (maxVer != null){
						  maxRootVersionId = maxVer.intValue();
					      if (verIdOrc.intValue() == maxRootVersionId){
					      //now read only if the versions are the same version


					      objName = relIdOrc + "__" + Utils.strCast(verIdOrc)+ VersionManager.ms_currentVersionIdString;

					      String clsName =   ENT_TYPEToClass( entTypeOrc ).getName();

					      try{
				            tmpRelation = (Relation)DataMap.findOrLoad( Class.forName(clsName), objName );
					      }catch(Exception e){
					        IlMessage msg = new IlMessage( 3009, e, true );
					        IlSession.getSession().getMessageStack().push( msg );
					        return;
					      }
					    
					      tmpRelation.setPARENTVal(tmpObj);
					      populateRelationAttributes(tmpRelation,relIdOrc,verIdOrc,rootCIdOrc,childIdOrc,parentId,isMandatoryOrc,
					    		  fromDateOrc,untilDateOrc,assocTypeOrc,minQtyOrc,maxQtyOrc,roleOrc,doesExistOrc,
					    		  relNameOrc,defQtyOrc,isDelOrc,isBulkOrc,addlRefOrc,isConstantOrc,
					    		  inParentOaScopeOrc,prevRelIdOrc,isActGroupDispOrc,isExplicitRefinedOrc,
					    		  promotionCutDateOrc,promotionIntervalOrc,promotionDurationOrc,displaySequence,primaryIdentifier,selectionGroupIdOrc);
					      tmpObj.addSUB_RELATIONs( tmpRelation ) ;
					      }
					 }
		 	   }
		 	   }
	    }

	    // Reached on every path except a failed load. It marks the list empty only if no earlier
	    // call has determined it, so relations added before are kept.
	    Attribute atr = Utils.requireAttribute(CompositeCatalogItem.class, "SUB_RELATIONs");
	    if( !tmpObj.isDetermined(atr) ) {
	      tmpObj.setSUB_RELATIONs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  /**
   * Copies one relation row onto relationToFill. pcversionIdOrc, fromDateOrc, untilDateOrc and the
   * minimum, maximum and default quantities must be non-null. Any exception is pushed as message
   * 3009 rather than thrown, so fields set before the failure stay set and no max version is
   * recorded.
   */
  public static void populateRelationAttributes(Relation relationToFill, String relationIdOrc, Integer pcversionIdOrc, String rootCidOrc, String childIdOrc, String parentIdOrc, String isMandatoryOrc,
                               Timestamp fromDateOrc, Timestamp untilDateOrc, String associationTypeOrc, Long minimumQuantityOrc,
                               Long maximumQuantityOrc, String roleOrc, String doesExistOrc, String relationNameOrc,Long defaultQuantityOrc,
                               String isDeletedOrc,String isBulkOrc,String additionalReferenceOrc,String isConstantOrc,String inParentsOaScopeOrc,
                               String previousRelationIdOrc,String isActGroupDispOrc,String isExplicitRefinedOrc,Timestamp promotionCutDateOrc,
                               String promotionIntervalOrc,Integer promotionDurationOrc,Integer displaySequence,String primaryIdentifier,String selectionGroupIdOrc){

	  try {
		 if (relationToFill != null){
		  relationToFill.setRelationIdVal(relationIdOrc);
		  relationToFill.setVersionIdVal(pcversionIdOrc.intValue());

		  // convert the String value to a BooleanVal object
		  BooleanValTP.BooleanVal boolVal = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode( isMandatoryOrc );
		  relationToFill.setIsMandatoryVal( boolVal );

		  // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form handed to
		  // fromOracleTime.
		  relationToFill.setFromDateVal(DateTime.fromOracleTime(fromDateOrc.toString()));
	      relationToFill.setUntilDateVal(DateTime.fromOracleTime(untilDateOrc.toString()));


		  // convert the String value to an AssociationType object
		  AssociationTypeTP.AssociationType assocVal = (AssociationTypeTP.AssociationType) AssociationTypeTP.def.findByCode( associationTypeOrc );
		  relationToFill.setAssociationTypeVal( assocVal );

		  // Long to int conversion keeps the low 32 bits, so quantities outside the int range
		  // wrap.
		  relationToFill.setMinimumQuantityVal(minimumQuantityOrc.intValue() );
		  relationToFill.setMaximumQuantityVal(maximumQuantityOrc.intValue() );


		  // convert the String value to a Role object
		  RoleTP.Role roleVal = (RoleTP.Role) RoleTP.def.findByCode( roleOrc );
		  relationToFill.setRoleVal( roleVal );

		  // convert the String value to a BooleanVal object
		  boolVal = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode( doesExistOrc );
		  relationToFill.setDoesExistVal( boolVal );


		  relationToFill.setRelationNameVal(relationNameOrc);

		  relationToFill.setDefaultQuantityVal((defaultQuantityOrc).intValue() );

		  // convert the String value to a BooleanVal object
		  boolVal = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode( isDeletedOrc );
		  relationToFill.setIsDeletedVal( boolVal );


		  relationToFill.setIsBulkVal(strToBool( isBulkOrc));

		  relationToFill.setAdditionalReferenceVal(additionalReferenceOrc);

		  relationToFill.setIsConstantVal(strToBool( isConstantOrc));

		  relationToFill.setInParentsOAscopeVal(strToBool( inParentsOaScopeOrc));
		  relationToFill.setchildId(  childIdOrc );
		  relationToFill.setparentId(  parentIdOrc );
		  relationToFill.setrootId(  rootCidOrc );

		  relationToFill.setIsActAsGroupDisp(strToBool(isActGroupDispOrc));

		  boolVal = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode( isExplicitRefinedOrc );
		  relationToFill.setIsExplicitRefined( boolVal );

		  relationToFill.setPrimaryIdentifierVal(strToBool(primaryIdentifier));

		  // Promotion cut date, promotion duration and display sequence are optional and stay
		  // unset when null.
		  if (promotionCutDateOrc != null)
		  relationToFill.setpromotionCutDateVal(DateTime.fromOracleTime(promotionCutDateOrc.toString()));

		  relationToFill.setpromotionIntervalVal(promotionIntervalOrc);
		  if (promotionDurationOrc != null)
		  relationToFill.setpromotionDurationVal(promotionDurationOrc.intValue());

		  if (displaySequence != null)
		  relationToFill.setDisplaySequenceVal(displaySequence.intValue());

		  relationToFill.setpcSelectionGroupIDVal(selectionGroupIdOrc);



		  // fill the previousRelationId field
		  relationToFill.setpreviousRelationId(previousRelationIdOrc);

			// This runs last because it reads the specified version, which callers set before
			// calling in. The max version is stored under relationId__specVersion, e.g. "R1__7",
			// or under the bare relation id when no specific version is set.
			int tempVersion = relationToFill.getSpecifiedVersionIdVal();
			if (tempVersion != -2147483647){
			   relationToFill.fillSpecificRelationReferenceFields();
			   String maxVerKey = relationIdOrc + "__" + Utils.strCast(tempVersion);
			   Queryagent.putRelationMaxVersion(maxVerKey, pcversionIdOrc);
			}else{
			   relationToFill.fillRelationReferenceFields();
			   Queryagent.putRelationMaxVersion(relationIdOrc, pcversionIdOrc);
			}
			
		 }
	  } catch (Exception e) {
		  IlMessage msg = new IlMessage( 3009, e, true );
          IlSession.getSession().getMessageStack().push( msg );
	  }

  }

  /**
   * Mirror of relationIdtoSUB_RELATIONs with tmpObj as the child end. Each successful add returns
   * at once, so the empty-set fallback is only reached when nothing was added.
   */
  public static void relationIdtoRELATIONs(String relIdOrc,Integer verIdOrc,String entTypeOrc,String rootCIdOrc,String parentIdOrc,Timestamp fromDateOrc,Timestamp untilDateOrc,String isMandatoryOrc,String assocTypeOrc,Long minQtyOrc,Long maxQtyOrc,String roleOrc,String doesExistOrc,String relNameOrc,String prevRelIdOrc,Long defQtyOrc,String isDelOrc,String isBulkOrc,String inParentsOaScopeOrc,String addlRefOrc,String isConstantOrc,String isActGroupDispOrc,String isExplicitRefinedOrc,Timestamp promotionCutDateOrc,String promotionIntervalOrc,Integer promotionDurationOrc,String parSELECTION_GROUP_ID,String primaryIdentifier,Integer displaySequenceOrc,PcCatalogItem tmpObj  ) {
	    Relation tmpRelation = null ;
	    int versionId = -2147483647;
	    int specVersionId = -2147483647;
	    int maxRootVersionId=-2147483647;

	    //Only do something if not null, so do nothing if pointer field has null value or if not match with specified capabilities
	    if ( 	relIdOrc != null &&
	    		verIdOrc != null &&
	    		entTypeOrc != null &&
	    		rootCIdOrc != null
	    		) {
	    	//compare against specified capabilities in IlEpi-context and only set reference if relation version is not higher
	    	//than specified version.
	 		versionId = tmpObj.getSpecifiedVersionIdVal();
	 		String childId = Utils.strCast(tmpObj.getCIdVal());

	 		specVersionId = versionId;

	 		// The specified version equal to -2147483647 is replaced by the global version as the
	 		// bound; specVersionId keeps the given value to choose the branch.
	 		if (versionId == -2147483647){
	 			versionId = VersionManager.ms_PcVersionId;
	 		}

	     	if (verIdOrc <= versionId && !isDelOrc.equals( "1" ))
	     	{
		 	   if ( specVersionId != -2147483647){

			  	      PcCatalogItem tempSpecificRoot = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(rootCIdOrc,-2147483647,specVersionId);
			  	      if (tempSpecificRoot == null){

					      String objName = rootCIdOrc + "__" + Utils.strCast(specVersionId) + "__PCItem";
					      String maxVerKey = rootCIdOrc + "__" + Utils.strCast(specVersionId);
						  Integer maxVer = Queryagent.getCatalogItemMaxVersion(maxVerKey);
						  if (maxVer != null){
							  maxRootVersionId = maxVer.intValue();
						      if (maxRootVersionId == verIdOrc){
						      	  log.info("No root item found for specific version of relation - relation id : " + relIdOrc + " relation version : " + verIdOrc + " root item cid : " + rootCIdOrc + " specific version id: " + specVersionId + ".");
								}
						  }
				  	 }else{
				  	      maxRootVersionId = tempSpecificRoot.getVersionIdVal();

					      if (verIdOrc.intValue() == maxRootVersionId){
						      //now read only one specific version of the relation

						      // create the objectname ID and VERSION_ID to form an unique id for the object
						      String objName = relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" +specVersionId;

						      String clsName =   ENT_TYPEToClass( entTypeOrc ).getName();

						      try{
					            tmpRelation = (Relation)DataMap.findOrLoad( Class.forName(clsName), objName );
						      }catch(Exception e){
						        IlMessage msg = new IlMessage( 3009, e, true );
						        IlSession.getSession().getMessageStack().push( msg );
						        return;
						      }
						      // Specified version and root must be set before
						      // populateRelationAttributes, which reads them.
						      tmpRelation.setSpecifiedVersionIdVal(specVersionId);
						      tmpRelation.setROOT_ITEMVal(tempSpecificRoot);
						      tmpRelation.setCHILDVal(tmpObj);
						      populateRelationAttributes(tmpRelation,relIdOrc,verIdOrc,rootCIdOrc, childId ,parentIdOrc,isMandatoryOrc,
				    		         fromDateOrc,untilDateOrc,assocTypeOrc,minQtyOrc,maxQtyOrc,roleOrc,doesExistOrc,
				    		         relNameOrc,defQtyOrc,isDelOrc,isBulkOrc,addlRefOrc,isConstantOrc,
				    		         inParentsOaScopeOrc,prevRelIdOrc,isActGroupDispOrc,isExplicitRefinedOrc,
				    		         promotionCutDateOrc,promotionIntervalOrc,promotionDurationOrc,displaySequenceOrc,primaryIdentifier,parSELECTION_GROUP_ID);
						      tmpObj.addRELATIONs( tmpRelation ) ;
						      return;
					      }
				  	 }

		 	   }else{

				      //sort Relations within CatalogItems on VersionId, now retrieve the Catalogitem, check its version, only create the relation
				      //if the version of the CatalogItem is the same version as the Relation  --> implementation for version all relations

				  	 String objName = rootCIdOrc + "__PCItem";
					  Integer maxVer = Queryagent.getCatalogItemMaxVersion(rootCIdOrc);
					  if (maxVer != null){
						  maxRootVersionId = maxVer.intValue();
					      if (verIdOrc.intValue() == maxRootVersionId){
					      //now read only if the versions are the same version


					      objName = createObjNameWithVerMgr(relIdOrc, verIdOrc);

					      String clsName =   ENT_TYPEToClass( entTypeOrc ).getName();

					      try{
				            tmpRelation = (Relation)DataMap.findOrLoad( Class.forName(clsName), objName );
					      }catch(Exception e){
					        IlMessage msg = new IlMessage( 3009, e, true );
					        IlSession.getSession().getMessageStack().push( msg );
					        return;
					      }
					      tmpRelation.setCHILDVal(tmpObj);
					      populateRelationAttributes(tmpRelation,relIdOrc,verIdOrc,rootCIdOrc, childId , parentIdOrc,isMandatoryOrc,
				    		         fromDateOrc,untilDateOrc,assocTypeOrc,minQtyOrc,maxQtyOrc,roleOrc,doesExistOrc,
				    		         relNameOrc,defQtyOrc,isDelOrc,isBulkOrc,addlRefOrc,isConstantOrc,
				    		         inParentsOaScopeOrc,prevRelIdOrc,isActGroupDispOrc,
				    		         isExplicitRefinedOrc,promotionCutDateOrc,promotionIntervalOrc,
				    		         promotionDurationOrc,displaySequenceOrc,primaryIdentifier,parSELECTION_GROUP_ID);
					      tmpObj.addRELATIONs( tmpRelation ) ;
					      return;
					      }
					 }
		 	   }
		 	   }
	    }

	    // Sets an empty list only when RELATIONs is still undetermined, so earlier rows are not
	    // wiped.
	    Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "RELATIONs");
	    if( !tmpObj.isDetermined(atr) ) {
	      tmpObj.setRELATIONs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

}
