package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.Services;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Class that holds mainly static methods, among them the OrderAction related methods.
 */
public class ApController extends mellano.oms.apcore.ApControllerOrig 
{

        /**
         * START_DATE and LAST_SCHEDULING_DATE come back as text in this day-month-year, 24-hour
         * pattern, so createRefProductsList must read that same layout.
         */
        private static String dateFormatStrOracle="DD-MM-YYYY HH24:MI:SS"; //Oracle date format used in to_char

	
	/**
	 * Method: obtainFutureCommittedOAsForAmend(OmOrderAction iChangeOrderAction, StringHolder oOrderActions, ListSetHolder oFutureCommitOAs, BooleanHolder oIsValid, DateHolder oMaxDueDate)
	 * Collects the future committed OAs (with their dependent and rendezvous OAs)
	 * that must be considered when amending, and checks whether they are valid for amend.
	 */		
	public static ErrorCode obtainFutureCommittedOAsForAmend(
			OmOrderAction iChangeOrderAction, StringHolder oOrderActions,
			ListSetHolder oFutureCommitOAs, BooleanHolder oIsValid,
			DateHolder oMaxDueDate) {

		ListSet tempOAs = new TypedListSet(OmOrderAction.class);
		boolean includeMe = false;
		ListSet dependentOA = new TypedListSet(OmOrderAction.class);
		ListSet rendezvousOA = new TypedListSet(OmOrderAction.class);

		try {

			oIsValid.value = true;
			oFutureCommitOAs.value = new ProtectableListSet(oFutureCommitOAs.value);

			// An amend that cannot list its amended OAs, or has none, is rejected with message
			// 381.
			if (iChangeOrderAction.isAmend() == BooleanValTP._1) {
				ListSetHolder tempOAsH = new ListSetHolder(tempOAs);
				if ((iChangeOrderAction.getAmendedOrderActions(tempOAsH) != ErrorCode.successCN)
						|| (tempOAsH.value.isEmpty())) {
					tempOAs = new ProtectableListSet(tempOAsH.value);
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(381,
									new TypedList(String.class), null, null,
									null, null, 0);
					return ErrorCode.errorCN;
				}

				// The amended OAs become the starting point only while the change OA is due later
				// than the first of them; otherwise the change OA itself is the start. Everything
				// below treats tempOAs.get(0) as that start point.
				tempOAs = new ProtectableListSet(tempOAsH.value);
				if (ApDatetime.compare(
						iChangeOrderAction.getDueDateVal(),
						((OmOrderAction) tempOAs.get(0)).getDueDateVal()) <= 0) {
					tempOAs.clear();
					tempOAs.add(iChangeOrderAction);
				}
			} else {
				tempOAs.add(iChangeOrderAction);
			}

			// build the future list which must be considered
			ErrorCode oStatus = null;
			String futureOAs = null;
			Date maxDueDate = ApDatetime.minDate;
			int compValue = -2147483647;
			TypedList parameters = new TypedList(String.class);

			// Any failure in collecting the future OAs is reported as message 381 rather than
			// passed on.
			oStatus = obtainFutureOAs((OmOrderAction) tempOAs.get(0),
					Boolean.TRUE, oOrderActions, oFutureCommitOAs);
			oFutureCommitOAs.value = new ProtectableListSet(oFutureCommitOAs.value);
			if (oStatus != ErrorCode.successCN) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(381,
								new TypedList(String.class), null, null, null,
								null, 0);
				return ErrorCode.errorCN;
			}

			for (Iterator futureIt = oFutureCommitOAs.value.iterator(); futureIt
					.hasNext();) {
				OmOrderAction f = (OmOrderAction) futureIt.next();
				dependentOA.clear();
				rendezvousOA.clear();

				ListSetHolder dependentOAH = new ListSetHolder(dependentOA);
				BooleanHolder includeMeH = new BooleanHolder(includeMe);
				oStatus = f.getDependentOrderActions(dependentOAH, includeMeH);
				dependentOA = new ProtectableListSet(dependentOAH.value);
				includeMe = includeMeH.value;
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}

				for (Iterator dependentIt = dependentOA.iterator(); dependentIt
						.hasNext();) {

					OmOrderAction doa = (OmOrderAction) dependentIt.next();
					// The change OA itself is never added, and only committed dependents and
					// rendezvous OAs are.
					if ((iChangeOrderAction != doa)
							&& (doa.getAPITEM_RELVal().isCommitted())) {
						oFutureCommitOAs.value.add(doa);
					}
				}

				ListSetHolder rendezvousOAH = new ListSetHolder(rendezvousOA);
				includeMeH = new BooleanHolder(includeMe);
				oStatus = f.getRendezvousOrderActions(rendezvousOAH, null,
						includeMeH);
				rendezvousOA = new ProtectableListSet(rendezvousOAH.value);
				includeMe = includeMeH.value;
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}

