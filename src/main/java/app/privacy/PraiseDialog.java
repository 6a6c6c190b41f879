package app.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.dtcommon.R;
import com.zenvivel.umlibrary.UMPostUtils;

public class PraiseDialog {
    private View contentView;
    private AlertDialog.Builder builder;
    private AlertDialog dialog = null;
    /**
     * Checkbox state, starting unchecked; each click on understand_img flips it and swaps the
     * image between sel_check and sel_nor.
     */
    private boolean thumbedUp = false;
    public PraiseDialog(final Context context, final PraiseListener listener){
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        contentView = LayoutInflater.from(context).inflate(R.layout.praise_dialog,null,false);
        TextView userPraiseOk = contentView.findViewById(R.id.praise_ok);
        TextView userPraiseNo = contentView.findViewById(R.id.praise_no);
        ImageView closeButton = contentView.findViewById(R.id.praise_close);
        ImageView understandImg = contentView.findViewById(R.id.understand_img);
        understandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thumbedUp = !thumbedUp;
                if(thumbedUp){
                    understandImg.setImageResource(R.drawable.sel_check);
                }else {
                    understandImg.setImageResource(R.drawable.sel_nor);
                }
                UMPostUtils.INSTANCE.onEvent(context,"thumbup_no_again_click");
                listener.onThumbedUpChanged(thumbedUp);
            }
        });
        userPraiseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UMPostUtils.INSTANCE.onEvent(context,"thumbup_5stars_click");
                // The listener hears onRate before the store is tried, so it is told even when no
                // store app can open the link.
                listener.onRate();
                try {
                    Uri uri = Uri.parse("market://details?id="+context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "未找到应用商店",Toast.LENGTH_SHORT).show();
                }
            }
        });
        userPraiseNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UMPostUtils.INSTANCE.onEvent(context,"thumbup_complain_click");
                listener.onComplain();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClose();
            }
        });
    }

    /**
     * Clears the reference after dismissing, so a second call, or a call before show(), does
     * nothing.
     */
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    public void show(){
        // Builds a new AlertDialog from the stored builder and view on each call; only outside
        // touches are blocked, so the back key can still cancel it, and that path calls no
        // listener method.
        dialog = builder.setView(contentView).create();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        UMPostUtils.INSTANCE.onEvent(contentView.getContext(),"thumbup_pop_show");
    }

    public interface PraiseListener{
        void onRate();
        void onComplain();
        void onClose();
        void onThumbedUpChanged(boolean thumbedUp);
    }
}
