/*
 * Stand-in for the archive server, which cannot be had: the archive service the client calls, answered from the
 * data set.
 */
package esac.archive.exsa.server;

import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.QueryLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyTargetListCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidPasswordCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.MissingDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.TargetResolvingCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UnknownUserCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.UserAlreadyExistsCSException;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetCoordinatesItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetNameItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetResultBean;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.remoting.client.EXSAService;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The archive service over the data set. Users are kept in memory, starting from users.csv. Logs, requests and
 * retrieval packages are written to the work folder, where the product files and postcards lie.
 */
class ArchiveService implements EXSAService {

	private static final String[] ELEMENT_TYPES = { "observation", "exposure", "product" };

	private static final String[] ELEMENT_KEYS = { "OBSERVATION.SEQUENCE_NUMBER", "EXPOSURE.EXPOSURE_OID",
			"PRODUCT.PRODUCT_OID" };

	private final ArchiveData data;
	private final File workDir;
	private final String baseUrl;
	private final Map users = new TreeMap();
	private int lastRequest;

	/**
	 * @param baseUrl the address of the server, for example "http://127.0.0.1:8765".
	 */
	ArchiveService(ArchiveData data, File workDir, String baseUrl) {
		this.data = data;
		this.workDir = workDir;
		this.baseUrl = baseUrl;
		String[] packages = new File(workDir, "retrieval").list();
		lastRequest = packages == null ? 0 : packages.length;
		for (Iterator it = data.users.iterator(); it.hasNext();) {
			UserTO user = new UserTO();
			ArchiveData.fill(user, (Map) it.next(), "");
			users.put(user.getUserName(), user);
		}
	}

	public UserTO doLogin(UserTO user) throws MissingDataCSException, InvalidPasswordCSException,
			UnknownUserCSException {
		checkAccount(user);
		UserTO stored;
		synchronized (users) {
			stored = (UserTO) users.get(user.getUserName());
		}
		if (stored == null) {
			throw new UnknownUserCSException("Unknown user " + user.getUserName());
		}
		if (!stored.getPassword().equals(user.getPassword())) {
			throw new InvalidPasswordCSException("Wrong password for " + user.getUserName());
		}
		return stored;
	}

	public UserTO doRegister(UserTO user) throws MissingDataCSException, UserAlreadyExistsCSException {
		checkAccount(user);
		synchronized (users) {
			if (users.containsKey(user.getUserName())) {
				throw new UserAlreadyExistsCSException("User " + user.getUserName() + " already exists");
			}
			users.put(user.getUserName(), user);
		}
		return user;
	}

	private static void checkAccount(UserTO user) throws MissingDataCSException {
		if (user == null || isEmpty(user.getUserName()) || isEmpty(user.getPassword())) {
			throw new MissingDataCSException("User name and password are needed");
		}
	}

	public ResultBean doExecuteQuery(QueryBean query, QueryLogTO queryLog) throws InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException, DataBaseCSException {
		if (query == null) {
			throw new MissingDataCSException("No query");
		}
		logQuery(queryLog, query);
		return QueryEvaluator.execute(data, query);
	}

