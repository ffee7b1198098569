package profile

import app.network.SslApiClient
import com.google.gson.JsonObject
import com.valnoria.safedrink.model.sipSmart.SetWRReq

/** The water-intake reminder: settings, the answer to a reminder, and the day and month logs. */
class SipSmartRepository {
    suspend fun getWrRes() = SslApiClient.getApiService().getWaterReminder()

    suspend fun setWrRecord(request: SetWRReq) = SslApiClient.getApiService().setWaterReminder(request)

    suspend fun login(body: JsonObject) = SslApiClient.getApiService().saveWaterReminderResponse(body)

    suspend fun getWrByMon(body: JsonObject) = SslApiClient.getApiService().getWaterReminderMonthData(body)

    suspend fun getWrBySel(body: JsonObject) = SslApiClient.getApiService().getWaterReminderBySelection(body)
}
