// Stand-in for RxEasyHttp (com.zhouyou.http.subsciber), not served here: supplies a loading dialog.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {

    Dialog getDialog();
}
