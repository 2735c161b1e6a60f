/*
 * Builds and shows the app-update dialog from a JSON answer. The release note fills the content
 * view. The ok button dismisses the dialog and opens the download address with an ACTION_VIEW
 * intent, while cancel and close share one listener that only dismisses. getInstance hands out one
 * lazily created instance that holds no state, so separate calls do not affect each other.
 */
package cn.soldafen.ibrightech.lightclass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.soldafen.ibrightech.lightclass.R;

import org.json.JSONObject;

/**
 * 对话框
 */
public class DialogUtil {
    private static DialogUtil instance;

    public static DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Shows the update in pgy_update_dialog; ok opens its download address, cancel and close dismiss it.
     *
     * @param result the update as {"data": {"releaseNote": ..., "downloadURL": ...}}
     */
    public void showUpdateDialog(final Context context, String result) {
        // Starts as an empty object so that, when result fails to parse or lacks "data", the
        // optString calls below give empty strings and the dialog still shows.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(result).getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once and captured by the ok listener; with no downloadURL it is the empty string,
        // so the intent carries an empty Uri.
        final String downloadUrl = data.optString("downloadURL");
        final Dialog dialog = new Dialog(context, R.style.dialog_untran);
        dialog.setContentView(R.layout.pgy_update_dialog);
        ((TextView) dialog.findViewById(R.id.tv_update_content)).setText(data.optString("releaseNote"));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.bt_update_id_cancel).setOnClickListener(dismiss);
        dialog.findViewById(R.id.bt_update_id_close).setOnClickListener(dismiss);
        dialog.findViewById(R.id.bt_update_id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs after dismiss, so the dialog is already closing when the viewer starts.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        dialog.show();
    }
}
