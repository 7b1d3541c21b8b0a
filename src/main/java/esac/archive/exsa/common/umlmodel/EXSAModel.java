/*
 * Describes the archive's tables as a fixed catalogue of Entity objects, each holding Attribute
 * constants built from the entity name, the column name, a literal type and a display unit. One
 * instance is built when the class loads and is reached only through getInstance, as the
 * constructor is private; every entity is a public final field on it, so callers write paths such
 * as getInstance().OBSERVATION.RA. Each nested entity keeps its table name in a private constant E
 * that it passes both to its super constructor and to each of its attributes, so an attribute and
 * its entity never disagree on the table. Units are plain strings: h for hours, the degree sign,
 * s, c/s, an apostrophe for arcminutes, l/mm, or empty where the value has none.
 */
package esac.archive.exsa.common.umlmodel;

import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.Entity;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;

/**
 * The data model of the archive: its entities and their attributes, as the queries name them.
 * Every entity and attribute is named as its field.
 */
public class EXSAModel {
	/**
	 * The degree sign as a Unicode escape, shared by every angular attribute, so the source text
	 * stays ASCII.
	 */
	private static final String DEGREES = "\u00b0";

	/**
	 * Built in static initialisation, so getInstance needs no locking and always returns this same
	 * object.
	 */
	private static final EXSAModel INSTANCE = new EXSAModel();

	/**
	 * Instance fields, not static ones, so each entity is reached through getInstance(); the
	 * nested classes have package-private constructors, so code outside this package cannot build
	 * more entities.
	 */
	public final Observation OBSERVATION = new Observation();
	public final Exposure EXPOSURE = new Exposure();
	public final CmaExposure CMAEXPOSURE = new CmaExposure();
	public final GspcExposure GSPCEXPOSURE = new GspcExposure();
	public final MepcExposure MEPCEXPOSURE = new MepcExposure();
	public final TgspExposure TGSPEXPOSURE = new TgspExposure();
	public final Instrument INSTRUMENT = new Instrument();
	public final Product PRODUCT = new Product();
	public final ProductType PRODUCT_TYPE = new ProductType();
	public final Fov FOV = new Fov();

	/**
	 * Private, so INSTANCE stays the only model.
	 */
	private EXSAModel() {
	}

	/**
	 * Gets the model.
	 * @return the only instance of the model.
	 */
	public static EXSAModel getInstance() {
		return INSTANCE;
	}

	/** An observation: one pointing of the satellite. */
	public static class Observation extends Entity {
		private static final long serialVersionUID = 1L;
		/**
		 * Table name shared by this entity and all its attributes; each nested class declares its
		 * own E, so the same simple name means a different table in each.
		 */
		private static final String E = "OBSERVATION";

		/**
		 * The arguments, as used throughout, are the entity name, the column name, the literal
		 * type and the unit, left empty for a key or a code.
		 */
		public final Attribute OBSERVATION_OID = new Attribute(E, "OBSERVATION_OID", LiteralType.INTEGER, "");
		public final Attribute SEQUENCE_NUMBER = new Attribute(E, "SEQUENCE_NUMBER", LiteralType.INTEGER, "");
		public final Attribute PROPOSAL_TYPE = new Attribute(E, "PROPOSAL_TYPE", LiteralType.STRING, "");
		public final Attribute TARGET_NAME = new Attribute(E, "TARGET_NAME", LiteralType.STRING, "");
		public final Attribute START_DATE = new Attribute(E, "START_DATE", LiteralType.DATE, "");
		public final Attribute END_DATE = new Attribute(E, "END_DATE", LiteralType.DATE, "");
		/**
		 * RA is in hours while DEC, LII and BII are in degrees, matching the units noted on the
		 * transfer objects.
		 */
		public final Attribute RA = new Attribute(E, "RA", LiteralType.DOUBLE, "h");
		public final Attribute DEC = new Attribute(E, "DEC", LiteralType.DOUBLE, DEGREES);
		public final Attribute LII = new Attribute(E, "LII", LiteralType.DOUBLE, DEGREES);
		public final Attribute BII = new Attribute(E, "BII", LiteralType.DOUBLE, DEGREES);
		/**
		 * EPOCH is an integer code, not a year, hence INTEGER with no unit.
		 */
		public final Attribute EPOCH = new Attribute(E, "EPOCH", LiteralType.INTEGER, "");

