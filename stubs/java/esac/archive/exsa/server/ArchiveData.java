/*
 * Stand-in for the archive server, which cannot be had: the data of the archive, read from CSV files.
 */
package esac.archive.exsa.server;

import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.exsa.common.model.transferobjects.CmaExposureTO;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.GspcExposureTO;
import esac.archive.exsa.common.model.transferobjects.MepcExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.model.transferobjects.TgspExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of the archive and their join. Each entity of EXSAModel is read from "&lt;entity&gt;.csv" (lower
 * case), whose header names the attributes; the first column is the key. Values are typed by the literal type of
 * the model attribute, or by their look where the model has no such attribute. Lines starting with "#" are
 * comments. Cells hold no commas.
 */
class ArchiveData {

	private static final String[] ENTITIES = { "OBSERVATION", "EXPOSURE", "INSTRUMENT", "CMAEXPOSURE",
			"GSPCEXPOSURE", "MEPCEXPOSURE", "TGSPEXPOSURE", "FOV", "PRODUCT", "PRODUCT_TYPE" };

	/** Entities joined to an exposure by its key: the instrument details, then the field of view. */
	private static final String[] EXPOSURE_DETAILS = { "CMAEXPOSURE", "GSPCEXPOSURE", "MEPCEXPOSURE",
			"TGSPEXPOSURE", "FOV" };

	/** Key column of each entity. */
	private final Map keys = new HashMap();

	/**
	 * The left join observation - exposure (instrument, details, FOV) - product (product type): one map per row,
	 * from "ENTITY.ATTRIBUTE" to the value.
	 */
	final List rows = new ArrayList();

	/** The users (maps of raw text by column), the name table and the product rows. */
	final List users;
	final List names;

	ArchiveData(File dir) throws IOException {
		Map tables = new HashMap();
		for (int i = 0; i < ENTITIES.length; i++) {
			tables.put(ENTITIES[i], read(new File(dir, ENTITIES[i].toLowerCase() + ".csv"), ENTITIES[i]));
		}
		users = read(new File(dir, "users.csv"), null);
		names = read(new File(dir, "names.csv"), "");
		Map instruments = index(tables, "INSTRUMENT", "INSTRUMENT_OID");
		Map productTypes = index(tables, "PRODUCT_TYPE", "PRODUCT_TYPE_OID");
		Map exposures = group(tables, "EXPOSURE", "OBSERVATION_OID");
		Map products = group(tables, "PRODUCT", "EXPOSURE_OID");
		Map details = new HashMap();
		for (int i = 0; i < EXPOSURE_DETAILS.length; i++) {
			details.put(EXPOSURE_DETAILS[i], index(tables, EXPOSURE_DETAILS[i], "EXPOSURE_OID"));
		}
		for (Iterator o = ((List) tables.get("OBSERVATION")).iterator(); o.hasNext();) {
			Map observation = prefixed("OBSERVATION", (Map) o.next());
			List obsExposures = (List) exposures.get(observation.get("OBSERVATION.OBSERVATION_OID"));
			if (obsExposures == null) {
				rows.add(observation);
				continue;
			}
			for (Iterator e = obsExposures.iterator(); e.hasNext();) {
				Map exposure = (Map) e.next();
				Map row = new HashMap(observation);
				row.putAll(prefixed("EXPOSURE", exposure));
				putJoined(row, "INSTRUMENT", instruments, exposure.get("INSTRUMENT_OID"));
				for (int i = 0; i < EXPOSURE_DETAILS.length; i++) {
					putJoined(row, EXPOSURE_DETAILS[i], (Map) details.get(EXPOSURE_DETAILS[i]),
							exposure.get("EXPOSURE_OID"));
				}
				List expProducts = (List) products.get(exposure.get("EXPOSURE_OID"));
				if (expProducts == null) {
					rows.add(row);
					continue;
				}
				for (Iterator p = expProducts.iterator(); p.hasNext();) {
					Map product = (Map) p.next();
					Map productRow = new HashMap(row);
					productRow.putAll(prefixed("PRODUCT", product));
					putJoined(productRow, "PRODUCT_TYPE", productTypes, product.get("PRODUCT_TYPE_OID"));
					rows.add(productRow);
				}
			}
		}
	}

	/**
	 * Key column of the entity, for example "OBSERVATION.OBSERVATION_OID"; null for an unknown entity.
	 */
	String keyOf(String entity) {
		return (String) keys.get(entity);
	}

