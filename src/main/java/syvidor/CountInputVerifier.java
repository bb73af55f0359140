/*
 * Checks the component count field of the split panel: a count of 1 or less is rejected with a
 * warning, and an accepted count over 1000 still raises a warning dialog.
 */
package syvidor;

import javax.swing.JComponent;

final class CountInputVerifier extends ComponentInputVerifier
{
	private SplitObjectPanel owner;


	CountInputVerifier(SplitObjectPanel owner)
	{
		super();
		this.owner = owner;
	}


	@Override
	public final boolean verify(JComponent input)
	{
		// Any other component throws, since the panel installs this verifier only on the count
		// field.
		if (input == owner.objectCount.textField)
			return (int)owner.objectCount.getValue() > 1;
		else
			throw new RuntimeException("Unexpected input");
	}


	@Override
	public final void onAccepted(JComponent input)
	{
		if (input == owner.objectCount.textField)
		{
			if (owner.objectCount.getValue() > 1000L)
				showErrorDialog("TooManyObjectsWarning");
		}
	}


	@Override
	public final void onRejected(JComponent input)
	{
		if (input == owner.objectCount.textField)
			AppUtils.showWarningDialog("GTOneError", input);
	}
}
