/*
 * Asks for the password in a masked text field and checks it against the table on OK. A match
 * opens the options dialog. A mismatch shows a short toast, plays the error sound and opens
 * nothing. Cancel closes the prompt and changes nothing.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The back office's password check: a match opens RDlgOption, a mismatch says so and opens
 * nothing.
 */
class RDlgLogin {
	public RDlgLogin(final RUI inUI, final RPKTable inTable) {
		final EditText pass = new EditText(inUI.GetActivity());
		pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(inUI.GetActivity())
			.setTitle("後台密碼")
			.setView(pass)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface inDialog, int inWhich) {
					if (inTable.CheckPass(pass.getText().toString())) {
						new RDlgOption(inUI, inTable);
					} else {
						Toast.makeText(inUI.GetActivity(), "密碼錯誤", Toast.LENGTH_SHORT).show();
						inUI.PlayError();
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
}
