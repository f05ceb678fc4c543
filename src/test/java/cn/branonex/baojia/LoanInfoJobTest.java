package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.branonex.baojia.model.LoanApplyInfo;
import cn.branonex.baojia.ui.ApplyLoanFillInfoActivity;

/** The loan form's details page: the chosen options and ID number go back with their weights. */
@RunWith(RobolectricTestRunner.class)
public class LoanInfoJobTest {

    private ApplyLoanFillInfoActivity open(LoanApplyInfo model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyLoanFillInfoActivity.class);
        intent.putExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL, model);
        return Robolectric.buildActivity(ApplyLoanFillInfoActivity.class, intent).setup().get();
    }

    @Test
    public void chosenCareerAndIdNumberAreReturned() {
        LoanApplyInfo model = new LoanApplyInfo();
        model.certificateType = 0;
        ApplyLoanFillInfoActivity activity = open(model);

        activity.findViewById(R.id.layout_one).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("企业主", ((TextView) activity.findViewById(R.id.tv_one_content)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_four_content)).setText("11010519491231002X");
        activity.validateCertificateNumber();
        activity.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LoanApplyInfo back = (LoanApplyInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL);
        assertEquals(2, back.career);
        assertEquals("0.07", back.percent.get("career"));
        assertEquals("0.12", back.percent.get("certificateType"));
        assertEquals("11010519491231002X", back.certificateNumber);
    }

    @Test
    public void anIdNumberWithAWrongCheckDigitEarnsNoWeight() {
        LoanApplyInfo model = new LoanApplyInfo();
        model.certificateType = 0;
        ApplyLoanFillInfoActivity activity = open(model);
        ((EditText) activity.findViewById(R.id.et_four_content)).setText("110105194912310021");
        activity.validateCertificateNumber();
        activity.finish();
        LoanApplyInfo back = (LoanApplyInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ApplyLoanFillInfoActivity.EXTRA_MODEL);
        assertNull(back.percent.get("certificateType"));
    }
}
