package mellano.oms.alcore;

/** Cookie Filter */
public class Filter implements mellano.epi.reflect.ValueMapFilter {
/**
 * Translate External Assignment configuration code to AssignmentConfig
 * @param io_assignmentConfigExt The Assignment configuration code
 * @exception java.lang.Exception
 * @return AssignmentConfigTP.AssignmentConfig, or null/error.
 */
public static mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig assignmentConfigExtToAssignmentConfig(
        String io_assignmentConfigExt)
        throws java.lang.Exception {
    mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig o_assignmentConfig =
            null;

    try {
        // A null external code falls back to the code of the regular configuration.
        if (io_assignmentConfigExt == null)
	    {
            o_assignmentConfig =
                ( mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig )
                mellano.oms.infra.domains.AssignmentConfigTP.def.findByCode(
                mellano.oms.infra.Ilconstant.regular.getCode());
	    }
        else
	    {
            o_assignmentConfig =
                ( mellano.oms.infra.domains.AssignmentConfigTP.AssignmentConfig )
                mellano.oms.infra.domains.AssignmentConfigTP.def.findByCode(
                io_assignmentConfigExt);
	     }

        return o_assignmentConfig;
    }
    catch (java.lang.Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        // After the failure is logged as 3009 it is rethrown, so callers must handle it as well.
        throw e;
    }
}
/**
 * Translate Consolidated step (method implemantation function)
 * into type which can be used by a Cookie instance
 * (stepImplFunc)
 * @param IMPL_FUNC Consolidated step method implemantation function as in the
 *   database table
 * @return String The method implemantation function as can be used by a
 *                   cookie instance.
 */
public static String ConsolidatedStep_IMPL_FUNCTostepImplFunc(String IMPL_FUNC) {
    mellano.epi.util.params.StringHolder oJavaClsName = new
            mellano.epi.util.params.StringHolder();

    // When the text holds a Java class name, only that name is returned. Otherwise the input comes
    // back unchanged, null included.
    if (mellano.oms.infra.Uti.
            hasJavaClassName(IMPL_FUNC, oJavaClsName)) {
        return oJavaClsName.value;
    }
    return IMPL_FUNC;
}

/**
 * Adds a new QtAvailStep holding the given step instance id to the
 * group's list. Without a step instance id the list is only made
 * determined (as an empty list) when it was not yet.
 */
public static void QtStepInstanceToGroup(String io_stepInstanceIdOrc,
                                         QtGroup trgObj) {

    try {
        QtAvailStep obj = null;
        String objectName = null;
        // empty step
        if (io_stepInstanceIdOrc == null) {
            // With no step id, an empty list is set only if the list was never determined, so
            // existing entries are kept.
            if (!trgObj.isDetermined(QtGroup._ALQTlist)) {
                trgObj.setALQTlist(mellano.epi.util.EpiCollections.
                                   EMPTY_LISTSET);
            }
            return;
        }
        // Every call makes a new unique name, so adding the same step id twice gives two separate
        // entries.
        objectName = mellano.epi.util.IdGen.uniqueId();
        obj = (QtAvailStep)mellano.epi.datamanager.DataMap.findOrLoad(
                QtAvailStep.class, objectName);
        obj.setStepInstanceIdVal(io_stepInstanceIdOrc);
        trgObj.addALQTlist(obj);
    } catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
                3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
}

/**
 * QtAvailStep objName to stepInstanceId
 * @param qtObjName objName
 * @return Step instance Id
 */
public static String qtStepObjNameToStepInstanceId(String qtObjName) {
    // A null name returns null without any lookup.
    if (qtObjName == null) {
        return null;
    }
    mellano.oms.alcore.QtAvailStep qt = (mellano.oms.alcore.QtAvailStep) (Object) mellano.oms.alcore.QtAvailStep.find(
            qtObjName);
    if (qt != null) {
        return qt.getStepInstanceIdVal();
    }
    return null;
}

/**
 * Marks this class as cache managed.
 */
public final static java.lang.String atch$Filter$CacheManagedClass = "Yes";

}
