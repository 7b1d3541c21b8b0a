package esac.archive.exsa.cl.ui.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * The layout of the UI: frame title and sizes, postcard sizes and the five colours the user can choose. The
 * colours are kept in the file Constants.UI_CONFIG_FILE of the user's home folder, read by configureUI, and
 * installed as UIManager colours by applyUIColors.
 */
public class UIConfig {

	public static final UIConfig INSTANCE = new UIConfig();

	/** Height of the postcards of the postcard view; the width follows from Utils.getWidth. */
	private static final int BIG_POSTCARD_HEIGHT = 584;

	/** Height of the postcards of the details view. */
	private static final int SMALL_POSTCARD_HEIGHT = 292;

	/** Largest frame size. */
	private static final int MAX_FRAME_WIDTH = 1024;
	private static final int MAX_FRAME_HEIGHT = 768;

	/** Keys of the colours in the file. */
	private static final String DARK = "dark";
	private static final String MEDIUM = "medium";
	private static final String PALE = "pale";
	private static final String PYJAMAS0 = "pyjamas0";
	private static final String PYJAMAS1 = "pyjamas1";

	private ColorsArchiveModel colorsArchive;

	private Dimension screenSize;

	private Dimension screenWidthDetailsSize;

	private UIConfig() {
		colorsArchive = new ColorsArchiveModel();
		computeSizes();
	}

	/**
	 * Reads the user's layout file, if there is one, and installs the colours. Called before the frame is built.
	 */
	public void configureUI() {
		computeSizes();
		File file = getUIConfigFile();
		if (file.exists()) {
			readUIConfigFile(file);
		}
		applyUIColors();
	}

	/**
	 * The title of the frame: the archive name of the Config file.
	 */
	public String getTitle() {
		String name = Utils.getArchiveName();
		return Utils.isEmpty(name) ? Constants.ARCHIVE_NAME : name;
	}

	public boolean getResizable() {
		return true;
	}

	/**
	 * The size of the frame: at most 1024 x 768 and no larger than the screen.
	 */
	public Dimension getScreenSize() {
		return new Dimension(screenSize);
	}

	/**
	 * The size of the frame while the details view is open: wider by a small postcard.
	 */
	public Dimension getScreenWidthDetailsSize() {
		return new Dimension(screenWidthDetailsSize);
	}

	public Dimension getBigPostcardDimension() {
		return new Dimension(Utils.getWidth(BIG_POSTCARD_HEIGHT), BIG_POSTCARD_HEIGHT);
	}

	public Dimension getSmallPostcardDimension() {
		return new Dimension(Utils.getWidth(SMALL_POSTCARD_HEIGHT), SMALL_POSTCARD_HEIGHT);
	}

	public ColorsArchiveModel getColorsArchive() {
		return colorsArchive;
	}

	public void setColorsArchive(ColorsArchiveModel colorsArchive) {
		this.colorsArchive = colorsArchive;
	}

	/**
	 * Installs the colours as the UIManager colours the views read: titled borders in the medium colour, table
	 * headers in the dark colour on the pale one, and the pyjamas colours for even and odd rows. Views built or
	 * repainted afterwards show them.
	 */
	public void applyUIColors() {
		UIManager.put("TitledBorder.titleColor", new ColorUIResource(colorsArchive.getMedium()));
		UIManager.put("TitledBorder.errorTitleColor", new ColorUIResource(Color.RED));
		UIManager.put("TableHeader.foreground", new ColorUIResource(colorsArchive.getDark()));
		UIManager.put("TableHeader.background", new ColorUIResource(colorsArchive.getPale()));
		UIManager.put("Table.backgroundeven", new ColorUIResource(colorsArchive.getPyjamas0()));
		UIManager.put("Table.backgroundodd", new ColorUIResource(colorsArchive.getPyjamas1()));
	}

	/**
	 * Writes the colours to the user's layout file.
	 * @throws BuildingException "uiconfig.save.error" if the file cannot be written.
	 */
	public void saveUIConfigFile() throws BuildingException {
		Properties layout = new Properties();
		layout.setProperty(DARK, encode(colorsArchive.getDark()));
		layout.setProperty(MEDIUM, encode(colorsArchive.getMedium()));
		layout.setProperty(PALE, encode(colorsArchive.getPale()));
		layout.setProperty(PYJAMAS0, encode(colorsArchive.getPyjamas0()));
		layout.setProperty(PYJAMAS1, encode(colorsArchive.getPyjamas1()));
		OutputStream out = null;
		try {
			out = new FileOutputStream(getUIConfigFile());
			layout.store(out, "UI layout");
		} catch (IOException e) {
			throw new BuildingException(e, "uiconfig.save.error");
		} finally {
			close(out);
		}
	}

