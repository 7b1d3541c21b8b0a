/*
 * Stand-in for the archive server, which cannot be had: evaluates the QueryBeans of the client over the joined
 * rows of the data set.
 */
package esac.archive.exsa.server;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.Disjunction;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Box;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.EclipticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GalacticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ScalarTO;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs a query as SQL would over the left join of the data: a selected item matches when some joined row of it
 * satisfies the whole filter. Positions are compared in J2000 equatorial coordinates; B1950 ones are precessed.
 */
class QueryEvaluator {

	/** The layout of java.util.Date.toString(). */
	private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

	/** J2000 equatorial to galactic. */
	private static final double[][] GALACTIC = { { -0.0548755604, -0.8734370902, -0.4838350155 },
			{ 0.4941094279, -0.4448296300, 0.7469822445 }, { -0.8676661490, -0.1980763734, 0.4559837762 } };

	/** J2000 equatorial to B1950 equatorial (the transpose of the precession B1950 to J2000). */
	private static final double[][] B1950 = { { 0.9999256782, 0.0111820610, 0.0048579479 },
			{ -0.0111820611, 0.9999374784, -0.0000271474 }, { -0.0048579477, -0.0000271765, 0.9999881997 } };

	private static final double OBLIQUITY = Math.toRadians(23.4392911);

	/** J2000 equatorial to ecliptic. */
	private static final double[][] ECLIPTIC = { { 1, 0, 0 }, { 0, Math.cos(OBLIQUITY), Math.sin(OBLIQUITY) },
			{ 0, -Math.sin(OBLIQUITY), Math.cos(OBLIQUITY) } };

	private static final double[][] J2000 = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

	/**
	 * Runs the query: the selected entity's transfer objects, or the distinct values of the selected attribute as
	 * ScalarTOs, sorted by the OrderBy list (ties by key), with the page asked for and the total count.
	 * @throws EmptyResultCSException if nothing matches.
	 */
	static ResultBean execute(ArchiveData data, QueryBean query) throws InvalidDataCSException,
			EmptyResultCSException {
		SelectionItem[] selection = query.getSelectionItems();
		if (selection == null || selection.length == 0) {
			throw new InvalidDataCSException("The query selects nothing");
		}
		final List orders = query.getOrderByList();
		List items;
		String entity = null;
		if (selection[0] instanceof AttributeItem) {
			String column = ((AttributeItem) selection[0]).getAttribute().getCompleteName();
			items = new ArrayList();
			for (Iterator it = data.rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				Object value = row.get(column);
				if (value != null && value.toString().trim().length() > 0 && !items.contains(value)
						&& matches(query.getSearchFilter(), row)) {
					items.add(value);
				}
			}
			final boolean descending = !orders.isEmpty() && Boolean.FALSE.equals(((OrderBy) orders.get(0)).getAscOrder());
			Collections.sort(items, new Comparator() {
				public int compare(Object a, Object b) {
					return descending ? ((Comparable) b).compareTo(a) : ((Comparable) a).compareTo(b);
				}
			});
		} else if (selection[0] instanceof EntityItem && ((EntityItem) selection[0]).getEntity() != null
				&& data.keyOf(((EntityItem) selection[0]).getEntity().getName()) != null) {
			entity = ((EntityItem) selection[0]).getEntity().getName();
			final String key = data.keyOf(entity);
			Map selected = new LinkedHashMap();
			for (Iterator it = data.rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				if (row.get(key) != null && !selected.containsKey(row.get(key)) && matches(query.getSearchFilter(), row)) {
					selected.put(row.get(key), row);
				}
			}
			items = new ArrayList(selected.values());
			Collections.sort(items, new Comparator() {
				public int compare(Object a, Object b) {
					for (Iterator it = orders.iterator(); it.hasNext();) {
						OrderBy order = (OrderBy) it.next();
						if (!(order.getItem() instanceof AttributeItem)) {
							continue;
						}
						String column = ((AttributeItem) order.getItem()).getAttribute().getCompleteName();
						int result = compareValues(((Map) a).get(column), ((Map) b).get(column));
						if (result != 0) {
							return Boolean.FALSE.equals(order.getAscOrder()) ? -result : result;
						}
					}
					return compareValues(((Map) a).get(key), ((Map) b).get(key));
				}
			});
		} else {
			throw new InvalidDataCSException("Cannot select " + selection[0]);
		}
		int total = items.size();
		PaginationQB pagination = query.getPaginationQB();
		PaginationRB paginationRB = new PaginationRB(Integer.valueOf(total), Integer.valueOf(1));
		if (pagination != null && pagination.getPageSize() != null && pagination.getPageSize().intValue() > 0) {
			int size = pagination.getPageSize().intValue();
			int page = pagination.getPage() == null ? 1 : Math.max(1, pagination.getPage().intValue());
			items = items.subList(Math.min((page - 1) * size, total), Math.min(page * size, total));
			paginationRB = new PaginationRB(Integer.valueOf(size), Integer.valueOf(page));
		}
		if (items.isEmpty()) {
			throw new EmptyResultCSException("Nothing matches " + query);
		}
		paginationRB.setCountItems(Integer.valueOf(total));
		ResultBean result = new ResultBean();
		result.setPaginationRB(paginationRB);
		for (Iterator it = items.iterator(); it.hasNext();) {
			Object item = it.next();
			IResultBeanItem resultItem = entity == null ? new ScalarTO(item) : ArchiveData.toTransferObject(entity, (Map) item);
			if (resultItem == null) {
				throw new InvalidDataCSException("Cannot select " + entity);
			}
			result.addItem(resultItem);
		}
		return result;
	}

