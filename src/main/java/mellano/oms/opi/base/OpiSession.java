/*
 * Represents the session element of an OPI request, carrying an optional ID attribute, and also
 * holds the static session helpers. initialize decides once whether authentication is needed by
 * checking whether the OpiSecurity class has been replaced through class substitution;
 * verifySession then checks the OPI privilege only in that case. initSession sets up the current
 * IlSession with a language, user profile, date-time format, OPI privilege and session type, and
 * returns its ID as text. Errors go onto the current session's message stack, not to the caller.
 */
package mellano.oms.opi.base;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.SessionManagerCls;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ClassSubstitution;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Locale;
import java.util.Map;

public class OpiSession 
    extends  mellano.oms.opi.base.OpiXmlData 
{
    public static final String atch$ID$XMLAttributeName = "ID" ;
    public static final String atch$ID$XMLAttributeType = "CDATA" ;
    public static final String atch$OpiSession$XMLElementName = "session" ;    // "this"
    public static final String atch$OpiSession$DOCTYPE = "service" ;
    
    
   
    
    private static IlSession defaultSession = null; 
    
    /**
     * Reads the timeout from the session manager, assuming it is a SessionManagerCls; any failure
     * pushes a message and returns 0.
     */
    public static int getexpirationTime()
    {
        try
        {
             SessionManagerCls mgr = (SessionManagerCls)SessionManagerFactory.get();
             return mgr.getSessionTimeout();
        }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return 0;
          }
    }
    /**
     * The timeout can only be read, so this setter always throws AssertionException.
     */
    public static void setexpirationTime(int newval)
    {
      throw new AssertionException("Unsupported operation");
    }
    
    /**
     * Fixed once, when the class is initialized, from the session manager's timeout at that
     * moment; later timeout changes are not reflected here.
     */
    public static int expirationTime = getexpirationTime();
    
    /**
     * False until initialize runs, so verifySession skips the privilege check before then.
     */
    private static boolean authenticationRequired = false;
    
    @Override
    public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException {
        return OpiRequestGrammar.create();
    }

    @Override
    public Map getAttributes () throws mellano.epi.xml.IllegalValueException {
        Map attList = super.getAttributes();
        // The ID attribute is left out when XmlString.isNull judges the ID null, so a session
        // without an ID writes no ID attribute.
        if (!XmlString.isNull(this.getID())) {
            attList.put(atch$ID$XMLAttributeName,new NameValuePair(atch$ID$XMLAttributeName, getID()));
        }
        return attList;
    }
    
    @Override
    public boolean putAttribute(NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
        if ( super.putAttribute(pair) ) 
        {
            return true; 
        }
        
        // The parent gets the pair first; a refused pair named ID sets the ID from the pair's
        // toString().
        if (pair.getName().equals(OpiSession.atch$ID$XMLAttributeName)) 
        { 
                setID(pair.toString()); 
                return true; 
        }
        
        return false ;
    }
    
    @Override
    public Map getElements () throws mellano.epi.xml.IllegalValueException {
        return super.getElements();
    }

    @Override
    public boolean putElement(NameValuePair pair) throws mellano.epi.xml.IllegalValueException  {
        
        if (    super.putElement(pair)    ) 
        {
            return true; 
        }
   
        return false ;
    }

    @Override
    public boolean hasData() {
        try {
            if ((getElements().size() > 0) ||
                (getAttributes().size() > 0)
                 ) 
            {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }
    
    
    // ______________________________________________________________________________________________
    
    public final static String IDCN = "ID" ;
    public static final String opiPrivCN = "OPI" ;
    private String ID = null;

    public  String getID () 
    {
        return ID ;
    }
  
    public  void setID (String _data) 
    {
        ID =   _data ;
    }

    //  ______________________________

    /**
     * Determines whether OPI authentication is required, i.e. whether the
     * OPI security class has been substituted by another one.
    */
    
    public static void initialize() throws ManagementException
    {
     
      Class defaultCls = OpiSecurity.class;
      Class securityCls = ClassSubstitution.lookup(defaultCls.getName());
      
      // Compares the looked-up class with OpiSecurity itself: any substituted class turns
      // authentication on.
      authenticationRequired = (securityCls != defaultCls); 
    }
     
    /**
     * With authentication on, success needs the OPI privilege in the session, and a failed check
     * pushes message 571 with the user ID; with it off, the OPI date-time format is set and
     * success is returned.
     */
    public static ErrorCode verifySession(IlSession session)
    {
      if (authenticationRequired) 
      {
        if (session.getPrivileges().contains(OpiSession.opiPrivCN)) 
        {
           return ErrorCode.successCN;
        }
        else    // no OPI privilege
        {
          IlMessage msg = new IlMessage(571, session.getUserId());
          session.getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
      }
      else
      {
          session.setDateTimeFormatVal(OpiService.dateTimeFormat);
          return ErrorCode.successCN;
      }
    }
    
    /**
     * Works on the thread's current IlSession; with no session it returns null and changes
     * nothing.
     */
    public static String initSession(String iUserId,String iLanguage)
    {
        try
          {
            IlSession session = IlSession.getSession();
            if (session == null) 
              {
                return null;
              }
            
            setLanguageForSession(session, iLanguage); 
            
            HrmManager.setUserProfile(session, iUserId);
            session.setDateTimeFormatVal(OpiService.dateTimeFormat);
            // Adding the OPI privilege means sessions set up here pass verifySession when
            // authentication is on.
            session.addToPrivileges(OpiSession.opiPrivCN);
            session.setServerSessionType(IlSession.ServerSessionType.OPI); 
            // The numeric session ID is returned as a decimal string.
            return String.valueOf(session.getSessionId().getId());
          }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
          }        
    }
    
   
  /**
   * Matches the text against language decodes or codes using the current session context's locale;
   * an unmatched value returns errorCN and leaves the session language unchanged.
   */
  public static ErrorCode setLanguageForSession(IlSession session, String languageDecode)
  {
    try
      {
        Locale locale = EpiSessionContext.getCurrentSession().getLocale();
        LanguageCodeTP.LanguageCode languageCode = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByDecodeOrCode(locale, languageDecode);
        if (languageCode != null) 
          {
            session.setLanguageCodeVal(languageCode);
            return ErrorCode.successCN;
          }
        return ErrorCode.errorCN;
      }
    catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }      
 	    
    
}
