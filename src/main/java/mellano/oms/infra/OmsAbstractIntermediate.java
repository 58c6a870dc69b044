package mellano.oms.infra;

import java.io.Serializable;

/**
 * Base of the program's intermediates (db/TB* classes): one row of a table, which the data
 * manager reads and writes column by column through the row class's JdbcIntermediate methods.
 */
public abstract class OmsAbstractIntermediate implements Serializable {
}
