/*
 * Holds the static values the archive client's UI code reads: texts for menus, buttons, tooltips
 * and dialogs, menu mnemonics and accelerators, resource paths, cache key prefixes, combo box
 * entries, shared format, colour and border objects, and sky coordinate ranges. It has no methods
 * and no state beyond these fields, so the only links are between values. Result titles built from
 * the prefixes plus a number fit RESULT_VIEW_PATTERN, index-ordered arrays pair with their
 * tooltips, and texts holding {0} or {1} are templates in the java.text.MessageFormat style.
 * String fields set from constant expressions are copied into the classes that use them when those
 * compile, so changing one needs a rebuild of its users. The format, colour and border fields are
 * single shared instances created when the class loads.
 */
package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.plaf.ColorUIResource;

/**
 * Declares only static fields; nothing needs an instance, though the implicit public constructor
 * still allows one.
 */
public class Constants {

    // Archive constants
    public static final String ARCHIVE_NAME = "EXOSAT";

    // EXSA Logger
    public static final String EXSA_LOGGER = "exsa";

    // Log level system properties
    public static final String LOG_LEVEL_SYSTEM_PROPERTY = "log.level";

    // Batch size
    public static final int BATCH_SIZE = 5;

    public static final double RATIO = 1.168;


    // Maximum and minimum counter View
    public static final Integer MAXIMUM_COUNTER_VIEW = new Integer(1000);
    /**
     * The counter view runs from this 1 up to MAXIMUM_COUNTER_VIEW's 1000. Both are made with new
     * Integer, so each is its own object; compare them with equals or after unboxing, because ==
     * against another Integer of the same value is false.
     */
    public static final Integer MINIMUM_COUNTER_VIEW = new Integer(1);

    // Default combo
    public static final String DEF_COMBO_VALUE = "All";
    /**
     * A one-element list holding only "All", the same string that leads INSTRUMENTS, so
     * equals(DEF_COMBO_VALUE) recognises the "All" choice in either list.
     */
    public static final String[] DEF_COMBO = {DEF_COMBO_VALUE};
    public static final String[] ASCENDING_COMBO = {"Ascending", "Descending"};
    /**
     * Same text as the first entry of ASCENDING_COMBO, so comparing a selected entry with it by
     * equals tells the two orders apart; any other entry is "Descending".
     */
    public static final String ASCENDING = "Ascending";

    // Radius unit combo
    public static final String[] RADIUS_UNIT_COMBO = {AngleUnit.ARCSECONDS.getName(),
        AngleUnit.ARCMINUTES.getName(),
        AngleUnit.DEGREES.getName()};
    /**
     * Read from AngleUnit in the same way as the combo entries, so it equals RADIUS_UNIT_COMBO[1]
     * and a combo set to it finds a matching entry.
     */
    public static final String DEFAULT_RADIUS_UNIT = AngleUnit.ARCMINUTES.getName();
    /**
     * Kept as text for a text field; 60 arcminutes in DEFAULT_RADIUS_UNIT is one degree.
     */
    public static final String DEFAULT_RADIUS_VALUE = "60";

    // Default pagination
    public static final Integer DEFAULT_PAGE_SIZE = new Integer(25);
    /**
     * Pages count from 1, not 0. DEFAULT_PAGE_SIZE of 25 also appears as "25" in
     * PAGINATION_SIZE_COMBO, so once turned to text the default size has a matching combo entry.
     */
    public static final Integer DEFAULT_PAGE_NUMBER = new Integer(1);
    // Page sizes offered by the pagination bar, as text
    public static final String[] PAGINATION_SIZE_COMBO = { "10", "25", "50", "100" };

    // Instruments
    public static final String ATT_INSTRUMENT = "instrument";
    public static final String INST_MEPC = "ME";
    public static final String INST_TGSP = "TGS";
    public static final String INST_GSPC = "GSPC";
    public static final String INST_CMA1 = "CMA1";
    public static final String INST_CMA2 = "CMA2";
    /**
     * Index 0 is "All", so the first instrument sits at index 1. The instruments follow in
     * alphabetical order of their values: CMA1, CMA2, GSPC, ME, TGS.
     */
    public static final String[] INSTRUMENTS = {DEF_COMBO_VALUE, INST_CMA1, INST_CMA2, INST_GSPC, INST_MEPC, INST_TGSP};

