package syvidor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * An editable combo box for choosing a body of a family tree by name. Each change of the text
 * starts an AutoCompleteWorker, which fills the list with the bodies whose names match it.
 */
public class AutoCompleteBox extends JPanel
{
	JComboBox comboBox;
	JTextField textField;
	/** The bodies to choose from, refreshed from the tree before each search. */
	List items = new ArrayList();
	private Model tree;
	private AutoCompleteWorker worker;

	public AutoCompleteBox(Model tree)
	{
		super(new BorderLayout());
		this.tree = tree;
		comboBox = new JComboBox();
		comboBox.setEditable(true);
		textField = (JTextField)comboBox.getEditor().getEditorComponent();
		add(comboBox, BorderLayout.CENTER);
		addDocumentListener(new DocumentChangeListener(this));
		addAncestorListener(new AncestorResizeListener(this));
		// The empty text matches every body, so the list holds them before anything is typed.
		onTextChanged();
	}

	/** Searches again for the bodies matching the text. */
	final void onTextChanged()
	{
		if (worker != null)
			worker.cancel(false);
		items = new ArrayList(tree.families.size());
		for (int i = 0; i < tree.families.size(); i++)
			items.add(tree.getFamily(i).state);
		worker = new AutoCompleteWorker(this);
		worker.execute();
	}

	/** The most names the list shows. */
	final int getMaxResults()
	{
		return comboBox.getMaximumRowCount();
	}

	/** The list pops up only while the user types in the field. */
	final boolean isPopupWanted()
	{
		return textField.isFocusOwner();
	}

	/** Adds a listener to the text, once; AutoCompleteWorker takes them off and puts them back. */
	public final void addDocumentListener(DocumentListener l)
	{
		listenerList.remove(DocumentListener.class, l);
		listenerList.add(DocumentListener.class, l);
		textField.getDocument().addDocumentListener(l);
	}

	/** Shows the name of the body, or nothing for null. */
	public final void setSource(SingleBody body)
	{
		setValue(body == null ? "" : body.name);
	}

	public final void setSelectedObject(SingleBody body)
	{
		setSource(body);
	}

	public final void setValue(String name)
	{
		textField.setText(name);
	}

	/** The typed text. */
	public final String getChoice()
	{
		return textField.getText();
	}

	/** The body named by the text, or null. */
	public final SingleBody getSelected()
	{
		Body body = tree.findByName(textField.getText());
		return body == null ? null : body.state;
	}

	public final SingleBody getSelectedObject()
	{
		return getSelected();
	}

	/** Whether the component is this box or a part of it. */
	public final boolean matches(JComponent input)
	{
		return input == this || input == comboBox || input == textField;
	}

	public final void setPrototypeValue(String value)
	{
		comboBox.setPrototypeDisplayValue(value);
	}

	/** The verifier also guards the text field, which is what holds the focus. */
	@Override
	public void setInputVerifier(InputVerifier verifier)
	{
		super.setInputVerifier(verifier);
		textField.setInputVerifier(verifier);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		comboBox.setEnabled(enabled);
	}
}
