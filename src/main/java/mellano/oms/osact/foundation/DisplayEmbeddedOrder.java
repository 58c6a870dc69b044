/*
 * Display-side record for an embedded order, whose application date, service required date,
 * account name, contact names, error flag, real order status and contact ID are stored by a
 * concrete subclass through the abstract lowercase get/set pairs. Each pair gets a Val wrapper
 * that catches any exception, pushes an IlMessage carrying it onto the current session's message
 * stack, and returns a fallback (null, false or ErrorCode.errorCN) instead of throwing. A static
 * factory hands listing to the inherited factoryOrders. Two update methods fill the name and
 * account fields by matching this order's contact ID or customer ID against supplied lists, so
 * those IDs must be set before either is called.
 */
package mellano.oms.osact.foundation;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.omsinterface.Organization;
import mellano.oms.osorder.OmOaContact;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract because attribute storage comes from the subclass that implements the lowercase
 * accessors; this class adds only the guarded wrappers and the list lookups.
 */
public abstract class DisplayEmbeddedOrder extends DisplayOrder {
    //----------------------------------------------------------------
    // CodeGuide-managed methods --- Start
    //----------------------------------------------------------------

    public static ListSet factoryEmbeddedOrders (String iApId, boolean isActive, ErrorCodeHolder oStatus) {
        // An exception from factoryOrders never reaches the caller, and oStatus is not written on
        // that path, so an empty result after an exception looks like an empty query except on the
        // message stack.
        try {
            /*==============================================================================*
             * Does not use the message stack to return errors, only to report exceptions	*
             *	=> On an exception - it will return an empty list set						*
             *==============================================================================*/

            return factoryOrders(iApId, isActive, "AHEmbeddedOrderAll", oStatus);
        } catch (Exception ex) {
            // Same catch pattern as every wrapper below: build a message holding the exception,
            // push it on the session's stack, then return a neutral value.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A shared empty list set is returned rather than null, so callers can iterate the
            // result without a null check.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    //Generated code for attribute: applicationDate
    //DECLARE code meant for attribute: applicationDate
    public abstract java.util.Date getapplicationDate ();

    public abstract void setapplicationDate (java.util.Date applicationDate);

    /**
     * A null result means either the date is unset or the subclass getter threw; only the message
     * stack tells the two apart.
     */
    public java.util.Date getApplicationDateVal () {
        try {
            return getapplicationDate();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Returns successCN or errorCN instead of throwing, so callers must check the code; on failure
     * the stored value is whatever the subclass setter left behind.
     */
    public ErrorCode setApplicationDateVal (java.util.Date val) {
        try {
            setapplicationDate(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: serviceRequiredDate
    //DECLARE code meant for attribute: serviceRequiredDate
    public abstract java.util.Date getserviceRequiredDate ();

    public abstract void setserviceRequiredDate (java.util.Date serviceRequiredDate);

    /**
     * Null is returned both for an unset date and for a getter that threw.
     */
    public java.util.Date getServiceRequiredDateVal () {
        try {
            return getserviceRequiredDate();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Same contract as the other setters: errorCN plus a pushed message on failure.
     */
    public ErrorCode setServiceRequiredDateVal (java.util.Date val) {
        try {
            setserviceRequiredDate(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: accountName
    //DECLARE code meant for attribute: accountName
    public abstract String getaccountName ();

    public abstract void setaccountName (String accountName);

    /**
     * Filled from the matching Organization's name by updateOrderOrganizationDetails.
     */
    public String getAccountNameVal () {
        try {
            return getaccountName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Used by updateOrderOrganizationDetails, so a failing setter there is recorded on the stack
     * rather than thrown.
     */
    public ErrorCode setAccountNameVal (String val) {
        try {
            setaccountName(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: firstName
    //DECLARE code meant for attribute: firstName
    public abstract String getfirstName ();

    public abstract void setfirstName (String firstName);

    /**
     * Null when unset or when the getter threw.
     */
    public String getFirstNameVal () {
        try {
            return getfirstName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * updateOrderContactDetails bypasses this wrapper and calls setfirstName directly.
     */
    public ErrorCode setFirstNameVal (String val) {
        try {
            setfirstName(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: lastName
    //DECLARE code meant for attribute: lastName
    public abstract String getlastName ();

    public abstract void setlastName (String lastName);

    /**
     * Null when unset or when the getter threw.
     */
    public String getLastNameVal () {
        try {
            return getlastName();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Used by updateOrderContactDetails for the last name, so failures there are only recorded on
     * the message stack.
     */
    public ErrorCode setLastNameVal (String val) {
        try {
            setlastName(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: inError
    //DECLARE code meant for attribute: inError
    public abstract boolean getinError ();

    public abstract void setinError (boolean inError);

    /**
     * On failure this returns false, which cannot be told apart from a stored false without
     * checking the message stack.
     */
    public boolean getInErrorVal () {
        try {
            return getinError();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false; //todo: change to ErrorMessage?
        }
    }

    /**
     * Returns errorCN and pushes a message if the subclass setter throws.
     */
    public ErrorCode setInErrorVal (boolean val) {
        try {
            setinError(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: realOrderStatus
    //DECLARE code meant for attribute: realOrderStatus
    public abstract OrderStatusTP.OrderStatus getrealOrderStatus ();

    public abstract void setrealOrderStatus (OrderStatusTP.OrderStatus realOrderStatus);

    /**
     * Null means unset or a failed getter.
     */
    public OrderStatusTP.OrderStatus getRealOrderStatusVal () {
        try {
            return getrealOrderStatus();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Returns successCN or errorCN; the status value is passed through unchanged.
     */
    public ErrorCode setRealOrderStatusVal (OrderStatusTP.OrderStatus val) {
        try {
            setrealOrderStatus(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Generated code for attribute: contactID
    //DECLARE code meant for attribute: contactID
    public abstract String getcontactID ();

    public abstract void setcontactID (String contactID);

    /**
     * The value returned here is the key that updateOrderContactDetails compares contact IDs
     * against.
     */
    public String getContactIDVal () {
        try {
            return getcontactID();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null; //todo: change to ErrorMessage?
        }
    }

    /**
     * Setting this before updateOrderContactDetails decides which contact's names are copied.
     */
    public ErrorCode setContactIDVal (String val) {
        try {
            setcontactID(val);
            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
   
    /**
     * Casts each element to OmOaContact (any other type throws ClassCastException) and copies the
     * names of the first contact whose ID equals this order's contact ID; the break ignores later
     * duplicates. For IDs "A","B","B" and an order contact of "B", only the second element is
     * used. With no match the names stay unchanged. equals is called on the contact's ID, so a
     * contact with a null ID throws, while a null ID on this order simply never matches.
     */
    public void updateOrderContactDetails(List contacts){
        
        OmOaContact omOaContact;
        for (Iterator iter = contacts.iterator(); iter.hasNext();) {
            omOaContact = (OmOaContact) iter.next();
            if (omOaContact.getContactIdVal().equals(getContactIDVal())) {
                // The first name goes through the raw setter, so its exception propagates, whereas
                // the last name goes through the wrapper, which records the exception and
                // continues.
                setfirstName(omOaContact.getFirstNameVal());
                setLastNameVal(omOaContact.getLastNameVal());
                break;
            }
        }   
    }
    
    /**
     * Same first-match lookup as updateOrderContactDetails, keyed on the inherited customer ID;
     * non-Organization elements throw ClassCastException, and without a match the account name is
     * unchanged.
     */
    public void updateOrderOrganizationDetails(List organizations){
        
        Organization org;
        for (Iterator iter = organizations.iterator(); iter.hasNext();) {
            org = (Organization) iter.next();
            // A null organization ID throws here because equals is called on it.
            if (org.getid().equals(getCustomerIdVal())) {
                setAccountNameVal(org.getname());
                break;
            }
        }
    }
}
