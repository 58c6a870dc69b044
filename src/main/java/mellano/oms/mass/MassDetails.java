package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * Details of a mass request: the values that hold for the whole population. Each request type has its subclass, named after the type.
 */
public class MassDetails implements Serializable {
    private static final long serialVersionUID = 1L;


}
