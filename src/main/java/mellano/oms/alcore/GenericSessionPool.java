/*
 * Pool subclass whose init sets the default language, a single client privilege and a non-server
 * flag, then calls Initialize, pushing any exception onto the session message stack instead of
 * throwing it.
 */
package mellano.oms.alcore;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;

/** GenericSessionPool */
public class GenericSessionPool extends mellano.oms.alcore.Pool {
	private static final Log _log = LogManagerFactory.get()
			.find(GenericSessionPool.class);

	public java.lang.String privelegeToRunByServer = "server";
	public java.lang.String defaultClientName = "GSP_";
	/**
	 * Read once when the instance is built, so later changes to the domain's default language do
	 * not reach this field.
	 */
	public java.lang.String defaultLanguage = Domain.getDefaultLanguage();

  /** Initialize Pool*/
public void init(){
  try {
    setDefaultLanguage(defaultLanguage);
    setDefaultClientPrivs(Collections.singletonList(privelegeToRunByServer));
    setIsServer(false);
    Initialize();
  }
  catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
  }
}

}
