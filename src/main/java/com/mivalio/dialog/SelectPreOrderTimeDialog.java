/*
 * Chains a date picker into a time picker, both starting at the current date and time, and passes
 * the combined choice to the listener as one string.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, then a time, for an order at a closed storefront and hands them on as
 * "yyyy-MM-dd HH:mm".
 */
public class SelectPreOrderTimeDialog {
    private final Activity activity;
    private final OnPreOrderTimeSelectionListener listener;
    /**
     * Set through the chained setter; show reads its store name for the title.
     */
    private Datum storefrontData;

    public interface OnPreOrderTimeSelectionListener {
        void onDateTimeSelected(String dateTime);
    }

    public SelectPreOrderTimeDialog(Activity activity, OnPreOrderTimeSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Must be called before show, or the title lookup throws on null.
     */
    public SelectPreOrderTimeDialog setStorefrontData(Datum storefrontData) {
        this.storefrontData = storefrontData;
        return this;
    }

    public void show() {
        // Taken once per show, so both pickers start from the same moment.
        final Calendar now = Calendar.getInstance();
        // The date picker's month is zero-based, hence month + 1, so month index 0 becomes 01.
        // Hour 9 and minute 7 become 09:07, and Locale.US keeps the digits ASCII.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (datePicker, year, month, day) ->
                new TimePickerDialog(activity, (timePicker, hour, minute) -> listener.onDateTimeSelected(
                        String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute)),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(storefrontData.getStoreName());
        datePickerDialog.show();
    }
}
