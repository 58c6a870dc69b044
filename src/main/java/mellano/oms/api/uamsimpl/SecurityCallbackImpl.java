/*
 * Authenticates users for a UAMS security callback and stores the resulting HrmUser in the login
 * context as the user profile. authenticate handles password logins, and createNativeToken handles
 * ticket logins; both resolve the user through getHrmUser. That user is Java-serialized,
 * base64-encoded and put as a String under HRM_USER in a Hashtable set on the context. getHrmUser
 * signals failure by returning null, so callers pop the top IlMessage from the session's message
 * stack to report why. Both login paths return the user's security profile id.
 */
package mellano.oms.api.uamsimpl;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.InvalidSessionIdException;
import mellano.ofc.process.ActivityManager;
import mellano.oms.cih.services.base.CihServicesHooks;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.uamsx.external.OperationException;
import mellano.uamsx.external.SecurityViolationException;
import mellano.uamsx.external.callback.SecurityCallbackBase;
import mellano.uamsx.external.login.SecurityLoginContext;
import mellano.uamsx.external.login.SecurityLoginInputData;
import mellano.uamsx.external.sess.SessionValidationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public class SecurityCallbackImpl extends SecurityCallbackBase {

  private static Log log = LogManagerFactory.get().find(SecurityCallbackImpl.class);

  /**
   * Password used by ticket logins; filled from the input data or by CihServicesHooks through
   * setPassword, and kept on the instance between calls.
   */
  private String stringPassword = null;

  public void setPassword(String password) {
    this.stringPassword = password;
  }

  /**
   * Returns the user's security profile id; a SecurityViolationException passes through unchanged,
   * while any other exception is printed and rewrapped as OperationException carrying only its
   * message.
   */
  protected String authenticate(SecurityLoginContext ctx, String username, char[] password, Map map) throws SecurityViolationException,
          OperationException {
    String ret = null;
    ByteArrayOutputStream out = null;
    ObjectOutputStream objOut = null;
    HrmUser user = null;
    boolean isProxyUser = false;
    Locale userLocale = null;

    // A username equal to the AMSS prefix is replaced by a fresh name from the service counter
    // (prefix then 0, then 1, and so on), while the MASS prefix maps to one fixed name; either
    // case marks the login as a proxy.
    if (username.equalsIgnoreCase(HrmManager.getAmssUserPrefix())) {
      username = UamsImplService.getInstance().getAMSSUsetName();
      isProxyUser = true;
    }
    if (username.equalsIgnoreCase(HrmManager.getMassUserPrefix())) {
      username = UamsImplService.getInstance().getMassUserName();
      isProxyUser = true;
    }
    try {
      userLocale = (Locale) map.get("LOCALE");
      // Application direct-login users are built locally without an HRM call, and all other users
      // are authenticated by HRM.
      if (UamsWrapper.isApplicationDirectLoginUser(username, new String(password))) {
        user = getHrmUser(username, new String(password), false, userLocale);
      } else {
        user = getHrmUser(username, new String(password), true, userLocale);
      }

      logUserInfo((String) map.get("client.host"), username);

      // A null user means getHrmUser failed and left its reason on the session message stack; that
      // text becomes the violation message.
      if (user == null) {
        IlMessage msg = (IlMessage) IlSession.getCurrentSession().getMessageStack().pop();
        throw new SecurityViolationException(msg.getMsgText());
      }
      // The object stream writes through a base64 encoder, so the byte buffer holds printable text
      // that can be turned into the profile String.
      out = new ByteArrayOutputStream();
      OutputStream encodedOut = MimeUtility.encode(out, UamsImplService.ENCODING);
      objOut = new ObjectOutputStream(encodedOut);
      objOut.writeObject(user);
      objOut.flush();

      ByteArrayOutputStream outId = new ByteArrayOutputStream();
      OutputStream encodedOutId = MimeUtility.encode(outId, UamsImplService.ENCODING);
      ObjectOutputStream objOutId = new ObjectOutputStream(encodedOutId);
      objOutId.writeObject(user.getSecurityProfileIdVal());
      objOutId.flush();

      String profile = new String(out.toByteArray());
      String securityProfileId = new String(outId.toByteArray());
      @SuppressWarnings("unchecked")
      Hashtable<String, Object> data = new Hashtable<String, Object>();
      data.put(UamsImplService.HRM_USER, profile);
      // Only proxy logins get a MaxSessions entry, with the value 0, in the stored profile.
      if (isProxyUser) {
        data.put(UamsImplService.MAX_SESSIONS, new Integer(0));
      }
      ctx.setUserProfile(data);
      ret = user.getSecurityProfileIdVal();
      return ret;
    } catch (SecurityViolationException sve) {
      throw sve;
    } catch (Exception e) {
      e.printStackTrace();
      throw new OperationException(e.getMessage());
    }
  }

  /**
   * Resolves the client host to a canonical name and IP only when info logging is on; an
   * unresolvable host is logged and swallowed, so login is never blocked here.
   */
  protected void logUserInfo(String clientHost, String userName) {
    try {
      if (log.canLogInfo()) {
        InetAddress accessAddress = InetAddress.getByName(clientHost);
        StringBuilder sb = new StringBuilder();
        sb.append("Login access details for user: ")
          .append(userName)
          .append(". Host - ")
          .append(accessAddress.getCanonicalHostName())
          .append(", IP - ")
          .append(accessAddress.getHostAddress());
        log.info(sb.toString());
      }
    } catch (UnknownHostException e) {
      log.info("Client host " + clientHost + " is unknown.");
      e.printStackTrace();
    }
  }

  /**
   * Returns the security profile id, or null on any failure; exceptions are logged and printed,
   * never thrown to the caller.
   */
  protected String createNativeToken(SecurityLoginContext ctx, SecurityLoginInputData sLdata) {
    String profile = null;
    String ret = null;
    HrmUser user = null;
    Locale userLocale = null;
    try {

      log.info("Security Call Back attempting login for ticket with " + sLdata.getTicket());
      // Ticket logins are refused until the bootstrap reports the server as started.
      if (!Bootstrap.isStarted(false)) {
        throw new SecurityViolationException("Mellano Ordering server has not finished its start-up. Please try to login again later.");
      }
      // A temporary user carrying the UAMS ticket sits on the session while the real user is
      // looked up, and is cleared again right after the lookup.
      HrmUser tempUser = (HrmUser) Uti.getOrCreateAnonObj(HrmUser.class.getName(), Utils.strCast("tempUser"));
      tempUser.setUserIdVal("tempUser");
      tempUser.setUamsTicket(sLdata.getTicket());
      IlSession.getSession().setUser(tempUser);

      if (sLdata != null) {
        if (sLdata.getPassword() != null) {
          stringPassword = new String(sLdata.getPassword());
        } else {
          // no password given: let the hooks fill in the missing login data
          CihServicesHooks.populateLoginMissingData(this);
        }

        // The locale comes from the input properties when present, else from the LOCALE attribute
        // of the ASM session for the ticket.
        if (sLdata.getProperties() != null && sLdata.getProperties().get("LOCALE") != null) {
          userLocale = (Locale) sLdata.getProperties().get("LOCALE");
        } else {
          userLocale = (Locale) UamsImplService.getInstance().getAttribiteFromASM(sLdata.getTicket(), "LOCALE");
        }

      }
      user = getHrmUser(sLdata.getUsername(), stringPassword, true, userLocale);
      IlSession.getSession().setUser(null);

      if (user == null) {
        IlMessage msg = (IlMessage) IlSession.getCurrentSession().getMessageStack().pop();
        log.info("Security Call Back login failed for ticket with " + sLdata.getTicket() + " Due to " + msg.getMsgText());
        throw new OperationException(msg.getMsgText());
      }

      profile = getProfile(user);

      @SuppressWarnings("unchecked")
      Hashtable<String, Object> data = new Hashtable<String, Object>();
      data.put(UamsImplService.HRM_USER, profile);
      ctx.setUserProfile(data);

      log.info("Security Call Back login succeed for ticket with " + sLdata.getTicket());
      ret = user.getSecurityProfileIdVal();
    } catch (Exception e) {
      log.info("Security Call Back login failed for ticket with " + sLdata.getTicket() + " Due to " + e.getLocalizedMessage());
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Returns the user or null; if the thread has no IlSession, one is taken from ActivityManager
   * and handed back in finally. The locale language is upper-cased (en becomes EN) and looked up
   * in the domain; an unsupported language throws inside the try, so the method returns null.
   */
  private HrmUser getHrmUser(String userName, String password, boolean bInvokeHRM, Locale userLocale) {
    HrmUser user = null;
    ActivityManager mgr = null;
    IlSession session = null;
    try {
      session = IlSession.getSession();

      if (session == null) {
        mgr = ActivityManager.getInstance();
        session = mgr.getAndActivateSession();
        session.setCurrentIlSession();
      }

      if (userLocale != null) {
        String languageStr = userLocale.getLanguage().toUpperCase();
        LanguageCodeTP.LanguageCode language = Domain.getLanguageByCode(languageStr);

        if (language == null) {
          language = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
          throw new Exception("The input language " + languageStr + " is not supported by the current configuration.");
        } else {
          session.setlanguageCode(language);
        }
      }

      // With bInvokeHRM true the name and password are checked by HRM; otherwise an anonymous
      // HrmUser keyed by the name is fetched or created with no password check.
      if (bInvokeHRM) {
        user = HrmManager.getInstance().loginToOMSFromUIF(userName, password);
      } else {
        user = (HrmUser) Uti.getOrCreateAnonObj(HrmUser.class.getName(), Utils.strCast(userName));
        user.setUserIdVal(userName);
      }

    } catch (InvalidSessionIdException e) {
      e.printStackTrace();
      return user;
    } catch (Exception e) {
      e.printStackTrace();
      return user;
    } finally {
      // Only a session activated by this method is returned; a session already on the thread is
      // left to its owner.
      if (mgr != null)
        mgr.returnAndDeactivateSession(session);
    }

    return user;
  }

  /**
   * Uses the same base64 serialization as authenticate; an encoding or IO error is printed, and
   * whatever bytes were written are still returned.
   */
  private String getProfile(HrmUser user) {
    ByteArrayOutputStream out = null;
    ObjectOutputStream objOut = null;

    try {
      out = new ByteArrayOutputStream();
      OutputStream encodedOut = MimeUtility.encode(out, UamsImplService.ENCODING);
      objOut = new ObjectOutputStream(encodedOut);
      objOut.writeObject(user);
      objOut.flush();
      if (null != out)
        out.close();
      if (null != objOut)
        objOut.close();
    } catch (MessagingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return new String(out.toByteArray());
  }

  /**
   * Always returns null.
   */
  public Object getSessionObject(String sessionKey) throws SessionValidationException, OperationException {
    return null;
  }

}
