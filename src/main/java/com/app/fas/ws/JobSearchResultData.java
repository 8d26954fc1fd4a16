/*
 * Serializable as part of the saved-jobs list, each row pairs the summary fields shown in lists
 * with a JobDetails object. The copy constructor shares that JobDetails instance, so details
 * loaded through one copy appear in both.
 */
package com.app.fas.ws;

import java.io.Serializable;

/**
 * One row of the search results, with the job's details (complete once jobDetailsComplete is set).
 */
public class JobSearchResultData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String subTitle;
	public String salary;
	public String add_date;
	/**
	 * Set by Manager.loadMoreJobs when a row's id matches a saved job.
	 */
	public boolean saved;
	public JobDetails jobDetails;
	public boolean jobDetailsComplete;

	public JobSearchResultData() {
	}

	public JobSearchResultData(JobSearchResultData job) {
		id = job.id;
		title = job.title;
		subTitle = job.subTitle;
		salary = job.salary;
		add_date = job.add_date;
		saved = job.saved;
		jobDetails = job.jobDetails;
		jobDetailsComplete = job.jobDetailsComplete;
	}
}