    // Action status
    public static final String DIRECT_DOWNLOAD_STATUS = "directDownloadSt";
    public static final String ADD_ITEM_TO_SHOPPING_LIST_STATUS = "addItemToShoppingListSt";
    public static final String ADD_ALL_ITEMS_TO_SHOPPING_LIST_STATUS = "addAllItemsToShoppingListSt";

    // Postcards cache dictionary keys
    public static final Object CACHE_EXPOSURE_POSTCARDS_RETRIEVAL = "postCardsExposure_";
    /**
     * This key and the one above are declared as Object although they hold strings, unlike the
     * String keys that follow; using one where a String is needed calls for a cast or toString.
     */
    public static final Object CACHE_PRODUCT_POSTCARDS_RETRIEVAL = "postCardsProduct_";
    public static final String CACHE_EXPOSURE_DETAILS = "exposureDetails_";
    public static final String CACHE_RESOLVE_TARGET = "_ResolveTarget_";
    public static final String CACHE_COMBO_DATA_INSTRUMENT = "comboData_";

    // Epoch and dropdown values
    public static final String EPOCH_B1950 = "B1950";
    public static final String EPOCH_J2000 = "J2000";
    /**
     * Order is B1950 then J2000, so picking by index gives B1950 at 0.
     */
    public static final String[] EPOCH_MAP = {EPOCH_B1950, EPOCH_J2000};

    // Type
    public static final String TYPE_EXPOSURES = "Exposures";
    public static final String TYPE_OBSERVATIONS = "Observations";
    public static final String TYPE_PRODUCTS = "Products";

    // Signs
    public static final String PLUS_SIGN = "+";
    public static final String MINUS_SIGN = "-";

    // URL's
    public static final String ESA_WEB_URL = "http://www.esa.int";

    // Help set and menu
    public static final String HELPSET_NAME = "ExsaHelp.hs";
    public static final String HELP_TOOLBAR_BUTTON_NAME = "helpToolbarButton";
    public static final String HELP_ANCHOR = "HelpAnchor";

    // Help targets
    public static final String TARGET_LIST_HELP_TARGET = "search.geometry.targetlist";
    public static final String PROPOSAL_TYPE_HELP_TARGET = "search.proposaltype";
    public static final String INSTRUMENT_HELP_TARGET = "search.instrument";
    public static final String FILTER_HELP_TARGET = "search.filter";
    public static final String RESULTS_HELP_TARGET = "search.results";
    /**
     * Every help target here starts with "search.", and this one is the prefix of
     * TARGET_LIST_HELP_TARGET's "search.geometry.targetlist".
     */
    public static final String GEOMETRY_HELP_TARGET = "search.geometry";

    // Menu help
    public static final String MENU_HELP_NAME = "Help";
    public static final char MENU_HELP_MNEMONIC = 'H';

    // Result title
    public static final String TITLE_RESULT_OBSERVATIONS = TYPE_OBSERVATIONS;
    /**
     * The result titles reuse the TYPE_ strings, so changing a TYPE_ value retitles the matching
     * results as well.
     */
    public static final String TITLE_RESULT_EXPOSURES = TYPE_EXPOSURES;
    public static final String TITLE_RESULT_PRODUCTS = TYPE_PRODUCTS;
    /**
     * Both prefixes end in a space for an id to follow. "Exposures for Obs 42" or "Products for
     * Exposure 7" then match the second branch of RESULT_VIEW_PATTERN: one word, " for ", a word,
     * a space and digits.
     */
    public static final String RESULT_OBS_EXPOSURES_ID = "Exposures for Obs ";
    public static final String RESULT_EXPOSURE_PRODUCTS_ID = "Products for Exposure ";

    // Views
    public static final String SEARCH_VIEW = "Search";
    public static final String RESULTS_VIEW = "Results";
    public static final String SHOPPING_BASKET_VIEW = "Shopping Basket";
    public static final String RESULT_DETAILS_VIEW = "Details";
    public static final String CONSOLE_VIEW = "Log Console";
    /**
     * The {0} slot takes the item, so 15 gives "Detached Details for Item 15". That title fits
     * neither branch of RESULT_VIEW_PATTERN, because the pattern allows only one word before " for
     * " and has no '#' here.
     */
    public static final String DETACHED_PRODUCT_DETAILS_VIEW = "Detached Details for Item {0}";
    /**
     * Matches a whole title in one of two shapes. The first is any text without '#', then '#' and
     * at least one digit, as "Results#3". The second is one word, " for ", an optional word, a
     * space and optional digits, as "Exposures for Obs 42". The doubled backslashes are Java
     * string escapes, so the regex sees \# (a literal '#'), \d and \w. A bare "Results" matches
     * neither.
     */
    public static final String RESULT_VIEW_PATTERN = "^([^\\#]*\\#\\d+|\\w+ for \\w* \\d*)$";

