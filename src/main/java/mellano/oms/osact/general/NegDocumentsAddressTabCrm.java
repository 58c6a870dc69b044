package mellano.oms.osact.general;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.DocAddressTypeTP;
import mellano.oms.oem.OmDocInfo;
import mellano.oms.osmediation.Address;

import java.util.Iterator;

/**
 * This entity splits into NegDocumentsAddressTab 
 * @see NegDocumentsAddressTab 
 * @see Address 
 */
public abstract class NegDocumentsAddressTabCrm
        extends mellano.oms.osact.general.NegDocumentsAddressTab
        implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{
    public static final String atch$NegDocumentsAddressTabCrm$NoTransaction = "yes";
    public static final String atch$NegDocumentsAddressTabCrm$PrimaryKey = "ObjName";

    public ErrorCode check(ActivityCompletionStatusHolder oStatus)
    {
        try
        {
          DocAddressTypeTP.DocAddressType lAddressType = getAddressTypeVal();
          // If address type is other, then we have to check 
          // that all address attributes are known
          if (lAddressType == OmDocInfo.otherCN && !checkIfAddrresAtrsKnown()) return ErrorCode.errorCN;
              
          // An address flagged invalid, or still marked for the validation team, is passed to
          // handleInvalidAddress, and its result becomes the check result.
          if(getIsInvalidVal() || getValidationTeamIndVal())
          {
             return handleInvalidAddress(oStatus);
          }
            
          // Reaching this point means the address passed, so the validation team flag is cleared
          // before reporting success.
          setValidationTeamIndVal(false);
          oStatus.value = Base.completionStatusSuccessCN;
          
          return ErrorCode.successCN;        
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return ErrorCode.errorCN;
        }
    }
    
    public ErrorCode getAddreessDetailsById(String addressId, String locationId, String siteId)
    {
      boolean startTran = false;
      ErrorCode validateErrorCode = null;
      ErrorCode errorCode = null;
      
      try
      {
        /*create transaction to gain access to data*/
        errorCode = IlSession.startTransaction();
        
        // If the transaction cannot be started, startTran stays false, so the finally block ends
        // nothing and the call returns errorCN.
        if(errorCode != ErrorCode.successCN) 
        {
            return ErrorCode.errorCN;
        }
        else
        {
            startTran = true; 
        }
        validateErrorCode = doGetAddreessDetailsById(addressId, locationId, siteId);
      }// end of try
      catch (Exception e)
      {
        //create a message with the exception received
        IlMessage msg = new IlMessage(3009, e, true);
        //push the message to the message stack
        IlSession.getSession().getMessageStack().push(msg);
        validateErrorCode = ErrorCode.errorCN;
        errorCode = ErrorCode.errorCN;
      }// end of catch exception
      
      finally
      {      
        if(startTran)
        {
          // Any non-success from the lookup, including an exception caught above, rolls the
          // transaction back. This return inside finally makes the call end with errorCN.
          if(validateErrorCode != ErrorCode.successCN) 
          {
            IlSession.endTransaction(false);
            
            return ErrorCode.errorCN;                  
          }
          else
          {
            // After a successful lookup the commit result decides the outcome, checked below. A
            // failed commit still yields errorCN.
            errorCode = IlSession.endTransaction(true);            
          }
        }
      }// end of finally 
      
      if(errorCode != ErrorCode.successCN) return ErrorCode.errorCN;
      
      return ErrorCode.successCN;
    } // end getAddreessDetailsById
    
    
    protected ErrorCode doGetAddreessDetailsById(String addressId, String locationId, String siteId)
    {
      try
      {
        Address lAddress = null;
        ErrorCode errorCode = null;
        
        lAddress = Address.getAddressById(addressId);
        
        // An unknown address id fails quietly, without pushing a message.
        if (lAddress == null) return ErrorCode.errorCN;
        
        // If address is invalid return error
        if (lAddress.getInvalidAddressIndVal()) {
            IlMessage msg = new IlMessage(3022);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }
        
        // The care-of name is saved before copyObjToClassAttr and restored after it, so copying
        // the stored address never replaces the care-of name already on this tab.
        String tmpCareOfName = getCareOfNameVal();
        
        errorCode = copyObjToClassAttr(lAddress);
        if (errorCode != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(859);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }
        // return oldCareOfName back
        setCareOfNameVal(tmpCareOfName);
        // Clearing these flags after a successful copy means a later check() skips
        // handleInvalidAddress and reports success.
        setIsInvalidVal(false);
        setValidationTeamIndVal(false);

        // this variable is set to true when address validation has
        // been carried out successfully
        setIsAddressValidateVal(true);
        setIsEnableValidateButtonVal(false);
        setIsOpenForValidationTeamVal(false);
        
        reloadDisplayInfo();
        setDisplayFieldInformationVal();
        
        return ErrorCode.successCN;        
      }
      catch(Exception e)
      {
        //create a message with the exception received
        IlMessage msg = new IlMessage(3009, e, true);
        //push the message to the message stack
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }    
    }
    
    /**
    * check if the address attributes are known; only the address id is checked
    */
    protected boolean checkIfAddrresAtrsKnown()
    {
        try
        {
            // Only the address id is tested. Any non-null id counts as known, even if other fields
            // are empty.
            if (getAddressIdVal() != null) return true;
                         
            IlMessage msg = new IlMessage(3031);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            
            return false;
            
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return false;
        }    
    } // end checkIfAddrresAtrsKnown
    
  // Post value validation, required at least for the address type.
  // Values inserted manually must not be electronic, fax or PO box
  // address types, so these are removed from the valid values.
    protected ListSet getPostValidValues(ListSet iValues)
    {
        try
      {
            ListSet lValues = null;
            lValues = new TypedListSet((GuiValidValue.class));
            
            lValues = super.getPostValidValues(iValues);
            
            // An empty list from the superclass is returned as it is.
            if (!lValues.isEmpty())
            {            
              // Removal happens on a UniqueList copy, so the list returned by the superclass is
              // left unchanged.
              ListSet copiedValues = new UniqueList(lValues);
              Iterator i = copiedValues.iterator();
              while (i.hasNext())
              {
              GuiValidValue vv = (GuiValidValue)i.next();
              
              // The electronic, fax and PO box codes are dropped, so only the remaining address
              // types can be picked by hand.
              if (vv.getcode().equals(OmDocInfo.electronicCN.getCode()) ||
                    vv.getcode().equals(OmDocInfo.faxCN.getCode()) || 
                    vv.getcode().equals(OmDocInfo.pOBoxCN.getCode()) )
                  
                i.remove();
              
              }
            lValues = copiedValues;          
      } 
      
      return lValues;
      }
      catch (Exception e)
      {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure no valid values are offered at all.
            return EpiCollections.EMPTY_LISTSET;
      }
         
    } // end of getPostValidValues

    protected ErrorCode postInitTab() {
        try {

            // Nothing is initialised here, so this always returns success.
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg;
            msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }// catch

    }
}
