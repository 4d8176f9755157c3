package cn.sh.library.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.sh.library.app.R;

/**
 * Tells the reader that the card number or password is wrong, offering to cancel or to open the
 * forgotten-password page. The listener decides what each button does, dismissing included.
 */
public class AccountErrorDiaog extends Dialog {

    private OnClickListener mListener;

    public AccountErrorDiaog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_error);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.btnCancel();
                }
            }
        });
        findViewById(R.id.btn_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.btnPassword();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void btnCancel();

        void btnPassword();
    }
}
