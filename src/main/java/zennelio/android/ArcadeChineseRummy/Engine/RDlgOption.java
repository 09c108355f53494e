/*
 * Builds a scrolling form with one label and field per setting, each preset from the table's
 * current values, and writes every field back on OK. Spinners show the RConfig tables as text, so
 * saving reads the selected position. Water and rounds turn that position back into a value. Rate
 * mode is handed over as the position itself. After the settings come the password and the check
 * flag, then SaveNoteDefault and Save. Cancel writes nothing.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMM;

/**
 * The back office: water, rate mode, coin cap, start-count limit, rounds per series, password and
 * whether it is asked for. OK saves them; an empty password field keeps the password.
 */
class RDlgOption {
	private final RPKTable _mTable;
	private final Activity _mActivity;
	private final LinearLayout _mLayout;
	private final Spinner _mWater, _mRate, _mRound;
	private final EditText _mCoinMax, _mStartCount, _mPass;
	private final CheckBox _mNoCheck;

	public RDlgOption(RUI inUI, RPKTable inTable) {
		_mTable = inTable;
		_mActivity = inUI.GetActivity();
		_mLayout = new LinearLayout(_mActivity);
		_mLayout.setOrientation(LinearLayout.VERTICAL);
		_mWater = mAddSpinner("水錢 %", RConfig.WATER_PI, inTable.GetWaterPi());
		// The preset matches GetGameRate's value against RATE_TO_SCORE: a rate of 2 selects
		// position 1. mSave passes that position, not the value, to SetRateMode.
		_mRate = mAddSpinner("分換點比例", RConfig.RATE_TO_SCORE, inTable.GetGameRate());
		_mCoinMax = mAddEdit("洗分上限 (0:不限)", inTable.GetCoinMax());
		_mStartCount = mAddEdit("啟動次數限制 (0:不限)", inTable.GetCheckStartCount());
		_mRound = mAddSpinner("每輪局數", RConfig.GAME_ROUND_COUNT, inTable.GetGameRoundCount());
		_mPass = new EditText(_mActivity);
		_mPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		_mPass.setHint("新密碼 (空白:不變)");
		_mLayout.addView(_mPass);
		_mNoCheck = new CheckBox(_mActivity);
		_mNoCheck.setText("不檢查密碼");
		_mNoCheck.setChecked(!inTable.IsCheckPass());
		_mLayout.addView(_mNoCheck);

		ScrollView scroll = new ScrollView(_mActivity);
		scroll.addView(_mLayout);
		new AlertDialog.Builder(_mActivity)
			.setTitle("後台設定")
			.setView(scroll)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface inDialog, int inWhich) {
					mSave();
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}

	private void mAddLabel(String inLabel) {
		TextView label = new TextView(_mActivity);
		label.setText(inLabel);
		_mLayout.addView(label);
	}

	private Spinner mAddSpinner(String inLabel, int[] inValues, int inValue) {
		mAddLabel(inLabel);
		String[] items = new String[inValues.length];
		// When inValue is in no entry, the spinner stays on position 0, the table's first entry.
		int select = 0;
		for (int i = 0; i < inValues.length; i++) {
			// Each item is the value as text, so position i shows inValues[i].
			items[i] = "" + inValues[i];
			if (inValues[i] == inValue) {
				select = i;
			}
		}
		Spinner spinner = new Spinner(_mActivity, Spinner.MODE_DROPDOWN);
		spinner.setAdapter(new ArrayAdapter<String>(_mActivity,
				android.R.layout.simple_spinner_item, items));
		spinner.setSelection(select);
		_mLayout.addView(spinner);
		return spinner;
	}

	private EditText mAddEdit(String inLabel, int inValue) {
		mAddLabel(inLabel);
		EditText edit = new EditText(_mActivity);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setText("" + inValue);
		_mLayout.addView(edit);
		return edit;
	}

	private void mSave() {
		_mTable.SetWaterPi(RConfig.WATER_PI[_mWater.getSelectedItemPosition()]);
		_mTable.SetRateMode(_mRate.getSelectedItemPosition());
		// Both number fields go through JMM.atoi, and their labels give 0 as no limit.
		_mTable.SetCoinMax(JMM.atoi(_mCoinMax.getText().toString()));
		_mTable.SetCheckStartCount(JMM.atoi(_mStartCount.getText().toString()));
		_mTable.SetGameRoundCount(RConfig.GAME_ROUND_COUNT[_mRound.getSelectedItemPosition()]);
		String pass = _mPass.getText().toString();
		// A new password is stored only when the field is non-empty and differs from the current
		// one, so a blank field keeps the old password.
		if (pass.length() != 0 && !_mTable.CheckPass(pass)) {
			_mTable.SetPass(pass);
		}
		// Ticking the box turns checking off. Unticked, LoginCheckPass runs only when checking is
		// off now, so a table that already checks is left as it is.
		if (_mNoCheck.isChecked()) {
			_mTable.NoCheckPass();
		} else if (!_mTable.IsCheckPass()) {
			_mTable.LoginCheckPass();
		}
		// The saves come last, so the stored state holds every change above.
		_mTable.SaveNoteDefault();
		_mTable.Save();
	}
}
