/*
 * Lists the problems a user can report and submits one report.
 */
package profile

import app.network.SslApiClient
import com.valnoria.safedrink.model.reportAProblem.ReportProblemReq

/** The problem list and a problem report. */
class ReportProblemRepository {
    /**
     * Returns the getReportProblemList reply.
     */
    suspend fun fetchLogin() = SslApiClient.getApiService().getReportProblemList()

    suspend fun submitReportProblem(request: ReportProblemReq) = SslApiClient.getApiService().reportProblem(request)
}
