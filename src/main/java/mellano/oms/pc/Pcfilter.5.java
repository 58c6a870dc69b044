package mellano.oms.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CommitmentPeriodTP;
import mellano.oms.pc.db.RUL_RULE_INFO_V;
import mellano.oms.pc.db.TBCATALOG_ITEM;
import mellano.oms.pc.db.TBCATALOG_ITEM_CTG;
import mellano.oms.pc.db.TBCHARGE_CODE;
import mellano.oms.pc.db.TBCOMMITMENT_TERM;
import mellano.oms.pc.db.TBCOMMITMNT_PERIOD;
import mellano.oms.pc.db.TBCOMPONENT;
import mellano.oms.pc.db.TBDATE;
import mellano.oms.pc.db.TBDESCRIPTION;
import mellano.oms.pc.db.TBDOCUMENT;
import mellano.oms.pc.db.TBITEM_CONTACT;
import mellano.oms.pc.db.TBITEM_PROPERTY;
import mellano.oms.pc.db.TBMD_PROPERTY;
import mellano.oms.pc.db.TBNAME;
import mellano.oms.pc.db.TBOFFER;
import mellano.oms.pc.db.TBPCRULES;
import mellano.oms.pc.db.TBPRICE_PLAN;
import mellano.oms.pc.db.TBPROCESS;
import mellano.oms.pc.db.TBPRODUCT;
import mellano.oms.pc.db.TBREFINED_RELATION;
import mellano.oms.pc.db.TBREPORTS_SOURCE;
import mellano.oms.pc.db.TBSLA;
import mellano.oms.pc.db.TBSLA_CATEGORY;
import mellano.oms.pc.db.TBSOURCE_ITEM;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that turn table keys into "__"-delimited object names and back. Each name builder
 * must write its parts in the order its matching parser reads them.
 */
public class Pcfilter implements ValueMapFilter
{
	  private static final Log log = LogManagerFactory.get().find(Pcfilter.class);
    
      /**
       * Used by objectToTBPCCATALOGItem, where group 1 is the CID and group 2 the version. It must
       * be set before that method runs.
       */
      public static RE objectName3KeysPT;
      /**
       * In ObjExpressionToDBExpression, group 1 of a match replaces the whole expression.
       */
      private static RE expressionToDBPT;
      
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
              // Only the first two parts are used, as relation id and version. The catch rethrows
              // unchanged, so parse failures and NumberFormatException reach the caller.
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
      
