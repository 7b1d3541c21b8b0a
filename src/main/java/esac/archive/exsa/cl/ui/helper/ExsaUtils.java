package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.ThreadPool;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.HelpContentsNotFoundException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.helper.ExceptionHandler;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.cl.widgets.help.HelpFactory;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesType;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;

import java.awt.Frame;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import net.infonode.docking.DockingWindow;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This package handles many of the utility fonctions used by
 * the ui.
 */
public class ExsaUtils {
    /**This is the Config file that has all the attributes of ui*/
    private static ResourceBundle generalProps = null;

    /** This file has all the properties regarding to the ui */
    private static ResourceBundle uiProps = null;

    /**This is the log 4 j loogger inst*/
    private static Logger logger = null;

    /**This is the Help factory for creating the help system */
    private static HelpFactory helpFactory = null;

    /**
     * This method creates a <code> Logger </code> <br>
     * instance with logging level retrieved by the <code>
     * System</code> property <VALUE>log.level</VALUE>
     *
     * @return Logger  The <code> Logger </code> instance
     * obtained.
     */
    public static Logger getLogger() {
        // Created once, on the first call. Level.toLevel falls back to the logger's current level
        // when log.level is unset or is not a level name, so leaving the property out changes
        // nothing.
        if (logger == null) {
            logger = Logger.getLogger("exsa");
            logger.setLevel(Level.toLevel(System.getProperty("log.level"),
                    logger.getLevel()));
        }
        return logger;
    }

    /**
     * Get the help factory instance
     * @return the help factory instance
     * @throws UIArchiveException
     */
    public static HelpFactory getHelpFactory() throws UIArchiveException{
        // A failed load leaves helpFactory null, so the next call tries again. The cause is logged
        // and the caller gets HelpContentsNotFoundException.
        if (helpFactory == null) {
            try {
                helpFactory = HelpFactory.getInstance("ExsaHelp.hs", "HelpAnchor");
            }
            catch(Exception e) {
                getLogger().debug("Error in getHelpFactory:", e);
            	getLogger().error("Error in getHelpFactory: " + e.getMessage());
                throw new HelpContentsNotFoundException("missing.help.contents");
            }
        }
        return helpFactory;
    }

