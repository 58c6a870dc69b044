/*
 * Holds an item identifier together with its cease date, both kept as plain strings with no
 * parsing or validation.
 */
package mellano.oms.api.services;

public class ItemCeaseDate
{
    private String itemId;
    private String itemCeaseDate;
    
    public String getItemCeaseDate()
    {
        return this.itemCeaseDate;
    }
    
    public void setItemCeaseDate(String itemCeaseDate)
    {
        this.itemCeaseDate = itemCeaseDate;
    }
    
    public String getItemId()
    {
        return this.itemId;
    }
    
    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
}