				for (Iterator rendezvousIt = rendezvousOA.iterator(); rendezvousIt
						.hasNext();) {
					OmOrderAction roa = (OmOrderAction) rendezvousIt.next();
					if ((iChangeOrderAction != roa)
							&& (roa.getAPITEM_RELVal().isCommitted())) {
						oFutureCommitOAs.value.add(roa);
					}
				}
			}

			/*
			 * drop future amend OAs whose application date is later
			 * than the application date of the changed OA
			 */
			if ((OmOrderAction) tempOAs.get(0) != iChangeOrderAction/*
																 * only for amend
																 */) {
				for (Iterator futureCommitIt = oFutureCommitOAs.value.iterator(); futureCommitIt.hasNext();) {
					OmOrderAction foa = (OmOrderAction) futureCommitIt.next();
					if ((foa.isAmend() == BooleanValTP._1)
							&& (iChangeOrderAction.getApplicationDateVal()
									.before(foa.getApplicationDateVal()))) {

						futureCommitIt.remove();
					}
				}
			}

			// The reference string from obtainFutureOAs is kept aside so that, on an invalid
			// result, oOrderActions holds only the invalid OAs' reference numbers, each followed
			// by a space. On a valid result the saved string is put back.
			futureOAs = oOrderActions.value;
			oOrderActions.value = "";
			// OAs that need an automatic amend but are not valid for amend make the result invalid
			ListSet notValidForAmendOAs = new TypedListSet(OmOrderAction.class);
			for (Iterator oIt = oFutureCommitOAs.value.iterator(); oIt.hasNext();) {
				
				OmOrderAction o = (OmOrderAction) oIt.next();

				// If this OA can have automatic amend OA pair sent by oms
				if(OmHooks.isAutomaticAmendRequired(o))
				{
					if (!o.isValidForAmend()) {
						
						oIsValid.value = false;
						oOrderActions.value += o.getReferenceNumberVal() + " ";
	
						// store notValidForAmendOAs
						notValidForAmendOAs.add(o);
					}
				}
				else
				{
					// no automatic amend needed: drop it from the list
					oIt.remove();	
				}
			}
						
			// maxDueDate starts at ApDatetime.minDate, so the latest due date among the invalid
			// OAs wins. oMaxDueDate is written only when the result is invalid and is left
			// unchanged otherwise.
			if (!oIsValid.value) {
				
				for (Iterator notValidIt = notValidForAmendOAs.iterator(); notValidIt.hasNext();) {
					OmOrderAction oa = (OmOrderAction) notValidIt.next();
					compValue = ApDatetime.compare(oa.getDueDateVal(), maxDueDate);
					if (compValue == 1) {
						maxDueDate = oa.getDueDateVal();
					}
				}

				oMaxDueDate.value = maxDueDate;
			} else {
				oOrderActions.value = futureOAs;
			}
			// Every failing status has already returned, so this is the success status of the last
			// call.
			return (oStatus);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}
	
	/**
	 * Implements the logic for getting the installation picture depending on
	 * the AP items state.
	 * ioItems is replaced by the related products, each set in the context in
	 * which it is to be handled.
	 * 
	 * @return success or error code.
	 */
	public static ErrorCode getInstallationPicture(ListSetHolder ioItems,
			Date iDate, OmOrderAction iOa) {
		Transaction.suspend();
		try {
			ListSet refProducts = new TypedListSet(ApItem.class);
			Date contDate = iDate;
			OmOrderAction contOA = iOa;
			ApContext context = null;
			boolean doClear = false;

			ApContext.setUser("getInstallationPicture");

			for (Iterator itemIt = ioItems.value.iterator(); itemIt.hasNext();) {
				ApItem i = (ApItem) itemIt.next();

				// With neither an OA nor a date from the caller, each item gets its own context:
				// non-AS items their own order action, AS items the current time. doClear resets
				// both after the item so the next one is worked out afresh. A caller-supplied
				// value is shared by all items.
				if (contOA == null && contDate == null) {
					doClear = true;
					if (i.getVersionStateVal() != APStateTP.AS) {
						contOA = i.getOrderAction();
					} else {
						contDate = ApDatetime.getCurrent();
					}
				}

				// The context must be set before getConfigurationReferences, since references are
				// resolved in it.
				i.setContext(contOA, contDate, false);

				// refProducts is passed back in for every item, so results from all items
				// accumulate in one set.
				ListSetHolder refProductsH = new ListSetHolder(refProducts);
				if (i.getConfigurationReferences(refProductsH) != ErrorCode.successCN) {
					refProducts = new ProtectableListSet(refProductsH.value);
					ApContext.resetUser();
					Transaction.resume();
					return ErrorCode.errorCN;
				}
				refProducts = new ProtectableListSet(refProductsH.value);

				if (doClear) {
					contOA = null;
					contDate = null;
					doClear = false;
				}
			}

			// The user set above is cleared here on success, and before the early return on error.
			ApContext.resetUser();

			// The input items are replaced by their referenced products.
			ioItems.value = new ProtectableListSet(refProducts);

			//Set a context for each of the returned products that has none.
			for (Iterator itemIt = ioItems.value.iterator(); itemIt.hasNext();) {
				ApItem i = (ApItem) itemIt.next();
				context = ApContext.getContext(i);
				if (context == null) {
					if (i.getVersionStateVal() != APStateTP.AS) {
						i.setContext(null, i.getStartDateVal(), false);
					} else {
						i.setContext(null, ApDatetime.getCurrent(), false);
					}
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} finally {
			Transaction.resume();
		}
	}
	
	/**
	 * Gets the installation picture of the item.
	 * This method uses ref_products_pkg.get_ref_products() to retrieve referenced products
	 * and adds them to resultList.
	 * 
	 * @return success or error code.
	 */
	public static ErrorCode getInstallationPictureByQuery(ApItem item, Date iDate, OmOrderAction iOa, List resultList) {
		Connection con = null;
		PreparedStatement preStmtRetrive = null;
		PreparedStatement preStmtDelete = null;
		ResultSet rs = null;
		CallableStatement proc = null;
		SimpleDateFormat inputSdf = null;
		String date = null;
		Date contextDate = null;
		IlSession curSession = null;
		Services servicesInst = null;
		String SyncKey = null;
		
		try{
			servicesInst = Services.getInstance();
			
			//The key that needs to be passed to get_ref_products procedure
			SyncKey = item.getAPId() + "_" + IdGen.uniqueId();
			
			curSession = IlSession.getSession();
			
			// With an OA the references are taken as of its due date; without one, as of now.
			if ( iOa != null ) {
				contextDate = iOa.getDueDateVal();
			} else {
				contextDate = ApDatetime.getCurrent();
			}
			
			inputSdf = curSession.getSimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			date = inputSdf.format(contextDate);
			
			con = DbUtil.getConnection();
			proc = con.prepareCall("{ call ref_products_pkg.get_ref_products(?,?,?) }");
			proc.setString(1, SyncKey);
			// The procedure takes the main item's AP id, not the given item's, plus the context
			// date as text in yyyy/MM/dd HH:mm:ss.
			proc.setString(2, item.getMainItem().getAPId());
			proc.setString(3, date);
			proc.executeUpdate();
			
			//Get the referenced product list
			StringBuffer sqlRefProducts = new StringBuffer();
			sqlRefProducts.append("SELECT AP_ID,AP_VERSION_ID, ");
			sqlRefProducts.append("to_char(START_DATE, '");
			sqlRefProducts.append(dateFormatStrOracle);
			sqlRefProducts.append("'),");
			sqlRefProducts.append("to_char(LAST_SCHEDULING_DATE, '");
			sqlRefProducts.append(dateFormatStrOracle);
			sqlRefProducts.append("') ");
			sqlRefProducts.append("FROM TBTEMP_REF_PRODUCTS");
			sqlRefProducts.append(" Where TBTEMP_REF_PRODUCTS.SYNC_KEY = ?");
			preStmtRetrive = con.prepareStatement(sqlRefProducts.toString());
			preStmtRetrive.setString(1, SyncKey);
			rs = preStmtRetrive.executeQuery();
			servicesInst.createRefProductsList(rs, resultList);
			
			//Cleanup temp entries of TBTEMP_REF_PRODUCTS for this key
			StringBuffer sqlDeleteRefProducts = new StringBuffer();
			sqlDeleteRefProducts.append("DELETE ");
			sqlDeleteRefProducts.append("FROM TBTEMP_REF_PRODUCTS");
			sqlDeleteRefProducts.append(" Where SYNC_KEY = ?");
			preStmtDelete = con.prepareStatement(sqlDeleteRefProducts.toString());
			preStmtDelete.setString(1, SyncKey);
			rs = preStmtDelete.executeQuery();
			
			return ErrorCode.successCN;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} finally {
			Exception closeFailure = null;
			try {
				if ( preStmtDelete != null ) preStmtDelete.close();
				if ( preStmtRetrive != null ) preStmtRetrive.close();
				if ( rs != null ) rs.close();
				if ( proc != null ) proc.close();
			} catch (Exception exc) {
				closeFailure = exc;
			}
			// The connection is cleaned up and closed even when a statement failed to close; that
			// statement failure is thrown only afterwards. An exception thrown here replaces the
			// method's return value.
			try {
				if (con != null) {
					AppServerInfoFactory.get().cleanupConnection(con);
					con.close();
				}

			} catch (SQLException sqle) {
				throw new AssertionException("Close DB connection failed", sqle);
			}
			if (closeFailure != null) {
				throw new AssertionException("Unable to close JDBC Statement");
			}

		}
	}

	/**
	 * It is a static method that determines the correct schdeling sequence of
	 * the given MSs. The MSs are sorted in ascending order of the AP Id of the
	 * AP Item associated with the MS, and then by the relative versions of
	 * those AP Items.
	 * 
	 * @param ioMs
	 *            list of all the set of MSs of a single service; replaced by
	 *            the sorted MS list.
	 */
	public static void getCorrectSequenceForScheduling(ListSetHolder ioMs) {
		try {
			// Sorting happens on a copy; if it throws, ioMs keeps its previous content.
			List ul = new ArrayList(ioMs.value);
			Collections.sort(ul, new Comparator() {
				public int compare(Object o1, Object o2) {	
					return compareMSs((BxMilestoneRs)o1, (BxMilestoneRs)o2);

				}
			});
				
			// The holder gets a fresh set filled in sorted order.
			ioMs.value = new TypedListSet(BxMilestoneRs.class);
			ioMs.value.addAll(ul);
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * A comparator that compares two MSs by the AP Item of the order action
	 * associated with each: first by AP Id, then by relative versions comparison.
	 */
	public static int compareMSs(BxMilestoneRs ms1, BxMilestoneRs ms2) {
		try {
			ApItem item1 = ms1.getOrderActionVal().getAPITEM_RELVal();
			ApItem item2 = ms2.getOrderActionVal().getAPITEM_RELVal();			
			String apId1 = item1.getAPId();
			String apId2 = item2.getAPId();
			if (apId1.compareTo(apId2)>0) {
				return 1;
			} else if (apId1.compareTo(apId2)<0) {
				return -1;
			} else {
				// Equal AP ids fall back to the relative version order of the two items.
				return ApVersion.before(item1, item2);
			}
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached only after a failure: the large negative value makes ms1 sort before ms2.
		return -2147483647;
	}

	/**
	 * set LastSchedulingDate of all children (configuration services that has
	 * same StartDate)
	 * 
	 * @param iToItem
	 *            - the main service where its Configuration services date needs
	 *            to be updated
	 * @param iFromItem
	 *            - the configuration Service date that is used for copying the
	 *            date
	 */
	public static ErrorCode setLastSchedulingDateForConfiguration(
			ApItem iToItem, ApItem iFromItem) {
		try {
			ErrorCode retStatus = ErrorCode.successCN;

			// Both main items must exist; a missing one pushes message 261 with that item and
			// returns an error.
			ApItem toItemMain = iToItem.getMainItem();
			ApItem fromItemMain = iFromItem.getMainItem();

			if (toItemMain == null) {
				IlMessage msg = new IlMessage(261,
						Utils.strCast(iToItem));
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			if (fromItemMain == null) {
				IlMessage msg = new IlMessage(261,
						Utils.strCast(iFromItem));
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			// if different return without change
			if (ApDatetime.compare(toItemMain.getStartDateVal(),
					fromItemMain.getStartDateVal()) == 0) {

				// The date copied is the last scheduling date of the source's main item. With
				// differing start dates the method returns success without a change.
				retStatus = iToItem
						.setLastSchedulingDateForCongiguration(fromItemMain
								.getLastSchedulingDateVal());
				if (retStatus != ErrorCode.successCN) {
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(381,
									new TypedList(String.class), null, null,
									null, null, 0);

				}
			}

			return retStatus;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
    /**
     * Method: getOutcomeMigrateOAs(OmOrderAction iOrderAction)
     * Get OAs that are created by migration goal.
     * 
	 * This method is used to get the corresponding OAs of the migrated items of the
	 * given OA's versions. These corresponding OAs could be in any state either 
	 * Backlog/TeardownComplete/Completed.
     * 
     * iOrderAction: to get the corresponding OA that are created by that OA during the commit.
     * @return corresponding OA committed using iOrderAction as goal.
     */
    public static ListSet getOutcomeMigrateOAs(OmOrderAction iOrderAction) {
        try {
            ListSet versions = new TypedListSet(ApVersion.class);
            ApVersion version = null;
            OmOrderAction migratedOA = null;
            ListSet migratedOAs = new TypedListSet(OmOrderAction.class);
            ApItem mainItem = null;
            ListSet childrenOAs = new TypedListSet(OmOrderAction.class);

            // The method is applicable only to a destination migrate OA
            if (isDestinationMigrateOA(iOrderAction) == false) {
    			return EpiCollections.EMPTY_LISTSET;
    		}
            
            versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());
            for (Iterator versionIt = versions.iterator(); versionIt.hasNext();) {
                ApVersion v = (ApVersion)versionIt.next();
        
                if( v instanceof ApItem ) {
                    // Each AP item version is mapped to the item it was migrated from, resolved in
                    // the context of iOrderAction.
                    version = ((ApItem)v).getMIGRATED_ITEMVal();
                }
                if (version != null) {
                    version.setContext(iOrderAction,null,false);

                    mainItem = ((ApItem)version).getMainItem();
                    migratedOA = mainItem.getOrderAction();
                    if(migratedOA != null)
                    {
                        //Backlog: take the first amending OA
                        if (migratedOA.getStatus() == OrderActionStatusTP.BA) {
                            ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
                            migratedOA.getAmendingOA(childrenOAsH);
                            childrenOAs = new ProtectableListSet(childrenOAsH.value);
                            migratedOA = (OmOrderAction)childrenOAs.get(0);
                        }
                        //Teardown complete: take the first child OA
                        else if(migratedOA.getStatus() == OrderActionStatusTP.TC) {
                        	ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);
                            migratedOA.getOMORDER_ACTION_CHILDsVal(false,childrenOAsH);
                            childrenOAs = new ProtectableListSet(childrenOAsH.value);
                            migratedOA = (OmOrderAction)childrenOAs.get(0);
                        }
                        migratedOAs.add(migratedOA);
                    }
                }
            }
             return migratedOAs;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * Method: getDestinationMigrateOAs(OmOrderAction iOrderAction)
     * Get migrate OAs that have migrated from this OA.
     * 
	 * This method is used to get the corresponding migrated OAs of the given OA.
     * 
     * iOrderAction: Get the migrated OA that have migrated from this OA.
     * @return The migrated OAs of this OA.
     */
    public static ListSet getDestinationMigrateOAs(OmOrderAction iOrderAction) {
        try {
            ListSet versions = new TypedListSet(ApVersion.class);
            ApVersion version = null;
            OmOrderAction migratedOA = null;
            ListSet migratedOAs = new TypedListSet(OmOrderAction.class);

            if (isMigratedOrderAction(iOrderAction) == false) {
    			return EpiCollections.EMPTY_LISTSET;
    		}
             
            // With parent relation CA the parent order unit is looked up as the migrated OA.
            if (iOrderAction.getParentRelationVal() == OrderActionParentRelationTP.CA) {
                OmOrderUnitHolder migratedOAH = new OmOrderUnitHolder(migratedOA);
                iOrderAction.getParentOrderUnit(migratedOAH);
                migratedOA = (OmOrderAction)migratedOAH.value;
            }
            if(migratedOA != null)
                versions = new ProtectableListSet(migratedOA.getAP_VERSIONsVal());
            else
                versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());
            versions = new ProtectableListSet(iOrderAction.getAP_VERSIONsVal());
            for (Iterator versionIt = versions.iterator(); versionIt.hasNext();) {
                ApVersion v = (ApVersion)versionIt.next();
        
                if( v instanceof ApItem ) {
                    // Each AP item contributes the order action of the item it was migrated to.
                    version = ((ApItem)v).getMIGRATED_TO_ITEMVal();
                }
                if (version != null) {  
                    migratedOAs.add(version.getOrderAction());
                }
            }
             return migratedOAs;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
}
