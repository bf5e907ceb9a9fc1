/*
 * Shows a live list of collected survey responses read from the database's questions node, and
 * opens a detail screen for a tapped entry or the questions form from the floating button.
 * onCreate fixes the order: the project title is resolved first, then views are bound and
 * listeners set, and only then is the list adapter attached, because it needs the list view. The
 * project name comes from the launching intent or, when the intent carries no extras at all, from
 * the project last stored in preferences. A progress dialog covers the first load, and onDestroy
 * releases the adapter's listeners.
 */
package ltd.paystack.paystackdata.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.firebase.ui.database.FirebaseListAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.models.Question;
import ltd.paystack.paystackdata.utils.PreferenceHelper;
import ltd.paystack.paystackdata.utils.UniversalUtils;
import ltd.paystack.paystackdata.views.Txt;

public class CollectedDataActivity extends AppCompatActivity implements View.OnClickListener {

    private PreferenceHelper preferenceHelper;
    private UniversalUtils universalUtils;
    /**
     * Name of the project shown in the title and passed on to the questions form; it stays empty
     * when extras exist but lack the selected_project key.
     */
    private String selected_project = "";
    private FloatingActionButton fabNewResponse;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_data);

        universalUtils = new UniversalUtils(this);
        preferenceHelper = new PreferenceHelper(this);

        getExtraData();
        getViews();
        setListeners();
        getCollectedData();
    }

    /**
     * An intent with no extras, as sent by the questions form's back arrow, falls back to the
     * project the dashboard stored in preferences. Extras without a selected_project key leave the
     * toolbar unconfigured and selected_project empty.
     */
    private void getExtraData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("selected_project")) {
                selected_project = bundle.getString("selected_project");
                InitToolbar(selected_project);
            }
        } else {
            selected_project = preferenceHelper.getSelectedProject();
            InitToolbar(selected_project);
        }
    }

    /**
     * Called only from getExtraData, so the title and back arrow are set up only when a project
     * name was found.
     */
    private void InitToolbar(String project_name){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbarCollectedData);
        toolbar.setTitle(project_name);
        // Set before the navigation listener, which setSupportActionBar would replace.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts the dashboard explicitly and finishes this screen, rather than
                // popping the back stack; the dashboard already below is brought back, not stacked.
                Intent intent = new Intent(CollectedDataActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        universalUtils.centerToolbarTitle(toolbar);
    }

    private void getViews() {
        fabNewResponse = (FloatingActionButton) findViewById(R.id.fabNew);
        listView = (ListView) findViewById(R.id.listViewCollectedData);
    }

    private void setListeners() {
        fabNewResponse.setOnClickListener(this);
    }

    /**
     * Binds the list to every entry under the questions node; entries are not filtered by
     * selected_project. One typeface and one avatar builder are created here and reused by each
     * populateView call.
     */
    private void getCollectedData() {
        // The dialog stays up until the adapter's first load is done.
        universalUtils.ShowProgressDialog("Please wait...");
        //initialize text drawable builder
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.ttf");
        final TextDrawable.IBuilder textBuilder = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(typeface)
                .bold()
                .toUpperCase()
                .endConfig()
                .round();

        //query firebase
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("questions");
        final FirebaseListAdapter<Question> firebaseListAdapter = new FirebaseListAdapter<Question>(this, Question.class, R.layout.layout_response_list_item, databaseReference) {
            @Override
            protected void onDataChanged() {
                // Fires once each load is done, so the dialog also closes when the node is empty.
                universalUtils.DismissProgressDialog();
            }

            // Fills one row from a Question; the adapter may hand back a recycled row, so every
            // view in it is set on each call.
            @Override
            protected void populateView(View v, Question model, int position) {
                final ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
                Txt txtResponseDate = (Txt) v.findViewById(R.id.txtResponseDate);
                txtResponseDate.setText(model.getDate());
                Txt txtResponseCompanyName = (Txt) v.findViewById(R.id.txtResponseCompanyName);
                // A fixed Locale.ENGLISH keeps upper-casing the same on any device locale, so an
                // 'i' never becomes a dotted capital.
                txtResponseCompanyName.setText(model.getCompany_name().toUpperCase(Locale.ENGLISH));
                Txt txtResponseContactName = (Txt) v.findViewById(R.id.txtResponseContactName);
                txtResponseContactName.setText(model.getContact_name() + ", " + model.getContact_designation());

                // The avatar letter is the first character of the company name; the builder
                // upper-cases it and draws it in bold white.
                char[] charSequences = model.getCompany_name().toCharArray();
                TextDrawable textDrawable;
                // Even positions get #006363 and the first date background, odd ones #630000 and
                // the second; position 3 gives 3 % 2 = 1, so the second style.
                if (position % 2 == 0) {
                    textDrawable = textBuilder.build(String.valueOf(charSequences[0]), Color.parseColor("#006363"));
                    imageView.setImageDrawable(textDrawable);
                    txtResponseDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_text_date_first));
                } else {
                    textDrawable = textBuilder.build(String.valueOf(charSequences[0]), Color.parseColor("#630000"));
                    imageView.setImageDrawable(textDrawable);
                    txtResponseDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_text_date_second));
                }
            }
        };
        // Every data change dismisses the progress dialog as well.
        firebaseListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                universalUtils.DismissProgressDialog();
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        listView.setAdapter(firebaseListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current snapshot list, so the tapped row's
                // model is read without another query and its fields are sent on as string extras.
                Question question = firebaseListAdapter.getItem(i);
                Intent intent = new Intent(CollectedDataActivity.this, ResponseDetailsActivity.class);
                intent.putExtra("company_name", question.getCompany_name());
                intent.putExtra("date", question.getDate());
                intent.putExtra("contact_name", question.getContact_name());
                intent.putExtra("contact_designation", question.getContact_designation());
                intent.putExtra("contact_phone", question.getContact_phone_number());
                intent.putExtra("service_provider", question.getService_provider());
                intent.putExtra("type_of_waste", question.getWaste_type());
                intent.putExtra("hauling_frequency", question.getWaste_hauling_frequency());
                intent.putExtra("waste_bill", question.getWaste_bill());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabNew:
                // The project name is forwarded so the form can title itself; this screen then
                // finishes, and the form's back arrow later starts a fresh instance without
                // extras.
                Intent intent = new Intent(this, QuestionsActivity.class);
                intent.putExtra("selected_project", selected_project);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's database listeners, which would otherwise keep this screen alive.
        ((FirebaseListAdapter<?>) listView.getAdapter()).cleanup();
        super.onDestroy();
    }
}