	/**
	 * Whether the joined row satisfies the condition; a null condition holds everywhere.
	 */
	static boolean matches(Condition condition, Map row) throws InvalidDataCSException {
		if (condition == null) {
			return true;
		} else if (condition instanceof Conjunction || condition instanceof Disjunction) {
			boolean and = condition instanceof Conjunction;
			List operands = and ? ((Conjunction) condition).getOperands() : ((Disjunction) condition).getOperands();
			for (Iterator it = operands.iterator(); it.hasNext();) {
				if (matches((Condition) it.next(), row) != and) {
					return !and;
				}
			}
			return and;
		} else if (condition instanceof Comparison) {
			Comparison comparison = (Comparison) condition;
			String operator = comparison.getComparisonType().getName();
			String literal = comparison.getRightOperand().getValue();
			if ("=".equals(operator) && "All".equals(literal)) {
				return true;
			}
			Object value = row.get(comparison.getLeftOperand().getAttribute().getCompleteName());
			if (value == null || literal == null) {
				return false;
			}
			int result = compareValues(value, literalOf(value, literal));
			boolean holds = "=".equals(operator) ? result == 0 : "<>".equals(operator) ? result != 0
					: "<".equals(operator) ? result < 0 : "<=".equals(operator) ? result <= 0
							: ">".equals(operator) ? result > 0 : result >= 0;
			return holds != comparison.isNegated();
		} else if (condition instanceof GeometricalCondition) {
			return matches((GeometricalCondition) condition, row);
		}
		throw new InvalidDataCSException("Unknown condition " + condition);
	}

