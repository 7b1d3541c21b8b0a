/*
 * Tests ActionHandler's archive jobs end to end: login, registration, paged criteria search, cone
 * search, target lists, name resolution, tar retrieval, postcards, basket checkout and combo
 * lists. Each test builds its request with the private helpers at the bottom, runs one
 * ActionHandler call and checks the answer against known data, reading observations through
 * sequenceNumbers and archives through tarEntries. Expected failures are matched by the property
 * key of the UIArchiveException thrown. register creates user jdoe and then expects a second
 * registration to fail, so the server must not know that user when the test starts.
 */
package esac.archive.exsa.cl.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.model.exceptions.TargetResolvingCSException;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetCoordinatesItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetNameItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetResultBean;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.exsa.cl.ui.model.QueryBeanWrapper;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.ResultViewSignatureType;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.io.InputStream;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The jobs that reach the archive, run through ActionHandler against the stand-in server and its data set.
 */
public class ActionHandlerTest {

	/**
	 * The model singleton supplies the entity and attribute descriptors every query here is built
	 * from.
	 */
	private static final EXSAModel MODEL = EXSAModel.getInstance();

	@Test
	public void logIn() throws Exception {
		assertEquals("testuser@example.org", ActionHandler.doLoginUser(user("testuser", "<password>")).getEmail());
		// A wrong password must fail with the invalid.pwd key, not return a user.
		assertFails("invalid.pwd", "login", user("testuser", "wrong1"));
	}

	@Test
	public void register() throws Exception {
		UserTO user = user("jdoe", "secret1");
		user.setEmail("jdoe@example.org");
		assertEquals("jdoe", ActionHandler.doRegisterUser(user).getUserName());
		// The new account must accept a login with the credentials just registered.
		assertEquals("jdoe@example.org", ActionHandler.doLoginUser(user("jdoe", "secret1")).getEmail());
		assertFails("user.already.exists", "register", user);
	}

	@Test
	public void searchByCriteria() throws Exception {
		// Instrument CMA1, start on or after 1984-01-01 given as a string, end on or before the
		// last second of 1984 given as a Date, four per page.
		QueryBean query = observations(new Conjunction(new Condition[] {
				QueryBeanFactory.createInstrumentConstraint("CMA1"),
				QueryBeanFactory.createCondition(new AttributeItem(MODEL.OBSERVATION.START_DATE), ComparisonType.GE, "1984-01-01"),
				QueryBeanFactory.createCondition(new AttributeItem(MODEL.OBSERVATION.END_DATE), ComparisonType.LE,
						Date.from(Instant.parse("1984-12-31T23:59:59Z"))) }), 4);
		ResultBean page1 = ActionHandler.doExecuteQuery(query, null);
		// The count covers all pages: six matches at four per page leave two for page 2, checked
		// below.
		assertEquals(Integer.valueOf(6), page1.getPaginationRB().getCountItems());
		assertEquals(Arrays.asList(new Integer[] { 1400, 7, 1101, 1024 }), sequenceNumbers(page1));
		query.setPaginationQB(new PaginationQB(2, 4));
		assertEquals(Arrays.asList(new Integer[] { 100, 15 }), sequenceNumbers(ActionHandler.doExecuteQuery(query, null)));
	}

	@Test
	public void searchInCircle() throws Exception {
		// Cone centred at RA 19.5 h (292.5 degrees), Dec +35.9 degrees, radius 4 degrees.
		Circle cone = new Circle(equatorial(19.5, 35.9), new Angle(4, AngleUnit.DEGREES));
		ResultBean result = ActionHandler.doExecuteQuery(observations(new GeometricalCondition(cone,
				GeometricalOperator.CONTAINS, new EntityItem(MODEL.OBSERVATION)), 25), null);
		// Compared as sets, so only membership is checked, not the start-date order.
		assertEquals(new HashSet(Arrays.asList(new Integer[] { 1101, 1102, 1103, 1104, 1105 })),
				new HashSet(sequenceNumbers(result)));
	}

