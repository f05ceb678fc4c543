/*
 * Loan form screen that edits a LoanApplyInfo received under EXTRA_MODEL, or a new one when
 * absent, and hands it back through finish with RESULT_OK. Each choice field is an int index into
 * a fixed option array. onClick opens a single-choice dialog, and showOptionDialog reads and
 * writes that index by reflection through getter and setter names built from PERCENT_KEYS, storing
 * a percent value under the same key in loanModel.percent. The certificate number is checked by
 * validateCertificateNumber on the Done action, on the back key while the keyboard is up, and in
 * finish.
 */
package cn.branonex.baojia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.LoanApplyInfo;
import cn.branonex.baojia.utils.BaojiaTextUtils;
import cn.branonex.baojia.utils.IdCardUtils;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.widget.CustomEditText;
import com.dratetia.libraries.clui.dialog.DialogFactory;

public class ApplyLoanFillInfoActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Key for the LoanApplyInfo, used both to read it from the launching intent and to return it
	 * in the result intent.
	 */
	public static String EXTRA_MODEL = "extral_model";
	View mainView;
	public View layoutCareer, layoutIncome, layoutCertificate,
			layoutCertificateNumber, layoutDrivingLicense,
			layoutMaritalStatus, layoutCredit, layoutEducation,
			layoutHouseState, layoutInsurance, layoutFunds;

	/**
	 * Pick carried from the dialog's item clicks to its confirm button; showOptionDialog resets it
	 * to the stored index each time it opens.
	 */
	private int selectedIndex;

	public TextView tvCareer, tvIncome, tvCertificateType, tvDrivingLicense,
			tvMaritalStatus, tvCredit, tvEducation, tvHouseState, tvInsurance,
			tvFunds;
	public CustomEditText etCertificateNumber;
	public ImageView ivGo;

	/**
	 * 职业列表
	 */
	public String[] careerOptions = new String[] { "事业单位", "上班族", "企业主",
			"个体户", "无固定工作" };

	/**
	 * 工资收入选项
	 */
	public String[] incomeOptions = new String[] { "3000元以下", "3000-5000元",
			"5000-8000元", "8000-12000元", "12000-20000元", "20000元以上" };

	/**
	 * 证件类型列表
	 */
	public String[] certificateOptions = new String[] { "身份证", "护照", "军官证" };

	/**
	 * 驾照类型列表
	 */
	public String[] drivingLicenseOptions = new String[] { "有驾照(考取中)", "无驾照" };

	/**
	 * 婚姻状况列表
	 */
	public String[] maritalOptions = new String[] { "单身", "已婚" };

	/**
	 * 信用记录列表
	 */
	public String[] creditOptions = new String[] { "信用良好", "少数预期", "长期多次逾期",
			"无信用记录" };

	/**
	 * 学历列表
	 */
	public String[] educationOptions = new String[] { "初中及以下", "高中或技校或职业学校",
			"大专", "本科", "硕士及以上" };

	/**
	 * 居住状况列表
	 */
	public String[] houseStateOptions = new String[] { "自有全款房", "自由贷款房", "租赁" };

	/**
	 * 社保状况列表
	 */
	public String[] insuranceOptions = new String[] { "有本地社保", "无本地社保" };

	/**
	 * 公积金状况列表
	 */
	public String[] fundsOptions = new String[] { "有公积金", "无公积金" };

	/**
	 * Model being edited. Its int fields are indices into the matching option arrays, and a
	 * negative value is shown as no text. Its percent map collects one value per PERCENT_KEYS key.
	 */
	LoanApplyInfo loanModel;

	/**
	 * Each key is both a percent map key and a bean property name, so "career" becomes getCareer
	 * and setCareer in getIntField and setIntField. onClick uses indices 0 to 9, in the same order
	 * as the rows.
	 */
	public static String[] PERCENT_KEYS = { "career", "income",
			"certificateType", "isHaveDrivingLicense", "maritalStatus",
			"credit", "education", "houseState", "insurance", "funds",
			"userName", "userTel" };

	private void initTitleBar() {
		// 主标题
		setTitle("完善资料");
	}

	/**
	 * isAcceptingText reports whether an input connection is active; it is used here as the sign
	 * that the keyboard is up.
	 */
	public boolean isKeyboardShowing() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		return imm.isAcceptingText();
	}

	@Override
	public void finish() {
		// A number typed but not yet confirmed would leave the percent entry and the icon stale,
		// so it is checked before leaving.
		if (isKeyboardShowing()) {
			validateCertificateNumber();
		}

		Intent data = new Intent();
		// The text is copied whatever the validation outcome, so an invalid number is still
		// returned in the model.
		loanModel.certificateNumber = etCertificateNumber.getText().toString();
		data.putExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL, loanModel);
		// The result is always RESULT_OK, and Activity's default back handling also calls finish,
		// so backing out returns the model too.
		setResult(RESULT_OK, data);

		super.finish();
	}

	public int getIntField(String key) {
		// An empty key returns 0, the same as a failed lookup.
		if (TextUtils.isEmpty(key)) {
			return 0;
		}
		// 通过反射来获取对象的值

		Class cls = loanModel.getClass();
		// Example: "isHaveDrivingLicense" becomes "IsHaveDrivingLicense", so the method looked up
		// is getIsHaveDrivingLicense.
		String firstLetter = key.substring(0, 1).toUpperCase();
		String getStr = key.substring(1, key.length());

		try {
			String getMethodStr = "get"
					+ (firstLetter + getStr);

			Method method = cls.getMethod(getMethodStr, new Class[] {});

			Object obj = method.invoke(loanModel, new Object[] {});

			// A missing method, a non-Integer result, or a null Integer unboxed for the int return
			// throws here and is caught, giving 0. Since 0 is also the first option, such a
			// failure preselects it.
			return (Integer) obj;
		} catch (Exception e) {
			// 取值失败时返回0
		}

		return 0;
	}

	public void setIntField(String key, int value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// 通过反射来设置对象的值

		Class cls = loanModel.getClass();
		String firstLetter = key.substring(0, 1).toUpperCase();
		String getStr = key.substring(1, key.length());

		try {
			String getMethodStr = "set"
					+ (firstLetter + getStr);

			// The setter must take a primitive int. If it is not found, the exception is printed
			// and the model stays unchanged.
			Method method = cls.getMethod(getMethodStr, new Class[] {int.class});

			method.invoke(loanModel, new Object[] { value });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch pairs a row with its label, PERCENT_KEYS entry, option array, percent value
		// and dialog title; a view matching no branch does nothing.
		if (layoutCareer == v) {
			showOptionDialog(tvCareer, PERCENT_KEYS[0], careerOptions, "0.07",
					"选择职业");
		} else if (layoutIncome == v) {
			showOptionDialog(tvIncome, PERCENT_KEYS[1], incomeOptions, "0.1",
					"选择工资收入");
		} else if (layoutCertificate == v) {
			showOptionDialog(tvCertificateType, PERCENT_KEYS[2],
					certificateOptions, "0.12", "选择证件类型");
		} else if (layoutDrivingLicense == v) {
			showOptionDialog(tvDrivingLicense, PERCENT_KEYS[3],
					drivingLicenseOptions, "0.07", "选择驾照状态");
		} else if (layoutMaritalStatus == v) {
			showOptionDialog(tvMaritalStatus, PERCENT_KEYS[4], maritalOptions,
					"0.05", "选择婚姻状态");
		} else if (layoutCredit == v) {
			showOptionDialog(tvCredit, PERCENT_KEYS[5], creditOptions, "0.07",
					"选择信用记录");
		} else if (layoutEducation == v) {
			showOptionDialog(tvEducation, PERCENT_KEYS[6], educationOptions,
					"0.07", "选择学历");
		} else if (layoutHouseState == v) {
			showOptionDialog(tvHouseState, PERCENT_KEYS[7], houseStateOptions,
					"0.07", "选择住房状况");
		} else if (layoutInsurance == v) {
			showOptionDialog(tvInsurance, PERCENT_KEYS[8], insuranceOptions,
					"0.07", "选择社保状况");
		} else if (layoutFunds == v) {
			showOptionDialog(tvFunds, PERCENT_KEYS[9], fundsOptions, "0.07",
					"选择公积金状况");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj_activity_apply_loan_fill_info);

		initTitleBar();

		// The model comes from the intent's serialized extra; without one, the form starts from a
		// new LoanApplyInfo.
		loanModel = (LoanApplyInfo) getIntent().getSerializableExtra(
				EXTRA_MODEL);
		if (loanModel == null) {
			loanModel = new LoanApplyInfo();
		}

		mainView = findViewById(R.id.main_apply_view);
		layoutCareer = findViewById(R.id.layout_one);
		tvCareer = (TextView) findViewById(R.id.tv_one_content);
		layoutCareer.setOnClickListener(this);

		layoutIncome = findViewById(R.id.layout_two);
		tvIncome = (TextView) findViewById(R.id.tv_two_content);
		layoutIncome.setOnClickListener(this);

		layoutCertificate = findViewById(R.id.layout_three);
		tvCertificateType = (TextView) findViewById(R.id.tv_three_content);
		layoutCertificate.setOnClickListener(this);

		layoutCertificateNumber = findViewById(R.id.layout_four);
		etCertificateNumber = (CustomEditText) findViewById(R.id.et_four_content);
		ivGo = (ImageView) findViewById(R.id.iv_four_go);
		layoutCertificateNumber.setOnClickListener(this);

		// The number field starts unfocused with its cursor hidden; the click listener below shows
		// the cursor once the field is tapped.
		etCertificateNumber.clearFocus();
		etCertificateNumber.setCursorVisible(false);

		layoutDrivingLicense = findViewById(R.id.layout_five);
		tvDrivingLicense = (TextView) findViewById(R.id.tv_five_content);
		layoutDrivingLicense.setOnClickListener(this);

		layoutMaritalStatus = findViewById(R.id.layout_six);
		tvMaritalStatus = (TextView) findViewById(R.id.tv_six_content);
		layoutMaritalStatus.setOnClickListener(this);

		layoutCredit = findViewById(R.id.layout_seven);
		tvCredit = (TextView) findViewById(R.id.tv_seven_content);
		layoutCredit.setOnClickListener(this);

		layoutEducation = findViewById(R.id.layout_eight);
		tvEducation = (TextView) findViewById(R.id.tv_eight_content);
		layoutEducation.setOnClickListener(this);

		layoutHouseState = findViewById(R.id.layout_nine);
		tvHouseState = (TextView) findViewById(R.id.tv_nine_content);
		layoutHouseState.setOnClickListener(this);

		layoutInsurance = findViewById(R.id.layout_ten);
		tvInsurance = (TextView) findViewById(R.id.tv_ten_content);
		layoutInsurance.setOnClickListener(this);

		layoutFunds = findViewById(R.id.layout_eleven);
		tvFunds = (TextView) findViewById(R.id.tv_eleven_content);
		layoutFunds.setOnClickListener(this);

		// 默认设置内容
		int career = loanModel.career;
		// A negative index leaves the label as laid out. A non-negative one must be below the
		// array length or the lookup throws. Example: career 1 shows the second entry of
		// careerOptions.
		if (career >= 0) {
			tvCareer.setText(BaojiaTextUtils.nullToEmpty(careerOptions[career]));
		}

		int income = loanModel.income;
		if (income >= 0) {
			tvIncome.setText(BaojiaTextUtils.nullToEmpty(incomeOptions[income]));
		}

		int certificateType = loanModel.certificateType;
		if (certificateType >= 0) {
			tvCertificateType.setText(BaojiaTextUtils
					.nullToEmpty(certificateOptions[certificateType]));
		}

		etCertificateNumber.setText(BaojiaTextUtils.nullToEmpty(loanModel.certificateNumber));
			
		String certificateNumber = etCertificateNumber.getText().toString();

		// Mirrors validateCertificateNumber without toasts or percent changes, and only while the
		// keyboard reports active. For types 1 and 2, or with no keyboard, ivGo keeps its layout
		// state.
		if (!TextUtils.isEmpty(certificateNumber)) {
			if (isKeyboardShowing()) {
				if (loanModel.certificateType < 0) {
					ivGo.setVisibility(View.VISIBLE);
				} else if (loanModel.certificateType == 0) {
					// 身份证
					if (IdCardUtils.isValid(certificateNumber)) {
						ivGo.setVisibility(View.GONE);
					} else {
						ivGo.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// With no number at all, the icon is hidden.
			ivGo.setVisibility(View.GONE);
		}

		int isHaveDrivingLicense = loanModel.isHaveDrivingLicense;
		if (isHaveDrivingLicense >= 0) {
			tvDrivingLicense.setText(BaojiaTextUtils
					.nullToEmpty(drivingLicenseOptions[isHaveDrivingLicense]));
		}

		int maritalStatus = loanModel.maritalStatus;
		if (maritalStatus >= 0) {
			tvMaritalStatus.setText(BaojiaTextUtils
					.nullToEmpty(maritalOptions[maritalStatus]));
		}

		int credit = loanModel.credit;
		if (credit >= 0) {
			tvCredit.setText(BaojiaTextUtils.nullToEmpty(creditOptions[credit]));
		}

		int education = loanModel.education;
		if (education >= 0) {
			tvEducation.setText(BaojiaTextUtils.nullToEmpty(educationOptions[education]));
		}

		int houseState = loanModel.houseState;
		if (houseState >= 0) {
			tvHouseState.setText(BaojiaTextUtils
					.nullToEmpty(houseStateOptions[houseState]));
		}

		int insurance = loanModel.insurance;
		if (insurance >= 0) {
			tvInsurance.setText(BaojiaTextUtils
					.nullToEmpty(insuranceOptions[insurance]));
		}

		int funds = loanModel.funds;
		if (funds >= 0) {
			tvFunds.setText(BaojiaTextUtils.nullToEmpty(fundsOptions[funds]));
		}

		etCertificateNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks that the user has tapped the field, which enables the back-key validation
				// below; nothing shown resets it.
				editTouched = true;
				etCertificateNumber.setCursorVisible(true);
			}
		});

		etCertificateNumber.setListener(new CustomEditText.OnKeyPreImeListener() {
			@Override
			public void onKeyEvent(KeyEvent event) {
				// Pressing back while the keyboard is up validates the number before the keyboard
				// closes, but only after the field has been tapped.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (editTouched) {
						if (isKeyboardShowing()) {
							validateCertificateNumber();
						}
					}
				}
			}
		});

		etCertificateNumber
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							validateCertificateNumber();
						}

						// Returning false leaves the event unconsumed, so the default Done
						// handling still runs after validation.
						return false;
					}
				});
	}

	/**
	 * Set by the number field's click listener and read by its back-key listener.
	 */
	boolean editTouched = false;

	/**
	 * Sets the percent entry under "certificateType" (PERCENT_KEYS[2]) and the ivGo icon from the
	 * current text and loanModel.certificateType. Empty text or no chosen type clears the entry,
	 * shows the icon and toasts. Type 0 also needs IdCardUtils.isValid, and any higher type
	 * accepts any non-empty text.
	 */
	public void validateCertificateNumber() {
		String certificateNumber = etCertificateNumber.getText().toString();
		if (TextUtils.isEmpty(certificateNumber)) {
			ToastUtils.show(this, "请输入证件号码");
			ivGo.setVisibility(View.VISIBLE);
			loanModel.percent.put(PERCENT_KEYS[2], null);
		} else {
			if (loanModel.certificateType < 0) {
				ToastUtils.show(this, "请选择证件");
				ivGo.setVisibility(View.VISIBLE);
				loanModel.percent.put(PERCENT_KEYS[2], null);
			} else if (loanModel.certificateType == 0) {
				// 身份证
				if (IdCardUtils.isValid(certificateNumber)) {
					ivGo.setVisibility(View.GONE);
					// Example: with type 0, a number that passes IdCardUtils.isValid hides the
					// icon and stores "0.12"; a failing one toasts and stores null.
					loanModel.percent.put(PERCENT_KEYS[2], "0.12");
				} else {
					ToastUtils.show(this, "请输入正确的证件号码");
					ivGo.setVisibility(View.VISIBLE);
					loanModel.percent.put(PERCENT_KEYS[2], null);
				}
			} else if (loanModel.certificateType == 1) {
				// Type 1 and any higher type store "0.12" for any non-empty number and leave ivGo
				// as it is.
				loanModel.percent.put(PERCENT_KEYS[2], "0.12");
				// 护照
			} else {
				loanModel.percent.put(PERCENT_KEYS[2], "0.12");
				// 军官证
			}
		}
	}

	public void showOptionDialog(final TextView contentLabel,
			final String keyName, final String[] values,
			final String percentValue, String title) {

		// The stored index becomes both the preselected item and the starting pick.
		int configValue = getIntField(keyName);

		// Reset here so that confirming without tapping keeps the stored choice instead of the
		// previous dialog's pick.
		selectedIndex = configValue;

		DialogFactory.createBuilder(ApplyLoanFillInfoActivity.this).setTitle(title).setSingleChoiceItems(values, configValue,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only records the tap; nothing is committed until the confirm button.
						selectedIndex = which;
					}
				})
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {

				// If the stored index is negative and nothing was tapped, the label, percent map
				// and model stay unchanged.
				if (selectedIndex < 0) {
					return;
				}

				contentLabel.setText(values[selectedIndex]);

				// The certificate weight is granted only when the field holds a number that suits
				// the chosen type. The toast below checks the field itself.
				if ("certificateType".equals(keyName)) {
					// 如果证件号码不为空的话就更新
					String number = etCertificateNumber.getText().toString();
					// selectedIndex is checked rather than the model because the model still holds
					// the old type until setIntField below. Example: picking type 1 with any
					// non-empty number stores percentValue, while picking type 0 with a number
					// failing IdCardUtils.isValid stores null.
					if (!TextUtils.isEmpty(number)
							&& (selectedIndex != 0 || IdCardUtils.isValid(number))) {
						loanModel.percent.put(keyName, percentValue);
					} else {
						loanModel.percent.put(keyName, null);
					}
				} else {
					// Every other field gets its percent value on any confirmed pick.
					loanModel.percent.put(keyName, percentValue);
				}

				// 这里判断一下证件号码
				if ("certificateType".equals(keyName)) {
					// Choosing a type while the number is empty only prompts for it; the percent
					// entry was already cleared above.
					if (TextUtils.isEmpty(etCertificateNumber.getText().toString())) {
						ToastUtils.show(ApplyLoanFillInfoActivity.this, "请输入证件号");
					}
				}

				// Written after the percent logic. Later getIntField calls and
				// validateCertificateNumber read this new index.
				setIntField(keyName, selectedIndex);

				// Closes the dialog after all updates are applied.
				dialog.cancel();
			}
		}).create().show();
	}
}
