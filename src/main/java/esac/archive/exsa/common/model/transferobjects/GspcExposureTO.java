package esac.archive.exsa.common.model.transferobjects;

import java.math.BigDecimal;

/**
 * An exposure of the GSPC instrument, with its details.
 */
public class GspcExposureTO extends ExposureTO {
	private static final long serialVersionUID = 1L;

	private BigDecimal gain;

	public BigDecimal getGain() {
		return gain;
	}

	public void setGain(BigDecimal gain) {
		this.gain = gain;
	}
}
