/*
 * Builds its layout in code: a title, a numeric EditText hinted with the range and an OK button,
 * stacked in one vertical LinearLayout. OK calls submit, which parses and checks the entry; only a
 * number in range reaches the callback and closes the dialog, so a bad entry leaves it open for
 * another try.
 */
package com.mivanix.CustomViewes.InputDialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mive.online.R;

/**
 * Asks for a whole number between min and max; OK hands it, with the caller's tag, to the
 * callback and closes. A number out of range is refused with a message.
 */
public class GetNumberDialog extends Dialog {

    public interface Callback {
        void onSelect(int number, Object tag);
    }

    private final Object tag;
    private final int min, max;
    private final Callback callback;
    private final EditText input;

    public GetNumberDialog(Context context, Object tag, int min, int max, Callback callback, String title) {
        super(context);
        this.tag = tag;
        this.min = min;
        this.max = max;
        this.callback = callback;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView txtTitle = new TextView(context);
        txtTitle.setTypeface(Pref.GetFontApp(context));
        txtTitle.setText(title);
        input = new EditText(context);
        input.setId(R.id.get_number_dialog_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        // With min 1 and max 10 the hint reads "1 - 10".
        input.setHint(min + " - " + max);
        Button ok = new Button(context);
        ok.setId(R.id.get_number_dialog_ok);
        ok.setTypeface(Pref.GetFontApp(context));
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> submit());
        root.addView(txtTitle);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }

    private void submit() {
        int number;
        try {
            // Trimmed so spaces around the digits do not fail the parse; an empty entry or one too
            // big for an int throws.
            number = Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            // An unparseable entry is set just below min so the range check rejects it with the
            // same message.
            number = min - 1;
        }
        // Both ends are inclusive: with min 1 and max 10, 1 and 10 pass while 0 and 11 are
        // refused.
        if (number < min || number > max) {
            ToastAlert.makeText(getContext(), getContext().getString(R.string.number_between, min, max), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback runs before dismiss and gets the tag from the constructor back unchanged.
        callback.onSelect(number, tag);
        dismiss();
    }
}
