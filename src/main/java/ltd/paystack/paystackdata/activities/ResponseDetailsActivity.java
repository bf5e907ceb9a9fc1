/*
 * Shows one collected survey response from the launching Intent's extras: the company name becomes
 * the centered toolbar title, and the other string extras fill the detail text views. onCreate
 * inflates the layout, creates the UniversalUtils helper and binds the views before reading the
 * extras, because filling them needs both. The toolbar's back arrow opens CollectedDataActivity
 * and closes this screen.
 */
package ltd.paystack.paystackdata.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.Locale;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.utils.UniversalUtils;
import ltd.paystack.paystackdata.views.Txt;

public class ResponseDetailsActivity extends AppCompatActivity {

    private Txt txtDate;
    private Txt txtCompanyName;
    private Txt txtContactName;
    private Txt txtContactDesignation;
    private Txt txtContactPhone;
    private Txt txtServiceProvider;
    private Txt txtTypeOfWaste;
    private Txt txtHaulingFrequency;
    private Txt txtWasteBill;

    /**
     * Used to center the toolbar title; it is created in onCreate before getExtraData can reach
     * InitToolbar.
     */
    private UniversalUtils universalUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_details);

        universalUtils = new UniversalUtils(this);

        // Must run before getExtraData, which writes into these fields and would otherwise meet
        // null views.
        initViews();

        getExtraData();
    }

    /**
     * Called only from getExtraData once a company name is known, so without that extra the
     * toolbar keeps its layout defaults and gets no back navigation.
     */
    private void InitToolbar(String project_name) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarResponseDetails);
        toolbar.setTitle(project_name);
        // Set before the navigation listener, which setSupportActionBar would replace.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list explicitly and finishes this activity, so this screen is removed
                // rather than left beneath the list on the back stack.
                final Intent i = new Intent(ResponseDetailsActivity.this, CollectedDataActivity.class);
                startActivity(i);
                finish();
            }
        });
        universalUtils.centerToolbarTitle(toolbar);
    }

    private void getExtraData() {
        final Intent i = getIntent();
        Bundle b;

        // When there are no extras or no company_name key, only the layout defaults are shown; the
        // other keys are read without their own presence checks.
        if (i.getExtras() != null) {
            b = i.getExtras();

            if (b.containsKey("company_name")) {
                final String company_name = b.getString("company_name");
                final String date = b.getString("date");
                final String contact_name = b.getString("contact_name");
                final String contact_phone = b.getString("contact_phone");
                final String contact_designation = b.getString("contact_designation");
                final String service_provider = b.getString("service_provider");
                final String waste_type = b.getString("type_of_waste");
                final String hauling_frequency = b.getString("hauling_frequency");
                final String waste_bill = b.getString("waste_bill");

                InitToolbar(company_name);
                // Uses a fixed English locale so the result does not vary with the device
                // language, for example under Turkish dotted-i casing rules.
                txtDate.setText(date.toUpperCase(Locale.ENGLISH));
                txtContactName.setText(contact_name);
                txtContactPhone.setText(contact_phone);
                txtContactDesignation.setText(contact_designation);
                txtServiceProvider.setText(service_provider);
                txtTypeOfWaste.setText(waste_type);
                txtHaulingFrequency.setText(hauling_frequency);
                txtWasteBill.setText(waste_bill);

            }
        }
    }

    /**
     * Binds the detail views that getExtraData fills; the company name goes to the toolbar
     * instead.
     */
    private void initViews() {
        txtDate = (Txt) findViewById(R.id.txtDate);
        txtContactName = (Txt) findViewById(R.id.txtContactName);
        txtContactDesignation = (Txt) findViewById(R.id.txtContactDesignation);
        txtContactPhone = (Txt) findViewById(R.id.txtContactPhone);
        txtServiceProvider = (Txt) findViewById(R.id.txtServiceProvider);
        txtTypeOfWaste = (Txt) findViewById(R.id.txtTypeOfWaste);
        txtHaulingFrequency = (Txt) findViewById(R.id.txtHaulingFrequency);
        txtWasteBill = (Txt) findViewById(R.id.txtWasteBill);
    }
}
