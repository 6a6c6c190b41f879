/*
 * Builds and shows at once a centered confirmation dialog from the no_join_dialog layout, whose
 * two buttons each dismiss it and then report to an optional NoJoinListener. The listener field is
 * read at click time, so setting it after the constructor has shown the dialog still takes effect.
 * The exit button calls onExit and then ends the whole process with System.exit(0), so whatever
 * onExit does must finish before it returns.
 */
package app.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivel.dtcommon.R;

public class NoJoinDialog {
    private AlertDialog dialog = null;
    private NoJoinListener listener = null;
    public NoJoinDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.no_join_dialog,null,false);
        TextView userPrivacyOk = contentView.findViewById(R.id.user_privacy_ok);
        TextView userPrivacyNone = contentView.findViewById(R.id.user_privacy_none);

        userPrivacyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        userPrivacyNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
                // Runs after the listener returns, whether or not a listener was set.
                System.exit(0);
            }
        });

        dialog = builder.setView(contentView).create();
        // Neither outside touches nor the back key cancel it: one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Clears the reference after dismissing, so later calls do nothing; no method builds the
     * dialog again, so this instance cannot be reshown.
     */
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
    public void setListener(NoJoinListener listener) {
        this.listener = listener;
    }

    public interface NoJoinListener{
        void onConfirm();
        void onExit();
    }
}
