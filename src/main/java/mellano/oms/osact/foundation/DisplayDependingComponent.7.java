package mellano.oms.osact.foundation;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

	/**
	 * Every accessor here catches any exception, pushes message 3009 on the session stack and
	 * returns a fallback instead of throwing: errorCN, null, false or an empty list. Callers must
	 * check the result, because a failure looks the same as an unset value.
	 */
	public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject,NonTransactional,OnCreate,ValidValuesCb
	{
	  public ErrorCode setServiceIdVal(String iServiceId)
		{
			try
			{
				setserviceId(iServiceId);
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return ErrorCode.errorCN;
			}
		}

		public ErrorCode setProductServiceIdVal(String iServiceId)
		{
			try
			{
				setproductServiceId(iServiceId);
				
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
							
				return ErrorCode.errorCN;		
			}
		}


		public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType iServiceType)
		{
			try
			{
				setserviceType(iServiceType);
		
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;
		
			}
		}
		public ErrorCode setRemovalOrderActionVal(OmOrderAction val)
		{
			try
			{
			    setRemovalOrderAction(val);
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;		
			}
		}
		public APStateTP.APState getItemStateVal()
		{
			try
			{
				return getitemState();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}

		public String getServiceIdVal()
		{
			try
			{
				return getserviceId();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}


		public DynServiceTypeTP.DynServiceType getServiceTypeVal()
		{
			try
			{
				return getserviceType();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return null;
			}
		}

		public String getCatalogNameVal()
		{
			try
			{
				return getcatalogName();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return null;
			}
		}

		public RequiredTP.Required getRequiredIndVal()
		{
			try
			{
				return getrequiredInd();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return null;
			}
		}

			
		public APTabNameTP.APTabName getRefTypeVal()
		{
			try
			{
				return getrefType();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;	
			}
		}
		
		public ErrorCode setRefTypeVal(APTabNameTP.APTabName iRefType)
		{
			try
			{
				setrefType(iRefType);
		 
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;			
			}
		}
		
		/**
		 * With no proposed solution this returns Collections.EMPTY_LIST, which is immutable, so
		 * callers must not add to the result.
		 */
		public List getValidOrderActionsCodes()
		{
			try
			{
				if (getproposedSolution() != null)
					return getproposedSolution().getProposedOrderActionTypesVal();
				else
					return Collections.EMPTY_LIST;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return Collections.EMPTY_LIST;	
			}
		}
		
		public ApItem getRemovedItemVal()
		{
			try
			{
				return getremovedItem();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}

		public DisplayRemovedComponent getParentDisplayRemovedCompVal()
		{
			try
			{
				return getparentDisplayRemovedComp();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;			
			}
		}
		
		public ErrorCode setParentDisplayRemovedCompVal(DisplayRemovedComponent iRemComponent)
		{
			try
			{
				setparentDisplayRemovedComp(iRemComponent);

				return ErrorCode.successCN;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;			
			}
		}
		
		public ApDependencySolution getProposedSolutionVal()
		{
			try
			{
				return  getproposedSolution();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}
		
		public void setProposedSolutionVal(ApDependencySolution newval)
		{
			try
			{
				setproposedSolution(newval);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		public void setResolveServiceVal(ApResolveService newval)
		{
			try
			{
				setresolveService(newval);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}

		}
		
		
		public boolean getIsVisibleVal()
		{
			try
			{
				return getisVisible();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return false;
			}
			
		}
		
		public List getProposedOrderActionTypesVal()
		{
			try
			{
				return getproposedOrderActionTypes();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return Collections.EMPTY_LIST;
			}
		}
		
		/**
		 * An empty code list, or one whose first entry is an empty string, counts as no proposal.
		 * In that case the single marker "False" is added and the exists flag is cleared instead
		 * of storing the codes.
		 */
		public void setProposedOrderActionTypesVal()
		{
			try
			{
				List codes = getValidOrderActionsCodes();
				
				if (!codes.isEmpty() && !((String)codes.get(0)).equals(""))
				{
					setproposedOrderActionTypes(codes);
					setisProposedOrderActionTypesExist(true);
		    	}
		    	else
		    	{
		    		addproposedOrderActionTypes("False");
		    		setisProposedOrderActionTypesExist(false);
		    	}
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		public OmOrderAction getRemovalOrderActionVal()
		{
			try
			{
				return getRemovalOrderAction();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			
			}
		}

		public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
		{
			try
			{
				return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getIlMessageStack().push(msg);
				return false;
			}
		}
		
		/**
		 * Each DdsValue is reduced to its encoded form and duplicates are dropped through
		 * UniqueList. ioValidValues is replaced even when the lookup returns false, and that
		 * lookup result is passed through unchanged.
		 */
		public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
	    {
	    	List tempList = new TypedList(EncodedStringType.EncodedString.class);
	    	ListSetHolder tmpH = new ListSetHolder();
	    	boolean rc = getPropertyValidValues(tmpH, propertyName);
	    	Iterator _itr_vv = tmpH.value.iterator();
	    	while (_itr_vv.hasNext())
	    	{
	    		DdsValue dv = (DdsValue)(_itr_vv.next());
	    		EncodedStringType.EncodedString es = dv.getEncoded();
	    		tempList.add(es);
	    	}
	    	ioValidValues.value = new UniqueList(tempList);
	    	
	    	return rc;
	    }
	    
		public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
	    {
	    	try
	    	{
	    		return getdependingItem().getPropertyValidValues(ioValidValues, propertyName);
	    	}
	    	catch (Exception e)
	    	{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return false;
	    	}
	    }
	    
		/**
		 * The checks run in a fixed order and the first match decides. A fatal resolve status or a
		 * missing main item disables continuing. Next, a new order action for the other customer
		 * must be possible. For a change-ownership action that has an association, the
		 * cross-customer hook decides. Any exception leaves the flag as it was.
		 */
		public void setIsEnabledAllowContinueVal()
		{
			try
			{
				ApItem remMainItem = getremovedItem().getMainItem();
				ApItem depMainItem = getdependingItem().getMainItem();
				ErrorCode errStatus = null;
				ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
				
				if (getResolveServiceVal(errStatusH).getPerformStatusVal() == ErrorCode.fatalCN ||
					remMainItem == null || depMainItem == null)
				{
					setisEnabledAllowContinue(false);

					return;
				}
								
				// The argument is true when both main items belong to the same customer.
				if (!isPossibleNewOrderActionForOtherCustomer(remMainItem.getCustomerIdVal().equals(depMainItem.getCustomerIdVal())))
				{
					setisEnabledAllowContinue(false);

					return;
				}
				
				if (OaNameGroup.getInstance().isChangeOwnershipOA(getRemovalOrderAction().getOrderTypeNameVal()))
				{
					ApAssociation assoc = getAssociationRef();
					
					if (assoc != null)
					{
						// This return skips the mandatory-relation rule below. Without an
						// association, change ownership falls through to it.
						setisEnabledAllowContinue(OmHooks.isCrossCustomerAssociationAllowed(assoc.getPCRelation(), getRemovalOrderAction())); 

						return;
					}
				}
				
				// Mandatory relations block continuing for a non-restore DP reference and for a restore AS reference
				if (getRefTypeVal() == APTabNameTP.DP && !getResolveServiceVal().isRestoreOA(getRemovalOrderAction()) ||
					getRefTypeVal() == APTabNameTP.AS && getResolveServiceVal().isRestoreOA(getRemovalOrderAction()))
				{
					setisEnabledAllowContinue(!getIsMandatoryRelationVal());
				}
				else
					setisEnabledAllowContinue(true);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
		/**
		 * A change-ownership removal action counts as the same customer even when the customer ids
		 * differ. If either main item is missing, the result is false.
		 */
		public boolean isSameCustomer()
		{
			try
			{
				OmOrderAction orderAction=getRemovalOrderAction();
				ApItem remMainItem = getremovedItem().getMainItem();
				ApItem depMainItem = getdependingItem().getMainItem();
				
				if (remMainItem == null || depMainItem == null)
					return false;
				
				if (remMainItem.getCustomerIdVal().equals(depMainItem.getCustomerIdVal()) ||
					OaNameGroup.getInstance().isChangeOwnershipOA(orderAction.getOrderTypeNameVal()))
					return true;
				else						
					return false;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				
				return false;		
			}
		}
		
		/**
		 * This is true only when the counted active instances strictly exceed the relation
		 * minimum. Example: 3 active instances, one whose order action is being cancelled, and
		 * minimum 2 give 2 <= 2, so the result is false. oStatus turns to errorCN only when the
		 * relation is missing. A false from mandatoryCondition returns false with status success.
		 */
		public boolean isMoreThanEnoughInstances(ApAssociation iAssociation, boolean iIsMandatory, ErrorCodeHolder oStatus) {
				try
				{
					Relation relation = null;
					ListSet assocInstances = new TypedListSet(ApVersion.class);
					ApItem subItem = null;
					int result = 0;

					oStatus.value = ErrorCode.successCN;

					relation = iAssociation.getPCRelation();
				    if (relation == null)
				    {
				    	DependenciesManager.pushTechMessage(255);
				    	
				    	oStatus.value = ErrorCode.errorCN;

				    	return false;
				    }

				    // When the condition is not mandatory, the count is never taken.
				    if (!mandatoryCondition(iIsMandatory))
				    {
				    	return false;
				    }
				    
					assocInstances = new ProtectableListSet(getdependingItem().getRelationInstances(relation, APStatusTP.AC));

					// an active Association instance itself is also considered for the dependencies check
					if (getStatus(iAssociation) == APStatusTP.AC)
					{
						assocInstances.add(iAssociation);
					}

					if(!assocInstances.isEmpty())
					{
						result = assocInstances.size();
					}

					// order actions of solutions that cancel pending orders do not count as instances
					List<ApDependencySolution.ResolveActionType> cancelPOs = new ArrayList();
					cancelPOs.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
					cancelPOs.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
					List<ApDependencySolution> cancelSolutions = getResolveServiceVal().getResolvedSolutionsByType(cancelPOs);
					List<OmOrderAction> oasTBC = null;
					if (cancelSolutions != null && !cancelSolutions.isEmpty())
					{
						oasTBC = new ArrayList();
						for(ApDependencySolution solution : cancelSolutions)
						{
							oasTBC.add(solution.getOrderActionVal());
						}
					}

					// Each instance is subtracted at most once. Either its order action is being
					// cancelled, or its subordinate history shows a non-active item.
					if(result > 0)
					{
						Iterator<ApAssociation> _itr_ai = assocInstances.iterator();
						while (_itr_ai.hasNext())
						{
							ApAssociation ai = _itr_ai.next();
							
							if (oasTBC != null && ((List)oasTBC).contains(ai.getOrderActionVal()))
							{
								result--;
							}
							else
							{
								if (isExistNotActiveSubItemVersion(ai))
								{
									result--;
								}
							}
						}
					}

				    if (result <= relation.getMinimumQuantityVal())
				    {
						return false;
				    }
				    else
						return true;
				}
				catch(Exception e)
				{
					IlMessage msg=new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
			
					return false;
				}			
		}

		/**
		 * This is true when the association was moved away from its subordinate in a later
		 * version, or when the subordinate found in the matching version is not active. A
		 * subordinate that is the removed item itself always gives false.
		 */
		public boolean isExistNotActiveSubItemVersion(ApAssociation iCurrAssoc)
		{
			try
			{
				ApVersion lastVersion = iCurrAssoc.getLastVersionWithProposals();
				ApVersion suitableVersionWithOtherSubordinate = null;
				ApItem subItem = iCurrAssoc.getSubordinateItem();
				
				lastVersion.setDefaultContext();
				
				// walk back through the versions until one is associated to the subordinate item
				do
				{
					if (lastVersion == null || ((ApAssociation)lastVersion).isAssociatedToSubordinate(subItem))
					{
						// A later version already pointed to another subordinate, so this instance
						// no longer depends on the original one.
						if (suitableVersionWithOtherSubordinate != null)
						{
							return true;
						}
						
						subItem = ((ApAssociation)lastVersion).getSubordinateItem();
						
						// Objects are compared by identity of getObjVal, not by equals.
						if (subItem.getObjVal() == getremovedItem().getObjVal())
						{
							return false;
						}
						else
						{
							if (subItem.getFinalStatusVal() != APStatusTP.AC)
							{
								return true;
							}
							else
							{
								return false;
							}
						}
					}
					
					// This version points elsewhere. Remember it and step back to the previous
					// version with proposals.
					suitableVersionWithOtherSubordinate = lastVersion;
					lastVersion = lastVersion.getPreviousVersionWithProposals();
				}	
				while (lastVersion != null);
				
				return false;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return false;				
			}
		}
		
		
		/**
		 * isMoreThanEnoughInstances stops with false whenever this returns false. Here it returns
		 * its argument unchanged.
		 */
		public boolean mandatoryCondition(boolean iIsMandatory)
		{
			return iIsMandatory;
		}

		/**
		 * This always reports success and returns true.
		 */
		public boolean isConstraintForAssocProductRequired(ErrorCodeHolder oStatus)
		{
			try
			{
				oStatus.value = ErrorCode.successCN;
			
				return true;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return false;
			}
		}
		
		
		/**
		 * The resolve service decides whether a version is needed. When it says no, this succeeds
		 * without touching the association.
		 */
		public ErrorCode createNewAssociationVersion(ApItem iDominant, ApItem iSubordinate)
		{
				try
				{
			    	OmOrderAction orderAction=getRemovalOrderAction();
			    	orderAction.getOrderTypeNameVal();
			    	ApVersion oldAssociation = null;
			    	ApVersion newAssociation = null;
			    	ErrorCode errStatus = null;
			    	ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);

			    	if (!getResolveServiceVal(errStatusH).isNewAssociationVersionMustBeCreated())
			    	{
			    		return ErrorCode.successCN;
			    	}
				    
					iDominant.setDefaultContext();
			    	// An active association is preferred. Any association between the two items is
			    	// the fallback. When both are missing, message 258 is pushed and errorCN is
			    	// returned.
			    	oldAssociation = (ApAssociation)iDominant.getAssociation(iSubordinate, APStatusTP.AC); 
			    	
			    	if (oldAssociation == null)
			    		oldAssociation = (ApAssociation)iDominant.getAssociation(iSubordinate);
			    	
				    if (oldAssociation == null)
				    {
				    	IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,null,null,null,0);

				    	return ErrorCode.errorCN;
				    }
				    // The context must be the removal order action before getVersionForChange, so
				    // the new version belongs to that action.
				    oldAssociation.setContext(orderAction, null, false);
				    newAssociation = (ApVersion)oldAssociation.getVersionForChange();
				    if (newAssociation == null)
				    {
				    	IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,null,null,null,0);

				    	return ErrorCode.errorCN;
				    }
			
				    // An already active version only records a value change on itemStatus. Any
				    // other version is set to active.
				    if (getStatus((ApAssociation)newAssociation) == APStatusTP.AC)
				    	newAssociation.doCreateValueChange("itemStatus");
				    else
				    	newAssociation.setItemStatusVal(APStatusTP.AC);
				    
					return ErrorCode.successCN;
				}
				catch(Exception e)
				{
					IlMessage msg=new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					
					return ErrorCode.errorCN;		
				}
		}

}
