package mellano.oms.services.datatypes.oms;

import mellano.oms.oem.OmRemark;

/**
 * Pairs one ordering entity with its remarks. The setters store the given references as they are
 * and the getters return them, with no copy and no null check.
 */
public class OrderingNotesForOrderingEntity 
{
    private OrderingOrderingEntity      orderingEntity;
    private OmRemark[]                  noteList;
    
    /**
     * @return Returns the noteList.
     */
    public OmRemark[] getNoteList()
    {
        return noteList;
    }
    /**
     * @param noteList The noteList to set.
     */
    public void setNoteList(OmRemark[] noteList)
    {
        this.noteList = noteList;
    }
    /**
     * @return Returns the orderingEntity.
     */
    public OrderingOrderingEntity getOrderingEntity()
    {
        return orderingEntity;
    }
    /**
     * @param serviceOrderingEntity The orderingEntity to set.
     */
    public void setOrderingEntity(OrderingOrderingEntity serviceOrderingEntity)
    {
        this.orderingEntity = serviceOrderingEntity;
    }
}
