/*
 * Exposes a customer proxy's data to rules. Most getters read one field from the linked customer
 * record, or from an address cached on the proxy. Three counting methods run SQL against the
 * GEN_DS data store to count the customer's items. Nearly every getter follows one pattern: a
 * missing customer or address pushes message 880 or 381 and returns null or false; any exception
 * pushes message 3009 and returns the same fallback; a finally block records the method name,
 * result and arguments when rule messages are displayed. The address getters read the cached
 * address directly, so getAddressVal must have filled it first.
 */
package mellano.oms.osmediation;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CommunicationLanguageTP;
import mellano.oms.infra.domains.CreditClassTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.pc.Queryagent;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Declared abstract because the ADDRESS storage accessors are left to subclasses. getCustomer and
 * getCUSTOMER_REF are not declared here and are inherited.
 */
public abstract class CustomerProxyOs extends ApCustomerProxy implements BusinessObject {
    /**
     * Raw storage for the cached address. It is null until getAddressVal copies the customer's
     * official address into it, or a subclass sets it.
     */
    protected abstract Address getADDRESS ();
    /**
     * Lazily fills the cached address from the customer and returns it. getAddress and
     * setAdditionalAttributes both rely on this fill. The address getters further down read the
     * raw field, so they see an address only after one of those calls has run.
     */
    public Address getAddressVal() {

        try {
            MlCustomer tmpCUSTOMER_REF = getCustomer();

            // A null customer returns null without pushing any message, unlike the other getters
            // in this class.
            if ( tmpCUSTOMER_REF == null ) { // this is a declared relationship.
                return null;
            }

            // The copy happens only while the field is null. Once set, later calls return the
            // stored address and do not read the customer's official address again.
            if ( getADDRESS() == null ) {
                setADDRESS( getCustomer().getOfficialAddressVal() );
            }

            return getADDRESS ();

        }

        catch ( Exception ex ) {

            // Any failure, including one thrown by the setter, is reported as message 3009
            // carrying the exception, and the caller gets null.
            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        }

    }
    /**
     * Stores the address chosen by getAddressVal. The subclass decides how it is kept.
     */
    protected abstract void setADDRESS (Address pVal);

    /**
     * Looks up the proxy of this class by primary key through the data manager. The result is cast
     * to IlEntity, so a missing key yields whatever the data manager returns for no match.
     */
    public static IlEntity find(String pPK) {
        return  (IlEntity)DataManagerFactory.get().findByPrimaryKey(
                CustomerProxyOs.class,
                pPK);
    }

    /**
     * Creates a new proxy of this class under the given primary key. Data manager failures
     * propagate to the caller as DataManagerException rather than being pushed onto the message
     * stack.
     */
    public static IlEntity create(String pPK) throws DataManagerException {
        return  (IlEntity)DataManagerFactory.get().create(
                CustomerProxyOs.class,
                pPK);
    }

    
    /**
     * Name of the attribute that serves as this proxy's primary key for find and create.
     */
    public static final String atch$CustomerProxyOs$PrimaryKey = "ObjName";

    /**
     * Each exported method is preceded by a group of constants named atch$<method>$<key>. They
     * pair the method with its signature text, an export flag of YES, the CUSTOMER category hint
     * and a description.
     */
    public static final String atch$getCustomerId$Signature = "String getCustomerId()";
    public static final String atch$getCustomerId$PCE_EXPORT = "YES";
    public static final String atch$getCustomerId$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCustomerId$PCE_Description = "Use this function in order to get the Customer's ID.";

