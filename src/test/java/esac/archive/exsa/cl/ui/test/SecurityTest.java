/*
 * Runs login and registration through the shared EXSAServiceClient singleton, each test building a
 * user object with createNewUserTO and sending it in one remote call. Every catch turns a named
 * service exception into a failure whose message names it, while the one exception a test expects
 * is caught with assertTrue(..., true), which passes. The tests share no fields; they depend on
 * each other only through the accounts the service holds, and the code itself needs no order of
 * test runs.
 */
package esac.archive.exsa.cl.ui.test;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidPasswordCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MissingDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UnknownUserCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UserAlreadyExistsCSException;
import esac.archive.exsa.cl.remoting.client.EXSAServiceClient;

import junit.framework.TestCase;

import org.springframework.remoting.RemoteAccessException;

/**
 * These tests run login and registration against the live service. They rely on an account
 * "testuser" already existing, with the password used in testLoginOk.
 */
public class SecurityTest extends TestCase {
	/**
	 * The JUnit 3 constructor hands the name to TestCase, which uses it to pick the test method to
	 * run.
	 */
	public SecurityTest(String sTestName) {
		super(sTestName);
	}	
	
	/**
	 * Passes only if login returns without an exception. UnknownUserCSException also counts as a
	 * failure here.
	 */
	public void testLoginOk() {
		UserTO user = createNewUserTO("testuser", "<password>");
		try {			
			// The return value is ignored, so the test only checks that the call raised no
			// exception.
			EXSAServiceClient.getInstance().doLogin(user); 
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (InvalidPasswordCSException e) {
			assertTrue("Invalid Password: " + e.getMessage(), false);
		} catch (UnknownUserCSException e) {
			// This failure uses the same "Invalid Password" text as the catch above, so the
			// message alone does not show which of the two exceptions was thrown.
			assertTrue("Invalid Password: " + e.getMessage(), false);
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);		
		} catch (RuntimeException e) {				
			assertTrue("Unexpected Error: " + e.getMessage(), false);
		} 
	}
	
	/**
	 * Passes only on InvalidPasswordCSException. A normal return or any other listed exception
	 * fails the test.
	 */
	public void testLoginInvalidPassword() {
		UserTO user = createNewUserTO("testuser", "123458");
		try {			
			EXSAServiceClient.getInstance().doLogin(user); 
			// fail throws AssertionFailedError, which is an Error, so none of the catches below
			// intercepts it, not even RuntimeException. A normal return therefore fails the test.
			fail("Login accepted an invalid password");
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (InvalidPasswordCSException e) {
			// assertTrue with true never throws, so catching this exception ends the test as a
			// pass; the message string is built but not shown.
			assertTrue("Invalid Password: " + e.getMessage(), true);
		}  catch (UnknownUserCSException e) {
			assertTrue("Invalid Password: " + e.getMessage(), false);
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);
		} catch (RuntimeException e) {			
			assertTrue("Unexpected Error: " + e.getMessage(), false);		
		}
	}
	/**
	 * The user name is new on every run, so the account does not exist yet.
	 */
	public void testRegisterOk() {
		// The name is "dummy-user-" followed by the current millisecond clock reading, so each run
		// sends a different user name.
		UserTO user = createNewUserTO("dummy-user-" + System.currentTimeMillis(), "<password>");		
		try {			
			EXSAServiceClient.getInstance().doRegister(user); 
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (InvalidPasswordCSException e) {
			assertTrue("Invalid Password: " + e.getMessage(), false);
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);
		} catch (UserAlreadyExistsCSException e) {			
			// Unlike the login tests, the registration tests catch UserAlreadyExistsCSException
			// and have no catch for UnknownUserCSException, which would fall to the
			// RuntimeException catch only if it is unchecked.
			assertTrue("UserAlreadyExistsCSException: " + e.getMessage(), false);
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);		
		} catch (RuntimeException e) {				
			assertTrue("Unexpected Error: " + e.getMessage(), false);
		} 
	}
	/**
	 * Expects the service to refuse "testuser" because that account already exists, whatever
	 * password is sent. A normal return fails the test.
	 */
	public void testRegisterUserAlreadyExists() {
		UserTO user = createNewUserTO("testuser", "xxxxx");		
		try {			
			// This is the same call as in testRegisterOk; only the expected outcome differs, so
			// these two tests together check both sides of the duplicate-name rule.
			EXSAServiceClient.getInstance().doRegister(user); 
			fail("A second account testuser was registered");
		} catch (ConnectionCSException e) {
			assertTrue("Connection Refused: " + e.getMessage(), false);
		} catch (InvalidDataCSException e) {
			assertTrue("Invalid Data: " + e.getMessage(), false);
		} catch (MissingDataCSException e) {			
			assertTrue("Missing Data: " + e.getMessage(), false);
		} catch (InvalidPasswordCSException e) {
			assertTrue("Invalid Password: " + e.getMessage(), false);
		} catch (RemoteAccessException e) {			
			assertTrue("Remote Access Problem: " + e.getMessage(), false);
		} catch (QueryManagerCommunicationCSException e) {			
			assertTrue("Query Manager Down: " + e.getMessage(), false);
		} catch (UserAlreadyExistsCSException e) {			
			// This is the passing branch. Any exception type not listed and not a RuntimeException
			// would have to be declared by doRegister, because this method has no throws clause.
			assertTrue("UserAlreadyExistsCSException: " + e.getMessage(), true);
		} catch (RemoteServicesCSException e) {			
			assertTrue("Error In the Remote Services: " + e.getMessage(), false);
		} catch (RuntimeException e) {			
			assertTrue("Unexpected Error: " + e.getMessage(), false);		
		}
	}
	
	
	/////////////////////////////////////////////////////////
	//PRIVATE
	/////////////////////////////////////////////////////////
	private UserTO createNewUserTO(String userName, String pwd) {
		// Only the user name and the password vary between calls. Every other field gets the same
		// filler value, so all test accounts carry identical personal and contact details.
		UserTO userSDTO = new UserTO();
		String address1 = "dummy address - 1";
		String address2 = "dummy address - 2";
		String country = "dummyCountry";
		String email = "dummy@dummy.email";
		String fax = "666-666-6666";
		String institute = "dummyInstitute";
		String name = "dummyUser0";
		// The password and user name are copied unchanged from the arguments, with no check for
		// null or empty values, so whatever the caller passes reaches the service as is.
		String password = pwd;
		String phoneNumber = "6666-666-666";
		String state = "dummyState";
		String surname = "dummySurname";
		String town = "dummyTown";
		String username = userName;
		String zipCode = "zzz-777";
		// Each setter fills one field of the new object, and none of them reads another field.
		userSDTO.setAddress1(address1);
		userSDTO.setAddress2(address2);
		userSDTO.setCountry(country);
		userSDTO.setEmail(email);
		userSDTO.setFax(fax);
		userSDTO.setInstitute(institute);
		userSDTO.setName(name);
		userSDTO.setPassword(password);
		userSDTO.setPhoneNumber(phoneNumber);
		userSDTO.setState(state);
		userSDTO.setSurname(surname);
		userSDTO.setTown(town);
		userSDTO.setUserName(username);
		userSDTO.setZipCode(zipCode);
		// Every call builds a fresh UserTO, so no two tests share a user object even when they use
		// the same user name.
		return userSDTO;
	}
	
}
