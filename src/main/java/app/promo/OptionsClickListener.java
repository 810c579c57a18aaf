/*
 * Routes taps on the options screen rows by kind. 0 goes back through the activity's back-pressed
 * dispatcher; 1 and 2 both call openMoreAppsIfSubscribed; 3 composes a support email. 4 and 5 log
 * an event and open the policy or terms page. Each listed case returns, so only unlisted kinds
 * reach the final block, which logs and opens CreditsFragment.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarenex.bebase.fragments.OptionsFragment;
import com.quarenex.crop.R;

import analytics.Analytics;
import intents.IntentUtils;
import app.navigation.FragmentNavigator;

public final class OptionsClickListener implements View.OnClickListener {
    // selects which option row was clicked
    public final int kind;
    public final OptionsFragment fragment;

    public OptionsClickListener(OptionsFragment optionsFragment, int kind) {
        this.kind = kind;
        this.fragment = optionsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0:
                OptionsFragment optionsFragment = this.fragment;
                optionsFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                this.fragment.openMoreAppsIfSubscribed();
                return;
            case 2:
                this.fragment.openMoreAppsIfSubscribed();
                return;
            case 3:
                OptionsFragment optionsFragment2 = this.fragment;
                Analytics.logEvent("OPTIONS_CONTACT_US", null);
                Context context = optionsFragment2.requireContext();
                String supportAddress = optionsFragment2.getString(R.string.support_from);
                String subject = optionsFragment2.getString(R.string.support_subject);
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto URI limits the handlers to email apps; the
                // address travels in EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                try {
                    String packageName = context.getPackageName();
                    String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    // The body is one bracketed line of first locale, device model, OS release and
                    // app version name, for example "[en_US ModelX 14 2.0]".
                    intent.putExtra(Intent.EXTRA_TEXT, String.format("[%s %s %s %s]", new Object[]{context.getResources().getConfiguration().getLocales().get(0).toString(), Build.MODEL, Build.VERSION.RELEASE, versionName}));
                } catch (Exception e) {
                    // If the version lookup or formatting fails, the email is still sent, only
                    // without the body; the exception is just logged.
                    Log.e("OptionUtils", "composeEmail: ", e);
                }
                // With no email app installed, starting the activity throws. The user then sees
                // the generic error as a long toast.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("OptionUtils", "composeEmailToSupport: ", e);
                    Toast.makeText(this.fragment.requireContext(), this.fragment.requireContext().getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                }
                return;
            case 4:
                OptionsFragment optionsFragment3 = this.fragment;
                Analytics.logEvent("OPTIONS_PRIVACY_POLICY", null);
                IntentUtils.openUrl(optionsFragment3.requireContext(), "https://vendor.example/privacy-policy.html");
                return;
            case 5:
                OptionsFragment optionsFragment4 = this.fragment;
                Analytics.logEvent("OPTIONS_TERMS_OF_USE", null);
                IntentUtils.openUrl(optionsFragment4.requireContext(), "https://vendor.example/terms-of-use.html");
                return;
        }

        // Reached only for kinds not matched above, for example 6.
        OptionsFragment optionsFragment5 = this.fragment;
        Analytics.logEvent("OPTIONS_CREDITS", null);
        FragmentNavigator.open(optionsFragment5.getParentFragmentManager(), CreditsFragment.class);
    }
}
