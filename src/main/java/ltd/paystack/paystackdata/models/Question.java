/*
 * Plain bean for one collected response, holding every answer as a String so the database client
 * can read and write it through its getter and setter pairs. Each property name, such as
 * company_name or waste_bill, is also the key it has in the stored map, so renaming a getter or
 * setter changes which key is read and written.
 */
package ltd.paystack.paystackdata.models;

/**
 * One waste-management response of the "questions" node.
 */
public class Question {

    /**
     * Kept as text, not a date type, so it is stored and shown exactly as it was formatted when
     * written.
     */
    private String date;
    private String company_name;
    private String contact_name;
    private String contact_designation;
    private String contact_phone_number;
    private String service_provider;
    private String waste_type;
    /**
     * Stored as the text of the chosen spinner entry; the tests read back words such as Monthly
     * and Weekly.
     */
    private String waste_hauling_frequency;
    /**
     * A String, not a number, so whatever was typed is stored without parsing.
     */
    private String waste_bill;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_designation() {
        return contact_designation;
    }

    public void setContact_designation(String contact_designation) {
        this.contact_designation = contact_designation;
    }

    public String getContact_phone_number() {
        return contact_phone_number;
    }

    public void setContact_phone_number(String contact_phone_number) {
        this.contact_phone_number = contact_phone_number;
    }

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public String getWaste_type() {
        return waste_type;
    }

    public void setWaste_type(String waste_type) {
        this.waste_type = waste_type;
    }

    public String getWaste_hauling_frequency() {
        return waste_hauling_frequency;
    }

    public void setWaste_hauling_frequency(String waste_hauling_frequency) {
        this.waste_hauling_frequency = waste_hauling_frequency;
    }

    public String getWaste_bill() {
        return waste_bill;
    }

    public void setWaste_bill(String waste_bill) {
        this.waste_bill = waste_bill;
    }
}
