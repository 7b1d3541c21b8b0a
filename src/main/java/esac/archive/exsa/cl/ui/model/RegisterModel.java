package esac.archive.exsa.cl.ui.model;

import com.jgoodies.binding.beans.Model;

/**
 * Bindable registration bean with one bound property per form field. Every setter reads the old
 * value, assigns, then fires an event under its constant, as in setUsername.
 */
public class RegisterModel extends Model {
    
    private static final long serialVersionUID = 3758323261451856897L;

    /**
     * Each constant names the property in the change events and keys validation errors. Keep each
     * one equal to its bean property name, or bound components will not see updates.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /**
     * The camel-case spelling matters here, because it must match
     * getConfirmPassword/setConfirmPassword.
     */
    public static final String CONFIRM_PASSWORD = "confirmPassword";
    public static final String EMAIL = "email";
    public static final String NAME = "name";
    public static final String SURNAME = "surname";
    public static final String INSTITUTE = "institute";
    public static final String STREET = "street";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String ZIPCODE = "zipcode";
    public static final String COUNTRY = "country";
    public static final String PHONE = "phone";
    public static final String FAX = "fax";

    private String username;
    private String password;
    private String confirmPassword;
    private String email;
    private String name;
    private String surname;
    private String institute;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    private String country;
    private String phone;
    private String fax;

    public RegisterModel() {
        super();
    }

    /**
     * Gets the value of username
     *
     * @return the value of username
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * @param username
     *            the value of username
     */
    public void setUsername(String username) {
        String oldValue = getUsername();
        this.username = username;
        // Fired after the field is set, so listeners that read the getter see the new value. No
        // event fires when old and new are equal and non-null.
        firePropertyChange(USERNAME, oldValue, username);
    }

    /**
     * Gets the value of password
     *
     * @return the value of password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * @param password
     *            the value of password
     */
    public void setPassword(String password) {
        // RegisterValidator compares password with confirmPassword only after every field passes
        // its own pattern.
        String oldValue = getPassword();
        this.password = password;
        firePropertyChange(PASSWORD, oldValue, password);
    }

    /**
     * Clears every field to an empty string, firing one event per field whose value changes.
     * Afterwards no getter returns null, and all mandatory fields fail validation as blank. State,
     * phone and fax are optional and pass when empty.
     */
    public void reset(){
        setCity("");
        setConfirmPassword("");
        setCountry("");
        setEmail("");
        setFax("");
        setInstitute("");
        setName("");
        setPassword("");
        setPhone("");
        setState("");
        setStreet("");
        setSurname("");
        setUsername("");
        setZipcode("");
    }
    
    /**
     * Gets the value of confirmPassword
     *
     * @return the value of confirmPassword
     */
    public String getConfirmPassword() {
        return this.confirmPassword;
    }

    /**
     * @param confirmPassword
     *            the value of confirmPassword
     */
    public void setConfirmPassword(String confirmPassword) {
        String oldValue = getConfirmPassword();
        this.confirmPassword = confirmPassword;
        // Uses CONFIRM_PASSWORD so bound components keyed on "confirmPassword" receive this
        // change.
        firePropertyChange(CONFIRM_PASSWORD, oldValue, confirmPassword);
    }

    /**
     * Gets the value of email
     *
     * @return the value of email
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * @param email
     *            the value of email
     */
    public void setEmail(String email) {
        String oldValue = getEmail();
        this.email = email;
        firePropertyChange(EMAIL, oldValue, email);
    }

    /**
     * Gets the value of name
     *
     * @return the value of name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name
     *            the value of name
     */
    public void setName(String name) {
        String oldValue = getName();
        this.name = name;
        firePropertyChange(NAME, oldValue, name);
    }

    /**
     * Gets the value of surname
     *
     * @return the value of surname
     */
    public String getSurname() {
        return this.surname;
    }

    /**
     * @param surname
     *            the value of surname
     */
    public void setSurname(String surname) {
        String oldValue = getSurname();
        this.surname = surname;
        firePropertyChange(SURNAME, oldValue, surname);
    }

    /**
     * Gets the value of institute
     *
     * @return the value of institute
     */
    public String getInstitute() {
        return this.institute;
    }

    /**
     * @param institute
     *            the value of institute
     */
    public void setInstitute(String institute) {
        String oldValue = getInstitute();
        this.institute = institute;
        firePropertyChange(INSTITUTE, oldValue, institute);
    }

    /**
     * Gets the value of street
     *
     * @return the value of street
     */
    public String getStreet() {
        return this.street;
    }

    /**
     * @param street
     *            the value of street
     */
    public void setStreet(String street) {
        String oldValue = getStreet();
        this.street = street;
        firePropertyChange(STREET, oldValue, street);
    }

    /**
     * Gets the value of city
     *
     * @return the value of city
     */
    public String getCity() {
        return this.city;
    }

    /**
     * @param city
     *            the value of city
     */
    public void setCity(String city) {
        String oldValue = getCity();
        this.city = city;
        firePropertyChange(CITY, oldValue, city);
    }

    /**
     * Gets the value of state
     *
     * @return the value of state
     */
    public String getState() {
        return this.state;
    }

    /**
     * @param state
     *            the value of state
     */
    public void setState(String state) {
        String oldValue = getState();
        this.state = state;
        // State is optional for RegisterValidator, so an empty value here raises no error.
        firePropertyChange(STATE, oldValue, state);
    }

    /**
     * Gets the value of zipcode
     *
     * @return the value of zipcode
     */
    public String getZipcode() {
        return this.zipcode;
    }

    /**
     * @param zipcode
     *            the value of zipcode
     */
    public void setZipcode(String zipcode) {
        String oldValue = getZipcode();
        this.zipcode = zipcode;
        firePropertyChange(ZIPCODE, oldValue, zipcode);
    }

    /**
     * Gets the value of country
     *
     * @return the value of country
     */
    public String getCountry() {
        return this.country;
    }

    /**
     * @param country
     *            the value of country
     */
    public void setCountry(String country) {
        String oldValue = getCountry();
        this.country = country;
        firePropertyChange(COUNTRY, oldValue, country);
    }

    /**
     * Gets the value of phone
     *
     * @return the value of phone
     */
    public String getPhone() {
        return this.phone;
    }

    /**
     * @param phone
     *            the value of phone
     */
    public void setPhone(String phone) {
        String oldValue = getPhone();
        this.phone = phone;
        // Phone and fax must be digits only when given. Spaces, "+" or "-" are rejected.
        firePropertyChange(PHONE, oldValue, phone);
    }

    /**
     * Gets the value of fax
     *
     * @return the value of fax
     */
    public String getFax() {
        return this.fax;
    }

    /**
     * @param fax
     *            the value of fax
     */
    public void setFax(String fax) {
        String oldValue = getFax();
        this.fax = fax;
        firePropertyChange(FAX, oldValue, fax);
    }

}
