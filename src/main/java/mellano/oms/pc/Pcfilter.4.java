package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.oms.customizeproxies.RelationExpression;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleRefTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.RuleValidityPeriodTypeTP;
import mellano.oms.pc.db.PCE_SORT_ENTITY;
import mellano.oms.pc.db.TBCHARGE_EVENT;
import mellano.oms.pc.db.TBITEM_DISPLAY_PROP;
import mellano.oms.pc.db.TBPCRULES;
import mellano.oms.pc.db.TBREFINED_RELATION;
import mellano.oms.pc.db.TBRELATION;
import mellano.oms.pc.db.TBRELATION_PROP;
import mellano.oms.pc.db.TBSLA_CATEGORY;
import mellano.oms.pc.db.TBSOURCE_ITEM;

import java.sql.Timestamp;

/**
 * Static mapping helpers between rule, relation, charge-event, SLA and sort-order table rows and
 * catalog objects. Throughout, the version -2147483647 (one above Integer.MIN_VALUE, so MIN_VALUE
 * does not match it) is treated as "no version" and is written to PCVERSION_ID as null.
 */
public class Pcfilter implements ValueMapFilter {

	/**
	 * Adds the rule's expression to tmpObj only when the rule version is at most the effective
	 * version and equals the version picked for its context. Every other path leaves EXPRESSIONs
	 * determined, as empty if nothing was set, without clearing expressions already added.
	 */
	public static void RuleIdToItemExpressions(String ruleIdOrc,
			Integer verIdOrc, String contextOrc, String refTypeOrc,
			String groupIdOrc, String expTypeOrc, String ruleTypeOrc,
			String exprOrc, Long groupOrderOrc, String contOnFailOrc,
			Integer msgSeverityOrc, Timestamp validityFromDateOrc,
			Timestamp validityToDateOrc, String validityTypeOrc,
			PcCatalogItem tmpObj) {
		ItemExpression expr = null;
		PcCatalogItem tmpContextObj = null;
		int maxVersionId = -2147483647;

		if (ruleIdOrc != null && verIdOrc != null) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			int specVersionId = versionId;
			// With no specified version on the item, the global VersionManager.ms_PcVersionId is
			// the limit.
			if (versionId == -2147483647) {
				versionId = VersionManager.ms_PcVersionId;
			}

			// Rules newer than the effective version are skipped. For a rule at version 5 and an
			// item at version 3, nothing is added.
			if (verIdOrc.intValue() <= versionId) {
				if (contextOrc == null) {
				        // Without a context, the rule must match the item's own version.
				        maxVersionId = tmpObj.getVersionIdVal();
				}
				else {
				        if (specVersionId != -2147483647) {
				                // With a specified version, the context is resolved at that
				                // version. If it is not found, maxVersionId keeps the sentinel.
				                tmpContextObj = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(contextOrc, -2147483647, specVersionId);
				                if (tmpContextObj != null) {
				                        maxVersionId = tmpContextObj.getVersionIdVal();
				                }
				        }
				        else {

					        String objName = contextOrc + "__PCItem";
					        Integer maxVer = Queryagent.getCatalogItemMaxVersion(contextOrc);
					        // A context with no version returns early with EXPRESSIONs at least
					        // empty.
					        if (maxVer == null) {
						        Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "EXPRESSIONs");
						        if (!tmpObj.isDetermined(atr)) {

						                tmpObj.setEXPRESSIONs( EpiCollections.EMPTY_LISTSET);
						        }
						        return;
					        }
					        maxVersionId = maxVer.intValue();
					        // The context object is looked up by key only; its version comes from
					        // Queryagent.
					        tmpContextObj = PcCatalogItem.getCatalogItemByKey( contextOrc );
				        }
				}

				// Only the row at the picked version counts. For rows at versions 2 and 4 with
				// maxVersionId 4, only version 4 is added.
				if (verIdOrc.intValue() == maxVersionId) {
					String objName = pcExpressionToObjName(ruleIdOrc,verIdOrc);
					try {
						expr = (ItemExpression)DataMap.findOrLoad(ItemExpression.class, objName);
					} catch ( Exception e) {
						IlMessage msg = new IlMessage(3009, e, true);
						IlSession.getSession().getMessageStack().push(msg);
						return;
					}

					// isActive "0" drops the rule; null or any other value counts as active.
					if ((expr.getisActive() != null) &&
					    ((expr.getisActive()).compareTo("0") == 0))  {
						return;
					}

					expr.setCONTEXT_ITEMVal(tmpContextObj);
					populateRuleAttributes(expr,ruleIdOrc, verIdOrc,groupIdOrc,expTypeOrc,ruleTypeOrc,exprOrc,groupOrderOrc,contOnFailOrc,msgSeverityOrc,refTypeOrc,validityFromDateOrc,validityToDateOrc,validityTypeOrc);
					tmpObj.addEXPRESSIONs(expr);

					return;
				}
			}
		}

		// Sets the empty list only while EXPRESSIONs is undetermined, so expressions added by
		// earlier rows survive a non-matching row.
		Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "EXPRESSIONs");
		if (!tmpObj.isDetermined(atr)) {
		        tmpObj.setEXPRESSIONs( EpiCollections.EMPTY_LISTSET);
		}
	}



	/**
	 * Does nothing for a null ruleToFill. Any exception is pushed as message 3009. Setters already
	 * run stay applied and later fields stay unset.
	 */
	public static void populateRuleAttributes(ItemExpression ruleToFill,String ruleidOrc, Integer pcversionIdOrc,String groupidOrc, String expTypeOrc, String ruleTypeOrc, String expressionOrc, Long groupOrderOrc, String contonfailOrc, Integer msgSeverityOrc, String refTypeOrc, Timestamp validityFromdateOrc,Timestamp validityToDateOrc,String validityTypeOrc)
	{



		try{
			if (ruleToFill != null) {
				ruleToFill.setIdVal(ruleidOrc);
				ruleToFill.setVersionIdVal(pcversionIdOrc);

				RuleTypeTP.RuleType ruleType = (RuleTypeTP.RuleType) RuleTypeTP.def.findByCode(ruleTypeOrc);

				ruleToFill.setRuleTypeVal(ruleType);


				// Only "1" is true; null and anything else are false.
				boolean tempBool = strToBool(contonfailOrc);
				ruleToFill.setContinueOnFailVal(tempBool);

				String tempExpr = ExpressionCheck_setToExpression(expressionOrc);
				ruleToFill.setExpressionVal(tempExpr);

				RuleExpTypeTP.RuleExpType expType =(RuleExpTypeTP.RuleExpType)RuleExpTypeTP.def.findByCode(expTypeOrc);
				ruleToFill.setExpressionTypeVal(expType);

				ruleToFill.setGroupIdVal(groupidOrc);

				// A null groupOrderOrc throws on unboxing, so severity, ref type and validity are
				// not set.
				ruleToFill.setGroupOrderVal(groupOrderOrc.intValue());


				ruleToFill.setMessageSeverityVal(msgSeverityOrc);

				RuleRefTypeTP.RuleRefType refType =(RuleRefTypeTP.RuleRefType)RuleRefTypeTP.def.findByCode(refTypeOrc);
				ruleToFill.setRefType(refType);

				ruleToFill.setValidityFromDate(validityFromdateOrc);
				ruleToFill.setValidityToDate(validityToDateOrc);
				RuleValidityPeriodTypeTP.RuleValidityPeriodType validityType =(RuleValidityPeriodTypeTP.RuleValidityPeriodType)RuleValidityPeriodTypeTP.def.findByCode(validityTypeOrc);
				ruleToFill.setValidityType(validityType);
			}
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}





	}


	/**
	 * Unlike the item variant, there is no version comparison here. After a load failure expr
	 * stays null and the code falls through to the empty-list marking.
	 */
	public static void RuleIdToRelationExpressions(String ruleIdOrc,
			Integer verIdOrc, Relation trgObj) {
		RelationExpression expr = null;

		if (ruleIdOrc != null && verIdOrc != null) {
			String objName = pcExpressionToObjName(ruleIdOrc,verIdOrc);
			try {
				expr = (RelationExpression)DataMap.findOrLoad(RelationExpression.class, objName);
			} catch ( Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			if (expr != null) {
				if ((expr.getisActive() != null) &&
				    ((expr.getisActive()).compareTo("0") == 0))  {
					return;
				}
				trgObj.addEXPRESSIONs(expr);
				return;
			}
		}

                Attribute atr = Utils.requireAttribute(Relation.class, "EXPRESSIONs");
                if (!trgObj.isDetermined(atr)) {
                        trgObj.setEXPRESSIONs( EpiCollections.EMPTY_LISTSET);
                }

	}

	public static void RuleIdAndRuleTypeToOnSuccess(String ruleIdOrc,
			String refTypeOrc, Integer verIdOrc, PcExpression trgObj) {

		// Only rows with ref type "OS" feed OnSuccess; "OF" rows go to OnFailure below.
		if ((refTypeOrc != null) && (refTypeOrc.equals("OS")) &&
		    (verIdOrc != null))  {
			PcExpression expr = RuleIdToExpressions(ruleIdOrc,verIdOrc);
			if (expr != null) {
				trgObj.addOnSuccess(expr);
				return;
			}
		}

		Attribute atr = Utils.requireAttribute(PcExpression.class, "OnSuccess");
		if (!trgObj.isDetermined(atr)) {
		        trgObj.setOnSuccess( EpiCollections.EMPTY_LISTSET);
		}
	}

	public static void RuleIdAndRuleTypeToOnFailure(String ruleIdOrc,
			String refTypeOrc, Integer verIdOrc, PcExpression trgObj) {

		if ((refTypeOrc != null) && (refTypeOrc.equals("OF")) &&
		    (verIdOrc != null))  {
			PcExpression expr = RuleIdToExpressions(ruleIdOrc,verIdOrc);
			if (expr != null) {
				trgObj.addOnFailure(expr);
				return;
			}
		}

		Attribute atr = Utils.requireAttribute(PcExpression.class, "OnFailure");
		if (!trgObj.isDetermined(atr)) {
		        trgObj.setOnFailure( EpiCollections.EMPTY_LISTSET);
		}
	}

	/**
	 * refTypeOrc must not be null. For "OS" and "OF", verIdOrc must not be null either. Unknown
	 * types return null.
	 */
	public static Class RefIdAndRefTypeToClassName(String refIdOrc,
			String refTypeOrc, Integer verIdOrc) {

		if (refTypeOrc.equals("IT")) {
			return ItemExpression.class;
		}
		if (refTypeOrc.equals("RE")) {
			return RelationExpression.class;
		}
		if (refTypeOrc.equals("OS") || refTypeOrc.equals("OF")) {
			try {
				return Class.forName(PcExpression.getClassName(refIdOrc,verIdOrc.intValue()));
			}catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		}
		return null;
	}

	public static void IdToRefIdAndRefTypeOF(String id, int verId, TBPCRULES trgObj) {

		trgObj.setREFID(id);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}
		trgObj.setREF_TYPE("OF");

	}

	public static void IdToRefIdAndRefTypeOS(String id, int verId, TBPCRULES trgObj) {

		trgObj.setREFID(id);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}
		trgObj.setREF_TYPE("OS");

	}

	/**
	 * "IT" rows carry no version, so PCVERSION_ID is left as it is.
	 */
	public static void IdToRefIdAndRefTypeIT(String cId, TBPCRULES trgObj) {

		trgObj.setREFID(cId);
		trgObj.setREF_TYPE("IT");

	}

	public static void IdToRefIdAndRefTypeRE(String relId, int verId, TBPCRULES trgObj) {

		trgObj.setREFID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}
		trgObj.setREF_TYPE("RE");

	}

	public static String ChargeEventTabletoObject(String evtCodeOrc,
			String relIdOrc, Integer verIdOrc) {

		// The name joins relation id, event code and version with "__". ChargeEventObjecttoTable
		// reads the parts back in the same order.
		return  relIdOrc + "__" + evtCodeOrc + "__" + Utils.strCast(verIdOrc);
	}

	public static void ChargeEventObjecttoTable(String objName,
			TBCHARGE_EVENT trgObj) throws Exception {
		try {
		        String[] threeKeys = objNameToThreeKeys(objName);
			trgObj.setRELATION_ID(threeKeys[0]);
			trgObj.setEVENT_CODE(threeKeys[1]);
			// The third part must parse as an integer; a NumberFormatException reaches the caller.
			trgObj.setPCVERSION_ID(new Integer(threeKeys[2]));
		}
		catch ( Exception e) {
		        throw e;
		}
	}

	public static void chargeEventTableToPCCHARGE_RELATION(String relIdOrc,
			String evtCodeOrc, Integer verIdOrc, ChargeRelation trgObj) {
		PcChargeEvent chgEvt = null;

		if (relIdOrc != null && evtCodeOrc != null && verIdOrc != null) {
			// Uses the same key layout as ChargeEventTabletoObject.
			String objName = relIdOrc + "__" + evtCodeOrc + "__" + Utils.strCast(verIdOrc);
			try {
				chgEvt = (PcChargeEvent)DataMap.findOrLoad(PcChargeEvent.class, objName);
			} catch ( Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			trgObj.addCHARGE_EVENTs(chgEvt);
			return;
		}

                Attribute atr = Utils.requireAttribute(ChargeRelation.class, "CHARGE_EVENTs");
                if (!trgObj.isDetermined(atr)) {
                        trgObj.setCHARGE_EVENTs( EpiCollections.EMPTY_LISTSET);
                }
	}

	public static String SLA_CATEGORYtoObject(String cIdOrc,
			String catCodeOrc, Integer verIdOrc) {

		// The layout is category id, category code, version; ObjectToSLA_CATEGORY reads it in that
		// order.
		return cIdOrc + "__" + catCodeOrc + "__" + Utils.strCast(verIdOrc) ;
	}

	public static void ObjectToSLA_CATEGORY(String objName,
			TBSLA_CATEGORY trgObj) throws Exception {
		try {
		        String[] threeKeys = objNameToThreeKeys(objName);
			trgObj.setCID(threeKeys[0]);
			trgObj.setCATEGORY_CODE(threeKeys[1]);
			trgObj.setPCVERSION_ID(new Integer(threeKeys[2]));
		}
		catch ( Exception e) {
		        throw e;
		}

	}

	public static void slaCategoryTableToPCSLA(String cIdOrc,
			String catCodeOrc, Integer verIdOrc, PcSla trgObj) {
		PcSlaCategory slaCat = null;

		if (cIdOrc != null && catCodeOrc != null && verIdOrc != null) {
			String objName = cIdOrc + "__" + catCodeOrc + "__" + Utils.strCast(verIdOrc) ;
			try {
				slaCat = (PcSlaCategory)DataMap.findOrLoad(PcSlaCategory.class, objName);
			} catch ( Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			trgObj.addSLA_CATEGORYs(slaCat);
			return;
		}

                Attribute atr = Utils.requireAttribute(PcSlaCategory.class, "SLA_CATEGORYs");
                if (!trgObj.isDetermined(atr)) {
                        trgObj.setSLA_CATEGORYs( EpiCollections.EMPTY_LISTSET);
                }
	}

	public static Boolean strToBoolObj(String io_str) {
	        boolean b = strToBool(io_str);
	        Boolean bObj = (b ? Boolean.TRUE : Boolean.FALSE);
	        return bObj;
	}

	public static boolean strToBool(String io_str) {
	        // The comparison is case-sensitive and exact; " 1" and "true" are false.
	        if (io_str != null && (io_str.equals("1"))) {
		        return true;
	        }

	        return false;
	}

	public static Boolean strYToBoolObj(String io_str) {
	        // Case-sensitive, so "y" is false.
	        if (io_str != null && (io_str.equals("Y"))) {
		        return Boolean.TRUE;
	        }

	        return Boolean.FALSE;
	}

	public static boolean strYToBool(String io_str) {
	        if (io_str != null && (io_str.equals("Y"))) {
		        return true;
	        }

	        return false;
	}

	public static String boolObjToStr(Boolean bObj) {

	        // A null Boolean is written as "0".
	        if (bObj == null) {
		        return boolToStr(false);
	        }
	        return boolToStr(bObj.booleanValue());
	}

	public static String boolToStr(boolean io_bool) {

	        if (io_bool) {
		        return "1";
	        }
	        return "0";
	}

	/**
	 * Produces "Y" or "N", the format strYToBool reads.
	 */
	public static String boolToStrY(boolean io_bool) {

	        if (io_bool) {
		        return "Y";
	        }
	        return "N";
	}

	public static PcCatalogItem contextToContextItem(String contextOrc) {

		if (contextOrc != null) {

			return PcCatalogItem.getCatalogItemByKey(contextOrc);

		}

		return null;
	}

	public static String TBRELETIONtoObject(Integer verIdOrc,
			String relIdOrc) {


                return createObjNameWithVerMgr(relIdOrc,verIdOrc);
	}

        public static void TempToTBRELATION(String objName,TBRELATION trgObj) throws Exception {

		try {
		        // The two-part name is the relation id followed by the version.
		        String[] twoKeys = objNameToTwoKeys(objName);
			trgObj.setRELATION_ID(twoKeys[0]);
			trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
		}
		catch(Exception e) {
		        throw e;
		}
	}


	public static void ObjectToTBRELATION(String objName,TBRELATION trgObj) throws Exception {

		try {
		        String[] threeKeys = objNameToThreeKeys(objName);
			trgObj.setRELATION_ID(threeKeys[0]);
			trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
		}
		catch( Exception e) {
		        throw e;
		}
	}


	public static void ItemDispPropIteratorToTBRelationProperty(String relId, int verId, TBITEM_DISPLAY_PROP trgObj) {

		trgObj.setRELATION_ID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}

	}



	public static void PCRelationToTBRelationProperty(String relId, int verId, TBRELATION_PROP trgObj) {

		trgObj.setRELATION_ID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}

	}


	public static void RefinedRelationToPCRelationGetOriginal(String relId, int verId, TBREFINED_RELATION trgObj) {

		trgObj.setRELATION_ID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}

	}


	public static void Refined_relationToPCRELATIONgetObg(String refRelIdOrc, Relation tmpObj) {

                Relation rel;
		if (refRelIdOrc != null) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			// With no specified version, the relation is taken by key; otherwise it is taken at
			// that version.
			if (versionId == -2147483647) {
			        rel = Relation.getRelationByKey(refRelIdOrc);
			}
			else {
			        rel = Relation.getRelationByRidDBVidAndSpecificVid(refRelIdOrc, -2147483647, versionId);
			}
			tmpObj.setORIGINAL_RELATION(rel);
		}
		else {
		tmpObj.setORIGINAL_RELATION(null);
		}

	}

	public static String TBRefinedRelationtoObject(String cIdOrc,
			Integer verIdOrc) {

                return createObjNameWithVerMgr(cIdOrc,verIdOrc);
	}

	public static void IteratorToTBchargeEvent(String relId, int verId, TBCHARGE_EVENT trgObj) {

		trgObj.setRELATION_ID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}

	}

	public static void sourceRelationIdtoRelationObj(String relIdOrc,Integer verIdOrc,SourceItem tmpObj)
	{
		Relation rel = null;

		if ((relIdOrc != null) && (verIdOrc != null)) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			// With no specified version, the row's own version is used, and a deleted relation is
			// replaced by null.
			if (versionId == -2147483647) {
			        rel = Relation.getRelationByRidAndVid(relIdOrc, verIdOrc);
				if (rel.getIsDeletedVal() == BooleanValTP.TRUE) {
				        rel = null;
				}
			}
			else {
			        rel = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647, versionId);
			}
		}

		tmpObj.setRELATION(rel);
	}

	public static void PCrelationtoPCsourceRelationId(Relation rel,TBSOURCE_ITEM trgObj) {
		if (rel != null) {
		        int verId;
			trgObj.setRELATION_ID(rel.getRelationIdVal());
			if ((verId = rel.getVersionIdVal()) == -2147483647) {
				trgObj.setPCVERSION_ID(null);
		        }
		        else {
			        trgObj.setPCVERSION_ID(new Integer(verId));
		        }
		}
		else {
		        // A null relation clears both columns.
		        trgObj.setRELATION_ID(null);
			trgObj.setPCVERSION_ID(null); 
		}
	}

	public static void IteratorToSourceItemTable(String relId, int verId, TBSOURCE_ITEM trgObj) {

		trgObj.setRELATION_ID(relId);
		if (verId == -2147483647) {
			trgObj.setPCVERSION_ID(null);
		}
		else {
			trgObj.setPCVERSION_ID(new Integer(verId));
		}

	}

	public static void IteratorToPCESortEntityTable(String parrootId,
			int parversionId, String parpreviousRelationId,
			String parrelationId, PCE_SORT_ENTITY objPCE_SORT_ENTITY) {
		objPCE_SORT_ENTITY.setCONTEXT_ID(parrootId);
		if (parversionId == -2147483647) {
			objPCE_SORT_ENTITY.setPCVERSION_ID(null);
		}
		else {
			objPCE_SORT_ENTITY.setPCVERSION_ID(new Integer(parversionId));
		}
		objPCE_SORT_ENTITY.setPARENT_CONTEXT_RELATION_ID(parpreviousRelationId);
		objPCE_SORT_ENTITY.setSORT_ENTITY_RELATION_ID(parrelationId);
	}

	public static void PCESortEntityTableToSortOrderBySalesChannels(String parSALES_CHANNEL_CODE, Integer parSORT_ORDER,Relation objRelation )
	{
        // A row missing either the code or the order replaces sortOrderSTRINGs with an empty list.
        // sortOrderBySalesChannels keeps the entries added before.
        if ((parSALES_CHANNEL_CODE != null) && (parSORT_ORDER != null)) {
        	objRelation.sortOrderBySalesChannels.put(parSALES_CHANNEL_CODE, parSORT_ORDER);
            objRelation.addsortOrderSTRINGs(parSALES_CHANNEL_CODE);
        }
        else {
            objRelation.setsortOrderSTRINGs( EpiCollections.EMPTY_LISTSET);

        }

	}



	public static String TbSLatoObject(String cIdOrc, Integer verIdOrc) {

		return createObjNameWithVerMgr(cIdOrc,verIdOrc);
	}

	public static String tbComponentToObjName(String cIdOrc, Integer verIdOrc) {

	        return createObjNameWithVerMgr(cIdOrc,verIdOrc);

	}

	public static String TBProductToObj(String cIdOrc, Integer verIdOrc) {
	return createObjNameWithVerMgr(cIdOrc,verIdOrc);
	}

	public static String tbPricePlanToObjName(String cIdOrc, Integer verIdOrc)
	{
		return createObjNameWithVerMgr(cIdOrc,verIdOrc);
	}

}
