/*
 * A dialog with the same layout and behaviour as connect_helpDialog. The constructor sets the
 * content, and onCreate fills in the Wi-Fi connection help string from resources and makes the OK
 * image close the dialog.
 */
package com.TelmeTec;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class helpDialog extends Dialog {
    /**
     * Holds numbered setup steps. onCreate shows the resource string instead, and its local
     * TextView, also named text, hides this field there.
     */
    private String text="1.Go to Wi-Fi setting on your phone.\n" +
            "2.Select Siime and connect.\n"+
            "3.Open the Siime Eye App on your device.\n" +
            "4.The App will bring up your Drone's ID \n" +
            "\t in a list of available devices.\n" +
            "5.Follow the on-screen icons to interact\n"+
            "\t with your Drone.";
            private Context m_context;
    private LayoutInflater inflater;

    /**
     * Uses R.style.Dialog and sets the content view here, so findViewById in onCreate finds the
     * help text and OK image.
     */
    public helpDialog(Context context) {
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
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
