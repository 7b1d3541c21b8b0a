package esac.archive.exsa.cl.ui.model;

/**
 * Class helper to determine which type of result display 
 * we are dealing with. Now the cases are:
 * 
 * 	
 *  general	        - General search results.
 *                    
 * 	obsExposures	- The current results should be showing the
 *                    exposures related to an observation.
 *                    getAssociatedItem() is the observationId.
 *                    
 * 	exposureProducts - The current results should be showing 
 *                   the products related to an exposure.
 *                   getAssociatedItem() is the exposureId.
 */
public class ResultViewSignature {

	private ResultViewSignatureType resultViewType;
	private Integer associatedItem;
	private String generalNameItem;

	public ResultViewSignature() {
		// With no name or item, toString gives "null #" because the general name is still null.
		setResultViewType(ResultViewSignatureType.GENERAL);
		setAssociatedItem(null);
	}

	public ResultViewSignature(ResultViewSignatureType resultViewType,
			Integer associatedItem) {
		setResultViewType(resultViewType);
		setAssociatedItem(associatedItem);
	}

	public ResultViewSignature(String generalNameItem,
			Integer associatedItem) {
		// Always a general view. The name and item together label it, so name "Search" with item 3
		// reads "Search #3".
		setResultViewType(ResultViewSignatureType.GENERAL);
		setAssociatedItem(associatedItem);
		setGeneralNameItem(generalNameItem);
	}

	public ResultViewSignatureType getResultViewType() {
		return resultViewType;
	}

	public void setResultViewType(
			ResultViewSignatureType resultViewType) {
		this.resultViewType = resultViewType;
	}

	public Integer getAssociatedItem() {
		return associatedItem;
	}

	public void setAssociatedItem(Integer associatedItem) {
		this.associatedItem = associatedItem;
	}

	public String getGeneralNameItem() {
		return generalNameItem;
	}

	public void setGeneralNameItem(String generalNameItem) {
		this.generalNameItem = generalNameItem;
	}

	@Override
	public String toString() {
		return getNameItem();
	}

	public Boolean isDefaultResultView() {
		return new Boolean(ResultViewSignatureType.GENERAL
				.equals(getResultViewType()));
	}

	public Boolean isObsExposures() {
		return new Boolean(ResultViewSignatureType.OBS_EXPOSURES
				.equals(getResultViewType()));
	}

	public Boolean isExposureProducts() {
		return new Boolean(ResultViewSignatureType.EXPOSURE_PRODUCTS
				.equals(getResultViewType()));
	}

	/**
	 * Obs exposure 12 reads "Exposures for Obs 12". A null associated item adds nothing after the
	 * prefix.
	 */
	public String getNameItem() {
		StringBuffer name = new StringBuffer();

		// These checks return Boolean, which is unboxed here. The type is compared with equals, so
		// copies of the constants match too.
		if (isObsExposures()) {
			name.append("Exposures for Obs ");
		} else if (isExposureProducts()) {
			name.append("Products for Exposure ");
		} else {
			name.append(getGeneralNameItem());
			name.append(" #");
		}

		if (getAssociatedItem() != null) {
			name.append(getAssociatedItem());
		}
		return name.toString();
	}
}
