/*
 * Shows a rating dialog over the current Unity activity with a star bar and three buttons. Each
 * star change and each button press goes to the caller's callback as a RatingDialogCloseInfo
 * holding a button id and a star count. ShowRatingDialog builds the dialog on the UI thread and
 * keeps it in a static field, and selectedStars carries the last picked rating from the star
 * listener to the rate-now button. CloseRatingDialog dismisses whatever dialog is stored. Every
 * report passes through OnClick to AN_UnityBridge.sendCallback.
 */
package com.privazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stansassets.core.interfaces.AN_CallbackJsonHandler;
import com.stansassets.core.utility.AN_UnityBridge;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

public class AppRating {

    /**
     * Stars is 0 for the no-thanks, later and cancel reports, which use the two-argument OnClick.
     */
    public static class RatingDialogCloseInfo
    {
        public String ButtonId;
        public int    Stars;
    }

    /**
     * One shared dialog, built anew on each show unless it is still showing.
     */
    private static AlertDialog ratingDialog;
    /**
     * Written by the star listener and read by the rate-now button; reset to 0 on every show call.
     */
    private static int selectedStars;

    public static void ShowRatingDialog( final String title, final String message,
                                         final String rateNowButtonId, final String rateNowButton,
                                         final String notThanksButtonId, final String noThanksButton,
                                         final String laterButtonId, final String laterButton,
                                         final String onStarsButtonId,
                                         final AN_CallbackJsonHandler callback )
    {

        final Activity activity = UnityPlayer.currentActivity;
        // Views must be built and shown on the UI thread, so this returns at once and the dialog
        // appears later.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){

                // Any failure, including a progress drawable that is not a LayerDrawable, is
                // printed and swallowed; no callback is sent.
                try {

                    selectedStars = 0;

                    // Title, message, labels, ids and callback are bound here, so each call that
                    // finds no dialog showing gets a new one with its own, and no stars picked.
                    if (ratingDialog == null || !ratingDialog.isShowing()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        final LayoutInflater inflater = LayoutInflater.from(activity);
                        final View view = inflater.inflate(R.layout.rating, null);

                        TextView textContent = view.findViewById(R.id.textView);
                        textContent.setText(message);

                        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
                        ratingBar.setOnRatingBarChangeListener( new RatingBar.OnRatingBarChangeListener() {

                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
                            {
                                // Rounds the bar's float rating, then reports it right away under
                                // onStarsButtonId while the dialog stays open; 3.5 becomes 4.
                                selectedStars = ConvertStars(rating);
                                OnClick( callback, onStarsButtonId, selectedStars);
                            }

                        });

                        int StarColor = Color.rgb(255, 204, 0);
                        // Only layers 1 and 2 of the bar's drawable get the tint; layer 0 keeps
                        // its own color.
                        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                        stars.getDrawable(1).setColorFilter(StarColor, PorterDuff.Mode.SRC_ATOP);
                        stars.getDrawable(2).setColorFilter(StarColor, PorterDuff.Mode.SRC_ATOP);

                        ratingDialog = builder.setTitle(title)
                                .setView(view)
                                .setNegativeButton( noThanksButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        OnClick(callback, notThanksButtonId);
                                    }
                                } )
                                .setNeutralButton( laterButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        OnClick(callback, laterButtonId);
                                    }
                                } )
                                .setPositiveButton( rateNowButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        // Sends the last rating picked, or 0 if the bar was never
                                        // touched since this show call.
                                        OnClick(callback, rateNowButtonId, selectedStars);
                                    }
                                } )
                                .setOnCancelListener( new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog){
                                        // Cancel is reported as later; with setCancelable(false)
                                        // the back key does not cancel, so this fires only when
                                        // cancel() is called on the dialog.
                                        OnClick(callback, laterButtonId);
                                    }
                                } )
                                .setCancelable(false)
                                .create();
                    }

                    // When the old dialog is still showing this re-shows it, keeping the title,
                    // labels and callback of the call that built it.
                    ratingDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void CloseRatingDialog()
    {
        // dismiss does not fire the cancel listener, so closing this way sends no callback.
        if (ratingDialog != null) {
            // Does nothing if no dialog was ever shown.
            ratingDialog.dismiss();
        }
    }

    private static int ConvertStars (float value){
        // Math.round rounds halves up: 2.5 gives 3 and 0.4 gives 0.
        return Math.round(value);
    }

    private static void OnClick( AN_CallbackJsonHandler callback, String id ) { OnClick( callback, id, 0 ); }

    private static void OnClick( AN_CallbackJsonHandler callback, String id, int stars ) {
        RatingDialogCloseInfo info = new RatingDialogCloseInfo();
        info.ButtonId = id;
        info.Stars = stars;
        AN_UnityBridge.sendCallback( callback, info );
    }
}
