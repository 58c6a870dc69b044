/*
 * Singleton service that connects the UAMS callback and other callers to UAMS session services and
 * UserSessionManager. The constants name keys used in UAMS profiles and session attributes. For
 * example, HRM_USER holds the base64 String of the serialized user, and MAX_SESSIONS is set for
 * proxy logins. Methods look up the HrmUser, client host or an ASM attribute by ticket, store an
 * updated user, validate tickets, hand out proxy user names and fetch the cached EJB handle for a
 * ticket.
 */
package mellano.oms.api.uamsimpl;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.BeanCache;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;
import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsOperationException;
import mellano.uams.UamsSecurityException;
import mellano.uams.UamsSystem;
import mellano.uams.auth.UamsTicketHelper;
import mellano.uams.sessionctrl.UamsSessionAttribute;
import mellano.uams.sessionctrl.UamsSessionAttributesService;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;

import java.util.Hashtable;
import java.util.Locale;

import javax.ejb.EJBObject;

public class UamsImplService {
  // HRM user object as a security profile
  public static final String HRM_USER = "hrm_user";
  // encoding to use
  public static final String ENCODING = "base64";
  // additional tokens acquired via nativeLogin
  public static final String NATIVE_TOKEN = "native.tokens";
  // key of additional token acquired via nativeLogin
  public static final String OMS_TOKEN = "OMS";
  // security profile id for additional token acquired via nativeLogin
  public static final String SECURITY_PROFILE_ID = "security_profile_id";
  // locale
  public static final String LOCALE = "LOCALE";
  // max sessions param
  public static final String MAX_SESSIONS = "MaxSessions";
  // client host param
  public static final String CLIENT_HOST = "clientHost";
  // service instance
  private static UamsImplService instance = null;
  // log
  private static Log log = LogManagerFactory.get().find(UamsImplService.class);

  /**
   * Created lazily through Factory; synchronized so concurrent first calls still share one
   * instance.
   */
  public static synchronized UamsImplService getInstance() {
    if (instance == null)
      instance = (UamsImplService) Factory.CreateAnon(UamsImplService.class);
    return instance;
  }

  public String getClientHostFromUamsProfile(String iTicket) throws Exception {

    UserSessionManager manager = UserSessionManager.getInstance();
    // Client host is read from the profile Hashtable in the UAMS repository, and null is returned
    // when there is no profile.
    Hashtable avProfileData = manager.getProfileFromUamsRepository(iTicket);

    String clientHost = null;

    if (avProfileData != null)
      clientHost = (String) avProfileData.get(CLIENT_HOST);

    return clientHost;

  }

  public HrmUser getHrmUser(OrderingContext iContext) {
    UserSessionManager manager = UserSessionManager.getInstance();
    return manager.getHrmUser(iContext.getSecurityToken(), iContext.getLocale());
  }

  public HrmUser getHrmUser(String ticket, Locale loc) {
    UserSessionManager manager = UserSessionManager.getInstance();
    return manager.getHrmUser(ticket, loc);
  }

  /**
   * Writes the user into the ASM session under HRM_USER; any failure is reported as errorCN
   * instead of an exception.
   */
  public ErrorCode updateHrmUser(String ticket, HrmUser iHrmUser) {
    try {
      UserSessionManager manager = UserSessionManager.getInstance();
      manager.addAttribToASMSession(ticket, iHrmUser, HRM_USER);
    } catch (Exception e1) {
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }

  /**
   * Reads the one named attribute, whose value is a Hashtable, and returns its entry for the same
   * key, or null if the table is null. Errors are logged with the ticket and rethrown.
   */
  public Object getAttribiteFromASM(String ticket, String key) throws Exception {
    String[] attrNames = { key };

    Object obj = null;
    try {
      UamsSessionAttributesService service = (UamsSessionAttributesService) UamsSystem.getService(null, "UamsSessionAttributesService");
      UamsSessionAttribute[] attrs = service.getAttributes(null, ticket, attrNames);
      UamsSessionAttribute attr = attrs[0];
      @SuppressWarnings("unchecked")
      Hashtable<String, Object> ht = (Hashtable<String, Object>) attr.get();
      if (ht != null)
        obj = ht.get(key);

    } catch (Exception e) {
      log.error("The attribute " + key + " didn't added to ASM session : " + ticket);
      log.error(e.getMessage(), e);
      throw e;
    }

    return obj;
  }

  /**
   * Counter behind AMSS proxy names; each call to getAMSSUsetName uses the current value then
   * increments it, under the instance lock.
   */
  private int seq = 0;

  public synchronized String getAMSSUsetName() {
    return HrmManager.getAmssUserPrefix() + seq++;
  }

  public String getMassUserName() {
    return HrmManager.getMassUserPrefix();
  }

  /**
   * False when the ticket is invalid or the UAMS lookup or check throws any of the three UAMS
   * exceptions, which are printed.
   */
  public boolean isTicketValid(String userTicket) {
    UamsTicketHelper ticketHelper = null;
    boolean isValid = false;
    try {
      ticketHelper = (UamsTicketHelper) UamsSystem.getService(null, "UamsTicketHelper");
      isValid = ticketHelper.isValid(null, userTicket);
    } catch (UamsSecurityException e1) {
      e1.printStackTrace();
    } catch (UamsNotFoundException e1) {
      e1.printStackTrace();
    } catch (UamsOperationException e) {
      e.printStackTrace();
    }
    return isValid;
  }

  public EJBObject getBeanHandle(String ticket) throws CihBaseException {
    BeanCache bean = getBeanCache(ticket);
    return (EJBObject) bean.getbeanHandle();
  }

  /**
   * Looks up the BeanCache entity keyed by the ticket and returns whatever the query left in the
   * holder; getBeanHandle casts its handle to EJBObject.
   */
  public BeanCache getBeanCache(String ticket) {

    AnyObjectHolder handleH = new AnyObjectHolder();
    IlQuery.getEntityByKey(BeanCache.class, ticket, handleH);

    return (BeanCache) handleH.value;
  }

}
