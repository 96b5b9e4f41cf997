/*
 * Builds AboutUsActivity, clicks its submit button and expects a platform AlertDialog that shows a
 * fixed question text. Clicking the dialog's positive button and then idling the main looper must
 * have started an ACTION_VIEW intent for the store details page of the app's own package.
 */
package dalderel.com.question.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalderel.com.question.R;

/** The about-us screen's submit: the opinion dialog, whose positive answer opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void submitAsksForAnOpinionAndTheGoodAnswerOpensTheStorePage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.findViewById(R.id.submit_button).performClick();
        // The cast assumes submit shows a platform AlertDialog; any other dialog class fails here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("نظر شما راجب برنامه ما چیه ؟", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=dalderel.com.question", market.getDataString());
    }
}
