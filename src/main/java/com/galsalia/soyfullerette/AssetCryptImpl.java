package com.galsalia.soyfullerette;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The build's table of encrypted assets. This build ships none, so every path answers null and
 * the runtime reads the plain asset.
 */
public class AssetCryptImpl
	implements KrollAssetHelper.AssetCrypt
{
	public String
	readAsset(String path)
	{
		return null;
	}
}