	@Test
	public void targetList() throws Exception {
		// Three targets: a position with a 3 degree radius, and two names with 1 degree radii, the
		// last of which cannot be resolved.
		List targets = Arrays.asList(new Object[] {
				new QueryTargetCoordinatesItem(equatorial(18, 30), new Angle(3, AngleUnit.DEGREES), "18 30"),
				new QueryTargetNameItem("WR 1", new Angle(1, AngleUnit.DEGREES), "WR 1"),
				new QueryTargetNameItem("WR 0", new Angle(1, AngleUnit.DEGREES), "WR 0") });
		// The base query has no filter and a page of 25; one result comes back per target, in
		// target order.
		List results = ActionHandler.doExecuteQueryList(new QueryBeanWrapper(observations(null, 25), targets), null);
		assertEquals(3, results.size());
		assertEquals(Arrays.asList(new Integer[] { 1200 }), sequenceNumbers((ResultBean) ((QueryTargetResultBean) results.get(0)).getResultBean()));
		assertEquals(Arrays.asList(new Integer[] { 777 }), sequenceNumbers((ResultBean) ((QueryTargetResultBean) results.get(1)).getResultBean()));
		assertNotNull(((QueryTargetResultBean) results.get(1)).getFinalQueryBean());
		// An unresolvable name is reported in its own result, so the other targets are still
		// answered.
		assertTrue(((QueryTargetResultBean) results.get(2)).getException() instanceof TargetResolvingCSException);
	}

	@Test
	public void resolveTarget() throws Exception {
		EquatorialCoordinates m31 = (EquatorialCoordinates) ActionHandler.doResolveTarget("M31", "SN");
		// RA is converted to hours whatever unit it comes back in: value times the factor from its
		// unit to HOURS, within 1e-4 h.
		assertEquals(0.7123, m31.getRa().getValue() * AngleUnit.convert(m31.getRa().getUnit(), AngleUnit.HOURS), 1e-4);
		assertEquals(41.269, m31.getDec().getValue(), 1e-3);
		assertEquals(1, m31.getEpoch());
		try {
			ActionHandler.doResolveTarget("No Such Star", "SN");
			fail();
		} catch (UIArchiveException e) {
			// An unknown name fails with this property key rather than giving an empty result.
			assertEquals("nameresolver.emtpy.result", e.getAssociatedProperty());
		}
	}

	@Test
	public void retrieveData() throws Exception {
		// The expected file names come from querying the products of exposure 6600, up to 25 of
		// them.
		ResultBean products = ActionHandler.doExecuteQuery(QueryBeanFactory.createSubQuery(
				new ResultViewSignature(ResultViewSignatureType.EXPOSURE_PRODUCTS, Integer.valueOf(6600)), Integer.valueOf(25)), null);
		Set expected = new HashSet();
		for (Iterator it = products.getResultBeanItems().iterator(); it.hasNext();) {
			expected.add(((ProductTO) it.next()).getNewName());
		}
		String url = ActionHandler.doRetrieveData(retrieval(new String[] { "exposure", ExsaUtils.formatInteger(Integer.valueOf(6600)) }));
		// The archive at the returned URL must hold exactly those names, no more and no fewer.
		assertEquals(expected, tarEntries(new URL(url)));
	}

	@Test
	public void postcards() throws Exception {
		List postcards = ActionHandler.doRetrievePostcards(RetrievalBeanFactory.createPostcardRetrievalBean("exposure", "6600"));
		assertEquals(3, postcards.size());
		for (Iterator it = postcards.iterator(); it.hasNext();) {
			// ImageIO.read returns null when no reader can decode the stream, so each postcard
			// must be a readable image.
			assertNotNull(ImageIO.read((URL) it.next()));
		}
	}

	@Test
	public void checkout() throws Exception {
		String id = ActionHandler.doShoppingBasketCheckOut(retrieval(new String[] { "observation", "0100", "exposure",
				"3378", "product", "21630" }));
		// The id is used as the failure message and must be all digits.
		assertTrue(id, id.matches("\\d+"));
	}

