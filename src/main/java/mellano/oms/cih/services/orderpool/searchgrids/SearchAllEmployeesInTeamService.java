/*
 * Lists the members of a team whose id arrives in searchInfo's UserData1, removes the logged-in
 * user, filters and sorts the rest, and returns them as UserDetails. The steps share state through
 * fields. inputMapping sets inputTeam, executeImpl reads it, fetches members through HrInterface
 * and stores UserDetailsHelper objects in userDetailsList, and outputMapping copies that list into
 * a new EmployeesByTeamOutput. A missing team id or a failed lookup returns ErrorCode.errorCN. An
 * exception does the same after pushing a message onto the session's message stack.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrInterface;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderpool.lib.EmployeesByTeamInput;
import com.mellano.cih.services.orderpool.lib.EmployeesByTeamOutput;
import com.mellano.cih.services.orderpool.lib.UserDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Service listing the members of a team, without the logged-in user
 */
public class SearchAllEmployeesInTeamService extends CihStatelessServiceBase
{
    // input output
    protected EmployeesByTeamOutput serviceOutput;
    /**
     * Only reached through its getter and setter in this class; the team id is taken from
     * searchInfo instead.
     */
    protected EmployeesByTeamInput serviceInput;
    /**
     * Supplies the filter and sort criteria in executeImpl, so it must be set whenever the team
     * has members other than the logged-in user.
     */
    protected SelectionCriteria selectionCriteria;
    protected  SearchInfo searchInfo;
    protected PaginationInfo pagInfo;
    protected  MaskInfo maskInfo;

    //helper domain
    protected List userDetailsList;
    /**
     * Set by inputMapping; it stays null when no searchInfo was given, and executeImpl then
     * returns errorCN.
     */
    protected TeamHelper inputTeam;
    
    // Implementation of CihStatelessServiceBase
        
        /**
         * Maps input data from the service interface to the objects used in the implementation
         */
        protected void inputMapping() throws CihBaseException
        {
            String userTeamId = null;
            // Reset first, so a call without searchInfo leaves no team from an earlier call on the
            // same instance.
            inputTeam = null;
            if (searchInfo != null) 
            {
                // The team id may be null or empty here; executeImpl rejects both with errorCN.
                userTeamId = searchInfo.getUserData1();
                inputTeam = new TeamHelper();
                inputTeam.setTeamId(userTeamId);
            }
        }
        
        /**
         * Returns errorCN for a missing or empty team id, a failed member lookup or any exception.
         * It returns successCN otherwise, also when nobody but the logged-in user is in the team.
         */
        protected ErrorCode executeImpl() throws CihBaseException
        {
		 	try
		 	{
                if (inputTeam == null)
                    return ErrorCode.errorCN;

                String teamId = inputTeam.getTeamId();
                if( (teamId == null) || (teamId.length() == 0) )
                {
                    return ErrorCode.errorCN;
                }
        		            
        		// The IsMem lookup is tried first, and GetOrCreateMem is called only when that
        		// lookup returns null.
        		Team team = (Team)IlQuery.IsMem(Team.class, Utils.strCast(teamId));
		        ListSet users = new TypedListSet(HrmUser.class);

		        //create Team mem object
		        if (team == null)
		        {
                    team = (Team) Factory.GetOrCreateMem(Team.class, Utils.strCast(teamId) );
                }

                if (team == null)
                    return ErrorCode.errorCN;

                //calc users
		
		        team.setTeamId(teamId);
		        
		        // The holder lets getMembersByTeam hand its list back through usersH.value, so
		        // users is rebuilt from that value rather than from the empty list created above.
		        ListSetHolder usersH = new ListSetHolder(users);
		        if (HrInterface.getHrInstance().getMembersByTeam(team, usersH) != ErrorCode.successCN)
		        {
			        users = new ProtectableListSet(usersH.value);
			        return ErrorCode.errorCN;
		        }
		        // The logged-in user is removed from this wrapped list, not from the initial
		        // TypedListSet.
		        users = new ProtectableListSet(usersH.value);

		        //remove Login user from list
                ListSet r_users = removeLoginUserFromList (users);

                // Copied into an ArrayList because the helper mapping and SearchUtility take a
                // List.
                List hrmUserList = new ArrayList(r_users);
                
                // This is null when no members remain, for example when the team holds only the
                // logged-in user: there is nothing to filter or sort.
                userDetailsList = oMSBusinessObjectToHelperClass(hrmUserList);
                if (userDetailsList == null)
                    return ErrorCode.successCN;

                // search and sort
                OpenFilterBase filter = SearchUtility.getFilter( searchInfo,
                                selectionCriteria.getFilterCriteria(),
                                selectionCriteria.getSortCriteria(), pagInfo,
                                UserDetailsHelper.class );
                // Filtering always runs when members remain. The filter is built from searchInfo,
                // the filter and sort criteria, and pagInfo, matched against UserDetailsHelper
                // fields.
                SearchUtility.filterAllFields(userDetailsList, filter);
                // Sorting is skipped when no sort criteria are given, so the order then follows
                // the list returned by HrInterface.
                if(selectionCriteria.getSortCriteria() != null) {
                    SearchUtility.sortNonDBFields(userDetailsList, filter);
                }

                return ErrorCode.successCN;
	        }
            catch (Exception e)
	        {
	            // The exception is attached to the message, so callers see errorCN while the cause
	            // stays on the session's message stack.
	            IlMessage msg = new IlMessage(3009, e, true);
		         IlSession.getSession().getMessageStack().push(msg);	
			     return ErrorCode.errorCN;
	        }

        }

