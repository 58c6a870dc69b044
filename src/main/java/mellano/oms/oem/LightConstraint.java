package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.oshooks.OmHooks;

/**
 * Persistent link between two order actions, keyed by their order unit ids, the associated AP id
 * and the performing action. deleteConstraint only clears the active flag, so a constraint under a
 * given key can be revived later.
 */
public abstract class LightConstraint extends IlEntity 
    implements Persistent
{
// Constants
    public static final String atch$LightConstraint$PrimaryKey = "ObjName";
    /**
     * Joins the key parts. See getPrimaryKey for a worked key.
     */
    public static final String separator                       = "__";
    /**
     * Used in place of a null assApId, so a constraint without an AP still gets a four-part key
     * and null never enters it.
     */
    public static final String emptyAss                        = "0";
	
/**
 * The static finders (delegating to the data manager)
 */
static public IlEntity find(String pk)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(LightConstraint.class, pk);
}

static public IlEntity create(String pk)
    throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(LightConstraint.class, pk);
}

/*** getfirstOrderAction - Gets attribute value.
* @return the first order action in this constraint.
* It's a two way many to one relation.
*/
    protected abstract OmOrderAction getfirstOrderAction();

    /*** setfirstOrderAction - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param firstOrderAction the first order action in this constraint.
    * It's a two way many to one relation.
    */
    protected abstract void setfirstOrderAction(OmOrderAction firstOrderAction);

    /*** getisDependentOnSecond - Gets attribute value.
* @return is the First dependent on the second.
*/
    protected abstract boolean getisDependentOnSecond();

    /*** setisDependentOnSecond - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isDependentOnSecond is the First dependent on the second.
    */
    protected abstract void setisDependentOnSecond(boolean isDependentOnSecond);

    /*** getsecondOrderAction - Gets attribute value.
* @return the second order action in this constraint.
* It's a two way many to one relation.
*/
    protected abstract OmOrderAction getsecondOrderAction();

    /*** setsecondOrderAction - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param secondOrderAction the second order action in this constraint.
    * It's a two way many to one relation.
    */
    protected abstract void setsecondOrderAction(OmOrderAction secondOrderAction);

    /*** getisDependentOnFirst - Gets attribute value.
* @return is the Second dependent on the first.
*/
    protected abstract boolean getisDependentOnFirst();

    /*** setisDependentOnFirst - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isDependentOnFirst is the Second dependent on the first.
    */
    protected abstract void setisDependentOnFirst(boolean isDependentOnFirst);

    /*** getassApId - Gets attribute value.
* @return the assocaited apId. null if there is no relevant AP.
*/
    protected abstract String getassApId();

    /*** setassApId - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param assApId the assocaited apId. null if there is no relevant AP.
    */
    protected abstract void setassApId(String assApId);

    /*** getisFirstMandatory - Gets attribute value.
* @return a flag stating if the first leg must be alight at the same time.
*/
    protected abstract boolean getisFirstMandatory();

    /*** setisFirstMandatory - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isFirstMandatory a flag stating if the first leg must be alight at the same time.
    */
    protected abstract void setisFirstMandatory(boolean isFirstMandatory);

    /*** getisSecondMandatory - Gets attribute value.
* @return a flag stating if the second leg must be alight at the same time.
*/
    protected abstract boolean getisSecondMandatory();

    /*** setisSecondMandatory - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isSecondMandatory a flag stating if the second leg must be alight at the same time.
    */
    protected abstract void setisSecondMandatory(boolean isSecondMandatory);

    /*** getisActive - Gets attribute value.
* @return the is active flag - when the ConstraintManager decides that a link (an
* OA) is no longer valid, it marks it as Inactive to allow the system to renew this link
* later.
*/
    protected abstract boolean getisActive();

    /*** setisActive - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param isActive the is active flag - when the ConstraintManager decides that a link (an
    * OA) is no longer valid, it marks it as Inactive to allow the system to renew this link
    * later.
    */
    protected abstract void setisActive(boolean isActive);

    /*** getcreatedByDependentOA - Gets attribute value.
* @return a dependent OA that refereed this constraint as conditioned.
*/
    protected abstract OmOrderAction getcreatedByDependentOA();

    /*** setcreatedByDependentOA - Sets attribute value.
    * NOTE: The value does not get updated in the DataBase until the object is 'update'd.
    * @param createdByDependentOA a dependent OA that refereed this constraint as conditioned.
    */
    protected abstract void setcreatedByDependentOA(OmOrderAction createdByDependentOA);

    /*** getperformedAction - Gets attribute value.
* @return it's the action that creates/update the constraint between the two  abstract Obj's.
*/
    protected abstract PerformedActionTypeTP.PerformedActionType getperformedAction();

    /*** setperformedAction - Sets attribute value.
    * @param performedAction it's the action that creates/update the constraint between the two  abstract Obj's.
    */
    protected abstract void setperformedAction(PerformedActionTypeTP.PerformedActionType performedAction);


