package mellano.oms.infra;

import mellano.epi.management.ManagementException;
import mellano.epi.session.SessionManagerCls;

import java.util.HashMap;

public class IlSessionManagerCls extends SessionManagerCls implements IlSessionManagerClsMBean {

    public IlSessionManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }
}
