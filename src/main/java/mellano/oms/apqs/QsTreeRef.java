/*
 * Defines an abstract node that holds a reference back to a parent Tree. createNewInstance builds
 * a concrete subclass by class name through the Factory and binds it to the given parent, while
 * onCreate starts every instance with a null parent. getITEMVal has no item of its own and
 * forwards to the parent's getITEMVal, so an instance with no parent set gets null back after
 * message 3009 is pushed.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/* $bo smart group attachments begin */
public abstract class QsTreeRef
	extends QsEntity
	implements BusinessObject, NonTransactional, OnCreate
 {
	/* $entity NonTransactional flag starts */
	public static final String atch$QsTreeRef$NoTransaction = "yes";
	/* $entity NonTransactional flag ends */
	/* $entity PrimaryKey starts */
	public static final String atch$QsTreeRef$PrimaryKey = "ObjName";
	/* $entity PrimaryKey ends */

	//BEGIN_JAVA.GENERIO
	/** Generated Find method, using Primary Key */
	public static IlEntity find(String pk) {
		return  (IlEntity) DataManagerFactory.get().findByPrimaryKey(QsTreeRef.class, pk);
	}

	/** Generated Create method, using Primary Key */
	public static IlEntity create(String pk) throws DataManagerException {
		return  (IlEntity)DataManagerFactory.get().create(QsTreeRef.class, pk);
	}

	//END_JAVA.GENERIO
	@Override
	public void onCreate() {
		// Runs the parent class's creation hook first, then clears the parent link, so a new
		// reference stays detached until a caller sets the parent.
		super.onCreate();

		// Attribute Initialization
		setm_parent(null);

	}

	public abstract Tree getm_parent();

	public abstract void setm_parent(Tree newValue);

	public static QsTreeRef createNewInstance(
		String iClassName,
		mellano.oms.apqs.Tree iParentClass) {
		try {
			IlEntityHolder newRefClassH = new IlEntityHolder();
			ErrorCode retStatus = Factory.createEntity(iClassName, newRefClassH);
			QsTreeRef newRefClass = (QsTreeRef)newRefClassH.value;

			// A non-success status or an empty holder yields null without any message, whereas a
			// class name that produces something other than a QsTreeRef fails the cast above and
			// ends in the 3009 handler.
			if (retStatus != ErrorCode.successCN || newRefClass == null)
				return null;
			newRefClass.setm_parent(iParentClass);
			return newRefClass;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	@Override
	public mellano.oms.apcore.ApItem getITEMVal() {
		try {
			// The item comes from the parent Tree rather than from this reference, so a null
			// parent throws here and the method returns null after message 3009 is pushed.
			return getm_parent().getITEMVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
}
/* $bo smart group attachments end */
