/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: builds the retrieval requests
 * of the UI.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Static factory of retrieval elements and beans. An element is a table {type: id, "retrievalType": kind}, with
 * type "observation", "exposure" or "product" and kind "product" (the data) or "postcard" (the preview image).
 */
public class RetrievalBeanFactory {

	/**
	 * The element that asks for the data of an item.
	 */
	public static RetrievalElement createRetrievalElement(String type, String id) {
		return createElement(type, id, "product");
	}

	/**
	 * The request, as the guest user, for the postcards of an item, in a TAR file.
	 */
	public static RetrievalBean createPostcardRetrievalBean(String type, String id) {
		Set elements = new HashSet();
		elements.add(createElement(type, id, "postcard"));
		return new RetrievalBean("guest", "TAR", elements);
	}

	private static RetrievalElement createElement(String type, String id, String retrievalType) {
		Hashtable table = new Hashtable();
		table.put(type, id);
		table.put("retrievalType", retrievalType);
		return new RetrievalElement(table);
	}
}
