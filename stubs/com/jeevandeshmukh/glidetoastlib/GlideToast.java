// Stand-in for com.jeevandeshmukh.glidetoastlib.GlideToast (not served): a toast with an icon and text on a colour.
package com.jeevandeshmukh.glidetoastlib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class GlideToast {
    public static final int LENGTHLONG = Toast.LENGTH_LONG;
    public static final String SUCCESSTOAST = "success";
    public static final int CENTER = Gravity.CENTER;

    public static class makeToast {
        private final Toast toast;

        /**
         * The type argument is ignored here, so every toast uses the given icon and colour, while
         * the library picks its style from the type and uses these two only for its custom type.
         */
        public makeToast(Context context, String text, int length, String type, int gravity, int icon, String colour) {
            toast = Toast.makeText(context, text, length);
            int background = Color.parseColor(colour);
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundColor(background);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.red(background) + Color.green(background) + Color.blue(background) > 384 ? Color.BLACK : Color.WHITE);
            layout.addView(iconView);
            layout.addView(textView);
            toast.setView(layout);
            toast.setGravity(gravity, 0, 0);
        }

        public void show() {
            toast.show();
        }
    }
}
