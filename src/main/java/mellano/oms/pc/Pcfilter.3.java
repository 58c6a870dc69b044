package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.pc.db.TBREFINED_RELATION;
import mellano.oms.pc.db.TBRELATION_PROP;
import mellano.oms.pc.db.TBSOURCE_ITEM;

/*
 * Mapping helpers that move values between relation, source item, domain, category and
 * property objects and their database table rows, and build the object names used to
 * look them up.
 */
public class Pcfilter
    implements ValueMapFilter 
{
	
	private static final Log log = LogManagerFactory.get().find(Pcfilter.class); //NOI18N

	
	
	
	// Mapping: SOURCE_ITEM -> PCCATALOG_ITEM
	public static void sourceItemTabletoPCCATALOG_ITEM(String affItemIdOrc, String relIdOrc, Integer verIdOrc, PcCatalogItem tmpObj) {
		SourceItem tmpSourceItem = null;
		
		if( !(affItemIdOrc == null || relIdOrc == null || verIdOrc == null) ) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			int specVersionId = versionId;
			if ( versionId == -2147483647 ) {
				versionId = VersionManager.ms_PcVersionId;
			}
			String objName = affItemIdOrc+ "__" +relIdOrc+"__"+Utils.strCast(verIdOrc)+VersionManager.ms_currentVersionIdString;
			try {
				tmpSourceItem = (SourceItem) DataMap.findOrLoad(SourceItem.class,objName);
			} catch (Exception e) {		
				// A load failure is pushed as an IlMessage on the session's message stack instead
				// of thrown. Nothing is added to tmpObj.
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return;
			}//catch
			tmpSourceItem.setSpecifiedVersionIdVal(specVersionId);
			tmpSourceItem.setVersionIdVal(verIdOrc); // ->  SOURCE_ITEM
			tmpSourceItem.setAffectedIdVal(affItemIdOrc); // ->  SOURCE_ITEM
			Relation relation;
			// With a specified version, the relation is looked up with verIdOrc as the specific
			// version. Otherwise it is looked up by id and version, and a relation flagged deleted
			// is replaced by null.
			if ( specVersionId != -2147483647 )
				relation = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647, verIdOrc);
			else{
				relation = Relation.getRelationByRidAndVid(relIdOrc, verIdOrc);
				if(relation.getIsDeletedVal() == BooleanValTP.TRUE)relation = null;
			}
			tmpSourceItem.setRELATIONVal(relation);
			tmpObj.addSOURCE_ITEMs(tmpSourceItem);
		}
		
	}
	//Mapping: SOURCE_ITEM -> PCRELATION
		public static void sourceItemTabletoPCRELATION(String affItemIdOrc, String relIdOrc, Integer verIdOrc, Relation tmpObj) {
			Relation relation = null;
			SourceItem tmpSourceItem = null;
			
			if( !(affItemIdOrc == null || relIdOrc == null || verIdOrc == null) ) {
				int versionId = tmpObj.getSpecifiedVersionIdVal();
				int specVersionId = versionId;
				if ( versionId == -2147483647 ) {
					versionId = VersionManager.ms_PcVersionId;
				}
				String objName = affItemIdOrc+ "__" +relIdOrc+"__"+Utils.strCast(verIdOrc)+VersionManager.ms_currentVersionIdString;
				try {
					tmpSourceItem = (SourceItem) DataMap.findOrLoad(SourceItem.class,objName);
				} catch (Exception e) {		
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);

					return;
				}//catch
				tmpSourceItem.setSpecifiedVersionIdVal(specVersionId);
				tmpSourceItem.setVersionIdVal(verIdOrc); // ->  SOURCE_ITEM
				tmpSourceItem.setAffectedIdVal(affItemIdOrc); // ->  SOURCE_ITEM
				if ( specVersionId != -2147483647 )
					relation = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647, verIdOrc);
				else{
					relation = Relation.getRelationByRidAndVid(relIdOrc, verIdOrc);
					if(relation.getIsDeletedVal() == BooleanValTP.TRUE)relation = null;
				}
				tmpSourceItem.setRELATIONVal(relation);
				tmpObj.addSOURCE_ITEMs(tmpSourceItem);
			}
			
		}
	
	// Mapping: DDSDYNAMICDOMAIN -> PARENT_DOMAIN
	public static void parent_domain_to_PARENT_DOMAIN(String parentDomOrc, String isAbsOrc, DdsDynamicDomain trgObj) {
		DdsDynamicDomain parentDom = null;
		// Mapping happens only when isAbsOrc is exactly "0" and a parent name is given. In every
		// other case the parent is set to null at the end.
		if( !(isAbsOrc == null || !(isAbsOrc.equals("0")) || parentDomOrc == null) ) {
			// During the database loading process, only objects already in memory are used. A
			// parent not yet loaded is remembered by name, and trgObj is queued in
			// Queryagent.ms_undetemineParentDoms for later resolution. Meanwhile the parent is set
			// to null.
			if(Queryagent.ms_PcDbLoadingProcess){
				parentDom = (DdsDynamicDomain) IlQuery.IsMem(DdsDynamicDomain.class, parentDomOrc);
				if(parentDom == null){
					// resolved later, once loading is done
					trgObj.setm_undetemineParent(parentDomOrc);
					Queryagent.ms_undetemineParentDoms.add(trgObj);
				}

			}//if
			else{
				try {
					parentDom = (DdsDynamicDomain) DataMap.findOrLoad(DdsDynamicDomain.class,parentDomOrc);

				} catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}//catch
			}//else
		}
		// Always runs, so a failed lookup or a skipped mapping leaves PARENT_DOMAIN null rather
		// than untouched.
		trgObj.setPARENT_DOMAIN(parentDom);
	}
	// Mapping: DDSDYNAMICDOMAIN -> ABS_DOMAIN
	public static void abs_domain_to_ABS_DOMAIN(String absDomOrc, String isAbsOrc, DdsDynamicDomain trgObj) {
		DdsDynamicDomain absDom = null;
		if( !(isAbsOrc == null || !(isAbsOrc.equals("0")) || absDomOrc == null) ) {
			// Same deferred resolution as for the parent domain, queued in
			// Queryagent.ms_undetermineAbsDoms.
			if(Queryagent.ms_PcDbLoadingProcess){
				absDom = (DdsDynamicDomain) IlQuery.IsMem(DdsDynamicDomain.class, absDomOrc);				
				if(absDom == null){
					// resolved later, once loading is done
					trgObj.setm_undetemineAbs(absDomOrc);
					Queryagent.ms_undetermineAbsDoms.add(trgObj);
				}
			}//if
			else{
				try {
					absDom = (DdsDynamicDomain) DataMap.findOrLoad(DdsDynamicDomain.class,absDomOrc);
				} catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
				}//catch
			}//else
		}
		trgObj.setABS_DOMAIN(absDom);	
	}
	// Mapping: domain name -> ABS_DOMAIN
	public static DdsDynamicDomain absDomainMdToABSDOMAIN(String domNameOrc) throws Exception {
		DdsDynamicDomain dom = null;
		if( !(domNameOrc == null) ) {
			try {
				dom = (DdsDynamicDomain) DataMap.findOrLoad(DdsDynamicDomain.class,domNameOrc);
			} catch (Exception e) {	
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}//catch
			if(dom != null){
				dom.setDomainNameVal(domNameOrc); // ->  ABS_DOMAIN
			}
		}
		return dom;
		
	}
	//Mapping: DdsDynamicDomain -> CHILD_DOMAINs
	public static void domain_name_to_CHILD_DOMAINs(String domNameOrc, DdsDynamicDomain trgObj) {
		DdsDynamicDomain child = null;
		if ( domNameOrc != null ) {
			try {
				child = (DdsDynamicDomain) DataMap.findOrLoad(DdsDynamicDomain.class, domNameOrc);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}//catch
			trgObj.addCHILD_DOMAINs(child);
		} else {
			Attribute atr = Utils.requireAttribute(DdsDynamicDomain.class, "CHILD_DOMAINs"); // NOI18N
			if (! trgObj.isDetermined(atr)) {
				trgObj.setCHILD_DOMAINs(EpiCollections.EMPTY_LISTSET);
			}
		}
	}

	/**
	 * Parameter order differs from name order. The name is affected item, relation, version, then
	 * the current version suffix, e.g. "A1__R7__3" followed by
	 * VersionManager.ms_currentVersionIdString.
	 */
	public static String source_item_table_to_object(String relIdOrc, String affItemIdOrc, Integer verIdOrc) {
		return( affItemIdOrc + "__" + relIdOrc + "__" + Utils.strCast(verIdOrc) + VersionManager.ms_currentVersionIdString );
	}

	public static void source_item_object_to_table(String objName, TBSOURCE_ITEM trgObj) throws Exception
	{
		try {
			// Only the first three parts of the name are written to the row. A non-numeric third
			// part makes new Integer throw NumberFormatException, which is rethrown to the caller.
			String[] fourKeys = objNameToFourKeys(objName);

			trgObj.setAFFECTED_ITEM_ID( fourKeys[0] ); // ->  SOURCE_ITEM

			trgObj.setRELATION_ID( fourKeys[1] ); // ->  SOURCE_ITEM
			trgObj.setPCVERSION_ID( new Integer(fourKeys[2]) ); // ->  SOURCE_ITEM
		}
		catch(Exception ex) {
			throw ex;
		}
	}	
	
	/**
	 * Sets the root relation found by relation ID and version ID,
	 * or null when no root relation ID is given.
	 */
	public static void relation_id_to_ROOT_RELATION( String rootRelIdOrc, Integer verIdOrc, RefinedRelation trgObj )	{
		int verId=-2147483647;
		Relation rel;

		if (rootRelIdOrc == null) { // negative
			trgObj.setROOT_RELATION(null);
			return;
		}

		// A null version is passed on as -2147483647.
		if (verIdOrc != null)
			verId = verIdOrc.intValue();

		// When the target has no specified version, the root is found by id and version. Otherwise
		// verId is used as the specific version.
		if(trgObj.getSpecifiedVersionIdVal() == -2147483647)
		{
			rel = Relation.getRelationByRidAndVid(rootRelIdOrc, verId);
		}
		else{
			rel = Relation.getRelationByRidDBVidAndSpecificVid(rootRelIdOrc, -2147483647, verId);
		}

		trgObj.setROOT_RELATION(rel);
	}

	public static void relation_id_to_REFINED_RELATION( String refRelIdOrc, RefinedRelation trgObj )
	{
		if (refRelIdOrc == null)
		{
			trgObj.setREFINED_RELATION(null);
			return;
		}
		int versionId = trgObj.getSpecifiedVersionIdVal();
		Relation rel;
		// Without a specified version, the relation is found by key alone and no version is
		// involved.
		if(versionId == -2147483647)
			rel = Relation.getRelationByKey(refRelIdOrc);
		else
			rel = Relation.getRelationByRidDBVidAndSpecificVid(refRelIdOrc, -2147483647,versionId);

		trgObj.setREFINED_RELATION(rel);
	}

	/**
	 * Sets the new relation found by relation ID and pc version ID,
	 * or null when no relation ID is given.
	 */
	public static void relation_id_to_NEW_RELATION(String relIdOrc, Integer verIdOrc, RefinedRelation trgObj) {
		int verId = -2147483647;
		Relation rel;

		if (relIdOrc  == null) {  // negative
			trgObj.setNEW_RELATION(null);
			return;
		}
		int versionId = trgObj.getSpecifiedVersionIdVal();
		// verIdOrc is used only when the target has no specified version. Otherwise the target's
		// specified version replaces it.
		if(versionId == -2147483647)
		{
			if (verIdOrc != null)
				verId = verIdOrc.intValue();
			rel = Relation.getRelationByRidAndVid(relIdOrc, verId);
		}
		else
			rel = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647,versionId);

		trgObj.setNEW_RELATION(rel); // ->  REFINED_RELATION
	}

	// Mapping: PCCATEGORY -> PARENT_CATEGORY
	public static PcCategory ParentCategoryId_to_PARENT_CATEGORY(String parentCatIdOrc) {
		PcCategory cat = null;
		// A null id gives null without touching the message stack.
		if(parentCatIdOrc == null) { // negative
			return null;
		}
		try {
			cat = (PcCategory) DataMap.findOrLoad(PcCategory.class,parentCatIdOrc);
		} catch (Exception e) {		
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}//catch
		if ( cat != null ) {
			cat.setCategoryIdVal(parentCatIdOrc); // -> PCCATEGORY
		}
		return cat;					
	}
	
