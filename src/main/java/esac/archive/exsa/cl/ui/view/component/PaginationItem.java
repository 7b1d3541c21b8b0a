/*
 * Shows a one-row pagination bar for a PaginationRB: total results, previous and next buttons, a
 * page-number combo with the page count, and a page-size combo. setPaginationData copies the bean
 * into the widgets and derives the page list from the item count and the selected size. Every user
 * action ends by changing the page combo's selection: the buttons step it and the size combo
 * resets it to "1". Swing combos fire their action listeners on setSelectedItem, so
 * changePageNumber then writes page and size back into the bean and notifies the observers. The
 * updating flag keeps that notification quiet while updatePagination reloads the bar.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractObservableComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ProxyListener;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class PaginationItem extends AbstractObservableComponent {
	private static final long serialVersionUID = -1356470005791493208L;

	/* panel static labels */
	private static final String PATTERN_TOTAL_RESULTS = "[ {0} Results ]";
	private static final String PATTERN_TOTAL_PAGES = "of {0}";

	/**
	 * changePage compares these, ignoring case, with the clicked button's name to tell the two
	 * buttons apart.
	 */
	private static final String BUTTON_PREVIOUS = "previous";
	private static final String BUTTON_NEXT = "next";

	/* paginationRB */
	private PaginationRB pagination;

	/* View Components */
	private JButton buttonPrevious;
	private JLabel labelPageNumber;
	private JButton buttonNext;
	private JLabel labelPageSize;
	private JComboBox comboPageSize;
	private JComboBox comboPageNumber;
	private JLabel labelTotalResults;
	private JLabel labelTotalPages;

	/* true while updatePagination loads a new pagination, so no page change is notified */
	private boolean updating;

	/**
	 * The pagination is stored before setPaginationData reads it. The action listeners are
	 * attached before the data is loaded, and updating is still false, so selections made while
	 * loading can already reach changePageNumber. The observer is attached only after all of this.
	 */
	public PaginationItem (PaginationRB pagination, Observer observer) {
		setPagination (pagination);

		initComponents ();
		configureComponents ();
		setPaginationData ();

		attach (observer);
	}

	/**
	 * An empty pagination bar; updatePagination fills it.
	 */
	public PaginationItem (Observer observer) {
		this (null, observer);
	}

	/**
	 * @return a new bar showing the same pagination and attached to the same observers
	 */
	public PaginationItem createClone () {
		// The clone is given the same PaginationRB object, so a page or size chosen on either bar
		// is written into the one bean both show; each observer of this bar is then attached to it
		// in the loop.
		PaginationItem clone = new PaginationItem (getPagination(), null);
		for (Iterator it = getObservers().iterator(); it.hasNext();) {
			clone.attach ((Observer) it.next());
		}
		return clone;
	}

	/**
	 * Shows the given pagination (null leaves the bar as it is) without notifying the observers.
	 */
	public void updatePagination (PaginationRB pagination) {
		updating = true;
		// The finally block clears the flag even if loading throws, so later user selections are
		// still notified.
		try {
			setPagination (pagination);
			setPaginationData ();
		} finally {
			updating = false;
		}
	}

	private void configureComponents () {
		// Each proxy forwards the action to the method named in the string, so renaming
		// changePage, changePageSize or changePageNumber means changing these strings too.
		buttonPrevious.addActionListener ((ActionListener) ProxyListener
				.makeProxy (this, "changePage",
						ActionListener.class,
						new Object[0]));
		buttonNext
				.addActionListener ((ActionListener) ProxyListener
						.makeProxy (this, "changePage",
								ActionListener.class,
								new Object[0]));
		comboPageSize
				.addActionListener ((ActionListener) ProxyListener
						.makeProxy (this, "changePageSize",
								ActionListener.class,
								new Object[0]));
		comboPageNumber
				.addActionListener ((ActionListener) ProxyListener
						.makeProxy (this, "changePageNumber",
								ActionListener.class,
								new Object[0]));
	}

	private void setPaginationData () {
		if (getPagination() == null) {
			return;
		}

		// The page size is selected first because the page count and page list below divide by the
		// size combo's current item. Values are matched as strings since both combos hold strings,
		// and Swing rejects an item missing from a non-editable combo's list, leaving the old
		// selection.
		if (getPagination().getPageSize() != null) {
			comboPageSize.setSelectedItem (getPagination().getPageSize()
					.toString());
		}

		/*
		 * Updates the combo page number according whith the page size
		 */
		doUpdateNumberPages ();

		// Selected only after the list is rebuilt, because the new model drops the previous
		// selection and starts on its first entry.
		if (getPagination().getPage() != null) {
			/* sets the page number on the combo */
			comboPageNumber.setSelectedItem (getPagination().getPage()
					.toString());

			updateStatusButtons ();
		}

		labelTotalResults.setText (MessageFormat.format (PATTERN_TOTAL_RESULTS,
				getPagination().getCountItems ()));
		labelTotalPages.setText (MessageFormat.format (PATTERN_TOTAL_PAGES,
				new Integer (getNumberPages())));
	}

	/**
	 * Only ever disables: previous on page 1 and next on the last page, so a single page disables
	 * both. unFreeze enables everything first and then calls this.
	 */
	private void updateStatusButtons () {
		if (getPagination().getPage() == null) {
			return;
		}

		if (getPagination().getPage().intValue() == 1) {
			buttonPrevious.setEnabled (false);
		}

		if (getPagination().getPage().intValue() == getNumberPages()) {
			buttonNext.setEnabled (false);
		}
	}

	/**
	 * Rebuilds the list from scratch as "1" up to the page count; with 0 items it is empty.
	 * Without a bean or an item count nothing is done and the old list stays.
	 */
	private void doUpdateNumberPages () {
		if ((getPagination() == null)
				|| (getPagination().getCountItems() == null)) {
			return;
		}
		List auxPages = new ArrayList ();

		for (int i = 1; i <= getNumberPages(); i++) {
			auxPages.add (Integer.toString (i));
		}
		comboPageNumber.setModel (new DefaultComboBoxModel (auxPages.toArray()));
	}

	/**
	 * Rounds up the item count divided by the selected page size: 45 items at size 20 is
	 * ceil(2.25) = 3 pages, 40 items is exactly 2, and 0 items gives 0. Needs a bean with an item
	 * count and a selected page size.
	 */
	private int getNumberPages () {
		double pages = Math.ceil (getPagination().getCountItems()
				.doubleValue ()
				/ new Double (comboPageSize.getSelectedItem().toString())
						.doubleValue ());
		return (new Double (pages)).intValue ();
	}

	private void initComponents () {
		labelTotalResults = ViewUtils.createLabel ("");
		labelTotalPages = ViewUtils.createLabel ("");

		buttonPrevious = ViewUtils.createIconButton ("pag-previous.png",
				BUTTON_PREVIOUS, "Previous Page");
		labelPageNumber = ViewUtils.createLabel ("Page");
		buttonNext = ViewUtils.createIconButton ("pag-next.png", BUTTON_NEXT,
				"Next Page");

		labelPageSize = ViewUtils.createLabel ("Page Size:");
		comboPageSize = new JComboBox ();
		comboPageSize.setModel (new DefaultComboBoxModel (
				Constants.PAGINATION_SIZE_COMBO));

		comboPageNumber = new JComboBox ();

		CellConstraints cc = new CellConstraints ();
		// Components sit in the odd columns 1 to 15 with label gaps between them, except column
		// 12, a fixed 5 dlu gap between the next button and the page-size label.
		setLayout (new FormLayout (new ColumnSpec [] {
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC, new ColumnSpec (Sizes.dluX (5)),
				FormFactory.MIN_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				FormFactory.MIN_COLSPEC }, RowSpec.decodeSpecs ("max(default;20dlu)")));

		/* adding components */
		labelTotalResults.setFont (labelTotalResults.getFont ().deriveFont(
				labelTotalResults.getFont ().getStyle()
						| java.awt.Font.BOLD));
		add (labelTotalResults, cc.xy (1, 1));
		add (buttonPrevious, cc.xy (3, 1));
		add (labelPageNumber, cc.xy (5, 1));
		add (comboPageNumber, cc.xy (7, 1));
		add (labelTotalPages, cc.xy (9, 1));
		add (buttonNext, cc.xy (11, 1));
		add (labelPageSize, cc.xy (13, 1));
		add (comboPageSize, cc.xy (15, 1));
	}

	/**
	 * @return the pagination info from the panel
	 */
	public PaginationRB getUpdatedPagination () {
		// getting information from user from the panel
		Integer page = Integer.valueOf (comboPageNumber.getSelectedItem()
				.toString());
		// Both combos must have a selection; their string items are parsed as integers.
		Integer size = Integer.valueOf (comboPageSize.getSelectedItem()
				.toString());

		// An existing bean is changed in place, so every holder of it, such as a cloned bar, sees
		// the new values; a new one is built only when there is none, with size before page.
		if (pagination == null) {
			pagination = new PaginationRB (size, page);
		} else {
			pagination.setPageSize (size);
			pagination.setPage (page);
		}
		return pagination;
	}

	public PaginationRB getPagination () {
		return pagination;
	}

	public void setPagination (PaginationRB pagination) {
		this.pagination = pagination;
	}

	// Action Listeners
	public void changePage (ActionEvent e) {
		// Only button events step the page; any other source is ignored.
		if (!(e.getSource() instanceof JButton)) {
			return;
		}

		JButton button = (JButton) e.getSource();
		int newPage = new Integer (comboPageNumber.getSelectedItem().toString())
				.intValue ();

		// On page 2 of 3, next selects "3"; on page 3 next returns without change, and so does
		// previous on page 1. A button whose name matches neither re-selects the current page.
		if (button.getName ().equalsIgnoreCase (BUTTON_NEXT)) {
			/* no more pages to display, don't do anything */
			if (newPage >= getNumberPages()) {
				return;
			}
			newPage++;
		} else if (button.getName ().equalsIgnoreCase (BUTTON_PREVIOUS)) {
			/* if we are on the first page, don't do anything */
			if (newPage <= 1) {
				return;
			}
			newPage--;
		}
		// Selecting the page fires the page combo's listener, so changePageNumber, not this
		// method, updates the bean and notifies the observers.
		comboPageNumber.setSelectedItem (new Integer (newPage).toString ());
	}

	public void changePageSize (ActionEvent e) {
		// Selecting page 1 fires changePageNumber, so the observers get page 1 together with the
		// newly chosen size.
		comboPageNumber.setSelectedItem ("1");
	}

	public void changePageNumber (ActionEvent e) {
		// Selections made by updatePagination are not reported back to the observers.
		if (updating) {
			return;
		}
		// getPagination() then returns the page and size selected here.
		getUpdatedPagination ();
		doNotify ();
	}

	/**
	 * Disables all four controls, including the ones updateStatusButtons manages.
	 */
	public void freeze () {
		buttonPrevious.setEnabled (false);
		buttonNext.setEnabled (false);
		comboPageSize.setEnabled (false);
		comboPageNumber.setEnabled (false);
	}

	public void unFreeze () {
		buttonPrevious.setEnabled (true);
		buttonNext.setEnabled (true);
		comboPageSize.setEnabled (true);
		comboPageNumber.setEnabled (true);
		// Turns previous and next off again where the current page is the first or the last.
		updateStatusButtons ();
	}
}
