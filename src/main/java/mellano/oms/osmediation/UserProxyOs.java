/*
 * Resolves a user's id, role id and role name from the Mluser returned by getUser. It also caches
 * the user's team, supervised team and their names in four persisted fields filled from the user's
 * live session. Each public getter reports failure by pushing a message onto the session message
 * stack and returning null instead of throwing: 381 when no Mluser is found, 388 when no session
 * exists for the user id, and 3009 wrapping any exception. The four team getters share one lookup,
 * so whichever runs first fills all four fields, and onCreate clears them so a new proxy starts
 * with nothing cached.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmancust.Mluser;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy for a user of the system, with getters for the user's
 * id, role and team data. Team data is cached from the user's session.
 */
abstract public class UserProxyOs extends UserProxy implements BusinessObject, OnCreate { 

	
	 /**
	  * Names ObjName as the primary key attribute used by find and create.
	  */
	 public static final String atch$UserProxyOs$PrimaryKey = "ObjName";
	
	 
	 /**
	  * Looks up a stored proxy by its ObjName key through the data manager and returns it typed as
	  * IlEntity.
	  */
	 public static IlEntity find(String ba){
		    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UserProxyOs.class, ba);
	 }
	 /**
	  * Creates a new proxy under the given ObjName key; a DataManagerException from the data
	  * manager propagates to the caller.
	  */
	 public static IlEntity create(String lob) 
		    throws DataManagerException {
		    return (IlEntity)DataManagerFactory.get().create(UserProxyOs.class, lob);
		 }
	 
	 /**
	  * Runs the parent's creation logic first, then nulls every team field so the first team
	  * getter call fetches them from the session.
	  */
	 public void onCreate(){
		super.onCreate();
		setm_supervisedTeam(null);
		setm_team(null);
		setm_teamName(null);
		setm_supervisedTeamName(null);
	 }
	 
	 /**
	  * Cached team values; null means not loaded, which makes the matching public getter look up
	  * the user's session.
	  */
	 protected abstract String getm_supervisedTeam();
	 
	 protected abstract void setm_supervisedTeam(String val);
	 
	 
	 
	 
	 protected abstract String getm_team();
	 protected abstract void setm_team(String val);
	 
	 protected abstract String getm_teamName();
	 protected abstract void setm_teamName(String val);
	 
	 protected abstract String getm_supervisedTeamName();
	 protected abstract void setm_supervisedTeamName(String val);
	 
 
	 /**
	  * Returns the user id of the Mluser behind this proxy, or null when none is found or reading
	  * it fails.
	  */
	 public String getUserId() {
		 	String returnValue = null;
			try{
				Mluser usr = getUser();

				// With no user, pushes message 381 with an empty String argument list and returns
				// null; the finally block still records the null result.
				if(usr==null){
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
					return null;
				}

				returnValue = usr.getUserIdVal();
				return returnValue;
			}catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex ,true);
				IlSession.getSession().getMessageStack().push(ilm); 
				return null;
			}finally{
				// Runs on every exit path, so with rule message display on, the method name, the
				// returned value (null on failure) and this proxy are stored for rule tracing.
				if(RulesImplementation.isDisplayRuleMessages()){
					List inpArg = new ArrayList();
		  			inpArg.add(this);
		  			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getUserId", returnValue, inpArg);
				}
			}
		}
		
		/**
		 * Returns the team id, loading all four team fields from the user's session when the team
		 * field is empty.
		 */
		public String getTeam() {
			
			try{
	  			IlSession userSession = null;
	  			IlMessageStack msgStack = null;
			
				if(getm_team()==null)
				{
					// The session is looked up by getUserId's result, which is null when no Mluser
					// exists; getUserId also records its own rule trace when that is enabled.
					userSession = IlSession.getUserSession(Utils.strCast(getUserId()));
					// With no live session, pushes message 388 naming the session class and
					// returns null, leaving the cache empty so a later call tries again.
					if (userSession==null)
					{
						msgStack = IlSession.getSession().getMESSAGE_STACKVal();
						msgStack.push(388,EpiCollections.singletonTypedList(String.class,"mellano.oms.infra.IlSession"), null, null, null, null, 0);
						return null;
					}
					// All four fields are refreshed together from one session read, so the other
					// team getters find their fields already filled. If the session gives null for
					// a value, that field stays empty and its getter looks the session up again on
					// the next call.
					setm_team(userSession.getTeamVal());
					setm_supervisedTeam(userSession.getSupervisedTeam());
					setm_teamName(userSession.getTeamName());
					setm_supervisedTeamName(userSession.getSupervisedTeamName());
					
				}
				
				return getm_team();
			}
			
			
			
			catch(Exception ex)
			{
				IlMessage ilm = new IlMessage(3009, ex, true);
	    		IlSession.getSession().getMessageStack().push(ilm);
	    		return null;
			}
			
		}
		
		
		
		
		
		/**
		 * Same lazy load as getTeam, triggered by an empty supervised-team field; any miss reloads
		 * all four fields.
		 */
		public String getSupervisedTeam() {
			
			try{
	  			IlSession userSession = null;
	  			IlMessageStack msgStack = null;
			
				if(getm_supervisedTeam()==null)
				{
					userSession = IlSession.getUserSession(Utils.strCast(getUserId()));
					if (userSession==null)
					{
						msgStack = IlSession.getSession().getMESSAGE_STACKVal();
						msgStack.push(388,EpiCollections.singletonTypedList(String.class,"mellano.oms.infra.IlSession"), null, null, null, null, 0);
						return null;
					}
					setm_team(userSession.getTeamVal());
					setm_supervisedTeam(userSession.getSupervisedTeam());
					setm_teamName(userSession.getTeamName());
					setm_supervisedTeamName(userSession.getSupervisedTeamName());
					
				}
				
				
				return getm_supervisedTeam();
			}
			
			
			
			catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex, true);
	    		IlSession.getSession().getMessageStack().push(ilm);
	    		return null;
			}
			
		}
		
		/**
		 * Same lazy load, triggered when the team name is empty.
		 */
		public String getTeamName() {
			
			try{
	  			IlSession userSession = null;
	  			IlMessageStack msgStack = null;
			
				if(getm_teamName()==null){
					
					userSession = IlSession.getUserSession(Utils.strCast(getUserId()));
					
					if (userSession==null){
						
						msgStack = IlSession.getSession().getMESSAGE_STACKVal();
						msgStack.push(388,EpiCollections.singletonTypedList(String.class,"mellano.oms.infra.IlSession"), null, null, null, null, 0);
						
						return null;
					}
					setm_team(userSession.getTeamVal());
					setm_supervisedTeam(userSession.getSupervisedTeam());
					setm_teamName(userSession.getTeamName());
					setm_supervisedTeamName(userSession.getSupervisedTeamName());
					
				}
				
				return getm_teamName();
			}
			
			
			
			catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex, true);
	    		IlSession.getSession().getMessageStack().push(ilm);
	    		return null;
			}
			
		}
		
		
		/**
		 * Same lazy load, triggered when the supervised-team name is empty.
		 */
		public String getSupervisedTeamName() {
			
			try{
	  			IlSession userSession = null;
	  			IlMessageStack msgStack = null;
			
				if(getm_supervisedTeamName()==null)
				{
					userSession = IlSession.getUserSession(Utils.strCast(getUserId()));
					if (userSession==null)
					{
						msgStack = IlSession.getSession().getMESSAGE_STACKVal();
						msgStack.push(388,EpiCollections.singletonTypedList(String.class,"mellano.oms.infra.IlSession"), null, null, null, null, 0);
						return null;
					}
					setm_team(userSession.getTeamVal());
					setm_supervisedTeam(userSession.getSupervisedTeam());
					setm_teamName(userSession.getTeamName());
					setm_supervisedTeamName(userSession.getSupervisedTeamName());
					
				}
				
				return getm_supervisedTeamName();
			}
			
			
			catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex, true);
	    		IlSession.getSession().getMessageStack().push(ilm);
	    		return null;
			}
			
		}
		
		
		
		
		/**
		 * Same pattern as getUserId but reads the role id, traced under the name getRoleId.
		 */
		public String getRoleId() {
		 	String returnValue = null;
			try{
				Mluser usr = getUser();

				if(usr==null){
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
					return null;
				}

				returnValue = usr.getRoleIdVal();
				return returnValue;
			}catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex ,true);
				IlSession.getSession().getMessageStack().push(ilm); 
				return null;
			}finally{
				if(RulesImplementation.isDisplayRuleMessages()){
					List inpArg = new ArrayList();
		  			inpArg.add(this);
		  			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getRoleId", returnValue, inpArg);
				}
			}
		}
		/**
		 * Same pattern again for the role name, traced under getRoleName.
		 */
		public String getRoleName() {
		 	String returnValue = null;
			try{
				Mluser usr = getUser();

				if(usr==null){
					IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
					return null;
				}

				returnValue = usr.getRoleNameVal();
				return returnValue;
			}catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex ,true);
				IlSession.getSession().getMessageStack().push(ilm); 
				return null;
			}finally{
				if(RulesImplementation.isDisplayRuleMessages()){
					List inpArg = new ArrayList();
		  			inpArg.add(this);
		  			RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getRoleName", returnValue, inpArg);
				}
			}
		}
		 

	
}