      /**
       * The version is stored as given. Unlike IteratorTBSLACategory, -2147483647 is not turned
       * into null here.
       */
      public static void IteratorToTBDescription(String cId, int verId, TBDESCRIPTION trgObj)
      {
            trgObj.setCID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));
      }
      public static void IteratorToTBDocument(String cId, int verId, TBDOCUMENT trgObj)
      {
            trgObj.setCID(cId);
            // The version goes through Utils.strCast and back. new Integer throws
            // NumberFormatException unless the result is a plain integer.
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
      
      /**
       * Requires objectName3KeysPT to be set. A name that does not match leaves trgObj unchanged
       * and pushes no message. Failures are pushed as message 3009 and not thrown. If the version
       * part is not numeric, CID is already set but PCVERSION_ID is not.
       */
      public static void objectToTBPCCATALOGItem(String io_objName, TBCATALOG_ITEM trgObj)
      {
          try 
          {
              if(objectName3KeysPT.match(io_objName)) 
              {
                   trgObj.setCID(objectName3KeysPT.getParen(1));
                   String secondStr = objectName3KeysPT.getParen(2);            
                   trgObj.setPCVERSION_ID(Integer.valueOf(secondStr));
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
            // The item id goes into AFFECTED_ITEM_ID, not CID.
            trgObj.setAFFECTED_ITEM_ID(cId);
            trgObj.setPCVERSION_ID(new Integer(verId));		    
      }
      
      public static void IteratorTBSLACategory(String cId, int verId, TBSLA_CATEGORY trgObj)
      {
            trgObj.setCID(cId);
            // Turns the missing-version value -2147483647 back into a null PCVERSION_ID. This
            // reverses ORCdefinedRelationToRelationId and orcPeriodCodeToCommitmentPeriod.
            if (verId == -2147483647) 
              trgObj.setPCVERSION_ID(null);
            else
              trgObj.setPCVERSION_ID(new Integer(verId));
      }
      
      public static void IteratorTBCommitmentPeriod(String cId, int verId, TBCOMMITMNT_PERIOD trgObj)
      {
            trgObj.setCID(cId);
            // Same missing-version rule as IteratorTBSLACategory.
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
              // Uses the three-part split. Only CID and version are set, and the compartment part
              // is ignored.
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
          // The part order must stay in step with ObjectToRUL_RULE_INFO_V, which reads the version
          // from the third part. Null strings are written as the text "null".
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
              String[] fiveKeys = objNameToFiveKeys(objName);
              trgObj.setGROUPID(fiveKeys[0]);
              trgObj.setLANGUAGE(fiveKeys[1]);
              // Throws NumberFormatException when the third part is not a plain integer; the catch
              // rethrows it unchanged.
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
  // This two-part name is read back by ObjectToPCExpression through objNameToTwoKeys.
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
      // Same missing-version rule as IteratorTBSLACategory.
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
  // The session's m_CurrentSpecificVersion becomes the third part of the name. Without it the name
  // ends in "TEMP" and an info line is logged. Example: cIdOrc "C1" with specific version "7"
  // gives "C1__<version>__7".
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

/**
 * Null maps to the missing-version value -2147483647, and the exact string "0" maps to 0. Any
 * other spelling of zero, such as "00", also maps to -2147483647, because only the parsed value is
 * compared. Non-numeric codes throw NumberFormatException. Example: "12" gives 12, "0" gives 0 and
 * "00" gives -2147483647.
 */
public static int orcPeriodCodeToCommitmentPeriod(String perCodeOrc)
{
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
  // Same shape as catalogitemtoTemp, but relIdOrc comes first in the name even though it is the
  // second parameter.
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
  // The report name goes before the source type, the reverse of the parameter order, matching the
  // key order objNameToTBREPORTS_SOURCE reads. Null parts are written as the text "null".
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
    // There is no catch here; whatever objNameToFourKeys or the array access throws reaches the
    // caller.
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
 /**
  * Null becomes "1 == 1", an expression that is always true. Only the two exact setBlocked texts
  * with "0" and "1" become BooleanValTP constants; everything else passes through unchanged.
  */
 public static String ExpressionCheck_setToExpression(String expOrc)
  {
    String retVal;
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
   * A null expression returns without touching EXPRESSION, so trgObj keeps its previous value. Any
   * failure is pushed to the session message stack as message 3009 and also rethrown, so the
   * caller sees both.
   */
  public static void ObjExpressionToDBExpression(String expr, TBPCRULES trgObj) throws Exception
  {
  	// If expression doesn't match the pattern then the original expression is kept.
  	
  	if (expr == null)
  		return;  
  	try
  	{
  		String expr2 = null;
  		// expressionToDBPT must be set before this runs, or this line throws and the catch handles
  		// it. On a match, group 1 replaces the whole expression; otherwise the input is used as
  		// given.
  		if(expressionToDBPT.match(expr))
		{
		  	expr2 = expressionToDBPT.getParen(1);
		}
		
		if (expr2 != null)
		{
			expr = expr2;
		}  
  		
		// These two rewrites reverse ExpressionCheck_setToExpression. The strings must match the
		// ones there character for character, spaces included, or the expression is stored
		// unchanged.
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
		// Any null part yields null rather than a partial name.
		if(tcIdOrc == null || propIdOrc == null || relIdOrc == null)
			return null;
		return (propIdOrc + "__" + tcIdOrc + "__" + relIdOrc);
	}
	
	public static void ObjectNameToTBMD_PROPERTY(String objName, TBMD_PROPERTY trgObj) throws Exception 
	 {
		    try 
		    {   
		    	// The three parts here are property, TC and relation, in the order
		    	// TBMD_PROPERTYtoObjectName writes them, not CID, version and compartment.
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
    	List strList = ApFilter.brakeBySep(io_ioStr, strDel);
    	List chargeEventList = new ProtectableList(new TypedList(ChargeEventTP.ChargeEvent.class));
    	Iterator itr = strList.iterator();
    	while (itr.hasNext())
    	{
    		String strVal = (String)itr.next();
    		ChargeEventTP.ChargeEvent ce = (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(strVal);
    		// Codes that findByCode does not recognise are skipped, so the list can be shorter
    		// than the input.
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
    	List strList = ApFilter.brakeBySep(io_ioStr, strDel);
    	List commitmentPeriodsList = new ProtectableList(new TypedList(CommitmentPeriodTP.CommitmentPeriod.class));
    	Iterator itr = strList.iterator();
    	while (itr.hasNext())
    	{
    		String strVal = (String)itr.next();
    		CommitmentPeriodTP.CommitmentPeriod cp = (CommitmentPeriodTP.CommitmentPeriod)CommitmentPeriodTP.def.findByCode(strVal);
    		// Unrecognised codes are skipped, as in strToChargeEventList.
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
    	List strList = ApFilter.brakeBySep(io_ioStr, strDel);
    	return strList;
    }
   
    public static String listEncodedStringToStr(List io_ioList) throws Exception
    {    	
    	// An empty list gives null, not an empty string. Every element must be an EncodedString or
    	// the cast throws.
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
    	// Drops the ";" added after the last code. Example: codes A and B build "A;B;" and return
    	// "A;B".
    	return buf.substring(0, buf.length()-1);
    }   
    
    public static String listToStr(List io_ioList) throws Exception
    {    	
    	if (io_ioList.isEmpty())
    		return null;
    	
    	String strDel = ";";
    	StringBuffer buf = new StringBuffer();
    	Iterator itr = io_ioList.iterator();
    	while (itr.hasNext())
    	{    
    		// A null element throws on toString().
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
    	// The display property is looked up only when all eleven key arguments are non-null;
    	// parDISPLAY_INFO_XML may be null. In every case both display lists on trgObj end up
    	// determined.
    	PcItemDisplayProp itemDispProp = null;
    	String objName = null;    	
    	String refType = refTypeOrc;       	   	

    	if(relIdOrc != null && verIdOrc != null && propIdOrc != null && refTypeOrc != null &&
       		oaTypeOrc != null && amendModeOrc != null && redoModeOrc != null && childIdOrc != null &&
       	    orderModeOrc != null && channelIdOrc != null && activityNameOrc != null)
    	{
    		// "IT" becomes "PR" only in the object name. populateDispItemPropAttributes and the
    		// "RE" test below still get the original refTypeOrc.
    		if (refType.equals("IT"))
    			refType = "PR";
    		
    		String delim = "__";
    		StringBuffer objNameBuf = new StringBuffer();
    		// The name order differs from the parameter order: relation, child, version, property,
    		// ref type, order mode, OA type, amend mode, redo mode, channel, activity. The version
    		// is appended as an Integer, so version 3 appears as "__3__".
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
        		// Load or populate failures are reported as message 3009 and not rethrown, so the
        		// method goes on to the list updates.
        		IlMessage msg = new IlMessage(3009, e, true);
        		IlSession.getSession().getMessageStack().push(msg);
        	}

        	// Only "RE" goes to the relation list; every other type, "IT" included, goes to the
        	// item list.
        	if (refTypeOrc.equals("RE")) //relation reference
        		trgObj.addm_REL_DISPLAY_RELATION_PROPs(itemDispProp);
        	else // for other reference type put in item list
        		trgObj.addm_REL_DISPLAY_ITEM_PROPs(itemDispProp);
    	}

    	// if item list is not determined, change it to empty collection
    	Class cls = Relation.class;
    	// Sets an untouched list to an empty list, so callers see it as empty rather than
    	// undetermined, for example when any key argument was null.
    	Attribute atr = Utils.requireAttribute(cls,"m_REL_DISPLAY_ITEM_PROPs");
    	if (!trgObj.isDetermined(atr))
    		trgObj.setm_REL_DISPLAY_ITEM_PROPs(EpiCollections.EMPTY_LISTSET);
    	
    	// if relation list is not determined, change it to empty collection
    	atr = Utils.requireAttribute(cls,"m_REL_DISPLAY_RELATION_PROPs");
    	if (!trgObj.isDetermined(atr))
    		trgObj.setm_REL_DISPLAY_RELATION_PROPs(EpiCollections.EMPTY_LISTSET);    		    	
    }
	
}
