/*
 * Shows the details of one selected result item in a dockable view. The base view supplies the
 * item and its postcards. This subclass picks the metadata panel by the item's transfer-object
 * type, works out the item's id, and passes postcard clicks to the main UIExsa object. Detaching
 * builds a clone from the same item and postcards, titled with that id, and the main frame is set
 * back to its default size.
 */
package esac.archive.exsa.cl.ui.view.panel;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractResultDetailsView;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIConfig;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.view.panel.details.CmaExposureView;
import esac.archive.exsa.cl.ui.view.panel.details.GspcExposureView;
import esac.archive.exsa.cl.ui.view.panel.details.MepcExposureView;
import esac.archive.exsa.cl.ui.view.panel.details.ProductView;
import esac.archive.exsa.cl.ui.view.panel.details.TgspExposureView;
import esac.archive.exsa.common.model.transferobjects.CmaExposureTO;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.GspcExposureTO;
import esac.archive.exsa.common.model.transferobjects.MepcExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.model.transferobjects.TgspExposureTO;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JPanel;

import net.infonode.docking.View;

public class ResultDetailsView extends AbstractResultDetailsView {

	private static final long serialVersionUID = 7118542300587107864L;

	public ResultDetailsView(UIExsa mainObject) {
		// The postcard area is sized from the shared UI configuration's small postcard dimension.
		super(mainObject,UIConfig.INSTANCE.getSmallPostcardDimension());
	}
	
	/**
	 * Sets the main frame back to its default size once this view has been detached.
	 */
	public void doPostDetaching() {
		((UIExsa)getMainObject()).setDefaultFrameSize();
	}
	
	public View createClone() throws ActionException, BuildingException {
		ResultDetailsView resultsDetailsClone = new ResultDetailsView((UIExsa)getMainObject());
		// The clone shows the same item and postcards as this view, and its title includes
		// getItemId; for example, an exposure with id 42 gives "Detached Details for Item 42".
		// Because the id is already a String, MessageFormat inserts it as it is.
		resultsDetailsClone.updatePanel(getItemToShow(), getPostcards());
		resultsDetailsClone.getViewProperties().setTitle( MessageFormat.format("Detached Details for Item {0}", getItemId()));
		resultsDetailsClone.getViewProperties().setAlwaysShowTitle(false);
		return resultsDetailsClone;
	}
	
	@Override
	public JPanel createMetadataDetailsPanel() throws BuildingException {
		ResultBeanItem itemToShow = getItemToShow();
		JPanel metadataPanel = null;
		// Branches are tested in order and the first matching type wins. Any type not listed
		// throws BuildingException with key unknown.exposure, so the method never returns null.
		if(itemToShow instanceof CmaExposureTO) {
			metadataPanel = new CmaExposureView((UIExsa)getMainObject(), getItemToShow());
		} else if(itemToShow instanceof TgspExposureTO) {
			metadataPanel = new TgspExposureView((UIExsa)getMainObject(), getItemToShow());
		} else if(itemToShow instanceof GspcExposureTO) {
			metadataPanel = new GspcExposureView((UIExsa)getMainObject(), getItemToShow());
		} else if(itemToShow instanceof MepcExposureTO) {
			metadataPanel = new MepcExposureView((UIExsa)getMainObject(), getItemToShow());		
		} else if(itemToShow instanceof GspcExposureTO) {
			metadataPanel = new GspcExposureView((UIExsa)getMainObject(), getItemToShow());
		} else if(itemToShow instanceof ProductTO) {
			metadataPanel = new ProductView((UIExsa)getMainObject(), getItemToShow());
		} else {
			throw new BuildingException("unknown.exposure");
		}
		return metadataPanel;
	}

	@Override
	public String getItemId() {
		// Products are identified by their product id, and every other item is cast to ExposureTO
		// to get its exposure id. Either way the id is returned as text through toString.
		return ((getItemToShow() instanceof ProductTO)? 
				((ProductTO)getItemToShow()).getProductId() :(((ExposureTO)getItemToShow()).getExposureId())).toString();
	}

	@Override
	public void doShowPopuMenuPostCard(MouseEvent e, URL postcard) {
		
	}
	
	@Override
	public void doShowWindowPostCard(URL postCard) {
		((UIExsa)getMainObject()).showPostcardView(postCard, getPostcards(), getItemId());
	}
}
