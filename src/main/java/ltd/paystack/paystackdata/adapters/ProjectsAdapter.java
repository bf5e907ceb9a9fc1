/*
 * Supplies a ListView with one row per project, each row showing the project's name. Rows are
 * recycled: a row is inflated only when the list passes no view, and its text view is kept in a
 * ViewHolder tag so reused rows skip the lookup.
 */
package ltd.paystack.paystackdata.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ltd.paystack.paystackdata.R;
import ltd.paystack.paystackdata.models.Project;
import ltd.paystack.paystackdata.views.Txt;

public class ProjectsAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds the caller's list by reference; getCount and getView read it directly, so its changes
     * appear when the ListView redraws.
     */
    private ArrayList<Project> projectArrayList;

    public ProjectsAdapter(Activity activity, ArrayList<Project> projectArrayList) {
        this.activity = activity;
        this.projectArrayList = projectArrayList;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return projectArrayList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            // attachToRoot is false, so the parent's layout params apply but the ListView adds the
            // row itself.
            view = inflater.inflate(R.layout.layout_project_list_item, parent, false);
            viewHolder.txtProjectName = (Txt) view.findViewById(R.id.textViewProject);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txtProjectName.setText(projectArrayList.get(i).getProject_name());
        return view;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class ViewHolder {
        private Txt txtProjectName;
    }
}
