/*
 * Reads the notification settings and writes them back, each with a single call on the API
 * service.
 */
package profile

import app.network.SslApiClient
import com.valnoria.safedrink.model.notification.DataNotificationResponse

class NotificationRepository {
    suspend fun getNotifications() = SslApiClient.getApiService().getNotificationSettings()

    /**
     * The edited settings travel as a DataNotificationResponse, passed unchanged to
     * updateNotificationSettings.
     */
    suspend fun updateNotification(settings: DataNotificationResponse) = SslApiClient.getApiService().updateNotificationSettings(settings)
}
