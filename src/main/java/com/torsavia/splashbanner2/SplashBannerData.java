/*
 * Holds one promotion banner's fields, all as public strings.
 */
package com.torsavia.splashbanner2;

public class SplashBannerData {
	public String id;
	public String image_path;
	public String url;
	public String stat;
	public String download_url;
	public String download_stat;
}
