package mellano.oms.infra;

import java.util.Date;

import javax.ejb.Handle;

/**
 * The handle of a stateful bean kept for a sign-in ticket (its primary key), and when it was
 * stored.
 */
public abstract class BeanCache extends IlEntity {

    public static final String atch$BeanCache$PrimaryKey = "ticket";

    public abstract String getticket();

    public abstract void setticket(String ticket);

    public abstract Handle getbeanHandle();

    public abstract void setbeanHandle(Handle handle);

    public abstract Date getdate();

    public abstract void setdate(Date date);
}
