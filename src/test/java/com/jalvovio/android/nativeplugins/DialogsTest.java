/*
 * Robolectric tests for NativeAlert, NativeRating and AppRating. Each test shows a dialog, takes
 * it as the latest dialog Robolectric saw, clicks a button and checks the listener events recorded
 * in the heard list in order. The tests also check that each close call dismisses the open dialog,
 * that a rating dialog binds to the activity it is given, and that the review flow depends on
 * whether the store package is installed.
 */
package com.jalvovio.android.nativeplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.privazo.AppRating;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * An ordered list, since the tests assert the exact order of events.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity unity;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        // Points UnityPlayer.currentActivity at the new activity for each test.
        UnityPlayer.currentActivity = unity;
    }

    /**
     * Returns the most recently shown dialog and requires it to still be showing.
     */
    private static AlertDialog shown() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Idles the main looper after the click so posted handlers run, then requires the dialog to be
     * closed.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Records which of the three alert buttons was pressed.
     */
    private final IAlertResponseListener alertListener = new IAlertResponseListener() {
        public void onPositiveResponse() { heard.add("positive"); }
        public void onNegativeResponse() { heard.add("negative"); }
        public void onNeutralResponse() { heard.add("neutral"); }
    };

    @Test
    public void alertShowsItsButtonsAndReportsThePressedOne() {
        // A null neutral label leaves the neutral button hidden, while the negative button carries
        // its label.
        NativeAlert.showAlert(unity, alertListener, "Quit?", "The game is saved.", "Yes", "No", null);
        AlertDialog dialog = shown();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("The game is saved.", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);

        // A null negative label hides the negative button instead.
        NativeAlert.showAlert(unity, alertListener, null, "Sure?", "Yes", null, "Later");
        assertEquals(View.GONE, shown().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(shown(), AlertDialog.BUTTON_NEUTRAL);
        NativeAlert.showAlert(unity, alertListener, null, "Sure?", "Yes", null, null);
        click(shown(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("negative", "neutral", "positive"), heard);

        // closeAlert must dismiss the alert that is currently open.
        NativeAlert.showAlert(unity, alertListener, null, "Sure?", "Yes", null, null);
        dialog = shown();
        NativeAlert.closeAlert();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingDialogReportsRoundedStarsAndItsButtons() {
        IRatingDialogListener listener = new IRatingDialogListener() {
            public void onRatingChanged(int rating) { heard.add("rating " + rating); }
            public void onNegativeClicked() { heard.add("negative"); }
            public void onNeutralClicked() { heard.add("neutral"); }
            public void onPositiveClicked(int rating) { heard.add("positive " + rating); }
            public void onCancelClicked() { heard.add("cancel"); }
        };
        NativeRating.showRatingDialog(unity, "Enjoying it?", "Rate us", "Rate", "No", "Later", listener);
        AlertDialog dialog = shown();
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3.6f);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        NativeRating.showRatingDialog(unity, "Enjoying it?", "Rate us", "Rate", "No", "Later", listener);
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        NativeRating.showRatingDialog(unity, "Enjoying it?", "Rate us", "Rate", "No", "Later", listener);
        click(shown(), AlertDialog.BUTTON_NEUTRAL);
        // The negative and neutral buttons carry no rating, and the single star change is reported
        // once.
        assertEquals(List.of("rating 4", "positive 4", "negative", "neutral"), heard);

        NativeRating.showRatingDialog(unity, "Enjoying it?", "Rate us", "Rate", "No", "Later", listener);
        dialog = shown();
        NativeRating.closeRatingDialog();
        assertFalse(dialog.isShowing());

        // A fresh activity gets a dialog built on it, with no stars set, so the positive button
        // reports 0.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        NativeRating.showRatingDialog(recreated, "Enjoying it?", "Rate us", "Rate", "No", "Later", listener);
        dialog = shown();
        // The dialog's context wraps the activity it was shown on, which proves the new activity
        // was used.
        assertSame(recreated, ((ContextWrapper) dialog.getContext()).getBaseContext());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("positive 0", heard.get(heard.size() - 1));
    }

    @Test
    public void reviewFlowFinishesOnlyWhereThePlayStoreIsInstalled() {
        IReviewFlowListener listener = new IReviewFlowListener() {
            public void onRatingFinished() { heard.add("finished"); }
            public void onRatingError(int errorCode) { heard.add("error " + errorCode); }
            public void onNoAppStoreInstalled() { heard.add("no store"); }
        };
        // With no store package installed the listener hears "no store"; after installing it the
        // same call finishes, and no error is reported.
        NativeRating.launchReviewFlow(unity, listener);

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(unity.getPackageManager()).installPackage(playStore);
        NativeRating.launchReviewFlow(unity, listener);

        assertEquals(List.of("no store", "finished"), heard);
    }

    @Test
    public void appRatingSendsEachStarChangeAndButtonToUnityAsJson() {
        // Arguments come in id and label pairs for the positive, negative and neutral buttons,
        // followed by the id used for star changes and a callback that gets each event as a JSON
        // string of ButtonId and Stars.
        AppRating.ShowRatingDialog("Enjoying it?", "Rate us", "rate", "Rate now", "no", "No thanks",
                "later", "Later", "stars", heard::add);
        AlertDialog dialog = shown();
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4f);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // A second caller with its own callback must get the later events, the first list must get
        // none of them, and the new dialog must show the new message and start at 0 stars.
        List<String> nextCaller = new ArrayList<>();
        AppRating.ShowRatingDialog("Enjoying it?", "Rate us again", "rate", "Rate now", "no", "No thanks",
                "later", "Later", "stars", nextCaller::add);
        dialog = shown();
        assertEquals("Rate us again", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals(0f, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0f);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // With null title, message, positive pair and star id, the negative and neutral buttons
        // still report their ids with 0 stars.
        AppRating.ShowRatingDialog(null, null, null, null, "no", "No thanks", "later", "Later", null, nextCaller::add);
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        AppRating.ShowRatingDialog(null, null, null, null, "no", "No thanks", "later", "Later", null, nextCaller::add);
        click(shown(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(List.of("{\"ButtonId\":\"stars\",\"Stars\":4}", "{\"ButtonId\":\"rate\",\"Stars\":4}"), heard);
        assertEquals(List.of("{\"ButtonId\":\"rate\",\"Stars\":0}", "{\"ButtonId\":\"no\",\"Stars\":0}",
                "{\"ButtonId\":\"later\",\"Stars\":0}"), nextCaller);

        // Every argument null still shows a dialog, which CloseRatingDialog must dismiss.
        AppRating.ShowRatingDialog(null, null, null, null, null, null, null, null, null, null);
        dialog = shown();
        AppRating.CloseRatingDialog();
        assertFalse(dialog.isShowing());
    }
}
