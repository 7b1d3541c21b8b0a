package esac.archive.exsa.cl.ui.model;

import com.jgoodies.binding.beans.Model;

/**
 * Bindable login bean. Each setter fires a change event named by the constants below, so bound
 * views and the validator stay in step.
 */
public class LoginModel extends Model {

    private static final long serialVersionUID = 8606779052791392598L;

    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    private String username;
    private String password;

    public LoginModel() {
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
        // The old value is read before assignment so the event carries both values. Property
        // change support skips the event when old and new are equal and non-null.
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
        String oldValue = getPassword();
        this.password = password;
        firePropertyChange(PASSWORD, oldValue, password);
    }
    
    /**
     * Empty strings rather than null. On a fresh model this fires events from null, and a reset
     * form still fails validation as blank.
     */
    public void reset(){
    	setUsername("");
    	setPassword("");
    }

}