	/**
	 * Deletes the user's layout file, if there is one.
	 */
	public void deleteUIConfigFile() {
		File file = getUIConfigFile();
		if (file.exists() && !file.delete()) {
			Utils.getLogger().warn("The UI layout file " + file + " cannot be deleted");
		}
	}

	/**
	 * Sets the default colours back and installs them.
	 */
	public void reset() {
		colorsArchive = new ColorsArchiveModel();
		applyUIColors();
	}

	private File getUIConfigFile() {
		return new File(System.getProperty("user.home"), Constants.UI_CONFIG_FILE);
	}

	/**
	 * Reads the colours of the file; a colour missing or unreadable keeps its value.
	 */
	private void readUIConfigFile(File file) {
		Properties layout = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			layout.load(in);
		} catch (IOException e) {
			Utils.getLogger().warn("The UI layout file " + file + " cannot be read: " + e.getMessage());
			return;
		} finally {
			close(in);
		}
		colorsArchive.setDark(decode(layout.getProperty(DARK), colorsArchive.getDark()));
		colorsArchive.setMedium(decode(layout.getProperty(MEDIUM), colorsArchive.getMedium()));
		colorsArchive.setPale(decode(layout.getProperty(PALE), colorsArchive.getPale()));
		colorsArchive.setPyjamas0(decode(layout.getProperty(PYJAMAS0), colorsArchive.getPyjamas0()));
		colorsArchive.setPyjamas1(decode(layout.getProperty(PYJAMAS1), colorsArchive.getPyjamas1()));
	}

	/**
	 * The frame sizes, from the size of the screen.
	 */
	private void computeSizes() {
		Dimension screen = GraphicsEnvironment.isHeadless() ? new Dimension(MAX_FRAME_WIDTH, MAX_FRAME_HEIGHT)
				: Toolkit.getDefaultToolkit().getScreenSize();
		screenSize = new Dimension(Math.min(MAX_FRAME_WIDTH, screen.width), Math.min(MAX_FRAME_HEIGHT, screen.height));
		screenWidthDetailsSize = new Dimension(Math.min(screenSize.width
				+ getSmallPostcardDimension().width + 50, screen.width), screenSize.height);
	}

	private static String encode(Color color) {
		return String.format("#%06x", new Object[] { new Integer(color.getRGB() & 0xffffff) });
	}

	private static Color decode(String value, Color defaultColor) {
		if (value == null) {
			return defaultColor;
		}
		try {
			return Color.decode(value.trim());
		} catch (NumberFormatException e) {
			Utils.getLogger().warn("Invalid colour in the UI layout file: " + value);
			return defaultColor;
		}
	}

	private static void close(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
	}

	/**
	 * The five colours the user can choose, each with its default.
	 */
	public static class ColorsArchiveModel {

		private Color dark = new Color(0x00, 0x33, 0x66);

		private Color medium = new Color(0x33, 0x66, 0x99);

		private Color pale = new Color(0xcc, 0xdd, 0xee);

		private Color pyjamas0 = Color.WHITE;

		private Color pyjamas1 = Constants.DARK_GREY_COLOR;

		public Color getDark() {
			return dark;
		}

		public void setDark(Color dark) {
			this.dark = dark;
		}

		public Color getMedium() {
			return medium;
		}

		public void setMedium(Color medium) {
			this.medium = medium;
		}

		public Color getPale() {
			return pale;
		}

		public void setPale(Color pale) {
			this.pale = pale;
		}

		public Color getPyjamas0() {
			return pyjamas0;
		}

		public void setPyjamas0(Color pyjamas0) {
			this.pyjamas0 = pyjamas0;
		}

		public Color getPyjamas1() {
			return pyjamas1;
		}

		public void setPyjamas1(Color pyjamas1) {
			this.pyjamas1 = pyjamas1;
		}
	}
}
