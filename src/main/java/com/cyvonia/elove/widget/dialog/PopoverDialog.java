/*
 * Shows a themed dialog with up to three buttons, built through the nested Builder. The Builder
 * stores each button's text and DialogInterface click listener, and create() inflates the layout
 * and wires them in. A button with no text is hidden along with its divider line. The button left
 * above it then gets a background for the single or last position. Every click passes the dialog
 * and BUTTON_POSITIVE to its listener, so the listener decides whether to dismiss.
 */
package com.cyvonia.elove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvonia.elove.R;

public class PopoverDialog extends Dialog{

    public PopoverDialog(Context context) {
        super(context);
    }

    public PopoverDialog(Context context, int theme) {
        super(context, theme);
    }





    /**
     * Setters return this so calls can be chained; calling a setter again for the same button
     * overwrites its text and listener.
     */
    public static class Builder{

        private Context context;
        private String first_btnText;
        private String second_btnText;
        private String third_btnText;


        /**
         * OnClickListener resolves to DialogInterface.OnClickListener because Dialog implements
         * DialogInterface.
         */
        private OnClickListener first_btnClickListener;
        private OnClickListener second_btnClickListener;
        private OnClickListener third_btnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The int overload resolves the string resource right away through the stored context.
         */
        public Builder setFirstButton(int first_btnText, OnClickListener listener) {
            this.first_btnText = context.getString(first_btnText);
            this.first_btnClickListener = listener;
            return this;
        }

        public Builder setFirstButton(String first_btnText, OnClickListener listener) {
            this.first_btnText = first_btnText;
            this.first_btnClickListener = listener;
            return this;
        }

        public Builder setSecondButton(int second_btnText, OnClickListener listener) {
            this.second_btnText = context.getString(second_btnText);
            this.second_btnClickListener = listener;
            return this;
        }

        public Builder setSecondButton(String second_btnText, OnClickListener listener) {
            this.second_btnText = second_btnText;
            this.second_btnClickListener = listener;
            return this;
        }
        public Builder setThirdButton(int third_btnText, OnClickListener listener) {
            this.third_btnText = context.getString(third_btnText);
            this.third_btnClickListener = listener;
            return this;
        }

        public Builder setThirdButton(String third_btnText, OnClickListener listener) {
            this.third_btnText = third_btnText;
            this.third_btnClickListener = listener;
            return this;
        }

        public PopoverDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Applies the mystyle theme to the dialog.
            final PopoverDialog dialog = new PopoverDialog(context,R.style.mystyle);
            View layout = inflater.inflate(R.layout.dialog_popover, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Only the first button is made visible explicitly; the second and third keep whatever
            // visibility the layout gives them when their text is set.
            if (first_btnText != null) {
                layout.findViewById(R.id.first_btn).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.first_btn))
                        .setText(first_btnText);
                // With text but no listener, the button shows but clicking it does nothing, not
                // even closing the dialog.
                if (first_btnClickListener != null) {
                    layout.findViewById(R.id.first_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // All three buttons report BUTTON_POSITIVE, so they can only
                                    // be told apart by which listener was called.
                                    first_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.first_btn).setVisibility(View.GONE);

            }
            if (second_btnText != null) {
                ((Button) layout.findViewById(R.id.second_btn))
                        .setText(second_btnText);
                if (second_btnClickListener != null) {
                    layout.findViewById(R.id.second_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    second_btnClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Without second text, the first button stands alone and takes the single-button
                // background. For example, setting only the first button leaves one button with
                // single_btn_select.
                layout.findViewById(R.id.second_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_btn_line).setVisibility(View.GONE);
                layout.findViewById(R.id.first_btn).setBackground(context.getResources().getDrawable((R.drawable.single_btn_select)));
            }
            if (third_btnText != null) {
                ((Button) layout.findViewById(R.id.third_btn))
                        .setText(third_btnText);
                if (third_btnClickListener != null) {
                    layout.findViewById(R.id.third_btn)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    third_btnClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Without third text, the second button becomes the last one and takes the end
                // background; this also runs when the second button is already hidden.
                layout.findViewById(R.id.third_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.third_btn_line).setVisibility(View.GONE);
                layout.findViewById(R.id.second_btn).setBackground(context.getResources().getDrawable((R.drawable.popoverdialog_end_btn_select)));
            }
            dialog.setContentView(layout);
            // The dialog is returned unshown; the caller must call show().
            return dialog;
        }
    }
}
