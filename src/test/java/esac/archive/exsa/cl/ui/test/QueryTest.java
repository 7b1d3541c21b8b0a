/*
 * Runs JUnit 3 tests that send prepared requests through the EXSAServiceClient singleton and check
 * what comes back. Each query test builds a QueryBean with QueryBeanFactory and hands it to the
 * private executeQuery helper. It then asserts that the returned page holds no more items than the
 * page size in QueryBeanFactory.PAGINATION. The three private helpers turn each caught service
 * exception into a failed assertion with a labelled message, so a remote or data problem is
 * reported as a test failure. Only testResolveTarget and testTargetsFileUploading check something
 * else: resolved coordinates and per-target success counts.
 */
package esac.archive.exsa.cl.ui.test;

import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyTargetListCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MissingDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetResultBean;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.exsa.cl.remoting.client.EXSAServiceClient;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.util.List;

import junit.framework.TestCase;

import org.springframework.remoting.RemoteAccessException;

/**
 * Extends the JUnit 3 TestCase, so each public void method whose name starts with test is run,
 * each on a fresh instance created through the name-taking constructor.
 */
public class QueryTest
    extends TestCase {

  /**
   * Constructor
   * @param stestName the name of the test
   */
  public QueryTest(String stestName) {
    // TestCase keeps this name and later uses it to pick the test method to run by reflection.
    super(stestName);
  }

  /**
   * testEmptyResultObservations
   */
  public void testEmptyResultObservations() {
    // Passes when the service throws EmptyResultCSException; any other exception, checked or
    // unchecked, fails the test with its message.
    QueryBean QueryToPerform = QueryBeanFactory.createEmptyResultObservationsQueryBean();
    ExsaUtils.getLogger().info("Query To perform: " + QueryToPerform);

    try {

      EXSAServiceClient.getInstance().doExecuteQuery(QueryToPerform, null);

    } catch (EmptyResultCSException ex) {
      assertTrue("Emtpy Result: " + ex.getMessage(), true);
    } catch (Exception ex) {
      assertTrue("Unexpected Error: " + ex.getMessage(), false);
    }
  }

  /**
   * testAllObservations
   */
  public void testAllObservations() {
    // The early return fires only if the service itself returns null, because every exception
    // caught in executeQuery fails the test before its final return. The same holds for each null
    // check below.
    QueryBean QueryToPerform = QueryBeanFactory.createAllObservationsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    // A page may be shorter than the configured size but not longer: with a page size of 20, a
    // result of 20 items passes and 21 fails. Each executeQuery-based test below repeats this
    // bound.
    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testAllObservationsDescOrder
   */
  public void testAllObservationsDescOrder() {
    // Differs from testAllObservations only in the factory method that builds the query.
    QueryBean QueryToPerform =
        QueryBeanFactory.createAllObservationsDescOrderQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testAllExposures
   */
  public void testAllExposures() {
    // Same flow and bound as the observation tests, applied to the exposure query from the
    // factory.
    QueryBean QueryToPerform = QueryBeanFactory.createAllExposuresQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);

    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testAllExposuresDescOrder
   */
  public void testAllExposuresDescOrder() {
    QueryBean QueryToPerform = QueryBeanFactory.createAllExposuresDescOrderQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testAllProducts
   */
  public void testAllProducts() {
    // Same flow and bound, applied to the product query from the factory.
    QueryBean QueryToPerform = QueryBeanFactory.createAllProductsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testAllProductsDescOrder
   */
  public void testAllProductsDescOrder() {
    QueryBean QueryToPerform = QueryBeanFactory.createAllProductsDescOrderQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testExposuresPerObservation
   */
  public void testExposuresPerObservation() {
    // Checks only the page-size bound, not which exposures are returned or how they relate to any
    // observation.
    QueryBean QueryToPerform = QueryBeanFactory.createExposuresPerObservationQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testProductsPerExposure
   */
  public void testProductsPerExposure() {
    QueryBean QueryToPerform = QueryBeanFactory.createProductsPerExposureQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testMultiFilterObservations
   */
  public void testMultiFilterObservations() {
    // The factory decides the filters; this test checks only the item count against the page size.
    QueryBean QueryToPerform = QueryBeanFactory.createMultiFilterObservationsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testMultiFilterExposures
   */
  public void testMultiFilterExposures() {
    QueryBean QueryToPerform = QueryBeanFactory.createMultiFilterExposuresQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testMultiFilterProducts
   */
  public void testMultiFilterProducts() {
    QueryBean QueryToPerform = QueryBeanFactory.createMultiFilterProductsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testInstrumentNameFilterObservations
   */
  public void testInstrumentNameFilterObservations() {
    // As with the multi-filter tests, the filter comes from the factory and only the item count is
    // checked.
    QueryBean QueryToPerform = QueryBeanFactory.createInstrumentNameFilterObservationsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testInstrumentNameFilterExposures
   */
  public void testInstrumentNameFilterExposures() {
    QueryBean QueryToPerform = QueryBeanFactory.createInstrumentNameFilterExposuresQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testInstrumentNameFilterProducts
   */
  public void testInstrumentNameFilterProducts(){
    QueryBean QueryToPerform= QueryBeanFactory.createInstrumentNameFilterProductsQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null){
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testObservationsInsideEquatorialCircle
   */
  public void testObservationsInsideEquatorialCircle() {
    // The search region is set by the factory; the test does not verify that returned items lie
    // inside it, only the page-size bound.
    QueryBean QueryToPerform = QueryBeanFactory.createEquatorialCircleQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testExposuresInsideGalacticCircle
   */
  public void testExposuresInsideGalacticCircle() {
    QueryBean QueryToPerform = QueryBeanFactory.createGalacticCircleQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testProductsInsideEclipticBox
   */
  public void testProductsInsideEclipticBox() {
    QueryBean QueryToPerform = QueryBeanFactory.createEclipticBoxQueryBean();
    ResultBean ResultToRun = this.executeQuery(QueryToPerform);
    if (ResultToRun == null) {
      return;
    }

    assertTrue("Invalid number of result items",
               (ResultToRun.getResultBeanItems().size() <= QueryBeanFactory.PAGINATION.getPageSize().
               intValue()));

  }

  /**
   * testResolveTarget
   */
  public void testResolveTarget() {
    // Resolves the name m31 with the service code S; a null result can only come from the resolver
    // itself, since the helper fails the test on every caught exception.
    Coordinates2D coords = this.executeResolveTarget("m31", "S");
    if (coords == null) {
      return;
    }
    // Checks only lower bounds, strictly: longitude must exceed 0.66 and latitude must exceed
    // 40.9. A latitude of exactly 40.9 fails.
    assertTrue("Invalid Ra:",
               (coords.getLongitude().getValue() > 0.66));
    assertTrue("Invalid Dec:",
               (coords.getLatitude().getValue() > 40.9));
  }

  /**
   * testTargetsFileUploading
   */
  public void testTargetsFileUploading() {
    // Runs one query against a whole target list; each entry of the returned list is cast to
    // QueryTargetResultBean below, so an entry of any other type would throw ClassCastException.
    QueryBean QueryToPerform = QueryBeanFactory.createAllObservationsQueryBean();
    List result = this.executeQueryList(QueryToPerform,
        QueryBeanFactory.createTargetList());

    QueryTargetResultBean resultItem = null;
    int countOk = 0;
    int countError = 0;
    // An entry counts as a success when its result bean is a ResultBean; instanceof is false for
    // null, so a target with no result bean counts as an error.
    for(int i=0;i<result.size();i++){
      resultItem = (QueryTargetResultBean) result.get(i);
      if(resultItem.getResultBean() instanceof ResultBean){
        countOk++;
      }
      else{
        countError++;
      }
    }

    System.out.println("OK -->" + countOk + "; Error -->" + countError);
    // Passes only for exactly 3 successes and 8 errors, so the list must hold 11 entries; for
    // example, 3 and 9 fails.
    assertTrue("Invalid Resul:",
               (countOk == 3 && countError == 8));

  }

  /**
   * executeQuery
   * @param query QueryBean
   * @return ResultBean
   */
  private ResultBean executeQuery(QueryBean query) {

    // Prints the query, then calls the service. Each known failure type is mapped to a failed
    // assertion named after its kind; assertTrue with false throws AssertionFailedError, so no
    // catch branch falls through to the return.
    System.out.println("Query To perform: " + query);

    try {

      return EXSAServiceClient.getInstance().doExecuteQuery(query, null);

    } catch (ConnectionCSException ex) {
      assertTrue("Connection Refused: " + ex.getMessage(), false);
    } catch (InvalidDataCSException ex) {
      assertTrue("Invalid Data: " + ex.getMessage(), false);
    } catch (MissingDataCSException ex) {
      assertTrue("Missing Data: " + ex.getMessage(), false);
    } catch (EmptyResultCSException ex) {
      assertTrue("Emtpy Result: " + ex.getMessage(), false);
    } catch (DataBaseCSException ex) {
      assertTrue("Data Base Exception: " + ex.getMessage(), false);
    } catch (RemoteAccessException ex) {
      assertTrue("Remote Access Problem: " + ex.getMessage(), false);
    } catch (QueryManagerCommunicationCSException ex) {
      assertTrue("Query Manager Down: " + ex.getMessage(), false);
    } catch (RemoteServicesCSException ex) {
      assertTrue("Error In the Remote Services: " + ex.getMessage(), false);
    } catch (RuntimeException ex) {
      // RemoteAccessException is itself a RuntimeException, so it must be caught before this
      // branch. Moving this catch above it would make the more specific catch unreachable, and the
      // code would not compile.
      assertTrue("Unexpected Error: " + ex.getMessage(), false);
    }

    // Reached only when no exception was thrown and the call did not return, which cannot happen.
    // The compiler still needs it because it cannot see that the assertions always throw.
    return null;

  }

  /**
   * executeQueryList
   * @param query QueryBean
   * @return List
   */
  private List executeQueryList(QueryBean query,List targets) {

    // Maps the same exception types as executeQuery, plus EmptyTargetListCSException. It ends with
    // a catch of Exception, so any other checked exception from the list call also becomes a
    // failure.
    try {

      return EXSAServiceClient.getInstance().doExecuteQueryList(query, targets,null);

    } catch (ConnectionCSException ex) {
      assertTrue("Connection Refused: " + ex.getMessage(), false);
    } catch (InvalidDataCSException ex) {
      assertTrue("Invalid Data: " + ex.getMessage(), false);
    } catch (MissingDataCSException ex) {
      assertTrue("Missing Data: " + ex.getMessage(), false);
    } catch (EmptyResultCSException ex) {
      assertTrue("Emtpy Result: " + ex.getMessage(), false);
    } catch (DataBaseCSException ex) {
      assertTrue("Data Base Exception: " + ex.getMessage(), false);
    } catch (RemoteAccessException ex) {
      assertTrue("Remote Access Problem: " + ex.getMessage(), false);
    } catch (QueryManagerCommunicationCSException ex) {
      assertTrue("Query Manager Down: " + ex.getMessage(), false);
    } catch (EmptyTargetListCSException ex) {
      assertTrue("Empty Target List: " + ex.getMessage(), false);
    } catch (RemoteServicesCSException ex) {
      assertTrue("Error In the Remote Services: " + ex.getMessage(), false);
    } catch (RuntimeException ex) {
      assertTrue("Unexpected Error: " + ex.getMessage(), false);
    } catch (Exception ex) {
      // Must stay last: as the broadest type it would make every later catch unreachable.
      assertTrue("Exception: " + ex.getMessage(), false);
    }

    return null;

  }

  private Coordinates2D executeResolveTarget(String targetName, String serviceForResolve) {

    // Logs through ExsaUtils instead of standard output. It then maps a shorter set of exception
    // types to failures in the same way as the query helpers.
    ExsaUtils.getLogger().info("Target to resolve: " + targetName);

    try {

      return EXSAServiceClient.getInstance().doResolveTarget(targetName,
          serviceForResolve);

    } catch (ConnectionCSException ex) {
       assertTrue("Connection Refused: " + ex.getMessage(), false);
    } catch (InvalidDataCSException ex) {
       assertTrue("Invalid Data: " + ex.getMessage(), false);
    } catch (EmptyResultCSException ex) {
       assertTrue("Emtpy Result: " + ex.getMessage(), false);
    } catch (RemoteAccessException ex) {
       assertTrue("Remote Access Problem: " + ex.getMessage(), false);
    } catch (RuntimeException ex) {
       assertTrue("Unexpected Error: " + ex.getMessage(), false);
    }

    // Null reaches testResolveTarget only if the resolver returns it, and that test then ends
    // without checking coordinates.
    return null;

  }

}
