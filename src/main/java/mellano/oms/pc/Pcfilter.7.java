package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.db.TBBILL_VAL_MAP;
import mellano.oms.pc.db.TBCATEGORY_CHANNEL;
import mellano.oms.pc.db.TBENTITY_CHANNEL;
import mellano.oms.pc.db.TBENTITY_NAME;
import mellano.oms.pc.db.TBITEM_CATEGORIES_CRITERIA;
import mellano.oms.pc.db.TBITEM_CATEGORY_FEATURES;
import mellano.oms.pc.db.TBOFFER_MARKETING_PARAMETER;

/**
 * Pcfilter
 * 
 * The PcFilter is a conversion filter and executeFunction For Entities and DB
 * 
 * Type Definitions.
 * 
 * Functions will be equivalent in Type(Map) and Filter
 * 
 */
public class Pcfilter implements ValueMapFilter {

	// ////////////////////////////////////////////////////////////////////////
	// TBBILL_VAL_MAP
	// /////////////////////////////////////////////////////////////////////////

	/**************************************************************************************************************
	 * For single filed
	 * 
	 * @param parDOMAIN_NAME
	 *            The attribute parDOMAIN_NAME
	 * @param parCODE
	 *            The attribute parCODE
	 * @param parBILL_DOMAIN_NAME
	 *            The attribute parBILL_DOMAIN_NAME
	 * @return the string representation
	 **************************************************************************************************************/
	public static String TBBILL_VAL_MAPtoObject(String parDOMAIN_NAME, String parCODE, String parBILL_DOMAIN_NAME) {
		String obj;

		try {
			// The part order must match the indices read back in ObjectToTBBILL_VAL_MAP, so "D1",
			// "7", "B2" give "D1__7__B2". A null part is concatenated as the text "null" and is
			// not rejected.
			obj = parDOMAIN_NAME + "__" + parCODE + "__" + parBILL_DOMAIN_NAME;

		} // end try

		catch (Exception ex) {
			obj = null;
			// Failures are reported on the session message stack instead of being thrown. Callers
			// get null and must check the stack for the cause.
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return obj;
	}

	/**************************************************************************************************************
	 * For single field
	 * 
	 * @param parObjName
	 *            The filtered string for input
	 * @param objTBBILL_VAL_MAP
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void ObjectToTBBILL_VAL_MAP(String parObjName, TBBILL_VAL_MAP objTBBILL_VAL_MAP) {
		try {
			// The parts come back in the order TBBILL_VAL_MAPtoObject wrote them: index 0 is the
			// domain name, 1 the code and 2 the bill domain name.
			String[] arr = objNameToThreeKeys(parObjName);

			// The setters run one after another. If a later step throws, the fields already set
			// stay on the row, and the failure is only reported as message 3009.
			objTBBILL_VAL_MAP.setDOMAIN_NAME(arr[0]);
			objTBBILL_VAL_MAP.setDISCRETE_CODE(arr[1]);
			objTBBILL_VAL_MAP.setBILL_DOMAIN_NAME(arr[2]);

		} // end try

		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Category lookup utilities
	// /////////////////////////////////////////////////////////////////////////

	private static PcCategory getCategoryObj(String parCATEGORY_ID) {
		// This is the pattern of the lookup helpers in this section. They load by id through
		// DataMap.findOrLoad. On any exception, including a failed cast, they push message 3009
		// and return null. A null result therefore covers both "not loaded" and "failed", and
		// callers treat both alike.
		PcCategory category = null;
		try {
			category = (PcCategory) DataMap.findOrLoad(PcCategory.class, parCATEGORY_ID);
		} // end try
		catch (Exception ex) {
			category = null;
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return category;
	}

	private static PcCategoryToCategory getCategoryToCategoryObj(String parCATEGORY_RELATION_ID) {
		PcCategoryToCategory objCategoryToCategory = null;
		try {
			objCategoryToCategory = (PcCategoryToCategory) DataMap.findOrLoad(PcCategoryToCategory.class,
					parCATEGORY_RELATION_ID);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return objCategoryToCategory;

	}

	private static PcCategoryFeature getCategoryFeatureObj(String parCATEGORY_FEATURE_ID) {
		PcCategoryFeature catFeature = null;
		try {
			catFeature = (PcCategoryFeature) DataMap.findOrLoad(PcCategoryFeature.class, parCATEGORY_FEATURE_ID);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return catFeature;
	}

	private static PcCategoryCriteria getCategoryCriteriaObj(String parCATEGORY_CRITERIA_ID) {
		PcCategoryCriteria catCriteria = null;
		try {

			catCriteria = (PcCategoryCriteria) DataMap.findOrLoad(PcCategoryCriteria.class, parCATEGORY_CRITERIA_ID);

		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return catCriteria;
	}

	private static PcCriteria getCriteriaObj(String parCRITERIA_ID) {
		PcCriteria objCriteria = null;
		try {
			objCriteria = (PcCriteria) DataMap.findOrLoad(PcCriteria.class, parCRITERIA_ID);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return objCriteria;
	}

	private static PcFeature getFeatureObj(String parFEATURE_ID) {
		PcFeature objFeature = null;
		try {
			objFeature = (PcFeature) DataMap.findOrLoad(PcFeature.class, parFEATURE_ID);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return objFeature;
	}

	private static PcMarketingParameter getMarketingParameterObj(String parPARAMETER_ID) {
		PcMarketingParameter objMarketingParameter = null;
		try {
			objMarketingParameter = (PcMarketingParameter) DataMap.findOrLoad(PcMarketingParameter.class,
					parPARAMETER_ID);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return objMarketingParameter;
	}

	private static PcEntityName getEntityNameObj(String parENTITY_TYPE, String parLANGUAGE_ID, String parENTITY_ID) {
		PcEntityName categoryAttrName = null;
		try {
			// object name is ENTITY_ID__ENTITY_TYPE__LANGUAGE_ID
			String objName = parENTITY_ID + "__" + parENTITY_TYPE + "__" + parLANGUAGE_ID;
			// The name puts the entity id first even though the parameters list the type first. It
			// must match TBCATEGORY_ATTR_NANEtoPcCategoryAttrName and the indices read in
			// PcCategoryAttrNameToTBCATEGORY_ATTR_NANE. For example, type "CAT", language "EN" and
			// id "C1" give "C1__CAT__EN".
			categoryAttrName = (PcEntityName) DataMap.findOrLoad(PcEntityName.class, objName);
		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return categoryAttrName;
	}

	// ////////////////////////////////////////////////////////////////////////
	// TBENTITY_NAME
	// /////////////////////////////////////////////////////////////////////////

	/**************************************************************************************************************
	 * Filter PcCategoryAttrName to TBCATEGORY_ATTR_NANE
	 * 
	 * @param parObjName
	 *            The attribute parObjName
	 * @param objTBENTITY_NAME
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void PcCategoryAttrNameToTBCATEGORY_ATTR_NANE(String parObjName, TBENTITY_NAME objTBENTITY_NAME) {

		try {
			// Index 0 is the entity id, 1 the entity type and 2 the language id, matching the name
			// built by TBCATEGORY_ATTR_NANEtoPcCategoryAttrName.
			String[] arr = objNameToThreeKeys(parObjName);

			objTBENTITY_NAME.setENTITY_ID(arr[0]);
			objTBENTITY_NAME.setENTITY_TYPE(arr[1]);
			objTBENTITY_NAME.setLANGUAGE_ID(arr[2]);

		} // end try
		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**************************************************************************************************************
	 * Filter objName to PcCategoryAttrName
	 * 
	 * @param parENTITY_TYPE
	 *            The attribute parENTITY_TYPE
	 * @param parLANGUAGE_ID
	 *            The attribute parLANGUAGE_ID
	 * @param parENTITY_ID
	 *            The attribute parENTITY_ID
	 * @return the string representation
	 **************************************************************************************************************/
	public static String TBCATEGORY_ATTR_NANEtoPcCategoryAttrName(String parENTITY_TYPE, String parLANGUAGE_ID,
			String parENTITY_ID) {
		String obj;

		// This uses the same key layout as getEntityNameObj, so changing the order here breaks
		// lookups of names built there. No part is checked, and a null becomes the text "null".
		obj = parENTITY_ID + "__" + parENTITY_TYPE + "__" + parLANGUAGE_ID;

		return obj;
	}

	public static void PcCategoryChannelToTBCATEGORY_CHANNEL(String parObjName, TBCATEGORY_CHANNEL objTBCATEGORY_CHANNEL) {

		try {
			// Index 0 is the category id and 1 the channel code, matching
			// TBCATEGORY_CHANNELtoPcCategoryChannel. For example, "C1__WEB" sets CATEGORY_ID to
			// "C1" and CHANNEL_CODE to "WEB".
			String[] arr = objNameToTwoKeys(parObjName);

			objTBCATEGORY_CHANNEL.setCATEGORY_ID(arr[0]);
			objTBCATEGORY_CHANNEL.setCHANNEL_CODE(arr[1]);

		} // end try

		catch (Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public static String TBCATEGORY_CHANNELtoPcCategoryChannel(String parCATEGORY_ID, String parCHANNEL_CODE) {
		String obj;

		// The order must stay category id then channel code so that
		// PcCategoryChannelToTBCATEGORY_CHANNEL reads the parts back correctly.
		obj = parCATEGORY_ID + "__" + parCHANNEL_CODE;

		return obj;
	}

	public static void categoryIdToCategoryChannel(String parCATEGORY_ID, PcCategoryChannel objPcCategoryChannel) {

		PcCategory category = null;

		// A null id, or a category that cannot be loaded, leaves the target's category unchanged.
		// The null case is silent, and only a load failure leaves message 3009.
		if (parCATEGORY_ID != null) {
			try {
				category = getCategoryObj(parCATEGORY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			if (category != null) {
				objPcCategoryChannel.setCategoryVal(category);
			}
		}
	}

	public static void categoryChannelToCategoryId(PcCategory parcategory,
			TBCATEGORY_CHANNEL objTBCATEGORY_CHANNEL) {
		// parcategory must not be null. Nothing here catches the resulting exception.
		objTBCATEGORY_CHANNEL.setCATEGORY_ID(parcategory.getCategoryIdVal());
	}

	public static void channelCodeToCategoryChannel(String parCHANNEL_CODE, PcCategoryChannel objPcCategoryChannel) {

		OmsalesChannelRef channel = null;

		// Failures of getChannelObj are caught here and reported as message 3009. If the code is
		// null or the lookup fails, the target's channel is left unchanged.
		if (parCHANNEL_CODE != null) {
			try {

				channel = OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

		}
		if (channel != null) {
			objPcCategoryChannel.setchannel(channel);
		}
	}

	public static void categoryChannelToChannelCode(OmsalesChannelRef parchannel,
			TBCATEGORY_CHANNEL objTBCATEGORY_CHANNEL) {

		// parchannel must not be null. Nothing here catches the resulting exception.
		objTBCATEGORY_CHANNEL.setCHANNEL_CODE(parchannel.getSalesChannelCode());

	}

	public static void categoryAttrNameToPcCategory(String parENTITY_TYPE, String parLANGUAGE_ID, String parENTITY_ID,
			PcCategory objPcCategory) {

		PcEntityName entityName = null;

		// All three keys are required. If any is null, the lookup is skipped instead of searching
		// for a name containing the text "null", and no name is added.
		if (parENTITY_TYPE != null && parLANGUAGE_ID != null && parENTITY_ID != null) {

			try {
				entityName = getEntityNameObj(parENTITY_TYPE, parLANGUAGE_ID, parENTITY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (entityName != null) {
				objPcCategory.addNAMEs(entityName);
			}

		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parcategoryId
	 *            The attribute parcategoryId
	 * @param parentity_type
	 *            The attribute parentity_type
	 * @param objTBENTITY_NAME
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorCategoryAttrName_Category(String parcategoryId, String parentity_type,
			TBENTITY_NAME objTBENTITY_NAME) {

		// Only the entity id and type are filled. The language id and other fields of the row keep
		// their current values.
		objTBENTITY_NAME.setENTITY_ID(parcategoryId);
		objTBENTITY_NAME.setENTITY_TYPE(parentity_type);

	}

	/**************************************************************************************************************
	 * 
	 * @param parcriterionId
	 *            The attribute parcriterionId
	 * @param parentity_type
	 *            The attribute parentity_type
	 * @param objTBENTITY_NAME
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorCategoryAttrName_Criteria(String parcriterionId, String parentity_type,
			TBENTITY_NAME objTBENTITY_NAME) {

		objTBENTITY_NAME.setENTITY_ID(parcriterionId);
		objTBENTITY_NAME.setENTITY_TYPE(parentity_type);

	}

	/**************************************************************************************************************
	 * 
	 * @param parcId
	 *            The attribute parcId
	 * @param parversionId
	 *            The attribute parversionId
	 * @param objTBOFFER_MARKETING_PARAMETER
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorOfferMarketingParameter_ProductOfferDefinition(String parcId, int parversionId,
			TBOFFER_MARKETING_PARAMETER objTBOFFER_MARKETING_PARAMETER) {

		objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(parcId);
		// The int version is boxed for the Integer setter. A primitive cannot be null, so
		// VERSION_ID is always set.
		objTBOFFER_MARKETING_PARAMETER.setVERSION_ID(new Integer(parversionId));

	}

	/**************************************************************************************************************
	 * 
	 * @param parcategoryRelationId
	 *            The attribute parcategoryRelationId
	 * @param parcId
	 *            The attribute parcId
	 * @param parversionId
	 *            The attribute parversionId
	 * @param objTBITEM_CATEGORY_FEATURES
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorCategoryFeature_ItemCategory(String parcategoryRelationId, String parcId,
			int parversionId, TBITEM_CATEGORY_FEATURES objTBITEM_CATEGORY_FEATURES) {

		// Only the relation id, cid and version are filled. Other columns of the row keep their
		// current values.
		objTBITEM_CATEGORY_FEATURES.setCATEGORY_RELATION_ID(parcategoryRelationId);
		objTBITEM_CATEGORY_FEATURES.setCID(parcId);
		objTBITEM_CATEGORY_FEATURES.setVERSION_ID(new Integer(parversionId));
	}

	/**************************************************************************************************************
	 * 
	 * @param parcategoryRelationId
	 *            The attribute parcategoryRelationId
	 * @param parcId
	 *            The attribute parcId
	 * @param parversionId
	 *            The attribute parversionId
	 * @param objTBITEM_CATEGORIES_CRITERIA
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorCategoryCriteria_ItemCategory(String parcategoryRelationId, String parcId,
			int parversionId, TBITEM_CATEGORIES_CRITERIA objTBITEM_CATEGORIES_CRITERIA) {

		objTBITEM_CATEGORIES_CRITERIA.setCATEGORY_RELATION_ID(parcategoryRelationId);
		objTBITEM_CATEGORIES_CRITERIA.setCID(parcId);
		objTBITEM_CATEGORIES_CRITERIA.setVERSION_ID(new Integer(parversionId));
	}

	/**************************************************************************************************************
	 * 
	 * @param parentityId
	 *            The attribute parentityId
	 * @param parversionId
	 *            The attribute parversionId
	 * @param parentity_type
	 *            The attribute parentity_type
	 * @param objTBENTITY_CHANNEL
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void IteratorToEntity_Channel(String parentityId, int parversionId, String parentity_type,
			TBENTITY_CHANNEL objTBENTITY_CHANNEL) {

		// ENTITY_VERSION_ID comes from a primitive int, so it is never null here.
		objTBENTITY_CHANNEL.setENTITY_ID(parentityId);
		objTBENTITY_CHANNEL.setENTITY_VERSION_ID(new Integer(parversionId));
		objTBENTITY_CHANNEL.setENTITY_TYPE(parentity_type);

	}

	/**************************************************************************************************************
	 * 
	 * @param parCATEGORY_ID
	 *            The attribute parCATEGORY_ID
	 * @param objPcCategoryCriteria
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryIdToCategoryCriteria(String parCATEGORY_ID, PcCategoryCriteria objPcCategoryCriteria) {

		PcCategory category = null;

		if (parCATEGORY_ID != null) {

			// Category
			try {
				category = getCategoryObj(parCATEGORY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (category != null) {
				objPcCategoryCriteria.setcategory(category);
			}
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parcategory
	 *            The attribute parcategory
	 * @return the string representation
	 **************************************************************************************************************/
	public static String categoryToCategoryId(PcCategory parcategory) {
		// The argument must not be null. This getter, and the similar one-line getters below, do
		// not catch the exception.
		return parcategory.getCategoryIdVal();
	}

	/**************************************************************************************************************
	 * 
	 * @param parCRITERION_ID
	 *            The attribute parCRITERION_ID
	 * @param objPcCategoryCriteria
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void criteriaIdToCategoryCriteria(String parCRITERION_ID, PcCategoryCriteria objPcCategoryCriteria) {

		PcCriteria criteria = null;

		if (parCRITERION_ID != null) {
			try {
				criteria = getCriteriaObj(parCRITERION_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (criteria != null) {
				objPcCategoryCriteria.setcriteria(criteria);
			}
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parcriteria
	 *            The attribute parcriteria
	 * @return the string representation
	 **************************************************************************************************************/
	public static String criteriaToCriteriaId(PcCriteria parcriteria) {
		return parcriteria.getcriterionId();
	}

	/**************************************************************************************************************
	 * 
	 * @param parCATEGORY_ID
	 *            The attribute parCATEGORY_ID
	 * @param objPcCategoryFeature
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryIdToCategoryFeature(String parCATEGORY_ID, PcCategoryFeature objPcCategoryFeature) {

		PcCategory category = null;

		if (parCATEGORY_ID != null) {

			// Category
			try {
				category = getCategoryObj(parCATEGORY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (category != null) {
				objPcCategoryFeature.setcategory(category);
			}
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parfeature
	 *            The attribute parfeature
	 * @return the string representation
	 **************************************************************************************************************/
	public static String featureToFeatureId(PcFeature parfeature) {
		return parfeature.getFeatureIdVal();
	}

	/**************************************************************************************************************
	 * 
	 * @param parFEATURE_ID
	 *            The attribute parFEATURE_ID
	 * @param objPcCategoryFeature
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void featureIdToCategoryFeature(String parFEATURE_ID, PcCategoryFeature objPcCategoryFeature) {

		PcFeature feature = null;

		if (parFEATURE_ID != null) {
			try {
				feature = getFeatureObj(parFEATURE_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (feature != null) {
				objPcCategoryFeature.setfeature(feature);
			}
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parENTITY_TYPE
	 *            The attribute parENTITY_TYPE
	 * @param parLANGUAGE_ID
	 *            The attribute parLANGUAGE_ID
	 * @param parENTITY_ID
	 *            The attribute parENTITY_ID
	 * @param objPcCriteria
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryAttrNameToPcCriteria(String parENTITY_TYPE, String parLANGUAGE_ID, String parENTITY_ID,
			PcCriteria objPcCriteria) {

		PcEntityName categoryAttrName = null;

		if (parENTITY_TYPE != null && parLANGUAGE_ID != null && parENTITY_ID != null) {

			try {
				categoryAttrName = getEntityNameObj(parENTITY_TYPE, parLANGUAGE_ID, parENTITY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (categoryAttrName != null) {
				objPcCriteria.addNAMEs(categoryAttrName);
			}

		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parENTITY_TYPE
	 *            The attribute parENTITY_TYPE
	 * @param parLANGUAGE_ID
	 *            The attribute parLANGUAGE_ID
	 * @param parENTITY_ID
	 *            The attribute parENTITY_ID
	 * @param objPcFeature
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryAttrNameToPcFeature(String parENTITY_TYPE, String parLANGUAGE_ID, String parENTITY_ID,
			PcFeature objPcFeature) {

		PcEntityName categoryAttrName = null;

		if (parENTITY_TYPE != null && parLANGUAGE_ID != null && parENTITY_ID != null) {

			try {
				categoryAttrName = getEntityNameObj(parENTITY_TYPE, parLANGUAGE_ID, parENTITY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (categoryAttrName != null) {
				objPcFeature.addNAMEs(categoryAttrName);
			}

		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parENTITY_TYPE
	 *            The attribute parENTITY_TYPE
	 * @param parLANGUAGE_ID
	 *            The attribute parLANGUAGE_ID
	 * @param parENTITY_ID
	 *            The attribute parENTITY_ID
	 * @param objPcMarketingParameter
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void CategoryAttrNameToPcMarketingParameter(String parENTITY_TYPE, String parLANGUAGE_ID,
			String parENTITY_ID, PcMarketingParameter objPcMarketingParameter) {

		PcEntityName categoryAttrName = null;

		if (parENTITY_TYPE != null && parLANGUAGE_ID != null && parENTITY_ID != null) {

			try {
				categoryAttrName = getEntityNameObj(parENTITY_TYPE, parLANGUAGE_ID, parENTITY_ID);
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			if (categoryAttrName != null) {
				objPcMarketingParameter.addNAMEs(categoryAttrName);
			}

		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parCODE
	 *            The attribute parCODE
	 * @param objPcItemDisplayProp
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void channelIdToPcItemDisplayProp(String parCODE, PcItemDisplayProp objPcItemDisplayProp) {

		OmsalesChannelRef channel = null;

		if (parCODE != null) {
			// There is no try/catch here, unlike channelCodeToCategoryChannel. An exception from
			// getChannelObj reaches the caller instead of the message stack. The same holds for
			// channelIdToRelation, channelIdToOffer, channelIdToProduct and channelIdToComponent.
			channel = OmsalesChannelRef.getChannelObj(parCODE);
		}
		if (channel != null) {
			objPcItemDisplayProp.setChannelVal(channel);
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parPARAMETER_ID
	 *            The attribute parPARAMETER_ID
	 * @param objPcOfferMarketingParameter
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void marketingParameterIdToPcOfferMarketingParameter(String parPARAMETER_ID,
			PcOfferMarketingParameter objPcOfferMarketingParameter) {

		PcMarketingParameter parameter = null;

		if (parPARAMETER_ID != null) {
			// getMarketingParameterObj reports its own failures and returns null, so a failed load
			// just leaves the target without a marketing parameter.
			parameter = getMarketingParameterObj(parPARAMETER_ID);
		}

		if (parameter != null) {
			objPcOfferMarketingParameter.setmarketingParameter(parameter);
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parOFFER_ID
	 *            The attribute parOFFER_ID
	 * @param parVERSION_ID
	 *            The attribute parVERSION_ID
	 * @param parPARAMETER_ID
	 *            The attribute parPARAMETER_ID
	 * @param parPARAMETER_VALUE
	 *            The attribute parPARAMETER_VALUE
	 * @return the string representation
	 **************************************************************************************************************/
	public static String createObjNameForPcOfferMarketingParameter(String parOFFER_ID, Integer parVERSION_ID,
			String parPARAMETER_ID, String parPARAMETER_VALUE) {
		// This is a four-part name: offer id, version, parameter id, parameter value. The Integer
		// version is written as its decimal text, so "O1", 3, "P1", "X" give "O1__3__P1__X". A
		// null part is written as the text "null".
		String obj = parOFFER_ID + "__" + parVERSION_ID + "__" + parPARAMETER_ID + "__" + parPARAMETER_VALUE;
		return obj;
	}

	/**************************************************************************************************************
	 * 
	 * @param parOFFER_ID
	 *            The attribute parOFFER_ID
	 * @param parVERSION_ID
	 *            The attribute parVERSION_ID
	 * @param parPARAMETER_ID
	 *            The attribute parPARAMETER_ID
	 * @param parPARAMETER_VALUE
	 *            The attribute parPARAMETER_VALUE
	 * @param objProductOfferDefinition
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void offerMarketingParameterToProductOfferDefinition(String parOFFER_ID, Integer parVERSION_ID,
			String parPARAMETER_ID, String parPARAMETER_VALUE, ProductOfferDefinition objProductOfferDefinition) {

		PcOfferMarketingParameter parameter = null;

		// All four parts are required. If any is null, nothing is looked up and no parameter is
		// added to the offer.
		if (parOFFER_ID != null && parVERSION_ID != null && parPARAMETER_ID != null && parPARAMETER_VALUE != null) {

			try {
				// This must build exactly the same name as
				// createObjNameForPcOfferMarketingParameter, or the parameter stored under that
				// name is not found.
				String objName = parOFFER_ID + "__" + parVERSION_ID + "__" + parPARAMETER_ID + "__"
						+ parPARAMETER_VALUE;
				parameter = (PcOfferMarketingParameter) DataMap.findOrLoad(PcOfferMarketingParameter.class, objName);

			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			if (parameter != null) {
				objProductOfferDefinition.addmarketingParameters(parameter);
			}
		}
	}

	/**************************************************************************************************************
	 * 
	 * @param parpreviousCategoryRelation
	 *            The attribute parpreviousCategoryRelation
	 * @return the string representation
	 **************************************************************************************************************/
	public static String catRelIdFromCategoryToCategory(PcCategoryToCategory parpreviousCategoryRelation) {
		return parpreviousCategoryRelation.getCategoryRelationIdVal();
	}

	/**************************************************************************************************************
	 * 
	 * @param parPREVIOUS_RELATION_ID
	 *            The attribute parPREVIOUS_RELATION_ID
	 * @return the category relation, or null if it is not found
	 **************************************************************************************************************/
	public static PcCategoryToCategory categoryRelationIdToPcCategoryToCategory(String parPREVIOUS_RELATION_ID) {

		// A null id and a load failure both return null. Only the failure also pushes message
		// 3009.
		if (parPREVIOUS_RELATION_ID != null) {
			try {
				PcCategoryToCategory previousCategoryRelation = (PcCategoryToCategory) DataMap.findOrLoad(
						PcCategoryToCategory.class, parPREVIOUS_RELATION_ID);
				return previousCategoryRelation;
			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		}

		return null;
	}

	/**************************************************************************************************************
	 * 
	 * @param parCATEGORY_FEATURE_ID
	 *            The attribute parCATEGORY_FEATURE_ID
	 * @param objItemCategory
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryFeatureToItemCategory(String parCATEGORY_FEATURE_ID, ItemCategory objItemCategory) {
		PcCategoryFeature catFeature = null;

		if (parCATEGORY_FEATURE_ID != null) {
			try {
				// The category feature id alone is the object name, with no "__" parts.
				String objName = parCATEGORY_FEATURE_ID;
				catFeature = (PcCategoryFeature) DataMap.findOrLoad(PcCategoryFeature.class, objName);

			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			if (catFeature != null) {
				objItemCategory.addcategoryFeatures(catFeature);
			}
		}

	}

	/**************************************************************************************************************
	 * 
	 * @param parCATEGORY_CRITERION_ID
	 *            The attribute parCATEGORY_CRITERION_ID
	 * @param objItemCategory
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void categoryCriteriaByItemCategory(String parCATEGORY_CRITERION_ID, ItemCategory objItemCategory) {

		PcCategoryCriteria catCriteria = null;
		if (parCATEGORY_CRITERION_ID != null) {
			try {
				// The category criterion id alone is the object name, with no "__" parts.
				String objName = parCATEGORY_CRITERION_ID;
				catCriteria = (PcCategoryCriteria) DataMap.findOrLoad(PcCategoryCriteria.class, objName);

			} catch (Exception ex) {
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
			}

			if (catCriteria != null) {
				objItemCategory.addcategoryCriterions(catCriteria);
			}
		}

	}

	/**************************************************************************************************************
	 * 
	 * @param parCHANNEL_CODE
	 *            The attribute parCHANNEL_CODE
	 * @param objRelation
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void channelIdToRelation(String parCHANNEL_CODE, Relation objRelation) {
		OmsalesChannelRef channel = null;

		if (parCHANNEL_CODE != null) {
			channel = OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);
		}

		if (channel != null) {
			objRelation.addCHANNELs(channel);
		}

	}

	/**************************************************************************************************************
	 * 
	 * @param parCHANNEL_CODE
	 *            The attribute parCHANNEL_CODE
	 * @param objProductOfferDefinition
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void channelIdToOffer(String parCHANNEL_CODE, ProductOfferDefinition objProductOfferDefinition) {
		OmsalesChannelRef channel = null;

		if (parCHANNEL_CODE != null) {
			channel = OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);
		}

		if (channel != null) {
			objProductOfferDefinition.addCHANNELs(channel);
		}

	}

	/**************************************************************************************************************
	 * 
	 * @param parCHANNEL_CODE
	 *            The attribute parCHANNEL_CODE
	 * @param objPcProductDefinition
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void channelIdToProduct(String parCHANNEL_CODE, PcProductDefinition objPcProductDefinition) {
		OmsalesChannelRef channel = null;

		if (parCHANNEL_CODE != null) {
			channel = OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);
		}

		if (channel != null) {
			objPcProductDefinition.addCHANNELs(channel);
		}

	}

	/**************************************************************************************************************
	 * 
	 * @param parCHANNEL_CODE
	 *            The attribute parCHANNEL_CODE
	 * @param objPcComponentDefinition
	 *            The object of filter outputed
	 **************************************************************************************************************/
	public static void channelIdToComponent(String parCHANNEL_CODE, PcComponentDefinition objPcComponentDefinition) {
		OmsalesChannelRef channel = null;

		if (parCHANNEL_CODE != null) {
			channel = OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);
		}

		if (channel != null) {
			objPcComponentDefinition.addCHANNELs(channel);
		}

	}
}
