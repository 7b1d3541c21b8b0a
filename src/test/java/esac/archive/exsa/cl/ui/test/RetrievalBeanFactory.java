/*
 * Builds fixed RetrievalBean requests for tests. Each method fills one Hashtable per requested
 * item with a single identifier key (observation, exposure or product) and a retrievalType of
 * product or postcard. It wraps each table in a RetrievalElement, gathers the elements in a
 * HashSet and passes that set to the RetrievalBean constructor with 0, "junit" and "TAR". Every
 * call creates new objects, so a bean changed by one test does not affect beans from later calls.
 */
package esac.archive.exsa.cl.ui.test;

import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Has only static methods and keeps no state between calls.
 */
public class RetrievalBeanFactory {

  /**
   * createEmptyResultRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createEmptyResultRetrievalBean(){
    // Hashtable throws NullPointerException on a null key or value, so every entry here must be a
    // non-null string.
    Hashtable el1 = new Hashtable();

    el1.put("observation", "11111111");
    el1.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    // The arguments 0, "junit" and "TAR" are the same in every factory method here; only the
    // element set varies.
    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createOneEachRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createOneEachRetrievalBean(){
    // Requests three items at once, one per identifier kind, all with retrievalType product.
    Hashtable el1 = new Hashtable();
    Hashtable el2 = new Hashtable();
    Hashtable el3 = new Hashtable();

    el1.put("observation", "0100");
    el1.put("retrievalType", "product");

    el2.put("exposure", "6600");
    el2.put("retrievalType", "product");

    el3.put("product", "21630");
    el3.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    RetrievalElement element2 = new RetrievalElement(el2);
    RetrievalElement element3 = new RetrievalElement(el3);

    // HashSet keeps no order, so the three elements reach RetrievalBean in no guaranteed sequence.
    Set elements = new HashSet();
    elements.add(element1);
    elements.add(element2);
    elements.add(element3);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createShoppingBasketOneEachRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createShoppingBasketOneEachRetrievalBean(){
    // Builds the same three keys and values as createOneEachRetrievalBean; the two methods return
    // beans with identical content.
    Hashtable el1 = new Hashtable();
    Hashtable el2 = new Hashtable();
    Hashtable el3 = new Hashtable();

    el1.put("observation", "0100");
    el1.put("retrievalType", "product");

    el2.put("exposure", "6600");
    el2.put("retrievalType", "product");

    el3.put("product", "21630");
    el3.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    RetrievalElement element2 = new RetrievalElement(el2);
    RetrievalElement element3 = new RetrievalElement(el3);

    Set elements = new HashSet();
    elements.add(element1);
    elements.add(element2);
    elements.add(element3);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createShoppingBasketObservationRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createShoppingBasketObservationRetrievalBean(){
    // Single-element variant that uses the observation identifier from the three-element beans.
    Hashtable el1 = new Hashtable();

    el1.put("observation", "0100");
    el1.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createShoppingBasketExposureRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createShoppingBasketExposureRetrievalBean(){
    Hashtable el1 = new Hashtable();

    el1.put("exposure", "6600");
    el1.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createShoppingBasketProductRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createShoppingBasketProductRetrievalBean(){
    Hashtable el1 = new Hashtable();

    el1.put("product", "21630");
    el1.put("retrievalType", "product");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createPostcardsExposureRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createPostcardsExposureRetrievalBean(){
    // Uses the same exposure as the shopping-basket exposure bean; the two differ only in
    // retrievalType, which is postcard here.
    Hashtable el1 = new Hashtable();

    el1.put("exposure", "6600");
    el1.put("retrievalType", "postcard");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

  /**
   * createPostcardsProductRetrievalBean
   * @return RetrievalBean
   */
  public static RetrievalBean createPostcardsProductRetrievalBean(){
    // Uses the same product as the shopping-basket product bean, but with retrievalType postcard.
    Hashtable el1 = new Hashtable();

    el1.put("product", "21630");
    el1.put("retrievalType", "postcard");

    RetrievalElement element1 = new RetrievalElement(el1);
    Set elements = new HashSet();
    elements.add(element1);

    return new RetrievalBean(0,
                             "junit", "TAR", elements);

  }

}
