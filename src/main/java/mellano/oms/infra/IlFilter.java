package mellano.oms.infra;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.IdGen;
import mellano.epi.util.RE;
import mellano.ofc.foundation.Filter;
import mellano.oms.ics.XmlStore;
import mellano.oms.ics.db.TB_XML;
import mellano.oms.infra.db.TBASSIGN_EXC;
import mellano.oms.infra.db.TBNOTIFICATION;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 Contains filter/mapping functions used for converting
 keys, object names and values.
 */
public class IlFilter implements ValueMapFilter
{
  /**
   * Joins the parts of composite keys. Key parts containing "__" cannot be split back reliably.
   */
  public static final String KEY_SEPARATOR = "__" ;

  public static RE objectName2KeysPT = null;
  /**
   * The first group is greedy, so the split happens at the last separator: "a__b__c" gives "a__b"
   * and "c".
   */
  private static final String objectName2Keys = "^(.*)" + KEY_SEPARATOR + "(.*)$";
  static {
    // If compilation fails the pattern stays null, and every later match call throws.
    try {
      objectName2KeysPT = new RE(objectName2Keys);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true); 
      IlSession.getSession().getMessageStack().push(msg);
    }
  };
  
 
  private static Map eventTypeCodeToDecodeTable;
  private static Map eventTypeDecodeToCodeTable;

  static
  {
     // Capacity 15 with load factor 1 holds the 12 entries without rehashing.
     eventTypeCodeToDecodeTable = new HashMap(15,1);
     eventTypeDecodeToCodeTable = new HashMap(15,1);

    // event type codes and their decodes, kept in both directions
    eventTypeCodeToDecodeTable.put(  new String("Case Started"), new Integer(1));
    eventTypeCodeToDecodeTable.put(new String("Case Completed"), new Integer(2));
    eventTypeCodeToDecodeTable.put(new String("Activity Started"), new Integer(3));
    eventTypeCodeToDecodeTable.put(new String("Activity Completed"), new Integer(4));
    eventTypeCodeToDecodeTable.put(new String("Activity Overdue"), new Integer(5));
    eventTypeCodeToDecodeTable.put(new String("Activity Last Started"), new Integer(6));
    eventTypeCodeToDecodeTable.put(new String("Activity Over Duration"), new Integer(7));
    eventTypeCodeToDecodeTable.put(new String("Milestone Reached"), new Integer(8));
    eventTypeCodeToDecodeTable.put(new String("Milestone Completed"), new Integer(9));
    eventTypeCodeToDecodeTable.put(new String("Synchroninisation Completed"), new Integer(10));
    eventTypeCodeToDecodeTable.put(new String("Synchronisation Overdue"), new Integer(11));
    eventTypeCodeToDecodeTable.put(new String("all"), new Integer(0));

    // Reverse of the table above. Both tables must list the same pairs with identical text.
    eventTypeDecodeToCodeTable.put(new Integer(1), new String("Case Started"));
    eventTypeDecodeToCodeTable.put(new Integer(2), new String("Case Completed"));
    eventTypeDecodeToCodeTable.put(new Integer(3),  new String("Activity Started"));
    eventTypeDecodeToCodeTable.put(new Integer(4), new String("Activity Completed"));
    eventTypeDecodeToCodeTable.put(new Integer(5), new String("Activity Overdue"));
    eventTypeDecodeToCodeTable.put(new Integer(6), new String("Activity Last Started"));
    eventTypeDecodeToCodeTable.put(new Integer(7), new String("Activity Over Duration"));
    eventTypeDecodeToCodeTable.put(new Integer(8), new String("Milestone Reached"));
    eventTypeDecodeToCodeTable.put(new Integer(9), new String("Milestone Completed"));
    eventTypeDecodeToCodeTable.put(new Integer(10), new String("Synchroninisation Completed"));
    eventTypeDecodeToCodeTable.put(new Integer(11), new String("Synchronisation Overdue"));
    eventTypeDecodeToCodeTable.put(new Integer(0), new String("all"));
  }