    /**
     * Returns the customer's ID string. The three counting methods also call this to put the
     * customer into their WHERE clause, so a null here becomes the literal text null inside the
     * quotes of the SQL.
     */
    public  String getCustomerId () {

        Object lReturnValue = null;

        try {

            // Message 880 is pushed with an empty String-typed argument list and null or zero for
            // the remaining fields.
            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // The value comes straight from the customer reference and is cast to String on
            // return.
            lReturnValue = getCUSTOMER_REF().getCustomerIdVal();
         	
            return (String)lReturnValue;		
            
        } catch ( Exception ex ) {

            // Exceptions are not rethrown. The caller sees null and must inspect the session
            // message stack to tell failure from an empty value.
            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			// Because this runs in finally, it also runs on the early return and the catch
    			// path. In those cases lReturnValue is still null, so null is what gets recorded.
    			// The argument list holds only this proxy.
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCustomerId", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getCustomerId ()

    public static final String atch$getLastName$Signature = "String getLastName()";
    public static final String atch$getLastName$PCE_EXPORT = "YES";
    public static final String atch$getLastName$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getLastName$PCE_Description = "Use this function in order to get only the Customer's Last name.";

    /**
     * Reads the last name through getCustomer, storing the reference in a local so the customer is
     * fetched once instead of once per use.
     */
    public  String getLastName () {

        Object lReturnValue = null;

        try {

            MlCustomer tmpCUSTOMER_REF = getCustomer();
            if ( tmpCUSTOMER_REF == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // Only the last-name field is returned. No first name is combined with it.
            lReturnValue = tmpCUSTOMER_REF.getLastNameVal();

            return (String)lReturnValue;		

        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			// Records the outcome under the name getLastName, with this proxy as the only
    			// argument.
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getLastName", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getLastName () method

    // getFirstName () method
    public static final String atch$getFirstName$Signature = "String getFirstName()";
    public static final String atch$getFirstName$PCE_EXPORT = "YES";
    public static final String atch$getFirstName$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getFirstName$PCE_Description = "Use this function in order to get only the Customer's First name.";

    /**
     * Same shape as getLastName, but returns the first-name field of the customer fetched through
     * getCustomer.
     */
    public  String getFirstName () {

        Object lReturnValue = null;

        try {

            MlCustomer tmpCUSTOMER_REF = getCustomer();
            if ( tmpCUSTOMER_REF == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = tmpCUSTOMER_REF.getFirstNameVal();
            
            return (String)lReturnValue;		
                	   
        } catch ( Exception ex ) {

            // Failures are converted to message 3009 and a null result. The finally block below
            // still records that null.
            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getFirstName", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getFirstName () method

    public static final String atch$getOfficialLanguage$Signature = "String getOfficialLanguage()";
    public static final String atch$getOfficialLanguage$PCE_EXPORT = "YES";
    public static final String atch$getOfficialLanguage$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getOfficialLanguage$PCE_Description = "Use this function in order to get the Customer's official language.";

    /**
     * Returns the customer's official language as a LanguageTP.Language, using getCUSTOMER_REF
     * twice rather than holding it in a local.
     */
    public  LanguageTP.Language getOfficialLanguage () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // The domain value is returned as read from the customer; it is not looked up again by
            // code as in getCommunicationLanguage.
            lReturnValue = getCUSTOMER_REF().getOfficialLanguageVal();
           
            return (LanguageTP.Language)lReturnValue;	
            
        } catch ( Exception ex ) {
        	
            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getOfficialLanguage", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getOfficialLanguage () method

    // getCommunicationLanguage () method
    public static final String atch$getCommunicationLanguage$Signature = "String getCommunicationLanguage()";
    public static final String atch$getCommunicationLanguage$PCE_EXPORT = "YES";
    public static final String atch$getCommunicationLanguage$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCommunicationLanguage$PCE_Description = "Use this function in order to get the Customer's communicationLanguage.";

    /**
     * Returns the communication language resolved against the CommunicationLanguageTP definition,
     * rather than the object held by the customer.
     */
    public  CommunicationLanguageTP.CommunicationLanguage getCommunicationLanguage () {

        Object lReturnValue = null;
        CommunicationLanguageTP.CommunicationLanguage comLang = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // The customer's value is reduced to its code and looked up again with findByCode, so
            // the result is the instance from CommunicationLanguageTP.def. If the customer has no
            // communication language, getCode throws; the catch then pushes 3009 and returns null.
            comLang = (CommunicationLanguageTP.CommunicationLanguage)CommunicationLanguageTP.def.findByCode( getCUSTOMER_REF().getCommunicationLanguageVal().getCode());
            // Copied into lReturnValue only after a successful lookup, so the finally block
            // records null when the lookup throws.
            lReturnValue = comLang;
            return comLang;

        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCommunicationLanguage", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getCommunicationLanguage () method

    // getBlackListInd () method
    public static final String atch$getBlackListInd$Signature = "String getBlackListInd()";
    public static final String atch$getBlackListInd$PCE_EXPORT = "YES";
    public static final String atch$getBlackListInd$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getBlackListInd$PCE_Description = "Use this function in order to get the Customer's blackListInd.";

    /**
     * Returns the customer's blacklist indicator as a BooleanValTP.BooleanVal domain value, not a
     * Java boolean. A missing customer gives null.
     */
    public  BooleanValTP.BooleanVal getBlackListInd () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // Read from getCUSTOMER_REF, the same reference the null check above tested.
            lReturnValue = getCUSTOMER_REF().getBlackListIndVal();

            return (BooleanValTP.BooleanVal)lReturnValue;
         	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getBlackListInd", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getBlackListInd () method

    // getBlackListReason () method
    public static final String atch$getBlackListReason$Signature = "String getBlackListReason()";
    public static final String atch$getBlackListReason$PCE_EXPORT = "YES";
    public static final String atch$getBlackListReason$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getBlackListReason$PCE_Description = "Use this function in order to get the Customer's blackListReason.";

    /**
     * Returns the blacklist reason text. It does not consult getBlackListInd, so the caller
     * decides whether the reason is meaningful.
     */
    public  String getBlackListReason () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getCUSTOMER_REF().getBlackListReasonVal();

            return (String)lReturnValue;		
         	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getBlackListReason", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getBlackListReason () method

    // getMarketSegment () method
    public static final String atch$getMarketSegment$Signature = "String getMarketSegment()";
    public static final String atch$getMarketSegment$PCE_EXPORT = "YES";
    public static final String atch$getMarketSegment$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getMarketSegment$PCE_Description = "Use this function in order to get the Customer's market segment.";

    /**
     * Returns the customer's market segment domain value, or null when the customer reference is
     * missing or reading it fails.
     */
    public  MarketSegmentTP.MarketSegment getMarketSegment () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getCUSTOMER_REF().getMarketSegmentVal();

            return (MarketSegmentTP.MarketSegment)lReturnValue;

        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getMarketSegment", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getMarketSegment () method

    // getCreditClass () method
    public static final String atch$getCreditClass$Signature = "String getCreditClass()";
    public static final String atch$getCreditClass$PCE_EXPORT = "YES";
    public static final String atch$getCreditClass$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCreditClass$PCE_Description = "Use this function in order to get the Customer's credit class.";

    /**
     * Returns the customer's credit class domain value, following the same null and failure
     * handling as the other customer getters.
     */
    public  CreditClassTP.CreditClass getCreditClass () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getCUSTOMER_REF().getCreditClassVal();
          
            return (CreditClassTP.CreditClass)lReturnValue;
        	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCreditClass", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getCreditClass () method

    // getCreditStatus () method
    public static final String atch$getCreditStatus$Signature = "String getCreditStatus()";
    public static final String atch$getCreditStatus$PCE_EXPORT = "YES";
    public static final String atch$getCreditStatus$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCreditStatus$PCE_Description = "Use this function in order to get the Customer's credit status.";

    /**
     * Returns the credit status as a String, read directly from the customer reference.
     */
    public  String getCreditStatus () {

        Object lReturnValue = null;

        try {

            if ( getCUSTOMER_REF() == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getCUSTOMER_REF().getCreditStatusVal();

            return (String)lReturnValue;
        	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCreditStatus", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getCreditStatus () method


    // getCountry () method
    public static final String atch$getCountry$Signature = "String getCountry()";
    public static final String atch$getCountry$PCE_EXPORT = "YES";
    public static final String atch$getCountry$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCountry$PCE_Description = "Use this function in order to get the Customer's Country.";

    /**
     * Reads the country from the cached address field, not through getAddressVal. If nothing has
     * filled the cache yet, this takes the 381 branch even when the customer has an official
     * address.
     */
    public String getCountry () {

        Object lReturnValue = null;

        try {

            if ( getADDRESS() == null ) {
                // Message 381 is this class's signal for a missing address, as 880 is for a
                // missing customer. Its arguments follow the same empty-list layout.
                IlSession.getSession().getMESSAGE_STACKVal ().push(381,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getADDRESS().getCountryVal();

            return (String)lReturnValue;
        	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCountry", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getCountry () method

    // getAddressState () method
    public static final String atch$getAddressState$Signature = "String getAddressState()";
    public static final String atch$getAddressState$PCE_EXPORT = "YES";
    public static final String atch$getAddressState$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getAddressState$PCE_Description = "Use this function in order to get the Customer's State.";

    /**
     * Reads the state from the cached address, with the same dependency on an earlier
     * getAddressVal call as getCountry.
     */
    public String getAddressState () {

        	Object lReturnValue = null;

        try {

            if ( getADDRESS() == null ) {
                IlSession.getSession().getMESSAGE_STACKVal ().push(381,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }
            
            // Unlike its neighbours, this reads through getAddressState on the address rather than
            // a ...Val accessor. The result is cast to String.
            lReturnValue = getADDRESS().getAddressState();
            

            return (String)lReturnValue;	
            
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getAddressState", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getAddressState () method

    // getMunicipality () method
    public static final String atch$getMunicipality$Signature = "String getMunicipality()";
    public static final String atch$getMunicipality$PCE_EXPORT = "YES";
    public static final String atch$getMunicipality$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getMunicipality$PCE_Description = "Use this function in order to get the Customer's Municipality.";

    /**
     * Returns the municipality of the cached address. It pushes 381 and returns null when the
     * cache is empty.
     */
    public String getMunicipality () {

        Object lReturnValue = null;

        try {

            if ( getADDRESS() == null ) {
                IlSession.getSession().getMESSAGE_STACKVal ().push(381,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = getADDRESS().getMunicipalityVal();

            return (String)lReturnValue;
        	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getMunicipality", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getMunicipality () method

    // getStreet () method
    public static final String atch$getStreet$Signature = "String getStreet()";
    public static final String atch$getStreet$PCE_EXPORT = "YES";
    public static final String atch$getStreet$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getStreet$PCE_Description = "Use this function in order to get the Customer's Street.";

    /**
     * Returns the street of the cached address, handling an empty cache and failures in the same
     * way as getMunicipality.
     */
    public String getStreet () {

        Object lReturnValue = null;
        try {

        	 if ( getADDRESS() == null ) {
                 IlSession.getSession().getMESSAGE_STACKVal ().push(381,new TypedList(String.class),null,null,null,null,0); 
                 return null;
             }
            lReturnValue = getADDRESS().getStreetVal();

            return (String)lReturnValue;
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getStreet", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end getStreet () method

    // getAddress () method
    public static final String atch$getAddress$Signature = "Address getAddress()";
    public static final String atch$getAddress$PCE_EXPORT = "YES";
    public static final String atch$getAddress$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getAddress$PCE_Description = "Use this function in order to get Address";

    /**
     * The only address getter that goes through getAddressVal. Calling it first therefore fills
     * the cache that getCountry, getAddressState, getMunicipality and getStreet read.
     */
    public Address getAddress () {

        Object lReturnValue = null;

        try {

            // No separate null check is needed here. getAddressVal already returns null for a
            // missing customer, and that null is passed back and recorded.
            lReturnValue = getAddressVal ();

            return (Address)lReturnValue;

        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getAddress", 
    																		lReturnValue,
    																		inpArg );
    		}

        }

    }
    // end getAddress () method

    // countProductsByType () method
    public static final String atch$countProductsByType$Signature = "int countProductsByType(java.lang.String, boolean)";
    /**
     * The PCE_Function_Attribute_Names value lists display names for the two parameters in
     * declaration order.
     */
    public static final String atch$countProductsByType$PCE_EXPORT = "YES";
    public static final String atch$countProductsByType$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$countProductsByType$PCE_Function_Attribute_Names = "ProductTemplate, includeOrdered";
    public static final String atch$countProductsByType$PCE_Description = "Use this function in order to get quantity of products" +
    " based on specified template";

    /**
     * Counts distinct AP_ID values among the customer's main items whose product's template code
     * name equals sTemplate. The items must be in state AS within today's date window, or, with
     * includeOrdered, in state OR under the Provide or Reestablish groups. The query is assembled
     * as a string, with only the template bound as a parameter.
     */
    public int countProductsByType (String sTemplate, boolean includeOrdered) {

    	// Starts at 0 so that the explainability record shows 0 on paths that return before a
    	// count is stored.
    	Object lReturnValue = new Integer(0);

        java.sql.Connection conn = null;
        Statement stmt = null;
        ResultSet resSet = null;


        try {

            // The connection comes from the JDBC connector of the GEN_DS data store. It is
            // released through AppServerInfoFactory cleanup and then closed in the finally blocks.
            DataStore store = DataStore.find("GEN_DS"); //NON-NLS-1
            JdbcConnector jdbc = (JdbcConnector)store.getConnector();
            conn = jdbc.getConnection();
            // This plain Statement is never executed. It is closed and replaced by the
            // PreparedStatement before the query runs.
            stmt = conn.createStatement();

            int numOfProducts = 0;
            Date currentDate = null;			// checkDate
            // DateTime.getCurrentDate fills the holder in place. Reading currentDateH.value
            // afterwards is how the current date reaches currentDate, which starts as null.
            DateHolder currentDateH = new DateHolder (currentDate);
            DateTime.getCurrentDate (currentDateH);
            currentDate = currentDateH.value;

            String allStatuses = "(";
            List statuses = new TypedList(APStatusTP.APStatus.class);

            // The partition filter is appended only when the generated key text is non-empty. The
            // key is concatenated unquoted, so it is compared as a number-like literal.
            String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(this));
            
            String addSql = "";
            
            if (!Utils.isNullOrEmpty (partitionKey))
            	addSql = " and I.PARTITION_KEY=" + partitionKey;
            			
            // select count (DISTINCT AP_ID)
            // FROM TBAP_ITEM I, TBPRODUCT P, TBMD_TEMPLATE T
            String sql = "SELECT count (DISTINCT AP_ID) " +
            "FROM TBAP_ITEM I, TBPRODUCT P, TBMD_TEMPLATE T";

            // TBOA_GROUPS is joined only when ordered items are counted. Its GROUP_NAME and
            // ACTION_TYPE conditions are added further down under the same flag.
            if (includeOrdered){
                sql += ", TBOA_GROUPS G";
            }
            // WHERE I.CUSTOMER_ID = '9001' AND I.MAIN_IND = '1' AND
            // (I.STATE = 'AS') AND
            sql += " WHERE I.CUSTOMER_ID = '" + getCustomerId () + "'" + addSql + " AND " +
            "I.MAIN_IND = '1' AND " +
    		" (I.STATE = 'AS'";

            // Closes the parenthesis opened by (I.STATE = 'AS'. With includeOrdered it first adds
            // an OR for state OR. For example, false gives (I.STATE = 'AS') AND, while true gives
            // (I.STATE = 'AS'OR I.STATE = 'OR') AND.
            String orderedState = "";
            if (includeOrdered) {
                orderedState = "OR I.STATE = 'OR') AND ";
            } else {
                orderedState = ") AND ";
            }

            sql += orderedState;


            // ApVersion fills the holder with the requested item statuses, and the list is read
            // back from h.value. The holder's list replaces the empty typed list created above.
            ListHolder h = new ListHolder (statuses);
            ApVersion.getRequestedStatuses(h); // **step 2**

            statuses = h.value;
            Iterator it = statuses.iterator ();

            while ( it.hasNext () ) {

                APStatusTP.APStatus st =(APStatusTP.APStatus) it.next ();

                // Each status becomes one I.STATUS= '<status>' term ending in OR, using the
                // status's string form inside quotes.
                allStatuses += " I.STATUS= '" + st + "' OR";

            }

            // Dropping the last two characters removes the trailing OR. For statuses A and B, (
            // I.STATUS= 'A' OR I.STATUS= 'B' OR becomes ( I.STATUS= 'A' OR I.STATUS= 'B' and then
            // gains ) AND. With an empty list the string is just (, substring(0, -1) throws, and
            // the outer catch returns 0.
            allStatuses = allStatuses.substring (0, allStatuses.length ()-2);
            allStatuses += ") AND ";


            sql += allStatuses;

            // ((<DateAsString> >= I.START_DATE AND <DateAsString> <= I.END_DATE
            // AND I.STATE = 'AS'))
            sql += "((" + DateTime.getRequestedDateToOracle(currentDate) + 
            " >= I.START_DATE AND " + 
            DateTime.getRequestedDateToOracle(currentDate) + " <= I.END_DATE AND " +
            "I.STATE = 'AS')";
            // With includeOrdered, the date group is closed and an OR branch for ordered items in
            // the Provide or Reestablish groups is added. Then a new (I.ACTION_TYPE =
            // G.ACTION_TYPE group is opened and left open for the next line.
            if (includeOrdered){
                sql += " OR (I.STATE = 'OR' AND " +
                "(G.GROUP_NAME='Provide' OR G.GROUP_NAME='Reestablish'))) AND";
                // AND ((I.ACTION_TYPE = G.ACTION_TYPE)) AND
                sql += "(I.ACTION_TYPE = G.ACTION_TYPE";
            } 
			// This shared ) AND closes whichever group is open. Without includeOrdered it ends the
			// date block as ((... I.STATE = 'AS')) AND. With it, it ends the action-type match as
			// (I.ACTION_TYPE = G.ACTION_TYPE) AND.
			sql += ") AND "; 
             

            // I.PRODUCT_DEF_ID = P.CID AND P.PRODUCT_TMPL_ID = T.TID AND
            // T.TMPL_CODE_NAME = <template>

            sql += "I.PRODUCT_DEF_ID = P.CID AND P.PRODUCT_TMPL_ID = T.TID AND " +
            "T.TMPL_CODE_NAME = ?";

            try {

                // The unused plain statement is closed first, so stmt can point at the prepared
                // statement and the outer finally closes only that one.
                stmt.close();
                PreparedStatement pstmt = conn.prepareStatement (sql);
                stmt = pstmt;
                // The template code is bound as parameter 1, the single ? at the end of the SQL.
                pstmt.setString (1, sTemplate);
                resSet = pstmt.executeQuery ();
                if (resSet != null) {

                    // A COUNT query returns one row, so the loop leaves numOfProducts at that
                    // row's value. If no row comes back, the count stays 0.
                    while (resSet.next ()) {

                        numOfProducts = resSet.getInt (1);

                    }

                }

            }
            catch (Exception e) {

                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMESSAGE_STACKVal ().push(msg);
                // On a query failure the error is pushed as 3009, the connection is rolled back
                // and 0 is returned. The inner and outer finally blocks still run before the
                // method exits.
                conn.rollback();

                return 0;

            } finally {
   
				// Releases and closes the connection as soon as the query finishes. The outer
				// finally checks isClosed again, so it does not release it a second time.
				if ( !conn.isClosed() ) {
					AppServerInfoFactory.get().cleanupConnection( conn );
					conn.close();
				}

            }

            // The count is stored as an Integer so that the explainability record in the outer
            // finally shows the real result.
            lReturnValue = new Integer (numOfProducts);
            return numOfProducts;

        } catch (Exception ex) {

            // Covers failures while building the query, such as the data store lookup, the status
            // list or the date conversion. These return 0 instead of a count.
            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return 0;

        } finally {

            // close resultset
            try
            {
                // Each resource is closed in its own try, so a failure closing one still lets the
                // others be closed. Each failure is pushed as message 1000507 naming the resource.
                if (null != resSet)
                    resSet.close();
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "ResultSet", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }
            try
            {
                if (null != stmt)
                    stmt.close();
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "Statement", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }
            try
            {
                // If the connection was never obtained, conn is null and this call throws. The
                // catch below then reports it as a Connection close message.
                if (!conn.isClosed())
                {
					AppServerInfoFactory.get().cleanupConnection( conn );
                    conn.close();
                }
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "Connection", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			// The recorded arguments are this proxy, the template code and includeOrdered
    			// boxed as a Boolean, in that order.
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			inpArg.add( sTemplate );
    			inpArg.add( new Boolean(includeOrdered) );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"countProductsByType", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
    // end countProductsByType () method

    // countOffersByName () method
    public static final String atch$countOffersByName$Signature = "int countOffersByName(java.lang.String, boolean)";
    public static final String atch$countOffersByName$PCE_EXPORT = "YES";
    public static final String atch$countOffersByName$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$countOffersByName$PCE_Function_Attribute_Names = "CatalogItemName, includeOrdered";
    public static final String atch$countOffersByName$PCE_Description = "Use this function in order to get quantity of offers " +
    "having specified name";

    /**
     * Counts distinct AP_ID_DOMINANT values among the customer's items in state AS, or also OR
     * when includeOrdered is set, that belong to a relation whose parent matches sCode. There is
     * no MAIN_IND condition and no date window here. The partition and status filters are built as
     * in countProductsByType.
     */
    public int countOffersByName (String sCode, boolean includeOrdered) {

    	// Starts at 0, so failures and early returns are recorded as 0 in the explainability
    	// block.
    	Object lReturnValue = new Integer(0);
 
        java.sql.Connection conn = null;
        Statement stmt = null;
        ResultSet resSet = null;

        try {

            // ---- connect to database
            DataStore store =  DataStore.find("GEN_DS"); //NON-NLS-1
            // Takes a connection from the GEN_DS data store's JDBC connector. No plain Statement
            // is created here; the prepared statement is made directly later.
            JdbcConnector jdbc = (JdbcConnector)store.getConnector();
            conn = jdbc.getConnection();

            // ----- under PCE we should use IDs or Captions
        	boolean useIDsInRules = Queryagent.getUseIDsInRules();
        	
        	// Holds the result of the count query; it stays 0 unless a row is read.
        	int numOfOffers = 0;

        	String allStatuses = "(";
        	List statuses = new TypedList (APStatusTP.APStatus.class);
        	
        	// The partition key clause is added right after the customer condition when the key
        	// text is non-empty.
        	String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(this));
        	
        	String addSql = "";
        	
        	if (!Utils.isNullOrEmpty (partitionKey))
        		addSql = " and I.PARTITION_KEY=" + partitionKey;
        			
        	// The customer ID from getCustomerId is quoted into the SQL text. The single ?
        	// placeholder is added only at the end by the relation condition.
        	String sql = "SELECT count(distinct I.AP_ID_DOMINANT) " +
        	"FROM TBAP_ITEM I " +
        	"WHERE I.CUSTOMER_ID = '" + getCustomerId () + "' " + addSql + " AND " +
        	" (I.STATE = 'AS' ";

        	String orderedState = "";
        	if (includeOrdered) {
        		// Same parenthesis closing as in countProductsByType. For example, includeOrdered
        		// true gives (I.STATE = 'AS' OR I.STATE = 'OR') AND.
        		orderedState = "OR I.STATE = 'OR') AND ";
        	} else {
        		orderedState = ") AND ";
        	}

        	sql += orderedState;

            // *** set "statuses" list here
            ApVersion.getRequestedStatuses(statuses); // **step 2**
            // This method passes the list itself rather than a ListHolder, and iterates that same
            // list object afterwards.
            Iterator it = statuses.iterator ();

        	while ( it.hasNext () ) {
        		APStatusTP.APStatus st =(APStatusTP.APStatus) it.next ();
        		allStatuses += " I.STATUS= '" + st + "' OR";
        	}

        	// Removes the trailing OR from the last status term before closing the group. An empty
        	// list leaves only (, the substring throws, and the method returns 0 through the outer
        	// catch.
        	allStatuses = allStatuses.substring (0, allStatuses.length ()-2);
        	allStatuses += ") AND ";

        	sql += allStatuses;

        	// When rules use IDs, sCode is compared directly with the relation's parent ID.
        	// Otherwise it is compared with the caption of the catalog item that is the relation's
        	// parent, matched on the same PC version as the item.
        	if(useIDsInRules){
            	sql += "exists ( select '1' from tbrelation r where i.pc_relation_id=R.RELATION_ID and I.PC_RELATION_VER=R.PCVERSION_ID and R.PARENT_ID=?)";
        	} else {
            	sql += "exists ( select '1' from tbrelation r where i.pc_relation_id=R.RELATION_ID and I.PC_RELATION_VER=R.PCVERSION_ID and exists ( select '1' from tbcatalog_item C where R.PARENT_ID=C.CID and I.PC_RELATION_VER= C.PCVERSION_ID and C.CAPTION=?))";
        	}

            try {

                // The finished SQL ends with the relation EXISTS clause, so the prepared statement
                // has exactly one parameter.
                PreparedStatement pstmt = conn.prepareStatement (sql);
                stmt = pstmt;
                // Binds sCode as either an ID or a caption, depending on the useIDsInRules choice
                // above.
                pstmt.setString (1, sCode);
                resSet = pstmt.executeQuery ();
                if ( resSet != null ) {

                    while (resSet.next ()) {

                        // The count query yields one row; its first column becomes the result.
                        numOfOffers = resSet.getInt (1);

                    }

                }

            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMESSAGE_STACKVal ().push(msg);
                // A failed query is rolled back and returns 0 after the message is pushed. Both
                // finally blocks then run.
                conn.rollback();

                return 0;

            }

            finally {

                // close resultset
                try {
                    // The inner finally already closes the result set, the statement and the
                    // connection. The outer finally repeats the closes and checks isClosed before
                    // touching the connection.
                    if (null != resSet)
                        resSet.close();
                }
                catch (Exception e2)
                {
                    IlMessage msg = new IlMessage(1000507, "ResultSet", e2, true);
                    IlSession.getSession().getMessageStack ().push(msg);
                }
                try
                {
                    if (null != stmt)
                        stmt.close();
                }
                catch (Exception e2)
                {
                    IlMessage msg = new IlMessage(1000507, "Statement", e2, true);
                    IlSession.getSession().getMessageStack ().push(msg);
                }
								
                if ( !conn.isClosed() ) {
					AppServerInfoFactory.get().cleanupConnection( conn );
					conn.close();
                }
            }

            // Boxed so that the outer finally records the real count.
            lReturnValue = new Integer (numOfOffers);
            return numOfOffers;

        } catch (Exception ex) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return 0;

        } finally {

            // close resultset
            try {

            	if ( null != resSet )
            		resSet.close ();

            } catch(Exception e2) {

                IlMessage msg = new IlMessage(1000507, "ResultSet", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);

            }

            try {

            	if ( null != stmt )
            		stmt.close ();

            } catch(Exception e2) {

                IlMessage msg = new IlMessage(1000507, "Statement", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);

            }

            try {

                if ( !conn.isClosed() ) {

					AppServerInfoFactory.get().cleanupConnection( conn );

                    conn.close();

                }

            } catch(Exception e2) {

                IlMessage msg = new IlMessage(1000507, "Connection", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);

            }

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			// Records this proxy, the offer code and includeOrdered as the call's arguments.
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			inpArg.add ( sCode );
    			inpArg.add ( new Boolean( includeOrdered ) );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"countOffersByName", 
    																		lReturnValue, 
    																		inpArg );
    		}

        } // end: try / catch / finally
    } // end countOffersByName () method

    // countProductsByName ()mehtod
    public static final String atch$countProductsByName$Signature = "int countProductsByName(java.lang.String, boolean)";
    public static final String atch$countProductsByName$PCE_EXPORT = "YES";
    public static final String atch$countProductsByName$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$countProductsByName$PCE_Function_Attribute_Names = "CatalogItemName, includeOrdered";
    public static final String atch$countProductsByName$PCE_Description = "Use this function in order to get quantity of products" +
    " having specified name";

    /**
     * Counts distinct AP_ID values among the customer's main items whose product matches sCode,
     * either directly by product definition ID or by catalog caption. State, status and
     * date-window conditions are the same as in countProductsByType.
     */
    public int countProductsByName (String sCode, boolean includeOrdered) {

    	Object lReturnValue = new Integer(0);

        java.sql.Connection conn = null;
        Statement stmt = null;
        ResultSet resSet = null;

        // The partition key is computed before the try. An exception from ApPartitionHooks
        // therefore leaves the method directly, without a 3009 message or an explainability
        // record.
        String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(this));
        
        String addSql = "";
        
        if (!Utils.isNullOrEmpty (partitionKey))
        	addSql = " and I.PARTITION_KEY=" + partitionKey;
        			
        try {

		// ---- connect to database
            DataStore store =  DataStore.find("GEN_DS"); //NON-NLS-1
            JdbcConnector jdbc = (JdbcConnector)store.getConnector();
            // The connection is taken from the GEN_DS connector. As in countOffersByName, only a
            // prepared statement is created on it.
            conn = jdbc.getConnection();

		// ----- under PCE we should use IDs or Captions
            boolean useIDsInRules = Queryagent.getUseIDsInRules();
        	
            int numOfProducts = 0;
            Date currentDate = null;
            // The holder starts empty and is filled by getCurrentDate. The value is then read back
            // into currentDate for the date-window condition.
            DateHolder currentDateH = new DateHolder (currentDate);
            DateTime.getCurrentDate (currentDateH);
            currentDate = currentDateH.value;

            String allStatuses = "(";
            List statuses = new TypedList(APStatusTP.APStatus.class);
            // select count (DISTINCT AP_ID) from TBAP_ITEM I
            String sql = "SELECT count (DISTINCT AP_ID) " +
            "FROM TBAP_ITEM I";
            
            // TBCATALOG_ITEM is joined only when sCode is a caption. In ID mode the product
            // definition is compared directly and no catalog table is needed.
            if(!useIDsInRules){
            	sql+= ", TBCATALOG_ITEM C";
            }
            
            // TBOA_GROUPS is needed only for the ordered-item branch, which matches Provide or
            // Reestablish groups by action type.
            if (includeOrdered){
                sql += ", TBOA_GROUPS G";
            }
            // WHERE I.CUSTOMER_ID = '9001' AND I.MAIN_IND = '1' AND (I.STATE = 'AS'
            sql += " WHERE I.CUSTOMER_ID = '" + getCustomerId () + "' AND" +
            " I.MAIN_IND = '1'" + addSql + " " +
            " AND " +
            " (I.STATE = 'AS' ";

            String orderedState = "";
            if (includeOrdered) {
                orderedState = "OR I.STATE = 'OR') AND ";
            } else {
                orderedState = ") AND ";
            }

            sql += orderedState;

		// *** set "statuses" list here
        	ListHolder h = new ListHolder (statuses);
        	// The requested statuses are written into the holder, and the list is reassigned from
        	// h.value before iterating.
        	ApVersion.getRequestedStatuses(h); 
			statuses = h.value;
            Iterator it = statuses.iterator ();

            while ( it.hasNext () ) {

                APStatusTP.APStatus st =(APStatusTP.APStatus) it.next ();

                allStatuses += " I.STATUS= '" + st + "' OR";

            }

            // Same trailing-OR trim as the other counters. For one status A, ( I.STATUS= 'A' OR
            // becomes ( I.STATUS= 'A' ) AND.
            allStatuses = allStatuses.substring (0, allStatuses.length ()-2);
            allStatuses += ") AND ";


            sql += allStatuses;

            // ((<DateAsString> >= I.START_DATE AND <DateAsString> <= I.END_DATE AND I.STATE = 'AS'))

            sql += "((" + DateTime.getRequestedDateToOracle(currentDate) + 
            " >= I.START_DATE AND " + 
            DateTime.getRequestedDateToOracle(currentDate) + " <= I.END_DATE AND " +
            "I.STATE = 'AS')";

            // Adds the ordered-item branch and opens the action-type match, which the ) AND on the
            // next statement closes. Without includeOrdered that same ) AND closes the date block
            // instead.
            if (includeOrdered){
                sql += " OR (I.STATE = 'OR' AND " +
                "(G.GROUP_NAME='Provide' OR G.GROUP_NAME='Reestablish'))) AND";
                // AND ((I.ACTION_TYPE = G.ACTION_TYPE)) AND
                sql += "(I.ACTION_TYPE = G.ACTION_TYPE";
            }
            
            sql += ") AND ";

            // match the product by ID or by catalog caption
            if(useIDsInRules){
            	// In ID mode sCode must be a product definition ID. In caption mode it must equal
            	// a catalog caption, and that catalog item's CID must be the item's product
            	// definition.
            	sql += "I.PRODUCT_DEF_ID = ?";
            } else {
            	sql += "C.CAPTION = ? AND I.PRODUCT_DEF_ID = C.CID";
            }
            try {

                PreparedStatement pstmt = conn.prepareStatement (sql);
                stmt = pstmt;
                // The only bound parameter is sCode; every other value is already embedded in the
                // SQL text.
                pstmt.setString (1, sCode);
                resSet = pstmt.executeQuery ();
                if (resSet != null) {

                    while (resSet.next ()) {

                        // Keeps the value from the last row read, which for this COUNT query is
                        // its only row.
                        numOfProducts = resSet.getInt (1);

                    }

                }

            }
            catch (Exception e) {

                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMESSAGE_STACKVal ().push(msg);
                // On a query failure the error is pushed, the connection is rolled back and 0 is
                // returned after both finally blocks.
                conn.rollback();

                return 0;

            } finally {

                // close statement and resultset
                try {
                    // This method closes the statement before the result set, in both finally
                    // blocks.
                    if (null != stmt)
                        stmt.close();
                }
                catch(Exception e2) {

                    IlMessage msg = new IlMessage(1000507, "Statement", e2, true);
                    IlSession.getSession().getMessageStack ().push(msg);

                }

                try {

                	if (null != resSet)
                        resSet.close();

                }
                catch(Exception e2) {

                    IlMessage msg = new IlMessage(1000507, "ResultSet", e2, true);
                    IlSession.getSession().getMessageStack ().push(msg);

                }

                if (!conn.isClosed()) {
					AppServerInfoFactory.get().cleanupConnection( conn );
                    conn.close();
                }

            }

            // Boxed so the recorded explainability result matches the returned count.
            lReturnValue = new Integer (numOfProducts);
            return numOfProducts;

        } catch (Exception ex) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return 0;

        } finally {

        // close statement and resultset
            try
            {
                if (null != stmt)
                    stmt.close();
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "Statement", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }
            try
            {
                if (null != resSet)
                    resSet.close();
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "ResultSet", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }
            try
            {
                // If the connection was never obtained, conn is null and this check throws. The
                // catch reports it as a Connection close message.
                if (!conn.isClosed()) {
					AppServerInfoFactory.get().cleanupConnection( conn );
                    conn.close();
                }
            }
            catch(Exception e2)
            {
                IlMessage msg = new IlMessage(1000507, "Connection", e2, true);
                IlSession.getSession().getMessageStack ().push(msg);
            }

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			// Records this proxy, the product code and includeOrdered as the call's arguments.
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			inpArg.add ( sCode );
    			inpArg.add( new Boolean ( includeOrdered ) );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"countProductsByName", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
// end countProductsByName () method

    @Override
    protected void setAdditionalAttributes () {
        // After the inherited attributes are set, getAddressVal is called so the cached address is
        // filled. This is what lets getCountry, getStreet and the other address getters find an
        // address without calling getAddress first.
        super.setAdditionalAttributes();
        getAddressVal();
    }
    
    
    // getCustomerAccountType () method
    public static final String atch$getCustomerAccountType$Signature = "String getCustomerAccountType()";
    public static final String atch$getCustomerAccountType$PCE_EXPORT = "YES";
    public static final String atch$getCustomerAccountType$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCustomerAccountType$PCE_Description = "Use this function in order to get only the Customer's Account Type.";

    /**
     * Returns the customer's account type string. It follows the same 880, 3009 and explainability
     * handling as the other customer getters.
     */
    public  String getCustomerAccountType () {

        Object lReturnValue = null;

        try {

            // A null customer is caught by the check below.
            MlCustomer tmpCUSTOMER_REF = getCustomer();
            if ( tmpCUSTOMER_REF == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            // The account type is cast to String on return. A customer with no account type gives
            // null, with no message pushed.
            lReturnValue = tmpCUSTOMER_REF.getCustomerAccountTypeVal();

            return (String)lReturnValue;		

        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCustomerAccountType", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
// end getCustomerAccountType () method

// getCustomerBillingSubType () method
    public static final String atch$getCustomerBillingSubType$Signature = "String getCustomerBillingSubType()";
    public static final String atch$getCustomerBillingSubType$PCE_EXPORT = "YES";
    public static final String atch$getCustomerBillingSubType$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getCustomerBillingSubType$PCE_Description = "Use this function in order to get only the Customer's Billing SubType.";

    /**
     * Returns the billing subtype string from the customer fetched once through getCustomer.
     */
    public  String getCustomerBillingSubType () {

        Object lReturnValue = null;

        try {

        	MlCustomer tmpCUSTOMER_REF = getCustomer();
            if ( tmpCUSTOMER_REF == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = tmpCUSTOMER_REF.getCustomerBillingSubTypeVal();
            return (String)lReturnValue;		
         	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCustomerBillingSubType", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
// end getCustomerBillingSubType () method

// getPriceList () method
    public static final String atch$getPriceList$Signature = "String getPriceList()";
    public static final String atch$getPriceList$PCE_EXPORT = "YES";
    public static final String atch$getPriceList$PCE_Category_Hint = "CUSTOMER";
    public static final String atch$getPriceList$PCE_Description = "Use this function in order to get only the Customer's price list.";

    /**
     * Returns the customer's price list value as a String, or null when the customer is missing or
     * reading fails.
     */
    public  String getPriceList () {

        Object lReturnValue = null;

        try {

        	MlCustomer tmpCUSTOMER_REF = getCustomer();
            if ( tmpCUSTOMER_REF == null ) {
                //Application Exception 880, 'The customer ID does not exist'
                IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
                return null;
            }

            lReturnValue = tmpCUSTOMER_REF.getPriceListVal();
         	
            return (String)lReturnValue;		
         	
        } catch ( Exception ex ) {

            IlMessage lMessage = new IlMessage ( 3009, ex, true );
            IlSession.getSession().getMessageStack ().push(lMessage);
            return null;

        } finally {

        	// *** Explainability
    		if ( RulesImplementation.isDisplayRuleMessages() ) {
    			List inpArg = new ArrayList();
    			inpArg.add ( this );
    			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getPriceList", 
    																		lReturnValue, 
    																		inpArg );
    		}

        }

    }
// end getPriceList () method

// getDealerCode () method
public static final String atch$getDealerCode$Signature = "String getDealerCode()";
public static final String atch$getDealerCode$PCE_EXPORT = "YES";
public static final String atch$getDealerCode$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getDealerCode$PCE_Description = "Use this function in order to get only the Customer's dealer code.";

/**
 * Returns the dealer code read through the customer's getdealerCodeVal accessor.
 */
public  String getDealerCode () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getdealerCodeVal();

        return (String)lReturnValue;		
           	
    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getDealerCode", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getDealerCode () method

// getCustomerRank () method
public static final String atch$getCustomerRank$Signature = "String getCustomerRank()";
public static final String atch$getCustomerRank$PCE_EXPORT = "YES";
public static final String atch$getCustomerRank$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getCustomerRank$PCE_Description = "Use this function in order to get only the Customer's rank.";

/**
 * Returns the customer rank string. The rank is passed on as read and is not parsed or compared
 * here.
 */
public  String getCustomerRank () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getcustomerRankVal();

        return (String)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getCustomerRank", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getCustomerRank () method

// getAcquisitionDate () method
public static final String atch$getAcquisitionDate$Signature = "Date getAcquisitionDate()";
public static final String atch$getAcquisitionDate$PCE_EXPORT = "YES";
public static final String atch$getAcquisitionDate$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getAcquisitionDate$PCE_Description = "Use this function in order to get only the Customer's acquisition date.";

/**
 * Returns the acquisition date as a java.util.Date cast from the customer's value. A missing
 * customer gives null and message 880.
 */
public  Date getAcquisitionDate () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getacquisitionDateVal();

        return (Date)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getAcquisitionDate", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getAcquisitionDate () method

// getPrivacyPreferences () method
public static final String atch$getPrivacyPreferences$Signature = "String getPrivacyPreferences()";
public static final String atch$getPrivacyPreferences$PCE_EXPORT = "YES";
public static final String atch$getPrivacyPreferences$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getPrivacyPreferences$PCE_Description = "Use this function in order to get only the Customer's privacy preferences.";

/**
 * Returns the privacy preferences as the customer's raw String value.
 */
public  String getPrivacyPreferences () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getprivacyPreferencesVal();

        return (String)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getPrivacyPreferences", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getPrivacyPreferences () method

// getPreferredMarketingChannel () method
public static final String atch$getPreferredMarketingChannel$Signature = "String getPreferredMarketingChannel()";
public static final String atch$getPreferredMarketingChannel$PCE_EXPORT = "YES";
public static final String atch$getPreferredMarketingChannel$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getPreferredMarketingChannel$PCE_Description = "Use this function in order to get only the Customer's preferred marketing channel.";

/**
 * Returns the preferred marketing channel string read from the customer.
 */
public  String getPreferredMarketingChannel () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getpreferredMarketingChannelVal();

        return (String)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getPreferredMarketingChannel", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getPreferredMarketingChannel () method

// getBEid () method
public static final String atch$getBEid$Signature = "String getBEid()";
public static final String atch$getBEid$PCE_EXPORT = "YES";
public static final String atch$getBEid$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getBEid$PCE_Description = "Use this function in order to get only the Customer's BE Id.";

/**
 * Returns the value of the customer's getBEidVal accessor as a String.
 */
public  String getBEid () {

    Object lReturnValue = null;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return null;
        }

        lReturnValue = tmpCUSTOMER_REF.getBEidVal();

        return (String)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return null;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"getBEid", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end getBEid () method

// getIsAnonymous () method
public static final String atch$getIsAnonymous$Signature = "boolean getIsAnonymous()";
public static final String atch$getIsAnonymous$PCE_EXPORT = "YES";
public static final String atch$getIsAnonymous$PCE_Category_Hint = "CUSTOMER";
public static final String atch$getIsAnonymous$PCE_Description = "Use this function in order to check if customer is anonymous";

/**
 * Returns a primitive boolean, so a missing customer and a failure both come back as false. They
 * can be told apart only by the 880 or 3009 message on the stack. This method records no
 * explainability information.
 */
public  boolean getIsAnonymous () {

    try {

    	MlCustomer tmpCUSTOMER_REF = getCustomer();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMESSAGE_STACKVal ().push(880,new TypedList(String.class),null,null,null,null,0); 
            return false;
        }

        return tmpCUSTOMER_REF.getisAnonymous();

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return false;

    }
}
// end getIsAnonymous () method

// agreedToPayDeposit () method
public static final String atch$agreedToPayDeposit$Signature = "boolean agreedToPayDeposit()";
public static final String atch$agreedToPayDeposit$PCE_EXPORT = "YES";
public static final String atch$agreedToPayDeposit$PCE_Category_Hint = "CUSTOMER";
public static final String atch$agreedToPayDeposit$PCE_Description = "Use this function in order to get only the Customer's BE Id.";

/**
 * Uses getCUSTOMER_REF rather than getCustomer. On a missing customer it pushes a plain
 * IlMessage(880), with no argument list, and returns false.
 */
public boolean agreedToPayDeposit () {

	// Starts as Boolean.FALSE, so the explainability record shows false on the early return and
	// the catch path.
	Object lReturnValue = Boolean.FALSE;

    try {

    	MlCustomer tmpCUSTOMER_REF = getCUSTOMER_REF();
        if ( tmpCUSTOMER_REF == null ) {
            //Application Exception 880, 'The customer ID does not exist'
            IlSession.getSession().getMessageStack().push ( new IlMessage ( 880 ) );
            return false;
        }

        lReturnValue = tmpCUSTOMER_REF.agreedToPayDeposit();

        // The Object is cast to boolean, which unboxes the stored Boolean. If the customer's
        // agreedToPayDeposit returned null, the unboxing throws and the catch returns false.
        return (boolean)lReturnValue;

    } catch ( Exception ex ) {

        IlMessage lMessage = new IlMessage ( 3009, ex, true );
        IlSession.getSession().getMessageStack ().push(lMessage);
        return false;

    } finally {

    	// *** Explainability
		if ( RulesImplementation.isDisplayRuleMessages() ) {
			// Records the call under the name agreedToPayDeposit, with this proxy as the only
			// argument.
			List inpArg = new ArrayList();
			inpArg.add ( this );
			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation(	"agreedToPayDeposit", 
																		lReturnValue, 
																		inpArg );
		}

    }

}
// end agreedToPayDeposit () method
}
