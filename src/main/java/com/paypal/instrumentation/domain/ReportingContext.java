/*
 * Holds fixed app, device and reporting-channel values in final public fields. The constructor
 * also pushes reportingVersion into the static platform string of PageBuilder, ErrorBuilder and
 * LinkBuilder. Events from those builders append that string to their page parameters.
 */
package com.paypal.instrumentation.domain;

public class ReportingContext
{
	public final String appVersion;
	public final String deviceName;
	public final String os;
	public final String osVersion;
	public final int appVersionCode;
	public final String carrier;
	public final String reportingVersion;
	public final String channel;
	public final String pageNameComponent;
	public final String server;
	public final String GUID;
	public final String resolution;
	public final String colorResolution;
	public final String appID;
	public final String displayLanguage;
	public final String userAgent;

	public ReportingContext(String GUID, String reportingVersion, String channel,
			String pageNameComponent, String server, String appVersion, int appVersionCode,
			String carrier, String os, String osVersion, String deviceName, String resolution,
			String colorResolution, String appID, String displayLanguage, String defaultUserAgent)
	{
		this.GUID = GUID;
		this.appVersion = appVersion;
		this.appVersionCode = appVersionCode;
		this.carrier = carrier;
		this.os = os;
		this.osVersion = osVersion;
		this.deviceName = deviceName;
		this.reportingVersion = reportingVersion;
		this.channel = channel;
		this.pageNameComponent = pageNameComponent;
		this.server = server;
		this.resolution = resolution;
		this.colorResolution = colorResolution;
		this.appID = appID;
		this.displayLanguage = displayLanguage;
		this.userAgent = defaultUserAgent;

		// These settings are global and are read when getParameters runs. Creating another context
		// therefore changes the platform reported by events that already exist, and before any
		// context is made the string "null" is appended.
		PageBuilder.setPlatform(reportingVersion);
		ErrorBuilder.setPlatform(reportingVersion);
		LinkBuilder.setPlatform(reportingVersion);
	}
}
