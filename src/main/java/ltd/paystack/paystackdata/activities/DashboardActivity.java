/*
 * Landing screen after login that greets the signed-in user in the toolbar and lists projects read
 * live from the database's projects node. Tapping a project stores its name in preferences and
 * also passes it as an extra to the collected-data screen, while this screen stays below it on the
 * back stack. The options menu offers logout, which signs out of Firebase, clears the stored login
 * flag and returns to the main screen. A progress dialog covers the first project load, and
 * onDestroy releases the adapter's listeners.
 */
package ltd.paystack.paystackdata.activities;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amulyakhare.textdrawable.TextDrawable;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.models.Project;
import ltd.paystack.paystackdata.utils.PreferenceHelper;
import ltd.paystack.paystackdata.utils.UniversalUtils;
import ltd.paystack.paystackdata.views.Txt;

import org.apache.commons.lang3.text.WordUtils;

public class DashboardActivity extends AppCompatActivity {

    private ListView listViewProjects;

    /**
     * Points at the projects node that the list adapter reads.
     */
    private DatabaseReference databaseReference;

    private FirebaseAuth firebaseAuth;
    private PreferenceHelper preferenceHelper;
    private UniversalUtils universalUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        listViewProjects = (ListView) findViewById(R.id.listViewProjects);

        preferenceHelper = new PreferenceHelper(DashboardActivity.this);
        firebaseAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference().child("projects");

        universalUtils = new UniversalUtils(DashboardActivity.this);

        if (firebaseAuth.getCurrentUser() != null) {
            String user_email = firebaseAuth.getCurrentUser().getEmail();
            InitToolbar("Hey " + WordUtils.capitalize(user_email.replace("@company.example", "")));
        } else {
            InitToolbar("Hello");
        }

        getProjects();
    }

    private void saveTemporaryProject() {
        String push_key = databaseReference.push().getKey();
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        Project project = new Project();
        project.setProject_date(date);
        project.setProject_name("Waste Management");

        databaseReference.child(push_key).setValue(project).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Toast.makeText(DashboardActivity.this, "Success!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No navigation arrow is added on this screen; the title is centred before the toolbar becomes
     * the action bar.
     */
    private void InitToolbar(String username) {
        Toolbar toolbarDashboard = (Toolbar) findViewById(R.id.toolbarDashboard);
        toolbarDashboard.setTitle(username);
        toolbarDashboard.setTitleTextColor(Color.WHITE);
        universalUtils.centerToolbarTitle(toolbarDashboard);
        setSupportActionBar(toolbarDashboard);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Logout acts only after confirmation in the dialog; both branches return the
            // superclass result, so the menu click is not reported as consumed here.
            case R.id.menu_logout:
                SweetAlertDialog logoutDialog = new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.WARNING_TYPE);
                logoutDialog.setTitleText("Logout")
                        .setContentText("Are you sure you want to logout?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Clearing the preference flag together with the Firebase sign-out
                                // keeps both login states in step, and finish() removes the
                                // dashboard so back does not return to it.
                                firebaseAuth.signOut();
                                preferenceHelper.putIsLoggedIn(false);
                                Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Mirrors the collected-data list: one shared typeface and avatar builder, a progress dialog
     * closed when loading is done, and rows coloured by even or odd position.
     */
    private void getProjects() {
        // The dialog is dismissed once the adapter's first load is done.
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

        final FirebaseListAdapter<Project> firebaseListAdapter = new FirebaseListAdapter<Project>(this, Project.class, R.layout.layout_project_list_item, databaseReference) {
            @Override
            protected void onDataChanged() {
                // Fires once each load is done, so the dialog also closes when the node is empty.
                universalUtils.DismissProgressDialog();
            }

            @Override
            protected void populateView(View v, Project model, int position) {
                final ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
                Txt txtProject = (Txt) v.findViewById(R.id.textViewProject);
                // Project names are upper-cased with a fixed locale; the stored date text is shown
                // unchanged after 'Created on'.
                txtProject.setText(model.getProject_name().toUpperCase(Locale.ENGLISH));
                Txt txtProjectDate = (Txt) v.findViewById(R.id.textViewProjectDate);
                txtProjectDate.setText("Created on " + model.getProject_date());

                char[] charSequences = model.getProject_name().toCharArray();
                TextDrawable textDrawable;
                // Even positions get #006363 and odd ones #630000; position 2 gives 2 % 2 = 0, so
                // the first colour.
                if (position % 2 == 0) {
                    textDrawable = textBuilder.build(String.valueOf(charSequences[0]), Color.parseColor("#006363"));
                    imageView.setImageDrawable(textDrawable);
                } else {
                    textDrawable = textBuilder.build(String.valueOf(charSequences[0]), Color.parseColor("#630000"));
                    imageView.setImageDrawable(textDrawable);
                }

            }
        };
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
        listViewProjects.setAdapter(firebaseListAdapter);
        listViewProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is saved in preferences as well as sent as an extra, because the
                // collected-data screen reads the preference when it is opened without extras, as
                // the questions form's back arrow does. The dashboard is not finished, so the
                // collected-data back arrow, with CLEAR_TOP and SINGLE_TOP, brings this instance
                // back.
                Project tempProject = firebaseListAdapter.getItem(position);
                String selected_project = tempProject.getProject_name();
                Intent intent = new Intent(DashboardActivity.this, CollectedDataActivity.class);
                intent.putExtra("selected_project", selected_project);
                preferenceHelper.putSelectedProject(selected_project);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's database listeners, which would otherwise keep this screen alive.
        ((FirebaseListAdapter<?>) listViewProjects.getAdapter()).cleanup();
        super.onDestroy();
    }
}
