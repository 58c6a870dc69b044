/*
 * Declares the abstract persistent accessors of an assignment view: object name, order action ID,
 * activity name and assignment state, with the storage supplied by subclasses.
 */
package mellano.oms.customerview;

public abstract  class AssignmentView implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, mellano.core.mapping.Mappable{

    /**
     * Names ObjName as the primary key attribute; its setter declares ReadOnlyAttributeException,
     * so callers that set the key must handle it.
     */
    public static final String atch$AssignmentView$PrimaryKey = "ObjName";
    
    public abstract String getObjName();
    public abstract void setObjName(String value) throws mellano.epi.error.ReadOnlyAttributeException;

    public abstract String getOrderActionID();
    public abstract void setOrderActionID(String value);

    public abstract String getActivityName();
    public abstract void setActivityName(String value);

    public abstract mellano.oms.infra.domains.AssignmentStateTP.AssignmentState getAssignmentState();
    public abstract void setAssignmentState(mellano.oms.infra.domains.AssignmentStateTP.AssignmentState value);

}