	/**
	 * Runs the query once per target, within the target's radius around its coordinates or its resolved name.
	 */
	public List doExecuteQueryList(QueryBean query, List targets, QueryLogTO queryLog)
			throws MissingDataCSException, DataBaseCSException, EmptyTargetListCSException {
		if (targets == null || targets.isEmpty()) {
			throw new EmptyTargetListCSException("No targets");
		}
		if (query == null) {
			throw new MissingDataCSException("No query");
		}
		logQuery(queryLog, query);
		List result = new ArrayList();
		for (Iterator it = targets.iterator(); it.hasNext();) {
			QueryTargetItem target = (QueryTargetItem) it.next();
			try {
				Coordinates2D centre;
				if (target instanceof QueryTargetCoordinatesItem) {
					centre = ((QueryTargetCoordinatesItem) target).getCoordinates();
				} else {
					String name = ((QueryTargetNameItem) target).getName();
					try {
						centre = doResolveTarget(name, "SN");
					} catch (EmptyResultCSException e) {
						throw new TargetResolvingCSException("Target " + name + " not resolved");
					}
				}
				GeometricalCondition cone = new GeometricalCondition(new Circle(centre, target.getRadius()),
						GeometricalOperator.CONTAINS, new EntityItem(EXSAModel.getInstance().OBSERVATION));
				QueryBean finalQuery = new QueryBean();
				finalQuery.setSelectionItems(query.getSelectionItems());
				finalQuery.setSearchFilter(query.getSearchFilter() == null ? cone
						: new Conjunction(new Condition[] { query.getSearchFilter(), cone }));
				finalQuery.setOrderByList((OrderBy[]) query.getOrderByList().toArray(new OrderBy[0]));
				finalQuery.setPaginationQB(query.getPaginationQB());
				result.add(new QueryTargetResultBean(target, finalQuery, QueryEvaluator.execute(data, finalQuery)));
			} catch (Exception e) {
				result.add(new QueryTargetResultBean(target, e));
			}
		}
		return result;
	}

	public void doInsertAccessLog(AccessLogTO accessLog) throws DataBaseCSException {
		if (accessLog != null) {
			append("access_log.csv", new Object[] { accessLog.getAccessDate(), accessLog.getHostName(),
					accessLog.getOperatingSystem(), accessLog.getJavaVersion() });
		}
	}

	public void doInsertQueryLog(QueryLogTO queryLog) throws DataBaseCSException {
		if (queryLog != null) {
			append("query_log.csv", new Object[] { queryLog.getQueryDate(), queryLog.getUserName(),
					queryLog.getHostName(), queryLog.getQuery() });
		}
	}

	private void logQuery(QueryLogTO queryLog, QueryBean query) throws DataBaseCSException {
		if (queryLog != null && queryLog.getQuery() == null) {
			queryLog.setQuery(query.toString());
		}
		doInsertQueryLog(queryLog);
	}

	/**
	 * Packs the available product files of the elements in a .tar.
	 * @return its http URL.
	 */
	public String doRetrieveData(RetrievalBean retrievalBean) throws InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException, DataBaseCSException {
		return pack(products(retrievalBean, true), "retrieval_" + nextRequest() + ".tar");
	}

	/**
	 * @return the URLs of the postcards of the products of the elements.
	 */
	public List doRetrievePostcards(RetrievalBean retrievalBean) throws InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException {
		List result = new ArrayList();
		for (Iterator it = products(retrievalBean, false).iterator(); it.hasNext();) {
			Object postcard = ((Map) it.next()).get("PRODUCT.POSTCARD_NEW_NAME");
			if (postcard != null) {
				try {
					result.add(new URL(baseUrl + "/postcards/" + postcard));
				} catch (MalformedURLException e) {
					throw new InvalidDataCSException("Bad postcard name " + postcard);
				}
			}
		}
		if (result.isEmpty()) {
			throw new EmptyResultCSException("No postcards");
		}
		return result;
	}

	/**
	 * Packs the product files of all elements in one .tar and records the request with the user's name.
	 * @return the request id.
	 */
	public String doShoppingBasketCheckOut(RetrievalBean retrievalBean) throws InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException, DataBaseCSException {
		List products = products(retrievalBean, true);
		int id = nextRequest();
		String url = pack(products, "request_" + id + ".tar");
		append("requests.csv", new Object[] { Integer.valueOf(id), new Date(), retrievalBean.getUserName(),
				Integer.valueOf(products.size()), url });
		return String.valueOf(id);
	}

