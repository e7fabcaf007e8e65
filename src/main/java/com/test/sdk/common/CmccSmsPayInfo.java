/*
 * Holds the game's SMS billing account as plain strings: five fields have a getter and a setter,
 * while the last three have only getters, so nothing outside the class can give them a value.
 * Constants keeps the matching SMS_PAY_ settings.
 */
package com.test.sdk.common;

/** The game's SMS billing account; fee type, package id and cp sign are not set and stay null. */
public class CmccSmsPayInfo {
	/**
	 * Setters store values as given, with no check, so an empty string stays empty rather than
	 * becoming null.
	 */
	private String companyName;
	private String cpId;
	private String cpServiceId;
	private String consumeCode;
	private String fid;
	private String feeType;
	private String packageId;
	private String cpSign;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpServiceId() {
		return cpServiceId;
	}

	public void setCpServiceId(String cpServiceId) {
		this.cpServiceId = cpServiceId;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getCpSign() {
		return cpSign;
	}
}