	/**
	 * CONTAINS: the position of the right-hand entity lies in the shape. OVERLAPS: the field of view of the row
	 * (a circle) meets the shape. A circle without a centre (a target name not resolved) holds everywhere.
	 */
	private static boolean matches(GeometricalCondition condition, Map row) throws InvalidDataCSException {
		String entity = condition.getRightOperand() == null || condition.getRightOperand().getEntity() == null
				? "OBSERVATION" : condition.getRightOperand().getEntity().getName();
		boolean overlaps = condition.getOperator() != null
				&& GeometricalOperator.OVERLAPS.getOperatorId().equalsIgnoreCase(condition.getOperator().getOperatorId());
		double margin = 0;
		if (overlaps) {
			entity = "FOV";
			margin = row.get("FOV.RADIUS_DEG") == null ? 0 : ((BigDecimal) row.get("FOV.RADIUS_DEG")).doubleValue();
		}
		String prefix = row.containsKey(entity + ".RA") ? entity : row.containsKey("EXPOSURE.RA") ? "EXPOSURE" : "OBSERVATION";
		if (row.get(prefix + ".RA") == null || row.get(prefix + ".DEC") == null) {
			return false;
		}
		double[] position = vector(((BigDecimal) row.get(prefix + ".RA")).doubleValue() * 15,
				((BigDecimal) row.get(prefix + ".DEC")).doubleValue());
		if (Integer.valueOf(0).equals(row.get(prefix + ".EPOCH"))) {
			position = multiply(transpose(B1950), position);
		}
		IShape shape = condition.getLeftOperand();
		if (shape instanceof Circle) {
			Circle circle = (Circle) shape;
			if (circle.getCentre() == null) {
				return true;
			}
			double[] centre = multiply(transpose(frame(circle.getCentre())), vector(degrees(circle.getCentre().getLongitude()),
					degrees(circle.getCentre().getLatitude())));
			double cos = centre[0] * position[0] + centre[1] * position[1] + centre[2] * position[2];
			return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) <= degrees(circle.getRadii()) + margin + 1e-9;
		} else if (shape instanceof Box) {
			Box box = (Box) shape;
			double[] p = multiply(frame(box.getSouthWest()), position);
			double lon = (Math.toDegrees(Math.atan2(p[1], p[0])) + 360) % 360;
			double lat = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, p[2]))));
			double lonMargin = margin / Math.max(0.01, Math.cos(Math.toRadians(lat)));
			double west = (degrees(box.getSouthWest().getLongitude()) - lonMargin + 720) % 360;
			double east = (degrees(box.getNorthEast().getLongitude()) + lonMargin + 720) % 360;
			boolean inLon = west <= east ? lon >= west && lon <= east : lon >= west || lon <= east;
			return inLon && lat >= degrees(box.getSouthWest().getLatitude()) - margin
					&& lat <= degrees(box.getNorthEast().getLatitude()) + margin;
		}
		throw new InvalidDataCSException("Unknown shape " + shape);
	}

	/**
	 * The rotation from J2000 equatorial coordinates to the frame of the coordinates.
	 */
	private static double[][] frame(Coordinates2D coordinates) throws InvalidDataCSException {
		if (coordinates instanceof EquatorialCoordinates) {
			return ((EquatorialCoordinates) coordinates).getEpoch() == 0 ? B1950 : J2000;
		} else if (coordinates instanceof GalacticCoordinates) {
			return GALACTIC;
		} else if (coordinates instanceof EclipticCoordinates) {
			return ECLIPTIC;
		}
		throw new InvalidDataCSException("Unknown coordinates " + coordinates);
	}

	private static double degrees(Angle angle) throws InvalidDataCSException {
		if (angle == null || angle.getUnit() == null) {
			throw new InvalidDataCSException("Missing angle");
		}
		return angle.getValue() * AngleUnit.convert(angle.getUnit(), AngleUnit.DEGREES);
	}

	private static double[] vector(double lon, double lat) {
		double a = Math.toRadians(lon);
		double b = Math.toRadians(lat);
		return new double[] { Math.cos(b) * Math.cos(a), Math.cos(b) * Math.sin(a), Math.sin(b) };
	}

	private static double[] multiply(double[][] m, double[] v) {
		double[] result = new double[3];
		for (int i = 0; i < 3; i++) {
			result[i] = m[i][0] * v[0] + m[i][1] * v[1] + m[i][2] * v[2];
		}
		return result;
	}

	private static double[][] transpose(double[][] m) {
		double[][] result = new double[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				result[i][j] = m[j][i];
			}
		}
		return result;
	}

	/**
	 * The literal read as a value of the type of the row value.
	 */
	private static Object literalOf(Object value, String literal) throws InvalidDataCSException {
		try {
			if (value instanceof Number) {
				return new BigDecimal(literal.trim());
			} else if (value instanceof Date) {
				return parseDate(literal);
			} else if (value instanceof Boolean) {
				return Boolean.valueOf(literal.trim());
			}
			return literal;
		} catch (NumberFormatException e) {
			throw new InvalidDataCSException("Invalid number " + literal);
		}
	}

	/**
	 * Compares two values, null first; numbers by value.
	 */
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		} else if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		return ((Comparable) a).compareTo(b);
	}

	/**
	 * Reads a date in the layout of Date.toString() (English names) or in ISO-8601; a date or time without a
	 * zone is taken as UTC.
	 */
	static Date parseDate(String text) throws InvalidDataCSException {
		String value = text.trim();
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(value);
		} catch (ParseException e) {
			// not that layout: try ISO-8601
		}
		if (value.length() == 10) {
			value += "T00:00:00";
		}
		if (!value.matches(".*(Z|[+-]\\d\\d:?\\d\\d)$")) {
			value += "Z";
		}
		try {
			return Date.from(OffsetDateTime.parse(value).toInstant());
		} catch (RuntimeException e) {
			throw new InvalidDataCSException("Invalid date " + text);
		}
	}
}
