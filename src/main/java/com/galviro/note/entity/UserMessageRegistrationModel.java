/*
 * Public-field form data for a user's registration details. Education and job each have a code
 * field and a description field, plus a list of UserMessageRegisterModel value and description
 * pairs to pick from.
 */
package com.galviro.note.entity;

import java.util.ArrayList;

public class UserMessageRegistrationModel {
	public String name;
	public String birthday;
	public String identityCard;
	public String expirationTime;
	public String workUnit;
	public String educationBackground;
	public String educationBackgroundDesc;
	public String mobile;
	public String address;
	public String postcode;
	public String realBeneficiary;
	public String realOperator;
	public String job;
	public String jobDesc;
	public ArrayList<UserMessageRegisterModel> educationList;
	public ArrayList<UserMessageRegisterModel> jobList;
	public String creditRecord;

	@Override
	public String toString() {
		return "UserMessageRegistrationModel{" +
				"name='" + name + '\'' +
				", birthday='" + birthday + '\'' +
				", identityCard='" + identityCard + '\'' +
				", expirationTime='" + expirationTime + '\'' +
				", workUnit='" + workUnit + '\'' +
				", educationBackground='" + educationBackground + '\'' +
				", educationBackgroundDesc='" + educationBackgroundDesc + '\'' +
				", mobile='" + mobile + '\'' +
				", address='" + address + '\'' +
				", postcode='" + postcode + '\'' +
				", realBeneficiary='" + realBeneficiary + '\'' +
				", realOperator='" + realOperator + '\'' +
				", job='" + job + '\'' +
				", jobDesc='" + jobDesc + '\'' +
				", educationList=" + educationList +
				", jobList=" + jobList +
				'}';
	}
}
