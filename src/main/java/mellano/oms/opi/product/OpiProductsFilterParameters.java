/*
 * Holds the criteria of a product search and carries them into a tree-view filter object. The
 * criteria are a customer id plus optional service, product, billing account, address,
 * providing-date range and status. A caller first gets a filter for the customer through
 * getFilter, then fillFilter copies every other criterion into it; the atch$ constants give each
 * field's XML attribute name, type and presence flag. Valid values are fetched in a chain:
 * getValidValuesCb calls getPropertyValidValuesEncodedString, which calls getPropertyValidValues
 * to load a property's domain values and then converts them to encoded strings. Failures push
 * message 3009 with the exception onto the session's message stack and report false or an error
 * code instead of throwing.
 */
package mellano.oms.opi.product;

import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apqs.QsTreeViewFilterBase;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

public class OpiProductsFilterParameters extends OpiParameters implements ValidValuesCb
{
  /**
   * Each field has three constants: the XML attribute name, the CDATA type and the presence flag;
   * only customerId is REQUIRED, every other field is IMPLIED.
   */
  public static final String atch$customerId$XMLAttributeName                = "customerId";
  public static final String atch$customerId$XMLAttributeType                = "CDATA";
  public static final String atch$customerId$XMLAtrType                       = "REQUIRED";
  public static final String atch$serviceType$XMLAttributeName               = "serviceType";
  public static final String atch$serviceType$XMLAttributeType               = "CDATA";
  public static final String atch$serviceType$XMLAtrType                      = "IMPLIED";
  public static final String atch$serviceId$XMLAttributeName                 = "serviceId";
  public static final String atch$serviceId$XMLAttributeType                 = "CDATA";
  public static final String atch$serviceId$XMLAtrType                        = "IMPLIED";
  public static final String atch$productName$XMLAttributeName               = "productName";
  public static final String atch$productName$XMLAttributeType               = "CDATA";
  public static final String atch$productName$XMLAtrType                      = "IMPLIED";
  public static final String atch$productDefinition$XMLAttributeName         = "productDefinition";
  public static final String atch$productDefinition$XMLAttributeType         = "CDATA";
  public static final String atch$productDefinition$XMLAtrType                = "IMPLIED";
  public static final String atch$billingAccount$XMLAttributeName            = "billingAccount";
  public static final String atch$billingAccount$XMLAttributeType            = "CDATA";
  public static final String atch$billingAccount$XMLAtrType                   = "IMPLIED";
  public static final String atch$installationAddress$XMLAttributeName       = "installationAddress";
  public static final String atch$installationAddress$XMLAttributeType       = "CDATA";
  public static final String atch$installationAddress$XMLAtrType              = "IMPLIED";
  public static final String atch$providingDateFrom$XMLAttributeName         = "providingDateFrom";
  public static final String atch$providingDateFrom$XMLAttributeType         = "CDATA";
  public static final String atch$providingDateFrom$XMLAtrType                = "IMPLIED";
  public static final String atch$providingDateTo$XMLAttributeName           = "providingDateTo";
  public static final String atch$providingDateTo$XMLAttributeType           = "CDATA";
  public static final String atch$providingDateTo$XMLAtrType                  = "IMPLIED";
  public static final String atch$productStatus$XMLAttributeName             = "productStatus";
  public static final String atch$productStatus$XMLAttributeType             = "CDATA";
  public static final String atch$productStatus$XMLAtrType                    = "IMPLIED";
  public static final String atch$OpiProductsFilterParameters$XMLElementName = "parameters";
  public static final String atch$OpiProductsFilterParameters$DOCTYPE        = "@@abstract@@";
  public OpiProductsFilterParameters()
  {
  }

  /******************************
  ** customerId
  ******************************/
  public String customerId;

  /**
   * customerId is the one criterion fillFilter does not copy; getFilter uses it to obtain the
   * filter object itself.
   */
  public String getcustomerId() {
      return customerId;
  }

