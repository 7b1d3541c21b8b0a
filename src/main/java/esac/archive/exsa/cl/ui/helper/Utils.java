package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.HelpContentsNotFoundException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.helper.ExceptionHandler;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.common.transferobjects.controls.QueryLogTO;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.cl.widgets.help.HelpFactory;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.ExsaThreadPool;
import esac.archive.exsa.cl.ui.controller.UIConfig;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesType;
import esac.archive.exsa.cl.ui.model.geometry.SearchingShapeType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.InetAddress;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Utils for other classes.
 * Gets the logger. Gets the help factory.
 * Others.
 */
public class Utils {

  // used for the julian / gregorian date transformations.
  public static int JGREG = 15 + 31 * (10 + 12 * 1582);
  /**
   * This is the offset between the two day counts: JD = MJD + 2400000.5.
   */
  public static double MJDtoJD = 2400000.5;

  /**
   * These are filled on first use and then reused. A failed load leaves them null, so the next
   * call tries again.
   */
  private static ResourceBundle uiLayoutProps = null;
  private static ResourceBundle generalProps = null;
  private static Logger logger = null;
  private static HelpFactory helpFactory  = null;
  
  /**
   * Gets the logger.
   * @return a logger.
   */
  public static Logger getLogger() {
    if (logger == null) {
      logger = Logger.getLogger("exsa");
      // Level.toLevel falls back to the current level when log.level is unset or unrecognised.
      logger.setLevel(Level.toLevel(System.getProperty("log.level"), logger.getLevel()));      
    }
    return logger;
  }
  
  /**
   * Gets the help factory that is used to retrieve
   * the contents of the files in the hs files.
   * @return the help factory.
   * @throws UIArchiveException
   */
  public static HelpFactory getHelpFactory() throws UIArchiveException {
    if (helpFactory == null) {
      try {
        // Any failure becomes HelpContentsNotFoundException without its cause. helpFactory stays
        // null, so a later call retries.
        helpFactory = HelpFactory.getInstance("ExsaHelp");
      } catch (Exception e) {
        throw new HelpContentsNotFoundException("missing.help.contents");
      }
    } 
    return helpFactory;
  }
  
  /**
   * Centers the component window on screen.
   * @param window
   */
  public static void centerWindowOnScreen(Component window) {
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    // The window size must be set before this call, or a 0x0 window is placed at the screen
    // centre. A window larger than the screen gets negative coordinates.
    Dimension dimWindow = window.getSize();
    window.setBounds((dimScreen.width - dimWindow.width)/2, (dimScreen.height - dimWindow.height)/2,
      dimWindow.width, dimWindow.height);
  }
  