// Implementation of public methods

// getters and setters
public OmOrderAction getFirstOrderActionVal() {
    // The Val accessors never throw. Any exception is pushed on the session message stack and a
    // default (null, false or errorCN) is returned, so a null or false result can also mean the
    // read failed.
    try
    {
        return getfirstOrderAction();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** getSecondOrderAction - Gets attribute value.
*/
public OmOrderAction getSecondOrderActionVal() {
    try
    {
        return getsecondOrderAction();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** getIsDependentOnSecond - Gets attribute value.
*/
public boolean getIsDependentOnSecondVal() {
    try
    {
        return getisDependentOnSecond();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/*** setIsDependentOnSecond - Sets attribute value.
*/
public mellano.oms.infra.ErrorCode setIsDependentOnSecondVal(boolean newval) {
    try
    {
        setisDependentOnSecond( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getIsDependentOnFirst - Gets attribute value.
*/
public boolean getIsDependentOnFirstVal() {
    try
    {
        return getisDependentOnFirst();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/*** setIsDependentOnFirst - Sets attribute value.
*/
public mellano.oms.infra.ErrorCode setIsDependentOnFirstVal(boolean newval) {
    try
    {
        setisDependentOnFirst( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getAssApId - Gets attribute value.
*/
public String getAssApIdVal() {
    try
    {
        return getassApId();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** getIsActive - Gets attribute value.
*/
public boolean getIsActiveVal() {
    try
    {
        return getisActive();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/*** getIsFirstMandatory - Gets attribute value.
*/
public boolean getIsFirstMandatoryVal() {
    try
    {
        return getisFirstMandatory();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/*** setIsFirstMandatory - Sets attribute value.
*/
public mellano.oms.infra.ErrorCode setIsFirstMandatoryVal(boolean newval) {
    try
    {
        setisFirstMandatory( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getIsSecondMandatory - Gets attribute value.
*/
public boolean getIsSecondMandatoryVal() {
    try
    {
        return getisSecondMandatory();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/*** setIsSecondMandatory - Sets attribute value.
*/
public mellano.oms.infra.ErrorCode setIsSecondMandatoryVal(boolean newval) {
    try
    {
        setisSecondMandatory( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getCreatedByDependentOA - Gets attribute value.
*/
public OmOrderAction getCreatedByDependentOAVal() {
    try
    {
        return getcreatedByDependentOA();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/*** setCreatedByDependentOA - Sets attribute value.
*/
public mellano.oms.infra.ErrorCode setCreatedByDependentOAVal(OmOrderAction newval) {
    try
    {
        setcreatedByDependentOA( newval);
        return ErrorCode.successCN;
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

/*** getPerformedAction - Gets attribute value.
*/
public PerformedActionTypeTP.PerformedActionType getPerformedActionVal() {
    try
    {
        return getperformedAction();
    }
    catch( Exception e )
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
}

/**
* This method creates a LightConstraint between firstOrderAction and secondOrderAction and
* updates its fields to the given values.
* @param firstOrderAction the first of the two abstract Obj's to be constrained.
* @param  isDependentOnSecond whether or not the first abstract Obj depends on the second abstract Obj (example IPVPN depends on Access)
* @param  isFirstMandatory whether or not the first abstract Obj must be alight simultaniously.
* @param secondOrderAction the second of the two abstract Obj's to be constrained
* @param isDependentOnFirst whether or not the second abstract Obj depends on the first abstract Obj
* @param  isSecondMandatory whether or not the second abstract Obj must be alight simultaniously.
* @param assApId the PriceItem ID connecting firstOrderAction and secondOrderAction.
* Having this here is used  in that many instances may be connected using different AP.
* @param createdByDependentOA the dependent Order Action that caused the constraint to be created in order to flow-through the order.
* @param action the action which created/updated the constraint.
* @return the newly created/updated lightConstraint ((IlEntity)LightConstraint) or null.
*/
public static LightConstraint createConstraint(OmOrderAction firstOrderAction, boolean isDependentOnSecond, boolean isFirstMandatory,
                         OmOrderAction secondOrderAction, boolean isDependentOnFirst, boolean isSecondMandatory,
                         String assApId, OmOrderAction createdByDependentOA, PerformedActionTypeTP.PerformedActionType action)
{

    // Three outcomes. A missing constraint is created. An existing one, active or not, is
    // reactivated and its flags are overwritten with the given values. When isValidToCreate
    // refuses, the flags are OR-merged into the active one.
    LightConstraint constraint = null;
    IlEntityHolder constraintHolder = new IlEntityHolder();
    // If assApId is null, set it as EmptyAss
    if (assApId == null)
        assApId = emptyAss;

    // Making sure the order action with the lower order unit id comes first
    if (Long.parseLong(firstOrderAction.getOrderUnitIdVal()) > Long.parseLong((secondOrderAction.getOrderUnitIdVal())))
    {
        // The flags swap with the order actions, so each flag stays with its own leg. For ids 20
        // and 7, the action with id 7 becomes first, and the old isDependentOnFirst (second on
        // first) becomes the new isDependentOnSecond. Equal ids keep the given order. A
        // non-numeric id makes parseLong throw, and that is not caught here.
        OmOrderAction temp = firstOrderAction;
        firstOrderAction = secondOrderAction;
        secondOrderAction = temp;
        boolean tmpBool = isFirstMandatory;
        isFirstMandatory = isSecondMandatory;
        isSecondMandatory = tmpBool;
        tmpBool = isDependentOnFirst;
        isDependentOnFirst = isDependentOnSecond;
        isDependentOnSecond = tmpBool;
    }

    //get the key
    String pk = getPrimaryKey(firstOrderAction, secondOrderAction, assApId, action);
    //try to find an existing constraint with this key
    if (pk != null)
        constraint = getConstraintByPrimaryKey(pk);

    // If not valid to create, only merge the flags into an existing active constraint.
    if (isValidToCreate(firstOrderAction, secondOrderAction, assApId, action))
    {
        //if constraint does not exist - create it with the given attributes
        if (constraint == null)
        {
            //create the constraint.
            if (Factory.createEntity(LightConstraint.class, pk, constraintHolder) != ErrorCode.successCN)
            {
                // cannot create constraint - return.
                    return null;
            }
            // Only reached after createEntity reported success.
            constraint = (LightConstraint)constraintHolder.value;
            //Setting the state
            constraint.setassApId(assApId);
            // A new constraint starts active, and the values that formed its key are stored on it.
            constraint.setisActive(true);
            constraint.setfirstOrderAction(firstOrderAction);
            constraint.setsecondOrderAction(secondOrderAction);
            // Both order actions must be set before the isEmpty check below, which compares them.
            // When both sides are the same order action, the constraint is added to that action's
            // collection only once.
            constraint.setperformedAction(action);
            //add the constraint to each order action's collection of constraints
            firstOrderAction.addLightConstraint(constraint);
            //Avoid having duplicate constraint references in one OrderAction where it is
            //on both sides of the constraint.
            if (!constraint.isEmpty())
                secondOrderAction.addLightConstraint(constraint);

            //now update its data
             constraint.updateAttributes(isDependentOnSecond, isFirstMandatory, isDependentOnFirst, isSecondMandatory, createdByDependentOA);

        }
        else
        {
            // re-activate the constraint
            constraint.reviveConstraint();

            // Update the attributes in the constraint.
            constraint.updateAttributes(isDependentOnSecond, isFirstMandatory, isDependentOnFirst, isSecondMandatory, createdByDependentOA);
        }
    }
    else if( constraint!= null && constraint.getIsActiveVal() )
    {
        // Merge rule when the hook forbids re-creation: a flag already true on the active
        // constraint stays true, so the result is old OR new. Old true and new false gives true;
        // old false and new true gives true. createdByDependentOA is still replaced by the new
        // value.
        isDependentOnFirst  = ( constraint.getIsDependentOnFirstVal() ? true : isDependentOnFirst );
        isDependentOnSecond = ( constraint.getIsDependentOnSecondVal() ? true : isDependentOnSecond );
        // keep if new value is false but old value is true
        isFirstMandatory    = ( constraint.getIsFirstMandatoryVal() ? true : isFirstMandatory );
        isSecondMandatory   = ( constraint.getIsSecondMandatoryVal() ? true : isSecondMandatory );
        // Update the attributes in the constraint if relevant
        constraint.updateAttributes(isDependentOnSecond, isFirstMandatory, isDependentOnFirst, isSecondMandatory, createdByDependentOA);
    }
    // Null when createEntity fails, or on the refused path when no active constraint is found.
    // isValidToCreate returns false only after finding an active constraint under the same key.
    return constraint;
}

/**
* Updates the dependency and mandatory flags and the dependent order action that created the constraint.
*/
    protected void updateAttributes(boolean isDependentOnSecond, boolean isFirstMandatory, boolean isDependentOnFirst,
                                    boolean isSecondMandatory, OmOrderAction createdByDependentOA)
    {
        // Goes through the Val setters, so a failing setter is reported on the message stack and
        // the following ones still run. Values are replaced, not merged; createConstraint does any
        // merging before calling this.
        setIsDependentOnSecondVal( isDependentOnSecond);
        setIsDependentOnFirstVal( isDependentOnFirst);
        setIsFirstMandatoryVal( isFirstMandatory);
        setIsSecondMandatoryVal( isSecondMandatory);
        setCreatedByDependentOAVal( createdByDependentOA);
    }


/**
* This method checks whether to create a new constraint between the firstOrderAction and secondOrderAction
* @param firstOrderAction the first Obj against which the existence of a LightConstraint will be determined.
* @param secondOrderAction the second Obj against which the existence of a LightConstraint will be determined.
* @param assApId the PriceItem ID connecting firstOrderAction and secondOrderAction.
* @param action the action which created/updated the constraint.
* @return true if needs to create a constraint else false.
*/
public static boolean isValidToCreate(OmOrderAction firstOrderAction, OmOrderAction secondOrderAction, String assApId, PerformedActionTypeTP.PerformedActionType action)
{
    //get the key
    String pk = getPrimaryKey(firstOrderAction, secondOrderAction, assApId, action);
    // The hook is consulted only when an active constraint already exists for this key. A missing
    // or inactive one always allows creation.
    LightConstraint constraint = getConstraintByPrimaryKey(pk);

    //if an active constraint exists, the hook decides
    if( pk !=null && constraint != null && constraint.getIsActiveVal() )
    {
        // False here sends createConstraint to its merge path instead of reactivating and
        // overwriting.
        if (OmHooks.isValidToCreateLightConstraint(firstOrderAction, secondOrderAction, assApId) == false)
        {
            // returning false: lite-Constraint exists but hook does not allow its creation
            return false;
        }
    }
    // By default, returning true: lite-Constraint does not exist/inActive or hook allows its creation
    return true;
}

/**
* This method returns the found if exists constraint between the firstOrderAction and secondOrderAction
* @param firstOrderAction the first Obj against which the existence of a LightConstraint will be determined.
* @param secondOrderAction the second Obj against which the existence of a LightConstraint will be determined.
* @param assApId the PriceItem ID connecting firstOrderAction and secondOrderAction.
* @param action the action which created/updated the constraint.
* @return the found constraint else null.
*/
public static LightConstraint findActiveLightConstraint(OmOrderAction firstOrderAction, OmOrderAction secondOrderAction,
                                          String assApId, PerformedActionTypeTP.PerformedActionType action)
{
    LightConstraint constraint = null;

    //get the key
    String pk = getPrimaryKey(firstOrderAction, secondOrderAction, assApId, action);

    // The key does not depend on argument order, so the two order actions can be passed either way
    // round.
    if( pk != null )
    {
        constraint = getConstraintByPrimaryKey(pk);
        // Inactive constraints are treated as absent here.
        if( constraint!=null && !constraint.getIsActiveVal() )
        {
            constraint = null;
        }
    }
    return constraint;
}

/**
* Builds the primary key for the relation
* @param firstOrderAction an extremity element
* @param secondOrderAction the second extremity element
* @param assID the assocaited ap
* @param action the action which created/updated the constraint
* @return the primary key for the LightConstraint .
*/
    protected static String getPrimaryKey(OmOrderAction firstOrderAction, OmOrderAction secondOrderAction, String assID, PerformedActionTypeTP.PerformedActionType action)
    {
        String pk = null;

        // Putting the lower order unit id first makes (A, B) and (B, A) produce the same key.
        // Example: ids 20 and 7 with no AP give "7__20__0__" followed by the action's string form.
        // A null or non-numeric order unit id makes parseLong throw NumberFormatException.
        long ou1 = Long.parseLong(firstOrderAction.getOrderUnitIdVal());
        long ou2 = Long.parseLong(secondOrderAction.getOrderUnitIdVal());
        if (ou1 < ou2)
            pk = ou1 + separator + ou2;
        else
            pk = ou2 + separator + ou1;

        if (assID == null)
            assID = emptyAss;

        // A null action is concatenated as the text "null" rather than raising an error.
        pk = pk + separator + assID + separator + action;
    return pk;
}
    /**
    * Finds the constraint with the given primary key
    * @param pk the primary key composed by 2 ordeActions - Obj and their connecting AP ID
    * @return the Constraint if exits else null
    */
    protected static LightConstraint getConstraintByPrimaryKey(String pk)
    {
        LightConstraint constraint = null;

        // A null key returns null without querying.
        if (pk != null)
        {
            AnyObjectHolder objectHolder = new AnyObjectHolder();
            // The result is whatever the query leaves in the holder, cast to LightConstraint.
            IlQuery.getEntityByKey(LightConstraint.class, pk, objectHolder);
            constraint = (LightConstraint)objectHolder.value;
        }
    return constraint;
}
/**
* delete the relation by setting its activation flag to false.
* @return successCN.
*/
public ErrorCode  deleteConstraint()
{
    // Soft delete: the entity and its key remain, so createConstraint finds it later and
    // reactivates it through reviveConstraint. Always returns successCN; an exception from the
    // setter reaches the caller.
    setisActive(false);
    return ErrorCode.successCN;
}

/** This method re-activates the relation by setting its activation flag to true.
* @return successCN.
*/
public ErrorCode reviveConstraint()
{
    // Called by createConstraint on an existing constraint, whether active or not.
    setisActive(true);
    return ErrorCode.successCN;
}
/** 
* This method checks whether this constraint binds the same order actions
* @return true if the constraint is empty else false
*/
   public boolean isEmpty()
{
    // Compares by reference. This is also true when both sides are null, including when both reads
    // failed.
    return (this.getFirstOrderActionVal() == this.getSecondOrderActionVal());
}// isEmpty



} // public abstract class LightConstraint
