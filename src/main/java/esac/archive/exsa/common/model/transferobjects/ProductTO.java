/*
 * Holds one product row from a query as a serializable bean: its key, the exposure it was made
 * from as a full ExposureTO object, its type, description and file names, its count rate, and the
 * names of its postcard. getItemId returns the same productId that getProductId does, so the item
 * key and the product key cannot differ. Every accessor stores or returns the reference it is
 * given, with no checks, so a null set on any field comes back as null.
 */
package esac.archive.exsa.common.model.transferobjects;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.math.BigDecimal;

/**
 * A product (file) made from an exposure, as a query returns it.
 */
public class ProductTO extends ResultBeanItem {
	/**
	 * Java serialization accepts a stream only when its UID matches, so raise this when the field
	 * set changes in a way old streams cannot fill.
	 */
	private static final long serialVersionUID = 1L;

	/** Primary key of the product. */
	private Integer productId;
	/** The exposure the product was made from. */
	private ExposureTO exposure;
	private String productType;
	private String description;
	/**
	 * Exposure code kept as text of its own, apart from the linked exposure object.
	 */
	private String exposureCode;
	/**
	 * newName and oldName are two names of the product file; this class keeps both and ties
	 * neither to the other.
	 */
	private String newName;
	private String oldName;
	private String band;
	/** Count rate, in counts per second. */
	private BigDecimal countRate;
	/** Error of the count rate, in counts per second. */
	private BigDecimal countRateError;
	/**
	 * The postcard names follow the same new and old pair as the product file names.
	 */
	private String postcardNewName;
	private String postcardOldName;

	/**
	 * Gets the identifier of the item: its primary key.
	 */
	public Integer getItemId() {
		// Null until setProductId is called.
		return productId;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public ExposureTO getExposure() {
		// Returns the linked exposure object itself, so a change made through it is seen by every
		// holder of the same reference.
		return exposure;
	}

	public void setExposure(ExposureTO exposure) {
		this.exposure = exposure;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExposureCode() {
		return exposureCode;
	}

	public void setExposureCode(String exposureCode) {
		this.exposureCode = exposureCode;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public String getBand() {
		return band;
	}

	public void setBand(String band) {
		this.band = band;
	}

	public BigDecimal getCountRate() {
		return countRate;
	}

	public void setCountRate(BigDecimal countRate) {
		this.countRate = countRate;
	}

	public BigDecimal getCountRateError() {
		return countRateError;
	}

	public void setCountRateError(BigDecimal countRateError) {
		this.countRateError = countRateError;
	}

	public String getPostcardNewName() {
		return postcardNewName;
	}

	public void setPostcardNewName(String postcardNewName) {
		this.postcardNewName = postcardNewName;
	}

	public String getPostcardOldName() {
		return postcardOldName;
	}

	public void setPostcardOldName(String postcardOldName) {
		this.postcardOldName = postcardOldName;
	}
}
