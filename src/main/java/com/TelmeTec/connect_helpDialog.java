/*
 * A modal help dialog that shows the Wi-Fi connection help string from resources and closes when
 * the OK image is tapped. The constructor sets the content view, so the views that onCreate looks
 * up already exist.
 */
package com.TelmeTec;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class connect_helpDialog extends Dialog {
    private Context m_context;
    private LayoutInflater inflater;

    /**
     * Uses the R.style.Dialog theme and inflates dialog_help with no parent view.
     */
    public connect_helpDialog(Context context) {
        super(context, R.style.Dialog);
        m_context = context;
        inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        setContentView(inflater.inflate(R.layout.dialog_help, null, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView text=(TextView) findViewById(R.id.help);
        text.setText(m_context.getResources().getString(R.string.siime_wifi_connect_help));
        ImageView image=(ImageView) findViewById(R.id.ok);
        // Tapping the image is the only close action this class adds.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
