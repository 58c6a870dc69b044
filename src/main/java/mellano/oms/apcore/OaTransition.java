/*
 * Persistent, non-transactional record keyed by ObjName that holds a state, a sub-state, an action
 * and a next state. The static find and create methods look up or make an instance through the
 * data manager by primary key. Each public Val getter or setter wraps a protected abstract
 * accessor. If that accessor throws, the wrapper pushes message 3009 with the exception onto the
 * current session's message stack instead of rethrowing, and getters then return null.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;

public abstract class OaTransition implements Persistent, NonTransactional {

  public static final String atch$OaTransition$NoTransaction = "Yes";

  /**
   * Names ObjName as the primary key attribute, whose abstract accessors follow.
   */
  public static final String atch$OaTransition$PrimaryKey = "ObjName";

  public abstract String getObjName();

  public abstract void setObjName(String aObjName) throws ReadOnlyAttributeException;
  
  /**
   * The pk string is passed straight to the data manager and the result is cast, so a record of
   * another class under this key would fail the cast.
   */
  public static OaTransition find(String pk) {
    return (OaTransition)DataManagerFactory.get().findByPrimaryKey(OaTransition.class, pk);
  }
  
  public static  OaTransition create(String pk) throws DataManagerException {
    return (OaTransition)DataManagerFactory.get().create(OaTransition.class, pk);
  }  

  
  protected abstract APStatusTP.APStatus getstate();
  protected abstract void setstate(APStatusTP.APStatus val);
  /**
   * On any exception this returns null, so a caller can't tell a stored null from a failure
   * without checking the session message stack.
   */
  public APStatusTP.APStatus getStateVal() {
    try {
      return this.getstate();
    } catch (Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  protected abstract APSubStatusTP.APSubStatus getsubstate();
  protected abstract void setsubstate(APSubStatusTP.APSubStatus val);
  public APSubStatusTP.APSubStatus getSubStateVal() {
    try {
      return this.getsubstate();
    } catch (Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  protected abstract ActionTypeTP.ActionType getaction();
  protected abstract void setaction(ActionTypeTP.ActionType val);
  public ActionTypeTP.ActionType getActionVal() {
    try {
      return this.getaction();
    } catch (Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  protected abstract APStatusTP.APStatus getnextState();
  protected abstract void setnextState(APStatusTP.APStatus val);
  public APStatusTP.APStatus getNextStateVal() {
    try {
      return this.getnextState();
    } catch (Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * The four setters catch every exception and only record it on the message stack, so a failed
   * write returns normally and the caller must inspect the stack.
   */
  public void setSubStateVal(APSubStatusTP.APSubStatus audVal) {
    try {
      this.setsubstate(audVal);
    } catch(Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setState(APStatusTP.APStatus audVal) {
    try {
      this.setstate(audVal);
    } catch(Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setAction(ActionTypeTP.ActionType audVal) {
    try {
      this.setaction(audVal);
    } catch(Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setNextState(APStatusTP.APStatus audVal) {
    try {
      this.setnextState(audVal);
    } catch(Exception ex) {
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


}
