package app.network

import android.content.Context

/**
 * Network helper FragmentRenewPlanBuyBack creates with its context (missing from the tree). The
 * fragment only constructs it; its connectivity checks go through AppHelper.
 */
class NetworkHelper(val context: Context?)
