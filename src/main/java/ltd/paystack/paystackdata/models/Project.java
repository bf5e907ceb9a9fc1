/*
 * Plain bean that the database client fills from a project child and writes back through its
 * getter and setter pairs; each property name, such as project_name, is also its stored key.
 */
package ltd.paystack.paystackdata.models;

/**
 * One project of the "projects" node.
 */
public class Project {

    private String project_name;
    private String project_date;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_date() {
        return project_date;
    }

    public void setProject_date(String project_date) {
        this.project_date = project_date;
    }
}
