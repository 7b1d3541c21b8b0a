package esac.archive.exsa.cl.ui.model;

import java.io.Serializable;

public class ResultViewSignatureType implements Serializable {

	private static final long serialVersionUID = 1937796597693002642L;

	public static final ResultViewSignatureType GENERAL = 
		new ResultViewSignatureType("general");
	
	public static final ResultViewSignatureType OBS_EXPOSURES = 
		new ResultViewSignatureType("obsExposures");

	public static final ResultViewSignatureType EXPOSURE_PRODUCTS = 
		new ResultViewSignatureType("exposureProducts");

	private String resultDisplay;
	
	/**
	 * Package-private so that instances come only from this package. The three constants are the
	 * usual values.
	 */
	ResultViewSignatureType (String resultDisplay) {
		setResultDisplay(resultDisplay);
	}
	
	@Override
	public boolean equals(Object comparisonItem) {
		// Equality rests only on the display string, so a deserialized copy equals the matching
		// constant even though it is a different instance. hashCode rests on the same string.
		if (! (comparisonItem instanceof ResultViewSignatureType)) {
			return false;
		}
		else {
			return getResultDisplay().equals(((ResultViewSignatureType)comparisonItem).getResultDisplay());
		}
	}

	@Override
	public int hashCode() {
		return getResultDisplay().hashCode();
	}

	public String getResultDisplay() {
		return resultDisplay;
	}

	public void setResultDisplay(String resultDisplay) {
		this.resultDisplay = resultDisplay;
	}
	
	@Override
	public String toString() {
		return getResultDisplay();
	}
}
