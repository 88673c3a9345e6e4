/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. Every getter
 * returns a constant, so changing the name, id, version, icon or flags means editing these
 * literals. The constructor ignores its TiApplication argument, and SoyFulleretteApplication
 * creates one instance during onCreate.
 */
package com.galsalia.soyfullerette;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class SoyFulleretteAppInfo
	implements ITiAppInfo
{

	private static final String LCAT = "AppInfo";
	

	public
	SoyFulleretteAppInfo(TiApplication app)
	{
		
	}

	public String
	getDeployType()
	{
		return "production";
	}


	public String
	getId()
	{
		return "com.galsalia.soyfullerette";
	}


	public String
	getName()
	{
		return "Soy Fullerette";
	}


	public String
	getVersion()
	{
		return "1.2.4";
	}


	public String
	getPublisher()
	{
		return "example-publisher";
	}


	public String
	getUrl()
	{
		return "http://www.publisher.example";
	}


	public String
	getCopyright()
	{
		return "2014 by example-publisher";
	}


	public String
	getDescription()
	{
		return "undefined";
	}


	public String
	getIcon()
	{
		return "appicon.png";
	}


	/**
	 * Reported as a fixed true, with no way to switch it at run time from this class.
	 */
	public boolean
	isAnalyticsEnabled()
	{
		return true;
	}


	public String
	getGUID()
	{
		return "00000000-0000-0000-0000-000000000000";
	}


	public boolean
	isFullscreen()
	{
		return false;
	}


	@Override
	public String
	getBuildType()
	{
		return "";
	}
}
