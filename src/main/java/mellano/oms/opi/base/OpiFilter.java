/*
 * Static value filters that turn domain values into the strings written in OPI data. Booleans
 * become "True"/"False" or lowercase text, numbers flagged unknown become null, and encoded values
 * become their code or a session-locale decode. Dates use the session date-time format. The lookup
 * helpers fetch a milestone counter, a sales channel decode, display XML and a product's service
 * type. Most of them catch exceptions, push message 3009 and return null.
 */
package mellano.oms.opi.base;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.Apattribute;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.opi.product.OpiItemDetails;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;

import java.util.Date;
import java.util.Locale;

public class OpiFilter implements ValueMapFilter
{

// -----------------------------------------------------------------------
// General Filters
// -----------------------------------------------------------------------

  public static String booleanToStr(final boolean io_boolean)
  {
    // Capitalised "True"/"False", unlike decode(boolean), which gives "true"/"false".
    String o_booleanStr = null;

    if (io_boolean)
     o_booleanStr = "True";
     else
      o_booleanStr = "False";
    return o_booleanStr;
  }

  /**
   * Same text as booleanToStr, but a null Boolean gives null.
   */
  public static String boolObjToStr(final Boolean io_booleanObj)
  {
    String o_booleanStr = null;

    if (io_booleanObj != null)
     {
      if (io_booleanObj.booleanValue())
       o_booleanStr = "True";
      else
       o_booleanStr = "False";
    }
    return o_booleanStr;
  }

  public static String decode(boolean b) {
    return  String.valueOf(b);
  }

  /**
   * Values that Uti.unknown flags come out as null rather than as digits.
   */
  public static String decode(int i)
  {
    if (mellano.oms.infra.Uti.unknown(i)) {
    return null;}
    else
    return String.valueOf(i);
  }

  public static String decode(double d)
  {
    if (mellano.oms.infra.Uti.unknown(d)) {
    return null;}else
    return String.valueOf(d);
  }

