// Stand-in for the QR code library's capture screen: there is no camera scanner here, so it shows a note and returns nothing scanned (RESULT_CANCELED).
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView note = new TextView(this);
        note.setGravity(Gravity.CENTER);
        note.setText("无法使用相机扫描二维码");
        setContentView(note);
        setResult(RESULT_CANCELED);
    }

    /** Called with the text of a scanned code; the stand-in never scans one. */
    protected void handleResult(String result) {
        finish();
    }

    /** There is no camera preview to restart. */
    protected void restartPreview() {
    }
}