	@Test
	public void comboData() throws Exception {
		// Each combo list starts with All, followed by the values found for the attribute.
		assertEquals(Arrays.asList(new Object[] { "All", "CAL", "EXG", "GO" }), Arrays.asList(ActionHandler.doRetrieveComboData(
				QueryBeanFactory.createQueryBeanToGetDataCombo(MODEL.OBSERVATION.PROPOSAL_TYPE, null), "test_proposal_types")));
		assertEquals(Arrays.asList(new Object[] { "All", "3000 (thin) lexan", "Al/P", "boron" }), Arrays.asList(ActionHandler
				.doRetrieveComboData(QueryBeanFactory.createQueryBeanToGetAttrListAssociatedToInstrument("CMA1",
						MODEL.INSTRUMENT.INSTRUMENT_MODE), "test_cma1_modes")));
	}

	private static UserTO user(String name, String password) {
		UserTO user = new UserTO();
		user.setUserName(name);
		user.setPassword(password);
		return user;
	}

	/**
	 * job "login" logs in and any other value registers.
	 */
	private static void assertFails(String key, String job, UserTO user) throws Exception {
		try {
			if ("login".equals(job)) {
				ActionHandler.doLoginUser(user);
			} else {
				ActionHandler.doRegisterUser(user);
			}
			// fail throws an AssertionError, which the catch below does not take, so a job that
			// succeeds makes the test fail.
			fail(job + " should fail with " + key);
		} catch (UIArchiveException e) {
			assertEquals(key, e.getAssociatedProperty());
		}
	}

	/**
	 * The observations meeting the condition, by start date, first page.
	 */
	private static QueryBean observations(Condition condition, int pageSize) {
		QueryBean query = new QueryBean();
		query.setSelectionItems(new SelectionItem[] { new EntityItem(MODEL.OBSERVATION) });
		query.setSearchFilter(condition);
		query.setOrderByList(new OrderBy[] { QueryBeanFactory.createOrderByItem(MODEL.OBSERVATION.START_DATE) });
		// Always page 1; tests change the page afterwards through setPaginationQB.
		query.setPaginationQB(new PaginationQB(1, pageSize));
		return query;
	}

	private static EquatorialCoordinates equatorial(double raHours, double decDegrees) {
		return new EquatorialCoordinates(new Angle(raHours, AngleUnit.HOURS), new Angle(decDegrees, AngleUnit.DEGREES));
	}

	private static List sequenceNumbers(ResultBean result) {
		List numbers = new ArrayList();
		for (Iterator it = result.getResultBeanItems().iterator(); it.hasNext();) {
			// Every item must be an ObservationTO; any other item type throws ClassCastException.
			numbers.add(((ObservationTO) it.next()).getSequenceNumber());
		}
		return numbers;
	}

	/**
	 * A request as testuser for the elements given as type, id pairs.
	 */
	private static RetrievalBean retrieval(String[] elements) {
		Set set = new HashSet();
		// Elements come in type, id pairs; an odd-length array throws
		// ArrayIndexOutOfBoundsException at elements[i + 1].
		for (int i = 0; i < elements.length; i += 2) {
			set.add(RetrievalBeanFactory.createRetrievalElement(elements[i], elements[i + 1]));
		}
		// The request is made as testuser in TAR format.
		return new RetrievalBean("testuser", "TAR", set);
	}

	/**
	 * The names of the files in the .tar at the URL.
	 */
	private static Set tarEntries(URL url) throws Exception {
		Set names = new HashSet();
		try (InputStream in = url.openStream()) {
			byte[] tar = in.readAllBytes();
			// Walks the 512-byte tar headers; stops at a header starting with a zero byte, which
			// marks the end of the archive, or when fewer than 512 bytes remain.
			for (int offset = 0; offset + 512 <= tar.length && tar[offset] != 0;) {
				// The name fills the first 100 header bytes, padded with NULs; trim drops trailing
				// ones and replace any left inside.
				names.add(new String(tar, offset, 100, "US-ASCII").trim().replace("\0", ""));
				// The size is 11 octal digits at offset 124, for example 00000001750 is 1000
				// bytes.
				int size = Integer.parseInt(new String(tar, offset + 124, 11, "US-ASCII"), 8);
				// The data is padded to a whole block: a size of 1000 rounds up to 1024, so the
				// next header is 1536 bytes further on.
				offset += 512 + (size + 511) / 512 * 512;
			}
		}
		return names;
	}
}
