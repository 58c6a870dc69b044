/*
 * Parameters of an orders query: customer, reference numbers, service, address, project, a
 * required-date range, order action status and a flag for canceled and completed actions.
 * getFilter fetches the customer's tree-view filter and fillFilter copies these fields into it;
 * OpiOrdersBody calls them in that order. As a ValidValuesCb the class also lists allowed values
 * for a property. It resolves the property's domain name, strips the "TP" suffix and reads that
 * dynamic domain, optionally converting each value to its encoded string. Errors are pushed as
 * 3009 messages and not thrown.
 */
package mellano.oms.opi.order;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.oqs.OqsTreeViewFilterBase;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public  class OpiOrdersFilterParameters extends OpiParameters implements ValidValuesCb {

        //constants begin
	public static final String atch$customerId$XMLAttributeName = "customerId" ;
	public static final String atch$customerId$XMLAttributeType = "CDATA" ;
	public static final String atch$customerId$XMLAtrType = "REQUIRED" ;
	public static final String atch$orderRefNum$XMLAttributeName = "orderRefNum" ;
	public static final String atch$orderRefNum$XMLAttributeType = "CDATA" ;
	public static final String atch$orderRefNum$XMLAtrType = "IMPLIED" ;
	public static final String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum" ;
	public static final String atch$orderActionRefNum$XMLAttributeType = "CDATA" ;
	public static final String atch$orderActionRefNum$XMLAtrType = "IMPLIED" ;
	public static final String atch$serviceType$XMLAttributeName = "serviceType" ;
	public static final String atch$serviceType$XMLAttributeType = "CDATA" ;
	public static final String atch$serviceType$XMLAtrType = "IMPLIED" ;
	public static final String atch$serviceId$XMLAttributeName = "serviceId" ;
	public static final String atch$serviceId$XMLAttributeType = "CDATA" ;
	public static final String atch$serviceId$XMLAtrType = "IMPLIED" ;
	public static final String atch$installationAddressId$XMLAttributeName = "installationAddressId" ;
	public static final String atch$installationAddressId$XMLAttributeType = "CDATA" ;
	public static final String atch$installationAddressId$XMLAtrType = "IMPLIED" ;
	public static final String atch$projectName$XMLAttributeName = "projectName" ;
	public static final String atch$projectName$XMLAttributeType = "CDATA" ;
	public static final String atch$projectName$XMLAtrType = "IMPLIED" ;
	public static final String atch$serviceRequiredDateFrom$XMLAttributeName = "serviceRequiredDateFrom" ;
	public static final String atch$serviceRequiredDateFrom$XMLAttributeType = "CDATA" ;
	public static final String atch$serviceRequiredDateFrom$XMLAtrType = "IMPLIED" ;
	public static final String atch$serviceRequiredDateTo$XMLAttributeName = "serviceRequiredDateTo" ;
	public static final String atch$serviceRequiredDateTo$XMLAttributeType = "CDATA" ;
	public static final String atch$serviceRequiredDateTo$XMLAtrType = "IMPLIED" ;
	public static final String atch$orderActionStatus$XMLAttributeName = "orderActionStatus" ;
	public static final String atch$orderActionStatus$XMLAttributeType = "CDATA" ;
	public static final String atch$orderActionStatus$XMLAtrType = "IMPLIED" ;
	public static final String atch$includeCanceledAndCompleted$XMLAttributeName = "includeCanceledAndCompleted" ;
	public static final String atch$includeCanceledAndCompleted$XMLAttributeType = "CDATA" ;
	public static final String atch$includeCanceledAndCompleted$XMLAtrType = "REQUIRED" ;
	public static final String atch$OpiOrdersFilterParameters$XMLElementName = "parameters" ;
	public static final String atch$OpiOrdersFilterParameters$DOCTYPE = "@@abstract@@" ;
	
	//constants end
	public String customerId;
	public String getcustomerId() { 
		return customerId; 
		}
	public void setcustomerId( String  val) {
		customerId = val; 
	}
	public String orderRefNum;
	public String getorderRefNum() { 
		return orderRefNum; 
		}
	public void setorderRefNum( String  val) {
		orderRefNum = val; 
	}
	public String orderActionRefNum;
	public String getorderActionRefNum() { 
		return orderActionRefNum; 
		}
	public void setorderActionRefNum( String  val) {
		orderActionRefNum = val; 
	}
	public DynServiceTypeTP.DynServiceType serviceType;
	public DynServiceTypeTP.DynServiceType getserviceType() { 
		return serviceType; 
		}
	public void setserviceType( DynServiceTypeTP.DynServiceType  val) {
		serviceType = val; 
	}
	public String serviceId;
	public String getserviceId() { 
		return serviceId; 
		}
	public void setserviceId( String  val) {
		serviceId = val; 
	}
	public String installationAddressId;
	public String getinstallationAddressId() { 
		return installationAddressId; 
		}
	public void setinstallationAddressId( String  val) {
		installationAddressId = val; 
	}
	public String projectName;
	public String getprojectName() { 
		return projectName; 
		}
	public void setprojectName( String  val) {
		projectName = val; 
	}
	public Date serviceRequiredDateFrom;
	public Date getserviceRequiredDateFrom() { 
		return serviceRequiredDateFrom; 
		}
	public void setserviceRequiredDateFrom( Date  val) {
		serviceRequiredDateFrom = val; 
	}
	public Date serviceRequiredDateTo;
	public Date getserviceRequiredDateTo() { 
		return serviceRequiredDateTo; 
		}
	public void setserviceRequiredDateTo( Date  val) {
		serviceRequiredDateTo = val; 
	}
	public OrderActionStatusTP.OrderActionStatus orderActionStatus;
	public OrderActionStatusTP.OrderActionStatus getorderActionStatus() { 
		return orderActionStatus; 
		}
	public void setorderActionStatus( OrderActionStatusTP.OrderActionStatus  val) {
		orderActionStatus = val; 
	}
	/**
	 * Starts at _0, so unless a request sets it to _1, fillFilter leaves the filter's
	 * include-completed value untouched.
	 */
	public BooleanValTP.BooleanVal includeCanceledAndCompleted = BooleanValTP._0 ;
	public BooleanValTP.BooleanVal  getincludeCanceledAndCompleted() { 
		return includeCanceledAndCompleted; 
		}
	public void setincludeCanceledAndCompleted( BooleanValTP.BooleanVal  val) {
		includeCanceledAndCompleted = val; 
	}
	
	/**
	 * Callback entry point that always answers with encoded strings; an exception yields false,
	 * with the caller's holder possibly unchanged.
	 */
	public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
	{
	    try
	    {
	        return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
	    }
	    catch(Exception e)
	    {
	         IlMessage msg = new IlMessage(3009, e, true);
	         IlSession.getSession().getIlMessageStack().push(msg);
	    }
	    return false;
	}

	/**
	 * Not guarded by try, so exceptions propagate to getValidValuesCb. rc is returned as is, but
	 * the caller's holder is replaced with the encoded list either way.
	 */
	public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
	{
		List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
		ListSetHolder validValuesH = new ListSetHolder();
		boolean rc = getPropertyValidValues(validValuesH, propertyName);
		
		// Each element must be a DdsValue; its encoded form is collected in order and the list is
		// wrapped in a UniqueList for the caller.
		Iterator iterator = validValuesH.value.iterator();
		while(iterator.hasNext())
		{
			DdsValue dv = (DdsValue)iterator.next();
			EncodedStringType.EncodedString es = dv.getEncoded();
			encodedValues.add(es);
		}
		ioValidValues.value = new UniqueList( encodedValues );
		return rc;				

	}

	public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
	{
	    try
	    {
	        int defaultInd = 0;
	        String domainName = null;
	        
			// A null or empty name means the property has no domain; the method then returns true
			// and leaves ioValidValues as it was.
			domainName = Domain.DMN_GetDomainNameFromClassField(this, propertyName);

			if (domainName != null && !domainName.equals(""))
			{
				// Parsing with "{0}TP" drops the trailing "TP": a domain name "XyzTP" gives
				// result[0] = "Xyz". A name without "TP" makes parse throw ParseException, which
				// is caught and turns into false.
				MessageFormat domainTP = new MessageFormat("{0}TP");
				Object[] result = domainTP.parse(domainName);
				domainName = (String)result[0];

		        // The holder is seeded with the caller's current value and the filled result is
		        // wrapped in a ProtectableListSet before being handed back.
		        ListSetHolder validValuesHolder = new ListSetHolder(ioValidValues.value);
		        IntegerHolder defaultIndH = new IntegerHolder(defaultInd);
		        
		        DdsDynamicDomain.getValidValuesByDomain(domainName, validValuesHolder, defaultIndH);
				ioValidValues.value = new ProtectableListSet(validValuesHolder.value);
				defaultInd = defaultIndH.value;				
			}
	        return true;
	    }
	    catch(Exception e)
	    {
	         IlMessage msg = new IlMessage(3009, e, true);
	         IlSession.getSession().getMessageStack().push(msg);
	         return false;
	    }
	}

     public OqsTreeViewFilterBase getFilter()
        {
            try
            {
                // The filter is looked up by customer id; on failure null is returned and a 3009
                // message is pushed.
                return  OqsTreeViewFilterBase.getFilter(this.getcustomerId());
            }
            catch(Exception e)
            {
                 IlMessage msg = new IlMessage(3009, e, true);
                 IlSession.getSession().getMessageStack().push(msg);
                 return null;
            }
    }

     /**
      * Every field is copied even when null, so the filter reflects exactly this request. A null
      * filterObj throws inside the try and yields errorCN.
      */
     public ErrorCode fillFilter(OqsTreeViewFilterBase filterObj)
        {
                try
                {
                    //fill filter entities
                    filterObj.setOrderReferenceNumberVal(this.getorderRefNum());
                    filterObj.setOrderActionReferenceNumberVal(this.getorderActionRefNum());
                    filterObj.setServiceTypeVal(this.getserviceType());
                    filterObj.setServiceIdVal(this.getserviceId());
                    filterObj.setInstallationAddressIdVal(this.getinstallationAddressId());
                    filterObj.setProjectNameVal(this.getprojectName());
                    filterObj.setServiceRequiredDateFromVal(this.getserviceRequiredDateFrom());
                    filterObj.setServiceRequiredDateToVal(this.getserviceRequiredDateTo());
                    filterObj.setOrderActionStatusVal(this.getorderActionStatus());
                    // Identity comparison with the _1 constant; only then is include-completed set
                    // to TRUE, and no branch sets it to FALSE.
                    if (this.getincludeCanceledAndCompleted()== BooleanValTP._1)
                      filterObj.setIncludeCompletedVal(Boolean.TRUE);


                    return ErrorCode.successCN;

                }
                catch(Exception e)
                {
                     IlMessage msg = new IlMessage(3009, e, true);
                     IlSession.getSession().getMessageStack().push(msg);
                     return ErrorCode.errorCN;
                }
        }

}