    // Resource
    public static final String RESOURCE_BASE_NAME = "esac.archive.exsa.cl.ui.resource.";
    /**
     * RESOURCE_BASE_NAME and the dotted names below are in the package-dot form ResourceBundle
     * base names take. The leading-slash paths are in the absolute classpath form
     * Class.getResource takes, and both kinds point into the same resource package.
     */
    public static final String RESOURCE_PATH = "/esac/archive/exsa/cl/ui/resource/";

    /**
     * Same prefix as RESOURCE_BASE_NAME plus "Config", as ERROR_MAP_PATH adds "ErrorMap". Each is
     * written out in full rather than concatenated, so moving the package means editing every one.
     */
    public static final String CONFIG_FILE_PATH = "esac.archive.exsa.cl.ui.resource.Config";
    public static final String UI_PROPERTIES_FILE = "ui";
    /**
     * Written out rather than built from RESOURCE_PATH. The ICON_ and IMG_ values below are bare
     * file names with no folder.
     */
    public static final String IMAGES_PATH = "/esac/archive/exsa/cl/ui/resource/image/";
    public static final String ERROR_MAP_PATH = "esac.archive.exsa.cl.ui.resource.ErrorMap";

    /**
     * Unlike the dotted bundle names, this is a slash path that keeps its file extension.
     */
    public static final String MAIN_TOOLBAR_DESCRIPTOR = "/esac/archive/exsa/cl/ui/resource/toolBarDescriptor.xml";
    /**
     * The leading dot makes it a hidden file on Unix-like systems. It is a bare name, so where it
     * lands depends on the folder the caller pairs it with.
     */
    public static final String UI_CONFIG_FILE = ".exsaUILayout";

    // Menu file
    public static final String MENU_FILE_NAME = "File";
    public static final char MENU_FILE_MNEMONIC = 'F';

    public static final String MENU_FILE_ITEM_EXIT_NAME = "Exit";
    public static final char MENU_FILE_ITEM_EXIT_MNEMONIC = 'E';

    // Menu View
    public static final String MENU_VIEW_NAME = "View";
    public static final char MENU_VIEW_MNEMONIC = 'V';

    public static final String MENU_VIEW_ITEM_DEFAULT_NAME = "Default View";
    public static final char MENU_VIEW_ITEM_DEFAULT_MNEMONIC = 'O';
    /**
     * Text in the form javax.swing.KeyStroke.getKeyStroke(String) parses, a modifier word then a
     * key; here that is Ctrl+D.
     */
    public static final String MENU_VIEW_ITEM_DEFAULT_ACCELERATOR = "control D";

    public static final String MENU_VIEW_ITEM_CONFIG_NAME = "Config UI";
    /**
     * '1' is a digit that does not occur in "Config UI", so setting it as the mnemonic underlines
     * no letter of the label.
     */
    public static final char MENU_VIEW_ITEM_CONFIG_MNEMONIC = '1';
    /**
     * Same KeyStroke text form as above; here that is Ctrl+C.
     */
    public static final String MENU_VIEW_ITEM_CONFIG_ACCELERATOR = "control C";

    // Menu Windows
    public final static String MENU_WINDOWS_NAME = "Windows";
    public final static char MENU_WINDOWS_MNEMONIC = 'W';

    public final static String MENU_WINDOWS_ITEM_SEARCH_NAME = "Search";
    public final static char MENU_WINDOWS_ITEM_SEARCH_MNEMONIC = 'S';

    public final static String MENU_WINDOWS_ITEM_RESULTS_NAME = "Results";
    public final static char MENU_WINDOWS_ITEM_RESULTS_MNEMONIC = 'R';

    public final static String MENU_WINDOWS_ITEM_SHOPPING_NAME = "Shopping Basket";
    public final static char MENU_WINDOWS_ITEM_SHOPPING_MNEMONIC = 'B';

    public final static String MENU_WINDOWS_ITEM_LOG_NAME = "Log Console";
    /**
     * 'L' is also the Login mnemonic, but that one lives in the Actions menu; within Windows the
     * letters S, R, B and L all differ.
     */
    public final static char MENU_WINDOWS_ITEM_LOG_MNEMONIC = 'L';

    // Menu Actions
    public final static String MENU_ACTIONS_NAME = "Actions";
    public final static char MENU_ACTIONS_MNEMONIC = 'A';

