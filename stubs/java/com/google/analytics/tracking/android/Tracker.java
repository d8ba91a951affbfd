/* Plain stand-in for Google Analytics v2's Tracker: keeps its settings and sends nothing. */
package com.google.analytics.tracking.android;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setCampaign(String campaign) {
	}

	public void setReferrer(String referrer) {
	}

	public void sendView(String screen) {
	}
}
