/*
 * Static conversion routines used as a value map filter between product catalog objects and their
 * database rows. Most routines either join key values with "__" into an object name, or split such
 * a name back into keys with the precompiled patterns below and copy the keys onto a TB table
 * object. Reads go through DataMap.findOrLoad with a name built the same way, so each builder and
 * its splitter must keep the same key order. Load failures are mostly caught and pushed as message
 * 3009 onto the session message stack, leaving a null result, while many splitters rethrow.
 * Versions are ints in which -2147483647 stands for no version: it is written as a null
 * PCVERSION_ID, and an object without a specified version falls back to
 * VersionManager.ms_PcVersionId and to the max versions recorded in Queryagent. Collection fillers
 * add one element per row and, when a row gives no usable keys, set the collection to empty only
 * if it is not yet determined, so elements added by earlier rows stay.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.ofc.foundation.db.TBVALID_VALUE;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.pc.db.TBCATALOG_ITEM_CTG;
import mellano.oms.pc.db.TBITEM_PROPERTY;
import mellano.oms.pc.db.TBLOCALIZED_PROP;
import mellano.oms.pc.db.TBRELATION_PROP;
import java.util.Iterator;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.db.TBCOMMITMNT_PERIOD;
import java.sql.Timestamp;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Uti;
import mellano.oms.pc.db.TBREFINED_RELATION;
import mellano.oms.pc.db.TBSOURCE_ITEM;
import mellano.oms.customizeproxies.RelationExpression;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleRefTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.RuleValidityPeriodTypeTP;
import mellano.oms.pc.db.PCE_SORT_ENTITY;
import mellano.oms.pc.db.TBCHARGE_EVENT;
import mellano.oms.pc.db.TBITEM_DISPLAY_PROP;
import mellano.oms.pc.db.TBPCRULES;
import mellano.oms.pc.db.TBRELATION;
import mellano.oms.pc.db.TBSLA_CATEGORY;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CommitmentPeriodTP;
import mellano.oms.pc.db.RUL_RULE_INFO_V;
import mellano.oms.pc.db.TBCATALOG_ITEM;
import mellano.oms.pc.db.TBCHARGE_CODE;
import mellano.oms.pc.db.TBCOMMITMENT_TERM;
import mellano.oms.pc.db.TBCOMPONENT;
import mellano.oms.pc.db.TBDATE;
import mellano.oms.pc.db.TBDESCRIPTION;
import mellano.oms.pc.db.TBDOCUMENT;
import mellano.oms.pc.db.TBITEM_CONTACT;
import mellano.oms.pc.db.TBMD_PROPERTY;
import mellano.oms.pc.db.TBNAME;
import mellano.oms.pc.db.TBOFFER;
import mellano.oms.pc.db.TBPRICE_PLAN;
import mellano.oms.pc.db.TBPROCESS;
import mellano.oms.pc.db.TBPRODUCT;
import mellano.oms.pc.db.TBREPORTS_SOURCE;
import mellano.oms.pc.db.TBSLA;
import java.util.List;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.EntityTypeClassNameTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.pc.db.BillingDomainVV_Intermediate;
import mellano.oms.pc.db.BillingParameter_Intermediate;
import mellano.oms.pc.db.TBBILL_PARAM_PROP;
import mellano.oms.pc.db.TBCC_BILL_PARAM;
import mellano.oms.pc.db.TBMD_COMP_NAME;
import mellano.oms.pc.db.TBMD_TMPL_NAME;
import mellano.oms.pc.db.TBOPTIONAL_DOMAINS;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.db.TBBILL_VAL_MAP;
import mellano.oms.pc.db.TBCATEGORY_CHANNEL;
import mellano.oms.pc.db.TBENTITY_CHANNEL;
import mellano.oms.pc.db.TBENTITY_NAME;
import mellano.oms.pc.db.TBITEM_CATEGORIES_CRITERIA;
import mellano.oms.pc.db.TBITEM_CATEGORY_FEATURES;
import mellano.oms.pc.db.TBOFFER_MARKETING_PARAMETER;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.db.TBCATEGORY_CRITERIA;
import mellano.oms.pc.db.TBCATEGORY_TO_CATEGORY;
import mellano.oms.pc.db.TBDYNAMIC_BILL_PROP;
import mellano.oms.pc.db.TBEVENT_GROUP;
import mellano.oms.pc.db.TBRESOURCE;
import mellano.oms.pc.db.TBSELECTION_GROUP;
import mellano.oms.pc.db.TBLOCALIZED_RELATION;
import mellano.oms.pc.db.TBOFFER2OFFER_RELATION;
import mellano.oms.pc.db.TBQUICK_ACTION;
import mellano.oms.pc.db.TBQUICK_ACTION_ACTIVITIES;
import mellano.oms.pc.db.TBQUICK_ACTION_LOCALIZED;
import com.mellano.ordering.rules.ProductMatchTypeEnum;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_DESCRIPTION;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_PRODUCTS;
import com.mellano.ordering.rules.db.DISCOUNT_RULE_SOLUTION;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Value map filter for product catalog entities. */


public class Pcfilter implements ValueMapFilter
{
    /** An indication that no transaction is taking place. */
    public static final String atch$Pcfilter$NoTransaction = "yes";

    /**
     * Receives the info messages written when a root item or root relation cannot be found for a
     * specified version, or when a refined relation cannot be resolved; nothing else is logged
     * through it.
     */
    private static final Log log = LogManagerFactory.get().find( Pcfilter.class );
   
	/** The following regular expressions match object names composed of keys
	/** delimited by a double underscore ("__"), such as "XXXX__YYYY__ZZZZ". */
    
    private static final String objectName2Keys = "^(.*)__(.*)$";

	/**
	 * Each further pattern adds one "__"-separated group. Under the usual greedy reading of (.*),
	 * surplus separators end up in the first group: "A__B__C" split by the two-key pattern gives
	 * "A__B" and "C", while the three-key pattern gives "A", "B" and "C". A name with fewer
	 * separators than the pattern has groups does not match, and its splitter returns an array of
	 * nulls.
	 */
	private static final String objectName3Keys = "^(.*)__(.*)__(.*)$";

	private static final String objectName4Keys = "^(.*)__(.*)__(.*)__(.*)$";
	
