package esac.archive.exsa.common.model.transferobjects;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An observation: one pointing of the satellite, as a query returns it.
 */
public class ObservationTO extends ResultBeanItem {
	private static final long serialVersionUID = 1L;

	/** Primary key of the observation. */
	private Integer observationOid;
	/** Public number of the observation. */
	private Integer sequenceNumber;
	private String proposalType;
	private String targetName;
	private String observer;
	private Date startDate;
	private Date endDate;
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

	/**
	 * Gets the identifier of the item: its primary key.
	 */
	public Integer getItemId() {
		return observationOid;
	}

	public void setObservationOid(Integer observationOid) {
		this.observationOid = observationOid;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getProposalType() {
		return proposalType;
	}

	public void setProposalType(String proposalType) {
		this.proposalType = proposalType;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getObserver() {
		return observer;
	}

	public void setObserver(String observer) {
		this.observer = observer;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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
}
