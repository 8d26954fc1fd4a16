/*
 * Holds a job as public String fields. FASAdapterWS.fill sets them by reflection using the field
 * names as JSON keys, so renaming a field stops it from being filled. The class is Serializable
 * because saved jobs are written to the saved-jobs file along with their details.
 */
package com.app.fas.ws;

import java.io.Serializable;

/**
 * One job's details as the job service names them. A search fills only some fields; the rest stay
 * null until Manager.getDescription loads the full details into this same object.
 */
public class JobDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Title;
	public String Location;
	public String Salary;
	// "yyyy-MM-dd"
	public String UpdatedDate;
	public String Description;
	public String ExtraContactInfo;
	public String EmployerName;
	public String EmployerAddress1;
	public String EmployerAddress2;
	public String EmployerAddress3;
	public String EmployerAddress4;
	public String EmployerTelephone;
	public String EmployerFax;
	public String EmployerEmail;
	public String JobReference;
	public String JobType;
	// "true" or "false"; "true" hides the employer's contact rows.
	public String Anonymous;
}