	private static final String objectName5Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)$";
	
	/**
	 * The longer patterns follow the same rule; the eleven-key pattern fits the item display
	 * property names built by ObjToPCITEM_DISPLAY_PROP and PCRELATIONtoPCITEM_DISPLAY_PROPs.
	 */
	private static final String objectName8Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";
	
	private static final String objectName9Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";
    
	private static final String objectName11Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";

    /** Splits an expression into the parts around "&&". */
    private static final String expressionToDB = "^(.*)&&(.*)$";

    public static final String RULES_SOLUTION_SUB_INTERNAL_SEPARATOR = ";";

    /**
     * Compiled once in the static block below and shared by every thread. A compiled pattern holds
     * the groups of its last match until getParen reads them, so each user of these fields locks
     * the pattern object from match through the last getParen. If construction fails in the static
     * block, the field stays null.
     */
    public static RE objectName2KeysPT = null;
    public static RE objectName3KeysPT = null;
    public static RE objectName4KeysPT = null;
    public static RE objectName5KeysPT = null;
    public static RE objectName8KeysPT = null;
    public static RE objectName9KeysPT = null;
    public static RE objectName11KeysPT = null;
    /**
     * Used by ObjExpressionToDBExpression to cut a stored rule expression at its last "&&"; the
     * group before it is kept.
     */
    private static RE expressionToDBPT = null;

    /** Delimiters of "name=value;name=value" argument lists. */
    private static final String argsFieldDelimiter = "=";
    private static final String argsListDelimiter = ";";

    static {
    	// Compiles the patterns in declaration order. If one constructor throws, that pattern and
    	// all later ones stay null and the failure is only reported as message 3009, so loading
    	// the class still succeeds.
    	try {
	       	objectName2KeysPT = new RE( objectName2Keys );
    		objectName3KeysPT = new RE( objectName3Keys );
    		objectName4KeysPT = new RE( objectName4Keys );
    		objectName5KeysPT = new RE( objectName5Keys );
    		objectName8KeysPT = new RE( objectName8Keys );
    		objectName9KeysPT = new RE( objectName9Keys );
    		objectName11KeysPT = new RE( objectName11Keys );
        	expressionToDBPT = new RE( expressionToDB );
		} catch (Exception ex) {
			IlMessage m = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(m);
		} 
	}
	

    /** Object name helpers: build object names from keys and split object names into keys. */

	public static String createObjNameWithVerMgr(String cIdOrc, Integer verIdOrc)
	{
		// Builds the versioned name cId__version and appends
		// VersionManager.ms_currentVersionIdString with no separator of its own; Utils.strCast
		// turns the Integer into its text. Many xxxToObjName methods below delegate here, and the
		// splitters paired with them, such as prodDefToThreeKeys, take the CID and version from
		// the first two of three parts.
		return cIdOrc + "__" + Utils.strCast(verIdOrc) + VersionManager.ms_currentVersionIdString;
	}
    
    /**
     * Returns the nine groups of the nine-key pattern in order, or nine nulls when the name has
     * fewer than eight separators; the returned array has length nine either way, so callers can
     * index it without a length check. Any exception is reported as message 3009 and then rethrown
     * to the caller.
     */
    public static String[] objNameToNineKeys( String objName ) throws Exception
    {
        String[] nineKeys = { null, null, null, null, null, null, null, null, null };
        try {
            // The lock stops another thread's match on the same shared pattern from replacing the
            // groups between match and the getParen calls.
            synchronized( objectName9KeysPT ) {
            if( objectName9KeysPT.match( objName ) ) {
                nineKeys[0] = objectName9KeysPT.getParen( 1 );
                nineKeys[1] = objectName9KeysPT.getParen( 2 );
                nineKeys[2] = objectName9KeysPT.getParen( 3 );
                nineKeys[3] = objectName9KeysPT.getParen( 4 );
                nineKeys[4] = objectName9KeysPT.getParen( 5 );
                nineKeys[5] = objectName9KeysPT.getParen( 6 );
                nineKeys[6] = objectName9KeysPT.getParen( 7 );
                nineKeys[7] = objectName9KeysPT.getParen( 8 );
                nineKeys[8] = objectName9KeysPT.getParen( 9 );
            }
            }
            return nineKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }
    }

    /**
     * Same scheme with eleven groups; ITEM_DISPLAY_PROP_tableToObject uses it to take apart the
     * eleven-part item display property names, and a non-matching name leaves all eleven entries
     * null.
     */
    public static String[] objNameToElevenKeys( String objName ) throws Exception
    {
        String[] elevenKeys = { null, null, null, null, null, null, null, null, null,null, null };
        try {
            synchronized( objectName11KeysPT ) {
            if( objectName11KeysPT.match( objName ) ) {
                elevenKeys[0] = objectName11KeysPT.getParen( 1 );
                elevenKeys[1] = objectName11KeysPT.getParen( 2 );
                elevenKeys[2] = objectName11KeysPT.getParen( 3 );
                elevenKeys[3] = objectName11KeysPT.getParen( 4 );
                elevenKeys[4] = objectName11KeysPT.getParen( 5 );
                elevenKeys[5] = objectName11KeysPT.getParen( 6 );
                elevenKeys[6] = objectName11KeysPT.getParen( 7 );
                elevenKeys[7] = objectName11KeysPT.getParen( 8 );
                elevenKeys[8] = objectName11KeysPT.getParen( 9 );
                elevenKeys[9] = objectName11KeysPT.getParen( 10 );
                elevenKeys[10] = objectName11KeysPT.getParen( 11 );
            }
            }
            return elevenKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }
    }

    /**
     * Eight-group variant of the same scheme; a name with fewer than seven separators leaves all
     * eight entries null rather than failing.
     */
    public static String[] objNameToEightKeys( String objName ) throws Exception
    {
        String[] eightKeys = { null, null, null, null, null, null, null, null };
        try {
            synchronized( objectName8KeysPT ) {
            if( objectName8KeysPT.match( objName ) ) {
                eightKeys[0] = objectName8KeysPT.getParen( 1 );
                eightKeys[1] = objectName8KeysPT.getParen( 2 );
                eightKeys[2] = objectName8KeysPT.getParen( 3 );
                eightKeys[3] = objectName8KeysPT.getParen( 4 );
                eightKeys[4] = objectName8KeysPT.getParen( 5 );
                eightKeys[5] = objectName8KeysPT.getParen( 6 );
                eightKeys[6] = objectName8KeysPT.getParen( 7 );
                eightKeys[7] = objectName8KeysPT.getParen( 8 );
            }
            }
            return eightKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }
    
    /**
     * Five-group variant; ObjectToRUL_RULE_INFO_V uses it for
     * group__language__version__channel__type names built by RUL_RULE_INFO_VtoObject.
     */
    public static String[] objNameToFiveKeys( String objName ) throws Exception
    {
        String[] fiveKeys = { null, null, null, null, null };
        try {
            synchronized( objectName5KeysPT ) {
            if( objectName5KeysPT.match( objName ) ) {
                fiveKeys[0] = objectName5KeysPT.getParen( 1 );
                fiveKeys[1] = objectName5KeysPT.getParen( 2 );
                fiveKeys[2] = objectName5KeysPT.getParen( 3 );
                fiveKeys[3] = objectName5KeysPT.getParen( 4 );
                fiveKeys[4] = objectName5KeysPT.getParen( 5 );
            }
            }
            return fiveKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    /**
     * Four-group variant. For "C1__7__X__R9" it returns C1, 7, X and R9; given five parts, the
     * greedy first group would take the first two together as element 0.
     */
    public static String[] objNameToFourKeys( String objName ) throws Exception
    {
        String[] fourKeys = { null, null, null, null };
        try {
            synchronized( objectName4KeysPT ) {
            if( objectName4KeysPT.match( objName ) ) {
                fourKeys[0] = objectName4KeysPT.getParen( 1 );
                fourKeys[1] = objectName4KeysPT.getParen( 2 );
                fourKeys[2] = objectName4KeysPT.getParen( 3 );
                fourKeys[3] = objectName4KeysPT.getParen( 4 );
            }
            }
            return fourKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }
    
    /**
     * Three-group variant and the splitter used most here. Names built by createObjNameWithVerMgr
     * are split with it too, and those callers keep only elements 0 and 1, the CID or relation id
     * and the version.
     */
    public static String[] objNameToThreeKeys( String objName ) throws Exception
    {
        String[] threeKeys = { null, null, null };
        try {
            synchronized( objectName3KeysPT ) {
            if( objectName3KeysPT.match( objName ) ) {
                threeKeys[0] = objectName3KeysPT.getParen( 1 );
                threeKeys[1] = objectName3KeysPT.getParen( 2 );
                threeKeys[2] = objectName3KeysPT.getParen( 3 );
            }
            }
            return threeKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    /**
     * Two-group variant. Because the first group is greedy, "dom__a__b" splits into "dom__a" and
     * "b", so a key that itself contains "__" only survives in the first position.
     */
    public static String[] objNameToTwoKeys( String objName ) throws Exception
    {
        String[] twoKeys = { null, null };
        try {
            synchronized( objectName2KeysPT ) {
            if( objectName2KeysPT.match( objName ) ) {
                twoKeys[0] = objectName2KeysPT.getParen( 1 );
                twoKeys[1] = objectName2KeysPT.getParen( 2 );
            }
            }
            return twoKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    /**
     * Inverse of objNameToTwoKeys for two keys; a null key becomes the text "null" through string
     * concatenation, which then also comes back as "null" when split.
     */
    public static String twoKeysToObjName( String firstOrc, String secondOrc )
    {
        return ( firstOrc + "__" + secondOrc );
    }
    
    /**
     * Writes DOMAIN_NAME and DISCRETE_CODE from a domain__code name; a name without "__" writes
     * two nulls instead of failing, and splitter exceptions pass through.
     */
    public static void objNameToTbValidValue( String objName, TBVALID_VALUE trgObj ) throws Exception
    {
        String[] twoKeys;
        try {
            twoKeys = Pcfilter.objNameToTwoKeys( objName );
            trgObj.setDOMAIN_NAME( twoKeys[0] );
            trgObj.setDISCRETE_CODE( twoKeys[1] );
        } catch ( Exception ex ) {
            throw ex;
        }        
    }
    
    public static String itemPropertyObjectName( 
        String p_PROPERTY_ID_OBJECT, 
        String p_CID, 
        Integer p_PCVERSION_ID )
    {
        // Builds property__cid__version, the order pIdCIdToItemPropertySet uses to load a
        // PcItemProperty and objectNameToItemPropTable uses to split it back; String.valueOf turns
        // a null version into "null".
        return ( p_PROPERTY_ID_OBJECT + "__" + p_CID + "__" + String.valueOf( p_PCVERSION_ID ) );
    }
    
	public static String localizedPropObjectName( 
		String langOrc,
		String propIdOrc )
	{
		// Joins the first argument and the second with "__"; localPropToTwoKeys writes part 0 to
		// PROPERTY_ID and part 1 to LANGUAGE.
		return ( langOrc + "__" + propIdOrc );
	}
	
	public static String itemCategoryObjectName( 
		String parCATEGORY_ID, 
		String parCID,
		Integer parPCVERSION_ID, 
		String parCATEGORY_RELATION_ID )
	{
		// Builds category__cid__version__categoryRelation; itemCtgObjNameToFourKeys and
		// itemCategoryToCategory use the same order, and categoryIdCIdToItemCategorySet loads by
		// the first three parts.
		return ( parCATEGORY_ID
			+ "__" + parCID 
			+ "__" + String.valueOf( parPCVERSION_ID )
			+ "__" + parCATEGORY_RELATION_ID );
	}
	
	public static PcCategory orcCatIdtoPcCategory( String catIdOrc )
	{
		// Loads the category by its id and, when found, writes the id back onto it with
		// setCategoryIdVal. A null id returns null without a lookup; a failed load returns null
		// after message 3009.
		PcCategory cat = null;
		if( (catIdOrc) != null ) {
			try { 
    			cat = ( PcCategory )DataMap.findOrLoad( PcCategory.class, catIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
            }
			if(cat != null) {
                cat.setCategoryIdVal( catIdOrc );
            }
		}
		return cat;
	}
    
	public static String pcCategoryToOrcCatId( PcCategory cat )
	{
		// Reverse of orcCatIdtoPcCategory; the category must be non-null, and Utils.strCast gives
		// the id as text.
		return Utils.strCast(cat.getCategoryIdVal());
	}
    
	public static PcProperty itemOrRelationPropertyToTBPROPERTY( String propIdOrc )
	{
		// Same find, stamp and report pattern as orcCatIdtoPcCategory, for a property id shared by
		// item and relation properties.
		PcProperty prop = null;
		if( (propIdOrc) != null ) {
			try { 
	           prop = ( PcProperty )DataMap.findOrLoad( PcProperty.class, propIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	       }
			if( prop != null ) {
				prop.setPropertyIdVal( propIdOrc );
			}
		}
		return prop;
	}
    	
	public static String propertyToPropertyId( PcProperty prop )
	{
		return Utils.strCast(prop.getPropertyIdVal());
	}

	public static void pIdCIdToItemPropertySet( String propIdOrc, String cIdOrc, Integer verIdOrc, PcCatalogItem trgObj )
	{
		// Loads the item property named property__cid__version and files it in the dynamic or the
		// static property set according to its getIsDynamic flag, then returns. When a key is
		// missing or the load gives nothing, control reaches the defaults below.
		String objName = null;
		PcItemProperty prop = null;
		if( propIdOrc != null && cIdOrc != null
		&& verIdOrc != null )
		{
 			objName = propIdOrc + "__" + cIdOrc + "__" + Utils.strCast( verIdOrc );
			try { 
	            prop = ( PcItemProperty )DataMap.findOrLoad( PcItemProperty.class, objName );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	        }
			if( prop != null ) {
				if (prop.getIsDynamic()){
		 			trgObj.addm_ITEM_DYN_PROPERTYs( prop );
				}
				else {
					trgObj.addITEM_PROPERTYs( prop );
				}
				return;
			}							
		}
        // Flush out the set if null or not determined.
		Class cls = PcCatalogItem.class;
        // Each set is checked on its own because earlier rows may have determined one set and not
        // the other; only an undetermined set is replaced by the empty set, so properties added by
        // earlier rows survive.
        Attribute dynAtr = Utils.requireAttribute( cls, "m_ITEM_DYN_PROPERTYs" );
        Attribute itAtr = Utils.requireAttribute( cls, "ITEM_PROPERTYs" );
     	if (! trgObj.isDetermined( dynAtr )){
			trgObj.setm_ITEM_DYN_PROPERTYs( EpiCollections.EMPTY_LISTSET );
     	}
     	if (! trgObj.isDetermined( itAtr )){
			trgObj.setITEM_PROPERTYs( EpiCollections.EMPTY_LISTSET );
     	}
	}
	
	public static void categoryIdCIdToItemCategorySet( String catIdOrc, String cIdOrc, Integer verIdOrc, PcCatalogItem trgObj )
	{
		// Loads the ItemCategory named category__cid__version, writes the three key values onto
		// it, and attaches its PcCategory when that also loads. The item category is added even
		// when its PcCategory cannot be loaded. Missing keys or a failed item category load end at
		// the empty default for ITEM_CATEGORYs.
		ItemCategory retVal = null;
		PcCategory cat = null;
		if( catIdOrc != null && cIdOrc != null && verIdOrc != null )
		{
			String objName = catIdOrc + "__" + cIdOrc + "__" + String.valueOf( verIdOrc ); 
			try {
    			retVal = ( ItemCategory )DataMap.findOrLoad( ItemCategory.class, objName );
	        } catch( Exception ex ) { 
	          	IlMessage m = new IlMessage(3009,ex,true);
	            IlSession.getSession().getMessageStack().push(m);
	        }
	        if( retVal != null ){
	        	retVal.setCIdVal( cIdOrc );
	    		retVal.setCategoryIdVal( catIdOrc );
				retVal.setVersionIdVal( verIdOrc );
				try {
    				cat = ( PcCategory )DataMap.findOrLoad( PcCategory.class, catIdOrc ); 	
	            } catch( Exception ex ) { 
	           		IlMessage m = new IlMessage(3009,ex,true);
        	        IlSession.getSession().getMessageStack().push(m);
            	}
            	if( cat != null ){
					retVal.setCategoryIdVal( catIdOrc );
		            retVal.setCATEGORYVal( cat );
				}
				trgObj.addITEM_CATEGORYs( retVal );
				return;
			}
		}
        // Flush out the set if null or not determined.
		Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "ITEM_CATEGORYs" );
		if( !( trgObj.isDetermined( atr ) ) )
			trgObj.setITEM_CATEGORYs( EpiCollections.EMPTY_LISTSET );
	}

	public static void categoryListToItemCategorySet( ListSet categoryList, PcCatalogItem trgObj )
	{
		// Works on item categories that are already loaded: for each one it looks up the
		// PcCategory by the category id the item category carries, attaches it, and adds the item
		// category to the target. A null or empty list only defaults ITEM_CATEGORYs to empty when
		// that set is undetermined.
		ItemCategory itemCat = null;
		PcCategory cat = null;
		if( categoryList != null && !categoryList.isEmpty() ){
			Iterator it = categoryList .iterator();
			while (it.hasNext()){
				itemCat = ( ItemCategory )it.next();
				String catId = itemCat.getCategoryIdVal();
				// Attach the loaded category to each item category.
				try{		
					cat = ( PcCategory )DataMap.findOrLoad( PcCategory.class, catId ); 	
		        } catch( Exception ex ) { 
		      		IlMessage m = new IlMessage(3009,ex,true);
		            IlSession.getSession().getMessageStack().push(m);
		        }
		        if( cat != null ){
		        	itemCat.setCategoryIdVal( catId );
		        	itemCat.setCATEGORYVal( cat );
		        }
				trgObj.addITEM_CATEGORYs( itemCat );
			}
			return;
		}
		Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "ITEM_CATEGORYs" ); 
		if( !( trgObj.isDetermined( atr ) ) )
			trgObj.setITEM_CATEGORYs( EpiCollections.EMPTY_LISTSET );
	}

	public static void dateIdToDateSet( String dateIdOrc, PcCatalogItem trgObj )
	{
		// Adds the Dates object loaded by id; when the load throws, the null result is still
		// passed to addDATEs after message 3009. A null id only defaults DATEs to empty when
		// undetermined.
		Dates date = null;
		if( dateIdOrc != null ) {
			try { 
	            date = ( Dates )DataMap.findOrLoad( Dates.class, dateIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	        }
			trgObj.addDATEs( date );

		} else {
			Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "DATEs" );
			if( !( trgObj.isDetermined( atr ) ) )
				trgObj.setDATEs( EpiCollections.EMPTY_LISTSET );
		}
	}

	public static void documentIdToDocumentSet( String docIdOrc, PcCatalogItem trgObj )
	{
		// Same shape as dateIdToDateSet for documents: a null id leads to the empty default,
		// otherwise whatever the load returned is added.
		PcDocument doc = null;
		if( docIdOrc == null ) {
			Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "DOCUMENTs" );
  			if( ! ( trgObj.isDetermined( atr ) ) )
				trgObj.setDOCUMENTs( EpiCollections.EMPTY_LISTSET );
		} else {
			try { 
	            doc = ( PcDocument )DataMap.findOrLoad( PcDocument.class, docIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
            }
			trgObj.addDOCUMENTs( doc );
		}
	}

	public static void nameIdToNameSet( String nameIdOrc, PcCatalogItem trgObj )
	{
		// Same shape for names: the null check decides between the empty default and adding the
		// loaded PcName.
		PcName name = null;
		if( nameIdOrc == null ) {
			Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "NAMEs" );
 			if( ! ( trgObj.isDetermined( atr ) ) )
				trgObj.setNAMEs( EpiCollections.EMPTY_LISTSET );
		} else {
			try { 
	            name = ( PcName )DataMap.findOrLoad( PcName.class, nameIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	        }
			trgObj.addNAMEs( name );
		}
	}
	
	public static void descriptionIdToDescriptionSet( String descIdOrc, PcCatalogItem trgObj )
	{
		// Same shape for descriptions; the loaded PcDescription, or null after a failed load, is
		// added.
		PcDescription desc = null;
		if( descIdOrc == null ) {
			Attribute atr = Utils.requireAttribute( PcCatalogItem.class, "DESCRIPTIONs" );
   			if( ! ( trgObj.isDetermined( atr ) ) )
				trgObj.setDESCRIPTIONs( EpiCollections.EMPTY_LISTSET );
		} else {
			try { 
	            desc = ( PcDescription )DataMap.findOrLoad( PcDescription.class, descIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	        }
			trgObj.addDESCRIPTIONs( desc );
		}
	}

	public static void parentIdToPARENT( String parIdOrc, Relation tmpObj )
	{ 
		// Resolves the parent catalog item of a relation. With no specified version on the
		// relation it uses the plain key lookup; otherwise it asks for the item as of that
		// specified version. The parent id is stored as well, even when the lookup returns null or
		// the id is null.
		PcCatalogItem parent = null;
		if( parIdOrc != null ) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			if( versionId == -2147483647)
				parent = PcCatalogItem.getCatalogItemByKey( parIdOrc ); 
			else
				parent = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid( parIdOrc,-2147483647,  versionId );
		}	
		tmpObj.setPARENT( parent );
		tmpObj.setparentId( parIdOrc );
		
	}
		
	public static void childIdToCHILD( String childIdOrc, Relation tmpObj )
	{
		// Child counterpart of parentIdToPARENT with the same version rule; both the resolved
		// child and the raw child id are written to the relation.
		PcCatalogItem child = null;
		if( childIdOrc != null ) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			if( versionId == -2147483647)
				child = PcCatalogItem.getCatalogItemByKey( childIdOrc ); 
			else
				child = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid( childIdOrc,-2147483647,  versionId );		
		}
		tmpObj.setCHILD( child );
		tmpObj.setchildId( childIdOrc );
	}
	
	/**
	/** Table mapping routines. The following methods map between objectName
	/** values and table object members. */
	public static void itemCtgObjNameToFourKeys( String objName, TBCATALOG_ITEM_CTG trgObj ) throws Exception
	{
		String[] fourKeys;
		try {
			// The name order is category__cid__version__categoryRelation, as built by
			// itemCategoryObjectName. Part 2 must be numeric: new Integer on non-numeric text, or
			// on null when the name does not match, throws NumberFormatException, which is
			// rethrown.
			fourKeys = Pcfilter.objNameToFourKeys( objName ); 
	        trgObj.setCATEGORY_ID( fourKeys[0] );
			trgObj.setCID( fourKeys[1] );
		 	trgObj.setPCVERSION_ID( new Integer(fourKeys[2]));
		 	trgObj.setCATEGORY_RELATION_ID( fourKeys[3] );
		} catch( Exception ex ) {
			throw ex;
		}
	}
	
	public static void localPropToTwoKeys( String objName, TBLOCALIZED_PROP trgObj ) throws Exception
	{
		String[] twoKeys;
		try {
			// Part 0 becomes PROPERTY_ID and part 1 LANGUAGE; a name without "__" writes two
			// nulls.
			twoKeys = Pcfilter.objNameToTwoKeys( objName );
	        trgObj.setPROPERTY_ID( twoKeys[0] );
			trgObj.setLANGUAGE( twoKeys[1] );
		} catch( Exception ex ) {
			throw ex;
		}
	}

	public static void objectNameToItemPropTable( 
            String objName, 
            TBITEM_PROPERTY trgObj ) throws Exception
	{
        String[] ThreeKeys;
		try {
			// Reverses itemPropertyObjectName, property__cid__version; the version part must parse
			// as an Integer or the exception is rethrown.
			ThreeKeys = Pcfilter.objNameToThreeKeys( objName );
			trgObj.setPROPERTY_ID( ThreeKeys[0] );
	        trgObj.setCID( ThreeKeys[1] );
            trgObj.setPCVERSION_ID( new Integer( ThreeKeys[2]) );
		} catch( Exception ex ) {
			throw ex;
		}
	}
    
    public static void dynamicDomainToRelPropDomainName( 
        DdsDynamicDomain dynDom, 
        String defVal, 
        TBRELATION_PROP trgObj )
    {
        // Copies the dynamic domain's name and the given default value onto a relation property
        // row; dynDom must be non-null.
        trgObj.setDOMAIN_NAME( dynDom.getDomainNameVal() );
 	    trgObj.setDEFAULT_VALUE( defVal );
    }
    
    public static void dynamicDomainToDomainName( 
        DdsDynamicDomain dynDom, 
        String defVal, 
        TBITEM_PROPERTY trgObj )
    {
        // Item property counterpart of dynamicDomainToRelPropDynamicDomain with the same two
        // columns.
        trgObj.setDOMAIN_NAME( dynDom.getDomainNameVal() );
 	    trgObj.setDEFAULT_VALUE( defVal );
    }

/**
 * Static helpers that convert between catalog identifiers, domain names and relation objects.
 */

  public static void domainNameToRelPropDynamicDomain(String domNameOrc,String defValOrc,RelationProperty trgObj) {
	    // Resolve the target reference that is the opposite end of the association
	    DdsDynamicDomain dom = null;
	    // Resolves the named dynamic domain and writes its name back onto it. For a date domain
	    // (DdsDataTypeTP.DT) a default value without a colon gets a noon time appended, so a
	    // default "D" becomes "D 12:00:00", while one already holding a time is left unchanged.
	    // The domain, possibly null, and the default are set even when the name is null.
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

  public static void domainNameToDynamicDomain(String domNameOrc,String defValOrc,PcItemProperty trgObj) {
	    // Resolve the target reference that is the opposite end of the association
	    DdsDynamicDomain dom = null;
	    // Same resolution and noon-time rule as domainNameToRelPropDynamicDomain, applied to an
	    // item property; without a domain name the default value is stored unchanged and the
	    // domain is null.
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

  public static String commitmentPeriodTabletoObject(String perCodeOrc,String cIdOrc,Integer verIdOrc) {
	    // create the objectname CID and PERIOD_ID to form an unique id for the object
	    return cIdOrc + "__" + perCodeOrc + "__" + Utils.strCast(verIdOrc);
	  }

  public static void commitmentPeriodObjecttoTable(String objName,TBCOMMITMNT_PERIOD trgObj) throws Exception  {
	    try{
	      // Splits cid__period__version; a non-numeric version part throws and is rethrown to the
	      // caller.
	      String[] threeKeys = objNameToThreeKeys( objName );
	      trgObj.setCID(            threeKeys[0] );
	      trgObj.setPERIOD_CODE(    threeKeys[1] );
	      trgObj.setPCVERSION_ID(  new Integer(threeKeys[2]));
	    }catch(Exception e){
	      throw e;
	    }
	  }

  public static void commitmentPeriodTabletoPCCOMMITMENT_TERM(String cIdOrc,String perCodeOrc,Integer verIdOrc,PcCommitmentTerm trgObj) {
	    //Only do something if not null, so do nothing if pointer field has null value
	    PcCommitmentPeriod cp = null;
	    // Loads the commitment period named cid__period__version and adds it, null after a failed
	    // load; a missing key defaults COMMITMENT_PERIODs to empty when undetermined.
	    if ( cIdOrc != null && perCodeOrc != null && verIdOrc != null){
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
	    Attribute atr = Utils.requireAttribute(PcCommitmentTerm.class, "COMMITMENT_PERIODs");
	    if( !trgObj.isDetermined(atr) ) {
	      trgObj.setCOMMITMENT_PERIODs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  public static void contactIdToContactSet(String contIdOrc,PcCatalogItem trgObj) {
	    //Only do something if not null, so do nothing if pointer field has null value
	    PcContact cont = null;
	    // Unlike the date and document fillers, a contact is only added when the load returns an
	    // object; a null id or an empty load leads to the empty default for CONTACTs.
	    if ( contIdOrc != null ){
	      try{
	        cont = (PcContact)DataMap.findOrLoad( PcContact.class, contIdOrc);
	      }catch(Exception e){
	        IlMessage msg = new IlMessage( 3009, e, true );
	        IlSession.getSession().getMessageStack().push( msg );
	      }

	      //If object found, fill in field with same value as used to find object
	      if ( cont != null ) {
	        cont.setContactIdVal(contIdOrc) ;
	        trgObj.addCONTACTs( cont ) ;
	        return;
	      }
	    }

	    Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "CONTACTs");
	    if( !trgObj.isDetermined(atr) ) {
	      trgObj.setCONTACTs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  /**
   * Adds one relation row to a composite item, where the item is the parent. A row is used only
   * when its relation, version, entity type and root ids are present, its version is not above the
   * item's specified version (or VersionManager.ms_PcVersionId when none is specified), isDelOrc
   * is not "1", and its version equals the root item's latest version. Example: no specified
   * version, current version 5, row version 3: the row is loaded only if Queryagent reports 3 as
   * the root's max version; a max of 4 skips it.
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

	 		// The composite item's CID becomes the parentId handed to populateRelationAttributes,
	 		// while the row's childIdOrc supplies the child.
	 		String parentId = Utils.strCast(tmpObj.getCIdVal());

	 		// specVersionId keeps the raw value so the branch below can still tell a specified
	 		// version from the fallback version assigned next.
	 		specVersionId = versionId;
	 		if (versionId == -2147483647){
	 			versionId = VersionManager.ms_PcVersionId;
	 		}

	     	// isDelOrc must be non-null here; rows flagged deleted and rows newer than the version
	     	// in effect are ignored and end at the empty default.
	     	if (verIdOrc <= versionId && !isDelOrc.equals( "1" ))
	     	{
		 	   if ( specVersionId != -2147483647){

			  	      // With a specified version the root is looked up as of that version, and its
			  	      // own version id then acts as the max the row must equal.
			  	      PcCatalogItem tempSpecificRoot = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(rootCIdOrc,-2147483647,specVersionId);
			  	      if (tempSpecificRoot == null){

					      String objName = rootCIdOrc + "__" + Utils.strCast(specVersionId) + "__PCItem";
					      // When the root is absent, the max version recorded under
					      // root__specifiedVersion is read; if it equals the row version the gap
					      // is only logged, and no relation is created.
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

					      // Only the row whose version equals the root's version is loaded, as
					      // relation__version__specifiedVersion, in the class that ENT_TYPEToClass
					      // maps the entity type to.
					      if (verIdOrc.intValue() == maxRootVersionId){
						      //now read only one specific version of the relation

						      // create the objectname ID and VERSION_ID to form an unique id for the object
						      String objName = relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + specVersionId;

						      String clsName =   ENT_TYPEToClass( entTypeOrc ).getName();

						      try{
					            // A failed load reports and returns at once, so this path skips
					            // the empty default below.
					            tmpRelation = (Relation)DataMap.findOrLoad( Class.forName(clsName), objName );
						      }catch(Exception e){
						        IlMessage msg = new IlMessage( 3009, e, true );
						        IlSession.getSession().getMessageStack().push( msg );
						        return;
						      }
						      // The specified version is set before populateRelationAttributes
						      // runs, because that method reads it to choose specific reference
						      // filling and the versioned Queryagent key.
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
					  // Without a specified version the max version is read by the bare root CID;
					  // no recorded max means the row is not used.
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

	    // Reached on every path except a failed load, including after an add; the isDetermined
	    // check is what keeps a set already filled by rows.
	    Attribute atr = Utils.requireAttribute(CompositeCatalogItem.class, "SUB_RELATIONs");
	    if( !tmpObj.isDetermined(atr) ) {
	      tmpObj.setSUB_RELATIONs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

  public static void populateRelationAttributes(Relation relationToFill, String relationIdOrc, Integer pcversionIdOrc, String rootCidOrc, String childIdOrc, String parentIdOrc, String isMandatoryOrc,
                               Timestamp fromDateOrc, Timestamp untilDateOrc, String associationTypeOrc, Long minimumQuantityOrc,
                               Long maximumQuantityOrc, String roleOrc, String doesExistOrc, String relationNameOrc,Long defaultQuantityOrc,
                               String isDeletedOrc,String isBulkOrc,String additionalReferenceOrc,String isConstantOrc,String inParentsOaScopeOrc,
                               String previousRelationIdOrc,String isActGroupDispOrc,String isExplicitRefinedOrc,Timestamp promotionCutDateOrc,
                               String promotionIntervalOrc,Integer promotionDurationOrc,Integer displaySequence,String primaryIdentifier,String selectionGroupIdOrc){

	  // Copies one row's columns onto a relation. Code columns go through each domain's findByCode
	  // and flag columns through strToBool, so only "1" is true. Everything runs in one try: a
	  // null date, quantity or version stops the filling at that field, the failure is only
	  // reported as message 3009, and later fields keep their previous values.
	  try {
		 if (relationToFill != null){
		  relationToFill.setRelationIdVal(relationIdOrc);
		  relationToFill.setVersionIdVal(pcversionIdOrc.intValue());

		  // convert the String value to a BooleanVal object
		  BooleanValTP.BooleanVal boolVal = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode( isMandatoryOrc );
		  relationToFill.setIsMandatoryVal( boolVal );

		  // Dates are converted through their Timestamp text with DateTime.fromOracleTime; both
		  // dates must be non-null here, while the promotion cut date below may be null.
		  relationToFill.setFromDateVal(DateTime.fromOracleTime(fromDateOrc.toString()));
	      relationToFill.setUntilDateVal(DateTime.fromOracleTime(untilDateOrc.toString()));


		  // convert the String value to an AssociationType object
		  AssociationTypeTP.AssociationType assocVal = (AssociationTypeTP.AssociationType) AssociationTypeTP.def.findByCode( associationTypeOrc );
		  relationToFill.setAssociationTypeVal( assocVal );

		  // Long quantities are narrowed with intValue; a null minimum, maximum or default
		  // quantity stops the filling as described above.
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

		  // Optional columns are guarded: a null promotion cut date, promotion duration or display
		  // sequence leaves the current value instead of failing.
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

			// Finally records this relation's version as the max version in Queryagent, keyed by
			// the relation id, or by relation__specifiedVersion when a version is specified;
			// refinedRelationTabletoPCRELATION reads these keys to decide whether a root relation
			// row is the latest.
			int tempVersion = relationToFill.getSpecifiedVersionIdVal();
			if (tempVersion != -2147483647){
			   // The specific or plain reference fill runs only after childId, parentId and rootId
			   // have been set above, since both work from those ids.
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
   * Mirror of relationIdtoSUB_RELATIONs for the item that is the child of the relation: the same
   * key, version, deletion and latest-root checks apply, but the item is set as CHILD, its CID is
   * passed as childId, the row's parentIdOrc as parentId, and the method returns right after
   * adding to RELATIONs.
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

	 		if (versionId == -2147483647){
	 			versionId = VersionManager.ms_PcVersionId;
	 		}

	     	// The same version rule as for sub-relations: row version at most the version in
	     	// effect, and isDelOrc, which must be non-null, not "1".
	     	if (verIdOrc <= versionId && !isDelOrc.equals( "1" ))
	     	{
		 	   if ( specVersionId != -2147483647){

			  	      PcCatalogItem tempSpecificRoot = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(rootCIdOrc,-2147483647,specVersionId);
			  	      if (tempSpecificRoot == null){

					      String objName = rootCIdOrc + "__" + Utils.strCast(specVersionId) + "__PCItem";
					      String maxVerKey = rootCIdOrc + "__" + Utils.strCast(specVersionId);
						  // A missing root at the specified version is only logged when the
						  // recorded max for root__specifiedVersion equals the row version.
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
						      // Specified version and root are set before
						      // populateRelationAttributes so its Queryagent key and reference
						      // fill use the specific mode.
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

	    // Reached only when no relation was added, since both successful paths return.
	    Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "RELATIONs");
	    if( !tmpObj.isDetermined(atr) ) {
	      tmpObj.setRELATIONs(EpiCollections.EMPTY_LISTSET);
	    }
	  }

/*
 * Mapping helpers that move values between relation, source item, domain, category and
 * property objects and their database table rows, and build the object names used to
 * look them up.
 */

	
	
	
	// Mapping: SOURCE_ITEM -> PCCATALOG_ITEM
	public static void sourceItemTabletoPCCATALOG_ITEM(String affItemIdOrc, String relIdOrc, Integer verIdOrc, PcCatalogItem tmpObj) {
		SourceItem tmpSourceItem = null;
		
		// Loads the source item named affectedItem__relation__version plus
		// ms_currentVersionIdString and links it to its relation before adding it to the catalog
		// item. Missing keys add nothing, and SOURCE_ITEMs gets no empty default here.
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
			Relation relation;
			// With a specified version the relation is fetched through the specific lookup,
			// passing verIdOrc as the specific version; otherwise by id and version, and a
			// relation flagged deleted is replaced by null.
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
			
			// Same steps as sourceItemTabletoPCCATALOG_ITEM with a relation as owner; a failed
			// source item load returns without adding.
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
		// Acts only when isAbsOrc is exactly "0" and a parent name is given; in every other case
		// PARENT_DOMAIN is set to null.
		if( !(isAbsOrc == null || !(isAbsOrc.equals("0")) || parentDomOrc == null) ) {
			// While Queryagent.ms_PcDbLoadingProcess is set, only a domain already found by
			// IlQuery.IsMem is used; a parent not found there is recorded on the domain with
			// setm_undetemineParent and the domain is queued in
			// Queryagent.ms_undetemineParentDoms, while PARENT_DOMAIN is set to null for now.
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
		trgObj.setPARENT_DOMAIN(parentDom);
	}
	// Mapping: DDSDYNAMICDOMAIN -> ABS_DOMAIN
	public static void abs_domain_to_ABS_DOMAIN(String absDomOrc, String isAbsOrc, DdsDynamicDomain trgObj) {
		DdsDynamicDomain absDom = null;
		// Same rule as parent_domain_to_PARENT_DOMAIN for the abstract domain; unresolved names
		// are recorded with setm_undetemineAbs and queued in Queryagent.ms_undetermineAbsDoms.
		if( !(isAbsOrc == null || !(isAbsOrc.equals("0")) || absDomOrc == null) ) {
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
		// Returns the named domain with its name written back, or null for a null name or a failed
		// load; load failures are reported as message 3009, not thrown.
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
		// Adds the loaded child domain, null after a failed load; a null name defaults
		// CHILD_DOMAINs to empty when undetermined.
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

	public static String source_item_table_to_object(String relIdOrc, String affItemIdOrc, Integer verIdOrc) {
		// The argument order differs from the name order: the affected item id comes first in the
		// name, which is the order source_item_object_to_table reads.
		return( affItemIdOrc + "__" + relIdOrc + "__" + Utils.strCast(verIdOrc) + VersionManager.ms_currentVersionIdString );
	}

	public static void source_item_object_to_table(String objName, TBSOURCE_ITEM trgObj) throws Exception
	{
		try {
			// Only parts 0 to 2 are written; the remainder of the name, which
			// source_item_table_to_object builds from ms_currentVersionIdString, is not.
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

		// A null root id clears ROOT_RELATION without any lookup.
		if (rootRelIdOrc == null) { // negative
			trgObj.setROOT_RELATION(null);
			return;
		}

		// A null version is passed on as -2147483647, the no-version value.
		if (verIdOrc != null)
			verId = verIdOrc.intValue();

		// The target's specified-version mode picks the lookup: by id and version, or the specific
		// lookup with verId passed as the specific version.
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
		// Without a specified version the relation is found by key alone; otherwise as of the
		// target's specified version.
		int versionId = trgObj.getSpecifiedVersionIdVal();
		Relation rel;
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
		// Here the specific branch passes the target's specified version, and verIdOrc is only
		// read in the unversioned branch.
		int versionId = trgObj.getSpecifiedVersionIdVal();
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
		// A null id returns null without a lookup; a loaded category gets its id written back with
		// setCategoryIdVal.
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

		// Missing keys give both property sets the empty default where undetermined and stop;
		// otherwise the relation property named relation__version__property is loaded.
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

		String objName = relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + propIdOrc;

		try {
			relProp = (RelationProperty) DataMap.findOrLoad(RelationProperty.class, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}//catch

		// A loaded property goes to the dynamic or static set by getIsDynamic; a null result from
		// the load leads to the same empty defaults as missing keys.
		if(relProp != null)
		{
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
		// Same name form that propertyIdToSetRelationProperty loads and relPropToThreeKeys splits.
		return( relIdOrc + "__" + Utils.strCast(verIdOrc) + "__" + propIdOrc );
	}

	public static void relPropToThreeKeys( String objName, TBRELATION_PROP trgObj ) throws Exception {

		try {
			// relation__version__property: part 1 must be numeric, and any failure is rethrown.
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
		// Writes Utils.strCast of the relation object itself as ROOT_RELATION_ID and its version,
		// with -2147483647 stored as null; a null relation clears both columns.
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
		// Returns the relation's id as text, or null when there is no relation.
		if ( rel == null )
			return  null;

		return  Utils.strCast(rel.getRelationIdVal());
	}
	public static void NewRelationToRelationId( Relation newRel, TBREFINED_RELATION trgObj ) {
		int verId;

		// A null relation clears both columns; otherwise the id and version are written, with
		// -2147483647 stored as null.
		if (newRel == null) {
			trgObj.setRELATION_ID(null);
			trgObj.setPCVERSION_ID(null);
		} else {
			verId = newRel.getVersionIdVal();
			trgObj.setRELATION_ID(newRel.getRelationIdVal());

			if (verId == -2147483647) {
				trgObj.setPCVERSION_ID(null);
			} else {
				trgObj.setPCVERSION_ID(new Integer(verId));
			}
		}
	}

	
	// Mapping: RELATION -> REFINED_RELATION
	public static void refinedRelationTabletoPCRELATION(Integer verIdOrc, String relIdOrc, String rootRelIdOrc, Relation tmpObj) {
		// Builds the RefinedRelation that ties a root relation, a new relation and this relation,
		// the refined one, and links them. A row counts only if all three ids are present and its
		// version is not above the version in effect. With a specified version the root and the
		// new relation must both exist as of that version and the root's version must equal the
		// row's. Without one, the root's max version from Queryagent, recorded by
		// populateRelationAttributes, must equal the row version. Anything else is logged or
		// ignored and ends at the empty default.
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
					// A missing root is only logged when the recorded max for
					// root__specifiedVersion equals the row version, that is, when the row would
					// otherwise have been used.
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
				if ( rootMaxVer == verIdOrc.intValue()) {

						Relation tempNewRelation = Relation.getRelationByRidDBVidAndSpecificVid(relIdOrc, -2147483647, tmpObjVersionId);
						if(tempNewRelation != null) {
						// The refined relation is named relation__version__specifiedVersion; a
						// failed load returns and skips the default below.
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
						
						// Links both ways: the new relation's ORIGINAL_RELATION becomes this
						// relation, while this relation gets a null original and the refined
						// relation in its REFINED_RELATIONs.
						tempNewRelation.setORIGINAL_RELATION(tmpObj);
						tempNewRelation.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
						tmpObj.setORIGINAL_RELATION(null);
						tmpObj.addREFINED_RELATIONs(tmpRefinedRelation);
						return;
					 }
					else{
						log.info("No relation (new) found for specific version: "+tmpObjVersionId+" of refined relation, details: " +//NOI18N
						"relation id (new) = "+relIdOrc+"  version id = " +Utils.strCast(verIdOrc)+" root relation id = "+rootRelIdOrc+".");//NOI18N

					}
				}
				}
            }else{// no specified version - use the max version of the root relation
					// Unversioned mode: the max version recorded for the root relation id decides
					// whether this row is current; with no record the row is ignored.
					Integer maxVer = Queryagent.getRelationMaxVersion(rootRelIdOrc);
					if(maxVer != null){ 
					rootMaxVer = maxVer.intValue();
					String objName = "";
					if (verIdOrc.intValue() == rootMaxVer) {
						objName = createObjNameWithVerMgr(rootRelIdOrc, verIdOrc);
						// The root relation and, below, the new relation are fetched with
						// Uti.isMem by class name and versioned name rather than through DataMap;
						// a null result is logged and the row skipped.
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
		// The original is cleared together with the default set, so an undetermined relation ends
		// with no refined relations and no original relation.
		Attribute atr = Utils.requireAttribute(Relation.class, "REFINED_RELATIONs"); // NOI18N
		if (! tmpObj.isDetermined(atr)) {
			tmpObj.setREFINED_RELATIONs(EpiCollections.EMPTY_LISTSET);
			tmpObj.setORIGINAL_RELATION(null);
		}
	}

	public static PcExpression RuleIdToExpressions( String ruleIdOrc, Integer verIdOrc ) {
		int verId = -2147483647;

		// A null rule id gives null; a null version is passed as -2147483647.
		if (ruleIdOrc != null) {
			if (verIdOrc != null)
				verId = verIdOrc.intValue();

			return( PcExpression.getExpressionByKey(ruleIdOrc, verId) );
		}

		return( null );
	}


	/**
	 * Adds one rule row to a catalog item as an ItemExpression. The row must not be newer than the
	 * version in effect, and its version must equal a reference max: the item's own version when
	 * the rule has no context item, the context item's version at the specified version, or the
	 * context's max version from Queryagent. Example: current version 6, item version 4, no
	 * context: row version 4 is loaded; row version 3 is skipped and the set defaults to empty
	 * when undetermined. Inactive expressions are dropped without that default.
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
			if (versionId == -2147483647) {
				versionId = VersionManager.ms_PcVersionId;
			}

			if (verIdOrc.intValue() <= versionId) {
				if (contextOrc == null) {
				        maxVersionId = tmpObj.getVersionIdVal();
				}
				else {
				        if (specVersionId != -2147483647) {
				                // If the context item does not exist at the specified version,
				                // maxVersionId stays -2147483647 and no row version can equal it.
				                tmpContextObj = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(contextOrc, -2147483647, specVersionId);
				                if (tmpContextObj != null) {
				                        maxVersionId = tmpContextObj.getVersionIdVal();
				                }
				        }
				        else {

					        String objName = contextOrc + "__PCItem";
					        Integer maxVer = Queryagent.getCatalogItemMaxVersion(contextOrc);
					        // No recorded max for the context item means it is unknown; the set is
					        // defaulted and the method stops.
					        if (maxVer == null) {
						        Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "EXPRESSIONs");
						        if (!tmpObj.isDetermined(atr)) {

						                tmpObj.setEXPRESSIONs( EpiCollections.EMPTY_LISTSET);
						        }
						        return;
					        }
					        maxVersionId = maxVer.intValue();
					        tmpContextObj = PcCatalogItem.getCatalogItemByKey( contextOrc );
				        }
				}

				if (verIdOrc.intValue() == maxVersionId) {
					// The object name is rule__version, as built by pcExpressionToObjName and
					// split by ObjectToPCExpression.
					String objName = pcExpressionToObjName(ruleIdOrc,verIdOrc);
					try {
						expr = (ItemExpression)DataMap.findOrLoad(ItemExpression.class, objName);
					} catch ( Exception e) {
						IlMessage msg = new IlMessage(3009, e, true);
						IlSession.getSession().getMessageStack().push(msg);
						return;
					}

					// isActive is compared as text: only the exact value "0" drops the row, and a
					// null value keeps it.
					if ((expr.getisActive() != null) &&
					    ((expr.getisActive()).compareTo("0") == 0))  {
						return;
					}

					// The context item is set before the attributes; it is null when the rule has
					// no context.
					expr.setCONTEXT_ITEMVal(tmpContextObj);
					populateRuleAttributes(expr,ruleIdOrc, verIdOrc,groupIdOrc,expTypeOrc,ruleTypeOrc,exprOrc,groupOrderOrc,contOnFailOrc,msgSeverityOrc,refTypeOrc,validityFromDateOrc,validityToDateOrc,validityTypeOrc);
					tmpObj.addEXPRESSIONs(expr);

					return;
				}
			}
		}

		Attribute atr = Utils.requireAttribute(PcCatalogItem.class, "EXPRESSIONs");
		if (!tmpObj.isDetermined(atr)) {
		        tmpObj.setEXPRESSIONs( EpiCollections.EMPTY_LISTSET);
		}
	}



	public static void populateRuleAttributes(ItemExpression ruleToFill,String ruleidOrc, Integer pcversionIdOrc,String groupidOrc, String expTypeOrc, String ruleTypeOrc, String expressionOrc, Long groupOrderOrc, String contonfailOrc, Integer msgSeverityOrc, String refTypeOrc, Timestamp validityFromdateOrc,Timestamp validityToDateOrc,String validityTypeOrc)
	{



		// Fills a rule from its row: codes are mapped through their domains' findByCode, the
		// continue-on-fail flag through strToBool, so only "1" is true, and the expression text
		// through ExpressionCheck_setToExpression. A null group order throws at intValue and, like
		// any failure here, stops the remaining fields and is only reported as message 3009.
		try{
			if (ruleToFill != null) {
				ruleToFill.setIdVal(ruleidOrc);
				ruleToFill.setVersionIdVal(pcversionIdOrc);

				RuleTypeTP.RuleType ruleType = (RuleTypeTP.RuleType) RuleTypeTP.def.findByCode(ruleTypeOrc);

				ruleToFill.setRuleTypeVal(ruleType);


				boolean tempBool = strToBool(contonfailOrc);
				ruleToFill.setContinueOnFailVal(tempBool);

				String tempExpr = ExpressionCheck_setToExpression(expressionOrc);
				ruleToFill.setExpressionVal(tempExpr);

				RuleExpTypeTP.RuleExpType expType =(RuleExpTypeTP.RuleExpType)RuleExpTypeTP.def.findByCode(expTypeOrc);
				ruleToFill.setExpressionTypeVal(expType);

				ruleToFill.setGroupIdVal(groupidOrc);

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


	public static void RuleIdToRelationExpressions(String ruleIdOrc,
			Integer verIdOrc, Relation trgObj) {
		RelationExpression expr = null;

		// No version or context check applies to relation rules: the expression named
		// rule__version is added unless it is inactive, and a failed or empty load falls to the
		// empty default.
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

		// Adds the referenced expression only for rows whose ref type is "OS"; other rows or a
		// missing expression default OnSuccess to empty when undetermined.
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

		// Counterpart of RuleIdAndRuleTypeToOnSuccess for ref type "OF" and the OnFailure set.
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

	public static Class RefIdAndRefTypeToClassName(String refIdOrc,
			String refTypeOrc, Integer verIdOrc) {

		// Maps a rule reference type to the class of the object it refers to: "IT" to
		// ItemExpression, "RE" to RelationExpression, and "OS" or "OF" to the class PcExpression
		// reports for that rule and version. Any other type gives null, and refTypeOrc must be
		// non-null.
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

		// The IdToRefIdAndRefType methods write the reference columns of a rule row; OF, OS and RE
		// also write the version, null for -2147483647, while IT writes none.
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

		// The name order is relation__event__version, which ChargeEventObjecttoTable and
		// chargeEventTableToPCCHARGE_RELATION also use.
		return  relIdOrc + "__" + evtCodeOrc + "__" + Utils.strCast(verIdOrc);
	}

	public static void ChargeEventObjecttoTable(String objName,
			TBCHARGE_EVENT trgObj) throws Exception {
		try {
		        String[] threeKeys = objNameToThreeKeys(objName);
			trgObj.setRELATION_ID(threeKeys[0]);
			trgObj.setEVENT_CODE(threeKeys[1]);
			trgObj.setPCVERSION_ID(new Integer(threeKeys[2]));
		}
		catch ( Exception e) {
		        throw e;
		}
	}

	public static void chargeEventTableToPCCHARGE_RELATION(String relIdOrc,
			String evtCodeOrc, Integer verIdOrc, ChargeRelation trgObj) {
		PcChargeEvent chgEvt = null;

		// Loads the charge event named relation__event__version and adds it, null after a failed
		// load; a missing key only leads to the empty default.
		if (relIdOrc != null && evtCodeOrc != null && verIdOrc != null) {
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

		// The name order is cid__category__version, split back by ObjectToSLA_CATEGORY.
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

		// Loads the SLA category named cid__category__version and adds it, null after a failed
		// load; missing keys default SLA_CATEGORYs when undetermined.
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

                Attribute atr = Utils.requireAttribute(PcSla.class, "SLA_CATEGORYs");
                if (!trgObj.isDetermined(atr)) {
                        trgObj.setSLA_CATEGORYs( EpiCollections.EMPTY_LISTSET);
                }
	}

	public static Boolean strToBoolObj(String io_str) {
	        // Wrapper over strToBool: only the text "1" is true, so null, "0" and "Y" give
	        // Boolean.FALSE.
	        boolean b = strToBool(io_str);
	        return (b ? Boolean.TRUE : Boolean.FALSE);
	}

	public static boolean strToBool(String io_str) {
	        // The flag format used by most rows here: "1" is true, anything else, including null,
	        // is false.
	        if (io_str != null && (io_str.equals("1"))) {
		        return true;
	        }

	        return false;
	}

	public static Boolean strYToBoolObj(String io_str) {
	        // The Y/N flag format: only "Y" is true; "y", "1" and null are false.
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

	        // A null Boolean is written as "0", the same as false.
	        if (bObj == null) {
		        return boolToStr(false);
	        }
	        return boolToStr(bObj.booleanValue());
	}

	public static String boolToStr(boolean io_bool) {

	        // Inverse of strToBool: true gives "1", false gives "0".
	        if (io_bool) {
		        return "1";
	        }
	        return "0";
	}

	public static String boolToStrY(boolean io_bool) {

	        // Inverse of strYToBool: true gives "Y", false gives "N".
	        if (io_bool) {
		        return "Y";
	        }
	        return "N";
	}

	public static PcCatalogItem contextToContextItem(String contextOrc) {

		if (contextOrc != null) {

			// A null context gives null without a lookup; otherwise the item comes from the plain
			// key lookup.
			return PcCatalogItem.getCatalogItemByKey(contextOrc);

		}

		return null;
	}

	public static String TBRELETIONtoObject(Integer verIdOrc,
			String relIdOrc) {


                // The version comes first in the arguments but second in the name,
                // relation__version followed by ms_currentVersionIdString.
                return createObjNameWithVerMgr(relIdOrc,verIdOrc);
	}

        public static void TempToTBRELATION(String objName,TBRELATION trgObj) throws Exception {

		try {
		        // Splits with the two-key pattern, so it fits names with a single "__"; with more,
		        // the greedy first group pulls the extra parts into RELATION_ID and the version
		        // text is the last part.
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
		        // Three-part form: relation id and version are written, the trailing part is not.
		        String[] threeKeys = objNameToThreeKeys(objName);
			trgObj.setRELATION_ID(threeKeys[0]);
			trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
		}
		catch( Exception e) {
		        throw e;
		}
	}


	public static void ItemDispPropIteratorToTBRelationProperty(String relId, int verId, TBITEM_DISPLAY_PROP trgObj) {

		// Writes the relation key of a display property row, with version -2147483647 stored as
		// null; the two methods below follow the same rule for relation property and refined
		// relation rows.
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
		// Resolves the relation this one refines, by plain key without a specified version, else
		// as of that version; a null id clears the original.
		if (refRelIdOrc != null) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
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

		// Links a source item to its relation: unversioned lookups by id and version drop deleted
		// relations, specified lookups use the source item's specified version. Missing keys clear
		// the relation.
		if ((relIdOrc != null) && (verIdOrc != null)) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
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
		// A null relation clears both columns; otherwise its id and version are written,
		// -2147483647 becoming null.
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
		// Fills the sort-entity key: the root as context, the version (null for -2147483647), the
		// previous relation id as parent context relation, and the relation itself as the sorted
		// entity.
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
        // Each row maps one sales channel to a sort order in the relation's map and lists the
        // channel; a row missing either value sets the channel list to the empty set directly,
        // without the isDetermined check used elsewhere.
        if ((parSALES_CHANNEL_CODE != null) && (parSORT_ORDER != null)) {
        	objRelation.sortOrderBySalesChannels.put(parSALES_CHANNEL_CODE, parSORT_ORDER);
            objRelation.addsortOrderSTRINGs(parSALES_CHANNEL_CODE);
        }
        else {
            objRelation.setsortOrderSTRINGs( EpiCollections.EMPTY_LISTSET);

        }

	}



	public static String TbSLatoObject(String cIdOrc, Integer verIdOrc) {

		// The ToObjName methods in this group all delegate to createObjNameWithVerMgr, so each
		// entity type shares the cid__version form read back by its three-part splitter.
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

      
      public static String pcChargeCodeToObjName(String cIdOrc, Integer verIdOrc) {
          return createObjNameWithVerMgr(cIdOrc, verIdOrc);
      }

      public static String pcCommitmentTermToObjName(String cIdOrc, Integer verIdOrc) {
          return createObjNameWithVerMgr(cIdOrc, verIdOrc);
      }

      public static String tbOfferToObjName(String cIdOrc, Integer verIdOrc) {
          return createObjNameWithVerMgr(cIdOrc, verIdOrc);
      }

      public static String Process_definitionToObject(String cIdOrc, Integer verIdOrc) {
          return createObjNameWithVerMgr(cIdOrc, verIdOrc);
      }

      public static void ObjectToTBRefined(String objName, TBREFINED_RELATION trgObj) throws Exception {
          try {
              // Three-part form: only relation id and version are written.
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setRELATION_ID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));  
          }
          catch(Exception e) {
              throw e;
          }
      }

      public static void ORCdefinedRelationToRelationId(String relIdOrc, Integer verIdOrc, Relation trgObj) {
          trgObj.setrelationId(relIdOrc);
          // -2147483647 marks a missing version
          if (verIdOrc == null)
              trgObj.setversionId(-2147483647);
          else
              trgObj.setversionId(verIdOrc);
      }
      
      public static void IteratorToTBDescription(String cId, int verId, TBDESCRIPTION trgObj)
      {
            // These iterator helpers for description, document, date, name, contact and category
            // rows write the version as given, so -2147483647 is stored as a number rather than
            // null.
            trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));
      }
      public static void IteratorToTBDocument(String cId, int verId, TBDOCUMENT trgObj)
      {
            trgObj.setCID(cId);
            // Converts the version to decimal text and back, which gives the same value as new
            // Integer(verId).
            trgObj.setPCVERSION_ID(new Integer(Utils.strCast(verId)));
      }
      public static void IteratorToTBDate(String cId,int versionId,TBDATE trgObj){
    	  
    	  trgObj.setCID(cId);
          trgObj.setPCVERSION_ID(new Integer(versionId));
    	  
      }
      public static void IteratorToTBName(String cId, int verId, TBNAME trgObj)
      {
            trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(Utils.strCast(verId)));
      }
      public static void IteratorTBItemContact(String cId, int verId, TBITEM_CONTACT trgObj)
      {
            trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));		    
      }
      
      public static void IteratorToCategoryCatalog( String cId,int verId,TBCATALOG_ITEM_CTG trgObj) {
    	    trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(Utils.strCast(verId)));		    
      
      }
      
      public static String tBCatalogItemToObject(String cIdOrc, Integer verIdOrc) {
          return createObjNameWithVerMgr(cIdOrc, verIdOrc);
      }
      
      public static void objectToTBPCCATALOGItem(String io_objName, TBCATALOG_ITEM trgObj)
      {
          try 
          {
              // Parses CID and version directly from the three-key pattern under its lock. A
              // non-numeric version throws inside the try and is only reported, leaving the CID
              // already set; a non-matching name writes nothing.
              synchronized(objectName3KeysPT)
              {
              if(objectName3KeysPT.match(io_objName)) 
              {
                   trgObj.setCID(objectName3KeysPT.getParen(1));
                   String secondStr = objectName3KeysPT.getParen(2);            
                   trgObj.setPCVERSION_ID(Integer.valueOf(secondStr));
              }
              }
          }
          catch(Exception e)
          {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
          }        
      }
      
      public static void IteratorToTBItempProperty(String cId, int verId, TBITEM_PROPERTY trgObj)
      {
            trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));
      }
      
      public static void IteratorTBSourceItem(String cId, int verId, TBSOURCE_ITEM trgObj)
      {
            trgObj.setAFFECTED_ITEM_ID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));		    
      }
      
      public static void IteratorTBSLACategory(String cId, int verId, TBSLA_CATEGORY trgObj)
      {
            trgObj.setCID(cId);
            // SLA category and commitment period rows, unlike the helpers above, map -2147483647
            // to a null version.
            if (verId == -2147483647) 
              trgObj.setPCVERSION_ID(null);
            else
              trgObj.setPCVERSION_ID(new Integer(verId));
      }
      
      public static void IteratorTBCommitmentPeriod(String cId, int verId, TBCOMMITMNT_PERIOD trgObj)
      {
            trgObj.setCID(cId);
            if (verId == -2147483647) 
              trgObj.setPCVERSION_ID(null);
            else
              trgObj.setPCVERSION_ID(new Integer(verId));
      }
      /**************************************************************************************
       * mapping 3 part object name (type) keys to product definition class keys
       * for get TBPRODUCT object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of product 
       *        2: version of product
       *        3: compartment
       **************************************************************************************/
      public static void prodDefToThreeKeys(String objName, TBPRODUCT trgObj) throws Exception 
      {
          try 
          {   
              // Part 1 must be numeric; parts beyond the second are not written.
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      /**************************************************************************************
       * mapping object name (type) keys to commitment term class keys
       * for get TBCOMMITMENT_TERM object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of commitment term 
       *        2: version of commitment term
       *        3: compartment
       **************************************************************************************/
      public static void commTermToTwoKeys(String objName, TBCOMMITMENT_TERM trgObj) throws Exception 
      {
          try 
          {   
              // Uses the three-part split described above and writes parts 0 and 1; a name with a
              // single separator leaves both null, and new Integer on null throws, which is
              // rethrown.
              String[] twoKeys = objNameToThreeKeys(objName);
              trgObj.setCID(twoKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }

      /**************************************************************************************
       * mapping object name (type) keys to charge code class keys
       * for get TBCHARGE_CODE object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of charge code
       *        2: version of charge code
       *        3: compartment
       **************************************************************************************/
      public static void chgCodeToTwoKeys(String objName, TBCHARGE_CODE trgObj) throws Exception 
      {
          try 
          {   
              // Same three-part split and two written columns as commTermToTwoKeys, for charge
              // code rows.
              String[] twoKeys = objNameToThreeKeys(objName);
              trgObj.setCID(twoKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      /**************************************************************************************
       * mapping 3 part object name (type) keys to process class keys
       * for get TBPROCESS object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of process
       *        2: version of process
       *        3: compartment
       **************************************************************************************/
      public static void procDefToThreeKeys(String objName, TBPROCESS trgObj) throws Exception 
      {
          try 
          {   
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      
      /**************************************************************************************
       * mapping 3 part object name (type) keys to SLA class keys
       * for get TBSLA object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of SLA
       *        2: version of SLA
       *        3: compartment
       **************************************************************************************/
      public static void ObjectToTBSLA(String objName, TBSLA trgObj) throws Exception 
      {
    	  try 
          {   
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      
    
      /**************************************************************************************
       * mapping 3 part object name (type) keys to Offer class keys
       * for get TBOFFER object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of offer
       *        2: version of offer
       *        3: compartment
       **************************************************************************************/
      public static void offerToThreeKeys(String objName, TBOFFER trgObj) throws Exception 
      {
          try 
          {   
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      /**************************************************************************************
       * mapping 3 part object name (type) keys to Price Plan class keys
       * for get TBPRICE_PLAN object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of price plan
       *        2: version of price plan
       *        3: compartment
       **************************************************************************************/
      public static void pricePlanToThreeKeys(String objName, TBPRICE_PLAN trgObj) throws Exception 
      {
          try 
          {   
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      /**************************************************************************************
       * mapping object name (type) keys to Component class keys
       * for get TBCOMPONENT object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: CID of component 
       *        2: version of component
       *        3: compartment
       **************************************************************************************/
      public static void compDefToTwoKeys(String objName, TBCOMPONENT trgObj) throws Exception 
      {
          try 
          {   
              String[] threeKeys = objNameToThreeKeys(objName);
              trgObj.setCID(threeKeys[0]);
              trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      
      /*************************************************************************************
       * mapping Normalized keys from RUL_RULE_INFO_V to single object name.
       * in this method we create the object name
       **************************************************************************************/
      public static String RUL_RULE_INFO_VtoObject(String groupIdOrc, String langOrc, Integer verIdOrc,String orcChannelCode, String orcMsgType)
      {
          // Five parts in the order ObjectToRUL_RULE_INFO_V reads them; a null part appears as
          // "null".
          return (groupIdOrc+"__"+langOrc+"__"+Utils.strCast(verIdOrc)+"__"+orcChannelCode+"__"+orcMsgType);
      }
      
      /**************************************************************************************
       * mapping 5 part object name (type) keys to RUL_RULE_INFO_V class keys
       * for get RUL_RULE_INFO_V object by keys.
       * Input: objName is string with key values delimited by "__". Key order:
       *        1: group id
       *        2: language
       *        3: version
       *        4: channel code
       *        5: message type
       **************************************************************************************/
      public static void ObjectToRUL_RULE_INFO_V(String objName, RUL_RULE_INFO_V trgObj) throws Exception 
      {
          try 
          {   
              // Part 2 is parsed as the version and must be numeric; the other four are written as
              // text.
              String[] fiveKeys = objNameToFiveKeys(objName);
              trgObj.setGROUPID(fiveKeys[0]);
              trgObj.setLANGUAGE(fiveKeys[1]);
              trgObj.setPCVERSION_ID(new Integer(fiveKeys[2]));
              trgObj.setCHANNEL_CODE(fiveKeys[3]);
              trgObj.setMSG_TYPE(fiveKeys[4]);
          }
          catch(Exception e)
          {
              throw e;
          }
      }
      
/***********************************************************************************************************************************
* mapping two Normalized keys PC_EXPRESSION
***********************************************************************************************************************************/
public static String pcExpressionToObjName(String ruleIdOrc, Integer verIdOrc) 
{
  // rule__version, the name RuleIdToItemExpressions and RuleIdToRelationExpressions load by.
  return (ruleIdOrc+"__"+Utils.strCast(verIdOrc));
}

/**************************************************************************************
 * mapping 2 part object name (type) keys to rules table 
 * for get TBPCRULES object by keys.
 * Input: objName is string with key values delimited by "__". Key order:
 * 		1: rule id
 * 		2: version 
 * 
 **************************************************************************************/
public static void ObjectToPCExpression(String objName, TBPCRULES trgObj) throws Exception 
{
    try 
    {   
        // rule__version back to RULEID and PCVERSION_ID; the version part must be numeric.
        String[] twoKeys = objNameToTwoKeys(objName);
        trgObj.setRULEID(twoKeys[0]);	
        trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
    }
    catch(Exception e)
    {
        throw e;
    }
}
/**************************************************************************************
 * set ORC Normalized fields to ORC Iterator fields before map to output
 * 
 **************************************************************************************/
public static void IteratorToRUL_RULE_INFO_V(String groupId, int verId, RUL_RULE_INFO_V trgObj)
{
      trgObj.setGROUPID(groupId);
      // Version -2147483647 is stored as null, as in the other iterator helpers.
      if (verId == -2147483647) 
        trgObj.setPCVERSION_ID(null);
      else
        trgObj.setPCVERSION_ID(new Integer(verId));
}
public static void  ClassToInt(Class cls, TBPCRULES trgObj)
{
  
}
public static String catalogitemtoTemp(String cIdOrc, Integer verIdOrc)
{
  // Builds cid__version__specificVersion from the session's m_CurrentSpecificVersion. Without a
  // session value it logs and uses the literal part TEMP instead, so cid C1 with version 3 gives
  // "C1__3__TEMP".
  String specificVersion =IlSession.getSession().m_CurrentSpecificVersion;
  String objName=null;
  if(specificVersion==null )
  {
    log.info("get catalog item by specific version activate without  initialize session parameter:m_CurrentSpecificVersion - invalid object.");
    objName = cIdOrc+"__"+Utils.strCast(verIdOrc)+"__"+"TEMP";
    return objName;
  }
  specificVersion = "__"+specificVersion;
  objName = cIdOrc+"__"+Utils.strCast(verIdOrc)+specificVersion;
    
  return objName;
}

public static int orcPeriodCodeToCommitmentPeriod(String perCodeOrc)
{
  // Maps a period code to an int: "0" gives 0, other numeric text gives its value, and null or
  // another spelling of zero, such as "00", gives -2147483647. Non-numeric text throws
  // NumberFormatException.
  int retVal;
  if (perCodeOrc != null) {
    if(perCodeOrc.equals("0"))
	return 0;
    retVal = Integer.parseInt(perCodeOrc);
    if (retVal == 0) {
  	  return -2147483647;
    }
    return (retVal);
  }
  else {
	return -2147483647;
  }
  
}
/*****************************************************************************************
 * relation need object name with specific version
 * this function compose the object name
 *****************************************************************************************/
public static String RelationtoTemp(Integer verIdOrc,String relIdOrc)
{
  // Same form as catalogitemtoTemp, relation__version__specificVersion, with the same TEMP
  // fallback and log message when the session value is missing.
  String specificVersion =IlSession.getSession().m_CurrentSpecificVersion;
  String objName=null;
  if(specificVersion==null )
  {
    log.info("get relation by specific version activate without initialize session parameter:m_CurrentSpecificVersion - invalid object.");
    objName = relIdOrc+"__"+Utils.strCast(verIdOrc)+"__"+"TEMP";
    return objName;
  }
  objName = relIdOrc+"__"+Utils.strCast(verIdOrc)+"__"+specificVersion;
    
  return objName; 
}
/*****************************************************************************************
 * report sources objects are identified by the tuple which has 4 attributes
 * this function does not check validity of inputs
 *****************************************************************************************/
public static String TBREPORTS_SOURCEtoOBJECT(
  String sourceTypeOrc,
  String repNameOrc,
  String langOrc,
  String appIdOrc)
{
  // The report name is placed before the source type although the source type is the first
  // argument; objNameToTBREPORTS_SOURCE reads the parts in name order.
  return(repNameOrc+"__"+sourceTypeOrc+"__"+langOrc+"__"+appIdOrc);
}
/**************************************************************************************
 * mapping 4 part object name (type) keys to TBREPORTS_SOURCE class keys
 * for get TBREPORTS_SOURCE object by keys.
 * Input: objName is string with key values delimited by "__". Key order:
 *        1:report name
 *        2: source type
 *        3:language
 *        4:application id
 **************************************************************************************/
public static void objNameToTBREPORTS_SOURCE(String objName, TBREPORTS_SOURCE trgObj) throws Exception 
{
    // No try here: splitter exceptions propagate directly, and a non-matching name writes four
    // nulls.
    String[] fourKeys = objNameToFourKeys(objName);
    String repName=fourKeys[0];
    String sourceType=fourKeys[1];
    String langId=fourKeys[2];
    String appId=fourKeys[3];
    trgObj.setREPORT_NAME(repName);
    trgObj.setSOURCE_TYPE(sourceType);
    trgObj.setLANGUAGE(langId);
    trgObj.setAPP_ID(appId);
}
 public static String ExpressionCheck_setToExpression(String expOrc)
  {
    String retVal;
    // Rewrites the stored forms of the two setBlocked expressions to use BooleanValTP constants;
    // ObjExpressionToDBExpression performs the reverse. A null expression becomes "1 == 1", a
    // condition that holds.
    if (expOrc != null)
    {
      if (expOrc.equals("this.setBlocked(\"0\")")) 
        retVal = "this.setBlocked( mellano.oms.infra.domains.BooleanValTP.FALSE)";
      else if (expOrc.equals("this.setBlocked(\"1\")")) 
        retVal = "this.setBlocked( mellano.oms.infra.domains.BooleanValTP.TRUE)";
      else   
        retVal = expOrc;
    }
    else
     retVal = "1 == 1";
    return retVal;  
  }
  
  /**
   * Turns an in-memory rule expression back into its stored form. If the text contains "&&", only
   * the part before the last one is kept because the first group is greedy: "a && b && c" keeps "a
   * && b ". The result is then mapped back for the two setBlocked forms and for two fixed
   * expressions whose equals calls are stored as comparisons; other text is stored unchanged. A
   * null expression sets nothing.
   */
  public static void ObjExpressionToDBExpression(String expr, TBPCRULES trgObj) throws Exception
  {
  	// If expression doesn't match the pattern then the original expression is kept.
  	
  	if (expr == null)
  		return;  
  	try
  	{
  		String expr2 = null;
  		synchronized(expressionToDBPT) {
  		if(expressionToDBPT.match(expr))
		{
		  	expr2 = expressionToDBPT.getParen(1);
		}
  		}
		
		if (expr2 != null)
		{
			expr = expr2;
		}  
  		
		if (expr.equals("this.setBlocked( mellano.oms.infra.domains.BooleanValTP.FALSE)")) 
			expr = "this.setBlocked(\"0\")";
		else if (expr.equals("this.setBlocked( mellano.oms.infra.domains.BooleanValTP.TRUE)")) 
			expr = "this.setBlocked(\"1\")";
		else if (expr.equals("(Item.getIntegerAttribute(\"Speed\")  !=  64  &&  Item.getIntegerAttribute(\"Speed\")  !=  128)  ||  !Item.getStringAttribute(\"CableType\").equals(  \"CO\")"))
			expr = "(Item.getIntegerAttribute(\"Speed\")  !=  64  &&  Item.getIntegerAttribute(\"Speed\")  !=  128)  ||  Item.getStringAttribute(\"CableType\")  !=  \"CO\"";
		else if (expr.equals("Customer.getCustomerType().equals( \"B\")"))
			expr = "Customer.getCustomerType() == \"B\"";
  		
  		trgObj.setEXPRESSION(expr);
  	}
  	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		throw e;		
	}	
  }

	public static String TBMD_PROPERTYtoObjectName(String propIdOrc, String tcIdOrc, String relIdOrc)
	{	
		// Returns null unless all three ids are given; the order is property__tc__relation, read
		// back by ObjectNameToTBMD_PROPERTY.
		if(tcIdOrc == null || propIdOrc == null || relIdOrc == null)
			return null;
		return (propIdOrc + "__" + tcIdOrc + "__" + relIdOrc);
	}
	
	public static void ObjectNameToTBMD_PROPERTY(String objName, TBMD_PROPERTY trgObj) throws Exception 
	 {
		    try 
		    {   
		    	String[] threekeys = objNameToThreeKeys(objName);
		        trgObj.setPROPERTY_ID(threekeys[0]);
		        trgObj.setTC_ID(threekeys[1]);
		        trgObj.setRELATION_ID(threekeys[2]);
		    }
		    catch(Exception e)
		    {
		        throw e;
		    }		  
	 }
    /** mapping string to list of Charge Events 
     * 
     * @param io_ioStr string to map 
     * @return list of charge events
     */
    public static List strToChargeEventList(String io_ioStr)
    {
    	String strDel = ";";
    	// ApFilter.brakeBySep splits the text on ";"; codes for which findByCode returns null are
    	// left out, so the list may be shorter than the number of parts.
    	List strList = ApFilter.brakeBySep(io_ioStr, strDel);
    	List chargeEventList = new ProtectableList(new TypedList(ChargeEventTP.ChargeEvent.class));
    	Iterator itr = strList.iterator();
    	while (itr.hasNext())
    	{
    		String strVal = (String)itr.next();
    		ChargeEventTP.ChargeEvent ce = (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(strVal);
    		if (ce != null)
    			chargeEventList.add(ce);
    	}
    	return chargeEventList;
    }
    
    /** mapping string to list of Commitment Periods 
     * 
     * @param io_ioStr string to map 
     * @return list of commitment periods
     */
    public static List strToCommitmentPeriodsList(String io_ioStr)
    {
    	String strDel = ";";
    	// Same split and filtering for commitment period codes, into a typed list of
    	// CommitmentPeriod values.
    	List strList = ApFilter.brakeBySep(io_ioStr, strDel);
    	List commitmentPeriodsList = new ProtectableList(new TypedList(CommitmentPeriodTP.CommitmentPeriod.class));
    	Iterator itr = strList.iterator();
    	while (itr.hasNext())
    	{
    		String strVal = (String)itr.next();
    		CommitmentPeriodTP.CommitmentPeriod cp = (CommitmentPeriodTP.CommitmentPeriod)CommitmentPeriodTP.def.findByCode(strVal);
    		if (cp != null)
    			commitmentPeriodsList.add(cp);
    	}
    	return commitmentPeriodsList;
    }
    
    /** mapping string to list 
     * 
     * @param io_ioStr string to map 
     * @return list of the separated parts
     */
    public static List strToList(String io_ioStr)
    {
    	String strDel = ";";
    	return ApFilter.brakeBySep(io_ioStr, strDel);
    }
   
    public static String listEncodedStringToStr(List io_ioList) throws Exception
    {    	
    	// Joins each element's code with ";" and cuts the trailing separator, so codes A and B
    	// give "A;B". An empty list gives null, and every element must be an EncodedString.
    	if (io_ioList.isEmpty())
    		return null;
    	
    	String strDel = ";";
    	StringBuffer buf = new StringBuffer();
    	Iterator itr = io_ioList.iterator();
    	while (itr.hasNext())
    	{
    		EncodedStringType.EncodedString es = (EncodedStringType.EncodedString)itr.next();
    		String s = es.getCode();
    		buf.append(s);
    		buf.append(strDel);
    	}
    	return buf.substring(0, buf.length()-1);
    }   
    
    public static String listToStr(List io_ioList) throws Exception
    {    	
    	// Same join using each element's toString; an element whose text contains ";" would come
    	// back as two parts through strToList.
    	if (io_ioList.isEmpty())
    		return null;
    	
    	String strDel = ";";
    	StringBuffer buf = new StringBuffer();
    	Iterator itr = io_ioList.iterator();
    	while (itr.hasNext())
    	{    
    		String s = itr.next().toString();
    		buf.append(s);
    		buf.append(strDel);
    	}
    	return buf.substring(0, buf.length()-1);
    }   
    /*****************************************************************************************************************
     * pc relation to pc item display property
     *****************************************************************************************************************/
    public static void PCRELATIONtoPCITEM_DISPLAY_PROPs(
          String relIdOrc,
          Integer verIdOrc,
          String propIdOrc,
          String refTypeOrc,
          String oaTypeOrc,
          String amendModeOrc,
          String redoModeOrc,
          String childIdOrc,
          String orderModeOrc,
          String channelIdOrc,
          String activityNameOrc,
	  String parDISPLAY_INFO_XML,
          Relation trgObj)
    {  
    	// Loads one item display property of a relation and files it as a relation reference
    	// ("RE") or an item reference (any other type). All eleven keys must be present; the name
    	// is
    	// relation__child__version__property__refType__orderMode__oaType__amendMode__redoMode__channel__activity,
    	// with ref type "IT" written as "PR", which ITEM_DISPLAY_PROP_tableToObject turns back
    	// into "IT".
    	PcItemDisplayProp itemDispProp = null;
    	String objName = null;    	
    	String refType = refTypeOrc;       	   	

    	if(relIdOrc != null && verIdOrc != null && propIdOrc != null && refTypeOrc != null &&
       		oaTypeOrc != null && amendModeOrc != null && redoModeOrc != null && childIdOrc != null &&
       	    orderModeOrc != null && channelIdOrc != null && activityNameOrc != null)
    	{
    		if (refType.equals("IT"))
    			refType = "PR";
    		
    		String delim = "__";
    		StringBuffer objNameBuf = new StringBuffer();
    		objNameBuf.append(relIdOrc).append(delim);
    		objNameBuf.append(childIdOrc).append(delim);		
    		objNameBuf.append(verIdOrc).append(delim);
    		objNameBuf.append(propIdOrc).append(delim);
    		objNameBuf.append(refType).append(delim);
        	objNameBuf.append(orderModeOrc).append(delim);
        	objNameBuf.append(oaTypeOrc).append(delim);
        	objNameBuf.append(amendModeOrc).append(delim);
        	objNameBuf.append(redoModeOrc).append(delim);
        	objNameBuf.append(channelIdOrc).append(delim);       	
        	objNameBuf.append(activityNameOrc);        	   	   

        	objName = objNameBuf.toString();
        	try 
        	{
        		Class cls = PcItemDisplayProp.class;
        		itemDispProp = (PcItemDisplayProp)DataMap.findOrLoad(cls, objName);
        	
        		// The original ref type, not the PR form used in the name, is stored on the
        		// object.
        		populateDispItemPropAttributes(
        				itemDispProp,
           				relIdOrc,
           				verIdOrc,
           				propIdOrc,
           				refTypeOrc,
           				oaTypeOrc,
           				redoModeOrc,
           				amendModeOrc,
           				childIdOrc,
           				orderModeOrc,
           				channelIdOrc,
           				activityNameOrc,
						parDISPLAY_INFO_XML);        	      
        	}
        	catch (Exception e) 
        	{
        		IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
        	}

        	// Filed by the original ref type; after a failed load the null result is added to the
        	// chosen set.
        	if (refTypeOrc.equals("RE")) //relation reference
        		trgObj.addm_REL_DISPLAY_RELATION_PROPs(itemDispProp);
        	else // for other reference type put in item list
        		trgObj.addm_REL_DISPLAY_ITEM_PROPs(itemDispProp);
    	}

    	// if item list is not determined, change it to empty collection
    	Class cls = Relation.class;
    	Attribute atr = Utils.requireAttribute(cls,"m_REL_DISPLAY_ITEM_PROPs");
    	if (!trgObj.isDetermined(atr))
    		trgObj.setm_REL_DISPLAY_ITEM_PROPs(EpiCollections.EMPTY_LISTSET);
    	
    	// if relation list is not determined, change it to empty collection
    	atr = Utils.requireAttribute(cls,"m_REL_DISPLAY_RELATION_PROPs");
    	if (!trgObj.isDetermined(atr))
    		trgObj.setm_REL_DISPLAY_RELATION_PROPs(EpiCollections.EMPTY_LISTSET);    		    	
    }

	
	/**
	 * Populates the attributes of the object: PcItemDisplayProp
	 */
	private static void populateDispItemPropAttributes(PcItemDisplayProp io_dispPropToFill, 
			  String i_relIdOrc, Integer i_verIdOrc, String i_propIdOrc, String i_refTypeOrc, 
			  String i_oaTypeOrc, String i_redoModeOrc, String i_amendModeOrc, String i_childIdOrc, 
			  String i_orderModeOrc, String i_channelIdOrc, String i_activityNameOrc, String i_dispXml)
	{
	  // A failed code lookup stops the remaining fields and is only reported as message 3009.
	  try
	  {
		{
		  if (io_dispPropToFill != null)
		  {
			io_dispPropToFill.setRelationId(i_relIdOrc);			
			io_dispPropToFill.setVersionId(i_verIdOrc);
			io_dispPropToFill.setPropertyId(i_propIdOrc);
			io_dispPropToFill.setRefType(i_refTypeOrc);
			ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(i_oaTypeOrc);
			io_dispPropToFill.setOAtype(actionType);
			AbsADRedoModeTP.AbsADRedoMode redoMode = (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode(i_redoModeOrc);
			io_dispPropToFill.setRedoMode(redoMode);
			AbsADAmendModeTP.AbsADAmendMode amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(i_amendModeOrc);
			io_dispPropToFill.setAmendMode(amendMode);
			io_dispPropToFill.setChildId(i_childIdOrc);
			DynADOrderModeTP.DynADOrderMode orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(i_orderModeOrc);
			io_dispPropToFill.setOrderMode(orderMode);
			io_dispPropToFill.setChannelId(i_channelIdOrc);
			io_dispPropToFill.setActivityName(i_activityNameOrc);
			io_dispPropToFill.setDisplayInfoXml(i_dispXml);
		  }
		}
	  }
	  catch (Exception e)
	  {
		IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	  }

	}

  public static String ObjToPCITEM_DISPLAY_PROP(String relIdOrc, Integer verIdOrc, String propIdOrc,
      String refTypeOrc, String oaTypeOrc, String amendModeOrc, String redoModeOrc, String childIdOrc,
      String orderMode, String channelIdOrc, String parACTIVITY_NAME)
  {

    String retKeyStr = null;

	String refType = refTypeOrc;

    // Returns the same eleven-part name that PCRELATIONtoPCITEM_DISPLAY_PROPs loads by, including
    // the IT to PR substitution, or null if any key is missing.
    if (relIdOrc != null &&
        verIdOrc != null &&
        propIdOrc != null &&
        refTypeOrc != null &&
        oaTypeOrc != null &&
        amendModeOrc != null &&
        redoModeOrc != null &&
        childIdOrc != null &&
        orderMode != null &&
        channelIdOrc != null &&
        parACTIVITY_NAME != null)
    {

		if (refType.equals("IT"))
		refType = "PR";

      String delim = "__";
      StringBuffer objName = new StringBuffer();
      objName.append(relIdOrc).append(delim);
      objName.append(childIdOrc).append(delim);
      objName.append(verIdOrc).append(delim);
      objName.append(propIdOrc).append(delim);
	  objName.append(refType).append(delim);
      objName.append(orderMode).append(delim);
      objName.append(oaTypeOrc).append(delim);
      objName.append(amendModeOrc).append(delim);
      objName.append(redoModeOrc).append(delim);
      objName.append(channelIdOrc).append(delim);
      objName.append(parACTIVITY_NAME);

      retKeyStr = objName.toString();
    }

    return retKeyStr;
  }


  /**
   * Splits the eleven-part display property name. The version is part 2 but parsed last, so a bad
   * version throws only after the other columns are set; the stored PR ref type is written back as
   * IT.
   */
  public static void ITEM_DISPLAY_PROP_tableToObject(String objName, TBITEM_DISPLAY_PROP trgObj) throws Exception
  {
    try
    {
      //It's a utility function, so we don't swallow exceptions 
	  String[] elevenKeys = objNameToElevenKeys(objName);
      trgObj.setRELATION_ID(elevenKeys[0]);
      trgObj.setCHILD_ID(elevenKeys[1]);            
      String tempStr = elevenKeys[2]; //Interim value
      trgObj.setPROPERTY_ID(elevenKeys[3]);
	  trgObj.setREF_TYPE(elevenKeys[4]);
	  trgObj.setORDER_MODE(elevenKeys[5]);
      trgObj.setOA_TYPE(elevenKeys[6]);
      trgObj.setAMEND_MODE(elevenKeys[7]);
      trgObj.setREDO_MODE(elevenKeys[8]);
      trgObj.setCHANNEL_ID(elevenKeys[9]);
      trgObj.setACTIVITY_NAME(elevenKeys[10]);
      trgObj.setPCVERSION_ID(new Integer(tempStr));

	  if (trgObj.getREF_TYPE().equals("PR"))
		trgObj.setREF_TYPE("IT");
    }
    catch (Exception e)
    {
      throw e;
    }
  }


  public static void domainNameToOPTIONAL_DOMAINs(String domNameOrc, String tcIdOrc, StaticPropertyValues trgObj)
  {
    DdsDynamicDomain dom = null;
    
    // A tcIdOrc of "-1" is handled like a missing domain name; tcIdOrc must be non-null. A loaded
    // domain, or null after a failed load, is added.
    if (domNameOrc != null && !tcIdOrc.equals("-1"))
    {

      try
      {
        dom = (DdsDynamicDomain)DataMap.findOrLoad(DdsDynamicDomain.class, domNameOrc);
      }
      catch (Exception e)
      {
        IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

      trgObj.addm_OPTIONAL_DOMAINs(dom);
    }
    else
    {
      Attribute atr = mellano.oms.infra.Utils.requireAttribute(StaticPropertyValues.class, "m_OPTIONAL_DOMAINs");
      if (!trgObj.isDetermined(atr))
        trgObj.setm_OPTIONAL_DOMAINs(EpiCollections.EMPTY_LISTSET);
    }
  }

	
	public static void domainNameToITEM_OPTIONAL_DOMAINs(String domNameOrc, PcProperty trgObj)
	{
		DdsDynamicDomain dom = null;

    	// Adds the loaded domain, null after a failed load; a null name defaults
    	// m_ITEM_OPTIONAL_DOMAINs when undetermined.
    	if (domNameOrc != null)
    	{
	    	try
    		{
    	    	dom = (DdsDynamicDomain)DataMap.findOrLoad(DdsDynamicDomain.class, domNameOrc);
    		}
    		catch (Exception e)
    		{
				IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	    	    IlSession.getSession().getMessageStack().push(msg);
    		}
      
    		trgObj.addm_ITEM_OPTIONAL_DOMAINs(dom);
    	}
    	else
    	{
      		Attribute atr = mellano.oms.infra.Utils.requireAttribute(PcProperty.class, "m_ITEM_OPTIONAL_DOMAINs");
      		
      		if (!trgObj.isDetermined(atr))
        		trgObj.setm_ITEM_OPTIONAL_DOMAINs((EpiCollections.EMPTY_LISTSET));
    	}
	}




  public static void PropertyAndTemplateIterator(String propIdOrc, String tcIdOrc, TBOPTIONAL_DOMAINS trgObj)
  {
    trgObj.setPROPERTY_ID(propIdOrc);
    trgObj.setTC_ID(tcIdOrc);
  }


  public static void iteratorToTBDISPLAY_PROPs(String cId, int versionId, String propertyId, TBITEM_DISPLAY_PROP trgObj)
  {
    // Item-level display properties use "-1" as relation id and the item's cid as child id, so
    // they share the table with relation-level rows.
    trgObj.setRELATION_ID("-1");
    Integer intVersionId = new Integer(versionId);
    trgObj.setPCVERSION_ID(intVersionId);
    trgObj.setPROPERTY_ID(Utils.strCast(propertyId));
    trgObj.setCHILD_ID(Utils.strCast(cId));
    
  }
  

  public static void TBITEM_DISPLAY_PROPtoDISPLAY_PROPs(String relationIdOrc, Integer pcVersionIdOrc,
  String childIdOrc, String propIdOrc, String oaTypeOrc, String amendModeOrc, String redoModeOrc, String refTypeOrc,
  String orderModeOrc, String channelIdOrc, String activityNameOrc, PcItemProperty trgObj)
  {
    PcItemDisplayProp itemDispProp = null;
    
    String objName = null;
    
    // Loads by the eleven-part name with the ref type used as given; after the add, or with
    // missing keys, m_DISPLAY_PROPs is defaulted to empty only when still undetermined.
    if (relationIdOrc != null && 
        pcVersionIdOrc !=null && 
        propIdOrc != null &&
        refTypeOrc != null &&
        oaTypeOrc != null &&
        amendModeOrc != null &&
        redoModeOrc != null &&
        childIdOrc != null &&
        orderModeOrc != null &&
        channelIdOrc != null &&
        activityNameOrc !=null)
    {
      String delim = "__";
      StringBuffer objNameBuf = new StringBuffer();
      objNameBuf.append(relationIdOrc).append(delim);
      objNameBuf.append(childIdOrc).append(delim);
      objNameBuf.append(pcVersionIdOrc).append(delim);
      objNameBuf.append(propIdOrc).append(delim);
	  objNameBuf.append(refTypeOrc).append(delim);
	  objNameBuf.append(orderModeOrc).append(delim);
      objNameBuf.append(oaTypeOrc).append(delim);
      objNameBuf.append(amendModeOrc).append(delim);
      objNameBuf.append(redoModeOrc).append(delim);
      objNameBuf.append(channelIdOrc).append(delim);
      objNameBuf.append(activityNameOrc);
    
      objName = objNameBuf.toString();

      try
      {
        itemDispProp = (PcItemDisplayProp)DataMap.findOrLoad(PcItemDisplayProp.class, objName);
      }
      catch (Exception e)
      {
        IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

      trgObj.addm_DISPLAY_PROPs(itemDispProp);
    }
       
    Attribute atr = Utils.requireAttribute(PcItemProperty.class, "m_DISPLAY_PROPs");
      
    if (!trgObj.isDetermined(atr))
        trgObj.setm_DISPLAY_PROPs((EpiCollections.EMPTY_LISTSET));
    

  }

  
  public static String pcmdCompNameLanToObjectName(String compNameIdOrc, String languageCodeOrc)
  {
    // comp__language; objectNameToMDCompNameTable reads part 0 as TC_ID and part 1 as
    // NAME_LANGUAGE.
    return compNameIdOrc + "__" + languageCodeOrc;
  }
  
  public static void pcmdCompNameLanToObject(
    String nameValueOrc,
    String languageCodeOrc,
    MdComponentName trgObj)
  {
    MdComponentNameLanguage compNameLang = null;
    String objName = null;

    // The loaded name is nameValue__language; the entry, null after a failed load, is added, and
    // the set is then defaulted only if still undetermined.
    if (languageCodeOrc != null && nameValueOrc != null)
    {
      objName = nameValueOrc + "__" + languageCodeOrc;

      try
      {
        compNameLang = (MdComponentNameLanguage)DataMap.findOrLoad(MdComponentNameLanguage.class, objName);
      }
      catch (Exception e)
      {
		IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

      trgObj.addm_COMPONENT_NAME_LANGUAGEs(compNameLang);
    }

    Attribute atr = Utils.requireAttribute(MdComponentName.class, "m_COMPONENT_NAME_LANGUAGEs");

    if (!trgObj.isDetermined(atr))
      trgObj.setm_COMPONENT_NAME_LANGUAGEs((EpiCollections.EMPTY_LISTSET));

  }

  public static void objectNameToMDCompNameTable(String objName, TBMD_COMP_NAME trgObj)
  {
    try
    {
	  // Errors are reported rather than rethrown; an unmatched name writes two nulls.
	  String[] twoKeys = objNameToTwoKeys(objName);
      trgObj.setTC_ID(twoKeys[0]);
      trgObj.setNAME_LANGUAGE(twoKeys[1]);
    }
    catch (Exception e)
    {
      IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public static String pcmdTmplNameLanToObjectName(String languageCodeOrc, String templateNameIdOrc)
  {
    // The template id comes first in the name although it is the second argument;
    // objectNameToMD_TMPLNameTable reads it as TID.
    return templateNameIdOrc + "__" + languageCodeOrc;
  }
  
  public static void objectNameToMD_TMPLNameTable(String objName, TBMD_TMPL_NAME trgObj)
  {
    try
    {
      String[] twoKeys = objNameToTwoKeys(objName);
      trgObj.setTID(twoKeys[0]);
      trgObj.setNAME_LANGUAGE(twoKeys[1]);
    }
    catch (Exception e)
    {
      IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public static void pcmdTmplNameLanToObject(String languageCodeOrc, String templateNameIdOrc, MdProductTmpl trgObj)
  {
    MdProductTmplLanguage tmplNameLang = null;
    String objName = null;

    // Loads templateName__language and adds the entry, null after a failed load; missing keys only
    // lead to the empty default.
    if (languageCodeOrc != null && templateNameIdOrc != null)
    {
      objName = templateNameIdOrc + "__" + languageCodeOrc;

      try
      {
        tmplNameLang = (MdProductTmplLanguage)DataMap.findOrLoad(MdProductTmplLanguage.class, objName);
      }
      catch (Exception e)
      {
          IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }

      trgObj.addm_TEMPLATE_NAME_LANGUAGEs(tmplNameLang);
    }

    Attribute atr = Utils.requireAttribute(MdProductTmpl.class, "m_TEMPLATE_NAME_LANGUAGEs");

    if (!trgObj.isDetermined(atr))
      trgObj.setm_TEMPLATE_NAME_LANGUAGEs((EpiCollections.EMPTY_LISTSET));

  }

	/**
	 * Converts an entity type into Java Class.
	 * @param ent_type entity type to covert
	 * @return ineternal class for that entity type
	 */
	public static Class ENT_TYPEToClass(String ent_type)
	{
		if (ent_type == null)
		{
			Exception ex = new Exception("Cannot convert null Entity Type to Class");		
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

		// The EntityTypeClassName domain is searched first without creating new codes, and its
		// English decode is loaded as the class name. Types not found there go to
		// ApFilter.entTypeToClass. Each failure path returns null after message 3009.
		EncodedStringType.EncodedString es = EntityTypeClassNameTP.def.findByCodeNoAutoCreate(ent_type);
		if (es != null)
		{
			try
			{
				return Class.forName(es.getDecode(Locale.ENGLISH));
			}
			catch (ClassNotFoundException e)
			{ 
				
				Exception ex = new Exception("The decoded value for " + ent_type + " of EntityTypeClassName domain is not a valid class");		
				IlMessage msg = new IlMessage(3009, ex, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;

			}
		}
		else
		{
			try
			{
				return ApFilter.entTypeToClass(ent_type);
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
		}
		
	}


	/**
	 * Converts an java class into an entity type.
	 * @param cls internal class to convert
	 * @return ent_type entity type that representing this class 
	 */
	public static String classToENT_TYPE(Class cls)
	{
		if (cls != null)
		{
			try
			{
				// Reverse of ENT_TYPEToClass: the name from Uti.getClassName is searched as an
				// English decode; a NoSuchElementException from that search switches to
				// ApFilter.classToEntType, and only when that also gives null is message 3009
				// pushed.
				return EntityTypeClassNameTP.def.findByDecode( 
													Locale.ENGLISH, 
													Uti.getClassName(cls.getName())
													).getCode();
			}
			catch (java.util.NoSuchElementException e)
			{ 
				String s = ApFilter.classToEntType(cls);
				
				if(s != null)
				{
					return s;
				}
				else
				{
					Exception ex = new Exception("No valid code coresponding to " + cls.getName() + " was found in EntityTypeClassName domain and ApFilter failed to convert it to EntType");
					
					IlMessage msg = new IlMessage(3009, ex, true);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
				}
			}
		}
		else
		{
			Exception ex = new Exception("Cannot convert null Class to Entity Type");		
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Populates the attributes of the Intermediate object: BillingParameter_Intermediate
	 */
	public static void ObjectToBillingParameter_Intermediate(String parObjName, BillingParameter_Intermediate objBillingParameter_Intermediate)
	{
		try
		{
			// cid__relation__property, the order BillingParameter_IntermediateToObject builds.
			String[] threeKeys = objNameToThreeKeys(parObjName);
			objBillingParameter_Intermediate.setCID(threeKeys[0]);
			objBillingParameter_Intermediate.setRELATION_ID(threeKeys[1]);
			objBillingParameter_Intermediate.setPROPERTY_ID(threeKeys[2]);
		}
		catch (Exception e)
		{
		  IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		}
	}
				
				
	/**
	 * Returns a string object of BillingParameter dbObject 
	 */
	public static String BillingParameter_IntermediateToObject(String parCID, String parRELATION_ID, String parPROPERTY_ID)
	{
		String temp = null;

		try
		{
			// The same cid__relation__property order that ObjectToBillingParameter_Intermediate
			// splits.
			temp = parCID + "__" + parRELATION_ID + "__" + parPROPERTY_ID;
			return temp;

		}
		catch (Exception e)
		{
			IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Returns a String object of TBCC_BILL_PARAM dbObject
	 */	
	public static String TBCC_BILL_PARAMtoObject(String parCID, String parPARAM_ID, Integer parVERSION, Timestamp parEFFECTIVE_DATE)
	{
		String temp = null;
		
		try
		{
			// The order is cid__param__version__effectiveDate; a null version or date appears as
			// the text "null".
			temp = parCID + "__" + parPARAM_ID + "__" + parVERSION + "__" + parEFFECTIVE_DATE;
			return temp;
		}
		catch (Exception e)
		{
		  IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return null;	
		}
		
	}
        
	/**
	 * Populates the attributes of the dbObject: TBCC_BILL_PARAM
	 */
	public static void ObjectToTBCC_BILL_PARAM(String parObjName, TBCC_BILL_PARAM objTBCC_BILL_PARAM)
	{
		try
		{
			// Part 2 is the version and part 3 is the effective date, matching
			// TBCC_BILL_PARAMtoObject. The date text is parsed with Timestamp.valueOf.
			String[] fourKeys = objNameToFourKeys(parObjName);
			objTBCC_BILL_PARAM.setCID(fourKeys[0]);
			objTBCC_BILL_PARAM.setPARAM_ID(fourKeys[1]);
			objTBCC_BILL_PARAM.setEFFECTIVE_DATE(Timestamp.valueOf(fourKeys[3]));
			objTBCC_BILL_PARAM.setPCVERSION_ID(new Integer(fourKeys[2]));
		}
		catch (Exception e)
		{
			IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns a string object of TBBILL_param_PROP dbObject
	 */
	public static String TBBILL_PARAM_PROP_ToObject(String parCID, String parRELATION_ID, String parPROPERTY_ID, String parPARAM_NAME)
	{
	    String temp = null;

	    try
	    {
	        temp = parCID + "__" + parRELATION_ID + "__" + parPROPERTY_ID + "__" + parPARAM_NAME;
	        return temp;
	    }
	    catch(Exception e)
	    {
	        IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null;
	    }
	}

	/**
	 * Populates the attributes of the dbObject: TBBILL_PARAM_PROP
	 */
	public static void ObjectToTBBILL_PARAM_PROP(String parObjName, TBBILL_PARAM_PROP objTBBILL_PARAM_PROP)
	{
		try
		{
			// cid__relation__property__paramName, the order TBBILL_PARAM_PROP_ToObject builds.
			String[] fourKeys = objNameToFourKeys(parObjName);

			objTBBILL_PARAM_PROP.setCID(fourKeys[0]);
			objTBBILL_PARAM_PROP.setRELATION_ID(fourKeys[1]);
			objTBBILL_PARAM_PROP.setPROPERTY_ID(fourKeys[2]);
			objTBBILL_PARAM_PROP.setPARAM_NAME(fourKeys[3]);
		}

		catch(Exception e)
		{
			IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Populates the attributes of the Intermediate object: BillingDomainVV_Intermediate
	 */
	public static void ObjectToBillingDomainVV_Intermediate(String parObjName, BillingDomainVV_Intermediate objBillingDomainVV_Intermediate)
	{
		try
		{
			// name__code, the order BillingDomainVV_IntermediateToObject builds.
			String[] twoKeys = objNameToTwoKeys(parObjName);
			objBillingDomainVV_Intermediate.setname(twoKeys[0]);
			objBillingDomainVV_Intermediate.setcode(twoKeys[1]);
		}
		catch (Exception e)
		{
		  IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		}
	}
				
				
	/**
	 * Returns a string object of BillingDomainVV table.
	 */
	public static String BillingDomainVV_IntermediateToObject(String parName, String parCode)
	{
		String temp = null;

		try
		{
			temp = parName + "__" + parCode;
			return temp;

		}
		catch (Exception e)
		{
			IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
  public static void IteratorToTBBILL_PARAM_PROP(String relationId, String childId, int versionId, TBBILL_PARAM_PROP objTBBILL_PARAM_PROP)
  {
    // Writes the key of billing parameter property rows; the version is stored as given.
    objTBBILL_PARAM_PROP.setRELATION_ID(relationId);
    objTBBILL_PARAM_PROP.setCID(childId);
	Integer intVersionId = new Integer(versionId);
    objTBBILL_PARAM_PROP.setPCVERSION_ID(intVersionId);
  }

/**
	 * Copies the position value of each billing parameter of the charge
	 * relation's child charge code to the billing parameter with the same
	 * name in the given list.
	 */
	public static void ListBillingParametersToChargeRelation(ListSet parBillingParameters, ChargeRelation objChargeRelation)
	{
		if (parBillingParameters != null && objChargeRelation != null)
		{
			if (!parBillingParameters.isEmpty())
			{
				try
				{
					BillingParameter billParam = null;
					Iterator it = parBillingParameters.iterator();
					while(it.hasNext())
					{
						billParam = (BillingParameter) it.next();
						// The child is read as a PcChargeCode once per parameter; a child of
						// another type throws ClassCastException, which ends the loop and is only
						// reported.
						PcChargeCode pcCharge = (PcChargeCode)objChargeRelation.getCHILD();
						
						ListSet ccBillParams = pcCharge.getBillingParametersVal();
						if(ccBillParams != null)
						{
							if(!ccBillParams.isEmpty())
							{
								Iterator ccIt = ccBillParams.iterator();
								while(ccIt.hasNext())
								{
									BillingParameter ccBillParameter = (BillingParameter)ccIt.next();
									// Names are compared with equals, so the list entry's name
									// must be non-null; the first charge code parameter with that
									// name wins.
									if(billParam.getnameVal().equals(ccBillParameter.getnameVal()) )
									{
										billParam.setposition(ccBillParameter.getpositionVal());
										break;
									}
								}//end while
							}
						}
					}//end while
				}//end try
				catch (Exception e)
				{
		  		IlMessage msg = new IlMessage(3009, e, true);
		  		IlSession.getSession().getMessageStack().push(msg);
				}
			}
		}
	}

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
			// domain__code__billDomain, read back by ObjectToTBBILL_VAL_MAP.
			obj = parDOMAIN_NAME + "__" + parCODE + "__" + parBILL_DOMAIN_NAME;

		} // end try

		catch (Exception ex) {
			obj = null;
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
			// Part 0 becomes DOMAIN_NAME, part 1 DISCRETE_CODE and part 2 BILL_DOMAIN_NAME;
			// failures are reported, not rethrown.
			String[] arr = objNameToThreeKeys(parObjName);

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
		// The private lookup helpers below return null after a failed load and report message 3009
		// themselves, so their callers only need a null check.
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
			// entity__type__language, the order TBCATEGORY_ATTR_NANEtoPcCategoryAttrName and
			// getEntityNameObj build.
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

		// The same entity__type__language order that getEntityNameObj loads by.
		obj = parENTITY_ID + "__" + parENTITY_TYPE + "__" + parLANGUAGE_ID;

		return obj;
	}

	public static void PcCategoryChannelToTBCATEGORY_CHANNEL(String parObjName, TBCATEGORY_CHANNEL objTBCATEGORY_CHANNEL) {

		try {
			// category__channel, the order TBCATEGORY_CHANNELtoPcCategoryChannel builds.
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

		obj = parCATEGORY_ID + "__" + parCHANNEL_CODE;

		return obj;
	}

	public static void categoryIdToCategoryChannel(String parCATEGORY_ID, PcCategoryChannel objPcCategoryChannel) {

		PcCategory category = null;

		// Leaves the category unset when the id is null or the category is not found.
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
		objTBCATEGORY_CHANNEL.setCATEGORY_ID(parcategory.getCategoryIdVal());
	}

	public static void channelCodeToCategoryChannel(String parCHANNEL_CODE, PcCategoryChannel objPcCategoryChannel) {

		OmsalesChannelRef channel = null;

		// A channel that does not resolve leaves the current channel unchanged.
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

		objTBCATEGORY_CHANNEL.setCHANNEL_CODE(parchannel.getSalesChannelCode());

	}

	public static void categoryAttrNameToPcCategory(String parENTITY_TYPE, String parLANGUAGE_ID, String parENTITY_ID,
			PcCategory objPcCategory) {

		PcEntityName entityName = null;

		// Adds the localized name only when it loads; with any key null nothing happens and NAMEs
		// gets no empty default.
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

		// Offer marketing parameter rows write the version as given, with no mapping of
		// -2147483647 to null.
		objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(parcId);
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

		// Same rule as categoryIdToCategoryChannel: a null id or a missing category leaves the
		// criteria's category unset.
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

		// A null id or a criteria that fails to load leaves the target unchanged.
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

		// A null id or a feature that fails to load leaves the target unchanged.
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

		// The criteria, feature and marketing parameter variants add a localized name only when
		// all three keys are given and the name loads.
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

		// A channel is added or set only when the code resolves; the document, category and offer
		// parameter variants below follow the same rule.
		if (parCODE != null) {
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

		// A parameter that fails to load leaves the offer parameter unchanged.
		if (parPARAMETER_ID != null) {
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
		// offer__version__parameter__value; offerMarketingParameterToProductOfferDefinition and
		// objNameToOfferMarketingParameter use the same order.
		return parOFFER_ID + "__" + parVERSION_ID + "__" + parPARAMETER_ID + "__" + parPARAMETER_VALUE;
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

		// All four keys must be present; the parameter is added only when it loads.
		if (parOFFER_ID != null && parVERSION_ID != null && parPARAMETER_ID != null && parPARAMETER_VALUE != null) {

			try {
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

		// Returns the category relation, or null for a null id or a failed load.
		if (parPREVIOUS_RELATION_ID != null) {
			try {
				return (PcCategoryToCategory) DataMap.findOrLoad(
						PcCategoryToCategory.class, parPREVIOUS_RELATION_ID);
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

		// A feature that fails to load is not added; the criteria variant below follows the same
		// rule.
		if (parCATEGORY_FEATURE_ID != null) {
			try {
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



    public static void channelIdToDocument(String parCHANNEL_CODE,
                                           PcDocument objPcDocument){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        if(null != channel){
            objPcDocument.addChannelsVal(channel);
        }
    }

    public static void channelIdToPcCategory(String parCHANNEL_CODE,
                                             PcCategory objPcCategory){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        if(null != channel){
            objPcCategory.addCHANNELs(channel);
        }
    }

    public static void channelIdToPcOfferMarketingParameter(String parCHANNEL_CODE,
                                                            PcOfferMarketingParameter objPcOfferMarketingParameter){
        //initialize
        OmsalesChannelRef channel = null;
        //populate
        if(null != parCHANNEL_CODE)
            channel =
                    OmsalesChannelRef.getChannelObj(parCHANNEL_CODE);

        if(null != channel){
            objPcOfferMarketingParameter.addCHANNELs(channel);
        }
    }

    /**
     * getCategoryFeatureObj reports its own failures, so a missing feature just adds nothing; the
     * criteria, sub-category and category relation variants below behave the same.
     */
    public static void categoryFeaturesToCategory(String parCATEGORY_FEATURE_ID,
                                                  PcCategory objPcCategory){
        //initialize
        PcCategoryFeature catFeature = null;
        //populate
        if(null != parCATEGORY_FEATURE_ID)
            catFeature = getCategoryFeatureObj(parCATEGORY_FEATURE_ID);

        if(null != catFeature){
            objPcCategory.addCATEGORY_FEATUREs(catFeature);
        }
    }

    public static void categoryCriteriaToCategory(String parCRITERION_ID,
                                                  PcCategory objPcCategory){
        //initialize
        PcCategoryCriteria catCriteria = null;
        //populate
        if(null != parCRITERION_ID)
            catCriteria = getCategoryCriteriaObj(parCRITERION_ID);

        if(null != catCriteria){
            objPcCategory.addCATEGORY_CRITERIONS(catCriteria);
        }
    }

    public static void subCategoriesToCategory(String parCATEGORY_ID,
                                               PcCategory objPcCategory){
        //initialize
        PcCategory category = null;
        //populate
        if(null != parCATEGORY_ID)
            category = getCategoryObj(parCATEGORY_ID);

        if(null != category){
            objPcCategory.addSUB_CATEGORIES(category);
        }
    }

    public static void rootCategoriesToCategory(String parCATEGORY_RELATION_ID,
                                                PcCategory objPcCategory) {
        //initialize
        PcCategoryToCategory catToCat = null;
        //populate
        if(null != parCATEGORY_RELATION_ID)
            catToCat = getCategoryToCategoryObj(parCATEGORY_RELATION_ID);

        if(null != catToCat){
            objPcCategory.addCATEGORY_RELATIONs(catToCat);
        }
    }

    public static void iteratorProductOfferDefinitionToTBENTITY_CHANNEL(String cId,
                                                                        Class iClass,
                                                                        int versionId,
                                                                        TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        // The entity type code is looked up from the superclass of the given class, through
        // instanceToTBENTITYCHANNEL.
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iClass.getSuperclass().getName());
    }

    public static void iteratorPcProductDefinitionToTBENTITY_CHANNEL(String cId,
                                                                     Class iclass,
                                                                     int versionId,
                                                                     TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iclass.getSuperclass().getName());
    }

    public static void iteratorPcComponentDefinitionToTBENTITY_CHANNEL(String cId,
                                                                       Class iclass,
                                                                       int versionId,
                                                                       TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,cId,versionId,iclass.getSuperclass().getName());
    }

    public static void iteratorRelationToTBENTITY_CHANNEL(Relation relation,
                                                          TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        // The relation's runtime superclass name decides the entity type code, as for the other
        // iterator helpers here.
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  relation.getRelationIdVal(),
                                  relation.getversionId(),
                                  relation.getClass().getSuperclass().getName());
    }

    public static void iteratorPcMarketingParameterToCategoryAttrName(PcMarketingParameter marketingParameter,
                                                                     TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                marketingParameter.getParameterIdVal(),
                                marketingParameter.getClass().getSuperclass().getName());

    }

    public static void iteratorPcFeatureToCategoryAttrName(PcFeature feature,
                                                           TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                feature.getFeatureIdVal(),
                                feature.getClass().getSuperclass().getName());


    }

    public static void iteratorEntityChannelToTBDOCUMENT(PcDocument document,
                                                         TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  document.getdocumentId(),
                                  document.getversionId(),
                                  document.getClass().getSuperclass().getName());

    }

    public static void iteratorEntityChannelToTBOFFER_MARKETING_PARAMETER(PcOfferMarketingParameter offerMarketingParameter,
                                                                          TBENTITY_CHANNEL objTBENTITY_CHANNEL) {
        instanceToTBENTITYCHANNEL(objTBENTITY_CHANNEL,
                                  offerMarketingParameter.getOfferVal().getcId(),
                                  offerMarketingParameter.getOfferVal().getVersionIdVal(),
                                  offerMarketingParameter.getClass().getSuperclass().getName());

    }

    public static void iteratorPcCriteriaToCategoryAttrName(PcCriteria criteria,
                                                            TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                criteria.getcriterionId(),
                                criteria.getClass().getSuperclass().getName());

    }

    public static void iteratorPcCategoryToCategoryAttrName(PcCategory category,
                                                            TBENTITY_NAME objTBENTITY_NAME) {
        instanceToTBENTITY_NAME(objTBENTITY_NAME,
                                category.getcategoryId(),
                                category.getClass().getSuperclass().getName());

    }

    /**
     * Looks up the entity type code whose English decode equals the class name; a name absent from
     * the domain makes findByDecode fail, and that is not caught here.
     */
    private static void instanceToTBENTITY_NAME(TBENTITY_NAME obj,
                                                String Id,
                                                String className){
        //initialize
        String code = EntityTypeClassNameTP.def.findByDecode(Locale.ENGLISH, className).getCode();

        obj.setENTITY_ID(Id);
        obj.setENTITY_TYPE(code);
    }

    /**
     * Same code lookup as instanceToTBENTITY_NAME, plus the entity version written as given.
     */
    private static void instanceToTBENTITYCHANNEL(TBENTITY_CHANNEL obj,
                                                  String id,
                                                  int  versionId,
                                                  String className){
        //initialize
        String code = EntityTypeClassNameTP.def.findByDecode(Locale.ENGLISH, className).getCode();

        obj.setENTITY_ID(id);
        obj.setENTITY_TYPE(code);
        obj.setENTITY_VERSION_ID(new Integer(versionId));
    }

    public static String marketingParameterToParameterId(PcMarketingParameter parmarketingParameter){
        return parmarketingParameter.getParameterIdVal();
    }

    public static void offerIdToCIDandVersionId(ProductOfferDefinition paroffer,
                                                TBOFFER_MARKETING_PARAMETER objTBOFFER_MARKETING_PARAMETER) {
        // Writes the offer's cid and version onto the marketing parameter row.
        objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(paroffer.getcId());
        objTBOFFER_MARKETING_PARAMETER.setVERSION_ID(new Integer(paroffer.getVersionIdVal()));
    }

    public static ProductOfferDefinition offerIdAndVersionIdToProductOfferDefinition(String parOFFER_ID,
                                                                                     Integer parVERSION_ID){
        // ApFilter.calculateCatalogItem resolves the item; the result is cast, so an item of
        // another type throws ClassCastException.
        Object probj = ApFilter.calculateCatalogItem(parOFFER_ID,
                                                parVERSION_ID);
          return (ProductOfferDefinition) probj;
    }

    public static String itemCategoryCriteriaToObjName(String parCATEGORY_RELATION_ID,
                                                      String parCATEGORY_CRITERION_ID,
                                                      String parCID,
                                                      Integer parVERSION_ID){
        // relation__criterion__cid__version; a null version appears as "null".
        return parCATEGORY_RELATION_ID + "__" +
                parCATEGORY_CRITERION_ID + "__" +
                parCID + "__" +
                parVERSION_ID;
    }

    public static String itemCategoryFeatureToObjName(String parCATEGORY_RELATION_ID,
                                                     String parCATEGORY_FEATURE_ID,
                                                     String parCID,
                                                     Integer parVERSION_ID){
        // relation__feature__cid__version, the same layout as the criteria name above.
        return parCATEGORY_RELATION_ID + "__" +
                parCATEGORY_FEATURE_ID + "__" +
                parCID + "__" +
                parVERSION_ID;
    }

    public static String entityToChannel(String parENTITY_ID,
                                         Integer parENTITY_VERSION_ID,
                                         String parENTITY_TYPE,
                                         String parCHANNEL_CODE){
        // entity__version__type__channel, split back by objNameToEntityChannel.
        return parENTITY_ID + "__" +
                parENTITY_VERSION_ID + "__" +
                parENTITY_TYPE + "__" +
                parCHANNEL_CODE;
    }

    public static void objNameToEntityChannel(String parObjName,
                                              TBENTITY_CHANNEL objTBENTITY_CHANNEL) throws Exception {
        try {
            // Part 1 must be numeric; failures are reported as message 3009 and rethrown.
            String[] fourKeys = objNameToFourKeys(parObjName);
            objTBENTITY_CHANNEL.setENTITY_ID(fourKeys[0]);
            objTBENTITY_CHANNEL.setENTITY_VERSION_ID(new Integer(fourKeys[1]));
            objTBENTITY_CHANNEL.setENTITY_TYPE(fourKeys[2]);
            objTBENTITY_CHANNEL.setCHANNEL_CODE(fourKeys[3]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static void objNameToOfferMarketingParameter(String parObjName,
                                                        TBOFFER_MARKETING_PARAMETER objTBOFFER_MARKETING_PARAMETER) throws Exception{
        try {
            // offer__version__parameter__value; failures are reported and rethrown.
            String[] fourKeys = objNameToFourKeys(parObjName);
            objTBOFFER_MARKETING_PARAMETER.setOFFER_ID(fourKeys[0]);
            objTBOFFER_MARKETING_PARAMETER.setVERSION_ID(new Integer(fourKeys[1]));
            objTBOFFER_MARKETING_PARAMETER.setPARAMETER_ID(fourKeys[2]);
            objTBOFFER_MARKETING_PARAMETER.setPARAMETER_VALUE(fourKeys[3]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static void iteratorC2CToPcCategory(String parcategoryId,
                                               String parRootId,
                                               TBCATEGORY_TO_CATEGORY objTBCATEGORY_TO_CATEGORY) {
        objTBCATEGORY_TO_CATEGORY.setPARENT_ID(parcategoryId);
        objTBCATEGORY_TO_CATEGORY.setROOT_ID(parRootId);
    }

    public static ItemCategory
    itemCategoryToCategory(String parCID,String parCATEGORY_ID,Integer parPCVERSION_ID,
                           String parCATEGORY_RELATION_ID){
        String objName = null;
        // An ms_PcVersionId of 0 is handled by calling getCurrentVersionIdVal before the value is
        // read.
        if (VersionManager.ms_PcVersionId==0){
            VersionManager.getPCVersionManager().getCurrentVersionIdVal();
        }
        int currentPcVersion = VersionManager.ms_PcVersionId;
        // Rejects rows newer than the current version: with current version 5, a version 6 row
        // returns null, as does any missing key.
        if (parPCVERSION_ID == null || parPCVERSION_ID.intValue() > currentPcVersion || parCATEGORY_ID == null || parCID == null || parCATEGORY_RELATION_ID == null){
            return null;
        }
        try{
            PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(parCID);
            // Only the catalog item's current version is accepted, so a row for an older version
            // of the item returns null.
            if(catalogItem == null || catalogItem.getversionId() != parPCVERSION_ID.intValue()){
                return null;
            }
            objName =
            parCATEGORY_ID + "__" +
            parCID + "__" +
            parPCVERSION_ID + "__" +
            parCATEGORY_RELATION_ID;
            return (ItemCategory) DataMap.findOrLoad(ItemCategory.class, objName);
        }   catch (Exception e){
                IlMessage msg =
                    new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        return null;
    }

    public static void objNameToTBCATEGORY_CRITERIA(String parObjName,TBCATEGORY_CRITERIA objTBCATEGORY_CRITERIA){
        try {
            // criterion__valueCode; failures are reported, not rethrown.
            String[] twoKeys = objNameToTwoKeys(parObjName);
            objTBCATEGORY_CRITERIA.setCATEGORY_CRITERION_ID(twoKeys[0]);
            objTBCATEGORY_CRITERIA.setVALUE_CODE(twoKeys[1]);
        } catch (Exception e){
            IlMessage msg =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void categoryCriteriaToPcCategory(String parCATEGORY_CRITERION_ID,
                                                    PcCategory objPcCategory){
        //initialize
        PcCategoryCriteria catCriteria = null;
        //populate
        if(null != parCATEGORY_CRITERION_ID){
            // Adds the criteria only when it loads; a null id does nothing.
            try {
                String objName = parCATEGORY_CRITERION_ID;
                catCriteria = (PcCategoryCriteria)DataMap.findOrLoad(PcCategoryCriteria.class,
                                                                     objName);
            }   catch (Exception e){
                    IlMessage msg =
                        new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            if(null != catCriteria){
                objPcCategory.addCATEGORY_CRITERIONS(catCriteria);
            }
        }
    }


    public static void iteratorFromPcCatalogItemToTBITEM_DISPLAY_PROPs(String parcId,
                                                                 int parversionId,
                                                                 TBITEM_DISPLAY_PROP trgObj){
            //Set object properties
            trgObj.setRELATION_ID("-1");
            trgObj.setPCVERSION_ID(new Integer(parversionId));
            trgObj.setPROPERTY_ID("-1");
            trgObj.setCHILD_ID(Utils.strCast(parcId));
    }

    public static void setDISPLAY_ITEM_PROPsOnPcCatalogItem(String relationIdOrc,
                                                        Integer pcVersionIdOrc,
                                                        String propIdOrc,
                                                        String refTypeOrc,
                                                        String oaTypeOrc,
                                                        String amendModeOrc,
                                                        String redoModeOrc,
                                                        String childIdOrc,
                                                        String orderModeOrc, String channelIdOrc, PcCatalogItem trgObj){
        // Loads by a ten-part name without activity name,
        // relation__child__version__property__refType__orderMode__oaType__amendMode__redoMode__channel,
        // and adds the result, null after a failed load; missing keys leave m_displayProps
        // untouched.
        if(relationIdOrc != null && pcVersionIdOrc != null &&
            propIdOrc != null && refTypeOrc != null && oaTypeOrc != null &&
            amendModeOrc != null && redoModeOrc != null && childIdOrc != null && orderModeOrc != null && channelIdOrc != null){
            //Initialize
            PcItemDisplayProp itemDispProp = null;
            String objName = null;
            //Create object name for retrieving the property.
            String delim = "__";
            StringBuffer objNameBuf = new StringBuffer();
            objNameBuf.append(relationIdOrc).append(delim);
            objNameBuf.append(childIdOrc).append(delim);
            objNameBuf.append(pcVersionIdOrc).append(delim);
            objNameBuf.append(propIdOrc).append(delim);
            objNameBuf.append(refTypeOrc).append(delim);
            objNameBuf.append(orderModeOrc).append(delim);
            objNameBuf.append(oaTypeOrc).append(delim);
            objNameBuf.append(amendModeOrc).append(delim);
            objNameBuf.append(redoModeOrc).append(delim);
            objNameBuf.append(channelIdOrc);
            objName = objNameBuf.toString();
            //Retrieve property from db
            try {
                itemDispProp =
                    (PcItemDisplayProp)DataMap.findOrLoad(PcItemDisplayProp.class,
                                                          objName);
            } catch (Exception e) {
                IlMessage msg =
                    new IlMessage(3009,
                                  e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            //Set property
            trgObj.addm_displayProps(itemDispProp);
        }
    }

    public static void setHyperLinkOnPCDocuments(String hyperLinkOrc, String isUrlOrc, PcDocument objPcDocument){
        //Initialize
        boolean isUrl = strToBool(isUrlOrc);
        //Populate
        if (isUrl){
            objPcDocument.setHyperlinkVal(Ilinitializer.getDocumentsAbsolutePath() + hyperLinkOrc);
           }
        else{
            objPcDocument.setHyperlinkVal(hyperLinkOrc);
        }
        objPcDocument.setIsUrlVal(isUrl);
    }

    public static void setHyperLinkOnTBDOCUMENT(String hyperlink, boolean isUrl, TBDOCUMENT objTBDOCUMENT){
        // Drops everything up to and including the first occurrence of the documents path, so P +
        // "a.pdf" is stored as "a.pdf"; non-URL links and links without the path are stored
        // unchanged.
        if (isUrl){
            String path = Ilinitializer.getDocumentsAbsolutePath();
            int indx = hyperlink.indexOf(path);
            if (indx > -1){
                hyperlink = hyperlink.substring(indx + path.length());
               }
        }
        objTBDOCUMENT.setHYPERLINK(hyperlink);
    }

    public static void eventGroupToThreeKeys(String objName, TBEVENT_GROUP trgObj) throws Exception{
        try {
            // Three-part split; parts 0 and 1 become CID and version.
            String[] twoKeys = objNameToThreeKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbevent_groupToObjName(String cIdOrc, Integer verIdOrc){
        return createObjNameWithVerMgr(cIdOrc, verIdOrc);
    }

    public static void resourceToTwoKeys(String objName, TBRESOURCE trgObj) throws Exception{
        try {
            // Two-part form cid__version; resourceToThreeKeys handles names with a third part,
            // such as those from tbresourceToObjName.
            String[] twoKeys = objNameToTwoKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static void resourceToThreeKeys(String objName, TBRESOURCE trgObj) throws Exception{
        try {
            String[] twoKeys = objNameToThreeKeys(objName);
            trgObj.setCID(twoKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbresourceToObjName(String cIdOrc, Integer verIdOrc){
        return createObjNameWithVerMgr(cIdOrc, verIdOrc);
    }


    public static void selectionGroupToThreeKeys(String objName, TBSELECTION_GROUP trgObj) throws Exception{
        try {
            // Three-part split; parts 0 and 1 become CID and version, as built by
            // tbselection_groupToObjName.
            String[] threeKeys = objNameToThreeKeys(objName);
            trgObj.setCID(threeKeys[0]);
            trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
        } catch (Exception e){
            throw e;
        }
    }

    public static String tbselection_groupToObjName(String parCID, Integer parPCVERSION_ID){
        return createObjNameWithVerMgr(parCID, parPCVERSION_ID);
    }

    public static void iteratorSubSelectionGrouptoPcSelectionGroup(String parentCid,
                                                                 int parentVersionId,
                                                                 TBSELECTION_GROUP objTBSELECTION_GROUP){

            objTBSELECTION_GROUP.setPARENT_ID(parentCid);
        // A parent version of -2147483647 is stored as null; the offer variant below does the
        // same.
        if(parentVersionId == -2147483647)
            objTBSELECTION_GROUP.setPARENT_VERSION(null);
        else
            objTBSELECTION_GROUP.setPARENT_VERSION(new Integer(parentVersionId));
    }

    public static void iteratorSubSelectionGrouptoProductOfferDefinition(String parcId,
                                                                 int parversionId,
                                                                 TBSELECTION_GROUP objTBSELECTION_GROUP){

            objTBSELECTION_GROUP.setPARENT_ID(parcId);
        if(parversionId == -2147483647)
            objTBSELECTION_GROUP.setPARENT_VERSION(null);
        else
            objTBSELECTION_GROUP.setPARENT_VERSION(new Integer(parversionId));
    }

    public static String dynamicBillPropToObjName(String parELEMENT_ID,
                                                  String parELEMENT_TYPE,
                                                  String parPROPERTY_NAME,
                                                  Integer parPCVERSION_ID){
        // element__type__property__version; a null version appears as "null".
        return parELEMENT_ID + "__" +
                parELEMENT_TYPE + "__" +
                parPROPERTY_NAME + "__" +
                parPCVERSION_ID;
    }

    public static void iteratorDynamicBillPropToPcCatalogItem(String parcId,
                                                              CatalogItemTypeTP.CatalogItemType paritemType,
                                                              int parversionId,
                                                              TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP){

            objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parcId);
            // The catalog item type's code is written as ELEMENT_TYPE; relation rows below use the
            // fixed type "RE".
            objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(paritemType.getCode());
            objTBDYNAMIC_BILL_PROP.setPCVERSION_ID(new Integer(parversionId));
    }

    public static void iteratorDynamicBillPropToRelation(String parrelationId,
                                                         int parversionId,
                                                         TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP){

            objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parrelationId);
            objTBDYNAMIC_BILL_PROP.setPCVERSION_ID(new Integer(parversionId));
            objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE("RE");
    }


    public static void iteratorDynamicBillPropToPcItem(String parcId, CatalogItemTypeTP.CatalogItemType paritemType, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {        
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parcId);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(paritemType.getCode());          
    }
    
    // BillingParameter
    public static void iteratorDynamicBillPropToBillingParameter(String parid, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {
        // Billing parameters and properties use their classes' ITEM_TYPE constants as
        // ELEMENT_TYPE, with no version written.
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parid);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(BillingParameter.ITEM_TYPE);          
    }
    
    
    // BillingParameter
    public static void iteratorPcChargeCodeToTbccBillParam (String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {
        iteratorBillingItemToTbccBillParam(parcId, parversionId,objTBCC_BILL_PARAM);
    }
    public static void iteratorPcPricePlanCodeToTbccBillParam(String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {        
        iteratorBillingItemToTbccBillParam(parcId, parversionId,objTBCC_BILL_PARAM);
    }
    public static void iteratorBillingItemToTbccBillParam(String parcId, int parversionId, TBCC_BILL_PARAM objTBCC_BILL_PARAM) 
    {       
        objTBCC_BILL_PARAM.setCID(parcId);
        // Without a version, or when PCInitializer.isBillingParametersSupportVersion is false, the
        // fixed version 10000 is written, so all such rows share one version.
        if ( parversionId == -2147483647 || !PCInitializer.isBillingParametersSupportVersion ) {
            //Default Version
            objTBCC_BILL_PARAM.setPCVERSION_ID( 10000 );    
        } else {
            objTBCC_BILL_PARAM.setPCVERSION_ID( parversionId );    
        }
    }

    // PcProperty
    public static void iteratorDynamicBillPropToPcProperty(String parid, TBDYNAMIC_BILL_PROP objTBDYNAMIC_BILL_PROP) 
    {
        objTBDYNAMIC_BILL_PROP.setELEMENT_ID(parid);
        objTBDYNAMIC_BILL_PROP.setELEMENT_TYPE(PcProperty.ITEM_TYPE);          
    }
    
    public static boolean integerToBool (Integer intVal)
    {
        // Only an Integer equal to 1 is true; null and other values are false.
        if ( (intVal != null) && (intVal.equals( new Integer(1) ) )) {
            return true;    
        }
        return false;   
    }
    
    public static Integer boolToInteger (boolean boolVal)
    {
        // true becomes 1 and false 0, the inverse of integerToBool.
        if (boolVal == true) {
            return new Integer(1);
        } 
        return new Integer(0);
    }
      
    public static boolean stringToBoolean (String stringVal)
    {
        // Unlike strToBool, a null value counts as true here: only "1" and null give true.
        if (stringVal == null || stringVal.equals( "1" ))  {
            return true;    
        }
        return false;   
    }
    
    // PcItem2Item relations
    public static void objNameToTBLOCALIZED_RELATION (String objName, TBLOCALIZED_RELATION trgObj) throws Exception 
    {
        try {

            // relation__version__language, the order TBLOCALIZED_RELATIONToObjName builds.
            String[] threeKeys = objNameToThreeKeys(objName);
            
            trgObj.setRELATION_ID(threeKeys[0]);
            trgObj.setPCVERSION_ID( new Integer(threeKeys[1]) );
            trgObj.setLANGUAGE(threeKeys[2]);

        } catch (Exception e) {
            throw  e;
        }
    }
    
    public static String TBLOCALIZED_RELATIONToObjName (String relIdOrc, Integer verIdOrc, String languageOrc)
    {
        return relIdOrc + "__" + Utils.strCast(verIdOrc)+"__"+languageOrc;
    }    

    public static void IteratorToTBLOCALIZED_RELATION(String relId, int versionId, TBLOCALIZED_RELATION trgObj) 
    {
        trgObj.setRELATION_ID(relId);  
        // Version -2147483647 is stored as null.
        if ( versionId == -2147483647 )
        {
            // no version given
            trgObj.setPCVERSION_ID(null);
        }    
        else
        {
            trgObj.setPCVERSION_ID( versionId );
        }    
    }        


    // Offer2Offer
    public static void objNameToTBOFFER2OFFER_RELATION (String objName, TBOFFER2OFFER_RELATION trgObj) throws Exception 
    {
        try {
            
            // relation__source__target__version; Integer.valueOf on the last part throws for
            // non-numeric text, which is rethrown.
            String[] fourKeys = objNameToFourKeys(objName);
            
            trgObj.setRELATION_ID(fourKeys[0]);
            trgObj.setSOURCE_OFFER_CID(fourKeys[1]);
            trgObj.setTARGET_OFFER_CID(fourKeys[2]);
            trgObj.setPCVERSION_ID(Integer.valueOf(fourKeys[3]));
            

        } catch (Exception e) {
            throw  e;
        }
    }
    
    public static String TBOFFER2OFFER_RELATIONToObjName (String relationID, String sourceOfferCID, String targetOfferCID, Integer pcVersionID)
    {
        return relationID+"__"+sourceOfferCID+"__"+targetOfferCID+"__"+Utils.strCast(pcVersionID);
    }    
    
    public static String TBITEM2ITEM_RELATIONToObjName (String sourceCID, Integer srcPcVersionID, String targetCID, Integer trgPcVersionID)
    {
        // source__sourceVersion__target__targetVersion, with Utils.strCast giving the version
        // text.
        return sourceCID+"__"+Utils.strCast(srcPcVersionID)+
            "__"+targetCID+"__"+Utils.strCast(trgPcVersionID);
    }    
            
     public static void pcOfferToOffersToTBLOCALIZED_RELATION(int parversionID, String parrelationID, TBLOCALIZED_RELATION objTBLOCALIZED_RELATION) 
    {
        objTBLOCALIZED_RELATION.setPCVERSION_ID(parversionID);
        objTBLOCALIZED_RELATION.setRELATION_ID(parrelationID);        
    }

     public static CatalogItemTypeTP.CatalogItemType orcCIDToCatalogItemType(String CIDOrc) {
        PcCatalogItem catalogItem = null;
        if (CIDOrc != null) {
            try {
                catalogItem = PcCatalogItem.getCatalogItemByKey(CIDOrc);
                // A missing item makes getItemTypeVal fail; that is caught, reported, and null
                // returned.
                return catalogItem.getItemTypeVal();
            
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return null;
    } 
     
     public static boolean setSellableIndDefaultBoolVal(String parIS_SELLABLE, String parITEM_TYPE) 
     {
        
        // A null sellable flag defaults to true only when the type text equals
        // CatalogItemTypeTP.OF.toString(); otherwise "1" means sellable.
        if (   parIS_SELLABLE == null 
            && parITEM_TYPE != null 
            && parITEM_TYPE.equals(CatalogItemTypeTP.OF.toString())
           ) {
            return true;
        } else {
            return strToBool(parIS_SELLABLE);
        }
    }  
     
     public static String setPurposeDefaultVal(String parPURPOSE, String parTYPE) 
     {
        
        // A null purpose defaults to "N" for any type but "RT"; with a null type or "RT" the
        // value, possibly null, is returned unchanged.
        if (   parPURPOSE == null 
                && parTYPE != null 
                && !parTYPE.equals("RT") 
               ) {
                return "N";
            } else {
                return parPURPOSE;
            }
     }
    

    public static void filterDBItemDispPropToPcItemDisplayProp(String parDISPLAY_INFO_XML, PcItemDisplayProp objPcItemDisplayProp)
    {
        objPcItemDisplayProp.setDisplayInfoXml(parDISPLAY_INFO_XML);        
    }
    
    public static void filterRELATED_ACTIVITIESToPcExpression(String parRELATED_ACTIVITIES, PcExpression objPcExpression)
    {
        // Sets the raw text first and then calls populateActivitiesMap; the sales channel and
        // validation stage filters use the same set-then-populate order.
        objPcExpression.setguiFormName(parRELATED_ACTIVITIES);    
        objPcExpression.populateActivitiesMap();
       
    }
    
    public static void filterSALES_CHANNELSToPcExpression(String parSALES_CHANNELS, PcExpression objPcExpression)
    {       
        objPcExpression.setSalesChannels(parSALES_CHANNELS);    
        objPcExpression.populateSalesChannelsMap();
    }
    
    public static void filterVALIDATION_STAGEToPcExpression(String parVALIDATION_STAGE, PcExpression objPcExpression)
    {
        objPcExpression.setValidationStage(parVALIDATION_STAGE);    
        objPcExpression.populateValidationStageMap();
    }
    
    public static String filterQuickActionDisplayAreaType_to_String(QuickActionDisplayAreaType parQuickActionDisplayArea) {
    	return parQuickActionDisplayArea.getValue();
    }
    public static QuickActionDisplayAreaType filterString_to_QuickActionDisplayAreaType(String parQUICK_ACTION_DISPLAY_AREA) {
    	// Wraps the column text in a new QuickActionDisplayAreaType; the reverse filter above
    	// reads it back with getValue.
    	QuickActionDisplayAreaType displayAreaType = new QuickActionDisplayAreaType();
    	displayAreaType.setValue(parQUICK_ACTION_DISPLAY_AREA);
    	return displayAreaType;
    }

    
    /**
     * Splits "name=value" pairs on ";" and "=": "a=1;b=2" gives a to 1 and b to 2, "x" or "e="
     * gives the name with a null value, and "k=v=w" keeps only "v". An empty part, as in
     * "a=1;;b=2", adds an empty name with a null value, and a later duplicate name overwrites an
     * earlier one.
     */
    public static Map<String,String> mapActionArgs(String actionArgs) {
        Map<String,String> argsMap = new HashMap<String,String>();
        if(actionArgs!=null) {
            String[] actionArgsCouples = actionArgs.split(";");
            if(actionArgsCouples!=null) {
                for(int i=0;i<actionArgsCouples.length;i++) {
                    String argCouple = actionArgsCouples[i];
                    String[] argsElement = argCouple.split("=");
                    String name = null;
                    String value = null;
                    if(argsElement!=null) {
                        if(argsElement.length>0) {
                            name = argsElement[0];
                        }
                        if(argsElement.length>1) {
                            value = argsElement[1];
                        }
                        argsMap.put(name, value);
                    }
                }
            }
        }
        return argsMap;
    }
    
    public static void quickActionToTwoKeys(String objName, TBQUICK_ACTION trgObj) throws Exception 
    {
        try {
            String[] twoKeys = objNameToTwoKeys(objName);
            
            // Both parts must be numeric; failures are rethrown.
            trgObj.setQUICK_ACTION_ID(new Integer(twoKeys[0]));
            trgObj.setPCVERSION_ID(new Integer(twoKeys[1]));

        } catch (Exception e) {
            throw  e;
        }
    }
       
    public static void quickActionLocalizedToThreeKeys(String objName, TBQUICK_ACTION_LOCALIZED trgObj) throws Exception 
    {
        try {

            // quickAction__version__language; the first two parts must be numeric.
            String[] threeKeys = objNameToThreeKeys(objName);
            
            trgObj.setQUICK_ACTION_ID(new Integer(threeKeys[0]));
            trgObj.setPCVERSION_ID(new Integer(threeKeys[1]));
            trgObj.setLANGUAGE(threeKeys[2]);

        } catch (Exception e) {
            throw  e;
        }
    }  

    public static String tbquick_actionToObjName(Integer parQUICK_ACTION_ID, Integer parVERSION_ID) 
    {
        // quickAction__version, read back by quickActionToTwoKeys.
        return Utils.strCast(parQUICK_ACTION_ID)+"__"+Utils.strCast(parVERSION_ID);    
    }
    
    public static String tbquick_actionLocalizedToObjName(Integer parQUICK_ACTION_ID, Integer parVERSION_ID, String parLanguage) 
    {
        return Utils.strCast(parQUICK_ACTION_ID)+"__"+Utils.strCast(parVERSION_ID)+"__"+Utils.strCast(parLanguage);    
    }    

    public static void iteratorToTBQUICK_ACTION_ACTIVITIES(int quickActionID, int versionID, TBQUICK_ACTION_ACTIVITIES objACTIVITIES) 
    {
        objACTIVITIES.setQUICK_ACTION_ID(quickActionID);
        objACTIVITIES.setPCVERSION_ID(versionID);
    }
    
    public static void iteratorToTBQUICK_ACTION_ACTIVITIES_LOCALIZED(int quickActionID, int versionID, TBQUICK_ACTION_LOCALIZED objQUICK_ACTION_LOCALIZED) 
    {
        objQUICK_ACTION_LOCALIZED.setQUICK_ACTION_ID(quickActionID);
        objQUICK_ACTION_LOCALIZED.setPCVERSION_ID(versionID);
    }
    
    public static Set productOfferingIDToListOfOfferIDs(String productOfferingID)
    {
        if(productOfferingID!=null){
            // Splits on ";" into a set, so duplicates collapse and order is not kept; null input
            // gives null rather than an empty set.
            String[] arr = productOfferingID.split(";");
            Set cidsList = new HashSet();
            for(String s: arr){
                cidsList.add(s);
            }
            
            return cidsList;
        }
        
        return null;
    }
    
    public static boolean isKnown(String input) {
        return input != null;
    }
    
    public static ProductMatchTypeEnum charToProductMatchType(String parMATCH_TYPE) {
        if ( parMATCH_TYPE != null  && !parMATCH_TYPE.isEmpty() ) {
            // The code must be an exact constant name of ProductMatchTypeEnum, or valueOf throws
            // IllegalArgumentException; null or empty gives null.
            return ProductMatchTypeEnum.valueOf(parMATCH_TYPE);
        }
        
        return null;
    }
    
        public static void ObjNameToDISCOUNT_RULE_DESCRIPTION(String parObjName, DISCOUNT_RULE_DESCRIPTION objDISCOUNT_RULE_DESCRIPTION){
        // Uses String.split instead of the shared patterns, so no lock is needed; a name with
        // fewer parts than are read throws ArrayIndexOutOfBoundsException.
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_DESCRIPTION.setRULE_ID(arr[0]);
        objDISCOUNT_RULE_DESCRIPTION.setLANGUAGE(arr[1]);
    }
        
    public static void ObjNameToDISCOUNT_RULE_PRODUCTS(String parObjName, DISCOUNT_RULE_PRODUCTS objDISCOUNT_RULE_PRODUCTS){
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_PRODUCTS.setRULE_ID(arr[0]);
        objDISCOUNT_RULE_PRODUCTS.setPRODUCT_CID(arr[1]);
        objDISCOUNT_RULE_PRODUCTS.setOFFERING_CID(arr[2]);
    }
    
    public static void discountSolutionObjName2DB (String parObjName, DISCOUNT_RULE_SOLUTION objDISCOUNT_RULE_SOLUTION) {
        String[] arr = parObjName.split("__");
        
        objDISCOUNT_RULE_SOLUTION.setRULE_ID(arr[0]);
        // Part 1 must be numeric, or Integer.parseInt throws NumberFormatException.
        objDISCOUNT_RULE_SOLUTION.setDISCOUNT_SEQ(Integer.parseInt(arr[1]));            
    }
    
    public static String discountSolutionDB2ObjName (String parRULE_ID, Integer parDISCOUNT_SEQ) {
        StringBuilder buf = new StringBuilder();
        // rule__sequence, read back by discountSolutionObjName2DB.
        buf.append(parRULE_ID).append("__").append(parDISCOUNT_SEQ);

        return buf.toString();
    }
    
    public static List DISCOUNT_CIDSToListOfIDs(String parDISCOUNT_CIDS){
        // Keeps order and duplicates; the input must be non-null. String.split drops trailing
        // empty parts, so "A;B;" gives A and B.
        String[] arr = parDISCOUNT_CIDS.split(";");
        List cidsList = new ArrayList();
        for(String s: arr){
            cidsList.add(s);
        }
        
        return cidsList;
    } 
        
    public static String discount_Rule_ProductToObjName(String parRULE_ID, String parPRODUCT_CID, String parOFFERING_CID){
        // rule__product__offering, read back by ObjNameToDISCOUNT_RULE_PRODUCTS.
        return parRULE_ID + "__" + parPRODUCT_CID + "__" + parOFFERING_CID;  
    }
        
     public static String DISCOUNT_RULE_DESCRIPTIONToObjName(String parRULE_ID, String parLANGUAGE){
        // rule__language, read back by ObjNameToDISCOUNT_RULE_DESCRIPTION.
        return parRULE_ID + "__" + parLANGUAGE;    
    }
}
