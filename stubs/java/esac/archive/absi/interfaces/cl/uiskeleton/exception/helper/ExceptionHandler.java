/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: turns the exceptions of the UI
 * into texts from an error bundle.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the text of an exception: the text its key has in the error bundle, formatted with MessageFormat and the
 * arguments of the exception. Without a bundle or a text for the key, the key itself (or the message of the
 * exception) is the text. One handler is kept per bundle.
 */
public class ExceptionHandler {

	private static Map handlers = new HashMap();

	private String bundleBase;

	private ResourceBundle bundle;

	private ExceptionHandler(String bundleBase) {
		this.bundleBase = bundleBase;
	}

	/**
	 * Gets the handler of the bundle.
	 * @param bundleBase the base name of the bundle, e.g. "esac.archive.exsa.cl.ui.resource.ErrorMap".
	 */
	public static synchronized ExceptionHandler getInstance(String bundleBase) {
		ExceptionHandler handler = (ExceptionHandler) handlers.get(bundleBase);
		if (handler == null) {
			handler = new ExceptionHandler(bundleBase);
			handlers.put(bundleBase, handler);
		}
		return handler;
	}

	/**
	 * The text to show in an error dialog.
	 */
	public String getMessage(Exception e) {
		return getMessageUser(e);
	}

	/**
	 * The short text for the user.
	 */
	public String getMessageUser(Exception e) {
		Exception ex = unwrap(e);
		if (ex == null) {
			return "";
		}
		String key = getKey(ex);
		if (key != null) {
			String text = lookUp(key);
			if (text != null) {
				return MessageFormat.format(text, getArgs(ex));
			}
			return key;
		}
		return (ex.getMessage() != null) ? ex.getMessage() : ex.getClass().getName();
	}

	/**
	 * The text for the log: class, key, text and cause.
	 */
	public String getMessageDev(Exception e) {
		Exception ex = unwrap(e);
		if (ex == null) {
			return "";
		}
		StringBuffer text = new StringBuffer(ex.getClass().getName());
		String key = getKey(ex);
		if (key != null) {
			text.append(" [").append(key).append("]");
		}
		text.append(": ").append(getMessageUser(ex));
		if (ex.getCause() != null) {
			text.append(" Cause: ").append(ex.getCause());
		}
		return text.toString();
	}

	/**
	 * Gets the exception thrown inside a reflective call.
	 */
	private Exception unwrap(Exception e) {
		Exception ex = e;
		while (ex instanceof InvocationTargetException
				&& ((InvocationTargetException) ex).getTargetException() instanceof Exception) {
			ex = (Exception) ((InvocationTargetException) ex).getTargetException();
		}
		return ex;
	}

	private String getKey(Exception e) {
		if (e instanceof UIArchiveException) {
			return ((UIArchiveException) e).getAssociatedProperty();
		}
		if (e instanceof UIArchiveRuntimeException) {
			return ((UIArchiveRuntimeException) e).getAssociatedProperty();
		}
		return null;
	}

	private Object[] getArgs(Exception e) {
		return (e instanceof UIArchiveException) ? ((UIArchiveException) e).getArgs() : null;
	}

	/**
	 * The text of the key, or null when the bundle or the key is missing.
	 */
	private synchronized String lookUp(String key) {
		try {
			if (bundle == null) {
				bundle = ResourceBundle.getBundle(bundleBase);
			}
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