        /**
         * @brief Find out who am I,take me out of the list of users
         */
        ListSet removeLoginUserFromList ( ListSet i_ListSet )
        {
            // When the session has no user id, the list comes back unchanged and nobody is
            // removed.
            String myUser = getSessionUserId();

            if (myUser == null)
                return i_ListSet;

            // remove me from list
            if ((i_ListSet != null) && (!i_ListSet.isEmpty())) 
            {
                Iterator i_ListSet_itr = i_ListSet.iterator();
                while (i_ListSet_itr.hasNext())
                {
                    HrmUser tmpUser = (HrmUser ) i_ListSet_itr.next();
                    
                    // compareTo returning 0 means an exact, case-sensitive match of the user id
                    // strings; each matching entry is removed.
                    if( tmpUser.getUserIdVal().compareTo( myUser ) ==  0) 
                    {
                        i_ListSet.remove(tmpUser);
                    }
                }
            }
            // The same list instance passed in is returned, with matches removed from it.
            return i_ListSet;
        }
        
        /**
         * Maps data from implementation classes to the service interfaces
         */
        protected Object outputMapping() throws CihBaseException
        {
            
            // A new output is built on each call. When userDetailsList is null or empty,
            // setUserDetailsList is never called, so the output carries no user array at all.
            serviceOutput = new EmployeesByTeamOutput();
            
            if (userDetailsList != null && !userDetailsList.isEmpty())
            {
                List userDetailsCihList = new ArrayList();
                int useDetailsListLen = userDetailsList.size();
                Iterator userDetailsHelperList_itr = userDetailsList.iterator();
                while (userDetailsHelperList_itr.hasNext())
                {
                   UserDetailsHelper tmpUserDetailsHelper = (UserDetailsHelper) userDetailsHelperList_itr.next();
                   UserDetails outCihUserDetails = new UserDetails();
                   
                   outCihUserDetails.setID(tmpUserDetailsHelper.getID());
                   outCihUserDetails.setFirstName(tmpUserDetailsHelper.getFirstName());
                   outCihUserDetails.setLastName(tmpUserDetailsHelper.getLastName());
                   userDetailsCihList.add(outCihUserDetails);
                }
                // The array is presized to the list length, giving one UserDetails per helper in
                // list order.
                serviceOutput.setUserDetailsList((UserDetails[]) userDetailsCihList.toArray(new UserDetails[useDetailsListLen]));
            }
            // Stored through the setter, so getServiceOutput and getEmployeesByTeamOutput return
            // this same object.
            setServiceOutput(serviceOutput);
            return getServiceOutput();
        }
        
        /**
         * @brief mapping each object from input list
         * @param List, an  OMS business object list
         * @return – the CIH helper list
         */
        private List oMSBusinessObjectToHelperClass(List i_HrmUserList)
        {
            // Returns null, not an empty list, for null or empty input, and executeImpl uses that
            // null to skip filtering and sorting.
            List outUserDetailsHelperList = new ArrayList();
            if(i_HrmUserList!= null && !i_HrmUserList.isEmpty())
            {
                Iterator cihHrmUserList_itr = i_HrmUserList.iterator();
                while(cihHrmUserList_itr.hasNext())
                {
                    HrmUser tmpBusinessObjectUser = (HrmUser)cihHrmUserList_itr.next();
                    UserDetailsHelper outUserDetailsHelper = new UserDetailsHelper();
                    outUserDetailsHelper.setFirstName(tmpBusinessObjectUser.getFirstNameVal());
                    outUserDetailsHelper.setLastName(tmpBusinessObjectUser.getLastNameVal());
                    outUserDetailsHelper.setID(tmpBusinessObjectUser.getUserIdVal());
                    outUserDetailsHelperList.add(outUserDetailsHelper);
                }
                return outUserDetailsHelperList;
            }
            return null;
        }

        // end service base
        
        // getters and setters
        public EmployeesByTeamOutput getServiceOutput()
        {
            return serviceOutput;
        }
        
        /**
         * Returns the same field as getServiceOutput.
         */
        public EmployeesByTeamOutput getEmployeesByTeamOutput()
        {
            return serviceOutput;
        }
        public void setServiceOutput(EmployeesByTeamOutput output)
        {
            this.serviceOutput = output;
        }

    public EmployeesByTeamInput getServiceInput()
    {
        return serviceInput;
    }

    public void setServiceInput(EmployeesByTeamInput input)
    {
        this.serviceInput = input;
    }
    public MaskInfo getMaskInfo()
    {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfo maskInfo)
    {
        this.maskInfo = maskInfo;
    }   
    
	public PaginationInfo getPagInfo() {
		return pagInfo;
	}

	public void setPagInfo(PaginationInfo pagInfo) {
		this.pagInfo = pagInfo;
	}

	/**
	 * Writes the same field as setPagInfo, so either setter supplies the pagination used by the
	 * filter.
	 */
	public void setPaginationInfo(PaginationInfo paginationInfo) {
		this.pagInfo = paginationInfo;
	}

	public SearchInfo getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	public SelectionCriteria getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}   
    
     public List getUserDetailsList() {
        return userDetailsList;
    }

    public void setUserDetailsList(List iUserDetailsList) {
        this.userDetailsList = iUserDetailsList;
    }
    
    // Util
    protected String getSessionUserId(){
        // The result is checked for null in removeLoginUserFromList before any comparison is made.
        return Utils.strCast(IlSession.getSession().getUserId());
    }

}
