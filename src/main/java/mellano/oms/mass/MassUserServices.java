/*
 * Holds one lazily created instance that keeps the mass user and its proxy user. Call
 * createMassUser before the getters, which otherwise return null.
 */
package mellano.oms.mass;

import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.osmancust.Mluser;

public class MassUserServices {
	 private static MassUserServices instance;
	 
	 /**
	  * The method is synchronized so that concurrent first calls create only one instance.
	  */
	 public static synchronized MassUserServices getInstance() {
		  if (instance == null) { //lazy initialization
			  instance = (MassUserServices)Factory.CreateAnon(MassUserServices.class);
		  }
			  return instance; //singleton
		 }
	 
	 private Mluser massUser= null;
	 private UserProxy massProxyUser= null;

	 
	 public UserProxy getMassProxyUser() {
		return massProxyUser;
	}
	public void setMassProxyUser(UserProxy massProxyUser) {
		this.massProxyUser = massProxyUser;
	}

	public Mluser getMassUser() {
		return massUser;
	}
	public void setMassUser(Mluser massUser) {
		this.massUser = massUser;
	}


	/**
	 * Returns an error when either lookup yields null, and the fields keep whatever was found up
	 * to that point.
	 */
	public ErrorCode createMassUser() {
	  	  massUser= Mluser.getMassUser();
		  if (massUser == null) return ErrorCode.errorCN;
		  massProxyUser = UserProxy.getOrCreateUserProxy(massUser.getUserIdVal());
		  if (massProxyUser == null) return ErrorCode.errorCN;
		 return ErrorCode.successCN;	
	   }

}