		Observation() {
			super(E);
		}
	}

	/** An exposure of one instrument within an observation. */
	public static class Exposure extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "EXPOSURE";

		/**
		 * OBSERVATION_OID and INSTRUMENT_OID repeat the key column names of the Observation and
		 * Instrument entities.
		 */
		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		public final Attribute OBSERVATION_OID = new Attribute(E, "OBSERVATION_OID", LiteralType.INTEGER, "");
		public final Attribute INSTRUMENT_OID = new Attribute(E, "INSTRUMENT_OID", LiteralType.INTEGER, "");
		/**
		 * EXPOSURE_CODE also appears on Product under the same column name.
		 */
		public final Attribute EXPOSURE_CODE = new Attribute(E, "EXPOSURE_CODE", LiteralType.STRING, "");
		public final Attribute TARGET_NAME = new Attribute(E, "TARGET_NAME", LiteralType.STRING, "");
		public final Attribute START_DATE = new Attribute(E, "START_DATE", LiteralType.DATE, "");
		public final Attribute PROCESS_DATE = new Attribute(E, "PROCESS_DATE", LiteralType.DATE, "");
		/**
		 * Duration is in seconds, and count rate and its error in counts per second.
		 */
		public final Attribute EXPOSURE_DURATION = new Attribute(E, "EXPOSURE_DURATION", LiteralType.DOUBLE, "s");
		public final Attribute RA = new Attribute(E, "RA", LiteralType.DOUBLE, "h");
		public final Attribute DEC = new Attribute(E, "DEC", LiteralType.DOUBLE, DEGREES);
		public final Attribute LII = new Attribute(E, "LII", LiteralType.DOUBLE, DEGREES);
		public final Attribute BII = new Attribute(E, "BII", LiteralType.DOUBLE, DEGREES);
		public final Attribute EPOCH = new Attribute(E, "EPOCH", LiteralType.INTEGER, "");
		public final Attribute QUALITY_FLAG = new Attribute(E, "QUALITY_FLAG", LiteralType.INTEGER, "");
		public final Attribute COUNT_RATE = new Attribute(E, "COUNT_RATE", LiteralType.DOUBLE, "c/s");
		public final Attribute COUNT_RATE_ERROR = new Attribute(E, "COUNT_RATE_ERROR", LiteralType.DOUBLE, "c/s");

