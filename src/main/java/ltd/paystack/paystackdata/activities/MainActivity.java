/*
 * Decides at launch between forwarding and signing in: onCreate reads the stored flag and either
 * hands over to DashboardActivity at once or shows the form. A login tap checks both fields, then
 * sends them to FirebaseAuth while a progress dialog covers the screen. Success saves the flag
 * through PreferenceHelper and forwards; failure leaves the form as it was.
 */
package ltd.paystack.paystackdata.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.utils.PreferenceHelper;
import ltd.paystack.paystackdata.utils.UniversalUtils;
import ltd.paystack.paystackdata.views.Btn;
import ltd.paystack.paystackdata.views.Edt;

/**
 * Launcher and sign-in screen. A stored sign-in goes straight on to the dashboard.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Edt edtEmail, edtPassword;
    private Btn btnLogin;
    private PreferenceHelper preferenceHelper;
    /**
     * Made only after the layout is set, so it stays null on the forwarding path, where no click
     * handler is bound to use it.
     */
    private UniversalUtils universalUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(this);
        // Checked before setContentView, so a returning user never inflates the form; the return
        // skips the view lookups, which would find nothing without a layout.
        if (preferenceHelper.getIsLoggedIn()) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_main);
        universalUtils = new UniversalUtils(this);

        edtEmail = (Edt) findViewById(R.id.edtEmail);
        edtPassword = (Edt) findViewById(R.id.edtPassword);
        btnLogin = (Btn) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    private void openDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing removes the sign-in screen from the back stack, so back from the dashboard
        // does not reopen it.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Fields are checked in on-screen order; the first empty one shows a toast and
                // nothing is sent.
                if (TextUtils.isEmpty(edtEmail.getText().toString())) {
                    Toast.makeText(this, "Please enter email.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                    Toast.makeText(this, "Please enter password.", Toast.LENGTH_SHORT).show();
                    break;
                }
                // TextUtils.isEmpty tests only for zero length, so values made of spaces pass and
                // are sent untrimmed.
                signIn();
                break;
            default:
                break;
        }
    }

    private void signIn() {
        universalUtils.ShowProgressDialog("Signing in. Please wait...");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(edtEmail.getText().toString(), edtPassword.getText().toString())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        universalUtils.DismissProgressDialog();
                        if (task.isSuccessful()) {
                            // Saved before forwarding so the next onCreate skips the form.
                            preferenceHelper.putIsLoggedIn(true);
                            openDashboard();
                        } else {
                            // The fields keep their values so the user can try again.
                            universalUtils.ShowErrorDialog("Error!", "Sign-in failed. \n Please try again.");
                        }
                    }
                });
    }
}
