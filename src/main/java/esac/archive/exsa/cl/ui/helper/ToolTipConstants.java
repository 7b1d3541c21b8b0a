/*
 * Holds fixed texts: short hints for observation id and radius input, HTML fragments listing coded
 * values with their meanings, and button labels.
 */
package esac.archive.exsa.cl.ui.helper;

public class ToolTipConstants {
	
	public static final String OBS_ID = "Observation Id: integer up to four digits.";
	public static final String RADIUS = "Radius: floating-point number.";
	
	/**
	 * These fragments are HTML markup opening with a paragraph heading, so they show as lists only
	 * where the text is rendered as HTML.
	 */
	public static final String DIAMOND_MAP = "<p>Diamond:</p> "
										   + "<lu>"
											+"<li>Not in use: 0.</li>"
											+"<li>In use: 1.</li>"
										   + "</lu>";
	public static final String QUALITY_MAP = "<p>Quatlity:</p> "
										   + "<lu>"
											+"<li>Unusable: 0.</li>"
											+"<li>Very poor: 1.</li>"
											+"<li>Poor: 2.</li>"
											+"<li>Acceptable: 3.</li>"
											+"<li>Very good: 4.</li>"
											+"<li>Excellent: 5.</li>"
										   + "</lu>";	
	/**
	 * The filter list has no entry for code 2; its values go from 1 to 3.
	 */
	public static final String FILTER_VALUES_MAP = "<p>Filter values:</p> "
										   + "<lu>"
											+"<li>PPL: 0.</li>"
											+"<li>4000 (thick) lexan: 1.</li>"
											+"<li>Al/P: 3.</li>"
											+"<li>3000 (thin) lexan: 4.</li>"
											+"<li>boron: 5.</li>"
										   + "</lu>";	
	
	
	public static final String APPLY_COLORS_BUTTON = "Apply Colours";
	public static final String CLOSE_WINDOW_BUTTON = "Close Window";
		
    public static final String EXPAND_BUTTON = "See overview details";
	public static final String COLLAPSE_BUTTON = "Hide overview details";
		
	public static final String SEARCH_BUTTON = "Get exposure details";

}
