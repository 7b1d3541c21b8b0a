/*
 * Static entry points pass UI requests to the EXSAServiceClient singleton. Each failure from the
 * service layer becomes a UIArchiveException or UIArchiveRuntimeException carrying a message key,
 * and the message and stack are logged before it is rethrown. Most methods follow one pattern: run
 * the call in a try block, store the translated exception in a local, and throw it after the try
 * when the result is null or the local is set. Several lookups first read CacheHandler under a key
 * built by ExsaUtils and store fresh results there. The exposure-details method chains the query,
 * query-log and postcard methods, and the combo method declares no exceptions and falls back to a
 * default.
 */
package esac.archive.exsa.cl.ui.helper;

import com.whirlycott.cache.CacheException;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.QueryLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyTargetListCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidPasswordCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MaxResultsExceededCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MissingDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.SDDCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UnknownUserCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UserAlreadyExistsCSException;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.exsa.cl.remoting.client.EXSAServiceClient;
import esac.archive.exsa.cl.ui.model.QueryBeanWrapper;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.springframework.remoting.RemoteAccessException;

/**
 * Description: Facade class that forwards the UI actions to the EXSA service
 * client, translating its errors into UI exceptions
 */
public class ActionHandler {

	/**
	 * Logs in through the service client and returns the user it sends back. A null reply becomes
	 * an "emtpy.result" error, and each known service failure becomes a UIArchiveException keyed
	 * for the UI. Failures of a type not caught below leave the method as they are, through the
	 * throws Exception clause.
	 */
	public static UserTO doLoginUser(UserTO user) throws Exception {
		UserTO result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to login " + user.getUserName());
			result = EXSAServiceClient.getInstance().doLogin(user);
			if (result == null) {
				ex = new UIArchiveException(null,
						"emtpy.result");
			} else {
				ExsaUtils.getLogger().info(user.getUserName() + " logged in Ok");
			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, "missing.data");
		} catch (InvalidPasswordCSException e) {
			ex = new UIArchiveException(e, "invalid.pwd");
		} catch (UnknownUserCSException e) {
			ex = new UIArchiveException(e, "unknown.user");
		} catch (RemoteAccessException e) {
			// Spring's RemoteAccessException is a runtime exception, so this clause must stay
			// ahead of the RuntimeException clause to be reached; a dropped connection and a
			// failed remoting call both map to "server.down".
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			// Any other runtime failure raised inside the try, such as a NullPointerException, is
			// wrapped as a UIArchiveRuntimeException under "unexpected.server.error".
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		// The result is tested rather than ex; a null result always comes with ex set, either by
		// the null-reply branch or by one of the catch clauses, so the throw never rethrows null.
		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Login error: " + msg);
			// The full stack trace goes only to the debug level, under a label built from the
			// method name and this class, while the error level gets just the resolved message.
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doLogin", ActionHandler.class), ex);
			throw ex;
		}
		return result;
	}

	/**
	 * Same flow as login but through the register call; a UserAlreadyExistsCSException gets its
	 * own "user.already.exists" key, and an unknown user has no clause here.
	 */
	public static UserTO doRegisterUser(UserTO user) throws Exception {
		UserTO result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to register " + user.getUserName());
			result = EXSAServiceClient.getInstance().doRegister(user);
			if (result == null) {
				ex = new UIArchiveException(null,
						"emtpy.result");
			} else {
				ExsaUtils.getLogger().info(user.getUserName() + " registered Ok");
			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, "missing.data");
		} catch (InvalidPasswordCSException e) {
			ex = new UIArchiveException(e, "invalid.pwd");
		} catch (UserAlreadyExistsCSException e) {
			ex = new UIArchiveException(e, "user.already.exists");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Register error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doRegister",
							ActionHandler.class), ex);
			throw ex;
		}
		return result;
	}

	/**
	 * Shared body of the two public single-query methods. With a non-empty keyCache a cached
	 * ResultBean is returned without contacting the service; otherwise the query runs remotely,
	 * optionally with a QueryLogTO, and the result is stored under keyCache when one was given.
	 * With an empty or null keyCache the cache is neither read nor written.
	 */
	private static ResultBean doExecuteQuery(QueryBean query,
											 boolean logQuery,
											 String keyCache, 
											 UserTO user)
			throws Exception {
		ResultBean result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to perform Query " + query.toString());
			// Utils.isEmpty is checked first so the cache is never consulted for a missing key;
			// CacheHandler.get is then called a second time to fetch the value just found.
			if (!Utils.isEmpty(keyCache)
					&& CacheHandler.get(keyCache) != null) {
				ExsaUtils.getLogger().info(
						"Reading from cache " + keyCache);
				result = (ResultBean) CacheHandler.get(keyCache);
			} else {
				// When logQuery is false no log record is built and null is passed to the service;
				// when true the record carries the user's name, or null when user is null.
				QueryLogTO queryLog = 
					(logQuery)
					? Utils.createQueryLogTO((user != null) ? user.getUserName()
							: null)
					: null;
				result = EXSAServiceClient.getInstance()
						.doExecuteQuery(query, queryLog);
				
				// If the service returned null, the size call here throws a NullPointerException,
				// which the RuntimeException clause turns into "unexpected.server.error", and
				// nothing is cached.
				ExsaUtils.getLogger().info(
						"Query performed Ok. Number of results: "
								+ result.getResultBeanItems().size());
				// The put comes after the size call, so only a non-null result that got this far
				// is stored.
				if (!Utils.isEmpty(keyCache)) {
					CacheHandler.put(keyCache, result);
				}

			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, "emtpy.result");
		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, "missing.data");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 
	

		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Query error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doExecuteQuery",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}

	/**
	 * Logged, uncached query: a log record is always built for the user, and the null key bypasses
	 * the cache.
	 */
	public static ResultBean doExecuteQuery(QueryBean query,  UserTO user)
			throws Exception {
		return doExecuteQuery(query, true, null, user);
	}

	/**
	 * Runs one query against the wrapper's target list and returns the service's list as it comes.
	 * A query log for the user is always built and there is no caching. An
	 * EmptyTargetListCSException gets its own "emtpy.target.list" key, and a null list from the
	 * service fails at the size call and reaches the RuntimeException clause.
	 */
	public static List doExecuteQueryList(QueryBeanWrapper queryWrapper, UserTO user)
		throws Exception {
	
		List result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to perform Search Query List associated to the query "
							+ queryWrapper.getQueryBean()
							+ ", with targets: " + queryWrapper.getTargetListSerialized());
			QueryLogTO queryLog = Utils.createQueryLogTO((user != null) ? user.getUserName()
									: null);
			result = EXSAServiceClient.getInstance().doExecuteQueryList
									(queryWrapper.getQueryBean(), 
									queryWrapper.getTargets(), queryLog);
			ExsaUtils.getLogger().info(
					"Query performed Ok. Number of results: "
				+ result.size());

		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, "emtpy.result");
		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (EmptyTargetListCSException e) {
			ex = new UIArchiveException(e, 
					"emtpy.target.list");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 
	

		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Query error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doExecuteQueryList",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}

	
	/**
	 * Unlogged query: logQuery is false and user null, so no QueryLogTO reaches the service, and a
	 * non-empty keyCache turns on the read-through cache of the private method.
	 */
	public static ResultBean doExecuteQueryWithNoLog(
			QueryBean query, String keyCache) throws Exception {
		return doExecuteQuery(query, false, keyCache, null);
	}

	/**
	 * Returns a two-element array: index 0 holds the ResultBean with the exposure's details, index
	 * 1 the list of postcard URLs, or null when none are found. Details come from the cache keyed
	 * by exposure id or from a logged query that is then cached; postcards come from
	 * doRetrievePostcards, which keeps its own cache.
	 */
	public static Object[] doGetExposureDetails(
			ExposureTO exposure, UserTO user) throws Exception {
		ResultBean result = null;
		List postcards = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to get observation details for "
							+ exposure.getExposureId());
			String keyCache = ExsaUtils
					.getKeyCacheForRetrievingExposureDetails(exposure
							.getExposureId());
			if (CacheHandler.get(keyCache) != null) {
				ExsaUtils.getLogger().info(
						"Reading from cache " + keyCache);
				result = (ResultBean) CacheHandler.get(keyCache);
				// A cache hit skips doExecuteQuery, which is where the logged query hands its
				// QueryLogTO to the service, so on a hit the log record is inserted here directly;
				// a failure of that insert fails the whole call.
				doInsertQueryLog(Utils.createQueryLogTO(
								(user != null) ? user.getUserName()
								: null));
			} else {
				QueryBean query = QueryBeanFactory
						.createQueryBeanToGetExposureDetails(exposure);
				// Uses the logged public overload, so its errors arrive already translated and are
				// passed on unchanged by the general catch below.
				result = doExecuteQuery(query, user);
				ExsaUtils.getLogger().info(
						"Exposure details gotten Ok for"
								+ exposure.getExposureId());
				// The details are cached only after the query succeeded, since a failed query
				// throws before this line.
				CacheHandler.put(keyCache, result);
			}
			try {
				postcards = doRetrievePostcards(RetrievalBeanFactory
						.createPostcardRetrievalBean("exposure",
								ExsaUtils.formatInteger(exposure
										.getExposureId())));
			} catch (Exception e) {
				ExsaUtils.getLogger().debug(
						ExsaUtils.getPathMethod("doGetExposureDetails",
								ActionHandler.class), e);
				ExsaUtils.getLogger().error(
						"There are not postcards associated to this exposure");
				// Only a failure whose cause is an EmptyResultCSException is tolerated: postcards
				// stay null and the details are still returned. Any other failure is rethrown into
				// the outer catch, so the whole call fails even when details were found; the error
				// line above is logged in both cases.
				if (e.getCause() instanceof EmptyResultCSException) {
					postcards = null;
				} else {
					throw e;
				}
			}
		} catch (CacheException e) {
			// Covers a CacheException raised directly in this method while reading or writing the
			// details entry, wrapped as a UIArchiveRuntimeException with "cache.error".
			ex = new UIArchiveRuntimeException(e,
					"cache.error");
		} catch (ValidationException e) {
			// Validation errors and all other exceptions, including those already translated by
			// doExecuteQuery and doRetrievePostcards, are kept as they are; this clause has the
			// same effect as the general one after it.
			ex = e;
		} catch (Exception e) {
			ex = e;
		}

		// ex decides here rather than result, because result can be non-null while the postcard
		// step failed.
		if (ex != null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Exposure Details error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doGetExposureDetails",
							ActionHandler.class), ex);
			throw ex;
		}

		return new Object[] { result, postcards };
	}

	/**
	 * Writes an access log record through the service. There is no return value to test, so the
	 * method throws whenever a clause below set ex and returns normally otherwise.
	 */
	public static void doInsertAccessLog(AccessLogTO accessLog)
			throws Exception {
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to write access log " + accessLog.toString());
			EXSAServiceClient.getInstance().doInsertAccessLog(accessLog);
			ExsaUtils.getLogger().info("Access log written Ok");

		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		if (ex != null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Insert Access Log error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doInsertAccessLog",
							ActionHandler.class), ex);
			throw ex;
		}
	}

	/**
	 * Same pattern as the access log, for a QueryLogTO; doGetExposureDetails calls it on a cache
	 * hit.
	 */
	public static void doInsertQueryLog(QueryLogTO queryLog)
			throws Exception {
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to write query log " + queryLog.toString());
			EXSAServiceClient.getInstance().doInsertQueryLog(queryLog);
			ExsaUtils.getLogger().info("Query log written Ok");

		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		if (ex != null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Insert Query Log error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doInsertQueryLog",
							ActionHandler.class), ex);
			throw ex;
		}
	}

	/**
	 * Asks the service to retrieve the data described by the RetrievalBean and returns the string
	 * it sends back. Besides the query errors, SDD communication failures and too many results
	 * have their own keys, "sdd.error" and "max.results.exceeded".
	 */
	public static String doRetrieveData(RetrievalBean retrievalBean)
			throws Exception {
		String result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to retrieve the following data: "
							+ ExsaUtils.getRetrievalBeanToString(retrievalBean));
			result = EXSAServiceClient.getInstance()
					.doRetrieveData(retrievalBean);
			// A null string is recorded in ex without throwing inside the try, so it goes through
			// the same logging and rethrow below as a caught failure.
			if (result == null) {
				ex = new UIArchiveException(null, 
						"emtpy.result");
			} else {
				ExsaUtils.getLogger().info(
						"Data retrieved Ok: " + result);
			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, "emtpy.result");
		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (SDDCommunicationCSException e) {
			ex = new UIArchiveException(e, "sdd.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, 
					"missing.data");
		} catch (MaxResultsExceededCSException e) {
			ex = new UIArchiveException(e, 
					"max.results.exceeded");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		}
		

		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Retrieve Data error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doRetrieveData",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}

	/**
	 * Returns the postcard URLs for the RetrievalBean, read from the cache under a key derived
	 * from the bean, or fetched from the service and then cached. An empty result from the service
	 * is reported under "postcards.missing", and a CacheException from either cache call becomes
	 * "cache.error".
	 */
	public static List doRetrievePostcards(RetrievalBean retrievalBean)
			throws Exception {
		List result = null;
		Exception ex = null;
		ExsaUtils.getLogger().info(
				"About to retrieve postcards "
						+ ExsaUtils.getRetrievalBeanToString(retrievalBean));
		// The key is built before the try, so a failure while building it is not translated and
		// leaves the method as it is.
		String keyCache = ExsaUtils
				.getKeyCacheForRetrievingPostcards(retrievalBean);
		try {

			if (CacheHandler.get(keyCache) != null) {
				ExsaUtils.getLogger().info(
						"Reading from cache " + keyCache);
				result = (List) CacheHandler.get(keyCache);
			} else {
				result = EXSAServiceClient.getInstance().doRetrievePostcards(
						retrievalBean);
				ExsaUtils.getLogger().info(
						result.size() + " postcards retrieved Ok");
				// Each element is cast to URL only to log it; an element of another type raises a
				// ClassCastException, reported as "unexpected.server.error", and the list is then
				// not cached because the put follows the loop.
				for (Iterator it = result.iterator(); it.hasNext();) {
					URL postcard = (URL) it.next();
					ExsaUtils.getLogger().info(postcard);
				}
				CacheHandler.put(keyCache, result);
			}

		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, "postcards.missing");
		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (SDDCommunicationCSException e) {
			ex = new UIArchiveException(e, "sdd.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (CacheException e) {
			ex = new UIArchiveRuntimeException(e,
					"cache.error");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, 
					"missing.data");
		} catch (MaxResultsExceededCSException e) {
			ex = new UIArchiveException(e, 
					"max.results.exceeded");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		// ex decides here; a null list from the service never reaches this point untranslated,
		// because the size call above throws first.
		if (ex != null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Retrieve Postcards error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doRetrievePostcards",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}

	/**
	 * Submits the RetrievalBean as a shopping basket checkout and returns the service's string;
	 * null replies and every failure type are handled with the same keys as in doRetrieveData.
	 */
	public static String doShoppingBasketCheckOut(RetrievalBean retrievalBean)
			throws Exception {
		String result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to check out from Shopping Basket "
							+ ExsaUtils.getRetrievalBeanToString(retrievalBean));
			result = EXSAServiceClient.getInstance().doShoppingBasketCheckOut(
					retrievalBean);
			if (result == null) {
				ex = new UIArchiveException(null, 
						"emtpy.result");
			} else {
				ExsaUtils.getLogger().info(
						"Shopping Basket Checkout Ok: " + result);
			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, "emtpy.result");
		} catch (DataBaseCSException e) {
			ex = new UIArchiveException(e, "data.base.error");
		} catch (SDDCommunicationCSException e) {
			ex = new UIArchiveException(e, "sdd.error");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (QueryManagerCommunicationCSException e) {
			ex = new UIArchiveException(e, 
					"query.manager.down");
		} catch (MissingDataCSException e) {
			ex = new UIArchiveException(e, 
					"missing.data");
		} catch (MaxResultsExceededCSException e) {
			ex = new UIArchiveException(e, 
					"max.results.exceeded");
		} catch (RemoteServicesCSException e) {
			ex = new UIArchiveException(e, 
					"remote.services.error");
		}catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} 

		if (result == null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error(
					"ShoppingBasket Check Out error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doShoppingBasketCheckOut",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}

	/**
	 * Turns a target name into Coordinates2D using the named resolver service, with results cached
	 * under a key built from both the name and the service. A null reply is not cached and is
	 * reported under "nameresolver.emtpy.result", the same key as an EmptyResultCSException.
	 */
	public static Coordinates2D doResolveTarget(String targetName,
											String service)
			throws Exception {
		Coordinates2D result = null;
		Exception ex = null;
		try {
			ExsaUtils.getLogger().info(
					"About to resolve target name for " + targetName + " in "
							+ service);
			String keyCache = ExsaUtils.getKeyCacheForResolvingTarget(
					targetName, service);
			if (CacheHandler.get(keyCache) != null) {
				ExsaUtils.getLogger().info(
						"Reading from cache " + keyCache);
				result = (Coordinates2D) CacheHandler.get(keyCache);
			} else {
				result = EXSAServiceClient.getInstance().doResolveTarget(
						targetName, service);
				if (result != null) {
					ExsaUtils.getLogger().info(
							"Target " + targetName + " resolved Ok");
					CacheHandler.put(keyCache, result);
				} else {
					// Setting ex here without throwing lets the null reply share the logging and
					// rethrow below, which test ex.
					ex = new UIArchiveException(null,
							"nameresolver.emtpy.result");
				}

			}
		} catch (ConnectionCSException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (InvalidDataCSException e) {
			ex = new UIArchiveException(e, "invalid.data");
		} catch (EmptyResultCSException e) {
			ex = new UIArchiveException(e, 
					"nameresolver.emtpy.result");
		} catch (RemoteAccessException e) {
			ex = new UIArchiveException(e, "server.down");
		} catch (RuntimeException e) {
			ex = new UIArchiveRuntimeException(e,
					"unexpected.server.error");
		} catch (CacheException e) {
			ex = new UIArchiveRuntimeException(e,
					"cache.error");
		}

		if (ex != null) {
			String msg = ExsaUtils.getErrorMessage(ex);
			ExsaUtils.getLogger().error("Resolve Target error: " + msg);
			ExsaUtils.getLogger().debug(
					ExsaUtils.getPathMethod("doResolveTarget",
							ActionHandler.class), ex);
			throw ex;
		}

		return result;
	}
	

	/** 
	 * Retrieves the data to be displayed in the UI combos, reading it
	 * from the cache when available and caching it otherwise.
	 * 
	 * @param query QueryBean the query to retrieve the combo data
	 * @param keyCache the cache key for the combo data
	 * @return Object[] the combo data, or the default combo on error
	 */
	public static Object[] doRetrieveComboData(QueryBean query, String keyCache) {		
		Object[] result = null;		
		try {
			// A failed cache read is only logged and falls through to a fresh request, so a broken
			// cache does not fail the call.
			if (CacheHandler.get(keyCache) != null) {
				ExsaUtils.getLogger().info("Reading from cache " + keyCache);
				result = (Object[]) CacheHandler.get(keyCache);
				return result;
			}
		} catch (CacheException e1) {
			ExsaUtils.getLogger().error(
					"Exception reading from cache " + keyCache);
			ExsaUtils.getLogger().debug(
					"Exception reading from cache " + keyCache, e1);					
		}
		try {
			result = ComboDataHandler.getInstance().requestComboData(query);
		} catch (Exception e) {
			ExsaUtils.getLogger().error("Exception retrieving combo data");
			ExsaUtils.getLogger().debug("Exception retrieving combo data", e);
			
			// On a request failure the shared Constants.DEF_COMBO is returned and nothing is
			// cached, so the next call asks the service again.
			return Constants.DEF_COMBO;		
		}
		try {
			// A failure to store is only logged; the fetched data is still returned, and the next
			// call fetches it again.
			CacheHandler.put(keyCache, result);
		} catch (CacheException e1) {
			ExsaUtils.getLogger().error(
					"Exception saving the cache " + keyCache);
			ExsaUtils.getLogger().debug(
					"Exception saving the cache " + keyCache, e1);
			
		}		
		return result;
	}

}
