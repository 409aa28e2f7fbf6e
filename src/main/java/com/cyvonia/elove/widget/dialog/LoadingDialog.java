/*
 * Static helper that builds a loading dialog with a rotating image and an optional message line.
 * It keeps the last dialog it created in a static field, so cancelDialog can close it from
 * anywhere. The caller still has to call show() on the returned dialog.
 */
package com.cyvonia.elove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;

public class LoadingDialog {
    /**
     * Holds only the most recently created dialog; each new call replaces it, so cancelDialog
     * cannot reach earlier ones.
     */
    private static Dialog loadingDialog;

    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_layout, null);
        ImageView img = v.findViewById(R.id.img);
        TextView tipText = v.findViewById(R.id.tipTextView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotating);
        img.startAnimation(animation);
        // For a null or empty msg, the text view is removed from the layout rather than left
        // blank.
        if (!TextUtils.isEmpty(msg)){
            tipText.setText(msg);
        }else {
            tipText.setVisibility(View.GONE);
        }

        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The user can dismiss it with the back key or by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    public static void cancelDialog(){
        if (loadingDialog != null){
            loadingDialog.cancel();
        }
    }
}
