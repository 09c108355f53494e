package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.example.android.apis.JMM;

/**
 * The operator's score dialog: opens the typed number of coins, or clears the book. An empty or
 * non-numeric amount opens nothing.
 */
class RDlgOpenClose {
	public RDlgOpenClose(RUI inUI, final RPKTable inTable) {
		final EditText coin = new EditText(inUI.GetActivity());
		coin.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(inUI.GetActivity())
			.setTitle("開分 / 洗分")
			.setView(coin)
			.setPositiveButton("開分", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface inDialog, int inWhich) {
					int count = JMM.atoi(coin.getText().toString());
					if (count > 0) {
						inTable.OpenCoin(count);
					}
				}
			})
			.setNeutralButton("洗分", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface inDialog, int inWhich) {
					inTable.CloseScore();
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}
}
