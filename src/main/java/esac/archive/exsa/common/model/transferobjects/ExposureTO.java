package esac.archive.exsa.common.model.transferobjects;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An exposure of one instrument within an observation, as a query returns it.
 */
public class ExposureTO extends ResultBeanItem {
	private static final long serialVersionUID = 1L;

	/** Primary key of the exposure. */
	private Integer exposureId;
	/** The observation the exposure belongs to. */
	private ObservationTO observation;
	private String instrumentName;
	private String instrumentMode;
	private String targetName;
	private Date startDate;
	private Date processDate;
	/** Duration, in seconds. */
	private BigDecimal exposureDuration;
	/** Right ascension, in decimal hours. */
	private BigDecimal ra;
	/** Declination, in degrees. */
	private BigDecimal dec;
	/** Galactic longitude, in degrees. */
	private BigDecimal lii;
	/** Galactic latitude, in degrees. */
	private BigDecimal bii;
	/** Equinox of the coordinates: 0 for B1950, 1 for J2000. */
	private Integer epoch;
	/** Quality, from 0 (unusable) to 5 (excellent). */
	private Integer qualityFlag;
	/** Count rate, in counts per second. */
	private BigDecimal countRate;
	/** Error of the count rate, in counts per second. */
	private BigDecimal countRateError;

	/**
	 * Gets the identifier of the item: its primary key.
	 */
	public Integer getItemId() {
		return exposureId;
	}

	public Integer getExposureId() {
		return exposureId;
	}

	public void setExposureId(Integer exposureId) {
		this.exposureId = exposureId;
	}

	public ObservationTO getObservation() {
		return observation;
	}

	public void setObservation(ObservationTO observation) {
		this.observation = observation;
	}

	public String getInstrumentName() {
		return instrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}

	public String getInstrumentMode() {
		return instrumentMode;
	}

	public void setInstrumentMode(String instrumentMode) {
		this.instrumentMode = instrumentMode;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getProcessDate() {
		return processDate;
	}

	public void setProcessDate(Date processDate) {
		this.processDate = processDate;
	}

	public BigDecimal getExposureDuration() {
		return exposureDuration;
	}

	public void setExposureDuration(BigDecimal exposureDuration) {
		this.exposureDuration = exposureDuration;
	}

	public BigDecimal getRa() {
		return ra;
	}

	public void setRa(BigDecimal ra) {
		this.ra = ra;
	}

	public BigDecimal getDec() {
		return dec;
	}

	public void setDec(BigDecimal dec) {
		this.dec = dec;
	}

	public BigDecimal getLii() {
		return lii;
	}

	public void setLii(BigDecimal lii) {
		this.lii = lii;
	}

	public BigDecimal getBii() {
		return bii;
	}

	public void setBii(BigDecimal bii) {
		this.bii = bii;
	}

	public Integer getEpoch() {
		return epoch;
	}

	public void setEpoch(Integer epoch) {
		this.epoch = epoch;
	}

	public Integer getQualityFlag() {
		return qualityFlag;
	}

	public void setQualityFlag(Integer qualityFlag) {
		this.qualityFlag = qualityFlag;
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
}
