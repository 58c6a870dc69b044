package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DaStateTP;

import java.util.Collections;
import java.util.List;

/**
 * This entity holds a state code, its NPAs and whether it covers all states.</P>
 *
 */
abstract public class State extends IlEntity
                            implements BusinessObject,OnCreate {
    /**
     * This field contains the InfraLoader EPI Attach generated data access implementation code.</P>
     */
    public static final String atch$State$PrimaryKey = "ObjName";

    /**
     * This field contains the InfraLoader EPI Attach generated data access implementation code.</P>
     */
    public static final String atch$NPAs$ElementType = "java.lang.String";

    /**
     * This overridden static finder method returns an IlEntity instance for this type.</P>
     * This method provides a convenient means of accessing an instance of this entity, based on its unique identifier.</P>
     * <DL>
     * <DT><B> Called By </B><DD>
     * Generated Classes 
     * <DT><B> Calls </B><DD>
     * This method calls a nonvirtual static method </P>
     * </DL>
     *
     * @param pk the unique name of the entity
     *
     * @return the entity
     */
    public static IlEntity find(String pk) {
        // The lookup uses the "ObjName" primary key, so pk must be the entity's unique name.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(State.class,pk);
    }

    /**
     * This overridden static creator method returns a new IlEntity instance for this type.</P>
     * This method implements the entity "create pattern".  This method should be used instead
     * of constructors, to encourage a more "Agile" coding style. Note that EPI supports the configuration of
     * the entity naming strategy, which in turn establishes the unique name of the created entity instance.</P>
     * <DL>
     * <DT><B> Called By </B><DD>
     * Business Class 
     * <DT><B> Calls </B><DD>
     * This method calls a nonvirtual static method </P>
     * </DL>
     *
     * @param pk the unique name of the entity
     *
     * @return the entity
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(State.class,pk);
    }

    /**
     * Resets the entity fields when a new instance is created.</P>
     */
    public void onCreate() {
        // Base-class fields are reset before this entity's own.
        super.onCreate();
        setstateCode(null);
        // A new state starts with no code, the shared immutable empty list and isAllState false.
        // Adding to that list throws UnsupportedOperationException, so NPAs must be changed by
        // setting a new list, not by adding to the one returned.
        setNPAs(Collections.EMPTY_LIST);
        setisAllState(false);
    }

    /**
     * This field represents the stateCode.</P>
     * 
     * This field is also of type DaState</P>
     */

    abstract protected DaStateTP.DaState getstateCode();
    abstract protected void setstateCode(DaStateTP.DaState newval);

    /**
     * This field represents the NPAs.</P>
     * 
     * This field is a list of String</P>
     */

    abstract protected List getNPAs();
    abstract protected void setNPAs(List newval);

    /**
     * This field represents the isAllState.</P>
     * 
     * This field is also of type boolean</P>
     */

    abstract protected boolean getisAllState();
    abstract protected void setisAllState(boolean newval);

    /**
     * This Attach generated method gets the NPAs value.</P>
     */
    public List getNPAsVal() {
        try {
            return getNPAs();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure the shared immutable empty list is returned, so a failed read looks like
            // a state with no NPAs. Only message 3009 on the stack distinguishes the two.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * This Attach generated method sets the NPAs value.</P>
     */
    public ErrorCode setNPAsVal(List newval) {
        try {
            // The list is stored as given. Its elements are declared as String by
            // atch$NPAs$ElementType.
            setNPAs(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This Attach generated method gets the stateCode value.</P>
     */
    public mellano.oms.infra.domains.DaStateTP.DaState getStateCodeVal() {
        try {
            return getstateCode();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // Null is returned both when no code is set and when the read failed.
            return null;
        }
    }

    /**
     * This Attach generated method sets the stateCode value.</P>
     */
    public ErrorCode setStateCodeVal(DaStateTP.DaState newval) {
        try {
            setstateCode(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * This Attach generated method clears the NPAs list.</P>
     */
    public void deleteNPAs() {
        try {
            // The list is replaced with the immutable empty list rather than emptied in place. A
            // list a caller obtained earlier keeps its elements.
            setNPAs(Collections.EMPTY_LIST);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This Attach generated method gets the isAllState value.</P>
     */
    public boolean getIsAllStateVal() {
        try {
            return getisAllState();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failed read returns false, which cannot be told apart from a stored false without
            // checking the message stack.
            return false;
        }
    }

    /**
     * This Attach generated method sets the isAllState value.</P>
     */
    public ErrorCode setIsAllStateVal(boolean newval) {
        try {
            setisAllState(newval);
            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }
}
