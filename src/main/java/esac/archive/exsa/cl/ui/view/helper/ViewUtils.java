package esac.archive.exsa.cl.ui.view.helper;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;
import esac.archive.absi.modules.cl.widgets.calendar.customizer.CustomizerFactory;
import esac.archive.exsa.cl.ui.helper.ProxyListener;
import esac.archive.exsa.cl.ui.helper.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Static helpers that build labels, buttons, borders and date fields with a common look. Theme
 * colours come from UIManager keys.
 */
public class ViewUtils
{
    /** Factory to create viewer components. */
    private static final DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    /** Factory used to create components for the calendar component. */
    private static CustomizerFactory calendarFactory;

    /**
     * Add actionListener and keyListener to button.
     * 
     * @param button
     * @param target
     * @param methodName
     * @param params
     */
    public static void addListeners(JButton button, final Object target, final String methodName, final Object[] params)
    {
        // The action listener and the key listener are both proxies built on the same target,
        // method name and params.
        button.addActionListener(createActionListener(target, methodName, params));
        button.addKeyListener((KeyListener)ProxyListener.makeProxy(target, methodName, KeyListener.class, params));
    }

    /**
     * Create a proxy action listener to control action events.
     * 
     * @param target
     *            object whose method is invoked on action events
     * @param methodName
     * @param params
     * @return
     */
    public static ActionListener createActionListener(final Object target, final String methodName, final Object[] params)
    {
        return (ActionListener)ProxyListener.makeProxy(target, methodName, ActionListener.class, params);
    }

    /**
     * Create a scrollable panel with panel as content.
     * 
     * @param panel
     * @return
     */
    public static JScrollPane getScrollablePanel(Component panel)
    {
        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(panel);
        // A zero minimum size lets enclosing layouts shrink the scroll pane below its content.
        // Scroll bars then take over instead of the layout overflowing.
        scrollPane.setMinimumSize(new Dimension(0, 0));
        return scrollPane;
    }

    /**
     * Create a label.
     * 
     * @param stringLabel
     * @return
     */
    public static JLabel createLabel(String stringLabel)
    {
        return createLabel(stringLabel, "");
    }

    /**
     * Create a label with help icon at right side.
     * 
     * @param stringLabel
     * @return
     */
    public static JComponent createLabelWithHelpIcon(String stringLabel, String helpTarget) throws UIArchiveException
    {
        // Label column at preferred width, a 1dlu gap, then a 12px icon column, over two 10px
        // rows. Both cells span both rows, so the label is centred and the icon sits at the
        // bottom.
        JPanel auxPanel = new JPanel(new FormLayout("p, 1dlu, 12px", "10px, 10px"));

        JLabel titleLabel = ViewUtils.createLabel(stringLabel, "");
        auxPanel.add(titleLabel,
                new CellConstraints(1, 1, 1, 2, CellConstraints.CENTER, CellConstraints.CENTER));
        // Without a help target the icon column stays empty but still takes its 12px.
        if (helpTarget != null)
        {
            auxPanel.add(Utils.getHelpFactory().createHelpIcon(helpTarget, null),
                    new CellConstraints(3, 1, 1, 2, CellConstraints.LEFT, CellConstraints.BOTTOM));
        }
        return auxPanel;
    }

    /**
     * Create a label with icon but without text.
     * 
     * @param iconName
     * @return
     */
    public static JLabel createLabelWithIcon(String iconName)
    {
        return new JLabel(Utils.readImageIcon(iconName));
    }

    /**
     * Create a label. If the tooltiptext is not empty, it is added to the label.
     * 
     * @param stringLabel
     * @param tooltiptext
     * @return
     */
    public static JLabel createLabel(String stringLabel, String tooltiptext)
    {
        // A null label text becomes an empty label, and surrounding whitespace is dropped.
        final String textLabel = stringLabel == null ? "" : stringLabel.trim();
        JLabel label = compFactory.createLabel(textLabel);
        return setToolTip(label, tooltiptext);
    }