  public void setcustomerId(String val) {
      customerId = val;
  }



  /******************************
  ** serviceType
  ******************************/
  public DynServiceTypeTP.DynServiceType serviceType;

  /**
   * Passed to the filter as is by fillFilter; a null here reaches setServiceTypeVal as null.
   */
  public DynServiceTypeTP.DynServiceType getserviceType() {
      return serviceType;
  }

  public void setserviceType(DynServiceTypeTP.DynServiceType val) {
      serviceType = val;
  }



  /******************************
  ** serviceId
  ******************************/
  public String serviceId;

  public String getserviceId() {
      return serviceId;
  }

  public void setserviceId(String val) {
      serviceId = val;
  }



  /******************************
  ** productName
  ******************************/
  public String productName;

  public String getproductName() {
      return productName;
  }

  public void setproductName(String val) {
      productName = val;
  }



  /******************************
  ** productDefinition
  ******************************/
  public String productDefinition;

  public String getproductDefinition() {
      return productDefinition;
  }

  public void setproductDefinition(String val) {
      productDefinition = val;
  }



  /******************************
  ** billingAccount
  ******************************/
  public String billingAccount;

  public String getbillingAccount() {
      return billingAccount;
  }

  public void setbillingAccount(String val) {
      billingAccount = val;
  }



  /******************************
  ** installationAddress
  ******************************/
  public String installationAddress;

  public String getinstallationAddress() {
      return installationAddress;
  }

  public void setinstallationAddress(String val) {
      installationAddress = val;
  }



  /******************************
  ** providingDateFrom
  ******************************/
  public java.util.Date providingDateFrom;

  /**
   * Lower bound of the providing-date range; nothing here checks that it is not after
   * providingDateTo.
   */
  public java.util.Date getprovidingDateFrom() {
      return providingDateFrom;
  }

  public void setprovidingDateFrom(java.util.Date val) {
      providingDateFrom = val;
  }



  /******************************
  ** providingDateTo
  ******************************/
  public java.util.Date providingDateTo;

  /**
   * Upper bound of the providing-date range, copied to the filter's provision-date-to value.
   */
  public java.util.Date getprovidingDateTo() {
      return providingDateTo;
  }

  public void setprovidingDateTo(java.util.Date val) {
      providingDateTo = val;
  }



  /******************************
  ** productStatus
  ******************************/
  public APStatusTP.APStatus productStatus;

  /**
   * Copied to the filter's product status value by fillFilter.
   */
  public APStatusTP.APStatus getproductStatus() {
      return productStatus;
  }

  public void setproductStatus(APStatusTP.APStatus val) {
      productStatus = val;
  }