	/**
	 * Looks the name up in the name table, ignoring case and spaces.
	 * @param service "S", "N" or "SN": names known to either resolver.
	 */
	public Coordinates2D doResolveTarget(String targetName, String service) throws InvalidDataCSException,
			EmptyResultCSException {
		if (isEmpty(targetName)) {
			throw new InvalidDataCSException("No target name");
		}
		String key = targetName.replaceAll("\\s", "").toUpperCase();
		for (Iterator it = data.names.iterator(); it.hasNext();) {
			Map name = (Map) it.next();
			String services = String.valueOf(name.get("SERVICE"));
			boolean known = isEmpty(service);
			for (int i = 0; service != null && i < service.length(); i++) {
				known |= services.indexOf(service.charAt(i)) >= 0;
			}
			if (known && key.equals(name.get("NAME").toString().replaceAll("\\s", "").toUpperCase())) {
				EquatorialCoordinates coordinates = new EquatorialCoordinates(
						new Angle(((BigDecimal) name.get("RA_HOURS")).doubleValue(), AngleUnit.HOURS),
						new Angle(((BigDecimal) name.get("DEC_DEG")).doubleValue(), AngleUnit.DEGREES));
				coordinates.setEpoch(1);
				return coordinates;
			}
		}
		throw new EmptyResultCSException("Target " + targetName + " not found");
	}

	/**
	 * The product rows of the elements (observation by sequence number, exposure or product by id), by product id.
	 * @param available true for the available products only.
	 */
	private List products(RetrievalBean retrievalBean, boolean available) throws InvalidDataCSException,
			MissingDataCSException, EmptyResultCSException {
		if (retrievalBean == null || retrievalBean.getRetrievalElementSet() == null
				|| retrievalBean.getRetrievalElementSet().isEmpty()) {
			throw new MissingDataCSException("Nothing to retrieve");
		}
		Map result = new TreeMap();
		for (Iterator it = retrievalBean.getRetrievalElementSet().iterator(); it.hasNext();) {
			Hashtable element = ((RetrievalElement) it.next()).getHashtable();
			String column = null;
			Integer id = null;
			for (int i = 0; i < ELEMENT_TYPES.length; i++) {
				if (element.get(ELEMENT_TYPES[i]) != null) {
					column = ELEMENT_KEYS[i];
					try {
						id = Integer.valueOf(element.get(ELEMENT_TYPES[i]).toString().trim());
					} catch (NumberFormatException e) {
						throw new InvalidDataCSException("Invalid id in " + element);
					}
				}
			}
			if (column == null) {
				throw new InvalidDataCSException("Unknown element " + element);
			}
			for (Iterator rows = data.rows.iterator(); rows.hasNext();) {
				Map row = (Map) rows.next();
				if (id.equals(row.get(column)) && row.get("PRODUCT.PRODUCT_OID") != null
						&& (!available || Boolean.TRUE.equals(row.get("PRODUCT.AVAILABLE")))) {
					result.put(row.get("PRODUCT.PRODUCT_OID"), row);
				}
			}
		}
		if (result.isEmpty()) {
			throw new EmptyResultCSException("No products for " + retrievalBean.getRetrievalElementSet());
		}
		return new ArrayList(result.values());
	}

	private synchronized int nextRequest() {
		return ++lastRequest;
	}

	/**
	 * Writes the product files to a .tar in the retrieval folder.
	 * @return the URL of the .tar.
	 */
	private String pack(List products, String fileName) throws DataBaseCSException {
		List names = new ArrayList();
		for (Iterator it = products.iterator(); it.hasNext();) {
			names.add(((Map) it.next()).get("PRODUCT.NEW_NAME"));
		}
		try {
			ArchiveServer.writeTar(new File(workDir, "retrieval/" + fileName), new File(workDir, "products"), names);
		} catch (IOException e) {
			throw new DataBaseCSException("Cannot pack the products: " + e.getMessage());
		}
		return baseUrl + "/retrieval/" + fileName;
	}

	/**
	 * Appends one line of comma separated values to a file of the work folder; dates in ISO-8601.
	 */
	private synchronized void append(String fileName, Object[] values) throws DataBaseCSException {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			Object value = values[i] instanceof Date ? ((Date) values[i]).toInstant() : values[i];
			line.append(i > 0 ? "," : "").append(value == null ? "" : value.toString().replace(',', ';'));
		}
		try (OutputStream out = new FileOutputStream(new File(workDir, fileName), true)) {
			out.write(line.append('\n').toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new DataBaseCSException("Cannot write " + fileName + ": " + e.getMessage());
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
