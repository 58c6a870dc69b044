/*
 * Carries the result of a note retrieval as an array with one entry per ordering entity, each
 * pairing that entity with its remarks; the array is stored and returned as given.
 */
package mellano.oms.services.datatypes.oms;

public class OrderingRetrieveNotesForOrderingEntityOutput 
{
    private OrderingNotesForOrderingEntity[]              notesForOrderingEntity;

    /**
     * @return Returns the notesForOrderingEntity.
     */
    public OrderingNotesForOrderingEntity[] getNotesForOrderingEntity()
    {
        return notesForOrderingEntity;
    }
    /**
     * @param notesForOrderingEntity The notesForOrderingEntity to set.
     */
    public void setNotesForOrderingEntity(
            OrderingNotesForOrderingEntity[] notesForOrderingEntity)
    {
        this.notesForOrderingEntity = notesForOrderingEntity;
    }
}
