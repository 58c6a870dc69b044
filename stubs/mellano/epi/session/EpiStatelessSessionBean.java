// Stand-in for the platform's EpiStatelessSessionBean (outside code, not available).
package mellano.epi.session;

public class EpiStatelessSessionBean implements javax.ejb.SessionBean {
}