	/**
	 * Reads a CSV file.
	 * @param entity the entity whose model attributes type the values, "" to type them by their look only,
	 * null to keep them as text.
	 * @return one map per line, from column name to value; empty cells are left out.
	 */
	private List read(File file, String entity) throws IOException {
		List result = new ArrayList();
		String[] header = null;
		for (Iterator it = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).iterator(); it.hasNext();) {
			String line = (String) it.next();
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split(",", -1);
			if (header == null) {
				header = cells;
				if (entity != null && entity.length() > 0) {
					keys.put(entity, entity + "." + header[0]);
				}
				continue;
			}
			Map row = new LinkedHashMap();
			for (int i = 0; i < header.length && i < cells.length; i++) {
				if (cells[i].length() > 0) {
					row.put(header[i], entity == null ? cells[i] : parse(cells[i], type(entity, header[i])));
				}
			}
			result.add(row);
		}
		return result;
	}

	/**
	 * Literal type of the model attribute, null when the model has none.
	 */
	private static LiteralType type(String entity, String attribute) {
		try {
			Object modelEntity = EXSAModel.class.getField(entity).get(EXSAModel.getInstance());
			return ((Attribute) modelEntity.getClass().getField(attribute).get(modelEntity)).getLiteralType();
		} catch (Exception e) {
			return null;
		}
	}

	private static Object parse(String text, LiteralType type) {
		if (type == null) {
			type = text.matches("-?\\d+") ? LiteralType.INTEGER : text.matches("-?\\d*\\.\\d+") ? LiteralType.DOUBLE
					: text.matches("true|false") ? LiteralType.BOOLEAN
							: text.matches("\\d{4}-\\d\\d-\\d\\d.*") ? LiteralType.DATE : LiteralType.STRING;
		}
		try {
			if (LiteralType.INTEGER.equals(type)) {
				return Integer.valueOf(text);
			} else if (LiteralType.DOUBLE.equals(type)) {
				return new BigDecimal(text);
			} else if (LiteralType.BOOLEAN.equals(type)) {
				return Boolean.valueOf(text);
			} else if (LiteralType.DATE.equals(type)) {
				return QueryEvaluator.parseDate(text);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad value " + text + " for " + type, e);
		}
		return text;
	}

	private static Map index(Map tables, String entity, String column) {
		Map result = new HashMap();
		for (Iterator it = ((List) tables.get(entity)).iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			result.put(row.get(column), row);
		}
		return result;
	}

	private static Map group(Map tables, String entity, String column) {
		Map result = new HashMap();
		for (Iterator it = ((List) tables.get(entity)).iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			List list = (List) result.get(row.get(column));
			if (list == null) {
				list = new ArrayList();
				result.put(row.get(column), list);
			}
			list.add(row);
		}
		return result;
	}

	private static Map prefixed(String entity, Map row) {
		Map result = new HashMap();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			result.put(entity + "." + entry.getKey(), entry.getValue());
		}
		return result;
	}

	private static void putJoined(Map row, String entity, Map index, Object key) {
		Map joined = (Map) index.get(key);
		if (joined != null) {
			row.putAll(prefixed(entity, joined));
		}
	}

	/**
	 * The transfer object of the entity for a joined row: an exposure carries its observation, a product its
	 * exposure; an exposure is of the class of its instrument.
	 * @return null for an entity that is not selectable.
	 */
	static IResultBeanItem toTransferObject(String entity, Map row) {
		if ("OBSERVATION".equals(entity)) {
			return observation(row);
		} else if ("PRODUCT".equals(entity)) {
			ProductTO product = new ProductTO();
			fill(product, row, "PRODUCT.");
			product.setProductId((Integer) row.get("PRODUCT.PRODUCT_OID"));
			product.setProductType((String) row.get("PRODUCT_TYPE.SHORT_DESCRIPTION"));
			product.setExposure(exposure(row));
			return product;
		} else if (entity.endsWith("EXPOSURE")) {
			return exposure(row);
		}
		return null;
	}

	private static ObservationTO observation(Map row) {
		ObservationTO observation = new ObservationTO();
		fill(observation, row, "OBSERVATION.");
		return observation;
	}

	private static ExposureTO exposure(Map row) {
		String instrument = String.valueOf(row.get("INSTRUMENT.INSTRUMENT_NAME"));
		ExposureTO exposure = instrument.startsWith("CMA") ? new CmaExposureTO()
				: "GSPC".equals(instrument) ? new GspcExposureTO() : "ME".equals(instrument) ? new MepcExposureTO()
						: "TGS".equals(instrument) ? new TgspExposureTO() : new ExposureTO();
		fill(exposure, row, "EXPOSURE.");
		fill(exposure, row, "INSTRUMENT.");
		for (int i = 0; i < EXPOSURE_DETAILS.length - 1; i++) { // not the FOV
			fill(exposure, row, EXPOSURE_DETAILS[i] + ".");
		}
		exposure.setExposureId((Integer) row.get("EXPOSURE.EXPOSURE_OID"));
		exposure.setObservation(observation(row));
		return exposure;
	}

	/**
	 * Sets each value of the row under the prefix through the setter of the same name (SEQUENCE_NUMBER:
	 * setSequenceNumber), converting it to the type of the setter. Values without a setter are left out.
	 */
	static void fill(Object bean, Map row, String prefix) {
		Method[] methods = bean.getClass().getMethods();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String column = (String) entry.getKey();
			if (!column.startsWith(prefix)) {
				continue;
			}
			StringBuffer setter = new StringBuffer("set");
			String[] words = column.substring(prefix.length()).toLowerCase().split("_");
			for (int i = 0; i < words.length; i++) {
				setter.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
			}
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(setter.toString()) && methods[i].getParameterTypes().length == 1) {
					try {
						methods[i].invoke(bean, new Object[] { convert(entry.getValue(), methods[i].getParameterTypes()[0]) });
					} catch (Exception e) {
						throw new IllegalStateException("Cannot set " + column, e);
					}
				}
			}
		}
	}

	private static Object convert(Object value, Class type) {
		if (value == null || type.isInstance(value)) {
			return value;
		} else if (type == String.class) {
			return value.toString();
		} else if (type == Integer.class) {
			return Integer.valueOf(new BigDecimal(value.toString()).intValue());
		} else if (type == BigDecimal.class) {
			return new BigDecimal(value.toString());
		}
		throw new IllegalArgumentException("Cannot convert " + value + " to " + type);
	}
}