    /**
     * Gets the <code>ImageIcon</code> with the information of a) a image file.
     * @param filename The file name
     * @return the <code>ImageIcon</code> instance created with the indicated file.
     */
    public static ImageIcon readImageIcon(String filename) {
        try {

            String pathImg = "/esac/archive/exsa/cl/ui/resource/image/"
                + filename;
            // getResource gives null for a missing image and ImageIcon then throws. The catch
            // turns that into a null return, so callers must handle null. The path prefix must
            // match getPathImage.
            URL url = ExsaUtils.class.getResource(pathImg);
            return new ImageIcon(url);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Load a Config file using <code>ResourceBundle</code>.
     * @param propsFile Name of the properties file to be loaded
     * @exception UIArchiveException   If an error occurs loading
     * the requested file
     * @return ResourceBundle    The file requested.
     */
    private static ResourceBundle loadConfigFile(String propsFile)
    throws UIArchiveException {
        try {
            // Bundles are looked up for the default locale. Any lookup failure is rethrown as
            // UIArchiveException with key "file.missing" and the file name as argument.
            return ResourceBundle.getBundle(propsFile, Locale.getDefault());

        }
        catch (Exception exc) {
            throw new UIArchiveException(exc, "file.missing",
                new Object[] { propsFile });
        }
    }


    /**
     * Get the Width of the Histogram panel
     * @param height the height
     * @return int The width
     */
    public static int getWidth(int height) {
        // The width is the height divided by 1.168, made positive and truncated: 600 gives 513,
        // and -600 also gives 513.
        return (int) Math.abs((new Double(height).doubleValue() / Constants.RATIO));
    }


    /**
     * @param key Name of the property to retrieve.
     * @return String    The property <code>key</code>
     * retrieved from the general <code>Properties file</code>.
     * If the property can not be retrieved then <code>null</code> is
     * returned.
     */
    public static String getStringProperty(String key)
        throws UIArchiveException {
        // ResourceBundle.getObject throws MissingResourceException for an absent key, so null
        // comes back only when the stored value itself is null. Non-string values are returned
        // through toString.
        return (getProperty(key) != null) ? getProperty(key).toString() : null;
    }

    /**
     *
     * @param key Name of the property to retrieve.
     * @return int    The integer property <code>key</code>
     * retrieved from the general <code> Properties file</code>.
     */
    public static int getIntProperty(String key) throws UIArchiveException {
        try {
            // A missing, null or non-numeric value all surface as UIArchiveException with key
            // "prop.type.invalid".
            return Integer.parseInt(getStringProperty(key));
        }
        catch (Exception e) {
            throw new UIArchiveException(e, "prop.type.invalid",
                new Object[] { key });
        }
    }

    /**
     *
     * @param key Name of the property to retrieve.
     * @return boolean    The boolean property <code>key</code>
     * retrieved from the general <code> Properties file</code>.
     */
    public static boolean getBooleanProperty(String key)
        throws UIArchiveException {
        try {
            // Only "true", in any letter case, gives true, and any other text gives false. Lookup
            // failures are also rewrapped under "prop.type.invalid".
            return Boolean.valueOf(getStringProperty(key)).booleanValue();
        }
        catch (Exception e) {
            throw new UIArchiveException(e, "prop.type.invalid",
                new Object[] { key });
        }
    }

    /**
     *
     * Reads the specified parameter from the <VALUE>ui</VALUE> resource
     * bundle, loaded in the default locale.
     *
     * @param key A <CODE>String</CODE> representing the key in the file to
     * retrieve where the property value is associated.
     * @return An <CODE>Object</CODE> representing the value of a property.
     * @exception UIArchiveException  thrown if the
     * <code>ui</code> resource bundle cannot be found.
     * <br>
     *
     */
    public static Object getUIProperty(String key)
        throws UIArchiveException {
        // The ui bundle is loaded on first use and then reused. If loading throws, the field stays
        // null and the next call retries.
        if (uiProps == null) {
            uiProps = ExsaUtils.loadConfigFile("ui");
        }
        return uiProps.getObject(key);
    }

    /**
     * Reads the specified parameter from the general configuration
     * resource bundle, loaded in the default locale.
     *
     * @exception UIArchiveException  If missing the
     *                          configuration resource bundle.
     * @param key A <CODE>String</CODE> representing the key in the file to
     * retrieve where the property value is associated.
     *
     * @return Object      An <CODE>Object</CODE> representing the value
     * of a property.
     */
    public static Object getProperty(String key)
        throws UIArchiveException {
        // Same lazy loading as getUIProperty, here for the general Config bundle.
        if (generalProps == null) {
            generalProps = ExsaUtils.loadConfigFile("esac.archive.exsa.cl.ui.resource.Config");
        }
        return generalProps.getObject(key);
    }

    /**
     * Get the width matching the height stored in the given property.
     * @param height_property the name of the property holding the height
     * @return int The width
     */
    public static int getWidth(String height_property)
        throws UIArchiveException {
        return getWidth(getIntProperty(height_property));
    }

    /**
    * Gets the error message
    * @param exceptionResult the exception thrown
    * @return the error message
    */
   public static String getErrorMessage(Exception exceptionResult) {
       // A null exception maps to a null message. Any other exception is resolved through the
       // ErrorMap bundle.
       if (exceptionResult == null) return null;
       ExceptionHandler errorHandler = ExceptionHandler.getInstance("esac.archive.exsa.cl.ui.resource.ErrorMap");
       return errorHandler.getMessageUser(exceptionResult);
   }

   /**
    * Gets the string representation of the given date object according
    * to the pattern defined in the constants of the ui
    * @param date the <code>Date</code> object to be transformed to a
    * <code>String</code>.
    * @return the string representation of the date.
    */
   public static String formatDate(Date date){
       // Missing dates show as "N/A", whereas formatInteger and formatString give an empty string
       // for missing input.
       if (date == null) return "N/A";
       return Constants.FULL_DATE_FORMAT.format(date);
   }

   /**
     * Gets the string representation of the given object.
     * @param obj The <code>Object</code> to be transformed to a <code>String</code>.
     * @return the string representation of the given object.
     */
    public static String formatString(Object obj){
        return Utils.isEmpty(obj)? "": obj.toString();
    }

    /**
     * Gets the string representation of the given number according
     * to the pattern defined in the constants of the ui
     * @param number the <code>Number</code> object to be transformed to a
     * <code>String</code>.
     * @return the string representation of the number.
     */
    public static String formatInteger(Number number){
        if (number == null) return "";
        return Constants.INT_FORMAT.format(number);
    }

    /**
     * Adds the units of the calibrated values to the <code>String</code> representation
     * of the value the attribute takes. <br>
     * @param value the value at issue.
     * @param units the units used.
     * @return the <code>String</code> representation of the value followed by the units.
     */
    public static String addUnits(Object value, String units){
        // No separator is placed between value and units, and MessageFormat applies locale number
        // formatting: 1234 with "keV" gives "1,234keV" in an English locale.
        return Utils.isEmpty(value)? "": MessageFormat.format("{0}{1}", new Object[]{value, units});
    }

    /**
     * Gets the string representation of the given object. If the string of the
     * object does not have minus before the string will be added
     * @param value The <code>Object</code> to be transformed to a <code>String</code>.
     * @return the string representation of the given object.
     */
    public static String addSign(Object value) {
        // A value holding a hyphen ("-3.2") is returned unchanged; "3.2" becomes "+3.2".
        return (Utils.isEmpty(value) ? "" : (value.toString().indexOf("-") > -1? "": "+")+value.toString());
    }

    /**
     * Gets the name of the archive. If the property for the archive name could not be
     * loaded, then empty string will be returned instead.
     * @return the name of the archive.
     */
    public static String getArchiveName(){
        String archive_name = "";
        try{
            // The empty default is kept when the config file or its archive.name is missing.
            archive_name = ExsaUtils.getStringProperty("archive.name");
        } catch(UIArchiveException e){ /* nothing to do, an empty string is used instead */}
        catch(MissingResourceException e){ /* nothing to do, an empty string is used instead */}
        return archive_name;
    }

    /**
     * Tells whether the given coordinates are equatorial or not.
     * @param coordinates the coordinates at issue.
     * @return <code>true</code> if the coordinates are equatorial; <code>false</code>
     * otherwise.
     */
    public static boolean isEquatorialCoordinates(Object coordinates){
        return Utils.isEmpty(coordinates)? false : CoordinatesType.EQUATORIAL.getType().equals(coordinates.toString());
    }

    /**
     * Tells whether the given coordinates are galactic or not.
     * @param coordinates the coordinates at issue.
     * @return <code>true</code> if the coordinates are galactic; <code>false</code>
     * otherwise.
     */
    public static boolean isGalacticCoordinates(Object coordinates){
        return Utils.isEmpty(coordinates)? false : CoordinatesType.GALACTIC.getType().equals(coordinates.toString());
    }
    
    /**
     * Get the key associated to the retrieval request that gets
     * the postcards of a specific exposure.
     * @param retrievalBean The retrieval bean
     * @return the cache key to the retrieval request or <code>null</code> if
     * something happens.
     */
    public static String getKeyCacheForRetrievingPostcards(RetrievalBean retrievalBean){
        try{
            // Only the first retrieval element is read, and an exposure id takes precedence over a
            // product id. An empty set, a non-String id or any other failure is logged and gives
            // null, as does an element with neither key.
            Object[] retrievalElements = retrievalBean.getRetrievalElementSet().toArray();
            RetrievalElement element = (RetrievalElement)retrievalElements[0];
            Hashtable hashtable = element.getHashtable();
            if (hashtable.containsKey("exposure"))
                return Constants.CACHE_EXPOSURE_POSTCARDS_RETRIEVAL + (String)hashtable.get("exposure");
            else if (hashtable.containsKey("product"))
                return Constants.CACHE_PRODUCT_POSTCARDS_RETRIEVAL + (String)hashtable.get("product");
        } catch(Exception e){
            getLogger().warn("Error getting the cache key for retrieving postcards ", e);
        }
        return null;
    }

    /**
     * Get the key associated to the request that gets
     * the details of a specific exposure.
     * @param exposureId The exposure identifier
     * @return the cache key to the request.
     */
    public static String getKeyCacheForRetrievingExposureDetails(Integer exposureId){
        // A null id gives "exposureDetails_null".
        return "exposureDetails_"+exposureId;
    }
    
    /**
     * Get the key cache for retrieve the resolved target coordinates
     * related to a specific target name and service.
     * @param targetName the target name
     * @param service the service
     * @return the key cache related to the given target name and the given service
     */
    public static String getKeyCacheForResolvingTarget(String targetName, String service){
    	// The service comes first: service "S" and target "M31" give "S_ResolveTarget_M31".
    	return service + "_ResolveTarget_" + targetName;
    }
    

    /**
     * Assign a task into the thread pool for processing
     * @param workerTask The task to be assigned
     * @param parentFrame The parent frame, used for showing any possible error
     * @param errorTitle The title to use in case of error
     */
    public static void assignTaskToThreadPool(SwingWorker workerTask, Frame parentFrame, String errorTitle){
        try{
            // When no thread is free the task does not run. The error goes to
            // ExsaViewUtils.showError instead of being thrown to the caller.
            ThreadPool.getInstance().assign(workerTask);
        } catch(UnavailableThreadsException e){
            ExsaViewUtils.showError(new UIArchiveException(e, "no.available.threads"), errorTitle, parentFrame);
        }
    }

    /**
     * Returns the key cache for retrieving the attribute list associated to
     * a specific instrument name.
     * @param instrument the name of the instrument.
     * @param attribute the attribute to be included into the query.
     * @return the key cache the list attributes related to the given instrument.
     */
    public static String getKeyCacheForRetrievingComboDataAssociatedToInstrument(String instrument, Attribute attribute){
        // Instrument name and complete attribute name are joined with no separator between them.
        return "comboData_" + instrument+attribute.getCompleteName();
    }

    /**
     * Transform an integer arg into the object value in the given array that is
     * placed according to that integer arg. If the given array is null or the
     * integer arg is greater than the number of elements in the array then
     * the given integer will be returned.
     * @param arr the given array.
     * @param arg the integer arg.
     * @return the corresponding value in the given array according to the
     * integer arg if the given array is not null; otherwise just return the
     * original arg.
     */
    public static Object getMappedValue(Object[] arr, Object arg){
        if (arr != null && arg != null && arg instanceof Integer) {
            Integer intArg = (Integer)arg;
            // A negative index or one equal to or past the array length returns arg itself. With
            // {"a","b"}: 1 gives "b", 2 gives 2, null gives an empty string, and a non-Integer is
            // returned unchanged.
            if (intArg >= 0 && intArg < arr.length) return arr[intArg];
        }
        return (arg == null)? "" : arg;
    }


    /**
     * Gets the path of a specific image located in our jar file
     * @param imageFileName the name of the image including extension
     * @return the path of a specific image
     */
    public static String getPathImage(String imageFileName) {
        // Same prefix as readImageIcon, so the two must stay in step.
        return "/esac/archive/exsa/cl/ui/resource/image/" + imageFileName;
    }

    /**
     * Gets the path of a specific method of a class
     * @param method the name of the method
     * @param inputClass the class containing the method
     * @return the path of a specific method
     */
    public static String getPathMethod(String method, Class inputClass) {
        return MessageFormat.format("[{0}.{1}]", new Object[]{inputClass.getName(), method});
    }


    /**
     * Get <code>String</code> which corresponds to the attributes
     * included in the given <code>RetrievalBean</code>
     * @param retrievalBean
     * @return the text listing the attributes of the retrieval bean
     */
    public static String getRetrievalBeanToString(RetrievalBean retrievalBean){
        StringBuffer text = new StringBuffer();
        for (Iterator it = retrievalBean.getRetrievalElementSet().iterator(); it.hasNext();) {
            RetrievalElement element = (RetrievalElement) it.next();
            Hashtable table = element.getHashtable();
            for (Iterator keysIt = table.keySet().iterator(); keysIt.hasNext();) {
                String key = (String) keysIt.next();
                // Each entry goes on its own line, indented by two spaces. Hashtable key order is
                // unspecified, so entries may appear in any order.
                text.append("\n  " + key + " = " + table.get(key));

            }
        }
        return text.toString();
    }

    /**
     * Analyzes a particular <code>ResultBeanItem</code> and returns a String
     * which represents a valid type for it.
     * @param item <code>ResultBeamItem</code> to analyze.
     * @return String which represents a valid type.
     */
    public static String getItemType(ResultBeanItem item) {
        String type = "";
        // Anything that is neither an ObservationTO nor an ExposureTO, null included, is reported
        // as "Products".
        if (item instanceof ObservationTO) {
            type = "Observations";
        }
        else if (item instanceof ExposureTO) {
            type = "Exposures";
        }
        else {
            type = "Products";
        }
        return type;
    }


    /**
     * Returns a <code>boolean</code> with <code>true</code> if the
     * <code>nameTab</code> is a <code>ResultView</code> view, otherwise returns
     * false.
     * @param nameTab String represents the name of the tab.
     * @return <code>true</code> if the <code>nameTab</code> is a
     * <code>ResultView</code>; otherwise <code>false</code>.
     */
    public static boolean isResultView(String nameTab) {
        // Two title shapes count. One is text without '#' followed by '#' and digits, such as
        // "Observations#3". The other is a word, " for ", a word, a space and digits, such as
        // "Exposures for Observation 12".
        return Utils.fitsPattern("^([^\\#]*\\#\\d+|\\w+ for \\w* \\d*)$", nameTab);
    }

    /**
     * Returns a sequential List with all <code>DockingWindow</code>s which are
     * a <code>ResultView</code>.
     * @param dockingWindow Contains all the current views of the view broker.
     * @param resultList List will be returned.
     * @return Sequential List which contains all <code>DockingWindow</code>s
     * which are a <code>ResultView</code>.
     */
    public static List findResultView(DockingWindow dockingWindow,
        List resultList) {
        // Matches are appended to resultList, which is also the return value. A null window leaves
        // the list unchanged.
        if (dockingWindow != null) {
            for (int j = 0; j < dockingWindow.getChildWindowCount(); j++) {
                // Windows that have children are searched recursively and are never added
                // themselves. Only leaf windows are tested by title.
                if (dockingWindow.getChildWindow(j).getChildWindowCount() > 0) {
                    findResultView(dockingWindow.getChildWindow(j), resultList);
                }
                else {
                    if (isResultView(dockingWindow.getChildWindow(j).getTitle())) {
                        resultList.add(dockingWindow.getChildWindow(j));
                    }

                }
            }
            return resultList;
        }
        return resultList;
    }
    
    /**
     * Get the URL of contact
     * @return The URL to contact creators of this ui
     */
    public static String getMenuHelpContactURL() {
    	String defaultUrl = "http://www.esa.int";
    	try {
    		// Any failure, including a missing key, falls back to the default address.
    		return getStringProperty("help.contact.url");
    	}
    	catch(Exception e) {
    		return defaultUrl;
    	}
    	
    }

}
