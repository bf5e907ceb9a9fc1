/*
 * Form for recording one survey response: seven text fields plus a hauling-frequency spinner,
 * saved as a Question under a new key in the questions node. onCreate prepares the database
 * reference and the toolbar title from the intent before views and listeners are bound, then fills
 * the spinner. Submit checks the text fields in a fixed order and posts only when none is empty;
 * Clear and a successful post both empty the text fields. The back arrow returns to the
 * collected-data screen without extras, which then falls back to the stored project.
 */
package ltd.paystack.paystackdata.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.DateFormat;
import java.util.Calendar;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.models.Question;
import ltd.paystack.paystackdata.utils.UniversalUtils;
import ltd.paystack.paystackdata.views.Btn;
import ltd.paystack.paystackdata.views.Edt;

public class QuestionsActivity extends AppCompatActivity implements View.OnClickListener {

    private Edt edtServiceProvider, edtTypeOfWaste, edtWasteBill, edtCompanyName, edtContactName, edtContactMobile, edtContactDesignation;
    private Spinner spinnerWasteHaulingFrequency;
    private Btn btnSubmitQuestions, btnClearQuestions;
    private DatabaseReference databaseReference;
    private UniversalUtils universalUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        // Keeps the soft keyboard closed when the form opens, even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        universalUtils = new UniversalUtils(QuestionsActivity.this);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("questions");

        getExtraData();
        initViews();
        initListeners();
        loadFrequencies();
    }

    /**
     * Runs only when the intent carries selected_project; otherwise the toolbar never becomes the
     * action bar and has no back arrow.
     */
    private void InitToolbar(String project_name) {
        Toolbar toolbarQuestions = (Toolbar) findViewById(R.id.toolbarQuestions);
        toolbarQuestions.setTitle(project_name);
        // Set before the navigation listener, which setSupportActionBar would replace.
        setSupportActionBar(toolbarQuestions);
        toolbarQuestions.setTitleTextColor(Color.WHITE);
        toolbarQuestions.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbarQuestions.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are added, so the collected-data screen takes its title from the
                // project stored in preferences; that screen finished itself before opening this
                // form, so a fresh instance is started.
                Intent intent = new Intent(QuestionsActivity.this, CollectedDataActivity.class);
                startActivity(intent);
                finish();
            }
        });
        universalUtils.centerToolbarTitle(toolbarQuestions);
    }

    private void initViews() {
        edtServiceProvider = (Edt) findViewById(R.id.edtServiceProvider);
        edtTypeOfWaste = (Edt) findViewById(R.id.edtTypeOfWaste);
        edtWasteBill = (Edt) findViewById(R.id.edtWasteBill);
        edtCompanyName = (Edt) findViewById(R.id.edtCompanyName);
        edtContactName = (Edt) findViewById(R.id.edtContactName);
        edtContactMobile = (Edt) findViewById(R.id.edtContactMobile);
        edtContactDesignation = (Edt) findViewById(R.id.edtContactDesignation);
        btnSubmitQuestions = (Btn) findViewById(R.id.btnSubmitQuestions);
        btnClearQuestions = (Btn) findViewById(R.id.btnClearQuestions);
        spinnerWasteHaulingFrequency = (Spinner) findViewById(R.id.spinnerWasteHaulingFrequency);
    }

    private void initListeners() {
        btnSubmitQuestions.setOnClickListener(this);
        btnClearQuestions.setOnClickListener(this);
    }

    private void getExtraData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("selected_project")) {
                String selected_project = bundle.getString("selected_project");
                InitToolbar(selected_project);
            }
        }
    }

    private void loadFrequencies() {
        // The adapter always holds three labels, so the spinner always has a selection, Daily at
        // first, and needs no check before posting.
        String[] frequencies = {"Daily", "Weekly", "Monthly"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_item, R.id.txtSpinnerItem, frequencies);
        spinnerWasteHaulingFrequency.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first empty field, checked from company name down to waste bill, shows its own
            // message and break leaves the switch without posting: a filled company name with an
            // empty contact name shows only the contact name message. TextUtils.isEmpty tests
            // length only, so text made of spaces passes.
            case R.id.btnSubmitQuestions:
                if (TextUtils.isEmpty(edtCompanyName.getText().toString())) {
                    Toast.makeText(this, "Please enter company name.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtContactName.getText().toString())) {
                    Toast.makeText(this, "Please enter contact name.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtContactMobile.getText().toString())) {
                    Toast.makeText(this, "Please enter contact mobile number.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtContactDesignation.getText().toString())) {
                    Toast.makeText(this, "Please enter contact designation.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtServiceProvider.getText().toString())) {
                    Toast.makeText(this, "Please enter service provider information.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtTypeOfWaste.getText().toString())) {
                    Toast.makeText(this, "Please enter info about type of waste.", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(edtWasteBill.getText().toString())) {
                    Toast.makeText(this, "Please enter info about the waste bill.", Toast.LENGTH_SHORT).show();
                    break;
                }
                postAnswers();
                break;
            case R.id.btnClearQuestions:
                reset();
                break;
            default:
                break;
        }
    }

    private void postAnswers() {
        universalUtils.ShowProgressDialog("Posting data. Please wait...");
        // push() generates a unique, time-ordered key on the device, so each submit adds a new
        // entry instead of replacing an earlier one.
        String push_key = databaseReference.push().getKey();
        // The timestamp is stored as text in the device's default locale format, and the list
        // screens display that text as-is.
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        Question question = new Question();
        question.setDate(date);
        question.setCompany_name(edtCompanyName.getText().toString());
        question.setContact_name(edtContactName.getText().toString());
        question.setContact_phone_number(edtContactMobile.getText().toString());
        question.setContact_designation(edtContactDesignation.getText().toString());
        question.setService_provider(edtServiceProvider.getText().toString());
        question.setWaste_type(edtTypeOfWaste.getText().toString());
        // getSelectedItem returns the chosen label string, one of Daily, Weekly or Monthly.
        question.setWaste_hauling_frequency(spinnerWasteHaulingFrequency.getSelectedItem().toString());
        question.setWaste_bill(edtWasteBill.getText().toString());

        // Both outcomes close the progress dialog; only success clears the form, so after a
        // failure the entered values stay for a retry.
        databaseReference.child(push_key).setValue(question).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                universalUtils.DismissProgressDialog();
                universalUtils.ShowSuccessDialog("Success!", "Data has been posted!");
                reset();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                universalUtils.DismissProgressDialog();
                universalUtils.ShowErrorDialog("Error!", "Data has not been posted. \n Please try again.");
            }
        });
    }

    /**
     * Clears the seven text fields; the spinner keeps its current choice.
     */
    private void reset() {
        edtCompanyName.setText("");
        edtContactName.setText("");
        edtContactMobile.setText("");
        edtContactDesignation.setText("");
        edtServiceProvider.setText("");
        edtTypeOfWaste.setText("");
        edtWasteBill.setText("");
    }
}
