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

/**
 * The archive service as the client calls it remotely.
 */
public interface EXSAService {

	/**
	 * Checks the user name and password.
	 * @return the stored user.
	 */
	UserTO doLogin(UserTO user) throws ConnectionCSException, InvalidDataCSException, MissingDataCSException,
			InvalidPasswordCSException, UnknownUserCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException;

	/**
	 * Stores a new user.
	 * @return the stored user.
	 */
	UserTO doRegister(UserTO user) throws ConnectionCSException, InvalidDataCSException, MissingDataCSException,
			InvalidPasswordCSException, UserAlreadyExistsCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException;

	/**
	 * Runs a query.
	 * @param queryLog the log of the query, or null to log nothing.
	 * @return the page of results asked for; never empty.
	 */
	ResultBean doExecuteQuery(QueryBean query, QueryLogTO queryLog) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException;

	/**
	 * Runs a query around each target of a list.
	 * @param targets the QueryTargetItems.
	 * @return one QueryTargetResultBean per target, in the order of the targets.
	 */
	List doExecuteQueryList(QueryBean query, List targets, QueryLogTO queryLog) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			QueryManagerCommunicationCSException, EmptyTargetListCSException, RemoteServicesCSException;

	void doInsertAccessLog(AccessLogTO accessLog) throws DataBaseCSException,
			QueryManagerCommunicationCSException, RemoteServicesCSException;

	void doInsertQueryLog(QueryLogTO queryLog) throws DataBaseCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException;

	/**
	 * Packs the data of the elements.
	 * @return the URL of the package.
	 */
	String doRetrieveData(RetrievalBean retrievalBean) throws ConnectionCSException, InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException, DataBaseCSException, SDDCommunicationCSException,
			MaxResultsExceededCSException, QueryManagerCommunicationCSException, RemoteServicesCSException;

	/**
	 * @return the URLs (java.net.URL) of the postcards of the elements.
	 */
	List doRetrievePostcards(RetrievalBean retrievalBean) throws ConnectionCSException, InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException, DataBaseCSException, SDDCommunicationCSException,
			MaxResultsExceededCSException, QueryManagerCommunicationCSException, RemoteServicesCSException;

	/**
	 * Records a request for the data of the elements of a shopping basket.
	 * @return the identifier of the request.
	 */
	String doShoppingBasketCheckOut(RetrievalBean retrievalBean) throws ConnectionCSException,
			InvalidDataCSException, MissingDataCSException, EmptyResultCSException, DataBaseCSException,
			SDDCommunicationCSException, MaxResultsExceededCSException, QueryManagerCommunicationCSException,
			RemoteServicesCSException;

	/**
	 * Resolves a target name into coordinates.
	 * @param service the name resolver: "S", "N" or "SN".
	 * @return the equatorial coordinates of the target.
	 */
	Coordinates2D doResolveTarget(String targetName, String service) throws ConnectionCSException,
			InvalidDataCSException, EmptyResultCSException;
}
