/*
 * Abstract persistent display record for a range of service numbers, built on DispSnDetails; a
 * concrete class supplies the abstract accessors, and the static find and create methods load or
 * make one by its ObjName key through DataManagerFactory. The GUI-facing *Val wrappers call those
 * accessors, and on an exception each one pushes message 3009 on the session message stack and
 * returns a fallback value instead of throwing. populateAttributesFromAP copies an ApRange into
 * this record and derives toSN from the block start and block size, while
 * populateAttributesInApFromDisp copies the fields back into the ApRange held by an ApItemHolder.
 * validateRange checks the two bounds and sets the block size; fillAllSNsForImportedNumber expands
 * the bounds into the allSNs list of single numbers.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osproduct.ApRange;

import java.util.Collections;
import java.util.List;

/**
 * See attributes description in appropriate attribute browsing window
 * 
 */
public abstract class DispRange extends DispSnDetails 
                                  implements Persistent,OnCreate
{
   /**
    * Names ObjName as the primary-key attribute of DispRange; find and create take the value of
    * that key as obj_name.
    */
   public static final String atch$DispRange$PrimaryKey = "ObjName";

   /**
    * Finds the range by its primary key
    */
   public static IlEntity find(String obj_name)
   {
      // The data manager's result is cast to IlEntity only, so callers cast again to reach
      // DispRange methods.
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispRange.class, obj_name);
   }
   
   /**
    * Creates a range with the given primary key
    */
   public static IlEntity create(String obj_name) throws DataManagerException
   {
      // Unlike the GUI wrappers below, a DataManagerException is not caught here and reaches the
      // caller.
      return (IlEntity)DataManagerFactory.get().create(DispRange.class, obj_name);
   }
   
   /**
    * Initializes the data
    */    
   public void onCreate()
   {
      // The parent runs its own setup first; then isRemoved is set to false, so every new range
      // starts out as not removed.
      super.onCreate();
      setisRemoved(false);
   }
   
   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract int getrangeNumber();
   public abstract void setrangeNumber(int val);   

   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract int getgroupNumber();
   public abstract void setgroupNumber(int val);
   
   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract DynBlockSizeTP.DynBlockSize getblockSize();
   public abstract void setblockSize(DynBlockSizeTP.DynBlockSize val);   

   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract String getblockStart();
   public abstract void setblockStart(String val);   
   
   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract String getretentionNumber();
   public abstract void setretentionNumber(String val);   

   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract String gettoSN();
   public abstract void settoSN(String val);   
   
   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract boolean getisRemoved();
   public abstract void setisRemoved(boolean val); 
   
   /**
    * See attributes description in appropriate attribute browsing window
    */
   public abstract java.util.List getallSNs();
   public abstract void setallSNs(java.util.List val);
   /**
    * Appends one number to allSNs; fillAllSNsForImportedNumber calls it once per number and
    * ignores the boolean it returns.
    */
   public abstract boolean addallSNs(String val);
 
   /**
    * See attributes description in appropriate attribute browsing window
    */
   protected static final Attribute _blockSize    = Attribute.requireAttribute(DispRange.class, "blockSize");
   protected static final Attribute _blockStart   = Attribute.requireAttribute(DispRange.class, "blockStart");
   protected static final Attribute _retentionNumber = Attribute.requireAttribute(DispRange.class, "retentionNumber");
   protected static final Attribute _toSN   = Attribute.requireAttribute(DispRange.class, "toSN");
   
   /**
    * Declares String as the element type of allSNs, which matches the TypedList(String.class) that
    * fillAllSNsForImportedNumber stores and the String taken by addallSNs.
    */
   public static final String atch$allSNs$ElementType = "java.lang.String";

   public static final String atch$AllSNsVal$ExportAsMethod = null;
   public static final String atch$getAllSNsVal$Signature = "java.lang.String[] getAllSNsVal( )";
   public static final String atch$setAllSNsVal$Signature = "void setAllSNsVal( java.lang.String[])";
  
   /**
    * Returns all the single numbers in range.
    * @return List intems
    */
   public List getAllSNsVal()
   {
      try
      {
         return getallSNs();
      }
      catch(Exception e)
      {
         // The wrappers share this handling: the exception goes into message 3009, which is pushed
         // on the session stack, and a fallback value is returned. Here the fallback is
         // Collections.EMPTY_LIST, which is immutable, so a caller must not add to it.
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return Collections.EMPTY_LIST;
      } 
   }
   
   /**
    * Set all single numbers in range.
    */
   public void setAllSNsVal(List newval)
   {
      try
      {
         setallSNs(newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
      } 
   }

   public static final String atch$IsRemovedVal$ExportAsMethod = null;
   /**
    *  Method for GUI 
    */
   public void setIsRemovedVal(boolean newval)
   {
      try
      { 
         setisRemoved(newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    *  Method for GUI 
    */
   public boolean getIsRemovedVal()
   {
      try
      {
        return getisRemoved();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

   public static final String atch$RangeNumberVal$ExportAsMethod = null;
   /**
    *  Method for GUI 
    */
   public int getRangeNumberVal()
   {
      try
      {
        return getrangeNumber();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         // The fallback -2147483647 is the same value used to start the int locals in this class;
         // a caller can't tell it apart from a stored number of that value.
         return -2147483647;
      }
   }

   /**
    *  Method for GUI 
    */
   public void setRangeNumberVal(int newval)
   {
      try
      {
        setrangeNumber(newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }
   
   public static final String atch$GroupNumberVal$ExportAsMethod = null;
   /**
    *  Method for GUI 
    */
   public int getGroupNumberVal()
   {
      try
      {
        return getgroupNumber();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return -2147483647;
      }
   }

   /**
    *  Method for GUI 
    */
   public void setGroupNumberVal(int newval)
   {
      try
      {
        setgroupNumber(newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
      }
   }

   /**
    *  Method for GUI 
    */
   public DynBlockSizeTP.DynBlockSize getBlockSizeVal()
   {
      try
      {
        return getblockSize();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    *  Method for GUI 
    */
   public ErrorCode setBlockSizeVal(DynBlockSizeTP.DynBlockSize newval)
   {
      try
      {
        // Returns whatever ErrorCode setField gives. A thrown exception turns into errorCN and
        // message 3009.
        return setField(_blockSize, newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    *  Method for GUI 
    */
   public String getBlockStartVal()
   {
      try
      {
        return getblockStart();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    *  Method for GUI 
    */
   public ErrorCode setBlockStartVal(String newval)
   {
      try
      {
         return setField(_blockStart, newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    *  Method for GUI 
    */
   public String getRetentionNumberVal()
   {
      try
      {
        return getretentionNumber();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   /**
    *  Method for GUI 
    */
   public ErrorCode setRetentionNumberVal(String newval)
   {
      try
      {
         return setField(_retentionNumber, newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    *  Method for GUI 
    */
   public String getToSNVal()
   {
      try
      {
        return gettoSN();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   /**
    *  Method for GUI 
    */
   public ErrorCode setToSNVal(String newval)
   {
      try
      {
         return setField(_toSN, newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * This method populates the attribute values from the display to the Action Plan.
    * Parameters: ApItemHolder to the Action Plan.
    */
   public ErrorCode populateAttributesInApFromDisp (ApItemHolder ioApItem) 
   {              
      try
      { 
         ApRange apRange = null;

         // A holder value that is not an ApRange throws ClassCastException here, which ends in
         // errorCN and message 3009.
         apRange = (ApRange) ioApItem.value;
      
         apRange.setPortingComplexityCodeVal(getcomplexityClass());
         apRange.setOLOIdVal(getOLOId());
         apRange.setPortingIndVal(getportedInd());
         apRange.setGroupingCodeVal(getgroupingCode());
         apRange.setRoutingInformationVal(getroutingInformation());
         // If the display has no block size, the entry with code "10" is stored on this record
         // first, so the display and the AP hold the same size. validateRange picks the same code
         // when the bounds are nine apart.
         if (getBlockSizeVal()==null)
         {
            setblockSize((DynBlockSizeTP.DynBlockSize)DynBlockSizeTP.def.
                                   findByCode(new String ("10")));
         }
         apRange.setBlockSizeVal(getBlockSizeVal());
         apRange.setBlockStartVal(getblockStart());
         // The block start is written both as BlockStart and as ServiceId;
         // populateAttributesFromAP reads it back from ServiceId, so ServiceId is the field that
         // carries it in both directions.
         apRange.setServiceIdVal(getblockStart());
         
         apRange.setNumberTypeVal(getNumberTypeVal());
         apRange.setValidationStatusVal(getValidationStatusVal());
         
         return ErrorCode.successCN; 
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * This method is called to fill in the fields of the table from the Action Plan.
    * Parameters: The Action Plan to be put in the table.
    */
   public ErrorCode populateAttributesFromAP (ApItem iApItem)
   {
      try
      {
         int lineNum = -2147483647;
         ApRange apRange = null;
         DynOrderModeTP.DynOrderMode orderMode = null;
         ServiceNumberTypeTP.ServiceNumberType numType = null;      

         // Fields common to all display items are filled by the inherited routine first; its
         // result is ignored.
         DispBase_populateAttributesFromAP (iApItem);
         
         apRange = (ApRange)iApItem;

         // Block size and block start must be set before toSN is derived below, because the
         // calculation reads them back through the getters.
         setblockSize(apRange.getBlockSizeVal());
         setblockStart(apRange.getServiceIdVal());
         
         if (getblockStart()!=null)
         {
            // toSN = start + size - 1, where the size is the strCast block size parsed as an int.
            // For example, start "012345670" with size "10" gives 12345670 + 10 - 1 = 12345679.
            // parseInt drops the leading zero, which the check below puts back as "012345679".
            lineNum = Integer.parseInt(getblockStart());
            settoSN(String.valueOf(
                      lineNum + 
                      Integer.parseInt(Utils.strCast(getBlockSizeVal()))- 
                      1));
         
            // Only one leading zero is put back, because toSN is prefixed with a single "0".
            // validateRange rejects bounds that start with "00".
            if(Ilstring.left(Utils.strCast(getblockStart()),1).equals("0"))
            {
               settoSN(Ilstring.concat("0",gettoSN(),""));               
            }			
         }       
         // Fields set before a later exception stay set, so a failure from here on returns errorCN
         // with the record partly updated.
         setcomplexityClass(apRange.getPortingComplexityCodeVal());
         setOLOId(apRange.getOLOIdVal());        
         setportedInd(apRange.getPortingIndVal());
         setgroupingCode(apRange.getGroupingCodeVal());
         setroutingInformation(apRange.getRoutingInformationVal());
         setisRemoved(false);
         
         // The order mode comes from the order of the AP item's order action. A null along that
         // chain throws and ends in errorCN.
         orderMode = apRange.getOrderAction().getOrderVal(false).getOrderModeVal();
         numType = apRange.getNumberTypeVal();

         // In RA order mode the number type is forced to PO when the AP type is the same object as
         // ActConstants.ported, and to RE otherwise, including when it is null. In any other mode
         // the AP type is copied as it is.
         if(orderMode==DynOrderModeTP.RA)
         {
            if(numType!=null && numType==ActConstants.ported)
            {
               setNumberTypeVal(ServiceNumberTypeTP.PO);
            }
            else
            {
               setNumberTypeVal(ServiceNumberTypeTP.RE);   
            }
         }
         else 
         {
            setNumberTypeVal(numType);
         }
         
         // The code strings are built from values set just above, so these calls must come after
         // setNumberTypeVal.
         setNumberTypeCodeVal(Utils.strCast(getNumberTypeVal()));
         setPortedIndCodeVal(Utils.strCast(getPortedIndVal()));

         setValidationStatusVal (apRange.getValidationStatusVal());

         return ErrorCode.successCN; 
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   /**
    * This method will check if 
    * the two range objects have the same porting and OLO information.
    */
   public static ErrorCode compareOLOInfo (DispRange iDispRange1,
                                           DispRange iDispRange2)
   {
      try
      { 
         String routingInfo1 = null;
         String routingInfo2 = null;

         // If either argument is null, an exception is thrown and caught, so errorCN means either
         // a mismatch or a failure. Complexity classes are compared with ==, that is, by
         // reference.
         routingInfo1 = iDispRange1.getRoutingInformationVal();
         routingInfo2 = iDispRange2.getRoutingInformationVal();                  
 
         // Succeeds only when the OLO name, complexity class and routing information all match;
         // two null OLO names or two null routing values count as equal.
         if(Ilstring.compare(iDispRange1.getOLONameVal(), iDispRange2.getOLONameVal()) &&
            iDispRange1.getComplexityClassVal ()==iDispRange2.getComplexityClassVal() &&
            ((routingInfo1!=null && routingInfo1.equals(routingInfo2)) || 
            (routingInfo1==null && routingInfo2==null)))
         {
            return ErrorCode.successCN;
         }
         else
         {
            return ErrorCode.errorCN; 
         }
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * This method is called to validate the range 
    */
   public ErrorCode validateRange()
   {
      try
      {
         int diff = -2147483647;
         List msgParams = new TypedList(String.class);
         int blockStartLen=-2147483647;
         int toSNLen=-2147483647;

         // The checks run in this order and the first one that fails decides the message: 1017 for
         // a missing bound or a length other than 9, 1015 for a non-numeric bound, 3042 for a
         // leading "00", and 987 for a wrong span.
         if (getblockStart()==null || gettoSN()==null)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push
               (1017,new TypedList(String.class),
                  null,null,null,null,0);
            return ErrorCode.errorCN;
         }

         blockStartLen=Utils.strCast(getblockStart()).length();
         toSNLen=Utils.strCast(gettoSN()).length();

         if (blockStartLen != 9 || toSNLen != 9)
         {
            IlSession.getSession().getMESSAGE_STACKVal().push
               (1017,new TypedList(String.class),
                  null,null,null,null,0);
            return ErrorCode.errorCN;
         }

         if ((!Utils.isNumber(Utils.strCast(getblockStart())) || 
                       !Utils.isNumber(Utils.strCast(gettoSN()))))
         {
            IlSession.getSession().getMESSAGE_STACKVal().push
               (1015,new TypedList(String.class),
                             null,null,null,null,0);
            return ErrorCode.errorCN;
         }

         if (getblockStart().startsWith("00") || gettoSN().startsWith("00"))
         {
            IlSession.getSession().getMESSAGE_STACKVal().push
               (3042,new TypedList(String.class),
                             null,null,null,null,0);
            return ErrorCode.errorCN;
         }

         // Nine digits reach at most 999999999, which is below Integer.MAX_VALUE, so these parses
         // can't overflow once the checks above have passed.
         int blockStartInt=Integer.parseInt(Utils.strCast(getblockStart()));
         int toSNInt=Integer.parseInt(Utils.strCast(gettoSN()));

         diff = (toSNInt - blockStartInt);
         // Only a span of ten numbers passes. For example, "123456780" to "123456789" gives diff
         // 9, so the block size is set to code "10" and the method returns successCN. "123456780"
         // to "123456799" gives 19, so message 987 is pushed with the range number as its
         // parameter. A successful validation therefore also changes the stored block size.
         if (diff == 9)
         {
                    setblockSize((DynBlockSizeTP.DynBlockSize)
                             DynBlockSizeTP.def.findByCode(new String ("10")));
         }
         else
         {
            msgParams.add (Utils.strCast(getrangeNumber()));
            IlMessage msg = new IlMessage(987,msgParams);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
         }
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      } 
   }
   
   /**
    * clear all imported info for range
    */
   public ErrorCode clearPortingInfo()
   {
      try
      {
         // Resets grouping code, routing information, ported indicator, OLO name and complexity
         // class to null. The bounds, block size and the allSNs list are kept.
         setgroupingCode(null);
         setroutingInformation(null);
         setportedInd(null);
         setOLOName(null);
         setcomplexityClass(null);
         
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }    
   }
   
   /**
    * fill list for imported range
    */
   public ErrorCode fillAllSNsForImportedNumber()
   {
      try
      {
         int fromSnInt = -2147483647;
         int toSnInt = -2147483647;
         boolean concatZero = false;
         String sNstr = null;
         
         // The list is rebuilt only when it is empty or its first entry differs from blockStart. A
         // changed toSN with the same start leaves an old list in place.
         if (getallSNs().isEmpty() || 
            !((String)getallSNs().get(0)).equals(getblockStart()))                      
         {
            // The stored list is replaced by an empty String-typed list before the loop fills it
            // through addallSNs.
            List oList = new TypedList(String.class);
            setallSNs(oList);
          
            fromSnInt = Integer.parseInt(Utils.strCast(getblockStart()));
            toSnInt = Integer.parseInt(Utils.strCast(gettoSN()));
            
            // A leading zero on the start is reapplied to every number. For example, "012345670"
            // to "012345679" yields ten entries, "012345670" through "012345679". If toSN is below
            // the start, the loop adds nothing and the list stays empty, so the next call rebuilds
            // it again.
            if (Ilstring.left(Utils.strCast(getblockStart()), 1).equals("0"))
            {
               concatZero= true;
            }

            for (;fromSnInt<=toSnInt ;fromSnInt++)
            {
               sNstr = Utils.strCast(fromSnInt);
               
               if (concatZero)
               {
                  sNstr = Ilstring.concat("0",sNstr,"");
               }
               addallSNs(sNstr); 
            }
         }
         return ErrorCode.successCN;    
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * Returns a range's starting number
    */
   public String getCorrespondingSN()
   {
      try
      {
         // Goes through getBlockStartVal, so a failure there is already reported inside it and
         // comes back as null.
         return getBlockStartVal();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }
   
   /**
    * Runs the inherited display setup, then turns the orderMode field off when the main AP item is
    * in RA order mode and on in every other mode. A null main item throws and ends in errorCN.
    */
   public ErrorCode setDisplayFieldInformationVal()
   {
      try
      {
         // The parent runs first, so the orderMode setting chosen below is applied after anything
         // the parent sets.
         super.setDisplayFieldInformationVal();
         
         ApItem item = getMAIN_ITEM_REL();
         if (item.getOrderModeVal()==DynOrderModeTP.RA)
         {
            setEnabled("orderMode", false);
         }
         else
         {
            setEnabled("orderMode", true);
         }
        
         return ErrorCode.successCN;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }    
}
