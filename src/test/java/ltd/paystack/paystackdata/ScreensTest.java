/*
 * Robolectric tests that drive each activity through its lifecycle with setup() and then check
 * what it shows, what it starts and what it writes, against FirebaseAuth and an in-memory
 * FirebaseDatabase. Every test begins with an emptied database and no signed-in user. Data goes in
 * through push() and is read back with read(). Task listeners, database events and dialogs are
 * delivered on the main looper, so each write or click is followed by idle() before its effects
 * are checked. Screens reach one another only through started intents; assertStarted takes them,
 * and the test passes them to start() by hand.
 */
package ltd.paystack.paystackdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.*;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;

import java.util.*;

import ltd.paystack.paystackdata.activities.*;
import ltd.paystack.paystackdata.adapters.ProjectsAdapter;
import ltd.paystack.paystackdata.models.Project;
import ltd.paystack.paystackdata.utils.PreferenceHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Each screen run as the app joins them, over the in-memory database. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Answers in the same order as FORM_IDS, so FORM[i] is typed into FORM_IDS[i]; question()
     * reuses entries 1 to 6 for the stored responses.
     */
    private static final String[] FORM = {"Acme Ltd", "Ada Obi", "0800123", "Manager", "CleanCo", "Plastic", "5000"};
    /**
     * Order matters: fill(form, n) fills the first n of these and empties the rest, and the form's
     * validation is expected to report the first empty one in this order.
     */
    private static final int[] FORM_IDS = {R.id.edtCompanyName, R.id.edtContactName, R.id.edtContactMobile,
            R.id.edtContactDesignation, R.id.edtServiceProvider, R.id.edtTypeOfWaste, R.id.edtWasteBill};
    private static final String AGENT = "field.agent@company.example";

    @Before
    public void emptyDatabaseAndSignOut() {
        // Setting the root to null deletes every node, and signOut() clears the user, so no test
        // sees another's data or session.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        // Runs whatever the delete queued on the main looper before the test body starts.
        idle();
    }

    @Test
    public void signInOpensDashboardAndRestartSkipsSignIn() {
        MainActivity main = start(MainActivity.class, null);
        ((TextView) main.findViewById(R.id.edtEmail)).setText(AGENT);
        ((TextView) main.findViewById(R.id.edtPassword)).setText("secret");
        // performClick runs onClick at once, but the sign-in result arrives through a task
        // listener, so idle() must run before the dashboard intent exists.
        main.findViewById(R.id.btnLogin).performClick();
        idle();
        assertStarted(DashboardActivity.class, main);
        // True only because openDashboard called finish() after starting the dashboard.
        assertTrue(main.isFinishing());
        assertEquals(AGENT, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // A second MainActivity reads the flag saved by the first sign-in and forwards without
        // showing the form.
        MainActivity restart = start(MainActivity.class, null);
        assertStarted(DashboardActivity.class, restart);
        assertTrue(restart.isFinishing());
    }

    @Test
    public void signInChecksEmailThenPasswordAndSendsNothingWhenEmpty() {
        MainActivity main = start(MainActivity.class, null);
        // Both fields are empty, so the email toast comes first; validation runs inside the click,
        // so no idle() is needed.
        main.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter email.", ShadowToast.getTextOfLatestToast());
        ((TextView) main.findViewById(R.id.edtEmail)).setText(AGENT);
        main.findViewById(R.id.btnLogin).performClick();
        // Runs any queued sign-in callback, so the null user below shows that no request was made,
        // not merely that one had not finished yet.
        idle();
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // No screen was started by either refused click.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dashboardGreetsByNameOnlyForTheCompanyDomain() {
        assertEquals("Hello", title(start(DashboardActivity.class, null), R.id.toolbarDashboard));
        // The current user is set by this call itself, so the dashboard built on the next line
        // already sees it without idle().
        FirebaseAuth.getInstance().signInWithEmailAndPassword(AGENT, "x");
        assertEquals("Hey Field.agent", title(start(DashboardActivity.class, null), R.id.toolbarDashboard));
        FirebaseAuth.getInstance().signInWithEmailAndPassword("field.agent@other.org", "x");
        assertEquals("Hey Field.agent@other.org", title(start(DashboardActivity.class, null), R.id.toolbarDashboard));
    }

    @Test
    public void dashboardClosesProgressWithNoProjectsListsThemAndStopsListeningWhenDestroyed() {
        // controller() rather than start() keeps the ActivityController, so the activity can be
        // destroyed later in the test.
        ActivityController<DashboardActivity> dashboard = controller(DashboardActivity.class, null);
        // With no projects yet, the dashboard's progress dialog must already be closed once setup
        // has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pushed after the dashboard is listening, so each project reaches the list as a new child
        // event.
        push("projects", project("Waste Management", "1 Jan 2026"));
        push("projects", project("Recycling", "2 Jan 2026"));
        idle();

        ListView list = dashboard.get().findViewById(R.id.listViewProjects);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0), second = row(list, 1);
        // Names are shown upper-cased, and dates carry the prefix Created on.
        assertEquals("WASTE MANAGEMENT", shown(first, R.id.textViewProject));
        assertEquals("Created on 1 Jan 2026", shown(first, R.id.textViewProjectDate));
        assertEquals("RECYCLING", shown(second, R.id.textViewProject));
        // Each row's round avatar gets its own fill colour; avatarColor reads it from the row's
        // ShapeDrawable.
        assertEquals(Color.parseColor("#006363"), avatarColor(first));
        assertEquals(Color.parseColor("#630000"), avatarColor(second));
        // After destroy, a further push must not reach the old adapter; the count staying at 2
        // shows the listener was removed.
        dashboard.destroy();
        push("projects", project("Composting", "3 Jan 2026"));
        idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tappingProjectOpensItsResponsesAndStoresIt() {
        // Pushed before the dashboard starts, so the row has to come from the listener's initial
        // load.
        push("projects", project("Waste Management", "1 Jan 2026"));
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        ListView list = dashboard.findViewById(R.id.listViewProjects);
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = assertStarted(CollectedDataActivity.class, dashboard);
        // Passed both as the selected_project extra and in preferences, exactly as stored rather
        // than upper-cased as the row shows it.
        assertEquals("Waste Management", intent.getStringExtra("selected_project"));
        assertEquals("Waste Management", new PreferenceHelper(dashboard).getSelectedProject());
    }

    @Test
    public void logoutAfterConfirmSignsOutAndShowsSignIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(AGENT, "x");
        // Both the user and the flag are set, so the logout must clear both.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putIsLoggedIn(true);
        DashboardActivity dashboard = start(DashboardActivity.class, null);
        shadowOf(dashboard).clickMenuItem(R.id.menu_logout);
        // Logout asks first; clicking the confirm button of the latest dialog goes ahead.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(new PreferenceHelper(dashboard).getIsLoggedIn());
        assertStarted(MainActivity.class, dashboard);
        // A new MainActivity now shows the form, which shows the flag was cleared.
        assertNotNull(start(MainActivity.class, null).findViewById(R.id.btnLogin));
    }

    @Test
    public void collectedDataListsEveryResponseUnderStoredProjectAndGoesBack() {
        // The intent is null, so only the stored preference can supply the project name shown as
        // the title.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putSelectedProject("Waste Management");
        push("questions", question("Acme Ltd"));
        // Both responses sit under questions with no project field; the list is expected to show
        // every one.
        push("questions", question("Bolt plc"));
        ActivityController<CollectedDataActivity> controller = controller(CollectedDataActivity.class, null);
        CollectedDataActivity collected = controller.get();
        assertEquals("Waste Management", title(collected, R.id.toolbarCollectedData));
        ListView list = collected.findViewById(R.id.listViewCollectedData);
        assertEquals(2, list.getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("BOLT PLC", shown(second, R.id.txtResponseCompanyName));
        // Contact name and designation are joined with a comma and a space; the date appears as
        // stored.
        assertEquals("Ada Obi, Manager", shown(second, R.id.txtResponseContactName));
        assertEquals("Jan 5, 2026 10:00 am", shown(second, R.id.txtResponseDate));
        // back() clicks the toolbar's navigation icon, which is expected to start
        // DashboardActivity rather than only finish.
        back(collected, R.id.toolbarCollectedData);
        assertStarted(DashboardActivity.class, collected);
        controller.destroy();
        push("questions", question("Core plc"));
        idle();
        // No new row after destroy, so the screen's listener was removed with it.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tappingResponseShowsItsValuesAndGoesBack() {
        push("questions", question("Acme Ltd"));
        // The extra names a project other than the stored responses' own, and the list still shows
        // the response.
        CollectedDataActivity collected = start(CollectedDataActivity.class, new Intent().putExtra("selected_project", "W"));
        ListView list = collected.findViewById(R.id.listViewCollectedData);
        list.performItemClick(row(list, 0), 0, 0);
        // The intent CollectedDataActivity started is handed to start(), so the details screen
        // receives the same extras it would in the app.
        Activity details = start(ResponseDetailsActivity.class, assertStarted(ResponseDetailsActivity.class, collected));
        // The details screen is titled with the response's company name.
        assertEquals("Acme Ltd", title(details, R.id.toolbarResponseDetails));
        int[] ids = {R.id.txtDate, R.id.txtContactName, R.id.txtContactDesignation, R.id.txtContactPhone,
                R.id.txtServiceProvider, R.id.txtTypeOfWaste, R.id.txtHaulingFrequency, R.id.txtWasteBill};
        // Only the date is upper-cased on this screen; the other values appear as stored.
        String[] values = {"JAN 5, 2026 10:00 AM", "Ada Obi", "Manager", "0800123", "CleanCo", "Plastic", "Weekly", "5000"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], shown(details.getWindow().getDecorView(), ids[i]));
        }
        back(details, R.id.toolbarResponseDetails);
        assertStarted(CollectedDataActivity.class, details);
    }

    @Test
    public void formPostsNewResponseClearsFieldsAndGoesBack() {
        CollectedDataActivity collected = start(CollectedDataActivity.class, new Intent().putExtra("selected_project", "W"));
        // With no responses the loading dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        collected.findViewById(R.id.fabNew).performClick();
        Activity form = start(QuestionsActivity.class, assertStarted(QuestionsActivity.class, collected));
        Spinner frequency = form.findViewById(R.id.spinnerWasteHaulingFrequency);
        // Three hauling choices, the first selected by default; position 2 is expected to be
        // stored as Monthly.
        assertEquals(3, frequency.getCount());
        assertEquals("Daily", frequency.getSelectedItem());
        frequency.setSelection(2);
        fill(form, FORM.length);
        form.findViewById(R.id.btnSubmitQuestions).performClick();
        idle();

        // The node reads back as a Map from push key to the posted response.
        Map<?, ?> questions = (Map<?, ?>) read("questions");
        assertEquals(1, questions.size());
        Map<?, ?> posted = (Map<?, ?>) questions.values().iterator().next();
        String[] keys = {"company_name", "contact_name", "contact_phone_number", "contact_designation",
                "service_provider", "waste_type", "waste_bill"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(FORM[i], posted.get(keys[i]));
        }
        assertEquals("Monthly", posted.get("waste_hauling_frequency"));
        // The form supplies the date itself, so only its presence is checked.
        assertNotNull(posted.get("date"));
        // The latest dialog is the success dialog, whose title view is found by the SweetAlert
        // library's id.
        assertEquals("Success!", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        // Fields are emptied after a successful post.
        assertEquals("", shown(form.getWindow().getDecorView(), R.id.edtCompanyName));
        back(form, R.id.toolbarQuestions);
        assertStarted(CollectedDataActivity.class, form);
    }

    @Test
    public void formChecksFieldsInOrderAndClearEmptiesThem() {
        Activity form = start(QuestionsActivity.class, null);
        form.findViewById(R.id.btnSubmitQuestions).performClick();
        assertEquals("Please enter company name.", ShadowToast.getTextOfLatestToast());
        // The first three answers are filled, so the fourth, the contact designation, is the first
        // empty one.
        fill(form, 3);
        form.findViewById(R.id.btnSubmitQuestions).performClick();
        assertEquals("Please enter contact designation.", ShadowToast.getTextOfLatestToast());
        // Six filled leaves only the waste bill empty.
        fill(form, 6);
        form.findViewById(R.id.btnSubmitQuestions).performClick();
        assertEquals("Please enter info about the waste bill.", ShadowToast.getTextOfLatestToast());
        // Null because none of the refused submits wrote under questions.
        assertNull(read("questions"));
        form.findViewById(R.id.btnClearQuestions).performClick();
        for (int id : FORM_IDS) {
            assertEquals("", shown(form.getWindow().getDecorView(), id));
        }
    }

    @Test
    public void projectsAdapterShowsNamesAndReusesRows() {
        Activity activity = start(MainActivity.class, null);
        // Built by hand, with any started activity as the context that inflates the rows.
        ProjectsAdapter adapter = new ProjectsAdapter(activity,
                new ArrayList<>(Arrays.asList(project("Waste Management", ""), project("Recycling", ""))));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("Waste Management", shown(row, R.id.textViewProject));
        // Passing the returned row back as convertView must give the same view with its text
        // rebound to the new position.
        assertSame(row, adapter.getView(1, row, new ListView(activity)));
        assertEquals("Recycling", shown(row, R.id.textViewProject));
    }

    /**
     * Runs the screen through create, start and resume via setup(), then idles so its first
     * database and dialog callbacks have run.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    private static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /**
     * Takes the next started intent from the activity; each call consumes one, so repeated checks
     * of the same activity see successive intents.
     */
    private static Intent assertStarted(Class<? extends Activity> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs every task queued on the main looper, including work those tasks queue in turn.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a null title into the text null instead of throwing.
     */
    private static String title(Activity activity, int toolbarId) {
        return String.valueOf(((Toolbar) activity.findViewById(toolbarId)).getTitle());
    }

    /**
     * The navigation icon is the toolbar's ImageButton child, so every such child is clicked; with
     * no navigation icon nothing happens.
     */
    private static void back(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Asks the adapter directly for a fresh row without a convertView, so each call returns a
     * separate view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Expects image_view to hold a ShapeDrawable and returns the colour of its paint, the avatar's
     * fill.
     */
    private static int avatarColor(View row) {
        return ((ShapeDrawable) ((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getPaint().getColor();
    }

    /**
     * For example, count 3 types the first three answers and sets the other four fields to empty
     * text.
     */
    private static void fill(Activity form, int count) {
        for (int i = 0; i < FORM_IDS.length; i++) {
            ((TextView) form.findViewById(FORM_IDS[i])).setText(i < count ? FORM[i] : "");
        }
    }

    /**
     * Adds the value under a fresh push key of the node, so entries keep the order they were
     * pushed in; the task from setValue is not checked.
     */
    private static void push(String node, Object value) {
        FirebaseDatabase.getInstance().getReference().child(node).push().setValue(value);
    }

    /**
     * The listener writes into a one-element array, and idle() must deliver its first event before
     * value[0] is returned; a missing node gives null.
     */
    private static Object read(String node) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(node).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    private static Project project(String name, String date) {
        Project project = new Project();
        project.setProject_name(name);
        project.setProject_date(date);
        return project;
    }

    /**
     * Stored as a plain map, so its keys must match Question's property names; only the company
     * name differs between responses.
     */
    private static Map<String, String> question(String company) {
        return Map.of("date", "Jan 5, 2026 10:00 am", "company_name", company, "contact_name", FORM[1],
                "contact_phone_number", FORM[2], "contact_designation", FORM[3], "service_provider", FORM[4],
                "waste_type", FORM[5], "waste_hauling_frequency", "Weekly", "waste_bill", FORM[6]);
    }
}