    public final static String MENU_ACTIONS_ITEM_LOGIN_NAME = "Login";
    public final static char MENU_ACTIONS_ITEM_LOGIN_MNEMONIC = 'L';

    public final static String MENU_ACTIONS_ITEM_REGISTER_NAME = "Register";
    public final static char MENU_ACTIONS_ITEM_REGISTER_MNEMONIC = 'R';

    public final static String MENU_ACTIONS_ITEM_LOGOUT_NAME = "Logout";
    /**
     * Lower case 'o': AbstractButton.setMnemonic(char) turns a to z into the upper-case key code,
     * so this acts as Alt+O and underlines the 'o' in "Logout". In this menu the mnemonics L, R
     * and o all differ, and Clear Cache has none.
     */
    public final static char MENU_ACTIONS_ITEM_LOGOUT_MNEMONIC = 'o';

    public final static String MENU_ACTIONS_ITEM_CLEAR_NAME = "Clear Cache";

    // Menu Tools
    public final static String MENU_TOOLS_NAME = "Tools";
    public final static char MENU_TOOLS_MNEMONIC = 'T';

    public final static String MENU_TOOLS_ITEM_MEMORY_NAME = "Memory Monitor";
    public final static char MENU_TOOLS_ITEM_MEMORY_MNEMONIC = 'M';

    // Menu contact
    public final static String CONTACT_ITEM_NAME = "Contact EXSA Desktop";

    //context menu
    public final static String POPUPMENU_SAVEPOSTCARD_NAME = "Save Postcard...";

    // Images
    public final static String IMG_MIN_APP = "logo.gif";

    public final static String ICON_ACCEPT = "accept.png";
    public final static String ICON_STOP = "stop.png";
    public final static String ICON_TRASH = "trash.png";

    public final static String ICON_DETAILS = "search.png";

    public final static String ICON_DOWNLOAD = "download.png";

    public final static String ICON_ADD = "add.png";

    public final static String ICON_SHOPPING_ADD = "shopping-cart-add.png";
    public final static String ICON_SHOPPING_ADD_XS = "shopping-cart-add-xs.png";

    public final static String ICON_SHOPPING = "shopping-cart.png";
    public final static String ICON_SHOPPING_XS = "shopping-cart-xs.png";

    public final static String ICON_SHOPPING_REMOVE = "shopping-cart-remove.png";
    public final static String ICON_SHOPPING_REMOVE_XS = "shopping-cart-remove-xs.png";

    public final static String ICON_CONTACT = "email.png";

    /*
     *  UI -------------> Messages
     */
    // Logout msg
    public static final String LOGOUT_MSG = "Please, confirm you want to leave the application";

    // Cancel query msg
    public static final String QUERY_CANCEL_MSG = "Please, confirm you want to cancel the query.";

    // Shopping cart msg
    public static final String NONE_ITEMS_IN_SHOPPING_CART_MSG = "Shopping Basket is empty!";

    // Registration msg
    public static final String REGISTER_MSG = "Please, confirm you want to register in " + ARCHIVE_NAME;

    // Registration OK message
    public static final String REGISTER_OK_MSG = "Congratulations! You have been successfully registered in " + ARCHIVE_NAME + " Archive.";

    // Login OK message
    public static final String LOGIN_OK_MSG = "Welcome to " + ARCHIVE_NAME + "!";

    // Clear cache message
    public static final String CLEAR_CACHE_MSG = "Cache memory has been cleared!";

    // View configuration Messages
    public static final String UICONFIG_CANCEL_MSG = "Please, confirm you want to recover the default colours, or just cancel.";
    public static final String UICONFIG_DEFAULT_MSG = "Please, confirm you want to set the default colours. Views will be reseted!";
    public static final String UICONFIG_OK_MSG = "Please, confirm you want to apply the new colours to the Archive. Views will be reseted!";
    public static final String UICONFIG_SAVE_CONFIG_MSG = "Please, confirm you want to save the new UI Layout.";

    // Result view msg
    public static final String NONE_RESULTS_VIEW_MSG = "No results to show!";