		Exposure() {
			super(E);
		}
	}

	/** The details of an exposure of the CMA1 or CMA2 instrument. */
	public static class CmaExposure extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "CMAEXPOSURE";

		/**
		 * Each per-instrument entity repeats EXPOSURE_OID, the column name of the Exposure key,
		 * and adds only its own instrument's columns.
		 */
		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		/**
		 * The apostrophe is the arcminute sign, the unit of the CMA pointing offset.
		 */
		public final Attribute OFFSET = new Attribute(E, "OFFSET", LiteralType.DOUBLE, "'");

		CmaExposure() {
			super(E);
		}
	}

	/** The details of an exposure of the GSPC instrument. */
	public static class GspcExposure extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "GSPCEXPOSURE";

		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		/**
		 * Declared again under GSPCEXPOSURE, so these are separate attributes from Exposure's
		 * count rate columns, told apart by entity name.
		 */
		public final Attribute COUNT_RATE = new Attribute(E, "COUNT_RATE", LiteralType.DOUBLE, "c/s");
		public final Attribute COUNT_RATE_ERROR = new Attribute(E, "COUNT_RATE_ERROR", LiteralType.DOUBLE, "c/s");

		GspcExposure() {
			super(E);
		}
	}

	/** The details of an exposure of the ME instrument. */
	public static class MepcExposure extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "MEPCEXPOSURE";

		/**
		 * Only the key column is modelled here, although MepcExposureTO carries two channel
		 * settings.
		 */
		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");

		MepcExposure() {
			super(E);
		}
	}

	/** The details of an exposure of the TGS instrument. */
	public static class TgspExposure extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "TGSPEXPOSURE";

		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		/**
		 * GRATING is a string column with unit l/mm, lines per millimetre.
		 */
		public final Attribute GRATING = new Attribute(E, "GRATING", LiteralType.STRING, "l/mm");

		TgspExposure() {
			super(E);
		}
	}

	/** An instrument in one of its modes (filters). */
	public static class Instrument extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "INSTRUMENT";

		public final Attribute INSTRUMENT_OID = new Attribute(E, "INSTRUMENT_OID", LiteralType.INTEGER, "");
		public final Attribute INSTRUMENT_NAME = new Attribute(E, "INSTRUMENT_NAME", LiteralType.STRING, "");
		public final Attribute INSTRUMENT_MODE = new Attribute(E, "INSTRUMENT_MODE", LiteralType.STRING, "");

		Instrument() {
			super(E);
		}
	}

	/** A product (file) made from an exposure. */
	public static class Product extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "PRODUCT";

		public final Attribute PRODUCT_OID = new Attribute(E, "PRODUCT_OID", LiteralType.INTEGER, "");
		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		public final Attribute PRODUCT_TYPE_OID = new Attribute(E, "PRODUCT_TYPE_OID", LiteralType.INTEGER, "");
		public final Attribute DESCRIPTION = new Attribute(E, "DESCRIPTION", LiteralType.STRING, "");
		public final Attribute EXPOSURE_CODE = new Attribute(E, "EXPOSURE_CODE", LiteralType.STRING, "");
		/**
		 * AVAILABLE is the only BOOLEAN attribute in the model.
		 */
		public final Attribute AVAILABLE = new Attribute(E, "AVAILABLE", LiteralType.BOOLEAN, "");

		Product() {
			super(E);
		}
	}

	/** The type of a product. */
	public static class ProductType extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "PRODUCT_TYPE";

		/**
		 * PRODUCT_TYPE_OID is also a column of Product under the same name.
		 */
		public final Attribute PRODUCT_TYPE_OID = new Attribute(E, "PRODUCT_TYPE_OID", LiteralType.INTEGER, "");
		public final Attribute SHORT_DESCRIPTION = new Attribute(E, "SHORT_DESCRIPTION", LiteralType.STRING, "");
		public final Attribute PRODUCT_TYPE_DESCRIPTION = new Attribute(E, "PRODUCT_TYPE_DESCRIPTION", LiteralType.STRING, "");

		ProductType() {
			super(E);
		}
	}

	/** The field of view of an exposure on the sky: a circle around its pointing. */
	public static class Fov extends Entity {
		private static final long serialVersionUID = 1L;
		private static final String E = "FOV";

		public final Attribute FOV_OID = new Attribute(E, "FOV_OID", LiteralType.INTEGER, "");
		public final Attribute EXPOSURE_OID = new Attribute(E, "EXPOSURE_OID", LiteralType.INTEGER, "");
		public final Attribute RA = new Attribute(E, "RA", LiteralType.DOUBLE, "h");
		public final Attribute DEC = new Attribute(E, "DEC", LiteralType.DOUBLE, DEGREES);
		/**
		 * RADIUS_DEG is in degrees, while RA here is again in hours.
		 */
		public final Attribute RADIUS_DEG = new Attribute(E, "RADIUS_DEG", LiteralType.DOUBLE, DEGREES);

		Fov() {
			super(E);
		}
	}
}