    /**
     * Wrapping the trimmed text in html tags makes Swing render the tooltip as HTML. Text that
     * Utils.isEmpty reports as empty leaves the label without a tooltip.
     */
    private static JLabel setToolTip(JLabel label, String tooltip)
    {
        if (!Utils.isEmpty(tooltip))
            label.setToolTipText(new StringBuffer().append("<html>").append(tooltip.trim()).append("</html>")
                    .toString());
        return label;
    }

    /**
     * Create a label with title style.
     * 
     * @param stringLabel
     * @return
     */
    public static JLabel createLabelTitle(String stringLabel)
    {
        JLabel label = createLabel(stringLabel);
        // Bold is added to the existing style and the size grows by one point, so a 12pt plain
        // font becomes 13pt bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.BOLD,
                label.getFont().getSize() + 1.0F));
        return label;
    }

    public static JLabel createLabelTitleTable(String stringLabel, MouseListener listener)
    {
        JLabel label = createLabelTitle(stringLabel);
        label.addMouseListener(listener);
        label.setForeground(UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    public static JLabel createLabelTitleTable(String stringLabel)
    {
        JLabel label = createLabelTitle(stringLabel);
        label.setForeground(UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    public static JLabel createLabelTitleTableS(String stringLabel)
    {
        JLabel label = createLabel(stringLabel);
        label.setForeground(UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    public static JLabel createLabelTitleTableS(String stringLabel, String tooltip)
    {
        JLabel label = createLabelTitleTableS(stringLabel);
        return setToolTip(label, tooltip);
    }

    public static JLabel createLabelTitleTableXS(String stringLabel)
    {
        JLabel label = createLabel(stringLabel);
        // Italic is added and the size shrinks by one point, so 12pt becomes 11pt.
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC,
                label.getFont().getSize() - 1.0F));
        label.setForeground(UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    public static JLabel createLabelTitleTableXS(String stringLabel, boolean blackColor)
    {
        JLabel label = createLabel(stringLabel);
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC,
                label.getFont().getSize() - 1.0F));
        // With blackColor true the foreground from the component factory is kept. Otherwise the
        // table header colour is used.
        if (!blackColor)
            label.setForeground(UIManager.getColor("TableHeader.foreground"));
        return label;
    }

    public static JLabel createLabel(String stringLabel, MouseListener listener)
    {
        JLabel label = createLabel(stringLabel);
        label.addMouseListener(listener);
        return label;
    }

    /**
     * Create a label with title style.
     * 
     * @param stringLabel
     * @return
     */
    public static JLabel createLabelTitleXL(String stringLabel)
    {
        JLabel label = createLabel(stringLabel);
        // Same as the title style but four points larger, so 12pt becomes 16pt bold.
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.BOLD,
                label.getFont().getSize() + 4.0F));
        return label;
    }

    public static JLabel createLabelSubTitle(String stringLabel)
    {
        JLabel label = createLabel(stringLabel);
        // Replaces the style with bold italic and keeps the size.
        label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        return label;
    }

    public static JLabel createLabelSubTitle(String stringLabel, String tooltip)
    {
        JLabel label = createLabelSubTitle(stringLabel);
        return setToolTip(label, tooltip);
    }

    /**
     * 
     * Create an icon button.
     * 
     * @param borderPainted
     *            if the button border is painted
     * @param contentAreaFilled
     *            if the button contentArea is filled
     * @param textButton
     * @param iconName
     * @return
     */
    public static JButton createButton(boolean borderPainted, boolean contentAreaFilled, String textButton,
            String iconName)
    {
        final JButton button = new JButton((textButton == null) ? "" : textButton);
        button.setDefaultCapable(true);
        button.setBorderPainted(borderPainted);
        button.setContentAreaFilled(contentAreaFilled);

        if (!Utils.isEmpty(iconName))
            button.setIcon(Utils.readImageIcon(iconName));

        return button;
    }

    /**
     * 
     * Create an icon button with icon shortcut when it is pressed.
     * 
     * @param borderPainted
     *            if the button border is painted
     * @param contentAreaFilled
     *            if the button contentArea is filled
     * @param textButton
     * @param iconName
     * @return
     */
    public static JButton createButton(boolean borderPainted, boolean contentAreaFilled, String textButton,
            String iconName, String iconNamePressed)
    {
        final JButton button = new JButton((textButton == null) ? "" : textButton);
        button.setDefaultCapable(true);
        button.setBorderPainted(borderPainted);
        button.setContentAreaFilled(contentAreaFilled);

        // The pressed icon is applied only when a normal icon name is given. A pressed icon alone
        // is ignored.
        if (!Utils.isEmpty(iconName))
        {
            button.setPressedIcon(Utils.readImageIcon(iconNamePressed));
            button.setIcon(Utils.readImageIcon(iconName));
        }

        return button;
    }

    /**
     * Create a button with background painted icon.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    private static JButton createAbstractButton(String iconName, String buttonName, String tooltiptext,
            String textButton, final ActionListener listener, boolean border)
    {
        // The border flag drives both border painting and content area filling, so borderless
        // buttons are also transparent.
        final JButton button = createButton(border, border, textButton, iconName);
        // Null name and tooltip are stored as empty strings, never null.
        button.setName((buttonName != null) ? buttonName : "");
        button.setToolTipText((tooltiptext != null) ? tooltiptext : "");
        if (listener != null)
            button.addActionListener(listener);

        return button;
    }

    /**
     * Create a button with background painted icon. When it is pressed it changes the image so it seems that the
     * button is a shortcut button.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    private static JButton createAbstractButton(String iconName, String iconNamePressed, String buttonName,
            String tooltiptext, String textButton, final ActionListener listener, boolean border)
    {
        final JButton button = createButton(border, border, textButton, iconName, iconNamePressed);
        button.setName((buttonName != null) ? buttonName : "");
        button.setToolTipText((tooltiptext != null) ? tooltiptext : "");
        if (listener != null)
            button.addActionListener(listener);

        return button;
    }

    /**
     * Create a button with background painted icon.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    public static JButton createIconButton(String iconName, String buttonName, String tooltiptext)
    {
        return createAbstractButton(iconName, buttonName, tooltiptext, null, null, false);
    }

    /**
     * Create a button with background painted icon.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    public static JButton createIconButton(String iconName, String buttonName, String tooltiptext, Object target,
            String methodName, Object[] params)
    {
        final ActionListener listener = (ActionListener)ProxyListener.makeProxy(target, methodName,
                ActionListener.class, params);
        return createAbstractButton(iconName, buttonName, tooltiptext, null, listener, false);
    }

    /**
     * Create a button with background painted icon with shortcut when it is pressed.
     * 
     * @param iconName
     * @param iconNamePressed
     * @param buttonName
     * @param tooltiptext
     * @return
     */
    public static JButton createIconButton(String iconName, String iconNamePressed, String buttonName,
            String tooltiptext, Object target, String methodName, Object[] params)
    {
        final ActionListener listener = (ActionListener)ProxyListener.makeProxy(target, methodName,
                ActionListener.class, params);
        return createAbstractButton(iconName, iconNamePressed, buttonName, tooltiptext, null, listener, false);
    }

    /**
     * Create a button with icon painted and a text below it.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    public static JButton createIconButtonWithLabel(String iconName, String buttonName, String tooltiptext,
            Object target, String methodName, Object[] params)
    {
        final ActionListener listener = (ActionListener)ProxyListener.makeProxy(target, methodName,
                ActionListener.class, params);

        // buttonName is used both as the component name and as the visible text.
        final JButton iconButton = createAbstractButton(iconName, buttonName, tooltiptext, buttonName, listener, false);
        iconButton.setForeground(Color.BLACK);

        return iconButton;
    }

    /**
     * Create a bordered button with icon painted and a text.
     * 
     * @param iconName
     * @param tooltiptext
     * @return
     */
    public static JButton createBorderIconButton(String iconName, String buttonName, String tooltiptext, Object target,
            String methodName, Object[] params)
    {
        final ActionListener listener = (ActionListener)ProxyListener.makeProxy(target, methodName,
                ActionListener.class, params);

        return createAbstractButton(iconName, buttonName, tooltiptext, buttonName, listener, true);
    }

    /**
     * Create a button with background painted with backgroundColor. In addition it has a text painted.
     * 
     * @param buttonName
     * @param tooltiptext
     * @param backgroundColor
     * @return
     */
    public static JButton createBorderButton(String buttonName, String tooltiptext, Color backgroundColor,
            Object target, String methodName, Object[] params)
    {
        final ActionListener listener = (ActionListener)ProxyListener.makeProxy(target, methodName,
                ActionListener.class, params);

        // No icon name is passed, so the button shows only its text. The background is changed
        // only when a colour is given.
        JButton button = createAbstractButton(null, buttonName, tooltiptext, buttonName, listener, true);
        if (backgroundColor != null)
            button.setBackground(backgroundColor);
        return button;
    }

    /**
     * Returns the first component whose name matches, so later duplicates are never found. A null
     * array gives null. componentName must be non-null because equals is called on it.
     */
    public static Component getComponentByName(Component[] components, String componentName)
    {
        if (components == null)
            return null;

        for (int i = 0; i < components.length; i++)
            if (componentName.equals(components[i].getName()))
                return components[i];
        return null;
    }

    public static void setMandatoryComponent(JComponent component, String messageKey)
    {
        ValidationComponentUtils.setMandatory(component, true);
        ValidationComponentUtils.setMessageKey(component, messageKey);
    }

    public static void enableEnter(final Component component)
    {
        // Enter moves focus to the next component instead of being passed on. Other keys are left
        // untouched.
        component.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                    component.transferFocus();
            }
        });
    }

    public static Border createPanelBorder(String title)
    {
        // MatteBorder takes top, left, bottom, right, so this is a 3px top line over 1px sides.
        // ABOVE_TOP places the title above that line.
        return new TitledBorder(new MatteBorder(3, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")), title,
                TitledBorder.LEADING, TitledBorder.ABOVE_TOP);
    }

    public static Border createDefaultPanelBorder(String title)
    {
        // A 4px top line, and the title uses the default position.
        return new TitledBorder(new MatteBorder(4, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")),
                title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null);
    }

    public static Border createErrorPanelBorder(String title)
    {
        // The line and the title text both use the error title colour.
        return new TitledBorder(new MatteBorder(2, 1, 1, 1, UIManager.getColor("TitledBorder.errorTitleColor")),
                title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null,
                UIManager.getColor("TitledBorder.errorTitleColor"));
    }

    public static Image getScaledImage(BufferedImage img, int width, int height)
    {
        final Dimension newDimension = calculateImgDimension(img, width, height);
        // Both sides come from calculateImgDimension, so the scaled image keeps the source aspect
        // ratio.
        return img.getScaledInstance(new Double(newDimension.getWidth()).intValue(), new Double(newDimension
                .getHeight()).intValue(), BufferedImage.SCALE_SMOOTH);
    }

    /**
     * Scales the width x height box down to the image's aspect ratio, so the result fits inside
     * the box. A box of 200x100 (ratio 2.0) with a 400x100 image (ratio 4.0) keeps the width and
     * gives 200x50. A 100x100 image (ratio 1.0) keeps the height and gives 100x100.
     */
    public static Dimension calculateImgDimension(Image image, int width, int height)
    {
        double requiredRatio = new Double(width) / new Double(height);
        double imageRatio = (double)image.getWidth(null) / (double)image.getHeight(null);
        int newWidth = width;
        int newHeight = height;

        // A wider image than the box is limited by width, otherwise by height. Casting to int
        // truncates, so a side can come out one pixel short.
        if (requiredRatio < imageRatio)
        {
            newHeight = (int)(newWidth / imageRatio);
        }
        else
        {
            newWidth = (int)(newHeight * imageRatio);
        }

        return new Dimension(newWidth, newHeight);
    }

    /**
     * Return the image title.
     * 
     * @param url
     *            image url
     * @return String image title
     */
    public static String getPostcardTitle(URL url)
    {
        if (url == null)
            return "";
        // Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg". Without a slash
        // lastIndexOf gives -1 and the whole string is returned. A trailing slash gives an empty
        // title.
        return url.toString().substring(url.toString().lastIndexOf("/") + 1);

    }

    /** Creates the factory used to create the calendar components. If it cannot create it, it throws an exception. */
    private static void initCalendarFactory() throws BuildingException, UIArchiveException
    {
        // The property value is joined directly to the file name, so it must end with a path
        // separator. Class.getResource resolves a path without a leading slash against this
        // class's package.
        final String calendarPropertiesPath = new StringBuffer().append(Utils.getStringProperty("resource.path")).append(
                "Calendar.properties").toString();
        final URL url = ViewUtils.class.getResource(calendarPropertiesPath);
        try (InputStream settings = url.openStream())
        {
            calendarFactory = new CustomizerFactory(settings);
        }
        catch (FileNotFoundException e)
        {
            throw new UIArchiveException("calendar.properties.not.found");
        }
        catch (IOException e)
        {
            throw new UIArchiveException("calendar.properties.not.found");
        }
        catch (SAXException e)
        {
            throw new UIArchiveException("calendar.properties.not.found");
        }
        catch (ParserConfigurationException e)
        {
            throw new UIArchiveException("calendar.properties.error.format");
        }
    }

    public static DateField createDateField(ChangeListener listener) throws BuildingException, UIArchiveException
    {
        // The factory is built on first use and then shared. If building it throws, the field
        // stays null and the next call tries again.
        if (calendarFactory == null)
        {
            initCalendarFactory();
        }

        DateField field = calendarFactory.createDateField();
        field.addChangeListener(listener);
        return field;
    }

    public static JPanel createDividerPanel()
    {
        JPanel divider = new JPanel();
        // Only a 1px top line with no title, used as a horizontal separator.
        divider.setBorder(new TitledBorder(new MatteBorder(1, 0, 0, 0, UIManager.getColor("TitledBorder.titleColor"))));
        return divider;
    }

    public static Color getColorBackgroundItemPanel(int index)
    {
        // Index 0, 2, 4 use the even colour and the rest the odd one. A negative odd index gives a
        // remainder of -1, so it also gets the odd colour.
        final String colorTableBackground = index % 2 == 0 ? "Table.backgroundeven" : "Table.backgroundodd";
        return UIManager.getColor(colorTableBackground);
    }

    /**
     * Colour of a row that starts the alternation the other way round from getColorBackgroundItemPanel.
     */
    public static Color getRevertColorBackgroundItemPanel(int index)
    {
        return getColorBackgroundItemPanel(index + 1);
    }

    /**
     * A 1px line all round, in the title colour.
     */
    public static Border createDefaultBorder()
    {
        return new MatteBorder(1, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor"));
    }

    /**
     * A 1px line all round with the title in the given font.
     */
    public static Border createThinPanelBorder(Font font, String title)
    {
        return new TitledBorder(new MatteBorder(1, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")), title,
                TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, font);
    }

    /**
     * Yes/No question; returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION.
     */
    public static int showConfirmDialog(String message, String title, Component parentComponent)
    {
        return Utils.showConfirmDialog(message, title, parentComponent);
    }

    public static void showInfoMessage(String message, String title, Component parentComponent)
    {
        Utils.showInfoMessage(message, title, parentComponent);
    }

    public static void centerWindowOnScreen(Component window)
    {
        Utils.centerWindowOnScreen(window);
    }

    /**
     * Opens url in the desktop browser. Where there is none, the address is shown so it can be opened by hand.
     */
    public static void showInBrowser(String url, Component parentComponent)
    {
        try
        {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (Exception e)
        {
            Utils.getLogger().error("Cannot open " + url + " in a browser: " + e);
            showInfoMessage("Please open " + url + " in your browser.", "Browser", parentComponent);
        }
    }
}
