/*
 * Full-screen privacy consent dialog: initView builds an intro and a footer text, each with
 * clickable user-agreement and privacy-policy links, and wires the two buttons; show() then
 * creates the non-cancelable dialog. Agreeing dismisses it and calls PrivacyListener.onAgree.
 * Declining dismisses it and opens a NoJoinDialog with this object as its listener, so that
 * prompt's confirm is relayed as onAgree and its exit as onRefuse. The optional str argument
 * switches between a long layout with a fixed-height body showing str and a short one with the
 * content view hidden.
 */
package app.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.dtcommon.R;

public class PrivacyDialog implements NoJoinDialog.NoJoinListener {
    private View contentView;
    private AlertDialog.Builder builder;
    private AlertDialog dialog = null;
    private PrivacyListener listener = null;
    /**
     * One span object per link target, attached to both the intro and the footer copies of that
     * link.
     */
    private PrivacyLinkSpan agreementSpan, privacySpan;

    public PrivacyDialog(final Context context, String str){
        initView(context,str);
    }

    /**
     * Converts dp to pixels rounded to nearest: 400 dp at density 2.75 gives 400 * 2.75 + 0.5 =
     * 1100.5, cast down to 1100.
     */
    private int dpToPx(Context context, Float f) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }

    private void initView(final Context context, String str){
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);
        contentView = LayoutInflater.from(context).inflate(R.layout.privacy_dialog,null,false);
        LinearLayout ll = contentView.findViewById(R.id.privacy_body);
        TextView userPrivacyOk = contentView.findViewById(R.id.user_privacy_ok);
        TextView userPrivacyNone = contentView.findViewById(R.id.user_privacy_none);
        TextView msg = contentView.findViewById(R.id.msg);
        TextView content = contentView.findViewById(R.id.content);
        TextView botText = contentView.findViewById(R.id.privacy_bot_text);
        agreementSpan = new PrivacyLinkSpan(context, true);
        privacySpan = new PrivacyLinkSpan(context, false);
        SpannableString ss = new SpannableString("在您使用本软件前，请您务必认真阅读并理解");
        SpannableString ssAgreement = new SpannableString("《用户协议》");
        SpannableString ssAnd = new SpannableString("和");

        SpannableString ssPrivacy = new SpannableString("《隐私政策》");
        // Indices 1 to length - 1 leave the book-title brackets outside the link: for the
        // six-character 《用户协议》 the exclusive range covers the four characters at 1 to 4.
        ssAgreement.setSpan(agreementSpan, 1, ssAgreement.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both bracketed titles are six characters long, so the agreement string's length yields
        // the same range for the privacy title.
        ssPrivacy.setSpan(privacySpan, 1, ssAgreement.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ss);
        spannableStringBuilder.append(ssAgreement);
        spannableStringBuilder.append(ssAnd);
        spannableStringBuilder.append(ssPrivacy);
        // A non-null str selects the long variant: the body gets a 400 dp height and 20 dp
        // margins, str fills the content view, and the intro ends by saying the collected
        // information and permissions are listed below.
        if(str!=null) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 400.0f));
            int margin = dpToPx(context, 20f);
            rp.setMargins(margin, margin, margin, margin);
            ll.setLayoutParams(rp);
            content.setText(str);
            SpannableString ssEnd = new SpannableString("以了解我们的服务内容和您相关个人信息的处理规则，我们将严格按照隐私声明服务协议为您提供服务，保护您的个人信息。当您使用本应用或应用在后台运行，我们会收集部分信息和权限，具体信息如下");
            spannableStringBuilder.append(ssEnd);

        }else {
            // With no str the content view is removed from layout and the intro ends by asking the
            // user to accept the terms.
            content.setVisibility(View.GONE);
            SpannableString ssEnd = new SpannableString("您接受并同意条款后即可开始使用本产品。");
            spannableStringBuilder.append(ssEnd);
        }

        SpannableString ssBot = new SpannableString("如果您同意");
        SpannableString ssAgreementBot = new SpannableString("《用户协议》");
        SpannableString ssBotAnd = new SpannableString("和");
        SpannableString ssPrivacyBot = new SpannableString("《隐私政策》");
        SpannableString ssBotEnd = new SpannableString("，请点击\"同意隐私政策并继续\"开始使用我们的产品。");

        // Reuses the two span objects, so footer links open the same targets as the intro links.
        ssAgreementBot.setSpan(agreementSpan, 1, ssAgreement.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssPrivacyBot.setSpan(privacySpan, 1, ssAgreement.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder botBuilder = new SpannableStringBuilder(ssBot);
        botBuilder.append(ssAgreementBot);
        botBuilder.append(ssBotAnd);
        botBuilder.append(ssPrivacyBot);
        botBuilder.append(ssBotEnd);

        msg.setText(spannableStringBuilder);

        msg.setMovementMethod(LinkMovementMethod.getInstance());//服务协议内容textview做此设置即可添加点击响应
        // Sets the background drawn behind a link while it is tapped to white.
        msg.setHighlightColor(Color.WHITE);
        botText.setText(botBuilder);
        botText.setMovementMethod(LinkMovementMethod.getInstance());
        botText.setHighlightColor(Color.WHITE);

        userPrivacyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        userPrivacyNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // This dialog is dismissed first; the NoJoinDialog shows itself in its constructor
                // and reports the user's choice back to onConfirm or onExit here.
                new NoJoinDialog(context).setListener(PrivacyDialog.this);
            }
        });
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.onAgree();
        }
    }

    @Override
    public void onExit() {
        if (listener != null) {
            listener.onRefuse();
        }
    }

    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Returns this so setListener and show can be chained after construction.
     */
    public PrivacyDialog setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Buttons read the listener when clicked, so it may be set before or after this call; back and
     * outside touches are both blocked, leaving the two buttons as the only way out.
     */
    public void show(){
        dialog = builder.setView(contentView).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    public interface PrivacyListener{
        void onAgree();
        void onRefuse();
    }
}