  /**
   * Callback entry for ValidValuesCb; any exception from the encoded-string conversion, including
   * a failed cast, is turned into a false result plus a message.
   */
  public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
  {
      try // from this point on, any unhandled exception will write to the messageStack
      {
			return (getPropertyValidValuesEncodedString(ioValidValues, propertyName)); 
			}
			catch (Exception e)
			{
				// Wraps the exception in message 3009 and pushes it on the session's message
				// stack, so the caller sees false and can read the cause from the stack.
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getIlMessageStack().push(msg);
				return (false);
			}
  }
  /**
   * Loads the raw DdsValue list into a local holder, maps each value to its encoded form and
   * stores that list in the caller's holder. This method has no catch of its own, so its
   * exceptions go to the caller.
   */
  public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
  {
			java.util.List encodedValues =  new TypedList( mellano.epi.domains.EncodedStringType.EncodedString.class);
			ListSetHolder validValuesH = new ListSetHolder();
			java.util.Iterator _itr_vv;
			// The flag from the lookup is kept and returned after the conversion; the loop runs
			// whether it is true or false.
			boolean rc = getPropertyValidValues(validValuesH, propertyName);
			for (_itr_vv = validValuesH.value.iterator(); _itr_vv.hasNext();  )
			{
				// Every element must be a DdsValue; any other type throws ClassCastException,
				// which getValidValuesCb catches.
				DdsValue dv = (DdsValue)_itr_vv.next();
				mellano.epi.domains.EncodedStringType.EncodedString es = dv.getEncoded();
				encodedValues.add(es);
			}
			// Replaces whatever list the caller's holder held with a new UniqueList built from the
			// encoded values.
			ioValidValues.value = new UniqueList(encodedValues);
			return (rc); 
  }
  /**
   * Resolves the domain name for the property, strips its trailing "TP", asks DdsDynamicDomain for
   * that domain's values and stores them in the caller's holder as a ProtectableListSet.
   */
  public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
  {
      try // from this point on, any unhandled exception will write to the messageStack
      {
        int defaultInd = 0;

        String domainName = null;
        domainName = Domain.DMN_GetDomainNameFromClassField(this, propertyName);
        // With a null or empty domain name the holder is left unchanged and the method still
        // returns true.
        if (domainName != null && !domainName.equals(""))
        { // if domainName
          // MessageFormat "{0}TP" captures the text before the literal "TP", for example
          // "APStatusTP" becomes "APStatus"; a name without "TP" makes parse throw, which is
          // caught and gives false.
          java.text.MessageFormat domainTP = new java.text.MessageFormat("{0}TP");
          Object[] result = domainTP.parse(domainName);
          domainName = (String) result[0];
        	// The caller's current list seeds a fresh holder for the lookup, and the result is
        	// copied back into the caller's holder afterwards.
        	ListSetHolder ioValidValues_valueH = new ListSetHolder(ioValidValues.value); // ioValidValues
          IntegerHolder defaultIndH = new IntegerHolder(defaultInd);
        DdsDynamicDomain.getValidValuesByDomain(domainName, ioValidValues_valueH, defaultIndH);
          ioValidValues.value = new ProtectableListSet(ioValidValues_valueH.value);
          defaultInd = defaultIndH.value;
        } // if domainName

        return (true); // Success
      } // end of try block
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return (false); // Failure
      }
  } // end of getPropertyValidValues method
	/**
	 * Returns the filter for the current customerId, or null if the lookup throws; callers must
	 * check for null before passing the result to fillFilter.
	 */
	public QsTreeViewFilterBase getFilter()
	{
		QsTreeViewFilterBase retval = null;
		try // from this point on, any unhandled exception will write to the messageStack
		{
			retval = QsTreeViewFilterBase.getFilter(this.getcustomerId());
		} // end of try block
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} // end of catch block
		return (retval);
	}
	/**
	 * Copies nine criteria into filterObj and returns successCN. A null filterObj, or any setter
	 * that throws, ends the copy with errorCN and a pushed message, and criteria set before the
	 * failure stay in the filter.
	 */
	public ErrorCode fillFilter(QsTreeViewFilterBase filterObj)
	{
		try // from this point on, any unhandled exception will write to the messageStack
		{
			filterObj.setServiceTypeVal(this.getserviceType());
			filterObj.setServiceIdVal(this.getserviceId());
			filterObj.setProductNameVal(this.getproductName());
			filterObj.setProductDefinitionIdVal(this.getproductDefinition());
			// Field and setter names differ: billingAccount feeds setBanVal, productDefinition and
			// installationAddress feed the ...IdVal setters, and providingDateFrom/To feed the
			// ProvisionDate setters.
			filterObj.setBanVal(this.getbillingAccount());
			filterObj.setInstallationAddressIdVal(this.getinstallationAddress());
			filterObj.setProvisionDateFromVal(this.getprovidingDateFrom());
			filterObj.setProvisionDateToVal(this.getprovidingDateTo());
			filterObj.setProductStatusVal(this.getproductStatus());
			return (ErrorCode.successCN);
		} // end of try block
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		} // end of catch block
	}

}
