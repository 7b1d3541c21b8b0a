package esac.archive.exsa.common.model.transferobjects;

import java.math.BigDecimal;

/**
 * An exposure of the CMA1 or CMA2 instrument, with its details.
 */
public class CmaExposureTO extends ExposureTO {
	private static final long serialVersionUID = 1L;

	/** Diamond filter: 0 not in use, 1 in use. */
	private Integer diamondFilter;
	/** Filter code, from 0 to 7. */
	private Integer filter;
	/** Offset of the pointing, in arcminutes. */
	private BigDecimal offset;

	public Integer getDiamondFilter() {
		return diamondFilter;
	}

	public void setDiamondFilter(Integer diamondFilter) {
		this.diamondFilter = diamondFilter;
	}

	public Integer getFilter() {
		return filter;
	}

	public void setFilter(Integer filter) {
		this.filter = filter;
	}

	public BigDecimal getOffset() {
		return offset;
	}

	public void setOffset(BigDecimal offset) {
		this.offset = offset;
	}
}
