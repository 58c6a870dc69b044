/*
 * Quotes a collection of products through the billing interface, either in one bulk request or
 * split into batches run by separate QuoteRunner tasks. prepareQuotationInput builds one
 * ReadQuotationInfoInput per product context and stores it in quotationInputByProduct.
 * callQuotation reads that map and picks the single-call or batched path from the ABPServices
 * settings, and handleQuotationOutput then walks the same map to write results back onto each
 * product. In the batched path the dispatcher and the runners share isFailed, exception and a
 * Semaphore, and each runner seeds its own IlSession from the dispatcher's before quoting and
 * returns its messages afterwards.
 */
package mellano.oms.npc;

import mellano.core.CoreRuntimeException;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.billingconnector.ABPServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.BillingInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * This class manages the quoting calculation via the bill interface for
 * multiple products at once.
 */
public class QuoteMultipleProducts extends QuoteProductBaseEx {
	/**
	 * Set by the first runner whose worker does not return successCN, and read by the dispatcher
	 * and by later runners, which then skip their work; volatile lets other threads see the write
	 * without locking on read.
	 */
	private volatile Boolean isFailed = false;
	/**
	 * Error from the worker of the first failed runner, exposed by getException; stays null when
	 * every batch succeeds.
	 */
	private volatile Exception exception = null;
	/**
	 * Created for each batched call with one permit per planned runner; each dispatch takes a
	 * permit and each runner gives it back in its finally block, so acquiring all permits at the
	 * end waits for every dispatched runner.
	 */
	private Semaphore semaphore = null;
	/**
	 * Batch size and runner count, set by initMultiThreadData before any batch is dispatched.
	 */
	private int numberOfProductsPerThread;
	private int numberOfThreads = 1;
	
	public Exception getException() {
		return exception;
	}

	/**
	 * Collect all the information for each product of the provided products map
	 * and create an ReadQuotationInfoInput input for each of the provided
	 * products
	 */
	@Override
	protected ErrorCode prepareQuotationInput() {
		ErrorCode status = ErrorCode.successCN;
		// A null or empty product list is reported as an error before any input is built.
		if (productsForQuote == null || productsForQuote.size() == 0) {
			return ErrorCode.errorCN;
		}
		BillingInterface.ReadQuotationInfoInput input = null;
		for (QuoteProductBase.ProductQuotationContext productQuotationContext : productsForQuote) {
			// Each context is loaded into the inherited service state before its input is built,
			// and the input is then stored under whatever mainNode holds at that point.
			prepareServiceForQuotationContext(productQuotationContext);
			input = prepareInputForProductQoute();
			// Products that get no input are left out of quotationInputByProduct, so they are
			// never called or handled later; the method still returns successCN.
			if (input != null) {
				quotationInputByProduct.put(mainNode, input);
				updateQuotationContext(productQuotationContext);
			}
		}
		return status;
	}

	/**
	 * This function makes a call to the bill interface to quotation services.
	 * If the single quote API is not used and the number of requests does not
	 * exceed maxBulkQuoteRequestsSize, the call is made by
	 * executeCallQuotation(), otherwise by executeCallMultiThreadQuotation()
	 * in a multithreaded context.
	 * 
	 * @throws CoreRuntimeException
	 * 
	 */
	@Override
	protected ErrorCode callQuotation() {
		ErrorCode status = ErrorCode.successCN;
		// Example: with a bulk size of 50 and 30 inputs, one bulk call is made; with 120 inputs,
		// or whenever the single-quote API is on, the batched path runs.
		if (!ABPServices.getInvokeSingleQuoteAPI()
				&& ABPServices.getMaxBulkQuoteRequestsSize() >= quotationInputByProduct
						.size()) {
			status = executeCallQuotation();
		} else {
			status = executeCallMultiThreadQuotation();
		}

		return status;
	}

	private ErrorCode executeCallQuotation() {
		ErrorCode status = ErrorCode.successCN;
		// Maps each request ID back to its product so responses can be matched; if two inputs
		// share a request ID, only the later product stays in the map.
		Map<String, ProductIfc> requestIDtoApIDMap = new HashMap<String, ProductIfc>();
		Set<ProductIfc> keys = quotationInputByProduct.keySet();
		for (ProductIfc product : keys) {
			requestIDtoApIDMap.put(quotationInputByProduct.get(product)
					.getRequestID(), product);
		}

		BillingInterface.ReadQuotationInfoInput[] readQuotationInfoInput = quotationInputByProduct
				.values().toArray(
						new BillingInterface.ReadQuotationInfoInput[quotationInputByProduct
								.values().size()]);
		BulkQuoteWorker worker = createBulkQuoteWorker(productsForQuoteMap,
				requestIDtoApIDMap, readQuotationInfoInput);
		status = worker.execute();
		
		return status;
	}
	
