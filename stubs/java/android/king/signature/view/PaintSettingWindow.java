// Stand-in for the android.king.signature library's PaintSettingWindow: the pen settings popup (the app only dismisses it).
package android.king.signature.view;

import android.widget.PopupWindow;

public class PaintSettingWindow extends PopupWindow {
}