//	Setting the relation properties to the relation.
	public static void propertyIdToSetRelationProperty( String propIdOrc, String relIdOrc, Integer verIdOrc, Relation trgObj )	{
		RelationProperty relProp = null;

		// Any missing key makes both property lists empty, but only where they are still
		// undetermined.
		if ( (propIdOrc == null) || (relIdOrc == null) || (verIdOrc == null) ) {
			
			Attribute dynAtr = Utils.requireAttribute(Relation.class, "m_RELATION_DYN_PROPERTYs"); // NOI18N
			if (! trgObj.isDetermined(dynAtr)) {
				trgObj.setm_RELATION_DYN_PROPERTYs(EpiCollections.EMPTY_LISTSET);
			}
			Attribute atr = Utils.requireAttribute(Relation.class, "RELATION_PROPERTYs"); // NOI18N
			if (! trgObj.isDetermined(atr)) {
				trgObj.setRELATION_PROPERTYs(EpiCollections.EMPTY_LISTSET);
			}
			
			return;
		}

		// The key is relation, version, property, e.g. "R7__3__P2". relationPropertyObjectName
		// builds the same form and relPropToThreeKeys splits it back.
		String objName = relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + propIdOrc;

		try {
			relProp = (RelationProperty) DataMap.findOrLoad(RelationProperty.class, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}//catch

		if(relProp != null)
		{
			// Dynamic properties go to a separate list from plain relation properties.
			if(relProp.getIsDynamic())
		{
			trgObj.addm_RELATION_DYN_PROPERTYs(relProp);
		}
		else{
				trgObj.addRELATION_PROPERTYs(relProp);
			}
		}
		else{
		
		Attribute dynAtr = Utils.requireAttribute(Relation.class, "m_RELATION_DYN_PROPERTYs"); // NOI18N
		if (! trgObj.isDetermined(dynAtr)) {
			trgObj.setm_RELATION_DYN_PROPERTYs(EpiCollections.EMPTY_LISTSET);
		}
		Attribute atr = Utils.requireAttribute(Relation.class, "RELATION_PROPERTYs"); // NOI18N
		if (! trgObj.isDetermined(atr)) {
			trgObj.setRELATION_PROPERTYs(EpiCollections.EMPTY_LISTSET);
		}
		}
	}

	public static String relationPropertyObjectName(String relIdOrc, Integer verIdOrc, String propIdOrc) {
		return( relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + propIdOrc );
	}

	public static void relPropToThreeKeys( String objName, TBRELATION_PROP trgObj ) throws Exception {

		try {
			// The parts are relation id, version and property id, in the order
			// relationPropertyObjectName joins them. A non-numeric version part throws.
			String[] threeKeys = objNameToThreeKeys(objName);

			trgObj.setRELATION_ID( threeKeys[0] );
			trgObj.setPCVERSION_ID( new Integer(threeKeys[1]) );
			trgObj.setPROPERTY_ID( threeKeys[2] );
		}
		catch(Exception ex) {
			throw ex;
		}
	}

	public static void RootRelationToRootRelationId( Relation rootRel, TBREFINED_RELATION trgObj ) {
		if ( rootRel != null ) {
			trgObj.setROOT_RELATION_ID( Utils.strCast(rootRel) );

			int verId = rootRel.getVersionIdVal();
			trgObj.setPCVERSION_ID(
				(verId == -2147483647) ?
				null :
				new Integer(verId) );
		}
		else {
			trgObj.setROOT_RELATION_ID(null); // ->  REFINED_RELATION
			trgObj.setPCVERSION_ID(null); // ->  REFINED_RELATION
		}
	}

	public static String RefinedRelationToRefinedRelationId( Relation rel ) {
		if ( rel == null )
			return  null;

		return  Utils.strCast(rel.getRelationIdVal());
	}
	public static void NewRelationToRelationId( Relation newRel, TBREFINED_RELATION trgObj ) {
		int verId;

		if (newRel == null) {
			trgObj.setRELATION_ID(null);
			trgObj.setPCVERSION_ID(null);
		} else {
			verId = newRel.getVersionIdVal();
			trgObj.setRELATION_ID(newRel.getRelationIdVal());

			// Same rule as for the root relation: -2147483647 is stored as null.
			if (verId == -2147483647) {
				trgObj.setPCVERSION_ID(null);
			} else {
				trgObj.setPCVERSION_ID(new Integer(verId));
			}
		}
	}

	
	// Mapping: RELATION -> REFINED_RELATION
	public static void refinedRelationTabletoPCRELATION(Integer verIdOrc, String relIdOrc, String rootRelIdOrc, Relation tmpObj) {
		RefinedRelation tmpRefinedRelation = null;
		int rootMaxVer = -2147483647;
		
		// when nothing is mapped, the refined relations are still set to empty below
		if( !(relIdOrc == null || verIdOrc == null || rootRelIdOrc == null)) {
			int tmpObjVersionId = tmpObj.getSpecifiedVersionIdVal();
			int versionId = tmpObjVersionId;
			if ( versionId == -2147483647 )
				versionId = VersionManager.ms_PcVersionId;
			// versions newer than the current one are skipped
			if (verIdOrc.intValue() <= versionId) {
			
            if ( tmpObjVersionId != -2147483647 ) {
            	
            	Relation tempRootRelation = Relation.getRelationByRidDBVidAndSpecificVid(rootRelIdOrc,-2147483647, tmpObjVersionId);
				if(tempRootRelation == null){ // warning...root not found for current specified version
					String objName = rootRelIdOrc+ "__" +Utils.strCast(tmpObjVersionId)+ "__" + "PCRelation";
					String maxVerKey = rootRelIdOrc+ "__" +Utils.strCast(tmpObjVersionId);
					Integer maxVer = Queryagent.getRelationMaxVersion(maxVerKey);
					if ( maxVer != null)
					{
						rootMaxVer = maxVer.intValue();
						if ( rootMaxVer == verIdOrc.intValue()) {
							log.info("No root relation found for specific version: "+tmpObjVersionId+" of refined relation, details: " +//NOI18N
									"relation id (new) = "+relIdOrc+" version id = " +Utils.strCast(verIdOrc)+" root relation id = "+rootRelIdOrc+"."); //NOI18N
							
						}
					}
				}else{// root found for specific version
				rootMaxVer = tempRootRelation.getVersionIdVal();
				// A refined relation is linked only when the root's version at the specified
				// version equals this row's version. Other rows are skipped, so one root version
				// yields at most one link per call.
				if ( rootMaxVer == verIdOrc.intValue()) {

						Relation tempNewRelation = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647, tmpObjVersionId);
						if(tempNewRelation != null) {
						// The refined relation key is new relation id, row version and specified
						// version, e.g. "R7__3__5" for relation R7, version 3, specified version
						// 5.
						String objName = relIdOrc+ "__" +Utils.strCast(verIdOrc) + "__" + tmpObjVersionId;
						
						try {
							tmpRefinedRelation = (RefinedRelation) DataMap.findOrLoad(RefinedRelation.class,objName);
						} catch (Exception e) {		
							IlMessage msg = new IlMessage(3009, e, true);
							IlSession.getSession().getMessageStack().push(msg);
							return;
						}//catch
						tmpRefinedRelation.setVersionIdVal(verIdOrc);
						tmpRefinedRelation.setSpecifiedVersionIdVal(tmpObjVersionId);
						tmpRefinedRelation.setRootRelationIdVal(rootRelIdOrc);
						//making it determined (so it will not be queried from db) 
						tempRootRelation.setORIGINAL_RELATION(null);
						tempRootRelation.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
						
						tmpRefinedRelation.setROOT_RELATIONVal(tempRootRelation);
						tmpRefinedRelation.setNEW_RELATIONVal(tempNewRelation);
						tmpRefinedRelation.setREFINED_RELATIONVal(tmpObj);
						
						// The new relation points back to tmpObj as its original. tmpObj itself
						// gets a null original and gains this refined relation, so both sides are
						// determined without a further query.
						tempNewRelation.setORIGINAL_RELATION(tmpObj);
						tempNewRelation.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
						tmpObj.setORIGINAL_RELATION(null);
						tmpObj.addREFINED_RELATIONs(tmpRefinedRelation);
						// The early return skips the empty-set fallback below, which would
						// otherwise overwrite nothing but also do no harm once the attribute is
						// determined.
						return;
					 }
					else{
						log.info("No relation (new) found for specific version: "+tmpObjVersionId+" of refined relation, details: " +//NOI18N
						"relation id (new) = "+relIdOrc+"  version id = " +Utils.strCast(verIdOrc)+" root relation id = "+rootRelIdOrc+".");//NOI18N

					}
				}
				}
            }else{// no specified version - use the max version of the root relation
					// Without a specified version, the max version is looked up by the plain root
					// id. With a specified version the key is "rootId__specVersion" instead.
					Integer maxVer = Queryagent.getRelationMaxVersion(rootRelIdOrc);
					if(maxVer != null){ 
					rootMaxVer = maxVer.intValue();
					String objName = "";
					if (verIdOrc.intValue() == rootMaxVer) {
						objName = createObjNameWithVerMgr(rootRelIdOrc, verIdOrc);
						// Root and new relation are taken only from memory through Uti.isMem and
						// are never loaded here. Relations not yet in memory are only logged.
						Relation tempRootRelation = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);//NOI18N
						if(tempRootRelation == null){
							log.info(new StringBuilder().append("No relation found for root relation id: ")
									.append(rootRelIdOrc)
									.append(" of refined relation details: ")
									.append("relation id (new) = ")
									.append(relIdOrc)
									.append(" version id = ")
									.append(Utils.strCast(verIdOrc))
									.append("  root relation id = ")
									.append(rootRelIdOrc)
									.append(".").toString());//NOI18N
						}else{ //there is root for verIdOrc

							objName = createObjNameWithVerMgr(relIdOrc, verIdOrc);
							Relation tempNewRelation = (Relation) Uti.isMem("mellano.oms.pc.Relation", objName);//NOI18N
							if(tempNewRelation != null){
								objName = createObjNameWithVerMgr(relIdOrc, verIdOrc);
								try {
									tmpRefinedRelation = (RefinedRelation) DataMap.findOrLoad(RefinedRelation.class,objName);
								} catch (Exception e) {	
									IlMessage msg = new IlMessage(3009, e, true);
									IlSession.getSession().getMessageStack().push(msg);
									return;
								}//catch
								tmpRefinedRelation.setVersionIdVal(verIdOrc);
								tmpRefinedRelation.setRootRelationIdVal(rootRelIdOrc);
								tmpRefinedRelation.setNEW_RELATIONVal(tempNewRelation);
								//making it determined (so it will not be queried from db) 
								tempRootRelation.setORIGINAL_RELATION(null);
								tempRootRelation.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
								
								tmpRefinedRelation.setROOT_RELATIONVal(tempRootRelation);
								tmpRefinedRelation.setREFINED_RELATIONVal(tmpObj);
								
								tempNewRelation.setORIGINAL_RELATION(tmpObj);
								tempNewRelation.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
								tmpObj.setORIGINAL_RELATION(null);
								tmpObj.addREFINED_RELATIONs(tmpRefinedRelation);
								return;
							}else{log.info(new StringBuilder().append("No relation found for relation id: ")
									.append(relIdOrc)
									.append(" of refined relation details: ")
									.append("relation id (new) = ")
									.append(relIdOrc)
									.append(" version id = ")
									.append(Utils.strCast(verIdOrc))
									.append(" root relation id = ")
									.append(rootRelIdOrc)
									.append(".").toString());//NOI18N

							}
						}
					}
					}
					
			}
			}
		}
		// Runs when no refined relation was linked. The empty set and null original are set only
		// while the attribute is still undetermined, so refined relations added by earlier rows of
		// the same relation are kept.
		Attribute atr = Utils.requireAttribute(Relation.class, "REFINED_RELATIONs"); // NOI18N
		if (! tmpObj.isDetermined(atr)) {
			tmpObj.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
			tmpObj.setORIGINAL_RELATION(null);
		}
	}

	public static PcExpression RuleIdToExpressions( String ruleIdOrc, Integer verIdOrc ) {
		int verId = -2147483647;

		// A null rule id gives null. A null version is passed on as -2147483647.
		if (ruleIdOrc != null) {
			if (verIdOrc != null)
				verId = verIdOrc.intValue();

			return( PcExpression.getExpressionByKey(ruleIdOrc, verId) );
		}

		return( null );
	}


}//End of PC Filter
