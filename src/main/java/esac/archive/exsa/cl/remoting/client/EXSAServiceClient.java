/*
 * Builds one Spring HTTP invoker proxy for EXSAService and forwards each interface call to it
 * unchanged. getInstance chooses the address, trims it and builds the client on its first call.
 * After that, the same client is returned even if the property changes. Each do* method passes its
 * arguments to the proxy field and returns what the proxy returns. The exceptions the interface
 * declares pass through as the proxy raises them.
 */
package esac.archive.exsa.cl.remoting.client;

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

import java.util.List;
import java.util.ResourceBundle;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Client of the archive service. The calls go over HTTP (Spring HTTP invoker) to the address in the key
 * "service.url" of the Config bundle, which the system property "service.url" overrides. When the service
 * cannot be reached the calls throw Spring's RemoteAccessException.
 */
public class EXSAServiceClient implements EXSAService {

	/**
	 * One key names both the system property and the Config bundle entry, so the property
	 * overrides the bundle value.
	 */
	private static final String SERVICE_URL = "service.url";

	/**
	 * Set once inside the synchronized getInstance and shared by every caller afterwards.
	 */
	private static EXSAServiceClient instance;

	/**
	 * The proxy that sends each call over HTTP; every delegating method goes through it.
	 */
	private EXSAService service;

	private EXSAServiceClient(String serviceUrl) {
		HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
		factory.setServiceUrl(serviceUrl);
		factory.setServiceInterface(EXSAService.class);
		// Must run after the URL and interface are set and before getObject, because this step
		// builds the proxy that getObject hands back.
		factory.afterPropertiesSet();
		service = (EXSAService) factory.getObject();
	}

	/**
	 * Gets the client, made at the first call with the address set then.
	 */
	public static synchronized EXSAServiceClient getInstance() {
		// The check runs under the class lock, so two threads calling at once cannot both build a
		// client.
		if (instance == null) {
			String url = System.getProperty(SERVICE_URL);
			// A missing property or one of only spaces, e.g. "  ", falls back to the bundle;
			// getString throws MissingResourceException if the key is absent there too.
			if (url == null || url.trim().length() == 0) {
				url = ResourceBundle.getBundle("esac.archive.exsa.cl.ui.resource.Config").getString(SERVICE_URL);
			}
			// Trimming applies to either source, so spaces around the address in the property or
			// the bundle are dropped before the proxy sees it.
			instance = new EXSAServiceClient(url.trim());
		}
		return instance;
	}

	public UserTO doLogin(UserTO user) throws ConnectionCSException, InvalidDataCSException,
			MissingDataCSException, InvalidPasswordCSException, UnknownUserCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException {
		return service.doLogin(user);
	}

	public UserTO doRegister(UserTO user) throws ConnectionCSException, InvalidDataCSException,
			MissingDataCSException, InvalidPasswordCSException, UserAlreadyExistsCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException {
		return service.doRegister(user);
	}

	public ResultBean doExecuteQuery(QueryBean query, QueryLogTO queryLog) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException {
		return service.doExecuteQuery(query, queryLog);
	}

	public List doExecuteQueryList(QueryBean query, List targets, QueryLogTO queryLog)
			throws ConnectionCSException, InvalidDataCSException, MissingDataCSException, EmptyResultCSException,
			DataBaseCSException, QueryManagerCommunicationCSException, EmptyTargetListCSException,
			RemoteServicesCSException {
		// The targets list is sent as given; its order sets the order of the per-target results,
		// as the interface documents.
		return service.doExecuteQueryList(query, targets, queryLog);
	}

	public void doInsertAccessLog(AccessLogTO accessLog) throws DataBaseCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException {
		service.doInsertAccessLog(accessLog);
	}

	public void doInsertQueryLog(QueryLogTO queryLog) throws DataBaseCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException {
		service.doInsertQueryLog(queryLog);
	}

	public String doRetrieveData(RetrievalBean retrievalBean) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			SDDCommunicationCSException, MaxResultsExceededCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException {
		return service.doRetrieveData(retrievalBean);
	}

	public List doRetrievePostcards(RetrievalBean retrievalBean) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			SDDCommunicationCSException, MaxResultsExceededCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException {
		return service.doRetrievePostcards(retrievalBean);
	}

	public String doShoppingBasketCheckOut(RetrievalBean retrievalBean) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			SDDCommunicationCSException, MaxResultsExceededCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException {
		return service.doShoppingBasketCheckOut(retrievalBean);
	}

	public Coordinates2D doResolveTarget(String targetName, String service) throws ConnectionCSException,
			InvalidDataCSException, EmptyResultCSException {
		// The parameter service hides the field of the same name, so the proxy has to be reached
		// through this.service here.
		return this.service.doResolveTarget(targetName, service);
	}
}
