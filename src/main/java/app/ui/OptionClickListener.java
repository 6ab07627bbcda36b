/*
 * Runs an action for a tapped row of a ThemeAdapter, chosen by the row position the listener was
 * built with. Position 0 opens a profile page in a specific app and falls back to the web; 1 asks
 * the CriteriosActivity behind the adapter's listener for its birth date dialog; 2 opens a bottom
 * sheet with two donation buttons; 3 and 4 compose e-mails through the adapter's shareHelper; 5
 * starts AppsActivity; 6 opens the store page for this package. Any other position does nothing.
 * Context, listener and helper all come from the adapter.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.obroria.timefly.CriteriosActivity;
import br.com.obroria.timefly.OutrosApps.AppsActivity;
import br.com.obroria.timefly.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import util.DateCalculator;

public final class OptionClickListener implements View.OnClickListener {
    // The option is the position of the clicked item in the list.
    public final int option;

    public final ThemeAdapter adapter;

    public OptionClickListener(ThemeAdapter adapter, int option) {
        this.option = option;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Position 0 is handled in the else branch; position 5 and position 0's fallback both
        // leave with an intent set and reach the shared start at the end.
        if (option != 0) {
            // The listener is cast to CriteriosActivity, so this row needs the adapter to have
            // been built with that activity as its listener.
            if (option == 1) {
                ((CriteriosActivity) adapter.listener).showBirthDateDialog();
                return;
            }
            if (option == 2) {
                BottomSheetDialog bottomSheet = new BottomSheetDialog(adapter.context);
                // A new LinearLayout has no children and no id, so findViewById returns null and
                // the sheet view is inflated without a parent, ready for setContentView.
                View sheetView = LayoutInflater.from(adapter.context)
                        .inflate(R.layout.bottom_sheet_doacao,
                                new LinearLayout(adapter.context).findViewById(R.id.bsaDoacao));
                // Each button closes the sheet after its action; the lambdas capture bottomSheet
                // before show is called.
                sheetView.findViewById(R.id.btnDoacaoPerso).setOnClickListener(v -> {
                    adapter.shareHelper.openUrl("https://www.paypal.com/donate/?hosted_button_id=YOUR_BUTTON_ID");
                    bottomSheet.dismiss();
                });
                // Copies a fixed key as plain text to the clipboard and confirms with a long toast
                // naming the same key.
                sheetView.findViewById(R.id.btnCopyPIX).setOnClickListener(v -> {
                    DateCalculator helper = adapter.shareHelper;
                    ((ClipboardManager) helper.context.getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("text", "pix@doacao.example"));
                    Toast.makeText(helper.context,
                            "Chave PIX \u2018\u2019pix@doacao.example\u2019\u2019, copiada com sucesso!", Toast.LENGTH_LONG)
                            .show();
                    bottomSheet.dismiss();
                });
                bottomSheet.setContentView(sheetView);
                bottomSheet.show();
                return;
            }
            if (option == 3) {
                adapter.shareHelper.sendEmail(new StringBuilder("Sugest\u00f5es de novos temas para ")
                        .append(adapter.context.getString(R.string.app_name)).toString());
                return;
            }
            if (option == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setTitle("Melhorias");
                String[] items = {"\ud83d\udc7e Informar bugs", "\ud83d\udee0 Sugest\u00f5es de melhorias"};
                // which is the index into items: 0 builds a bug report subject, 1 a suggestions
                // subject, and any other index returns without sending.
                DialogInterface.OnClickListener itemListener = (dialog, which) -> {
                    DateCalculator helper;
                    StringBuilder subject;
                    String suffix;
                    if (which == 0) {
                        helper = adapter.shareHelper;
                        subject = new StringBuilder("Bugs no aplicativo | ( ");
                        subject.append(adapter.context.getString(R.string.app_name));
                        subject.append(" V: ");
                        subject.append(25);
                        subject.append(" ) | ");
                        DateCalculator deviceHelper = adapter.shareHelper;
                        String manufacturer = Build.MANUFACTURER;
                        String brand = Build.BRAND;
                        String model = Build.MODEL;
                        // If the model already starts with the manufacturer, ignoring case, only
                        // the capitalized model follows the system info; otherwise brand,
                        // manufacturer and raw model are all listed. For example manufacturer
                        // "abc" with model "abc 5" keeps just the model, while model "x5" lists
                        // brand, manufacturer and "x5".
                        suffix = model.toLowerCase().startsWith(manufacturer.toLowerCase())
                                ? deviceHelper.getSystemInfo() + " | " + deviceHelper.capitalize(model)
                                : deviceHelper.getSystemInfo() + " | " + deviceHelper.capitalize(brand) + " | "
                                        + deviceHelper.capitalize(manufacturer) + " | " + model;
                    } else {
                        if (which != 1) {
                            return;
                        }
                        helper = adapter.shareHelper;
                        subject = new StringBuilder("Sugest\u00f5es de melhorias para ");
                        suffix = adapter.context.getString(R.string.app_name);
                    }
                    // Both branches arrive with helper and subject set; the suffix completes the
                    // subject before the e-mail is composed.
                    helper.sendEmail(subject.append(suffix).toString());
                };
                builder.setItems(items, itemListener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }
            // Position 5 skips this block and falls to the AppsActivity intent below; 6 opens the
            // store, and any other value returns.
            if (option != 5) {
                if (option == 6) {
                    String packageName = adapter.context.getPackageName();
                    try {
                        // The market scheme targets a store app; if no activity handles it, the
                        // catch opens the same details page over https.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adapter.context.startActivity(marketIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adapter.context.startActivity(storeIntent);
                        return;
                    }
                }
                return;
            }
            intent = new Intent(adapter.context, AppsActivity.class);
        } else {
            // setPackage limits the intent to one app; if it is not installed startActivity throws
            // ActivityNotFoundException and the catch builds a plain web intent started below.
            try {
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
                instagramIntent.setData(Uri.parse("http://instagram.com/_u/perfil_exemplo"));
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(instagramIntent);
                return;
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/perfil_exemplo"));
            }
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
