package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** The app's helper: date arithmetic for the age, messages, and the intents it sends. */
public class DateCalculator {
    public final Context context;

    public DateCalculator(Context context) {
        this.context = context;
    }

    /** Days from that date (month from 0) to today: below 0 when the date is after today. */
    public int compareToToday(int day, int month, int year) {
        return (int) ChronoUnit.DAYS.between(LocalDate.of(year, month + 1, day), LocalDate.now());
    }

    public int yearDifference(int year, int birthYear) {
        return year - birthYear;
    }

    public void showMessage(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Opens the address in the YouTube app, or in the browser when the app is missing. */
    public void openYoutube(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.google.android.youtube");
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            openUrl(url);
        }
    }

    public void openUrl(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void sendEmail(String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The system part of the device line, e.g. "Android 15 (API 35)". */
    public String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
