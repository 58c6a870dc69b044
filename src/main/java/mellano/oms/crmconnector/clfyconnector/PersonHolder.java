/*
 * Holds one Person array reference, set by the constructor or setPerson and returned as is by
 * getPerson; a null array is stored unchanged.
 */
package mellano.oms.crmconnector.clfyconnector;

import com.mellano.cih.services.party.lib.Person;

public class PersonHolder
{
    protected Person[] person;

    public PersonHolder(Person[] persons)
    {
        this.person = persons;
    }

    public Person[] getPerson()
    {
        return this.person;
    }

    public void setPerson(Person[] newval)
    {
        this.person = newval;
    }

}
