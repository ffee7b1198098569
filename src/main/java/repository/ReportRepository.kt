/*
 * Loads consumption data for a date range, and the data behind its download.
 */
package repository

import app.network.SslApiClient
import com.valnoria.safedrink.consumption.data.DateFilterRequest

/** The consumption report and its download. */
class ReportRepository {
    suspend fun getReport(request: DateFilterRequest) = SslApiClient.getApiService().getConsumptionByDate(request)

    /**
     * Sends no date filter of its own, unlike getReport.
     */
    suspend fun getPdf() = SslApiClient.getApiService().getConsumptionDownloadData()
}
