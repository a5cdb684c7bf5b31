package com.do1.minaim.activity.contact.vo;

/**
 * The logged-in user's extra fields (login reply "ext").
 */
public class ExtVO {
	public String industry;
	public String areaDesc;
	public String industryDesc;
	public String companyDesc;
}
