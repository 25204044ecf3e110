// Stand-in for material-styled-dialogs: builds and shows a plain material-dialogs MaterialDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

    private final MaterialDialog dialog;

    MaterialStyledDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {

        private final MaterialDialog.Builder builder;
        private boolean animate;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setIcon(Drawable icon) {
            builder.icon(icon);
            return this;
        }

        /** When set, the icon zooms in once the dialog is shown. */
        public Builder withDialogAnimation(boolean animate) {
            this.animate = animate;
            return this;
        }

        public Builder setTitle(int titleRes) {
            builder.title(titleRes);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            builder.content(descriptionRes);
            return this;
        }

        /** There is no header here, so the colour goes to the title. */
        public Builder setHeaderColor(int colorRes) {
            builder.titleColorRes(colorRes);
            return this;
        }

        public Builder setPositiveText(int textRes) {
            builder.positiveText(textRes);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            builder.negativeText(textRes);
            return this;
        }

        public MaterialStyledDialog show() {
            MaterialDialog shown = builder.show();
            ImageView icon = shown.getIconView();
            if (animate && icon != null) {
                icon.setScaleX(0f);
                icon.setScaleY(0f);
                icon.animate().scaleX(1f).scaleY(1f).setDuration(300);
            }
            return new MaterialStyledDialog(shown);
        }
    }
}
