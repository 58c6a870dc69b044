/*
 * Holds order pool search criteria as properties and copies them into the filter object obtained
 * from OrderPoolFilterBase. It also supplies lists of valid values for those properties through
 * the ValidValuesCb callback. defineFilter calls getFilter to get the filter and then fillFilter,
 * which pushes all fourteen properties into it. getValidValuesCb picks a lookup by property name:
 * null gets activity names, orderMode gets every order mode, and any other name is resolved
 * through its field's domain and returned as encoded strings. Failures in the filter and lookup
 * steps are caught rather than thrown: the catching method pushes message 3009 with the exception
 * onto the session's message stack and returns null, errorCN or false.
 */
package mellano.oms.opi.user;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oqs.OrderPoolFilterBase;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OpiOrderPoolFilterParameters extends mellano.oms.opi.base.OpiParameters
    implements ValidValuesCb
{
    /**
     * Each property has three constants: its XML attribute name, its CDATA attribute type, and
     * IMPLIED, which in DTD terms marks the attribute as optional; every property here is IMPLIED.
     */
    public static final String atch$orderRefNum$XMLAttributeName="orderRefNum";
    public static final String atch$orderRefNum$XMLAttributeType="CDATA";
    public static final String atch$orderRefNum$XMLAtrType="IMPLIED";
    public static final String atch$orderMode$XMLAttributeName="orderMode";
    public static final String atch$orderMode$XMLAttributeType="CDATA";
    public static final String atch$orderMode$XMLAtrType="IMPLIED";
    public static final String atch$customerId$XMLAttributeName="customerId";
    public static final String atch$customerId$XMLAttributeType="CDATA";
    public static final String atch$customerId$XMLAtrType="IMPLIED";
    public static final String atch$serviceName$XMLAttributeName="serviceName";
    public static final String atch$serviceName$XMLAttributeType="CDATA";
    public static final String atch$serviceName$XMLAtrType="IMPLIED";
    public static final String atch$serviceId$XMLAttributeName="serviceId";
    public static final String atch$serviceId$XMLAttributeType="CDATA";
    public static final String atch$serviceId$XMLAtrType="IMPLIED";
    public static final String atch$orderActionRefNum$XMLAttributeName="orderActionRefNum";
    public static final String atch$orderActionRefNum$XMLAttributeType="CDATA";
    public static final String atch$orderActionRefNum$XMLAtrType="IMPLIED";
    public static final String atch$orderActionType$XMLAttributeName="orderActionType";
    public static final String atch$orderActionType$XMLAttributeType="CDATA";
    public static final String atch$orderActionType$XMLAtrType="IMPLIED";
    public static final String atch$orderActionDueDateFrom$XMLAttributeName="orderActionDueDateFrom";
    public static final String atch$orderActionDueDateFrom$XMLAttributeType="CDATA";
    public static final String atch$orderActionDueDateFrom$XMLAtrType="IMPLIED";
    public static final String atch$orderActionDueDateTo$XMLAttributeName="orderActionDueDateTo";
    public static final String atch$orderActionDueDateTo$XMLAttributeType="CDATA";
    public static final String atch$orderActionDueDateTo$XMLAtrType="IMPLIED";
    public static final String atch$orderActionPriority$XMLAttributeName="orderActionPriority";
    public static final String atch$orderActionPriority$XMLAttributeType="CDATA";
    public static final String atch$orderActionPriority$XMLAtrType="IMPLIED";
    public static final String atch$parentOrderActionRefNum$XMLAttributeName="parentOrderActionRefNum";
    public static final String atch$parentOrderActionRefNum$XMLAttributeType="CDATA";
    public static final String atch$parentOrderActionRefNum$XMLAtrType="IMPLIED";
    public static final String atch$activityName$XMLAttributeName="activityName";
    public static final String atch$activityName$XMLAttributeType="CDATA";
    public static final String atch$activityName$XMLAtrType="IMPLIED";
    public static final String atch$creationDateFrom$XMLAttributeName="creationDateFrom";
    public static final String atch$creationDateFrom$XMLAttributeType="CDATA";
    public static final String atch$creationDateFrom$XMLAtrType="IMPLIED";
    public static final String atch$creationDateTo$XMLAttributeName="creationDateTo";
    public static final String atch$creationDateTo$XMLAttributeType="CDATA";
    public static final String atch$creationDateTo$XMLAtrType="IMPLIED";
    public static final String atch$OpiOrderPoolFilterParameters$XMLElementName="parameters";
    /**
     * The element name is the generic parameters tag, and this DOCTYPE value names no service
     * operation, unlike the DOCTYPE constants of the getUncommitedAssignments classes.
     */
    public static final String atch$OpiOrderPoolFilterParameters$DOCTYPE="@@abstract@@";


    /**
     * Each criterion is a plain public field with a getter and setter; fillFilter hands every one
     * of them to the filter unchanged, null values included.
     */
    public String orderRefNum;
    public String getorderRefNum(){return orderRefNum;}
    public void setorderRefNum(String val){orderRefNum = val;}

    /**
     * This property name is routed by getValidValuesCb to getOrderModeValidValues instead of the
     * generic domain lookup used for the other named properties.
     */
    public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode orderMode;
    public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderMode(){return orderMode;}
    public void setorderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode val){orderMode = val;}

    public String customerId;
    public String getcustomerId(){return customerId;}
    public void setcustomerId(String val){customerId = val;}

    public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType serviceName;
    public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getserviceName(){return serviceName;}
    public void setserviceName(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType val){serviceName = val;}

    public String serviceId;
    public String getserviceId(){return serviceId;}
    public void setserviceId(String val){serviceId = val;}

    public String orderActionRefNum;
    public String getorderActionRefNum(){return orderActionRefNum;}
    public void setorderActionRefNum(String val){orderActionRefNum = val;}

    public mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType;
    public mellano.oms.infra.domains.ActionTypeTP.ActionType getorderActionType(){return orderActionType;}
    public void setorderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType val){orderActionType = val;}

    /**
     * Due-date and creation-date bounds are separate From and To fields; nothing here checks that
     * From precedes To, and both are passed to the filter as given.
     */
    public Date orderActionDueDateFrom;
    public Date getorderActionDueDateFrom(){return orderActionDueDateFrom;}
    public void setorderActionDueDateFrom(Date val){orderActionDueDateFrom = val;}

    public Date orderActionDueDateTo;
    public Date getorderActionDueDateTo(){return orderActionDueDateTo;}
    public void setorderActionDueDateTo(Date val){orderActionDueDateTo = val;}

    public String orderActionPriority;
    public String getorderActionPriority(){return orderActionPriority;}
    public void setorderActionPriority(String val){orderActionPriority = val;}

    public String parentOrderActionRefNum;
    public String getparentOrderActionRefNum(){return parentOrderActionRefNum;}
    public void setparentOrderActionRefNum(String val){parentOrderActionRefNum = val;}

    /**
     * activityName is the only DescText-typed property; getDescTextValidValues supplies activity
     * names for it, but getValidValuesCb reaches that method only when the property name is null.
     */
    public mellano.oms.infra.domains.dynamic.DescTextTP.DescText activityName;
    public mellano.oms.infra.domains.dynamic.DescTextTP.DescText getactivityName(){return activityName;}
    public void setactivityName(mellano.oms.infra.domains.dynamic.DescTextTP.DescText val){activityName = val;}

    public Date creationDateFrom;
    public Date getcreationDateFrom(){return creationDateFrom;}
    public void setcreationDateFrom(Date val){creationDateFrom = val;}

    public Date creationDateTo;
    public Date getcreationDateTo(){return creationDateTo;}
    public void setcreationDateTo(Date val){creationDateTo = val;}

    /** Get order pool filter object */
    public mellano.oms.oqs.OrderPoolFilterBase getFilter()
    {
        // The filter comes from the static OrderPoolFilterBase.getOrCreateFilter, not from a field
        // of this object, so defineFilter fetches it anew on every call.
        try
        {
            return mellano.oms.oqs.OrderPoolFilterBase.getOrCreateFilter();
        }
        catch(Exception e)
        {
            // The exception is wrapped in message 3009 and pushed onto the current session's
            // message stack, so the failure is reported without propagating to the caller.
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        // This line is reached only after a failure. defineFilter then hands null to fillFilter,
        // whose first setter call throws a NullPointerException inside its try. The result is
        // errorCN, with a second 3009 message pushed.
        return null;
    }

    /**
     * Define the current filter.
     * Get filter object and use its API to set the desired values.
     *
     * @return ErrorCode.successCN if no error, ErrorCode.errorCN otherwise
     */
    public ErrorCode defineFilter()
    {
        // The filter must be obtained before it can be filled. This catch covers exceptions that
        // an overriding fillFilter may throw, since the base fillFilter catches its own.
        try
        {
            mellano.oms.oqs.OrderPoolFilterBase filterObj = null;
            filterObj = getFilter();
            // The result is compared by reference, so an override of fillFilter must return the
            // ErrorCode.successCN instance itself for defineFilter to report success.
            if (fillFilter(filterObj) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Fill default filter properties. Can be overridden
     * @return ErrorCode.successCN if no error, ErrorCode.errorCN otherwise
     */
    public ErrorCode fillFilter(mellano.oms.oqs.OrderPoolFilterBase filterObj)
    {
        try
        {
            // Setters run in field order. If one throws, the later ones are skipped, the values
            // already set stay on the filter, and errorCN is returned after message 3009 is
            // pushed.
            filterObj.setOrderReferenceNumberVal(getorderRefNum());//by object
            filterObj.setOrderModeVal(getorderMode());//by object
            filterObj.setCustomerIdVal(getcustomerId());//by object
            filterObj.setServiceTypeVal(getserviceName());//by object
            filterObj.setServiceIdVal(getserviceId());//by object
            filterObj.setOrderActionReferenceNumberVal(getorderActionRefNum());//by object
            filterObj.setOrderActionTypeVal(getorderActionType());//by object
            filterObj.setOrderActionDueDateFromVal(getorderActionDueDateFrom());//by object
            filterObj.setOrderActionDueDateToVal(getorderActionDueDateTo());//by object
            filterObj.setOrderActionPriorityVal(getorderActionPriority());//by object
            filterObj.setParentOrderActionReferenceNumberVal(getparentOrderActionRefNum());//by object
            filterObj.setActivityNameVal(getactivityName());//by object
            filterObj.setCreationDateFromVal(getcreationDateFrom());//by object
            filterObj.setCreationDateToVal(getcreationDateTo());//by object
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Asks Domain for the domain name tied to the field named propertyName on this object and, if
     * there is one, loads that domain's valid values into ioValidValues. With a null or empty
     * domain name, the holder is left unchanged and true is returned.
     */
    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
    {
        try
        {
            int defaultInd = 0;
            String domainName = null;
            domainName = Domain.DMN_GetDomainNameFromClassField(this, propertyName);
            if ((domainName != null) && !domainName.equals(""))
            {
                // strip the "TP" suffix to get the dynamic domain name
                MessageFormat domainTP = new MessageFormat("{0}TP");
                // For example, 'DynOrderModeTP' parses to 'DynOrderMode'. A name containing no
                // 'TP' makes parse throw a ParseException, which the catch below turns into a
                // false return.
                Object[] result = domainTP.parse(domainName);
                domainName = (String) result[0];
                {
                    // getValidValuesByDomain works on holder objects, so the current list and
                    // default index are copied into fresh holders and read back after the call.
                    ListSetHolder ioValidValues_valueH = new ListSetHolder(ioValidValues.value);
                    mellano.epi.util.params.IntegerHolder defaultIndH = new mellano.epi.util.params.IntegerHolder(defaultInd);
                    mellano.oms.pc.DdsDynamicDomain.getValidValuesByDomain(domainName, ioValidValues_valueH, defaultIndH);
                    // The caller's holder receives a new ProtectableListSet built from the lookup
                    // result, replacing the object it held before.
                    ioValidValues.value = new mellano.epi.util.ProtectableListSet(ioValidValues_valueH.value);
                    defaultInd = defaultIndH.value;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Ignores its second argument and replaces ioValidValues.value with the activity names from
     * OrderPoolFilterBase, wrapped in a new ProtectableListSet.
     */
    public boolean getDescTextValidValues(ListSetHolder ioValidValues, String dummy)
    {
        try
        {
            {
                ioValidValues.value = new mellano.epi.util.ProtectableListSet(OrderPoolFilterBase.getActivityNameValidValues());
            }
            return true;
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Entry point for ValidValuesCb: routes the request by property name to one of three lookups
     * and returns that lookup's success flag. Any exception they let through, such as one from the
     * loop in getPropertyValidValuesEncodedString, is caught here and yields false.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
    {
        try
        {
            // The null case must come first, because the next branch calls propertyName.equals,
            // which would throw on null.
            if(propertyName == null)
            {
                return this.getDescTextValidValues(ioValidValues, propertyName);
            }
            else if(propertyName.equals(OpiOrderPoolFilterParameters.atch$orderMode$XMLAttributeName))
            {
                return this.getOrderModeValidValues(ioValidValues, propertyName);
            }
            else
            {
                // Any other name, for example 'serviceName', goes through the field's domain
                // lookup and comes back as encoded strings.
                return this.getPropertyValidValuesEncodedString(ioValidValues, propertyName);
            }
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
    {
        // The TypedList is built for EncodedString elements, so only encoded forms are collected
        // here.
        List encodedValues = new TypedList(EncodedStringType.EncodedString.class);

        mellano.epi.util.params.ListSetHolder validValuesH = new mellano.epi.util.params.ListSetHolder();
        // A fresh holder is used so the raw lookup does not touch the caller's list; the caller's
        // holder is written only at the end.
        boolean rc = this.getPropertyValidValues(validValuesH, propertyName);
        // Relies on getPropertyValidValues having set validValuesH.value; this loop is not covered by a
        // catch.
        Iterator _itr_vv = validValuesH.value.iterator();
        while(_itr_vv.hasNext())
        {
            // Each element is cast to DdsValue, so the domain lookup must yield DdsValue objects;
            // any other type throws a ClassCastException out of this method.
            mellano.oms.pc.DdsValue dv=(mellano.oms.pc.DdsValue)_itr_vv.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            encodedValues.add(es);
        }
        // The caller's holder then gets a UniqueList of the encoded values, and the lookup's own
        // result flag is passed back unchanged.
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    }

    /**
     * Unlike the other lookups, this one keeps whatever ioValidValues already holds. It ignores
     * its second argument, copies the current list into a new ProtectableListSet, and appends
     * every valid value of DynOrderModeTP.def.
     */
    public boolean getOrderModeValidValues(ListSetHolder ioValidValues, String dummy)
    {
        try
        {    //return list of all possible values
            ioValidValues.value = new mellano.epi.util.ProtectableListSet(ioValidValues.value);
            ioValidValues.value.addAll(mellano.oms.infra.domains.dynamic.DynOrderModeTP.def.getValidValues());
            return true;
        }
        catch(Exception e)
        {
            IlMessage msg=new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

}
