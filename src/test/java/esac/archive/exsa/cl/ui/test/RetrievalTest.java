/*
 * JUnit 3 tests that drive the EXSA service client with retrieval beans built by
 * RetrievalBeanFactory and check what the remote calls return. Each test gets a bean from the
 * factory and passes it to one of three private helpers, which call doRetrieveData,
 * doShoppingBasketCheckOut or doRetrievePostcards on the client from
 * EXSAServiceClient.getInstance(). The helpers turn each listed service exception, and any
 * RuntimeException, into a failed assertion carrying the exception message. Results depend on the
 * remote archive, so the expected file names and counts only hold for the data it holds.
 */
package esac.archive.exsa.cl.ui.test;

import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MaxResultsExceededCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MissingDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.SDDCommunicationCSException;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.exsa.cl.remoting.client.EXSAServiceClient;

import java.util.List;

import junit.framework.TestCase;

import org.springframework.remoting.RemoteAccessException;

public class RetrievalTest extends TestCase {
	/**
	 * JUnit 3 uses the given name to pick which test method this instance runs.
	 */
	public RetrievalTest(String sTestName) {
		super(sTestName);
	}
	
	/**
	 * Passes only when checkout throws EmptyResultCSException. A normal return or any other
	 * exception fails the test.
	 */
	public void testEmptyResult() {
		try {			
			EXSAServiceClient.getInstance().doShoppingBasketCheckOut(RetrievalBeanFactory.createEmptyResultRetrievalBean()); 
			// fail throws AssertionFailedError, an Error rather than an Exception, so the catch
			// (Exception) below does not swallow it and a normal return still fails the test.
			fail("Checkout of an empty retrieval bean returned normally");
		} catch (EmptyResultCSException e) {
			// The assertion always passes, because reaching this catch is itself the success
			// condition.
			assertTrue("Emtpy Result: " + e.getMessage(), true);
		} catch (Exception e) {			
			assertTrue("Unexpected Error: " + e.getMessage(), false);			
		}
	}

	public void testOneEach() {
		String result = executeRetrieval(RetrievalBeanFactory.createOneEachRetrievalBean());
		// A null here can only come from the service itself, since every helper failure path
		// throws out of the test through a failed assertion.
		if (result == null) return;
		// indexOf must be greater than 0, so ".tar" has to appear after the first character:
		// "abc.tar" gives 3 and passes, while a result that starts with ".tar" gives 0 and fails.
		assertTrue("Invalid result",  result.indexOf(".tar")>0);
	}
	
	public void testShoppingBasketObservation() {
		// The shopping basket tests pass as long as checkout completes without an exception,
		// because the returned string is not inspected.
		String result = executeShoppingBasketCheckout(RetrievalBeanFactory.createShoppingBasketObservationRetrievalBean());
		if (result == null) return;
	}
	
	public void testShoppingBasketExposure() {
		String result = executeShoppingBasketCheckout(RetrievalBeanFactory.createShoppingBasketExposureRetrievalBean());
		if (result == null) return;
	}
	
	public void testShoppingBasketProduct() {
		String result = executeShoppingBasketCheckout(RetrievalBeanFactory.createShoppingBasketProductRetrievalBean());
		if (result == null) return;
	}
		
	public void testShoppingBasketOneEach() {
		String result = executeShoppingBasketCheckout(RetrievalBeanFactory.createShoppingBasketOneEachRetrievalBean());
		if (result == null) return;
	}
	
	public void testRetrieveExposurePostcards() {
		List result = executeRetrievePostcards(RetrievalBeanFactory.createPostcardsExposureRetrievalBean());
		if (result == null) return;
		// The first element must contain the file name at a position past 0, and the list must
		// hold exactly 3 entries. On an empty list, get(0) throws before the size check runs, so
		// the test ends in an error rather than an assertion failure.
		assertTrue("Invalid result",  result.get(0).toString().indexOf("L120574.gif")>0 && result.size() == 3);
	}
	
	public void testRetrieveProductPostcards() {
		List result = executeRetrievePostcards(RetrievalBeanFactory.createPostcardsProductRetrievalBean());
		if (result == null) return;
		// Only the first postcard is checked here, and the list size is not constrained.
		assertTrue("Invalid result",  result.get(0).toString().indexOf("0015/mepc/02380/001502380MEPCSPECTPVF110498.gif")>0);
	}
	
	///////////////////////////////////////////////////////////////////
	//PRIVATE ---
	///////////////////////////////////////////////////////////////////
	private String executeRetrieval(RetrievalBean retrievalBean) {		
		try {			
			// Returns the service's result directly, so the caller sees null only if
			// doRetrieveData returns null.
			return EXSAServiceClient.getInstance().doRetrieveData(retrievalBean); 
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (EmptyResultCSException e) {
			assertTrue("Emtpy Result: " + e.getMessage(), false);
		} catch (DataBaseCSException e) {			
			assertTrue("Data Base Exception: " + e.getMessage(), false);			
		} catch (SDDCommunicationCSException e) {			
			assertTrue("Error connecting to DD: " + e.getMessage(), false);			
		} catch (MaxResultsExceededCSException e) {			
			assertTrue("Max Results Exceeded: " + e.getMessage(), false);			
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);			
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);			
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);			
		} catch (RuntimeException e) {			
			// RuntimeException is caught last because Spring's RemoteAccessException is itself a
			// RuntimeException, and the earlier, narrower catch must come first for the code to
			// compile.
			assertTrue("Unexpected Error: " + e.getMessage(), false);			
		}
		// Each catch above ends in a failing assertTrue that throws, so this return only gives the
		// compiler a value on the path after the try.
		return null;
	}
	/**
	 * Same failure mapping as executeRetrieval, applied to shopping basket checkout, and it
	 * returns whatever string the checkout call yields.
	 */
	private String executeShoppingBasketCheckout(RetrievalBean retrievalBean) {		
		try {			
			return EXSAServiceClient.getInstance().doShoppingBasketCheckOut(retrievalBean); 
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (EmptyResultCSException e) {
			assertTrue("Emtpy Result: " + e.getMessage(), false);
		} catch (DataBaseCSException e) {			
			assertTrue("Data Base Exception: " + e.getMessage(), false);			
		} catch (SDDCommunicationCSException e) {			
			assertTrue("Error connecting to DD: " + e.getMessage(), false);			
		} catch (MaxResultsExceededCSException e) {			
			assertTrue("Max Results Exceeded: " + e.getMessage(), false);			
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);			
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);	
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);			
		} catch (RuntimeException e) {			
			assertTrue("Unexpected Error: " + e.getMessage(), false);			
		}
		return null;
	}
	/**
	 * Same failure mapping again, for postcard retrieval. It returns the raw List from the
	 * service, whose elements the tests read only through toString.
	 */
	private List executeRetrievePostcards(RetrievalBean retrievalBean) {		
		try {			
			return EXSAServiceClient.getInstance().doRetrievePostcards(retrievalBean); 
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (EmptyResultCSException e) {
			assertTrue("Emtpy Result: " + e.getMessage(), false);
		} catch (DataBaseCSException e) {			
			assertTrue("Data Base Exception: " + e.getMessage(), false);			
		} catch (SDDCommunicationCSException e) {			
			assertTrue("Error connecting to DD: " + e.getMessage(), false);			
		} catch (MaxResultsExceededCSException e) {			
			assertTrue("Max Results Exceeded: " + e.getMessage(), false);			
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);			
		}  catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);	
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);			
		} catch (RuntimeException e) {			
			assertTrue("Unexpected Error: " + e.getMessage(), false);			
		}
		return null;
	}
}
