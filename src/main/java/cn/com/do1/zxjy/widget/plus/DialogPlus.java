/*
 * Builds a dialog that sits at one edge of the screen. The Builder gathers the context, the Holder
 * that supplies the content view, and the edge. create() hands the Builder to the private
 * constructor, which configures a plain Dialog once; after that, show and dismiss only forward to
 * that Dialog. The Holder must be set before create(), because the constructor calls its getView
 * right away, and a null holder throws NullPointerException there.
 */
package cn.com.do1.zxjy.widget.plus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A sheet that shows a {@link Holder}'s view across the screen's width, at the given edge; a
 * touch outside it closes it.
 */
public class DialogPlus {

    /** Where the sheet sits. */
    public enum Gravity {
        /**
         * This is the only edge offered; it carries the matching android.view.Gravity constant,
         * which the constructor passes to the window.
         */
        BOTTOM(android.view.Gravity.BOTTOM);

        private final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    private final Dialog dialog;

    private DialogPlus(Builder builder) {
        dialog = new Dialog(builder.context);
        // The title feature has to be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // The parent is null because the dialog has no view yet to attach to.
        dialog.setContentView(builder.holder.getView(LayoutInflater.from(builder.context), null));
        Window window = dialog.getWindow();
        // A transparent window background lets the holder's own background reach the sheet's
        // edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(builder.gravity.value);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dim behind the sheet to half, on a scale from 0 (none) to 1 (black).
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    public void show() {
        dialog.show();
    }

    /**
     * The isShowing check makes a second call, or a call before show, do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private Holder holder;
        /**
         * Defaults to BOTTOM, so calling setGravity is optional.
         */
        private Gravity gravity = Gravity.BOTTOM;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(Holder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
