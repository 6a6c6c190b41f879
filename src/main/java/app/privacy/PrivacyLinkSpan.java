/*
 * Clickable link span drawn blue and underlined; a click runs the ClickListener if one is set,
 * otherwise starts AgreementActivity or PrivacyPolicyActivity with the stored context, chosen by
 * the isAgreement flag.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvivel.dtcommon.privacy.AgreementActivity;
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity;

public class PrivacyLinkSpan extends ClickableSpan {
    private ClickListener listener = null;
    private Context context;
    private boolean isAgreement;

    public PrivacyLinkSpan(Context context, boolean isAgreement) {
        this.context = context;
        this.isAgreement = isAgreement;
    }

    public interface ClickListener {
        void onClick();
    }

    @Override
    public void onClick(@NonNull View view) {
        if(listener != null){
            listener.onClick();
        }else if(isAgreement) {
            context.startActivity(new Intent(context, AgreementActivity.class));
        }else {
            context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The default link style is applied first, so the color and underline set after it take
        // precedence.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }

}
