package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.EntityTypeClassNameTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.pc.db.BillingDomainVV_Intermediate;
import mellano.oms.pc.db.BillingParameter_Intermediate;
import mellano.oms.pc.db.TBBILL_PARAM_PROP;
import mellano.oms.pc.db.TBCC_BILL_PARAM;
import mellano.oms.pc.db.TBITEM_DISPLAY_PROP;
import mellano.oms.pc.db.TBMD_COMP_NAME;
import mellano.oms.pc.db.TBMD_TMPL_NAME;
import mellano.oms.pc.db.TBOPTIONAL_DOMAINS;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

public class Pcfilter implements ValueMapFilter
{
	
	/**
	 * Populates the attributes of the object: PcItemDisplayProp
	 */
	private static void populateDispItemPropAttributes(PcItemDisplayProp io_dispPropToFill, 
			  String i_relIdOrc, Integer i_verIdOrc, String i_propIdOrc, String i_refTypeOrc, 
			  String i_oaTypeOrc, String i_redoModeOrc, String i_amendModeOrc, String i_childIdOrc, 
			  String i_orderModeOrc, String i_channelIdOrc, String i_activityNameOrc, String i_dispXml)
	{
	  // Errors are pushed on the session message stack instead of being thrown. Setters that ran
	  // before the failure keep their values.
	  try
	  {
		{
		  // A null target is skipped without reporting anything.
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

    // A key is built only when all eleven parts are non-null. If any part is null, the method
    // returns null rather than a partial key.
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

		// An "IT" reference type goes into the key as "PR", and ITEM_DISPLAY_PROP_tableToObject
		// turns "PR" back into "IT". A stored "PR" therefore also reads back as "IT".
		if (refType.equals("IT"))
		refType = "PR";

      String delim = "__";
      // The key order is relation, child, version, property, ref type, order mode, action type,
      // amend, redo, channel, activity. This differs from the parameter order, and
      // ITEM_DISPLAY_PROP_tableToObject reads the parts by these positions, so both must change
      // together.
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


  public static void ITEM_DISPLAY_PROP_tableToObject(String objName, TBITEM_DISPLAY_PROP trgObj) throws Exception
  {
    try
    {
      //It's a utility function, so we don't swallow exceptions 
	  String[] elevenKeys = objNameToElevenKeys(objName);
      // The indices follow the key layout of ObjToPCITEM_DISPLAY_PROP. For example, index 2 holds
      // the version and index 3 the property.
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
      // The version is parsed last. If its text is not a number, the exception is thrown after the
      // other fields have already been set on trgObj.
      trgObj.setPCVERSION_ID(new Integer(tempStr));

	  if (trgObj.getREF_TYPE().equals("PR"))
		trgObj.setREF_TYPE("IT");
    }
    catch (Exception e)
    {
      // Any exception is rethrown to the caller instead of being pushed on the message stack.
      throw e;
    }
  }


  public static void domainNameToOPTIONAL_DOMAINs(String domNameOrc, String tcIdOrc, StaticPropertyValues trgObj)
  {
    DdsDynamicDomain dom = null;
    
    // A tcIdOrc of "-1" is handled like a missing domain name. tcIdOrc must be non-null whenever
    // domNameOrc is non-null, or equals throws.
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

      // The domain is added even when findOrLoad failed, in which case dom is null.
      trgObj.addm_OPTIONAL_DOMAINs(dom);
    }
    else
    {
      Attribute atr = mellano.oms.infra.Utils.requireAttribute(StaticPropertyValues.class, "m_OPTIONAL_DOMAINs");
      // The attribute is marked determined with an empty set only if nothing set it before.
      // Domains added by earlier rows are not overwritten.
      if (!trgObj.isDetermined(atr))
        trgObj.setm_OPTIONAL_DOMAINs(EpiCollections.EMPTY_LISTSET);
    }
  }

	
	public static void domainNameToITEM_OPTIONAL_DOMAINs(String domNameOrc, PcProperty trgObj)
	{
		DdsDynamicDomain dom = null;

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
      
    		// As with the static values, the domain is added even when the load failed and dom is
    		// null.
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
    // The relation id is fixed at "-1" here, and only the version, property and child come from
    // the caller.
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
	  // The reference type is appended as given, with no "IT" to "PR" mapping. The key is
	  // otherwise in the same order as ObjToPCITEM_DISPLAY_PROP.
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

      // If the load fails, the message is pushed and itemDispProp is still null when it is added.
      trgObj.addm_DISPLAY_PROPs(itemDispProp);
    }
       
    Attribute atr = Utils.requireAttribute(PcItemProperty.class, "m_DISPLAY_PROPs");
      
    // The empty set is applied only when no row has already determined the attribute. Earlier adds
    // are kept, and an item with no rows still ends up determined.
    if (!trgObj.isDetermined(atr))
        trgObj.setm_DISPLAY_PROPs((EpiCollections.EMPTY_LISTSET));
    

  }

  
  public static String pcmdCompNameLanToObjectName(String compNameIdOrc, String languageCodeOrc)
  {
    return compNameIdOrc + "__" + languageCodeOrc;
  }
  
  public static void pcmdCompNameLanToObject(
    String nameValueOrc,
    String languageCodeOrc,
    MdComponentName trgObj)
  {
    MdComponentNameLanguage compNameLang = null;
    String objName = null;

    if (languageCodeOrc != null && nameValueOrc != null)
    {
      // This key joins the name value, not a component name id, with the language. An example is
      // "N1__EN".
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
	  // The first part is the TC id and the second is the name language, as in
	  // pcmdCompNameLanToObjectName.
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

  /**
   * The language is the first parameter but comes second in the key. For example, ("EN", "T7")
   * gives "T7__EN".
   */
  public static String pcmdTmplNameLanToObjectName(String languageCodeOrc, String templateNameIdOrc)
  {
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

    if (languageCodeOrc != null && templateNameIdOrc != null)
    {
      // The key layout is the same as in pcmdTmplNameLanToObjectName: template id first, then
      // language.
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
		// A null entity type pushes a message and returns null; nothing is thrown.
		if (ent_type == null)
		{
			Exception ex = new Exception("Cannot convert null Entity Type to Class");		
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

		// The EntityTypeClassName domain is checked first without auto-creating a code. Only codes
		// it does not know fall back to ApFilter.
		EncodedStringType.EncodedString es = EntityTypeClassNameTP.def.findByCodeNoAutoCreate(ent_type);
		if (es != null)
		{
			try
			{
				// The English decode must be a class name that Class.forName can load. If it is
				// not, the method reports it and returns null.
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
				// findByDecode throws NoSuchElementException when no code matches. Only that
				// exception leads to the ApFilter fallback, and any other exception propagates.
				return EntityTypeClassNameTP.def.findByDecode( 
													Locale.ENGLISH, 
													Uti.getClassName(cls.getName())
													).getCode();
			}
			catch (java.util.NoSuchElementException e)
			{ 
				// If ApFilter also yields null, a message is pushed and null is returned.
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
			// The parts are read in the order built by BillingParameter_IntermediateToObject: CID,
			// relation, property.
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
			// Concatenation does not throw on null; a null part appears as the text "null". For
			// example, ("C1", "R2", "P3") gives "C1__R2__P3".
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
			// The version and the effective date appear as their toString text. The order is CID,
			// parameter, version, date.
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
			// TBCC_BILL_PARAMtoObject. The date text is parsed with the Date(String) constructor.
			String[] fourKeys = objNameToFourKeys(parObjName);
			objTBCC_BILL_PARAM.setCID(fourKeys[0]);
			objTBCC_BILL_PARAM.setPARAM_ID(fourKeys[1]);
			// The CID and parameter id are set before the date is parsed. If the date or the
			// version fails to parse, the fields already set stay, and the error is only pushed on
			// the message stack.
			objTBCC_BILL_PARAM.setEFFECTIVE_DATE(new Timestamp(new Date(fourKeys[3]).getTime()));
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
			// The parts follow TBBILL_PARAM_PROP_ToObject: CID, relation, property, parameter
			// name.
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
			// The first part is the name and the second the code, as in
			// BillingDomainVV_IntermediateToObject.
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
  /**
   * Only the relation, CID and version are set. The property id and parameter name stay as they
   * were on the object.
   */
  public static void IteratorToTBBILL_PARAM_PROP(String relationId, String childId, int versionId, TBBILL_PARAM_PROP objTBBILL_PARAM_PROP)
  {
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
		// A null or empty list, or a null relation, leaves everything unchanged.
		if (parBillingParameters != null && objChargeRelation != null)
		{
			if (!parBillingParameters.isEmpty())
			{
				// One try covers the whole loop, so the first exception, such as a null name or a
				// child that is not a PcChargeCode, stops all remaining updates. Positions set
				// before the exception are kept.
				try
				{
					BillingParameter billParam = null;
					Iterator it = parBillingParameters.iterator();
					while(it.hasNext())
					{
						billParam = (BillingParameter) it.next();
						// The child charge code is fetched again for each parameter in the outer
						// list.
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
									// The first child parameter with an equal name supplies the
									// position. Parameters with no match keep their current
									// position.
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


}
