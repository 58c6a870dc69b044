/*
 * Runs one ordering operation end to end. It creates the named BusinessServiceBase subclass by
 * reflection and feeds it the operation inputs. It then opens a session for the user behind the
 * ticket, executes the service and converts its output into a newly created results object. The
 * language and sales channel are read from the service's ordering context, so they are only read
 * after the inputs are converted. Any exception is rethrown as the service's mapped exception, or
 * wrapped in a CoreRuntimeException when the service could not be created.
 */
package com.mellano.ordering.services.base;

import mellano.core.CoreRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.servicedispatcher.OrderingOperationResult;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.aif.consumer.VoidResults;

import javax.ejb.EJBException;

/**
 * Executor class for ordering operations.
 */
public final class OmsServiceExecutor
{
    private static final Log log = LogManagerFactory.get().find(OmsServiceExecutor.class);

    /**
     * Executes the inner ordering service.
     * @param commandClassName is the name of the service
     * @param resultsClassName the class name of the returned result
     * @param inputs the inputs of the service
     * @param asmTicket the asm ticket of the calling user
     * @param session the IL Session to use
     * @return the result of the operation
     * @throws Exception in case of an error
     */
    public OrderingOperationResult executeService(String commandClassName, String resultsClassName, OperationInputs inputs, String asmTicket, IlSession session)
            throws Exception
    {
        // Declared outside the try so the catch block can tell whether the service was created and
        // use its exception mapping.
        BusinessServiceBase svc = null;
        try
        {

            Class commandClass = Class.forName(commandClassName);
            svc = (BusinessServiceBase)Factory.CreateAnon(commandClass);
            OperationResults results = null;

            //convert
            svc.convertToInputParams(inputs);

            //create session
            String languageStr = svc.getOrderingContext().getLocaleString();
            LanguageCodeTP.LanguageCode language = null;
            // A missing locale is not an error: the domain's default language is looked up and
            // used instead.
            if (languageStr == null)
            {
                log.warning("The locale is missing in Ordering context.");
                language = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
            }
            else
            {
                // The code is upper-cased before lookup, so "en" and "EN" resolve the same way. An
                // unknown code ends the call with an OmsInvalidUsageException, which the catch
                // below maps like any other failure.
                language = Domain.getLanguageByCode(languageStr.toUpperCase());
                if (language == null)
                {
                    language = (LanguageCodeTP.LanguageCode)LanguageCodeTP.def
                            .findByCode(Domain.getDefaultLanguage());
                    throw new OmsInvalidUsageException("The input language " +
                            languageStr + " is not supported by the current configuration.");
                }
            }
            HrmUser hrmUser = UamsImplService.getInstance().getHrmUser(asmTicket, language.toLocale());
            if (hrmUser == null)
            {
                throw new EJBException("Could not get the user info for: " +
                        asmTicket + "!");
            }

            IlSessionHolder holder = new IlSessionHolder(session);
            // The holder wraps the caller's session; any code other than successCN aborts the
            // operation before the service runs.
            ErrorCode errorCode = HrmManager.getInstance().createSession(hrmUser,"", holder);
            if (errorCode != ErrorCode.successCN)
            {
                throw new EJBException("could not create session");
            }
            // Language and locale, and the sales channel when the context has one, are stored on
            // the caller's session object after the session is created.
            session.setlanguageCode(language);
            session.setLocale(language.toLocale());
            String salesChannel = svc.getOrderingContext().getSalesChannel();
            if (salesChannel != null)
            {
                session.setSalesChannel(salesChannel);
            }

            Class resultsClass = Class.forName(resultsClassName);
            results = (OperationResults) resultsClass.newInstance();
            // A VoidResults type means the operation returns nothing: results becomes null, output
            // conversion is skipped and the returned OrderingOperationResult wraps null.
            if (results instanceof VoidResults)
            {
                results = null;
            }

            svc.execute();

            if (results != null)
            {
                svc.convertToOutputResult(results);
            }

            return new OrderingOperationResult(results);
        }
        catch (Exception e)
        {
            if (svc != null)
            {
                throw svc.mapOMS2PIMException(e);
            }

            throw new CoreRuntimeException(e);
        }
    }
}
