/*
 * Adds the two ME channel settings to the shared exposure fields as plain strings; both accessors
 * store and return the value as given, with no checks or conversion.
 */
package esac.archive.exsa.common.model.transferobjects;

/**
 * An exposure of the ME instrument, with its details.
 */
public class MepcExposureTO extends ExposureTO {
	private static final long serialVersionUID = 1L;

	private String channelCompression;
	private String channelSelection;

	public String getChannelCompression() {
		return channelCompression;
	}

	public void setChannelCompression(String channelCompression) {
		this.channelCompression = channelCompression;
	}

	public String getChannelSelection() {
		return channelSelection;
	}

	public void setChannelSelection(String channelSelection) {
		this.channelSelection = channelSelection;
	}
}
