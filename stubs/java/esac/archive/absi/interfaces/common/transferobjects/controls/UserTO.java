/*
 * Stand-in for the archive framework's user transfer object (esac.archive.absi), which no registry serves.
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.io.Serializable;

/**
 * A user of the archive: the account and the contact details given at registration.
 */
public class UserTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String name;
	private String surname;
	private String email;
	private String institute;
	private String address1;
	private String address2;
	private String town;
	private String state;
	private String zipCode;
	private String country;
	private String phoneNumber;
	private String fax;

	public UserTO() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setInstitute(String institute) {
		this.institute = institute;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
