// Stand-in for the MoEngage SDK (com.moengage:moe-android-sdk and its inapp/firebase/pushbase modules),
// which the Maven registry here does not serve. MoEngage is an analytics, push and in-app engagement
// service whose servers are not rebuilt here: written from the app's calls, the stand-in keeps what
// they hand over on the device (events, user attributes, the push token, listeners) so the calls run.
package com.moengage.inapp.listeners;

import com.moengage.inapp.model.CampaignData;

/** Told when a widget of a shown in-app is tapped; true means the app handled the action. */
public interface OnClickActionListener {
    boolean onClickAction(CampaignData campaign, String action);
}