	private void initMultiThreadData() {
		// Example: 120 inputs with a bulk size of 50 give 50 per batch and ceil(2.4) = 3 runners;
		// a bulk size of 0 or less puts all inputs in one batch; with the single-quote API each
		// input gets its own runner.
		if (!ABPServices.getInvokeSingleQuoteAPI()) {
			numberOfProductsPerThread = ABPServices.getMaxBulkQuoteRequestsSize();
			if (numberOfProductsPerThread > 0)
				numberOfThreads= (int) Math.ceil( (double)quotationInputByProduct.size() / numberOfProductsPerThread);
			else {
				numberOfProductsPerThread = quotationInputByProduct.size();
				numberOfThreads = 1;
			}
		} else {
			numberOfProductsPerThread = 1;
			numberOfThreads = quotationInputByProduct.size();
		}
	}

	private ErrorCode executeCallMultiThreadQuotation() {
		ErrorCode status = ErrorCode.successCN;

		Map<String, ProductIfc> requestIDToProductMap = new HashMap<String, ProductIfc>();
		Map<ProductIfc, QuoteProductBase.ProductQuotationContext> productsMap = new HashMap<ProductIfc, QuoteProductBase.ProductQuotationContext>();
		List<BillingInterface.ReadQuotationInfoInput> readQuotationInfoInputList = new ArrayList<BillingInterface.ReadQuotationInfoInput>();
		initMultiThreadData();
		semaphore = new Semaphore(numberOfThreads);

		Set<ProductIfc> keys = quotationInputByProduct.keySet();
		int i = 0;
		for (ProductIfc product : keys) {
			BillingInterface.ReadQuotationInfoInput readQuotationInfoInput = quotationInputByProduct
					.get(product);
			requestIDToProductMap.put(quotationInputByProduct.get(product)
					.getRequestID(), product);
			productsMap.put(product, productsForQuoteMap.get(product));
			readQuotationInfoInputList.add(readQuotationInfoInput);
			i++;
			// A batch is dispatched each time i reaches a multiple of the batch size; with 120
			// inputs and a size of 50, batches go at 50 and 100, and the last 20 are sent after
			// the loop.
			if (i % numberOfProductsPerThread != 0)
				continue;
			createAndRunThread(productsMap, requestIDToProductMap, readQuotationInfoInputList);
			// Stops dispatching once a finished runner has recorded a failure; permits that
			// undispatched batches never took stay free, so the final acquire still returns.
			if (isFailed) {
				status = ErrorCode.errorCN;
				break;
			}
			// New collections are needed because createAndRunThread passes the maps to the worker
			// as they are, and reusing them would change a batch that may still be running.
			readQuotationInfoInputList = new ArrayList<BillingInterface.ReadQuotationInfoInput>();
			requestIDToProductMap = new HashMap<String, ProductIfc>();
			productsMap = new HashMap<ProductIfc, QuoteProductBase.ProductQuotationContext>();

		}

		if ((i % numberOfProductsPerThread != 0) && !isFailed) {
			createAndRunThread(productsMap, requestIDToProductMap, readQuotationInfoInputList);
		}
		try {
			// Blocks until every dispatched runner has released its permit, so isFailed is final
			// when it is checked below.
			semaphore.acquire(numberOfThreads);
		} catch (InterruptedException e) {
			throw new CoreRuntimeException(e);
		}

		if (isFailed)
			status = ErrorCode.errorCN;

		return status;
	}

	private void createAndRunThread(Map<ProductIfc, QuoteProductBase.ProductQuotationContext> productsMap,
			Map<String, ProductIfc> requestIDToProductMap, List<BillingInterface.ReadQuotationInfoInput> readQuotationInfoInputList) {
		QuoteRunner runner = null;
		runner = new QuoteRunner();
		runner.setWorkerIfc(getWorker(productsMap, requestIDToProductMap,
				readQuotationInfoInputList
						.toArray(new BillingInterface.ReadQuotationInfoInput[readQuotationInfoInputList
								.size()])));
		// Set IlSession session
		runner.setSession(IlSession.getSession());
		try {
			// One permit is taken for each runner before EpiSessionContext.run receives it, and
			// the runner releases it when done, whether or not its worker succeeded.
			semaphore.acquire();
			EpiSessionContext.run(runner);
		} catch (InterruptedException e) {
			throw new CoreRuntimeException(e);
		}
	}

	/**
	 * Runs one worker in a session seeded from the dispatcher's, and reports failure through the
	 * enclosing instance's shared fields.
	 */
	public class QuoteRunner implements Runnable {

		private QuoteWorkerIfc workerIfc;
		private IlSession session;

		public void setWorkerIfc(QuoteWorkerIfc worker) {
			this.workerIfc = worker;
		}

		public void setSession(IlSession session) {
			this.session = session;
		}