  /**
   * Checks in order: null gives null; an EncodedString gives its code when the OPI domain-code
   * flag is set, otherwise its decode in the session locale; any non-Date uses String.valueOf; a
   * Date is formatted with the session date-time format and language for the GUI system type. On
   * an exception, the value assigned so far is returned, or null if none was.
   */
  public static String decode(final Object io_code)
  {
    Locale        locale = null;
    String o_decode = null;
    try {
    if (io_code == null)
      return o_decode;

    if (io_code instanceof EncodedStringType.EncodedString)
     {
      if (OpiService.getOpiDomainCodeFlag())
       { o_decode = ((EncodedStringType.EncodedString)io_code).getCode(); return o_decode;}
      locale = IlSession.getSession().getLocale();
      o_decode = ((EncodedStringType.EncodedString)io_code).getDecode(locale);
    }
    else if (!(io_code instanceof java.util.Date)){
      o_decode = String.valueOf(io_code);
      }
    else
    {
     final LanguageCodeTP.LanguageCode langCode = IlSession.getSession().getLanguageCodeVal();
     o_decode =  mellano.oms.infra.DateTime.dateTimeToFormat(
              (Date)io_code,
              IlSession.getSession().getDateTimeFormatVal(), ExternalSystemTypeTP.GUI, langCode);
    }
    }
    catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }
    return o_decode;
  }

  /**
   * Escapes the five XML special characters. Example: a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. Null in gives null out.
   */
  public static String convertInvalidCharacters(final String s)
  {
    String ret = null;
    try {
    if (s == null)
      return null;
    StringBuffer buf = new StringBuffer();
    int l = s.length();
    for (int i = 0; i < l; i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
       case '<':
        buf.append("&lt;");
        break;
       case '>':
        buf.append("&gt;");
        break;
       case '&':
        buf.append("&amp;");
        break;
       case '"':
        buf.append("&quot;");
        break;
       case '\'':
        buf.append("&apos;");
        break;
       default:
        buf.append(c);
      }
    }
    ret = buf.toString();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ret;
  }


  /**
   * Runs decode first, then maps an empty result or exactly one space to null, so two spaces are
   * kept. Example: an EncodedString decoding to " " gives null.
   */
  public static String emptyStringToUnknown(final Object io_code)
  {
    String o_decode = null;
    try {
    o_decode = decode(io_code);
    if ((o_decode == null) || (o_decode.length() ==0) ||
         (o_decode.equals(" ")))
    o_decode = null;
    }
    catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }
    return o_decode;
  }







  // ------------------------------------------------------------------------------------


  public static void actionTypeIfMainItem(final boolean io_isMainItem,
                                          final ChargeEventTP.ChargeEvent io_actionType,
                                          final OpiItemDetails trgObj)
  {
    // Only main items get actionType set, through decode(Object); for other items trgObj is left
    // untouched.
    if(io_isMainItem)
    trgObj.setactionType(decode(io_actionType));
  }


  public static String getDominantMsCounter(final String id)
  {
    String o_dominantMSCounter = null;
    try {
    Object thisObj = null;
    // The holder starts at -2147483647, which becomes the result text if getDominantMSCounterVal
    // leaves it unchanged. A missing milestone gives null.
    int count = -2147483647;

    thisObj = DataManagerFactory.get().findByPrimaryKey(
     BxMilestoneRs.class,  id );
    if (thisObj == null)
     return o_dominantMSCounter;
    IntegerHolder countH = new IntegerHolder(count);
    ((BxMilestoneRs)thisObj).getDominantMSCounterVal(countH);
    count = countH.value;
    o_dominantMSCounter = String.valueOf(count);

    }
    catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }
    return o_dominantMSCounter;
  }

  /**
   * A non-null mDispXML is returned as is. Otherwise the Apattribute named name is fetched or
   * created in memory and its dispXML is returned.
   */
  public static String dispXMLtoOPI_dispXML(final String  mDispXML,
                                       final String name)
  {
    try{
     Apattribute apAttr = null;

     if (mDispXML != null)
     return mDispXML;

     apAttr = (Apattribute)Factory.GetOrCreateMem(Apattribute.class, name);
     return apAttr.getDispXML();
     }
     catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }
   return null;
  }

  /**
   * A null code gives null. Otherwise the result is the holder value filled in by
   * OmsalesChannelRef.
   */
  public static String getSalesChannelDecode(final String salesChannelCode)
  {
    try {
      if(salesChannelCode == null)
      {
        return null;
      }

      StringHolder o_salesChannelDecode_valueH = new StringHolder();

      OmsalesChannelRef.getSalesChannelDecodeByCode(salesChannelCode, o_salesChannelDecode_valueH );
      return o_salesChannelDecode_valueH.value;

    }
    catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }

  }

  /**
   * Only an EncodedString yields text, taken from String.valueOf and so from its toString. Null
   * and any other type give null.
   */
  public static String codeInsteadOfDecode(final Object io_code)
  {
    String o_code = null;
    try {
    if (io_code == null)
      return o_code;

     if (io_code  instanceof EncodedStringType.EncodedString)
      o_code = String.valueOf(io_code);

    }
    catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
    }
    return o_code;
}
     /**
   *     This function returns the serviceType corresponding to the cid and version specified.
   */
   public static String serviceTypeToOpiServiceType (final int version,
                                                     final String cid )
   {
        // Looks up the product by cid and version, takes the service type of its main component
        // and decodes it. Exceptions are not caught here. The parameter order (version, cid) is
        // the reverse of serviceTypeCodeToOpiServiceTypeCode.
        PcProductDefinition product = (PcProductDefinition)PcProductDefinition.getCatalogItemByCidAndVersion(cid, version);
        PcComponentDefinition component = (PcComponentDefinition)product.getMainComponent() ;
        DynServiceTypeTP.DynServiceType serviceType = component.getCompServiceType();
        return decode(serviceType);
   }

   /**
   *     This function returns a code of the serviceType corresponding to the cid and version specified.
   */
   public static String serviceTypeCodeToOpiServiceTypeCode (final String cid, final int version)
   {
        // Same lookup as serviceTypeToOpiServiceType, but the service type goes through
        // codeInsteadOfDecode instead of decode.
        PcProductDefinition product = (PcProductDefinition)PcProductDefinition.getCatalogItemByCidAndVersion(cid, version);
        PcComponentDefinition component = (PcComponentDefinition)product.getMainComponent() ;
        DynServiceTypeTP.DynServiceType serviceType = component.getCompServiceType();
        return codeInsteadOfDecode(serviceType);
   }




}
