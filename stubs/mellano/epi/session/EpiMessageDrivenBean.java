// Stand-in for the platform's EpiMessageDrivenBean (outside code, not available).
package mellano.epi.session;

public class EpiMessageDrivenBean implements javax.ejb.MessageDrivenBean, javax.jms.MessageListener {
}