    // Remove items from shopping cart msg
    public static final String CONFIRM_REMOVE_ALL_MSG = "Please, confirm you want to remove all items from the Shopping Cart.";
    /**
     * The {0} here is the item count, so 3 gives "remove the 3 items". In the three messages below
     * {0} is the id of the exposure, product or observation.
     */
    public static final String CONFIRM_REMOVE_ITEMS_MSG = "Please, confirm you want to remove the {0} items from the Shopping Cart.";
    public static final String CONFIRM_REMOVE_EXPOSURES_MSG = "Please, confirm you want to remove the exposure {0} from the Shopping Cart.";
    public static final String CONFIRM_REMOVE_PRODUCTS_MSG = "Please, confirm you want to remove the product {0} from the Shopping Cart.";
    public static final String CONFIRM_REMOVE_OBSERVATIONS_MSG = "Please, confirm you want to remove the observation {0} from the Shopping Cart.";

    // Close view
    public static final String CLOSE_VIEW_MSG = "Please, confirm you want to close this view.";

    // Shopping cart msg
    public static final String SHOPPING_OK_MSG = "Your Product Request ID is {0}.\nOnce the requested data is ready for download,\nyou will receive an email with follow on intructions at {1}";

    /*
     *  Errors
     */
    public static final String INVALID_NUMBER_ERROR_MSG = "is an invalid number";
    /**
     * {0} takes the upper bound of the length, so 4 gives "number of length [0, 4]". These error
     * fragments begin in lower case and have no subject, so they read as the end of a sentence
     * that names the field.
     */
    public static final String NUMBER_LENGTH_ERROR_MSG = "number of length [0, {0}]";
    public static final String ALL_FIELD_OR_NONE_ERROR_MSG = "must be all filled or none";
    public static final String DUPLICATED_ERROR_MSG = "are duplicated";
    public static final String NULL_VALUE_ERROR_MSG = "is null";

    /*
     * Close result views
     */
    public static final String CLOSE_ALL_RESULTS_BUTTON = "Close All Results";
    public static final String CLOSE_ALL_RESULT_VIEWS_MSG = "Please, confirm you want to close all the Result Views.";

    // Color constants
    public static final ColorUIResource DARK_GREY_COLOR = new ColorUIResource(Color.decode("#dddddd"));