///////////////////////////////////////////////////////////////////////////////
//K e y s   c o n v e r t e r s
///////////////////////////////////////////////////////////////////////////////
  /**
   *	<B>Description:</B> 
   *	<I>static objNameToTwoKeys</I> 
   *   method responsible for parsing the data "ObjectName"
   *   (first key + KEY_SEPARATOR + second key) to its two key elements.
   * <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   * <P>
   *	<B>Exceptions:</B>
   *   If this method fails to parse <I>ObjectName</I>, it throws an exception.
   */
  public static String[] objNameToTwoKeys( String objName) throws Exception
  {
    // Text without the separator returns both keys as null.
    String[] twoKeys = {null,null};
    
    try
      {
        // getParen reads the groups of the latest match made on this shared static instance.
        synchronized (objectName2KeysPT) {
        if ( objectName2KeysPT.match(objName) )
        {
           twoKeys[0] = objectName2KeysPT.getParen(1);
           twoKeys[1] = objectName2KeysPT.getParen(2);
        }
        }
      } // try
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true); 
      IlSession.getSession().getMessageStack().push(msg);
      throw e;
    } // catch
    return twoKeys;
  }
 
  /**
   *	<B>Description:</B> 
   *	<I>static twoKeysToObjName</I> 
   *   method responsible for translating the data represented as two key elements
   *   to a data name which uniquely represents them. 
   * <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   * <P>
   *	<B>Exceptions:</B>
   *   <I>NONE.</I>
   */
  public static String twoKeysToObjName( String firstOrc, String secondOrc)
    { 
    // A null key becomes the text "null" in the name.
    return(firstOrc + KEY_SEPARATOR + secondOrc);
    }
  
  /**
   *  <B>Description:</B>
   *  <I>static uniqueObjId</I>
   *   method returning a unique object id; the parameter is ignored.
   * <P>
   *  <B>Side Effects:</B>
   *   <I>NONE.</I>
   * <P>
   *  <B>Exceptions:</B>
   *   <I>NONE.</I>
   */
  public static String uniqueObjId( String dummyStr)
  { 
     return Filter.uniqueObjId(dummyStr);
  }
  
  /**
   * 
   *	<B>Description:</B> 
   *	<I>static StepInstanceAndMessageCodeToObjname</I> 
   *   method creates a objName from two strings 
   * <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   * <P>
   *	<B>Exceptions:</B>
   *   <I>NONE.</I>
   */
  public static String stepInstanceAndMessageCodeToObjname(String messageCode, String stepInstanceId) {
  
    // The step instance comes first, opposite to the parameter order: ("M1","S7") gives "S7__M1".
    // objNameToStepInstanceAndMessageCode reads it back in that order.
    return (stepInstanceId + KEY_SEPARATOR + messageCode);
  }
  
  /**
   * Returns the boolean value of Y, y, N, n, 1, 0, 
   * throws an exception otherwise. 
   *	@throws DataMapException
   **/
  public static boolean yesNoToBoolean(String strBooleanValue) 
  														throws DataMapException 
  {
  	// Case-sensitive and exact, so "yes" or " Y" throws. A null argument throws
  	// NullPointerException.
  	if ( strBooleanValue.equals("1") || 
  		 strBooleanValue.equals("Y") || 
  		 strBooleanValue.equals("y") ) {
  		return true;
  	}
  	else if ( strBooleanValue.equals("0") || 
  		      strBooleanValue.equals("N") || 
  		      strBooleanValue.equals("n") ) {
  		return false;
  	}
  	throw new DataMapException("invalid boolean string value"); 
  }

  public static boolean stringToBool(String strVal)
        {
        return Filter.stringToBool(strVal);
        }
  
  
  public static String boolToString(boolean boolVal)
  {
    if(boolVal)
    {
      return( "1" );
    }
    
    return( "0" );
  }

  public static Boolean stringToBoolean(String strVal)
  {
    // Only "1" is true. A null argument throws NullPointerException.
    if (strVal.equals("1"))
    {
      return(true);
    }
    else
    {
      return(false);
    }
  }
  
  /**
   *	<B>Description:</B> 
   *	<I>static stringToBoolSafe</I> 
   *   method responsible for translating a string to boolean.
   * <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   **/
  public static boolean stringToBoolSafe(String val)
  {
    return Filter.stringToBoolSafe(val);
  }


  public static String BooleanToString(Boolean boolVal)
  {
    // Unboxing means a null argument throws NullPointerException.
    if (boolVal)
    {
      return( "1" );
    }
    return( "0" );
  }


  /*
   * This method removes all white spaces at the head
   * and the tail of a given string.
   * E.g.: "difficult  string  " --> "difficult  string"
   */
  public static String trimWhitespace( String val )
   {
    String trimmedString = null;
   if ( val != null )
    {
    trimmedString = val.trim();
    }
    
    return trimmedString;
  }   


   /**
    * This method removes all white speaces at the head
    * and at the tail of a given string, and then maps it into a BooleanVal domain.
    */
   public static BooleanValTP.BooleanVal trimmedBooleanVal( String val )
   {
    BooleanValTP.BooleanVal domainValue = null;
   if ( val == null )
    {
    return null;
    }
    
      String trimmedString = val.trim();

           // The lookup uses the trimmed text: " Y " is looked up as "Y".
           domainValue = (BooleanValTP.BooleanVal) BooleanValTP.def.findByCode(trimmedString);
           return domainValue;
   }
   

   /**
    * This method gets as a parameter a snap class name 
    * and maps it to the corresponding java class.
    */
   public static Class snapClsNameToJavaCls(String snapClsName)  throws Exception
   {
        return Class.forName(Uti.getJavaClassName(snapClsName));
   }
   
   /**
    * This method gets as a parameter a java class and converts its name to 
    *  the corresponding snap class name.
    */
   public static String javaClsToSnapClsName(Class jCls)
   {
      return Uti.getSnapClassName(jCls.getName());
   }



  /**
   *	<B>Description:</B> 
   *	<I>threeKeysToKey</I> 
   *   The method constructs one key by using three keys seperated by KEY_SEPARATOR;
   *   returns null if any of the keys is null.
   * <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   */
  public static String threeKeysToKey(String io_key1, String io_key2, String io_key3)
  {
    String o_key = null;
    if ((io_key1 == null) || (io_key2== null) || (io_key3 == null))
      {
      return o_key;
      }
      else
      {
        // Example: "a", "b", "c" gives "a__b__c".
        o_key = io_key1 + IlFilter.KEY_SEPARATOR + io_key2 + IlFilter.KEY_SEPARATOR + io_key3;
      }
      return o_key;
  }
  /**
   *	<B>Description:</B> 
   *	<I>CreateUniqueName</I> 
   *   The method returns a unique id; the parameter is ignored.
   *   <P>
   *	<B>Side Effects:</B>
   *   <I>NONE.</I>
   */
  public static String CreateUniqueName(String dummyStr)
  {
      return(IdGen.uniqueId());
  }
  /** 
   * CreateUniqueObjIdWithFilterId
   * @param filterId
   * 
   * return a uniqueObjId that combines the filterId and a generated unique id
   * into one objId
   * 
   * @return
   */
  public static String CreateUniqueObjIdWithFilterId(String filterId)
  {
      // Example: "F1" gives "F1_" followed by the generated id. extractFilterIdFromObjId returns
      // the text before the first "_", so a filter id must not contain "_".
      return(filterId + "_" + IdGen.uniqueId());
  }
  /**
   * ExtractFilterIdFromObj_Id
   * @param objId
   * return the filter id from the orc that canbe described as
   *  FilterId_GenericId 
   *  parameters:
   *        objId
   * @return
   */
  public static String extractFilterIdFromObjId(String objId)
  {
    try
    {
        String retval = null;
        // Leading "_" characters are skipped as delimiters. Empty input returns null, and null
        // input throws inside the try, which pushes a message and returns null.
        StringTokenizer st = new StringTokenizer(objId , "_");
        if (st.hasMoreTokens())
        {
            retval = st.nextToken();
        }
        return retval;
    }
    catch(Exception e) {
        IlMessage msg = new IlMessage(3009, e, true); 
        IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  /** 
   * ActivityName_EventTypeToObjectName
   * @param activity_Name_orc
   * @param event_Type_orc 
   * @return objectName built from the activity name and the event type
   */
  public static String ActivityName_EventTypeToObjectName(String activity_Name_orc, Integer event_Type_orc) throws Exception
  {
    return Filter.ActivityName_EventTypeToObjectName(activity_Name_orc, event_Type_orc); 
  }
  public static void ObjectNameToActivityName_EventType(String objName, TBNOTIFICATION trgObj) throws Exception
  {
    Filter.ObjectNameToActivityName_EventType(objName, trgObj);
  }
  /**
   * addCodesAndDecodesToTables
   * @param eventCode
   * @param eventDecode
   */
  public static void addCodesAndDecodesToTables(String eventCode, Integer eventDecode)
  {
    Filter.addCodesAndDecodesToTables(eventCode, eventDecode);
  }
    
  public static void mapEventType(EventTypeTP.EventType eventType, int index)
  {
    Filter.mapEventType(eventType, index);
  }
  public static Integer eventTypeCodeToDecode(EventTypeTP.EventType io_eventType) throws Exception 
  {
    return Filter.eventTypeCodeToDecode(io_eventType); 
  }
  
  public static EventTypeTP.EventType eventTypeDecodeToCode(Integer io_eventTypeOrc) throws Exception
  {
    return Filter.eventTypeDecodeToCode(io_eventTypeOrc);
  }
  /** 
   * Splits the objName into the step instance id and the message code
   * and sets them on the target object.
   * @param objName
   * @param trgObj
   */
  public static void objNameToStepInstanceAndMessageCode(String objName, TBASSIGN_EXC trgObj)
  {
    String messageCode_orc = null;
    String stepInstanceId_orc = null;
    
    try
    {
      // Uses the same last-separator split. Text without a match leaves trgObj unchanged.
      synchronized (objectName2KeysPT) {
      if (objectName2KeysPT.match(objName)) {
        stepInstanceId_orc = objectName2KeysPT.getParen(1);
        messageCode_orc = objectName2KeysPT.getParen(2);
        trgObj.setSTEP_INSTANCE_ID(stepInstanceId_orc);
        trgObj.setMESSAGE_CODE(messageCode_orc);
      } // if match
      }
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true); 
      IlSession.getSession().getMessageStack().push(msg);
    } // catch
  }
  // ORC
  public static boolean strToBoolean(String ioBoolValOrc)
  {
    try
    {
      // Only "1" is true. Null throws inside the try, which pushes a message and returns false.
      if(ioBoolValOrc.equals("1"))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch(Exception e) {
      IlMessage msg = new IlMessage(3009, e, true); 
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /** 
   * EntTypeToIlExceptionClass
   * @param entTypeOrc
   * @return Class
   *
   * entity type to exception class; IlException if no type is given
   */
  public static Class entTypeToIlExceptionClass(String entTypeOrc) throws Exception
  {
    if (entTypeOrc == null)
    {
      return (IlException.class);
    }
    
    return entTypeToClass(entTypeOrc); 
  }
  /**
   * EntTypeToClass 
   * @param className
   * @return
   */
  public static Class entTypeToClass( String className ) throws Exception
  { 
    return Filter.entTypeToClass(className);  
  }  
  /**
   * SetIsProcessed 
   * @param parisProcessed (Boolean)
   * @param objTB_XML 
   *
   * Attribute: TB_XML.IS_PROCESSED: String
   * Method name: parisProcessed: Boolean
   */
  public static void booleanIsProcessedToString(
      Boolean parisProcessed,
      TB_XML objTB_XML)
  {
      // The mapping is inverted: TRUE stores "0" and FALSE stores "1". null leaves the attribute
      // unchanged. stringIsProcessedToBoolean must stay the exact reverse.
      if (parisProcessed != null)
      {
          if (parisProcessed.booleanValue())
          {
              objTB_XML.setIS_PROCESSED("0");
          }
          else
          {
              objTB_XML.setIS_PROCESSED("1");
          }
      }
  }
  
  
  /**
   * SetIsProcessed 
   * @param parIS_PROCESSED (String)
   * @param objXmlStore 
   *
   * Attribute: XmlStore.isProcessed: boolean
   * Method name: parIS_PROCESSED: String
   */
  public static void stringIsProcessedToBoolean(
      String parIS_PROCESSED,
      XmlStore objXmlStore
      )
  {
      if (parIS_PROCESSED != null)
      {
          // Only "0" maps to TRUE. "1" and any other non-null text map to FALSE.
          if(parIS_PROCESSED.equals("0"))
          {
              objXmlStore.setisProcessed(Boolean.TRUE);
          }
          else
          {
              objXmlStore.setisProcessed(Boolean.FALSE);
          }
      }
  }
  

  /**
   * convert object to byte array
   * @param obj
   * @return
   */
  public static byte[] getBytesFromObject(Object obj) throws IOException
  {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The object graph must be Serializable, or writeObject throws. Closing before toByteArray
      // makes sure all buffered bytes are in the array.
      ObjectOutputStream objOutStream = new ObjectOutputStream(baos);
      objOutStream.writeObject(obj);
      objOutStream.flush();
      objOutStream.close();
      return baos.toByteArray();
  }
  
  /**
   * get the object from the byte array
   * @param byteArray
   * @return
   */
  public static Object getObjectFromByteArray(byte[] byteArray) throws IOException, ClassNotFoundException
  {
      // null input returns null. The classes of the stored object must be loadable here, or
      // readObject throws ClassNotFoundException.
      if (byteArray != null)
      {
          ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
          ObjectInputStream objInStream = new ObjectInputStream(bais);
          return objInStream.readObject();
      }
      
      return null;
  }
   
}
