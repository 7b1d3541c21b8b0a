/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the base of the
 * view that shows the details of one result item with its postcards.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.infonode.docking.View;

/**
 * Shows the metadata panel of the item given to updatePanel, a Detach button and one thumbnail per
 * postcard. A left click on a thumbnail runs doShowWindowPostCard, a right click
 * doShowPopuMenuPostCard.
 */
public abstract class AbstractResultDetailsView extends AbstractView {

	private static final long serialVersionUID = 1L;

	private Dimension thumbSize;

	private ResultBeanItem itemToShow;

	private List postcards;

	public AbstractResultDetailsView(AbstractUIArchive mainObject, Dimension thumbSize) {
		super(mainObject, "Details", false);
		this.thumbSize = thumbSize;
		setComponent(initViewComponent());
	}

	/**
	 * Shows the item and its postcards (a list of URLs, or null). Observers are told only when there
	 * is a postcard to show.
	 */
	public void updatePanel(ResultBeanItem item, List postcards) {
		this.itemToShow = item;
		this.postcards = postcards;
		setComponent(initViewComponent());
		if (postcards != null && !postcards.isEmpty()) {
			doNotify();
		}
	}

	public Component initViewComponent() {
		JPanel panel = new JPanel(new FormLayout("4dlu, pref:grow, 4dlu", "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu"));
		CellConstraints cc = new CellConstraints();
		if (itemToShow != null) {
			JButton detachButton = new JButton("Detach");
			detachButton.setToolTipText("Show these details in a window of their own");
			detachButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDetach();
				}
			});
			panel.add(detachButton, cc.xy(2, 2, "right, center"));
			panel.add(createMetadataDetailsPanel(), cc.xy(2, 4));
			panel.add(createPostcardsPanel(), cc.xy(2, 6));
		}
		return new JScrollPane(panel);
	}

	private JPanel createPostcardsPanel() {
		JPanel postcardsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (postcards == null) {
			return postcardsPanel;
		}
		for (Iterator it = postcards.iterator(); it.hasNext();) {
			final URL postcard = (URL) it.next();
			JLabel thumbnail = new JLabel();
			thumbnail.setToolTipText(postcard.getFile());
			try {
				BufferedImage image = ImageIO.read(postcard);
				double scale = Math.min((double) thumbSize.width / image.getWidth(),
						(double) thumbSize.height / image.getHeight());
				thumbnail.setIcon(new ImageIcon(image.getScaledInstance((int) (image.getWidth() * scale),
						(int) (image.getHeight() * scale), Image.SCALE_SMOOTH)));
			} catch (Exception e) {
				thumbnail.setText("Postcard not available");
			}
			thumbnail.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						doShowPopuMenuPostCard(e, postcard);
					} else {
						doShowWindowPostCard(postcard);
					}
				}
			});
			postcardsPanel.add(thumbnail);
		}
		return postcardsPanel;
	}

	/**
	 * Shows a copy of this view in a floating window.
	 */
	private void doDetach() {
		getMainObject().createResultsDetailsFloatingWindow(createClone());
		doPostDetaching();
	}

	/**
	 * The panel with the metadata of getItemToShow().
	 */
	public abstract JPanel createMetadataDetailsPanel() throws BuildingException;

	/**
	 * The identifier of the item shown.
	 */
	public abstract String getItemId();

	public abstract void doShowPopuMenuPostCard(MouseEvent e, URL postcard);

	public abstract void doShowWindowPostCard(URL postcard);

	/**
	 * A new view showing the same item, for the detached window.
	 */
	public abstract View createClone() throws ActionException, BuildingException;

	/**
	 * Run after the view has been detached; nothing by default.
	 */
	public void doPostDetaching() {
	}

	public ResultBeanItem getItemToShow() {
		return itemToShow;
	}

	/**
	 * The URLs of the postcards shown, or null.
	 */
	public List getPostcards() {
		return postcards;
	}
}
