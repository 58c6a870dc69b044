/*
 * Declares an empty subclass of ProcessLocker that adds no members or behavior.
 */
package mellano.oms.bpaproxy;

import mellano.ofc.process.ProcessLocker;

public class OmsLockerCls extends ProcessLocker
{
}
