/*
 * Opens a lesson report page from an Intent carrying the extras the page reads, with a blank URL,
 * and clicks through to the share sheet. In the first test, two clicks come before the latest
 * dialog is checked: the title view, then the share view. The sheet's QQ button then fails, a
 * toast reports the failure and the sheet closes. The second test turns evaluation off and checks
 * that the title click alone leaves the share sheet as the latest dialog, still showing.
 */
package com.zy.share.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zy.fmc.activity.HtmlWebViewActivity;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A lesson report is shared from its page: the share sheet hands it to QQ, which is not
 * installed here, and the parent is told the share failed.
 */
@RunWith(RobolectricTestRunner.class)
public class FmcShareDialogTest {

	@Test
	public void aReportIsHandedToQQ() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlWebViewActivity.class);
		intent.putExtra("WHAT", "BAOGAOSHU_ITEM");
		// about:blank gives the page nothing remote to load. The other extras name the class, the
		// lecture and the student.
		intent.putExtra("URL", "about:blank");
		intent.putExtra("isAttended", true);
		intent.putExtra("canShare", true);
		intent.putExtra("canEvaluation", true);
		intent.putExtra("classNo", "SC5001");
		intent.putExtra("lectureNo", "2");
		intent.putExtra("bizMemberId", "S2001");
		HtmlWebViewActivity report = Robolectric.buildActivity(HtmlWebViewActivity.class, intent).setup().visible().get();
		// Two clicks lead to the sheet here: the title view first, then the share view.
		report.findViewById(R.id.title_next_textview).performClick();
		report.findViewById(R.id.share).performClick();

		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(FmcShareDialog.class, sheet.getClass());
		sheet.findViewById(R.id.fmc_btn_qq).performClick();
		// Idles the main looper so the failure result and its toast are delivered before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The expected text ends in a space, and the match is exact.
		assertEquals("分享失败 ", ShadowToast.getTextOfLatestToast());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void aReportThatCannotBeEvaluatedIsStillShared() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlWebViewActivity.class);
		intent.putExtra("WHAT", "BAOGAOSHU_ITEM");
		intent.putExtra("URL", "about:blank");
		intent.putExtra("isAttended", true);
		intent.putExtra("canShare", true);
		// Only canEvaluation differs from the first test. With it false, no share click follows
		// the title click.
		intent.putExtra("canEvaluation", false);
		intent.putExtra("classNo", "SC5001");
		intent.putExtra("lectureNo", "2");
		intent.putExtra("bizMemberId", "S2001");
		HtmlWebViewActivity report = Robolectric.buildActivity(HtmlWebViewActivity.class, intent).setup().visible().get();
		report.findViewById(R.id.title_next_textview).performClick();

		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals(FmcShareDialog.class, sheet.getClass());
		assertEquals(true, sheet.isShowing());
	}
}
