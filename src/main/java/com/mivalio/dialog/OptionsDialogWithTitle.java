/*
 * Wraps a platform AlertDialog and exposes only show and isShowing. Title and message go straight
 * to the AlertDialog.Builder, while button labels and the listener are held until build.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class OptionsDialogWithTitle {
    private final AlertDialog dialog;

    /**
     * Private, so instances come only from Builder.build.
     */
    private OptionsDialogWithTitle(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface Listener {
        void performPositiveAction(int requestCode, Bundle extraInfo);

        void performNegativeAction(int requestCode, Bundle extraInfo);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private String positiveButton, negativeButton;
        private Listener listener;

        public Builder(Activity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder positiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder negativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public OptionsDialogWithTitle build() {
            // Labels are fixed at build time, but the listener is read at tap time. Both callbacks
            // get request code 0 and null extras, and the AlertDialog closes itself after either
            // button.
            builder.setPositiveButton(positiveButton, (dialog, which) -> listener.performPositiveAction(0, null));
            builder.setNegativeButton(negativeButton, (dialog, which) -> listener.performNegativeAction(0, null));
            // Each Builder wraps a single AlertDialog.Builder, so calling build again produces a
            // dialog from the same accumulated settings.
            return new OptionsDialogWithTitle(builder.create());
        }
    }
}
