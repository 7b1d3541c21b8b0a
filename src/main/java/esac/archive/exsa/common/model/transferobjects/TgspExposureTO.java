package esac.archive.exsa.common.model.transferobjects;

/**
 * An exposure of the TGS instrument, with its details.
 */
public class TgspExposureTO extends ExposureTO {
	private static final long serialVersionUID = 1L;

	/** Filter code, from 0 to 7. */
	private Integer filter;
	/** Grating, in lines per millimetre. */
	private String grating;

	public Integer getFilter() {
		return filter;
	}

	public void setFilter(Integer filter) {
		this.filter = filter;
	}

	public String getGrating() {
		return grating;
	}

	public void setGrating(String grating) {
		this.grating = grating;
	}
}