		@Override
		public void run() {
			initSession();
			// Starts as errorCN, so a worker that throws is recorded as a failure in the finally
			// block; when a failure is already recorded, the worker is skipped and nothing new is
			// recorded.
			ErrorCode status = ErrorCode.errorCN;
			try{
				if (!isFailed)
					status = this.workerIfc.execute();
				// Only reached when execute returns normally; if it throws, this thread's messages
				// are not moved.
				popMessagesToMainSession();
			} finally{
				// Only the first failure is recorded, together with that worker's error.
				// It is recorded before the release so the dispatcher sees it after its final acquire.
				synchronized (QuoteMultipleProducts.this) {
					if (!isFailed && status != ErrorCode.successCN) {
						isFailed = true;
						exception = this.workerIfc.getError();
					}
				}
				semaphore.release();
			}
		}

		private void popMessagesToMainSession() {
			IlMessageStack msgStack = IlSession.getSession()
					.getMESSAGE_STACK();
			// Moves messages one at a time from this thread's session stack onto the dispatcher's
			// until this one is empty.
			while(msgStack.getMessages().size() != 0){
				session.getMESSAGE_STACK().push(msgStack.pop());
			}
		}

		private void initSession() {
			IlSession mySession = IlSession.getSession();
			// Copies the dispatcher's session fields into this thread's session so the worker runs
			// with the dispatcher's session state on this thread.
			mySession.copyFieldsToSession(session, false);
			OmsSessionData sessionData = (OmsSessionData) session
					.getSessionData();
			OmsSessionData mySessionData = (OmsSessionData) mySession
					.getSessionData();
			// This session gets the result of cloneObj on the dispatcher's contexts table rather
			// than its reference, while the dispatcher's context users are added to this session's
			// existing collection.
			mySessionData.setApContextsTable(sessionData.getContextsTableVal()
					.cloneObj());
			mySessionData.getApContextUsers().addAll(
					sessionData.getApContextUsers());
			BillingHooks.copyFromSessionHook(session);

		}
	}

	private QuoteWorkerIfc getWorker(
			Map<ProductIfc, QuoteProductBase.ProductQuotationContext> productsMap,
			Map<String, ProductIfc> requestIDToProductMap,
			BillingInterface.ReadQuotationInfoInput[] readQuotationInfoInput) {
		QuoteWorkerIfc worker;
		// In single-quote mode each batch holds one product, so the first context and input[0] are
		// the only ones.
		if (ABPServices.getInvokeSingleQuoteAPI()) {
			worker = createQuoteWorker(productsMap.values().iterator().next(),
					readQuotationInfoInput[0]);
		} else {
			worker = createBulkQuoteWorker(productsMap, requestIDToProductMap,
					readQuotationInfoInput);
		}
		return worker;
	}

	private BulkQuoteWorker createBulkQuoteWorker(
			Map<ProductIfc, QuoteProductBase.ProductQuotationContext> productsMap,
			Map<String, ProductIfc> requestIDToProductMap,
			BillingInterface.ReadQuotationInfoInput[] readQuotationInfoInput) {
		BulkQuoteWorker worker = new BulkQuoteWorker();
		worker.setProductsForQuoteMap(productsMap);
		worker.setReadQuotationInfoInput(readQuotationInfoInput);
		worker.setRequestIDtoApIDMap(requestIDToProductMap);
		return worker;
	}

	private QuoteWorker createQuoteWorker(QuoteProductBase.ProductQuotationContext productForQuote,
			BillingInterface.ReadQuotationInfoInput readQuotationInfoInput) {
		QuoteWorker worker = new QuoteWorker();
		worker.setProductForQuote(productForQuote);
		worker.setReadQuotationInfoInput(readQuotationInfoInput);
		return worker;
	}

	/**
	 * Update the returned results as pricing results/deposits results for each
	 * product in the input map and mark each product as 'QuoteDone'.
	 * 
	 */
	@Override
	protected ErrorCode handleQuotationOutput() {
		return handleOutput();
	}
	

	private ErrorCode handleOutput() {
		ErrorCode status = ErrorCode.successCN;
		Set<ProductIfc> keys = quotationInputByProduct.keySet();
		// Only products with a stored input are visited, and each one's context is restored into
		// the service state before its results are read.
		for (ProductIfc productApID : keys) {
			QuoteProductBase.ProductQuotationContext productContext = productsForQuoteMap.get(productApID);
			restoreServiceWithQuotationContext(productContext);

			// Other quotation modes update no results, but the product is still marked done.
			if (quotationMode == QuotationModeEnum.OnlyPricing) {
				updatePricesResults();
				updateDescriptiveDiscountsResults();
			} else if (quotationMode == QuotationModeEnum.OnlyDeposit){
				updateDepositsResults();
			}
			mainNode.markQuoteDone();
		}

		return status;
	}
}
