/*
 * Shows a blurred-background dialog fragment that holds a GIF on a rounded panel colored from the
 * image itself. onCreateDialog builds the dialog once and caches it. onDismiss drops the cache, so
 * the next show builds a fresh dialog. The blur options the base class asks for are answered from
 * this class's own fields.
 */
package com.mt.bootgamepro.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;

import com.mtmobile.boostgamepro.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;
import pl.droidsonroids.gif.GifImageView;

public class GifLoadingDialog extends BlurDialogFragment {

    private int    imageRes;
    private int    backgroundColor;
    private int    paddingX         = 10;
    private int    paddingY         = 10;
    private float  strokeWidth      = 5;
    private float  shadowRadius     = 5;
    private boolean cancelable       = true;
    private boolean dismissOnBack    = false;
    private int    cornerRadius     = 30;

    private Dialog            dialog;
    private GifImageView      gifImageView;
    private GradientDrawable background;

    /**
     * Needs onCreateDialog to have run first, since it writes into the cached dialog and
     * background drawable.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        background.setColor(this.backgroundColor);
        dialog.findViewById(R.id.mBackground).setBackground(background);
    }

    @Override
    protected boolean isDimmingEnable() {
        return cancelable;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return dismissOnBack;
    }

    @Override
    protected float getDownScaleFactor() {
        return strokeWidth;
    }

    @Override
    protected int getBlurRadius() {
        return paddingX;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return false;
    }

    {
        // Overwritten in onCreateDialog by the color sampled from the image.
        backgroundColor = Color.parseColor("#001991EC");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.gif_dialog);
            dialog.setContentView(R.layout.gifloading_main);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setGravity(Gravity.CENTER);
            background = new GradientDrawable();
            background.setCornerRadius(cornerRadius);
            gifImageView = (GifImageView) dialog.findViewById(R.id.gifImageView);
            // With no image set, the bundled default drawable is shown.
            if (imageRes == 0) imageRes = R.drawable.m;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imageRes);
            // The pixel near the top-left corner becomes the panel color, so the panel blends with
            // the image's own background; this local hides the field of the same name.
            int backgroundColor = ImageUtils.samplePixel(bitmap);
            setBackgroundColor(backgroundColor);
            gifImageView.setImageResource(imageRes);
            background.setColor(this.backgroundColor);
            dialog.findViewById(R.id.mBackground).setBackground(background);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the cache makes the next onCreateDialog rebuild the views instead of returning
        // a dismissed dialog.
        this.dialog = null;
    }
}