  /**
   * Reads an image from image resources.
   * @param filename the image name.
   * @return the loaded image in ImageIcon.
   */
  public static ImageIcon readImageIcon(String filename){
    try {
      String pathImg = "/esac/archive/exsa/cl/ui/resource/image/"+filename;
      // A missing resource yields a null URL, and the resulting exception is swallowed, so callers
      // get null instead of an exception.
      URL url = Utils.class.getResource(pathImg);
      return new ImageIcon(url);
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Loads a properties file to be read.
   * Corresponds to a Bundle type. 
   * @param propsFile the property file to be loaded.
   * @return the properties bundle.
   * @throws UIArchiveException
   */
  private static ResourceBundle loadConfigFile(String propsFile) throws UIArchiveException {
    ResourceBundle result = null;
    try {
      // The default locale selects any localized variant of the bundle.
      result = ResourceBundle.getBundle(propsFile, Locale.getDefault());
    } catch (Exception exc) {
      throw new UIArchiveException(exc, "file.missing", new Object[]{ propsFile });
    }
    return result;
  }
  
  /**
   * Calculates the width from the height
   *   width = height / 1.168.
   * @param height panel height.
   * @return the proportional panel width.
   */
  public static int getWidth(int height) {
    // The absolute value makes negative heights give positive widths, and the result is truncated.
    // For example, 584 gives 500.
    return (int) Math.abs(new Double(height).doubleValue() / Constants.RATIO);
  } 
  
  /**
   * Get a property of the Config file, and return it
   * as a String.
   * @param key the key to be retrieved.
   * @return the value of the property, or null if the property doesn't exists.
   * @throws UIArchiveException
   */
  public static String getStringProperty(String key) throws UIArchiveException {
    return (getProperty(key) != null ? getProperty(key).toString() : null);
  }
 
  /**
   * Get the ui property as a String.
   * @param key the property name
   * @return the property
   * @throws UIArchiveException if the property name doesn't exists.
   */
  public static String getUIStringProperty(String key) throws UIArchiveException {
    return (getUIProperty(key) != null ? getUIProperty(key).toString() : null);
  }
  
  
  /**
   * Get the ui property as an int.
   * @param key the name of the property.
   * @return the value of the property.
   * @throws UIArchiveException if the property doesn't exists, or if the
   * property cannot be converted to the specific type.
   */
  public static int getUIIntProperty(String key) throws UIArchiveException {
    try {
      // A null or non-integer value is reported under prop.type.invalid.
      return Integer.parseInt(getUIStringProperty(key));
    } catch (Exception e) {
      throw new UIArchiveException(e, "prop.type.invalid", new Object[] { key });
    }
  }
  
  /**
   * Get the ui property as a boolean.
   * @param key the name of the property.
   * @return true if the value of the property is true, ignoring
   * case, and false for other situations
   * @throws UIArchiveException if the property doesn't exists, or if the
   * property cannot be converted to the specific type.
   */
  public static boolean getUIBooleanProperty(String key) throws UIArchiveException {
    try {
      // Any value other than "true", ignoring case, gives false, so only loading or lookup
      // failures reach the catch, and they are reported under the same key.
      return Boolean.valueOf(getUIStringProperty(key)).booleanValue();
    } catch (Exception e) {
      throw new UIArchiveException(e, "prop.type.invalid", new Object[] { key });
    }
  }

  /**
   * Get the ui property of an specific key.
   * @param key the key to be retrieved.
   * @return the value of the property, or null if the property doesn't exists.
   * @throws UIArchiveException
   */
  public static Object getUIProperty(String key) throws UIArchiveException {
    // reading from properties file
    if (uiLayoutProps == null) {
      uiLayoutProps = loadConfigFile("esac.archive.exsa.cl.ui.resource.UILayout");
    }
    return uiLayoutProps.getObject(key);
  }
   
  /**
   * Get a property of the Config file
   * @param key the key to be retrieved.
   * @return the value of the property, or null if the property doesn't exists.
   * @throws UIArchiveException
   */
  public static Object getProperty(String key) throws UIArchiveException {
    // reading from properties file
    if (generalProps == null) {
      generalProps = loadConfigFile("esac.archive.exsa.cl.ui.resource.Config");
    }
    return generalProps.getObject(key);
  }
  
  /**
   * Gets the width using the width height ratio 1.168
   * @param height_property the height of the panel 
   * @return the width that corresponds to the panel.
   * @throws UIArchiveException
   */
  public static int getWidth(String height_property) throws UIArchiveException {
    return getWidth(getUIIntProperty(height_property));
  }
  
  
  /**
   * Shows the message of the exception in a dialog
   * In a friendly way.
   * @param exceptionResult the error to change the format.
   * @param title the screen title.
   * @param parentComponent
   */
  public static void showError(Exception exceptionResult, String title, Component parentComponent) {
    if (exceptionResult == null) {
      return;
    }
    ExceptionHandler errorHandler = ExceptionHandler.getInstance("esac.archive.exsa.cl.ui.resource.ErrorMap");
    // showing a message
    getLogger().error("An error has happened: " + errorHandler.getMessageDev(exceptionResult));
    JOptionPane.showMessageDialog(parentComponent,
        errorHandler.getMessage(exceptionResult),
        title,
        JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Gets the error mesage in a friendly way.
   * @param exceptionResult the error to change the format.
   */
  public static String getErrorMessage(Exception exceptionResult) {
    if (exceptionResult == null) {
      return null;
    }
    ExceptionHandler errorHandler = ExceptionHandler.getInstance("esac.archive.exsa.cl.ui.resource.ErrorMap");
    return errorHandler.getMessageUser(exceptionResult);
  }
  
  /**
   * Shows the message of the exception in an info message dialog.
   * @param message the info message.
   * @param title the title for the message dialog.
   * @param parentComponent
   */
  public static void showInfoMessage(String message, String title, Component parentComponent) {
    // A blank or whitespace-only message shows no dialog.
    if (isEmpty(message)) {
      return;
    }
    JOptionPane.showMessageDialog(parentComponent,
        message,
        title,
        JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Verify if the string fits the pattern given.
   * The string must not contain any grouper like (), to be correctly marked.
   * @param pattern the pattern expression to fit.
   * @param text the string to pass the test.
   * @return true if the text fulfills the condition.
   */
  public static Boolean fitsPattern(String pattern, String text) {
    if (isEmpty(pattern) || isEmpty(text)) {
      return Boolean.FALSE;
    }
    Pattern thePattern = Pattern.compile(pattern);
    // find() accepts a match anywhere in the text, not only a full match. An invalid regex throws
    // PatternSyntaxException.
    Matcher matcher = thePattern.matcher(text);
    return new Boolean(matcher.find());
  }
 
  /**
   * Verify if the string fits the pattern given.
   * @param pattern the pattern expression to fit.
   * @param text the string to pass the test.
   * @return an empty list if the text is null, or doesn't fullfill the condition.
   * A list containing if the text fulfills the condition. The list has a size
   * the same size of the pattern, with the nth element as the n position
   * specified in the pattern.
   */
  public static List fitsGroupedPattern(String pattern, String text) {
    List<String> result = new ArrayList<String>();
    if (isEmpty(pattern) || isEmpty(text)) {
      return result;
    }
    Pattern thePattern = Pattern.compile(pattern);
    Matcher matcher = thePattern.matcher(text);
    if (matcher.find()) {
      // Group 0, the whole match, is skipped, so element n holds group n + 1. An optional group
      // that did not take part gives a null entry.
      for (int i = 0; i < matcher.groupCount(); i++) {
        result.add(matcher.group(i+1));
      }
    }
    return result;
  }
  
  /**
   * Verify if a string is empty, or null.
   * @param element the string to verify.
   * @return true whether the string is null, or empty, or are only whitespaces.
   */
  public static boolean isEmpty(String element) {
    // trim() removes all leading and trailing characters up to and including the space character.
    return (element == null || element.trim().length() == 0);
  }
  
  /**
   * Verify if an object is null, or an empty string.
   * @param element
   * @return true if the object is null, or a string that is empty
   */
  public static boolean isEmpty(Object element) {
    if (element == null) {
      return true;
    }
    // Objects that are not Strings are never empty, even when their toString() is blank.
    return (element instanceof String) ? isEmpty(element.toString()) : false;
  }
  
  /**
   * Gets the date in the full date format.
   * @param date the date to represent.
   * @return the string, formatting the date.
   */
  public static String formatDate(Date date) {
    if (date == null) {
      return "N/A";
    }
    return Constants.FULL_DATE_FORMAT.format(date);
  }
  
  /**
   * Transforms a julian date into a gregorian one.
   * @param inputJulianDate the day in julian.
   * @return the day in gregorian.
   */
  public static Date convertFromJDToGregorianDate(String inputJulianDate) {
    // A non-numeric string throws NumberFormatException, and a null string throws
    // NullPointerException.
    double julianDate = new Double(inputJulianDate).doubleValue();
    double julianDateFloor = Math.floor(julianDate);
    double frac = julianDate - julianDateFloor;
    int j1, j2, j3, j4, j5;
    if (julianDateFloor >= JGREG) {
      // This adds back the leap days the Gregorian calendar removed, as 1 + tmp - floor(tmp / 4).
      double tmp = Math.floor((julianDateFloor - 1867216 - 0.25) / 36524.25); 
      j1 = (int) (julianDateFloor + 1 + tmp - Math.floor(0.25 * tmp));
    } else {
      j1 = (int) julianDateFloor;
    }
    // Julian days start at noon, so adding 0.5 moves the fraction to a midnight-based day.
    // Crossing 1.0 rolls into the next calendar day.
    double dayfrac = frac + 0.5;
    if (dayfrac >= 1.0) {
      dayfrac -=1.0;
      j1++;
    }
    j2 = j1 + 1524;
    j3 = (int) Math.floor(6680 + ((j2 - 2439870) - 122.1) / 365.25);
    j4 = (int) Math.floor(j3 * 365.25);
    j5 = (int) Math.floor((j2 - j4) / 30.6001);
    int day = (int) Math.floor(j2 - j4 - Math.floor(j5 * 30.6001));
    int month = (int) Math.floor(j5 - 1);
    // The month index runs from March, so values above 12 wrap to January and February. Those
    // months belong to the following year, which is why March to December take one off the year.
    if (month > 12) month = month - 12;
    int year = (int) Math.floor(j3 - 4715);
    if (month > 2) year--;
    // There is no year zero, so astronomical year 0 becomes -1.
    if (year <= 0) year--;
    // This splits the day fraction into hours, minutes and seconds. A remaining fraction above 0.5
    // rounds the second up, so the second can reach 60, which a lenient Calendar carries into the
    // next minute.
    int hour = (int) Math.floor(dayfrac * 24);
    int minute = (int) Math.floor( ((dayfrac * 24) - hour) * 60 );
    double fr = (((dayfrac * 24) - hour) * 60 - minute)*60;
    double second = (Math.floor(fr));
    fr -= second;
    if (fr > 0.5) {
      second++;
    }
    if (year < 0) {
      year = -year;
    }
    Calendar finalDate = Calendar.getInstance();
    // Calendar months are zero-based, and the fields are read in the default time zone.
    finalDate.set(year, month-1, day, hour, minute, (int) (second));
    finalDate.set(Calendar.MILLISECOND, 0);
    return finalDate.getTime();
  }
  
  /**
   * Convert an date in MJD to gregorian.
   * @param modifiedJulianDate the date in modified julian.
   * @return the date in gregorian format.
   */
  public static Date convertFromMJDToGregorianDate(String modifiedJulianDate) {
    // The string round trip means precision is limited by FLOAT_NUMBER_FORMAT. For example, MJD
    // 51544.5 becomes JD 2451545.0.
    return convertFromJDToGregorianDate(convertFromMJDToJD(modifiedJulianDate));
  }
  
 

  /**
   * Transform a date in JDN format into modified julian
   * JD = MJD + 2400000.5, so:
   *    MJD = JD - 2400000.5
   * @param julianDate the julian day to retrieve the modified julian.
   * @return the date in modified julian.
   */
  public static String convertFromJDToMJD(String julianDate) {
    double castedJulianDate = new Double(julianDate).doubleValue();
    // For example, JD 2451545.0 gives MJD 51544.5.
    return formatNumber(new Double(castedJulianDate - Utils.MJDtoJD));
  }

  /**
   * Transform a date in modified julian format into julian
   * JD = MJD + 2400000.5
   * @param modifiedJulianDate the modified julian day to retrieve the julian.
   * @return the julian date.
   */
  public static String convertFromMJDToJD(String modifiedJulianDate) {
    double castedMJulianDate = new Double(modifiedJulianDate).doubleValue();
    return formatNumber(new Double(castedMJulianDate + Utils.MJDtoJD));
  }
  
  /**
   * Transforms a gregorian date into julian day.
   * Uses the correction to avoid lost of days due to 
   * difference ratings between gregorian and julian calendar.
   * @param inputDate the date to transform into julian.
   * @return the julian day, or null for the year 0 or the days
   * skipped in October 1582.
   */
  public static String convertFromGregorianDateToJD(Date inputDate) {
    // Date fields are taken in the default time zone, so the same Date can map to different day
    // numbers on different machines.
    Calendar calendarDate = Calendar.getInstance();
    calendarDate.setTime(inputDate);
    int year = calendarDate.get(Calendar.YEAR);
    int month = calendarDate.get(Calendar.MONTH)+1;
    int date = calendarDate.get(Calendar.DAY_OF_MONTH);
    int hour = calendarDate.get(Calendar.HOUR_OF_DAY);
    int minute = calendarDate.get(Calendar.MINUTE);
    int second = calendarDate.get(Calendar.SECOND);
    if (year == 0) {
        return null;
    }
    // These are the ten dates dropped by the calendar reform, and no day number is produced for
    // them.
    if (year == 1582 && month == 10 && date > 4 && date < 15) {
        return null;
    }
    double jy, jm;
    // January and February count as months 13 and 14 of the previous year, so any leap day falls
    // at the end of the counted year. For example, February 2000 gives jy = 1999 and jm = 15.
    if (month > 2) {
        jy = year;
        jm = month + 1;
    } else {
        jy = year - 1;
        jm = month + 13;
    }
    double intgr = Math.floor(Math.floor(365.25 * jy)
            + Math.floor(30.6001 * jm) + date + 1720995.0);
    // This uses the same day + 31 * (month + 12 * year) encoding as JGREG, so the test holds from
    // the reform date onward. For example, 1 Jan 2000 gives 1 + 31 * (1 + 24000) = 744032, which
    // is at least 588829, so the Gregorian correction applies.
    if (date + 31 * (month + 12 * year) >= Utils.JGREG) {
        // change over to Gregorian calendar
        double ja = Math.floor(0.01 * jy);
        // This drops the century leap days that the Gregorian calendar skips, with ja = floor(jy /
        // 100). For January 2000, jy = 1999 and ja = 19, so 2 - 19 + 4 = -13 days.
        intgr += 2 - ja + Math.floor(0.25 * ja);
    }
    // Julian days start at noon, so an hour before noon belongs to the previous day number. For
    // example, hour 6 gives -0.25, which becomes 0.75 with intgr reduced by one. Only whole hours
    // go in here; minutes and seconds are added below.
    double dayfrac = hour / 24.0 - 0.5;
    if (dayfrac < 0.0) {
        dayfrac += 1.0;
        intgr -= 1.0;
    }
    double frac = dayfrac + (minute + second / 60.0) / 60.0 / 24.0;
    // This rounds the day to 5 decimal places, about 0.86 seconds, before formatting.
    double jd0 = (intgr + frac) * 100000.0;
    double jd = Math.floor(jd0);
    if (jd0 - jd > 0.5) {
        jd += 1.0;
    }
    // The returned string is parsed back with new Double() by convertFromJDToMJD, so
    // FLOAT_NUMBER_FORMAT must produce plain parseable numbers.
    return formatNumber(new Double(jd/100000.0));
  }
  
  
  /**
   * Apply the algorithm to gregorian date and transforms it into 
   * modified julian date.
   * @param inputDate the date to transform into modifie julian.
   * @return the date in modified julian.
   */
  public static String convertFromGregorianDateToMJD(Date inputDate) {
    String jdate = convertFromGregorianDateToJD(inputDate);
    if (jdate == null) {
      return null;
    }
    return convertFromJDToMJD(jdate);
  }
 
  /**
   * Utility function for components that don't support null displaying.
   * Format the text with the default string.
   * @param text the string to show.
   * @return the string format it isn't null, or an empty 
   * string if it is null.
   * 
   */
  public static String formatString(Object text) {
    // Whitespace-only strings also become "".
    return (isEmpty(text) ? "" : text.toString());
  }
  
  /**
   * To show the same string to populate
   * in the query bean.
   * @param text the value to show
   * @return the text, or null.
   */
  public static String formatStringAllowingNull(Object text) {
    return (text == null ? null : text.toString());
  }
  
  /**
   * Format the text with the format specified using the Message format.
   * @param text the string to show.
   * @param format the format to use.
   * @return the string format it isn't null, or an empty 
   * string if it is null.
   */
  public static String formatString(Object text, String format) {
    if (isEmpty(text)) {
      return "";
    }
    // Single quotes in the format act as escape characters in MessageFormat.
    return MessageFormat.format(format, new Object[] { text });
  }

  /**
   * Shows the data in degrees, followed by a d.
   * @param number
   * @return
   */
  public static String showNumberInDegrees(Number number) {
    if (number == null) {
      return "";
    }
    // If formatNumber gives "12.5", the result is "12.5d".
    return formatString(formatNumber(number), "{0}d");
  }
  
  /**
   * Gets the archive name, if exists in the config file.
   * No exception is shown.
   * @return the archive name whether the archive.name property 
   * exists in the config file, an empty string instead.
   */
  public static String getArchiveName() {
    try {
      // If the config file cannot be loaded, an empty name is returned instead of an error.
      return getStringProperty("archive.name");
    } catch (UIArchiveException e) {
      // the config file is not available
    } catch (MissingResourceException e) {
      // the config file has no archive.name
    }
    return "";
  }
  
  /**
   * Format the number by a specified format.
   * @param number the number to format.
   * @return the string with the number on that format.
   */
  public static String formatNumber(Number number) {
    if (number == null) {
      return "";
    }
    return Constants.FLOAT_NUMBER_FORMAT.format(number);
  }
  
  /**
   * Calculates the width of the table with 97% of the screen width.
   * @return the pixel width of the table. 
   */
  public static int getIntPanelsWidth() {
    // getting screen width
    return (int) Math.abs(UIConfig.INSTANCE.getScreenSize().getWidth() * 0.97);
  }
  
  
  /**
   * Gets the int product of the original value and
   * the specified ratio, as a module.
   * @param originalValue a positive or negative integer.
   * @param ratio the proportion to be found. If negative, a module will be found.
   * Anyway, the result is in module always.
   * @return the product of the original value and the ratio.
   */
  public static int getRatioValue(int originalValue, double ratio) {
    // The result is truncated toward zero. For example, -200 with ratio 0.5 gives 100.
    return (int) Math.abs(originalValue * ratio);
  }
  
  /**
   * Gets the data for a combo attribute.
   * @param attribute the attribute to retrieve the combo.
   * @param constraint a constraint for applying the list.
   * @return the data for the combo.
   * @throws Exception
   */
  public static Object[] getComboData(Attribute attribute, Condition constraint) throws Exception {
    return ComboDataHandler.getInstance().getComboData(attribute, constraint, QueryBeanFactory.createOrderByItem(attribute));
  }
  
 /**
 * Gets the default value that can be added to the list
 * if it is possible.
 * @return a string with the word all for this data.
 */
 public static Object[] getComboDataDef() {
    return new Object[] {  "All" };
  }
  
  /**
   * Get the comparison operator and the value from the field.
   * @param contentField the table contentents.
   * @return the separated fields into an object, or null if no operator is found.
   */
  public static Object[] parseComparatorField(String contentField) {
    // Two-character operators come before one-character ones in the alternation, so "<=10" gives
    // {"<=", "10"} rather than "<" and "=10". The value is not trimmed, so ">= 5" yields " 5".
    String patternOperands = "(<=|>=|<>|<|>|=)(.*)";
    Pattern pattern = Pattern.compile(patternOperands);
    // find() allows leading text before the operator. A null field throws NullPointerException.
    Matcher matcher = pattern.matcher(contentField);
    if(matcher.find() && (matcher.groupCount() >= 2)){
      return new Object[] { matcher.group(1), matcher.group(2) };
    }
    return null;
  }
  
  /**
   * Verify if the shape is a circle.
   * @param shape the type of searching shape.
   * @return true if the shape is a circle, or false if not.
   */
  public static boolean isACircle(Object shape) {
    return (isEmpty(shape) ? false : SearchingShapeType.CIRCLE.getType().equals(shape.toString()));
  }
  
  /**
   * Verify if the coordinates system is equatorial.
   * @param coordinates the coordinates type to compare.
   * @return true if the coordinates system is equatorial, or false if not.
   */
  public static boolean isEquatorialCoordinates(Object coordinates) {
    return (isEmpty(coordinates) ? false : CoordinatesType.EQUATORIAL.getType().equals(coordinates.toString()));
  }
  
  /**
   * Verify if the coordinates system is galactic.
   * @param coordinates the coordinates type to compare.
   * @return true if the coordinates system is galactic, or false if not.
   */
  public static boolean isGalacticCoordinates(Object coordinates) {
    return (isEmpty(coordinates) ? false : CoordinatesType.GALACTIC.getType().equals(coordinates.toString()));
  }
  
  /**
   * Retrieves the key for caching the postcards retrieval.
   * @param retrievalBean the retrieval bean to extract key elements of caching.
   * @return the key of the retrieved element, or null if a problem happens.
   */
  public static String getKeyCacheForRetrievingPostcards(RetrievalBean retrievalBean) {
    try {
      // getting first element
      Object[] retrievalElements = retrievalBean.getRetrievalElementSet().toArray();
      // Only the first element of the set is used, so which one that is depends on the set's
      // iteration order. An empty set, or a value that is not a String, ends in the catch and
      // returns null.
      RetrievalElement element = (RetrievalElement) retrievalElements[0];
      Hashtable hashtable = element.getHashtable();
      // getting key type.
      if (hashtable.containsKey("exposure")) {
        return Constants.CACHE_EXPOSURE_POSTCARDS_RETRIEVAL + (String) hashtable.get("exposure");
      } else if (hashtable.containsKey("product")) {
        return Constants.CACHE_PRODUCT_POSTCARDS_RETRIEVAL + (String) hashtable.get("product");
      }
      return null;
    } catch (Exception e) {
      getLogger().warn("Error getting the cache key for retrieving postcards ", e);
    }
    return null;
  }
  
  /**
   * Retrieves the key for caching the exposure details.
   * @param exposureId the exposure id.
   * @return the key of the retrieved element, or null if a problem happens.
   */
  public static String getKeyCacheForRetrievingExposureDetails(Integer exposureId) {
    try {
      // A null id yields the key "exposureDetails_null".
      return "exposureDetails_" + exposureId;
    } catch (Exception e) {
      getLogger().warn("Error getting the cache key for getting exposure details " + e.getMessage());
    }
    return null;
  }
  
  /**
   * Getting the key for resolving a particular target name.
   * The name of the target is appended to the key string.
   * @param targetName the target name to resolve.
   * @param service the name of the service to resolve.
   * @return the key for caching or null if something wrong happens.
   */
  public static String getKeyCacheForResolvingTarget(String targetName, String service) {
    try {
      // For example, service "S" and target "M31" give "S_ResolveTarget_M31". Null parts appear as
      // "null".
      return service + "_ResolveTarget_" + targetName;
    } catch (Exception e) {
      getLogger().warn("Error getting the cache key for resolving target name in " + service + ": ", e);
    }
    return null;
  }
  
  /**
   * Assign a task to the thread pool, and if there aren't any available threads,
   * then generates an exception.
   * @param workerTask a task ready to be run.
   * @throws UIArchiveException thrown if there is a problem allocating the thread.
   */
  public static void assignTaskToThreadPool(SwingWorker workerTask) throws UIArchiveException {
    try {
	    // gets the unique instance
	    ExsaThreadPool.getInstance().assign(workerTask);
    } catch (UnavailableThreadsException e) {
    	// Only the lack of threads is translated here, and the original exception is not chained.
    	throw new UIArchiveException("no.available.threads");
    }
  }
  
  /** Gets the number of the threads stored in the threads pool.
   * @return the number of the threads in the pool. Otherwise, a 
   * default value of 10 will be shown.
   */
  public static int getNumberThreads() {
    int threads = 0;
    try {
      // A missing or unparsable value falls back to 10. Zero or negative values are returned as
      // they are.
      threads = Integer.parseInt(getStringProperty("threads.pool"));
    } catch (Exception e) {
      getLogger().error("[Utils.getNumberThreads] Error getting the threads number" + e.getMessage());
      threads = 10;
    }
    return threads;
  }
  
  /**
   * Creates the log of this access to the archive: host, operating system,
   * Java version and date. No user has logged in yet.
   * @return the access log.
   */
  public static AccessLogTO createAccessLogTO() {
    AccessLogTO accessLog = new AccessLogTO();
    accessLog.setHostName(getHostName());
    accessLog.setOperatingSystem(System.getProperty("os.name") + " " + System.getProperty("os.version")
        + " (" + System.getProperty("os.arch") + ")");
    accessLog.setJavaVersion(System.getProperty("java.version"));
    accessLog.setAccessDate(new Date());
    return accessLog;
  }

  /**
   * Creates the log of a query, made now from this host.
   * @param userName the user who queries, or null if nobody has logged in.
   * @return the query log.
   */
  public static QueryLogTO createQueryLogTO(String userName) {
    QueryLogTO queryLog = new QueryLogTO();
    queryLog.setUserName(userName);
    queryLog.setHostName(getHostName());
    queryLog.setQueryDate(new Date());
    return queryLog;
  }

  /**
   * Gets the name of this host, or "unknown" if it cannot be found.
   */
  private static String getHostName() {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      getLogger().warn("Error getting the host name: " + e.getMessage());
      return "unknown";
    }
  }

  /**
   * Shows a confirm dialog with the message and the title of the dialog.
   * @param message the message in confirmation.
   * @param title the title of the dialog.
   * @param parentComponent
   * @return the button pressed when the dialog is closed.
   */
  public static int showConfirmDialog(String message, String title, Component parentComponent) {
    // This returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed without a
    // choice.
    return JOptionPane.showConfirmDialog(parentComponent, 
        message, 
        title, 
        JOptionPane.YES_NO_OPTION);
  }
  
  /**
   * Gets the date after the given days have passed.
   * @param inputDate the date when to start, or today if is null.
   * @param daysNumber the number of days to add.
   * @return the new date that is measured from the date
   */
  public static Date getNDaysLater(Date inputDate, int daysNumber) {
    // With a null date the count starts from now, including the time of day. Negative counts go
    // back, and months and years roll over.
    Calendar outputDate = Calendar.getInstance();
    if (inputDate != null) {
      outputDate.setTime(inputDate);
    }
    outputDate.add(Calendar.DAY_OF_MONTH, daysNumber);
    return outputDate.getTime();
  }
  
  /**
   * Get the mapped value of an array if the index
   * is retrieved properly.
   * Otherwise, the same index is returned.
   * @return the string or object that matches the position
   * to get in the array, or the same number passed, if things
   * go wrong.
   */
  public static Object getMappedValue(Object[] inputArray, Object index) {
    // A non-Integer index, or a negative index or one at or past the array end, is returned
    // unchanged, and a null index becomes "".
    if (inputArray != null && index != null && index instanceof Integer) {
      // casting
      int castedIndex = ((Integer) index).intValue();
      if (castedIndex >= 0 && castedIndex < inputArray.length) {
        return inputArray[castedIndex];
      }
    }
    return (index == null ? "" : index);
  }
  
  /**
   * Formats the seconds given, keeping at most two
   * characters after the integer part.
   * @param inputSeconds the seconds to format.
   * @return the string with the new format.
   */
  public static String formatCoordinatesSeconds(double inputSeconds) {
    // This keeps the integer part and its dot, then at most two further characters. For example,
    // 12.3456 gives "12." + "34" = "12.34", and 5.0 gives "5.0".
    String castedSeconds = new Double(inputSeconds).toString();
    List resultMatch = null;
    if (!isEmpty(castedSeconds) 
      && (resultMatch = Utils.fitsGroupedPattern("([1-5]?[0-9]\\.?)(.*)", castedSeconds)) != null
      && resultMatch.size() >= 2) {
      String decimalSeconds = (String) resultMatch.get(1);
      return ((String) resultMatch.get(0)) + decimalSeconds.substring(0, decimalSeconds.length() < 2 ? decimalSeconds.length() : 2);
    }
    return castedSeconds;
  }
  
}
