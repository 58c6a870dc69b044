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

/** Value map filter for product catalog entities. */


public class Pcfilter implements ValueMapFilter
{
    /** An indication that no transaction is taking place. */
    public static final String atch$Pcfilter$NoTransaction = "yes";

    private static final Log log = LogManagerFactory.get().find( Pcfilter.class );
   
	/** The following regular expressions match object names composed of keys
	/** delimited by a double underscore ("__"), such as "XXXX__YYYY__ZZZZ". */
    
    private static final String objectName2Keys = "^(.*)__(.*)$";

	private static final String objectName3Keys = "^(.*)__(.*)__(.*)$";

	private static final String objectName4Keys = "^(.*)__(.*)__(.*)__(.*)$";
	
	private static final String objectName5Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)$";
	
	private static final String objectName8Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";
	
	private static final String objectName9Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";
    
	private static final String objectName11Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";

    /** Splits an expression into the parts around "&&". */
    private static final String expressionToDB = "^(.*)&&(.*)$";

    public static final String RULES_SOLUTION_SUB_INTERNAL_SEPARATOR = ";";

    /**
     * All callers share these patterns. match keeps its result in the pattern object and getParen
     * reads it back from there, so the two calls on one pattern form a single step. A pattern for
     * N keys needs at least N-1 "__" separators. A group may itself contain "__", so a name with
     * more separators still matches.
     */
    public static RE objectName2KeysPT = null;
    public static RE objectName3KeysPT = null;
    public static RE objectName4KeysPT = null;
    public static RE objectName5KeysPT = null;
    public static RE objectName8KeysPT = null;
    public static RE objectName9KeysPT = null;
    public static RE objectName11KeysPT = null;
    private static RE expressionToDBPT = null;

    /** Delimiters of "name=value;name=value" argument lists. */
    private static final String argsFieldDelimiter = "=";
    private static final String argsListDelimiter = ";";

    static {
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
			// If building a pattern fails, the error only goes to the session message stack. The
			// class still loads with that pattern left null, so every later objNameTo...Keys call
			// on it fails with a NullPointerException, which its own handler reports and rethrows.
			IlMessage m = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(m);
		} 
	}
	

    /** Object name helpers: build object names from keys and split object names into keys. */

	public static String createObjNameWithVerMgr(String cIdOrc, Integer verIdOrc)
	{
		// No separator is placed between the version text and
		// VersionManager.ms_currentVersionIdString; the two are joined directly.
		return cIdOrc + "__" + Utils.strCast(verIdOrc) + VersionManager.ms_currentVersionIdString;
	}
    
    public static String[] objNameToNineKeys( String objName ) throws Exception
    {
        String[] nineKeys = { null, null, null, null, null, null, null, null, null };
        try {
            // A name that does not match returns an array of nulls instead of throwing.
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
            return nineKeys;
        } catch ( Exception ex ) {
            // Unlike the loaders further down, which only report, the split methods push the error
            // on the message stack and also rethrow it.
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }
    }

    public static String[] objNameToElevenKeys( String objName ) throws Exception
    {
        String[] elevenKeys = { null, null, null, null, null, null, null, null, null,null, null };
        try {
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
            return elevenKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }
    }

    public static String[] objNameToEightKeys( String objName ) throws Exception
    {
        String[] eightKeys = { null, null, null, null, null, null, null, null };
        try {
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
            return eightKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }
    
    public static String[] objNameToFiveKeys( String objName ) throws Exception
    {
        String[] fiveKeys = { null, null, null, null, null };
        try {
            if( objectName5KeysPT.match( objName ) ) {
                fiveKeys[0] = objectName5KeysPT.getParen( 1 );
                fiveKeys[1] = objectName5KeysPT.getParen( 2 );
                fiveKeys[2] = objectName5KeysPT.getParen( 3 );
                fiveKeys[3] = objectName5KeysPT.getParen( 4 );
                fiveKeys[4] = objectName5KeysPT.getParen( 5 );
            }
            return fiveKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    public static String[] objNameToFourKeys( String objName ) throws Exception
    {
        String[] fourKeys = { null, null, null, null };
        try {
            if( objectName4KeysPT.match( objName ) ) {
                fourKeys[0] = objectName4KeysPT.getParen( 1 );
                fourKeys[1] = objectName4KeysPT.getParen( 2 );
                fourKeys[2] = objectName4KeysPT.getParen( 3 );
                fourKeys[3] = objectName4KeysPT.getParen( 4 );
            }
            return fourKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }
    
    public static String[] objNameToThreeKeys( String objName ) throws Exception
    {
        String[] threeKeys = { null, null, null };
        try {
            if( objectName3KeysPT.match( objName ) ) {
                threeKeys[0] = objectName3KeysPT.getParen( 1 );
                threeKeys[1] = objectName3KeysPT.getParen( 2 );
                threeKeys[2] = objectName3KeysPT.getParen( 3 );
            }
            return threeKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    public static String[] objNameToTwoKeys( String objName ) throws Exception
    {
        String[] twoKeys = { null, null };
        try {
            if( objectName2KeysPT.match( objName ) ) {
                twoKeys[0] = objectName2KeysPT.getParen( 1 );
                twoKeys[1] = objectName2KeysPT.getParen( 2 );
            }
            return twoKeys;
        } catch ( Exception ex ) {
            IlMessage m = new IlMessage( 3009, ex, true );
            IlSession.getSession().getMessageStack().push( m );
            throw ex;
        }   
    }

    public static String twoKeysToObjName( String firstOrc, String secondOrc )
    {
        return ( firstOrc + "__" + secondOrc );
    }
    
    public static void objNameToTbValidValue( String objName, TBVALID_VALUE trgObj ) throws Exception
    {
        String[] twoKeys;
        try {
            twoKeys = Pcfilter.objNameToTwoKeys( objName );
            // A name without "__" leaves both keys null, so DOMAIN_NAME and DISCRETE_CODE are set
            // to null instead of the call failing.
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
        // This builds the three-key form that objectNameToItemPropTable splits, e.g. ("P1", "C7",
        // 3) gives "P1__C7__3". Null arguments become the text "null".
        return ( p_PROPERTY_ID_OBJECT + "__" + p_CID + "__" + String.valueOf( p_PCVERSION_ID ) );
    }
    
	public static String localizedPropObjectName( 
		String langOrc,
		String propIdOrc )
	{
		return ( langOrc + "__" + propIdOrc );
	}
	
	public static String itemCategoryObjectName( 
		String parCATEGORY_ID, 
		String parCID,
		Integer parPCVERSION_ID, 
		String parCATEGORY_RELATION_ID )
	{
		// The key order must stay in step with itemCtgObjNameToFourKeys. String.valueOf turns a
		// null version into the text "null", which that split cannot parse as a number.
		return ( parCATEGORY_ID
			+ "__" + parCID 
			+ "__" + String.valueOf( parPCVERSION_ID )
			+ "__" + parCATEGORY_RELATION_ID );
	}
	
	public static PcCategory orcCatIdtoPcCategory( String catIdOrc )
	{
		PcCategory cat = null;
		// Returns null for a null id or a failed load. A load failure is pushed on the message
		// stack rather than thrown.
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
		return Utils.strCast(cat.getCategoryIdVal());
	}
    
	public static PcProperty itemOrRelationPropertyToTBPROPERTY( String propIdOrc )
	{
		PcProperty prop = null;
		if( (propIdOrc) != null ) {
			try { 
	           prop = ( PcProperty )DataMap.findOrLoad( PcProperty.class, propIdOrc );
            } catch( Exception ex ) { 
                IlMessage m = new IlMessage(3009,ex,true);
                IlSession.getSession().getMessageStack().push(m);
	       }
			prop.setPropertyIdVal( propIdOrc );
		}
		return prop;
	}
    	
	public static String propertyToPropertyId( PcProperty prop )
	{
		return Utils.strCast(prop.getPropertyIdVal());
	}

	public static void pIdCIdToItemPropertySet( String propIdOrc, String cIdOrc, Integer verIdOrc, PcCatalogItem trgObj )
	{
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
				// The dynamic flag decides which set receives the property. The return skips the
				// flush below, so a found property never resets either set.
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
        Attribute dynAtr = Utils.requireAttribute( cls, "m_ITEM_DYN_PROPERTYs" );
        Attribute itAtr = Utils.requireAttribute( cls, "ITEM_PROPERTYs" );
     	// No property was found, so its dynamic flag is unknown and both sets are handled. A set
     	// that is already determined keeps its value; only an undetermined one is replaced by the
     	// empty set.
     	if (! trgObj.isDetermined( dynAtr )){
			trgObj.setm_ITEM_DYN_PROPERTYs( EpiCollections.EMPTY_LISTSET );
     	}
     	if (! trgObj.isDetermined( itAtr )){
			trgObj.setITEM_PROPERTYs( EpiCollections.EMPTY_LISTSET );
     	}
	}
	
	public static void categoryIdCIdToItemCategorySet( String catIdOrc, String cIdOrc, Integer verIdOrc, PcCatalogItem trgObj )
	{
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
	        // Load errors from either lookup are only pushed on the message stack, never thrown.
	        // If the category cannot be loaded, the item category is still added, just without
	        // CATEGORY.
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
		ItemCategory itemCat = null;
		PcCategory cat = null;
		// An empty list is treated like null. Nothing is added, and ITEM_CATEGORYs is reset to
		// empty only if it is not yet determined.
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
		PcDocument doc = null;
		// A null id leaves a determined DOCUMENTs set untouched and resets only an undetermined
		// one to empty.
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
		PcCatalogItem parent = null;
		if( parIdOrc != null ) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			// When the specified version equals -2147483647, the parent is looked up by key alone.
			// Any other value uses the lookup that takes the id, this same constant and that
			// version.
			if( versionId == -2147483647)
				parent = PcCatalogItem.getCatalogItemByKey( parIdOrc ); 
			else
				parent = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid( parIdOrc,-2147483647,  versionId );
		}	
		// This runs for a null id too, so a null parIdOrc clears both PARENT and parentId.
		tmpObj.setPARENT( parent );
		tmpObj.setparentId( parIdOrc );
		
	}
		
	public static void childIdToCHILD( String childIdOrc, Relation tmpObj )
	{
		PcCatalogItem child = null;
		if( childIdOrc != null ) {
			int versionId = tmpObj.getSpecifiedVersionIdVal();
			if( versionId == -2147483647)
				child = PcCatalogItem.getCatalogItemByKey( childIdOrc ); 
			else
				child = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid( childIdOrc,-2147483647,  versionId );		
		}
		// This runs for a null id too, so a null childIdOrc clears both CHILD and childId.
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
			fourKeys = Pcfilter.objNameToFourKeys( objName ); 
	        trgObj.setCATEGORY_ID( fourKeys[0] );
			trgObj.setCID( fourKeys[1] );
		 	// With fewer than three separators nothing matches and fourKeys[2] stays null. new
		 	// Integer(null) then throws NumberFormatException after CATEGORY_ID and CID were
		 	// already set to null. Example: "CAT1__C7__3__R2" gives CATEGORY_ID CAT1, CID C7,
		 	// PCVERSION_ID 3 and CATEGORY_RELATION_ID R2.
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
			ThreeKeys = Pcfilter.objNameToThreeKeys( objName );
			trgObj.setPROPERTY_ID( ThreeKeys[0] );
	        trgObj.setCID( ThreeKeys[1] );
            // The third key must parse as an integer. Example: "P1__C7__3" gives P1, C7 and 3. A
            // name that does not match, or one with a non-numeric third key, throws
            // NumberFormatException after PROPERTY_ID and CID were already set.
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
        // dynDom must be non-null. Its domain name is read before anything is written, so a null
        // dynDom leaves trgObj unchanged.
        trgObj.setDOMAIN_NAME( dynDom.getDomainNameVal() );
 	    trgObj.setDEFAULT_VALUE( defVal );
    }
    
    public static void dynamicDomainToDomainName( 
        DdsDynamicDomain dynDom, 
        String defVal, 
        TBITEM_PROPERTY trgObj )
    {
        trgObj.setDOMAIN_NAME( dynDom.getDomainNameVal() );
 	    trgObj.setDEFAULT_VALUE( defVal );
    }
}
