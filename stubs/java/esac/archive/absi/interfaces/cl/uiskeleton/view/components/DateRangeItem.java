/*
 * Stand-in for the archive framework (esac.archive.absi), which no registry serves: the begin/end date pair of
 * a search form.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Two date fields, begin and end, written dd-MM-yyyy. Every edit of either field notifies the observers, which
 * then read the dates and the error message.
 */
public class DateRangeItem extends AbstractObservableComponent implements DocumentListener {

	private static final long serialVersionUID = 1L;

	private static final String PATTERN = "dd-MM-yyyy";

	private JFormattedTextField beginField;

	private JFormattedTextField endField;

	/**
	 * Reads the texts of both fields; each field has a formatter of its own.
	 */
	private RelativeDateFormatter parser;

	private Date beginDate;

	private Date endDate;

	private String errorMsg = "";

	/**
	 * @param observer told of every edit
	 * @param enableShortcuts whether "+n" and "-n" (days from today) are accepted
	 * @param commitsOnValidEdit whether the fields commit their value on every valid edit
	 */
	public DateRangeItem(Observer observer, boolean enableShortcuts, boolean commitsOnValidEdit) {
		parser = createFormatter(enableShortcuts);
		beginField = createField(enableShortcuts, commitsOnValidEdit);
		endField = createField(enableShortcuts, commitsOnValidEdit);

		setLayout(new FormLayout("right:pref, 4dlu, 70dlu, 10dlu, right:pref, 4dlu, 70dlu", "pref"));
		CellConstraints cc = new CellConstraints();
		add(new JLabel("Begin Date"), cc.xy(1, 1));
		add(beginField, cc.xy(3, 1));
		add(new JLabel("End Date"), cc.xy(5, 1));
		add(endField, cc.xy(7, 1));

		attach(observer);
	}

	private RelativeDateFormatter createFormatter(boolean enableShortcuts) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN);
		format.setLenient(false);
		return new RelativeDateFormatter(format, false, enableShortcuts);
	}

	private JFormattedTextField createField(boolean enableShortcuts, boolean commitsOnValidEdit) {
		RelativeDateFormatter formatter = createFormatter(enableShortcuts);
		formatter.setCommitsOnValidEdit(commitsOnValidEdit);
		JFormattedTextField field = new JFormattedTextField(new DefaultFormatterFactory(formatter));
		field.setToolTipText("Date as dd-mm-yyyy");
		field.getDocument().addDocumentListener(this);
		return field;
	}

	/**
	 * The begin date, or null when the field is empty or invalid.
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * The end date, or null when the field is empty or invalid.
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * The error of the range, or an empty string when it is valid.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Empties both fields.
	 */
	public void reset() {
		beginField.setValue(null);
		endField.setValue(null);
		beginField.setText("");
		endField.setText("");
	}

	public void insertUpdate(DocumentEvent e) {
		edited();
	}

	public void removeUpdate(DocumentEvent e) {
		edited();
	}

	public void changedUpdate(DocumentEvent e) {
		edited();
	}

	/**
	 * Reads both fields again, sets the error message and notifies the observers.
	 */
	private void edited() {
		errorMsg = "";
		try {
			beginDate = (Date) parser.stringToValue(beginField.getText().trim());
		} catch (ParseException e) {
			beginDate = null;
			errorMsg = "Begin Date is not a valid date (dd-mm-yyyy)";
		}
		try {
			endDate = (Date) parser.stringToValue(endField.getText().trim());
		} catch (ParseException e) {
			endDate = null;
			if (errorMsg.length() == 0) {
				errorMsg = "End Date is not a valid date (dd-mm-yyyy)";
			}
		}
		if (beginDate != null && endDate != null && beginDate.after(endDate)) {
			errorMsg = "Begin Date is after End Date";
		}
		doNotify();
	}
}