    // Date format
    public static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    // Number format
    public static final NumberFormat INT_FORMAT = new DecimalFormat("0000");
    /**
     * Plain decimals with a dot and no grouping, so Double parses them back, e.g. "2451545.0".
     */
    public static final NumberFormat FLOAT_NUMBER_FORMAT = new DecimalFormat("0.0####", new java.text.DecimalFormatSymbols(java.util.Locale.US));
    /**
     * Item ids as the old result views put them into retrieval requests; the same
     * four-digit padding as INT_FORMAT.
     */
    public static final NumberFormat NUMBER_FORMAT = new DecimalFormat("0000");
    /**
     * Whole hours, degrees or minutes of a sexagesimal coordinate, two digits: 5 gives "05".
     */
    public static final NumberFormat ITEM_COORDINATES_FORMAT = new DecimalFormat("00");
    /**
     * Seconds of a sexagesimal coordinate, two digits and two decimals: 36.5 gives "36.50".
     */
    public static final NumberFormat SECONDS_COORDINATES_FORMAT = new DecimalFormat("00.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));

    // Border
    /**
     * The 1px line round the sub-panels of the old result and basket views.
     */
    public static final javax.swing.border.Border DEFAULT_BORDER = javax.swing.BorderFactory.createLineBorder(Color.GRAY);

    /**
     * Read by position: eight entries, indexes 0 to 7, with named filters at 2, 3, 5, 6 and 7 and
     * blank text elsewhere.
     */
    public static final String[] FILTER_VALUES_MAP = {"", "", "PPL", "4000 (thick) lexan", "", "Al/P", "3000 (thin) lexan", "boron"};
    /**
     * Six levels, from index 0 "unusable" to index 5 "excellent", in the same numbering
     * QUALITY_MAP_TOOLTIP lists.
     */
    public static final String[] QUALITY_VALUES_MAP = {"unusable", "very poor", "poor", "acceptable", "very good", "excellent"};
    /**
     * Index 0 is "not in use" and index 1 is "in use", as DIAMOND_MAP_TOOLTIP numbers them.
     */
    public static final String[] DIAMOND_MAP = {"not in use", "in use"};

    // Log
    public static final String HEADER_LOG_FORMAT = "[{0}.{1}]";
    /**
     * Two slots with nothing between them, so arguments "60" and "x" give "60x". HEADER_LOG_FORMAT
     * above instead joins its two with a dot inside brackets: "a" and "b" give "[a.b]".
     */
    public static final String STRING_PLUS_UNITS_FORMAT = "{0}{1}";

    /*
     *  Text Resource
     */
    //Search EXSA controller Buttons
    public static final String APPLY_BUTTON = "Apply";
    public static final String CLEAR_BUTTON = "Clear";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String CHOOSE_BUTTON = "Choose";
    public static final String QUERY_BUTTON = "Query";
    public static final String CHOOSE_COLOUR_BUTTON = "Choose Color";

    // Button tooltips
    public static final String CHOOSE_BUTTON_TOOLTIP = "Choose Targets File";
    public static final String CANCEL_BUTTON_TOOLTIP = "Cancel Task";
    public static final String CHOOSE_COLOUR_BUTTON_TOOLTIP = "Choose Color";
    public static final String CLEAR_BUTTON_TOOLTIP = "Clear Form";
    public static final String DOWNLOAD_BUTTON_TOOLTIP = "Retrieve Observation";
    public static final String QUERY_BUTTON_TOOLTIP = "Execute Query";
    public static final String SHOPPING_ADD_BUTTON_TOOLTIP = "Add this Result to the Shopping Basket";
    public static final String SHOPPING_REMOVE_BUTTON_TOOLTIP = "Remove from Shopping Basket";
    public static final String SHOPPING_REMOVE_ALL_BUTTON_TOOLTIP = "Remove All Selected from Shopping Basket ? \n(Shopping Basket View Will be Closed)";
    /**
     * Four digits is also the width INT_FORMAT and NUMBER_FORMAT pad numbers to, so 42 becomes
     * "0042"; longer numbers such as 12345 print in full, not cut.
     */
    public static final String OBS_ID_TOOLTIP = "Observation Id: integer up to four digits.";
    /**
     * FLOAT_NUMBER_FORMAT writes at least one and at most five decimals with US symbols, so the
     * separator is always a dot. 3 gives "3.0" and 1.234567 rounds to "1.23457".
     */
    public static final String RADIUS_TOOLTIP = "Radius: floating-point number.";

    // Other
    public static final String DIAMOND_MAP_TOOLTIP = "<p>Diamond:</p> "
            + "<lu><li>Not in use: 0.</li>"
            + "<li>In use: 1.</li></lu>";
    public static final String QUALITY_MAP_TOOLTIP = "<p>Quatlity:</p> "
            + "<lu><li>Unusable: 0.</li>"
            + "<li>Very poor: 1.</li>"
            + "<li>Poor: 2.</li>"
            + "<li>Acceptable: 3.</li>"
            + "<li>Very good: 4.</li>"
            + "<li>Excellent: 5.</li></lu>";
    public static final String FILTER_VALUES_MAP_TOOLTIP = "<p>Filter values:</p> "
            + "<lu><li>PPL: 0.</li>"
            + "<li>4000 (thick) lexan: 1.</li>"
            + "<li>Al/P: 3.</li>"
            + "<li>3000 (thin) lexan: 4.</li>"
            + "<li>boron: 5.</li></lu>";

    // ResultsView
    public static final String APPLY_COLORS_BUTTON_TOOLTIP = "Apply Colours";
    public static final String PRODUCT_DETAILS_BUTTON_TOOLTIP = "Get product details";
    public static final String EXPOSURE_PRODUCTS_BUTTON_TOOLTIP = "Get products associated to this exposure";
    public static final String OBSERVATION_EXPOSURES_BUTTON_TOOLTIP = "Get exposures associated to this observation";
    public static final String CONTACT_BUTTON_TOOLTIP = "Contact EXSA Desktop";

    // Geometry validation ranges
    public static final double MAX_RA_HOURS = new Double("24");
    /**
     * Right ascension runs 0 to 24 hours, declination -90 to 90 degrees and longitude 0 to 360
     * degrees. Each bound is parsed from text into a Double and unboxed to a primitive once, when
     * the class loads. Whether an end value itself is allowed is up to the code that compares
     * against these.
     */
    public static final double MIN_RA_HOURS = new Double("0");
    /**
     * ITEM_COORDINATES_FORMAT pads to two digits and rounds any fraction half-even, so 5 gives
     * "05", 2.5 gives "02" and 3.5 gives "04". SECONDS_COORDINATES_FORMAT keeps two decimals, so 5
     * gives "05.00" and 59.996 prints as "60.00", with nothing carried into minutes.
     */
    public static final double MAX_DEC_DEGREES = new Double("90");
    public static final double MIN_DEC_DEGREES = new Double("-90");
    public static final double MAX_LONGITUDE_DEGREES = new Double("360");
    public static final double MIN_LONGITUDE_DEGREES = new Double("0");
}
